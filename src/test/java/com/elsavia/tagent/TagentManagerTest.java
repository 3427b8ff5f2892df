/*
 * Robolectric test of TagentManager from tracking to upload. A local HttpServer on a free port
 * records each request body and answers with a status the test can change. Events count only once
 * a config is applied, and a flush moves the in-memory cache into the tagent_events file. A
 * dispatched upload then posts the aggregated lines and reports the ok flag and line count through
 * the callback. The worker handler is drained between steps so that the file and the cache can be
 * inspected.
 */
package com.elsavia.tagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class TagentManagerTest {
    private final BlockingQueue<String> bodies = new LinkedBlockingQueue<>();
    private final BlockingQueue<String> outcomes = new LinkedBlockingQueue<>();
    /**
     * HTTP status the server answers with: 200 until the refused-upload part sets 500.
     */
    private final AtomicInteger status = new AtomicInteger(200);
    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop(0);
    }

    private static HashMap<String, String> event(String category, String action) {
        HashMap<String, String> m = new HashMap<>();
        m.put("ev_ct", category);
        m.put("ev_ac", action);
        return m;
    }

    /**
     * Posting a latch behind the queued work and waiting for it proves that everything posted
     * earlier to the worker handler has run, since a Handler runs its messages in order.
     */
    private static void idleWorker(TagentManager m) throws InterruptedException {
        for (int i = 0; i < 2; i++) { // a flush posted by a track task needs a second round
            CountDownLatch done = new CountDownLatch(1);
            m.workerHandler.post(done::countDown);
            assertTrue(done.await(10, TimeUnit.SECONDS));
        }
    }

    @Test
    public void trackFlushUpload() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/collect", ex -> {
            bodies.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A length of -1 sends the headers with no response body.
            ex.sendResponseHeaders(status.get(), -1);
            ex.close();
        });
        server.start();
        Context ctx = RuntimeEnvironment.getApplication();
        // The stored ANDROID_ID reaches the upload body as device_id.
        android.provider.Settings.Secure.putString(ctx.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "dev1");

        TagentManager m = new TagentManager(ctx, (ok, lines) -> outcomes.add(ok + ":" + lines));
        m.trackEvent("early", event("game", "early")); // before applyConfig: dropped
        SdkConfig config = new SdkConfig();
        config.fileConfig = new SdkConfig.FileConfig();
        config.uploadConfig = new SdkConfig.UploadConfig();
        config.uploadConfig.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/collect";
        config.appId = "app9";
        config.maxCacheSize = 3;
        m.applyConfig(ctx, config);

        m.trackEvent("reg", event("game", "reg"));
        m.trackEvent("reg", event("game", "reg"));
        m.trackEvent("pay", event("game", "pay")); // third event reaches maxCacheSize: flush
        idleWorker(m);
        File file = new File(ctx.getFilesDir(), "tagent_events");
        String stored = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // The flushed file must not contain the key name in plain text.
        assertFalse(stored.contains("ev_ct"));
        assertEquals(0, m.cache.size());

        m.dispatchAction(2);
        // Two lines, not three: the two reg events share one line with ev_vl=2, and pay has its
        // own line with ev_vl=1.
        assertEquals("true:2", outcomes.poll(10, TimeUnit.SECONDS));
        JSONObject body = new JSONObject(bodies.poll());
        assertEquals("app9", body.getString("app_id"));
        assertEquals("dev1", body.getString("device_id"));
        JSONArray lines = body.getJSONArray("events");
        String all = lines.join("\n");
        assertTrue(all, all.contains("ev_ac=reg`ev_ct=game`ev_vl=2`stm="));
        assertTrue(all, all.contains("ev_ac=pay`ev_ct=game`ev_vl=1`stm="));
        assertFalse(all.contains("early"));
        // After an accepted upload the file is deleted.
        assertFalse(file.exists());

        // A refused upload keeps the file for the next attempt.
        status.set(500);
        m.trackEvent("reg", event("game", "reg"));
        // Action 1 is dispatched before the upload action 2 while the server refuses every
        // request.
        m.dispatchAction(1);
        m.dispatchAction(2);
        assertEquals("false:2", outcomes.poll(10, TimeUnit.SECONDS)); // with the stats of the upload before
        assertTrue(file.exists());
    }
}
