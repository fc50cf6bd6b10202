package com.talsania.drama.sdk.ad;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Threads for the custom ad adapters: the main thread for views, a shared pool for SDK work.
 */
public final class ThreadUtils {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Cached pool: threads are created on demand and idle ones reused, so submitted SDK work never
     * queues behind a fixed thread count.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    private ThreadUtils() {
    }

    public static void runOnUIThreadByThreadPool(Runnable task) {
        // Always posts, even from the main thread, so the task runs on a later loop pass and never
        // inline.
        MAIN_HANDLER.post(task);
    }

    public static void runOnThreadPool(Runnable task) {
        POOL.execute(task);
    }

    public static <T> Future<T> runOnThreadPool(Callable<T> task) {
        return POOL.submit(task);
    }
}
