/*
 * An immutable holder for a response body string, kept exactly as given, null included.
 */
package com.brilalor.todo.viewmodel.facade.common;

/**
 * Body text of an HTTP response.
 */
public class ResponseEntity {

    private final String content;

    public ResponseEntity(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
