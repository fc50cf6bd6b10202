package com.talsania.drama.viewmodel

import com.talsania.drama.data.api.ApiService

/**
 * Same target as the auth token call; only ApiService is forwarded.
 */
suspend fun MainViewModel.aliVerifyFusionAuthTokenCall(apiService: ApiService) = aliAuthGetFusionAuthToken( apiService)
