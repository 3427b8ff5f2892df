package com.vivo.applog;

/**
 * One database call, run once either synchronously (execute) or on an executor (enqueue).
 */
public interface Call<T> {
    T execute();

    /**
     * Returns at once; the result reaches callback on the executor thread.
     */
    void enqueue(Callback<T> callback);

    void cancel();

    boolean isExecuted();

    boolean isCanceled();
}
