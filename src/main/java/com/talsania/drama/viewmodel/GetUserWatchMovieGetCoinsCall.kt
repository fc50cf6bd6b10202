/*
 * Suspending private wrapper that delegates to MainViewModel.getUserWatchMovieGetCoins with the
 * supplied apiService.
 */
package com.talsania.drama.viewmodel

import com.talsania.drama.data.api.ApiService

private suspend fun getUserWatchMovieGetCoinsCall(
    model: MainViewModel,
    apiService: ApiService
) {

    model.getUserWatchMovieGetCoins(apiService)
}
