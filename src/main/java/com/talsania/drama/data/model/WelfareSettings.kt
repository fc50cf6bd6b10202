/*
 * Holds all welfare reward settings in one immutable value, and every field has a default.
 */
package com.talsania.drama.data.model

/**
 * Single settings default to null when absent; signIn and watchMovie hold several entries and
 * default to empty lists instead.
 */
data class WelfareSettings(
    val convertRate: WelfareSettingsConvertRate? = null,
    val eatSubsidy: WelfareSettingsEatSubsidy? = null,
    val redEnvelopeRain: WelfareSettingsRedEnvelopeRain? = null,
    val shake: WelfareSettingsShake? = null,
    val signIn: List<WelfareSettingsSignin> = emptyList(),
    val treasureBox: WelfareSettingsTreasureBox? = null,
    val unlock: WelfareSettingsUnlock? = null,
    val unlockMovie: WelfareSettingsUnlockMovie? = null,
    val watchAd: WelfareSettingsWatchAd? = null,
    val vipReward1: WelfareSettingsVipReward1? = null,
    val vipReward2: WelfareSettingsVipReward2? = null,
    val watchMovie:List<WelfareSettingsWatchMovie> = emptyList()
)
