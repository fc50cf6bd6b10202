/*
 * One reward given to a user: type, whole-number amount, description and time, all nullable.
 */
package com.talsania.drama.data.model

import java.time.LocalDateTime

data class UserRewardDetail (
    val userId: String? = null,
    val rewardType: String? = null,
    val rewardAmount: Int? = null,
    val rewardDesc: String? = null,
    val createTime: LocalDateTime? = null
)
