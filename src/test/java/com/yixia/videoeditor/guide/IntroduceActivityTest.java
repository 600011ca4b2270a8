package com.yixia.videoeditor.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.videoplay.utils.MediaPlayerManager;
import com.yixia.videoeditor.videoplay.utils.PlayerHolder;
import com.yixia.videoeditor.videoplay.videoplayer.MPVideoPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import tv.garvoza.play.Screens;

/** The introduction shows its three video pages in the vertical pager, the first one current. */
@RunWith(RobolectricTestRunner.class)
public class IntroduceActivityTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        PlayerHolder.releasePlayer();
        screens.close();
        PlayerHolder.reset();
        ReflectionHelpers.setStaticField(MediaPlayerManager.class, "instance", null);
    }

    @Test
    public void threeIntroductionPagesAreShown() {
        IntroduceActivity screen = screens.open(IntroduceActivity.class);
        ViewPager pager = screen.findViewById(R.id.mVerticalViewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(pager.getChildAt(0) instanceof IndtroduceVideoView);
    }

    @Test
    public void firstPageShowsItsText() {
        IntroduceActivity screen = screens.open(IntroduceActivity.class);
        ViewPager pager = screen.findViewById(R.id.mVerticalViewPager);
        TextView title = pager.getChildAt(0).findViewById(R.id.introduce_title);
        assertEquals(screen.getString(R.string.introduce_user_one), title.getText().toString());
    }

    /** A page playing its video stops on stopVideo and plays on again on resumeVideo. */
    @Test
    public void stopVideoPausesAndResumeVideoPlaysOn() {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(5000, 0);
        info.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/introduce_one.mp4"), info);
        IntroduceActivity screen = screens.open(IntroduceActivity.class);
        ViewPager pager = screen.findViewById(R.id.mVerticalViewPager);
        IndtroduceVideoView page = (IndtroduceVideoView) pager.getChildAt(0);
        MPVideoPlayer player = (MPVideoPlayer) ((ViewGroup) page.findViewById(R.id.videoplayer_group)).getChildAt(0);
        page.setPlayerVideoPath("/sdcard/introduce_one.mp4");
        page.playVideo();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(player.isStatePlaying());
        MediaPlayer decoder = ReflectionHelpers.getField(MediaPlayerManager.getInstance(screen), "player");

        page.stopVideo();
        assertTrue(player.isStatePaused());
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(decoder).getState());

        page.resumeVideo();
        assertTrue(player.isStatePlaying());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(decoder).getState());
    }
}
