/*
 * Forwards the ApiService to MainViewModel's getAdSetting and suspends until that call returns.
 */
package com.talsania.drama.viewmodel

import com.talsania.drama.data.api.ApiService

suspend fun MainViewModel.getAdSettingCall(apiService: ApiService) = getAdSetting( apiService)
