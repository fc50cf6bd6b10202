/*
 * Three user statuses, each carrying the string code it stands for.
 */
package com.talsania.drama.data.model

enum class UserOnlineStatusEnum(val value: String) {
    /**
     * 离线
     */
    OFFLINE("0"),

    /**
     * 在线
     */
    ONLINE("1"),
    /**
     * 已登录
     */
    LOGIN("2")
}
