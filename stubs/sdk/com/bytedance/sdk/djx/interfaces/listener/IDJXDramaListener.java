// Stand-in for the short-drama SDK detail-player listener (com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener).
package com.bytedance.sdk.djx.interfaces.listener;

import java.util.Map;

public abstract class IDJXDramaListener extends DJXPlayerListener {
    public void onDramaSwitch(Map<String, Object> map) {
    }

    public void onDramaGalleryShow(Map<String, Object> map) {
    }

    public void onDramaGalleryClick(Map<String, Object> map) {
    }

    public void onRewardDialogShow(Map<String, Object> map) {
    }

    public void onUnlockDialogAction(String action, Map<String, Object> map) {
    }
}
