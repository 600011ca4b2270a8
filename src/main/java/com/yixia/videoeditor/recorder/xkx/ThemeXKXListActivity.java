/*
 * Shows downloadable themes as a row of tabs over a ViewPager, with one list fragment per title
 * category. onCreate starts LoadTitlesTask, which fetches titles from the server and stores any
 * that are missing in the database. It then chains UpdateTitlesTask, which builds an update key
 * from the stored titles, fetches per-title counts and finally builds the tabs and pages in
 * setupViewPager. Tab clicks and page swipes both go through selectTab, which keeps the tab row
 * and the visible page in step. While started, the activity receives download broadcasts and
 * forwards progress and completion to the fragment on screen; finish reports whether a download
 * was started.
 */
package com.yixia.videoeditor.recorder.xkx;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yixia.vdownload.service.DownloadListener2;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.db.DbHelper;
import com.yixia.videoeditor.commom.utils.AlertUtils;
import com.yixia.videoeditor.commom.utils.NetworkUtils;
import com.yixia.videoeditor.commom.utils.ScreenUtils;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.recorder.api.FillingApi;
import com.yixia.videoeditor.recorder.theme.ThemeAssetLoader;
import com.yixia.videoeditor.recorder.theme.ThemeDownloader;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.videoeditor.ui.view.PagerTabNestRadioGroup;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the download listener for theme downloads, so ThemeDownloader calls back into
 * onDownloadProgress, onDownloadComplete and onDownloadFailed.
 */
public class ThemeXKXListActivity extends BaseActivity implements View.OnClickListener ,DownloadListener2<POThemeSingle>{
	private ViewPager viewPager;
	private ThemeListFragment currentFragment;

	private List<ThemeListFragment> fragments = new ArrayList<ThemeListFragment>();
	protected PagerTabNestRadioGroup tabGroup;
	private HorizontalScrollView tabScrollView;
	protected File downloadDir;
	private double tabWidth;
	/**
	 * Category type read from the launching intent, with 16 as the default. It decides whether
	 * completed downloads are added to downloadedThemes, and it is passed on to each download.
	 */
	private int type = 16;
	private List<TextView> countViews = new ArrayList<TextView>();
	private ArrayList<POXKXTitle> titles = new ArrayList<POXKXTitle>();
	/**
	 * Set from the update request on the background thread. Its entries are read by index in step
	 * with titles, so entry i supplies the badge count for tab i.
	 */
	private ArrayList<POXKXTitle> titlesWithCount;
	public HashMap<String, POThemeSingle> downloadedThemes;
	/**
	 * Set when a download is started; finish turns it into RESULT_OK for the caller.
	 */
	public boolean downloadChanged = false;
	/**
	 * Shared by the tab group and the ViewPager so that a swipe selects the matching tab.
	 */
	protected ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			selectTab(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};
	private ThemePagerAdapter pagerAdapter;
	/**
	 * Each tab view carries its page index as an Integer tag, set in addTitleTab; views without
	 * such a tag are ignored.
	 */
	private View.OnClickListener tabClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Object tag = v.getTag();
			if (tag instanceof Integer) {
				int i = (Integer) tag;
				viewPager.setCurrentItem(i);
			}
		}
	};
	private View loadingView;
	private TextView noDataView;
	/**
	 * Set only when a retry starts from the no-data view, and cleared when the title chain ends.
	 */
	private boolean loading = false;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		event.getKeyCode();
		return super.dispatchKeyEvent(event);
	}
	@Override
	public void finish(){
		// RESULT_OK tells the caller that at least one download was started here; otherwise the
		// result is RESULT_CANCELED.
		if(downloadChanged){
			setResult(Activity.RESULT_OK);
		}else{
			setResult(Activity.RESULT_CANCELED);
		}
		super.finish();
	}
	@Override
	public void onStart() {
		super.onStart();
		// The receiver is registered only between onStart and onStop, so broadcasts sent while the
		// activity is stopped do not reach it.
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
	
	private void registerDownloadReceiver() {
		// A new receiver is made on each start. It is given downloadDir and the shared
		// ThemeDownloader.downloads collection, and it reports back to this activity.
		this.downloadReceiver = ThemeDownloader.createReceiver("voice",this,downloadDir, ThemeDownloader.downloads,this);
		IntentFilter intentFilter = new IntentFilter("com.yixia.videoeditor.theme.download.broadcast");
		// The high priority places this receiver early among receivers of the same ordered
		// broadcast.
		intentFilter.setPriority(1000);
		registerReceiver(this.downloadReceiver, intentFilter);
	}
	private void unregisterDownloadReceiver() {
		// Errors from unregistering are ignored. When unregistering succeeds, the field is set to
		// null so a later stop skips the call.
		try {
			if (this.downloadReceiver != null) {
				unregisterReceiver(this.downloadReceiver);
			}
			this.downloadReceiver = null;
		} catch (Exception e) {
		}
	}

	private BroadcastReceiver downloadReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_specially_xkxmv);
		type = getIntent().getIntExtra("type", 16);
		tabGroup = (PagerTabNestRadioGroup) this.findViewById(R.id.main_radio);
		loadingView = findViewById(R.id.loading);
		noDataView = (TextView) findViewById(R.id.nodata);
		noDataView.setOnClickListener(this);
		titleTextView.setText(R.string.theme_downshop_title);
		setupTitleLeftBack();
		// downloadDir must be set here, before onStart builds the receiver that is given this
		// directory.
		downloadDir = VideoApplication.getInstance().getThemeDir();
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		tabScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		// Starts the title load chain; the tabs appear only after both tasks finish.
		new LoadTitlesTask().execute();
		// Reads the themes already in downloadDir into the map. This runs on the main thread right
		// after the task starts.
		downloadedThemes = ThemeAssetLoader.loadDownloadedThemes(this, downloadDir, "Downloads");
	}

	/**
	 * 
	 * 装载 viewpager
	 */
	private void setupViewPager() {
		int width = ScreenUtils.getScreenWidth(this);
		// Each tab gets one sixth of the screen width, rounded down by integer division: a width
		// of 1080 px gives 180 per tab, so six tabs fill the row.
		this.tabWidth = width / 6;
		if (titles != null && titles.size() != 0) {
			for (int i = 0; i < titles.size(); i++) {
				// A count is used only if titlesWithCount has an entry at the same index;
				// otherwise the tab is given 0 and shows no badge.
				if (titlesWithCount != null
						&& titlesWithCount.size() > i
						&& titlesWithCount.size() != 0) {
					addTitleTab(titles.get(i), titlesWithCount.get(i).cnt, i,(int) tabWidth);
				} else {
					addTitleTab(titles.get(i), 0, i,(int) tabWidth);
				}
			}
			// The fragments and the adapter are created only on the first call, and later calls
			// reuse them. currentFragment ends up holding the last fragment created.
			if (pagerAdapter == null) {
				for (int i = 0; i < titles.size(); i++) {
					currentFragment = new ThemeListFragment(i,
							titles.get(i).typeid);
					fragments.add(currentFragment);
				}
				pagerAdapter = new ThemePagerAdapter(getSupportFragmentManager(),fragments);
			}
			viewPager.setAdapter(pagerAdapter);
			this.tabGroup.setViewPager(viewPager);
			this.tabGroup.setOnPageChangeListener(pageChangeListener);
			this.tabGroup.setLineColor(getResources().getColor(
					R.color.yellow));
			this.tabGroup.setLineHeight(8);
			this.tabGroup.setPaddingBottom(2);
			viewPager.setOnPageChangeListener(pageChangeListener);
			showContent();
		} else {
			// With no titles, the loading view is hidden and the no-data view, which retries on
			// tap, is shown.
			loadingView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 该方法用来动态创建PagerTitle标签
	 * 
	 * @param title
	 */
	private void addTitleTab(POXKXTitle title, int cnt, int i,int width) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.view_mv_and_music_title, null);
		TextView rb1 = (TextView) view.findViewById(R.id.radio_button1);
		TextView new_count = (TextView)view.findViewById(R.id.new_count);
		countViews.add(new_count);
		// When the count is zero or less, the badge keeps the visibility set by its layout.
		if (cnt > 0) {
			new_count.setVisibility(View.VISIBLE);
			new_count.setText(cnt + "");
		}
		rb1.setText(title.typename);
		view.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
		this.tabGroup.addView(view);
		// tabClickListener reads this index tag to switch pages.
		view.setTag(i);
		view.setOnClickListener(tabClickListener);
	}

	private void showContent() {
		tabGroup.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		noDataView.setVisibility(View.GONE);
		viewPager.setVisibility(View.VISIBLE);
		tabScrollView.setVisibility(View.VISIBLE);
	}

	/**
	 * 处理游离的音乐标题栏
	 * 
	 * @throws java.sql.SQLException
	 */
	void saveMissingTitles() throws SQLException {
		// Looks up each server title by typeid and inserts only those not yet stored, with isMusic
		// false and cnt 0, so the isMusic=false query in buildTitleUpdateKey finds them. Rows that
		// already exist are left unchanged.
		DbHelper<POXKXTitle> dbHelper = new DbHelper<POXKXTitle>();
		POXKXTitle splTitle = null;
		for (int i = 0; i < titles.size(); i++) {
			POXKXTitle psclTitle = titles.get(i);
			HashMap<String, Object> queryMap = new HashMap<String, Object>();
			queryMap.put("typeid", psclTitle.typeid);
			splTitle = dbHelper.queryForFirst(POXKXTitle.class, queryMap);
			if (splTitle == null) {
				psclTitle.isMusic = false;
				psclTitle.cnt = 0;
				dbHelper.create(psclTitle);
			}
		}
	}

	public void selectTab(int position) {
		// Marks only the tab at position as selected, loads that page's data, hides that tab's
		// count badge and scrolls the tab into view.
		int count = tabGroup.getChildCount();
		for (int i = 0; i < count; i++) {
			LinearLayout layout = (LinearLayout) tabGroup.getChildAt(i);
			boolean enable = i == position;
			layout.setSelected(enable);
			countViews.get(position).setVisibility(View.GONE);
			if (enable) {
				if (fragments != null && fragments.size() > position) {
					ThemeListFragment fragment = fragments.get(i);
					fragment.loadData();
				}
				tabGroup.setSelectedTab(position);
				tabGroup.scrollToTab(position);
			}
		}
		// After selection, the page at the ViewPager's current item is refreshed.
		refreshCurrentFragment(); 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nodata:
			// A retry needs the network; without it, only an alert is shown.
			if (!NetworkUtils.isNetworkAvailable(this)) {
				AlertUtils.showNoNetwork();
			} else {
				// The loading flag guards against stacked reloads from repeated taps.
				// The title tasks clear it when the load ends.
				if (!loading) {
					loading = true;
					noDataView.setVisibility(View.GONE);
					loadingView.setVisibility(View.VISIBLE);
					new LoadTitlesTask().execute();
				}
			}
			break;
		}
	}

	private void refreshCurrentFragment() {
		int position = viewPager.getCurrentItem();
		// Positions with no fragment are ignored, as happens before setupViewPager has filled the
		// list.
		if (position < fragments.size() && fragments.get(position) != null) {
			fragments.get(position).refreshList();
		}
	}

	/**
	 * Pushes progress to the visible page's list. The theme dialog is updated only when it is
	 * showing the same theme, matched by display name.
	 */
	private void updateDownloadProgress(POThemeSingle theme){
		int position = viewPager.getCurrentItem();
		if (position < fragments.size() && fragments.get(position) != null) {
			try{
				// Errors from updating the list item are ignored so that the dialog update below
				// still runs.
				fragments.get(position).updateItem(theme);
			}
			catch(Exception e1){
				
			}
			if(fragments.get(position).themeDialog!=null&&fragments.get(position).themeDialog.isShowing()){
				if(this.fragments.get(position).themeDialog.theme.themeDisplayName.equals(theme.themeDisplayName)){
					fragments.get(position).themeDialog.updateProgress(theme);
				}
			}
		}
	}
	/**
	 * Refreshes the visible list, and ends the dialog's download state when the dialog shows the
	 * theme that finished.
	 */
	private void onDownloadFinished(POThemeSingle theme){
		int position = viewPager.getCurrentItem();
		if (position < fragments.size() && fragments.get(position) != null) {
			fragments.get(position).refreshList();
			if(fragments.get(position).themeDialog!=null&&fragments.get(position).themeDialog.isShowing()){
				if(this.fragments.get(position).themeDialog.theme.themeDisplayName.equals(theme.themeDisplayName)){
					fragments.get(position).themeDialog.finishDownload();
				}
				
			}
		}
	}

	@Override
	public void onDownloadProgress(String key, POThemeSingle theme, int progress) {
		updateDownloadProgress(theme);
		
	}

	@Override
	public void onDownloadComplete(String key, POThemeSingle theme) {
		// For type 16, downloadedThemes is left as it is; other types record the theme under its
		// themeName before the refresh.
		if(type==16){
			onDownloadFinished(theme);
		}else{
			this.downloadedThemes.put(theme.themeName, theme);
			onDownloadFinished(theme);
		}
	}

	@Override
	public boolean onDownloadFailed(String key, POThemeSingle theme, Throwable error) {
		updateDownloadProgress(theme);
		// A failure only refreshes the progress display, and false is returned to the downloader.
		return false;
	}
	public void startDownload(POThemeSingle po){
		if (NetworkUtils.isNetworkAvailable(this)) {
			// Themes already downloaded are skipped, and downloadChanged is set only when a
			// download actually starts.
			if(!po.isDownloadedMusic()){
				downloadChanged = true;
				ThemeDownloader.download(this,"voice", po, downloadDir, ThemeDownloader.downloads, this,type);
			}
		} else {
			AlertUtils.showNoNetwork();
		}
	}

	/**
	 * 构建标题更新查询串
	 * 
	 * @return
	 */
	private String buildTitleUpdateKey() {
		// Runs on UpdateTitlesTask's background thread and replaces the titles field with the
		// stored non-music titles.
		DbHelper<POXKXTitle> dbHelper = new DbHelper<POXKXTitle>();
		titles = (ArrayList<POXKXTitle>) dbHelper.queryForAll(POXKXTitle.class,"isMusic", false);
		String key = "";
		if (titles != null && titles.size() > 0) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < titles.size(); i++) {
				POXKXTitle po = titles.get(i);
				// Each title adds its typeid, a comma, its update_at and a bar. For typeid 3 at
				// 100 and typeid 5 at 200, the key becomes 3,100|5,200 once the trailing bar is
				// removed.
				sb.append(po.typeid).append(",").append(po.update_at)
						.append("|");
			}
			// At least one title was appended here, so there is always a last bar to drop.
			sb.deleteCharAt(sb.length() - 1);
			key = sb.toString();
		}
		// When no titles are stored, the key stays empty.
		return key;
	}

	/**
	 * 加载音乐Title列表，如果存在新的title，进行保存
	 */
	private class LoadTitlesTask extends
			AsyncTask<String, Integer, ArrayList<POXKXTitle>> {
		@Override
		protected ArrayList<POXKXTitle> doInBackground(String... params) {
			return loadTitles(params);
		}

		@Override
		protected void onPostExecute(ArrayList<POXKXTitle> result) {
			onTitlesLoaded(result);
		}

		protected void onTitlesLoaded(ArrayList<POXKXTitle> result) {
			// A null result from the server stops the chain. The tabs are not built and the
			// no-data view is shown so that the load can be retried.
			if (result != null) {
				// The list is replaced in place with the server titles before saveMissingTitles
				// reads it.
				titles.clear();
				titles.addAll(result);
				try {
					// A database error is printed, and the chain still continues to the update
					// request.
					saveMissingTitles();
				} catch (SQLException e) {
					e.printStackTrace();
				}
				// The update task starts only after the titles are stored, because it builds its
				// key from the database.
				new UpdateTitlesTask().execute();
			} else {
				loading = false;
				loadingView.setVisibility(View.GONE);
				noDataView.setVisibility(View.VISIBLE);
			}
			super.onPostExecute(result);
		}

		protected ArrayList<POXKXTitle> loadTitles(String... params) {
			return FillingApi.getTitles(
					ThemeXKXListActivity.this,
					VideoApplication.getToken());
		}
	}

	/**
	 * 加载音乐Title更新数量列表，同时刷新主界面viewpager
	 */
	private class UpdateTitlesTask extends
			AsyncTask<String, Integer, ArrayList<POXKXTitle>> {
		@Override
		protected ArrayList<POXKXTitle> doInBackground(String... params) {
			return loadTitlesWithUpdates(params);
		}

		@Override
		protected void onPostExecute(ArrayList<POXKXTitle> result) {
			onTitlesLoaded(result);
		}

		protected void onTitlesLoaded(ArrayList<POXKXTitle> result) {
			// Clears the reload guard on every result. A null result shows the no-data view so
			// that a tap can retry.
			loading = false;
			if (result != null) {
				setupViewPager();
			} else {
				loadingView.setVisibility(View.GONE);
				noDataView.setVisibility(View.VISIBLE);
			}
			super.onPostExecute(result);
		}

		protected ArrayList<POXKXTitle> loadTitlesWithUpdates(String... params) {

			// Runs off the main thread. setupViewPager later reads this field for the badge
			// counts.
			titlesWithCount = FillingApi.getTitleUpdates(
					ThemeXKXListActivity.this,
					VideoApplication.getToken(),
					buildTitleUpdateKey());
			return titlesWithCount;
		}
		

	}

	/**
	 * ViewPagerAdaper
	 * 
	 */
	private class ThemePagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Holds the same list object as the activity's fragments field, so getItem returns those
		 * instances.
		 */
		private List<ThemeListFragment> fragments;

		public ThemePagerAdapter(FragmentManager fm,
				List<ThemeListFragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int i) {
			return fragments.get(i);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		/**
		 * Left empty, so pages that leave the window are not removed through the base class.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

		}
	}
}
