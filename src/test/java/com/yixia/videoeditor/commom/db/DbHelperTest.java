package com.yixia.videoeditor.commom.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.j256.ormlite.table.TableUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** DbHelper stores and finds rows through the database the provider opens, on real SQLite. */
@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {

    @DatabaseTable(tableName = "draft")
    public static class Draft {
        @DatabaseField(generatedId = true)
        long id;
        @DatabaseField
        String scid;

        public Draft() {
        }

        Draft(String scid) {
            this.scid = scid;
        }
    }

    @Test
    public void createQueryAndRemoveARow() {
        DatabaseHelperProvider.create(RuntimeEnvironment.getApplication(), "test.db", 1,
                new DatabaseHelperProvider.Config() {
                    public void onCreate(SQLiteDatabase db, ConnectionSource source) throws Exception {
                        TableUtils.createTableIfNotExists(source, Draft.class);
                    }

                    public void onUpgrade(SQLiteDatabase db, ConnectionSource source, int from, int to) {
                    }
                });
        DbHelper<Draft> helper = new DbHelper<>();
        assertEquals(1, helper.create(new Draft("v1")));
        helper.create(new Draft("v2"));
        assertEquals(2, helper.count(Draft.class));
        assertEquals("v2", helper.query(Draft.class, "scid", "v2").scid);

        helper.remove(Draft.class, "scid", "v1");
        assertNull(helper.query(Draft.class, "scid", "v1"));
        assertEquals(1, helper.count(Draft.class));
    }
}
