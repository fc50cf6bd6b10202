/*
 * Holds a required id plus nullable days, coins and watch-ad limits.
 */
package com.talsania.drama.data.model

data class WelfareSettingsSignin(
    val id: String,
    val days: Int? = null,
    val coins: Int? = null,
    val watchAdLowerLimit: Int? = null,
    val watchAdUpperLimit: Int? = null
)
