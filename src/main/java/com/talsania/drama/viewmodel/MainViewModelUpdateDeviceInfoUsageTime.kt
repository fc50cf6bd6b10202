package com.talsania.drama.viewmodel

import com.talsania.drama.data.api.ApiService

// 返回的挂起回调忽略传入的字符串参数，只更新使用时长
internal fun MainViewModel.updateDeviceInfoUsageTimeStep(
    apiService: ApiService,
    usageTime: Long
): suspend (String) -> Unit = { updateDeviceInfoUsageTime(apiService, usageTime) }
