/*
 * Plain string record of device identifiers plus hardware, memory, battery, network and sensor
 * details.
 */
package com.talsania.drama.data.model

/**
 * All seventeen properties are mutable non-null strings without defaults, so every one must be
 * given at construction.
 */
data class DeviceInfo(
    var oaid: String,
    var vaid: String,
    var aaid: String,
    var deviceName: String,
    var deviceModel: String,
    var manufacturer: String,
    var brand: String,
    var deviceId: String,
    var osVersion: String,
    var sdkVersion: String,
    var hardware: String,
    var screenResolution: String,
    var totalMemory: String,
    var availableMemory: String,
    var batteryLevel: String,
    var networkType: String,
    var sensors: String
)
