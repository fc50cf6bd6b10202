/*
 * Holds one conversion-rate setting record, where only id is required and every other field may be
 * null.
 */
package com.talsania.drama.data.model

import java.time.LocalDateTime

data class WelfareSettingsConvertRate(
    val id: String,
    val createBy: String? = null,
    val createTime: LocalDateTime? = null,
    val updateBy: String? = null,
    val updateTime: LocalDateTime? = null,
    val sysOrgCode: String? = null,
    val convertRate: Int? = null
)
