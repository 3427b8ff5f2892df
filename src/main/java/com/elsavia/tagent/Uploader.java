/*
 * buildRequest reads the static Settings values and wraps the lines into one body, and upload
 * posts that body to uploadConfig.url. uploadConfig, fileStorage, callback and delegate are set
 * from outside before upload runs. With no url or on an I/O error, the upload counts as failed,
 * the file stays and only the delegate is told.
 */
package com.elsavia.tagent;

import android.content.Context;
import android.text.TextUtils;

import com.elsavia.tool.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Sends the stored event lines with the Settings identity values as one JSON POST to the url of
 * the upload config. On a 2xx answer the events file is dropped and the callback gets the line
 * count; the delegate hears every outcome.
 */
public class Uploader {
    private static final String TAG = "TagentUploader";

    UploadCallback callback;
    SdkConfig.UploadConfig uploadConfig;
    Context context;
    volatile boolean uploading;
    private final TagentDelegate delegate;
    private UploadConfigProvider configProvider;
    private FileStorage fileStorage;

    public Uploader(TagentDelegate delegate) {
        this.delegate = delegate;
    }

    public void setConfigProvider(UploadConfigProvider provider) {
        this.configProvider = provider;
    }

    public void setFileStorage(FileStorage fileStorage) {
        this.fileStorage = fileStorage;
    }

    public JSONObject buildRequest(List<String> lines) throws JSONException {
        JSONObject body = new JSONObject();
        // org.json removes a key whose value is null, so identity values never set are left out of
        // the body rather than sent as null.
        body.put("app_id", Settings.appId);
        body.put("app_name", Settings.appName);
        body.put("channel", Settings.channel);
        body.put("version", Settings.version);
        body.put("user_id", Settings.userId);
        body.put("device_id", Settings.deviceId);
        body.put("events", new JSONArray(lines));
        return body;
    }

    public void upload(JSONObject request) {
        // The count is the length of the events array, or 0 when the body has none; it is the
        // number the callback and delegate receive.
        int count = request.optJSONArray("events") != null ? request.optJSONArray("events").length() : 0;
        boolean ok = false;
        String url = uploadConfig != null ? uploadConfig.url : null;
        // TextUtils.isEmpty treats null and empty alike, so a missing config or url ends here with
        // ok still false.
        if (TextUtils.isEmpty(url)) {
            Logger.log(TAG, "no upload url configured");
        } else {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                // The same timeout bounds connecting and each read.
                conn.setConnectTimeout(uploadConfig.timeoutMs);
                conn.setReadTimeout(uploadConfig.timeoutMs);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(request.toString().getBytes(StandardCharsets.UTF_8));
                }
                // getResponseCode completes the exchange. Only 200 to 299 counts as success, so
                // 204 passes while 304 or 500 do not.
                int code = conn.getResponseCode();
                conn.disconnect();
                ok = code >= 200 && code < 300;
                Logger.log(TAG, "upload " + count + " lines: http " + code);
            } catch (IOException e) {
                Logger.log(TAG, "upload failed: " + e);
            }
        }
        // The file is deleted only after a success, so a failed upload leaves the events on disk.
        if (ok) {
            if (fileStorage != null) {
                fileStorage.delete();
            }
            if (callback != null) {
                callback.reportStats(count);
            }
        }
        if (delegate != null) {
            delegate.onUploadResult(ok, count);
        }
    }

    /** Marker for the owner of the upload settings; declares nothing of its own. */
    public interface UploadConfigProvider {
    }

    public interface UploadCallback {
        /** After a successful upload, with the number of lines sent. */
        void reportStats(int size);
    }
}
