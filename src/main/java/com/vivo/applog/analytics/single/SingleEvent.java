package com.vivo.applog.analytics.single;

import com.vivo.applog.Retained;
import com.vivo.applog.analytics.core.event.BaseSingleEvent;

import java.util.Map;

/**
 *
 * 上报 eventType = SINGLE EVENT
 *
 *
 */
@Retained
public final class SingleEvent extends BaseSingleEvent {

    /**
     * 埋点SDK单独事件。
     *
     * @param eventId      单独事件的标识。
     * @param eventTime    上报单独事件的时间。
     * @param duration     单独事件可持续时长。
     * @param parameterMap 单独事件的参数Map。
     */
    public SingleEvent(String eventId, String eventTime, String duration, Map<String, String> parameterMap) {
        // Passes 102 as the event type for every SingleEvent, so callers cannot choose another
        // type through this class.
        super(eventId, eventTime, duration, parameterMap, 102);
    }

    /**
     * 输出SingleEvent的描述
     */
    @Override
    public String toString() {
        return "SingleEvent:" + super.toString();
    }

}
