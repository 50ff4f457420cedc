/*
 * getMessage can return the AI reply as markdown, so callers that show plain text may need
 * MarkdownParser.cleanMarkdown; when the note is empty, the reply is returned as it is, possibly
 * null.
 */
package com.brilalor.todo.viewmodel.core.data;

import com.google.gson.annotations.SerializedName;
import com.brilalor.todo.utils.Strings;

import lombok.Data;

/**
 * 任务备注：用户的备注和 AI 回复（Converters 以 json 保存）
 */
@Data
public class TaskNotesData {
    @SerializedName("notesMessage")
    private String notesMessage; // 用户备注
    @SerializedName("chatMessage")
    private String chatMessage; // AI 回复(markdown)

    /**
     * 显示用的备注：有用户备注时就是用户备注，否则为 AI 回复
     */
    public String getMessage() {
        return Strings.isEmpty(notesMessage) ? chatMessage : notesMessage;
    }
}
