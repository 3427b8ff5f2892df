/*
 * Routes a request over a specific network before passing it to the next interceptor in the chain.
 * Requests that don't ask for a network switch go straight to proceed. Others ask NetworkMonitor
 * for a network; once one is reported available, it is attached to the request and the chain
 * continues inside a TaskRunner task. Below API 21 the request fails at once with code 102508.
 * proceed wraps the caller's callback and relays the next interceptor's result unchanged, so
 * nothing runs until setNext has been called.
 */
package com.cmic.gen.sdk.interceptor;

import android.net.Network;
import android.os.Build;

import com.cmic.gen.sdk.Chain;
import com.cmic.gen.sdk.net.request.Request;
import com.cmic.gen.sdk.net.response.ErrorResult;
import com.cmic.gen.sdk.net.response.Response;
import com.cmic.gen.sdk.net.response.ResultCallback;
import com.cmic.gen.sdk.log.Logger;
import com.cmic.gen.sdk.log.NetworkMonitor;
import com.cmic.gen.sdk.log.TaskRunner;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 用于wifi、数据网络切换的拦截器
 */
public class WifiChangeInterceptor implements Interceptor {

    /**
     * Downstream interceptor, set through setNext; while it is null, proceed returns without
     * calling anything, and the callback is never invoked.
     */
    private Interceptor next;

    @Override
    public void intercept(final Request request, final ResultCallback callback, final Chain chain) {

        if (!request.needsNetworkSwitch()) {
            proceed(request, callback, chain);
            return;
        }

        final NetworkMonitor monitor = NetworkMonitor.getInstance(null);

        //  android 5.0以上才可以进行特定网络访问
        if (Build.VERSION.SDK_INT >= 21) {

            //  防止网络切换两次，响应两次onAvailable
            monitor.requestNetwork(new NetworkMonitor.NetworkListener() {

                private final AtomicBoolean called = new AtomicBoolean(false);

                @Override
                public void onAvailable(final Network network) {
                    // getAndSet lets only the first onAvailable through, even if two arrive on
                    // different threads, so the request is sent at most once per listener.
                    if (!called.getAndSet(true)) {
                        TaskRunner.execute(new TaskRunner.Task(null, chain) {

                            @Override
                            protected void runTask() {
                                // A null network counts as a failed switch and is reported with
                                // the same code as the pre-21 branch.
                                if (network != null) {
                                    Logger.debug("WifiChangeInterceptor", "onAvailable");
                                    request.setNetwork(network);
                                    proceed(request, callback, chain);
                                } else {
                                    callback.onFailure(ErrorResult.fromCode(102508));
                                }
                            }

                        });
                    }
                }
            });

        } else {
            Logger.error("WifiChangeInterceptor", "低版本不在支持wifi切换");
            callback.onFailure(ErrorResult.fromCode(102508));
        }

    }

    public void proceed(final Request request, final ResultCallback callback, Chain chain) {
        if (this.next != null) {
            // The wrapper only relays, so the caller sees exactly the success or failure the next
            // interceptor reports.
            next.intercept(request, new ResultCallback() {
                @Override
                public void onSuccess(Response response) {
                    callback.onSuccess(response);
                }

                @Override
                public void onFailure(ErrorResult error) {
                    callback.onFailure(error);
                }
            }, chain);
        }
    }

    public void setNext(Interceptor next) {
        this.next = next;
    }
}
