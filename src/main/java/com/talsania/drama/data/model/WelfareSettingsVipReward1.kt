/*
 * Mirrors WelfareSettingsVipChannelAd field for field: required id, four nullable integers.
 */
package com.talsania.drama.data.model

data class WelfareSettingsVipReward1(
    val id: String,
    val lowerLimit: Int? = null,
    val upperLimit: Int? = null,
    val daysMaxTimes: Int? = null,
    val useInterval: Int? = null,
)
