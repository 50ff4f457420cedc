/*
 * Request body holding a single order string, which Gson sends under the key order.
 */
package com.brilalor.todo.viewmodel.facade.outbound;

import com.google.gson.annotations.SerializedName;

/**
 * 拉取订单, request
 */


public class QueryOrderRequest {
    @SerializedName("order")
    private String order;

    public QueryOrderRequest(String order) {
        this.order = order;
    }
}
