// Stand-in for the Shiply worker threads (com.tencent.upgrade.thread.ThreadManager).
package com.tencent.upgrade.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadManager {
    private static final ThreadManager INSTANCE = new ThreadManager();
    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "upgrade-task");
        thread.setDaemon(true);
        return thread;
    });

    public static ThreadManager getInstance() {
        return INSTANCE;
    }

    public void executeTask(Runnable task) {
        executor.execute(task);
    }
}
