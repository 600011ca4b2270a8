/*
 * Shows a tabbed store of theater theme categories and passes the user's download choice back to
 * the calling screen. onCreate reads the themes already on disk and starts ThemeLoadTask. That
 * task fetches categories from CaptionRepository and falls back to the DbHelper cache when the
 * fetch gives nothing; otherwise it computes per-category update counts against the cache. Its
 * result fills themeList and builds one ThemePageFragment per category. While the activity is
 * started, download broadcasts arrive through the DownloadCallback methods, which keep
 * downloadedThemes current and refresh the fragment on the visible page. finish turns hasSelection
 * and selectedId into the activity result.
 */
package com.yixia.videoeditor.ui.record.xkx.Theater;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.vdownload.service.DownloadCallback;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.api.CaptionRepository;
import com.yixia.videoeditor.commom.db.DbHelper;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.videoeditor.ui.record.helper.DownloadedThemesLoader;
import com.yixia.videoeditor.ui.record.helper.ThemeDownloadHelper;
import com.yixia.videoeditor.recorder.view.PagerSlidingTabStrip2;
import com.yixia.videoeditor.ui.record.xkx.Theater.model.ThemeCategory;
import com.yixia.videoeditor.utils.NetworkErrorHandler;
import com.yixia.videoeditor.utils.NetworkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own download callback and as the data source the tab strip asks for tab titles,
 * update counts and tab clicks.
 */
public class TheaterStoreActivity extends BaseActivity implements View.OnClickListener, DownloadCallback<POThemeSingle>,PagerSlidingTabStrip2.PagerTabDataSource {

	private BroadcastReceiver downloadReceiver;
	
	private PagerSlidingTabStrip2 tabs;
	
	private ViewPager themePager;
	private ThemePagerAdapter pagerAdapter;
	/**
	 * Holds only the most recently built fragment; pageItems is the list the other methods use.
	 */
	private ThemePageFragment pageItem;
	/**
	 * Index i holds the fragment for themeList.get(i), which is also tab i and pager position i.
	 */
	private List<ThemePageFragment> pageItems = new ArrayList<ThemePageFragment>();
	private View loadingView;
	private TextView noDataView;
	
	
	/**
	 * Replaced as a whole by applyThemes; its order sets the tab order.
	 */
	private ArrayList<ThemeCategory> themeList = new ArrayList<ThemeCategory>();
	
	/**
	 * 主题列表下载后保存到本地目录
	 */
	protected File themeDir;
	
	/**
	 * 本地的主题下载库
	 */
	public HashMap<String, POThemeSingle> downloadedThemes;
	
	/**
	 * Passed unchanged to every ThemeDownloadHelper.download call made by downloadTheme.
	 */
	private int requestType = 22;
	
	/**
	 * Set to true by downloadTheme when a download starts, and read by finish to pick the result
	 * code.
	 */
	public boolean hasSelection = false;
	
	/**
	 * Read by finish; a null or empty value gives RESULT_OK without the "xkx" extra.
	 */
	public String selectedId = null;
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * Guards finish so the result is set, and super.finish called, only once even if finish is
	 * called repeatedly.
	 */
	boolean finished = false;
	@Override
	public void finish() {
		if (!finished) {
			finished = true;
			// Cases: hasSelection true and selectedId "abc" gives RESULT_OK with extra "xkx" =
			// "abc"; true with a null or empty id gives a bare RESULT_OK; false gives
			// RESULT_CANCELED.
			if (hasSelection) {
				if (selectedId!=null && !"".equals(selectedId)) {
					Intent intent = new Intent();
					intent.putExtra("xkx", selectedId);
					setResult(RESULT_OK, intent);
				} else {
					setResult(RESULT_OK);
				}

			} else {
				setResult(RESULT_CANCELED);
			}
			super.finish();
		}
	}
	
	
	@Override
	public void onStart() {
		super.onStart();
		// The receiver exists only between onStart and onStop, so download updates reach the pages
		// only while the activity is visible.
		registerDownloadReceiver();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		unregisterDownloadReceiver();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 注册下载广播
	 */
	private void registerDownloadReceiver() {
		// A new receiver is built on each onStart with this activity as callback, so broadcasts
		// end up in onProgress, onSuccess and onFailure.
		downloadReceiver = ThemeDownloadHelper.createReceiver("theater", this,
				themeDir, VideoApplication.getInstance().downloadManager, this);
		IntentFilter intentFilter2 = new IntentFilter(
				"com.yixia.videoeditor.theme.download.broadcast");
		// Priority 1000 places this receiver ahead of lower-priority receivers for an ordered
		// broadcast of this action.
		intentFilter2.setPriority(1000);
		registerReceiver(downloadReceiver, intentFilter2);
	}
	
	/**
	 * 注销广播接收器
	 */
	private void unregisterDownloadReceiver() {
		// Exceptions from unregistering are swallowed; the field is cleared only after a
		// successful unregister.
		try {
			if (downloadReceiver != null) {
				unregisterReceiver(downloadReceiver);
			}
			downloadReceiver = null;
		} catch (Exception e) {
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_specially_xkxmv);
		tabs = (PagerSlidingTabStrip2)findViewById(R.id.tabs);
		titleText.setText(R.string.download_theater);
		initTitle();
		// themeDir must be set before DownloadedThemesLoader.load below and before onStart builds
		// the receiver with it.
		themeDir = VideoApplication.getThemeDir();
		
		themePager = (ViewPager)findViewById(R.id.viewpager);
		loadingView = (View)findViewById(R.id.loading);
		noDataView = (TextView)findViewById(R.id.nodata);
		noDataView.setOnClickListener(this);
		
		// Keyed by theme name; onSuccess adds entries and onFailure removes them.
		downloadedThemes = DownloadedThemesLoader.load(this, themeDir);
		
		new ThemeLoadTask().execute();
	}
	
	private void showThemePages(){
		
		// An empty or missing list swaps the loading view for the no-data view and leaves the
		// pager and tabs hidden.
		if (themeList == null || themeList.size() == 0){
			loadingView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
			return;
		}
		// Fragments and adapter are built only on the first call; later calls reattach the same
		// adapter and the same fragments.
		if (pagerAdapter == null) {
			for (int i = 0; i < themeList.size(); i++) {
				// Each fragment receives its tab index and the category's type.
				pageItem = new ThemePageFragment(i, themeList.get(i).type);
				pageItems.add(pageItem);
			}
			// 新建适配器
			pagerAdapter = new ThemePagerAdapter(getSupportFragmentManager(), pageItems);
		}	
		themePager.setAdapter(pagerAdapter);
		// The tab strip reads titles, update counts and clicks through the PagerTabDataSource
		// methods at the end of this class.
		tabs.setPagerSlidingTabStripInterface(this);
		// 根据滚动条与Indicator点之间的关系绑定
		tabs.setViewPager(themePager);
		tabs.setVisibility(View.VISIBLE);
		showContent();
		
	}
	
	
	/**
	 * 显示内容
	 */
	private void showContent() {
		loadingView.setVisibility(View.GONE);
		noDataView.setVisibility(View.GONE);
		themePager.setVisibility(View.VISIBLE);
	}
	
	public void refreshPage(int position) {
		// A position beyond the built fragments is ignored.
		if (pageItems != null && pageItems.size() > position) {
			pageItems.get(position).refresh();
		}
	}
	
	@Override
	public void onClick(View v) {
		final int id = v.getId();
		switch (id) {
		case R.id.titleLeft://返回
			break;
		}
	}
	
	/**
	 * 当前正在被选中的page更新状态
	 * @param theme
	 */
	private void updateCurrentPage(POThemeSingle theme) {
		// Only the fragment on the visible page is updated for a download event.
		int currentPage = themePager.getCurrentItem();
		if (currentPage < pageItems.size() && pageItems.get(currentPage) != null) {			
			// Exceptions from updateTheme are swallowed so the dialog refresh below still runs.
			try {
				pageItems.get(currentPage).updateTheme(theme);
			} catch (Exception e) {
				
			}
			
			// The open theme dialog is refreshed only when it is showing and its theme has the
			// same display name as the updated theme.
			if (pageItems.get(currentPage).themeDialog != null && pageItems.get(currentPage).themeDialog.isShowing() &&
					pageItems.get(currentPage).themeDialog.theme != null && pageItems.get(currentPage).themeDialog.theme.themeDisplayName.equals(theme.themeDisplayName)) {
				pageItems.get(currentPage).themeDialog.refreshState(theme);
			}
		}
	}
	
	/**
	 * 当前正在被选中的page更新状态
	 * @param theme
	 */
	private void refreshCurrentPage(POThemeSingle theme) {
		// Same path as updateCurrentPage, but tells a matching dialog that the download completed;
		// exceptions from updateTheme are not caught here.
		int currentPage = themePager.getCurrentItem();
		if (currentPage < pageItems.size() && pageItems.get(currentPage) != null) {
			pageItems.get(currentPage).updateTheme(theme);
			
			if (pageItems.get(currentPage).themeDialog != null && pageItems.get(currentPage).themeDialog.isShowing() &&
					pageItems.get(currentPage).themeDialog.theme != null && pageItems.get(currentPage).themeDialog.theme.themeDisplayName.equals(theme.themeDisplayName)) {
				pageItems.get(currentPage).themeDialog.onDownloadComplete(theme);
			}
		}
	}
	
	@Override
	public void onProgress(String url, POThemeSingle data, int process) {
		updateCurrentPage(data);
	}
	
	@Override
	public void onSuccess(String url, POThemeSingle localPath) {
		// Recording the finished theme by themeName lets later lookups in downloadedThemes see it
		// as downloaded.
		downloadedThemes.put(localPath.themeName, localPath);
		refreshCurrentPage(localPath);
	}
	
	@Override
	public boolean onFailure(String url, POThemeSingle callback, Throwable failData) {
		if (downloadedThemes != null && callback != null) {
			downloadedThemes.remove(callback.themeName);
		}
		updateCurrentPage(callback);
		return false;
	}
	
	/**
	 * 下载主题
	 * @param theme
	 */
	public void downloadTheme(POThemeSingle theme) {
		// Without a network only the error is shown; a theme whose isDownloadedMusic is already
		// true starts nothing and leaves hasSelection unchanged.
		if (NetworkUtils.isNetworkAvailable(this)) {
			if (!theme.isDownloadedMusic()) {
				// Set before the download starts, so leaving the screen mid-download still returns
				// RESULT_OK.
				hasSelection = true;
				ThemeDownloadHelper.download(this,
						"theater", theme, themeDir,
						VideoApplication.getInstance().downloadManager, this, requestType);
			}
		} else {
			NetworkErrorHandler.showNetworkError();
		}
	}
	
	/**
	 * 主题Page的适配器
	 */
	private class ThemePagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * The same list object as pageItems, so both views of the pages stay in step.
		 */
		private List<ThemePageFragment> pages;
		public ThemePagerAdapter(FragmentManager fm, List<ThemePageFragment> pages) {
			super(fm);
			this.pages = pages;
		}

		@Override
		public Fragment getItem(int position) {
			return pages.get(position);
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		/**
		 * Not calling the superclass keeps fragments that scroll off screen in place, so pageItems
		 * entries stay usable by refreshPage and the update methods.
		 */
		@Override
		public void destroyItem(ViewGroup v, int position, Object arg2) {
		}
	}

	@Override
	public boolean showUpdateCount() {
		return true;
	}
	
	/**
	 * 加载主题分类列表，网络无数据时读取本地缓存
	 */
	private class ThemeLoadTask extends
	AsyncTask<String, Void, ArrayList<ThemeCategory>> {
		@Override
		protected void onPostExecute(ArrayList<ThemeCategory> result) {
			applyThemes(result);
		}

		/**
		 * A null result leaves themeList and the pages unchanged and the loading view visible.
		 */
		protected void applyThemes(ArrayList<ThemeCategory> result) {
			if (result != null) {
				themeList.clear();
				themeList.addAll(result);
				showThemePages();
			}
			super.onPostExecute(result);
		}

		@Override
		protected ArrayList<ThemeCategory> doInBackground(String... params) {

			ArrayList<ThemeCategory> result = CaptionRepository.loadThemeCategories(
					TheaterStoreActivity.this,
					VideoApplication.getToken());
			
			// An empty or failed fetch falls back to the cached categories; if the cache is empty
			// too, the result stays null.
			if (result == null || result.size() == 0){
				DbHelper dbHelper = new DbHelper<>();
				List<ThemeCategory> idList = (List<ThemeCategory>) dbHelper.queryAll(ThemeCategory.class);
				if (idList == null || idList.size() == 0) {
					result = null;
				} else {
					result = new ArrayList<ThemeCategory>();
					for (int i = 0; i < idList.size(); i++) {
						result.add(idList.get(i));
					}
				}
			}else{

				// For each fetched category the cached row of the same type is looked up. Example:
				// fetched count 12 and cached count 9 set updateCount to 3. A cached count of 12
				// or more leaves updateCount as fetched. No cached row sets it to 0.
				DbHelper dbHelper = new DbHelper<>();
				HashMap<String, Object> keyParams = new HashMap<String, Object>();
				for (int i = 0; i < result.size(); i++) {
					int type = result.get(i).type;
					keyParams.clear();
					keyParams.put("type", type);
					ThemeCategory cacheInfo = (ThemeCategory) dbHelper
							.query(ThemeCategory.class, keyParams);
					if (cacheInfo == null) {
						result.get(i).updateCount = 0;
					} else {
						int updateCount = result.get(i).count - cacheInfo.count;
						if (updateCount > 0){
							result.get(i).updateCount = updateCount;
						}
					}
				}
			}
			return result;
		}
	}
	@Override
	public String getThemeTitle(int position) {
		// Has no bounds check; callers must pass a position below getThemeCount.
		return themeList.get(position).title;
	}
	@Override
	public int getUpdateCount(int position) {
		// Out-of-range positions and zero counts both give 0.
		if (themeList != null && themeList.size() > position && themeList.get(position).updateCount != 0){
			return themeList.get(position).updateCount;
		}
		return 0;
	}
	@Override
	public void onTabClick(int position) {
		// Clicking a tab refreshes the fragment for that tab.
		refreshPage(position);
	}
	@Override
	public int getThemeCount() {
		return themeList.size();
	}

}
