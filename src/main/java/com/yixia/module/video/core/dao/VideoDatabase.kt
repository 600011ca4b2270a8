/*
 * Defines the Room database stored in the file play.db, at schema version 2, with tables for
 * PlayRecord and CacheItem entities, and exposes one DAO for each. Opening an existing version-1
 * file runs MIGRATION_1_2, which adds the cache table. getDatabase builds a new database object on
 * each call, so every caller closes its own instance. Closeable lets callers do that with use.
 */
package com.yixia.module.video.core.dao

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.download.CacheDao
import app.download.CacheItem
import app.download.PlayDao
import app.download.PlayRecord
import java.io.Closeable

@Database(version = 2, exportSchema = false, entities = [PlayRecord::class, CacheItem::class])
abstract class VideoDatabase : RoomDatabase(), Closeable {
    /**
     * Overridden only so the class satisfies Closeable, which lets callers such as saveCacheEntry
     * close it through use.
     */
    override fun close() = super.close()

    abstract val cacheDao: PlayDao

    abstract val auxiliaryDao: CacheDao

    companion object {
        /**
         * Upgrading a version-1 file adds the cache table. Its composite primary key gives one row
         * per pair of id and clarity, and IF NOT EXISTS lets the statement run even when the table
         * is already there.
         */
        val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    """
                        CREATE TABLE IF NOT EXISTS cache (
                          id text NOT NULL,
                          clarity text NOT NULL,
                          type integer NOT NULL,
                          status integer NOT NULL,
                          url text,
                          path text,
                          progress integer NOT NULL,
                          size integer NOT NULL,
                          ext text,
                          create_time integer,
                          PRIMARY KEY(id, clarity)
                        );
                    """.trimIndent()
                )
            }
        }

        fun getMigration(): Migration {
            return MIGRATION_1_2
        }

        @JvmStatic
        fun getDatabase(context: Context): VideoDatabase {
            // Builds a new instance on each call, so callers close it after use, as
            // getSavedProgress and saveCacheEntry do.
            return Room.databaseBuilder(context, VideoDatabase::class.java, "play.db")
                .addMigrations(getMigration())
                .build()
        }

        /**
         * Clears through cacheDao on a freshly built instance; as a suspend function it must be
         * called from a coroutine.
         */
        suspend fun clearCache(context: Context) {
            val db = getDatabase(context)
            val dao = db.cacheDao
            dao.clear()
        }
    }
}
