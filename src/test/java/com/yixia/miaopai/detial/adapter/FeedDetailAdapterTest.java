package com.yixia.miaopai.detial.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.yixia.base.ui.BaseFragment;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.comment.common.contract.FeedCommentContract;
import com.yixia.miaopai.detial.itemdata.DetailInfoItemData;
import com.yixia.miaopai.detial.itemdata.DetailTitleItemData;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.comment.itemdata.FeedCommentItemData;
import com.yixia.videoeditor.comment.itemdata.FeedCommentTotalCountDescItemData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import tv.garvoza.play.Screens;

@RunWith(RobolectricTestRunner.class)
public class FeedDetailAdapterTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    /** The detail list shows the title, the bar, the count and a comment; taps reach the contract and the listener. */
    @Test
    public void rowsShowTheDetailAndItsComments() {
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(RuntimeEnvironment.getApplication());
        Activity activity = screens.open(Activity.class);
        final List<String> calls = new ArrayList<>();
        final List<Object> opened = new ArrayList<>();
        FeedDetailAdapter adapter = new FeedDetailAdapter();
        adapter.setBaseFragment(new BaseFragment());
        adapter.setFeedCommentContract(new FeedCommentContract() {
            public void onReplyClick(String commentId) { calls.add("reply " + commentId); }
            public void onDeleteComment(String commentId, long createdAt) { }
            public void onUserClick(String suid) { }
            public void onUnlike(String commentId) { }
            public void onLike(String commentId) { }
            public void onReload() { }
            public void onResend(String commentId, long createdAt) { }
        });
        adapter.setReleVantOnclickListener(new View.OnClickListener() {
            public void onClick(View v) { opened.add(v.getTag()); }
        });
        FeedBean feed = new Gson().fromJson("{\"smid\":\"s1\",\"comments_count\":2,\"user\":{\"suid\":\"u1001\",\"nick\":\"Ann\"}}", FeedBean.class);
        FeedBean related = new Gson().fromJson("{\"smid\":\"s2\",\"description\":\"Next one\"}", FeedBean.class);
        DetailTitleItemData title = new DetailTitleItemData();
        title.title = "Sunset";
        DetailInfoItemData info = new DetailInfoItemData();
        info.feedBean = feed;
        FeedCommentTotalCountDescItemData count = new FeedCommentTotalCountDescItemData();
        count.count = 2;
        FeedCommentItemData comment = new FeedCommentItemData();
        comment.setScmtid("c1");
        comment.setContent("Lovely");
        adapter.setData(Arrays.<BaseItemData>asList(title, info, count, comment, related));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);

        assertEquals("Sunset", ((TextView) list.getChildAt(0).findViewById(R.id.feed_title_half_tv)).getText().toString());
        assertEquals("2", ((TextView) list.getChildAt(1).findViewById(R.id.feed_comment_num_tv)).getText().toString());
        assertEquals("Lovely", ((TextView) list.getChildAt(3).findViewById(R.id.comment_content)).getText().toString());
        list.getChildAt(3).performClick();
        list.getChildAt(4).performClick();

        assertEquals(Arrays.asList("reply c1"), calls);
        assertSame(related, opened.get(0));
    }
}
