/*
 * Shows one category of MV themes as a pull-to-refresh list in which each row holds up to three
 * theme cells, and lets the user preview, download or pick a theme. When the activity is created,
 * a local task fills the list from cached theme records. A remote task and loadPage fetch themes
 * from the server, group them three per row and merge in the download state recorded on the
 * device. getView binds each cell to its theme's download state, sends button taps to the host
 * activity and opens a preview popup from the cover. refreshThemeItem repaints one visible cell in
 * place while a download progresses.
 */
package com.yixia.videoeditor.ui.record.theme;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.dao.BeanDao;
import com.yixia.videoeditor.recorder.api.FillingApi;
import com.yixia.videoeditor.task.BaseAsyncTask;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.po.cache.POCacheMv;
import com.yixia.videoeditor.ui.base.fragment.FragmentPagePull;
import com.yixia.videoeditor.recorder.theme.ThemeAssetLoader;
import com.yixia.videoeditor.recorder.theme.ThemeDownloader;
import com.yixia.videoeditor.ui.record.view.ThemePopupWindow;
import com.yixia.videoeditor.ui.view.CircularProgressBar;
import com.yixia.videoeditor.ui.view.listview.PullRefreshAndLoadMoreListView;
import com.yixia.videoeditor.utils.DensityUtils;
import com.yixia.videoeditor.utils.ImageUrlUtils;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.ScreenUtils;
import com.yixia.videoeditor.utils.ToastUtils;
import com.yixia.videoeditor.utils.ToastUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * MV主题页面
 */
public class ThemeFragment extends FragmentPagePull<ThemeFragment.ThemeRow> implements View.OnClickListener {
    /**
     * Host activity, set only when the fragment is attached to a ThemeListActivity2; download,
     * selection and tab calls all go through it.
     */
    private ThemeListActivity2 activity;

    private PullRefreshAndLoadMoreListView pullListView;
    /**
     * Themes from every fetched page, keyed by download URL, so recorded download state can be
     * matched to list entries; entries are never removed, and a later theme with the same URL
     * replaces the earlier one.
     */
    private HashMap<String, POThemeSingle> themesByUrl = new HashMap<String, POThemeSingle>();
    /**
     * Flat list from the most recent server fetch, before it is grouped into rows.
     */
    private ArrayList<POThemeSingle> themeSingles;
    
    //tab按钮的索引
    private int tabIndex;
    /**
     * Theme storage directory, set in onViewCreated; syncDownloadStatus looks for downloaded
     * themes in its "Downloads" subfolder.
     */
    private File downloadDir;
    /**
     * Width of one of three cells after four 5dp gaps, computed in onViewCreated.
     */
    private int itemWidth;

    /**
     * Theme type sent to the server and to the downloader; onCreate replaces it with the host
     * intent's "type" extra, falling back to 15.
     */
    private int type = 15;
    /**
     * Preview popup for the most recently tapped cover; it is replaced on each tap and read by the
     * select button and onStop to stop playback.
     */
    public ThemePopupWindow    themePopup;// mv主题预览
    /**
     * Category id used for both the server query and the local cache query; the two-argument
     * constructor replaces this default.
     */
    private String             themeCategory = "28";
    /** The search words the server's list is asked with; none on this page. */
    private String             keyword;
    

    /**
     * Framework-required constructor; it keeps tabIndex at 0 and the default category.
     */
    public ThemeFragment() {

    }

    /**
     * @param tabIndex  tab按钮id
     * @param themeCategory  主题分类id
     */
    public ThemeFragment(int tabIndex, String themeCategory) {
        // A tabIndex of 0 makes onResume ask the host to select tab 0.
        this.tabIndex = tabIndex;
        this.themeCategory = themeCategory;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getActivity().getIntent().getIntExtra("type", 15);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_video_preview_mvstore, container, false);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() instanceof ThemeListActivity2) {
            activity = (ThemeListActivity2) getActivity();
        }
        downloadDir = VideoApplication.getInstance().getThemeDir();

        // Example: on a 1080px-wide screen where 5dp is 15px, the width is (1080 - 15 * 4) / 3 =
        // 340px.
        itemWidth = ((ScreenUtils.getScreenWidth((Context) getActivity()) - DensityUtils.dp2px(getActivity(), 5.0F) * 4) / 3);
        // Tapping the empty view retries loading through onClick.
        emptyView.setOnClickListener(this);

        pullListView = (PullRefreshAndLoadMoreListView) listView;
        pullListView.setHeaderDividersEnabled(true);
        // Single choice mode lets the list track one selected row.
        pullListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }
    
    @Override
    protected void onDataLoaded(List<ThemeRow> data, String message) {
        super.onDataLoaded(data, message);

        // The load can finish after the host has gone away, so no views are touched in that case.
        if (getActivity() == null || getActivity().isFinishing()) { return; }

        // Compares the number of rows with the page limit; for example, with a limit of 20, a page
        // of 5 rows ends further loading.
        if (data == null || data.size() < limit) {
            // onLoadFinished is only called once an adapter is attached.
            if (pullListView.getAdapter() != null) {
                pullListView.onLoadFinished(true);
            }
        }

        // The offline message is shown only for an empty result while offline and while the
        // fragment is resumed, so a page that is in the background does not show a toast.
        if ((data == null || data.size() == 0) && !NetworkUtils.isNetworkAvailable(getActivity()) && isResumed()) {
            ToastUtils2.showNetworkError();
            emptyView.setText(R.string.checknetwork);
        }
    }

    @Override
    public void onDestroyView() {
        // The base teardown runs only while the fragment is still attached to an activity.
        if (getActivity() != null) {
            super.onDestroyView();
        }
    }
   
    /**
     * Set by LocalLoadTask so that the cached list is read at most once per fragment instance.
     */
    boolean         localLoaded  = false;
    /**
     * Runs on the thread that created the fragment; arg1 0 dims the window to 0.2 alpha and any
     * other value restores 1.0, and both messages are posted 300 ms after the popup opens or
     * closes.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.arg1 == 0){
                setWindowAlpha(0.2f);
            }else{
                setWindowAlpha(1.0f);
            }
        }
    };
    @Override
    protected List<ThemeRow> loadPage(int pageIndex, int limit) throws Exception {
        List<ThemeRow> pos = new ArrayList<ThemeRow>();
        // When offline, the empty view explains why and null is returned, so no rows are added.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            emptyView.setText(R.string.checknetwork);
            return null;
        }

        // Reads the pageIndex and limit fields rather than the parameters, with no search keyword.
        themeSingles = FillingApi.getThemes(getActivity(), keyword, this.themeCategory, this.pageIndex, this.limit, type);
        if (themeSingles != null) {
            // Merges device download state into the fresh themes before they are grouped, so the
            // rows show it on first bind.
            syncDownloadStatus();
            ThemeRow themeRow = null;
            // Groups themes three per row: a new row starts at every index divisible by 3, so 7
            // themes give rows of 3, 3 and 1.
            for (int j = 0; j < themeSingles.size(); j++) {
                if (j % 3 == 0) {
                    themeRow = new ThemeRow();
                    themeRow.themes = new ArrayList<POThemeSingle>();
                    pos.add(themeRow);
                }
                if (themeRow != null && themeRow.themes != null) {
                    themeRow.themes.add(themeSingles.get(j));
                }
            }
            return pos;
        }
        return null;
    }
    
    // 将本地记录的下载状态同步到列表中的主题
    private void syncDownloadStatus() {
        if (themeSingles != null) {
            for (POThemeSingle single : themeSingles) {
                // Registers each theme of the current fetch by URL; themes that share a URL keep
                // only the last one.
                themesByUrl.put(single.themeDownloadUrl, single);
            }
        }
        // Download records kept on the device for this theme type.
        ArrayList<POThemeSingle> themesUnavaiable = ThemeDownloader.getDownloadedThemes(getActivity(), type);
        if (themesUnavaiable != null && themesUnavaiable.size() > 0) {
            for (POThemeSingle po : themesUnavaiable) {
                if (themesByUrl.containsKey(po.themeDownloadUrl)) {
                    // State is copied only when the record reports downloaded and its folder can
                    // still be found on disk, so a record whose files are gone leaves the list
                    // theme as it is.
                    if (po.isDownloadedMusic() && ThemeAssetLoader.findTheme(getActivity(), new File(downloadDir, "Downloads"), po.themeName, type) != null) {
                        POThemeSingle theme = themesByUrl.get(po.themeDownloadUrl);
                        // The list entry is updated in place, so rows already holding this object
                        // show the new state on their next bind.
                        theme.status = po.status;
                        theme.percent = po.percent;
                        theme.themeFolder = po.themeFolder;
                    }
                }
            }
        }
    }

    /**
     * One list row: up to three themes, in the order the source returned them.
     */
    final class ThemeRow {
        public List<POThemeSingle> themes;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page becomes visible, download state is merged in again and the list redrawn,
        // so downloads made from another tab appear.
        if (isVisibleToUser) {
            syncDownloadStatus();
            notifyDataChanged();
        }
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cached themes are shown as soon as the activity exists, before any server fetch.
        loadLocalThemes();
    }
    
    /**
     * 应用回到前台时，刷新列表
     */
    @Override
    public void onResume() {
        super.onResume();
        // The first tab asks the host to select tab 0 each time the fragment resumes.
        if (tabIndex == 0) {
            activity.onTabClick(0);
        }
        // Download state may have changed while the fragment was paused, so it is merged in again
        // and the list redrawn.
        syncDownloadStatus();
        notifyDataChanged();
    }

    private void loadLocalThemes() {
        // Runs at most once, because LocalLoadTask sets localLoaded when it starts.
        if (!localLoaded)
            new LocalLoadTask().execute();
    }

    /**
     * Set by RemoteLoadTask on its first run, so later calls to loadRemoteThemes do nothing.
     */
    boolean remoteLoaded = false;
    /**
     * Starts the server fetch for page pageIndex; it is public so callers outside the fragment can
     * trigger it.
     */
    public void loadRemoteThemes() {
        if (!remoteLoaded) 
            new RemoteLoadTask().execute();
    }

    @Override
    protected void onItemClicked(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ThemeViewHolder holder;
        if (convertView == null) {
            // A new row view and holder are built only when there is no view to reuse.
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.gridview_item_themeshop2, null);
            holder = new ThemeViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ThemeViewHolder) convertView.getTag();
        }
        ThemeRow rowObj = getItem(position);
        final List<POThemeSingle> rowThemes = rowObj.themes;
        // Rows hold one to three themes; the leftover cells of a short final row are hidden below.
        int maxCell = rowThemes.size();
        // Every cell is bound on every call, because a reused row view still shows its previous
        // theme's state.
        for (int cellIndex = 0; cellIndex < 3; cellIndex++) {
            RelativeLayout layout = holder.layouts[cellIndex];
            SimpleDraweeView coverImg = holder.covers[cellIndex];
            ImageView playImg = holder.playIcons[cellIndex];
            TextView nameText = holder.nameLabels[cellIndex];
            final ImageView progressbarButton = holder.progressIcons[cellIndex];
            final CircularProgressBar progressbar = holder.progressBars[cellIndex];
            if (cellIndex < maxCell) {
                layout.setVisibility(View.VISIBLE);
                final POThemeSingle theme = rowThemes.get(cellIndex);
                // Records the row and cell index so refreshThemeItem can later find this cell's
                // views.
                theme.position = position;
                theme.positionY = cellIndex;
                nameText.setText(theme.themeDisplayName);
                coverImg.setAspectRatio(2.726f);
                coverImg.setImageURI(ImageUrlUtils.getUri(theme.banner));//设置封面
                layout.setClickable(true);

                // Each of the three states sets clickability, button image, button visibility and
                // progress, so a reused cell keeps nothing from its previous theme. While
                // downloading, the cell shows the progress ring with the theme's percent and
                // ignores taps.
                if (theme.isDownloadingMusic()) {
                    layout.setClickable(false);
                    layout.setEnabled(false);
                    progressbarButton.setVisibility(View.GONE);
                    progressbarButton.setEnabled(false);
                    progressbar.setVisibility(View.VISIBLE);
                    progressbar.setProgress(theme.percent);
                } else if (theme.isDownloadedMusic()) {
                    layout.setClickable(true);
                    layout.setEnabled(true);
                    progressbarButton.setVisibility(View.VISIBLE);
                    progressbarButton.setBackgroundResource(R.drawable.downloaded_music);
                    progressbarButton.setEnabled(true);
                    progressbar.setVisibility(View.GONE);
                    progressbar.setProgress(0);
                } else {
                    layout.setClickable(true);
                    layout.setEnabled(true);
                    progressbarButton.setVisibility(View.VISIBLE);
                    progressbarButton.setBackgroundResource(R.drawable.download_music_selector);
                    progressbarButton.setEnabled(true);
                    progressbar.setVisibility(View.GONE);
                    progressbar.setProgress(100);
                }
                // 页面中已记录下载的主题，直接显示为已下载
                if(activity != null && activity.downloadedThemes != null && activity.downloadedThemes.containsKey(theme.themeName)){
                    theme.themeFolder = activity.downloadedThemes.get(theme.themeName).themeFolder;
                    theme.status = 0;
                    layout.setClickable(false);
                    layout.setEnabled(false);
                    progressbarButton.setVisibility(View.VISIBLE);
                    progressbarButton.setBackgroundResource(R.drawable.downloaded_music);
                    progressbarButton.setEnabled(false);
                    progressbar.setVisibility(View.GONE);
                    progressbar.setProgress(0);
                }
               
                progressbarButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        // Taps that arrive after the fragment has been detached are ignored.
                        if (isAdded()) {
                            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                                // The downloaded state is checked at tap time, so a cell bound
                                // before its download finished can still be used to select the
                                // theme.
                                if (!theme.isDownloadedMusic()) {
                                    activity.download(theme);
                                } else {
                                    // Selecting hands the theme to the host, which finishes with
                                    // it, and stops any preview that is still playing.
                                    activity.themeSelected = true;
                                    activity.finishWithTheme(theme);
                                    if(themePopup != null && themePopup.isShowing()){
                                        themePopup.stopPreview();
                                    }
                                }
                            } else {
                                ToastUtils2.showNetworkError();
                            }
                        }
                    }

                });

                // 预览
                coverImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        // A new popup is built on every cover tap and replaces the field, so the
                        // select button and onStop only reach the latest one.
                        themePopup = new ThemePopupWindow(activity);
                        themePopup.bindTheme(theme);
                        themePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            
                            @Override
                            public void onDismiss() {
                                // Closing the popup stops playback and, after 300 ms, restores the
                                // window alpha.
                                themePopup.stopPreview();
                                if(handler != null){
                                    Message msg = handler.obtainMessage();
                                    msg.arg1 = 1;
                                    handler.sendMessageDelayed(msg, 300);
                                }
                            } 
                        });
                        themePopup.showAtLocation(v, Gravity.CENTER,0,0);

                        // 延时调暗窗口背景
                        if(handler != null){
                            Message msg = handler.obtainMessage();
                            msg.arg1 = 0;
                            // The dim is posted after the popup is shown, matching the delay used
                            // when restoring.
                            handler.sendMessageDelayed(msg, 300);
                        }
                    }
                });
            } else {
                // INVISIBLE rather than GONE keeps the empty cells' space, so the cells of a short
                // row stay the same width as in full rows.
                layout.setVisibility(View.INVISIBLE);
            }
        }
        
        return convertView;
    }

    /**
     * Holds the views of the three cells of one row, indexed 0 to 2 by their position in the row.
     */
    public static class ThemeViewHolder {
        public RelativeLayout[] layouts = new RelativeLayout[3];
        public SimpleDraweeView[]         covers       = new SimpleDraweeView[3];
        public ImageView[]              playIcons     = new ImageView[3];
        public TextView[]               nameLabels    = new TextView[3];
        public ImageView[]              progressIcons = new ImageView[3];
        public CircularProgressBar[]    progressBars  = new CircularProgressBar[3];

        /**
         * Looks up the views of cells 1 to 3 by their numbered ids; refreshThemeItem also calls it
         * on a visible row view.
         */
        public ThemeViewHolder(View convertView) {
            covers[0] = (SimpleDraweeView) convertView.findViewById(R.id.cover1);
            playIcons[0] = (ImageView) convertView.findViewById(R.id.play1);
            layouts[0] = (RelativeLayout) convertView.findViewById(R.id.layout1);
            nameLabels[0] = (TextView) convertView.findViewById(R.id.name1);
            progressIcons[0] = (ImageView) convertView.findViewById(R.id.imgProgress1);
            progressBars[0] = (CircularProgressBar) convertView.findViewById(R.id.progressBar1);

            covers[1] = (SimpleDraweeView) convertView.findViewById(R.id.cover2);
            playIcons[1] = (ImageView) convertView.findViewById(R.id.play2);
            layouts[1] = (RelativeLayout) convertView.findViewById(R.id.layout2);
            nameLabels[1] = (TextView) convertView.findViewById(R.id.name2);
            progressIcons[1] = (ImageView) convertView.findViewById(R.id.imgProgress2);
            progressBars[1] = (CircularProgressBar) convertView.findViewById(R.id.progressBar2);

            covers[2] = (SimpleDraweeView) convertView.findViewById(R.id.cover3);
            playIcons[2] = (ImageView) convertView.findViewById(R.id.play3);
            layouts[2] = (RelativeLayout) convertView.findViewById(R.id.layout3);
            nameLabels[2] = (TextView) convertView.findViewById(R.id.name3);
            progressIcons[2] = (ImageView) convertView.findViewById(R.id.imgProgress3);
            progressBars[2] = (CircularProgressBar) convertView.findViewById(R.id.progressBar3);
        }
    }

    
    private class RemoteLoadTask extends BaseAsyncTask<Void, Void, List<ThemeRow>> {
        
        @Override
        protected void onPreExecute() {
            // A pull refresh is started for the list before the fetch begins.
            if (pullListView != null) {
                pullListView.startRefresh();
            }

            // The full loading view is shown only when the list is still empty; otherwise the
            // cached rows stay visible during the fetch.
            if (items == null || items.size() == 0) {
                loadingView.setVisibility(View.VISIBLE);
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
            }
        }
        
        @Override
        protected List<ThemeRow> doInBackground(Void... params) {
            try {
                // The flag is checked and set on the worker thread, so only the first run fetches.
                if (remoteLoaded)
                    return null;
                remoteLoaded = true;

                // A null result here leaves the list as it was.
                if (!NetworkUtils.isNetworkAvailable(getActivity()) || !isAdded()) { return null; }

                List<ThemeRow> pos = new ArrayList<ThemeRow>();
                themeSingles = FillingApi.getThemes(getActivity(), keyword, themeCategory, pageIndex, limit, type);
                if (themeSingles != null) {
                    // As in loadPage, device download state is merged in before the themes are
                    // grouped three per row.
                    syncDownloadStatus();
                    ThemeRow themeRow = null;
                    for (int j = 0; j < themeSingles.size(); j++) {
                        if (j % 3 == 0) {
                            themeRow = new ThemeRow();
                            themeRow.themes = new ArrayList<POThemeSingle>();
                            pos.add(themeRow);
                        }
                        if (themeRow != null && themeRow.themes != null) {
                            themeRow.themes.add(themeSingles.get(j));
                        }
                    }
                    return pos;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (e != null) {
                    // The message is kept in the base class's errorMessage, and null is returned.
                    errorMessage = e.getMessage();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<ThemeRow> data) {
            if (getActivity() != null) {
                if (!getActivity().isFinishing()) {
                    try {
                        // Errors while ending the refresh animation are ignored, so the rest of
                        // the update still runs.
                        pullListView.onRefreshComplete();
                    } catch (Exception e) {

                    }
                    // A successful fetch replaces the cached rows and resets pageIndex to 1; a
                    // null result keeps whatever the list already showed.
                    if (items != null && data != null) {
                        items.clear();
                        pageIndex = 1;
                        items.addAll(data);
                    }
                    
                    // A null result or fewer rows than the limit ends further paging, but only
                    // when an adapter is attached.
                    if (data == null || data.size() < limit) {
                        if (pullListView != null) {
                            if (pullListView.getAdapter() != null) {
                                pullListView.onLoadFinished(true);
                            }
                        }
                    }
                    if (loadingView != null) {
                        pullListView.setVisibility(View.VISIBLE);
                        loadingView.setVisibility(View.GONE);
                    }
                    if (emptyView != null) {
                        emptyView.setVisibility(View.GONE);
                    }
                    
                    // When the first page ends up empty, the empty view is shown in place of the
                    // list; otherwise the adapter is attached on the first load and the list is
                    // redrawn on later ones.
                    if (firstPage && emptyView != null && items.size() == 0) {
                        pullListView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        loadingView.setVisibility(View.GONE);
                    } 
                    else if (pullListView.getAdapter() == null) {// 只在第一次加载设置，不要每次刷新都设置
                        pullListView.setAdapter(ThemeFragment.this);
                    } else {
                        notifyDataChanged();
                    }

                }
            }
        }
    }
    
    private class LocalLoadTask extends BaseAsyncTask<Void, Void, List<ThemeRow>> {
        @Override
        protected List<ThemeRow> doInBackground(Void... params) {
            try {
                List<ThemeRow> pos = new ArrayList<ThemeRow>();

                // The flag is checked and set on the worker thread, so the cache is read at most
                // once.
                if (localLoaded) { return null; }
                localLoaded = true;
                BeanDao dao = new BeanDao();
                HashMap<String, String> expr = new HashMap<String, String>();
                expr.put("type", themeCategory);
                // Reads up to 100 cached records whose type column equals the category, ordered by
                // _id.
                List beans = dao.queryList(POCacheMv.class, "type", themeCategory, "_id", true, 100);
                // With no cached records, null is returned and the loading view stays until the
                // remote fetch answers.
                if (beans == null || beans.size() == 0) { return null; }
                ThemeRow themeRow = null;
                for (int j = 0; j < beans.size(); j++) {
                    // Same three-per-row grouping as for the server list.
                    if (j % 3 == 0) {
                        themeRow = new ThemeRow();
                        themeRow.themes = new ArrayList<POThemeSingle>();
                        pos.add(themeRow);
                    }
                    if (themeRow != null && themeRow.themes != null) {
                        POCacheMv bean = (POCacheMv) beans.get(j);
                        // Each cached record is copied field by field into a theme object; the
                        // cached channel field becomes the preview video path and folder_name
                        // becomes themeName.
                        POThemeSingle single = new POThemeSingle();
                        single.sthid = bean.sthid;
                        single.themeIcon = bean.icon;
                        single.banner = bean.banner;
                        single.previewVideoPath = bean.channel;
                        single.channel_pic = bean.channel_pic;
                        single.scid = bean.scid;
                        single.themeDisplayName = bean.name;
                        single.themeName = bean.folder_name;
                        single.desc = bean.desc;
                        single.themeDownloadUrl = bean.downurl;
                        single.update_at = bean.update_at;
                        // 查找本地已下载的主题目录
                        String folder = ThemeAssetLoader.getLocalThemeFolder(activity, VideoApplication.getInstance().getThemeDir(), single,
                                themeCategory);

                        // When a local folder is returned, the theme is given status 0 and both
                        // its URL and folder point at that directory.
                        if (!folder.equals("")) {
                            single.status = 0;
                            single.themeUrl = folder;
                            single.themeFolder = folder;
                        }
                        // Every theme built from the cache is flagged as MV.
                        single.isMv = true;
                        themeRow.themes.add(single);

                    }
                }
                return pos;
            } catch (Exception e) {
                e.printStackTrace();
                if (e != null) {
                    errorMessage = e.getMessage();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<ThemeRow> data) {
            if (getActivity() == null || getActivity().isFinishing()) { return; }
            // Only a non-empty cache result replaces the rows; unlike the remote task, this does
            // not redraw a list that already has an adapter.
            if (data != null && data.size() != 0) {
                if (items != null) {
                    items.clear();
                    items.addAll(data);
                }
                if (loadingView != null) {
                    pullListView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                }
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
                if (firstPage && emptyView != null && items.size() == 0) {
                    pullListView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                } else if (pullListView.getAdapter() == null) {// 只在第一次加载设置，不要每次刷新都设置
                    pullListView.setAdapter(ThemeFragment.this);
                }
            }
        }

    }

    /**
     * 设置窗口透明度效果
     */
    public void setWindowAlpha(float alpha){
        // Does nothing when there is no host activity or it is finishing.
        if(activity != null && !activity.isFinishing()){
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // Lowering the window alpha while the preview popup is open dims the page behind it,
            // and 1.0 restores it.
            lp.alpha = alpha;
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            activity.getWindow().setAttributes(lp);
        }
    }

    /**
     * 根据主题名称查找items中的位置(第几行+行内索引)
     */
    private ItemPosition findThemePosition(String themeName) {
        // Linear search through rows and then cells; it returns the first theme whose name
        // matches, or null when none does or there are no rows.
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                ThemeRow themeRow = items.get(i);
                if (themeRow != null && themeRow.themes != null && themeRow.themes.size() > 0) {
                    for (int j = 0; j < themeRow.themes.size(); j++) {
                        // themeName is called with equals, so it must not be null.
                        if (themeName.equals(themeRow.themes.get(j).themeName)) { return new ItemPosition(i, j); }
                    }
                }
            }
        }
        return null;
    }

    /**
     * page is the row index in items and index is the cell within that row.
     */
    private class ItemPosition {
        public int page;
        public int index;

        public ItemPosition(int page, int index) {
            this.page = page;
            this.index = index;
        }
    }

    /**
     * 下载主题的时候刷新一条主题
     */
    public void refreshThemeItem(POThemeSingle po) {
        // Only a resumed fragment with a list repaints; otherwise the next bind shows the new
        // state.
        if (!isResumed() || pullListView == null) { return; }

        // 刷新的条件：1)列表静止 2)当前主题已下载完成
        if (pullListView.scrollState != ListView.OnScrollListener.SCROLL_STATE_IDLE && !po.isDownloadedMusic()) { return; }

        ItemPosition location = findThemePosition(po.themeName);
        if (location != null) {
            int page = location.page;
            int index = location.index;

            int firstPosition = pullListView.getFirstVisiblePosition();
            int lastPosition = pullListView.getLastVisiblePosition();

            // 是否满足刷新条件：1)当前行可见 2)当前主题已下载完成
            if (!(page >= firstPosition && page <= lastPosition) && !po.isDownloadedMusic()) { return; }

            // Converts the row index to a child index, for example: row 4 with one header view and
            // the first visible position at 2 gives child 4 + 1 - 2 = 3.
            int position = page + pullListView.getHeaderViewsCount();// Listview的headerViewCount
            int wantedPosition = position - firstPosition;
            View view = pullListView.getChildAt(wantedPosition);
            // A null child means the row is not laid out, and nothing is repainted.
            if (view == null) { return; }

            // The row and cell are read from the position recorded on the theme by getView, and
            // the same three states as in getView are applied.
            ThemeRow rowObj = getItem(po.position);
            if (rowObj == null) { return; }
            List<POThemeSingle> rowThemes = rowObj.themes;
            if (rowThemes.size() <= index) { return; }
            POThemeSingle theme = rowThemes.get(po.positionY);
            // Looks up the row's cell views by id again instead of reading the holder stored in
            // the view's tag.
            ThemeViewHolder holder = new ThemeViewHolder(view);
            if (holder != null) {
                RelativeLayout layout = holder.layouts[po.positionY];
                ImageView progressbarButton = holder.progressIcons[po.positionY];
                CircularProgressBar progressbar = holder.progressBars[po.positionY];
                if (theme.isDownloadingMusic()) {
                    layout.setClickable(false);
                    layout.setEnabled(false);
                    progressbarButton.setVisibility(View.GONE);
                    progressbarButton.setEnabled(false);
                    progressbar.setVisibility(View.VISIBLE);
                    progressbar.setProgress(theme.percent);
                } else if (theme.isDownloadedMusic()) {
                    layout.setClickable(true);
                    layout.setEnabled(true);
                    progressbarButton.setVisibility(View.VISIBLE);
                    progressbarButton.setBackgroundResource(R.drawable.downloaded_music);
                    progressbarButton.setEnabled(true);
                    progressbar.setVisibility(View.GONE);
                    progressbar.setProgress(0);
                } else {
                    layout.setClickable(true);
                    layout.setEnabled(true);
                    progressbarButton.setVisibility(View.VISIBLE);
                    progressbarButton.setBackgroundResource(R.drawable.download_music_selector);
                    progressbarButton.setEnabled(true);
                    progressbar.setVisibility(View.GONE);
                    progressbar.setProgress(100);
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            // Only the empty view is handled: offline, it shows the network message and stays as
            // it is; online, it swaps to the loading view and refreshes.
            case R.id.nodata:
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    // The toast and message are shown only while the fragment is resumed.
                    if (isResumed()) {
                        ToastUtils.show(getActivity(), R.string.checknetwork);
                        emptyView.setText(R.string.checknetwork);
                    }
                    return;
                }
                pullListView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
                // Reloading goes through the base page's refresh.
                refresh();
                break;
            default:
                break;
        }
    }

    /**
     * 停止时释放正在显示的预览弹窗
     */
    @Override
    public void onStop() {
        super.onStop();
        // Only playback is stopped; the popup itself is left open.
        if(themePopup != null && themePopup.isShowing())
            themePopup.stopPreview();
    }
}
