// Stands in for the vivo applog SDK's Tracker, the static entry for reporting events to its
// analytics core (the outside service). Hands each event to the AppLogCore stand-in, which
// records and logs it.
package com.vivo.applog;

import com.vivo.applog.analytics.core.event.Event;

public class Tracker {

    public static void onEvent(String appId, Event event) {
        AppLogCore.getInstance().onEvent(appId, event);
    }
}
