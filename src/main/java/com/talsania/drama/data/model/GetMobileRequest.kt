/*
 * Pairs an access token with an OutId to request a mobile number.
 */
package com.talsania.drama.data.model

data class GetMobileRequest(
    val accessToken: String,
    val OutId: String
)
