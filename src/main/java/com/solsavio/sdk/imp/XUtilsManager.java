/*
 * Sends HTTP GET or form POST requests on a cached thread pool and posts the outcome to an
 * HttpCallBack on the main thread. request form-encodes the params; execute opens the connection,
 * checks the status and reads the body as UTF-8; then the body is delivered either raw or parsed
 * into a bean by JsonUtility. Each request ends in one deliverResponse or one deliverFailure
 * carrying the caller's what code; with a null callback the outcome is dropped.
 */
package com.solsavio.sdk.imp;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.net.json.JsonUtility;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP client of the SDK: GET / form POST over HttpURLConnection on a background thread. The reply (raw text, or
 * a bean parsed from its JSON) reaches the HttpCallBack on the main thread with the caller's request code. A
 * failed request, a non-2xx status or a reply that does not parse into the bean goes to onFailure.
 */
public class XUtilsManager {
    private static final String TAG = "XUtilsManager";
    /**
     * Milliseconds: 10 s to connect, 15 s between reads.
     */
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 15000;

    /**
     * volatile together with the double-checked lock in getInstance keeps other threads from
     * seeing a partly built instance.
     */
    private static volatile XUtilsManager instance;

    /**
     * Threads are created as needed and idle ones reused, so the number of concurrent requests is
     * not capped.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Callbacks are posted here so they always run on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private XUtilsManager() {
    }

    public static XUtilsManager getInstance() {
        if (instance == null) {
            synchronized (XUtilsManager.class) {
                if (instance == null) {
                    instance = new XUtilsManager();
                }
            }
        }
        return instance;
    }

    /** GET with params as the query string; the raw body reaches onResponse. */
    public void getHttp(int what, String url, Map<String, Object> params, HttpCallBack callBack) {
        request(what, "GET", url, params, null, callBack);
    }

    /** GET; the body is parsed into beanClass. */
    public void getHttp(int what, String url, Map<String, Object> params, Class<?> beanClass, HttpCallBack callBack) {
        request(what, "GET", url, params, beanClass, callBack);
    }

    /** Form POST; the raw body reaches onResponse. */
    public void postHttp(int what, String url, Map<String, Object> params, HttpCallBack callBack) {
        request(what, "POST", url, params, null, callBack);
    }

    /** Form POST; the body is parsed into beanClass. */
    public void postHttp(int what, String url, Map<String, Object> params, Class<?> beanClass, HttpCallBack callBack) {
        request(what, "POST", url, params, beanClass, callBack);
    }

    /** Form-encodes params; a null value is sent as an empty value. */
    public static String encodeParams(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        // A null map gives an empty string: GET leaves the URL unchanged and POST sends an empty
        // body.
        if (params == null) {
            return "";
        }
        for (Map.Entry<String, Object> e : params.entrySet()) {
            // Entries with a null key are skipped, and '&' goes only between written entries, e.g.
            // {a=1, b=null} gives "a=1&b=" in the map's iteration order.
            if (e.getKey() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            Object v = e.getValue();
            try {
                // URLEncoder writes spaces as '+' and percent-encodes the other reserved
                // characters.
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(v == null ? "" : String.valueOf(v), "UTF-8"));
            } catch (Exception ignored) {
                // UTF-8 is always supported
            }
        }
        return sb.toString();
    }

    private void request(final int what, final String method, final String url, final Map<String, Object> params,
                         final Class<?> beanClass, final HttpCallBack callBack) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    // Connection errors, timeouts and non-2xx statuses all end up here as
                    // exceptions.
                    body = execute(method, url, encodeParams(params));
                } catch (Exception e) {
                    Log.i(TAG, "request " + what + " " + url + " failed: " + e);
                    deliverFailure(what, e.toString(), callBack);
                    return;
                }
                // Without a bean class the raw body string is delivered as the result.
                if (beanClass == null) {
                    deliverResponse(what, body, callBack);
                    return;
                }
                Object bean;
                try {
                    // A parse failure logs the whole body and reports onFailure with the exception
                    // text.
                    bean = JsonUtility.createStrongObjectFromJSON(beanClass, body);
                } catch (Exception e) {
                    Log.i(TAG, "request " + what + " unparsable reply: " + body);
                    deliverFailure(what, "unparsable reply: " + e, callBack);
                    return;
                }
                // A parse that yields null is reported as "empty reply".
                if (bean == null) {
                    deliverFailure(what, "empty reply", callBack);
                } else {
                    deliverResponse(what, bean, callBack);
                }
            }
        });
    }

    private String execute(String method, String url, String query) throws Exception {
        String target = url;
        if ("GET".equals(method) && !query.isEmpty()) {
            target = url + (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
        try {
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setRequestMethod(method);
            conn.setUseCaches(false);
            if ("POST".equals(method)) {
                byte[] data = query.getBytes(StandardCharsets.UTF_8);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // Fixed-length streaming sends Content-Length up front and writes the body without
                // buffering it all.
                conn.setFixedLengthStreamingMode(data.length);
                OutputStream out = conn.getOutputStream();
                out.write(data);
                out.close();
            }
            int code = conn.getResponseCode();
            // Any status outside 200–299 throws before the body is read, so onFailure gets e.g.
            // "java.io.IOException: HTTP 404".
            if (code < 200 || code >= 300) {
                throw new java.io.IOException("HTTP " + code);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            // The whole body is collected in memory before it is decoded as UTF-8.
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            in.close();
            return new String(buf.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // Runs on success and on every exception path.
            conn.disconnect();
        }
    }

    private void deliverResponse(final int what, final Object result, final HttpCallBack callBack) {
        // With no callback nothing is posted.
        if (callBack == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onResponse(what, result);
            }
        });
    }

    private void deliverFailure(final int what, final String msg, final HttpCallBack callBack) {
        if (callBack == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(what, msg);
            }
        });
    }
}
