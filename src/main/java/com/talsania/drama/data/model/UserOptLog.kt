package com.talsania.drama.data.model

import java.time.LocalDateTime

/**
 * 用户操作日志数据类
 */
data class UserOptLog(

    /** 主键 ID */
    val id: String? = null,

    /** 创建人用户名 */
    val createBy: String? = null,

    /** 创建日期时间 */
    val createTime: LocalDateTime = LocalDateTime.now(),

    /** 更新人用户名 */
    val updateBy: String? = null,

    /** 更新日期时间 */
    val updateTime: LocalDateTime? = null,

    /** 组织机构代码 */
    val sysOrgCode: String? = null,

    /** 用户 ID */
    val userId: String? = null,

    /** 代理商 ID */
    val agentId: String? = null,

    /** 渠道编号 */
    val channel: String? = null,

    /** 手机号 */
    val phone: String? = null,

    /** 小程序或公众号 appid */
    val appid: String? = null,

    /** 操作类型  */
    val optType: String? = null,

    /** 操作描述 */
    var description: String? = null
)
