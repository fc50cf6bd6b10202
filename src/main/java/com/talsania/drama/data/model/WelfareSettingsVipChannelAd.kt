/*
 * Required id plus four optional integer settings, each null unless supplied.
 */
package com.talsania.drama.data.model

data class WelfareSettingsVipChannelAd(
    val id: String,
    val lowerLimit: Int? = null,
    val upperLimit: Int? = null,
    val daysMaxTimes: Int? = null,
    val useInterval: Int? = null,
)
