// Stand-in for the Shiply stage reports (com.tencent.upgrade.core.ReportManager): plain, through ReportHelper.
package com.tencent.upgrade.core;

import com.tencent.upgrade.report.ReportHelper;

import java.util.Collections;

public final class ReportManager {
    private static void report(String event, boolean success) {
        ReportHelper.report(Collections.singletonMap(event, success ? "1" : "0"));
    }

    public static void reportDownload(boolean success) {
        report("download_full", success);
    }

    public static void reportDownloadDiffPkg(boolean success) {
        report("download_diff", success);
    }

    public static void reportMergeDiffPkg(boolean success) {
        report("merge_diff", success);
    }
}
