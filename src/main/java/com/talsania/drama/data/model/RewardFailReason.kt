/*
 * Lists reward issuing outcomes, each value equal to its constant's name, with SUCCESS kept beside
 * the failure causes.
 */
package com.talsania.drama.data.model

import androidx.annotation.Keep

@Keep
enum class RewardFailReason(val value: String) {
    SUCCESS("SUCCESS"),         // 发放成功
    SYSTEM_ERROR("SYSTEM_ERROR"), // 系统错误
    OUT_DAY_TIMES("OUT_DAY_TIMES"), // 超出今日发放上限
    NO_INTERVAL_LIMIT("NO_INTERVAL_LIMIT"),
    OTHER_DEVICE_LOGIN("OTHER_DEVICE_LOGIN"); // 多端登录

}
