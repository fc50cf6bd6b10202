// Stand-in for the Umeng push Xiaomi channel registrar (org.android.agoo.xiaomi.MiPushRegistar).
package org.android.agoo.xiaomi;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public class MiPushRegistar {
    public static void register(Context context, String appId, String appKey, boolean checkDevice) {
        if (checkDevice && !"xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            Log.i("MiPushRegistar", "not a Xiaomi device, channel not registered");
            return;
        }
        // Logs only; the real registrar registers the push channel.
        Log.i("MiPushRegistar", "Xiaomi channel registered for app " + appId);
    }
}
