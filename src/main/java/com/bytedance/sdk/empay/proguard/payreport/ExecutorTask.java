/*
 * Runnable wrapper that submits itself to one of two shared pools: an unbounded cached pool by
 * default, or a pool of five fixed threads. run only forwards to the wrapped task and does nothing
 * while that task is null.
 */
package com.bytedance.sdk.empay.proguard.payreport;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class ExecutorTask implements Runnable {

    /**
     * Creates threads on demand and reuses idle ones; because allowDaemon is true, each thread
     * keeps the daemon flag and priority of the thread that creates it.
     */
    final static ExecutorService cachedExecutor =
            Executors.newCachedThreadPool(new NamedThreadFactory("CJThreadIncubator-cached", true));

    // 固定5个线程的线程池
    final static ExecutorService fixedExecutor = Executors.newFixedThreadPool(5, new NamedThreadFactory("CJThreadIncubator-fixed", true));

    protected final static AtomicInteger taskCounter = new AtomicInteger();

    private final boolean useFixedPool;

    private Runnable task;

    public ExecutorTask() {
        this(false);
    }

    public ExecutorTask(boolean useFixedPool) {
        this.useFixedPool = useFixedPool;
    }

    @Override
    public void run() {
        if (null != task) {
            task.run();
        }
    }

    public void execute() {
        if (useFixedPool) {
            // submit wraps this runnable in a Future that is then discarded, so an exception
            // thrown by the task is captured there and not reported.
            fixedExecutor.submit(this);
        } else {
            cachedExecutor.submit(this);
        }
    }
}
