/*
 * Registers a database initializer with the app host when the plugin is initialized, and that
 * callback manages the search tables. On creation it builds the user, topic, video info and map
 * search tables. On upgrade it walks each version step from oldVer to newVer and applies that
 * step's schema change. On downgrade it only logs. Exceptions in create and upgrade are caught and
 * logged, so they never reach the caller.
 */
package com.yixia.db;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.yixia.app.AppHost;
import com.yixia.app.AppPluginModule;
import com.yixia.base.db.DbCallback;
import com.yixia.base.db.InitRunner;
import com.yixia.base.utils.Logger;
import com.yixia.search.bean.MapSearchBean;
import com.yixia.search.bean.TopicSearchBean;
import com.yixia.search.bean.UserSearchBean;
import com.yixia.search.bean.VideoInfoSearchBean;

public class SearchDb implements AppPluginModule {

    /**
     * Nothing is done at create time; all database setup is registered later in onInit.
     */
    @Override
    public void onCreate(AppHost app) {

    }

    @Override
    public void onInit(final AppHost app) {
        app.addInitializer(new DbCallback() {

            @Override
            public void onCreate(int i, SQLiteDatabase db, ConnectionSource cs) {

                // One try covers all four createTable calls, so if one throws, the tables after it
                // are not created and only a log entry remains.
                try {

                    TableUtils.createTable(cs, UserSearchBean.class);
                    TableUtils.createTable(cs, TopicSearchBean.class);
                    TableUtils.createTable(cs, VideoInfoSearchBean.class);
                    TableUtils.createTable(cs, MapSearchBean.class);

                    Logger.e("searchdb", "搜索数据库创建完成");

                } catch (Exception ex) {

                    Logger.e("searchdb", "搜索数据库创建异常" + ex.toString());
                }

            }

            @Override
            public void onUpgrade(SQLiteDatabase db, ConnectionSource cs, int oldVer, int newVer) {

                try {
                    Log.e("searchdb", "数据库开始升级 "+oldVer + newVer);

                    Log.e("searchdb", "video table "+" old ver = "+oldVer + "new ver = "+newVer);

                    // The loop starts after oldVer and includes newVer, so a move from 1 to 3 visits
                    // steps 2 and 3, and each case runs once per upgrade.
                    for (int i = oldVer + 1; i <= newVer; i++) {

                        Log.e("searchdb", "video table 选择升级" + i);
                        // Only version 2 has a case. Any other step in the range matches nothing
                        // and does no work, so an upgrade from 2 to 3 changes no schema.
                        switch (i) {

                            case 2: {
                                Log.e("searchdb", "video table 升级升级" + i);
                                // version 2 adds width and height columns to the video table
                                InitRunner.getInstance(app.getAppContext()).getDao(VideoInfoSearchBean.class).executeRawNoArgs("ALTER TABLE search_video_table ADD width integer NOT NULL Default 0");
                                // Each new column is NOT NULL with default 0, so rows already in
                                // the table get 0 for width and height.
                                InitRunner.getInstance(app.getAppContext()).getDao(VideoInfoSearchBean.class).executeRawNoArgs("ALTER TABLE search_video_table ADD height integer NOT NULL Default 0");

                                Log.e("searchdb", "video table 搜索数据库添加字段完成");

                                break;
                            }
                        }

                    }

                } catch (Exception ex) {
                    Log.e("searchdb", "video table " + "搜索数据库添加字段异常 " + ex.toString());

                }

            }


            @Override
            public void onDowngrade(SQLiteDatabase db, ConnectionSource cs, int oldVer, int newVer) {
                // No schema change is made on downgrade; the callback only writes a log line.
                Logger.e("searchdb", "升级数据库。。。。。。。");
            }
        });
    }

}
