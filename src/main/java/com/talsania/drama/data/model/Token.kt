/*
 * Holds an access token together with its type and scene code.
 */
package com.talsania.drama.data.model

data class Token(
    val accessToken: String,
    val tokenType: String,
    val sceneCode: String
)
