/*
 * Holds the single model string returned by an authentication response.
 */
package com.talsania.drama.data.model

data class AliAuthResponse(val model: String)
