/*
 * Holds a required id plus six optional integer settings, each null when not supplied.
 */
package com.talsania.drama.data.model

data class WelfareSettingsTreasureBox(
    val id: String,
    val lowerLimit: Int? = null,
    val upperLimit: Int? = null,
    val daysMaxTimes: Int? = null,
    val watchAdLowerLimit: Int? = null,
    val watchAdUpperLimit: Int? = null,
    val useInterval: Int? = null,
)
