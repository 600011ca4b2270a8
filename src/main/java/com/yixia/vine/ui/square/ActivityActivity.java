/*
 * Shows a topic's videos in two pager pages, one for newest and one for hottest, inside a
 * single-fragment activity. FragmentActivityTabs builds a two-page adapter. Each page is a
 * FragmentActivity with the same topic arguments plus its page index, which it keeps as its load
 * type. Each page adds a header with the topic image and a radio pair; tapping a radio switches
 * the parent pager, and updateAllCount keeps the radio matching the page's own type checked. The
 * activity wraps its lifetime in Proxy.start and Proxy.stop when VineApplication.isUseMaa is set,
 * and finish may open FragmentTabsActivity depending on the static from value.
 */
package com.yixia.vine.ui.square;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mato.sdk.proxy.Proxy;
import com.yixia.videoeditor.R;
import com.yixia.vine.VineApplication;
import com.yixia.vine.api.SquareAPI;
import com.yixia.vine.api.result.DataResult;
import com.yixia.vine.po.POChannel;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.vine.ui.base.SingleFragmentActivity;
import com.yixia.vine.ui.feed.FragmentVideoList;
import com.yixia.vine.ui.my.FragmentMyTabs;
import com.yixia.vine.ui.record.MediaRecorderActivity;
import com.yixia.vine.utils.DeviceUtils;
import com.yixia.vine.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityActivity extends SingleFragmentActivity {

	public static final class FragmentActivityTabs extends FragmentMyTabs {

		@Override
		protected Fragment getItem(int position) {
			// Every page gets the same topic arguments from this tabs fragment; only the position
			// differs, and it becomes the page's load type.
			String stpid = getArguments().getString("stpid");
			String imgUrl = getArguments().getString("imgUrl");
			String title = getArguments().getString("title");
			// Records the "from" argument each time a page is created.
			from = getArguments().getString("from");
			return FragmentActivity.instantiation(stpid, imgUrl, title, position);
		}

		@Override
		protected void initPageAdapter() {
			if (mViewPager != null) {
				mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
					@Override
					public Fragment getItem(int position) {
						return FragmentActivityTabs.this.getItem(position);
					}

					@Override
					public int getCount() {
						// The count is fixed at two: index 0 loads the newest videos and index 1
						// the hottest, matching the two radios in each header.
						return 2;
					}
				});
			}
		}

	}

	public static final class FragmentActivity extends FragmentVideoList<POChannel> {

		private String stpid;
		private String imgUrl;
		private String title;
		private RadioButton hot;
		private RadioButton news;
		private View headerView;
		private View mainRadio;
		private int mLoadVideoType;
		private DataResult<POChannel> mDataResult;

		/**
		 * The values travel in the fragment's arguments Bundle, which the framework keeps when it
		 * recreates the fragment.
		 */
		public static FragmentActivity instantiation(String stpid, String imgUrl, String title, int position) {
			FragmentActivity fragment = new FragmentActivity();
			Bundle bundle = new Bundle();
			bundle.putString("stpid", stpid);
			bundle.putString("imgUrl", imgUrl);
			bundle.putString("title", title);
			bundle.putInt("position", position);
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			onViewCreateComplete(view);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.list_activity, container, false);
			return view;
		}

		@SuppressWarnings("deprecation")
		protected void onViewCreateComplete(View view) {
			if (getArguments() != null)
				mLoadVideoType = getArguments().getInt("position");
			stpid = getArguments().getString("stpid");
			imgUrl = getArguments().getString("imgUrl");
			title = getArguments().getString("title");
			mSuid = "";
			recommendIndex = -100;
			headerView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_head_video_activity, null);
			mainRadio = (RadioGroup) headerView.findViewById(R.id.main_radio);
			// The header becomes the first row of the list, above the item at position 0.
			mListView.addHeaderView(headerView);
			ImageView pic = (ImageView) headerView.findViewById(R.id.pic);
			news = (RadioButton) headerView.findViewById(R.id.news_videos_radio);
			hot = (RadioButton) headerView.findViewById(R.id.hot_videos_radio);

			news.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tab_new_selector, 0, 0, 0);
			hot.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tab_hot_selector, 0, 0, 0);
			news.setText(R.string.square_tab_news);
			hot.setText(R.string.square_tab_hot);

			news.setOnClickListener(this);
			hot.setOnClickListener(this);
			titleText.setText(title);
			titleLeft.setImageResource(R.drawable.back);
			titleLeft.setVisibility(View.VISIBLE);
			titleLeft.setOnClickListener(this);
			titleRight.setImageResource(R.drawable.icon_titlebar_record);
			titleRight.setOnClickListener(this);
			// The banner height keeps a 610:223 width-to-height ratio of the screen width. For
			// example, a 1080-pixel screen gives 1080 * 223 / 610 = 394 after integer division.
			int w = DeviceUtils.getScreenWidth(getActivity());
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pic.getLayoutParams();
			int h = w * 223 / 610;
			params.height = h;
			if (mImageFetcher != null) {
				mImageFetcher.loadImage(imgUrl, pic);
			}
			// Checks the radio for this page before the first load starts.
			updateAllCount();
			refresh();
		}

		@Override
		protected List<POChannel> onPaged(int index, int pageSize) throws Exception {
			if (mLoadVideoType == 0) {
				// Type 0 passes an empty final argument and any other type passes "2". Both
				// branches page with the fragment's mPage and mPageCount rather than the index and
				// pageSize parameters.
				mDataResult = SquareAPI.getTopic(VineApplication.getUserToken(), stpid, title, mPage, mPageCount, "");
			} else {
				mDataResult = SquareAPI.getTopic(VineApplication.getUserToken(), stpid, title, mPage, mPageCount, "2");
			}
			// A null response yields an empty list rather than null; otherwise the result is
			// replaced by addList's return value and passed to firstPlay before being returned.
			if (mDataResult != null) {
				mDataResult.result = addList(mDataResult.result);
				firstPlay(mDataResult.result);
				return mDataResult.result;
			}
			return new ArrayList<POChannel>(0);
		}

		@Override
		public void setUserVisibleHint(boolean isVisibleToUser) {
			super.setUserVisibleHint(isVisibleToUser);
			// A page becomes visible when it is swiped to, so its radio state is reapplied then.
			// Before the header exists, news is null and updateAllCount does nothing.
			if (isVisibleToUser) {
				updateAllCount();
			}
		}

		protected void updateAllCount() {
			if (news != null) {
				if (mLoadVideoType == 0) {
					news.setChecked(true);
					hot.setChecked(false);
				} else {
					news.setChecked(false);
					hot.setChecked(true);
				}
			}
		}

		@Override
		protected void getViewBottom(POChannel item, FragmentVideoList.ViewHolder holder, int position) {
			super.getViewBottom(item, holder, position);
			// The first item hides its top divider; every later item shows it.
			if (position == 0) {
				holder.topLine.setVisibility(View.GONE);
			} else {
				holder.topLine.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected void onComplate(List<POChannel> mTempValues, String errorMsg) {
			super.onComplate(mTempValues, errorMsg);
			// After each load completes, the radios are set back to this page's type.
			updateAllCount();
		}

		@Override
		protected POChannel getVideoItem(int position) {
			return mObjects.get(position);
		}

		@Override
		protected List<POChannel> getAllVideo() {
			return mObjects;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.titleLeft:
				finish();
				break;
			case R.id.titleRight:
				startActivity(new Intent(getActivity(), MediaRecorderActivity.class).putExtra("topic", title).putExtra("from", "ActivityActivity"));
				break;
			// A radio tap switches the parent pager without animation; the newly shown page then
			// checks its own radio through setUserVisibleHint.
			case R.id.news_videos_radio:
				FragmentActivityTabs parent = (FragmentActivityTabs) getParentFragment();
				if (parent != null) {
					parent.mViewPager.setCurrentItem(0, false);
				}
				break;

			case R.id.hot_videos_radio:
				FragmentMyTabs parenthot = (FragmentMyTabs) getParentFragment();
				if (parenthot != null) {
					parenthot.mViewPager.setCurrentItem(1, false);
				}
				break;
			default:
				// Any other id, including ones the base list handles, goes to the superclass.
				super.onClick(v);
				break;
			}
		}

	}

	@Override
	protected Fragment onCreatePane() {
		return new FragmentActivityTabs();
	}

	/**
	 * from is static, so it is shared by every instance and keeps its value until finish clears
	 * it.
	 */
	private static String from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Proxy.start runs before super.onCreate, so it is already started when the pane is
		// created.
		if (VineApplication.isUseMaa)
			Proxy.start(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		if (VineApplication.isUseMaa)
			Proxy.stop();
		super.onDestroy();
	}

	@Override
	public void finish() {
		// Only when from equals "AppStartFromSina", in any letter case, is FragmentTabsActivity
		// started before this activity closes.
		if (StringUtils.isNotEmpty(from) && from.equalsIgnoreCase("AppStartFromSina")) {
			startActivity(new Intent(this, FragmentTabsActivity.class));
		}
		// Cleared on every finish, so a later instance does not see the old value.
		from = null;
		super.finish();
	}
}
