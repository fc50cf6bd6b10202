// Stand-in for the short-drama SDK unlock answer (com.bytedance.sdk.djx.model.DJXDramaUnlockInfo).
package com.bytedance.sdk.djx.model;

import java.util.Map;

public class DJXDramaUnlockInfo {
    public final long dramaId;
    public final int lockSet;
    public final DJXDramaUnlockMethod method;
    public final boolean showToast;
    public final Map<String, Object> extra;
    public final boolean cancelUnlock;

    public DJXDramaUnlockInfo(long dramaId, int lockSet, DJXDramaUnlockMethod method) {
        this(dramaId, lockSet, method, true, null, false);
    }

    public DJXDramaUnlockInfo(long dramaId, int lockSet, DJXDramaUnlockMethod method, boolean showToast, Map<String, Object> extra, boolean cancelUnlock) {
        this.dramaId = dramaId;
        this.lockSet = lockSet;
        this.method = method;
        this.showToast = showToast;
        this.extra = extra;
        this.cancelUnlock = cancelUnlock;
    }
}
