/*
 * Carries the list of ClientPriceInfo under "prices"; a missing key leaves prices null, and
 * equality includes the fields of BaseResponse.
 */
package com.brilalor.todo.viewmodel.facade.inbound;

import com.google.gson.annotations.SerializedName;
import com.brilalor.todo.viewmodel.facade.inbound.data.ClientPriceInfo;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Description : 获取价格返回类
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GetPriceResponse extends BaseResponse {

    @SerializedName("prices")
    private List<ClientPriceInfo> prices;
}
