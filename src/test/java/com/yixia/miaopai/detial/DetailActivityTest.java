package com.yixia.miaopai.detial;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.recycler.MpNormalRecyclerView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.po.POUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import stubserver.ApiServer;
import stubserver.Store;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;
import tv.garvoza.play.StartTasks;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    private static boolean rowShows(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2400);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.comment_content);
            if (content != null && text.contentEquals(content.getText())) {
                return true;
            }
        }
        return false;
    }

    /** Opened on a feed, the detail lists the server's comments; a comment written there reaches the server and the list. */
    @Test
    public void detailShowsCommentsAndSendsOne() throws Exception {
        ApiServer server = LiveServer.start();
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(RuntimeEnvironment.getApplication());
        try {
            POUser user = new POUser();
            user.suid = "u1002";
            user.token = "tk-u1002";
            user.phone = "13800000000";
            StartTasks.await();
            UserManager.getInstance().setUser(user);
            Store.Video video = server.store().videos.get(0);
            final Map<String, Object> seed = new HashMap<>();
            seed.put("scid", video.scid);
            seed.put("suid", video.suid);
            seed.put("content", "Great shot");
            ApiClient.post(ApiClient.getBaseUrl() + "feed_comment_send.json", seed);
            FeedBean feed = new Gson().fromJson("{\"smid\":\"" + video.scid + "\",\"description\":\"" + video.title
                    + "\",\"comments_count\":1,\"user\":{\"suid\":\"" + video.suid + "\"}}", FeedBean.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("feedBean", feed);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("RouterBundle", bundle);
            DetailActivity activity = screens.open(DetailActivity.class, intent);
            final RecyclerView list = ((MpNormalRecyclerView) activity.findViewById(R.id.mp_normal_recyclerview)).getRecyclerView();
            LiveServer.waitFor(() -> rowShows(list, "Great shot"));

            activity.findViewById(R.id.tv_comment_input).performClick();
            Dialog input = ShadowDialog.getLatestDialog();
            assertTrue(input.isShowing());
            ((EditText) input.findViewById(R.id.comment_edit_input)).setText("Lovely light");
            input.findViewById(R.id.comment_edit_send).performClick();

            final Map<String, Object> query = new HashMap<>();
            query.put("scid", video.scid);
            LiveServer.waitFor(() -> ApiClient.post(ApiClient.getBaseUrl() + "feed_comments.json", query).contains("Lovely light"));
            LiveServer.waitFor(() -> rowShows(list, "Lovely light"));
        } finally {
            UserManager.getInstance().setUser(null);
            LiveServer.stop(server);
        }
    }
}
