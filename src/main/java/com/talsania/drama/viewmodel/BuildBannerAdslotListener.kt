/*
 * Listener that converts mediated native ads into banners but never builds a view.
 */
package com.talsania.drama.viewmodel

import android.view.View

import com.bytedance.sdk.openadsdk.mediation.ad.IMediationNativeAdInfo
import com.bytedance.sdk.openadsdk.mediation.ad.MediationNativeToBannerListener

public class BuildBannerAdslotListener : MediationNativeToBannerListener() {
    /**
     * adInfo is never read, so every ad gets the same null result and no View is produced.
     */
    override fun getMediationBannerViewFromNativeAd(adInfo: IMediationNativeAdInfo): View? {
        return null
    }
}
