package com.solsavio.sdk.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** Background pool for the SDK's short jobs. */
public class SolsaVioThreadManager {
    /**
     * Between 2 and 4 threads: 1 CPU gives 2, 8 CPUs give 4.
     */
    private static final int CORE = Math.max(2, Math.min(Runtime.getRuntime().availableProcessors(), 4));

    public static final Executor THREAD_POOL_EXECUTOR;

    static {
        // The queue is unbounded, so jobs are never rejected; when all threads are busy they wait.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE, CORE, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "solsavio-pool-" + count.incrementAndGet());
                // Daemon threads do not keep the process's VM alive.
                t.setDaemon(true);
                return t;
            }
        });
        // Idle core threads end after 30 s and are created again on demand.
        executor.allowCoreThreadTimeOut(true);
        THREAD_POOL_EXECUTOR = executor;
    }
}
