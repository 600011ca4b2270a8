/*
 * Horizontal list of MV themes for the edit screen, filled at construction by an AsyncTask that
 * fetches an online list, puts a built-in empty theme first and reads locally downloaded MV
 * themes. Each entry is a ThemeView tagged with its POThemeSingle. A click applies the theme,
 * notifying changeNotifier observers and the OnChangeMvListener, or starts a download through
 * ThemeDownloader if the theme is not yet downloaded. setLayoutDownMv adds finished downloads so
 * later clicks apply them. Both listeners are used without null checks, so they must be set before
 * a theme is clicked.
 */
package com.yixia.videoeditor.recorder.view;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.NetworkUtils2;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.commom.utils.ToastUtils;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.recorder.api.FillingApi;
import com.yixia.videoeditor.recorder.theme.ThemeDownloader;
import com.yixia.videoeditor.recorder.theme.ThemeAssetLoader;
import com.yixia.videoeditor.recorder.ui.VideoEditActivity;

import java.io.File;
import java.util.ArrayList;

public class ThemeGroupLayoutMV extends ThemeGroupLayout implements ThemeChangeListener {
    /**
     * Replaced as a whole by the background load and appended to by setLayoutDownMv; isDownloaded
     * matches entries against it by sthid.
     */
    private ArrayList<POThemeSingle> downloadedThemes = null;
    private Context context;
    /**
     * 8 dp converted to pixels and used as each item's left margin.
     */
    private int itemMargin;
    private File downloadDir;
    private VideoEditActivity activity;
    private OnChangeMvListener changeMvListener;
    private ThemeChangeListener mvTypeListener;

    public ThemeGroupLayoutMV(Context context) {
        super(context);
        this.context = context;
        // The list load starts here, before setFragment can run, so activity is still null early
        // on and the background task checks for that.
        init();
    }

    public ThemeGroupLayoutMV(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        initFields();
        initData();
    }

    public void setFragment(VideoEditActivity activity) {
        this.activity = activity;
        // Registers this layout with the activity as its ThemeChangeListener.
        this.activity.setThemeChangeListener(ThemeGroupLayoutMV.this);
    }

    public void setChangeMvListener(OnChangeMvListener changeMvListener) {
        this.changeMvListener = changeMvListener;
    }

    public void setLayoutToMvChangeTypeListener(ThemeChangeListener listener) {
        this.mvTypeListener = listener;
    }

    private void initFields() {
        downloadDir = VideoApplication.getInstance().getThemeDir();
        itemMargin = DensityUtils.dp2px(context, 8.0F);

        if (downloadedThemes == null) {
            downloadedThemes = new ArrayList<POThemeSingle>();
        }
    }

    private void initData() {
        loadThemeList();
    }

    private OnClickListener itemClickListener = new OnClickListener() {

        public void onClick(View view) {
            // The tag is the POThemeSingle attached in createThemeView.
            POThemeSingle themeSingle = (POThemeSingle) view.getTag();
            onThemeClicked(themeSingle);
        }
    };

    private void onThemeClicked(POThemeSingle themeSingle) {
        if (themeSingle == null) {
            return;
        }
        // The empty theme, marked by sthid "cancle", needs no download. After any theme is
        // applied, mvTypeListener.onEmptyTheme is called as well.
        if (isDownloaded(themeSingle) || themeSingle.sthid.equals("cancle")) {
            applyTheme(themeSingle);
            mvTypeListener.onEmptyTheme();
        } else {
            downloadMv(themeSingle);
        }
    }

    private void downloadMv(POThemeSingle themeSingle) {
        // Only MV themes download; the buy, lock and price fields are cleared first, and with no
        // network only a toast is shown.
        if (themeSingle.isMV()) {
            themeSingle.isBuy = false;
            themeSingle.isLock = false;
            themeSingle.price = 0;
            if (NetworkUtils2.isNetworkAvailable(context)) {
                ThemeDownloader.download(context, "recommend", themeSingle, downloadDir,
                        ThemeDownloader.downloads, activity, themeSingle.themeType);
            } else {
                ToastUtils.showLong(R.string.networkerror);
            }
        }
    }

    private void applyTheme(POThemeSingle themeSingle) {
        String changeMV = themeSingle.themeName;
        // Observers receive a two-element array: the theme name and "true" or "false" for isMV.
        changeNotifier.notifyObservers(new String[] { changeMV, String.valueOf(themeSingle.isMV()) });
        changeMvListener.onChangeMv(themeSingle);
    }

    public void setLayoutDownMv(POThemeSingle mPoThemeSingle) {
        // There is no duplicate check; isDownloaded only needs one matching sthid.
        downloadedThemes.add(mPoThemeSingle);
    }

    private boolean isDownloaded(POThemeSingle themeSingle) {
        // Linear scan comparing sthid; each stored theme's sthid must be non-null for equals to be
        // called on it.
        for (int i = 0; i < downloadedThemes.size(); i++) {
            boolean result = downloadedThemes.get(i).sthid.equals(themeSingle.sthid);
            if (result) {
                return true;
            }
        }
        return false;
    }

    private void loadThemeList() {
        new AsyncTask<Void, Void, Void>() {
            private ArrayList<POThemeSingle> themes;

            @Override
            protected Void doInBackground(Void... params) {
                POThemeSingle emptyTheme = createEmptyTheme();
                // A null result from the fetch is replaced with an empty list below, so the empty
                // theme can always be placed first.
                themes = FillingApi.getMusicList(context, false, VideoApplication.getToken(),
                        1, 20, "15");
                if (activity != null) {
                    activity.themeViews.clear();
                }
                if (themes == null) {
                    themes = new ArrayList<POThemeSingle>();
                }
                themes.add(0, emptyTheme);
                // Replaces the list of known downloads with the themes read from the Downloads
                // folder under the theme directory.
                downloadedThemes = ThemeAssetLoader.loadThemes(context, new File(downloadDir, "Downloads"),
                        "MusicVideoDownloads", -1);
                // Downloaded themes are listed only when the fetch returned nothing. Each is
                // inserted at position 1, so their order is reversed: A, B, C become empty, C, B,
                // A.
                if (themes != null && themes.size() == 1 && downloadedThemes != null && downloadedThemes.size() > 0) {
                    for (int i = 0; i < downloadedThemes.size(); i++) {
                        themes.add(1, downloadedThemes.get(i));
                    }
                }
                return null;
            }

            private POThemeSingle createEmptyTheme() {
                POThemeSingle emptyTheme = new POThemeSingle();
                emptyTheme.scid = "";
                // This sthid is what onThemeClicked checks to apply the theme without downloading
                // it.
                emptyTheme.sthid = "cancle";
                emptyTheme.themeIcon = "";
                emptyTheme.banner = "";
                emptyTheme.channel_pic = "";
                emptyTheme.previewVideoPath = "";
                emptyTheme.themeDisplayName = context.getResources().getString(R.string.empty_theme_displayname);
                emptyTheme.themeName = context.getResources().getString(R.string.empty_theme_displayname);
                emptyTheme.desc = context.getResources().getString(R.string.empty_theme_displayname);
                emptyTheme.themeDownloadUrl = "";
                emptyTheme.update_time = "";
                emptyTheme.themeType = 99;
                emptyTheme.isMv = true;
                // If a folder for the empty theme is found under MusicVideoDownloads, its path
                // becomes themeUrl and themeFolder and the status is set to 0; otherwise those
                // fields stay at their defaults.
                File dir = ThemeAssetLoader.findThemeDir(context, new File(downloadDir, "MusicVideoDownloads"),
                        emptyTheme.themeName, emptyTheme.themeType);
                String f = dir == null ? "" : dir.getPath();
                if (!f.equals("")) {
                    emptyTheme.status = 0;
                    emptyTheme.themeUrl = f;
                    emptyTheme.themeFolder = f;
                }
                return emptyTheme;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // The list always holds at least the empty theme, so when the task completes all
                // views are rebuilt and the empty theme's name is announced with isMV true.
                if (themes != null && themes.size() > 0) {
                    removeAllViews();
                    if (activity != null) {
                        activity.themeViews.clear();
                    }
                    for (POThemeSingle themeSingle : themes) {
                        // Index -1 appends, so views appear in list order.
                        createThemeView(themeSingle, -1);
                    }
                    changeNotifier.notifyObservers(new String[] {
                            ThemeGroupLayoutMV.this.context.getResources().getString(R.string.empty_theme_displayname),
                            String.valueOf(true) });
                }
            }
        }.execute();
    }

    private ThemeView createThemeView(POThemeSingle themeSingle, int index) {
        ThemeView themeView = new ThemeView(context, themeSingle);
        // The icon is chosen in order: a resource id above zero, then an http or https URL, then a
        // file path, then the placeholder drawable. The use badge is hidden when there is no
        // resource icon.
        if (themeSingle.themeIconResource > 0) {
            themeView.getIcon().setImageResource(themeSingle.themeIconResource);
        } else {
            themeView.getUse().setVisibility(View.GONE);
            if (StringUtils.isNotEmpty(themeSingle.themeIcon)) {
                themeView.getIcon().getHierarchy().setPlaceholderImage(R.drawable.theme_image_cycle);
                if (themeSingle.themeIcon.startsWith("http://") || themeSingle.themeIcon.startsWith("https://")) {
                    ImageLoader.display(themeView.getIcon(),
                            ImageLoader.getUri(themeSingle.themeIcon));
                } else {
                    ImageLoader.display(themeView.getIcon(),
                            ImageLoader.getFileUri(themeSingle.themeIcon));
                }
            } else {
                ImageLoader.display(themeView.getIcon(),
                        ImageLoader.getResourceUri(R.drawable.theme_image_cycle));
            }
        }

        // Online or downloading entries are collected in activity.themeViews, which requires
        // setFragment to have been called before the list is built.
        if (themeSingle.isOnlineMusic() || themeSingle.isDownloadingMusic()) {
            activity.themeViews.add(themeView);
        }
        themeView.updateState();
        themeView.setOnClickListener(itemClickListener);
        themeView.setTag(themeSingle);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = itemMargin;
        // -1 appends; any other value inserts at that child position.
        if (index == -1) {
            addView(themeView, params);
        } else {
            addView(themeView, index, params);
        }
        return themeView;
    }

    @Override
    public void onEmptyTheme() {
        // Unlike applyTheme, observers receive a one-element array holding only the empty theme's
        // name.
        changeNotifier.notifyObservers(new String[] { getContext().getString(R.string.empty_theme_displayname) });
    }

    public interface OnChangeMvListener {
        void onChangeMv(POThemeSingle themeSingle);
    }
}
