/*
 * Declares an empty abstract class with no fields, methods or constructors.
 */
package com.brilalor.todo.core.http;

public abstract class UploadAbstractBase {

}
