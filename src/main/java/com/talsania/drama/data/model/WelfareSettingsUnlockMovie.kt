/*
 * Holds a required id and two optional lower/upper pairs, unlock and episodes.
 */
package com.talsania.drama.data.model

data class WelfareSettingsUnlockMovie(
    val id: String,
    val unlockLowerLimit: Int? = null,
    val unlockUpperLimit: Int? = null,
    val episodesLowerLimit: Int? = null,
    val episodesUpperLimit: Int? = null,
)
