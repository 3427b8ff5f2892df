/*
 * Wraps a ResponseInfo and forwards each getter to it, so RP holds no data of its own beyond that
 * one reference.
 */
package com.vivo.applog.analytics.p;

import com.vivo.applog.ResponseInfo;
import com.vivo.applog.Retained;
import com.vivo.applog.analytics.core.event.Event;

import java.util.List;

@Retained
public class RP {

    /**
     * Public and non-final: reassigning it changes what every later getter returns, and if it is
     * null each forwarding getter throws NullPointerException, while getResult just returns null.
     */
    public ResponseInfo result;

    public RP(ResponseInfo result) {
        this.result = result;
    }

    public String getAppId() {
        return result.getAppId();
    }

    public int getCode() {
        return result.getCode();
    }

    public String getEventNames() {
        return result.getEventNames();
    }

    public int getEventType() {
        return result.getEventType();
    }

    public List<Event> getEvents() {
        return result.getEvents();
    }

    public String getMsg() {
        return result.getMsg();
    }

    public ResponseInfo getResult() {
        return result;
    }

}
