package com.talsania.drama.viewmodel

import com.talsania.drama.data.api.ApiService

// 返回的挂起回调忽略传入的字符串参数，只执行验证码手机号校验
internal fun MainViewModel.verifyPhoneByCodeStep(
    phone: String,
    uniqueId: String,
    apiService: ApiService
): suspend (String) -> Unit = { umengVerifyPhoneByCode(phone, uniqueId, apiService) }
