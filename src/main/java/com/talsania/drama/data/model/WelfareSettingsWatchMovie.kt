/*
 * Episode-count reward rule; both fields may be null when unset.
 */
package com.talsania.drama.data.model

data class WelfareSettingsWatchMovie(
    val id: String,
    val times: Int? = null,    // 观看满多少集
    val coins: Int? = null     // 奖励金币数量
)
