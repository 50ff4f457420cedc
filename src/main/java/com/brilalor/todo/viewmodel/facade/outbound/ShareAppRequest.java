/*
 * Gson serializes the two fields as content and email; the Lombok constructor takes them in
 * declaration order, content first, and no getters are generated.
 */
package com.brilalor.todo.viewmodel.facade.outbound;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;

/**
 * 活动反馈请求（/user/feedback_message）。ShareAppActivity 传入 (内容, 邮箱)。
 */
@AllArgsConstructor
public class ShareAppRequest {
    @SerializedName("content")
    private String content;

    @SerializedName("email")
    private String email;
}
