/*
 * Suspending private wrapper that passes apiService and then uniqueId to
 * MainViewModel.getUserByUniqueId, adding no logic of its own.
 */
package com.talsania.drama.viewmodel

import com.talsania.drama.data.api.ApiService

private suspend fun getUserByUniqueIdCall(
    model: MainViewModel,
    apiService: ApiService,
    uniqueId: String
) {
    model.getUserByUniqueId(apiService, uniqueId)
}
