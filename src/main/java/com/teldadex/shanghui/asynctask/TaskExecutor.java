/*
 * Fixed-size pool whose threads, at most config.threads, are numbered by a per-pool counter and
 * end when idle, core threads included.
 */
package com.teldadex.shanghui.asynctask;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A pool of background threads named name plus "#" and a number, for example "TW#io#1".
 * Idle threads end after the keep-alive time of the config.
 */
public class TaskExecutor extends ThreadPoolExecutor {

    /**
     * Shared pool of 4 threads with a 30 s idle limit; the counter never resets, so threads made
     * after idle ones end get #5, #6 and so on.
     */
    public static final Executor DEFAULT = new TaskExecutor("TaskExecutor",
            new Config(4, 30));

    public TaskExecutor(final String name, Config config) {
        // Core and maximum sizes are equal and the queue has no bound, so work beyond the thread
        // count waits in the queue instead of being rejected.
        super(config.threads, config.threads, config.keepAliveSeconds,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    private final AtomicInteger count = new AtomicInteger();

                    @Override
                    public Thread newThread(Runnable r) {
                        return new Thread(r, name + "#" + count.incrementAndGet());
                    }
                });
        // Lets core threads time out too; ThreadPoolExecutor throws IllegalArgumentException here
        // if keepAliveSeconds is 0 or less.
        allowCoreThreadTimeOut(true);
    }

    public static class Config {
        final int threads;
        final int keepAliveSeconds;

        public Config(int threads, int keepAliveSeconds) {
            this.threads = threads;
            this.keepAliveSeconds = keepAliveSeconds;
        }
    }

}
