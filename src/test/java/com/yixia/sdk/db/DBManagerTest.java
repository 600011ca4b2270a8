package com.yixia.sdk.db;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.yixia.sdk.model.CacheModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The ad SDK's report cache: a kept row is read back, and an update marks it sent (state 1). */
@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {

    @Test
    public void aKeptReportIsReadBackAndMarkedSent() {
        DBManager db = new DBManager(RuntimeEnvironment.getApplication());
        CacheModel item = new CacheModel();
        item.setQid("q1");
        item.setIid("q1");
        item.setTid("2");
        item.setTime("100");
        db.insertData(item);
        List<CacheModel> rows = db.query();
        assertEquals(1, rows.size());
        assertEquals(0, rows.get(0).getState());
        db.updataData(item);
        assertEquals(1, db.query().get(0).getState());
    }

    @Test
    public void reportsKeptAsABatchAreReadBackWithTheOnesKeptAfter() {
        DBManager db = new DBManager(RuntimeEnvironment.getApplication());
        db.insertDataList(Arrays.asList(report("q1"), report("q2")));
        db.insertData(report("q3"));
        assertEquals(3, db.query().size());
    }

    private static CacheModel report(String qid) {
        CacheModel item = new CacheModel();
        item.setQid(qid);
        item.setIid("i-" + qid);
        item.setTid("2");
        item.setTime("100");
        return item;
    }
}
