package com.yixia.videoeditor.dao;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.table.TableUtils;
import com.yixia.videoeditor.commom.db.DatabaseHelperProvider;
import com.yixia.videoeditor.commom.db.DbHelper;
import com.yixia.videoeditor.commom.log.Logger2;

import java.util.List;

/**
 * Beans kept in the app's ORMLite database, a table per bean class (made on first use), found
 * again by one column's value; over {@link DbHelper}, which logs errors and does not throw.
 */
public class BeanDao<T> {

    private final DbHelper<T> db = new DbHelper<T>();

    /** Removes the rows whose key column holds value. */
    public int clear(Class<T> type, String key, Object value) {
        table(type);
        return db.remove(type, key, value);
    }

    @SuppressWarnings("unchecked")
    public int save(List<T> beans) {
        if (beans == null || beans.isEmpty()) return 0;
        table((Class<T>) beans.get(0).getClass());
        return db.createBatch(beans);
    }

    /** The rows whose key column holds value; empty on error. */
    public List<T> query(Class<T> type, String key, Object value) {
        table(type);
        return db.queryForAll(type, key, value);
    }

    /** At most limit rows whose key column holds value, ordered by orderBy; empty on error. */
    public List<T> queryList(Class<T> type, String key, Object value, String orderBy, boolean ascending, int limit) {
        table(type);
        return db.query(type, key, value, orderBy, ascending, limit);
    }

    /** Sets the columns of values on the rows whose key column holds value. */
    public int update(Class<T> type, java.util.HashMap<String, Object> values, String key, Object value) {
        table(type);
        return db.update(type, values, key, value);
    }

    private static void table(Class<?> type) {
        OrmLiteSqliteOpenHelper helper = DatabaseHelperProvider.getHelper();
        if (helper == null) return;
        try {
            TableUtils.createTableIfNotExists(helper.getConnectionSource(), type);
        } catch (Exception e) {
            Logger2.error(e);
        } finally {
            helper.close();
        }
    }
}
