package com.vivo.applog;

/**
 * Result of an enqueued Call, delivered on the executor thread.
 */
public interface Callback<T> {
    void onSuccess(Call<T> call, T data);

    /**
     * Called instead of onSuccess when the call fails.
     */
    void onFailure(Call<T> call, Throwable t);
}
