// Stand-in for the GroMore custom-network slot config (com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig).
package com.bytedance.sdk.openadsdk.mediation.custom;

public class MediationCustomServiceConfig {
    private final String networkSlotId;

    public MediationCustomServiceConfig(String networkSlotId) {
        this.networkSlotId = networkSlotId;
    }

    public String getADNNetworkSlotId() {
        return networkSlotId;
    }
}
