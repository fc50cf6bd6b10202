/*
 * Suspending private wrapper that passes inviteCode and apiService unchanged to
 * MainViewModel.getRetailCaptain and returns Unit.
 */
package com.talsania.drama.viewmodel

import com.talsania.drama.data.api.ApiService

private suspend fun getRetailCaptainCall(
    model: MainViewModel,
    inviteCode: String,
    apiService: ApiService
) {
    model.getRetailCaptain(inviteCode, apiService)
}
