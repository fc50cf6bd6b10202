// Stand-in for the short-drama SDK's shared player callbacks (base of IDJXDramaListener and IDJXDrawListener).
package com.bytedance.sdk.djx.interfaces.listener;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

public abstract class DJXPlayerListener {
    public void onDJXSeekTo(int position, long time) {
    }

    public void onDJXPageChange(int position, Map<String, Object> map) {
    }

    public void onDJXVideoPlay(Map<String, Object> map) {
    }

    public void onDJXVideoPause(Map<String, Object> map) {
    }

    public void onDJXVideoContinue(Map<String, Object> map) {
    }

    public void onDJXVideoCompletion(Map<String, Object> map) {
    }

    public void onDJXVideoOver(Map<String, Object> map) {
    }

    public void onDJXClose() {
    }

    public void onDJXRequestStart(Map<String, Object> map) {
    }

    public void onDJXRequestFail(int code, String msg, Map<String, Object> map) {
    }

    public void onDJXRequestSuccess(List<Map<String, Object>> list) {
    }

    public void onDurationChange(long current) {
    }

    public View createCustomView(ViewGroup container, Map<String, Object> map) {
        return null;
    }
}
