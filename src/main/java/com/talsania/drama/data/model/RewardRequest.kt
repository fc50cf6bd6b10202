/*
 * Carries one reward claim: audit fields, user and app identity, the reward amount and the ad it
 * came from, plus the required reward type and operation. Every other field may stay null, and
 * uniqueId can be reassigned later.
 */
package com.talsania.drama.data.model

import java.time.LocalDateTime

data class RewardRequest(
    val createBy: String? = null,
    val createTime: LocalDateTime? = null,
    val updateBy: String? = null,
    val updateTime: LocalDateTime? = null,
    val sysOrgCode: String? = null,
    val userId: String? = null,
    val appid: String? = null,
    var uniqueId: String? = null,
    val reward: Float? = null,
    val adPlatformSdkName: String? = null,
    val adType: AdPosType? = null,
    val rewardType: WelfareSettingsRewardTypeEnum,
    val rewardDesc: String? = null,
    val rewardOpt: RewardOptEnum,
    val incomeType: String? = null,
    val optType: String? = null,
    val description: String? = null) {

}
