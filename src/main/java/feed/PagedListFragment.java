/*
 * Pull-to-refresh list built on BaseEventFragment, with loading and empty widgets taken from the
 * layout_generic_pull_list layout. findViews binds the views. initViews adds a 1-pixel header
 * spacer and then calls fetchData. initListeners routes pull-to-refresh and taps on the empty
 * widget to loadData with type 1. PageResultCallback turns one network page of FeedItems into
 * adapter updates and the widget states. It also passes the page's video beans to an optional
 * callback, tagged 1 for a refresh and 2 for load-more. addListHeader reads refreshLayout, so
 * findViews has to run before initViews.
 */
package feed;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import adapter.BaseChannelAdapter;

import com.google.android.material.appbar.PullLayout;
import com.yixia.module.common.bean.ContentMediaVideoBean;
import com.yixia.module.common.ui.widgets.EmptyWidget;
import com.yixia.module.common.ui.widgets.LoadingWidget;
import com.yixia.module.video.feed.R;

import app.network.ListRequestCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import ui.ClickListener;

import ad.paster.FeedItem;

import model.PageResult;

public abstract class PagedListFragment<T extends BaseChannelAdapter, L extends RecyclerView.LayoutManager> extends BaseEventFragment<T> {
    public PullLayout refreshLayout;
    public RecyclerView recyclerView;
    public LoadingWidget loadingWidget;
    public EmptyWidget emptyWidget;
    public L layoutManager;

    @Override
    public void initViews(@NonNull View view) {
        // The header spacer is added before fetchData, so it is in place before any data request
        // starts.
        addListHeader(view);
        fetchData();
    }

    @Override
    public void initListeners(@NonNull View view) {
        super.initListeners(view);

        refreshLayout.setOnRefreshCallback(() -> onRefreshRequested());
        emptyWidget.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {

                // A tap on the empty widget reloads the first page without a page callback.
                PagedListFragment.this.loadData(1, null);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The adapter and layout manager are detached before the references are dropped. super
        // runs last because BaseEventFragment's onDestroyView still uses the adapter, which stays
        // set here.
        recyclerView.setAdapter(null);
        recyclerView.setLayoutManager(null);
        this.recyclerView.clearOnScrollListeners();
        this.recyclerView.clearOnChildAttachStateChangeListeners();
        recyclerView = null;
        refreshLayout = null;
        layoutManager = null;
        super.onDestroyView();
    }

    private void onRefreshRequested() {
        // pageIndex only grows here, from 0 to 1 to 2 after two pulls, and each pull then asks
        // loadData for type 1.
        pageIndex++;
        loadData(1, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_generic_pull_list;
    }

    @Override
    public void findViews(@NonNull View view) {

        refreshLayout = view.findViewById(R.id.app_bar);
        recyclerView = view.findViewById(R.id.list_view);
        loadingWidget = view.findViewById(R.id.widget_loading);
        emptyWidget = view.findViewById(R.id.widget_empty);

    }

    public abstract void fetchData();

    /**
     * Inner class, so it writes straight into the fragment's views and adapter; the refresh flag
     * given to super is the one read in onSuccess.
     */
    public class PageResultCallback extends ListRequestCallback<PageResult<FeedItem>> {
        public final Function2<? super Integer, ? super Collection<? extends ContentMediaVideoBean>, Unit> pageCallback;

        public PageResultCallback(boolean refresh, Function2<? super Integer, ? super Collection<? extends ContentMediaVideoBean>, Unit> pageCallback) {
            super(refresh);

            this.pageCallback = pageCallback;
        }

        @Override
        public void onAfterResult(int code) {

            // Stops the pull indicator and hides the loading widget, and hides the empty widget
            // only when it is showing.
            refreshLayout.setRefresh(false);

            if (emptyWidget.isShowing()) {
                emptyWidget.hide();
            }
            loadingWidget.hide();
        }

        @Override
        public void onFailure(int code, String msg) {
            // A failed page ends load-more. The error view appears only when the list is empty, so
            // earlier pages stay visible.
            adapter.setHasMore(false);
            if (adapter.getDataCount() == 0) {
                emptyWidget.showError(code, msg);
            }
        }

        @Override
        public void onSuccess(PageResult<FeedItem> data) {
            if (refresh) {
                // A refresh empties the list before appending, so the insert range below starts at
                // 0.
                adapter.clear();
                adapter.notifyDataSetChanged();
            }
            // The old count is taken before addAll. For example, 10 items plus a page of 5 gives
            // notifyItemRangeInserted(10, 5).
            int start = adapter.getDataCount();
            adapter.addAll(data.getList());
            // hasMore stays true after success while the page has items; an empty page ends it.
            // The loading row it takes away is announced with the whole list.
            adapter.setHasMore(data.getList().size() > 0);
            if (data.getList().isEmpty()) {
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyItemRangeInserted(start, data.getList().size());
            }
            if (pageCallback != null) {
                // 数据转换
                List<ContentMediaVideoBean> list = new ArrayList<>();
                // Each item's content is cast to ContentMediaVideoBean, so content of any other
                // type throws a ClassCastException.
                for (int i = 0; i < data.getList().size(); i++) {
                    FeedItem item = data.getList().get(i);
                    list.add((ContentMediaVideoBean) item.getContent());
                }
                // The callback fires only for a non-empty page, with 1 after a refresh and 2 after
                // load-more.
                if (list.size() > 0) {
                    // 加载数据回调
                    pageCallback.invoke(refresh ? 1 : 2, list);
                }
            }
        }
    }

    @Override
    public void loadData(int loadType, @Nullable Function2<? super Integer, ? super Collection<? extends ContentMediaVideoBean>, Unit> callback) {
        // Only type 0 does anything here: it hands the adapter's current items to the callback as
        // video beans. Every other type returns without loading.
        if (loadType == 0) {
            List<ContentMediaVideoBean> list = new ArrayList<>();
            // A null item list gives an empty result, and an empty result never reaches the
            // callback; each item must be a FeedItem.
            if (adapter.getItems() != null) {
                for (Object item : adapter.getItems()) {
                    list.add((ContentMediaVideoBean) ((FeedItem) item).getContent());
                }
            }
            if (list.size() > 0 && callback != null) {
                // 加载数据回调
                callback.invoke(loadType, list);
            }
        }
    }

    /**
     * 列表头部视图添加列表区间
     */
    public void addListHeader(@NonNull View view) {
        FrameLayout listHeader = view.findViewById(R.id.layout_list_header);
        // A 1×1 placeholder view goes into the header frame, and the pull layout's normal head
        // height is set to 1 to match; refreshLayout must already be bound.
        listHeader.addView(new View(getContext()), new FrameLayout.LayoutParams(1, 1));
        refreshLayout.setNormalHeadHeight(1);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
    }

}
