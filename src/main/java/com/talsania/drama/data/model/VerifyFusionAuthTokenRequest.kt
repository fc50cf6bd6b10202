/*
 * Holds a required token and unique id, sent together as one verification request.
 */
package com.talsania.drama.data.model

data class VerifyFusionAuthTokenRequest(
    val token: String,
    val uniqueId: String
)
