// Stand-in for the Shiply event report (com.tencent.upgrade.report.ReportHelper): plain, logged only.
package com.tencent.upgrade.report;

import com.tencent.upgrade.util.LogUtil;

import java.util.Map;

public final class ReportHelper {
    public static void report(Map<String, String> params) {
        LogUtil.i("ReportHelper", "upgrade report " + params);
    }
}
