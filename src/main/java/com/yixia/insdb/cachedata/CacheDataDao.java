package com.yixia.insdb.cachedata;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableUtils;
import com.yixia.videoeditor.commom.db.DatabaseHelperProvider;

import java.sql.SQLException;

/**
 * Reads and writes the rows of one table of the app's database (made when first used).
 */
public class CacheDataDao<T> {

    private final Dao<T, Long> dao;

    public CacheDataDao(Class<T> type) {
        OrmLiteSqliteOpenHelper helper = DatabaseHelperProvider.getHelper();
        if (helper == null) {
            throw new IllegalStateException("database not created");
        }
        try {
            TableUtils.createTableIfNotExists(helper.getConnectionSource(), type);
            dao = helper.getDao(type);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public QueryBuilder<T, Long> getQueryBuilder() {
        return dao.queryBuilder();
    }

    public int insert(T data) throws SQLException {
        return dao.create(data);
    }

    public int update(T data) throws SQLException {
        return dao.update(data);
    }
}
