/*
 * Lazily creates one process-wide helper that owns a background HandlerThread and forwards posted
 * tasks to it, so they run one at a time, in posting order, off the main thread.
 */
package com.bytedance.sdk.empay.proguard.result;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class ThreadHelper {

    private static volatile ThreadHelper instance;
    private volatile Handler workerHandler;
    private volatile Handler mainHandler;
    private volatile HandlerThread workerThread;

    private ThreadHelper() {
        workerThread = new HandlerThread("CJPayThreadUtils");
        // The thread must be started before getLooper(), which waits until the looper exists and
        // returns null for a thread that was never started.
        workerThread.start();

        workerHandler = new Handler(workerThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static ThreadHelper getInstance() {
        // The volatile field lets this unlocked check skip locking once the instance exists, and
        // the locked re-check stops two racing threads from each creating a helper and a worker
        // thread.
        if (instance == null) {
            synchronized (ThreadHelper.class) {
                if (instance == null) {
                    instance = new ThreadHelper();
                }
            }
        }
        return instance;
    }

    public synchronized void post(Runnable runnable) {
        if (workerHandler != null) {
            workerHandler.post(runnable);
        }
    }

}
