// Stand-in for the Baidu mobads permission switches (com.baidu.mobads.sdk.api.MobadsPermissionSettings).
package com.baidu.mobads.sdk.api;

public class MobadsPermissionSettings {
    /**
     * Nothing here reads these flags; the mobads SDK obeys them.
     */
    private static boolean readDeviceId;
    private static boolean location;
    private static boolean storage;

    public static void setPermissionReadDeviceID(boolean allowed) {
        readDeviceId = allowed;
    }

    public static void setPermissionLocation(boolean allowed) {
        location = allowed;
    }

    public static void setPermissionStorage(boolean allowed) {
        storage = allowed;
    }
}
