package com.talsania.drama.data.model

import java.time.LocalDateTime

/**
 * Every field is nullable with a default, so an instance can be built with no arguments.
 */
data class UserTask(
    var id: String? = null,
    //用户id
    var userId: String? = null,
    //任务状态 0任务1成就
    var status: String? = null,
    //看广告次数
    var adTimes: Int? = null,
    //是否完成 0未完成 1已完成
    var isCompleted: String? = null,
    val createTime: LocalDateTime? = null
)
