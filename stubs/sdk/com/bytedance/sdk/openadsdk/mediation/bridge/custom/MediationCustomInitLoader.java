// Stand-in for the GroMore custom-network init adapter base (com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader).
package com.bytedance.sdk.openadsdk.mediation.bridge.custom;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;

import java.util.Map;

public abstract class MediationCustomInitLoader {
    private volatile boolean init;

    public abstract void initializeADN(Context context, MediationCustomInitConfig config, Map<String, Object> extra);

    public abstract String getNetworkSdkVersion();

    public boolean isInit() {
        return init;
    }

    public final void callInitSuccess() {
        init = true;
    }

    public String getBiddingToken(Context context, Map<String, Object> extra) {
        return null;
    }

    public String getSdkInfo(Context context, Map<String, Object> extra) {
        return null;
    }
}
