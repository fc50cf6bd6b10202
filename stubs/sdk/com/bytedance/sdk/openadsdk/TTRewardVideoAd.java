// Stand-in for the Pangle/CSJ rewarded video (com.bytedance.sdk.openadsdk.TTRewardVideoAd): show, reward with its eCPM, close.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    private final MediationBaseManager mediationManager;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot adSlot) {
        mediationManager = new MediationBaseManager(new MediationAdEcpmInfo(AdRuntime.ecpm(), AdRuntime.adnName(), adSlot.getCodeId()), false);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }

    public void showRewardVideoAd(Activity activity) {
        if (!mediationManager.isReady()) return;
        mediationManager.markShown();
        final View view = AdRuntime.showOver(activity, "激励视频广告");
        AdRuntime.MAIN.post(() -> {
            if (listener != null) listener.onAdShow();
        });
        long video = AdRuntime.videoMillis();
        AdRuntime.MAIN.postDelayed(() -> {
            if (listener == null) return;
            listener.onVideoComplete();
            // The stub always verifies the reward with amount 1 and an empty name, whereas the
            // real SDK reports the reward set for the slot; it also never calls onVideoError or
            // onSkippedVideo.
            listener.onRewardVerify(true, 1, "", 0, "");
            MediationAdEcpmInfo shown = mediationManager.getShowEcpm();
            Bundle extra = new Bundle();
            extra.putString("ecpm", shown.getEcpm());
            extra.putString("adnName", shown.getSdkName());
            extra.putString("slotId", shown.getSlotId());
            listener.onRewardArrived(true, 0, extra);
        }, video);
        AdRuntime.MAIN.postDelayed(() -> {
            AdRuntime.remove(view);
            if (listener != null) listener.onAdClose();
        }, video + 500);
    }
}
