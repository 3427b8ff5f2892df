package com.cmic.gen.sdk.interceptor;

import com.cmic.gen.sdk.Chain;
import com.cmic.gen.sdk.net.request.Request;
import com.cmic.gen.sdk.net.response.ResultCallback;

/**
 * One step of request handling; reports the outcome through the callback.
 */
public interface Interceptor {
    /**
     * Returns nothing, so the outcome reaches the caller only through callback.
     */
    void intercept(Request request, ResultCallback callback, Chain chain);
}
