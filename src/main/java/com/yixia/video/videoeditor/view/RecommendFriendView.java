/*
 * Hosts a horizontal RecyclerView of recommendation items with an "all friends" entry beside it.
 * The Views hold their rescored values in the list items themselves. After every scroll, each
 * visible item's score is recalculated in place. setData copies the incoming items into the
 * adapter and passes the current recommend listener to both the adapter and the "all friends"
 * click handler, so setRecommendListener should be called first.
 */
package com.yixia.video.videoeditor.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.yixia.recycler.helper.VisibleItemHelper;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.recycler.layoutmanager.BaseLinearLayoutManager;
import com.yixia.utils.ScoreUtils;
import com.yixia.video.videoeditor.adapter.FeedRecommendAdapter;
import com.yixia.video.videoeditor.bean.feedrecommendh.FeedRecommendPlaceBeanMode;
import com.yixia.video.videoeditor.listener.RecommendClickListener;
import com.yixia.video.videoeditor.listener.RecommendListener;
import com.yixia.video.videoeditor.model.ScoredItemData;
import com.yixia.video.videoeditor.model.ScoredItemDataBasic;
import com.yixia.video.videoeditor.model.ScoredItemDataExtra;
import com.yixia.video.videoeditor.uilibs.R;

import java.util.ArrayList;
import java.util.List;

public class RecommendFriendView extends FrameLayout {

    private Context context;

    private RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;

    /**
     * Finds visible positions and child views; it is built after initViews because it needs the
     * RecyclerView and layout manager.
     */
    private VisibleItemHelper itemHelper;

    private FeedRecommendAdapter adapter;

    private View allFriendView;

    private RecommendClickListener clickListener;

    private RecommendListener recommendListener;

    /**
     * Kept here and forwarded to the adapter by setSource.
     */
    private int source;


    public RecommendFriendView(Context context) {
        super(context);
        this.context = context;
        initHelper();
    }

    public RecommendFriendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initHelper();
    }

    public RecommendFriendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initHelper();
    }

    private void initHelper() {
        // Inflating with attachToRoot true adds the layout's children directly to this
        // FrameLayout. The field initializer for scrollListener has already run, so the listener
        // added in initViews is not null.
        initViews(LayoutInflater.from(context).inflate(R.layout.layout_recommend_friend, this, true));
        itemHelper = new VisibleItemHelper(recyclerView, layoutManager);
    }


    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recommend_friend_recyclerview);
        allFriendView = view.findViewById(R.id.recommend_friend_all_friend);
        layoutManager = new BaseLinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FeedRecommendAdapter();
        recyclerView.setAdapter(adapter);

        clickListener = new RecommendClickListener();
        allFriendView.setOnClickListener(clickListener);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.addOnScrollListener(scrollListener);

    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if (itemHelper != null) {
                int beginIndex = itemHelper.getFirstVisibleIndex();
                int endIndex = itemHelper.getLastVisibleIndex();

                // recalculate the score of every visible item
                for (int i = 0; i <= (endIndex - beginIndex); i++) {
                    View view = itemHelper.getVisibleChild(i);
                    if (view == null) {
                        // A null child ends the whole pass, so children after it are not rescored
                        // during this scroll event.
                        return;
                    }
                    Object item = itemHelper.getItemData(view);
                    // Three scored item types are handled; any other item, or a null one, is left
                    // unchanged.
                    if (item != null && item instanceof ScoredItemData) {
                        ScoredItemData data = (ScoredItemData) item;
                        float newScore = ScoreUtils.recalculate(data.getScore());
                        data.setScore(newScore);
                    } else if (item != null && item instanceof ScoredItemDataExtra) {
                        ScoredItemDataExtra data = (ScoredItemDataExtra) item;
                        float newScore = ScoreUtils.recalculate(data.getScore());
                        data.setScore(newScore);
                        ((ScoredItemDataExtra) item).setScore(newScore);
                    } else if(item != null && item instanceof ScoredItemDataBasic){
                        ScoredItemDataBasic data = (ScoredItemDataBasic) item;
                        data.setScore(ScoreUtils.recalculate(data.getScore()));
                    }
                }
            }
        }
    };


    /**
     * Scrolls the list horizontally by one pixel.
     */
    public void nudgeScroll() {
        recyclerView.scrollBy(1, 0);
    }

    public void setData(FeedRecommendPlaceBeanMode data) {
        if (data == null || data.list == null || data.list.size() <= 0 || adapter == null) {
            return;
        }
        // The adapter gets a new list holding the same items, so later changes to data.list do not
        // change which items the adapter holds.
        List<BaseItemData> list = new ArrayList<BaseItemData>();
        list.addAll(data.list);
        if (adapter != null) {
            // Passes the listener that is current now; a listener set after this call does not
            // reach the adapter until the next setData.
            adapter.setRecommendListener(recommendListener);
            clickListener.setRecommendListener(recommendListener);
        }
        adapter.notifyChange(list);

    }

    public void setRecommendListener(RecommendListener recommendListener) {
        this.recommendListener = recommendListener;
    }

    public void setSource(int source) {
        this.source = source;
        // The adapter is created during construction, so it is always present here.
        adapter.setSource(source);
    }
}
