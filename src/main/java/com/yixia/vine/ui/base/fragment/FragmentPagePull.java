package com.yixia.vine.ui.base.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

/**
 * 分页列表：mPage 从 1 开始，每页 mPageCount 条。refresh() 读第一页并替换，
 * 滚到底部时读下一页并追加；返回条数不足一页或 hasPageEnd() 为真时不再翻页。
 * 表头占去的位置在点击时扣除后交给 onPullItemClick。
 */
public class FragmentPagePull<T> extends FragmentList<T> implements android.widget.AbsListView.OnScrollListener {

	protected int mPage = 1;
	protected int mPageIndex = 1;
	protected int mPageCount = 20;
	protected boolean isRefresh;
	protected boolean mPullRefresh;
	protected boolean mHasFirstLoad;
	private boolean mHasMore = true;
	private boolean mLoading;

	@Override
	public void onViewCreated(View view, android.os.Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (mListView != null) {
			mListView.setOnScrollListener(this);
		}
	}

	@Override
	public void onScrollStateChanged(android.widget.AbsListView v, int scrollState) {
	}

	/** 滚到底部时读下一页 */
	@Override
	public void onScroll(android.widget.AbsListView v, int first, int visible, int total) {
		if (total > 0 && first + visible >= total && mHasMore && !mLoading && !hasPageEnd()) {
			loadNextPage();
		}
	}

	/** 读一页，在后台线程执行 */
	protected List<T> onPaged(int index, int pageSize) throws Exception {
		return null;
	}

	/** 为真时只读一页 */
	protected boolean hasPageEnd() {
		return false;
	}

	@Override
	protected List<T> load() throws Exception {
		return onPaged(mPage, mPageCount);
	}

	@Override
	public void refresh() {
		isRefresh = true;
		mPage = mPageIndex = 1;
		mLoading = true;
		super.refresh();
	}

	protected void loadNextPage() {
		isRefresh = false;
		mPage++;
		mPageIndex = mPage;
		mLoading = true;
		super.refresh();
	}

	@Override
	protected void onComplate(List<T> items, String errorMsg) {
		mLoading = false;
		mHasFirstLoad = true;
		mHasMore = items != null && items.size() >= mPageCount;
		if (isRefresh) {
			super.onComplate(items, errorMsg);
		} else {
			isLoadOver = true;
			if (items != null) {
				mObjects.addAll(items);
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int headers = parent instanceof ListView ? ((ListView) parent).getHeaderViewsCount() : 0;
		if (position - headers >= 0 && position - headers < getCount()) {
			onPullItemClick(parent, view, position - headers, id);
		}
	}

	protected void onPullItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
