// Stand-in for ByteDance ad conversion tracking (com.bytedance.ads.convert.BDConvert): plain.
package com.bytedance.ads.convert;

import android.content.Context;

import com.bytedance.applog.IAppLogInstance;

public final class BDConvert {
    private static final BDConvert INSTANCE = new BDConvert();
    private IAppLogInstance appLog;

    public static BDConvert getInstance() {
        return INSTANCE;
    }

    public void init(Context context, IAppLogInstance appLogInstance) {
        // Only keeps the instance; no conversion events are sent.
        appLog = appLogInstance;
    }
}
