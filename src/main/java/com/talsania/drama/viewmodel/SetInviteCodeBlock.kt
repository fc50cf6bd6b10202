/*
 * Suspend extension that forwards service and inviteCode to setInviteCode, keeping their order.
 */
package com.talsania.drama.viewmodel

import com.talsania.drama.data.api.ApiService

suspend fun MainViewModel.setInviteCodeBlock(service: ApiService, inviteCode: String) = setInviteCode(service, inviteCode)
