// Stand-in for the GroMore mediation request options (com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot).
package com.bytedance.sdk.openadsdk.mediation.ad;

public class MediationAdSlot {
    private final boolean muted;
    private final MediationNativeToBannerListener nativeToBannerListener;

    private MediationAdSlot(Builder builder) {
        muted = builder.muted;
        nativeToBannerListener = builder.nativeToBannerListener;
    }

    public boolean isMuted() {
        return muted;
    }

    public MediationNativeToBannerListener getMediationNativeToBannerListener() {
        return nativeToBannerListener;
    }

    public static class Builder {
        private boolean muted;
        private MediationNativeToBannerListener nativeToBannerListener;

        public Builder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        public Builder setMediationNativeToBannerListener(MediationNativeToBannerListener listener) {
            nativeToBannerListener = listener;
            return this;
        }

        public MediationAdSlot build() {
            return new MediationAdSlot(this);
        }
    }
}
