// Stand-in for the ByteDance AppLog configuration (com.bytedance.applog.InitConfig).
package com.bytedance.applog;

public class InitConfig {
    private final String appId;
    private final String channel;
    private boolean logEnable;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public boolean isLogEnable() {
        return logEnable;
    }

    /**
     * Dropped here, like the auto-track and play flags; real InitConfig keeps them.
     */
    public void setImeiEnable(boolean enable) {
    }

    public void setAutoTrackEnabled(boolean enable) {
    }

    public void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    public void setEnablePlay(boolean enable) {
    }
}
