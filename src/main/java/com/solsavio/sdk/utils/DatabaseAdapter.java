package com.solsavio.sdk.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrUserPayParams;
import com.solsavio.sdk.net.json.JsonUtility;

import java.util.ArrayList;

/**
 * Local order table (SQLite): the orders not yet reported, keyed by order id. Pay params are kept as JSON.
 */
public class DatabaseAdapter {
    private static final String DB_NAME = "solsavio_order.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "pay_order";

    /**
     * One helper per process, shared by every adapter instance, so all of them use the same
     * database.
     */
    private static DbHelper helper;

    public DatabaseAdapter(Context context) {
        synchronized (DatabaseAdapter.class) {
            if (helper == null) {
                // The application context is kept so the static helper never holds an Activity.
                helper = new DbHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
            }
        }
    }

    /** Inserts the order, or replaces the row of the same order id. */
    public synchronized void create(GrUserPayParams params) {
        String payJson;
        try {
            // If the pay params cannot be turned into JSON, nothing is written.
            payJson = JsonUtility.toJSON(params.getPayParams()).toString();
        } catch (Exception e) {
            LogUtil.e("order not saved: " + e);
            return;
        }
        // INSERT OR REPLACE on the primary key order_id: saving the same order again overwrites
        // its uid, state and time.
        helper.getWritableDatabase().execSQL(
                "INSERT OR REPLACE INTO " + TABLE + " (order_id, pay_params, uid, user_name, state, time) VALUES (?, ?, ?, ?, ?, ?)",
                new Object[]{params.getPayParams().getOrderID(), payJson, params.getUid(), params.getUser_name(),
                        params.getState(), params.getTime()});
    }

    /** All saved orders, oldest first; never null. */
    public synchronized ArrayList<GrUserPayParams> findAll() {
        ArrayList<GrUserPayParams> list = new ArrayList<>();
        Cursor c = helper.getReadableDatabase().rawQuery(
                "SELECT order_id, pay_params, uid, user_name, state, time FROM " + TABLE + " ORDER BY rowid", null);
        try {
            while (c.moveToNext()) {
                GrUserPayParams row = read(c);
                // Rows whose pay_params cannot be read are skipped here but stay in the table.
                if (row != null) {
                    list.add(row);
                }
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** The order of that id, or null. */
    public synchronized GrUserPayParams findById(String orderId) {
        Cursor c = helper.getReadableDatabase().rawQuery(
                "SELECT order_id, pay_params, uid, user_name, state, time FROM " + TABLE + " WHERE order_id = ?",
                new String[]{orderId == null ? "" : orderId});
        try {
            return c.moveToFirst() ? read(c) : null;
        } finally {
            c.close();
        }
    }

    /**
     * No row changes when no order has that id; the same holds for updateTime and remove.
     */
    public synchronized void updateState(String orderId, int state) {
        helper.getWritableDatabase().execSQL("UPDATE " + TABLE + " SET state = ? WHERE order_id = ?",
                new Object[]{state, orderId});
    }

    public synchronized void updateTime(String orderId, long time) {
        helper.getWritableDatabase().execSQL("UPDATE " + TABLE + " SET time = ? WHERE order_id = ?",
                new Object[]{time, orderId});
    }

    public synchronized void remove(String orderId) {
        helper.getWritableDatabase().execSQL("DELETE FROM " + TABLE + " WHERE order_id = ?", new Object[]{orderId});
    }

    /**
     * Column indices follow the SELECT lists in findAll and findById (order_id 0 … time 5); change
     * both together.
     */
    private static GrUserPayParams read(Cursor c) {
        GrUserPayParams row = new GrUserPayParams();
        try {
            // Null when pay_params cannot be parsed; the other columns are then not read.
            row.setPayParams((GrPayParams) JsonUtility.createStrongObjectFromJSON(GrPayParams.class, c.getString(1)));
        } catch (Exception e) {
            LogUtil.e("order row unreadable: " + c.getString(0) + " " + e);
            return null;
        }
        row.setUid(c.getString(2));
        row.setUser_name(c.getString(3));
        row.setState(c.getInt(4));
        row.setTime(c.getLong(5));
        return row;
    }

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            // Raising DB_VERSION makes onUpgrade run on the next open.
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (order_id TEXT PRIMARY KEY, pay_params TEXT NOT NULL, uid TEXT, "
                    + "user_name TEXT, state INTEGER NOT NULL DEFAULT 0, time INTEGER NOT NULL DEFAULT 0)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Upgrading drops the table, so every saved order is lost.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            onCreate(db);
        }
    }
}
