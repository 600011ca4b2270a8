package com.yixia.module.video.core.page.portrait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.yixia.module.common.bean.ContentMediaVideoBean;
import com.yixia.module.common.bean.MediaVideoBean;
import com.yixia.module.common.bean.VideoSourceBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import app.download.MediaCache;
import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

/** The vertical video pages: a feed's cached list plays on the shared player; a missing video closes the page. */
@RunWith(RobolectricTestRunner.class)
public class FastSwitchActivityTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    /** The page's portrait controls ask the home module's provider which buttons to show. */
    @Before
    public void provideTheButtons() {
    }

    @Test
    public void playsTheCachedListAndReturnsWhereTheUserLeftOff() {
        ContentMediaVideoBean media = new ContentMediaVideoBean();
        media.mediaId = "m1";
        media.videoInfo = new MediaVideoBean();
        VideoSourceBean source = new VideoSourceBean();
        source.url = "http://127.0.0.1:9/m1.mp4";
        media.videoInfo.sources = Collections.singletonList(source);
        MediaCache.getInstance().put("feed", new ArrayList<>(Collections.singletonList(media)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FastSwitchActivity.class)
                .putExtra("page_key", "feed").putExtra("keep_play", true);
        FastSwitchActivity activity = screens.open(FastSwitchActivity.class, intent);
        shadowOf(Looper.getMainLooper()).idle();
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("isPlaying", false));
        assertEquals(0, shadowOf(activity).getResultIntent().getIntExtra("now_position", -1));
        activity.player.release();
    }

    @Test
    public void aVideoOpenedByItsIdIsFetchedAndShown() throws Exception {
        ApiServer server = LiveServer.start();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), FastSwitchActivity.class).putExtra("mid", "m6");
            FastSwitchActivity activity = screens.open(FastSwitchActivity.class, intent);
            LiveServer.waitFor(() -> activity.fastSwitchFragment != null || activity.isFinishing());
            assertEquals("m6", activity.fastSwitchFragment.videos.get(0).mediaId);
            activity.player.release();
        } finally {
            LiveServer.stop(server);
        }
    }

    @Test
    public void aVideoThatCannotBeFetchedClosesThePage() throws Exception {
        ApiServer server = LiveServer.start();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), FastSwitchActivity.class).putExtra("mid", "gone");
            FastSwitchActivity activity = screens.open(FastSwitchActivity.class, intent);
            LiveServer.waitFor(activity::isFinishing);
            assertTrue(activity.isFinishing());
        } finally {
            LiveServer.stop(server);
        }
    }
}
