package com.yixia.module.interaction.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.yixia.module.common.bean.MemberBean;
import com.yixia.module.common.bean.MemberTokenBean;
import com.yixia.module.common.bean.UserBean;
import com.yixia.module.interaction.ui.CommentFragment;
import com.yixia.module.interaction.ui.R;
import com.yixia.module.interaction.ui.widgets.CommentItemWidget;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import app.store.SettingsHub;
import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

/**
 * The comment page lists the media's comments the server holds; a row opens its replies; a row's
 * like reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentHalfActivityTest {
    private ApiServer server;
    private final Screens screens = new Screens();

    @Before
    public void setUp() throws Exception {
        server = LiveServer.start();
        MemberBean member = new MemberBean();
        member.user = new UserBean();
        member.user.userId = "1001";
        member.tokenInfo = new MemberTokenBean();
        member.tokenInfo.token = "t-1001";
        SettingsHub.getMemberStore().saveMember(member);
    }

    @After
    public void tearDown() {
        screens.close();
        LiveServer.stop(server);
    }

    private String post(String mediaId, String text) {
        Map<String, Object> answer = server.newLayer().answer("/interaction/comment/create", Map.of("mediaId", mediaId, "text", text));
        @SuppressWarnings("unchecked")
        Map<String, Object> comment = (Map<String, Object>) answer.get("data");
        return (String) comment.get("cmtId");
    }

    private CommentFragment open(String mediaId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentHalfActivity.class)
                .putExtra(CommentFragment.ARG_ID_KEY, mediaId);
        CommentHalfActivity activity = screens.open(CommentHalfActivity.class, intent);
        CommentFragment fragment = (CommentFragment) activity.getSupportFragmentManager().findFragmentById(R.id.layout_container);
        LiveServer.waitFor(() -> fragment.loadingView.getVisibility() == View.GONE);
        return fragment;
    }

    @Test
    public void listsTheCommentsOfTheMedia() throws Exception {
        post("m2", "第一条");
        post("m2", "第二条");
        post("m3", "别处的");
        CommentFragment fragment = open("m2");
        assertEquals(2, fragment.commentAdapter.getDataCount());
        assertEquals("第一条", fragment.commentAdapter.getItem(0).getContent());
        assertEquals("评论（2)", fragment.titleView.getText().toString());
        assertEquals(View.GONE, fragment.sofaButton.getVisibility());
    }

    @Test
    public void aMediaWithoutCommentsOffersTheSofa() throws Exception {
        CommentFragment fragment = open("m4");
        assertEquals(0, fragment.commentAdapter.getDataCount());
        assertEquals(View.VISIBLE, fragment.sofaButton.getVisibility());
    }

    @Test
    public void theLastPageEndsTheListWithoutALoadingRow() throws Exception {
        post("m7", "第一条");
        post("m7", "第二条");
        CommentFragment fragment = open("m7");
        firstRow(fragment);
        assertEquals(2, fragment.commentAdapter.getItemCount());
    }

    private CommentItemWidget firstRow(CommentFragment fragment) {
        fragment.listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        fragment.listView.layout(0, 0, 480, 800);
        return (CommentItemWidget) fragment.listView.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void aRowOpensItsRepliesWithTheCommentOnTop() throws Exception {
        String id = post("m6", "楼主的话");
        server.newLayer().answer("/interaction/comment/create", Map.of("mediaId", "m6", "cmtId", id, "text", "回一句"));
        CommentFragment fragment = open("m6");
        firstRow(fragment).performClick();
        Intent started = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        ReplayCommentActivity replies = screens.open(ReplayCommentActivity.class, started);
        LiveServer.waitFor(() -> replies.adapter.getDataCount() == 2);
        assertEquals("楼主的话", replies.adapter.getItem(0).getContent());
        assertEquals("回一句", replies.adapter.getItem(1).getContent());
        assertEquals("1条回复", replies.titleView.getText().toString());
    }

    @Test
    public void tappingPraiseLikesTheCommentAtTheServer() throws Exception {
        String id = post("m5", "点个赞");
        CommentFragment fragment = open("m5");
        CommentItemWidget row = firstRow(fragment);
        TextView praise = row.findViewById(R.id.tv_praise);
        praise.performClick();
        @SuppressWarnings("unchecked")
        Map<String, Object> relation = (Map<String, Object>) server.newLayer().comment(id).get("relation");
        LiveServer.waitFor(() -> Boolean.TRUE.equals(relation.get("like")));
        ShadowLooper.idleMainLooper();
        assertTrue(praise.isSelected());
        assertEquals("1", praise.getText().toString());
    }
}
