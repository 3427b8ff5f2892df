/*
 * Groups a session event with a run of stored event entities, recording the first and last entity
 * ids and their count, and recycles these groups through a shared object pool. Callers get
 * instances from create, which fills every field from its arguments, and hand them back with
 * release. reset returns each entity to its own pool and empties the list, so a segment owns the
 * list it was given. Segments sort by last id.
 */
package com.vivo.applog;

import java.util.List;

/**
 * 应用会话
 * /__/              /__/               /__/
 * ┌-------------------------------------┐
 * | eventEntity1                        |
 * | eventEntity2                        |
 * |     ...                             |
 * └-------------------------------------┘
 */
public final class EventSegment extends ObjectPool.Poolable<EventSegment> implements
        Comparable<EventSegment> {

    /**
     * Shared by all segments: create draws from it and release returns to it, so a segment should
     * not be touched after release.
     */
    public static final ObjectPool<EventSegment> pool =
            new ObjectPool<>(3, "EventSegment", new ObjectPool.PoolFactory<EventSegment>() {
                @Override
                public EventSegment newInstance() {
                    return new EventSegment();
                }
            });

    public EventEntity session;

    public List<EventEntity> entities;

    public int firstId;

    public int lastId;

    public int count;

    public boolean delete;

    public boolean marked = false;

    /**
     * Takes ownership of the entities list, which reset later clears. For entities with ids 5, 6,
     * 9 the result has firstId 5, lastId 9 and count 3; a null or empty list gives -1, -1 and 0,
     * which isValid rejects.
     */
    public static EventSegment create(EventEntity session, List<EventEntity> entities,
            boolean needDelete) {
        EventSegment segment = pool.obtain();
        segment.session = session;
        segment.entities = entities;
        segment.delete = needDelete;
        int firstId = -1;
        int lastId = -1;
        int count = 0;
        // Count is assigned inside the condition, and the ids come from the list's first and last
        // elements rather than from a search for the smallest and largest.
        if (entities != null && (count = entities.size()) > 0) {
            firstId = entities.get(0).getId();
            lastId = entities.get(count - 1).getId();
        }
        segment.firstId = firstId;
        segment.lastId = lastId;
        segment.count = count;
        return segment;
    }

    public static void trimPool(int size) {
        pool.trim(size);
    }

    public static void clearPool() {
        pool.clear();
    }

    public EventSegment() {
    }

    /**
     * Each entity goes back to its pool before the list is cleared, so the list the caller passed
     * to create ends up empty as well.
     */
    private void releaseEntities() {
        if (entities != null && entities.size() > 0) {
            for (EventEntity entity : entities) {
                entity.releaseToPool();
            }
            entities.clear();
            entities = null;
        }
    }

    public boolean isValid() {
        // A segment built without a session or from an empty entity list fails here.
        return (session != null && firstId >= 0 && lastId >= 0 && firstId <= lastId);
    }

    @SuppressWarnings({"unused"})
    public boolean hasEntities() {
        return (isValid() && entities != null && entities.size() > 0);
    }

    /**
     * Compares session, count and id range only; entity lists are not compared, and two segments
     * with null sessions and matching numbers are equal.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof EventSegment)) {
            return false;
        }
        EventSegment other = (EventSegment) object;
        if (session != null && other.session != null) {
            return other.session.equals(session) &&
                    other.count == count && other.firstId == firstId && other.lastId == lastId;
        } else {
            return (session == null) && (other.session == null) &&
                    other.count == count && other.firstId == firstId && other.lastId == lastId;
        }
    }

    public boolean isMarked() {
        return marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    /**
     * Hands the segment back to the shared pool; the caller drops its reference afterwards.
     */
    public void release() {
        pool.recycle(this);
    }

    @Override
    public String toString() {
        // Entity contents are printed only when verbose logging is on, otherwise a dash.
        return "EventSegment:" +
                "[sess:" + session + "]" +
                "[delete:" + delete + "]" + "[firstId:" + firstId + "]" + "[lastId:"
                + lastId + "]" + "[count:" + count + "]" +
                "[entities" + (AppLogger.verboseEnabled ? entities : "-") + "]";
    }

    /**
     * Brings every field back to the empty-segment values create starts from, including the delete
     * and marked flags, so a reset segment carries no earlier mark.
     */
    @Override
    public void reset() {
        session = null;
        releaseEntities();
        firstId = -1;
        lastId = -1;
        count = 0;
        delete = false;
        marked = false;
    }

    /**
     * Orders by lastId ascending; for example lastId 4 against 9 gives -5, and a null argument
     * makes this segment sort first.
     */
    @Override
    public int compareTo(EventSegment another) {
        return another != null ? (this.lastId - another.lastId) : -1;
    }

}
