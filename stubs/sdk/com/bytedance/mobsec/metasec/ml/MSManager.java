// Stand-in for the ByteDance mobile security SDK's manager (com.bytedance.mobsec.metasec.ml.MSManager): plain,
// an event reported to it goes to the log.
package com.bytedance.mobsec.metasec.ml;

import android.util.Log;

public class MSManager {
    private final String appId;

    MSManager(String appId) {
        this.appId = appId;
    }

    public void report(String eventBody) {
        Log.d("MSManager", appId + ": " + eventBody);
    }
}
