// Stand-in for ByteDance AppLog analytics (com.bytedance.applog.AppLog): keeps the config, sends nothing.
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class AppLog {
    private static InitConfig config;
    private static final IAppLogInstance INSTANCE = () -> config == null ? null : config.getAppId();

    private AppLog() {
    }

    public static void setEncryptAndCompress(boolean enable) {
    }

    /**
     * Context and activity go unused here; real AppLog starts from the context.
     */
    public static void init(Context context, InitConfig initConfig, Activity activity) {
        config = initConfig;
        if (initConfig.isLogEnable()) Log.i("AppLog", "initialised for app " + initConfig.getAppId() + " on channel " + initConfig.getChannel());
    }

    public static IAppLogInstance getInstance() {
        return INSTANCE;
    }
}
