// Stand-in for the short-drama SDK detail-player widget parameters (com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams).
package com.bytedance.sdk.djx.params;

import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;

public class DJXWidgetDramaDetailParams {
    public enum DJXDramaEnterFrom {
        DEFAULT, DRAMA_CARD, DRAW, HISTORY
    }

    public DJXDramaDetailConfig detailConfig;
    public long id;
    public int index = 1;
    public long currentDuration;
    public DJXDramaEnterFrom from = DJXDramaEnterFrom.DEFAULT;

    public static DJXWidgetDramaDetailParams obtain() {
        return new DJXWidgetDramaDetailParams();
    }

    public DJXWidgetDramaDetailParams detailConfig(DJXDramaDetailConfig detailConfig) {
        this.detailConfig = detailConfig;
        return this;
    }

    public DJXWidgetDramaDetailParams id(long id) {
        this.id = id;
        return this;
    }

    public DJXWidgetDramaDetailParams index(int index) {
        this.index = index;
        return this;
    }

    public DJXWidgetDramaDetailParams currentDuration(long currentDuration) {
        this.currentDuration = currentDuration;
        return this;
    }

    public DJXWidgetDramaDetailParams from(DJXDramaEnterFrom from) {
        this.from = from;
        return this;
    }
}
