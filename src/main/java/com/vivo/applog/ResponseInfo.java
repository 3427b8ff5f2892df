/*
 * Carries one server answer to an event report: app id, result code and message, event type, event
 * names and the Event list. All of them are set once in the constructor and read back through
 * getters.
 */
package com.vivo.applog;

import com.vivo.applog.analytics.core.event.Event;

import java.util.List;

/**
 * A server answer to a report: app id, code, message and the events it concerns.
 */
public class ResponseInfo {
    private final String appId;
    private final int code;
    private final String msg;
    private final int eventType;
    private final String eventNames;
    private final List<Event> events;

    public ResponseInfo(String appId, int code, String msg, int eventType, String eventNames, List<Event> events) {
        this.appId = appId;
        this.code = code;
        this.msg = msg;
        this.eventType = eventType;
        this.eventNames = eventNames;
        // The list reference is stored as given, so later changes the caller makes to it show
        // through getEvents.
        this.events = events;
    }

    public String getAppId() {
        return appId;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getEventType() {
        return eventType;
    }

    public String getEventNames() {
        return eventNames;
    }

    public List<Event> getEvents() {
        return events;
    }
}
