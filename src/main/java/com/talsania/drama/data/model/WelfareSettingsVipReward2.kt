/*
 * Settings for one VIP reward rule; every limit defaults to null, so callers must handle absence.
 */
package com.talsania.drama.data.model

data class WelfareSettingsVipReward2(
    val id: String,
    val lowerLimit: Int? = null,       // 获取奖励最低等级
    val upperLimit: Int? = null,       // 获取奖励最高等级
    val daysMaxTimes: Int? = null,     // 天自领取最大次数
    val useInterval: Int? = null       // 领取时间间隔，秒
)
