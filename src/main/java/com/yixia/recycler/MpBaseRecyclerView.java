/*
 * Layout wrapper that pairs a RecyclerView with a SmartRefreshLayout and routes their events to
 * one RecyclerDataListener. Both view fields start null and are filled by subclasses, which then
 * call bindRefreshListener. Each method checks for null first, so calls made before that do
 * nothing. Load-more can come from two sources: the refresh layout's pull-up, and the adapter's
 * offset trigger set by setLoadMoreOffsetCount. Both end in the same loadDataListener.onLoadMore.
 * When the data arrives, callers end the layout's loading state with setRefreshDataFinish or
 * setLoadMoreDataFinish.
 */
package com.yixia.recycler;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.yixia.recycler.loadmore.LoadMoreListener;
import com.yixia.recycler.wrapper.ItemAdapter;
import com.yixia.recycler.listener.RecyclerDataListener;

public class MpBaseRecyclerView extends RelativeLayout {

    public RecyclerView recyclerView;
    public SmartRefreshLayout smartRefreshLayout;
    /**
     * Read each time an event fires rather than captured at binding, so it may be set or replaced
     * after bindRefreshListener; while it is null, events are dropped.
     */
    public RecyclerDataListener loadDataListener;

    public MpBaseRecyclerView(Context context) {
        super(context);
    }

    public MpBaseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MpBaseRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SmartRefreshLayout getSmartRefreshLayout() {
        return smartRefreshLayout;
    }

    /**
     * 设置加载数据监听
     */
    public void setRecyclerVIewLoadDataListener(RecyclerDataListener loadDataListener) {
        this.loadDataListener = loadDataListener;
    }

    /**
     * 绑定 刷新监听
     */
    public void bindRefreshListener() {
        if (smartRefreshLayout != null) {
            // Only onRefresh and onLoadMore forward anything; the other callbacks are empty
            // because the interface requires them.
            smartRefreshLayout.setOnMultiPurposeListener(new OnMultiPurposeListener() {
                @Override
                public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {

                }

                @Override
                public void onHeaderReleased(RefreshHeader header, int headerHeight, int maxDragHeight) {

                }

                @Override
                public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int maxDragHeight) {

                }

                @Override
                public void onHeaderFinish(RefreshHeader header, boolean isDismissing) {

                }

                @Override
                public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {

                }

                @Override
                public void onFooterReleased(RefreshFooter footer, int footerHeight, int extendHeight) {

                }

                @Override
                public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int extendHeight) {

                }

                @Override
                public void onFooterFinish(RefreshFooter footer, boolean isDismissing) {

                }

                @Override
                public void onLoadMore(@NonNull RefreshLayout layout) {
                    if (loadDataListener != null) {
                        loadDataListener.onLoadMore();
                    }
                }

                @Override
                public void onRefresh(@NonNull RefreshLayout layout) {
                    if (loadDataListener != null) {
                        loadDataListener.onRefresh();
                    }
                }

                @Override
                public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

                }
            });
        }
    }

    /**
     * 设置加载更多偏移量
     */
    public void setLoadMoreOffsetCount(int count, ItemAdapter rcAdapterWrapper) {
        // Does nothing unless the RecyclerView exists and an adapter is given; count goes to the
        // adapter unchanged, and the adapter defines what it means.
        if (this.recyclerView != null && rcAdapterWrapper != null) {
            rcAdapterWrapper.setLoadMoreOffset(count);
            //加载更多
            rcAdapterWrapper.setLoadMoreListener(new LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // Same target as the refresh layout's onLoadMore, so callers handle one
                    // callback whatever triggered the load.
                    if (loadDataListener != null) {
                        loadDataListener.onLoadMore();
                    }
                }
            });
        }
    }


    /**
     * 设置是否可下拉刷新
     */
    public void setEnablePullToRefresh(boolean enable) {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.setEnableRefresh(enable);
        }
    }

    /**
     * 设置是否可加载更多
     */
    public void setEnableLoadMore(boolean enable) {
        // Affects only the refresh layout's pull-up; the adapter listener set by
        // setLoadMoreOffsetCount is left in place, so offset-triggered loads can still fire.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.setEnableLoadMore(enable);
        }
    }


    /**
     * 设置刷新完成
     */
    public void setRefreshDataFinish() {
        if (smartRefreshLayout != null) {
            // Counterpart to onRefresh: ends the layout's refreshing state, and does nothing
            // before smartRefreshLayout is set.
            smartRefreshLayout.finishRefresh();
        }
    }

    /**
     * 设置加载更多完成
     */
    public void setLoadMoreDataFinish() {
        if (smartRefreshLayout != null) {
            // Counterpart to onLoadMore from the refresh layout; does nothing before
            // smartRefreshLayout is set.
            smartRefreshLayout.finishLoadMore();
        }
    }

}
