/*
 * Carries one notification's title, content and trigger time, with getters and setters generated
 * by Lombok.
 */
package com.brilalor.todo.core.common.remind;

import lombok.Data;

@Data
public class NotificationData {
    private String title;
    private String content;
    private long time;

    public NotificationData(String title, String content, long time) {
        this.title = title;
        this.content = content;
        this.time = time;
    }
}
