package com.talsania.drama.data.model

/**
 * 每日看剧
 */
data class WatchTime(var coins: Int = 0,
                     var completed: Boolean = false,
                     var times:Int=0)
