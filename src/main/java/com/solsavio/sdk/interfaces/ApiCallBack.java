/*
 * Generic completion callback that delivers a status code with a typed result.
 */
package com.solsavio.sdk.interfaces;

public interface ApiCallBack<T> {
    void onFinished(int statusCode, T result);
}
