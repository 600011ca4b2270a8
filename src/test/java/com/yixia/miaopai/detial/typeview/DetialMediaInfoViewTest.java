package com.yixia.miaopai.detial.typeview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.yixia.base.ui.BaseFragment;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bridge.card.CardBridge;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.po.POUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiServer;
import stubserver.Store;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;
import tv.garvoza.play.StartTasks;

@RunWith(RobolectricTestRunner.class)
public class DetialMediaInfoViewTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    /** The detail's bar shows the feed's counts; the heart likes the video on the server and counts it. */
    @Test
    public void showsCountsAndLikesOnTheServer() throws Exception {
        ApiServer server = LiveServer.start();
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(RuntimeEnvironment.getApplication());
        try {
            POUser user = StartTasks.signIn("u1002");
            final Store.Video video = server.store().videos.get(0);
            final int likes = video.likes;
            FeedBean feed = new Gson().fromJson("{\"smid\":\"" + video.scid + "\",\"liked\":0,\"likes_count\":"
                    + likes + ",\"comments_count\":3,\"user\":{\"suid\":\"u1001\",\"nick\":\"Ann\"}}", FeedBean.class);
            Activity activity = screens.open(Activity.class);
            final DetialMediaInfoView view = new DetialMediaInfoView(activity);
            activity.setContentView(view);
            view.setBaseFragment(new BaseFragment());
            view.bindFeed(feed, 0, new CardBridge(video.scid));

            assertEquals("3", view.commentCountView.getText().toString());

            view.likeIcon.performClick();

            LiveServer.waitFor(() -> video.likes == likes + 1);
            LiveServer.waitFor(() -> String.valueOf(likes + 1).equals(view.likeCountView.getText().toString()));
            assertEquals(1, feed.getLiked());
        } finally {
            UserManager.getInstance().setUser(null);
            LiveServer.stop(server);
        }
    }
}
