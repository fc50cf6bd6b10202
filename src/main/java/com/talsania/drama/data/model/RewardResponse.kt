/*
 * Reports a reward outcome: coins granted, an optional failure reason, usable time and usage
 * count. Numeric fields default to zero.
 */
package com.talsania.drama.data.model

import java.time.LocalDateTime

data class RewardResponse(
    val rewardType: WelfareSettingsRewardTypeEnum,
    val rewardAmount: Int=0,           // 本次获得的金币数量
    val failReason: RewardFailReason?=null,
    val useTime: LocalDateTime? = null,      // 可使用时间
    val userCoinAmount: Int=0,             // 用户当前总金币数量
    val useServiceTimes: Int=0,        // 已使用次数
    val getCoinsItem: WatchMovieGetCointItem? = null
)
