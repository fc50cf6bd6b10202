// Stand-in for the MSA identifier SDK (com.bun.miitmdid.core.MdidSdkHelper): a plain id provider. The
// OAID is a random UUID kept per install; VAID and AAID are derived from it (AAID with the package).
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class MdidSdkHelper {
    public static final int INIT_INFO_RESULT_OK = 1008610;
    public static final int INIT_ERROR_LOAD_CONFIGFILE = 1008612;

    public static int InitSdk(Context context, boolean isLogOn, final IIdentifierListener listener) {
        if (context == null || listener == null) return INIT_ERROR_LOAD_CONFIGFILE;
        SharedPreferences preferences = context.getSharedPreferences("msa_stand_in", Context.MODE_PRIVATE);
        String oaid = preferences.getString("oaid", null);
        if (oaid == null) {
            // A real OAID comes from the device's system service and is shared by apps; this one
            // is random and lasts only as long as the app's preferences.
            oaid = UUID.randomUUID().toString();
            preferences.edit().putString("oaid", oaid).apply();
        }
        final String deviceId = oaid;
        final String packageName = context.getPackageName();
        final IdSupplier supplier = new IdSupplier() {
            @Override
            public boolean isSupported() {
                return true;
            }

            @Override
            public String getOAID() {
                return deviceId;
            }

            @Override
            public String getVAID() {
                return UUID.nameUUIDFromBytes(("vaid:" + deviceId).getBytes(StandardCharsets.UTF_8)).toString();
            }

            @Override
            public String getAAID() {
                return UUID.nameUUIDFromBytes(("aaid:" + deviceId + packageName).getBytes(StandardCharsets.UTF_8)).toString();
            }
        };
        new Handler(Looper.getMainLooper()).post(() -> listener.onSupport(supplier));
        return INIT_INFO_RESULT_OK;
    }
}
