package com.yixia.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yixia.app.AppHost;
import com.yixia.base.db.DbCallback;
import com.yixia.base.db.InitRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The search module, set up on its host, has the search tables made with the application's
 * database; a helper opens its database through the listener of its config.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchDbTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void searchTablesAreMadeWithTheDatabase() {
        List<DbCallback> callbacks = new ArrayList<>();
        AppHost host = new AppHost() {
            @Override
            public Context getAppContext() {
                return app;
            }

            @Override
            public Application getApplication() {
                return app;
            }

            @Override
            public void addInitializer(DbCallback... added) {
                callbacks.addAll(Arrays.asList(added));
            }
        };
        new SearchDb().onInit(host);
        InitRunner.runInitializers(app, callbacks);

        SQLiteDatabase db = app.openOrCreateDatabase(InitRunner.DATABASE_NAME, Context.MODE_PRIVATE, null);
        List<String> tables = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ? AND name LIKE ?", new String[]{"table", "search_%"})) {
            while (c.moveToNext()) tables.add(c.getString(0));
        }
        db.close();
        assertTrue(tables.containsAll(Arrays.asList("search_user_table", "search_topic_table", "search_video_table", "search_map_table")));
    }

    @Test
    public void helperOpensThroughItsListener() throws Exception {
        List<String> created = new ArrayList<>();
        DatabaseHelperImpl helper = new DatabaseHelperImpl(app, "impl.db", null, 1);
        helper.config = DatabaseHelper.Config.create("impl.db", 1, new DatabaseHelper.Callback() {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE note (text TEXT)");
                created.add("note");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }

            @Override
            public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        });
        SQLiteDatabase db = helper.open();
        assertEquals(Arrays.asList("note"), created);
        db.execSQL("INSERT INTO note (text) VALUES (?)", new Object[]{"kept"});
        helper.close();
    }
}
