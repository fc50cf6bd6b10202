/*
 * Suspend extension that forwards service and inviteId to setInvite, keeping their order.
 */
package com.talsania.drama.viewmodel

import com.talsania.drama.data.api.ApiService

suspend fun MainViewModel.setInviteBlock(service: ApiService, inviteId: String) = setInvite(service, inviteId)
