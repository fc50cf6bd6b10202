/*
 * Uses the installed APK itself as the base package, so there is nothing to generate and
 * generateBasePkgFile always reports (true, 0). The path is the installed APK's path, and the MD5
 * comes from AppInfoUtil using the current version code, build number and version name.
 */
package com.tencent.shiply.processor;

import android.util.Pair;

import com.tencent.upgrade.core.IBasePkgFile;
import com.tencent.upgrade.core.UpgradeManager;
import com.tencent.upgrade.util.AppInfoUtil;

public class OriginBasePkgFile implements IBasePkgFile {
    @Override
    public Pair<Boolean, Integer> generateBasePkgFile() {
        return new Pair<>(true, 0);
    }

    @Override
    public DiffType getDiffType() {
        return DiffType.DIFF_FROM_ORIGIN;
    }

    @Override
    public String getFileMd5() {
        String md5 = AppInfoUtil.getCurrentApkMd5(
                UpgradeManager.getInstance().getContext(),
                UpgradeManager.getInstance().getCurrentVersionCode(),
                UpgradeManager.getInstance().getCurrentBuildNo(),
                AppInfoUtil.getCurrentVersionName()
        );
        return md5;
    }

    @Override
    public String getFilePath() {
        return AppInfoUtil.getCurrentApkFilePath();
    }
}
