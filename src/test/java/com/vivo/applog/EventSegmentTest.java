/*
 * Tests EventSegment, which spans a session's event entities by id and is recycled through a
 * static pool. create records the first and last entity ids and the count. release empties the
 * list, resets the entity ids to -1 and returns the segment to the pool, which create draws from
 * before allocating a new one. trimPool and clearPool shrink that pool.
 */
package com.vivo.applog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EventSegmentTest {

    private static List<EventEntity> entities(int... ids) {
        List<EventEntity> list = new ArrayList<>();
        for (int id : ids) list.add(new EventEntity(id, "e" + id, "c"));
        return list;
    }

    @Test
    public void segmentSpansEntityIds() {
        EventEntity session = new EventEntity(1, "session", "s");
        // Ids 12, 15 and 20 give firstId 12, lastId 20 and count 3. A null session or an empty
        // list makes a segment invalid.
        EventSegment s = EventSegment.create(session, entities(12, 15, 20), true);
        assertTrue(s.isValid());
        assertEquals(12, s.firstId);
        assertEquals(20, s.lastId);
        assertEquals(3, s.count);
        assertFalse(EventSegment.create(null, entities(1, 2), false).isValid());
        assertFalse(EventSegment.create(session, new ArrayList<EventEntity>(), false).isValid());
        // A segment over id 5 compares below s, which spans 12 to 20.
        assertTrue(EventSegment.create(session, entities(5), false).compareTo(s) < 0);
    }

    @Test
    public void releasedSegmentsAreReused() {
        // The pool is static, so it is emptied first to make reuse observable.
        EventSegment.clearPool();
        List<EventEntity> list = entities(3, 4);
        EventEntity first = list.get(0);
        EventSegment a = EventSegment.create(new EventEntity(1, "s", "s"), list, false);
        a.release();
        assertTrue(list.isEmpty());
        assertEquals(-1, first.getId());
        assertFalse(a.isValid());
        // The released segment is the very one the next create hands out.
        assertSame(a, EventSegment.create(null, null, false));

        EventSegment b = EventSegment.create(null, null, false);
        EventSegment c = EventSegment.create(null, null, false);
        b.release();
        c.release();
        // With two segments pooled, trimming to one keeps either of them, and the create after
        // that allocates a new segment.
        EventSegment.trimPool(1);
        EventSegment kept = EventSegment.create(null, null, false);
        assertTrue(kept == b || kept == c);
        EventSegment fresh = EventSegment.create(null, null, false);
        assertTrue(fresh != b && fresh != c);

        fresh.release();
        // After clearPool, even a segment released just before is not handed out again.
        EventSegment.clearPool();
        assertNotSame(fresh, EventSegment.create(null, null, false));
    }
}
