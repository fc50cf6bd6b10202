/*
 * Pairs a required id with optional lower and upper limits.
 */
package com.talsania.drama.data.model

data class WelfareSettingsUnlock(
    val id: String,
    val lowerLimit: Int? = null,
    val upperLimit: Int? = null,
)
