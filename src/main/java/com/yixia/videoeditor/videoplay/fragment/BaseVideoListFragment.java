package com.yixia.videoeditor.videoplay.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.category.ui.singlelist.ListRenderAdapter;
import com.yixia.videoeditor.category.ui.singlelist.manager.ListManager;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.detail.ui.VideoDetailActivity1;
import com.yixia.videoeditor.my.ui.MyPage;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.ui.view.listview.PullRefreshAndLoadMoreListView;
import com.yixia.videoeditor.ui.view.listview.PullToRefreshListView;
import com.yixia.videoeditor.videoplay.callback.ListDataProvider;
import com.yixia.videoeditor.videoplay.utils.PlayerHolder;
import com.yixia.videoeditor.videoplay.videoplayer.MPVideoPlayer;
import com.yixia.videoeditor.videoplay.videoplayer.VideoPlayerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of videos loaded page by page into a list (R.id.listview, with R.id.loading and
 * R.id.nodata beside it in the subclass's layout) whose rows play in place, one at a time. The
 * subclass loads a page in {@link #loadData(int, int)}, off the main thread, and may look at the
 * result in {@link #onDataLoaded(List, String)}.
 */
public abstract class BaseVideoListFragment<T> extends Fragment implements ListDataProvider,
        PullToRefreshListView.OnRefreshListener, PullRefreshAndLoadMoreListView.LoadMoreListener {

    /** The page lays its list under a title bar of its own. */
    protected boolean hasTitleBar;
    /** The title bar's views (R.id.titleText, titleLeft, titleRightTextView), when hasTitleBar. */
    protected TextView titleText;
    protected View titleLeft;
    protected TextView titleRightText;
    protected ListView listView;
    protected View loadingView;
    protected TextView emptyView;
    protected final List<T> dataList = new ArrayList<T>();
    protected int pageIndex = 1;
    protected int pageSize = 20;
    /** The row whose video plays, -1 for none. */
    protected int playingPosition = -1;
    protected ListRenderAdapter renderAdapter;
    /** The page's title bar (title_layout) and its views, when its layout has them. */
    protected View titleBar;
    protected ImageView leftButton;
    protected ImageView rightButton;
    protected TextView titleView;
    private final PageTracker pageTracker = new PageTracker();
    /** A load is under way (set once onPrepareLoad has run). */
    protected boolean loadingInProgress;
    /** The page is paused (pages set it before super.onPause): a video that starts now is stopped. */
    protected boolean paused;

    /** The page views the list pages report, by page number. */
    public static class PageTracker {

        public void trackPageCreate(Activity activity, int page) {
            Logger2.debug("PageTracker", "create " + page);
        }

        public void trackPageStart(Activity activity, int page) {
            Logger2.debug("PageTracker", "start " + page);
        }

        public void trackPageResume(int page) {
            Logger2.debug("PageTracker", "resume " + page);
        }
    }

    protected abstract List<T> loadData(int page, int size) throws Exception;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.listview);
        loadingView = view.findViewById(R.id.loading);
        emptyView = (TextView) view.findViewById(R.id.nodata);
        titleBar = view.findViewById(R.id.title_layout);
        View left = view.findViewById(R.id.titleLeft);
        leftButton = left instanceof ImageView ? (ImageView) left : null;
        View right = view.findViewById(R.id.titleRight);
        rightButton = right instanceof ImageView ? (ImageView) right : null;
        View title = view.findViewById(R.id.titleText);
        titleView = title instanceof TextView ? (TextView) title : null;
        if (hasTitleBar) {
            titleText = (TextView) view.findViewById(R.id.titleText);
            titleLeft = view.findViewById(R.id.titleLeft);
            titleRightText = (TextView) view.findViewById(R.id.titleRightTextView);
        }
        renderAdapter = new ListRenderAdapter(getActivity(), dataList);
        if (this instanceof ListManager) {
            // the rows wire their clicks to the page that hosts them
            renderAdapter.setItemListHost((ListManager) this);
        }
        listView.setAdapter(renderAdapter);
        if (listView instanceof PullToRefreshListView) {
            ((PullToRefreshListView) listView).setOnRefreshListener(this);
        }
        if (listView instanceof PullRefreshAndLoadMoreListView) {
            ((PullRefreshAndLoadMoreListView) listView).setOnLoadMoreListener(this);
        }
        loadData();
    }

    public PageTracker getPageTracker() {
        return pageTracker;
    }

    /** Loads the page pageIndex, unless a load is under way. */
    public void loadData() {
        if (loadingInProgress) {
            return;
        }
        onPrepareLoad();
        loadingInProgress = true;
        final int page = pageIndex;
        new AsyncTask<Void, Void, List<T>>() {
            private boolean failed;

            @Override
            protected List<T> doInBackground(Void... params) {
                try {
                    return loadData(page, pageSize);
                } catch (Exception e) {
                    Logger2.error("BaseVideoListFragment", e);
                    failed = true;
                    return null;
                }
            }

            @Override
            protected void onPostExecute(List<T> result) {
                loadingInProgress = false;
                if (isAdded() && failed) {
                    if (loadingView != null) {
                        loadingView.setVisibility(View.GONE);
                    }
                    if (listView instanceof PullRefreshAndLoadMoreListView) {
                        ((PullRefreshAndLoadMoreListView) listView).onRefreshComplete();
                        ((PullRefreshAndLoadMoreListView) listView).onLoadFinished(false);
                    }
                } else if (isAdded()) {
                    onDataLoaded(result == null ? new ArrayList<T>() : result, null);
                }
            }
        }.execute();
    }

    /** Before a load: the loading view while the list has nothing yet. */
    protected void onPrepareLoad() {
        if (loadingView != null && dataList.isEmpty()) {
            loadingView.setVisibility(View.VISIBLE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    /** A page came: the first page replaces the list, the others add to it. */
    protected void onDataLoaded(List<T> list, String tip) {
        if (pageIndex == 1) {
            dataList.clear();
        }
        dataList.addAll(list);
        if (!list.isEmpty()) {
            pageIndex++;
        }
        notifyDataChanged();
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
        }
        if (listView instanceof PullRefreshAndLoadMoreListView) {
            ((PullRefreshAndLoadMoreListView) listView).onRefreshComplete();
            ((PullRefreshAndLoadMoreListView) listView).onLoadFinished(list.size() < pageSize);
        }
    }

    public void refresh() {
        stopPlay();
        pageIndex = 1;
        loadData();
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onLoadMore() {
        loadData();
    }

    public void notifyDataChanged() {
        if (renderAdapter != null) {
            renderAdapter.notifyDataSetChanged();
        }
    }

    /** Back while a video plays full screen goes back to the list; true when it did. */
    public boolean handleBackPressed() {
        MPVideoPlayer player = PlayerHolder.getFullScreenPlayer();
        return player != null && player.switchPlayerWindow();
    }

    @Override
    public void onPlayerStart(VideoPlayerItem player, int position) {
        if (paused) {
            stopPlay();
            return;
        }
        playingPosition = position;
    }

    @Override
    public void onPlayerRelease(VideoPlayerItem player, int position) {
        if (playingPosition == position) {
            playingPosition = -1;
        }
    }

    /** The row's video stops. */
    public void stopPlay() {
        MPVideoPlayer player = PlayerHolder.getListPlayer();
        if (player != null) {
            player.releasePlayer();
        }
        playingPosition = -1;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        stopPlay();
    }

    /** A tap on a row's video (requestComment: on its comment button). */
    public void onChannelClick(int position, T item, boolean requestComment) {
    }

    /** The video's detail page, with the comment input open when requestComment. */
    protected void openDetail(int position, POChannel channel, boolean requestComment) {
        stopPlay();
        VideoDetailActivity1.launch(getActivity(), channel, requestComment);
    }

    protected void openUserPage(String suid, String nick) {
        Intent intent = new Intent(getActivity(), MyPage.class);
        intent.putExtra("suid", suid);
        intent.putExtra("nick", nick);
        startActivity(intent);
    }

    /** The title bar's back. */
    protected void goBack() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
