// Stand-in for the Shiply upgrade package description (com.tencent.upgrade.bean.ApkBasicInfo).
package com.tencent.upgrade.bean;

public class ApkBasicInfo {
    private final String versionName;
    private final long versionCode;
    private final String downloadUrl;
    private final String apkMd5;
    private final long apkSize;
    private final DiffPkgInfo diffPkg;

    public ApkBasicInfo(String versionName, long versionCode, String downloadUrl, String apkMd5, long apkSize, DiffPkgInfo diffPkg) {
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.downloadUrl = downloadUrl;
        this.apkMd5 = apkMd5;
        this.apkSize = apkSize;
        this.diffPkg = diffPkg;
    }

    public String getVersionName() {
        return versionName;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getApkMd5() {
        return apkMd5;
    }

    public long getApkSize() {
        return apkSize;
    }

    public DiffPkgInfo getDiffPkg() {
        return diffPkg;
    }
}
