/*
 * Holds, in final fields, what one RealCall operation produced: its op type, SQL and bind
 * arguments, table and where clause. It also holds the outcome as a cursor, a numeric result,
 * records or a throwable. ResponseConverter.convert receives it, and only the cursor and the
 * throwable have getters.
 */
package com.vivo.applog;

import android.database.Cursor;

import java.util.List;

/**
 * What one RealCall operation produced, handed to the ResponseConverter.
 */
public class CallResult {
    private final int opType;
    private final String sql;
    private final String[] bindArgs;
    private final String tableName;
    private final String whereClause;
    /**
     * This is the query's open cursor. The caller closes it after convert returns, so a converter
     * should read it fully within convert.
     */
    private final Cursor cursor;
    private final long resultCode;
    private final List<Record> records;
    private final Throwable throwable;

    public CallResult(int opType, String sql, String[] bindArgs, String tableName, String whereClause,
                      Cursor cursor, long resultCode, List<Record> records, Throwable throwable) {
        this.opType = opType;
        this.sql = sql;
        this.bindArgs = bindArgs;
        this.tableName = tableName;
        this.whereClause = whereClause;
        this.cursor = cursor;
        this.resultCode = resultCode;
        this.records = records;
        this.throwable = throwable;
    }

    public Cursor getCursor() {
        return cursor;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
