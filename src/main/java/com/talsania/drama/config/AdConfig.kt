package com.talsania.drama.config

// Ad slot ids of the mediation console; placeholders like the other keys of the app.
const val SPLASH_AD_ID = "YOUR_SPLASH_AD_ID"
/**
 * One id per slot, so two features sharing an id would share one slot.
 */
const val WATCH_DRAMA_DRAW_AD_ID = "YOUR_WATCH_DRAMA_DRAW_AD_ID"
const val DRAMA_UNLOCK_AD_ID = "YOUR_DRAMA_UNLOCK_AD_ID"
const val SEARCH_INTERSTITIAL_AD_ID = "YOUR_SEARCH_INTERSTITIAL_AD_ID"
const val EAT_SUBSIDY_AD_ID = "YOUR_EAT_SUBSIDY_AD_ID"
const val EARN_COIN_INTERSTITIAL_AD_ID = "YOUR_EARN_COIN_INTERSTITIAL_AD_ID"
const val SIGN_IN_AD_ID = "YOUR_SIGN_IN_AD_ID"
const val WELFARE_AD_ID = "YOUR_WELFARE_AD_ID"
