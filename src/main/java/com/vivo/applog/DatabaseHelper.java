package com.vivo.applog;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the library's database. Tables are made by the create-table call (op 6) through
 * createTable, not in onCreate.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    /**
     * Makes no tables; they come from createTable.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * Does nothing, so a version bump keeps the existing tables and rows as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void createTable(SQLiteDatabase db, String sql) {
        db.execSQL(sql);
    }
}
