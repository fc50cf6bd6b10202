/*
 * Withdrawal order record with status, error code and two timestamps; no field is nullable.
 */
package com.talsania.drama.data.model

import java.time.LocalDateTime

data class WithdrawInfoResponse(
    val status: String,
    val openId: String,
    val orderId: String,
    val payPlatform: String,
    val amount: Double,
    val transDate: LocalDateTime,
    val errorCode: String,
    val createTime: LocalDateTime
)
