package com.solsavio.sdk.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler that holds its callback strongly only through this object: the android Handler (and so the queued
 * messages) refer to the callback weakly, so a pending message does not keep a closed screen alive.
 */
public class WeakHandler {
    /**
     * This field is the only strong reference to the callback. Keep the WeakHandler reachable, or
     * a callback held nowhere else is collected and messages are dropped.
     */
    private final Handler.Callback callback;
    private final ExecHandler handler;

    /** Bound to the current thread's looper, or the main looper when the thread has none. */
    public WeakHandler(Handler.Callback callback) {
        // A thread with no looper gets the main looper, so its messages run on the main thread.
        this(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper(), callback);
    }

    public WeakHandler(Looper looper, Handler.Callback callback) {
        this.callback = callback;
        this.handler = new ExecHandler(looper, new WeakReference<>(callback));
    }

    public boolean sendMessage(Message msg) {
        return handler.sendMessage(msg);
    }

    public boolean sendEmptyMessage(int what) {
        return handler.sendEmptyMessage(what);
    }

    private static class ExecHandler extends Handler {
        private final WeakReference<Handler.Callback> callback;

        ExecHandler(Looper looper, WeakReference<Handler.Callback> callback) {
            super(looper);
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            Handler.Callback cb = callback.get();
            // If the callback is gone, the message is dropped without notice.
            if (cb != null) {
                cb.handleMessage(msg);
            }
        }
    }
}
