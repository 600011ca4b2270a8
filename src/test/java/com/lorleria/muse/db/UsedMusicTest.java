package com.lorleria.muse.db;

import static org.junit.Assert.assertEquals;

import com.lorleria.muse.VideoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Music used again moves to the top of the used list instead of standing there twice. */
@RunWith(RobolectricTestRunner.class)
public class UsedMusicTest {

    @Test
    public void musicUsedAgainIsListedOnceAndFirst() throws Exception {
        VideoApplication.init(RuntimeEnvironment.getApplication());
        GreenDaoUtils dao = GreenDaoUtils.getSingleTon();
        dao.insertMusicNewData(new UsedMusicInfo(null, "101", "{}"));
        Thread.sleep(2);
        dao.insertMusicNewData(new UsedMusicInfo(null, "102", "{}"));
        Thread.sleep(2);
        dao.insertMusicNewData(new UsedMusicInfo(null, "101", "{}"));

        List<UsedMusicInfo> used = dao.queryMusicAllTable();
        assertEquals(2, used.size());
        assertEquals("101", used.get(0).getMusicid());
        assertEquals("102", used.get(1).getMusicid());
    }
}
