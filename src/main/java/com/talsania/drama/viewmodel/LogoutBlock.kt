/*
 * Suspend extension that delegates to MainViewModel's logout with the given service.
 */
package com.talsania.drama.viewmodel

import com.talsania.drama.data.api.ApiService

suspend fun MainViewModel.logoutBlock(service: ApiService) = logout(service)
