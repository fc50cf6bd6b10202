/*
 * Suspend extension that forwards the id and the service unchanged to getWithdrawDetail.
 */
package com.talsania.drama.viewmodel

import com.talsania.drama.data.api.ApiService

suspend fun MainViewModel.getWithdrawDetailBlock(id: String, service: ApiService) = getWithdrawDetail(id, service)
