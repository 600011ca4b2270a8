/*
 * Shows a theme shop split into category tabs. onCreate starts TypeLoadTask, which fetches the
 * categories and stores any new ones in the local database. It then chains ThemeLoadTask, which
 * reloads the stored non-music categories into localTypes, asks the server for their updates and
 * calls populateTabs. populateTabs builds one tab and one ThemeFragment per category inside a
 * ViewPager. A receiver registered between onStart and onStop feeds download progress, completion
 * and errors into the fragment on the current page and its open dialog. hasChanged, set when a
 * download starts, picks the result that finish reports.
 */
package com.yixia.videoeditor.ui.record.xkx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yixia.vdownload.service.DownloadCallback;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.api.ThemeApi;
import com.yixia.videoeditor.commom.db.DbHelper;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.videoeditor.ui.record.helper.DownloadedThemesLoader;
import com.yixia.videoeditor.ui.record.helper.ThemeDownloadHelper;
import com.yixia.videoeditor.ui.view.PagerTabNestRadioGroup;
import com.yixia.videoeditor.utils.NetworkErrorHandler;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.ScreenUtils;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ThemeXKXListActivity extends BaseActivity implements
		OnClickListener, DownloadCallback<POThemeSingle> {

	private ViewPager pager;
	private ThemeFragmentAdapter pagerAdapter;
	protected PagerTabNestRadioGroup tabRadioGroup;
	private ThemeFragment lastFragment;
	private HorizontalScrollView tabScroll;

	private BroadcastReceiver downloadReceiver;
	private View loadingView;
	private TextView emptyView;

	/**
	 * One sixth of the screen width, so a 1080-pixel screen gives 180-pixel tabs.
	 */
	private double tabWidth;
	/**
	 * Update list from the server, matched to localTypes by index for the new-count badges.
	 */
	private ArrayList<ThemeType> serverTypes;

	/**
	 * 资源想要下载的目录
	 */
	protected File downloadDir;
	private List<ThemeFragment> fragments = new ArrayList<ThemeFragment>();
	/** 类型 */
	private int type = 16;
	/**
	 * Badge views in tab order, one appended per addTypeTab call.
	 */
	private List<TextView> tabCountViews = new ArrayList<TextView>();

	/**
	 * 当前的分类信息
	 */
	private ArrayList<ThemeType> localTypes = new ArrayList<ThemeType>();

	/**
	 * Filled in onCreate from the download directory; completed downloads are added under
	 * themeName when type is not 16.
	 */
	public HashMap<String, POThemeSingle> downloadedThemes;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		event.getKeyCode();
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Set only in startThemeDownload; finish turns it into RESULT_OK, and otherwise reports
	 * RESULT_CANCELED.
	 */
	public boolean hasChanged = false;

	@Override
	public void finish() {
		if (hasChanged) {
			setResult(RESULT_OK);
		} else {
			setResult(RESULT_CANCELED);
		}
		super.finish();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The receiver lives only while the screen is visible, so progress arriving while stopped
		// is not delivered here.
		startDownloadListening();
	}

	@Override
	public void onStop() {
		super.onStop();
		stopDownloadListening();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void startDownloadListening() {
		// The receiver is created with the "voice" file type and this activity as the
		// DownloadCallback.
		downloadReceiver = ThemeDownloadHelper
				.createDownloadReceiver("voice", this,
						downloadDir, VideoApplication.getInstance().downloadManager,
						this);
		IntentFilter filter = new IntentFilter(
				"com.yixia.videoeditor.theme.download.broadcast");
		// The priority ranks this receiver against others for the same action when the broadcast
		// is ordered.
		filter.setPriority(1000);
		registerReceiver(downloadReceiver, filter);
	}

	private void stopDownloadListening() {
		// Clearing the field after unregistering makes a repeated call do nothing.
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
		type = getIntent().getIntExtra("type", 16);
		tabRadioGroup = (PagerTabNestRadioGroup) findViewById(R.id.main_radio);
		loadingView = findViewById(R.id.loading);
		emptyView = (TextView) findViewById(R.id.nodata);
		emptyView.setOnClickListener(this);
		titleText.setText(R.string.theme_downshop_title);
		setupTitleBar();

		downloadDir = VideoApplication.getDownloadDir();

		pager = (ViewPager) findViewById(R.id.viewpager);
		tabScroll = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);

		// 加载分类
		new TypeLoadTask().execute();
		// 加载已下载MV
		downloadedThemes = DownloadedThemesLoader.load(this,
				downloadDir, "Downloads");
	}

	private void populateTabs() {
		tabWidth = ScreenUtils.getScreenWidth((Context) this) / 6;
		// With no categories the empty view appears; tapping it retries through onClick.
		if (localTypes == null || localTypes.size() == 0) {
			loadingView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			for (int i = 0; i < localTypes.size(); i++) {
				// A tab whose index is beyond the server list gets a count of 0. For example, 5
				// local and 3 server types leave tabs 3 and 4 without badges.
				if (serverTypes == null || serverTypes.size() <= i
						|| serverTypes.size() == 0) {
					addTypeTab(localTypes.get(i), 0, i, (int) tabWidth);
				} else {
					addTypeTab(localTypes.get(i), serverTypes.get(i).newCount, i,
							(int) tabWidth);
				}
			}
			// Fragments and the adapter are created once, and later calls reuse them.
			if (pagerAdapter == null) {
				for (int i = 0; i < localTypes.size(); i++) {
					// Each fragment gets its page index and the category's typeId.
					ThemeFragment fragment = new ThemeFragment(i,
							localTypes.get(i).typeId);
					lastFragment = fragment;
					fragments.add(fragment);
				}
				pagerAdapter = new ThemeFragmentAdapter(getSupportFragmentManager(),
						fragments);
			}
			pager.setAdapter(pagerAdapter);
			tabRadioGroup.setViewPager(pager);
			tabRadioGroup.setOnPageChangeListener(pageListener);

			tabRadioGroup.setLineColor(getResources().getColor(
					R.color.yellow));
			tabRadioGroup.setLineHeight(8);
			tabRadioGroup.setPaddingBottom(2);
			pager.setOnPageChangeListener(pageListener);

			showContent();
		}
	}

	private void addTypeTab(ThemeType typeName, int value, int tabIndex,
			int tabWidth) {
		// The badge is made visible only for a positive count. The tab's index is stored as its
		// tag for tabClickListener.
		View tabView = LayoutInflater.from(this).inflate(
				R.layout.view_mv_and_music_title, null);
		TextView tabText = (TextView) tabView.findViewById(R.id.radio_button1);
		TextView count = (TextView) tabView.findViewById(R.id.new_count);
		tabCountViews.add(count);

		if (value > 0) {
			count.setVisibility(View.VISIBLE);
			count.setText("" + value);
		}
		tabText.setText(typeName.typeName);
		tabView.setLayoutParams(new LayoutParams(tabWidth,
				LayoutParams.WRAP_CONTENT));
		tabRadioGroup.addView(tabView);
		tabView.setTag(tabIndex);
		tabView.setOnClickListener(tabClickListener);
	}

	private OnClickListener tabClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Object obj = v.getTag();
			// Only Integer tags come from addTypeTab; any other tag is ignored.
			if (obj instanceof Integer) {
				int index = (Integer) obj;
				pager.setCurrentItem(index);
			}
		}
	};

	/**
	 * 显示分类标签和页面
	 */
	private void showContent() {
		tabRadioGroup.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		pager.setVisibility(View.VISIBLE);
		tabScroll.setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化类型数据
	 * 
	 * @throws SQLException
	 */
	void initTypeRecords() throws SQLException {
		// Saves each category not yet in the database with hasNew false and newCount 0; existing
		// rows are left unchanged. This runs on the main thread because it is called from
		// onPostExecute.
		DbHelper dbHelper = new DbHelper();
		for (int i = 0; i < localTypes.size(); i++) {
			ThemeType item = localTypes.get(i);
			HashMap<String, Object> hash = new HashMap<String, Object>();
			hash.put("typeid", item.typeId);
			ThemeType mv = (ThemeType) dbHelper.queryFirst(ThemeType.class,
					hash);
			if (mv == null) {
				item.hasNew = false;
				item.newCount = 0;
				dbHelper.save(item);
			}
		}
	}

	protected OnPageChangeListener pageListener = new OnPageChangeListener() {

		@Override
		public void onPageSelected(int index) {
			selectTab(index);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};
	/**
	 * Keeps repeated taps on the empty view from starting parallel loads. It is cleared when
	 * either task reports back.
	 */
	private boolean retrying = false;

	/**
	 * Marks only the tab at position as selected, hides that tab's badge, calls onSelected on its
	 * fragment and scrolls the strip to it. Last, it refreshes the fragment on the pager's current
	 * page.
	 */
	public void selectTab(int position) {
		int count = tabRadioGroup.getChildCount();
		for (int i = 0; i < count; i++) {
			LinearLayout tab = (LinearLayout) tabRadioGroup.getChildAt(i);
			boolean selected = i == position;
			tab.setSelected(selected);

			tabCountViews.get(position).setVisibility(View.GONE);
			if (selected) {
				if (fragments != null && fragments.size() > position) {
					fragments.get(i).onSelected();
				}
				tabRadioGroup.scrollToTab(position);

				tabRadioGroup.setCurrentTab(position);
			}
		}
		refreshCurrentFragment();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nodata:
			if (!NetworkUtils.isNetworkAvailable(this)) {
				NetworkErrorHandler.showNetworkError();
			} else {
				// Reloads from the category step, and only when online and no load is running.
				if (!retrying) {
					retrying = true;
					emptyView.setVisibility(View.GONE);
					loadingView.setVisibility(View.VISIBLE);
					new TypeLoadTask().execute();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The bounds check guards against the pager index running past the fragment list.
	 */
	private void refreshCurrentFragment() {
		int position = pager.getCurrentItem();
		if (position < fragments.size() && fragments.get(position) != null) {
			fragments.get(position).refresh();
		}
	}

	/**
	 * Only the fragment on the current page is updated, and exceptions from updateTheme are
	 * ignored. The dialog is updated only when it is showing and its theme has the same display
	 * name.
	 */
	private void updateThemeProgress(POThemeSingle theme) {
		int position = pager.getCurrentItem();
		if (position < fragments.size() && fragments.get(position) != null) {
			try {
				fragments.get(position).updateTheme(theme);
			} catch (Exception e) {
			}
			if (fragments.get(position).themeDialog != null
					&& fragments.get(position).themeDialog.isShowing()
					&& fragments.get(position).themeDialog.theme.themeDisplayName
							.equals(theme.themeDisplayName)) {
				fragments.get(position).themeDialog.updateProgress(theme);
			}
		}
	}

	/**
	 * Refreshes the current page. An open dialog showing the same theme, matched by display name,
	 * is told the download finished.
	 */
	private void onThemeDownloadDone(POThemeSingle theme) {
		int position = pager.getCurrentItem();
		if (position < fragments.size() && fragments.get(position) != null) {
			fragments.get(position).refresh();
			if (fragments.get(position).themeDialog != null
					&& fragments.get(position).themeDialog.isShowing()
					&& fragments.get(position).themeDialog.theme.themeDisplayName
							.equals(theme.themeDisplayName)) {
				fragments.get(position).themeDialog.onDownloadFinished();
			}
		}
	}

	@Override
	public void onDownloadProgress(String fileType, POThemeSingle theme,
			int progress) {
		updateThemeProgress(theme);
	}

	@Override
	public void onDownloadComplete(String fileType, POThemeSingle theme) {
		if (type == 16) {
			onThemeDownloadDone(theme);
		} else {
			downloadedThemes.put(theme.themeName, theme);
			onThemeDownloadDone(theme);
		}
	}

	@Override
	public boolean onDownloadError(String fileType, POThemeSingle theme,
			Throwable tr) {
		// Errors are shown the same way as progress, and false is returned to the callback's
		// caller.
		updateThemeProgress(theme);
		return false;
	}

	public void startThemeDownload(POThemeSingle theme) {
		if (NetworkUtils.isNetworkAvailable(this)) {
			// Themes whose music is already downloaded are skipped without marking a change.
			if (!theme.isDownloadedMusic()) {
				hasChanged = true;
				ThemeDownloadHelper
						.download(this, "voice",
								theme, downloadDir,
								VideoApplication.getInstance().downloadManager,
								this, type);
			}
		} else {
			NetworkErrorHandler.showNetworkError();
		}
	}

	/**
	 * Fetches categories off the main thread, then updates views and chains the theme load on the
	 * main thread.
	 */
	private class TypeLoadTask extends AsyncTask<String, Void, ArrayList<ThemeType>> {

		@Override
		protected ArrayList<ThemeType> doInBackground(String... params) {
			return fetchTypes(params);
		}

		@Override
		protected void onPostExecute(ArrayList<ThemeType> result) {
			onTypesLoaded(result);
		}

		/**
		 * 类型加载完成后
		 * 
		 * @param types
		 */
		protected void onTypesLoaded(ArrayList<ThemeType> types) {
			// On a null result the retrying flag is cleared and the empty view is shown, so a tap
			// on it loads again.
			if (types != null) {
				// The list is changed in place, so fragments and tabs holding this list object see
				// the new contents.
				localTypes.clear();
				localTypes.addAll(types);
				try {
					// 初始化数据库中的类型记录
					initTypeRecords();
				} catch (SQLException e) {
					e.printStackTrace();
				}

				// The update request needs the category records that initTypeRecords just saved.
				new ThemeLoadTask()
						.execute();

			} else {
				retrying = false;
				loadingView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}
			super.onPostExecute(types);
		}

		/**
		 * 加载类型
		 */
		protected ArrayList<ThemeType> fetchTypes(String... params) {
			ArrayList<ThemeType> types = ThemeApi.getThemeTypes(ThemeXKXListActivity.this,
					VideoApplication.getToken());
			return types;
		}
	}

	private class ThemeLoadTask extends AsyncTask<String, Void, ArrayList<ThemeType>> {

		@Override
		protected ArrayList<ThemeType> doInBackground(String... params) {
			return fetchThemes(params);
		}

		@Override
		protected void onPostExecute(ArrayList<ThemeType> result) {
			onThemesLoaded(result);
		}

		/**
		 * 主题加载完成后
		 * 
		 * @param result
		 */
		protected void onThemesLoaded(ArrayList<ThemeType> result) {
			// Cleared before populateTabs, so a tap on the empty view can retry.
			retrying = false;
			populateTabs();

			super.onPostExecute(result);
		}

		/**
		 * 加载主题
		 */
		protected ArrayList<ThemeType> fetchThemes(String... params) {
			ArrayList<ThemeType> temp = ThemeApi.getThemeTypeUpdates(ThemeXKXListActivity.this,
					VideoApplication.getToken(), getTypeParams());
			// Written on the background thread and read by populateTabs after onPostExecute.
			serverTypes = temp;
			return serverTypes;
		}
	}

	/**
	 * Replaces localTypes with the stored non-music categories and encodes them as
	 * typeId,updateTime pairs. For example, types 3 at 100 and 5 at 200 give "3,100|5,200",
	 * because deleteCharAt drops the trailing bar. No stored rows give an empty string. This runs
	 * on ThemeLoadTask's background thread.
	 */
	private String getTypeParams() {
		String params = "";
		DbHelper dbHelper = new DbHelper();
		localTypes = (ArrayList<ThemeType>) dbHelper
				.queryList(ThemeType.class, "isMusic", false);
		if (localTypes != null && localTypes.size() > 0) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < localTypes.size(); i++) {
				ThemeType item = localTypes.get(i);
				sb.append(item.typeId).append(",").append(item.updateTime).append("|");
			}
			sb.deleteCharAt(sb.length() - 1);
			params = sb.toString();
		}
		return params;
	}

	/**
	 * Serves the same ThemeFragment instances by position. destroyItem does nothing, so pages that
	 * leave the pager's range are not removed by the adapter.
	 */
	private class ThemeFragmentAdapter extends FragmentStatePagerAdapter {
		private List<ThemeFragment> fragmentList;

		public ThemeFragmentAdapter(FragmentManager fm,
				List<ThemeFragment> fragments) {
			super(fm);
			fragmentList = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

		}
	}
}
