/*
 * Immutable value of one event as seen through the Event interface: the constructor stores each
 * field as given and the getters return them unchanged, while duration is reachable only through
 * toString.
 */
package com.vivo.applog.analytics.core.event;

import java.util.Map;

/**
 * A single (non-session) event: id, time in epoch milliseconds, duration, parameters and type.
 */
public class BaseSingleEvent implements Event {
    private final String eventId;
    private final String eventTime;
    private final String duration;
    /**
     * Kept as the caller's map, not a copy, so later changes made by the caller show through
     * getParams and toString.
     */
    private final Map<String, String> parameterMap;
    private final int eventType;

    /**
     * Protected, so only subclasses and classes of this package can build instances.
     */
    protected BaseSingleEvent(String eventId, String eventTime, String duration, Map<String, String> parameterMap, int eventType) {
        this.eventId = eventId;
        this.eventTime = eventTime;
        this.duration = duration;
        this.parameterMap = parameterMap;
        this.eventType = eventType;
    }

    @Override
    public String getEventId() {
        return eventId;
    }

    @Override
    public String getEventTime() {
        return eventTime;
    }

    @Override
    public Map<String, String> getParams() {
        return parameterMap;
    }

    @Override
    public int getEventType() {
        return eventType;
    }

    @Override
    public String toString() {
        return "[eventId:" + eventId + "][eventTime:" + eventTime + "][duration:" + duration
                + "][type:" + eventType + "][params:" + parameterMap + "]";
    }
}
