package com.yixia.videoeditor.commom.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.yixia.videoeditor.commom.log.Logger2;

/**
 * 应用的 ORMLite 数据库：Application 启动时 {@link #create} 给出库名、版本和各模块的表配置，
 * 之后 {@link #getHelper()} 每次返回一个新的 helper，用完由调用方 close。
 */
public class DatabaseHelperProvider {

    /** 一个模块的表：建库时建表，升级时迁移 */
    public interface Config {
        void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) throws Exception;

        void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) throws Exception;
    }

    private static Context appContext;
    private static String databaseName;
    private static int databaseVersion;
    private static Config[] configs = new Config[0];

    public static synchronized void create(Context context, String name, int version, Config... tableConfigs) {
        appContext = context.getApplicationContext();
        databaseName = name;
        databaseVersion = version;
        configs = tableConfigs == null ? new Config[0] : tableConfigs;
    }

    /** 还没 create 时为 null */
    public static synchronized OrmLiteSqliteOpenHelper getHelper() {
        if (appContext == null) return null;
        return new Helper(appContext, databaseName, databaseVersion, configs);
    }

    private static class Helper extends OrmLiteSqliteOpenHelper {

        private final Config[] configs;

        Helper(Context context, String name, int version, Config[] configs) {
            super(context, name, null, version);
            this.configs = configs;
        }

        @Override
        public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
            for (Config config : configs) {
                try {
                    config.onCreate(db, connectionSource);
                } catch (Exception e) {
                    Logger2.error(e);
                    throw new RuntimeException(e);
                }
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
            for (Config config : configs) {
                try {
                    config.onUpgrade(db, connectionSource, oldVersion, newVersion);
                } catch (Exception e) {
                    Logger2.error(e);
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
