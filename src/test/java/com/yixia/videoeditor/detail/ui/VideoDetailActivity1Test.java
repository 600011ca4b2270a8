package com.yixia.videoeditor.detail.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.category.ui.CategoryRecommendFragmentTest;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.videoeditor.videoplay.utils.MediaPlayerManager;
import com.yixia.videoeditor.videoplay.utils.PlayerHolder;
import com.yixia.videoeditor.videoplay.videoplayer.MPVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;


import stubserver.ApiServer;
import stubserver.Store;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.StartTasks;
import tv.garvoza.play.Screens;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivity1Test {

    private final Screens screens = new Screens();


    /** Lets go of the player, closes the screens the test opened (newest first) and forgets the players, so that nothing runs on into the next test. */
    private void closeScreens() {
        PlayerHolder.releasePlayer();
        screens.close();
        PlayerHolder.reset();
        ReflectionHelpers.setStaticField(MediaPlayerManager.class, "instance", null);
    }

    /** Opened by scid, the detail shows the server's video with its comments, as many as it counts; a like and a comment reach the server; the feed's card opens it liked. */
    @Test
    public void detailShowsVideoAndTakesLikeAndComment() throws Exception {
        ApiServer server = LiveServer.start();
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(RuntimeEnvironment.getApplication());
        try {
            StartTasks.signIn("u1002");
            Store.Video video = server.store().videos.get(0);
            int likes = video.likes;
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity1.class).putExtra("scid", video.scid);
            VideoDetailActivity1 detail = screens.open(VideoDetailActivity1.class, intent);
            TextView title = detail.findViewById(R.id.detail_title);
            LiveServer.waitFor(() -> video.title.contentEquals(title.getText()));
            ListView comments = detail.findViewById(R.id.detail_comments);
            LiveServer.waitFor(() -> comments.getAdapter().getCount() == 2);
            assertEquals("2", ((TextView) detail.findViewById(R.id.detail_comment_count)).getText().toString());
            assertEquals("Wang Tao: What a sky", comments.getAdapter().getItem(0));

            detail.findViewById(R.id.detail_like).performClick();
            LiveServer.waitFor(() -> video.likes == likes + 1);
            FragmentTabsActivity tabs = screens.open(FragmentTabsActivity.class);
            ListView list = tabs.findViewById(R.id.listview);
            LiveServer.waitFor(() -> list.findViewById(R.id.video_item_content) != null);
            list.findViewById(R.id.video_item_content).performClick();
            Intent card = shadowOf(tabs).getNextStartedActivity();
            assertTrue(screens.open(VideoDetailActivity1.class, card).findViewById(R.id.detail_like).isSelected());

            ((EditText) detail.findViewById(R.id.detail_input)).setText("Lovely light");
            detail.findViewById(R.id.detail_send).performClick();
            LiveServer.waitFor(() -> comments.getAdapter().getCount() == 3);
            assertTrue(String.valueOf(comments.getAdapter().getItem(0)).endsWith("Lovely light"));
        } finally {
            closeScreens();
            UserManager.getInstance().setUser(null);
            LiveServer.stop(server);
        }
    }

    /**
     * Opened from a feed card, the detail page plays the video (play list, prepared, started); turned
     * to landscape (and changed again there) the same playback fills the window over the page in one
     * full-screen player, turned back the page has it again, with the window's flags as before.
     */
    @Test
    public void detailPlaysAndTurnsFullScreen() throws Exception {
        ApiServer server = LiveServer.start();
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(RuntimeEnvironment.getApplication());
        ShadowMediaPlayer.setMediaInfoProvider(source -> CategoryRecommendFragmentTest.address(source)
                .startsWith(server.url() + "/video/") ? new ShadowMediaPlayer.MediaInfo(5000, 0) : null);
        try {
            FragmentTabsActivity tabs = screens.open(FragmentTabsActivity.class);
            ListView list = tabs.findViewById(R.id.listview);
            LiveServer.waitFor(() -> list.findViewById(R.id.video_item_content) != null);
            list.findViewById(R.id.video_item_content).performClick();
            Intent opened = shadowOf(tabs).getNextStartedActivity();
            ActivityController<VideoDetailActivity1> controller = screens.keep(Robolectric.buildActivity(VideoDetailActivity1.class, opened).setup());
            VideoDetailActivity1 detail = controller.get();
            MPVideoPlayer player = detail.findViewById(R.id.detail_player);
            player.findViewById(R.id.center_start).performClick();
            LiveServer.waitFor(player::isStatePrepared);
            MediaPlayer decoder = ReflectionHelpers.getField(MediaPlayerManager.getInstance(detail), "player");
            assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(decoder).getState());

            View texture = player.getPlayerVideoTextureView();
            int flags = detail.getWindow().getAttributes().flags;
            RuntimeEnvironment.setQualifiers("+land");
            controller.configurationChange();
            shadowOf(Looper.getMainLooper()).idle();
            controller.configurationChange();
            shadowOf(Looper.getMainLooper()).idle();
            assertSame(detail, controller.get());
            ViewGroup content = detail.findViewById(android.R.id.content);
            assertEquals(2, content.getChildCount());
            MPVideoPlayer full = (MPVideoPlayer) content.getChildAt(content.getChildCount() - 1);
            assertSame(texture, full.getPlayerVideoTextureView());
            assertTrue(full.isFullScreenMode() && full.isStatePrepared() && full.getWidth() == content.getWidth() && full.getHeight() == content.getHeight());
            assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(decoder).getState());
            assertTrue((detail.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

            RuntimeEnvironment.setQualifiers("+port");
            controller.configurationChange();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, content.getChildCount());
            assertSame(texture, player.getPlayerVideoTextureView());
            assertTrue(player.isStatePrepared());
            assertSame(player, texture.getParent().getParent());
            assertEquals(flags, detail.getWindow().getAttributes().flags);
        } finally {
            closeScreens();
            LiveServer.stop(server);
        }
    }
}
