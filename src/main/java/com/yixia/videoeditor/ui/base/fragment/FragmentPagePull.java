/*
 * Connects the paging list to pull-to-refresh and load-more list widgets. Depending on the
 * listView's type, it registers refresh and load-more listeners that check the network, then call
 * refresh or loadNextPage. After each load, updateLoadMoreState ends the widget's refresh
 * animation and sets its page-end state from hasMore. Item clicks are shifted past ListView header
 * rows before reaching onItemClicked.
 */
package com.yixia.videoeditor.ui.base.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.yixia.videoeditor.ui.view.listview.LoadMoreListView;
import com.yixia.videoeditor.ui.view.listview.PullRefreshAndLoadMoreListView;
import com.yixia.videoeditor.ui.view.listview.PullToRefreshListView;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ToastUtils2;

import java.util.List;

/**
 * 包含下拉刷新和加载更多的数据列表
 */

public abstract class FragmentPagePull<T> extends FragmentPage<T> {

	/**
	 * When false, pulling on a PullRefreshAndLoadMoreListView only sets refreshing and starts no
	 * reload.
	 */
	protected boolean refreshEnabled = true;

	/**
	 * When false, load-more requests on a PullRefreshAndLoadMoreListView are ignored.
	 */
	protected boolean loadMoreEnabled = true;

	/** Shows the list again, over the loading and empty views. */
	protected void showListView() {
		if (this.listView != null) {
			this.listView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (this.listView != null) {
			this.listView.setOnItemClickListener(this);
			// Checked first, so a list that passes this test gets both listeners and skips the
			// branches below.
			if (this.listView instanceof PullRefreshAndLoadMoreListView) {
				((PullRefreshAndLoadMoreListView) this.listView)
						.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

							@Override
							public void onRefresh() {
								if (isNetworkAvailable()) {
									FragmentPagePull.this.refreshing = true;
									if (FragmentPagePull.this.refreshEnabled) {
										refresh();
									}
								}
							}
						});
				((PullRefreshAndLoadMoreListView) this.listView)
						.setOnLoadMoreListener(new PullRefreshAndLoadMoreListView.LoadMoreListener() {

							@Override
							public void onLoadMore() {
								if (isNetworkAvailable()) {
									if (loadMoreEnabled) {
										// When hasMorePages is true, only the page-end state is
										// pushed to the widget and no load starts.
										if (hasMorePages()) {
											((PullRefreshAndLoadMoreListView) listView).setPageEnd(hasMore);
										} else {
											loadNextPage();
										}
									}
								}
							}
						});
			} else if (this.listView instanceof PullToRefreshListView) {
				((PullToRefreshListView) this.listView)
						.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

							@Override
							public void onRefresh() {
								if (isNetworkAvailable()) {
									FragmentPagePull.this.refreshing = true;
									refresh();
								}
							}
						});
			} else if (this.listView instanceof LoadMoreListView) {
				((LoadMoreListView) this.listView)
						.setOnLoadMoreListener(new LoadMoreListView.LoadMoreListener() {

							@Override
							public void onLoadMore() {
								if (isNetworkAvailable()) {
									if (hasMore) {
										((LoadMoreListView) listView)
												.setPageEnd(hasMore);
									} else {
										loadNextPage();
									}
								}
							}
						});
			}
		}
	}

	private boolean isNetworkAvailable() {
		boolean isNetworkAvailable = false;
		// Checks the network only with no activity, or with a live activity and an attached
		// fragment; otherwise it returns false with no toast and no widget update.
		if (getActivity() == null
				|| (!getActivity().isFinishing() && isAdded())) {
			if (getActivity() != null) {
				isNetworkAvailable = NetworkUtils
						.isNetworkAvailable(getActivity());
			}
			if (!isNetworkAvailable) {
				if (isAdded() && getUserVisibleHint()) {
					ToastUtils2.showNetworkError();
				}
				// Passing true makes the widget finish its load-more state even when hasMore is
				// false, so it stops waiting.
				updateLoadMoreState(true);
			}
		}
		return isNetworkAvailable;
	}

	@Override
	protected void onDataLoaded(List<T> items, String errorMessage) {
		super.onDataLoaded(items, errorMessage);
		// True only when a later page failed: pageIndex grows only on non-empty pages, so after
		// two good pages it is 3, and an error then forces onLoadFinished.
		updateLoadMoreState(StringUtils.isNotEmpty(errorMessage)
				&& pageIndex > 1);
	}

	private void updateLoadMoreState(boolean delayed) {
		if (isAdded() && getActivity() != null) {
			if (this.listView instanceof PullRefreshAndLoadMoreListView) {
				((PullRefreshAndLoadMoreListView) this.listView)
						.onRefreshComplete();
				((PullRefreshAndLoadMoreListView) this.listView)
						.setPageEnd(hasMore);
				// delayed forces onLoadFinished even when hasMore is false.
				if (hasMore || delayed) {
					((PullRefreshAndLoadMoreListView) this.listView).onLoadFinished(hasMore);
				}
			} else if (this.listView instanceof LoadMoreListView) {
				((LoadMoreListView) this.listView)
						.setPageEnd(hasMore);
				if (hasMore || delayed) {
					((LoadMoreListView) this.listView).onLoadFinished(hasMore);
				}
			} else if (this.listView instanceof PullToRefreshListView) {
				((PullToRefreshListView) this.listView)
						.onRefreshComplete();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (listView instanceof ListView) {
			ListView listView = (ListView) this.listView;
			int headCount = listView.getHeaderViewsCount();//数量
			// getHeaderViewsCount is never negative, so the shift always applies; with one header,
			// row 0 arrives as 1, and a tap on the header itself becomes -1 and is dropped.
			if (headCount >= 0) {
				position = position - headCount;
			}
			if (position >= 0)
				onItemClicked(parent, view, position, id);
		} else {
			// Grids and other list types have no header rows here, so positions pass unchanged.
			onItemClicked(parent, view, position, id);
		}
	}

	protected abstract void onItemClicked(AdapterView<?> parent, View view,
			int position, long id);
}
