// Stand-in for the short-drama SDK custom ad hook (com.bytedance.sdk.djx.interfaces.listener.IDJXDramaAdCustomProvider).
package com.bytedance.sdk.djx.interfaces.listener;

import android.view.View;

import com.bytedance.sdk.djx.IDJXCustomView;

import java.util.List;

public abstract class IDJXDramaAdCustomProvider {
    public List<Integer> getDetailDrawAdPositions() {
        return null;
    }

    public IDJXCustomView getDetailAdDrawView() {
        return null;
    }

    public View getDrawBoxAdBannerView() {
        return null;
    }

    public View getDetailAdBannerView() {
        return null;
    }
}
