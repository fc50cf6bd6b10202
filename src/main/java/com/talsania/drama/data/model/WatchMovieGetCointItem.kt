/*
 * Splits a total of minutes and coins evenly across rounds with integer division, so 30 minutes
 * over 6 rounds gives 300000 ms per round; null totals leave the per-round values null.
 */
package com.talsania.drama.data.model

data class WatchMovieGetCointItem(
    val totalTimes: Int? = null,// 分钟数
    val rounds: Int = 6,//轮次
    var useRounds: Int = 0,
    val roundTimes: Int? = totalTimes?.times(60000)?.div(rounds),// 每轮毫秒数
    val totalCoins: Int? = null,//金币
    var roundCoins: Int? = totalCoins?.div(rounds)
)
