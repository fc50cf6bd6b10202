// Stand-in for the GroMore custom-network init config (com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig).
package com.bytedance.sdk.openadsdk.mediation.custom;

public class MediationCustomInitConfig {
    private final String appId;

    public MediationCustomInitConfig(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    @Override
    public String toString() {
        return "MediationCustomInitConfig{appId=" + appId + "}";
    }
}
