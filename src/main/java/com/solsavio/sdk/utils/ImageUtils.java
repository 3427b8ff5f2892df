package com.solsavio.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.bumptech.glide.Glide;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class ImageUtils {
    private static final long LOAD_TIMEOUT_SECONDS = 10;

    /**
     * The QR-code image of a pay reply: inline image data ("data:image/...;base64,..." or bare base64) is decoded;
     * an http(s) address is loaded with Glide on a pool thread (waited for up to 10 s). null when unreadable.
     */
    public static Bitmap sendImage(String code) {
        if (code == null || code.trim().isEmpty()) {
            return null;
        }
        final String value = code.trim();
        if (value.startsWith("http://") || value.startsWith("https://")) {
            FutureTask<Bitmap> task = new FutureTask<>(new Callable<Bitmap>() {
                @Override
                public Bitmap call() throws Exception {
                    // Glide's submit().get() blocks, so it runs on a pool thread rather than the
                    // caller's.
                    return Glide.with(SdkContext.get()).asBitmap().load(value).submit().get();
                }
            });
            SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(task);
            try {
                // The caller blocks up to 10 s, so calling this on the main thread stalls it that
                // long.
                return task.get(LOAD_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            } catch (Exception e) {
                // On timeout, interrupt or load failure, the task is cancelled so the pool thread
                // is released.
                task.cancel(true);
                LogUtil.e("qr image not loaded: " + e);
                return null;
            }
        }
        String data = value;
        // Everything up to and including "base64," is dropped, e.g. "data:image/png;base64,AAAA"
        // gives "AAAA"; bare base64 passes unchanged.
        int markerIndex = data.indexOf("base64,");
        if (markerIndex >= 0) {
            data = data.substring(markerIndex + "base64,".length());
        }
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            // Bytes that are not an image give null; text that is not base64 throws and is caught
            // below.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            LogUtil.e("qr image unreadable: " + e);
            return null;
        }
    }
}
