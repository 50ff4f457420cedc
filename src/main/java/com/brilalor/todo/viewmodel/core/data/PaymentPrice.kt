/*
 * Describes one price option; all fields are mutable vars, and prices, amounts and ids are kept as
 * strings.
 */
package com.brilalor.todo.viewmodel.core.data

data class PaymentPrice(
    var applePriceId: String,
    var extra: String,
    var id: String,
    var memberRights: List<MemberRight>,
    var memberType: Int,
    var originalPrice: String,
    var price: String,
    var selected: Boolean,
    var title: String,
    var unitSymbol: String,
    var productId:String,
    var priceAmount:String,
)
