package com.brilalor.todo.viewmodel.facade.inbound;

import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Description : 安装上报返回类
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class InstallResponse extends BaseResponse{
    // 服务器时间戳
    @SerializedName("serverTime")
    private long serverTime;
}
