/*
 * Withdrawal platforms, each mapped to the lowercase string sent as payPlatform.
 */
package com.talsania.drama.data.model

/**
 * 提现(提币)平台/路径（银行卡/支付宝/微信）
 */
enum class WithdrawPlatform(val value: String) {
    ALIPAY("alipay"),
    WECHAT("wechat"),
    BANK("bank")
}
