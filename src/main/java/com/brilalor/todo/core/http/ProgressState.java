/*
 * Lists the states an upload's progress passes through: starting, uploading, done, error.
 */
package com.brilalor.todo.core.http;

enum ProgressState {
    starting, uploading, done, error;
}
