// Stand-in for the GroMore per-ad mediation manager (com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager).
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationBaseManager {
    private final MediationAdEcpmInfo bid;
    private final boolean express;
    private boolean shown;

    public MediationBaseManager(MediationAdEcpmInfo bid, boolean express) {
        this.bid = bid;
        this.express = express;
    }

    public void markShown() {
        shown = true;
    }

    public MediationAdEcpmInfo getShowEcpm() {
        return shown ? bid : null;
    }

    public boolean isReady() {
        return !shown;
    }

    public boolean isExpress() {
        return express;
    }
}
