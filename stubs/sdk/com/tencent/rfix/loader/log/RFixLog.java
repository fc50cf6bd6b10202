// Stand-in for the Tencent RFix log front (com.tencent.rfix.loader.log.RFixLog): queues each entry to
// the first-commit RFixLogInlineFence, prints through the Android log until the app sets its own
// sink, and then has the fence replay the entries held so far to that sink.
package com.tencent.rfix.loader.log;

import android.util.Log;

public final class RFixLog {
    private static final int MSG_FLUSH_PENDING = 240;
    private static final IRFixLog ANDROID_LOG = new IRFixLog() {
        @Override
        public void v(String tag, String msg) {
            Log.v(tag, msg);
        }

        @Override
        public void d(String tag, String msg) {
            Log.d(tag, msg);
        }

        @Override
        public void i(String tag, String msg) {
            Log.i(tag, msg);
        }

        @Override
        public void w(String tag, String msg) {
            Log.w(tag, msg);
        }

        @Override
        public void w(String tag, String msg, Throwable tr) {
            Log.w(tag, msg, tr);
        }

        @Override
        public void e(String tag, String msg) {
            Log.e(tag, msg);
        }

        @Override
        public void e(String tag, String msg, Throwable tr) {
            Log.e(tag, msg, tr);
        }
    };
    private static volatile IRFixLog logImpl = ANDROID_LOG;
    private static volatile boolean holdingPendingLogs = true;
    private static RFixLogInlineFence fence;

    private RFixLog() {
    }

    private static synchronized RFixLogInlineFence fence() {
        if (fence == null) fence = new RFixLogInlineFence();
        return fence;
    }

    public static void setLogImpl(IRFixLog impl) {
        logImpl = impl == null ? ANDROID_LOG : impl;
        fence().sendEmptyMessage(MSG_FLUSH_PENDING);
        holdingPendingLogs = false;
    }

    public static IRFixLog getLogImpl() {
        return logImpl;
    }

    public static boolean isHoldingPendingLogs() {
        return holdingPendingLogs;
    }

    private static void log(int level, String tag, String msg, Throwable tr) {
        fence().obtainMessage(level, new Object[]{level, System.currentTimeMillis(), tag, msg, tr}).sendToTarget();
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }
}
