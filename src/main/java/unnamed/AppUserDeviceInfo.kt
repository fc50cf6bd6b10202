/*
 * Immutable record of a device's hardware, OS, network and app-usage values, together with
 * creation and update audit fields.
 */
package unnamed

import java.time.LocalDate
import java.time.LocalDateTime

/**
 * Every property is nullable and defaults to null, so a partial record can be built with named
 * arguments. As a data class, instances are equal only when all property values match, and copy()
 * returns a new instance with selected fields changed, leaving the original untouched.
 */
data class AppUserDeviceInfo(
    val id: String? = null,
    val createBy: String? = null,
    val createTime: LocalDateTime? = null,
    val createDate: LocalDate? = null,
    val updateBy: String? = null,
    val updateTime: LocalDateTime? = null,
    val sysOrgCode: String? = null,
    val user: String? = null,
    val agent: String? = null,
    val channel: String? = null,
    val brand: String? = null,
    val deviceName: String? = null,
    val deviceModel: String? = null,
    val manufacturer: String? = null,
    val deviceId: String? = null,
    val osVersion: String? = null,
    val sdkVersion: String? = null,
    val hardware: String? = null,
    val screenResolution: String? = null,
    val totalMemory: Int? = null,
    val availableMemory: Int? = null,
    val rewardAdCount: Int? = null,
    val batteryLevel: String? = null,
    val networkType: String? = null,
    val sensors: String? = null,
    val phoneNetwork: String? = null,
    val openCount: Int? = null,
    val usageTime: Long? = null,
    val unlockAdCount: Int? = null,
    val appVersion: String? = null,
)
