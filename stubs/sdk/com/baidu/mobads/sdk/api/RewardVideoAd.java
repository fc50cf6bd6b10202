// Stand-in for the Baidu mobads rewarded video (com.baidu.mobads.sdk.api.RewardVideoAd): loads at once, shows and rewards in order.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class RewardVideoAd {
    public interface RewardVideoAdListener {
        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();

        void onRewardVerify(boolean rewardVerify);

        void onAdSkip(float playScale);

        void onAdLoaded();

        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String reason);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String adPlaceId;
    private final RewardVideoAdListener listener;
    private volatile boolean ready;
    private int bidFloor;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void load() {
        main.post(() -> {
            if (!BDAdConfig.isInitialized() || TextUtils.isEmpty(adPlaceId)) {
                listener.onAdFailed(TextUtils.isEmpty(adPlaceId) ? "empty ad place id" : "BDAdConfig is not initialised");
                return;
            }
            ready = true;
            listener.onAdLoaded();
            listener.onVideoDownloadSuccess();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public String getECPMLevel() {
        // This is not an ad server's bid as in the mobads SDK: it is the system property
        // stub.ad.ecpm, default 1250.0, rounded.
        return String.valueOf(Math.round(Double.parseDouble(System.getProperty("stub.ad.ecpm", "1250.0"))));
    }

    public void setBidFloor(int bidFloor) {
        this.bidFloor = bidFloor;
    }

    public void show() {
        if (!ready) return;
        ready = false;
        main.post(listener::onAdShow);
        // No video plays; after stub.ad.videoMillis (default 3000 ms) the reward is always
        // verified.
        main.postDelayed(() -> {
            listener.playCompletion();
            listener.onRewardVerify(true);
            listener.onAdClose(1f);
        }, Long.getLong("stub.ad.videoMillis", 3000L));
    }
}
