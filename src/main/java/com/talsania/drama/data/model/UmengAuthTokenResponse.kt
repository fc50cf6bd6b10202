/*
 * Immutable value object holding a phone number alongside code and message strings.
 */
package com.talsania.drama.data.model

data class UmengAuthTokenResponse(
    val phone: String,
    val code: String,
    val msg: String
)
