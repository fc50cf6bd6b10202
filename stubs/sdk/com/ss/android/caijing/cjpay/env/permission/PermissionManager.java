// Stand-in for the CJPay SDK's permission helper (com.ss.android.caijing.cjpay.env.permission.PermissionManager):
// asks the system for runtime permissions and answers the caller with the result.
package com.ss.android.caijing.cjpay.env.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionManager {
    private static final PermissionManager INSTANCE = new PermissionManager();

    public abstract static class PermissionCallback {
        public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    public static PermissionManager getInstance() {
        return INSTANCE;
    }

    public static boolean hasPermission(Context context, String permission) {
        return context != null && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks the system for the permissions not yet held and answers with what is held now. */
    public void requestPermissions(Activity activity, int requestCode, String[] permissions, String[] reasons, PermissionCallback callback) {
        int[] results = new int[permissions.length];
        boolean missing = false;
        for (int i = 0; i < permissions.length; i++) {
            results[i] = hasPermission(activity, permissions[i]) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            missing |= results[i] != PackageManager.PERMISSION_GRANTED;
        }
        if (missing) {
            activity.requestPermissions(permissions, requestCode);
        }
        callback.onRequestPermissionsResult(requestCode, permissions, results);
    }
}
