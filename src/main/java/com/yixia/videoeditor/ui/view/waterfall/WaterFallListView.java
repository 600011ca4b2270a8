/*
 * Adds load-more paging on top of the pull-to-refresh waterfall list. The inner scroll listener
 * marks the bottom as reached when the visible range ends at the last item or four items before
 * it. The next change to the idle scroll state then shows the footer and calls the load-more
 * listener. loadingMore stays true until setPageEnd clears both flags and hides the footer, and
 * resetList does the same and then scrolls back to the top. Client scroll listeners are kept in
 * scrollListener2 and forwarded to, so the inner listener stays installed.
 */
package com.yixia.videoeditor.ui.view.waterfall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.huewu.pla.lib.internal.PLA_AbsListView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.log.Logger;

public class WaterFallListView extends WaterFallRefreshListView {
	
	private boolean loadingMore = false;//是否在加载更多
	private boolean reachedBottom = false;//是否已经到达底部了
	private int scrollState;//滚动状态
	private PLA_AbsListView.OnScrollListener scrollListener2;
	private View footerView;
	
	//控制是否可以加载更多的标志
	private boolean canLoadMore = true;
	
	private boolean pageEnd;
	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private OnLoadMoreListener loadMoreListener;
    private PLA_AbsListView.OnScrollListener innerScrollListener = new PLA_AbsListView.OnScrollListener() {

		@Override
        public void onScrollStateChanged(PLA_AbsListView pla_absListView, int scrolledState) {
            scrollState = scrolledState;
            if (scrollListener2 != null) {
                scrollListener2.onScrollStateChanged(pla_absListView, scrolledState);
            }
			// State 0 is the idle scroll state, so loading starts only once scrolling stops after
			// the bottom was reached. It also waits while no pull refresh runs, no load is pending
			// and loading is enabled.
			if (!loadingMore && reachedBottom && scrollState == 0 && !isRefreshing && canLoadMore) {
				loadingMore = true;
				showFooterView();
				if (loadMoreListener != null) {
					loadMoreListener.onLoadMore();
				}
			}
        }
         
        @Override
        public void onScroll(PLA_AbsListView pla_absListView, int firstVisibleIndex, int visibleCount, int totalCount) {
        	if(scrollListener2 != null) {
        		scrollListener2.onScroll(pla_absListView, firstVisibleIndex, visibleCount, totalCount);
        	}
			
			// Example: with 20 items, first visible 10 and 6 visible, the sum 16 equals the
			// threshold 16, so the bottom counts as reached, while sums of 17 to 19 do not. Lists
			// of four or fewer items never set it, and only setPageEnd clears it.
			int thresholdCount = totalCount - 4;
			int countSum = firstVisibleIndex + visibleCount;
			if ((countSum == thresholdCount || countSum == totalCount) && thresholdCount > 0 && totalCount > 0) {
				reachedBottom = true;
			}
        }
    };
	
	public WaterFallListView(Context context) {
		super(context);
		initView(context);
	}
	
	public WaterFallListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public WaterFallListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	private void initView(Context context) {
		footerView = View.inflate(context, R.layout.main_load_more_footer, null);
		addFooterView(footerView);
		
		hideFooterView();
		// This reaches WaterFallRefreshListView's override, which stores the inner listener as the
		// one its own scroll listener forwards to, so events flow parent listener, then
		// innerScrollListener, then scrollListener2.
		super.setOnScrollListener(innerScrollListener);	
	}
	
	private void hideFooterView() {
		if(footerView != null) {
			footerView.setVisibility(View.GONE);
		}
		if(footerView != null) {
		}
	}
	
	public void showFooterView() {
		Logger.log("sundu", "showFooterView pageEnd=" + pageEnd);
		if (!pageEnd) {
			footerView.setVisibility(View.VISIBLE);
			// initView already adds the footer; it is added again only if the footer count has
			// dropped below one.
			if (getFooterViewsCount() < 1) { // 防止加入多个footer view
				addFooterView(footerView);
			}
		}
	}
	
	public void setIsCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
	}
	
	@Override
	public void setOnScrollListener(PLA_AbsListView.OnScrollListener scrollListener) {
		this.scrollListener2 = scrollListener;
	}
	
	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
	}
	
	public void setPageEnd(boolean yes) {
		// Must be called after each load finishes, since loadingMore is cleared only here and
		// stays true until then, blocking further loads.
		loadingMore = false;
		reachedBottom = false;
		pageEnd = yes;
		hideFooterView();
	}

	/** Asks the next page now, as reaching the bottom does (not while one loads or a pull refreshes). */
	public void loadMore() {
		// Skips the reached-bottom and idle checks of the scroll path but keeps the same guards
		// against a pending load, a running refresh or disabled loading.
		if (!loadingMore && !isRefreshing && canLoadMore) {
			loadingMore = true;
			showFooterView();
			if (loadMoreListener != null) {
				loadMoreListener.onLoadMore();
			}
		}
	}

	/** Back to the top with load-more cleared, before the list is loaded anew. */
	public void resetList() {
		setPageEnd(false);
		setSelection(0);
	}
}
