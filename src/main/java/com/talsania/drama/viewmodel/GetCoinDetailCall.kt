/*
 * Passes the page number and then the ApiService to MainViewModel's getCoinDetail, in that order.
 */
package com.talsania.drama.viewmodel

import com.talsania.drama.data.api.ApiService

suspend fun MainViewModel.getCoinDetailCall(page:Int, apiService: ApiService) = getCoinDetail(page,  apiService)
