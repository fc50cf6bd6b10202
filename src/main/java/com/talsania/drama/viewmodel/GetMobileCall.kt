/*
 * Suspending private wrapper that passes the token and apiService unchanged to
 * MainViewModel.getMobile.
 */
package com.talsania.drama.viewmodel

import com.talsania.drama.data.api.ApiService

private suspend fun getMobileCall(
    model: MainViewModel,
    token: String,
    apiService: ApiService
) {
    model.getMobile(token, apiService)
}
