package app.download;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.rxjava3.RxRoom;

import io.reactivex.rxjava3.core.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import p2.j2_2;
import p2.m2_2;
import p2.s0_2;
import p2.t0_2;

public final class CacheDaoImpl implements CacheDao {

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
    public final RoomDatabase __db;

    public final t0_2<CacheItem> __insertionAdapterOfCacheItem;

    public final s0_2<CacheItem> __updateAdapterOfCacheItem;

    public final m2_2 __preparedStmtOfUpdateProgress;

    public final m2_2 __preparedStmtOfUpdateStatus;

    public final m2_2 __preparedStmtOfDeleteById;

    public CacheDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCacheItem = new t0_2<CacheItem>(__db, 0) {
            @Override
            public String d() {
                // INSERT OR ABORT: inserting an existing id and clarity pair fails instead of
                // replacing the row, so callers must use update for existing items.
                return "INSERT OR ABORT INTO `cache` (`id`,`clarity`,`type`,`status`,`url`,`path`,`progress`,`size`,`ext`,`create_time`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void g(v2.j_2 stmt, CacheItem value) {
                // Each nullable text column is bound as SQL NULL when the field is null; the
                // positions 1 to 10 must match the column list above.
                if (value.id == null) {
                    stmt.b1(1);
                } else {
                    stmt.G(1, value.id);
                }
                if (value.clarity == null) {
                    stmt.b1(2);
                } else {
                    stmt.G(2, value.clarity);
                }
                stmt.r0(3, value.type);
                stmt.r0(4, value.status);
                if (value.url == null) {
                    stmt.b1(5);
                } else {
                    stmt.G(5, value.url);
                }
                if (value.path == null) {
                    stmt.b1(6);
                } else {
                    stmt.G(6, value.path);
                }
                stmt.r0(7, value.progress);
                stmt.r0(8, value.size);
                if (value.ext == null) {
                    stmt.b1(9);
                } else {
                    stmt.G(9, value.ext);
                }
                // createTime is a boxed Long, so a null is stored as NULL; it is read back the
                // same way in queryAllActive.
                if (value.createTime == null) {
                    stmt.b1(10);
                } else {
                    stmt.r0(10, value.createTime);
                }
            }
        };
        this.__updateAdapterOfCacheItem = new s0_2<CacheItem>(__db, 0) {
            @Override
            public String d() {
                // The row is matched by its old key at positions 11 and 12, filled from the same
                // id and clarity, so this update cannot change a row's key.
                return "UPDATE OR ABORT `cache` SET `id` = ?,`clarity` = ?,`type` = ?,`status` = ?,`url` = ?,`path` = ?,`progress` = ?,`size` = ?,`ext` = ?,`create_time` = ? WHERE `id` = ? AND `clarity` = ?";
            }

            @Override
            public void g(v2.j_2 stmt, CacheItem value) {
                if (value.id == null) {
                    stmt.b1(1);
                } else {
                    stmt.G(1, value.id);
                }
                if (value.clarity == null) {
                    stmt.b1(2);
                } else {
                    stmt.G(2, value.clarity);
                }
                stmt.r0(3, value.type);
                stmt.r0(4, value.status);
                if (value.url == null) {
                    stmt.b1(5);
                } else {
                    stmt.G(5, value.url);
                }
                if (value.path == null) {
                    stmt.b1(6);
                } else {
                    stmt.G(6, value.path);
                }
                stmt.r0(7, value.progress);
                stmt.r0(8, value.size);
                if (value.ext == null) {
                    stmt.b1(9);
                } else {
                    stmt.G(9, value.ext);
                }
                if (value.createTime == null) {
                    stmt.b1(10);
                } else {
                    stmt.r0(10, value.createTime);
                }
                // Binding repeats id and clarity for the WHERE clause; removing these leaves the
                // placeholders unbound.
                if (value.id == null) {
                    stmt.b1(11);
                } else {
                    stmt.G(11, value.id);
                }
                if (value.clarity == null) {
                    stmt.b1(12);
                } else {
                    stmt.G(12, value.clarity);
                }
            }
        };
        this.__preparedStmtOfUpdateProgress = new m2_2(__db) {
            @Override
            public String d() {
                return "UPDATE cache SET progress = ?,size = ? WHERE id = ? AND clarity=?";
            }
        };
        this.__preparedStmtOfUpdateStatus = new m2_2(__db) {
            @Override
            public String d() {
                return "UPDATE cache SET status = ? WHERE id = ? AND clarity=?";
            }
        };
        this.__preparedStmtOfDeleteById = new m2_2(__db) {
            @Override
            public String d() {
                return "DELETE FROM cache WHERE id = ? AND clarity=?";
            }
        };
    }

    @Override()
    public void insert(final CacheItem[] cacheItem) {
        // Each write runs in a transaction that is committed only after the statement succeeds;
        // the finally block always ends it, so a thrown error rolls back.
        this.__db.e();
        this.__db.s();
        try {
            this.__insertionAdapterOfCacheItem.j(cacheItem);
            this.__db.t0();
        } finally {
            this.__db.P0();
        }
    }

    @Override()
    public void update(final CacheItem[] cacheItem) {
        this.__db.e();
        this.__db.s();
        try {
            this.__updateAdapterOfCacheItem.j(cacheItem);
            this.__db.t0();
        } finally {
            this.__db.P0();
        }
    }

    @Override()
    public int updateProgress(final String id, final String clarity, final long progress,
            final long size) {
        this.__db.e();
        // The prepared statement is acquired and must be released in finally, after the
        // transaction ends, or it stays held.
        final v2.j_2 _stmt = this.__preparedStmtOfUpdateProgress.a();
        // Bind order follows the SQL: progress, size, then id and clarity, unlike the method
        // parameter order.
        _stmt.r0(1, progress);
        _stmt.r0(2, size);
        if (id == null) {
            _stmt.b1(3);
        } else {
            _stmt.G(3, id);
        }
        if (clarity == null) {
            _stmt.b1(4);
        } else {
            _stmt.G(4, clarity);
        }
        this.__db.s();
        try {
            int _result = _stmt.M();
            this.__db.t0();
            return _result;
        } finally {
            this.__db.P0();
            this.__preparedStmtOfUpdateProgress.f(_stmt);
        }
    }

    @Override()
    public void updateStatus(final String id, final String clarity, final int status) {
        this.__db.e();
        final v2.j_2 _stmt = this.__preparedStmtOfUpdateStatus.a();
        _stmt.r0(1, status);
        if (id == null) {
            _stmt.b1(2);
        } else {
            _stmt.G(2, id);
        }
        if (clarity == null) {
            _stmt.b1(3);
        } else {
            _stmt.G(3, clarity);
        }
        this.__db.s();
        try {
            _stmt.M();
            this.__db.t0();
        } finally {
            this.__db.P0();
            this.__preparedStmtOfUpdateStatus.f(_stmt);
        }
    }

    @Override()
    public void deleteById(final String id, final String clarity) {
        this.__db.e();
        final v2.j_2 _stmt = this.__preparedStmtOfDeleteById.a();
        if (id == null) {
            _stmt.b1(1);
        } else {
            _stmt.G(1, id);
        }
        if (clarity == null) {
            _stmt.b1(2);
        } else {
            _stmt.G(2, clarity);
        }
        this.__db.s();
        try {
            _stmt.M();
            this.__db.t0();
        } finally {
            this.__db.P0();
            this.__preparedStmtOfDeleteById.f(_stmt);
        }
    }

    @Override()
    public Flowable<List<CacheItem>> queryAllActive() {
        final String _sql = "SELECT * FROM cache WHERE status>0 ORDER BY create_time DESC";
        // The query has no parameters, so the argument count is 0.
        final j2_2 _statement = j2_2.e(_sql, 0);
        // The Flowable re-runs the query whenever the cache table changes, so every write through
        // this DAO emits a fresh list.
        return RxRoom.createFlowable(__db, false, new String[]{"cache"}, new Callable<List<CacheItem>>() {
            @Override()
            public List<CacheItem> call() throws Exception {
                final Cursor _cursor = s2.c_2.f(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = s2.b_2.e(_cursor, "id");
                    final int _cursorIndexOfClarity = s2.b_2.e(_cursor, "clarity");
                    final int _cursorIndexOfType = s2.b_2.e(_cursor, "type");
                    final int _cursorIndexOfStatus = s2.b_2.e(_cursor, "status");
                    final int _cursorIndexOfUrl = s2.b_2.e(_cursor, "url");
                    final int _cursorIndexOfPath = s2.b_2.e(_cursor, "path");
                    final int _cursorIndexOfProgress = s2.b_2.e(_cursor, "progress");
                    final int _cursorIndexOfSize = s2.b_2.e(_cursor, "size");
                    final int _cursorIndexOfExt = s2.b_2.e(_cursor, "ext");
                    final int _cursorIndexOfCreateTime = s2.b_2.e(_cursor, "create_time");
                    // The list is sized from the cursor count, which is the number of active rows.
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
                        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
                            _tmpCreateTime = null;
                        } else {
                            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                        }
                        _item = new CacheItem(_tmpId,_tmpClarity,_tmpType,_tmpStatus,_tmpUrl,_tmpPath,_tmpProgress,_tmpSize,_tmpExt,_tmpCreateTime);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The query statement is released only when this callable is finalized, not after each
            // run, because each re-run reuses it.
            @Override()
            public void finalize() {
                _statement.o();
            }
        });
    }

    @Override()
    public int queryStatus(final String id, final String clarity) {
        final String _sql = "SELECT status FROM cache WHERE id = ? AND clarity=?";
        final j2_2 _statement = j2_2.e(_sql, 2);
        if (id == null) {
            _statement.b1(1);
        } else {
            _statement.G(1, id);
        }
        if (clarity == null) {
            _statement.b1(2);
        } else {
            _statement.G(2, clarity);
        }
        this.__db.e();
        final Cursor _cursor = s2.c_2.f(__db, _statement, false, null);
        try {
            final int _result;
            // Only the first row is read; a missing row yields 0.
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.o();
        }
    }
}
