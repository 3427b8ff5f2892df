/*
 * Turns ContentValues into a parameterised INSERT and its string arguments, and binds such
 * arguments to a compiled SQLiteStatement. Both builders walk the same keySet, so each ? lines up
 * with its argument.
 */
package com.vivo.applog;

import android.content.ContentValues;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Insert SQL from ContentValues; buildInsertSql and toArgs walk the keys in the same order.
 */
public final class SqlUtils {

    public static String buildInsertSql(String table, ContentValues values) {
        StringBuilder cols = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        // For example, keys event_id and content in table t give INSERT INTO t (event_id,content)
        // VALUES (?,?).
        for (String key : values.keySet()) {
            if (cols.length() > 0) {
                cols.append(',');
                marks.append(',');
            }
            cols.append(key);
            marks.append('?');
        }
        return "INSERT INTO " + table + " (" + cols + ") VALUES (" + marks + ")";
    }

    public static String[] toArgs(ContentValues values) {
        List<String> args = new ArrayList<>();
        for (String key : values.keySet()) {
            Object v = values.get(key);
            // Every value becomes text through String.valueOf, so an Integer 5 is passed as "5". A
            // null stays null and is later bound as NULL.
            args.add(v == null ? null : String.valueOf(v));
        }
        return args.toArray(new String[0]);
    }

    /**
     * Binds from index 1, null as NULL; false instead of an exception.
     */
    public static boolean bindStatementArgs(SQLiteStatement statement, String[] args) {
        if (statement == null) {
            return false;
        }
        try {
            // Bind indices start at 1, so args[0] fills the first ?. A null args array binds
            // nothing and still returns true.
            for (int i = 0; args != null && i < args.length; i++) {
                if (args[i] == null) {
                    statement.bindNull(i + 1);
                } else {
                    statement.bindString(i + 1, args[i]);
                }
            }
            return true;
        } catch (Exception e) {
            // Arguments bound before the failure stay bound on the statement.
            return false;
        }
    }
}
