package com.talsania.drama.viewmodel

import com.talsania.drama.data.api.ApiService

// 返回的挂起回调忽略传入的字符串参数，只更新打开次数
internal fun MainViewModel.updateDeviceInfoOpenCountStep(apiService: ApiService): suspend (String) -> Unit =
    { updateDeviceInfoOpenCount(apiService) }
