package com.talsania.drama.data.model

/**
 * Daily usage counters for one user and app; every counter defaults to 0, so a missing field reads
 * as nothing used today, while the record metadata stays null.
 */
data class UserWelfareTimes(
    var id: String? = null,
    var createBy: String? = null,
    var createTime: String? = null,
    var updateBy: String? = null,
    var updateTime: String? = null,
    var userId: String? = null,
    var appId: String? = null,
    var todaySignIn: Int = 0,//今日签到
    var dayWatchAdTimes: Int = 0,//今日观看广告次数
    var dayVipChannelAdTimes: Int = 0,//今日VIP频道内广告 领取vip次数
    var dayVipReward1Times: Int = 0,//今日VIP奖1
    var dayVipReward2Times: Int = 0,//今日VIP奖2
    var dayRedEnvelopeRainTimes: Int = 0,//今日 红包雨 次数
    var dayWatchMovieMinutes: Int = 0,//今日观看时长 分钟
    var dayShakeTimes: Int = 0,//今日 摇一摇 次数
    var dayOpenTreasureBoxTimes: Int = 0,//今日 开宝箱 次数
    var dayBreakfastTimes: Int = 0,//早餐时间段
    var dayLunchTimes: Int = 0,//午餐时间段
    var dayDinnerTimes: Int = 0,//晚餐时间段
    var dayNightSnackTimes: Int = 0//夜宵时间段
)
