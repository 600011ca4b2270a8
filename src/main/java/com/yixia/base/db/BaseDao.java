package com.yixia.base.db;

/**
 * A table's DAO over the application's database (InitRunner's): the row class, and the id column
 * each table names.
 */
public abstract class BaseDao<T, ID> {

    protected final Class<T> clazz;

    public BaseDao(Class<T> clazz) {
        this.clazz = clazz;
    }

    protected abstract String getIdFieldName();
}
