/*
 * Gson fills it from snake_case keys such as unread_agree_count through @SerializedName; counts
 * left out of the JSON stay 0, and @Data adds the accessors.
 */
package com.brilalor.todo.viewmodel.core.data;

import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One evaluation of a user, with its unread likes and replies.
 */
@Data
@NoArgsConstructor
public class UserEvaluateData {

    @SerializedName("msg")
    private String msg;

    @SerializedName("unread_agree_count")
    private int unreadAgreeCount;

    @SerializedName("unread_dialog_count")
    private int unreadDialogCount;
}
