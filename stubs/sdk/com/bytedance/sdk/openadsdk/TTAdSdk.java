// Stand-in for the Pangle/CSJ ad SDK entry (com.bytedance.sdk.openadsdk.TTAdSdk): init/start without network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

public final class TTAdSdk {
    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private static final TTAdManager AD_MANAGER = new TTAdManager();
    private static TTAdConfig config;
    private static volatile boolean started;

    private TTAdSdk() {
    }

    /**
     * The context is ignored and nothing is set up here, while the real init prepares the SDK with
     * the application context.
     */
    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static void start(final Callback callback) {
        AdRuntime.MAIN.post(() -> {
            if (config == null || TextUtils.isEmpty(config.getAppId())) {
                if (callback != null) callback.fail(4000, "TTAdSdk.init was not called with an app id");
                return;
            }
            started = true;
            if (callback != null) callback.success();
        });
    }

    public static boolean isSdkReady() {
        return started;
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }
}
