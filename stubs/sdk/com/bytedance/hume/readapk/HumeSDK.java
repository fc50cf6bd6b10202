// Stand-in for the ByteDance Hume channel reader (com.bytedance.hume.readapk.HumeSDK): reads the
// channel written into the installed APK's zip comment ("channel=NAME"), empty when there is none.
package com.bytedance.hume.readapk;

import android.content.Context;

import java.io.IOException;
import java.util.zip.ZipFile;

public final class HumeSDK {
    public static String getChannel(Context context) {
        String apk = context.getApplicationInfo() == null ? null : context.getApplicationInfo().sourceDir;
        if (apk == null) return "";
        try (ZipFile zip = new ZipFile(apk)) {
            String comment = zip.getComment();
            return comment != null && comment.startsWith("channel=") ? comment.substring(8).trim() : "";
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * This stub returns a fixed string, not the real SDK version.
     */
    public static String getVersion() {
        return "stand-in";
    }
}
