/*
 * Withdrawal request payload; payPlatform takes WithdrawPlatform's lowercase string values.
 */
package com.talsania.drama.data.model

data class WithdrawInfoRequest(
    val authCode: String,
    val payPlatform: String,  // alipay,wechat
    val amount: Double,       // 提现金额
    val openId: String
)
