package com.yixia.comment.detail.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.yixia.bean.comment.CommentUser;
import com.yixia.bean.comment.FeedComment;
import com.yixia.recycler.MpNormalRecyclerView;
import com.yixia.video.videoeditor.uilibs.slideupview.SlidingUpPanelLayout;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.po.POUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import stubserver.ApiServer;
import stubserver.Store;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;
import tv.garvoza.play.StartTasks;

@RunWith(RobolectricTestRunner.class)
public class FeedDetialReplyCommentViewGroupTest {
    private final Screens screens = new Screens();

    private ApiServer server;
    private Store.Video video;

    @Before
    public void setUp() throws Exception {
        server = LiveServer.start();
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(RuntimeEnvironment.getApplication());
        POUser user = new POUser();
        user.suid = "u1002";
        user.token = "tk-u1002";
        user.phone = "13800000000";
        StartTasks.await();
        UserManager.getInstance().setUser(user);
        video = server.store().videos.get(0);
    }

    @After
    public void tearDown() {
        screens.close();
        UserManager.getInstance().setUser(null);
        LiveServer.stop(server);
    }

    static String post(String endpoint, Map<String, Object> params) {
        return ApiClient.post(ApiClient.getBaseUrl() + endpoint, params);
    }

    static FeedComment root(String id, String nick) {
        FeedComment root = new FeedComment();
        root.setScmt_id(id);
        CommentUser author = new CommentUser();
        author.setNick(nick);
        author.setSuid("u1001");
        root.setFrom_user(author);
        return root;
    }

    static TextView firstRowText(View group) {
        RecyclerView list = ((MpNormalRecyclerView) group.findViewById(R.id.mp_normal_recyclerview)).getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildAt(0).findViewById(R.id.comment_content);
    }

    /** Opened on a comment, the panel shows the server's replies; a reply typed there reaches the server. */
    @Test
    public void showsRepliesAndSendsOne() throws Exception {
        Map<String, Object> seed = new HashMap<>();
        seed.put("scid", video.scid);
        seed.put("scmt_id", "c-root");
        seed.put("content", "Where was this filmed?");
        post("comment_reply.json", seed);
        Activity activity = screens.open(Activity.class);
        final FeedDetialReplyCommentViewGroup group = new FeedDetialReplyCommentViewGroup(activity);
        activity.setContentView(group);

        group.showReply(root("c-root", "Ann"), video.scid, false, video.suid);

        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, group.getPanelState());
        assertEquals("回复@Ann", ((TextView) group.findViewById(R.id.tv_comment_input)).getText().toString());
        LiveServer.waitFor(() -> group.itemDataSource.getItemCount() == 1);
        assertEquals("Where was this filmed?", firstRowText(group).getText().toString());

        group.findViewById(R.id.tv_comment_input).performClick();
        assertTrue(group.isInputShowing());
        ((EditText) group.inputDialog.findViewById(R.id.comment_edit_input)).setText("By the lake");
        group.inputDialog.findViewById(R.id.comment_edit_send).performClick();

        Map<String, Object> query = new HashMap<>();
        query.put("scmt_id", "c-root");
        LiveServer.waitFor(() -> post("comment_replies.json", query).contains("By the lake"));
        LiveServer.waitFor(() -> group.itemDataSource.getItemCount() == 2);
        assertEquals("By the lake", firstRowText(group).getText().toString());
    }
}
