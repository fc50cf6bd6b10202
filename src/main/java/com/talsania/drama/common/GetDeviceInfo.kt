/*
 * Fills a caller-supplied DeviceInfo in place with identity, OS, screen, memory, battery, network
 * and sensor details, all formatted as strings. Each value is read synchronously from Settings,
 * Build or a system service. The function returns nothing and overwrites whatever the object
 * already held.
 */
package com.talsania.drama.common

import android.app.ActivityManager
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.ConnectivityManager
import android.os.BatteryManager
import android.os.Build
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.WindowManager

import com.talsania.drama.data.model.DeviceInfo

fun getDeviceInfo(context: Context, deviceInfo: DeviceInfo) {
    // Falls back to "Unknown" when the global device name setting is unset.
    deviceInfo.deviceName = Settings.Global.getString(
        context.contentResolver, Settings.Global.DEVICE_NAME
    ) ?: "Unknown"
    deviceInfo.deviceModel = Build.MODEL
    deviceInfo.manufacturer = Build.MANUFACTURER
    deviceInfo.brand = Build.BRAND
    deviceInfo.deviceId = Settings.Secure.getString(
        context.contentResolver, Settings.Secure.ANDROID_ID
    )
    deviceInfo.osVersion = Build.VERSION.RELEASE
    deviceInfo.sdkVersion = Build.VERSION.SDK_INT.toString()
    deviceInfo.hardware = Build.HARDWARE

    val metrics = DisplayMetrics()
    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    // defaultDisplay metrics describe the app's usable area, which can exclude system bars, so the
    // result may be smaller than the physical panel.
    windowManager.defaultDisplay.getMetrics(metrics)
    deviceInfo.screenResolution = "${metrics.widthPixels} x ${metrics.heightPixels}"

    val memoryInfo = ActivityManager.MemoryInfo()
    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    activityManager.getMemoryInfo(memoryInfo)
    // Byte counts are integer-divided by 1,048,576, so 3,900,000,000 bytes shows as "3719 MB".
    deviceInfo.totalMemory = "${memoryInfo.totalMem / (1024 * 1024)} MB"
    deviceInfo.availableMemory = "${memoryInfo.availMem / (1024 * 1024)} MB"

    val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
    val batteryLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
    // Capacity is the charge percentage, so a reading of 85 is stored as "85%".
    deviceInfo.batteryLevel = "$batteryLevel%"

    val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val networkInfo = connectivityManager.activeNetworkInfo
    // Only a connected active network is classified; WIFI and MOBILE get labels, and any other
    // type, such as Ethernet, becomes "Other".
    deviceInfo.networkType = if (networkInfo != null && networkInfo.isConnected) {
        when (networkInfo.type) {
            ConnectivityManager.TYPE_WIFI -> "Wi-Fi"
            ConnectivityManager.TYPE_MOBILE -> "Mobile Data"
            else -> "Other"
        }
    } else {
        "No Connection"
    }

    val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    val sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL)
    // joinToString uses its default ", " separator, giving one comma-separated list of every
    // sensor name.
    deviceInfo.sensors = sensorList.joinToString { it.name }
}
