/*
 * Static wrappers over the ALog logger for the debug, info, warn and error levels. By default the
 * tag becomes "cjpay-" plus the caller's tag, so subTag "pay" logs under "cjpay-pay"; the
 * overloads with a withPrefix flag pass the tag unchanged when the flag is false. Each method
 * catches any Throwable, including one raised while building the message, so logging does not
 * throw into the caller. The Throwable overloads append a newline and the stack trace text to the
 * message.
 */
package com.bytedance.sdk.empay.proguard.log;

import android.util.Log;

import com.ss.android.agilelogger.ALog;

public class CJPayLogger {

    /**
     * Static and non-final, so a change to it affects every prefixed log call afterwards.
     */
    private static String tagPrefix = "cjpay";

    // 打印Debug日志
    public static void logDebug(String subTag, String msg) {
        try {
            ALog.d(tagPrefix + "-" + subTag, msg);
        } catch (Throwable e) {
        }

    }

    // 打印Debug日志
    public static void logDebug(String tag, String msg, Throwable e) {
        try {
            // Log.getStackTraceString returns an empty string for a null throwable, so the message
            // then just ends with a newline.
            ALog.d(tagPrefix + "-" + tag, msg + "\n" + Log.getStackTraceString(e));

        } catch (Throwable e1) {
        }
    }

    public static void logInfo(String subTag, String msg) {

        try {
            ALog.i(tagPrefix + "-" + subTag, msg);
        } catch (Throwable e) {
        }
    }

    public static void logError(String subTag, String msg) {

        try {
            ALog.e(tagPrefix + "-" + subTag, msg);
        } catch (Throwable e) {
        }
    }

    //作用:打印错误堆栈信息
    public static void logError(String tag, String msg, Throwable throwable) {
        try {
            ALog.e(tagPrefix + "-" + tag, msg + "\n" + Log.getStackTraceString(throwable));
        } catch (Throwable e) {
        }
    }

    public static void logWarn(String tag, String msg, boolean withPrefix) {
        try {
            // With withPrefix false the tag is logged exactly as given; with true the output
            // matches the two-argument overloads.
            if (!withPrefix) {
                ALog.w(tag, msg);
            } else {
                ALog.w(tagPrefix + "-" + tag, msg);
            }
        } catch (Throwable e) {
        }

    }

    public static void logError(String tag, String msg, boolean withPrefix) {
        try {
            if (!withPrefix) {
                ALog.e(tag, msg);
            } else {
                ALog.e(tagPrefix + "-" + tag, msg);
            }
        } catch (Throwable e) {
        }
    }

    public static void logDebug(String subTag, String msg, boolean withPrefix) {
        try {
            if (!withPrefix) {
                ALog.d(subTag, msg);
            } else {
                ALog.d(tagPrefix + "-" + subTag, msg);
            }
        } catch (Throwable e) {
        }
    }

    public static void logInfo(String subTag, String msg, boolean withPrefix) {
        try {
            if (!withPrefix) {
                ALog.i(subTag, msg);
            } else {
                ALog.i(tagPrefix + "-" + subTag, msg);
            }
        } catch (Throwable e) {
        }
    }
}
