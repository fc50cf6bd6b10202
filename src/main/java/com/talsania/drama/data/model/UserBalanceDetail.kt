/*
 * One balance change for a user: type, Float amount, description and time, all nullable.
 */
package com.talsania.drama.data.model

import java.time.LocalDateTime

data class UserBalanceDetail (
    val userId: String? = null,
    val changeType: String? = null,
    val changeAmount: Float? = null,
    val description: String? = null,
    val createTime: LocalDateTime? = null
)
