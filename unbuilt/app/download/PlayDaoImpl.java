package app.download;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

import p2.j2_2;
import p2.m2_2;
import p2.t0_2;

public final class PlayDaoImpl implements PlayDao {

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    public final RoomDatabase __db;

    public final t0_2<PlayRecord> __insertionAdapterOfPlayRecord;

    public final m2_2 __preparedStmtOfDeleteById;

    public final m2_2 __preparedStmtOfDeleteAll;

    public PlayDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPlayRecord = new t0_2<PlayRecord>(__db, 0) {
            @Override
            public String d() {
                // INSERT OR REPLACE keeps one row per hashed id; saving again overwrites progress
                // and update_time.
                return "INSERT OR REPLACE INTO `play` (`id`,`path`,`progress`,`duration`,`update_time`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void g(v2.j_2 stmt, PlayRecord value) {
                // Column id holds the hashed key, not the raw id, so lookups must pass the same
                // hashed value.
                if (value.getHashKey() == null) {
                    stmt.b1(1);
                } else {
                    stmt.G(1, value.getHashKey());
                }
                if (value.getPath() == null) {
                    stmt.b1(2);
                } else {
                    stmt.G(2, value.getPath());
                }
                stmt.r0(3, value.getProgress());
                stmt.r0(4, value.getDuration());
                stmt.r0(5, value.getUpdateTime());
            }
        };
        this.__preparedStmtOfDeleteById = new m2_2(__db) {
            @Override
            public String d() {
                return "DELETE FROM play WHERE id = ?";
            }
        };
        this.__preparedStmtOfDeleteAll = new m2_2(__db) {
            @Override
            public String d() {
                return "DELETE FROM play";
            }
        };
    }

    @Override()
    public void insert(final PlayRecord[] playRecords) {
        // The batch insert commits as one transaction; a failure on any record rolls back the
        // whole batch.
        this.__db.e();
        this.__db.s();
        try {
            this.__insertionAdapterOfPlayRecord.j(playRecords);
            this.__db.t0();
        } finally {
            this.__db.P0();
        }
    }

    @Override()
    public void deleteById(final String id) {
        this.__db.e();
        final v2.j_2 _stmt = this.__preparedStmtOfDeleteById.a();
        if (id == null) {
            _stmt.b1(1);
        } else {
            _stmt.G(1, id);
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
    public void clear() {
        this.__db.e();
        final v2.j_2 _stmt = this.__preparedStmtOfDeleteAll.a();
        this.__db.s();
        try {
            _stmt.M();
            this.__db.t0();
        } finally {
            this.__db.P0();
            this.__preparedStmtOfDeleteAll.f(_stmt);
        }
    }

    @Override()
    public PlayRecord getById(final String id) {
        // The argument is compared directly with the stored id, which is the hashed key.
        final String _sql = "SELECT * FROM play WHERE id = ?";
        final j2_2 _statement = j2_2.e(_sql, 1);
        if (id == null) {
            _statement.b1(1);
        } else {
            _statement.G(1, id);
        }
        this.__db.e();
        final Cursor _cursor = s2.c_2.f(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = s2.b_2.e(_cursor, "id");
            final int _cursorIndexOfPath = s2.b_2.e(_cursor, "path");
            final int _cursorIndexOfProgress = s2.b_2.e(_cursor, "progress");
            final int _cursorIndexOfDuration = s2.b_2.e(_cursor, "duration");
            final int _cursorIndexOfUpdateTime = s2.b_2.e(_cursor, "update_time");
            final PlayRecord _result;
            if(_cursor.moveToFirst()) {
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                final long _tmpProgress;
                _tmpProgress = _cursor.getLong(_cursorIndexOfProgress);
                final long _tmpDuration;
                _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                // The constructor hashes its first argument, so the stored hash is hashed again
                // here; path and update_time are then set to restore the read values.
                _result = new PlayRecord(_tmpId,_tmpProgress,_tmpDuration);
                // The constructor sets path to the hashed id and update_time to now; both are
                // overwritten with stored values next.
                final String _tmpPath;
                if (_cursor.isNull(_cursorIndexOfPath)) {
                    _tmpPath = null;
                } else {
                    _tmpPath = _cursor.getString(_cursorIndexOfPath);
                }
                _result.setPath(_tmpPath);
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                _result.setUpdateTime(_tmpUpdateTime);
            } else {
                // A missing record yields null rather than an empty object.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.o();
        }
    }

    @Override()
    public long getProgress(final String id) {
        final String _sql = "SELECT progress FROM play WHERE id = ?";
        final j2_2 _statement = j2_2.e(_sql, 1);
        if (id == null) {
            _statement.b1(1);
        } else {
            _statement.G(1, id);
        }
        this.__db.e();
        final Cursor _cursor = s2.c_2.f(__db, _statement, false, null);
        try {
            final long _result;
            if(_cursor.moveToFirst()) {
                _result = _cursor.getLong(0);
            } else {
                // Returns 0 when no row matches, the same as a stored progress of 0.
                _result = 0L;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.o();
        }
    }
}
