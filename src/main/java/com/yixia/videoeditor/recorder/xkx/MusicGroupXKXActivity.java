/*
 * Shows a tabbed library of downloadable music. A background task fetches the groups from the
 * server, or from the local database when the server returns none, and setupPager builds one page
 * per group into a ViewPager with a tab strip. One MediaPlayer, shared by all pages, previews
 * tunes: startPlayback prepares it, onPrepared posts a start message, and a 100 ms runnable sends
 * position, duration and buffer percent to the playing page while that page is the visible one.
 * Downloads go through ThemeDownloader, whose receiver is registered from onStart to onStop and
 * reports progress, completion and failure to the current page. finish turns the download flag and
 * the selected tune into the activity result.
 */
package com.yixia.videoeditor.recorder.xkx;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.vdownload.service.DownloadListener2;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.utils.AlertUtils;
import com.yixia.videoeditor.commom.db.DbHelper;
import com.yixia.videoeditor.commom.utils.NetworkUtils;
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
 * 新音效库
 */
public class MusicGroupXKXActivity extends BaseActivity implements OnBufferingUpdateListener,
        OnCompletionListener, OnErrorListener, OnPreparedListener, OnClickListener, DownloadListener2<POThemeSingle>, PagerSlidingTabStrip2.PagerSlidingTabStripInterface {
    private ViewPager viewPager;
    private GroupPagerAdapter pagerAdapter;
    private Fragment currentFragment;
    private PagerSlidingTabStrip2 tabStrip;
    private BroadcastReceiver themeReceiver;
    private View loadingView;
    private TextView emptyView;
    /**
     * One page per group, in group order, so the tab position, the pager position and the index
     * into this list all name the same group.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Defaults to 16, is replaced by the "type" intent extra in onCreate, and is passed to every
     * download started from selectMusic.
     */
    private int musicType = 16;
    /**
     * 音乐分组
     */
    private ArrayList<MusicGroupItem> groups = new ArrayList<MusicGroupItem>();
    /**
     * Downloaded tunes keyed by themeName: loaded from the "Downloads" set under musicDir at
     * creation, with each completed download added.
     */
    public HashMap<String, POThemeSingle> downloadedThemes;
    /**
     * playingIndex is the pager index of the previewed tune and is set to -1 by stopPlayback;
     * playingGroup and playingItem are passed only to a MusicGroupFragment.
     */
    private int playingIndex, playingGroup, playingItem;
    private String playingId;
    /**
     * Created in onCreate, released and set to null by stopPlayback, finish and onDestroy;
     * startPlayback builds a new one whenever it is null.
     */
    public MediaPlayer player;
    /**
     * Set once selectMusic starts a download; finish then reports RESULT_OK instead of
     * RESULT_CANCELED.
     */
    public boolean downloadRequested = false;
    /**
     * When non-null and non-empty at finish, it is returned to the caller under the extra "xkx".
     */
    public String selectedMusic = null;
    /** Set by a page when a downloaded tune is taken from it. */
    public boolean musicSelected;
    /**
     * Makes finish run its release and setResult work only once, even if it is called again.
     */
    boolean finishing = false;
    /**
     * Last percent from onBufferingUpdate, sent with each progress tick.
     */
    private int bufferPercent;
    /**
     * Views whose tag is an Integer move the pager to that page; clicks on views with any other
     * tag do nothing.
     */
    private OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag instanceof Integer) {
                int index = (Integer) tag;
                viewPager.setCurrentItem(index);
            }
        }
    };

    /**
     * Folder for downloaded music, taken from the application's theme dir; used to load downloads,
     * to build the receiver and as the download target.
     */
    protected File musicDir;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        return super.dispatchKeyEvent(event);
    }

    /**
     * Releases the player and sets the result before closing the activity.
     */
    @Override
    public void finish() {

        if (!finishing) {
            finishing = true;
            if (player != null) {
                player.release();
                player = null;
            }
            // Example: a download was requested and selectedMusic is "a" gives RESULT_OK with
            // "xkx"="a"; requested with a null or empty tune gives RESULT_OK and no data; no
            // request gives RESULT_CANCELED.
            if (downloadRequested) {
                if (selectedMusic != null && !"".equals(selectedMusic)) {
                    Intent intent = new Intent();
                    intent.putExtra("xkx", selectedMusic);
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

    /**
     * Set only by the retry click and cleared when the task posts its result, so a second tap
     * cannot start another load while one is running.
     */
    private boolean loadingGroups = false;

    @Override
    public void onStart() {
        super.onStart();
        registerThemeReceiver();
    }

    /**
     * Drops the download receiver and releases the player, so a preview stops once the screen is
     * hidden; the next startPlayback creates a new player.
     */
    @Override
    public void onStop() {
        super.onStop();
        unregisterThemeReceiver();
        stopPlayback();
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            player.release();
            player = null;
        }
        // Stops the progress loop so no tick runs after the activity is gone.
        playbackHandler.removeCallbacks(progressUpdater);
        super.onDestroy();
    }

    /**
     * A new receiver is built on each start, with "voice" as the kind, musicDir, the shared
     * ThemeDownloader.downloads and this activity as listener, and it listens at priority 500.
     */
    private void registerThemeReceiver() {
        themeReceiver = ThemeDownloader.createReceiver("voice", this, musicDir, ThemeDownloader.downloads, this);
        IntentFilter filter = new IntentFilter("com.yixia.videoeditor.theme.download.broadcast");
        filter.setPriority(500);
        registerReceiver(themeReceiver, filter);
    }

    private void unregisterThemeReceiver() {
        // unregisterReceiver throws when the receiver is not registered; the catch absorbs that so
        // onStop cannot fail here.
        try {
            if (themeReceiver != null) {
                unregisterReceiver(themeReceiver);
            }
            themeReceiver = null;
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_specially_xkxmv);
        musicType = getIntent().getIntExtra("type", 16);

        loadingView = findViewById(R.id.loading);
        emptyView = (TextView) findViewById(R.id.nodata);
        emptyView.setOnClickListener(this);
        titleTextView.setText(R.string.theme_music_title_down);
        setupTitleLeftBack();

        // Configured the same way as the player that startPlayback creates, so both get the same
        // four callbacks.
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnBufferingUpdateListener(this);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);

        // 音乐下载位置
        musicDir = VideoApplication.getInstance().getThemeDir();

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabStrip = (PagerSlidingTabStrip2) findViewById(R.id.tabs);
        // Loaded before the groups task starts, so the map exists by the time any page is built.
        downloadedThemes = ThemeAssetLoader.loadDownloadedThemes(this, musicDir, "Downloads");

        new LoadGroupsTask().execute();
    }

    /**
     * Shows the empty view when there are no groups; otherwise builds the pages once and binds
     * pager and tab strip.
     */
    private void setupPager() {
        if (groups == null || groups.size() == 0) {
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        if (pagerAdapter == null) {
            // Group type 1 gets a MusicGroupFragment and every other type a MusicListFragment,
            // each given its index and group id; for example types [1, 0, 2] give group, list,
            // list.
            for (int i = 0; i < groups.size(); i++) {
                if (groups.get(i).type == 1) {
                    currentFragment = new MusicGroupFragment(i, groups.get(i).id);
                    fragments.add(currentFragment);
                } else {
                    currentFragment = new MusicListFragment(i, groups.get(i).id);
                    fragments.add(currentFragment);
                }
            }
            // The pages are built only on the first call, so later calls attach the same pages
            // again even if groups has changed.
            pagerAdapter = new GroupPagerAdapter(getSupportFragmentManager(), fragments);
        }
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setPagerSlidingTabStripInterface(this);
        tabStrip.setViewPager(viewPager);
        tabStrip.setVisibility(View.VISIBLE);
        showContent();
    }

    /**
     * Hides the badge of the tab at position, but only when the strip has that many badge views.
     */
    public void hideTab(int position) {
        if (tabStrip != null && tabStrip.badgeViews != null && tabStrip.badgeViews.size() > position) {
            View infoImage = (tabStrip.badgeViews.get(position));
            infoImage.setVisibility(View.GONE);
        }
    }

    /** A page's list came in: the pages show over the loading view. */
    public void onMusicListLoaded(int sourceType) {
        showContent();
    }

    private void showContent() {
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
    }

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

        /**
         * The empty body leaves pages in place when they scroll off screen, so the instances held
         * in fragments stay attached and can still receive progress and stop calls.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from groups, not from the page list, so groups and fragments must stay
            // aligned by index.
            return groups.get(position).name;
        }

    }

    /**
     * Loads the groups off the main thread and shows them, or the empty view, on the main thread.
     */
    private class LoadGroupsTask extends AsyncTask<String, Void, ArrayList<MusicGroupItem>> {

        @Override
        protected void onPostExecute(ArrayList<MusicGroupItem> result) {
            loadingGroups = false;
            showGroups(result);
            super.onPostExecute(result);
        }

        protected void showGroups(ArrayList<MusicGroupItem> result) {
            // loadGroups returns either a non-empty list or null, so null is the only case that
            // reaches the empty view.
            if (result != null) {

                groups.clear();
                groups.addAll(result);

                setupPager();
            } else {
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected ArrayList<MusicGroupItem> doInBackground(String... params) {
            return loadGroups(params);
        }

        protected ArrayList<MusicGroupItem> loadGroups(String... params) {
            ArrayList<MusicGroupItem> result = null;
            // A null or empty server reply falls through to the cached groups in the database.
            result = FillingApi.getMusicGroups(MusicGroupXKXActivity.this, VideoApplication.getToken());

            if (result != null && result.size() != 0) {
                DbHelper<POSecondMusicTitle> db = new DbHelper<POSecondMusicTitle>();
                DbHelper<PONoGroupMusicTitle> nodb = new DbHelper<PONoGroupMusicTitle>();
                for (int i = 0; i < result.size(); i++) {
                    // For type 1 the new count is the group's updateAt minus the update_at of the
                    // stored POSecondMusicTitle row for this group; for example 120 against 100
                    // gives 20. When no row is stored the count is left as it came, and a
                    // difference of zero or below is stored as it is.
                    if (result.get(i).type == 1) {
                        List<POSecondMusicTitle> listObject = db.query(POSecondMusicTitle.class, "groupId", result.get(i).id, "update_at", false, 1);
                        if (listObject != null && listObject.size() > 0) {
                            int ne = result.get(i).updateAt - listObject.get(0).update_at;
                            result.get(i).newCount = ne;
                        }
                    } else {
                        // Other types look up a PONoGroupMusicTitle by categoryId; none stored
                        // gives 0, and only a positive difference replaces the count.
                        int categoryId = result.get(i).id;
                        HashMap<String, Object> categoryIdItem = new HashMap<String, Object>();
                        categoryIdItem.put("categoryId", categoryId);
                        PONoGroupMusicTitle listObject = nodb.query(PONoGroupMusicTitle.class, categoryIdItem);
                        if (listObject == null) {
                            result.get(i).newCount = 0;
                        } else {
                            int ne = result.get(i).updateAt - listObject.update_at;
                            if (ne > 0) {
                                result.get(i).newCount = ne;
                            }
                        }
                    }

                }
            } else {
                // Fallback: cached group rows are copied into a new list as they are, without
                // recomputing new counts; an empty table gives null.
                DbHelper<MusicGroupItem> dbh = new DbHelper<MusicGroupItem>();
                List<MusicGroupItem> listObject = dbh.queryForAll(MusicGroupItem.class);
                if (listObject != null && listObject.size() != 0) {
                    result = new ArrayList<MusicGroupItem>();
                    for (int i = 0; i < listObject.size(); i++) {
                        result.add(listObject.get(i));
                    }
                } else {
                    result = null;
                }
            }
            return result;
        }

    }

    /**
     * Message 1 starts the prepared player and begins the 100 ms progress loop; message 0 is one
     * progress tick.
     */
    Handler playbackHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    if (player != null) {
                        player.start();
                        playbackHandler.postDelayed(progressUpdater, 100);
                    }
                    break;
                case 0:
                    // A tick does nothing unless the player is playing with a positive duration
                    // and the visible page is the playing page; for example playingIndex 2 while
                    // page 1 is shown skips the update, but the loop keeps running.
                    if (player != null && player.isPlaying()) {

                        int pos = player.getCurrentPosition();
                        duration = player.getDuration();
                        if (duration > 0) {
                            int index = viewPager.getCurrentItem();
                            if (playingIndex == index) {
                                if (fragments.get(playingIndex) instanceof MusicListFragment) {
                                    MusicListFragment fragment = (MusicListFragment) fragments.get(playingIndex);
                                    fragment.updatePlayProgress(playingId, pos, duration, bufferPercent);
                                } else if (fragments.get(playingIndex) instanceof MusicGroupFragment) {
                                    MusicGroupFragment fragment = (MusicGroupFragment) fragments.get(playingIndex);
                                    fragment.updatePlayProgress(playingId, playingGroup, playingItem, pos, duration, bufferPercent);
                                }
                            }
                        }
                    }
                    break;

                default:
                    break;
            }
        };
    };
    
    /**
     * Called on a tab click: releases the player, tells every page to stop, then calls onSelected
     * on the page at index if it exists.
     */
    public void playItem(int index) {
        stopPlayback();
        pauseOthers(-1);
        if (fragments != null && fragments.size() > index) {
            if (fragments.get(index) instanceof MusicGroupFragment) {
                MusicGroupFragment fragment = (MusicGroupFragment) fragments.get(index);
                fragment.onSelected();
            } else if (fragments.get(index) instanceof MusicListFragment) {
                MusicListFragment listFragment = (MusicListFragment) fragments.get(index);
                listFragment.onSelected();
            }
        }
    }

    /**
     * Releases the player; returning false makes MediaPlayer also call onCompletion, which then
     * finds player null and does nothing.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stopPlayback();
        pauseOthers(-1);
        return false;
    }

    /**
     * Tapping the empty view retries the group load, but only with a network and when no retry is
     * already running.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nodata:
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    AlertUtils.showNoNetwork();
                    break;
                }
                if (!loadingGroups) {
                    loadingGroups = true;
                    emptyView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    new LoadGroupsTask().execute();
                }
                break;
        }
    }

    /**
     * Only the visible page gets download progress; a page that throws is ignored so the download
     * callback still returns.
     */
    private void updateFragmentProgress(POThemeSingle data) {
        int index = viewPager.getCurrentItem();
        if (index < fragments.size() && fragments.get(index) != null) {
            try {
                if (fragments.get(index) instanceof MusicListFragment) {
                    MusicListFragment fragment = (MusicListFragment) fragments.get(index);
                    fragment.updateDownloadProgress(data);
                } else if (fragments.get(index) instanceof MusicGroupFragment) {
                    MusicGroupFragment fragment = (MusicGroupFragment) fragments.get(index);
                    fragment.updateDownloadProgress(data);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * List pages reload their list; group pages only redraw their adapter, if it exists.
     */
    private void refreshFragment(POThemeSingle data) {
        int index = viewPager.getCurrentItem();
        if (index < fragments.size() && fragments.get(index) != null) {
            try {
                if (fragments.get(index) instanceof MusicListFragment) {
                    MusicListFragment fragment = (MusicListFragment) fragments.get(index);
                    fragment.refreshList();
                } else if (fragments.get(index) instanceof MusicGroupFragment) {
                    MusicGroupFragment fragment = (MusicGroupFragment) fragments.get(index);
                    if (fragment.adapter != null) {
                        fragment.adapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onDownloadProgress(String key, POThemeSingle data, int progress) {
        updateFragmentProgress(data);

    }

    @Override
    public void onDownloadComplete(String key, POThemeSingle data) {
        // Recorded before the refresh so the redrawn page sees the tune as downloaded.
        if (downloadedThemes != null) {
            downloadedThemes.put(data.themeName, data);
        }
        refreshFragment(data);
    }

    @Override
    public boolean onDownloadFailed(String key, POThemeSingle data, Throwable error) {
        updateFragmentProgress(data);
        return false;
    }

    /**
     * Needs a network; starts a download only for a tune not yet downloaded, and logs the
     * analytics event for list pages even when no download was started.
     */
    public void selectMusic(POThemeSingle data) {
        // 检查网络状态
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (!data.isDownloadedMusic()) {
                downloadRequested = true;
                // 执行下载
                ThemeDownloader.download(this, "voice", data, musicDir, ThemeDownloader.downloads, this, musicType);
            }
            int index = viewPager.getCurrentItem();
            if (index < fragments.size() && fragments.get(index) != null) {
                try {
                    if (fragments.get(index) instanceof MusicListFragment) {
                        Analytics.onEventParam(this, "EachMusicDowmloads", "EachMusicDowmloads_item", data.themeDisplayName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // 没有网络的提示
            AlertUtils.showNoNetwork();
        }
    }

    /**
     * Starts the same source again, so a preview loops until it is stopped.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        try {
            if (player != null) {
                player.start();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback starts 300 ms later through message 1; if stopPlayback runs first, player is
        // null and the message does nothing.
        if (player != null) {
            playbackHandler.sendMessageDelayed(playbackHandler.obtainMessage(1), 300);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferPercent = percent;
        if (player == null) {

        } else {

        }
    }

    /**
     * Reset to -1 by startPlayback and set from the player on each tick.
     */
    public int duration = -1;
    /**
     * Posts itself again every 100 ms and sends one tick each time; startPlayback, stopPlayback
     * and onDestroy remove it to end the loop.
     */
    Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            try {
                playbackHandler.postDelayed(this, 100);
                playbackHandler.sendEmptyMessage(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Records which page, group, item and id are playing, then resets the player, sets the path
     * and prepares it asynchronously; onPrepared takes over from there. On an exception the trace
     * is printed and no playback starts.
     */
    public void startPlayback(String path, int index, int group, int item, String id) {
        playingIndex = index;
        playingGroup = group;
        playingItem = item;
        playingId = id;

        try {
            if (player == null) {
                player = new MediaPlayer();
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setOnBufferingUpdateListener(this);
                player.setOnPreparedListener(this);
                player.setOnCompletionListener(this);
                player.setOnErrorListener(this);

            }

            // Ends any running progress loop before the new source is prepared; message 1 starts
            // it again.
            playbackHandler.removeCallbacks(progressUpdater);
            duration = -1;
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

    /**
     * Releases the player rather than pausing it and sets playingIndex to -1 so that no page
     * matches a tick.
     */
    public void stopPlayback() {
        playingIndex = -1;
        playingId = "";
        try {
            playbackHandler.removeCallbacks(progressUpdater);
            if (player != null) {
                player.release();
            }
            player = null;
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * 暂停列表中其他播放
     */
    public void pauseOthers(int exclude) {
        // Passing -1, as playItem and onError do, stops every page.
        for (int i = 0; i < fragments.size(); i++) {
            if (exclude != i && fragments.get(i) != null) {
                if (fragments.get(i) instanceof MusicListFragment) {
                    MusicListFragment musicListFragment = (MusicListFragment) fragments.get(i);
                    musicListFragment.stopPlaying();
                } else if (fragments.get(i) instanceof MusicGroupFragment) {
                    MusicGroupFragment musicGroupFragment = (MusicGroupFragment) fragments.get(i);
                    musicGroupFragment.stopPlaying();
                }
            }
        }
    }

    @Override
    public boolean isShowCount() {
        // Tells the tab strip not to show counts.
        return false;
    }

    @Override
    public String getTitle(int position) {
        // Gives null for a position outside groups.
        return groups != null && groups.size() > position && groups.get(position) != null ? groups.get(position).name : null;
    }

    @Override
    public int getNewCount(int position) {
        // Gives 0 for a position outside groups.
        return groups != null && groups.size() > position && groups.get(position) != null ?  groups.get(position).newCount :0;
    }

    @Override
    public void onTabClick(int index) {
        playItem(index);
    }
    
    @Override
    public int getTabCount() {
        return groups == null ? 0 : groups.size();
    }
    

}
