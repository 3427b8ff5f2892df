/*
 * Tests XUtilsManager's GET and POST helpers against a local JDK HttpServer on a port the OS
 * picks. Reply records the request code, the result or failure message, and whether the callback
 * ran on the main looper. await sleeps and idles the main looper in turn, because the replies are
 * expected on that looper and Robolectric runs it only when idled. The cases are raw text replies,
 * a JSON body parsed into AlipayOrderResult, a body that is not JSON, and a path with no handler.
 */
package com.solsavio.sdk.imp;

import android.os.Looper;

import com.solsavio.gamesdk.bean.AlipayOrderResult;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class XUtilsManagerTest {
    private static HttpServer server;
    private static String url;

    /** /echo answers "METHOD query-or-body"; /order answers an order JSON; /text answers non-JSON. */
    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the OS choose a free port. url is built from the bound address afterwards.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // GET echoes the raw query string and other methods echo the request body, so tests can
        // see how the parameters were encoded.
        server.createContext("/echo", ex -> {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            String q = ex.getRequestURI().getRawQuery();
            reply(ex, ex.getRequestMethod() + " " + ("GET".equals(ex.getRequestMethod()) ? q : body.toString("UTF-8")));
        });
        server.createContext("/order", ex -> reply(ex, "{\"ret\":\"1\",\"msg\":\"ok\",\"orderid\":\"A100\"}"));
        server.createContext("/text", ex -> reply(ex, "-1 not json"));
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void reply(com.sun.net.httpserver.HttpExchange ex, String text) throws java.io.IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        // The length is the UTF-8 byte count, not the character count, so non-ASCII replies are
        // sent whole.
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    /** Records one reply and the thread it came on. */
    static class Reply implements HttpCallBack {
        /**
         * Stays null until either callback runs; await uses it as its done flag.
         */
        Integer code;
        Object result;
        String failure;
        boolean onMain;

        @Override
        public void onResponse(int requestCode, Object result) {
            code = requestCode;
            this.result = result;
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onFailure(int requestCode, String message) {
            code = requestCode;
            failure = message;
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }

        /**
         * Polls up to 500 times at 10 ms each, about five seconds, idling the main looper every
         * round so callbacks queued there can run. Fails with "no reply" if none came.
         */
        Reply await() throws InterruptedException {
            for (int i = 0; i < 500 && code == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull("no reply", code);
            return this;
        }
    }

    @Test
    public void getAndPostDeliverRawTextOnMainThreadWithCode() throws Exception {
        Map<String, Object> params = new HashMap<>();
        // A non-ASCII value checks the encoding, and a null value must still be sent as an empty
        // "role_level=".
        params.put("user_name", "张三");
        params.put("role_level", null);
        Reply get = new Reply();
        XUtilsManager.getInstance().getHttp(800001, url + "/echo", params, get);
        get.await();
        assertEquals(800001, (int) get.code);
        assertTrue(get.onMain);
        // The echoed query is percent-encoded, so it is decoded before searching for the Chinese
        // name.
        String text = java.net.URLDecoder.decode((String) get.result, "UTF-8");
        assertTrue(text, text.startsWith("GET ") && text.contains("user_name=张三") && text.contains("role_level="));

        Reply post = new Reply();
        XUtilsManager.getInstance().postHttp(30, url + "/echo", params, post);
        post.await();
        assertEquals(30, (int) post.code);
        assertTrue(((String) post.result).startsWith("POST ") && ((String) post.result).contains("role_level="));
    }

    @Test
    public void postWithBeanClassParsesOrFails() throws Exception {
        Reply ok = new Reply();
        // With a bean class given, the JSON body is parsed into AlipayOrderResult. ret arrives as
        // the string "1" and reads back as int 1.
        XUtilsManager.getInstance().postHttp(29, url + "/order", new HashMap<>(), AlipayOrderResult.class, ok);
        ok.await();
        AlipayOrderResult order = (AlipayOrderResult) ok.result;
        assertEquals(1, order.getRet());
        assertEquals("A100", order.getOrderid());
        assertTrue(ok.onMain);

        Reply bad = new Reply();
        // A body that is not JSON yields no result and a failure message instead.
        XUtilsManager.getInstance().postHttp(29, url + "/text", new HashMap<>(), AlipayOrderResult.class, bad);
        bad.await();
        assertNull(bad.result);
        assertNotNull(bad.failure);

        Reply down = new Reply();
        // With no handler for the path, the server answers with an error status. onFailure reports
        // it with request code 7 unchanged, and null params are accepted.
        XUtilsManager.getInstance().getHttp(7, url + "/missing", null, down);
        down.await();
        assertEquals(7, (int) down.code);
        assertNotNull(down.failure);
    }
}
