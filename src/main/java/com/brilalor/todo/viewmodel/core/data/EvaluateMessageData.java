/*
 * Holds one message as Gson reads it: sender identity, content, the message's own ID, the ID and
 * names attached to the message it replies to, and two numeric timestamps. Lombok generates the
 * accessors and both constructors.
 */
package com.brilalor.todo.viewmodel.core.data;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// {"msg_id":"0AE323B3-0B50-4B60-978E-B07A7E93C170","sender":"2","nickname":"2","avatar":"","remark":"2",
//         "content":"23","sent_at":<NSDate0x305f20bb6db8c700>,"reply_msg_id":"2","reply_nickname":"","reply_remark":""}

@Data
@AllArgsConstructor
@NoArgsConstructor
public class EvaluateMessageData {

    /**
     * The JSON key sender fills senderID, msg_id fills messageID and reply_msg_id fills
     * replyMessageID, so these Java names differ from the wire names.
     */
    @SerializedName("sender")
    private String senderID;

    // 昵称
    @SerializedName("nickname")
    private String nickname;

    // 用户头像绝对路径
    @SerializedName("avatar")
    private String avatar;

    // 给好友添加的备注
    @SerializedName("remark")
    private String remark;

    @SerializedName("content")
    private String content;

    // 短时间
    @SerializedName("sent_at")
    private long sentAt;

    // 回复msg id
    @SerializedName("reply_msg_id")
    private String replyMessageID;

    @SerializedName("reply_nickname")
    private String replyNickname;

    @SerializedName("reply_remark")
    private String replyRemark;

    @SerializedName("msg_id")
    private String messageID;

    @SerializedName("last_view_at")
    private long lastViewAt;

}
