package com.brilalor.todo.viewmodel.facade.inbound;

import com.google.gson.annotations.SerializedName;
import com.brilalor.todo.viewmodel.facade.inbound.data.DialogMessage;
import com.brilalor.todo.viewmodel.facade.inbound.data.PaginationMeta;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Description : 消息列表返回类
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MessageListResponse extends BaseResponse{

    // 消息对象列表
    @SerializedName("data")
    private List<DialogMessage> data;

    // 分页元数据
    @SerializedName("pagination")
    private PaginationMeta pagination;
}
