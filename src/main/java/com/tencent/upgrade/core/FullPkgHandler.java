/*
 * Produces a complete APK for the upgrade, trying cheaper sources first: a file already in the
 * context whose MD5 matches the expected APK, then a previously downloaded file at the standard
 * full-APK path, and only then a fresh download. Each route that succeeds tells the listener the
 * APK path and forwards the shared context to the next handler. The download route reports its
 * start, progress and end through updateStatus, so the full-download stage appears in the final
 * report.
 */
package com.tencent.upgrade.core;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.upgrade.bean.ApkBasicInfo;
import com.tencent.upgrade.callback.DownloadListener;
import com.tencent.upgrade.download.DefaultDownLoader;
import com.tencent.upgrade.download.IDownloader;
import com.tencent.upgrade.util.FileUtils;
import com.tencent.upgrade.util.LogUtil;
import com.tencent.upgrade.util.Md5Utils;
import com.tencent.upgrade.util.StringUtil;

public class FullPkgHandler extends AbsApkInfoHandler {
    private static final String TAG2 = "FullPkgHandler";

    /**
     * The path is derived from the APK info, the same target used by downloadFullApk, so an
     * earlier completed download is reused when its MD5 still matches; on a match the context path
     * is set before forwarding so later handlers can read it.
     */
    private boolean tryUseExistingFullApk(ProcessContext processContext) {
        String fullApkPath = StringUtil.getFullApkPath(processContext.getApkBasicInfo());
        if (Md5Utils.checkFileMd5(fullApkPath, processContext.getApkBasicInfo().getApkMd5())) {
            LogUtil.i(TAG2, "process fullApkDownloadPath file already exist");
            HandleResultListener listener = processContext.getHandleResultListener();
            processContext.setFullApkPath(fullApkPath);
            if (listener != null) {
                listener.onGetFullApkPath(processContext.getApkBasicInfo(), fullApkPath);
            }
            notifyNextHandlerToProcess(processContext);
            return true;
        } else {
            LogUtil.d(TAG2, "process fullApkDownloadPath file not exist");
        }
        return false;
    }

    /**
     * Checks whatever path an earlier stage stored in the context; the path is already in the
     * context, so only the listener is told before forwarding.
     */
    private boolean tryUseMergedFile(ProcessContext processContext) {
        String basePkgPath = processContext.getFullApkPath();
        if (!TextUtils.isEmpty(basePkgPath) && Md5Utils.checkFileMd5(basePkgPath, processContext.getApkBasicInfo().getApkMd5())) {
            LogUtil.d(TAG2, "process merged file already exist");
            HandleResultListener listener = processContext.getHandleResultListener();
            if (listener != null) {
                listener.onGetFullApkPath(processContext.getApkBasicInfo(), basePkgPath);
            }
            notifyNextHandlerToProcess(processContext);
            return true;
        } else {
            LogUtil.d(TAG2, "process merged file not exist");
            // A file at that path that fails the MD5 check is deleted so it is not mistaken for a
            // valid APK later.
            if (!TextUtils.isEmpty(basePkgPath)) {
                FileUtils.deleteFileIfExit(basePkgPath);
            }
        }
        return false;
    }

    /**
     * Records DOWNLOAD_FULL_FILE_START with null info, which is allowed because that case reads no
     * StatusInfo fields.
     */
    private void downloadFullApk(final ProcessContext processContext) {
        updateStatus(processContext, HandleStatus.DOWNLOAD_FULL_FILE_START, null);
        IDownloader iDownloader = UpgradeManager.getInstance().getDownloader();
        // The context flag overrides the manager's downloader for this run only.
        if (processContext.isUserDefaultDownloader()) {
            iDownloader = new DefaultDownLoader();
        }

        LogUtil.d(TAG2, "downloadFullApk");
        DownloadListener downloadListener = new DownloadListener() {
            @Override
            public void onDownloadFinish(String filepath) {
                LogUtil.d(TAG2, "onDownloadFinish " + filepath);
                ReportManager.reportDownload(true);
                // The path is set before the END status and the forward, so the next handler and
                // the report both see the finished download.
                processContext.setFullApkPath(filepath);
                updateStatus(processContext, HandleStatus.DOWNLOAD_FULL_FILE_END, new StatusInfo(true, 0));
                HandleResultListener listener = processContext.getHandleResultListener();
                if (listener != null) {
                    listener.onGetFullApkPath(processContext.getApkBasicInfo(), filepath);
                }
                notifyNextHandlerToProcess(processContext);
            }

            @Override
            public void onFail(Exception e) {
                LogUtil.e(TAG2, "downloadFullApk onFail " + Log.getStackTraceString(e));
                HandleResultListener listener = processContext.getHandleResultListener();
                if (listener != null) {
                    listener.onGetFullApkPathFailed();
                }
                ReportManager.reportDownload(false);
                // Failure carries ERR_DOWNLOAD_FULL_FILE (11) with the exception message, so the
                // report records 11 as this stage's result.
                StatusInfo statusInfo = new StatusInfo(false, ERR_DOWNLOAD_FULL_FILE);
                statusInfo.errString = e.getMessage();
                updateStatus(processContext, HandleStatus.DOWNLOAD_FULL_FILE_END, statusInfo);

                // The chain continues even after a failed download, so the next handler still runs
                // or, at the tail, the report is sent.
                notifyNextHandlerToProcess(processContext);
            }

            @Override
            public void onProcessUpdate(float percent) {
                // Each progress tick overwrites the IN_PROGRESS time in the Reporter and forwards
                // the percent to the listener.
                updateStatus(processContext, HandleStatus.DOWNLOAD_FULL_FILE_IN_PROGRESS, new StatusInfo(percent));
                Log.e(TAG2, "process" + percent);
            }
        };
        ApkBasicInfo apkBasicInfo = processContext.getApkBasicInfo();
        // Downloads to the same path tryUseExistingFullApk checks, passing the expected size and
        // MD5 along with the URL.
        iDownloader.download(apkBasicInfo.getDownloadUrl(), apkBasicInfo.getApkSize(),
                StringUtil.getFullApkPath(apkBasicInfo), apkBasicInfo.getApkMd5(), downloadListener);
    }

    @Override
    public void process(final ProcessContext processContext) {
        // The context's existing path is tried before the standard download path, and a network
        // download happens only when neither file matches the expected MD5.
        if (tryUseMergedFile(processContext)) {
            return;
        }
        if (tryUseExistingFullApk(processContext)) {
            return;
        }

        downloadFullApk(processContext);
    }
}
