/*
 * An empty abstract base class that declares no members of its own.
 */
package com.brilalor.todo.core.common;

public abstract class CommonBaseOne {
}
