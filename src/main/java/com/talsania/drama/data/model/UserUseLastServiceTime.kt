package com.talsania.drama.data.model

import java.time.LocalDateTime

/**
 * 说明：用户最后一次使用服务数据
 */
data class UserUseLastServiceTime (
    var id: String? = null,
    //用户id
    var userId: String? = null,
    //服务类型 1解锁单集 2续费VIP 3信息注册
    var serviceKey: String? = null,
    //最后一次使用时间
    var lastUseTime: LocalDateTime? = null
)
