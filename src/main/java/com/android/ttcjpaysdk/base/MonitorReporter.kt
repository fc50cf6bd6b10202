/*
 * Sets up SDK monitoring once, when the object is first used, and then forwards monitor events to
 * it. Both the setup and every report swallow failures through runCatching.
 */
package com.android.ttcjpaysdk.base

import com.bytedance.framwork.core.sdkmonitor.SDKMonitor
import com.bytedance.framwork.core.sdkmonitor.SDKMonitorUtils
import com.bytedance.sdk.empay.proguard.result.DisplayUtils
import org.json.JSONObject

object MonitorReporter {

    /**
     * 仅在宿主 Context 可用时初始化 SDK 监控
     */
    init {
        runCatching {
            // With no host application context, the URL setup and initMonitor are skipped
            // entirely.
            HostInfo.applicationContext?.let {
                SDKMonitorUtils.setConfigUrl("YOUR_MONITOR_AID", listOf("https://monitor.example/monitor/appmonitor/v2/settings"))
                SDKMonitorUtils.setDefaultReportUrl("YOUR_MONITOR_AID", listOf("https://monitor.example/monitor/collect/"))
                val initConfig = JSONObject().apply {
                    put("device_id", HostInfo.deviceId)
                    put("host_aid", HostInfo.aid)
                    // A missing channel is sent as unknown rather than null.
                    put("channel", HostInfo.channel ?: "unknown")
                    put("sdk_version", DisplayUtils.getSdkVersion())
                    put("app_version", DisplayUtils.getAppVersion(HostInfo.applicationContext))
                    put("update_version_code", HostInfo.updateVersionCode)
                }
                SDKMonitorUtils.initMonitor(it, "YOUR_MONITOR_AID", initConfig, object: SDKMonitor.IGetExtendParams{})
            }
        }
    }

    @JvmStatic
    fun reportEvent(serviceName: String, category: JSONObject?, metric: JSONObject?, extra: JSONObject?) {
        runCatching {
            // The instance is looked up by the same id that was passed to initMonitor, so the two
            // must change together.
            SDKMonitorUtils.getInstance("YOUR_MONITOR_AID").monitorEvent(serviceName, category, metric, extra)
        }
    }
}
