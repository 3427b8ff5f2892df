/*
 * Runs RealCall against a real SQLite database through AppIdDBHelper, with each DAO method
 * described by reflection on EventDao. Converter pairs one method with an op type, SQL, table,
 * where clause and delete column, and turns the CallResult into a value with a supplied function.
 * The tests cover create, insert, query, delete and update on the per-app-id table. They also
 * check that execute throws IllegalStateException when the third constructor flag is false or on a
 * second run, and that enqueue reports both success and failure to a Callback.
 */
package com.vivo.applog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class RealCallTest {

    /** The DAO a library caller declares; RealCall reads the annotations of these methods. */
    interface EventDao {
        void create(@TableArg String appId);

        /**
         * The unannotated List carries the rows. Inserting writes the new ids back onto those
         * entities.
         */
        long insert(@TableArg String appId, List<EventEntity> rows);

        List<String> contents(@TableArg String appId, @ToStringArg String eventId, @LimitArg int limit);

        int delete(@TableArg String appId, List<EventEntity> rows);

        int update(@TableArg String appId, @ToStringArg String eventId, List<EventEntity> rows);

        int deleteWhere(@TableArg String appId, @ToStringArg String eventId);
    }

    /** Converter built from one DAO method, as the caller's generated code would be. */
    static final class Converter<T> implements ResponseConverter<T, Object> {
        final Method method;
        final int op;
        final String sql, table, where, deleteBy;
        final Function<CallResult, T> read;

        Converter(String name, int op, String sql, String table, String where, String deleteBy, Function<CallResult, T> read) {
            // Finds the EventDao method by name; the names are unique, so this picks the method
            // whose annotations RealCall reads.
            this.method = Arrays.stream(EventDao.class.getDeclaredMethods()).filter(m -> m.getName().equals(name)).findFirst().get();
            this.op = op;
            this.sql = sql;
            this.table = table;
            this.where = where;
            this.deleteBy = deleteBy;
            this.read = read;
        }

        public int getOpType() { return op; }
        public String getSql() { return sql; }
        public String getTableName() { return table; }
        public String getWhereClause() { return where; }
        public String getDeleteBy() { return deleteBy; }
        public Annotation[][] getParameterAnnotations() { return method.getParameterAnnotations(); }
        public Type[] getGenericParameterTypes() { return method.getGenericParameterTypes(); }
        public Class<?>[] getParameterTypes() { return method.getParameterTypes(); }
        /**
         * The result is read inside the call, so the function can use the CallResult's cursor or
         * throwable.
         */
        public T convert(CallResult r, Logger logger) { return read.apply(r); }
    }

    private DatabaseHelper helper;

    @Before
    public void setUp() {
        // Tables are named from "events" plus the app id and use this column list. A table does
        // not exist until the create op runs for that id.
        helper = new AppIdDBHelper(RuntimeEnvironment.getApplication(), "applog.db", 1, "events",
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id TEXT, content TEXT");
    }

    /**
     * Runs synchronously with the flag set to true and no executor, returning whatever the
     * converter produced.
     */
    private <T> T run(Converter<T> c, Object... args) {
        return new RealCall<>(helper, null, true, null, c, args).execute();
    }

    private List<String> contents(String eventId, int limit) {
        // Op 1 binds the "?" from the ToStringArg argument and collects the first column in _id
        // order.
        return run(new Converter<>("contents", 1, "SELECT content FROM events WHERE event_id = ? ORDER BY _id", null, null, null, r -> {
            List<String> out = new ArrayList<>();
            Cursor c = r.getCursor();
            while (c.moveToNext()) out.add(c.getString(0));
            return out;
        }), "42", eventId, limit);
    }

    @Test
    public void createInsertQueryDelete() {
        // Op 6 creates events_42 before anything is written to it.
        run(new Converter<>("create", 6, null, null, null, null, r -> r.getThrowable()), "42");
        List<EventEntity> rows = new ArrayList<>(Arrays.asList(
                new EventEntity(-1, "a", "first"), new EventEntity(-1, "b", "other"), new EventEntity(-1, "a", "second")));
        // The three rows get ids 1 to 3 in insert order. The delete below relies on these ids
        // through its "_id" column.
        Throwable inserted = run(new Converter<>("insert", 2, null, "events", null, null, CallResult::getThrowable), "42", rows);

        assertNull(inserted);
        assertEquals(1, rows.get(0).getId());
        assertEquals(3, rows.get(2).getId());
        // TableArg picks the table events_42, ToStringArg binds "a", LimitArg adds LIMIT.
        assertEquals(Arrays.asList("first", "second"), contents("a", 0));
        // A limit of 0 returns every match; a limit of 1 returns only the oldest.
        assertEquals(Arrays.asList("first"), contents("a", 1));

        // Deleting by "_id" removes only row 1, leaving "second" under "a" and "other" under "b".
        Throwable deleted = run(new Converter<>("delete", 3, null, "events", null, "_id", CallResult::getThrowable), "42", rows.subList(0, 1));
        assertNull(deleted);
        assertEquals(Arrays.asList("second"), contents("a", 0));
        assertEquals(Arrays.asList("other"), contents("b", 0));

        // an update and a delete by where clause are committed as well
        run(new Converter<>("update", 5, null, "events", "event_id = ?", null, CallResult::getThrowable),
                "42", "b", Arrays.asList(new EventEntity(-1, "b", "changed")));
        assertEquals(Arrays.asList("changed"), contents("b", 0));
        run(new Converter<>("deleteWhere", 3, null, "events", "event_id = ?", null, CallResult::getThrowable), "42", "b");
        assertEquals(Arrays.asList(), contents("b", 0));
    }

    @Test
    public void callRunsOnceAndNotOnMainThread() {
        // Returns the CallResult itself; only whether execute throws matters here.
        Converter<Object> c = new Converter<>("create", 6, null, null, null, null, r -> r);
        RealCall<Object> onMain = new RealCall<>(helper, null, false, null, c, new Object[]{"1"});
        try {
            onMain.execute();
            fail();
        } catch (IllegalStateException expected) {
        }
        // A RealCall is single-use: the second execute throws even after a successful first run.
        RealCall<Object> call = new RealCall<>(helper, null, true, null, c, new Object[]{"1"});
        call.execute();
        try {
            call.execute();
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void enqueueReportsSuccessAndFailure() {
        // This executor runs tasks on the calling thread, so enqueue's callback has fired before
        // the next line.
        ExecutorProvider direct = () -> Runnable::run;
        AtomicReference<Object> seen = new AtomicReference<>();
        Callback<Long> cb = new Callback<Long>() {
            public void onSuccess(Call<Long> call, Long data) { seen.set(data); }
            public void onFailure(Call<Long> call, Throwable t) { seen.set(t); }
        };
        List<EventEntity> row = new ArrayList<>(Arrays.asList(new EventEntity(-1, "a", "x")));
        // Returns the id the insert assigned to the single row, which is 1 once the table exists.
        Converter<Long> insert = new Converter<>("insert", 2, null, "events", null, null, r -> (long) row.get(0).getId());

        // No table events_9 yet: the insert fails and the callback hears it.
        new RealCall<>(helper, direct, false, null, insert, new Object[]{"9", row}).enqueue(cb);
        assertTrue(seen.get() instanceof Throwable);

        // Creating events_9 with a synchronous call lets the same enqueue succeed.
        run(new Converter<>("create", 6, null, null, null, null, r -> null), "9");
        new RealCall<>(helper, direct, false, null, insert, new Object[]{"9", row}).enqueue(cb);
        assertEquals(1L, seen.get());
    }
}
