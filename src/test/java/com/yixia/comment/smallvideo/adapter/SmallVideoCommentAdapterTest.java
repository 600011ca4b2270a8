package com.yixia.comment.smallvideo.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.yixia.comment.common.contract.FeedCommentContract;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.comment.itemdata.FeedCommentItemData;
import com.yixia.videoeditor.comment.itemdata.FeedCommentLoadStatusItemData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import tv.garvoza.play.Screens;

@RunWith(RobolectricTestRunner.class)
public class SmallVideoCommentAdapterTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    /** A comment row shows its text and a tap opens its replies; a failed end row's tap loads again. */
    @Test
    public void rowsShowCommentsAndPassTapsToTheContract() {
        Activity activity = screens.open(Activity.class);
        final List<String> calls = new ArrayList<>();
        SmallVideoCommentAdapter adapter = new SmallVideoCommentAdapter();
        adapter.setFeedCommentContract(new FeedCommentContract() {
            public void onReplyClick(String commentId) { calls.add("reply " + commentId); }
            public void onDeleteComment(String commentId, long createdAt) { }
            public void onUserClick(String suid) { }
            public void onUnlike(String commentId) { }
            public void onLike(String commentId) { }
            public void onReload() { calls.add("reload"); }
            public void onResend(String commentId, long createdAt) { }
        });
        FeedCommentItemData comment = new FeedCommentItemData();
        comment.setScmtid("c7");
        comment.setContent("Lovely");
        FeedCommentLoadStatusItemData status = new FeedCommentLoadStatusItemData();
        status.status = FeedCommentLoadStatusItemData.FAILED;
        adapter.setData(Arrays.<BaseItemData>asList(comment, status));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        assertEquals("Lovely", ((TextView) list.getChildAt(0).findViewById(R.id.comment_content)).getText().toString());
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();

        assertEquals(Arrays.asList("reply c7", "reload"), calls);
    }
}
