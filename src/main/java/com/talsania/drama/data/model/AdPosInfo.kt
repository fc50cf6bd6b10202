package com.talsania.drama.data.model

/**
 * An ad slot id with its label, its kind and the welfare reward that showing it earns.
 */
data class AdPosInfo(
    val adPosId: String,
    val name: String,
    val adPosType: AdPosType,
    val adPosReason: WelfareSettingsRewardTypeEnum
)
