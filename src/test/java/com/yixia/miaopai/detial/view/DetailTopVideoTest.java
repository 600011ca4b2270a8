package com.yixia.miaopai.detial.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.VideoView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.yixia.base.ui.BaseFragment;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.deliver.model.FeedTracker;
import com.yixia.deliver.model.VideoCardStatistics;
import com.yixia.miaopai.detial.typeview.PicDetailMediaView;
import com.yixia.miaopai.detial.typeview.VideoDetailMediaView;
import com.yixia.videoeditor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;
import tv.garvoza.play.Screens;

@RunWith(RobolectricTestRunner.class)
public class DetailTopVideoTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    private static FeedBean feed(String type) {
        return new Gson().fromJson("{\"smid\":\"s1\",\"meta_data\":[{\"type\":\"" + type + "\","
                + "\"play_urls\":{\"l\":\"http://127.0.0.1:1/video/s1.mp4\"},\"upload\":{\"width\":640,\"height\":360}}]}",
                FeedBean.class);
    }

    /** A video feed's top is its video, played from its address when the page shows. */
    @Test
    public void videoFeedPlaysOnResume() {
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(RuntimeEnvironment.getApplication());
        Activity activity = screens.open(Activity.class);
        DetailTopVideo top = new DetailTopVideo(activity);
        activity.setContentView(top);

        top.setBaseData(new BaseFragment(), feed("video"), 0, new FeedTracker(), new VideoCardStatistics());
        top.onResume();

        assertTrue(top.getChildAt(top.getChildCount() - 1) instanceof VideoDetailMediaView);
        ShadowVideoView video = shadowOf((VideoView) top.findViewById(R.id.detail_top_video_player));
        assertEquals("http://127.0.0.1:1/video/s1.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    /** A picture feed's top is the picture; nothing plays. */
    @Test
    public void pictureFeedShowsThePicture() {
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(RuntimeEnvironment.getApplication());
        Activity activity = screens.open(Activity.class);
        DetailTopVideo top = new DetailTopVideo(activity);

        top.setBaseData(new BaseFragment(), feed("image"), 0, new FeedTracker(), new VideoCardStatistics());

        assertTrue(top.getChildAt(top.getChildCount() - 1) instanceof PicDetailMediaView);
        assertEquals(null, top.videoView);
    }
}
