/*
 * Lists a topic's videos in a vertical list with pull-to-refresh and load-more, and opens the
 * portrait detail page when one is tapped. newInstance packs topic id, stid and position into the
 * arguments; initViews reads them, with the position becoming the type sent in each request, then
 * builds a ChannelGridAdapter and list decorations. loadData requests TopicMediaListRequest pages
 * of 20, and its callback fills the adapter, updates hasMore and toggles the loading, refresh and
 * empty views. A tap copies the listed videos into MediaCache under the topic id, which is also
 * passed to the detail page as its page key.
 */
package topic.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ad.paster.FeedItem;

import app.bootstrap.TopicMediaListRequest;
import app.channel.ChannelGridAdapter;
import app.common.BaseFragment;
import app.download.MediaCache;
import app.http.BaseRequest;

import com.ixrorel.basic.recycler.LinearLayoutManager;
import com.yixia.module.common.bean.ContentMediaVideoBean;
import com.yixia.module.common.ui.widgets.EmptyWidget;
import com.yixia.module.common.ui.widgets.LoadingWidget;
import com.yixia.videoeditor.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import model.PageResult;

import app.network.ApiClient;
import app.network.RequestCallback;

import decoration.EdgeSpacingDecoration;
import decoration.VerticalSpacingDecoration;

import com.alibaba.android.arouter.launcher.ARouter;

import tv.garvoza.base.util.DensityUtil;

public class TopicVideoFragment extends BaseFragment {

    public static final String KEY_ID = "ARG_PARAM_ID";

    public static final String KEY_STID = "ARG_PARAM_STID";

    public static final String KEY_POSITION = "ARG_PARAM_POSITION";

    /**
     * Time of the last accepted click, used to drop clicks less than 500 ms apart.
     */
    public long lastClickTime;

    public String topicId;

    /**
     * Filled from the KEY_POSITION argument and sent as the request's type parameter.
     */
    public int type;
    public String stid;
    public RecyclerView recyclerView;
    public ChannelGridAdapter adapter;
    public LinearLayoutManager layoutManager;
    public LoadingWidget loadingWidget;
    public EmptyWidget emptyWidget;
    public SwipeRefreshLayout refreshLayout;

    /**
     * 1-based page number: a refresh sets 1 and each load-more adds one before the request is
     * built.
     */
    public int page;

    public static TopicVideoFragment newInstance(String topicId, int position, String stid) {
        TopicVideoFragment fragment = new TopicVideoFragment();
        Bundle args = new Bundle();
        args.putString(KEY_ID, topicId);
        args.putString(KEY_STID, stid);
        args.putInt(KEY_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }


    private void onItemClick(int position, View clickView, int childPosition) {
        // The item is looked up by childPosition; the position argument is not used.
        FeedItem item = adapter.getItem(childPosition);
        if (item == null) {
            return;
        }
        long now = System.currentTimeMillis();
        // Example: an accepted click at 1000 ms sets lastClickTime; a click at 1400 ms, 400 apart,
        // is dropped without updating it, so one at 1600 ms, 600 apart, goes through.
        if (now - lastClickTime < 500L) {
            return;
        }
        lastClickTime = now;
        // Every listed item's content is cast to ContentMediaVideoBean, so each must hold one; the
        // whole list, not just the tapped item, is stored under topicId, the same key sent as
        // page_key.
        ArrayList<ContentMediaVideoBean> list = new ArrayList<>();
        for (FeedItem feedItem : adapter.getItems()) {
            list.add((ContentMediaVideoBean) feedItem.getContent());
        }
        MediaCache.getInstance().put(topicId, list);
        ARouter.getInstance()
                .build("/video/detail/portrait")
                .withInt("position", childPosition)
                .withBoolean("keep_play", false)
                .withString("page_key", topicId)
                .withInt("report_source", 5)
                .withString("report_keyword", topicId)
                .navigation();
    }

    private void onEmptyClick(View view) {
        loadData(true);
    }


    private void onLoadMoreRequest() {
        loadData(false);
    }

    private void onRefresh() {
        loadData(true);
    }


    @Override
    public void initViews(@NonNull View view) {
        // Without arguments, topicId, type and stid keep their defaults of null, 0 and null.
        if (getArguments() != null) {
            topicId = getArguments().getString(KEY_ID);
            type = getArguments().getInt(KEY_POSITION);
            stid = getArguments().getString(KEY_STID);
        }
        // The adapter is created here, so initListeners and loadData need initViews to have run
        // first.
        recyclerView.setAdapter(adapter = new ChannelGridAdapter(topicId));
        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new EdgeSpacingDecoration(1, DensityUtil.dip2px(getContext(), 15), DensityUtil.dip2px(getContext(), 15)));
        recyclerView.addItemDecoration(new VerticalSpacingDecoration(1, DensityUtil.dip2px(getContext(), 10)));
    }

    @Override
    public void initData() {
        loadData(true);
    }

    @Override
    public void initListeners(@NonNull View view) {
        adapter.setOnItemClickListener(recyclerView, this::onItemClick);
        emptyWidget.setOnClickListener(this::onEmptyClick);
        adapter.setOnLoadMoreListener(this::onLoadMoreRequest);
        refreshLayout.setOnRefreshListener(this::onRefresh);
    }

    @Override
    public void onDestroyView() {
        // Adapter, layout manager and click listener are detached and the view references nulled;
        // the adapter field itself stays.
        recyclerView.setAdapter(null);
        recyclerView.setLayoutManager(null);
        recyclerView = null;
        layoutManager = null;
        adapter.setOnItemClickListener(null, null);
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_topic_item;
    }

    @Override
    public void findViews(@NonNull View view) {
        recyclerView = view.findViewById(com.yixia.library.R.id.recycler_view);
        loadingWidget = view.findViewById(com.yixia.library.R.id.widget_loading);
        emptyWidget = view.findViewById(com.yixia.library.R.id.widget_empty);
        refreshLayout = view.findViewById(R.id.refresh_layout);
    }

    public final void loadData(boolean refresh) {
        if (refresh) {
            page = 1;
        } else {
            page++;
        }
        // The loading widget is shown only while no items are listed.
        if (adapter.getDataCount() == 0) {
            loadingWidget.show();
        }

        BaseRequest request = new TopicMediaListRequest();
        request.addParam("topicId", topicId);
        // stid is optional and is sent only when non-empty.
        if (!TextUtils.isEmpty(stid)) {
            request.addParam("stid", stid);
        }
        request.addParam("type", String.valueOf(type));
        request.addParam("page", String.valueOf(page));
        request.addParam("count", String.valueOf(20));
        disposables.add(
                ApiClient.execute(
                        request, new RequestCallback<PageResult<FeedItem>>() {
                            @Override
                            public void onSuccess(PageResult<FeedItem> data) {
                                // Old items are cleared only when a refresh succeeds, so a failed
                                // refresh leaves the current list in place.
                                if (refresh) {
                                    adapter.clear();
                                }
                                // A null list ends paging; any non-null list, even an empty one,
                                // keeps hasMore true.
                                if (data.getList() == null) {
                                    adapter.setHasMore(false);
                                } else {
                                    adapter.addAll(data.getList());
                                    adapter.notifyDataSetChanged();
                                    adapter.setHasMore(true);

                                }
                            }

                            @Override
                            public void onBeforeResult(int code) {

                            }

                            @Override
                            public void onAfterResult(int code) {
                                // Hides both the loading widget and the pull indicator once a
                                // result arrives.
                                loadingWidget.hide();
                                refreshLayout.setRefreshing(false);
                            }

                            @Override
                            public void onFailure(int code, String message) {
                                // Example: with 8 items the no-more footer shows; with 5 it does
                                // not, though hasMore is still set false.
                                if (adapter.getDataCount() > 7) {
                                    adapter.setNoMoreFooterVisible(true);
                                }
                                adapter.setHasMore(false);
                                // With nothing listed, the error is shown with its code and
                                // message in place of the list.
                                if (adapter.getDataCount() == 0) {
                                    emptyWidget.showError(code, message);
                                } else if (emptyWidget.isShowing()) {
                                    // With items still listed, any earlier error view is hidden.
                                    emptyWidget.hide();
                                }
                            }
                        }
                )
        );
    }

}
