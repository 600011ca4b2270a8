package com.yixia.module.video.core.dao;

import androidx.room.l_2;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import s2.c_2;
import s2.h_2;

import v2.e_2;
import v2.f_2;

import app.download.CacheDao;
import app.download.CacheDaoImpl;
import app.download.PlayDao;
import app.download.PlayDaoImpl;

/**
 * Room database holding two tables, play (keyed by id) and cache (keyed by id plus clarity).
 */
public final class VideoDatabase_Impl extends VideoDatabase {
  public volatile PlayDao playDao;

  public volatile CacheDao cacheDao;

  @Override
  public f_2 m(androidx.room.a_2 config) {
    // Schema version 2; the hash passed here must match the one written into room_master_table.
    final l_2 _openCallback = new l_2(config, new l_2.a_2(2) {
      @Override
      public void a(e_2 _db) {
        _db.F("CREATE TABLE IF NOT EXISTS `play` (`id` TEXT NOT NULL, `path` TEXT, `progress` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.F("CREATE TABLE IF NOT EXISTS `cache` (`id` TEXT NOT NULL, `clarity` TEXT NOT NULL, `type` INTEGER NOT NULL, `status` INTEGER NOT NULL, `url` TEXT, `path` TEXT, `progress` INTEGER NOT NULL, `size` INTEGER NOT NULL, `ext` TEXT, `create_time` INTEGER, PRIMARY KEY(`id`, `clarity`))");
        _db.F("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 stores the identity hash that Room compares on open to detect schema changes.
        _db.F("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b400b7f701e1e95bacdeb53e74abc4d2')");
      }

      @Override
      public void b(e_2 _db) {
        // Dropping both tables discards all play progress and cache records during a destructive
        // migration.
        _db.F("DROP TABLE IF EXISTS `play`");
        _db.F("DROP TABLE IF EXISTS `cache`");
        if (VideoDatabase_Impl.this.v != null) {
          final int _size = VideoDatabase_Impl.this.v.size();
          for (int _i = 0; _i < _size; _i++) {
            VideoDatabase_Impl.this.v.get(_i).b(_db);
          }
        }
      }

      @Override
      public void c(e_2 _db) {
        if (VideoDatabase_Impl.this.v != null) {
          final int _size = VideoDatabase_Impl.this.v.size();
          for (int _i = 0; _i < _size; _i++) {
            VideoDatabase_Impl.this.v.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(e_2 _db) {
        // The open database is stored before the callbacks run, so they can use it.
        VideoDatabase_Impl.this.c = _db;
        VideoDatabase_Impl.this.z0(_db);
        if (VideoDatabase_Impl.this.v != null) {
          final int _size = VideoDatabase_Impl.this.v.size();
          for (int _i = 0; _i < _size; _i++) {
            VideoDatabase_Impl.this.v.get(_i).c(_db);
          }
        }
      }

      @Override
      public void e(e_2 _db) {
      }

      @Override
      public void f(e_2 _db) {
        c_2.b(_db);
      }

      // Compares the expected columns of each table with the live schema and returns a failure
      // message naming the table on the first mismatch.
      @Override
      public l_2.b_2 g(e_2 _db) {
        final HashMap<String, h_2.a_2> _columnsPlay = new HashMap<String, h_2.a_2>(5);
        _columnsPlay.put("id", new h_2.a_2("id", "TEXT", true, 1, null, 1));
        _columnsPlay.put("path", new h_2.a_2("path", "TEXT", false, 0, null, 1));
        _columnsPlay.put("progress", new h_2.a_2("progress", "INTEGER", true, 0, null, 1));
        _columnsPlay.put("duration", new h_2.a_2("duration", "INTEGER", true, 0, null, 1));
        _columnsPlay.put("update_time", new h_2.a_2("update_time", "INTEGER", true, 0, null, 1));
        final HashSet<h_2.b_2> _foreignKeysPlay = new HashSet<h_2.b_2>(0);
        final HashSet<h_2.d_2> _indicesPlay = new HashSet<h_2.d_2>(0);
        final h_2 _infoPlay = new h_2("play", _columnsPlay, _foreignKeysPlay, _indicesPlay);
        final h_2 _existingPlay = h_2.a(_db, "play");
        if (!_infoPlay.equals(_existingPlay)) {
          return new l_2.b_2(false, "play(com.yixia.module.video.core.dao.PlayModel).\n"
                  + " Expected:\n" + _infoPlay + "\n"
                  + " Found:\n" + _existingPlay);
        }
        final HashMap<String, h_2.a_2> _columnsCache = new HashMap<String, h_2.a_2>(10);
        _columnsCache.put("id", new h_2.a_2("id", "TEXT", true, 1, null, 1));
        _columnsCache.put("clarity", new h_2.a_2("clarity", "TEXT", true, 2, null, 1));
        _columnsCache.put("type", new h_2.a_2("type", "INTEGER", true, 0, null, 1));
        _columnsCache.put("status", new h_2.a_2("status", "INTEGER", true, 0, null, 1));
        _columnsCache.put("url", new h_2.a_2("url", "TEXT", false, 0, null, 1));
        _columnsCache.put("path", new h_2.a_2("path", "TEXT", false, 0, null, 1));
        _columnsCache.put("progress", new h_2.a_2("progress", "INTEGER", true, 0, null, 1));
        _columnsCache.put("size", new h_2.a_2("size", "INTEGER", true, 0, null, 1));
        _columnsCache.put("ext", new h_2.a_2("ext", "TEXT", false, 0, null, 1));
        // create_time is the only nullable INTEGER column, which matches its declaration in the
        // create statement.
        _columnsCache.put("create_time", new h_2.a_2("create_time", "INTEGER", false, 0, null, 1));
        final HashSet<h_2.b_2> _foreignKeysCache = new HashSet<h_2.b_2>(0);
        final HashSet<h_2.d_2> _indicesCache = new HashSet<h_2.d_2>(0);
        final h_2 _infoCache = new h_2("cache", _columnsCache, _foreignKeysCache, _indicesCache);
        final h_2 _existingCache = h_2.a(_db, "cache");
        if (!_infoCache.equals(_existingCache)) {
          return new l_2.b_2(false, "cache(com.yixia.module.video.core.dao.CacheModel).\n"
                  + " Expected:\n" + _infoCache + "\n"
                  + " Found:\n" + _existingCache);
        }
        return new l_2.b_2(true, null);
      }
    }, "b400b7f701e1e95bacdeb53e74abc4d2", "c6529d56f48c754dcd9cbe6d6a821a73");
    final f_2.b_2.a_2 _sqliteConfigBuilder = new f_2.b_2.a_2(config.b);
    _sqliteConfigBuilder.b = config.c;
    _sqliteConfigBuilder.c = _openCallback;
    final f_2.b_2 _sqliteConfig = _sqliteConfigBuilder.a();
    final f_2 _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public androidx.room.e_2 j() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new androidx.room.e_2(this, _shadowTablesMap, _viewTables, "play","cache");
  }

  @Override
  public void f() {
    super.d();
    final e_2 _db = super.f.getWritableDatabase();
    try {
      super.s();
      _db.F("DELETE FROM `play`");
      _db.F("DELETE FROM `cache`");
      super.t0();
    } finally {
      super.P0();
      _db.H0("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM runs only when no transaction is still open, because SQLite rejects it inside one.
      if (!_db.n1()) {
        _db.F("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> P() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(PlayDao.class, Collections.emptyList());
    _typeConvertersMap.put(CacheDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public PlayDao getCacheDao() {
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
