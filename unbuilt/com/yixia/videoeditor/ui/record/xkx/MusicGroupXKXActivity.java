/*
 * Lists music groups as tabbed pages, previews their tracks through one shared MediaPlayer and
 * downloads tracks with ThemeDownloadHelper. onCreate builds the player, reads already-downloaded
 * themes and starts LoadGroupsTask, which fetches groups from CaptionRepository or falls back to
 * the local database, works out badge counts, and then has setupViewPager build one fragment per
 * group. Pages call playMusic; onPrepared posts message 1 to progressHandler, which starts
 * playback and the 100 ms progressUpdater loop that feeds progress to the visible playing page.
 * Download broadcasts return through the DownloadCallback methods to refresh the current page. The
 * receiver lives from onStart to onStop, and finish turns downloadStarted and selectedMusicId into
 * the activity result.
 */
package com.yixia.videoeditor.ui.record.xkx;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.yixia.videoeditor.db.DBHelperMini;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.videoeditor.ui.record.helper.DownloadedThemesLoader;
import com.yixia.videoeditor.ui.record.helper.ThemeDownloadHelper;
import com.yixia.videoeditor.recorder.view.PagerSlidingTabStrip2;
import com.yixia.videoeditor.ui.statistics.StatisticsUtil;
import com.yixia.videoeditor.utils.NetworkErrorHandler;
import com.yixia.videoeditor.utils.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the player, click, download and tab-strip interfaces so this one object receives
 * every callback from the pages, the player and the tab strip.
 */
public class MusicGroupXKXActivity extends BaseActivity implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, View.OnClickListener, DownloadCallback<POThemeSingle>, PagerSlidingTabStrip2.PagerTabDataSource {
	/**
	 * Holds one fragment per entry of groups, in the same order, so a page index is also a group
	 * index; GroupPagerAdapter is given this same list.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * 创建时传入的目标类型
	 */
	private int musicType = 16;
	/**
	 * 专辑列表
	 */
	private ArrayList<MusicGroup> groups = new ArrayList<MusicGroup>();
	/**
	 * 是否有下载
	 */
	public boolean downloadStarted = false;
	/**
	 * Never assigned in this class beyond its null start; finish returns it under the "xkx" extra
	 * when a download was started and it is non-empty.
	 */
	public String selectedMusicId = null;

	/**
	 * for view
	 */
	private Fragment currentFragment;
	private View loadingView;
	private TextView noDataView;
	private ViewPager viewPager;
	private PagerSlidingTabStrip2 tabStrip;

	private GroupPagerAdapter pagerAdapter;
	/**
	 * 播放器
	 */
	public MediaPlayer mediaPlayer;
	/**
	 * playingId, playingItemIndex and groupIndex record what playMusic last started;
	 * progressHandler passes them on so the page can find the playing row, and stopPlayer resets
	 * playingId to "".
	 */
	private String playingId;
	private int playingItemIndex;
	/**
	 * Last buffering percent from onBufferingUpdate, passed along with each progress update.
	 */
	private int bufferPercent;
	/**
	 * 正在播放页面的 index
	 */
	private int pageIndex;
	/**
	 * 正在播放的Group
	 */
	private int groupIndex;

	/**
	 * Theme directory from VideoApplication, shared by the downloaded-theme loader, the download
	 * receiver and startDownload.
	 */
	protected File cacheDir;
	/**
	 * download callback handle
	 */
	private BroadcastReceiver downloadReceiver;
	/**
	 * Keyed by themeName; filled from disk in onCreate and extended on each completed download, so
	 * a later download with the same name replaces the earlier entry.
	 */
	public HashMap<String, POThemeSingle> downloadedThemes;

	/**
	 * 点击带页码标签的视图时切换到对应页面
	 */
	private View.OnClickListener tabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Only views tagged with an Integer switch pages; a null or other tag is ignored.
			Object tag = view.getTag();
			if (tag instanceof Integer) {
				int index = (Integer) tag;
				viewPager.setCurrentItem(index);
			}
		}
	};

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int k = event.getKeyCode();
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Guards finish so the player release and setResult run only once even if finish is called
	 * again.
	 */
	boolean finishing = false;

	@Override
	public void finish() {
		// Result rules: a started download with a non-empty selectedMusicId gives RESULT_OK with
		// the "xkx" extra, a started download without an id gives RESULT_OK with no data, and no
		// download gives RESULT_CANCELED.
		if (finishing) {
			return;
		}
		finishing = true;
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}

		if (downloadStarted) {
			// 有下载，并且选择了专辑
			if (selectedMusicId != null && !"".equals(selectedMusicId)) {
				Intent data = new Intent();
				data.putExtra("xkx", selectedMusicId);
				setResult(Activity.RESULT_OK, data);
			} else {
				setResult(Activity.RESULT_OK);
			}
		} else {
			setResult(Activity.RESULT_CANCELED);
		}
		super.finish();
	}

	@Override
	public void onStart() {
		super.onStart();
		registerDownloadReceiver();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Unregistering and stopping the player here means previews don't keep playing and no
		// download broadcasts arrive while the screen is hidden; onStart registers a fresh
		// receiver, and the next playMusic rebuilds the player.
		unregisterDownloadReceiver();
		stopPlayer();
	}

	@Override
	protected void onDestroy() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// Removing progressUpdater stops it from rescheduling itself after the activity is gone.
		progressHandler.removeCallbacks(progressUpdater);
		super.onDestroy();
	}

	private void registerDownloadReceiver() {
		// A new receiver is created on each onStart, with "voice" as its kind and this activity as
		// the download callback.
		downloadReceiver = ThemeDownloadHelper.createDownloadReceiver("voice", this, cacheDir, VideoApplication.getInstance().downloadManager, this);
		IntentFilter intentFilter = new IntentFilter("com.yixia.videoeditor.theme.download.broadcast");
		// Priority 500 sets where this receiver falls among other receivers of the same action
		// when the broadcast is ordered.
		intentFilter.setPriority(500);
		registerReceiver(downloadReceiver, intentFilter);
	}

	private void unregisterDownloadReceiver() {
		// Any exception from unregisterReceiver is swallowed; downloadReceiver is cleared only
		// when no exception is thrown.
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

		// Defaults to 16 when the intent has no "type" extra; the value is passed on to every
		// startDownload call.
		musicType = getIntent().getIntExtra("type", 16);

		loadingView = findViewById(R.id.loading);
		noDataView = (TextView) findViewById(R.id.nodata);
		noDataView.setOnClickListener(this);

		titleText.setText(R.string.theme_music_title_down);

		setupTitleBar();

		// Built before the groups load, so the first playMusic reuses this player instead of
		// creating one.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
		cacheDir = VideoApplication.getThemeDir();

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		tabStrip = (PagerSlidingTabStrip2) findViewById(R.id.tabs);

		// Read on the UI thread before the group task starts, so the map exists by the time pages
		// and download callbacks use it.
		downloadedThemes = DownloadedThemesLoader.loadDownloadedThemes(MusicGroupXKXActivity.this, cacheDir, "Downloads");
		new LoadGroupsTask().execute();
	}

	private void setupViewPager() {
		// An empty or null group list shows the no-data view, which is also the retry button
		// handled in onClick.
		if (groups != null && groups.size() != 0) {
			// Fragments are built only while no adapter exists; later calls reuse the adapter.
			// Example: groups [type 1 id 5, type 2 id 7] give SpecialMusicFragment(0, 5) then
			// CategoryMusicFragment(1, 7).
			if (pagerAdapter == null) {
				for (int i = 0; i < groups.size(); i++) {
					if (groups.get(i).type == 1) {// 专场
						currentFragment = new SpecialMusicFragment(i, groups.get(i).id);
						fragments.add(currentFragment);
					} else {// 分类
						currentFragment = new CategoryMusicFragment(i, groups.get(i).id);
						fragments.add(currentFragment);
					}
				}
				pagerAdapter = new GroupPagerAdapter(getSupportFragmentManager(), fragments);
			}
			viewPager.setAdapter(pagerAdapter);

			// Bind the tabs to the ViewPager
			tabStrip.setPagerSlidingTabStripInterface(this);
			// The strip reads titles, badges and tab count back through this activity's
			// PagerTabDataSource methods.
			tabStrip.setViewPager(viewPager);
			tabStrip.setVisibility(View.VISIBLE);
			showContent();
		} else {
			loadingView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏指定页签上的角标
	 * 
	 * @param pageIndex
	 */
	public void hideTabView(int pageIndex) {
		// Hides the badge only when the index is below the number of badge views the strip holds.
		if (tabStrip != null && tabStrip.badgeViews != null && tabStrip.badgeViews.size() > pageIndex) {
			tabStrip.badgeViews.get(pageIndex).setVisibility(View.GONE);
		}
	}

	private void showContent() {
		loadingView.setVisibility(View.GONE);
		noDataView.setVisibility(View.GONE);
		viewPager.setVisibility(View.VISIBLE);
	}

	/**
	 * Stops the current preview and tells every page to stop (-1 matches no index) before handing
	 * the tab click to the chosen page; an index past the last fragment returns after the stop.
	 */
	public void startPlaybackAt(int pageIndex) {
		stopPlayer();
		pauseOtherPages(-1);

		if (fragments == null || fragments.size() <= pageIndex) {
			return;
		}

		if (fragments.get(pageIndex) instanceof SpecialMusicFragment) {
			((SpecialMusicFragment) fragments.get(pageIndex)).onTabClicked();
		} else if (fragments.get(pageIndex) instanceof CategoryMusicFragment) {
			((CategoryMusicFragment) fragments.get(pageIndex)).onTabClicked();
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		stopPlayer();
		pauseOtherPages(-1);
		// Returning false makes MediaPlayer go on to call onCompletion, but stopPlayer has already
		// nulled mediaPlayer, so onCompletion does not restart it.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nodata:
			// Retrying requires a network connection; without one the shared network error is
			// shown and the no-data view stays.
			if (NetworkUtils.isNetworkAvailable(this)) {
				// The requesting flag keeps repeated taps on the retry view from starting more
				// than one load. It is set here and cleared when the load finishes.
				if (!requesting) {
					requesting = true;
					noDataView.setVisibility(View.GONE);
					loadingView.setVisibility(View.VISIBLE);
					new LoadGroupsTask().execute();
				}
			} else {
				NetworkErrorHandler.showNetworkError();
			}
			break;
		}

	}

	private void refreshDownloadedItem(POThemeSingle single) {
		// Only the visible page is refreshed; any exception from the page's refreshItem is
		// swallowed.
		int p = viewPager.getCurrentItem();
		if (p >= fragments.size() || fragments.get(p) == null) {
			return;
		}

		try {

			if (fragments.get(p) instanceof CategoryMusicFragment) {
				((CategoryMusicFragment) fragments.get(p)).refreshItem(single);
			} else if (fragments.get(p) instanceof SpecialMusicFragment) {
				((SpecialMusicFragment) fragments.get(p)).refreshItem(single);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The theme argument is not used: category pages reload their whole list, while special pages
	 * only redraw their adapter if it exists.
	 */
	private void refreshCurrentPage(POThemeSingle single) {
		int p = viewPager.getCurrentItem();
		if (p >= fragments.size() || fragments.get(p) == null) {
			return;
		}

		try {

			if (fragments.get(p) instanceof CategoryMusicFragment) {
				((CategoryMusicFragment) fragments.get(p)).refreshList();
			} else if (fragments.get(p) instanceof SpecialMusicFragment) {
				SpecialMusicFragment fragment = (SpecialMusicFragment) fragments.get(p);
				if (fragment.adapter != null) {
					fragment.adapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onDownloadProgress(String key, POThemeSingle theme, int progress) {
		// Progress ticks refresh only the row for this theme on the visible page.
		refreshDownloadedItem(theme);
	}

	/**
	 * 下载配乐成功
	 */
	@Override
	public void onDownloadComplete(String key, POThemeSingle theme) {
		if (downloadedThemes != null) {
			this.downloadedThemes.put(theme.themeName, theme);
		}

		// After the theme is recorded in downloadedThemes, the whole visible page is redrawn so
		// its rows can show the new downloaded state.
		refreshCurrentPage(theme);
	}

	/**
	 * 下载配乐异常
	 */
	@Override
	public boolean onDownloadFailed(String key, POThemeSingle theme, Throwable t) {
		refreshDownloadedItem(theme);
		// A failed download refreshes the affected row the same way a progress tick does.
		return false;
	}

	public void onMusicItemClicked(POThemeSingle theme) {
		// Requires a network connection; only a theme not yet downloaded starts a download, and
		// that sets downloadStarted, which makes finish report RESULT_OK.
		if (NetworkUtils.isNetworkAvailable(MusicGroupXKXActivity.this)) {
			if (!theme.isDownloadedMusic()) {
				// 下载
				downloadStarted = true;
				ThemeDownloadHelper.startDownload(MusicGroupXKXActivity.this, "voice", theme, cacheDir, VideoApplication.getInstance().downloadManager, MusicGroupXKXActivity.this, musicType);
			}

			int p = viewPager.getCurrentItem();
			if (p >= fragments.size() || fragments.get(p) == null) {
				return;
			}

			try {

				// The statistics event is logged only when the visible page is a category page.
				if (fragments.get(p) instanceof CategoryMusicFragment) {
					StatisticsUtil.onEvent(MusicGroupXKXActivity.this, "EachMusicDowmloads", "EachMusicDowmloads_item", theme.themeDisplayName);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			NetworkErrorHandler.showNetworkError();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		try {
			if (mediaPlayer != null) {
				// Restarting a completed player plays the track again from the start, so a preview
				// loops until it is stopped or replaced.
				mediaPlayer.start();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (mediaPlayer != null) {
			// Playback does not start here; message 1 starts it 300 ms later on the handler.
			progressHandler.sendMessageDelayed(progressHandler.obtainMessage(1), 300);
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		this.bufferPercent = percent;
		if (mediaPlayer == null) {
			return;
		}
	}

	/**
	 * -1 until the first progress tick reads a real duration; playMusic resets it for each new
	 * track.
	 */
	public int duration = -1;

	/**
	 * Loads the group list off the UI thread and applies it on the UI thread in onPostExecute.
	 */
	private class LoadGroupsTask extends AsyncTask<String, Void, ArrayList<MusicGroup>> {

		@Override
		protected ArrayList<MusicGroup> doInBackground(String... params) {
			return loadGroups(params);
		}

		@Override
		protected void onPostExecute(ArrayList<MusicGroup> result) {
			onGroupsLoaded(result);
		}

		protected void onGroupsLoaded(ArrayList<MusicGroup> result) {
			// Cleared on both outcomes so the no-data retry can start another load.
			requesting = false;
			if (result != null) {
				// groups is refilled in place, so the list the tab callbacks and adapter read
				// keeps the same reference.
				groups.clear();
				groups.addAll(result);
				setupViewPager();
			} else {
				loadingView.setVisibility(View.GONE);
				noDataView.setVisibility(View.VISIBLE);
			}
			super.onPostExecute(result);
		}

		protected ArrayList<MusicGroup> loadGroups(String... params) {
			ArrayList<MusicGroup> groups = CaptionRepository.loadMusicGroups(MusicGroupXKXActivity.this, VideoApplication.getToken());
			// A null or empty network result falls back to the cached MusicGroup rows; an empty
			// cache yields null, which onGroupsLoaded shows as no data.
			if (groups == null || groups.size() == 0) {
				// 网络无数据时读取本地缓存
				DBHelperMini<MusicGroup> mDbHelperMini = new DBHelperMini<MusicGroup>();
				List<MusicGroup> tempr = mDbHelperMini.queryAll(MusicGroup.class);
				if (tempr != null && tempr.size() != 0) {
					groups = new ArrayList<MusicGroup>();
					for (int i = 0; i < tempr.size(); i++) {
						groups.add(tempr.get(i));
					}
				} else {
					groups = null;
				}
			} else {
				DBHelperMini<GroupUpdateRecord> mDbHelper = new DBHelperMini<GroupUpdateRecord>();
				DBHelperMini<CategoryRecord> cRecordDbHelperMini = new DBHelperMini<CategoryRecord>();

				// Badge counts compare the fetched count with a stored one. Special groups store
				// the difference from one GroupUpdateRecord as it is, zero or negative included,
				// e.g. 12 - 9 = 3. Category groups with no record get 0, and with a record get the
				// difference only when it is positive, e.g. 10 - 10 leaves newCount as loaded.
				for (int gIndex = 0; gIndex < groups.size(); gIndex++) {
					if (groups.get(gIndex).type == 1) { // 专场
						List<GroupUpdateRecord> tempr = mDbHelper.queryList(GroupUpdateRecord.class, "groupId", Integer.valueOf(groups.get(gIndex).id), "update_at", false, 1);
						if (tempr != null && tempr.size() > 0) {
							int change = groups.get(gIndex).count - tempr.get(0).count;
							groups.get(gIndex).newCount = change;
						}
					} else {// 分类
						int gid = groups.get(gIndex).id;
						HashMap<String, Object> conditions = new HashMap<String, Object>();
						conditions.put("categoryId", gid);
						CategoryRecord oRecord = cRecordDbHelperMini.queryFirst(CategoryRecord.class, conditions);
						if (oRecord == null) {
							groups.get(gIndex).newCount = 0;
						} else {
							int change = groups.get(gIndex).count - oRecord.count;
							if (change > 0) {
								groups.get(gIndex).newCount = change;
							}
						}
					}
				}
			}
			return groups;
		}
	}

	/**
	 * 0: 刷新播放进度, 1: 开始播放
	 */
	Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					int progress = mediaPlayer.getCurrentPosition();
					duration = mediaPlayer.getDuration();
					// A player that has no known duration yet skips this tick.
					if (duration <= 0) {
						return;
					}

					int p = viewPager.getCurrentItem();

					// Progress goes only to the page that started playback and only while it is
					// the visible page.
					if (pageIndex == p) {
						if (fragments.get(pageIndex) instanceof CategoryMusicFragment) {
							((CategoryMusicFragment) fragments.get(pageIndex)).updateProgress(playingId, progress, duration, bufferPercent);
						} else if (fragments.get(pageIndex) instanceof SpecialMusicFragment) {
							((SpecialMusicFragment) fragments.get(pageIndex)).updateProgress(playingId, groupIndex, playingItemIndex, progress, duration, bufferPercent);
						}
					}

				}
				break;
			case 1:
				if (mediaPlayer != null) {
					mediaPlayer.start();
					// Starts the 100 ms polling loop once the player has begun.
					progressHandler.postDelayed(progressUpdater, 100);
				}
				break;
			}
		}
	};
	Runnable progressUpdater = new Runnable() {
		@Override
		public void run() {
			try {
				// Reposting before sending keeps the loop going every 100 ms until removeCallbacks
				// is called in playMusic, stopPlayer or onDestroy.
				progressHandler.postDelayed(this, 100);
				progressHandler.sendEmptyMessage(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	/**
	 * Indices are saved first so progress ticks route to the right page and row; then the player
	 * is reset and prepared asynchronously, and onPrepared continues the chain.
	 */
	public void playMusic(String mp3, int pageIndex, int groupIndex, int playingItemIndex, String playingId) {
		this.pageIndex = pageIndex;
		this.groupIndex = groupIndex;
		this.playingItemIndex = playingItemIndex;
		this.playingId = playingId;

		try {

			// stopPlayer releases and nulls the player, so the next playMusic builds a new one
			// here with the same listeners as the player made in onCreate.
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setOnBufferingUpdateListener(this);
				mediaPlayer.setOnPreparedListener(this);
				mediaPlayer.setOnCompletionListener(this);
				mediaPlayer.setOnErrorListener(this);
			}
			progressHandler.removeCallbacks(progressUpdater);
			duration = -1;
			// reset returns the player to its idle state, which setDataSource requires whatever
			// state the last track left it in.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(mp3);
			mediaPlayer.prepareAsync();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void stopPlayer() {
		// pageIndex -1 matches no page, so stray progress ticks reach no page.
		this.pageIndex = -1;
		this.playingId = "";

		try {
			progressHandler.removeCallbacks(progressUpdater);
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
			mediaPlayer = null;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public String getTabTitle(int position) {
		// Out-of-range or null groups give a null title and a badge count of 0.
		return groups != null && groups.size() > position && groups.get(position) != null ? groups.get(position).name : null;
	}

	@Override
	public int getTabBadgeCount(int position) {
		return groups != null && groups.size() > position && groups.get(position) != null ? groups.get(position).newCount : 0;
	}

	@Override
	public void onTabClicked(int position) {
		startPlaybackAt(position);
	}

	@Override
	public int getTabCount() {
		// Matches the fragment count, since both come from the same groups list.
		return groups == null ? 0 : groups.size();
	}

	@Override
	public boolean isCustomTabView() {
		return false;
	}

	/**
	 * Skips the given index and null entries; passing -1 stops every page.
	 */
	public void pauseOtherPages(int pageIndex) {
		for (int i = 0; i < fragments.size(); i++) {
			if (pageIndex == i) {
				continue;
			}
			if (fragments.get(i) == null) {
				continue;
			}
			if (fragments.get(i) instanceof CategoryMusicFragment) {
				((CategoryMusicFragment) fragments.get(i)).stopPlaying();
			} else if (fragments.get(i) instanceof SpecialMusicFragment) {
				((SpecialMusicFragment) fragments.get(i)).stopPlaying();
			}
		}
	}

	/**
	 * Set only by the no-data retry and cleared in onGroupsLoaded; the first load in onCreate does
	 * not set it.
	 */
	private boolean requesting = false;

	/**
	 * Serves the activity's own fragment list, so the page order is the group order; getPageTitle
	 * reads the outer groups list by the same index.
	 */
	private class GroupPagerAdapter extends FragmentStatePagerAdapter {
		private List<Fragment> fragments;

		public GroupPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return groups.get(position).name;
		}

		/**
		 * Left empty so that fragments scrolled off screen are not removed by the base adapter,
		 * and the instances in fragments stay attached.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}

	}
}
