package com.solsavio.sdk.utils;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In-process message bus: send(id[, obj]) reaches every registered callback on the main thread (at once when
 * sent from the main thread, else posted to it).
 */
public class UiMessageUtils {

    public interface UiMessageCallback {
        void handleMessage(UiMessage msg);
    }

    public static class UiMessage {
        private final int id;
        private final Object object;

        UiMessage(int id, Object object) {
            this.id = id;
            this.object = object;
        }

        public int getId() {
            return id;
        }

        public Object getObject() {
            return object;
        }

        @Override
        public String toString() {
            return "UiMessage{id=" + id + ", object=" + object + "}";
        }
    }

    private static volatile UiMessageUtils instance;

    /**
     * Copy-on-write: a callback added while a send is being delivered is not seen by that loop,
     * and the loop never throws ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<UiMessageCallback> listeners = new CopyOnWriteArrayList<>();

    /**
     * Double-checked lazy singleton; the volatile field lets other threads see the instance only
     * once it is fully built.
     */
    public static UiMessageUtils getInstance() {
        if (instance == null) {
            synchronized (UiMessageUtils.class) {
                if (instance == null) {
                    instance = new UiMessageUtils();
                }
            }
        }
        return instance;
    }

    /** Registers a callback once (a second add of the same callback is ignored). */
    public void addListener(UiMessageCallback callback) {
        // A null callback is dropped.
        if (callback != null) {
            listeners.addIfAbsent(callback);
        }
    }

    public void send(int id) {
        send(id, null);
    }

    /**
     * One message instance goes to every callback, and obj may be null. If a callback throws, the
     * callbacks after it do not get this message.
     */
    public void send(int id, Object obj) {
        final UiMessage message = new UiMessage(id, obj);
        LogUtil.i("UiMessage send " + id);
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (UiMessageCallback callback : listeners) {
                    callback.handleMessage(message);
                }
            }
        });
    }
}
