package com.yixia.videoeditor.detail.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.po.POUser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.ApiServer;
import stubserver.Store;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;
import tv.garvoza.play.StartTasks;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailReplyViewGroupTest {
    private final Screens screens = new Screens();

    private ApiServer server;
    private Store.Video video;
    private String commentId;

    @Before
    public void setUp() throws Exception {
        server = LiveServer.start();
        POUser user = new POUser();
        user.suid = "u1002";
        user.token = "tk-u1002";
        user.phone = "13800000000";
        StartTasks.await();
        UserManager.getInstance().setUser(user);
        video = server.store().videos.get(0);
        Map<String, Object> comment = new HashMap<>();
        comment.put("scid", video.scid);
        comment.put("suid", "u1001");
        comment.put("content", "Nice shot");
        commentId = new JSONObject(post("feed_comment_send.json", comment)).getJSONObject("result").getString("scmt_id");
        Map<String, Object> reply = new HashMap<>();
        reply.put("scid", video.scid);
        reply.put("scmt_id", commentId);
        reply.put("content", "Where was this filmed?");
        post("comment_reply.json", reply);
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

    /** The texts of the list's rows on screen: a comment's text, or a text row's. */
    static List<String> rows(View group) {
        RecyclerView list = (RecyclerView) group.findViewById(R.id.mReplyRecyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            View text = row.findViewById(R.id.reply_text);
            if (text == null && row instanceof TextView) {
                text = row;
            }
            if (text != null) {
                texts.add(((TextView) text).getText().toString());
            }
        }
        return texts;
    }

    /** A screen showing the panel opened on the video's comment. */
    private VideoDetailReplyViewGroup openOnTheComment() {
        Activity activity = screens.open(Activity.class);
        VideoDetailReplyViewGroup group = new VideoDetailReplyViewGroup(activity);
        group.setActivity(activity);
        activity.setContentView(group);
        group.showReplyToVideo(video.scid, commentId, video.suid, false, null, null);
        return group;
    }

    /** Sends a reply from the panel's input and waits until the server holds it; returns the replies' query. */
    private Map<String, Object> sendReply(VideoDetailReplyViewGroup group, String text) throws Exception {
        group.findViewById(R.id.tv_comment_input).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        assertTrue(input.isShowing());
        ((EditText) input.findViewById(R.id.edit_comment)).setText(text);
        input.findViewById(R.id.tv_send).performClick();

        Map<String, Object> query = new HashMap<>();
        query.put("scmt_id", commentId);
        LiveServer.waitFor(() -> post("comment_replies.json", query).contains(text));
        return query;
    }

    /** Opened on a video's comment, the panel lists it with the server's replies; a reply sent there is stored,
     *  and deleted from there. */
    @Test
    public void showsRepliesSendsAndDeletesOne() throws Exception {
        final VideoDetailReplyViewGroup group = openOnTheComment();

        LiveServer.waitFor(() -> rows(group).contains("Where was this filmed?"));
        assertEquals(List.of("Nice shot", "1条回复", "Where was this filmed?", "没有更多了"), rows(group));

        Map<String, Object> query = sendReply(group, "By the lake");
        LiveServer.waitFor(() -> rows(group).contains("2条回复"));
        assertEquals(List.of("Nice shot", "2条回复", "By the lake", "Where was this filmed?", "没有更多了"), rows(group));

        // The reply is the user's own: its delete, confirmed, takes it off the server and the list.
        ((RecyclerView) group.findViewById(R.id.mReplyRecyclerView)).getChildAt(3).findViewById(R.id.reply_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_right).performClick();
        LiveServer.waitFor(() -> !post("comment_replies.json", query).contains("By the lake"));
        LiveServer.waitFor(() -> rows(group).equals(List.of("Nice shot", "1条回复", "Where was this filmed?", "没有更多了")));
    }

    /** A reply sent before the comment's replies have loaded goes to that comment. */
    @Test
    public void aReplySentBeforeTheRepliesLoadIsStored() throws Exception {
        final VideoDetailReplyViewGroup group = openOnTheComment();
        sendReply(group, "By the lake");
    }

    /** With more than a page of replies, the footer coming on screen loads the next page, then says there are no more. */
    @Test
    public void footerLoadsTheNextPage() throws Exception {
        Map<String, Object> reply = new HashMap<>();
        reply.put("scid", video.scid);
        reply.put("scmt_id", commentId);
        for (int i = 1; i <= 24; i++) {
            reply.put("content", "reply " + i);
            post("comment_reply.json", reply);
        }
        Activity activity = screens.open(Activity.class);
        final VideoDetailReplyViewGroup group = new VideoDetailReplyViewGroup(activity);
        activity.setContentView(group);
        group.showReplyToVideo(video.scid, commentId, video.suid, false, null, null);
        final RecyclerView list = (RecyclerView) group.findViewById(R.id.mReplyRecyclerView);
        // the comment, divider, count, 20 replies and the loading footer
        LiveServer.waitFor(() -> list.getAdapter().getItemCount() == 24);

        list.scrollToPosition(23);
        LiveServer.waitFor(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            List<String> rows = rows(group);
            return rows.get(rows.size() - 1).equals("没有更多了");
        });
        assertEquals(29, list.getAdapter().getItemCount());
        List<String> rows = rows(group);
        assertEquals("Where was this filmed?", rows.get(rows.size() - 2));
    }
}
