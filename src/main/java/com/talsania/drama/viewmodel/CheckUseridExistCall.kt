/*
 * Forwards the ApiService to MainViewModel's checkUseridExist and suspends until that call
 * returns.
 */
package com.talsania.drama.viewmodel

import com.talsania.drama.data.api.ApiService

suspend fun MainViewModel.checkUseridExistCall(apiService: ApiService) = checkUseridExist( apiService)
