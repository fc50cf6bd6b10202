/*
 * Holds a required id plus nullable limit pairs, daysMaxTimes and useInterval, each defaulting to
 * null.
 */
package com.talsania.drama.data.model

data class WelfareSettingsShake(
    val id: String,
    val lowerLimit: Int? = null,
    val upperLimit: Int? = null,
    val daysMaxTimes: Int? = null,
    val watchAdLowerLimit: Int? = null,
    val watchAdUpperLimit: Int? = null,
    val useInterval: Int? = null
)
