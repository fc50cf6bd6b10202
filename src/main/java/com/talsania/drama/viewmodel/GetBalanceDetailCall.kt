/*
 * Passes the page number and then the ApiService to MainViewModel's getBalanceDetail, in that
 * order.
 */
package com.talsania.drama.viewmodel

import com.talsania.drama.data.api.ApiService

suspend fun MainViewModel.getBalanceDetailCall(page:Int, apiService: ApiService) = getBalanceDetail(page,  apiService)
