/*
 * Lets the user browse background music by category, preview tracks through one shared
 * MediaPlayer, download tracks and return a chosen one to the caller. onCreate loads the
 * downloaded themes, and initViews creates the player and starts MusicTitleLoadTask, which fetches
 * titles off the main thread using a filter built from the local database. When the fetch
 * succeeds, setupPager builds one MusicPageFragment per music type. A page calls playPreview;
 * onPrepared posts message 1 to start playback 300 ms later, then progressUpdater sends message 0
 * every 100 ms to push the position to the page that owns the preview. A download receiver is
 * registered in onStart and removed in onStop, and download callbacks refresh the visible page.
 * finish sets the result from hasDownloaded, while finishWithResult returns the chosen track's
 * path, name and title.
 */
package com.yixia.videoeditor.ui.record;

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

import com.yixia.vdownload.service.DownloadCallback;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.api.CaptionRepository;
import com.yixia.videoeditor.commom.db.DbHelper;
import com.yixia.videoeditor.po.POMVandMusicTitle;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.ui.statistics.StatisticsUtil;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.videoeditor.ui.record.helper.DownloadedThemesLoader;
import com.yixia.videoeditor.ui.record.helper.ThemeDownloadHelper;
import com.yixia.videoeditor.recorder.view.PagerSlidingTabStrip2;
import com.yixia.videoeditor.utils.NetworkErrorHandler;
import com.yixia.videoeditor.utils.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoPreviewMusicActivity2 extends BaseActivity implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, View.OnClickListener, DownloadCallback<POThemeSingle>,PagerSlidingTabStrip2.PagerTabDataSource{

	private ViewPager viewPager;
	/**
	 * Index i holds the page for musicTypes[i]; the pager adapter reads this same list.
	 */
	private List<MusicPageFragment> pageFragments = new ArrayList<MusicPageFragment>();
	private MusicPageFragment currentFragment;
	private MusicPagerAdapter pagerAdapter;
	private BroadcastReceiver downloadReceiver;

	/**音乐名称**/
	private String[] musicNames;
	/**音乐类型**/
	private String[] musicTypes; 

	/**
	 * Latest buffering percent, passed along with each progress update.
	 */
	private int bufferPercent;
	public MediaPlayer mediaPlayer;
	private String currentMusicName;
	/**
	 * Page that owns the current preview; releasePlayer sets it to -1, so message 0 matches no
	 * pager item afterward.
	 */
	private int currentPageIndex;
	public String musicName = null;
	/**
	 * Set once downloadMusic has started a download; finish uses it to choose RESULT_OK or
	 * RESULT_CANCELED.
	 */
	private boolean hasDownloaded = false;
	private PagerSlidingTabStrip2 tabStrip;
	/**
	 * Downloaded themes keyed by themeName; onDownloadComplete adds new entries.
	 */
	public HashMap<String, POThemeSingle> themeSingles;
	protected File musicDir;
	private ArrayList<POMVandMusicTitle> musicTitles;
	private RelativeLayout loadingLayout;


	@Override
	public void finish() {
		// The finishing flag makes repeated calls do nothing; release errors are ignored so that
		// the result is still set and the screen still closes.
		if(!finishing) {
			finishing = true;
			try {
				if (mediaPlayer != null) {
					mediaPlayer.release();
					mediaPlayer = null;
				}
			}catch(Exception e) {
			}
			if(hasDownloaded) {
				setResult(RESULT_OK);
			}else {
				setResult(RESULT_CANCELED);
			}
			finishActivity();
			this.overridePendingTransition(R.anim.alpha_fixation, R.anim.dialog_push_up_out);
		}
	}  

	public void onStart() {
		super.onStart();
		registerDownloadReceiver();
	};

	public void onStop() {
		super.onStop();
		// Leaving the screen stops every page and releases the player; playPreview creates a new
		// player when needed.
		unregisterDownloadReceiver();
		stopAllPages();
	}

	public void stopAllPages() {
		for(int i = 0; i < pageFragments.size(); i++) {
			if(pageFragments.get(i) != null) {
				pageFragments.get(i).stopPreview();
			}
		}
		releasePlayer();
	}

	protected void onDestroy() {
		super.onDestroy();
	};


	private void registerDownloadReceiver() {
		// musicDir is only assigned in setupPager, so the directory passed here depends on whether
		// the pages were built before this onStart.
		downloadReceiver = ThemeDownloadHelper.createReceiver("music", this, musicDir, VideoApplication.getInstance().downloadManager, this);
		IntentFilter filter = new IntentFilter("com.yixia.videoeditor.theme.download.broadcast");
		// A high priority lets this receiver come early among receivers of the ordered broadcast.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		registerReceiver(downloadReceiver, filter);
	}

	private void unregisterDownloadReceiver() {
		// Errors from unregistering are ignored, and the field is cleared either way.
		try {
			if(downloadReceiver != null)
				unregisterReceiver(downloadReceiver);
			downloadReceiver = null;
		}catch(Exception e) {}
	}
	private Handler playbackHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			// Message 1 starts the prepared player and begins the 100 ms progress polling.
			case 1:
				if(mediaPlayer != null) {
					mediaPlayer.start();		
					playbackHandler.postDelayed(progressUpdater, 100);
				}
				break;
			// Message 0 updates a page only while playing, once the duration is known, and only if
			// the owning page is still the one shown.
			case 0:
				if(mediaPlayer != null && mediaPlayer.isPlaying()) {
					int iPos = mediaPlayer.getCurrentPosition();
					playbackDuration = mediaPlayer.getDuration();

					if(playbackDuration > 0) {
						int index = viewPager.getCurrentItem();
						if(currentPageIndex == index) {
							pageFragments.get(currentPageIndex).updateProgress(currentMusicName, iPos, playbackDuration, bufferPercent);
						}
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Stays -1 until message 0 reads a duration from the player; playPreview resets it for each
	 * new track.
	 */
	public int playbackDuration = -1;
	Runnable progressUpdater = new Runnable() {
		@Override
		public void run() {

			try {
				// Re-posts itself before sending message 0, so it ticks every 100 ms until
				// playPreview or releasePlayer removes it.
				playbackHandler.postDelayed(this, 100);
				playbackHandler.sendEmptyMessage(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	boolean finishing = false;
	boolean pendingStop = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videopreviewmusic);
		musicNames = getResources().getStringArray(R.array.music_name);
		musicTypes = getResources().getStringArray(R.array.music_type); 

		tabStrip = (PagerSlidingTabStrip2)this.findViewById(R.id.tabs);

		if(getIntent() != null) {
			// The musicName extra is stored in a public field.
			musicName = getIntent().getStringExtra("musicName");
		}
		themeSingles = DownloadedThemesLoader.loadDownloadedThemes(this, VideoApplication.getThemeDir());
		initViews();
	}

	private void initViews() {
		titleText.setText(R.string.theme_music_title_down);
		loadingLayout = (RelativeLayout) this.findViewById(R.id.loading);
		showLoading();
		viewPager = (ViewPager) findViewById(R.id.viewpager);

		// This first player does not set looping; onCompletion restarts it so the preview repeats.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
		new MusicTitleLoadTask().execute();

	}

	private class MusicTitleLoadTask extends AsyncTask< Void,Void,ArrayList<POMVandMusicTitle>>{

		@Override
		protected ArrayList<POMVandMusicTitle> doInBackground(Void... params) {
			// buildMusicTypeFilter first fills musicTitles from the database; the fetched list
			// then replaces it, and the badges use the fetched list.
			musicTitles = CaptionRepository.getMusicTitles(VideoPreviewMusicActivity2.this,VideoApplication.getToken(),buildMusicTypeFilter());
			return musicTitles;
		}
		@Override
		protected void onPostExecute(ArrayList<POMVandMusicTitle> result) {
			// A null result leaves the loading view shown and builds no pages.
			if (result!=null) {
				setupPager();
				loadingLayout.setVisibility(View.GONE);
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * 初始化Pager
	 */
	private void setupPager() {
		// Pages are built only once; musicNames is read at the same indexes as musicTypes, so it
		// needs at least as many entries.
		if(pagerAdapter == null) {
			for(int i =0 ;i<musicTypes.length; i++){
				currentFragment = new MusicPageFragment(i, musicTypes[i], musicNames[i]);
				pageFragments.add(currentFragment);
			}
			pagerAdapter = new MusicPagerAdapter(getSupportFragmentManager(), pageFragments);
		}

		viewPager.setAdapter(pagerAdapter);
		tabStrip.setPagerSlidingTabStripInterface(this);
		tabStrip.setViewPager(viewPager);
		tabStrip.setVisibility(View.VISIBLE);

		musicDir = VideoApplication.getThemeDir();
	}

	public void onResume() {
		super.onResume();

	}

	/**
	 * 页面切换时，停止其他页面的预览
	 * @param position
	 */
	public void onPageSelected2(int position) {
		//停止播放预览
		releasePlayer();
		// No index equals -1, so every page is stopped before the newly selected page is told it
		// is shown.
		stopOtherPages(-1);
		if(pageFragments != null && pageFragments.size() > position) {
			pageFragments.get(position).onPageShown();
		}
	}


	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// Only records the percent for later progress updates.
		bufferPercent = percent;
		if(mediaPlayer == null) {
		}
	}

	public void onCompletion(MediaPlayer mp) {
		try { 
			// Restarting on completion makes the preview repeat.
			if(mediaPlayer != null)
				mediaPlayer.start();
		}catch(Exception e) {}
	}
	/**
	 * 停止当前选择页面以外的页面的播放状态
	 * @param exceptIndex
	 */
	public void stopOtherPages(int exceptIndex) {
		MusicPageFragment fragment = null;
		for(int i = 0; i < pageFragments.size(); i++) {
			if(exceptIndex != i) {
				fragment = pageFragments.get(i);
				if(fragment != null)
					fragment.stopPreview();
			}
		}
	}


	public void onPrepared(MediaPlayer mp) {
		// Message 1 checks the player again, so a release during the 300 ms delay is safe.
		if(mediaPlayer != null)
			playbackHandler.sendMessageDelayed(playbackHandler.obtainMessage(1), 300);
	}

	public void playPreview(String path, int pageIndex, String name) {
		// The owner is recorded before preparing, so progress is sent to the page that asked for
		// the preview.
		currentPageIndex = pageIndex;
		currentMusicName = name;
		try {
			if(mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setOnBufferingUpdateListener(this);
				mediaPlayer.setOnPreparedListener(this);
				mediaPlayer.setOnCompletionListener(this);
				mediaPlayer.setOnErrorListener(this);
				mediaPlayer.setLooping(true);
			}
			// Old polling stops and the duration resets before reset() puts the player back into
			// the state where setDataSource is allowed.
			playbackHandler.removeCallbacks(progressUpdater);
			playbackDuration = -1;
			mediaPlayer.reset();
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepareAsync();
		}catch(IllegalArgumentException e) {
			e.printStackTrace();
		}catch(SecurityException sex) {
			sex.printStackTrace();
		}catch(IllegalStateException isx) {
			isx.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}


	}

	public void releasePlayer() { 
		// Clearing the owner means pending progress messages no longer match any page.
		currentPageIndex = -1;
		currentMusicName = "";
		try {
			playbackHandler.removeCallbacks(progressUpdater);
			if(mediaPlayer != null) { 
				mediaPlayer.release();
			}
			mediaPlayer = null;
		}catch(Exception e) {
			e.printStackTrace();
		}
	}


	public boolean onError(MediaPlayer mp, int what, int extra) {
		// An error releases the player and stops every page; returning false also triggers
		// onCompletion, which finds mediaPlayer null.
		releasePlayer();
		stopOtherPages(-1);
		return false;
	}

	public void finishWithResult(String musicPath, String musicName, String title) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("path", musicPath);
		bundle.putString("name", musicName);
		bundle.putString("title", title);
		intent.putExtras(bundle);

		setResult(RESULT_OK, intent);
		// Calls super.finish directly, so the overridden finish does not replace this result with
		// the hasDownloaded one.
		super.finish();
		this.overridePendingTransition(R.anim.alpha_fixation, R.anim.dialog_push_up_out);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		default:
			break;
		}		
	}


	private void refreshCurrentPage() {
		int index = viewPager.getCurrentItem();
		if(index < pageFragments.size() && pageFragments.get(index) != null)
			pageFragments.get(index).refresh();
	}

	private class MusicPagerAdapter extends FragmentStatePagerAdapter  {

		private List<MusicPageFragment> fragmentList;

		public MusicPagerAdapter(FragmentManager fm, List<MusicPageFragment> list) {
			super(fm);
			fragmentList = list;
		}

		@Override
		public Fragment getItem(int position) { 
			return fragmentList.get(position);
		}

		/**
		 * Left empty so fragments are not removed when their pages scroll away; pageFragments
		 * keeps them all.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}
	}

	@Override
	public void onDownloadProgress(String themeId, POThemeSingle theme, int progress) {
		// Each progress event forwards the theme to the visible page.
		updateCurrentPage(theme);
	}

	private void updateCurrentPage(POThemeSingle theme) {
		int index = viewPager.getCurrentItem();
		if(index < pageFragments.size() && pageFragments.get(index) != null) {
			try {
				// Exceptions thrown by the page during the update are ignored.
				pageFragments.get(index).updateTheme(theme);
			}catch(Exception e) {}
		}
	}

	@Override
	public void onDownloadComplete(String themeId, POThemeSingle theme) {
		updateCurrentPage(theme);
		if(themeSingles != null) {
			// Records the finished download under its themeName.
			themeSingles.put(theme.themeName, theme);
		}
	}

	@Override
	public boolean onDownloadError(String themeId, POThemeSingle theme, Throwable error) {
		refreshCurrentPage();
		return false;
	}


	void downloadMusic(final POThemeSingle music) {
		if(NetworkUtils.isNetworkAvailable(this)) {

			// Starts a download only for music not already downloaded; the statistics event is
			// sent either way while the network is available.
			if(!music.isDownloadedMusic()) {
				hasDownloaded = true;
				ThemeDownloadHelper.download(this, "music",
						music, musicDir, VideoApplication.getInstance().downloadManager, this, 13);
			}
			StatisticsUtil.onEvent(this,"MusicPanel_EachMusicDownload", "EachMusicDownload",music.themeDisplayName);
		}else {
			NetworkErrorHandler.showNetworkError();
		}
	}


	/**
	 * 构建音乐过滤类型
	 */
	private String buildMusicTypeFilter(){
		// For example, rows (12, 100), (37, 200) and (15, 300) give "12,100|15,300"; an empty
		// table gives "".
		String type ="";
		musicTitles = (ArrayList<POMVandMusicTitle>) new DbHelper<POMVandMusicTitle>().queryList(POMVandMusicTitle.class, "isMusic", true);
		if (musicTitles != null && musicTitles.size() > 0) {
			StringBuffer sb = new StringBuffer();
			POMVandMusicTitle musicTitle = null;
			for (int i = 0; i < musicTitles.size(); i++) {
				musicTitle = musicTitles.get(i);
				if("37".equals(musicTitle.type)||"38".equals(musicTitle.type))//去掉不需要显示的
					continue;
				sb.append(musicTitle.type).append(",").append(musicTitle.update_at).append("|");
			}
			if (sb.length() > 0) {
				// Removes the trailing "|" left by the loop.
				sb.deleteCharAt(sb.length() -1);
			}
			type = sb.toString();
		} 
		return type;
	}

	@Override
	public boolean isTabScrollable() {
		return true;
	}

	@Override
	public String getPageTitle(int position) {
		return musicNames[position];
	}

	@Override
	public int getPageBadgeCount(int position) {
		// Reads the title at the same index as the tab; returns 0 when the list is null or shorter
		// than position.
		return  (musicTitles!=null && musicTitles.size()>position && musicTitles.get(position).cnt!=0 ? musicTitles.get(position).cnt : 0);
	}

	@Override
	public void onTabSelected(int position) {
		this. onPageSelected2(position);
	}

	@Override
	public int getTabCount() {
		return musicNames.length;
	}

	protected ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Sends pager page changes to the same handling used for tab selection.
			VideoPreviewMusicActivity2.this.onPageSelected2(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	private View.OnClickListener tabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Object tag = v.getTag();
			// Tags other than Integer are ignored; an Integer tag selects that page index.
			if (tag instanceof Integer) {
				int index = ((Integer) tag).intValue();
				viewPager.setCurrentItem(index);
			}
		}
	};

}
