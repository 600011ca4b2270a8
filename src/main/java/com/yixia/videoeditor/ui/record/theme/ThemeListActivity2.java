/*
 * Shows a tabbed store of downloadable themes and returns to the caller either the chosen theme or
 * whether anything changed. onCreate seeds the title table once and loads the themes already on
 * disk. A background task then fetches the per-tab titles, after which initPager builds one
 * ThemeListFragment per tab type and attaches the tab strip. Downloads start through download().
 * Their progress, completion and failure reach the DownloadListener2 callbacks here, with this
 * activity passed as listener to both the receiver and each download. Those callbacks route each
 * event to the fragment on the current page and to its detail dialog.
 */
package com.yixia.videoeditor.ui.record.theme;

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
import android.view.ViewGroup;

import com.yixia.vdownload.service.DownloadListener2;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.db.DbHelper;
import com.yixia.videoeditor.po.POMVandMusicTitle;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.videoeditor.recorder.api.FillingApi;
import com.yixia.videoeditor.recorder.theme.ThemeAssetLoader;
import com.yixia.videoeditor.recorder.theme.ThemeDownloader;
import com.yixia.videoeditor.recorder.view.PagerSlidingTabStrip2;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.utils.ToastUtils;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 主题列表Activity
 */
public class ThemeListActivity2 extends BaseActivity implements View.OnClickListener, DownloadListener2<POThemeSingle>, PagerSlidingTabStrip2.PagerSlidingTabStripInterface {
	/**
	 * Theme directory from the application, set in onCreate before onStart registers the receiver;
	 * the same folder is handed to the receiver, to every download and to the loader of already
	 * downloaded themes.
	 */
	protected File themeFolder;
	/** ViewPager，内置的Fragment集合 **/
	private ViewPager viewPager;
	private ThemePagerAdapter pagerAdapter;

	/**
	 * Filled once by initPager with one fragment per entry of tabTypes, in order, so list index,
	 * pager position and tab index all match.
	 */
	private List<ThemeListFragment> fragments = new ArrayList<ThemeListFragment>();
	private ThemeListFragment fragment;

	/** 标签栏 **/
	private PagerSlidingTabStrip2 tabStrip;
	private String[] tabNames, tabTypes;
	/** downstate中的BroadcastReceiver **/
	private BroadcastReceiver downloadReceiver;
	/**
	 * Written twice: first by getUpdateInfo with the database rows, then replaced by the server
	 * result in LoadTitlesTask; getNewCount reads it by tab position.
	 */
	private ArrayList<POMVandMusicTitle> titles;
	/**
	 * Passed unchanged to every ThemeDownloader.download call.
	 */
	private int maxDownloadCount = 15;
	/**
	 * Keyed by themeName; starts from the themes found on disk under "Downloads" and gains or
	 * loses an entry as a download completes or fails.
	 */
	public HashMap<String, POThemeSingle> downloadedThemes;

	/**
	 * Set by download(); finish() turns it into RESULT_OK, and otherwise the caller receives
	 * RESULT_CANCELED.
	 */
	public boolean changed = false;

	/** Set by a page when a downloaded theme is taken from it. */
	public boolean themeSelected;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		event.getKeyCode();
		return super.dispatchKeyEvent(event);
	}

	/**
	 * 返回选中的主题并关闭页面
	 * 
	 * @param po
	 */
	public void finishWithTheme(POThemeSingle po) {
		Intent i = new Intent();
		i.putExtra("po", po);
		setResult(Activity.RESULT_OK, i);
		super.finish();
		overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_out);
	}

	@Override
	public void finish() {
		// Every close path other than finishWithTheme ends here; this result carries no data, only
		// whether a download was started.
		if (changed) {
			// 有操作了结果来更新
			setResult(Activity.RESULT_OK);
		} else {
			setResult(Activity.RESULT_CANCELED);
		}
		super.finish();
		overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_out);
	}

	@Override
	public void onStart() {
		super.onStart();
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
	 * Builds a fresh receiver on each start, so download events reach the activity only between
	 * onStart and onStop; priority 1000 places it ahead of lower-priority receivers of the same
	 * ordered broadcast.
	 */
	private void registerDownloadReceiver() {
		downloadReceiver = ThemeDownloader.createReceiver("themestore", this, themeFolder, ThemeDownloader.downloads, this);
		IntentFilter intf = new IntentFilter("com.yixia.videoeditor.theme.download.broadcast");
		intf.setPriority(1000);
		registerReceiver(downloadReceiver, intf);
	}

	private void unregisterDownloadReceiver() {
		// Exceptions from unregisterReceiver are swallowed, and in that case the field is left as
		// it was.
		try {
			if (downloadReceiver != null)
				unregisterReceiver(downloadReceiver);
			downloadReceiver = null;
		} catch (Exception e) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_specially_mv);
		tabStrip = (PagerSlidingTabStrip2) findViewById(R.id.tabs);
		titleTextView.setText(R.string.theme_downshop_title);
		setupTitleLeftBack();
		themeFolder = VideoApplication.getInstance().getThemeDir();
		viewPager = (ViewPager) findViewById(R.id.viewpager);

		tabNames = getResources().getStringArray(R.array.mv_name2);
		tabTypes = getResources().getStringArray(R.array.mv_type2);
		// The flag under "musicandmv"/"isInitMv" is written only after initTitleTable succeeds, so
		// a SQLException leaves it false and the seeding is tried again on the next launch.
		if (!PreferenceUtils.getBoolean(this, "musicandmv", "isInitMv", false)) {
			// 初始化...
			try {
				initTitleTable();
				PreferenceUtils.putBoolean(this, "musicandmv", "isInitMv", true);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		// Loaded before the title fetch starts, so downloadedThemes is filled before any page is
		// created.
		downloadedThemes = ThemeAssetLoader.loadDownloadedThemes(this, themeFolder, "Downloads");
		// 获取配乐主题
		new LoadTitlesTask().execute();
	}

	/**
	 * 初始化fragment
	 */
	private void initPager() {
		// Fragments and adapter are built only on the first call; later calls reattach the same
		// adapter to the pager and the tab strip.
		if (pagerAdapter == null) {
			for (int i = 0; i < tabTypes.length; i++) {
				fragment = new ThemeListFragment(i, tabTypes[i]);
				fragments.add(fragment);
			}
			pagerAdapter = new ThemePagerAdapter(getSupportFragmentManager(), fragments);
		}
		viewPager.setAdapter(pagerAdapter);
		tabStrip.setPagerSlidingTabStripInterface(this);
		tabStrip.setViewPager(viewPager);
		tabStrip.setVisibility(View.VISIBLE);
	}

	/**
	 * Fetches titles off the UI thread, then builds the pager on the UI thread; the pager is built
	 * whatever the fetch returns, null included.
	 */
	private class LoadTitlesTask extends AsyncTask<String, Void, ArrayList<POMVandMusicTitle>> {

		@Override
		protected void onPostExecute(ArrayList<POMVandMusicTitle> result) {
			// 设置所有的布局
			initPager();
			super.onPostExecute(result);
		}

		@Override
		protected ArrayList<POMVandMusicTitle> doInBackground(String... params) {
			// getUpdateInfo runs here on the background thread and reads the database; its list in
			// titles is then overwritten by the server's titles.
			titles = FillingApi.getMusicTitles(ThemeListActivity2.this, VideoApplication.getToken(), getUpdateInfo());
			return titles;
		}

	}

	/**
	 * 提前创建数据库
	 * 
	 * @throws SQLException
	 */
	void initTitleTable() throws SQLException {
		// Writes one row per tab type, in tabTypes order, each with the same fixed starting
		// values.
		DbHelper<POMVandMusicTitle> helper = new DbHelper<POMVandMusicTitle>();
		for (int i = 0; i < tabTypes.length; i++) {
			POMVandMusicTitle po = new POMVandMusicTitle(tabTypes[i], 0, "0", false);
			helper.create(po);
		}
	}

	/**
	 * 根据不同的布局 刷新相关数据-服务器获取数据
	 * 
	 * @param position
	 */
	public void refreshPage(int position) {
		// Positions past the last fragment are ignored, which also covers taps before initPager
		// has filled the list.
		if (fragments == null || fragments.size() <= position) {
			return;
		}
		fragments.get(position).refresh();
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	/**
	 * Keeps a reference to the given list, so its pages are the same fragment instances the
	 * activity holds in fragments.
	 */
	private class ThemePagerAdapter extends FragmentStatePagerAdapter {

		private List<ThemeListFragment> pages;

		public ThemePagerAdapter(FragmentManager supportFragmentManager, List<ThemeListFragment> vuViews) {
			super(supportFragmentManager);
			pages = vuViews;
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
		 * Left empty, so a page scrolled out of range is never removed from the FragmentManager.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}
	}

	// ====================================================Download状态处理区域

	/**
	 * 刷新进度
	 * 
	 * @param po
	 */
	private void updateProgress(POThemeSingle po) {
		// Only the page currently shown is updated; an event for a theme listed on another page
		// leaves that page as it is.
		int index = viewPager.getCurrentItem();
		if (index >= fragments.size() || fragments.get(index) == null)
			return;
		try {
			fragments.get(index).updateTheme(po);
		} catch (Exception e) {
		}
		// The detail dialog is updated only while it is showing the same theme, matched by
		// themeDisplayName; po can be null here when a failure arrives without a model.
		if (po != null && fragments.get(index).detailDialog != null && fragments.get(index).detailDialog.isShowing() && fragments.get(index).detailDialog.theme != null && fragments.get(index).detailDialog.theme.themeDisplayName.equals(po.themeDisplayName)) {
			fragments.get(index).detailDialog.updateProgress(po);
		}
	}

	/**
	 * 完成
	 * 
	 * @param po
	 */
	private void updateFinished(POThemeSingle po) {
		// Same routing as updateProgress, but po is dereferenced without a null check, so a model
		// is required.
		int index = viewPager.getCurrentItem();
		if (index >= fragments.size() || fragments.get(index) == null)
			return;
		fragments.get(index).updateTheme(po);
		if (fragments.get(index).detailDialog != null && fragments.get(index).detailDialog.isShowing() && fragments.get(index).detailDialog.theme != null && fragments.get(index).detailDialog.theme.themeDisplayName.equals(po.themeDisplayName)) {
			fragments.get(index).detailDialog.onDownloadFinished(po);
		}
	}

	@Override
	public void onDownloadProgress(String urlDownload, POThemeSingle model, int position) {
		updateProgress(model);
	}

	@Override
	public void onDownloadComplete(String urlDownload, POThemeSingle model) {
		// Stored under themeName, replacing any earlier entry with the same name.
		downloadedThemes.put(model.themeName, model);
		updateFinished(model);
	}

	@Override
	public boolean onDownloadFailed(String urlDownload, POThemeSingle model, Throwable tr) {
		// Drops the entry so the failed theme no longer appears in downloadedThemes, then passes
		// the model to the current page like a progress event.
		if (downloadedThemes != null && model != null)
			downloadedThemes.remove(model.themeName);
		updateProgress(model);
		return false;
	}

	/**
	 * 下载
	 * 
	 * @param po
	 */
	public void download(POThemeSingle po) {
		// Nothing starts when the theme already reports isDownloadedMusic(); without a network
		// only a toast is shown and changed stays false.
		if (NetworkUtils.isNetworkAvailable(this)) {
			if (!po.isDownloadedMusic()) {
				changed = true;
				ThemeDownloader.download(this, "themestore", po, themeFolder, ThemeDownloader.downloads, this, maxDownloadCount);
			}
		} else {
			ToastUtils.showNetworkError();
		}
	}

	/**
	 * 用于获取系统需要更新的mv的type或update_at拼凑
	 * 
	 * @return String
	 */
	private String getUpdateInfo() {
		// Builds "type,update_at" pairs joined by "|" for title rows with isMusic false and a type
		// of at least 49; rows of type "49" at 100 and "50" at 200 give "49,100|50,200". No rows
		// or no match gives "", and a type that is not a decimal integer makes parseInt throw
		// NumberFormatException.
		StringBuffer buffer = null;
		String allUpdateTempString = "";
		titles = (ArrayList<POMVandMusicTitle>) new DbHelper<POMVandMusicTitle>().queryForAll(POMVandMusicTitle.class, "isMusic", false);
		if (titles != null && titles.size() > 0) {
			buffer = new StringBuffer();
			for (int i = 0; i < titles.size(); i++) {
				POMVandMusicTitle vo = titles.get(i);
				if (Integer.parseInt(vo.type) >= 49)
					buffer.append(vo.type).append(",").append(vo.update_at).append("|");
			}
			// 去掉末尾的分隔符
			if (buffer.length() > 0)
				buffer.deleteCharAt(buffer.length() - 1);
			allUpdateTempString = buffer.toString();
		}

		return allUpdateTempString;
	}

	@Override
	public boolean isShowCount() {
		return true;
	}

	@Override
	public int getTabCount() {
		// Tabs are counted from tabNames (mv_name2) while pages come from tabTypes (mv_type2), so
		// the two arrays must be the same length.
		return tabNames.length;
	}

	@Override
	public String getTitle(int position) {
		return tabNames[position];
	}

	@Override
	public void onTabClick(int position) {
		refreshPage(position);
	}

	@Override
	public int getNewCount(int position) {
		// The badge for a tab is the cnt of the title at the same index; a null list, a list too
		// short or a cnt of 0 all give 0.
		return (titles != null && titles.size() > position && titles.get(position).cnt != 0) ? titles.get(position).cnt : 0;
	}

}
