package com.talsania.drama.viewmodel

import com.talsania.drama.data.api.ApiService

/**
 * Despite its name, this forwards to getWelfareSettings, not a sign-list call.
 */
private suspend fun getSignListCall(model: MainViewModel, apiService: ApiService) {
    model.getWelfareSettings(apiService)
}
