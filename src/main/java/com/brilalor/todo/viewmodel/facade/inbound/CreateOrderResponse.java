/*
 * Gson-mapped reply holding an order id and a flat set of string fields, plus the int fields
 * queryInterval and payment, each filled from the JSON key of the same name.
 */
package com.brilalor.todo.viewmodel.facade.inbound;

import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper=true)
public class CreateOrderResponse extends BaseResponse {
	@SerializedName("obfuscatedAccountId")
	private String obfuscatedAccountId;
	
	@SerializedName("orderId")
	private String orderId;
	
	/**
	 * An absent key leaves this int at 0 rather than null.
	 */
	@SerializedName("queryInterval")
	private int    queryInterval;
	
	@SerializedName("orderInfo")
	private String orderInfo;
	
	@SerializedName("prepayId")
	private String prepayId;
	
	/**
	 * Like queryInterval, this reads as 0 when the key is missing.
	 */
	@SerializedName("payment")
	private int    payment;
	
	@SerializedName("appId")
	private String appId;
	
	@SerializedName("partnerId")
	private String partnerId;
	
	@SerializedName("packageValue")
	private String packageValue;
	
	@SerializedName("nonceStr")
	private String nonceStr;
	
	@SerializedName("timestamp")
	private String timestamp;
	
	@SerializedName("sign")
	private String sign;
	
	@SerializedName("codeUrl")
	private String codeUrl;
	
	@SerializedName("payUrl")
	private String payUrl;
}
