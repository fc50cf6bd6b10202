/*
 * Suspending private wrapper that delegates to MainViewModel.getUserWatchMovieGetCoinsList, so it
 * needs a coroutine context.
 */
package com.talsania.drama.viewmodel

import com.talsania.drama.data.api.ApiService

private suspend fun getUserWatchMovieGetCoinsListCall(
    model: MainViewModel,
    apiService: ApiService
) {
    model.getUserWatchMovieGetCoinsList(apiService)
}
