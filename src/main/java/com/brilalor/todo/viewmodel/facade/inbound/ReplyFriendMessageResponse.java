package com.brilalor.todo.viewmodel.facade.inbound;

import com.google.gson.annotations.SerializedName;
import com.brilalor.todo.viewmodel.facade.inbound.data.DialogMessage;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Description : 好友消息回复返回类
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ReplyFriendMessageResponse extends BaseResponse{

    //消息列表
    @SerializedName("msg_list")
    private List<DialogMessage> messageList;
}
