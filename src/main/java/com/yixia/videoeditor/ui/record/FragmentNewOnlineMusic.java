/*
 * Lists music entries of one theme type for the hosting VideoPreviewMusicActivity2, where the user
 * can preview, download and pick a track. The fragment is its own list adapter: onActivityCreated
 * starts LoadCachedMusicTask, which fills items from the local music cache table, and
 * loadOnlineMusic runs FetchOnlineMusicTask, which replaces them with the first page from
 * FillingApi. Later pages come through loadPage and onDataLoaded from the paging base class.
 * getView draws each row from its download state and from the shared playingPosition and
 * selectedPosition2 fields. The activity pushes download and playback changes back through
 * refreshRowState and updatePlaybackProgress, which find the on-screen row by themeName and change
 * its views in place.
 */
package com.yixia.videoeditor.ui.record;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.utils.TimeUtils;
import com.yixia.videoeditor.dao.BeanDao;
import com.yixia.videoeditor.recorder.api.FillingApi;
import com.yixia.videoeditor.recorder.theme.ThemeAssetLoader;
import com.yixia.videoeditor.recorder.ui.VideoPreviewMusicActivity2;
import com.yixia.videoeditor.task.BaseAsyncTask;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.po.cache.POCacheMusic;
import com.yixia.videoeditor.po.themedb.POThemeMusic;
import com.yixia.videoeditor.ui.base.fragment.FragmentPagePull;
import com.yixia.videoeditor.ui.record.view.ExpandableMusicListViewItemView;
import com.yixia.videoeditor.ui.view.CircularProgressBar;
import com.yixia.videoeditor.ui.view.listview.PullRefreshAndLoadMoreListView;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.ToastUtils;
import com.yixia.videoeditor.utils.ToastUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 音乐编辑/音乐选择/网络音乐
 */
public class FragmentNewOnlineMusic extends FragmentPagePull<POThemeSingle> implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Inflated with attachToRoot false because the fragment manager attaches the returned view
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_video_preview_music,
                container, false);
    }


    private String onlineTypeLabel;// 在线音乐
    private String recommendTypeLabel;// 推荐
    private int currentPage = 0;
    /**
     * Defaults to "39" unless the three-argument constructor replaces it; it is sent to
     * FillingApi.getMusicList as the type and is also the "type" filter for cached rows.
     */
    private String themeType = "39";
    /**
     * Copied onto every fetched item unless themeType is "36"; null when the no-argument
     * constructor was used.
     */
    private String category;
    /**
     * The inherited listView cast to the pull list subtype, so startRefresh, onRefreshComplete,
     * removeFooter and scrollState are available.
     */
    private PullRefreshAndLoadMoreListView listView7;


    /**
     * Runs super first so the inherited listView and emptyView can be read here. musicActivity is
     * assigned only when the host is a VideoPreviewMusicActivity2, and the playback, download and
     * result calls below all go through it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        onlineTypeLabel = getString(R.string.theme_music_type_online);
        recommendTypeLabel = getString(R.string.theme_music_type_recommend);

        musicDir = VideoApplication.getInstance().getThemeDir();

        listView7 = (PullRefreshAndLoadMoreListView) listView;
        listView7.setHeaderDividersEnabled(true);
        listView7.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        if (getActivity() instanceof VideoPreviewMusicActivity2) {
            musicActivity = (VideoPreviewMusicActivity2) getActivity();
        }

        // Empty-view clicks reach onClick, whose only handled id is R.id.nodata; that case retries
        // the load or reports the lack of network.
        emptyView.setOnClickListener(this);
    }

    /**
     * The cached list is requested once the activity exists. Because cachedLoaded guards it, a
     * second onActivityCreated on the same instance does not read the cache again.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadCachedMusic();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only the instance built with sourceType 0, including one made by the no-argument
        // constructor, tells the activity that page 0 is showing.
        if (sourceType == 0) {
            musicActivity.onPageChanged(0);
        }
    }

    private void loadCachedMusic() {
        if (!cachedLoaded)
            new LoadCachedMusicTask().execute();
    }

    /**
     * networkLoaded is set in FetchOnlineMusicTask.onPostExecute whether or not the fetch
     * succeeded, so after the first fetch completes, further calls do nothing.
     */
    public void loadOnlineMusic() {
        if (!networkLoaded)
            new FetchOnlineMusicTask().execute();
    }

    /**
     * Called with each page produced by loadPage. A page shorter than limit, such as 7 items when
     * limit is 20, means there are no more pages, so the load-more footer is removed. Any error
     * from removeFooter is ignored.
     */
    @Override
    protected void onDataLoaded(List<POThemeSingle> data, String errorMessage) {
        super.onDataLoaded(data, errorMessage);

        if (getActivity() != null && !getActivity().isFinishing()) {
            if ((data == null || data.size() < limit)) {
                if (listView7 != null) {
                    if (listView7.getFooterViewsCount() > 0 && listView7.getAdapter() != null) {
                        try {
                            listView7.removeFooter();
                        } catch (Exception e) {
                        }
                    }
                }
            }

            // An empty page with no network shows the check-network text, both as a toast and in
            // the empty view, and only while the fragment is resumed.
            if (data == null || data.size() == 0) {
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    if (isResumed()) {
                        Toast.makeText(getActivity(), R.string.checknetwork, Toast.LENGTH_SHORT).show();
                        emptyView.setText(R.string.checknetwork);
                    }
                }
            }
        }
    }

    /**
     * Caches the row's item view; its child views are stored on the item view itself, so a
     * recycled row is rebound without calling findViewById again.
     */
    static class ViewHolder {
        ExpandableMusicListViewItemView itemView;
    }

    /**
     * Private and only ever assigned -1 in this class, so getView takes its else branch for each
     * row: the image is selected and the row collapsed.
     */
    private int selectedPosition2 = -1;
    /**
     * Row index whose next bind starts a preview. A row click sets it, and getView resets it to -1
     * after starting playback.
     */
    private int playingPosition = -1;

    /**
     * Binds one row. The order matters: playing state, then selection and collapse, then title,
     * then download state, then the themeMap override, then the click listener. Each step may
     * overwrite the visibility set by an earlier one.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_listview_not_group_music, null);
            holder = new ViewHolder();
            holder.itemView = (ExpandableMusicListViewItemView) convertView.findViewById(R.id.row);
            holder.itemView.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.itemView.imageView = (ImageView) convertView.findViewById(R.id.image);
            holder.itemView.downloadView = (ImageView) convertView.findViewById(R.id.imgProgress);
            holder.itemView.progressBar = (CircularProgressBar) convertView.findViewById(R.id.pressBar);
            holder.itemView.loadingBar = (ProgressBar) convertView.findViewById(R.id.loading);
            holder.itemView.seekBar = (SeekBar) convertView.findViewById(R.id.video_seek_bar);
            holder.itemView.useView = (TextView) convertView.findViewById(R.id.use);
            holder.itemView.presentTimeView = (TextView) convertView.findViewById(R.id.seekbar_present_time);
            holder.itemView.totalTimeView = (TextView) convertView.findViewById(R.id.seekbar_total_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The position is stored on the item so refreshRowState can later fetch the same item
        // through getItem(single.position).
        final POThemeSingle single = getItem(position);
        single.position = position;

        holder.itemView.imageView.setVisibility(View.VISIBLE);
        holder.itemView.loadingBar.setVisibility(View.GONE);
        // Example: tapping row 3 sets playingPosition to 3 and isPlaying to true, then rebinds.
        // Here row 3 hides its icon, shows the spinner and calls playPreview, then clears both
        // flags so later rebinds do not start playback again. The spinner stays until
        // updatePlaybackProgress switches it back.
        if (playingPosition == position) {
            holder.itemView.imageView.setVisibility(View.GONE);
            holder.itemView.loadingBar.setVisibility(View.VISIBLE);
            if (single.isPlaying) {
                musicActivity.playPreview(single.music, sourceType, single.themeName);
                single.isPlaying = false;
                playingPosition = -1;
            }
        } else {
            holder.itemView.imageView.setVisibility(View.VISIBLE);
            holder.itemView.loadingBar.setVisibility(View.GONE);
        }

        if (selectedPosition2 == position) {
            holder.itemView.imageView.setVisibility(View.VISIBLE);
            holder.itemView.loadingBar.setVisibility(View.GONE);
            if (!holder.itemView.isExpanded()) {
                holder.itemView.imageView.setSelected(false);
                holder.itemView.collapse();
            }

            selectedPosition2 = -1;
        } else {
            holder.itemView.imageView.setSelected(true);
            holder.itemView.collapse();
        }

        holder.itemView.titleView.setText(single.themeDisplayName);
        holder.itemView.useView.setVisibility(View.GONE);

        // A new listener is set on every bind. Seeking on any row moves the activity's single
        // player.
        holder.itemView.seekBar.setOnSeekBarChangeListener(new ProgressSeekListener());

        // The image ends up selected on every bind, whatever the branches above set.
        holder.itemView.imageView.setSelected(true);

        // Three mutually exclusive states: downloading shows the circular progress, downloaded
        // shows the use button, and anything else shows the download button.
        if (single.isDownloadingMusic()) {
            holder.itemView.downloadView.setEnabled(true);
            holder.itemView.progressBar.setVisibility(View.VISIBLE);
            holder.itemView.downloadView.setVisibility(View.GONE);
            holder.itemView.useView.setVisibility(View.GONE);
            holder.itemView.progressBar.setProgress(single.percent);
        } else if (single.isDownloadedMusic()) {
            holder.itemView.downloadView.setEnabled(false);
            holder.itemView.progressBar.setProgress(100);
            holder.itemView.progressBar.setVisibility(View.GONE);
            holder.itemView.downloadView.setVisibility(View.GONE);
            holder.itemView.useView.setVisibility(View.VISIBLE);

            // Use click: resolves a local mp3 path, marks the track used and returns it to the
            // activity.
            holder.itemView.useView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    String url = single.themeUrl;

                    // The check ignores case. If themeUrl does not end in .mp3 it is treated as a
                    // folder: for themeUrl "/t/rain" and themeName "rain" the path becomes
                    // "/t/rain/rain.mp3". If that file is missing, the click does nothing.
                    if (!url.toUpperCase().endsWith(".MP3")) {
                        StringBuffer urlBuffer = new StringBuffer();
                        urlBuffer.append(single.themeUrl).append(File.separator);
                        urlBuffer.append(single.themeName).append(".mp3");
                        url = urlBuffer.toString();
                        File urlFile = new File(url);
                        if (!urlFile.exists()) {
                            return;
                        }
                    }
                    // The first use sets isUseed in memory and stores it on every POThemeMusic row
                    // with the same themeDisplayName, so the database write happens only once per
                    // item while it stays in memory.
                    if (single.isDownloadedMusic() && !single.isUseed) {
                        single.isUseed = true;

                        BeanDao<POThemeMusic> dao = new BeanDao<POThemeMusic>();
                        HashMap<String, Object> maps = new HashMap<String, Object>();
                        maps.put("isUseed", true);
                        dao.update(POThemeMusic.class, maps, "themeDisplayName", single.themeDisplayName);
                    }
                    String name = single.themeName;
                    String id=single.themeDisplayName;
                    // The activity receives the file path, the folder name and the display name,
                    // which is passed as the id.
                    musicActivity.finishWithResult(url, name,id);
                }
            });
        } else {
            holder.itemView.downloadView.setEnabled(true);
            holder.itemView.progressBar.setVisibility(View.GONE);
            holder.itemView.downloadView.setVisibility(View.VISIBLE);
            holder.itemView.downloadView.setBackgroundResource(R.drawable.download_music_selector);

            // Only online items react. With a network connection the download starts in the
            // activity and the row switches at once to a progress of 0; later percentages arrive
            // through refreshRowState.
            holder.itemView.downloadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    if (single.isOnlineMusic()) {
                        if (NetworkUtils.isNetworkAvailable(getActivity())) {
                            musicActivity.downloadMusic(single);
                            holder.itemView.downloadView.setEnabled(true);
                            holder.itemView.progressBar.setVisibility(View.VISIBLE);
                            holder.itemView.downloadView.setVisibility(View.GONE);
                            holder.itemView.useView.setVisibility(View.GONE);
                            holder.itemView.progressBar.setProgress(0);
                        } else {
                            ToastUtils2.showNetworkError();
                        }
                    }
                }
            });
        }

        // An item whose themeName is already a key of the activity's themeMap has its download
        // disabled and its progress hidden, whichever branch above ran. The use button keeps the
        // visibility that branch set.
        if (musicActivity != null && musicActivity.themeMap != null && musicActivity.themeMap.containsKey(single.themeName)) {
            holder.itemView.downloadView.setEnabled(false);
            holder.itemView.progressBar.setProgress(100);
            holder.itemView.progressBar.setVisibility(View.GONE);
        }

        // Row click. With no network it only shows an error. An expanded row stops playback: both
        // positions are cleared, all rows rebind and collapse, and the player is released. A
        // collapsed row with a non-empty music value is marked to play on its next bind. The last
        // notifyDataChanged rebinds once more in every network case.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    ToastUtils2.showNetworkError();
                } else {
                    //取消操作
                    if (holder.itemView.isExpanded()) {
                        playingPosition = -1;
                        selectedPosition2 = -1;
                        notifyDataChanged();
                        musicActivity.releasePlayer();
                    } else {
                        if (single.music != null && !single.music.equals("")) {
                            playingPosition = position;
                            single.isPlaying = true;
                            notifyDataChanged();
                        }
                    }
                    notifyDataChanged();
                }
            }
        });
        return convertView;
    }

    /**
     * Set by LoadCachedMusicTask before it queries, so the cache is read at most once per
     * instance, even if the query fails.
     */
    boolean cachedLoaded = false;
    /**
     * Set when FetchOnlineMusicTask finishes; it makes loadOnlineMusic skip later requests.
     */
    boolean networkLoaded = false;

    /**
     * Left empty: rows handle their own clicks through the listener set in getView.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.nodata:
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    if (isResumed()) {
                        ToastUtils.show(getActivity(), R.string.checknetwork);
                        emptyView.setText(R.string.checknetwork);
                    }
                } else {
                    // Retry path: the list is hidden and the loading view shown before the base
                    // class's refresh reloads the data.
                    listView7.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    if (emptyView != null)
                        emptyView.setVisibility(View.GONE);

                    refresh();
                }
                break;
        }
    }

    protected File musicDir;
    private int sourceType;
    private VideoPreviewMusicActivity2 musicActivity;

    /**
     * Used when the system re-creates the fragment. It leaves sourceType 0, themeType "39" and
     * category null.
     */
    public FragmentNewOnlineMusic() {
    }

    /**
     * sourceType is passed to playPreview and decides whether onResume reports page 0. themeType
     * picks the music list and category is copied onto its items.
     */
    public FragmentNewOnlineMusic(int sourceType, String themeType, String category) {
        this.sourceType = sourceType;
        this.themeType = themeType;
        this.category = category;
    }

    @Override
    protected void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Page loader called by the paging base class. It requests the page given by the inherited
     * pageIndex, with this.limit items, and does not read the cursor or limit parameters. With no
     * network it sets the empty text and returns null. If the fragment is not added, or is no
     * longer resumed when the response arrives, it also returns null, so a late page is dropped.
     * An empty or null API result gives an empty list.
     */
    @Override
    protected List<POThemeSingle> loadPage(int cursor, int limit) throws Exception {
        List<POThemeSingle> musicList = null;
        musicList = new ArrayList<POThemeSingle>();
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            emptyView.setText(R.string.checknetwork);
            musicList = null;
        } else {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                if (isAdded()) {
                    List<POThemeSingle> tempList = FillingApi.getMusicList(getActivity(), false, VideoApplication.getToken(), pageIndex, this.limit, themeType);
                    if (isResumed()) {
                        if (tempList != null && tempList.size() > 0) {
                            for (POThemeSingle single : tempList) {
                                // Every fetched item gets this fragment's category unless
                                // themeType is "36".
                                if (!"36".equals(themeType)) {
                                    single.category = category;
                                }
                            }
                            musicList.addAll(tempList);
                        }
                    } else {
                        musicList = null;
                    }
                    tempList = null;
                } else {
                    musicList = null;
                }
            } else {

                musicList = null;
            }
        }
        return musicList;
    }

    /**
     * Builds the first list from the local cache table so something shows before the network
     * answers.
     */
    private class LoadCachedMusicTask extends BaseAsyncTask<Void, Void, List<POThemeSingle>> {

        @Override
        protected List<POThemeSingle> doInBackground(Void... params) {

            try {
                List<POThemeSingle> musicList = new ArrayList<POThemeSingle>();
                if (!cachedLoaded) {
                    cachedLoaded = true;

                    BeanDao<POCacheMusic> dao = new BeanDao<POCacheMusic>();
                    // Rows are filtered on column "type" equal to themeType, ordered by _id, and
                    // capped at 100.
                    List<POCacheMusic> cacheMusic = dao.queryList(POCacheMusic.class, "type", themeType, "_id", true, 100);

                    if (cacheMusic != null && cacheMusic.size() != 0) {

                        for (int i = 0; i < cacheMusic.size(); i++) {
                            POCacheMusic cache = cacheMusic.get(i);

                            POThemeSingle music = new POThemeSingle();

                            // Cache columns map onto item fields: channel becomes
                            // previewVideoPath, name becomes themeDisplayName and folder_name
                            // becomes themeName. themeName is the key that findPosition and the
                            // themeMap check use later.
                            music.sthid = cache.sthid;
                            music.themeIcon = cache.icon;
                            music.banner = cache.banner;
                            music.previewVideoPath = cache.channel;
                            music.channel_pic = cache.channel_pic;
                            music.scid = cache.scid;
                            music.themeDisplayName = cache.name;
                            music.themeName = cache.folder_name;
                            music.desc = cache.desc;
                            music.themeDownloadUrl = cache.downurl;
                            music.update_at = cache.update_at;

                            // a non-empty path means the music file is already on disk
                            String path = ThemeAssetLoader.getThemeFolder(getActivity(), VideoApplication.getInstance().getThemeDir(), music.themeName);
                            // getThemeFolder returns "" rather than null when the
                            // file is not found. A found file sets status 0 and points themeUrl at
                            // the local path.
                            if (!path.equals("")) {
                                music.status = 0;
                                music.themeUrl = path;
                            }
                            musicList.add(music);
                        }
                    } else {
                        // An empty cache returns null. onPostExecute then leaves the list
                        // untouched, and no adapter is attached until the online fetch finishes.
                        musicList = null;
                    }
                } else {
                    musicList = null;
                }
                return musicList;
            } catch (Exception e) {

                e.printStackTrace();

                // errorMessage is the inherited field; the task returns null so nothing is shown
                // from the cache.
                if (e != null)
                    errorMessage = e.getMessage();

                return null;
            }
        }

        /**
         * Only a non-empty cache result replaces items and shows the list. The fragment itself is
         * attached as the adapter the first time either task delivers data.
         */
        @Override
        protected void onPostExecute(List<POThemeSingle> result) {

            if (getActivity() != null && !getActivity().isFinishing()) {

                if (result != null && result.size() != 0) {

                    if (items != null) {

                        items.clear();
                        //noinspection unchecked
                        items.addAll(result);
                    }

                    if (loadingView != null) {
                        listView7.setVisibility(View.VISIBLE);
                        loadingView.setVisibility(View.GONE);
                    }

                    if (emptyView != null)
                        emptyView.setVisibility(View.GONE);

                    if (firstPage && emptyView != null && items.size() == 0) {
                        listView7.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        loadingView.setVisibility(View.GONE);
                    } else if (listView7.getAdapter() == null) {
                        listView7.setAdapter(FragmentNewOnlineMusic.this);
                    }
                }
            }
        }
    }

    /**
     * Fetches the first online page with the same request and category rule as loadPage, then
     * replaces whatever the cache put in the list.
     */
    private class FetchOnlineMusicTask extends BaseAsyncTask<Void, Void, List<POThemeSingle>> {

        /**
         * The pull header's spinner always starts. The full loading view replaces the list only
         * when nothing is on screen yet, for example when the cache was empty.
         */
        @Override
        protected void onPreExecute() {

            if (listView7 != null)
                listView7.startRefresh();

            if (items == null || items.size() == 0) {
                loadingView.setVisibility(View.VISIBLE);
                if (emptyView != null)
                    emptyView.setVisibility(View.GONE);
            }
        }

        @Override
        protected List<POThemeSingle> doInBackground(Void... pamas) {

            try {
                List<POThemeSingle> musicList = null;
                musicList = new ArrayList<POThemeSingle>();

                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    if (isAdded()) {
                        List<POThemeSingle> tempList = FillingApi.getMusicList(getActivity(), false, VideoApplication.getToken(), pageIndex, limit, themeType);
                        if (isResumed()) {
                            if (tempList != null && tempList.size() > 0) {
                                for (POThemeSingle single : tempList) {
                                    if (!"36".equals(themeType)) {
                                        single.category = category;
                                    }
                                }
                                musicList.addAll(tempList);
                            }
                        } else {
                            musicList = null;
                        }
                        tempList = null;
                    } else {
                        musicList = null;
                    }
                } else {

                    musicList = null;
                }
                return musicList;
            } catch (Exception e) {

                e.printStackTrace();

                if (e != null)
                    errorMessage = e.getMessage();

                return null;
            }
        }

        /**
         * Runs for every outcome: networkLoaded becomes true and the inherited refreshEnabled
         * false, even when the result is null. Errors from onRefreshComplete are ignored.
         */
        @Override
        protected void onPostExecute(List<POThemeSingle> result) {

            networkLoaded = true;
            refreshEnabled = false;

            if (getActivity() != null && !getActivity().isFinishing()) {
                try {
                    listView7.onRefreshComplete();
                } catch (Exception e) {

                }

                // A non-null result, even an empty one, clears the cached rows, and pageIndex is
                // set to 1 for the next loadPage. A null result, from no network, an error or a
                // fragment no longer resumed, keeps the cached rows.
                if (items != null && result != null) {

                    items.clear();
                    pageIndex = 1;
                    //noinspection unchecked
                    items.addAll(result);
                }

                // Same footer rule as onDataLoaded: fewer than limit items, or none, means there
                // is nothing more to load.
                if (result == null || result.size() < limit) {
                    if (listView7 != null) {
                        if (listView7.getFooterViewsCount() > 0) {
                            try {
                                listView7.removeFooter();
                            } catch (Exception e) {
                            }
                        }
                    }
                }

                if (loadingView != null) {
                    listView7.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                }

                if (emptyView != null)
                    emptyView.setVisibility(View.GONE);

                // The empty view appears only on the first page with no items, such as an empty
                // response when the cache was also empty. Otherwise the adapter is attached if it
                // is not yet.
                if (firstPage && emptyView != null && items.size() == 0) {
                    listView7.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                } else if (listView7.getAdapter() == null) {
                    listView7.setAdapter(FragmentNewOnlineMusic.this);
                }
            }
        }
    }

    /**
     * Linear search on themeName; it returns -1 when there is no match or no items. id must not be
     * null, since equals is called on it.
     */
    private int findPosition(String id) {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (id.equals(items.get(i).themeName)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Called by the activity as a download changes state. It runs only while the fragment is
     * resumed, and only when the list is idle or the download has finished, so a finished download
     * still updates during a scroll.
     */
    public void refreshRowState(final POThemeSingle single) {
        if (isResumed()) {
            if (listView7 != null && (listView7.scrollState == ListView.OnScrollListener.SCROLL_STATE_IDLE || single.isDownloadedMusic())) {

                int index = findPosition(single.themeName);
                int first = listView7.getFirstVisiblePosition();
                int last = listView7.getLastVisiblePosition();

                // Turns an item index into a child index. For example, item 7 with 1 header and
                // first visible position 5 gives 7 + 1 - 5 = 3, so getChildAt(3). A downloaded
                // item skips the range check, and a null child then ends the update.
                if (index >= first && index <= last || single.isDownloadedMusic()) {

                    // this row is showing
                    // so fix it
                    index += listView7.getHeaderViewsCount();
                    index -= first;
                    View row = listView7.getChildAt(index);
                    if (row != null) {

                        // The item is read again by the position getView stored, not by the index
                        // found above. It stops if that item is missing or past the adapter's
                        // count.
                        final POThemeSingle current = getItem(single.position);

                        if (current == null || listView7.getAdapter().getCount() <= single.position) {
                            return;
                        }

                        ViewHolder viewHolder = null;
                        if (row.getTag() instanceof ViewHolder) {
                            viewHolder = (ViewHolder) row.getTag();
                        }

                        if (viewHolder != null) {

                            // Same three states as getView, but without the themeMap override. A
                            // download click here does not switch the row to progress right away;
                            // the next call to this method does that.
                            if (current.isDownloadingMusic()) {
                                viewHolder.itemView.downloadView.setEnabled(true);
                                viewHolder.itemView.downloadView.setVisibility(View.VISIBLE);
                                viewHolder.itemView.downloadView.setVisibility(View.GONE);
                                viewHolder.itemView.useView.setVisibility(View.GONE);

                                viewHolder.itemView.progressBar.setVisibility(View.VISIBLE);
                                viewHolder.itemView.progressBar.setProgress(current.percent);
                            } else if (current.isDownloadedMusic()) {
                                viewHolder.itemView.downloadView.setEnabled(false);
                                viewHolder.itemView.progressBar.setVisibility(View.GONE);
                                viewHolder.itemView.progressBar.setProgress(100);
                                viewHolder.itemView.downloadView.setVisibility(View.GONE);
                                viewHolder.itemView.downloadView.setVisibility(View.GONE);
                                viewHolder.itemView.useView.setVisibility(View.VISIBLE);

                                viewHolder.itemView.useView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        NBSEventTrace.onClickEvent(v);
                                        String url = current.themeUrl;

                                        if (!url.toUpperCase().endsWith(".MP3")) {
                                            StringBuffer urlBuffer = new StringBuffer();
                                            urlBuffer.append(current.themeUrl).append(File.separator);
                                            urlBuffer.append(current.themeName).append(".mp3");
                                            url = urlBuffer.toString();
                                            File urlFile = new File(url);
                                            if (!urlFile.exists()) {
                                                return;
                                            }
                                        }
                                        if (current.isDownloadedMusic() && !current.isUseed) {
                                            current.isUseed = true;

                                            BeanDao<POThemeMusic> dao = new BeanDao<POThemeMusic>();
                                            HashMap<String, Object> maps = new HashMap<String, Object>();
                                            maps.put("isUseed", true);
                                            dao.update(POThemeMusic.class, maps, "themeDisplayName", current.themeDisplayName);
                                        }

                                        String name = current.themeName;
                                        String id=current.themeDisplayName;

                                        musicActivity.finishWithResult(url, name, id);
                                    }
                                });
                            } else {
                                viewHolder.itemView.downloadView.setEnabled(true);
                                viewHolder.itemView.progressBar.setVisibility(View.GONE);
                                viewHolder.itemView.downloadView.setVisibility(View.VISIBLE);
                                viewHolder.itemView.downloadView.setBackgroundResource(R.drawable.download_music_selector);

                                viewHolder.itemView.downloadView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        NBSEventTrace.onClickEvent(v);
                                        if (current.isOnlineMusic()) {
                                            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                                                musicActivity.downloadMusic(current);
                                            } else {
                                                ToastUtils2.showNetworkError();
                                            }
                                        }
                                    }
                                });
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Called by the activity during playback. It runs only while the list is idle, so progress
     * updates are skipped mid-scroll. The row of the item whose themeName equals id is updated in
     * place and expanded if needed.
     */
    public void updatePlaybackProgress(final String id, final int millisecond, final int duration, final int bufferPercent) {
        if (isResumed()) {
            if (listView7 != null && listView7.scrollState == ListView.OnScrollListener.SCROLL_STATE_IDLE) {
                int index = findPosition(id);
                int first = listView7.getFirstVisiblePosition();
                int last = listView7.getLastVisiblePosition();

                if (index >= first && index <= last) {

                    // Same conversion from item index to child index as in refreshRowState.
                    index += listView7.getHeaderViewsCount();
                    index -= first;
                    View row = listView7.getChildAt(index);
                    if (row != null) {
                        if (listView7.getAdapter().getCount() <= index) {
                            return;
                        }
                        // this row is showing
                        // so fix it
                        ViewHolder viewHolder = null;
                        if (row.getTag() instanceof ViewHolder) {
                            viewHolder = (ViewHolder) row.getTag();
                        }

                        if (viewHolder != null) {
                            viewHolder.itemView.loadingBar.setVisibility(View.GONE);
                            viewHolder.itemView.imageView.setVisibility(View.VISIBLE);
                            viewHolder.itemView.imageView.setSelected(false);
                            // Example: millisecond 65000, duration 180000 and bufferPercent 40
                            // give a present time from 65 s, a total time from 180 s, a seek bar
                            // max of 180000 and a secondary progress of 180000 * 0.01 * 40 =
                            // 72000.
                            viewHolder.itemView.presentTimeView.setText(TimeUtils.formatDuration(millisecond / 1000));
                            viewHolder.itemView.seekBar.setMax(duration);
                            viewHolder.itemView.seekBar.setSecondaryProgress((int) (duration * 0.01 * bufferPercent));
                            viewHolder.itemView.seekBar.setProgress(millisecond);
                            viewHolder.itemView.totalTimeView.setText(TimeUtils.formatDuration(duration / 1000));
                            // The first progress report for a collapsed row opens it with an
                            // animation; later reports only move the seek bar.
                            if (!viewHolder.itemView.isExpanded()) {
                                viewHolder.itemView.expandAnimated();
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Seeks only when the user lets go of the thumb. The progress is in milliseconds because
     * updatePlaybackProgress sets the maximum to the duration in milliseconds.
     */
    class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (musicActivity.player != null) {
                musicActivity.player.seekTo(seekBar.getProgress());
            }
        }
    }

    /**
     * Clears the playing and selected rows, then rebinds every row if the adapter is attached.
     * Each row then collapses and no preview starts.
     */
    public void isNetworkAvailable() {
        selectedPosition2 = -1;
        playingPosition = -1;
        if (listView7 != null) {
            if (listView7.getAdapter() != null) {
                notifyDataChanged();
            }
        }
    }
}
