// Stand-in for the short-drama SDK detail-player options (com.bytedance.sdk.djx.model.DJXDramaDetailConfig).
package com.bytedance.sdk.djx.model;

import android.view.View;

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaAdCustomProvider;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;

public class DJXDramaDetailConfig {
    public final DJXDramaUnlockAdMode unlockAdMode;
    public final int freeSet;
    public final IDJXDramaUnlockListener unlockListener;
    public boolean hideRewardDialog;
    public boolean hideBack;
    public View.OnClickListener backListener;
    public boolean hideTopInfo;
    public boolean hideBottomInfo;
    public boolean hideCellularToast;
    public boolean hideMore;
    public int bottomOffset;
    public IDJXDramaAdCustomProvider adCustomProvider;
    public IDJXDramaListener listener;

    private DJXDramaDetailConfig(DJXDramaUnlockAdMode unlockAdMode, int freeSet, IDJXDramaUnlockListener unlockListener) {
        this.unlockAdMode = unlockAdMode;
        this.freeSet = freeSet;
        this.unlockListener = unlockListener;
    }

    public static DJXDramaDetailConfig obtain(DJXDramaUnlockAdMode unlockAdMode, int freeSet, IDJXDramaUnlockListener unlockListener) {
        return new DJXDramaDetailConfig(unlockAdMode, freeSet, unlockListener);
    }

    public DJXDramaDetailConfig hideRewardDialog(boolean hide) {
        hideRewardDialog = hide;
        return this;
    }

    public DJXDramaDetailConfig hideBack(boolean hide, View.OnClickListener listener) {
        hideBack = hide;
        backListener = listener;
        return this;
    }

    public DJXDramaDetailConfig hideTopInfo(boolean hide) {
        hideTopInfo = hide;
        return this;
    }

    public DJXDramaDetailConfig hideBottomInfo(boolean hide) {
        hideBottomInfo = hide;
        return this;
    }

    public DJXDramaDetailConfig hideCellularToast(boolean hide) {
        hideCellularToast = hide;
        return this;
    }

    public DJXDramaDetailConfig hideMore(boolean hide) {
        hideMore = hide;
        return this;
    }

    public DJXDramaDetailConfig setBottomOffset(int offset) {
        bottomOffset = offset;
        return this;
    }

    public DJXDramaDetailConfig adCustomProvider(IDJXDramaAdCustomProvider provider) {
        adCustomProvider = provider;
        return this;
    }

    public DJXDramaDetailConfig listener(IDJXDramaListener listener) {
        this.listener = listener;
        return this;
    }
}
