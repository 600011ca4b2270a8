/*
 * Adds an ExpandableListView footer for loading more rows, and asks OnLoadMoreListener for the
 * next page when scrolling stops with the last row visible. The view sets its own scroll listener
 * on the superclass and forwards each event to any listener given through setOnScrollListener.
 * After a request, loading stays true until setLoading(false) is called, so no second request
 * starts.
 */
package com.yixia.videoeditor.recorder.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.log.Logger;

public class XExpandableListView extends ExpandableListView {

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	/**
	 * Set while the last item is visible. A load-more is started only when scrolling then
	 * stops.
	 */
	private boolean atBottom = false;
	private boolean loading;
	private boolean noMoreData;
	private View footerView;
	private int scrollState;
	private OnLoadMoreListener loadMoreListener;

	private OnScrollListener scrollListener;

	public XExpandableListView(Context context) {
		super(context);
		initFooter(context);
	}

	public XExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFooter(context);
	}

	public XExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFooter(context);
	}

	private void initFooter(Context context) {
		footerView = View.inflate(context, R.layout.main_load_more_footer, null);
		// The footer is added, then hidden at once by updateFooter.
		this.addFooterView(footerView);

		updateFooter();

		// Calls super because the overridden setter only stores the caller's listener.
		super.setOnScrollListener(internalScrollListener);
	}

	public void showLoadMore() {
		if (!noMoreData) {
			// Re-adds the footer if it has been removed; once noMoreData is set, nothing happens.
			if (getFooterViewsCount() < 1) {
				this.addFooterView(footerView);
			}
			footerView.setVisibility(View.VISIBLE);
		}
	}

	protected void setLoading(boolean loading) {
		this.loading = loading;
	}

	private void updateFooter() {
		if (footerView != null) {
			footerView.setVisibility(View.GONE);
		}

		if (footerView != null) {
		}
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener l) {
		loadMoreListener = l;
	}

	private OnScrollListener internalScrollListener = new OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			XExpandableListView.this.scrollState = scrollState;
			if (scrollListener != null) {
				scrollListener.onScrollStateChanged(view, scrollState);
			}

			// A request fires only when idle after a scroll that ended at the bottom and none is
			// pending.
			if (!loading && atBottom && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
				showLoadMore();
				loading = true;
				if (loadMoreListener != null) {
					Logger.log("FragmentDetail onloadmore");
					loadMoreListener.onLoadMore();
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (scrollListener != null) {
				scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
			// Example: first 5 plus 10 visible equals 15 total, so at bottom. An empty list never
			// counts, and the footer is one of the items.
			atBottom = firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0;
		}
	};

}
