/*
 * Suspending private wrapper that forwards apiService to MainViewModel.getUserWelfareTimes and
 * nothing more.
 */
package com.talsania.drama.viewmodel

import com.talsania.drama.data.api.ApiService

private suspend fun getUserWelfareTimesCall(
    model: MainViewModel,
    apiService: ApiService
) {
    model.getUserWelfareTimes(apiService)
}
