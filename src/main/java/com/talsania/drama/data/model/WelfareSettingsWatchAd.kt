/*
 * Ad-watching reward rule settings; like the VIP reward rule, every limit may be null.
 */
package com.talsania.drama.data.model

data class WelfareSettingsWatchAd(
    val id: String,
    val lowerLimit: Int? = null,       // 观看最小次数
    val upperLimit: Int? = null,       // 观看最大次数
    val daysMaxTimes: Int? = null,     // 天领取最大次数
    val useInterval: Int? = null       // 观看广告间隔时间，秒
)
