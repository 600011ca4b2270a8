package com.yixia.videoeditor.message.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.ui.find.view.DiscoveryPagerSlidingTabStrip;
import com.yixia.videoeditor.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows likes and comment likes as two MessageListFragment2 tabs in a ViewPager.
 */
public class MarkMessageActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, DiscoveryPagerSlidingTabStrip.PagerStripInterface {

	private DiscoveryPagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;

	private MessageListFragment2 likeFragment;
	private MessageListFragment2 commentFragment;

	private MarkMessageAdapter pagerAdapter;

	private List<String> tabTitles = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mark_message);
		initViews();
	}

	private void initViews() {
		titleTextView
				.setText(R.string.message_good_text);
		titleLeftTextView.setVisibility(View.VISIBLE);
		titleLeftTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MarkMessageActivity.this.finish();
			}
		});

		tabTitles.add(getString(R.string.videos_noformat_text));
		tabTitles.add(getString(R.string.message_comment_lable));

		tabStrip = (DiscoveryPagerSlidingTabStrip) findViewById(R.id.find_headview_tabs);
		viewPager = (ViewPager) findViewById(R.id.viewpager);

		viewPager.addOnPageChangeListener(this);
		// ViewPager raises values below 1 to its minimum, so neighbouring tabs are still kept
		// alive.
		viewPager.setOffscreenPageLimit(0);
		// The adapter is built once; tabStrip needs the adapter set before it is bound to the
		// pager.
		if (pagerAdapter == null) {
			pagerAdapter = new MarkMessageAdapter(getSupportFragmentManager());
			viewPager.setAdapter(pagerAdapter);
			tabStrip.setPagerSlidingTabStripInterface(this);
			tabStrip.setViewPager(viewPager);

		}

	}

	@Override
	public boolean showBadge() {
		return false;
	}

	@Override
	public String getPageTitle(int position) {
		return tabTitles.get(position);
	}

	@Override
	public int getBadgeCount(int position) {
		return 0;
	}

	@Override
	public void onTabClick(int position) {
		tabTitles.get(position);
	}

	/**
	 * Must match tabTitles and the adapter count, since getPageTitle indexes tabTitles directly.
	 */
	@Override
	public int getTabCount() {
		return 2;
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * Both tabs share the same swipe direction, so slide-back only works on tab 0 to avoid
	 * clashing with paging.
	 */
	@Override
	public void onPageSelected(int position) {
		// Only the first tab allows sliding back
		setSlideable(position == 0);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	private class MarkMessageAdapter extends FragmentPagerAdapter {

		public MarkMessageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = createTabFragment(position);
			return fragment;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

		/**
		 * Positions outside 0 and 1 would make createTabFragment return null.
		 */
		@Override
		public int getCount() {
			return 2;
		}
	}

	/**
	 * Reuses the cached fragment per tab and gives it fresh arguments each call; "type" selects
	 * the message kind the list loads.
	 */
	private MessageListFragment2 createTabFragment(int position) {
		MessageListFragment2 fragment = null;
		Bundle bundle = new Bundle();

		switch (position) {
		case 0:
			if (likeFragment == null) {
				likeFragment = new MessageListFragment2();
			}
			bundle.putString("type", "like");
			bundle.putBoolean("isShowTitle", false);
			likeFragment.setArguments(bundle);
			fragment = likeFragment;
			break;
		case 1:
			if (commentFragment == null) {
				commentFragment = new MessageListFragment2();
			}
			bundle.putString("type", "cmt_like");
			bundle.putBoolean("isShowTitle", false);
			commentFragment.setArguments(bundle);
			fragment = commentFragment;
			break;

		}
		return fragment;
	}
}
