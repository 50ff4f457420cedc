/*
 * Wraps a list of PaymentPrice entries under the single property prices.
 */
package com.brilalor.todo.viewmodel.core.data

data class PaymentPriceListBean(
    val prices: List<PaymentPrice>
)
