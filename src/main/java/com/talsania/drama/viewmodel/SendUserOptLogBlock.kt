/*
 * Suspend extension that passes the operation log and the service straight through to
 * sendUserOptLog.
 */
package com.talsania.drama.viewmodel

import com.talsania.drama.data.api.ApiService
import com.talsania.drama.data.model.UserOptLog

suspend fun MainViewModel.sendUserOptLogBlock(optLog: UserOptLog, service: ApiService) = sendUserOptLog(optLog, service)
