/*
 * Holds a required id with optional integer limits, counts and an interval, each null unless
 * supplied.
 */
package com.talsania.drama.data.model

data class WelfareSettingsRedEnvelopeRain(
    val id: String,
    val baseLowerLimit: Int? = null,
    val baseUpperLimit: Int? = null,
    val watchAdLowerLimit: Int? = null,
    val watchAdUpperLimit: Int? = null,
    val roundAdd: Int? = null,
    val daysMaxTimes: Int? = null,
    val useInterval: Int? = null
)
