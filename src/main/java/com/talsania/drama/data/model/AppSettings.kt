/*
 * Groups four user preference flags; each defaults to true, so a no-argument instance enables all.
 */
package com.talsania.drama.data.model

data class AppSettings(
    var darkModeFollowSystem: Boolean = true,  //是否跟随系统深色模式
    var showRedPacketInPlayer: Boolean = true,  //是否在播放器中显示红包按钮
    var openPersonalizedContentRecommendation: Boolean = true,  //开启个性化内容推荐
    var openPersonalizedAdRecommendation: Boolean = true,   //开启个性化广告推荐
)
