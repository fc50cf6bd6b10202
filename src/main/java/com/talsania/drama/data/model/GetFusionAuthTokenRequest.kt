/*
 * Request body for a fusion auth token; bundleId and platform have defaults, so three values are
 * required.
 */
package com.talsania.drama.data.model

data class GetFusionAuthTokenRequest(
    val schemeCode: String,
    val packageName: String,
    val packageSign: String,
    val bundleId: String = "",
    val platform: String = "Android",
)
