/*
 * Suspending private wrapper that passes apiService and then userId unchanged to
 * MainViewModel.getUser.
 */
package com.talsania.drama.viewmodel

import com.talsania.drama.data.api.ApiService

private suspend fun getUserCall(
    model: MainViewModel,
    apiService: ApiService,
    userId: String
) {
    model.getUser(apiService, userId)
}
