// Stand-in for the Pangle/CSJ ad loader: every request with a code id succeeds at once on the main thread.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class AdLoader implements TTAdNative {
    static final int ERROR_NOT_STARTED = 4000;
    static final int ERROR_CODE_ID = 40006;
    private final Context context;

    AdLoader(Context context) {
        this.context = context;
    }

    /**
     * These two checks are the only ways a load fails here; the real SDK also fails on network
     * errors and when no ad fills the slot.
     */
    private String refuse(AdSlot adSlot) {
        if (!TTAdSdk.isSdkReady()) return "TTAdSdk is not started";
        if (adSlot == null || TextUtils.isEmpty(adSlot.getCodeId())) return "empty code id";
        return null;
    }

    private static int errorCode() {
        return TTAdSdk.isSdkReady() ? ERROR_CODE_ID : ERROR_NOT_STARTED;
    }

    @Override
    public void loadSplashAd(final AdSlot adSlot, final CSJSplashAdListener listener, int timeout) {
        // The timeout argument is never read here, while the real SDK reports a splash load
        // failure once loading runs past it.
        AdRuntime.MAIN.post(() -> {
            String refusal = refuse(adSlot);
            if (refusal != null) {
                listener.onSplashLoadFail(new CSJAdError(errorCode(), refusal));
                return;
            }
            CSJSplashAd ad = new CSJSplashAd(adSlot);
            listener.onSplashLoadSuccess(ad);
            listener.onSplashRenderSuccess(ad);
        });
    }

    @Override
    public void loadFullScreenVideoAd(final AdSlot adSlot, final FullScreenVideoAdListener listener) {
        AdRuntime.MAIN.post(() -> {
            String refusal = refuse(adSlot);
            if (refusal != null) {
                listener.onError(errorCode(), refusal);
                return;
            }
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd(adSlot);
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }

    @Override
    public void loadRewardVideoAd(final AdSlot adSlot, final RewardVideoAdListener listener) {
        AdRuntime.MAIN.post(() -> {
            String refusal = refuse(adSlot);
            if (refusal != null) {
                listener.onError(errorCode(), refusal);
                return;
            }
            TTRewardVideoAd ad = new TTRewardVideoAd(adSlot);
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }

    @Override
    public void loadDrawFeedAd(final AdSlot adSlot, final DrawFeedAdListener listener) {
        AdRuntime.MAIN.post(() -> {
            String refusal = refuse(adSlot);
            if (refusal != null) {
                listener.onError(errorCode(), refusal);
                return;
            }
            List<TTDrawFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, adSlot.getAdCount()); i++) ads.add(new TTDrawFeedAd(context, adSlot));
            listener.onDrawFeedAdLoad(ads);
        });
    }

    @Override
    public void loadBannerExpressAd(final AdSlot adSlot, final NativeExpressAdListener listener) {
        AdRuntime.MAIN.post(() -> {
            String refusal = refuse(adSlot);
            if (refusal != null) {
                listener.onError(errorCode(), refusal);
                return;
            }
            listener.onNativeExpressAdLoad(new ArrayList<>(Collections.singletonList(new TTNativeExpressAd(context, adSlot))));
        });
    }

    @Override
    public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadBannerExpressAd(adSlot, listener);
    }
}
