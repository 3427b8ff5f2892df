package com.vivo.applog;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Describes one DAO method (operation, SQL, table, parameters) and turns its CallResult into the
 * caller's value. Op types: 1 query, 2 insert, 3 delete, 5 update, 6 create table.
 */
public interface ResponseConverter<T, R> {
    int getOpType();

    String getSql();

    String getTableName();

    String getWhereClause();

    String getDeleteBy();

    /**
     * One array per method parameter, in order; LimitArg is found here.
     */
    Annotation[][] getParameterAnnotations();

    Type[] getGenericParameterTypes();

    Class<?>[] getParameterTypes();

    /**
     * callResult is null for an unknown op type and may carry a throwable. A query's cursor is
     * closed by the caller afterwards.
     */
    T convert(CallResult callResult, Logger logger);
}
