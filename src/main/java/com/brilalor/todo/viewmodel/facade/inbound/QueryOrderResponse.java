package com.brilalor.todo.viewmodel.facade.inbound;

import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Description : 查询订单返回类
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class QueryOrderResponse extends BaseResponse{

    // 查询的订单
    @SerializedName("order")
    private String order;

    // 订单状态
    @SerializedName("status")
    private int status;
}
