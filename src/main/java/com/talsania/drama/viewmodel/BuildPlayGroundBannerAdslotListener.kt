/*
 * Listener that converts mediated native ads into banners, with the same body as
 * BuildBannerAdslotListener.
 */
package com.talsania.drama.viewmodel

import android.view.View

import com.bytedance.sdk.openadsdk.mediation.ad.IMediationNativeAdInfo
import com.bytedance.sdk.openadsdk.mediation.ad.MediationNativeToBannerListener

public class BuildPlayGroundBannerAdslotListener : MediationNativeToBannerListener() {
    /**
     * Ignores adInfo and always returns null, so no banner View is built for any native ad.
     */
    override fun getMediationBannerViewFromNativeAd(adInfo: IMediationNativeAdInfo): View? {
        return null
    }
}
