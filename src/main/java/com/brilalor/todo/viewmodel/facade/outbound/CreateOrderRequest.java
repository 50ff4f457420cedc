/*
 * Gson-mapped order payload with the id of the item ordered, a payment method code and a platform
 * code.
 */
package com.brilalor.todo.viewmodel.facade.outbound;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * 创建订单
 */
@Data
public class CreateOrderRequest {

    /**
     * 下单对象id
     */
    @SerializedName("id")
    private String id;


    /**
     * 支付方式
     */
    @SerializedName("payment")
    private int payment;

    /**
     * 支付平台
     */
    @SerializedName("platform")
    private int platform;

    public CreateOrderRequest(String id, int payment) {
        this.id = id;
        this.payment = payment;
        // The platform is always set to 1 here, and only the Lombok setter can change it
        // afterwards.
        this.platform = 1;
    }
}
