// Stand-in for Umeng U-Link (com.umeng.umlink.MobclickLink): parses deep links and, once per install,
// the install link found on the clipboard (where the share landing page leaves it).
package com.umeng.umlink;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class MobclickLink {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static HashMap<String, String> query(Uri uri) {
        HashMap<String, String> params = new HashMap<>();
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                String value = uri.getQueryParameter(name);
                params.put(name, value == null ? "" : value);
            }
        }
        return params;
    }

    public static void handleUMLinkURI(Context context, final Uri uri, final UMLinkListener listener) {
        if (listener == null) return;
        MAIN.post(() -> {
            if (uri == null || !uri.isHierarchical()) {
                listener.onError("no link in the uri: " + uri);
                return;
            }
            listener.onLink(uri.getPath() == null ? "" : uri.getPath(), query(uri));
        });
    }

    public static void getInstallParams(final Context context, final boolean isClearDatas, final UMLinkListener listener) {
        if (listener == null) return;
        MAIN.post(() -> {
            SharedPreferences preferences = context.getSharedPreferences("umlink_stand_in", Context.MODE_PRIVATE);
            Uri uri = Uri.EMPTY;
            if (!preferences.getBoolean("install_reported", false)) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = clipboard == null ? null : clipboard.getPrimaryClip();
                CharSequence text = clip == null || clip.getItemCount() == 0 ? null : clip.getItemAt(0).getText();
                Uri link = text == null ? null : Uri.parse(text.toString().trim());
                if (link != null && link.isHierarchical() && link.getScheme() != null && link.getQuery() != null) {
                    uri = link;
                    if (isClearDatas) clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
                }
                preferences.edit().putBoolean("install_reported", true).apply();
            }
            listener.onInstall(query(uri), uri);
        });
    }
}
