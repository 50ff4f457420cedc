package com.brilalor.todo.viewmodel.facade.inbound;

import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Description : 生成加群链接返回类
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class JoinGroupLinkResponse extends BaseResponse{
    // 加群链接
    @SerializedName("url")
    private String url;
}
