/*
 * Must run inside a coroutine or another suspend function, and whatever getSignList returns is
 * dropped.
 */
package com.talsania.drama.viewmodel

import com.talsania.drama.data.api.ApiService

/**
 * Forwards to getSignList.
 */
private suspend fun getSignListCall(model: MainViewModel, apiService: ApiService) {
    model.getSignList(apiService)
}
