package com.talsania.drama.data.model

/**
 * Ad switches from the server; bannerShow is "Y" or "N".
 */
data class AdSetting(
    val bannerShow: String? = null
)
