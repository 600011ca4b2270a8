/*
 * Shows people grouped into tabs that are loaded in the background from
 * DiscoveryConfig.getFriendTabs. The loaded tabs get a recommended tab with an empty id added in
 * front and are stored in the shared tabs field. That field then drives both the ViewPager adapter
 * and the tab strip callbacks. The first page is a FeedFragment and every other page is a
 * PeopleFragment for that tab's id. A progress view shows while loading, and without a network a
 * tappable message retries. An empty result shows the no-data layout.
 */
package com.yixia.videoeditor.ui.find.people.ui;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.utils.NetworkErrorHandler;
import com.yixia.videoeditor.commom.os.ThreadTask;
import com.yixia.videoeditor.commom.utils.NetworkUtils;
import com.yixia.videoeditor.discovery.common.DiscoveryConfig;
import com.yixia.videoeditor.po.POFriendTab;
import com.yixia.videoeditor.recorder.view.FindPeoPleTabStrip;
import com.yixia.videoeditor.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 找人页面，按标签分页展示用户
 * 
 */
public class FindPeopleAvtivity extends BaseActivity implements FindPeoPleTabStrip.TabStripCallback {
	private FindPeoPleTabStrip tabStrip;
	/**
	 * Written on the background thread in LoadTabsTask and read on the UI thread afterwards; it
	 * stays null until a non-empty list loads.
	 */
	private List<POFriendTab> tabs;
	private ViewPager viewPager;
	private TabPagerAdapter tabAdapter;
	private RelativeLayout loadingLayout;
	private TextView noFriendText;
	private RelativeLayout noDataLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findprople);
		// 设置关闭滑动
		setSlideable(false);
		initViews();
		// The load below starts whatever this returns; the check only decides whether the loading
		// view or the retry message shows first.
		if(checkNetwork()){
			loadingLayout.setVisibility(View.VISIBLE);
			noFriendText.setVisibility(View.GONE);
		}else{
			loadingLayout.setVisibility(View.GONE);
			noFriendText.setVisibility(View.VISIBLE);
		}
		loadTabs();
		reportPageEvent(this, 354);// 页面统计
	}
	
	@Override
	public void onResume() {
		super.onResume();
		reportPageState(354);// 页面统计
	}
	
	private void initViews() {
		titleTextView.setText(R.string.findpeople);
		tabStrip = (FindPeoPleTabStrip) findViewById(R.id.tab_catory);
		viewPager = (ViewPager) findViewById(R.id.viewpager_layout);
		noDataLayout = (RelativeLayout) findViewById(R.id.no_data_rl);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading);
		
		noFriendText = (TextView) findViewById(R.id.friend_no_data);
		noFriendText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A retry starts only when the network is back; otherwise checkNetwork shows the
				// error again and the message stays visible.
				if(checkNetwork()){
					noFriendText.setVisibility(View.GONE);
					loadTabs();
				}
			}

		});
		
		setupTitleLeftBack();
	}

	private void loadTabs() {
		loadingLayout.setVisibility(View.VISIBLE);
		new LoadTabsTask().execute();
	}

	private class LoadTabsTask extends ThreadTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			List<POFriendTab> listTabs = DiscoveryConfig.getFriendTabs();
			if (listTabs != null) {
				if (listTabs != null) {
					if (listTabs.size() > 0) {
						// 拼装标签数据，第一个为推荐
						tabs = new ArrayList<POFriendTab>();
						// The empty id marks the recommended tab, which getItem serves as a
						// FeedFragment at position 0.
						POFriendTab tab = new POFriendTab("", getString(R.string.bottom_feed));
						tabs.add(tab);
						tabs.addAll(listTabs);
					}
				}
			}
			return null;
		}

		@Override
		protected synchronized void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (FindPeopleAvtivity.this == null || FindPeopleAvtivity.this.isFinishing())
				return;
			loadingLayout.setVisibility(View.GONE);
			// Replacing null with an empty list keeps getCount, getTabCount and getTabTitle from
			// reading a null field later.
			if (tabs == null){
				tabs = new ArrayList<POFriendTab>();
			}
			if(tabs.size() > 0) {
				noDataLayout.setVisibility(View.GONE);
				// The adapter and strip are bound only when tabs exist, so the strip's count and
				// title callbacks read a filled list.
				tabAdapter = new TabPagerAdapter(getSupportFragmentManager());
				try {
					viewPager.setAdapter(tabAdapter);
				} catch (Exception e) {
				}
					viewPager.setVisibility(View.VISIBLE);
					tabStrip.setPagerSlidingTabStripInterface(FindPeopleAvtivity.this);
					tabStrip.setViewPager(viewPager);
			}else{
				noDataLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	public class TabPagerAdapter extends FragmentStatePagerAdapter {
		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return tabs.size();
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = new FeedFragment();
			if (position == 0) {
				fragment = new FeedFragment();
			} else {
				// Page positions match indexes in tabs, so page n uses the id of tab n.
				fragment = new PeopleFragment(-1, tabs.get(position).id);
			}
			return fragment;
		}

		// 不保存页面状态
		@Override
		public Parcelable saveState() {
			// With null, no fragment state is restored when the pager is recreated, and pages are
			// rebuilt through getItem.
			return null;
		}
	}

	/**
	 * Does nothing, so tab clicks forwarded from onTabClick trigger no extra action.
	 */
	public void onTabSelected(int position) {
	}

	@Override
	public boolean isTabsFixedWidth() {
		return false;
	}

	@Override
	public String getTabTitle(int position) {
		return tabs.get(position).name;
	}

	@Override
	public int getTabIconRes(int position) {
		return 0;
	}

	@Override
	public void onTabClick(int position) {
		onTabSelected(position);
	}

	@Override
	public int getTabCount() {
		return tabs.size();
	}
	
	/**
	 * 网络状态检查
	 * 
	 * @return true 有网络， false 无网络
	 */
	private boolean checkNetwork() {
		// When offline this also shows the network error message as a side effect.
		boolean check = true;
		if(!NetworkUtils.isNetworkAvailable(this)){
			NetworkErrorHandler.showNetworkError();
			check = false;
		}
		return check;
	}
}
