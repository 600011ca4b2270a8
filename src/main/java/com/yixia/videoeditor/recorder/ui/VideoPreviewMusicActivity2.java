/*
 * Runs the music picker: category tabs, each backed by a MusicFragment, plus one shared
 * MediaPlayer that previews the tracks those fragments request. onCreate starts
 * LoadMusicTitlesTask, which sends per-category update times from the local database to FillingApi
 * and builds the pager once titles arrive. playPreview prepares a track asynchronously, onPrepared
 * starts it after 300 ms, and progressRunnable then polls the player every 100 ms to update the
 * fragment on the playing tab. Between onStart and onStop a download receiver routes download
 * events to the fragment on the current tab. finish reports RESULT_OK if any download was started,
 * while finishWithResult returns the chosen track.
 */
package com.yixia.videoeditor.recorder.ui;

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
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yixia.vdownload.service.DownloadListener2;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.utils.ToastUtils2;
import com.yixia.videoeditor.commom.db.DbHelper;
import com.yixia.videoeditor.commom.utils.NetworkUtils;
import com.yixia.videoeditor.po.POMVandMusicTitle;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.recorder.api.FillingApi;
import com.yixia.videoeditor.recorder.theme.ThemeAssetLoader;
import com.yixia.videoeditor.recorder.theme.ThemeDownloader;
import com.yixia.videoeditor.recorder.view.PagerSlidingTabStrip2;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.videoeditor.ui.stats.Analytics;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 添加音乐界面
 */

public class VideoPreviewMusicActivity2 extends BaseActivity implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
		View.OnClickListener, DownloadListener2<POThemeSingle>, PagerSlidingTabStrip2.PagerSlidingTabStripInterface {
	public MediaPlayer player;
	private MusicPagerAdapter pagerAdapter;
	private MusicFragment currentFragment;
	/**
	 * One fragment per music type, in tab order, so a list index is also a pager position and a
	 * musicTypes index.
	 */
	private List<MusicFragment> fragments = new ArrayList<MusicFragment>();
	private ViewPager viewPager;
	private PagerSlidingTabStrip2 tabStrip;
	private String[] musicTypes;
	private String[] musicNames;
	private ArrayList<POMVandMusicTitle> musicTitles;
	public String musicName = null;
	private boolean resultChanged = false;
	/**
	 * Makes finish run only once, so the player is not released twice and the result is not set
	 * twice.
	 */
	boolean finishing = false;
	boolean pendingStart = false;
	private View.OnClickListener tabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Object tag = v.getTag();
			if (tag instanceof Integer) {
				int position = (Integer) tag;
				viewPager.setCurrentItem(position);
			}
		}
	};
	protected ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			onPageChanged(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};
	protected File musicDir;
	/**
	 * Downloaded themes keyed by theme name, loaded in onCreate and extended in
	 * onDownloadComplete.
	 */
	public HashMap<String, POThemeSingle> themeMap;
	private BroadcastReceiver downloadReceiver;
	private RelativeLayout loadingLayout;
	/**
	 * Tab index of the track being previewed, or -1 after releasePlayer so that no tab matches.
	 */
	private int playingIndex;
	private String playingName;
	private int bufferPercent;

	@Override
	public void finish() {
		if (finishing) {
			return;
		}
		finishing = true;
		try {
			if (player != null) {
				player.release();
				player = null;
			}
		} catch (Exception e) {
		}
		if (resultChanged) {
			// resultChanged is set only in downloadMusic, so RESULT_OK here means at least one
			// download was started.
			setResult(Activity.RESULT_OK);
		} else {
			setResult(Activity.RESULT_CANCELED);
		}
		super.finish();
		// 启动结束动画
		overridePendingTransition(R.anim.alpha_fixation, R.anim.dialog_push_up_out);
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
		// Stopping also stops every fragment and releases the player, so playPreview has to create
		// a new one after the activity returns.
		fragmentsStopAll();
	}

	public void fragmentsStopAll() {
		for (int i = 0; i < fragments.size(); i++) {
			if (fragments.get(i) != null) {
				fragments.get(i).stopPlay();
			}
		}
		releasePlayer();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void registerDownloadReceiver() {
		downloadReceiver = ThemeDownloader.createReceiver("music", this,
				musicDir, ThemeDownloader.downloads, this);
		IntentFilter filter = new IntentFilter("com.yixia.videoeditor.theme.download.broadcast");
		// 设置优先级
		filter.setPriority(1000);
		registerReceiver(downloadReceiver, filter);
	}

	private void unregisterDownloadReceiver() {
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
		setContentView(R.layout.activity_videopreviewmusic);
		musicNames = getResources().getStringArray(R.array.music_name);
		musicTypes = getResources().getStringArray(R.array.music_type);
		tabStrip = (PagerSlidingTabStrip2) findViewById(R.id.tabs);
		if (getIntent() != null) {
			musicName = getIntent().getStringExtra("musicName");
		}
		themeMap = ThemeAssetLoader.loadDownloadedThemes(this, VideoApplication.getInstance().getThemeDir(), "Downloads");
		initPlayer();
	}

	// 播放相关
	private void initPlayer() {
		titleTextView.setText(R.string.theme_music_title_down);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading);
		setupTitleLeftBack();
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);// 设置声音文件传输给扬声器
		player.setOnBufferingUpdateListener(this);// 设置网络流播放缓冲监听器
		player.setOnPreparedListener(this);// 设置播放准备完成监听器
		player.setOnCompletionListener(this);// 设置播放完成监听器
		player.setOnErrorListener(this);// 设置播放错误监听器

		new LoadMusicTitlesTask().execute();
	}

	private void setupPager() {
		// 音乐列表显示
		if (pagerAdapter == null) {
			// Assumes musicNames has at least as many entries as musicTypes. Fragments are built
			// only once, so rebuilding the pager reuses them.
			for (int i = 0; i < musicTypes.length; i++) {
				currentFragment = new MusicFragment(i, musicTypes[i], musicNames[i]);
				fragments.add(currentFragment);
			}
			pagerAdapter = new MusicPagerAdapter(getSupportFragmentManager(), fragments);
		}
		viewPager.setAdapter(pagerAdapter);
		tabStrip.setPagerSlidingTabStripInterface(this);
		tabStrip.setViewPager(viewPager);
		tabStrip.setVisibility(View.VISIBLE);

		// The music directory is assigned only here, after the titles have loaded.
		musicDir = VideoApplication.getInstance().getThemeDir();
	}

	private class MusicPagerAdapter extends FragmentStatePagerAdapter {

		private List<MusicFragment> fragmentList;

		public MusicPagerAdapter(FragmentManager fm, List<MusicFragment> fragments) {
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

		/**
		 * Leaving destroyItem empty skips the adapter's removal, so pages scrolled off screen keep
		 * their fragment instances.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 
	 * 当页面被选择的时候
	 * 
	 * @param position
	 */
	public void onPageChanged(int position) {
		// Releases the player and stops every fragment (-1 matches no index) before the newly
		// selected tab is notified.
		releasePlayer();
		stopOtherFragments(-1);
		if (fragments != null && fragments.size() > position) {
			fragments.get(position).onSelected();
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer arg0, int percent) {
		bufferPercent = percent;
	}

	@Override
	public void onCompletion(MediaPlayer arg0) {
		try {
			if (player != null) {
				// Starting again after completion makes a preview loop.
				player.start();
			}
		} catch (Exception e) {
		}
	}

	public void stopOtherFragments(int ingoreIndex) {
		for (int i = 0; i < fragments.size(); i++) {
			if (ingoreIndex != i && fragments.get(i) != null) {
				fragments.get(i).stopPlay();
			}
		}
	}

	// 准备完成后延迟300毫秒再开始播放
	@Override
	public void onPrepared(MediaPlayer arg0) {
		if (player != null) {
			// Preparation does not start playback: message 1 starts it after 300 ms, and
			// playPreview and releasePlayer cancel that message if another track or a release
			// comes first.
			progressHandler.sendMessageDelayed(progressHandler.obtainMessage(1), 300);
		}
	}

	Handler progressHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (player != null && player.isPlaying()) {
					int current = player.getCurrentPosition();
					// Duration stays -1 after playPreview until the playing player reports a
					// positive value, so fragments never get a zero or unknown duration.
					duration = player.getDuration();
					if (duration > 0) {
						int currentItem = viewPager.getCurrentItem();
						// Updates only the fragment that requested playback and only while its tab
						// is shown; e.g. playing index 2 while page 1 is shown sends nothing.
						if (playingIndex == currentItem) {
							fragments.get(playingIndex).updateProgress(playingName,
									current, duration, bufferPercent);
						}
					}
				}
				break;
			case 1:
				if (player != null) {
					player.start();
					progressHandler.postDelayed(progressRunnable, 100);
				}
				break;

			default:
				break;
			}
		}

	};
	Runnable progressRunnable = new Runnable() {
		public void run() {
			try {
				// Reposting itself before sending keeps the 100 ms poll going until
				// removeCallbacks stops it.
				progressHandler.postDelayed(this, 100);
				progressHandler.sendEmptyMessage(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	public void playPreview(String path, int index, String name) {
		playingIndex = index;
		playingName = name;
		try {
			// A player created here gets the same listeners as the one from initPlayer, so
			// onError is invoked for it too.
			if (player == null) {
				player = new MediaPlayer();
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);// 设置声音文件传输给扬声器
				player.setOnBufferingUpdateListener(this);// 设置网络流播放缓冲监听器
				player.setOnPreparedListener(this);// 设置播放准备完成监听器
				player.setOnCompletionListener(this);// 设置播放完成监听器
				player.setOnErrorListener(this);// 设置播放错误监听器
				player.setLooping(true);
			}
			// Cancels polling and any pending delayed start from the previous track, so the old
			// start message cannot fire on the newly reset player.
			progressHandler.removeCallbacks(progressRunnable);
			progressHandler.removeMessages(1);
			duration = -1;
			// reset, setDataSource, prepareAsync is the order the MediaPlayer state machine
			// requires. If a step throws, the error is only printed and the player stays
			// unprepared.
			player.reset();
			player.setDataSource(path);
			player.prepareAsync();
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

	public void releasePlayer() {
		playingIndex = -1;
		playingName = "";
		try {
			// Callbacks are removed before release, so no queued poll or start reaches the
			// released player.
			progressHandler.removeCallbacks(progressRunnable);
			progressHandler.removeMessages(1);
			if (player != null) {
				player.release();
			}
			player = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Last duration of the playing track in milliseconds, -1 while unknown.
	 */
	public int duration = -1;

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Releases the player and stops all fragments, so a new preview gets a fresh player.
		// Returning false reports the error as not handled.
		releasePlayer();
		stopOtherFragments(-1);
		return false;
	}

	public void finishWithResult(String path, String name, String title) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("path", path);
		bundle.putString("name", name);
		bundle.putString("title", title);
		intent.putExtras(bundle);
		setResult(Activity.RESULT_OK, intent);
		// Calls super.finish directly, so the overridden finish cannot replace this result and its
		// data with a result that has no data.
		super.finish();
		overridePendingTransition(R.anim.alpha_fixation, R.anim.dialog_push_up_out);
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	private void applyToCurrentFailed() {
		int currentItem = viewPager.getCurrentItem();
		// Only the fragment on the current tab hears about download failures, and the bounds check
		// covers the time before the pager is built.
		if (currentItem < fragments.size() && fragments.get(currentItem) != null) {
			fragments.get(currentItem).onDownloadFailed();
		}
	}

	@Override
	public void onDownloadProgress(String key, POThemeSingle msg, int errorCode) {
		applySingleToCurrent(msg);
	}

	private void applySingleToCurrent(POThemeSingle msg) {
		int currentItem = viewPager.getCurrentItem();
		if (currentItem < fragments.size() && fragments.get(currentItem) != null) {
			try {
				fragments.get(currentItem).refreshDownloadState(msg);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onDownloadComplete(String key, POThemeSingle msg) {
		applySingleToCurrent(msg);
		if (themeMap != null) {
			// Recording the finished download by theme name lets later lookups in themeMap find it
			// as downloaded.
			themeMap.put(msg.themeName, msg);
		}
	}

	@Override
	public boolean onDownloadFailed(String key, POThemeSingle msg, Throwable error) {
		applyToCurrentFailed();
		return false;
	}

	@Override
	public boolean isShowCount() {
		return true;
	}

	@Override
	public String getTitle(int index) {
		return musicNames[index];
	}

	@Override
	public int getNewCount(int index) {
		// Returns a tab's count only once titles have loaded and that index has one, and 0
		// otherwise.
		if (musicTitles != null && musicTitles.size() > index && musicTitles.get(index).cnt != 0) {
			return musicTitles.get(index).cnt;
		}
		return 0;
	}

	@Override
	public void onTabClick(int index) {
		onPageChanged(index);
	}

	@Override
	public int getTabCount() {
		return musicNames.length;
	}

	public void downloadMusic(POThemeSingle msg) {
		if (NetworkUtils.isNetworkAvailable(this)) {
			// A track already downloaded is not downloaded again, yet the analytics event below is
			// logged either way.
			if (!msg.isDownloadedMusic()) {
				resultChanged = true;
				ThemeDownloader.download(this, "music", msg, musicDir, ThemeDownloader.downloads,
						this, 13);
			}
			Analytics.onEventParam(this, "MusicPanel_EachMusicDownload", "EachMusicDownload",
					msg.themeDisplayName);

		} else {
			ToastUtils2.showNoNetwork();
		}
	}

	private class LoadMusicTitlesTask extends AsyncTask<Void, Void, ArrayList<POMVandMusicTitle>> {

		@Override
		protected ArrayList<POMVandMusicTitle> doInBackground(Void... params) {
			// Runs off the main thread. musicTitles first holds the database rows read by
			// buildMusicVersionParams and is then replaced by the server result.
			musicTitles = FillingApi.getMusicTitles(VideoPreviewMusicActivity2.this, VideoApplication.getToken(),
					buildMusicVersionParams());
			return musicTitles;
		}

		@Override
		protected void onPostExecute(ArrayList<POMVandMusicTitle> result) {
			// On a null result the pager is never built and the loading layout stays visible.
			if (result != null) {
				setupPager();
				loadingLayout.setVisibility(View.GONE);
			}
			super.onPostExecute(result);
		}

	}

	private String buildMusicVersionParams() {
		String musicVersionString = "";
		DbHelper<POMVandMusicTitle> musicTitleDB = new DbHelper<POMVandMusicTitle>();
		musicTitles = (ArrayList<POMVandMusicTitle>) musicTitleDB.queryForAll(POMVandMusicTitle.class, "isMusic", true);
		if (musicTitles != null && musicTitles.size() > 0) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < musicTitles.size(); i++) {
				POMVandMusicTitle musicTitle = musicTitles.get(i);
				// Types "37" and "38" are left out; e.g. rows (1, 100), (37, 150) and (5, 200)
				// give "1,100|5,200".
				if (!"37".equals(musicTitle.type) && !"38".equals(musicTitle.type)) {
					sb.append(musicTitle.type).append(",").append(musicTitle.update_at).append("|");
				}
			}
			if (sb.length() > 0) {
				// Drops the trailing "|" left by the last appended entry.
				sb.deleteCharAt(sb.length() - 1);
			}
			musicVersionString = sb.toString();
		}
		return musicVersionString;
	}
}
