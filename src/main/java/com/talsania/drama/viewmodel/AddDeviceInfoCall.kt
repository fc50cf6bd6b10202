/*
 * Exposes MainViewModel's addDeviceInfo as a suspend extension that passes the ApiService and
 * device info through unchanged and returns its result.
 */
package com.talsania.drama.viewmodel

import com.talsania.drama.data.api.ApiService

import unnamed.AppUserDeviceInfo

suspend fun MainViewModel.addDeviceInfoCall(apiService: ApiService, deviceInfo:AppUserDeviceInfo) = addDeviceInfo( apiService,  deviceInfo)
