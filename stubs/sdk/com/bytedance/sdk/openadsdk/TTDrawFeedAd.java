// Stand-in for the Pangle/CSJ draw-feed ad (com.bytedance.sdk.openadsdk.TTDrawFeedAd): renders a plain view and reports its show when attached.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class TTDrawFeedAd implements TTNativeAd {
    private final Context context;
    private final MediationBaseManager mediationManager;
    private ExpressRenderListener renderListener;
    private View adView;

    TTDrawFeedAd(Context context, AdSlot adSlot) {
        this.context = context;
        mediationManager = new MediationBaseManager(new MediationAdEcpmInfo(AdRuntime.ecpm(), AdRuntime.adnName(), adSlot.getCodeId()), true);
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }

    public void setExpressRenderListener(ExpressRenderListener listener) {
        renderListener = listener;
    }

    @Override
    public View getAdView() {
        if (adView == null && context != null) {
            adView = AdRuntime.adView(context, "广告");
            AdRuntime.onFirstAttach(adView, () -> {
                mediationManager.markShown();
                if (renderListener instanceof MediationExpressRenderListener) {
                    ((MediationExpressRenderListener) renderListener).onAdShow();
                }
            });
        }
        return adView;
    }

    @Override
    public void render() {
        final View view = getAdView();
        AdRuntime.MAIN.post(() -> {
            if (renderListener == null) return;
            if (view == null) {
                if (renderListener instanceof MediationExpressRenderListener) {
                    ((MediationExpressRenderListener) renderListener).onRenderFail(null, "no context to render in", 1);
                }
                return;
            }
            // The width and height are the view's current size, which is 0 before layout, while
            // the real ad reports the size of its rendered template.
            renderListener.onRenderSuccess(view, view.getWidth(), view.getHeight(), true);
        });
    }
}
