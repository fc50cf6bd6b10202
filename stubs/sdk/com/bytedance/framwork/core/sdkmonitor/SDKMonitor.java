// Stand-in for the ByteDance SDK monitor (com.bytedance.framwork.core.sdkmonitor.SDKMonitor): plain, events go to the log.
package com.bytedance.framwork.core.sdkmonitor;

import android.util.Log;

import org.json.JSONObject;

public class SDKMonitor {
    public interface IGetExtendParams {
    }

    private final String aid;

    SDKMonitor(String aid) {
        this.aid = aid;
    }

    public void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extra) {
        Log.d("SDKMonitor", aid + " " + serviceName + " " + category + " " + metric + " " + extra);
    }
}
