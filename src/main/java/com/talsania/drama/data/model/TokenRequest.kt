/*
 * Immutable value object holding client credentials plus user and unique IDs, with generated
 * equality and copy.
 */
package com.talsania.drama.data.model

data class TokenRequest(
    val clientId: String,
    val clientSecret: String,
    val userId: String,
    val uniqueId: String
)
