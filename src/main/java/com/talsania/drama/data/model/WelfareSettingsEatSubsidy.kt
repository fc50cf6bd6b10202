package com.talsania.drama.data.model

/**
 * Meal periods of the eat subsidy; times are "HH:mm:ss" strings, limits are coins.
 */
data class WelfareSettingsEatSubsidy(
    val id: String,
    val breakfastBeginTime: String? = null,
    val breakfastEndTime: String? = null,
    val breakfastRewardUpperLimit: Int? = null,
    val lunchBeginTime: String? = null,
    val lunchEndTime: String? = null,
    val lunchRewardUpperLimit: Int? = null,
    val dinnerBeginTime: String? = null,
    val dinnerEndTime: String? = null,
    val dinnerRewardUpperLimit: Int? = null,
    val nightSnackBeginTime: String? = null,
    val nightSnackEndTime: String? = null,
    val nightSnackRewardUpperLimit: Int? = null,
    val watchAdUpperLimit: Int? = null
)
