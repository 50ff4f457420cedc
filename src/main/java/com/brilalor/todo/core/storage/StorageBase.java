/*
 * Declares an empty abstract base type with no fields or methods.
 */
package com.brilalor.todo.core.storage;

public abstract class StorageBase {

}
