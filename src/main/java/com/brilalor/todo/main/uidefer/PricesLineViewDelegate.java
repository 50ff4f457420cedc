/*
 * Reports the price option picked in a row of prices.
 */
package com.brilalor.todo.main.uidefer;

import com.brilalor.todo.viewmodel.facade.inbound.data.ClientPriceInfo;

public interface PricesLineViewDelegate {
    //选择规格
    void onSelectedPrices(ClientPriceInfo priceInfo);
}
