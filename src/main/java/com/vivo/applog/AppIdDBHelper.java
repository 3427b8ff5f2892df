package com.vivo.applog;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

/**
 * A database with one table per app id: "&lt;table&gt;_&lt;appId&gt;", all with the same columns.
 */
public class AppIdDBHelper extends DatabaseHelper {

    private final String table;
    private final String columns;

    /**
     * @param columns the column definitions, e.g. "_id INTEGER PRIMARY KEY AUTOINCREMENT, v TEXT"
     */
    public AppIdDBHelper(Context context, String name, int version, String table, String columns) {
        super(context, name, version);
        this.table = table;
        this.columns = columns;
    }

    public void createAppTable(SQLiteDatabase db, String appId) {
        // An empty or null appId gives the bare table name; table "events" with appId "123" gives
        // "events_123". The name is put into the SQL text, so appId must be valid inside an
        // identifier.
        String name = TextUtils.isEmpty(appId) ? table : table + "_" + appId;
        // IF NOT EXISTS lets this be called repeatedly for the same app id.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + name + " (" + columns + ")");
    }
}
