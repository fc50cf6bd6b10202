/*
 * Lists reward types, and each constant carries a string value identical to its own name.
 */
package com.talsania.drama.data.model

/**
 * Because every value repeats its constant's name, the enum's built-in valueOf given a value
 * string returns the matching constant.
 */
enum class WelfareSettingsRewardTypeEnum(val value: String) {
    CONVERT_TO_CASH("CONVERT_TO_CASH"),
    NIGHT_SNACK_SUBSIDY("NIGHT_SNACK_SUBSIDY"),
    DINNER_SUBSIDY("DINNER_SUBSIDY"),
    LUNCH_SUBSIDY("LUNCH_SUBSIDY"),
    BREAKFAST_SUBSIDY("BREAKFAST_SUBSIDY"),
    UNLOCK_MOVIE("UNLOCK_MOVIE"),
    SHAKE("SHAKE"),
    OPEN_TREASURE_BOX("OPEN_TREASURE_BOX"),
    WATCH_MOVIE("WATCH_MOVIE"),
    RED_ENVELOPE_RAIN("RED_ENVELOPE_RAIN"),
    WATCH_AD("WATCH_AD"),
    VIP_CHANNEL_AD("VIP_CHANNEL_AD"),
    VIP_REWARD_1("VIP_REWARD_1"),
    VIP_REWARD_2("VIP_REWARD_2"),
    RECOUP_SIGN_IN("RECOUP_SIGN_IN"),
    SIGN_IN("SIGN_IN"),
    FEED_AD("FEED_AD"),
    DRAW_AD("DRAW_AD"),
    SPLASH_AD("SPLASH_AD"),
    FULL_SCREEN_AD("FULL_SCREEN_AD"),
    PLAY_BANNER_AD("PLAY_BANNER_AD"),
    PLAY_GROUND_BANNER_AD("PLAY_GROUND_BANNER_AD"),
    /**
     * Kotlin allows this trailing comma after the last constant, and it changes nothing.
     */
    COIN_TO_CASH("COIN_TO_CASH"),
}
