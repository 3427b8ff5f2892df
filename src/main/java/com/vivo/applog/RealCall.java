/*
 * Runs one database operation that a converter describes: a query, insert, delete, update or table
 * creation, chosen by the converter's op type. It runs it against a DatabaseHelper and passes the
 * outcome to the converter to produce T. execute runs buildResult on the calling thread after a
 * main-thread check, while enqueue runs the same work on an executor and reports through a
 * Callback. buildResult reads SQL, table name and where clause from the converter and derives the
 * rest from the call's annotated arguments: a TableArg string suffixes table names, ToStringArg
 * values become bind arguments, and the first LimitArg adds a LIMIT. Database exceptions are
 * caught into the CallResult rather than thrown, and after conversion the cursor and helper are
 * closed. The executed flag permits a single execute or enqueue per instance.
 */
package com.vivo.applog;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RealCall<T> implements Call<T> {

    /**
     * Matches "FROM" in any case, then whitespace, a run of word characters and any trailing
     * whitespace; appendSuffixToTables uses it to find each table named after FROM.
     */
    public static final String FROM_PATTERN = "(?i)FROM\\s+(\\w)+(\\s)*";
    public static final String TAG = "RealCall";

    /**
     * When true, checkMainThread lets execute run on the main thread; enqueue does not check it
     * because its work runs on the executor.
     */
    public final boolean allowMainThread;

    /**
     * Flipped by the first execute or enqueue through getAndSet, so a second call of either throws
     * IllegalStateException; this class never resets it.
     */
    public volatile AtomicBoolean executed = new AtomicBoolean(false);

    public final Logger logger;

    public final ExecutorProvider executorProvider;

    /**
     * Supplies the op type, SQL, table name, where clause, deleteBy column and parameter
     * reflection data, and converts the CallResult into T.
     */
    public final ResponseConverter<T, ?> converter;
    /**
     * Argument values of the call, index-aligned with the converter's parameter annotations and
     * parameter types.
     */
    @Nullable
    public final Object[] args;
    /**
     * The writable database is opened per operation, and the helper is closed after convert in
     * both execute and enqueue, so one RealCall uses it for one operation.
     */
    public final DatabaseHelper dbHelper;

    public RealCall(DatabaseHelper dbHelper, ExecutorProvider executorProvider, boolean allowMainThread, Logger logger, ResponseConverter<T, ?> converter, @Nullable Object[] args) {
        this.executorProvider = executorProvider;
        this.allowMainThread = allowMainThread;
        this.logger = logger;
        this.dbHelper = dbHelper;
        this.converter = converter;
        this.args = args;
    }

    /**
     * Throws only when main-thread access is disallowed and the caller is on the main looper's
     * thread; execute calls it before any database work.
     */
    private void checkMainThread() {
        if (allowMainThread) return;
        if (isMainThread()) {
            throw new IllegalStateException("Cannot access database on the main thread since it may potentially lock the UI for a long period of time.");
        }
    }

    /**
     * True only when the current thread is the one the main Looper runs on.
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    @Override
    public void cancel() {

    }

    /**
     * 通过解析注解元素拼接sql，执行sql命令
     */
    private CallResult buildResult() {
        // 根据注解解析出的操作类型，分别执行查询、插入、删除、更新、建表
        int dbOpType = converter.getOpType();
        // Any op type other than 1, 2, 3, 5 or 6 falls through to return null; execute still
        // passes that null to convert, and enqueue treats it as a result with no throwable.
        switch (dbOpType) {
            case 1: {
                // The table name is empty because the SQL names its own tables;
                // appendSuffixToTables rewrites each "FROM name" to "FROM name_suffix" when a
                // TableArg string is present.
                SqlInfo sqlInfo = resolveSqlInfo("", converter.getSql(), converter.getParameterAnnotations(), args);
                Cursor cursor = null;
                Throwable throwable = null;
                int resultCode = 0;
                try {
                    cursor = query(sqlInfo);
                    if (cursor != null) {
                        // resultCode is the row count, and the open cursor travels in the
                        // CallResult so convert can read rows; the caller closes it afterwards.
                        resultCode = cursor.getCount();
                    }
                } catch (Throwable t) {
                    // On failure the cursor stays null and resultCode stays 0; the exception is
                    // carried to the caller inside the CallResult.
                    throwable = t;
                }

                return new CallResult(
                        1,
                        sqlInfo.sql,
                        sqlInfo.bindArgs,
                        "",
                        "",
                        cursor,
                        resultCode,
                        null,
                        throwable);
            }

            case 2: {
                // Insert targets the suffixed table, e.g. table "events" with TableArg "42" gives
                // "events_42"; with no TableArg the name stays "events".
                String appIdInsertTableName = appendArgSuffix(converter.getTableName(), converter.getParameterAnnotations(), args);
                // Records come from the first Record parameter or the first non-null List of
                // Record; with none the list is empty and insert writes nothing.
                List<Record> recordList = getRecords(converter.getGenericParameterTypes(), converter.getParameterTypes(), args);

                List<Record> resultList = null;
                Throwable throwable = null;
                try {
                    resultList = insert(appIdInsertTableName, recordList);
                } catch (Throwable t) {
                    throwable = t;
                }

                // resultCode becomes the row id of the last record that was inserted, e.g. ids 7,
                // 8, 9 give 9; it stays -1 when nothing was inserted or insert threw.
                int resultCode = -1;
                if (resultList != null) {
                    int resultSize = resultList.size();
                    if (resultSize > 0) {
                        resultCode = resultList.get(resultSize - 1).getId();
                    }
                }

                return new CallResult(
                        2,
                        "",
                        null,
                        appIdInsertTableName,
                        "",
                        null,
                        resultCode,
                        resultList,
                        throwable);
            }

            case 3: {
                // Mode 0, an empty table name with a non-empty where clause, matches no case
                // below, so nothing runs and the result carries resultCode -1 and an empty
                // SqlInfo.
                int deleteMode = getDeleteMode(converter.getTableName(), converter.getWhereClause(), converter.getDeleteBy());
                SqlInfo sqlInfo = null;
                Throwable throwable = null;
                int resultCode = -1;
                switch (deleteMode) {
                    case 1:
                        // Raw mode executes the converter's SQL as a statement; delete leaves the
                        // count at 0 here because execSQL reports no row count.
                        sqlInfo = resolveSqlInfo("", converter.getSql(), converter.getParameterAnnotations(), args);
                        try {
                            boolean isRawSql = true;
                            resultCode = delete(isRawSql, sqlInfo);
                        } catch (Throwable t) {
                            throwable = t;
                        }
                        break;
                    case 2:
                        // This path also runs when the table is set but both the where clause and
                        // deleteBy are empty, since getDeleteMode returns 2 for that case.
                        sqlInfo = resolveSqlInfo(converter.getTableName(), converter.getWhereClause(), converter.getParameterAnnotations(), args);
                        try {
                            boolean isRawSql = false;
                            resultCode = delete(isRawSql, sqlInfo);
                        } catch (Throwable t) {
                            throwable = t;
                        }
                        break;
                    case 3:
                        // getItemList returns null when no Record or List of Item parameter
                        // exists, and then the where-clause delete below is used; an empty list,
                        // from a null argument, still goes to deleteByIds.
                        List<Item> itemList = getItemList(converter.getGenericParameterTypes(), converter.getParameterTypes(), args);
                        if (itemList == null) {
                            sqlInfo = resolveSqlInfo(converter.getTableName(), converter.getWhereClause(), converter.getParameterAnnotations(), args);
                            try {
                                boolean isRawSql = false;
                                resultCode = delete(isRawSql, sqlInfo);
                            } catch (Throwable t) {
                                throwable = t;
                            }
                        } else {
                            String appIdDeleteTableName = appendArgSuffix(converter.getTableName(), converter.getParameterAnnotations(), args);
                            try {
                                resultCode = deleteByIds(appIdDeleteTableName, converter.getDeleteBy(), itemList);
                            } catch (Throwable t) {
                                throwable = t;
                            }
                        }
                        break;
                }

                // Id-list deletes leave sqlInfo unset, so an empty SqlInfo supplies sql "" and a
                // null table name to the result.
                if (sqlInfo == null) {
                    sqlInfo = new SqlInfo();
                }

                return new CallResult(
                        3,
                        sqlInfo.sql,
                        sqlInfo.bindArgs,
                        sqlInfo.tableName,
                        sqlInfo.sql,
                        null,
                        resultCode,
                        null,
                        throwable);
            }

            case 5: {
                // Update uses the suffixed table name and the where clause, with ToStringArg
                // values as its bind arguments.
                SqlInfo sqlInfo = resolveSqlInfo(converter.getTableName(), converter.getWhereClause(), converter.getParameterAnnotations(), args);
                List<Record> recordList = getRecords(converter.getGenericParameterTypes(), converter.getParameterTypes(), args);

                long resultCode = -1;
                Throwable throwable = null;
                try {
                    Record itemRecord = null;
                    // Only the first record's values are written; with no record, update is
                    // skipped and resultCode stays -1.
                    if (recordList != null && recordList.size() > 0) {
                        itemRecord = recordList.get(0);
                    }

                    if (itemRecord != null) {
                        resultCode = update(sqlInfo, itemRecord);
                    }
                } catch (Throwable t) {
                    throwable = t;
                }

                return new CallResult(
                        5,
                        sqlInfo.sql,
                        sqlInfo.bindArgs,
                        sqlInfo.tableName,
                        sqlInfo.sql,
                        null,
                        resultCode,
                        null,
                        throwable);
            }

            case 6: {
                // 获取创建数据库表的sql语句
                String createTableSql = converter.getSql();
                // The TableArg string, or "" when there is none, is passed to createTable as
                // appId.
                String appId = getTableArg(converter.getParameterAnnotations(), args);

                long resultCode = -1;
                Throwable throwable = null;
                try {
                    resultCode = createTable(createTableSql, appId);
                } catch (Throwable t) {
                    throwable = t;
                }

                return new CallResult(
                        6,
                        "",
                        null,
                        "",
                        "",
                        null,
                        resultCode,
                        null,
                        throwable);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private List<Item> getItemList(Type[] genericParamsTypes, Class<?>[] paramsTypes, Object[] paramsArgs) {
        List<Item> itemList = null;
        boolean isItemsEmpty = false;

        for (int i = 0; i < genericParamsTypes.length; i++) {
            Class<?> paramsType = paramsTypes[i];
            if (Record.class.isAssignableFrom(paramsType)) {
                if (paramsArgs[i] != null) {
                    itemList = new ArrayList<>(1);
                    itemList.add((Item) paramsArgs[i]);
                } else {
                    isItemsEmpty = true;
                }
                break;
            } else if (paramsType == List.class) {
                // The cast expects the List parameter to be declared with a type argument, such as
                // List<Item>.
                Type actualTypeArgument = ((ParameterizedType) genericParamsTypes[i]).getActualTypeArguments()[0];
                Class<?> rawType = Utils.getRawType(actualTypeArgument);
                if (Item.class.isAssignableFrom(rawType)) {
                    if (paramsArgs[i] != null) {
                        itemList = (List<Item>) paramsArgs[i];
                        break;
                    }
                    isItemsEmpty = true;
                }
            }
        }

        // Keeps "parameter present but null", an empty list deleted by ids, apart from "no such
        // parameter", where null makes the caller use the where clause.
        if (itemList == null && isItemsEmpty) {
            itemList = Collections.emptyList();
        }

        return itemList;
    }

    /**
     * Runs synchronously on the caller's thread and returns the converted value, or null when
     * convert throws.
     */
    @Override
    public T execute() {
        // 防止该方法被调用多次
        if (executed.getAndSet(true)) {
            throw new IllegalStateException("Already executed.");
        }

        checkMainThread();

        // Database exceptions come back inside callResult rather than being thrown; they are
        // logged, and convert still runs, so the returned T depends on how the converter treats a
        // failed result.
        CallResult callResult = buildResult();

        Throwable throwable = null;
        if (logger != null && callResult != null
                && (throwable = callResult.getThrowable()) != null) {
            logger.error(TAG, "RealCall execute() Failed!!!", throwable);
        }

        T data = null;
        try {
            // An exception from convert is logged and swallowed, leaving data null.
            data = converter.convert(callResult, logger);
        } catch (Throwable t) {
            if (logger != null) {
                logger.error(TAG, "toResponse()", t);
            }
        } finally {
            // Closing happens only after convert because convert may still read rows from the
            // query cursor.
            if (callResult != null) {
                CloseUtils.close(callResult.getCursor());
            }
            CloseUtils.close(dbHelper);
        }

        return data;
    }

    @Override
    public boolean isExecuted() {
        return executed.get();
    }

    @Override
    public boolean isCanceled() {
        return false;
    }

    /**
     * Marks the call executed before submitting, so a second call fails on the caller's thread
     * even while the first task is still queued. The task reports either onFailure or onSuccess on
     * the executor thread.
     */
    @Override
    public void enqueue(final Callback<T> callback) {
        Utils.checkNotNull(callback, "callback == null");

        if (executed.getAndSet(true)) {
            throw new IllegalStateException("Already executed.");
        }

        executorProvider.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // 执行sql之后得到调用结果
                CallResult callResult = buildResult();

                Throwable throwable = null;
                T data = null;
                if (callResult != null) {
                    throwable = callResult.getThrowable();
                }

                if (throwable != null) {
                    if (logger != null) {
                        logger.error(TAG, "RealCall enqueue() Failed!!!", throwable);
                    }
                    // The failure is reported and the method returns before convert, so the
                    // cursor and dbHelper are closed here.
                    CloseUtils.close(callResult.getCursor());
                    CloseUtils.close(dbHelper);
                    callback.onFailure(RealCall.this, throwable);
                    return;
                }

                try {
                    data = converter.convert(callResult, logger);
                } catch (Throwable t) {
                    throwable = t;
                    if (logger != null) {
                        logger.error(TAG, "toResponse()", t);
                    }
                } finally {
                    if (callResult != null) {
                        CloseUtils.close(callResult.getCursor());
                    }
                    CloseUtils.close(dbHelper);
                }

                // A convert failure is reported through onFailure after the cursor and helper have
                // already been closed in finally.
                if (throwable != null) {
                    if (logger != null) {
                        logger.error(TAG, "RealCall toResponse() Failed!!!", throwable);
                    }
                    callback.onFailure(RealCall.this, throwable);
                } else {
                    callback.onSuccess(RealCall.this, data);
                }
            }
        });
    }

    /**
     * The mode follows from which of the table name, where clause and deleteBy are empty, e.g.
     * table "t" with deleteBy "id" gives 3.
     */
    private int getDeleteMode(String tableName, String whereClause, String deleteBy) {
        // Checks run in order, so an empty table name with an empty where clause gives 1 before
        // anything else. A table with deleteBy wins over a where clause, while table "t" with
        // where "a=?" and no deleteBy gives 2.
        boolean isEmptyTableName = TextUtils.isEmpty(tableName);
        boolean isEmptyWhereClause = TextUtils.isEmpty(whereClause);
        boolean isEmptyDeleteBy = TextUtils.isEmpty(deleteBy);

        if (isEmptyTableName && isEmptyWhereClause) {
            return 1;
        } else if (!isEmptyTableName && !isEmptyDeleteBy) {
            return 3;
        } else if (!isEmptyTableName) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * 表名不为空且参数中带有表名后缀时，返回 "表名_后缀"
     */
    private String appendArgSuffix(String tableName, Annotation[][] methodAnnotations,
                                   Object[] args) {
        // An empty table name is returned unchanged even when a suffix exists, so the query path's
        // "" table stays "".
        if (!TextUtils.isEmpty(tableName)) {
            String argSuffix = getTableArg(methodAnnotations, args);
            if (!TextUtils.isEmpty(argSuffix)) {
                tableName = tableName + "_" + argSuffix;
            }
        }

        return tableName;
    }

    private SqlInfo buildSqlInfo(String tableName, String whereClause, Annotation[][] methodAnnotations, Object[] args) {
        List<String> bindArgs = null;
        SqlInfo sqlInfo = new SqlInfo();

        if (args != null && args.length > 0) {
            int paramsSize = methodAnnotations.length;
            bindArgs = new ArrayList<>(args.length);
            boolean isSet = false;
            for (int i = 0; i < paramsSize; i++) {
                if (methodAnnotations[i].length > 0) {
                    Annotation annotation = methodAnnotations[i][0];
                    if (annotation instanceof ToStringArg) {
                        bindArgs.add(String.valueOf(args[i]));
                    } else if (annotation instanceof LimitArg && !isSet) {
                        Integer limit = null;
                        if (args[i] instanceof Integer) {
                            limit = (Integer) args[i];
                        } else if (args[i] instanceof Long) {
                            limit = ((Long) args[i]).intValue();
                        }

                        if (limit != null) {
                            sqlInfo.limit = limit;
                            isSet = true;
                        }
                    }
                }
            }
        }

        sqlInfo.tableName = tableName;
        // sql holds either a full statement or just a where clause, depending on which operation
        // reads it.
        sqlInfo.sql = whereClause;
        if (bindArgs != null && bindArgs.size() > 0) {
            sqlInfo.bindArgs = new String[bindArgs.size()];
            bindArgs.toArray(sqlInfo.bindArgs);
        }

        return sqlInfo;
    }

    private Cursor query(SqlInfo sqlInfo) {
        int queriedCount = 0;

        long startRequestTime = 0L;
        if (logger != null) {
            startRequestTime = SystemClock.elapsedRealtime();
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        String finalSql = sqlInfo.sql;
        // LIMIT is added only for a positive limit, e.g. "SELECT * FROM t" with 20 becomes "SELECT
        // * FROM t LIMIT 20"; the default -1 and 0 add nothing.
        if (sqlInfo.limit > 0) {
            finalSql = finalSql + " " + "LIMIT" + " " + sqlInfo.limit;
        }

        // Neither the cursor nor the database is closed here, unlike the write methods, because
        // the caller reads rows from the returned cursor.
        Cursor cursor = db.rawQuery(finalSql, sqlInfo.bindArgs);

        if (logger != null) {
            if (cursor != null) {
                queriedCount = cursor.getCount();
            }

            logger.info(TAG, "QUERY()" + " -- " + "SQL: " + finalSql + ", " + "args: " + formatArgs(sqlInfo.bindArgs) + ", " + "count: " + queriedCount + ", " + "database: " + dbHelper.getDatabaseName() + ", "
                    + "useTime: " + (SystemClock.elapsedRealtime() - startRequestTime) + " ms");
        }

        return cursor;
    }

    /**
     * An AppIdDBHelper creates the table for appId itself and ignores tableCreate. Any other
     * helper needs non-empty SQL, or an IllegalArgumentException is thrown. It returns 0 once the
     * table step completes, and on a throw buildResult keeps -1.
     */
    private long createTable(String tableCreate, String appId) {
        long startCreateTime = 0L;
        if (logger != null) {
            startCreateTime = SystemClock.elapsedRealtime();
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (dbHelper instanceof AppIdDBHelper) {
            ((AppIdDBHelper) dbHelper).createAppTable(db, appId);
        } else {
            if (TextUtils.isEmpty(tableCreate)) {
                throw new IllegalArgumentException("create(" + appId + ")" + " Failed!!!"
                        + " mDatabaseHelper is not AppIdDBHelper."
                );
            }
            dbHelper.createTable(db, tableCreate);
        }

        if (logger != null) {
            logger.info(TAG, "CREATE" + " " + "appId: " + appId + ", "
                    + "database: " + dbHelper.getDatabaseName() + ", "
                    + "useTime: " + (SystemClock.elapsedRealtime() - startCreateTime) + " ms");
        }

        return 0;
    }

    /**
     * 删除记录
     *
     * @param isRawSql 为true时直接执行sql语句，否则按表名和条件删除
     * @return 删除的条目数量
     */
    private int delete(boolean isRawSql, SqlInfo sqlInfo) {
        // Works in one transaction: setTransactionSuccessful is reached only without an exception,
        // so endTransaction commits only then. The database is closed after each call.
        long startDeleteTime = logger != null ? SystemClock.elapsedRealtime() : 0L;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int resultCode = 0;

        try {
            db.beginTransaction();

            if (isRawSql) {
                db.execSQL(sqlInfo.sql);
                if (logger != null) {
                    logger.info(TAG, "DELETE: " + sqlInfo.sql + ", "
                            + "useTime: " + (SystemClock.elapsedRealtime() - startDeleteTime) + " ms");
                }
            } else {
                resultCode = db.delete(sqlInfo.tableName, sqlInfo.sql, sqlInfo.bindArgs);
                if (logger != null) {
                    logger.info(TAG, "DELETE()" + " -- " + "tableName: " + sqlInfo.tableName + ", whereClause: " + sqlInfo.sql + ", args: " + formatArgs(sqlInfo.bindArgs) + ", "
                            + "count: " + resultCode + ", "
                            + "database: " + dbHelper.getDatabaseName() + ", "
                            + "useTime: " + (SystemClock.elapsedRealtime() - startDeleteTime) + " ms"
                    );
                }
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            CloseUtils.close(db);
        }

        return resultCode;
    }

    /**
     * Builds "deleteBy IN (?,?,...)" with one placeholder per item and binds each id as a string.
     * For example, deleteBy "id" with item ids 4 and 9 gives "id IN (?,?)" and args ["4", "9"].
     * Null or empty items give "id IN ()" with no args. Returns the deleted row count from one
     * transaction.
     */
    private int deleteByIds(String tableName, String deleteBy, List<Item> items) {
        long startDeleteTime = logger != null ? SystemClock.elapsedRealtime() : 0L;
        int resultCode = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try {
            db.beginTransaction();

            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(deleteBy).append(" ").append("IN").append(" ").append('(');
            int size = items != null ? items.size() : 0;
            String[] ids = new String[size];
            int index = 0;
            if (size > 0) {
                for (Item item : items) {
                    // Only the first placeholder goes without a leading comma.
                    stringBuilder.append(index > 0 ? ",?" : "?");
                    ids[index] = String.valueOf(item.getId());
                    index++;
                }
            }
            stringBuilder.append(")");

            resultCode = db.delete(tableName, stringBuilder.toString(), ids);

            if (logger != null) {
                logger.info(TAG, "DELETE()" + " -- " + "tableName: " + tableName + ", whereClause: " + stringBuilder.toString() + ", args: " + formatArgs(ids) + ", "
                        + "count: " + resultCode + ", "
                        + "database: " + dbHelper.getDatabaseName() + ", "
                        + "useTime: " + (SystemClock.elapsedRealtime() - startDeleteTime) + " ms"
                );
            }

            db.setTransactionSuccessful();

        } finally {
            db.endTransaction();
            CloseUtils.close(db);
        }

        return resultCode;
    }

    /**
     * 插入记录
     */
    private List<Record> insert(String tableName, List<Record> value) {
        // Inserts every record in one transaction, building a separate INSERT for each record
        // because their filled columns can differ. A row whose executeInsert returns a negative id
        // counts as failed and is left out. Each successful record gets its row id through setId
        // and is returned in input order. An exception rolls back the batch and propagates, so
        // buildResult gets a null list.
        long startInsertTime = logger != null ? SystemClock.elapsedRealtime() : 0L;
        int failedCount = 0;
        List<Record> recordList = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        SQLiteStatement statement = null;

        try {
            db.beginTransaction();
            ContentValues values = new ContentValues();
            for (Record record : value) {
                // The same ContentValues is reused, so it is cleared to keep columns from the
                // previous record out of this row.
                values.clear();
                values = record.fillValues(values);
                String keyClause = SqlUtils.buildInsertSql(tableName, values);
                if (BuildConfig.DEBUG && logger != null) {
                    logger.error(TAG, "SQL_INSERT KEY" + ": " + keyClause);
                }

                // Each loop closes the previous statement and compiles a new one. The last
                // statement is closed in finally.
                CloseUtils.close(statement);
                statement = db.compileStatement(keyClause);
                if (statement != null) {
                    statement.clearBindings();
                }

                String[] args = SqlUtils.toArgs(values);
                // A binding failure is only logged, and the statement is still executed below.
                if (SqlUtils.bindStatementArgs(statement, args) == false) {
                    if (logger != null) {
                        logger.error(TAG, "bindStatementArgs failed!!!");
                    }
                }

                if (BuildConfig.DEBUG) {
                    StringBuilder stringBuilder = new StringBuilder();
                    Set<String> keys = values.keySet();
                    for (String key : keys) {
                        stringBuilder.append(key).append(":").append(values.get(key)).append(",");
                    }

                    if (logger != null) {
                        logger.error(TAG, "SQL_INSERT KEY_VALUE" + ": " + stringBuilder.toString());
                    }
                }

                long inserted = -1;
                if (statement != null) {
                    inserted = statement.executeInsert();
                }
                if (inserted < 0) {
                    failedCount++;
                } else {
                    record.setId((int) inserted);
                    recordList.add(record);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            CloseUtils.close(statement);
            db.endTransaction();
            CloseUtils.close(db);
        }

        if (logger != null) {
            logger.info(TAG, "INSERT()" + " -- " + "tableName: " + tableName + ", "
                    + "value count: " + value.size() + ", "
                    + "failed count: " + failedCount + ", "
                    + "database: " + dbHelper.getDatabaseName() + ", "
                    + "useTime: " + (SystemClock.elapsedRealtime() - startInsertTime) + " ms"
            );
        }

        return recordList;
    }

    /**
     * Writes the record's values to the rows that match the where clause in one transaction and
     * returns the count from SQLiteDatabase.update. The log line is written after the database is
     * closed.
     */
    private long update(SqlInfo sqlInfo, Record record) {
        long startUpdateTime = logger != null ? SystemClock.elapsedRealtime() : 0L;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long updated = 0;
        try {
            db.beginTransaction();

            ContentValues values = new ContentValues();
            values = record.fillValues(values);
            updated = db.update(sqlInfo.tableName, values, sqlInfo.sql, sqlInfo.bindArgs);

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            CloseUtils.close(db);
        }

        if (logger != null) {
            logger.info(TAG, "UPDATE()" + " -- " + "tableName: " + sqlInfo.tableName + ", whereClause: " + sqlInfo.sql + ", args: " + formatArgs(sqlInfo.bindArgs) + ", "
                    + "count: " + updated + ", "
                    + "database: " + dbHelper.getDatabaseName() + ", "
                    + "useTime: " + (SystemClock.elapsedRealtime() - startUpdateTime) + " ms"
            );
        }

        return updated;
    }

    @SuppressWarnings("unchecked")
    private List<Record> getRecords(Type[] genericParamsTypes, Class<?>[] paramsTypes, Object[] paramsArgs) {
        List<Record> records = null;

        for (int i = 0; i < genericParamsTypes.length; i++) {
            Class<?> paramsType = paramsTypes[i];
            if (Record.class.isAssignableFrom(paramsType)) {
                Record item = (Record) paramsArgs[i];
                if (item != null) {
                    records = new ArrayList<>(1);
                    records.add(item);
                }
                break;
            } else if (paramsType == List.class) {
                Type actualTypeArgument = ((ParameterizedType) genericParamsTypes[i]).getActualTypeArguments()[0];
                Class<?> rawType = Utils.getRawType(actualTypeArgument);
                if (Record.class.isAssignableFrom(rawType) && paramsArgs[i] != null) {
                    records = (List<Record>) paramsArgs[i];
                    break;
                }
            }
        }

        if (records == null) {
            records = Collections.emptyList();
        }

        return records;
    }

    /**
     * Returns the value of the first parameter whose first annotation is TableArg and whose value
     * is a String. A TableArg holding an Integer is skipped, so it adds no suffix unless a later
     * String one exists. Returns "" when none is found.
     */
    private String getTableArg(Annotation[][] methodAnnotations, Object[] args) {
        int paramsSize = methodAnnotations.length;
        for (int i = 0; i < paramsSize; i++) {
            if (methodAnnotations[i].length > 0 && methodAnnotations[i][0] instanceof TableArg && args[i] instanceof String) {
                return (String) args[i];
            }
        }

        return "";
    }

    /**
     * The SQL and the table name get their suffix from the same TableArg, e.g. table "log" with
     * suffix "7" becomes "log_7" while the SQL's FROM tables are rewritten the same way.
     */
    private SqlInfo resolveSqlInfo(String tableName, String executeSql, Annotation[][] methodAnnotations, Object[] args) {
        String sql = appendSuffixToTables(executeSql, methodAnnotations, args);
        tableName = appendArgSuffix(tableName, methodAnnotations, args);

        return buildSqlInfo(tableName, sql, methodAnnotations, args);
    }

    /**
     * 将sql中 "FROM 表名" 替换为 "FROM 表名_后缀"
     */
    private String appendSuffixToTables(String sql, Annotation[][] methodAnnotations, Object[] args) {
        if (!TextUtils.isEmpty(sql)) {
            String argSuffix = getTableArg(methodAnnotations, args);
            if (!TextUtils.isEmpty(argSuffix)) {
                Pattern pattern = Pattern.compile(FROM_PATTERN);
                Matcher matcher = pattern.matcher(sql);

                String newSql = sql, from, fromAndAppId;
                // Matches are found in the original sql, while each replacement is applied to
                // newSql, so every FROM occurrence is rewritten in turn.
                while (matcher.find()) {
                    from = sql.substring(matcher.start(), matcher.end());
                    fromAndAppId = from.trim().replaceAll("\\s+", " ") + "_" + argSuffix + " ";
                    newSql = newSql.replaceFirst(from, fromAndAppId);
                }

                return newSql;
            }
        }
        return sql;
    }

    private String replaceParam(String sql, String paramName, Object param) {
        if (param != null) {
            String paramStr = param instanceof String
                    ? "'" + param + "'" : param.toString();
            sql = sql.replaceAll(paramName, paramStr);
        }

        return sql;
    }

    /**
     * Renders arguments as "[a, b]"; a null or empty array gives "[]", and null entries print as
     * "null".
     */
    public static String formatArgs(String[] args) {
        StringBuilder argBuilder = new StringBuilder("");
        argBuilder.append("[");
        if (args != null && args.length > 0) {
            int i = 0;
            for (String arg : args) {
                if (i++ > 0) {
                    argBuilder.append(", ");
                    argBuilder.append(arg);
                } else {
                    argBuilder.append(arg);
                }
            }
        }
        argBuilder.append("]");

        return argBuilder.toString();
    }


    /**
     * These values match the numbers getDeleteMode returns; buildResult compares against the
     * literal numbers rather than these constants.
     */
    public static final class OpType {
        public static final int NONE = 0;
        public static final int RAW_SQL = 1;
        public static final int WHERE_CLAUSE = 2;
        public static final int ID_LIST = 3;
    }

    /**
     * Mutable holder passed from resolveSqlInfo to the query, delete and update methods; tableName
     * stays null unless it is set. extra is not read in this class.
     */
    public static class SqlInfo {
        public String tableName;
        public String sql = "";
        public String[] bindArgs = null;
        /**
         * -1 means no LIMIT; query applies only positive values.
         */
        public int limit = -1;
        public String extra = "";
    }
}
