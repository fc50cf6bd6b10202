// Stand-in for the Shiply binary patcher (com.tencent.rdelivery.reshub.util.PatchUtil). This stand-in
// applies no binary diffs: it reports failure, so the handler chain goes on to the full package.
package com.tencent.rdelivery.reshub.util;

import com.tencent.upgrade.util.LogUtil;

public final class PatchUtil {
    public static boolean tryPatch(String basePath, String targetPath, String patchPath) {
        LogUtil.e("PatchUtil", "binary diff not supported by this stand-in: " + patchPath);
        return false;
    }
}
