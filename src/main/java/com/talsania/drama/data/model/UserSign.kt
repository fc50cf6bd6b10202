package com.talsania.drama.data.model

import java.time.LocalDateTime

/**
 * 说明：用户签到实体
 */
data class UserSign(
    var id: String? = null,
    //用户id
    var userId: String? = null,
    //签到日期
    var signDate: LocalDateTime? = null,
    //0第一天 6第7天
    var signDay: Int? = null,
    //0未签到 1已签到
    var status: String? = null,
)
