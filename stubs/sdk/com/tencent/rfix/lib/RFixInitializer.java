// Stand-in for the Tencent RFix patch service (com.tencent.rfix.lib.RFixInitializer): plain. It reports
// a configuration with no patch for this app version, so nothing is downloaded or installed.
package com.tencent.rfix.lib;

import android.os.Handler;
import android.os.Looper;

import com.tencent.rfix.entry.DefaultRFixApplicationLike;
import com.tencent.rfix.lib.config.PatchConfig;
import com.tencent.rfix.loader.log.RFixLog;

public final class RFixInitializer {
    private static final String TAG = "RFixInitializer";

    public static void initialize(DefaultRFixApplicationLike applicationLike, RFixParams params, final RFixListener listener) {
        RFixLog.i(TAG, "initialize app " + params.getAppId() + " version " + params.getAppVersion()
                + " device " + params.getDeviceId() + " user " + params.getUserId());
        final PatchConfig config = new PatchConfig("", params.getAppVersion());
        new Handler(Looper.getMainLooper()).post(() -> {
            RFixLog.i(TAG, "no patch for this version");
            if (listener != null) listener.onConfig(true, 0, config);
        });
    }
}
