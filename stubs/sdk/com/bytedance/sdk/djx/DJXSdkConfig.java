// Stand-in for the short-drama SDK configuration (com.bytedance.sdk.djx.DJXSdkConfig).
package com.bytedance.sdk.djx;

public class DJXSdkConfig {
    private final boolean debug;
    private final IDJXToastController toastController;

    private DJXSdkConfig(Builder builder) {
        debug = builder.debug;
        toastController = builder.toastController;
    }

    public boolean isDebug() {
        return debug;
    }

    public IDJXToastController getToastController() {
        return toastController;
    }

    public static class Builder {
        private boolean debug;
        private IDJXToastController toastController;

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder toastController(IDJXToastController toastController) {
            this.toastController = toastController;
            return this;
        }

        public DJXSdkConfig build() {
            return new DJXSdkConfig(this);
        }
    }
}
