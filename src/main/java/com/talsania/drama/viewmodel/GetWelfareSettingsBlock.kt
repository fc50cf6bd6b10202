/*
 * Suspend extension that exposes getWelfareSettings on MainViewModel and forwards the service
 * unchanged.
 */
package com.talsania.drama.viewmodel

import com.talsania.drama.data.api.ApiService

suspend fun MainViewModel.getWelfareSettingsBlock(service: ApiService) = getWelfareSettings(service)
