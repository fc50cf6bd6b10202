/*
 * Adapts a Baidu rewarded video ad to the mediation framework's custom reward loader. load creates
 * a RewardVideoAd on a pool thread and starts loading it. isReadyCondition checks readiness on the
 * pool and waits no more than 500 ms. showAd shows the ad on the UI thread, and under server
 * bidding it first sets a bid floor. The single mRewardVideoAd field is shared by the pool, UI and
 * caller threads. It is null until load's task runs and again after onDestroy, so showing and
 * readiness both need load to come first. The listener callbacks only log.
 */
package com.talsania.drama.sdk.ad.custom.baidu;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.talsania.drama.sdk.ad.ThreadUtils;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class BaiduCustomerReward extends MediationCustomRewardVideoLoader {


    private static final String TAG = "AdPrice";

    private boolean isLoadSuccess;
    //SDKAPI
    public RewardVideoAd mRewardVideoAd;

    @Override
    public void showAd(Activity activity) {
        Log.i(TAG,"自定义的showAd");

        //在UI线程展示广告
        ThreadUtils.runOnUIThreadByThreadPool(new Runnable() {
            @Override
            public void run() {
                // The field is null until load's pool task assigns it and again after onDestroy,
                // and in both cases show does nothing.
                if (mRewardVideoAd != null) {
                    //Server bidding时，以ECPM等级作为底价
                    if (isServerBidding()) {
                        // getECPMLevel returns a string that is parsed as an integer; for example
                        // "350" gives a floor of 350, and a non-numeric value throws
                        // NumberFormatException here.
                        mRewardVideoAd.setBidFloor(Integer.parseInt(mRewardVideoAd.getECPMLevel()));
                    }
                    mRewardVideoAd.show();
                }
            }
        });


    }

    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig customServiceConfig) {
        // load returns at once, and results arrive only through CustomRewardListener.
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                // Each load replaces the previous ad object, and the slot id comes from the
                // framework's service config.
                mRewardVideoAd = new RewardVideoAd(context, customServiceConfig.getADNNetworkSlotId(), new CustomRewardListener());
                // 加载广告
                mRewardVideoAd.load();
            }
        });
    }

    //在线程池中查询isReady，最多等待500毫秒
    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        Future<MediationConstant.AdIsReadyStatus> future = ThreadUtils.runOnThreadPool(new Callable<MediationConstant.AdIsReadyStatus>() {
            @Override
            public MediationConstant.AdIsReadyStatus call() throws Exception {
                // Checks for null first, so a query made before load's task has run reports not
                // ready instead of throwing.
                if (mRewardVideoAd != null && mRewardVideoAd.isReady()) {
                    return MediationConstant.AdIsReadyStatus.AD_IS_READY;
                }
                return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            }
        });
        try {
            // Blocks the caller for up to 500 ms; a timeout, an interruption or an exception from
            // the callable is caught below. For example, if the pool is busy for longer than 500
            // ms, the result is not ready even when the ad is loaded.
            MediationConstant.AdIsReadyStatus status = future.get(500, TimeUnit.MILLISECONDS);
            if (status != null) {
                return status;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;

    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG,"onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG,"onResume");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG,"onDestroy");
        // After this, showAd does nothing and isReadyCondition reports not ready until load runs
        // again.
        mRewardVideoAd = null;
    }

    public boolean isClientBidding() {
        // Bidding type 1 counts as client bidding and 2 as server bidding, and any other value is
        // neither.
        return getBiddingType() == 1;
    }

    public boolean isServerBidding() {
        return getBiddingType() == 2;
    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
        // Only forwards to the superclass, so win or loss has no effect here.
        super.receiveBidResult(win, winnerPrice, loseReason, extra);
    }

    /**
     * As an inner class, the listener reads the outer mRewardVideoAd directly.
     */
    class CustomRewardListener implements RewardVideoAd.RewardVideoAdListener {

        @Override
        public void onVideoDownloadSuccess() {
            // Dereferences the outer field, which assumes onDestroy has not cleared it yet.
            Log.i(TAG, "onVideoDownloadSuccess,isReady="+mRewardVideoAd.isReady());
        }

        @Override
        public void onVideoDownloadFailed() {
            Log.i(TAG, "onVideoDownloadFailed");
        }

        @Override
        public void playCompletion() {
            Log.i(TAG, "playCompletion");
        }

        @Override
        public void onRewardVerify(boolean rewardVerify) {
            Log.i(TAG, "onRewardVerify: " + rewardVerify);
        }

        @Override
        public void onAdSkip(float playScale) {
            Log.i(TAG, "onSkip: " + playScale);
        }

        @Override
        public void onAdLoaded() {
            Log.i(TAG, "onAdLoaded");
            // Logs the same eCPM level string that showAd later parses as the bid floor.
            Log.e("AdPrice", "baidu ecpm=" + mRewardVideoAd.getECPMLevel());

        }

        @Override
        public void onAdShow() {
            Log.i(TAG, "onAdShow");
        }

        @Override
        public void onAdClick() {
            Log.i(TAG, "onAdClick");
        }

        @Override
        public void onAdClose(float playScale) {
            // playScale is appended directly after the text, with no separator.
            Log.i(TAG, "onAdClose" + playScale);
        }

        @Override
        public void onAdFailed(String reason) {
            Log.i(TAG, "onAdFailed" + reason);
        }
    }
}
