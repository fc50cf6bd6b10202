package com.talsania.drama.data.model

/**
 * Latest app version published on the server.
 */
data class AppVersion(
    val versionName: String,
    val versionCode: Int
)
