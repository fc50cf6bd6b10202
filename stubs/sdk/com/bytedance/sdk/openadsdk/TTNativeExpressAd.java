// Stand-in for the Pangle/CSJ express banner ad (com.bytedance.sdk.openadsdk.TTNativeExpressAd).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.ad.IMediationNativeAdInfo;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private final Context context;
    private final AdSlot adSlot;
    private final MediationBaseManager mediationManager;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private View adView;

    TTNativeExpressAd(Context context, AdSlot adSlot) {
        this.context = context;
        this.adSlot = adSlot;
        mediationManager = new MediationBaseManager(new MediationAdEcpmInfo(AdRuntime.ecpm(), AdRuntime.adnName(), adSlot.getCodeId()), true);
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The activity is ignored here, and no dislike dialog is shown; the real SDK uses the activity
     * to show its dislike dialog, while this stub only fires the callback on a long press of the
     * ad view.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    public View getExpressAdView() {
        if (adView == null && context != null) {
            MediationAdSlot mediationAdSlot = adSlot.getMediationAdSlot();
            if (mediationAdSlot != null && mediationAdSlot.getMediationNativeToBannerListener() != null) {
                adView = mediationAdSlot.getMediationNativeToBannerListener().getMediationBannerViewFromNativeAd(new IMediationNativeAdInfo() {
                });
            }
            if (adView == null) adView = AdRuntime.adView(context, "广告");
            adView.setOnLongClickListener(v -> {
                if (dislikeCallback == null) return false;
                dislikeCallback.onShow();
                dislikeCallback.onSelected(0, "不感兴趣", false);
                return true;
            });
            final View shownView = adView;
            AdRuntime.onFirstAttach(adView, () -> {
                mediationManager.markShown();
                if (listener != null) listener.onAdShow(shownView, 1);
            });
        }
        return adView;
    }

    public void render() {
        final View view = getExpressAdView();
        AdRuntime.MAIN.post(() -> {
            if (listener == null) return;
            if (view == null) listener.onRenderFail(null, "no context to render in", 1);
            else listener.onRenderSuccess(view, view.getWidth(), view.getHeight());
        });
    }

    public void destroy() {
        AdRuntime.remove(adView);
        adView = null;
    }
}
