/*
 * Robolectric tests of WifiChangeInterceptor, each built with a recording next stage. They check
 * that a request not asking for a switch goes straight on. They also check that one asking for a
 * switch waits for a network reported through ConnectivityManager callbacks and then runs once
 * bound to it, or fails with 102508 when none is available. Results and the requests seen
 * downstream land in blocking queues, so asynchronous delivery can be awaited.
 */
package com.cmic.gen.sdk.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import com.cmic.gen.sdk.Chain;
import com.cmic.gen.sdk.log.NetworkMonitor;
import com.cmic.gen.sdk.net.request.Request;
import com.cmic.gen.sdk.net.response.ErrorResult;
import com.cmic.gen.sdk.net.response.Response;
import com.cmic.gen.sdk.net.response.ResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WifiChangeInterceptorTest {
    /**
     * Receives either the Response or the ErrorResult that reached the callback, in delivery
     * order.
     */
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();
    private final BlockingQueue<Request> seenByNext = new LinkedBlockingQueue<>();
    private final Response response = new Response();

    private final ResultCallback callback = new ResultCallback() {
        public void onSuccess(Response r) { results.add(r); }
        public void onFailure(ErrorResult e) { results.add(e); }
    };

    /** Next interceptor: answers success, or failure 1 for a request bound to no network when asked to. */
    private WifiChangeInterceptor chain(final boolean fail) {
        WifiChangeInterceptor w = new WifiChangeInterceptor();
        w.setNext((request, cb, chain) -> {
            seenByNext.add(request);
            if (fail) cb.onFailure(ErrorResult.fromCode(1));
            else cb.onSuccess(response);
        });
        return w;
    }

    @Test
    public void noSwitchGoesStraightOn() throws Exception {
        Request r = new Request(false);
        chain(false).intercept(r, callback, new Chain());
        // The very same Request object is handed on, not a copy.
        assertSame(r, seenByNext.poll());
        assertSame(response, results.poll());
        chain(true).intercept(new Request(false), callback, new Chain());
        // A failure from the next stage reaches the caller with its code unchanged.
        assertEquals(1, ((ErrorResult) results.poll()).getCode());
    }

    @Test
    public void switchBindsMobileNetworkOrFails() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        NetworkMonitor.getInstance(ctx);
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

        Request r = new Request(true);
        chain(false).intercept(r, callback, new Chain());
        Network mobile = ShadowNetwork.newInstance(7);
        // A copy of the callback list is walked because the request unregisters its callback on
        // the first report, which would change the live list in the middle of the loop.
        for (ConnectivityManager.NetworkCallback cb : new ArrayList<>(shadowOf(cm).getNetworkCallbacks())) {
            cb.onAvailable(mobile);
            cb.onAvailable(mobile); // a second report does not run the request again
        }
        assertSame(response, results.poll(5, TimeUnit.SECONDS));
        assertSame(mobile, seenByNext.poll().getNetwork());
        // Nothing arriving within 200 ms shows that the second report started no second run.
        assertEquals(null, seenByNext.poll(200, TimeUnit.MILLISECONDS));
        assertTrue("the request ends with its first report", shadowOf(cm).getNetworkCallbacks().isEmpty());

        // The callbacks present before this request are saved so that the one it registers can be
        // picked out as the set difference.
        Set<ConnectivityManager.NetworkCallback> before = new HashSet<>(shadowOf(cm).getNetworkCallbacks());
        chain(false).intercept(new Request(true), callback, new Chain());
        Set<ConnectivityManager.NetworkCallback> added = new HashSet<>(shadowOf(cm).getNetworkCallbacks());
        added.removeAll(before);
        added.iterator().next().onUnavailable();
        assertEquals(102508, ((ErrorResult) results.poll(5, TimeUnit.SECONDS)).getCode());
        // With no network the next stage is never reached, and the registration is removed again.
        assertEquals(null, seenByNext.poll());
        assertEquals(before, shadowOf(cm).getNetworkCallbacks());
    }
}
