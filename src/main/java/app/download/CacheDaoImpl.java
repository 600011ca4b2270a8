/*
 * Implements CacheDao over a RoomDatabase. The constructor builds one insertion adapter, one
 * update adapter and three shared statements, which the write methods reuse. Each write first
 * asserts it is not inside a suspending transaction, then runs between beginTransaction and
 * endTransaction, and only marks success after the statement returns, so a thrown error rolls the
 * work back. One-shot reads acquire a pooled RoomSQLiteQuery, bind arguments by 1-based position
 * in SQL order, read a cursor, then close the cursor and release the query. queryAllActive instead
 * hands a Callable to RxRoom, which reruns it whenever the cache table is invalidated.
 */
package app.download;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.rxjava3.RxRoom;

import io.reactivex.rxjava3.core.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;

public final class CacheDaoImpl implements CacheDao {

    /**
     * No type converters are needed because every CacheItem column binds as a string, a long or
     * NULL.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
    /**
     * Database handle that every adapter, shared statement and transaction in this class is bound
     * to.
     */
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<CacheItem> __insertionAdapterOfCacheItem;

    /**
     * Update adapter used by update(); it finds the row to rewrite by id and clarity.
     */
    public final EntityDeletionOrUpdateAdapter<CacheItem> __updateAdapterOfCacheItem;

    /**
     * Shared statements are compiled once and handed out by acquire(); every caller releases its
     * statement in finally so the next call can reuse it.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateProgress;

    public final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

    public final SharedSQLiteStatement __preparedStmtOfDeleteById;

    public CacheDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCacheItem = new EntityInsertionAdapter<CacheItem>(__db) {
            @Override
            public String createQuery() {
                // With OR ABORT, a row that breaks a table constraint makes the statement throw;
                // the exception leaves insert() before setTransactionSuccessful, so the whole
                // batch is rolled back.
                return "INSERT OR ABORT INTO `cache` (`id`,`clarity`,`type`,`status`,`url`,`path`,`progress`,`size`,`ext`,`create_time`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CacheItem value) {
                // Positions 1 to 10 follow the column list of the INSERT. Object fields are tested
                // for null and bound with bindNull, while the primitive fields type, status,
                // progress and size are bound directly.
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.id);
                }
                if (value.clarity == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.clarity);
                }
                stmt.bindLong(3, value.type);
                stmt.bindLong(4, value.status);
                if (value.url == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.url);
                }
                if (value.path == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.path);
                }
                stmt.bindLong(7, value.progress);
                stmt.bindLong(8, value.size);
                if (value.ext == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.ext);
                }
                // createTime is a boxed Long, so an item without a time is stored as NULL rather
                // than 0.
                if (value.createTime == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, value.createTime);
                }
            }
        };
        this.__updateAdapterOfCacheItem = new EntityDeletionOrUpdateAdapter<CacheItem>(__db) {
            @Override
            public String createQuery() {
                // Every column is rewritten, and the target row is found through the id and
                // clarity bound at positions 11 and 12.
                return "UPDATE OR ABORT `cache` SET `id` = ?,`clarity` = ?,`type` = ?,`status` = ?,`url` = ?,`path` = ?,`progress` = ?,`size` = ?,`ext` = ?,`create_time` = ? WHERE `id` = ? AND `clarity` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CacheItem value) {
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.id);
                }
                if (value.clarity == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.clarity);
                }
                stmt.bindLong(3, value.type);
                stmt.bindLong(4, value.status);
                if (value.url == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.url);
                }
                if (value.path == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.path);
                }
                stmt.bindLong(7, value.progress);
                stmt.bindLong(8, value.size);
                if (value.ext == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.ext);
                }
                if (value.createTime == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, value.createTime);
                }
                // The WHERE keys come from the same object as the new values, so an item whose id
                // or clarity was changed matches no existing row and nothing is updated.
                if (value.id == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.id);
                }
                if (value.clarity == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.clarity);
                }
            }
        };
        this.__preparedStmtOfUpdateProgress = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Bind positions are 1 progress, 2 size, 3 id and 4 clarity, matching the binds in
                // updateProgress.
                return "UPDATE cache SET progress = ?,size = ? WHERE id = ? AND clarity=?";
            }
        };
        this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE cache SET status = ? WHERE id = ? AND clarity=?";
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM cache WHERE id = ? AND clarity=?";
            }
        };
    }

    @Override()
    public void insert(final CacheItem[] cacheItem) {
        // Throws if this thread holds a suspending transaction, which this blocking call must not
        // join.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Binds and runs the insert once per array element; an empty array runs nothing and
            // commits an empty transaction.
            this.__insertionAdapterOfCacheItem.insert(cacheItem);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override()
    public void update(final CacheItem[] cacheItem) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // handleMultiple runs the update once per item; an item whose id and clarity match no
            // row changes nothing and raises no error.
            this.__updateAdapterOfCacheItem.handleMultiple(cacheItem);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override()
    public int updateProgress(final String id, final String clarity, final long progress,
            final long size) {
        this.__db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released in finally after
        // endTransaction, so it goes back to the pool even when the update throws.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateProgress.acquire();
        _stmt.bindLong(1, progress);
        _stmt.bindLong(2, size);
        if (id == null) {
            _stmt.bindNull(3);
        } else {
            _stmt.bindString(3, id);
        }
        if (clarity == null) {
            _stmt.bindNull(4);
        } else {
            _stmt.bindString(4, clarity);
        }
        this.__db.beginTransaction();
        try {
            // executeUpdateDelete gives the count of changed rows, for example 1 when a row with
            // this id and clarity exists and 0 when none does, and that count is returned.
            int _result = _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateProgress.release(_stmt);
        }
    }

    @Override()
    public void updateStatus(final String id, final String clarity, final int status) {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateStatus.acquire();
        _stmt.bindLong(1, status);
        if (id == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, id);
        }
        if (clarity == null) {
            _stmt.bindNull(3);
        } else {
            _stmt.bindString(3, clarity);
        }
        this.__db.beginTransaction();
        try {
            // The changed-row count is dropped here, so the caller gets no sign of whether a row
            // matched.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateStatus.release(_stmt);
        }
    }

    @Override()
    public void deleteById(final String id, final String clarity) {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteById.acquire();
        if (id == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, id);
        }
        if (clarity == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, clarity);
        }
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteById.release(_stmt);
        }
    }

    @Override()
    public Flowable<List<CacheItem>> queryAllActive() {
        final String _sql = "SELECT * FROM cache WHERE status>0 ORDER BY create_time DESC";
        // The query has no arguments, so it is acquired with 0 bindings and reused by every
        // emission of the Flowable.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // false runs the query outside a transaction, and the table list makes RxRoom call call()
        // again each time the cache table is invalidated.
        return RxRoom.createFlowable(__db, false, new String[]{"cache"}, new Callable<List<CacheItem>>() {
            @Override()
            public List<CacheItem> call() throws Exception {
                // A fresh cursor is opened for each emission and closed in finally.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column indices are looked up by name once per run, so the column order of
                    // SELECT * does not matter, and a missing column throws.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfClarity = CursorUtil.getColumnIndexOrThrow(_cursor, "clarity");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
                    final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
                    final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
                    final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
                    final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
                    final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
                    // The list is sized from the cursor's row count, so an empty table yields an
                    // empty list rather than null.
                    final List<CacheItem> _result = new ArrayList<CacheItem>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final CacheItem _item;
                        final String _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        final String _tmpClarity;
                        if (_cursor.isNull(_cursorIndexOfClarity)) {
                            _tmpClarity = null;
                        } else {
                            _tmpClarity = _cursor.getString(_cursorIndexOfClarity);
                        }
                        final int _tmpType;
                        // type, status, progress and size are primitives and are read without a
                        // null check, so a NULL in those columns would come back as 0.
                        _tmpType = _cursor.getInt(_cursorIndexOfType);
                        final int _tmpStatus;
                        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                        final String _tmpUrl;
                        if (_cursor.isNull(_cursorIndexOfUrl)) {
                            _tmpUrl = null;
                        } else {
                            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                        }
                        final String _tmpPath;
                        if (_cursor.isNull(_cursorIndexOfPath)) {
                            _tmpPath = null;
                        } else {
                            _tmpPath = _cursor.getString(_cursorIndexOfPath);
                        }
                        final long _tmpProgress;
                        _tmpProgress = _cursor.getLong(_cursorIndexOfProgress);
                        final long _tmpSize;
                        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                        final String _tmpExt;
                        if (_cursor.isNull(_cursorIndexOfExt)) {
                            _tmpExt = null;
                        } else {
                            _tmpExt = _cursor.getString(_cursorIndexOfExt);
                        }
                        final Long _tmpCreateTime;
                        // create_time is read into a boxed Long so a NULL column yields null
                        // instead of 0.
                        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
                            _tmpCreateTime = null;
                        } else {
                            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                        }
                        // Arguments are passed in the CacheItem constructor's order, which matches
                        // the table's column order.
                        _item = new CacheItem(_tmpId,_tmpClarity,_tmpType,_tmpStatus,_tmpUrl,_tmpPath,_tmpProgress,_tmpSize,_tmpExt,_tmpCreateTime);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override()
            public void finalize() {
                // The pooled query is released only when this Callable is finalized, because the
                // Flowable may run it many times.
                _statement.release();
            }
        });
    }

    @Override()
    public int queryStatus(final String id, final String clarity) {
        final String _sql = "SELECT status FROM cache WHERE id = ? AND clarity=?";
        // Two bindings are reserved, for id at position 1 and clarity at position 2.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        if (clarity == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, clarity);
        }
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // With no matching row the result is 0, the same value a stored status of 0 would
            // give.
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            // The cursor is closed before the query is released back to the pool.
            _cursor.close();
            _statement.release();
        }
    }

    @Override()
    public int count(final String id, final String url) {
        final String _sql = "SELECT COUNT(*) FROM cache WHERE id = ? AND url = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        if (url == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, url);
        }
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // COUNT(*) always yields exactly one row, so the else branch is reached only if the
            // cursor is empty.
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
