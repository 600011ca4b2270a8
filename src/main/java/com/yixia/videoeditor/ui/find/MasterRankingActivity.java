/*
 * Hosts two ranking tabs, each a FragmentMasterBanking with rank type "current" or "previous", in
 * a ViewPager driven by a sliding tab strip that takes its titles, count and badges from this
 * activity. onCreate loads the tab titles, binds the views, then either shows a retry view when
 * there is no network or builds the pager. Two page listeners run on each page change. The
 * anonymous one flips the fragments' selected flags, so only the visible tab's receiver reacts,
 * and reports page event 207 or 208. The activity's own listener allows sliding only on the first
 * page.
 */
package com.yixia.videoeditor.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.utils.NetworkErrorHandler;
import com.yixia.videoeditor.commom.utils.NetworkUtils;
import com.yixia.videoeditor.my.ui.SimpleWebView;
import com.yixia.videoeditor.recorder.view.PagerSlidingTabStrip2;
import com.yixia.videoeditor.ui.base.BaseActivity;

import java.util.ArrayList;

public class MasterRankingActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
		View.OnClickListener, PagerSlidingTabStrip2.PagerSlidingTabStripInterface {

	private TextView rightTextView3;
	private TextView friendNoDataView;
	private TextView titleText;

	private ViewPager viewPager;
	private RelativeLayout noDataLayout;
	public RelativeLayout loadingLayout;
	private PagerSlidingTabStrip2 tabStrip;

	/**
	 * Kept so the page listener can flip their selected flags.
	 */
	private FragmentMasterBanking previousFragment;
	private FragmentMasterBanking currentFragment;

	private String[] tabTitles;
	private RankingPagerAdapter pagerAdapter;

	/**
	 * The adapter returns these instances by index; only indices 0 and 1 are read, since getCount
	 * is the title count.
	 */
	private ArrayList<FragmentMasterBanking> fragments = new ArrayList<FragmentMasterBanking>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_master_ranking);
		// Titles must exist before the pager is built, because the tab strip and adapter read
		// tabTitles; views must be bound before loadingLayout is used.
		findHostActivity();
		releaseHostActivity();
		if (!checkNetwork()) {
			loadingLayout.setVisibility(View.GONE);
			friendNoDataView.setVisibility(View.VISIBLE);
		} else {
			loadingLayout.setVisibility(View.VISIBLE);
			friendNoDataView.setVisibility(View.GONE);
			showLoadingAndLoad();
		}
		reportPageEvent(this, 207);
	}

	private void findHostActivity() {
		tabTitles = new String[2];
		tabTitles[0] = getResources().getString(R.string.master_ranking_current_month);
		tabTitles[1] = getResources().getString(R.string.master_ranking_last_month);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports 207 for the first page, or when the pager is not yet bound, and 208 otherwise.
		reportPageState((viewPager == null || viewPager.getCurrentItem() == 0) ? 207 : 208);
	}

	/**
	 * 初始化 组建的引用..
	 * 
	 */
	private void releaseHostActivity() {
		tabStrip = (PagerSlidingTabStrip2) findViewById(R.id.tab_catory);
		viewPager = (ViewPager) findViewById(R.id.viewpager_layout);
		noDataLayout = (RelativeLayout) findViewById(R.id.no_data_rl);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading);
		rightTextView3 = (TextView) findViewById(R.id.titleRightTextView);
		titleText = (TextView) findViewById(R.id.titleText);
		rightTextView3.setOnClickListener(this);
		friendNoDataView = (TextView) findViewById(R.id.friend_no_data);
		friendNoDataView.setOnClickListener(this);
		rightTextView3.setText(getResources().getString(R.string.master_ranking_rules));
		rightTextView3.setTextColor(getResources().getColor(R.color.second_text_color));
		titleText.setText(getResources().getString(R.string.master_ranking_month));
		titleLeftTextView.setOnClickListener(this);
		viewPager.addOnPageChangeListener(pageChangeListener);
	}

	private void showLoadingAndLoad() {
		loadingLayout.setVisibility(View.VISIBLE);
		setupPager();
	}

	@Override
	public boolean isShowCount() {
		return false;
	}

	@Override
	public String getTitle(int position) {
		return tabTitles[position];
	}

	@Override
	public int getNewCount(int position) {
		return 0;
	}

	@Override
	public int getTabCount() {
		return tabTitles.length;
	}

	@Override
	public void onTabClick(int position) {
		onTabReselected(position);
	}

	public void onTabReselected(int position) {

	}

	/**
	 * The initial selected flags match page 0. The activity listener is added here, while
	 * pageChangeListener was added in releaseHostActivity.
	 */
	private void setupPager() {
		currentFragment = new FragmentMasterBanking("current");
		previousFragment = new FragmentMasterBanking("previous");

		fragments.add(currentFragment);
		fragments.add(previousFragment);

		currentFragment.selected = true;
		previousFragment.selected = false;

		pagerAdapter = new RankingPagerAdapter(getSupportFragmentManager());

		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(this);
		viewPager.setVisibility(View.VISIBLE);
		tabStrip.setPagerSlidingTabStripInterface(this);
		tabStrip.setViewPager(viewPager);
	}

	private boolean checkNetwork() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			NetworkErrorHandler.showNetworkError();
			return false;
		}
		return true;
	}

	public class RankingPagerAdapter extends FragmentStatePagerAdapter {

		public RankingPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * The empty body skips the base class's removal of the fragment, so both pages stay
		 * attached with their list state and receivers.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return tabTitles.length;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleLeft:
			finish();
			break;
		case R.id.friend_no_data:
			if (checkNetwork()) {
				friendNoDataView.setVisibility(View.GONE);
				showLoadingAndLoad();
			}
			break;
		case R.id.titleRightTextView:
			if (checkNetwork()) {
				// Opens the rules page in a web view, with a url extra built from a fixed address
				// plus the logged-in user's token.
				Intent intent = new Intent(MasterRankingActivity.this, SimpleWebView.class);
				intent.putExtra("title", getResources().getString(R.string.master_ranking_rules));
				intent.putExtra("url", "https://m.videoapp.example/v/monthList?token=" + VideoApplication.getUser().token);
				intent.putExtra("hasBottomBar", false);
				startActivity(intent);
			}
			break;
		}
	}

	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Keeps exactly one fragment selected and reports the matching page event.
			if (position == 0) {
				currentFragment.selected = true;
				previousFragment.selected = false;
				reportPageEvent(MasterRankingActivity.this, 207);
			} else {
				reportPageEvent(MasterRankingActivity.this, 208);
				previousFragment.selected = true;
				currentFragment.selected = false;
			}
		}
	};

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * Returns the tab count, which is 2.
	 */
	public int finishWithSlide() {
		return tabTitles.length;
	}

	@Override
	public void onPageSelected(int position) {
		// Sliding is enabled only while the first page is showing.
		setSlideable(position == 0);
	}
}
