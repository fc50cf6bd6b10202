// Stand-in for the Pangle/CSJ interstitial full-screen video (com.bytedance.sdk.openadsdk.TTFullScreenVideoAd).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class TTFullScreenVideoAd {
    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private final MediationBaseManager mediationManager;
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(AdSlot adSlot) {
        mediationManager = new MediationBaseManager(new MediationAdEcpmInfo(AdRuntime.ecpm(), AdRuntime.adnName(), adSlot.getCodeId()), false);
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }

    /**
     * Unlike the real SDK, where the user dismisses the ad, this stub closes it itself 500 ms
     * after the video time and never calls onAdVideoBarClick or onSkippedVideo.
     */
    public void showFullScreenVideoAd(Activity activity) {
        if (!mediationManager.isReady()) return;
        mediationManager.markShown();
        final View view = AdRuntime.showOver(activity, "插屏广告");
        AdRuntime.MAIN.post(() -> {
            if (listener != null) listener.onAdShow();
        });
        long video = AdRuntime.videoMillis();
        AdRuntime.MAIN.postDelayed(() -> {
            if (listener != null) listener.onVideoComplete();
        }, video);
        AdRuntime.MAIN.postDelayed(() -> {
            AdRuntime.remove(view);
            if (listener != null) listener.onAdClose();
        }, video + 500);
    }
}
