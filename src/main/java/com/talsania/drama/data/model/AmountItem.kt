/*
 * Holds one amount option; all fields are var, so instances can change after creation.
 */
package com.talsania.drama.data.model

data class AmountItem(
    var amount: Double,  //显示的金额
    var limit: Boolean,  //能否提现
    var desc: String,  //描述：例如兑换后能提现多少
)
