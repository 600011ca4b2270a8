package com.yixia.videoeditor.message.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.api.result.FeedResult;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.detail.ui.VideoDetailActivity1;
import com.yixia.videoeditor.home.ui.HomeBaseFragment;
import com.yixia.videoeditor.message.api.FeedApi;
import com.yixia.videoeditor.po.PODoubleFeed;
import com.yixia.videoeditor.po.POFeed;
import com.yixia.videoeditor.stats.tracker.ActionTracker;
import com.yixia.videoeditor.ui.base.SingleFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts one CategoryFragment that shows the feeds of a single category id taken from the launching
 * intent.
 */
public class CategoryActivity extends SingleFragmentActivity {

	@Override
	protected Fragment createFragment() {
		Intent intentData = getIntent();
		if (intentData != null) {
			// Throws if the intent carries no extras. Callers put "categoryId" as an int; a missing
			// key reads as 0, which disables loading.
			return newInstance(intentData.getExtras().getInt("categoryId"));
		}
		return newInstance(0);
	}

	/**
	 * The fragment reads "categoryId" and "title" from these arguments, but only the id is put
	 * here, so the title stays null.
	 */
	public static CategoryFragment newInstance(int categoryId) {
		CategoryFragment category = new CategoryFragment();
		Bundle args = new Bundle();
		args.putInt("categoryId", categoryId);
		category.setArguments(args);
		return category;
	}

	public static final class CategoryFragment extends HomeBaseFragment {
		public int categoryId;
		public String title;
		private FeedResult feedResult = null;

		@Override
		public View onCreateView(LayoutInflater layoutinflater, ViewGroup container, Bundle savedInstanceState) {
			View contentView = layoutinflater.inflate(R.layout.category_activity, container, false);
			return contentView;
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			// Must run before super.onViewCreated, which may start loading with categoryId.
			categoryId = this.getArguments().getInt("categoryId");
			title = this.getArguments().getString("title");
			super.onViewCreated(view, savedInstanceState);

			titleLeft.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					goBack();
				}
			});
			if (StringUtils.isNotEmpty(title)) {
				titleText.setText(title);
			}
			getPageTracker().onPageEvent(getActivity(), 362);
		}

		@Override
		public void onResume() {
			super.onResume();
			getPageTracker().onPageState(362);
		}

		// Groups the feeds in pairs, one pair per row of the two-column grid
		@Override
		protected List<PODoubleFeed> loadPage(int page, int size) throws Exception {
			PODoubleFeed podf = null;
			PODoubleFeed.POFeedArr f1 = null;
			List<POFeed> items = fetchFeeds();
			List<PODoubleFeed> dataList = new ArrayList<PODoubleFeed>();

			// Builds one PODoubleFeed per pair: index 0 and 1 fill one row, 2 and 3 the next. With
			// 5 items it yields 3 rows, the last holding only poFeed1.
			for (int i = 0; i < items.size(); i++) {
				if (i % 2 == 0) {
					podf = new PODoubleFeed();
					f1 = podf.new POFeedArr();
				}
				if (i % 2 == 1) {
					// 双数为右
					f1.poFeed2 = items.get(i);
				} else {
					// 单数为左
					f1.poFeed1 = items.get(i);
				}
				if (i != 0 && i % 2 == 1) {
					podf.poFeedDoubleArr = f1;
					dataList.add(podf);
				}
				// An odd count leaves the last pair unflushed by the step above, so it is appended
				// here with poFeed2 left null.
				if (i == items.size() - 1 && items.size() % 2 != 0) {
					podf.poFeedDoubleArr = f1;
					if (null != dataList && dataList.size() != 0) {
						dataList.add(dataList.size(), podf);
					} else {
						dataList.add(0, podf);
					}
				}
			}
			return dataList;
		}

		@Override
		public void loadData() {
			// A category id of 0 or less never triggers a request, so the list stays empty.
			if (categoryId > 0) {
				super.loadData();
			}
		}

		@Override
		protected void updateEmptyView() {
			super.updateEmptyView();
			if (isFirstLoad && isRefreshing) {
				loadingView.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * Returns null when the API gives no result; loadPage calls size() on it and throws, so
		 * that case surfaces as a load error.
		 */
		private List<POFeed> fetchFeeds() throws Exception {
			feedResult = FeedApi.getCategoryFeeds(categoryId, extraParam, currentPage, "", 2);
			if (feedResult != null) {
				return feedResult.result;
			}
			return null;
		}

		@Override
		protected void openFeed(POFeed feed, int position) {
			if (null != feed) {
				Intent intent = new Intent(getActivity(), VideoDetailActivity1.class);
				intent.putExtra("isShowInput", false);
				intent.putExtra("channel", feed.channel);
				intent.putExtra("source", 1);
				ActionTracker.getInstance().reportClick(feed.channel.scid, feed.channel.contentId, feed.channel.impressionId);
				startActivity(intent);
			}
		}

		@Override
		public void onRefresh() {

		}

		@Override
		protected boolean hasNextPage() {
			// Only one page is ever requested for a category.
			return false;
		}

		@Override
		protected void onDataLoaded(List<PODoubleFeed> data, String errorMessage) {
			super.onDataLoaded(data, errorMessage);
			// The server's category name replaces any title set earlier.
			if (null != feedResult && StringUtils.isNotEmpty(feedResult.catogoryName)) {
				titleText.setText(feedResult.catogoryName);
			}
		}
	}

}
