/*
 * Forwards the ApiService to MainViewModel's createCaptain and suspends until that call returns.
 */
package com.talsania.drama.viewmodel

import com.talsania.drama.data.api.ApiService

suspend fun MainViewModel.createCaptainCall(apiService: ApiService) = createCaptain( apiService)
