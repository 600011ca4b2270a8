/*
 * Shows the videos of one topic in a two-page pager, and each page is a FragmentTopic that pages
 * results from SquareAPI.getTopic. The two pages differ only in the last argument they pass, an
 * empty string or "2". The two radio buttons and the pager mirror each other: a radio click sets
 * the pager page, and a page change checks the matching radio. The topic name and the title view
 * are static, so the nested fragments can rename the title when the server returns a topic name;
 * finish clears both.
 */
package com.yixia.vine.ui.square;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.vine.VineApplication;
import com.yixia.vine.api.SquareAPI;
import com.yixia.vine.api.result.DataResult;
import com.yixia.vine.po.POChannel;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.vine.ui.base.FragmentBaseActivity;
import com.yixia.vine.ui.feed.FragmentVideoList;
import com.yixia.vine.ui.record.MediaRecorderActivity;
import com.yixia.vine.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailActivity extends FragmentBaseActivity implements
		View.OnClickListener {

	protected ViewPager mViewPager;
	private RadioButton mNewsVideosRadio;
	private RadioButton mHotVideosRadio;
	private String from;
	/**
	 * Shared by the activity and its fragments: set from the intent in onCreate, overwritten by
	 * onPaged when a response carries a non-empty topic, read by the adapter and the record
	 * button, and reset to null in finish.
	 */
	private static String topic;
	private static TextView mTitleText;

	/**
	 * Keeps the radios in step when the user swipes; only positions 0 and 1 occur because the
	 * adapter reports two pages.
	 */
	private ViewPager.SimpleOnPageChangeListener mOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				mNewsVideosRadio.setChecked(true);
				break;
			case 1:
				mHotVideosRadio.setChecked(true);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_detail);
		from = getIntent().getStringExtra("from");
		// titleText belongs to the base activity; copying it into a static field lets the static
		// nested fragment reach it.
		mTitleText = titleText;
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mNewsVideosRadio = (RadioButton) findViewById(R.id.news_videos_radio);
		mHotVideosRadio = (RadioButton) findViewById(R.id.hot_videos_radio);
		mNewsVideosRadio.setOnClickListener(this);
		mHotVideosRadio.setOnClickListener(this);
		mViewPager.setOnPageChangeListener(mOnPageChangeListener);
		initPageAdapter();
		topic = getIntent().getStringExtra("topic");
		titleLeft.setVisibility(View.VISIBLE);
		titleLeft.setImageResource(R.drawable.back);
		titleLeft.setOnClickListener(this);
		titleRight.setImageResource(R.drawable.icon_titlebar_record);
		titleRight.setOnClickListener(this);
		// Checks the first radio and runs onClick for it, so the screen opens on page 0 with its
		// radio selected.
		mNewsVideosRadio.performClick();
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	/**
	 * Reads its page number, stpid and title from the arguments; page 0 and page 1 ask the API for
	 * different lists.
	 */
	public static final class FragmentTopic extends
			FragmentVideoList<POChannel> {

		private int mLoadVideoType;
		private View titleBar;
		private DataResult<POChannel> mDataResult;
		private String stpid;
		private String topicname;

		/**
		 * Values travel in the argument bundle rather than in fields, so a recreated fragment can
		 * read them again in onViewCreateComplete.
		 */
		public static FragmentTopic instantiation(int position, String stpid,
				String title) {
			FragmentTopic f = new FragmentTopic();
			Bundle args = new Bundle();
			args.putInt("position", position);
			args.putString("stpid", stpid);
			args.putString("title", title);
			f.setArguments(args);
			return f;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View _view = inflater.inflate(R.layout.list_pull_and_down, container,
					false);
			return _view;
		}

		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			titleBar = view.findViewById(R.id.title_layout);
			// The shared list layout has its own title bar; it is hidden because the activity
			// already shows one.
			titleBar.setVisibility(View.GONE);
			onViewCreateComplete(view);
		};

		protected void onViewCreateComplete(View view) {
			mLoadVideoType = getArguments().getInt("position");
			stpid = getArguments().getString("stpid");
			topicname = getArguments().getString("title");
			recommendIndex = -100;
			refresh();
		};

		@Override
		protected List<POChannel> onPaged(int index, int pageSize)
				throws Exception {
			// Paging uses the base class fields mPage and mPageCount; a null response turns into
			// an empty list.
			if (mLoadVideoType == 0) {
				mDataResult = SquareAPI.getTopic(
						VineApplication.getUserToken(), stpid, topicname, mPage,
						mPageCount, "");
			} else {
				mDataResult = SquareAPI.getTopic(
						VineApplication.getUserToken(), stpid, topicname, mPage,
						mPageCount, "2");
			}
			List<POChannel> tempValues;
			if (mDataResult != null) {
				mDataResult.result = addList(mDataResult.result);
				if (StringUtils.isNotEmpty(mDataResult.topic)) {
					// Storing the server's topic name here lets onComplate put it in the activity
					// title after the load.
					TopicDetailActivity.topic = mDataResult.topic;
				}
				firstPlay(mDataResult.result);
				tempValues = mDataResult.result;
			} else {
				tempValues = new ArrayList<POChannel>(0);
			}
			return tempValues;
		}

		@Override
		protected void onComplate(List<POChannel> mTempValues, String errorMsg) {
			super.onComplate(mTempValues, errorMsg);
			// The title view is cleared in finish, and the fragment may be detached by the time
			// loading completes, so both are checked before writing.
			if (StringUtils.isNotEmpty(TopicDetailActivity.topic)
					&& isAdded() && mTitleText != null) {
				mTitleText.setText(TopicDetailActivity.topic);
			}
		}

		public void setUserVisibleHint(boolean isVisibleToUser) {
			super.setUserVisibleHint(isVisibleToUser);
		};

		@Override
		protected void getViewBottom(POChannel item, ViewHolder holder,
				int position) {
			super.getViewBottom(item, holder, position);
			// Row 0 has no separator line above it; every later row shows one.
			if (position == 0) {
				holder.topLine.setVisibility(View.GONE);
			} else {
				holder.topLine.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected POChannel getVideoItem(int position) {
			return mObjects.get(position);
		}

		@Override
		protected List<POChannel> getAllVideo() {
			return mObjects;
		}

	}

	/**
	 * Two fixed pages, each built with the intent's stpid and the topic value current when the
	 * pager creates it.
	 */
	protected void initPageAdapter() {
		if (mViewPager != null) {
			mViewPager.setAdapter(new FragmentPagerAdapter(
					getSupportFragmentManager()) {
				@Override
				public Fragment getItem(int position) {
					return FragmentTopic.instantiation(position,
							getIntent().getStringExtra("stpid"), topic);
				}

				@Override
				public int getCount() {
					return 2;
				}

			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleLeft:
			finish();
			break;
		case R.id.titleRight:
			// Passes the current topic and this screen's name as the origin to the recorder.
			startActivity(new Intent(this, MediaRecorderActivity.class)
					.putExtra("topic", topic).putExtra("from",
							"TopicDetailActivity"));
			break;
		case R.id.news_videos_radio:
			// false switches to the page without the scroll animation.
			mViewPager.setCurrentItem(0, false);
			break;
		case R.id.hot_videos_radio:
			mViewPager.setCurrentItem(1, false);
			break;
		}
	}

	@Override
	public void finish() {
		// Clearing the statics stops a later instance from showing this topic or writing to this
		// title view.
		topic = null;
		mTitleText = null;
		// When the launching intent carried this particular origin value, the main tabs screen is
		// started before this one closes.
		if (StringUtils.isNotEmpty(from)
				&& from.equalsIgnoreCase("AppStartFromSina")) {
			startActivity(new Intent(this, FragmentTabsActivity.class));
		}
		super.finish();
	}
}
