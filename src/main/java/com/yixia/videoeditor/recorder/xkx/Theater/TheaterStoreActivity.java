/*
 * Shows a tabbed store of theater themes and returns a result to the caller saying whether any
 * download was started. onCreate loads the already-downloaded themes from the theme directory,
 * then a background task fetches categories from the server, falling back to the local database,
 * and builds one ThemeFragment page per record. While the activity is started, a broadcast
 * receiver routes download progress, completion and failure to the visible page and its open theme
 * dialog. The tab strip reads titles and new-item counts from the same themes list through the
 * interface methods.
 */
package com.yixia.videoeditor.recorder.xkx.Theater;

import android.app.Activity;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.vdownload.service.DownloadListener2;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.db.DbHelper;
import com.yixia.videoeditor.commom.utils.NetworkUtils;
import com.yixia.videoeditor.commom.utils.AlertUtils;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.recorder.api.FillingApi;
import com.yixia.videoeditor.recorder.theme.ThemeAssetLoader;
import com.yixia.videoeditor.recorder.theme.ThemeDownloader;
import com.yixia.videoeditor.recorder.xkx.Theater.model.ThemeRecord;
import com.yixia.videoeditor.recorder.view.PagerSlidingTabStrip2;
import com.yixia.videoeditor.ui.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 专辑商店
 */
public class TheaterStoreActivity extends BaseActivity implements OnClickListener, DownloadListener2<POThemeSingle>, PagerSlidingTabStrip2.PagerSlidingTabStripInterface {

	/**
	 * 主题资源目录
	 */
	protected File themeDir;
	
	/**
	 * Downloaded themes keyed by themeName: filled from disk in onCreate, added to on each
	 * completed download and removed from on a failed one.
	 */
	public HashMap<String, POThemeSingle> downloadedThemes ;


	/** viewpager */
	private ViewPager viewPager;

	/**
	 * Only assigned in the showThemes loop, so afterwards it holds the last page created, not the
	 * one on screen.
	 */
	private ThemeFragment currentFragment;

	/** ViewPager的适配器 */
	private ThemePagerAdapter pagerAdapter;

	/** viewpager中的所有fragment */
	private List<ThemeFragment> fragments = new ArrayList<ThemeFragment>();

	/** 页签 */
	private PagerSlidingTabStrip2 tabStrip;

	/** 专辑列表 */
	private ArrayList<ThemeRecord> themes = new ArrayList<ThemeRecord>();

	/** 下载广播 */
	private BroadcastReceiver downloadReceiver;

	/** 加载中 */
	private View loadingView;
	/** 无数据 */
	private TextView noDataView;
	
	/**
	 * Passed to ThemeDownloader.download with each download request.
	 */
	private int requestCode = 22;

	
	
	/**
	 * Guards finish so the result is set and super.finish runs only once, even if finish is called
	 * repeatedly.
	 */
	boolean finished = false;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		return super.dispatchKeyEvent(event);
	}
	
	public boolean downloadStarted = false;
	@Override
	public void finish() {
		if (!finished) {
			finished = true;
			// Any started download yields RESULT_OK, carrying the "xkx" extra only when
			// selectedXkx is non-empty; for example, a download started with selectedXkx null
			// gives RESULT_OK with no data, and no download gives RESULT_CANCELED.
			if (downloadStarted) {
				if (selectedXkx == null || "".equals(selectedXkx)) {
					setResult(Activity.RESULT_OK);
				} else {
					Intent intent = new Intent();
					intent.putExtra("xkx", selectedXkx);
					setResult(Activity.RESULT_OK, intent);
				}
			} else {
				setResult(Activity.RESULT_CANCELED);
			}
			super.finish();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registered here and unregistered in onStop, so download callbacks reach this screen only
		// while it is started; each onStart builds a fresh receiver.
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
		// The receiver is tagged "theater" and shares ThemeDownloader.downloads and themeDir with
		// downloadTheme, with this activity as the listener for its callbacks.
		downloadReceiver = ThemeDownloader.createReceiver("theater", this, themeDir, ThemeDownloader.downloads, this);
		IntentFilter filter = new IntentFilter("com.yixia.videoeditor.theme.download.broadcast");
		// Priority 1000 puts this receiver near the front when the broadcast is delivered in
		// order.
		filter.setPriority(1000);
		registerReceiver(downloadReceiver, filter);
	}

	private void unregisterDownloadReceiver() {
		// Any exception from unregistering is swallowed; after a normal unregister the field is
		// cleared, so a second call skips it.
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
		tabStrip = (PagerSlidingTabStrip2) findViewById(R.id.tabs);

		// 设置导航文字标题
		titleTextView.setText(R.string.download_theater);

		// 增加导航返回点击方法
		setupTitleLeftBack();

		// 主题加载目录
		themeDir = VideoApplication.getInstance().getThemeDir();

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		loadingView = findViewById(R.id.loading);
		noDataView = (TextView) findViewById(R.id.nodata);
		noDataView.setOnClickListener(this);
		
		// Loaded before onStart registers the receiver, so onDownloadComplete always has a map to
		// put into.
		downloadedThemes = ThemeAssetLoader.loadDownloadedThemes(this, themeDir, "Downloads");
		// ThemeLoadTask runs loadThemes off the main thread and then showThemes on it.
		new ThemeLoadTask().execute(new String[0]);
	}

	/**
	 * 显示专辑页签
	 */
	private void showThemes() {
		// An empty or missing list leaves the pager hidden and shows the no-data view instead.
		if (themes == null || themes.size() == 0) {
			loadingView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
			return;
		}
		// Pages are built only once, one per record with that record's type; three records give
		// fragments at positions 0, 1 and 2. Later calls reuse the adapter.
		if (pagerAdapter == null) {
			// 创建每一个fragment
			for (int i = 0; i < themes.size(); i++) {
				currentFragment = new ThemeFragment(i, themes.get(i).type);
				fragments.add(currentFragment);
			}
			pagerAdapter = new ThemePagerAdapter(getSupportFragmentManager(), fragments);
		}

		viewPager.setAdapter(pagerAdapter);
		tabStrip.setPagerSlidingTabStripInterface(this);
		tabStrip.setViewPager(viewPager);
		tabStrip.setVisibility(View.VISIBLE);
		showContent();
	}

	/**
	 * viewpage的适配器
	 */
	private class ThemePagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * The same list object as the activity's fragments field, so the adapter and the update
		 * methods see the same pages.
		 */
		private List<ThemeFragment> fragments;

		public ThemePagerAdapter(FragmentManager fm, List<ThemeFragment> fmts) {
			super(fm);
			this.fragments = fmts;
		}

		/**
		 * Not calling super keeps FragmentStatePagerAdapter from removing pages that scroll out of
		 * range, so each page keeps its instance from the list.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}

		@Override
		public Fragment getItem(int position) {
			return this.fragments.get(position);
		}

		@Override
		public int getCount() {
			return this.fragments.size();
		}
	}

	/**
	 * 显示内容
	 */
	private void showContent() {
		loadingView.setVisibility(View.GONE);
		noDataView.setVisibility(View.GONE);
		viewPager.setVisibility(View.VISIBLE);
	}

	public void refreshPage(int position) {
		if (fragments != null && fragments.size() > position) {
			fragments.get(position).reload();
		}
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	/**
	 * viewpager加载数据
	 */
	private class ThemeLoadTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object[] params) {
			// execute receives a String array, which becomes params itself, so this cast holds.
			return loadThemes((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			applyThemes((ArrayList<ThemeRecord>) result);
		}

		/**
		 * 更新数据
		 */
		protected void applyThemes(ArrayList<ThemeRecord> themeResult) {
			// A null result keeps the previous list; showThemes then shows the no-data view if
			// that list is empty.
			if (themeResult != null) {
				themes.clear();
				themes.addAll(themeResult);
			}
			showThemes();
			super.onPostExecute(themeResult);
		}

		/**
		 * 加载数据
		 */
		protected ArrayList<ThemeRecord> loadThemes(String... args) {

			// 在doInBackground 执行具体的耗时任务
			ArrayList<ThemeRecord> result = null;
			// 存储差量数据
			ArrayList<ThemeRecord> dbData = null;

			// 获取差量数据
			result = FillingApi.getTheaterCategories(TheaterStoreActivity.this, VideoApplication.getToken());
			// Empty or failed server data falls back to the local database; if that is empty too,
			// null is returned and applyThemes shows the no-data view.
			if (result == null || result.size() == 0) {// 出错
				DbHelper<ThemeRecord> _DbHelper = new DbHelper<ThemeRecord>();
				List<ThemeRecord> dbList = _DbHelper.queryForAll(ThemeRecord.class);
				// The database rows are copied into a new ArrayList because the method returns
				// that type.
				if (dbList != null && dbList.size() != 0) {
					dbData = new ArrayList<ThemeRecord>();
					for (int i = 0; i < dbList.size(); i++) {
						dbData.add(dbList.get(i));
					}
					result = dbData;
				} else {
					result = null;
				}
			} else {// 获取到差量数据，然后更新主界面
				// Each server record's newCount is derived from the stored count of the same type.
				// For example, server 12 and stored 9 give 3; a stored count of 12 or more leaves
				// newCount as received; a type not stored yet gets 0. The database is only read
				// here.
				DbHelper<ThemeRecord> _DbHelper = new DbHelper<ThemeRecord>();
				HashMap<String, Object> themeHash = new HashMap<String, Object>();
				for (int i = 0; i < result.size(); i++) {
					int theType = result.get(i).type;
					themeHash.clear();
					themeHash.put("type", theType);
					ThemeRecord dbItem = _DbHelper.query(ThemeRecord.class, themeHash);
					if (dbItem == null) {// 差量数据列表中有的项本地数据库中不存在
						result.get(i).newCount = 0;
					} else {// 差量数据中数据充足，能够更新的状况
						int themeNew = result.get(i).count - dbItem.count;
						if (themeNew > 0) {
							result.get(i).newCount = themeNew;
						}
					}
				}
			}
			return result;
		}
	}

	/**
	 * Only the page currently shown is updated; exceptions from its updateTheme are swallowed, and
	 * the dialog gets progress only when it is showing the theme with the same display name.
	 */
	private void updateThemeProgress(POThemeSingle theme) {
		final int index = viewPager.getCurrentItem();
		if (index < fragments.size() && fragments.get(index) != null) {
			try {
				fragments.get(index).updateTheme(theme);
			} catch (Exception e) {
			}
			if (fragments.get(index).themeDialog != null && fragments.get(index).themeDialog.isShowing()
					&& fragments.get(index).themeDialog.theme != null) {
				if (fragments.get(index).themeDialog.theme.themeDisplayName.equals(theme.themeDisplayName)) {
					fragments.get(index).themeDialog.updateProgress(theme);
				}
			}
		}
	}

	/**
	 * Same routing as updateThemeProgress, but exceptions propagate and the dialog receives a
	 * status update instead of progress.
	 */
	private void updateThemeStatus(POThemeSingle theme) {
		final int index = viewPager.getCurrentItem();
		if (index < fragments.size() && fragments.get(index) != null) {
			fragments.get(index).updateTheme(theme);
			if (fragments.get(index).themeDialog != null && fragments.get(index).themeDialog.isShowing()
					&& fragments.get(index).themeDialog.theme != null) {
				if (fragments.get(index).themeDialog.theme.themeDisplayName.equals(theme.themeDisplayName)) {
					fragments.get(index).themeDialog.updateStatus(theme);
				}
			}
		}
	}

	@Override
	public void onDownloadProgress(String id, POThemeSingle theme, int progress) {
		updateThemeProgress(theme);
	}

	@Override
	public void onDownloadComplete(String id, POThemeSingle theme) {
		// The theme is recorded as downloaded before the page refreshes, so the page sees it in
		// downloadedThemes.
		downloadedThemes.put(theme.themeName, theme);
		updateThemeStatus(theme);
	}

	@Override
	public boolean onDownloadFailed(String id, POThemeSingle theme, Throwable error) {
		if (downloadedThemes != null && theme != null) {
			downloadedThemes.remove(theme.themeName);
		}
		updateThemeProgress(theme);
		return false;
	}

	/**
	 * A non-empty value is returned by finish as the "xkx" extra.
	 */
	public String selectedXkx = null;
	/** Set by a page when a downloaded theme is taken from it. */
	public boolean themeSelected;
	
	/**
	 * Starts a download only when the network is available and the theme's music is not already
	 * downloaded; downloadStarted is set first so finish reports RESULT_OK.
	 */
	public void downloadTheme(POThemeSingle theme) {
		if (NetworkUtils.isNetworkAvailable(this)) {
			if (!theme.isDownloadedMusic()) {
				downloadStarted = true;
				ThemeDownloader.download(this, "theater", theme, themeDir, ThemeDownloader.downloads, this, requestCode);
			}
		} else {
			AlertUtils.showNoNetwork();// 显示网络异常提示框
		}
	}

	@Override
	public boolean isShowCount() {
		return true;
	}

	@Override
	public String getTitle(int position) {
		return themes.get(position).name;
	}

	@Override
	public int getNewCount(int position) {
		if (themes != null && themes.size() > position) {
			// Positions outside the list report 0 new items.
			return themes.get(position).newCount == 0 ? 0 : themes.get(position).newCount;
		}
		return 0;
	}

	@Override
	public void onTabClick(int index) {
		// Tapping a tab reloads the page at that index.
		refreshPage(index);
	}

	@Override
	public int getTabCount() {
		// Matches the number of pages built from this list in showThemes.
		return themes.size();
	}
}
