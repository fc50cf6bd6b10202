/*
 * Immutable value object pairing a token with a phone number and unique ID.
 */
package com.talsania.drama.data.model

data class UmengAuthCurrentPhoneTokenRequest(
    val token: String,
    val phone: String,
    val uniqueId: String
)
