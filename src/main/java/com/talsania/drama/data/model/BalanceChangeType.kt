/*
 * Each balance change type pairs a value identical to its constant name with a Chinese label in
 * desc.
 */
package com.talsania.drama.data.model

/**
 * 余额变动类型
 */
enum class BalanceChangeType(val value: String, val desc: String) {
    CONVERT_FROM_COIN("CONVERT_FROM_COIN", "金币转换得到"),
    WITHDRAWAL_REQUEST("WITHDRAWAL_REQUEST", "提现申请"),
    WITHDRAWAL_SUCCESSED("WITHDRAWAL_SUCCESSED", "提现成功"),
    WITHDRAWAL_FAILED("WITHDRAWAL_FAILED", "提现失败")
}
