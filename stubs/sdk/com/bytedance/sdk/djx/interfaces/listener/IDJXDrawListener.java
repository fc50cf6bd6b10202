// Stand-in for the short-drama SDK draw-feed listener (com.bytedance.sdk.djx.interfaces.listener.IDJXDrawListener).
package com.bytedance.sdk.djx.interfaces.listener;

import java.util.Map;

public abstract class IDJXDrawListener extends DJXPlayerListener {
    public void onDJXRefreshFinish() {
    }

    public void onDJXReportResult(boolean isSucceed, Map<String, Object> map) {
    }

    public void onChannelTabChange(int channel) {
    }
}
