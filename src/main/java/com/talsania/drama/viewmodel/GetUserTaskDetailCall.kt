/*
 * Suspending private wrapper that forwards page, with no range check, and apiService to
 * MainViewModel.getUserTaskDetail.
 */
package com.talsania.drama.viewmodel

import com.talsania.drama.data.api.ApiService

private suspend fun getUserTaskDetailCall(
    model: MainViewModel,
    page: Int,
    apiService: ApiService
) {
    model.getUserTaskDetail(page, apiService)
}
