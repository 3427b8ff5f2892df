// Stands in for the vivo applog SDK's event type, the form in which the analytics core
// (AppLogCore/Tracker, also stand-ins here) takes an event. The app's BaseSingleEvent implements it.
package com.vivo.applog.analytics.core.event;

import java.util.Map;

public interface Event {
    String getEventId();

    String getEventTime();

    Map<String, String> getParams();

    int getEventType();
}
