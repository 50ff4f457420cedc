/*
 * Declares an empty abstract class with no fields, methods or constructors.
 */
package com.brilalor.todo.core.push;

public abstract class PushAbstractBaseF {

}
