package com.yixia.videoeditor.ui.message;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.videoeditor.ui.find.view.DiscoveryPagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-tab screen of like messages: video likes at position 0 and comment likes at position 1.
 */
public class MarkMessageActivity extends BaseActivity implements
		DiscoveryPagerSlidingTabStrip.PagerSlidingTabStripInterface {
	private DiscoveryPagerSlidingTabStrip tabStrip;

	private TabPagerAdapter pagerAdapter;

	private ViewPager viewPager;

	private List<String> titles = new ArrayList<String>();

	private MessageListFragment likeFragment, commentLikeFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mark_message);
		initViews();
	}

	private void initViews() {
		this.titleText.setText(R.string.message_good_text);
		
		this.titleLeft.setVisibility(View.VISIBLE);
		this.titleLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		titles.add(getString(R.string.videos_noformat_text));
		titles.add(getString(R.string.message_comment_lable));

		tabStrip = (DiscoveryPagerSlidingTabStrip) findViewById(R.id.find_headview_tabs);
		viewPager = (ViewPager) findViewById(R.id.viewpager);

		// Values below 1 are raised to the ViewPager default, so neighbours are still kept loaded.
		viewPager.setOffscreenPageLimit(0);

		// The null check keeps the adapter and tab strip from being wired more than once.
		if (pagerAdapter == null) {
			pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
			viewPager.setAdapter(pagerAdapter);
			tabStrip.setPagerSlidingTabStripInterface(this);
			tabStrip.setViewPager(viewPager);
		}

	}

	@Override
	public boolean shouldExpandTabs() {
		return false;
	}

	@Override
	public String getPageTitle(int position) {
		return titles.get(position);
	}

	@Override
	public int getPageIconResId(int position) {
		return 0;
	}

	@Override
	public void onPageSelected(int position) {
		// The result is discarded; selecting a page has no effect.
		titles.get(position);
	}

	@Override
	public int getTabCount() {
		// Must match the cases handled in createTabFragment; any other position gets a null
		// fragment.
		return 2;
	}

	private final class TabPagerAdapter extends FragmentPagerAdapter {

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return createTabFragment(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

		@Override
		public int getCount() {
			return getTabCount();
		}
	}

	/**
	 * Caches one fragment per tab and sets its arguments every time it is created; "type" picks
	 * the message list.
	 */
	private MessageListFragment createTabFragment(int i) {
		MessageListFragment fragment = null;
		Bundle args = new Bundle();
		switch (i) {
		case 0:
			if (this.likeFragment == null)
				this.likeFragment = new MessageListFragment();
			fragment = this.likeFragment;
			args.putString("type", "like");
			args.putBoolean("isShowTitle", false);
			fragment.setArguments(args);
			break;
		case 1:
			if (this.commentLikeFragment == null)
				this.commentLikeFragment = new MessageListFragment();
			fragment = this.commentLikeFragment;
			args.putString("type", "cmt_like");
			args.putBoolean("isShowTitle", false);
			fragment.setArguments(args);
			break;
		default:

			break;
		}
		return fragment;
	}
}
