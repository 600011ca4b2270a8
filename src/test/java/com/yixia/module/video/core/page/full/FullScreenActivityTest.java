package com.yixia.module.video.core.page.full;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.yixia.module.common.bean.ContentMediaVideoBean;
import com.yixia.module.common.bean.MediaInfoBean;
import com.yixia.module.common.bean.MediaVideoBean;
import com.yixia.module.common.bean.VideoSourceBean;
import com.yixia.module.common.bean.MediaRelationBean;
import com.yixia.module.common.bean.MemberBean;
import com.yixia.module.common.bean.MemberTokenBean;
import com.yixia.module.common.bean.UserBean;
import com.yixia.module.video.core.R;
import com.yixia.module.video.core.media.MediaPlayer;
import com.yixia.module.video.core.widgets.landscape.ClarityPopWidget;
import com.yixia.module.video.core.widgets.landscape.MorePopWidget;
import com.yixia.module.video.core.widgets.landscape.PlayerControlLandscapeWidget;
import com.yixia.module.video.core.widgets.landscape.ShareExposePop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import app.download.MediaCache;
import app.store.SettingsHub;
import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

/**
 * The full-screen pages: a feed's cached list plays with the landscape controls; leaving hands back
 * where the user was; the more menu's feedback reports the video.
 */
@RunWith(RobolectricTestRunner.class)
public class FullScreenActivityTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    private FullScreenActivity open(VideoSourceBean... more) {
        ContentMediaVideoBean media = new ContentMediaVideoBean();
        media.mediaId = "m1";
        media.mediaInfo = new MediaInfoBean();
        media.mediaInfo.title = "海边的日落";
        media.videoInfo = new MediaVideoBean();
        VideoSourceBean source = new VideoSourceBean();
        source.url = "http://127.0.0.1:9/m1.mp4";
        source.name = "高清";
        media.videoInfo.sources = new ArrayList<>(Collections.singletonList(source));
        Collections.addAll(media.videoInfo.sources, more);
        media.user = new UserBean();
        media.user.userId = "u-m1";
        media.relation = new MediaRelationBean();
        MediaCache.getInstance().put("full", new ArrayList<>(Collections.singletonList(media)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenActivity.class)
                .putExtra("page_key", "full").putExtra("position", 0);
        FullScreenActivity activity = screens.open(FullScreenActivity.class, intent);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static <T> T find(ViewGroup parent, Class<T> type) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (type.isInstance(parent.getChildAt(i))) return type.cast(parent.getChildAt(i));
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void playsTheCachedVideoWithItsControlsAndReturnsWhereTheUserLeftOff() {
        FullScreenActivity activity = open();
        FullScreenVideoFragment page = (FullScreenVideoFragment) activity.getSupportFragmentManager().findFragmentByTag("f0");
        assertEquals("海边的日落", page.controlWidget.titleText.getText().toString());
        assertTrue(page.isPlaying());

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("isPlaying", false));
        assertEquals(0, shadowOf(activity).getResultIntent().getIntExtra("now_position", -1));
        page.player.release();
    }

    @Test
    public void theMoreMenuReportsTheVideoToTheServer() throws Exception {
        ApiServer server = LiveServer.start();
        try {
            MemberBean member = new MemberBean();
            member.user = new UserBean();
            member.user.userId = "1001";
            member.tokenInfo = new MemberTokenBean();
            member.tokenInfo.token = "t-1001";
            SettingsHub.getMemberStore().saveMember(member);
            FullScreenActivity activity = open();
            FullScreenVideoFragment page = (FullScreenVideoFragment) activity.getSupportFragmentManager().findFragmentByTag("f0");
            PlayerControlLandscapeWidget controls = page.controlWidget;

            controls.findViewById(R.id.btn_more).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            find(controls, MorePopWidget.class).findViewById(R.id.btn_feedback).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ShareExposePop report = find(controls, ShareExposePop.class);
            RecyclerView reasons = report.findViewById(R.id.list_view);
            reasons.getChildAt(0).performClick();
            report.findViewById(R.id.btn_ok).performClick();
            LiveServer.waitFor(() -> !server.newLayer().reports.isEmpty());
            assertEquals("m1:" + ((TextView) reasons.getChildAt(0)).getText(), server.newLayer().reports.get(0));
            page.player.release();
        } finally {
            LiveServer.stop(server);
        }
    }

    @Test
    public void aLongPressPlaysFastUntilTheFingerLiftsThoughPlayStoppedMeanwhile() {
        FullScreenActivity activity = open();
        FullScreenVideoFragment page = (FullScreenVideoFragment) activity.getSupportFragmentManager().findFragmentByTag("f0");
        PlayerControlLandscapeWidget controls = page.controlWidget;
        float speed = controls.playControl.getSpeed();

        long down = SystemClock.uptimeMillis();
        controls.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 200, 200, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3f, controls.playControl.getSpeed(), 0f);
        page.player.pause();
        controls.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 200, 200, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(speed, controls.playControl.getSpeed(), 0f);
        page.player.release();
    }

    @Test
    public void aClarityPickedInItsPanelIsTheStreamThatPlays() throws Exception {
        VideoSourceBean hd = new VideoSourceBean();
        hd.url = "http://127.0.0.1:9/m1-1080.mp4";
        hd.name = "超清";
        FullScreenActivity activity = open(hd);
        FullScreenVideoFragment page = (FullScreenVideoFragment) activity.getSupportFragmentManager().findFragmentByTag("f0");
        PlayerControlLandscapeWidget controls = page.controlWidget;

        controls.clarityText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = find(controls, ClarityPopWidget.class).findViewById(R.id.list_view);
        rows.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Field media = SimpleExoPlayer.class.getDeclaredField("media");
        media.setAccessible(true);
        MediaItem playing = (MediaItem) media.get(MediaPlayer.Companion.getInstance(activity).getExoPlayer());
        assertEquals("超清", controls.clarityText.getText().toString());
        assertEquals(hd.url, playing.playbackProperties.uri.toString());
        assertTrue(page.isPlaying());
        page.player.release();
    }
}
