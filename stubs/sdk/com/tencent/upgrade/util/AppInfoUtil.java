// Stand-in for the Shiply installed-app helper (com.tencent.upgrade.util.AppInfoUtil).
package com.tencent.upgrade.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.upgrade.core.IBasePkgFile;
import com.tencent.upgrade.core.UpgradeManager;

import java.io.File;

public final class AppInfoUtil {
    public static String getCurrentApkFilePath() {
        return UpgradeManager.getInstance().getContext().getApplicationInfo().sourceDir;
    }

    public static String getCurrentVersionName() {
        Context context = UpgradeManager.getInstance().getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getCurrentApkMd5(Context context, long versionCode, int buildNo, String versionName) {
        return Md5Utils.getFileMd5(getCurrentApkFilePath());
    }

    public static String getBasePkgFilePath(Context context, long versionCode, int buildNo, String versionName, IBasePkgFile.DiffType diffType) {
        return new File(StringUtil.upgradeDir(), "base_" + versionCode + "_" + buildNo + "_" + versionName + "_" + diffType + ".apk").getPath();
    }

    public static String getBasePkgFileMd5(Context context, long versionCode, int buildNo, String versionName, String path) {
        return Md5Utils.getFileMd5(path);
    }
}
