package com.talsania.drama.viewmodel

import com.talsania.drama.data.api.ApiService

// 返回的挂起回调忽略传入的字符串参数，只执行当前手机号校验
internal fun MainViewModel.verifyCurrentPhoneStep(
    token: String,
    phone: String,
    uniqueId: String,
    apiService: ApiService
): suspend (String) -> Unit = { umengVerifyCurrentPhone(token, phone, uniqueId, apiService) }
