// Stand-in for the Tencent RFix patch install result (com.tencent.rfix.lib.entity.RFixPatchResult).
package com.tencent.rfix.lib.entity;

public class RFixPatchResult {
    private final boolean patchSuccessFirstTime;

    public RFixPatchResult(boolean patchSuccessFirstTime) {
        this.patchSuccessFirstTime = patchSuccessFirstTime;
    }

    public boolean isPatchSuccessFirstTime() {
        return patchSuccessFirstTime;
    }
}
