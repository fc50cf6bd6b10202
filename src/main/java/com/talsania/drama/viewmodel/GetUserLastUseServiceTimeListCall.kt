/*
 * Suspending private wrapper that only calls MainViewModel.getUserLastUseServiceTimeList with the
 * given apiService.
 */
package com.talsania.drama.viewmodel

import com.talsania.drama.data.api.ApiService

private suspend fun getUserLastUseServiceTimeListCall(
    model: MainViewModel,
    apiService: ApiService
) {
    model.getUserLastUseServiceTimeList(apiService)
}
