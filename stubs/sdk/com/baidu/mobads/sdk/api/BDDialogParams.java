// Stand-in for the Baidu mobads download dialog options (com.baidu.mobads.sdk.api.BDDialogParams).
package com.baidu.mobads.sdk.api;

public class BDDialogParams {
    private BDDialogParams() {
    }

    /**
     * Every setter here ignores its argument, unlike the Baidu builder, which carries it into the
     * dialog options.
     */
    public static class Builder {
        public Builder setDlDialogType(int type) {
            return this;
        }

        public Builder setDlDialogAnimStyle(int style) {
            return this;
        }

        public BDDialogParams build() {
            return new BDDialogParams();
        }
    }
}
