package com.talsania.drama.viewmodel

import com.talsania.drama.data.api.ApiService
import com.talsania.drama.data.model.WithdrawInfoRequest

// 返回的挂起回调忽略传入的字符串参数，只执行提现
internal fun MainViewModel.withdrawStep(
    request: WithdrawInfoRequest,
    apiService: ApiService
): suspend (String) -> Unit = { withdraw(request, apiService) }
