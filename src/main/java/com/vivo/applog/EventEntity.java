package com.vivo.applog;

import android.content.ContentValues;

/**
 * One stored event row: its id, the event id and its content. Entities compare by id.
 */
public class EventEntity extends Record {
    public String eventId;
    public String content;

    public EventEntity(int id, String eventId, String content) {
        this.id = id;
        this.eventId = eventId;
        this.content = content;
    }

    @Override
    public ContentValues fillValues(ContentValues values) {
        // The id is not put into the values.
        values.put("event_id", eventId);
        values.put("content", content);
        return values;
    }

    /**
     * Called when the segment holding it is recycled: the entity gives up its values.
     */
    public void releaseToPool() {
        // -1 is Record's default. All released entities then compare equal to one another.
        id = -1;
        eventId = null;
        content = null;
    }

    @Override
    public boolean equals(Object o) {
        // Only the id decides equality: two entities without a row (id -1) are equal whatever
        // their content.
        return o instanceof EventEntity && ((EventEntity) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return "EventEntity[" + id + "," + eventId + "]";
    }
}
