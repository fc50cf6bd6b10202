/*
 * Names each kind of user operation that can be logged. The kinds run from app launch and login,
 * through sign-in, ads, episode viewing and unlocking, withdrawal, and the snake game with its
 * four meal subsidies, to phone login. Most actions come in pairs, a start type and a matching
 * completed type. Every constant's value repeats its own name exactly, so the stored string and
 * the constant name always match.
 */
package com.talsania.drama.data.model

enum class UserOptLogType(val value: String) {

    // 打开app
    LOGIN_REQUEST("LOGIN_REQUEST"),
    /**
     * Launching the app is a separate type from LOGIN_REQUEST just above; that one has no
     * description of its own.
     */
    LAUNCH_APP("LAUNCH_APP"),
    // 从红包雨返回观影时
    PLAY_FROM_RED_ENVELOPE_RAIN_COMPLETED("PLAY_FROM_RED_ENVELOPE_RAIN_COMPLETED"),
    // 播放红包雨
    PLAY_RED_ENVELOPE_RAIN("PLAY_RED_ENVELOPE_RAIN"),

    // 签到开始时
    SIGN_IN("SIGN_IN"),
    // 签到成功时
    SIGN_IN_COMPLETED("SIGN_IN_COMPLETED"),
    // 补签开始时
    RECOUP_SIGN_IN("RECOUP_SIGN_IN"),
    // 补签成功时
    RECOUP_SIGN_IN_COMPLETED("RECOUP_SIGN_IN_COMPLETED"),

    // 观看广告时
    WATCH_AD("WATCH_AD"),
    // 观看VIP广告时
    VIP_REWARD_1("VIP_REWARD_1"),
    /**
     * This is the second VIP ad reward type, and it shares the VIP ad comment with VIP_REWARD_1.
     */
    VIP_REWARD_2("VIP_REWARD_2"),
    // 观看广告结束时
    WATCH_AD_COMPLETED("WATCH_AD_COMPLETED"),

    // 切换剧集时
    TURN_MOVIE_EPISODE("TURN_MOVIE_EPISODE"),

    // 观看剧集时
    WATCH_MOVIE("WATCH_MOVIE"),
    // 搜索时
    SEARCH_MOVIE("SEARCH_MOVIE"),
    // 点击详情时
    VIEW_MOVIE_DETAIL("VIEW_MOVIE_DETAIL"),
    // 剧集解锁时
    UNLOCK_MOVIE("UNLOCK_MOVIE"),
    // 剧集解锁成功时
    UNLOCK_MOVIE_COMPLETED("UNLOCK_MOVIE_COMPLETED"),

    // 提现时
    WITHDRAWAL("WITHDRAWAL"),

    // 贪吃蛇游戏开始
    PLAY_SNAKE("PLAY_SNAKE"),
    // 贪吃蛇游戏结束
    SNAKE_COMPLETED("SNAKE_COMPLETED"),

    // 贪吃蛇游戏早餐补贴
    PLAY_BREAKFAST_SUBSIDY("PLAY_BREAKFAST_SUBSIDY"),
    // 贪吃蛇游戏早餐补贴完成
    PLAY_BREAKFAST_SUBSIDY_COMPLETED("PLAY_BREAKFAST_SUBSIDY_COMPLETED"),
    // 贪吃蛇游戏午餐补贴
    PLAY_LUNCH_SUBSIDY("PLAY_LUNCH_SUBSIDY"),
    // 贪吃蛇游戏午餐补贴完成
    PLAY_LUNCH_SUBSIDY_COMPLETED("PLAY_LUNCH_SUBSIDY_COMPLETED"),
    // 贪吃蛇游戏晚餐补贴
    PLAY_DINNER_SUBSIDY("PLAY_DINNER_SUBSIDY"),
    // 贪吃蛇游戏晚餐补贴完成
    PLAY_DINNER_SUBSIDY_COMPLETED("PLAY_DINNER_SUBSIDY_COMPLETED"),
    // 贪吃蛇游戏夜宵补贴
    PLAY_NIGHT_SNACK_SUBSIDY("PLAY_NIGHT_SNACK_SUBSIDY"),
    // 贪吃蛇游戏夜宵补贴完成
    PLAY_NIGHT_SNACK_SUBSIDY_COMPLETED("PLAY_NIGHT_SNACK_SUBSIDY_COMPLETED"),

    // APP 登录
    // 手机登录发送请求时
    LOGIN_PHONE_SUCCESS("LOGIN_PHONE_SUCCESS"),
    // 验证码输入成功
    LOGIN_AUTHCODE_SUCCESS("LOGIN_AUTHCODE_SUCCESS"),
    /**
     * This is the failure counterpart of LOGIN_AUTHCODE_SUCCESS.
     */
    LOGIN_AUTHCODE_FAILED("LOGIN_AUTHCODE_FAILED"),
    /**
     * This is the failure counterpart of LOGIN_PHONE_SUCCESS.
     */
    LOGIN_PHONE_FAILED("LOGIN_PHONE_FAILED"),
    // 确认协议
    CONFIRM_PRIVICY("CONFIRM_PRIVICY"),

}
