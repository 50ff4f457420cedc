/*
 * Empty abstract base type with no members or behaviour.
 */
package com.brilalor.todo.main.home;

public abstract class HomeSectionBase {
}
