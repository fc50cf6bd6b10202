/*
 * Forwards only the ApiService to MainViewModel's aliAuthGetFusionAuthToken and returns whatever
 * that call returns.
 */
package com.talsania.drama.viewmodel

import com.talsania.drama.data.api.ApiService

suspend fun MainViewModel.aliAuthGetFusionAuthTokenCall(apiService: ApiService) = aliAuthGetFusionAuthToken( apiService)
