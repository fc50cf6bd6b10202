// Stand-in for the Shiply install step, the last link of the handler chain: hands a full package
// whose MD5 matches to the system installer.
package com.tencent.upgrade.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.tencent.upgrade.util.LogUtil;
import com.tencent.upgrade.util.Md5Utils;

import java.io.File;

public class ApkInstallHandler extends AbsApkInfoHandler {
    private static final String TAG = "ApkInstallHandler";

    @Override
    public void process(ProcessContext processContext) {
        String path = processContext.getFullApkPath();
        if (!TextUtils.isEmpty(path) && Md5Utils.checkFileMd5(path, processContext.getApkBasicInfo().getApkMd5())) {
            updateStatus(processContext, HandleStatus.INSTALL_APK, null);
            Context context = UpgradeManager.getInstance().getContext();
            try {
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
                context.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
            } catch (RuntimeException e) {
                LogUtil.e(TAG, "cannot start the installer for " + path + ": " + e);
            }
        } else {
            LogUtil.e(TAG, "no verified full package to install");
        }
        notifyNextHandlerToProcess(processContext);
    }
}
