/*
 * Exercises the local storage helpers under Robolectric. It covers the DatabaseAdapter order
 * table, the SPUtil results for keys never written, and UiMessageUtils carrying a message from a
 * worker thread to the main looper.
 */
package com.solsavio.sdk.utils;

import android.os.Looper;

import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrUserPayParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

    /**
     * Fills role sex and power as well as id and price, so the round trip shows those extra fields
     * are stored and read back.
     */
    private static GrUserPayParams order(String id, int price) {
        GrPayParams p = new GrPayParams();
        p.setOrderID(id);
        p.setPrice(price);
        p.setRoleSex(2).setPower("900");
        GrUserPayParams row = new GrUserPayParams();
        row.setPayParams(p);
        row.setUid("7");
        row.setUser_name("user7");
        return row;
    }

    @Test
    public void orderTableRoundTripAndUpsert() {
        DatabaseAdapter db = new DatabaseAdapter(RuntimeEnvironment.getApplication());
        // The nanoTime id keeps this order apart from any other rows, and findAll is filtered down
        // to it.
        String id = "T" + System.nanoTime();
        db.create(order(id, 6));
        db.create(order(id, 12)); // the QR paths save the same order twice
        List<GrUserPayParams> mine = new ArrayList<>();
        for (GrUserPayParams row : db.findAll()) {
            if (id.equals(row.getPayParams().getOrderID())) mine.add(row);
        }
        // The second create with the same id replaced the first: one row remains, with the later
        // price of 12.
        assertEquals(1, mine.size());
        assertEquals(12, mine.get(0).getPayParams().getPrice());
        assertEquals(2, mine.get(0).getPayParams().getRoleSex());

        // Changes the state and time columns only. The stored pay params, including power "900",
        // come back unchanged.
        db.updateState(id, 1);
        db.updateTime(id, 1234L);
        GrUserPayParams found = db.findById(id);
        assertEquals(1, found.getState());
        assertEquals(1234L, found.getTime());
        assertEquals("900", found.getPayParams().getPower());

        db.remove(id);
        assertNull(db.findById(id));
    }

    @Test
    public void missingKeysReadAsEmpty() {
        // A string key never written reads as "", while the coin info's exchange rate is null when
        // nothing was saved.
        assertEquals("", SPUtil.getString("never_written_" + System.nanoTime()));
        assertNull(SPUtil.getCoinInfo().getExchange_rate());
    }

    @Test
    public void uiMessageFromWorkerReachesListenerOnMainThread() throws Exception {
        final List<String> got = new ArrayList<>();
        UiMessageUtils.getInstance().addListener(msg ->
                got.add(msg.getId() + ":" + msg.getObject() + ":" + (Looper.myLooper() == Looper.getMainLooper())));
        Thread worker = new Thread(() -> UiMessageUtils.getInstance().send(-995, "obj"));
        worker.start();
        worker.join();
        // Nothing has arrived before the main looper runs, so send only posts the message. After
        // idling, the entry records id -995, the object, and true for the main thread.
        assertTrue(got.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("-995:obj:true", got.get(got.size() - 1));
    }
}
