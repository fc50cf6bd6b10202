/*
 * Immutable value object carrying just a token and unique ID, with no phone field.
 */
package com.talsania.drama.data.model

data class UmengAuthTokenRequest(
    val token: String,
    val uniqueId: String
)
