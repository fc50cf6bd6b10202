/*
 * Holds one user's account record as a data class, so equality, copy and toString come from its
 * fields. Most fields are mutable and nullable with defaults, so an instance can be built with no
 * arguments and filled in later.
 */
package com.talsania.drama.data.model

import java.time.LocalDateTime

/**
 * Yes/no flags are strings defaulting to "N"; online starts as the OFFLINE enum's value, status as
 * "0". uniqueId, clientType, inviteCode and createTime are val, so changing them needs copy.
 */
data class User(

    var id: String? = null,
    var phone: String? = null,
    var appid: String? = null,
    var agentid: String? = null,
    var channel: String? = null,
    var platformChannel: String? = null,
    var nickName: String? = null,
    var userSign: String? = null,
    var avatar: String? = null,
    var userType: String? = null,
    var userLevel: String? = null,
    var coinBalance: Int? = 0,
    var availableBalance: Float? = 0f,
    var freezeBalance: Float? = 0f,
    var coinTotal: Float? = 0f,
    var cashTotal: Float? = 0f,
    var alipayOpenId: String? = null,
    var online: String? = UserOnlineStatusEnum.OFFLINE.value,
    var status: String? = "0",

    val uniqueId: String? = "",

    val clientType: String = "Android",

    val inviteCode: String? = "",

    var isAgent: String? = "N", //是否是agent
    var isManager: String? = "N", //是否是管理人

    var isVip: String? = "N", //是否是会员
    var giveCoin: String? = "N", //是否赠送了一次金币
    var writeOffCode: String? = "", //核销码

    var dayCompleted: String? = "N", //每日是否完成

    var weekCompleted: String? = "N", //每周是否完成

    var phoneNumber: String? = null, //手机号码
    var phoneVerifyResult: String? = null, //查询结果
    var phoneScore: Int? = null, //查询结果分数
    val createTime: LocalDateTime? = null
)
