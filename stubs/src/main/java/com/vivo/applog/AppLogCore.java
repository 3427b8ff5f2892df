// Stands in for the vivo applog SDK's analytics core behind VivoAppLog.init and Tracker.onEvent
// (the outside service, not available here). It keeps the init config and records and logs each
// event it is given; nothing is uploaded.
package com.vivo.applog;

import android.content.Context;
import android.util.Log;

import com.vivo.applog.analytics.core.event.Event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppLogCore {
    private static final String TAG = "AppLogCore";
    private static final AppLogCore INSTANCE = new AppLogCore();

    private Context context;
    private Object config;
    private int initCount;
    private final List<Received> events = Collections.synchronizedList(new ArrayList<Received>());

    public static AppLogCore getInstance() {
        return INSTANCE;
    }

    /**
     * config is the app's InitConfig, kept as given (this module does not see the app's classes).
     */
    public synchronized void init(Context context, Object config) {
        this.context = context;
        this.config = config;
        initCount++;
        Log.i(TAG, "init #" + initCount + " config=" + config);
    }

    public synchronized Object getConfig() {
        return config;
    }

    public synchronized boolean isInitialized() {
        return initCount > 0;
    }

    void onEvent(String appId, Event event) {
        if (event == null) {
            Log.w(TAG, "event null, appId=" + appId);
            return;
        }
        Received r = new Received(appId, event.getEventId(), event.getEventType(), event.getEventTime(),
                event.getParams() == null ? null : new HashMap<>(event.getParams()), isInitialized());
        events.add(r);
        Log.i(TAG, "event " + r);
    }

    /** The events received so far, oldest first. */
    public List<Received> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    /** One event as the core received it. */
    public static final class Received {
        public final String appId;
        public final String eventId;
        public final int eventType;
        public final String eventTime;
        public final Map<String, String> params;
        /** false when the event came before init */
        public final boolean afterInit;

        Received(String appId, String eventId, int eventType, String eventTime, Map<String, String> params, boolean afterInit) {
            this.appId = appId;
            this.eventId = eventId;
            this.eventType = eventType;
            this.eventTime = eventTime;
            this.params = params;
            this.afterInit = afterInit;
        }

        @Override
        public String toString() {
            return "appId=" + appId + " id=" + eventId + " type=" + eventType + " time=" + eventTime
                    + " params=" + params + (afterInit ? "" : " (before init)");
        }
    }
}
