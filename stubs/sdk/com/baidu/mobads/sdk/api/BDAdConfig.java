// Stand-in for the Baidu mobads SDK configuration (com.baidu.mobads.sdk.api.BDAdConfig).
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class BDAdConfig {
    public interface BDAdInitListener {
        void success();

        void fail();
    }

    private static volatile boolean initialized;
    private final Builder builder;

    private BDAdConfig(Builder builder) {
        this.builder = builder;
    }

    static boolean isInitialized() {
        return initialized;
    }

    public void init() {
        // No SDK start-up happens here, unlike the mobads SDK: success depends only on a non-empty
        // appsid.
        initialized = !TextUtils.isEmpty(builder.appsid);
        final BDAdInitListener listener = builder.initListener;
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (initialized) listener.success();
            else listener.fail();
        });
    }

    public static class Builder {
        private String appsid;
        private BDAdInitListener initListener;

        public Builder setAppName(String appName) {
            return this;
        }

        public Builder setAppsid(String appsid) {
            this.appsid = appsid;
            return this;
        }

        public Builder setDialogParams(BDDialogParams dialogParams) {
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setWXAppid(String wxAppId) {
            return this;
        }

        public Builder setBDAdInitListener(BDAdInitListener listener) {
            initListener = listener;
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig(this);
        }
    }
}
