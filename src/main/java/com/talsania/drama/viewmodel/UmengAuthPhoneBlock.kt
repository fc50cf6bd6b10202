/*
 * Suspend extension that passes token, uniqueId and service unchanged to umengAuthPhone.
 */
package com.talsania.drama.viewmodel

import com.talsania.drama.data.api.ApiService

suspend fun MainViewModel.umengAuthPhoneBlock(token: String, uniqueId: String, service: ApiService) = umengAuthPhone(token, uniqueId, service)
