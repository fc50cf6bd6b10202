package com.talsania.drama.viewmodel

import com.talsania.drama.data.api.ApiService
import com.talsania.drama.data.model.RewardRequest

// 返回的挂起回调忽略传入的字符串参数，只更新奖励
internal fun MainViewModel.updateRewardStep(
    request: RewardRequest,
    apiService: ApiService
): suspend (String) -> Unit = { updateReward(request, apiService) }
