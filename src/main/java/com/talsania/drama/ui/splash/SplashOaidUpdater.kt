/*
 * Runs once the device identifiers are ready. It publishes the new device info to the caller's
 * shared reference and to the view model, and saves the OAID as the unique id. It then issues
 * user-data and add-device-info requests built from that info.
 */
package com.talsania.drama.ui.splash

import android.content.Context
import android.util.Log

import com.talsania.drama.common.OaidHelper
import com.talsania.drama.common.PreferencesHelper
import com.talsania.drama.common.getDeviceInfo
import com.talsania.drama.data.model.DeviceInfo
import com.talsania.drama.data.model.User
import com.talsania.drama.viewmodel.MainViewModel

import kotlin.jvm.internal.Ref

import unnamed.AppUserDeviceInfo

internal class SplashOaidUpdater(
    private val deviceInfoRef: Ref.ObjectRef<DeviceInfo>,
    private val context: Context,
    private val mainViewModel: MainViewModel
) : OaidHelper.AppIdsUpdater {
    override fun onIdsValid(deviceInfo: DeviceInfo) {
        Log.d("MainActivity", "onIdsValid: $deviceInfo")
        // The caller holds this same Ref, so it sees the new value; deviceInfo and the ref's
        // element stay the same object for the rest of this method.
        deviceInfoRef.element = deviceInfo

        // 重新获取设备信息
        getDeviceInfo(context, deviceInfoRef.element)
        Log.d("AppUsage1", "deviceInfo: ${deviceInfoRef.element}")
        mainViewModel.setDeviceInfo(deviceInfoRef.element)

        // 保存唯一id
        PreferencesHelper.setUniqueId(context, deviceInfo.oaid)
        // A missing platform channel is sent as an empty string, as is a missing app version
        // below.
        val channel = mainViewModel.platformChannel.value ?: ""
        mainViewModel.fetchUserData(User(
            id = "1776172482538024962",
            platformChannel = channel,
            uniqueId = deviceInfo.oaid,
            clientType = "Android",
            inviteCode = "",
        ))

        // 添加设备信息
        mainViewModel.fetchAddDeviceInfo(
            AppUserDeviceInfo(
                brand = deviceInfo.brand,
                deviceName = deviceInfo.deviceName,
                deviceModel = deviceInfo.deviceModel,
                manufacturer = deviceInfo.manufacturer,
                deviceId = deviceInfo.deviceId,
                osVersion = deviceInfo.osVersion,
                sdkVersion = deviceInfo.sdkVersion,
                hardware = deviceInfo.hardware,
                screenResolution = deviceInfo.screenResolution,
                totalMemory = deviceInfo.totalMemory.replace(" MB", "").toInt(),
                availableMemory = deviceInfo.availableMemory.replace(" MB", "")
                    .toInt(),
                batteryLevel = deviceInfo.batteryLevel,
                networkType = deviceInfo.networkType,
                appVersion = mainViewModel.appVersion.value ?: "",
            )
        )
    }
}
