/*
 * Runs Task objects on one shared thread pool; each Task keeps the Context and Chain it was built
 * with, and subclasses put their work in runTask.
 */
package com.cmic.gen.sdk.log;

import android.content.Context;

import com.cmic.gen.sdk.Chain;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks on the SDK's own worker threads.
 */
public class TaskRunner {
    /**
     * A cached pool starts a new thread when all are busy and reuses idle ones, so tasks are not
     * queued behind each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(Task task) {
        EXECUTOR.execute(task);
    }

    public abstract static class Task implements Runnable {
        protected final Context context;
        protected final Chain chain;

        public Task(Context context, Chain chain) {
            this.context = context;
            this.chain = chain;
        }

        @Override
        public final void run() {
            // Any Throwable, errors included, is passed to Logger.error here rather than thrown
            // out of the pool thread.
            try {
                runTask();
            } catch (Throwable t) {
                Logger.error("TaskRunner", "task failed: " + t);
            }
        }

        protected abstract void runTask();
    }
}
