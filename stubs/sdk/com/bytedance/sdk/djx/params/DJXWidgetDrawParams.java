// Stand-in for the short-drama SDK draw-feed widget parameters (com.bytedance.sdk.djx.params.DJXWidgetDrawParams).
package com.bytedance.sdk.djx.params;

import android.view.View;

import com.bytedance.sdk.djx.interfaces.listener.IDJXDrawListener;
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;

public class DJXWidgetDrawParams {
    public int adOffset;
    public int titleTopMargin;
    public int bottomOffset;
    public int drawContentType;
    public int drawChannelType;
    public boolean hideClose;
    public View.OnClickListener closeListener;
    public boolean hideChannelName;
    public boolean hideDramaInfo;
    public boolean hideDramaEnter;
    public int dramaFree = 1;
    public long topDramaId = -1;
    public IDJXDrawListener listener;
    public DJXDramaDetailConfig detailConfig;

    public static DJXWidgetDrawParams obtain() {
        return new DJXWidgetDrawParams();
    }

    public DJXWidgetDrawParams adOffset(int offset) {
        adOffset = offset;
        return this;
    }

    public DJXWidgetDrawParams titleTopMargin(int margin) {
        titleTopMargin = margin;
        return this;
    }

    public DJXWidgetDrawParams bottomOffset(int offset) {
        bottomOffset = offset;
        return this;
    }

    public DJXWidgetDrawParams drawContentType(int type) {
        drawContentType = type;
        return this;
    }

    public DJXWidgetDrawParams drawChannelType(int type) {
        drawChannelType = type;
        return this;
    }

    public DJXWidgetDrawParams hideClose(boolean hide, View.OnClickListener listener) {
        hideClose = hide;
        closeListener = listener;
        return this;
    }

    public DJXWidgetDrawParams hideChannelName(boolean hide) {
        hideChannelName = hide;
        return this;
    }

    public DJXWidgetDrawParams hideDramaInfo(boolean hide) {
        hideDramaInfo = hide;
        return this;
    }

    public DJXWidgetDrawParams hideDramaEnter(boolean hide) {
        hideDramaEnter = hide;
        return this;
    }

    public DJXWidgetDrawParams dramaFree(int free) {
        dramaFree = free;
        return this;
    }

    public DJXWidgetDrawParams topDramaId(long id) {
        topDramaId = id;
        return this;
    }

    public DJXWidgetDrawParams listener(IDJXDrawListener listener) {
        this.listener = listener;
        return this;
    }

    public DJXWidgetDrawParams detailConfig(DJXDramaDetailConfig config) {
        detailConfig = config;
        return this;
    }
}
