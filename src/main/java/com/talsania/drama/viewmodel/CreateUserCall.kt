/*
 * Forwards the ApiService and the given User to MainViewModel's createUser and returns its result.
 */
package com.talsania.drama.viewmodel

import com.talsania.drama.data.api.ApiService
import com.talsania.drama.data.model.User

suspend fun MainViewModel.createUserCall(apiService: ApiService,user:User) = createUser( apiService,user)
