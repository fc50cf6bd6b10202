/*
 * ThreadFactory that names its threads prefix-N, where N counts up from 1 for each factory. For
 * example, the first thread from the "CJThreadIncubator-fixed" factory is named
 * "CJThreadIncubator-fixed-1".
 */
package com.bytedance.sdk.empay.proguard.payreport;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {

    private AtomicInteger counter = new AtomicInteger();

    private String prefix;

    private boolean allowDaemon;

    public NamedThreadFactory(String prefix, boolean allowDaemon) {
        this.prefix = prefix;
        this.allowDaemon = allowDaemon;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // incrementAndGet keeps ids unique even when several threads create threads at the same
        // time.
        int id = counter.incrementAndGet();
        String name = prefix + "-" + id;
        Thread thread = new Thread(runnable, name);
        // A new thread inherits its daemon flag and priority from its creator; when daemons are
        // not allowed, both are reset to non-daemon and normal priority, and otherwise the
        // inherited values are kept.
        if (!allowDaemon) {
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }

            if (thread.getPriority() != Thread.NORM_PRIORITY) {
                thread.setPriority(Thread.NORM_PRIORITY);
            }
        }
        return thread;
    }
}
