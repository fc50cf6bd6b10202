// Stand-in for the Pangle/CSJ splash ad (com.bytedance.sdk.openadsdk.CSJSplashAd): shows a plain view, then closes when its time runs out.
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class CSJSplashAd {
    public static final int CLOSE_TYPE_COUNT_DOWN_OVER = 2;

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    private final MediationBaseManager mediationManager;
    private SplashAdListener listener;

    CSJSplashAd(AdSlot adSlot) {
        mediationManager = new MediationBaseManager(new MediationAdEcpmInfo(AdRuntime.ecpm(), AdRuntime.adnName(), adSlot.getCodeId()), true);
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }

    public void showSplashView(ViewGroup container) {
        if (container == null || !mediationManager.isReady()) return;
        // This view has no tap handling or skip button, so onSplashAdClick is never called and the
        // close always comes from the timer, unlike the real splash ad.
        final View view = AdRuntime.adView(container.getContext(), "开屏广告");
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mediationManager.markShown();
        AdRuntime.MAIN.post(() -> {
            if (listener != null) listener.onSplashAdShow(this);
        });
        AdRuntime.MAIN.postDelayed(() -> {
            AdRuntime.remove(view);
            if (listener != null) listener.onSplashAdClose(this, CLOSE_TYPE_COUNT_DOWN_OVER);
        }, Long.getLong("stub.ad.splashMillis", 3000L));
    }
}
