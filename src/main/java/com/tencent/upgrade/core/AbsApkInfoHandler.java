/*
 * Coordinates an APK upgrade as a chain of handlers that pass one shared ProcessContext along,
 * each doing a stage (base file, diff download, patch, full download) and then handing off with
 * notifyNextHandlerToProcess. Every stage transition goes through updateStatus, which first stamps
 * the status time and any failure code into the context's Reporter and then forwards the matching
 * callback to the optional HandleResultListener. When a handler forwards and no next handler
 * exists, the context is marked finished and the Reporter turns the recorded START/END pairs into
 * one report of per-stage cost and result.
 */
package com.tencent.upgrade.core;

import android.os.SystemClock;

import com.tencent.upgrade.bean.ApkBasicInfo;
import com.tencent.upgrade.report.ReportHelper;
import com.tencent.upgrade.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Handlers are linked one way through nextHandler, so callers build the chain with setNextHandler
 * before calling process on the head.
 */
public abstract class AbsApkInfoHandler{
    /**
     * These codes are the errCode values handlers put into a failing StatusInfo; the Reporter
     * keeps them only for failures and reports 0 for a stage that has no stored code.
     */
    public static final int ERR_API_NOT_SUPPORT = 1;
    public static final int ERR_COPY_SRC_APK_FILE = 2;
    public static final int ERR_DELETE_CHANNEL_INI_FILE = 3;
    public static final int ERR_COPY_APK_ZIP_DATA = 4;
    public static final int ERR_FIND_APK_SIG_NO_SIG = 5;
    public static final int ERR_FIND_APK_SIG_IO_EXCEPTION = 6;
    public static final int ERR_DOWNLOAD_DIFF_FILE = 7;
    public static final int ERR_BASE_FILE_MD5_NOT_MATCH = 8;
    public static final int ERR_DIFF_FILE_MD5_NOT_MATCH = 9;
    public static final int ERR_DO_PATCH = 10;
    public static final int ERR_DOWNLOAD_FULL_FILE = 11;
    /**
     * Null means this handler is the tail, so forwarding from it ends the run.
     */
    private AbsApkInfoHandler nextHandler;

    private static final String TAG = "AbsApkInfoHandler";

    public AbsApkInfoHandler getNextHandler() {
        return nextHandler;
    }

    /**
     * Default does nothing and does not forward; an override that never calls
     * notifyNextHandlerToProcess stops the chain, so markFinish and the report never happen for
     * that run.
     */
    public void process(ProcessContext processContext) {
    }

    /**
     * Only the tail's forward reaches markFinish, so the report is sent when the last handler in
     * the chain hands off.
     */
    public void notifyNextHandlerToProcess(ProcessContext processContext) {
        if (nextHandler != null) {
            nextHandler.process(processContext);
        } else {
            processContext.markFinish();
        }
    }

    public void setNextHandler(AbsApkInfoHandler nextHandler) {
        this.nextHandler = nextHandler;
    }

    /**
     * The status is recorded before the listener check, so timings are reported even without a
     * listener; END and IN_PROGRESS statuses read fields of statusInfo and therefore need a
     * non-null one, while START statuses may pass null.
     */
    public void updateStatus(ProcessContext processContext, HandleStatus status, StatusInfo statusInfo) {
        LogUtil.d(TAG, "updateStatus " + status+",info = "+statusInfo);
        HandleResultListener listener = processContext.getHandleResultListener();
        processContext.recordStatus(status, statusInfo);
        if (listener == null) {
            return;
        }
        switch (status) {
            case PREPARE_BASE_FILE_START:
                listener.onPrepareBaseFileStart();
                break;
            case PREPARE_BASE_FILE_END:
                listener.onPrepareBaseFileEnd(statusInfo.isSuccess, statusInfo.errCode, statusInfo.errString);
                break;
            case DOWNLOAD_DIFF_FILE_START:
                listener.onDownloadDiffFileStart();
                break;
            case DOWNLOAD_DIFF_FILE_IN_PROGRESS:
                listener.onUpdateDiffFileDownloadPercent(statusInfo.percent);
                break;
            case DOWNLOAD_DIFF_FILE_END:
                listener.onDownloadDiffFileEnd(statusInfo.isSuccess, statusInfo.errCode, statusInfo.errString);
                break;
            case PATCH_START:
                listener.onPatchStart();
                break;
            case PATCH_END:
                listener.onPatchEnd(statusInfo.isSuccess, statusInfo.errCode, statusInfo.errString);
                break;
            case DOWNLOAD_FULL_FILE_START:
                listener.onDownloadFullFileStart();
                break;
            case DOWNLOAD_FULL_FILE_IN_PROGRESS:
                listener.onUpdateFullFileDownloadPercent(statusInfo.percent);
                break;
            case DOWNLOAD_FULL_FILE_END:
                listener.onDownloadFullFileEnd(statusInfo.isSuccess, statusInfo.errCode, statusInfo.errString);
                break;
            // INSTALL_APK has no listener callback; it is only recorded so the report can carry
            // the install flag.
            case INSTALL_APK:
                break;
            default:
                break;
        }
    }

    /**
     * Carries the shared state of one run through every handler; each context builds its own
     * Reporter, so timings from separate runs are never mixed.
     */
    public static class ProcessContext {
        private ApkBasicInfo apkBasicInfo;
        /**
         * When true, FullPkgHandler downloads with a new DefaultDownLoader instead of the
         * downloader held by UpgradeManager.
         */
        private boolean userDefaultDownloader;
        private IBasePkgFile basePkgFile;
        private HandleResultListener handleResultListener;
        private Reporter reporter = new Reporter();
        /**
         * Stays null until a handler sets it; FullPkgHandler treats a non-empty value as a
         * candidate finished APK and checks its MD5.
         */
        private String fullApkPath;

        public ProcessContext(ApkBasicInfo apkBasicInfo, boolean userDefaultDownloader, HandleResultListener handleResultListener, IBasePkgFile basePkgFile) {
            this.apkBasicInfo = apkBasicInfo;
            this.userDefaultDownloader = userDefaultDownloader;
            this.handleResultListener = handleResultListener;
            this.basePkgFile = basePkgFile;
        }

        public ApkBasicInfo getApkBasicInfo() {
            return apkBasicInfo;
        }

        public IBasePkgFile getBasePkgFile() {
            return basePkgFile;
        }

        public String getFullApkPath() {
            return fullApkPath;
        }

        public HandleResultListener getHandleResultListener() {
            return handleResultListener;
        }

        public boolean isUserDefaultDownloader() {
            return userDefaultDownloader;
        }

        /**
         * Finishing only sends the report; it does not clear the recorded statuses.
         */
        public void markFinish() {
            reporter.doReport();
        }

        public void recordStatus(HandleStatus status, StatusInfo statusInfo) {
            reporter.recordStatus(status, statusInfo);
        }

        public void setBasePkgFile(IBasePkgFile basePkgFile) {
            this.basePkgFile = basePkgFile;
        }

        public void setFullApkPath(String fullApkPath) {
            this.fullApkPath = fullApkPath;
        }

        /**
         * Records the time and error code of each status and reports stage costs and results.
         */
        public static class Reporter {
            /**
             * Report keys come in cost/result pairs for each of the four stages, plus one key that
             * flags an install.
             */
            private static final String KEY_BASE_FILE_COST = "p_base_f_cost";
            private static final String KEY_BASE_FILE_RESULT = "p_base_f_result";
            private static final String KEY_DIFF_FILE_COST = "d_diff_f_cost";
            private static final String KEY_DIFF_FILE_RESULT = "d_diff_f_result";
            private static final String KEY_PATCH_COST = "do_patch_cost";
            private static final String KEY_PATCH_RESULT = "do_patch_result";
            private static final String KEY_FULL_FILE_COST = "d_full_f_cost";
            private static final String KEY_FULL_FILE_RESULT = "d_full_f_result";
            private static final String KEY_INSTALL = "c_install";
            /**
             * One entry per status; a later record of the same status overwrites the time, so for
             * IN_PROGRESS statuses only the latest progress time is kept.
             */
            private Map<HandleStatus, Long> statusTimes = new HashMap<>();
            private Map<HandleStatus, Integer> statusErrCodes = new HashMap<>();

            /**
             * Returns END minus START in uptime milliseconds, or -1 when either time is missing;
             * START recorded at 1000 and END at 1450 gives 450.
             */
            private long getDuration(HandleStatus status1, HandleStatus status2) {
                Long t1 = statusTimes.get(status1);
                if (t1 != null) {
                    Long t2 = statusTimes.get(status2);
                    if (t2 != null) {
                        return t2 - t1;
                    }
                }
                return -1;
            }

            /**
             * A status with no stored code yields 0, which covers both success and a failure that
             * carried code 0.
             */
            private int getErrCode(HandleStatus status) {
                Integer errCode = statusErrCodes.get(status);
                if (errCode != null) {
                    return errCode;
                }
                return 0;
            }

            /**
             * A stage is reported only if its START was recorded; a stage that started but never
             * ended reports cost -1 and result 0.
             */
            public void doReport() {
                HashMap<String, String> params = new HashMap<>();
                if (statusTimes.get(HandleStatus.PREPARE_BASE_FILE_START) != null) {
                    long duration = getDuration(HandleStatus.PREPARE_BASE_FILE_START, HandleStatus.PREPARE_BASE_FILE_END);
                    int errCode = getErrCode(HandleStatus.PREPARE_BASE_FILE_END);
                    params.put(KEY_BASE_FILE_COST, String.valueOf(duration));
                    params.put(KEY_BASE_FILE_RESULT, String.valueOf(errCode));
                }
                if (statusTimes.get(HandleStatus.DOWNLOAD_DIFF_FILE_START) != null) {
                    long duration = getDuration(HandleStatus.DOWNLOAD_DIFF_FILE_START, HandleStatus.DOWNLOAD_DIFF_FILE_END);
                    int errCode = getErrCode(HandleStatus.DOWNLOAD_DIFF_FILE_END);
                    params.put(KEY_DIFF_FILE_COST, String.valueOf(duration));
                    params.put(KEY_DIFF_FILE_RESULT, String.valueOf(errCode));
                }
                if (statusTimes.get(HandleStatus.PATCH_START) != null) {
                    long duration = getDuration(HandleStatus.PATCH_START, HandleStatus.PATCH_END);
                    int errCode = getErrCode(HandleStatus.PATCH_END);
                    params.put(KEY_PATCH_COST, String.valueOf(duration));
                    params.put(KEY_PATCH_RESULT, String.valueOf(errCode));
                }
                if (statusTimes.get(HandleStatus.DOWNLOAD_FULL_FILE_START) != null) {
                    long duration = getDuration(HandleStatus.DOWNLOAD_FULL_FILE_START, HandleStatus.DOWNLOAD_FULL_FILE_END);
                    int errCode = getErrCode(HandleStatus.DOWNLOAD_FULL_FILE_END);
                    params.put(KEY_FULL_FILE_COST, String.valueOf(duration));
                    params.put(KEY_FULL_FILE_RESULT, String.valueOf(errCode));
                }
                // The install key is written as 1 when INSTALL_APK was recorded and left out
                // otherwise.
                if (statusTimes.get(HandleStatus.INSTALL_APK) != null) {
                    params.put(KEY_INSTALL, String.valueOf(1));
                }
                ReportHelper.report(params);
            }

            /**
             * Times come from SystemClock.uptimeMillis, which is monotonic since boot, so stage
             * costs are unaffected by wall-clock changes; a progress StatusInfo has isSuccess
             * false and errCode 0, so it never stores a code.
             */
            public void recordStatus(HandleStatus status, StatusInfo statusInfo) {
                statusTimes.put(status, SystemClock.uptimeMillis());
                if (statusInfo != null) {
                    if (!statusInfo.isSuccess && statusInfo.errCode != 0) {
                        statusErrCodes.put(status, statusInfo.errCode);
                    }
                }
            }
        }
    }

    /**
     * Public mutable fields let handlers set errString after construction, as FullPkgHandler does
     * with the exception message.
     */
    public static class StatusInfo {
        public boolean isSuccess;
        public int errCode;
        public String errString;
        public float percent;

        public StatusInfo(boolean isSuccess, int errCode) {
            this.isSuccess = isSuccess;
            this.errCode = errCode;
        }

        @Override
        public String toString() {
            return "StatusInfo{" +
                   "isSuccess=" + isSuccess +
                   ", errCode=" + errCode +
                   ", errString='" + errString +
                   ", percent=" + percent +
                   '}';
        }

        /**
         * Leaves isSuccess false and errCode 0, so this form is meant only for progress statuses,
         * whose callbacks read percent alone.
         */
        public StatusInfo(float percent) {
            this.percent = percent;
        }
    }

    /**
     * START/END pairs bracket each stage, and the Reporter measures each stage between them; the
     * integer values run 1 to 11 in stage order.
     */
    public enum HandleStatus {
        PREPARE_BASE_FILE_START(1),
        PREPARE_BASE_FILE_END(2),

        DOWNLOAD_DIFF_FILE_START(3),
        DOWNLOAD_DIFF_FILE_IN_PROGRESS(4),
        DOWNLOAD_DIFF_FILE_END(5),

        PATCH_START(6),
        PATCH_END(7),

        DOWNLOAD_FULL_FILE_START(8),
        DOWNLOAD_FULL_FILE_IN_PROGRESS(9),
        DOWNLOAD_FULL_FILE_END(10),

        INSTALL_APK(11);
        private int value;

        HandleStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * onGetFullApkPath and onGetFullApkPathFailed are not dispatched by updateStatus; handlers
     * call them directly once an APK path is known or its download fails.
     */
    public interface HandleResultListener {
        void onGetFullApkPath(ApkBasicInfo apkBasicInfo, String fullApkPath);

        void onGetFullApkPathFailed();

        void onPrepareBaseFileStart();

        void onPrepareBaseFileEnd(boolean success, int errcode, String msg);

        void onDownloadDiffFileStart();

        void onUpdateDiffFileDownloadPercent(float percent);

        void onDownloadDiffFileEnd(boolean success, int errcode, String msg);

        void onPatchStart();

        void onPatchEnd(boolean success, int errcode, String msg);

        void onDownloadFullFileStart();

        void onUpdateFullFileDownloadPercent(float percent);

        void onDownloadFullFileEnd(boolean success, int errcode, String msg);
    }

}
