package com.talsania.drama.viewmodel

import com.talsania.drama.data.api.ApiService

/**
 * Verifies the fusion auth token; only ApiService is forwarded.
 */
suspend fun MainViewModel.aliVerifyFusionAuthTokenCall(apiService: ApiService) = aliVerifyFusionAuthToken( apiService)
