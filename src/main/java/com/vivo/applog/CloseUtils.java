package com.vivo.applog;

import android.database.sqlite.SQLiteDatabase;

/**
 * Null-safe, quiet close. A database still in a transaction has it ended first, so work marked
 * successful is committed and anything else rolled back.
 */
public final class CloseUtils {

    public static void close(AutoCloseable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            if (closeable instanceof SQLiteDatabase) {
                SQLiteDatabase db = (SQLiteDatabase) closeable;
                if (db.isOpen() && db.inTransaction()) {
                    db.endTransaction();
                }
            }
            closeable.close();
        } catch (Throwable ignored) {
        }
    }
}
