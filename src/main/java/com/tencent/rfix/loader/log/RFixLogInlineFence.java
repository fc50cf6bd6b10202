/*
 * Receives log messages on the main thread and passes each one to the current RFixLog
 * implementation, keeping a copy for later replay while RFixLog reports it is holding pending
 * logs. A message's obj is a five-element entry: level, timestamp, tag, text and throwable.
 * handleLogMessage prints the entry at once and, when holding, appends it to pendingLogs. A
 * message with code 240 replays the kept entries through a TaskExecutor task, which posts each one
 * back to the main looper to be printed with a timestamped prefix and then empties the list. The
 * list is guarded by its own monitor because both the main thread and the executor thread touch
 * it.
 */
package com.tencent.rfix.loader.log;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.rfix.loader.thread.TaskExecutor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class RFixLogInlineFence extends Handler {

    /**
     * Used only to send replayed entries back to the main thread. The fence itself handles
     * messages there too.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Object[]> pendingLogs = new ArrayList<>();

    public RFixLogInlineFence() {
        super(Looper.getMainLooper());
    }

    private void verifyState() {
        if (RFixLogInlineFence.class.isPrimitive()) {
            throw new RuntimeException();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            verifyState();
        } finally {
            // The dispatch sits in finally, so it still runs if the check before it throws.
            handleLogMessage(msg);
        }
    }

    private void flushPendingLogs(final IRFixLog log) {
        synchronized (pendingLogs) {
            // With no log implementation the list is left untouched, so the entries can still be
            // replayed by a later flush once one is set.
            if (log == null || pendingLogs.isEmpty()) {
                return;
            }
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (pendingLogs) {
                    // The lock is held while every entry is posted and the list is cleared.
                    // Entries added after the emptiness check but before this task runs are also
                    // flushed. Each posted runnable keeps its own entry reference, so clearing the
                    // list does not affect the prints.
                    for (final Object[] entry : pendingLogs) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                printPendingLog(log, entry, true);
                            }
                        });
                    }
                    pendingLogs.clear();
                }
            }
        });
    }

    private void logWarning(final IRFixLog log, final String tag, final String msg,
                            final Throwable tr) {
        if (tr == null) {
            log.w(tag, msg);
        } else {
            log.w(tag, msg, tr);
        }
    }

    private void printPendingLog(final IRFixLog log, final Object[] entry, final boolean pending) {
        if (!isValidLogEntry(log, entry)) {
            return;
        }
        try {
            // The casts assume the five-slot layout. A wrongly typed slot throws
            // ClassCastException, and the catch below drops that entry silently.
            final int level = (int) entry[0];
            final long logTime = (long) entry[1];
            final String tag = (String) entry[2];
            String msg = (String) entry[3];
            final Throwable tr = (Throwable) entry[4];
            if (pending) {
                // Replayed entries are prefixed with their original capture time, formatted to
                // milliseconds, so they can be told apart from live output.
                msg = "[PendingLog @ " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS",
                        Locale.ENGLISH).format(new Date(logTime)) + "] " + msg;
            }
            // A level outside the five handled cases prints nothing.
            switch (level) {
                case android.util.Log.DEBUG:
                    log.d(tag, msg);
                    break;
                case android.util.Log.INFO:
                    log.i(tag, msg);
                    break;
                case android.util.Log.WARN:
                    logWarning(log, tag, msg, tr);
                    break;
                case android.util.Log.ERROR:
                    logError(log, tag, msg, tr);
                    break;
                case android.util.Log.VERBOSE:
                    log.v(tag, msg);
                    break;
            }
        } catch (Exception ignored) {
            // Ignored.
        }
    }

    private boolean isValidLogEntry(IRFixLog log, Object[] entry) {
        // Only a non-null implementation and an entry of exactly five elements pass. Anything else
        // is skipped without output.
        return log != null && entry != null && entry.length == 5;
    }

    private void handleLogMessage(Message msg) {
        IRFixLog log = RFixLog.getLogImpl();
        boolean holding = RFixLog.isHoldingPendingLogs();
        switch (msg.what) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                // The entry is printed even when holding. If no implementation is set the print is
                // skipped, but the entry is still stored for replay.
                Object[] entry = (Object[]) msg.obj;
                printPendingLog(log, entry, false);
                if (holding) {
                    synchronized (pendingLogs) {
                        pendingLogs.add(entry);
                    }
                }
                break;
            case 240:
                flushPendingLogs(log);
                break;
        }
    }

    private void logError(final IRFixLog log, final String tag, final String msg,
                          final Throwable tr) {
        if (tr == null) {
            log.e(tag, msg);
        } else {
            log.e(tag, msg, tr);
        }
    }
}
