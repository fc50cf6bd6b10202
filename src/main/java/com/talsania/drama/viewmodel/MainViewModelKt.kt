/*
 * Loads express banner ads through TTAdSdk for two screens of MainViewModel. Each public entry
 * creates a transparent FrameLayout, gives it to the view model, and passes loadBannerAd that
 * screen's ad id, view-builder listener and dislike callback, plus a factory for the interaction
 * listener. loadBannerAd asks for a slot as wide as the screen and 180 px high. When an ad
 * arrives, it attaches the listeners, puts the ad view into the container and renders it. Nothing
 * happens while no activity is available.
 */
package com.talsania.drama.viewmodel

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.bytedance.sdk.openadsdk.mediation.ad.MediationNativeToBannerListener

private const val BANNER_AD_ID = "YOUR_BANNER_AD_ID"
private const val PLAY_GROUND_BANNER_AD_ID = "YOUR_PLAY_GROUND_BANNER_AD_ID"
/**
 * Paired with the screen width in setImageAcceptedSize; a 1080 px wide screen requests 1080 by
 * 180.
 */
private const val BANNER_HEIGHT_PX = 180

/** Loads the banner that the drama detail page shows (bannerAdContainer). */
fun MainViewModel.createBannerAd() {
    // Without an activity, the function returns before any container is created or registered.
    val act = activity.value ?: return
    // The container starts at alpha 0, so it stays invisible until some other code changes its
    // alpha.
    val container = FrameLayout(act).apply { alpha = 0f }
    // The container is registered before the load starts, so the view model holds it even if
    // loading fails.
    setBannerAdContainer(container)
    // The lambda delays building the interaction listener until the loaded ad exists, because the
    // listener needs that ad.
    loadBannerAd(act, BANNER_AD_ID, container, BuildBannerAdslotListener(), ShowBannerViewDislikeCallback(container)) {
        ShowBannerViewAdListener(container, it, act, this)
    }
}

/** Loads the banner that the playground feed shows (playGroundBannerAdContainer). */
fun MainViewModel.createPlayGroundBannerAd() {
    val act = activity.value ?: return
    val container = FrameLayout(act).apply { alpha = 0f }
    setPlayGroundBannerAdContainer(container)
    loadBannerAd(act, PLAY_GROUND_BANNER_AD_ID, container, BuildPlayGroundBannerAdslotListener(), ShowPlayGroundBannerViewDislikeCallback(container)) {
        ShowPlayGroundBannerViewAdListener(container, it, act, this)
    }
}

private fun loadBannerAd(
    act: Activity,
    adId: String,
    container: ViewGroup,
    viewBuilder: MediationNativeToBannerListener,
    dislikeCallback: TTAdDislike.DislikeInteractionCallback,
    interactionListener: (TTNativeExpressAd) -> TTNativeExpressAd.ExpressAdInteractionListener
) {
    val adSlot = AdSlot.Builder()
        .setCodeId(adId)
        .setImageAcceptedSize(act.resources.displayMetrics.widthPixels, BANNER_HEIGHT_PX)
        .setMediationAdSlot(MediationAdSlot.Builder().setMediationNativeToBannerListener(viewBuilder).build())
        .build()
    // The result comes back through this callback; onError only logs, leaving the container empty
    // and transparent.
    TTAdSdk.getAdManager().createAdNative(act).loadBannerExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
        override fun onError(code: Int, message: String?) {
            Log.d("BannerAd", "load fail: $code, $message")
        }

        override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
            // Only the first ad is used; a null or empty list ends the callback quietly.
            val bannerAd = ads?.firstOrNull() ?: return
            // Both listeners are attached before the view is inserted and render() is called.
            bannerAd.setExpressInteractionListener(interactionListener(bannerAd))
            bannerAd.setDislikeCallback(act, dislikeCallback)
            val adView: View = bannerAd.expressAdView ?: return
            // Clears any earlier ad view so the container holds exactly one.
            container.removeAllViews()
            container.addView(adView)
            bannerAd.render()
        }
    })
}
