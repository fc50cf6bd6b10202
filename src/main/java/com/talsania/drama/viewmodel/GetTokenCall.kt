/*
 * Suspending private wrapper that hands apiService and tokenRequest to MainViewModel.getToken,
 * keeping the order in which it receives them.
 */
package com.talsania.drama.viewmodel

import com.talsania.drama.data.api.ApiService
import com.talsania.drama.data.model.TokenRequest

private suspend fun getTokenCall(
    model: MainViewModel,
    apiService: ApiService,
    tokenRequest: TokenRequest
) {
    model.getToken(apiService, tokenRequest)
}
