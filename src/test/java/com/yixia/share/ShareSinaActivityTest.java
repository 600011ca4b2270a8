package com.yixia.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.example.mp_business.R;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.po.POUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import stubserver.ApiServer;
import tv.garvoza.play.Screens;
import tv.garvoza.play.StartTasks;

/** A signed-in user with a bound Weibo posts the edited text, with the end title, as a status. */
@RunWith(RobolectricTestRunner.class)
public class ShareSinaActivityTest {
    private final Screens screens = new Screens();

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        POUser me = new POUser();
        me.suid = "u1001";
        me.token = "tk-u1001";
        me.isWeibo = true;
        me.setWeiboToken("wb-token-1001");
        StartTasks.await();
        UserManager.getInstance().setUser(me);
    }

    @After
    public void tearDown() {
        screens.close();
        UserManager.getInstance().setUser(null);
        System.clearProperty("api.server");
        server.stop();
    }

    @Test
    public void theEditedTextIsPostedAsAWeiboStatus() throws Exception {
        Intent intent = new Intent().putExtra("title", "Sunset at the pier").putExtra("share_end_title", " #clip");
        ShareSinaActivity screen = screens.open(ShareSinaActivity.class, intent);

        screen.findViewById(R.id.share_sinaweibo_dialog_submit).performClick();
        long end = System.currentTimeMillis() + 10000;
        while (!screen.isFinishing() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(screen.isFinishing());
        assertEquals(Collections.singletonList("Sunset at the pier #clip"), server.store().weiboStatuses());
    }
}
