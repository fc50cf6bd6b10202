/*
 * Runs the diff-update step of the upgrade handler chain. If a merged APK with the expected full
 * MD5 already exists, it is reused. Otherwise, when a diff package with a download URL is present,
 * the handler prepares a base package file, defaulting to OriginBasePkgFile, and compares that
 * file's MD5 with the diff's expected base MD5. On a match it downloads the diff. The patch step
 * then runs on a ThreadManager task and merges the base and the diff into the merged APK path.
 * Each outcome reports its stage through updateStatus and ends by calling
 * notifyNextHandlerToProcess, setting the full APK path only on success.
 */
package com.tencent.shiply.processor;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.tencent.rdelivery.reshub.util.PatchUtil;
import com.tencent.upgrade.bean.ApkBasicInfo;
import com.tencent.upgrade.bean.DiffPkgInfo;
import com.tencent.upgrade.callback.DownloadListener;
import com.tencent.upgrade.core.AbsApkInfoHandler;
import com.tencent.upgrade.core.IBasePkgFile;
import com.tencent.upgrade.core.ReportManager;
import com.tencent.upgrade.core.UpgradeManager;
import com.tencent.upgrade.download.DefaultDownLoader;
import com.tencent.upgrade.download.IDownloader;
import com.tencent.upgrade.thread.ThreadManager;
import com.tencent.upgrade.util.FileUtils;
import com.tencent.upgrade.util.LogUtil;
import com.tencent.upgrade.util.Md5Utils;
import com.tencent.upgrade.util.StringUtil;

import java.io.IOException;

/**
 * 接收到apkInfo后，后续按顺序会执行下面的逻辑
 * 1，判断当前运行中的app的md5和服务端检测到的已知的基线包的md5是否一致。
 * 2，一致的话，就可以下载diff包。
 * 3，成功下载diff包后，把diff包和本地已有的基线包合成最新的全量包。
 */
public class DiffPkgHandler extends AbsApkInfoHandler {

    private static final String logTag = "DiffPkgHandler";

    private void downloadDiffPkg(final ProcessContext processContext) {
        updateStatus(processContext, HandleStatus.DOWNLOAD_DIFF_FILE_START, null);
        IDownloader originDownLoader = UpgradeManager.getInstance().getDownloader();
        // When the context asks for the default downloader, a fresh DefaultDownLoader is used.
        // Otherwise the downloader configured on UpgradeManager is used.
        IDownloader downloader = processContext.isUserDefaultDownloader() ? new DefaultDownLoader() : originDownLoader;

        DownloadListener diffPkgDownloadListener = new DownloadListener() {
            @Override
            public void onDownloadFinish(String filePath) {
                LogUtil.e(logTag, "onDownloadFinish " + filePath + ",threadID = " +
                        Thread.currentThread().getId());
                ReportManager.reportDownloadDiffPkg(true);
                updateStatus(processContext, HandleStatus.DOWNLOAD_DIFF_FILE_END, new StatusInfo(true, 0));
                // Patching is handed to a ThreadManager task, so the merge does not run on the
                // downloader's callback thread.
                ThreadManager.getInstance().executeTask(new Runnable() {
                    @Override
                    public void run() {
                        DiffPkgHandler.this.applyPatch(processContext, filePath);
                    }
                });
            }

            @Override
            public void onFail(Exception e) {
                LogUtil.e(logTag, "downloadDiffPkg onFail " + Log.getStackTraceString(e));
                ReportManager.reportDownloadDiffPkg(false);
                // Error code 7 marks a failed diff download. The chain then moves on without a
                // full APK path being set.
                StatusInfo statusInfo = new StatusInfo(false, 7);
                statusInfo.errString = e.getMessage();
                updateStatus(processContext, HandleStatus.DOWNLOAD_DIFF_FILE_END, statusInfo);
                notifyNextHandlerToProcess(processContext);
            }

            @Override
            public void onProcessUpdate(float percent) {
                updateStatus(processContext, HandleStatus.DOWNLOAD_DIFF_FILE_IN_PROGRESS, new StatusInfo(percent));
                Log.d(logTag, "onProcessUpdate process" + percent);
            }
        };

        ApkBasicInfo apkInfo = processContext.getApkBasicInfo();

        // The diff is saved to the path StringUtil derives for this apkInfo. applyPatch later
        // re-checks that file against the same diff MD5.
        downloader.download(
                apkInfo.getDiffPkg().getDownloadUrl(),
                apkInfo.getDiffPkg().getSize(),
                StringUtil.getPatchFilePath(apkInfo),
                apkInfo.getDiffPkg().getMd5(),
                diffPkgDownloadListener
        );
    }

    @Override
    public void process(ProcessContext processContext) {
        // When reuse succeeds, tryReuseMergedApk has already notified the next handler, so
        // returning here keeps the chain from being advanced twice.
        if (tryReuseMergedApk(processContext)) return;
        ApkBasicInfo apkInfo = processContext.getApkBasicInfo();
        DiffPkgInfo diffPkgInfo = apkInfo.getDiffPkg();
        // A missing diff, or one without a download URL, skips straight to the next handler.
        if (diffPkgInfo != null && !TextUtils.isEmpty(diffPkgInfo.getDownloadUrl())) {
            String currentVersionMd5 = null;
            boolean baseFileAvailable = false;
            updateStatus(processContext, HandleStatus.PREPARE_BASE_FILE_START, null);
            IBasePkgFile basePkgFile = processContext.getBasePkgFile();
            // The installed APK is the default base. It is stored on the context so that
            // applyPatch reads its path and diff type from the same object.
            if (basePkgFile == null) {
                basePkgFile = new OriginBasePkgFile();
                processContext.setBasePkgFile(basePkgFile);
            }
            Pair<Boolean, Integer> generateFileResult = basePkgFile.generateBasePkgFile();
            // The MD5 is read only if the base file was produced. Otherwise it stays null and the
            // comparison below fails.
            baseFileAvailable = generateFileResult.first;
            if (baseFileAvailable) {
                currentVersionMd5 = basePkgFile.getFileMd5();
            }
            //检测是否满足合包的条件
            if (!TextUtils.isEmpty(currentVersionMd5) && currentVersionMd5.equals(diffPkgInfo.getBaseMd5())) {
                updateStatus(processContext, HandleStatus.PREPARE_BASE_FILE_END, new StatusInfo(true, 0));
                downloadDiffPkg(processContext);
            } else {
                // Code 8 is used when the base file exists but its MD5 is empty or differs from
                // the server's. Otherwise the generator's own code is passed on. For example, a
                // ZipDataBasePkgFile that hit an IOException returns (false, 6), so the status
                // carries 6.
                int errCode = baseFileAvailable ? 8 : generateFileResult.second;
                updateStatus(processContext, HandleStatus.PREPARE_BASE_FILE_END, new StatusInfo(false, errCode));
                LogUtil.e(logTag, "process error for baseMd5 not equal" + ",local = " + currentVersionMd5
                        + ", server = " + diffPkgInfo.getBaseMd5());
                notifyNextHandlerToProcess(processContext);
            }
        } else {
            LogUtil.d(logTag, "downloadDiffPkg empty diffPkgInfo");
            notifyNextHandlerToProcess(processContext);
        }
    }

    // 检测是否存在合并过的完整包，如果有则直接使用不用去生成
    private boolean tryReuseMergedApk(ProcessContext processContext) {
        // A merged file is reused only if its MD5 matches the full APK's expected MD5. A
        // non-matching leftover is deleted, so the next patch writes a fresh file.
        String mergedApkPath = StringUtil.getMergedApkPath(processContext.getApkBasicInfo());
        if (!TextUtils.isEmpty(mergedApkPath) && Md5Utils.checkFileMd5(mergedApkPath,
                processContext.getApkBasicInfo().getApkMd5())) {
            LogUtil.d(logTag, "process mergedApkPath file already exist");
            HandleResultListener resultListener = processContext.getHandleResultListener();
            processContext.setFullApkPath(mergedApkPath);
            if (resultListener != null) {
                resultListener.onGetFullApkPath(processContext.getApkBasicInfo(), mergedApkPath);
            }
            notifyNextHandlerToProcess(processContext);
            return true;
        } else {
            LogUtil.d(logTag, "process mergedApkPath file not exist");
            if (!TextUtils.isEmpty(mergedApkPath)) {
                FileUtils.deleteFileIfExit(mergedApkPath);
            }
        }
        return false;
    }

    /**
     * Runs the patch step directly on an existing patch file, skipping the download and the
     * base-MD5 check. The context must already hold a base package file, because applyPatch reads
     * its path without a null check.
     */
    public static void runPatch(DiffPkgHandler handler, ProcessContext processContext, String patchFilePath) {
        handler.applyPatch(processContext, patchFilePath);
    }

    private void applyPatch(ProcessContext processContext, String patchFilePath) {
        updateStatus(processContext, HandleStatus.PATCH_START, null);
        // The patch file is re-verified before merging. A mismatch reports code 9, deletes the
        // file and ends the step.
        if (!Md5Utils.checkFileMd5(patchFilePath, processContext.getApkBasicInfo().getDiffPkg().getMd5())) {
            LogUtil.e(logTag, "patchPkg patchFile md5 error");
            updateStatus(processContext, HandleStatus.PATCH_END, new StatusInfo(false, 9));
            FileUtils.deleteFileIfExit(patchFilePath);
            notifyNextHandlerToProcess(processContext);
            return;
        }
        IBasePkgFile basePkgFile = processContext.getBasePkgFile();
        String localFilePath = basePkgFile.getFilePath();
        String targetFilePath = StringUtil.getMergedApkPath(processContext.getApkBasicInfo());
        try {
            // A failure to create the target file is only logged. tryPatch is still attempted and
            // reports its own result.
            FileUtils.createFile(targetFilePath);
        } catch (IOException e) {
            LogUtil.e(logTag, "patchPkg create targetFile error, " + Log.getStackTraceString(e));
        }
        boolean patchResult = PatchUtil.tryPatch(localFilePath, targetFilePath, patchFilePath);
        LogUtil.i(logTag, "patchPkg" + ",localFilePath = " + localFilePath + ",patchFilePath = " + patchFilePath
                + ",targetFilePath = " + targetFilePath + ",patchResult = " + patchResult + ",threadID = "
                + Thread.currentThread().getId());
        int errorCode = 0;
        if (patchResult) {
            processContext.setFullApkPath(targetFilePath);
        } else {
            // Code 10 marks a failed merge. The full APK path is set only when the merge succeeds.
            errorCode = 10;
        }
        updateStatus(processContext, HandleStatus.PATCH_END, new StatusInfo(patchResult, errorCode));
        ReportManager.reportMergeDiffPkg(patchResult);
        // The patch file is removed whatever the result. The base file is deleted only when it is
        // a generated copy, because under DIFF_FROM_ORIGIN it is the installed APK itself.
        FileUtils.deleteFileIfExit(patchFilePath);
        if (basePkgFile.getDiffType() != IBasePkgFile.DiffType.DIFF_FROM_ORIGIN) {
            FileUtils.deleteFileIfExit(localFilePath);
        }
        notifyNextHandlerToProcess(processContext);
    }
}
