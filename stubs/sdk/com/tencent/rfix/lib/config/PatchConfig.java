// Stand-in for the Tencent RFix patch configuration (com.tencent.rfix.lib.config.PatchConfig).
package com.tencent.rfix.lib.config;

public class PatchConfig {
    public final String patchId;
    public final String appVersion;

    public PatchConfig(String patchId, String appVersion) {
        this.patchId = patchId;
        this.appVersion = appVersion;
    }

    public boolean hasPatch() {
        return patchId != null && !patchId.isEmpty();
    }

    @Override
    public String toString() {
        return "PatchConfig{patchId=" + patchId + ", appVersion=" + appVersion + "}";
    }
}
