// Stand-in for the Shiply path helper (com.tencent.upgrade.util.StringUtil): where the full, diff and
// merged packages of a version are kept (the app's cache folder).
package com.tencent.upgrade.util;

import android.content.Context;

import com.tencent.upgrade.bean.ApkBasicInfo;
import com.tencent.upgrade.core.UpgradeManager;

import java.io.File;

public final class StringUtil {
    static File upgradeDir() {
        Context context = UpgradeManager.getInstance().getContext();
        return new File(context.getCacheDir(), "upgrade");
    }

    public static String getFullApkPath(ApkBasicInfo info) {
        return new File(upgradeDir(), "full_" + info.getVersionCode() + "_" + info.getApkMd5() + ".apk").getPath();
    }

    public static String getPatchFilePath(ApkBasicInfo info) {
        return new File(upgradeDir(), "diff_" + info.getVersionCode() + "_" + info.getDiffPkg().getMd5() + ".patch").getPath();
    }

    public static String getMergedApkPath(ApkBasicInfo info) {
        return new File(upgradeDir(), "merged_" + info.getVersionCode() + "_" + info.getApkMd5() + ".apk").getPath();
    }
}
