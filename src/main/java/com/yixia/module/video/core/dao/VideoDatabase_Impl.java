/*
 * Room database implementation for two tables: play, keyed by id, and cache, keyed by id plus
 * clarity. createOpenHelper builds a RoomOpenHelper delegate that creates, drops, validates and
 * opens the schema at version 2, then hands it to the configured SQLite open helper factory. The
 * invalidation tracker watches both tables, and clearAllTables empties them in one transaction.
 * The two DAO getters each lazily build a single PlayDaoImpl or CacheDaoImpl per database
 * instance, shared across threads through volatile fields and a lock on this.
 */
package com.yixia.module.video.core.dao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.download.CacheDao;
import app.download.CacheDaoImpl;
import app.download.PlayDao;
import app.download.PlayDaoImpl;

public final class VideoDatabase_Impl extends VideoDatabase {
  /**
   * Volatile so that the unlocked first read in the getter sees an instance that was fully built
   * under the lock.
   */
  public volatile PlayDao playDao;

  public volatile CacheDao cacheDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Version 2 is the schema version that RoomOpenHelper compares with the stored one to decide
    // whether migration must run.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `play` (`id` TEXT NOT NULL, `path` TEXT, `progress` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The composite primary key allows one row per id for each clarity, so the same id cached
        // at two clarities becomes two rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cache` (`id` TEXT NOT NULL, `clarity` TEXT NOT NULL, `type` INTEGER NOT NULL, `status` INTEGER NOT NULL, `url` TEXT, `path` TEXT, `progress` INTEGER NOT NULL, `size` INTEGER NOT NULL, `ext` TEXT, `create_time` INTEGER, PRIMARY KEY(`id`, `clarity`))");
        // The master table row with fixed id 42 stores the identity hash that RoomOpenHelper
        // checks on later opens, to catch a schema that changed without a version bump.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b400b7f701e1e95bacdeb53e74abc4d2')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // The tables are dropped before the callbacks are told of the destructive migration, so
        // the callbacks run after the old tables are gone.
        _db.execSQL("DROP TABLE IF EXISTS `play`");
        _db.execSQL("DROP TABLE IF EXISTS `cache`");
        if (VideoDatabase_Impl.this.mCallbacks != null) {
          final int _size = VideoDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            VideoDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (VideoDatabase_Impl.this.mCallbacks != null) {
          final int _size = VideoDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            VideoDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database reference is stored first, so the invalidation tracker setup and the onOpen
        // callbacks act on the database that was just opened.
        VideoDatabase_Impl.this.mDatabase = _db;
        VideoDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (VideoDatabase_Impl.this.mCallbacks != null) {
          final int _size = VideoDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            VideoDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before any migration runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column gives the name, SQL type, not-null flag, primary key position (0 when the
        // column is not part of the key), default value and where its definition came from; here
        // id is key position 1.
        final HashMap<String, TableInfo.Column> _columnsPlay = new HashMap<String, TableInfo.Column>(5);
        _columnsPlay.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsPlay.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, 1));
        _columnsPlay.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, 1));
        _columnsPlay.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
        _columnsPlay.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlay = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlay = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlay = new TableInfo("play", _columnsPlay, _foreignKeysPlay, _indicesPlay);
        final TableInfo _existingPlay = TableInfo.read(_db, "play");
        // Comparison stops at the first table that does not match and reports both the expected
        // and the found layout, so a bad play table hides any cache problem.
        if (!_infoPlay.equals(_existingPlay)) {
          return new RoomOpenHelper.ValidationResult(false, "play(com.yixia.module.video.core.dao.PlayModel).\n"
                  + " Expected:\n" + _infoPlay + "\n"
                  + " Found:\n" + _existingPlay);
        }
        final HashMap<String, TableInfo.Column> _columnsCache = new HashMap<String, TableInfo.Column>(10);
        _columnsCache.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        // clarity is key position 2, matching PRIMARY KEY(id, clarity) in the CREATE statement;
        // changing only one side fails validation.
        _columnsCache.put("clarity", new TableInfo.Column("clarity", "TEXT", true, 2, null, 1));
        _columnsCache.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsCache.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        _columnsCache.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
        _columnsCache.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, 1));
        _columnsCache.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, 1));
        _columnsCache.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, 1));
        _columnsCache.put("ext", new TableInfo.Column("ext", "TEXT", false, 0, null, 1));
        // create_time is the only nullable INTEGER column, matching the missing NOT NULL in its
        // CREATE statement.
        _columnsCache.put("create_time", new TableInfo.Column("create_time", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCache = new TableInfo("cache", _columnsCache, _foreignKeysCache, _indicesCache);
        final TableInfo _existingCache = TableInfo.read(_db, "cache");
        if (!_infoCache.equals(_existingCache)) {
          return new RoomOpenHelper.ValidationResult(false, "cache(com.yixia.module.video.core.dao.CacheModel).\n"
                  + " Expected:\n" + _infoCache + "\n"
                  + " Found:\n" + _existingCache);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "b400b7f701e1e95bacdeb53e74abc4d2", "c6529d56f48c754dcd9cbe6d6a821a73");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only play and cache are observed; the empty maps mean there are no shadow tables and no
    // views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "play","cache");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or, if a statement
      // throws, neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `play`");
      _db.execSQL("DELETE FROM `cache`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint and a VACUUM reclaim space; VACUUM is
      // skipped while an outer transaction is still open, because SQLite refuses to run it inside
      // one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Neither DAO needs type converters, so both map to empty lists.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(PlayDao.class, Collections.emptyList());
    _typeConvertersMap.put(CacheDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public PlayDao getCacheDao() {
    // Double-checked locking: the fast path returns the cached instance without locking, and the
    // second null check under the lock stops two threads from each creating a PlayDaoImpl.
    if (playDao != null) {
      return playDao;
    } else {
      synchronized(this) {
        if(playDao == null) {
          playDao = new PlayDaoImpl(this);
        }
        return playDao;
      }
    }
  }

  @Override
  public CacheDao getAuxiliaryDao() {
    // Same pattern for the CacheDaoImpl, also locking on this.
    if (cacheDao != null) {
      return cacheDao;
    } else {
      synchronized(this) {
        if(cacheDao == null) {
          cacheDao = new CacheDaoImpl(this);
        }
        return cacheDao;
      }
    }
  }
}
