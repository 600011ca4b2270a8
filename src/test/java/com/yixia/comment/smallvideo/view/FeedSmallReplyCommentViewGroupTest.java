package com.yixia.comment.smallvideo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.yixia.comment.common.repository.queue.CommentCache;
import com.yixia.comment.common.view.FeedReplyCommentViewGroup;
import com.yixia.video.videoeditor.uilibs.slideupview.SlidingUpPanelLayout;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.api.ApiClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import stubserver.ApiServer;
import stubserver.Store;
import tv.garvoza.play.LiveServer;

import com.yixia.bean.comment.FeedComment;
import tv.garvoza.play.Screens;

@RunWith(RobolectricTestRunner.class)
public class FeedSmallReplyCommentViewGroupTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    /** The small-video panel shows the server's replies; its close button folds it and tells the page. */
    @Test
    public void showsRepliesAndClosesOnTheCloseButton() throws Exception {
        ApiServer server = LiveServer.start();
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(RuntimeEnvironment.getApplication());
        try {
            Store.Video video = server.store().videos.get(0);
            Map<String, Object> seed = new HashMap<>();
            seed.put("scid", video.scid);
            seed.put("scmt_id", "c-small");
            seed.put("content", "So cute");
            ApiClient.post(ApiClient.getBaseUrl() + "comment_reply.json", seed);
            Activity activity = screens.open(Activity.class);
            final FeedSmallReplyCommentViewGroup group = new FeedSmallReplyCommentViewGroup(activity);
            activity.setContentView(group);
            final boolean[] collapsed = {false};
            group.setPopGroupListener(new FeedReplyCommentViewGroup.PopGroupListener() {
                public void onExpanded() { }
                public void onCollapsed() { collapsed[0] = true; }
            });
            FeedComment root = new FeedComment();
            root.setScmt_id("c-small");

            group.showReply(root, video.scid, false, video.suid);
            LiveServer.waitFor(() -> group.itemDataSource.getItemCount() == 1);
            assertEquals("So cute", ((com.yixia.videoeditor.comment.itemdata.FeedCommentItemData)
                    group.itemDataSource.getItemData(0)).getContent());

            group.findViewById(R.id.detail_comment_close).performClick();

            assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, group.getPanelState());
            assertTrue(collapsed[0]);
            assertEquals(View.VISIBLE, group.findViewById(R.id.ll_input).getVisibility());
        } finally {
            LiveServer.stop(server);
        }
    }

    /** Two replies sent one right after the other both end as sent. */
    @Test
    public void twoRepliesSentInARowAreBothSent() throws Exception {
        ApiServer server = LiveServer.start();
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(RuntimeEnvironment.getApplication());
        try {
            Store.Video video = server.store().videos.get(0);
            Activity activity = screens.open(Activity.class);
            FeedSmallReplyCommentViewGroup group = new FeedSmallReplyCommentViewGroup(activity);
            activity.setContentView(group);
            FeedComment root = new FeedComment();
            root.setScmt_id("c-small");
            group.showReply(root, video.scid, false, video.suid);
            FeedComment first = new FeedComment();
            first.setCreated_at(100);
            first.setSendStatus(1);
            FeedComment second = new FeedComment();
            second.setCreated_at(101);
            second.setSendStatus(1);
            CommentCache.getInstance().add(first);
            CommentCache.getInstance().add(second);

            group.sendReply(100, "c-small", "c-small", video.suid, "First");
            group.sendReply(101, "c-small", "c-small", video.suid, "Second");

            LiveServer.waitFor(() -> second.getSendStatus() == 0);
            LiveServer.waitFor(() -> first.getSendStatus() != 1);
            assertEquals(0, first.getSendStatus());
            assertEquals("First", first.getContent());
        } finally {
            LiveServer.stop(server);
        }
    }
}
