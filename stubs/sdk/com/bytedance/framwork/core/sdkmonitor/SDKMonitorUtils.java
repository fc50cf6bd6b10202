// Stand-in for the ByteDance SDK monitor setup (com.bytedance.framwork.core.sdkmonitor.SDKMonitorUtils): plain,
// nothing is sent anywhere.
package com.bytedance.framwork.core.sdkmonitor;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SDKMonitorUtils {
    private static final Map<String, SDKMonitor> MONITORS = new HashMap<>();

    public static void setConfigUrl(String aid, List<String> urls) {
    }

    public static void setDefaultReportUrl(String aid, List<String> urls) {
    }

    /**
     * Config and params are dropped, unlike the real SDK; only a logging monitor is cached.
     */
    public static void initMonitor(Context context, String aid, JSONObject config, SDKMonitor.IGetExtendParams params) {
        getInstance(aid);
    }

    public static synchronized SDKMonitor getInstance(String aid) {
        SDKMonitor monitor = MONITORS.get(aid);
        if (monitor == null) {
            monitor = new SDKMonitor(aid);
            MONITORS.put(aid, monitor);
        }
        return monitor;
    }
}
