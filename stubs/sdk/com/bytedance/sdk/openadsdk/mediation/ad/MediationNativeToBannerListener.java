// Stand-in for the GroMore native-to-banner view builder (com.bytedance.sdk.openadsdk.mediation.ad.MediationNativeToBannerListener).
package com.bytedance.sdk.openadsdk.mediation.ad;

import android.view.View;

public abstract class MediationNativeToBannerListener {
    public View getMediationBannerViewFromNativeAd(IMediationNativeAdInfo adInfo) {
        return null;
    }
}
