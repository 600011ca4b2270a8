/*
 * A panel of edit tabs (special, filter, caption, sticker) whose sticker area is rebuilt each time
 * a sticker type is tapped. Tapping a type clears the strip and fills it with tiles, either from
 * the persisted list for that folder or, for the "MaskFilter" folder, from cached prefs plus
 * assets read off the theme directory on a background task. Per-URL maps tie each download URL to
 * the progress, cover and tip views of its tile, so a rebuilt tile picks up a download already
 * under way. Clicks on tiles, types and download entries are passed to listeners set by the host,
 * which must be set before the panel is used.
 */
package com.yixia.videoeditor.recorder.view;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.prefs.SharedPrefs;
import com.yixia.videoeditor.commom.utils.AlertUtils;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.FileUtils;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.commom.utils.NetworkUtils;
import com.yixia.videoeditor.po.POStick;
import com.yixia.videoeditor.po.POStickType;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.recorder.theme.ThemeAssetLoader;
import com.yixia.videoeditor.service.AssertService;
import com.yixia.videoeditor.ui.stats.EventStatistics;
import com.yixia.videoeditor.ui.view.CircularProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("deprecation")
public class VideoPreviewEditView extends LinearLayout {

    /**
     * Eight density-independent pixels converted to device pixels once in initViews.
     */
    private int padding;

    /**
     * Updated on attach and detach; volatile so a read from a thread other than the UI thread sees
     * the latest value.
     */
    private volatile boolean attached;

    private View.OnClickListener captionListener;

    private View.OnClickListener maskSelectedListener;

    private View.OnClickListener maskTypeListener;

    public LinearLayout captionLayout;

    public ThemeGroupLayout themeGroup;

    /**
     * Index into tabViews, whose order is special, filter, caption, stick (0 to 3); only changed
     * by setTabSelect with an index in that range.
     */
    public int tabSelectedIndex;

    public View themeLayout;

    public View filterLayout;

    public View stickLayout;

    public LinearLayout sticksLayout;

    public LinearLayout stickNameLayout;

    public RadioButton specialTab;

    public RadioButton filterTab;

    public RadioButton captionTab;

    public RadioButton stickTab;

    private ArrayList<ThemeView> themeViews = new ArrayList<ThemeView>();

    private HashMap<String, POThemeSingle> themeMap = new HashMap<String, POThemeSingle>();

    private ArrayList<TextView> textViews = new ArrayList<TextView>();

    private ArrayList<RadioButton> tabViews = new ArrayList<RadioButton>();

    /**
     * Keyed by sticker folder name; addDownloadEntry takes the size of the inner map as the count
     * of stickers not yet downloaded in that folder.
     */
    private HashMap<String, HashMap<String, POThemeSingle>> folderStickMaps = new HashMap<String, HashMap<String, POThemeSingle>>();

    private HashMap<String, POThemeSingle> themeSingleMap = new HashMap<String, POThemeSingle>();

    private HashMap<String, POStickType> stickTypeMap = new HashMap<String, POStickType>();

    private ArrayList<POThemeSingle> themeSingleList = new ArrayList<POThemeSingle>();

    /**
     * Resolved once when the view is built; loadMaskSticks reads nothing unless this directory
     * exists.
     */
    private File cacheFile = VideoApplication.getInstance().getThemeDir();

    /**
     * This and the next three maps are keyed by a sticker's download URL, so a tile inflated again
     * for the same URL replaces the stale views.
     */
    private HashMap<String, DownloadProgressView> progressViews = new HashMap<String, DownloadProgressView>();

    private HashMap<String, ImageView> tipsViews = new HashMap<String, ImageView>();

    private HashMap<String, ImageView> coverViews = new HashMap<String, ImageView>();

    private HashMap<String, CircularProgressBar> progressBars = new HashMap<String, CircularProgressBar>();

    private HashMap<String, Button> oneKeyButtons = new HashMap<String, Button>();

    private HashMap<String, Button> stickDownloadButtons = new HashMap<String, Button>();

    /**
     * Last known progress, looked up both by sticker download URL and by folder name, so both
     * kinds of key share this map.
     */
    private HashMap<String, Integer> progressMap = new HashMap<String, Integer>();

    /**
     * Set from the download entry tapped most recently; one shared reference, so a second tap
     * repoints it.
     */
    CircularProgressBar downloadingBar;

    /**
     * These three point at the views of the last sticker tile tapped, filled by stickClickListener
     * before the host listener runs.
     */
    DownloadProgressView stickProgress;

    ImageView stickDownloadTips;

    ImageView stickDownloadCover;

    public int selectedStickId;

    private ArrayList<FrameLayout> stickLayouts = new ArrayList<FrameLayout>();

    private POStickType currentStickType;

    private Context context;

    public VideoPreviewEditView(Context context) {
        super(context);
        initViews(context);
    }

    public VideoPreviewEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Both constructors run this; the tab order added here is what setTabSelect indexes, so
     * reordering these calls changes which index means which tab.
     */
    private void initViews(Context context) {
        this.context = context;
        padding = DensityUtils.dp2px(getContext(), 8.0F);
        LayoutInflater.from(getContext()).inflate(R.layout.view_video_edit, this);
        themeLayout = findViewById(R.id.theme_layout);
        captionLayout = findViewById(R.id.caption_layout);
        themeGroup = findViewById(R.id.filters);

        filterLayout = findViewById(R.id.filter_layout);
        sticksLayout = findViewById(R.id.sticks);

        stickNameLayout = findViewById(R.id.stickitem_namelayout);
        stickLayout = findViewById(R.id.stick_layout);

        specialTab = findViewById(R.id.tab_specially);
        filterTab = findViewById(R.id.tab_filter);
        captionTab = findViewById(R.id.tab_caption);
        stickTab = findViewById(R.id.tab_stick);

        tabViews.add(specialTab);
        tabViews.add(filterTab);
        tabViews.add(captionTab);
        tabViews.add(stickTab);

    }

    /**
     * Uses INVISIBLE rather than GONE, so the special tab keeps its place in the row and only the
     * other three disappear.
     */
    public void setHideTabFilterViewAndCaptionView() {
        filterTab.setVisibility(View.INVISIBLE);
        captionTab.setVisibility(View.INVISIBLE);
        stickTab.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        attached = true;
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        super.onDetachedFromWindow();
    }

    public void setCaptionOnClickListener(OnClickListener listener) {
        this.captionListener = listener;
    }

    /**
     * Checks the tab at index and unchecks all others; an index outside 0 to 3 unchecks every tab
     * and leaves tabSelectedIndex as it was.
     */
    public void setTabSelect(int index) {
        for (int i = 0; i < tabViews.size(); i++) {
            if (i == index) {
                this.tabSelectedIndex = index;
                tabViews.get(i).setChecked(true);
            } else {
                tabViews.get(i).setChecked(false);
            }
        }
    }

    public int getTabSelectedIndex() {
        return this.tabSelectedIndex;
    }

    public void clearTextSelection() {
        for (int i = 0; i < textViews.size(); i++) {
            textViews.get(i).setSelected(false);
        }
    }

    /**
     * Blocks the calling thread while the asset service runs, polling every 500 ms, so it is only
     * called from doInBackground; returns an empty list when the theme directory is missing.
     */
    private ArrayList<POStick> loadMaskSticks() {
        ArrayList<POStick> maskSticks = new ArrayList<POStick>();
        if (FileUtils.exists(cacheFile)) {
            // wait until the asset service has finished copying
            while (AssertService.isRunning()) {
                SystemClock.sleep(500);
            }
            maskSticks = ThemeAssetLoader.loadSticks(getContext(), cacheFile, "MaskFilter",
                    R.array.theme_stick_order);
        }
        return maskSticks;
    }

    /**
     * Returns the cached mask stickers first with the asset stickers appended, so a sticker
     * present in both shows twice; a null cache counts as empty.
     */
    private ArrayList<POStick> getMaskSticks() {
        ArrayList<POStick> maskSticks = new ArrayList<POStick>();
        ArrayList<POStick> cacheSticks = SharedPrefs.getCachedMaskSticks();
        ArrayList<POStick> defaultSticks = loadMaskSticks();
        if (cacheSticks == null) {
            cacheSticks = new ArrayList<POStick>();
        }
        for (POStick stick : defaultSticks) {
            cacheSticks.add(stick);
        }
        return cacheSticks;
    }

    /**
     * Records update_at under "update_key" plus the folder name, copies the new status onto every
     * cached type with the same folder, and saves the sticker list even when no types are cached.
     */
    private void updateStickTypeStatus(POStickType stickType) {
        SharedPrefs.putInt("update_key" + stickType.folderName, stickType.update_at);
        ArrayList<POStickType> stickTypes = getStickListFromCache();
        ArrayList<POStickType> stickTypes2 = new ArrayList<POStickType>();
        if (stickTypes != null) {
            for (POStickType stickType2 : stickTypes) {
                if (stickType2.folderName.equals(stickType.folderName)) {
                    stickType2.stickTypeStatus = stickType.stickTypeStatus;
                }
                stickTypes2.add(stickType2);
            }
            SharedPrefs.saveStickTypes(stickTypes2);
        }
        SharedPrefs.saveStickList(stickType.folderName, stickType.stick_list);
    }

    /**
     * Reads the tapped sticker from the icon's tag, then keeps the tile's progress and cover views
     * (from the icon's parent) and its tip view (one level higher) in fields before handing the
     * click to maskSelectedListener.
     */
    OnClickListener stickClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            POStick pointStick = (POStick) v.getTag();
            stickProgress = (DownloadProgressView) ((FrameLayout) v.getParent()).findViewById(android.R.id.progress);
            stickDownloadCover = (ImageView) ((FrameLayout) v.getParent()).findViewById(R.id.stick_download_cover);
            stickDownloadTips = (ImageView) ((FrameLayout) v.getParent().getParent()).findViewById(R.id.download_tips);
            maskSelectedListener.onClick(v);

            EventStatistics.onEvent(context, "PasterPanel", "PasterPanel_EachHits", pointStick.name);
            EventStatistics.onEvent(context, "PasterPanel", "PasterPanel_TotalHits", null);
        }
    };

    private ArrayList<POStickType> getStickListFromCache() {
        return SharedPrefs.getStickTypes();
    }

    /**
     * Inflates one sticker tile tagged with its POStick; downloaded stickers hide progress, cover
     * and tip, others show cover and tip.
     */
    private FrameLayout createStickView(POStick stick) {
        FrameLayout stickView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.mask_layout, null);
        stickView.setTag(stick);
        SimpleDraweeView stickIcon = (SimpleDraweeView) stickView.findViewById(R.id.stick_icon);
        FrameLayout stickLayout = (FrameLayout) stickView.findViewById(R.id.stickLayout);
        stickLayouts.add(stickLayout);
        DownloadProgressView stickProgress = (DownloadProgressView) stickView.findViewById(android.R.id.progress);
        ImageView stickCover = (ImageView) stickView.findViewById(R.id.stick_download_cover);
        ImageView stickTips = (ImageView) stickView.findViewById(R.id.download_tips);
        if (stick.isDownload) {
            stickProgress.setVisibility(View.GONE);
            stickCover.setVisibility(View.GONE);
            stickTips.setVisibility(View.GONE);
        } else {
            stickCover.setVisibility(View.VISIBLE);
            stickTips.setVisibility(View.VISIBLE);
        }
        // Only a URL already in progressViews counts as downloading: the new views take over in
        // all three maps and the tile shows progress, the cover, no tip, and the saved percentage
        // if one exists.
        if (progressViews.containsKey(stick.download_url)) {
            progressViews.put(stick.download_url, stickProgress);
            stickProgress.setVisibility(View.VISIBLE);

            tipsViews.put(stick.download_url, stickTips);
            stickTips.setVisibility(View.GONE);

            coverViews.put(stick.download_url, stickCover);
            stickCover.setVisibility(View.VISIBLE);
            if (progressMap.containsKey(stick.download_url)) {
                stickProgress.setProgress((int) progressMap.get(stick.download_url));
            }
        }
        stickIcon.setTag(stick);
        stickIcon.setOnClickListener(stickClickListener);
        // Downloaded stickers have a local icon path turned into a file URI; others load the icon
        // URL directly.
        if (stick.icon_url != null) {
            if (stick.isDownload) {
                ImageLoader.display(stickIcon, ImageLoader.getFileUri(stick.icon_url));
            } else {
                ImageLoader.display(stickIcon, Uri.parse(stick.icon_url));
            }
        }
        return stickView;
    }

    /**
     * Adds a download-all entry at the front of the strip, tagged with the type so
     * downloadClickListener can read it.
     */
    private void addDownloadEntry(final POStickType stickType) {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.mask_download_layout,
                null);
        RelativeLayout downloadItem = (RelativeLayout) layout.findViewById(R.id.download_item);
        downloadItem.setTag(stickType);
        downloadItem.setOnClickListener(downloadClickListener);
        ImageView downloadImage = (ImageView) layout.findViewById(R.id.download_allmask);
        CircularProgressBar progressBar = (CircularProgressBar) layout.findViewById(R.id.circle_progress);
        progressBar.setPrimaryColor(getResources().getColor(R.color.white));
        TextView textView = (TextView) layout.findViewById(R.id.download_text);
        if (folderStickMaps.containsKey(stickType.folderName)) {
            HashMap<String, POThemeSingle> folderSticks = folderStickMaps.get(stickType.folderName);
            int unDownloadCount = folderSticks.size();
            // For example 10 stickers with 4 left gives (10 - 4) * 100 / 10 = 60 percent; the bar
            // is only set when progressMap holds a value for the folder.
            if (unDownloadCount > 0) {
                // 正在下载
                downloadImage.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                textView.setText(R.string.theme_status_downloading);
                if (progressMap.containsKey(stickType.folderName)) {
                    int totalCount = stickType.stick_list.size();
                    progressBar.setProgress((totalCount - unDownloadCount) * 100 / totalCount);
                }
            } else {
                downloadImage.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                textView.setText(R.string.theme_onekey_download);
            }
        } else {
            downloadImage.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            textView.setText(R.string.theme_onekey_download);
        }

        sticksLayout.addView(layout);
    }

    /**
     * With no network only an alert is shown and maskTypeListener is not called; otherwise the
     * entry switches to its downloading look before the host starts the download.
     */
    OnClickListener downloadClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                AlertUtils.showNoNetwork();
            } else {
                POStickType stickType = (POStickType) v.getTag();
                ImageView downloadImage = (ImageView) ((RelativeLayout) v.getParent()).findViewById(R.id.download_allmask);
                downloadImage.setVisibility(View.GONE);
                downloadingBar = (CircularProgressBar) ((RelativeLayout) v.getParent()).findViewById(R.id.circle_progress);
                downloadingBar.setVisibility(View.VISIBLE);
                // The text view is looked up from the grandparent, while the image and bar come
                // from the direct parent, matching the nesting in mask_download_layout.
                TextView textView = (TextView) ((LinearLayout) v.getParent().getParent()).findViewById(R.id.download_text);
                textView.setText(R.string.theme_status_downloading);
                maskTypeListener.onClick(v);

                EventStatistics.onEvent(context, "PasterPanel", "PasterPanel_Download", null);
            }
        }
    };

    /**
     * Selecting a type stores it in currentStickType and its view id in selectedStickId, then
     * rebuilds the strip from scratch.
     */
    OnClickListener stickTypeClickListener = new OnClickListener() {
        private long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            currentStickType = (POStickType) v.getTag();
            selectedStickId = v.getId();
            // Opening any type other than "MaskFilter" marks it status 1, saves that, and hides
            // its download button if one was registered under its URL.
            if (!currentStickType.folderName.equals("MaskFilter")) {
                currentStickType.stickTypeStatus = 1;
                updateStickTypeStatus(currentStickType);
                if (stickDownloadButtons.containsKey(currentStickType.download_url)) {
                    stickDownloadButtons.get(currentStickType.download_url).setVisibility(View.GONE);
                }
            }
            if (sticksLayout != null) {
                sticksLayout.removeAllViews();
            }
            clearTextSelection();
            v.setSelected(true);
            ArrayList<POStick> stickItems = null;
            if(currentStickType.folderName.equals("MaskFilter")){
                // Read in the background, as it waits while assets are being copied; the tiles go
                // in when it is done, if this type is still the one shown.
                final POStickType maskType = currentStickType;
                new AsyncTask<Void, Void, ArrayList<POStick>>() {
                    @Override
                    protected ArrayList<POStick> doInBackground(Void... params) {
                        return getMaskSticks();
                    }

                    @Override
                    protected void onPostExecute(ArrayList<POStick> maskSticks) {
                        if (currentStickType != maskType) {
                            return;
                        }
                        // Cleared again because the strip may have been filled while the task ran.
                        sticksLayout.removeAllViews();
                        for (POStick stick : maskSticks) {
                            sticksLayout.addView(createStickView(stick));
                        }
                    }
                }.execute();
            }
            else{
                // For other types the saved list is used at once; for "MaskFilter" stickItems
                // stays null, so the loop below adds nothing and the tiles come from
                // onPostExecute.
                stickItems= SharedPrefs.getStickList(currentStickType.folderName);
            }
            if (!currentStickType.folderName.equals("MaskFilter")) {
                // The download-all entry goes in before the tiles, so it sits first in the strip.
                if (currentStickType.unDownloadCount > 0) {
                    addDownloadEntry(currentStickType);
                }
            }
            if (stickItems != null) {
                for (int i = 0; i < stickItems.size(); i++) {
                    FrameLayout stickView = createStickView(stickItems.get(i));
                    sticksLayout.addView(stickView);
                }
            }

            EventStatistics.onEvent(context, "PasterPanel", "PasterPanel_EachSortHits", currentStickType.folderName);
        }
    };

    /**
     * Receives each sticker tile's click after the tile's views are kept in the stick fields.
     */
    public void setMaskSelectedListener(OnClickListener listener) {
        this.maskSelectedListener = listener;
    }

    /**
     * Receives the download entry's click, with the POStickType in the view's tag, only when the
     * network is up.
     */
    public void setMaskTypeListener(OnClickListener listener) {
        this.maskTypeListener = listener;
    }

}
