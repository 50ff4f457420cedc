/*
 * Empty abstract base for storage-layer classes; it declares no state or behavior.
 */
package com.brilalor.todo.core.storage.db;

public abstract class StorageBase {
}
