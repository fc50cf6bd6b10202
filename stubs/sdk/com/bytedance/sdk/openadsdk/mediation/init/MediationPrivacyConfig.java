// Stand-in for the GroMore mediation privacy settings (com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig).
package com.bytedance.sdk.openadsdk.mediation.init;

public abstract class MediationPrivacyConfig {
    public boolean isProgrammaticRecommend() {
        return true;
    }
}
