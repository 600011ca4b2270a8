package com.yixia.video.videoeditor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.video.videoeditor.bean.feedrecommendh.FeedRecommendPlaceBeanMode;
import com.yixia.video.videoeditor.listener.RecommendListener;
import com.yixia.video.videoeditor.model.ScoredItemData;
import com.yixia.video.videoeditor.model.ScoredItemDataBasic;
import com.yixia.video.videoeditor.model.ScoredItemDataExtra;
import com.yixia.videoeditor.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;
import tv.garvoza.play.Screens;

/** The recommendation strip: a scroll rescores the shown items; taps reach the listener with the source. */
@RunWith(RobolectricTestRunner.class)
public class RecommendFriendViewTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    private final List<String> heard = new ArrayList<>();

    @Test
    public void aScrollRescoresTheShownItemsAndTapsReachTheListener() {
        AppCompatActivity activity = screens.open(AppCompatActivity.class);
        RecommendFriendView view = new RecommendFriendView(activity);
        activity.setContentView(view, new ViewGroup.LayoutParams(1080, ViewGroup.LayoutParams.WRAP_CONTENT));
        ScoredItemData first = new ScoredItemData();
        first.setScore(1f);
        ScoredItemDataExtra second = new ScoredItemDataExtra();
        second.setScore(2f);
        ScoredItemDataBasic third = new ScoredItemDataBasic();
        third.setScore(3f);
        FeedRecommendPlaceBeanMode place = new FeedRecommendPlaceBeanMode();
        place.list = new ArrayList<BaseItemData>(Arrays.asList(first, second, third));
        view.setRecommendListener(new RecommendListener() {
            @Override
            public void onItemClick(BaseItemData item, int position, int source) {
                heard.add("item " + position + " " + source + " " + (item == first));
            }

            @Override
            public void onAllFriendClick() {
                heard.add("all");
            }
        });
        view.setSource(7);
        view.setData(place);
        shadowOf(Looper.getMainLooper()).idle();

        view.nudgeScroll();
        assertEquals(2f, first.getScore(), 0f);
        assertEquals(3f, second.getScore(), 0f);
        assertEquals(4f, third.getScore(), 0f);

        view.findViewById(R.id.recommend_friend_all_friend).performClick();
        RecyclerView list = view.findViewById(R.id.recommend_friend_recyclerview);
        list.getChildAt(0).performClick();
        assertEquals(Arrays.asList("all", "item 0 7 true"), heard);
    }
}
