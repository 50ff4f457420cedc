/*
 * Holds one price plan as Gson reads it from JSON, with each field bound to its key by
 * @SerializedName. Lombok @Data generates the getters, setters, equals, hashCode and toString that
 * callers use.
 */
package com.brilalor.todo.viewmodel.facade.inbound.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class ClientPriceInfo {
    @SerializedName("id")
    private String id;
    @SerializedName("planType")
    private int planType;
    @SerializedName("paymentMethods")
    private List<Integer> paymentMethods;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("activity")
    private String activity;
    /**
     * The prices and the duration below are plain ints exactly as received, and this class does no
     * conversion or unit handling on them.
     */
    @SerializedName("originalPrice")
    private int originalPrice;
    @SerializedName("discountPrice")
    private int discountPrice;
    @SerializedName("currency")
    private String currency;
    @SerializedName("duration")
    private int duration;
    @SerializedName("autoRenew")
    private boolean autoRenew;
    @SerializedName("renewCycle")
    private int renewCycle;
    @SerializedName("wechatProductId")
    private String wechatProductId;
    @SerializedName("alipayProductId")
    private String alipayProductId;
}
