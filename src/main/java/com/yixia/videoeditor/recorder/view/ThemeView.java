/*
 * Draws one theme in a picker: icon, title, selection mark, download progress, and lock and use
 * badges. The constructor fixes one of two modes: a POThemeSingle item or a POTheme item. For
 * POThemeSingle items, updateState, showStoneCount and markUsed refresh the badges from the
 * theme's state, and markUsed also stores the used flag. For POTheme items, showNeedDownload sets
 * a pending download that the next press runs in an AsyncTask; it then reloads the theme from disk
 * and forwards the press. As an Observer, update shows the selection mark when the observed data
 * names this item's theme.
 */
package com.yixia.videoeditor.recorder.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.db.DbHelper;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.po.themedb.POThemeMv;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

public class ThemeView extends RelativeLayout implements Observer {

    private SimpleDraweeView icon;
    private TextView tipText;
    private ImageView selectedIcon;
    private TextView title;
    private Context context;
    /**
     * Holds both the progress view and the need-download icon, so hiding it hides both badges.
     */
    private View progressLayout;
    private DownloadProgressView progressView;
    private View needDownloadIcon;
    private ImageView lockedIcon;
    /**
     * Set only in POThemeSingle mode; the POThemeSingle-only methods do nothing while it is null.
     */
    private POThemeSingle theme;
    private ImageView useIcon;

    /** A vine theme item: its title; the vine observable's theme name marks it selected. */
    private com.yixia.vine.po.POTheme vineTheme;
    /**
     * Non-null while a POTheme item still waits for download; a press then downloads instead of
     * forwarding. It is cleared after a successful download.
     */
    private com.yixia.vine.po.POThemeSeries.SingleTheme singleTheme;
    private java.io.File themeCacheDir;
    /**
     * Kept so the wrapping listener can forward presses, including the one made after a download
     * finishes.
     */
    private OnClickListener onClickListener;

    public ThemeView(Context context, com.yixia.vine.po.POTheme theme) {
        super(context);
        this.context = context;
        vineTheme = theme;
        findViews();
        title.setText(theme.themeDisplayName);
    }

    /**
     * Non-MV themes get a different selected drawable. An empty theme is shown selected from the
     * start. Online-music watermark themes lose the progress layout background.
     */
    public ThemeView(Context context, POThemeSingle theme) {
        super(context);
        this.context = context;
        this.theme = theme;
        findViews();
        title.setText(this.theme.themeDisplayName);
        if (!this.theme.isMV()) {
            selectedIcon.setImageResource(R.drawable.record_theme_selected);
        }
        if (this.theme.isEmpty()) {
            selectedIcon.setVisibility(View.VISIBLE);
        }

        if (this.theme.isOnlineMusic() && this.theme.isWatermark()) {
            progressLayout.setBackground(null);
        }
    }

    /**
     * Must run before any view field is used; the layout is inflated into this view itself.
     */
    private void findViews() {
        LayoutInflater.from(context).inflate(R.layout.view_theme_item_download,
                this);
        icon = (SimpleDraweeView) findViewById(R.id.icon);
        tipText = (TextView) findViewById(R.id.theme_tip);
        selectedIcon = (ImageView) findViewById(R.id.selected);
        title = (TextView) findViewById(R.id.title);
        progressLayout = findViewById(R.id.progress_layout);
        progressView = (DownloadProgressView) findViewById(android.R.id.progress);
        needDownloadIcon = findViewById(R.id.icon_need_download);
        lockedIcon = (ImageView) findViewById(R.id.locked);
        useIcon = (ImageView) findViewById(R.id.use);
    }

    /** A vine theme item forwards presses, but while its theme waits for download a press downloads it first. */
    @Override
    public void setOnClickListener(OnClickListener l) {
        onClickListener = l;
        // The wrapper reads singleTheme and onClickListener at press time, so a later
        // showNeedDownload or a finished download changes what a press does without setting the
        // listener again.
        super.setOnClickListener(vineTheme == null ? l : new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (singleTheme != null) {
                    startDownloadTheme();
                } else if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
    }

    /** The vine theme is not downloaded yet (a null argument leaves the item as it is). */
    public void showNeedDownload(com.yixia.vine.po.POThemeSeries.SingleTheme single, java.io.File cacheDir) {
        if (single != null && cacheDir != null) {
            singleTheme = single;
            themeCacheDir = cacheDir;
            progressLayout.setVisibility(View.VISIBLE);
            needDownloadIcon.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * Downloads the theme zip into cacheDir/key/key (key: the "default" preference), unpacks it
     * there, keeps its update time, loads the theme (at the old index) and forwards the press;
     * a failure shows the download badge again. One download at a time per theme.
     */
    private void startDownloadTheme() {
        // The flag lives on the shared SingleTheme object, so every view holding the same object
        // sees it.
        if (singleTheme.hasDownloading) {
            return;
        }
        singleTheme.hasDownloading = true;
        final String key = com.yixia.vine.preference.PreferenceUtils.getString("default", "default");
        // With cacheDir /c and key "default", baseDir is /c/default/default, the theme folder is
        // /c/default/default/<themeName>, and the archive is /c/default/default/<themeName>.zip.
        final java.io.File baseDir = new java.io.File(new java.io.File(themeCacheDir, key), key);
        final java.io.File dir = new java.io.File(baseDir, singleTheme.themeName);
        final java.io.File zip = new java.io.File(baseDir, singleTheme.themeName + ".zip");
        needDownloadIcon.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        progressView.setProgress(0);
        new android.os.AsyncTask<Void, Integer, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    // Creating the theme folder also creates baseDir, where the zip is written.
                    dir.mkdirs();
                    // Removes any leftover archive from an earlier attempt before receiving a new
                    // one.
                    zip.delete();
                    com.yixia.vine.utils.HttpRequest request = com.yixia.vine.utils.HttpRequest.get(singleTheme.themeDownloadUrl);
                    request.receive(zip, new com.yixia.vine.utils.HttpRequest.OnReceiveProgress() {
                        public void onProgress(int progress) {
                            publishProgress(progress);
                        }

                        public void onStopProgress(int progress) {
                        }

                        // The transfer stops once this view is detached from its window.
                        public boolean needCancel() {
                            return !isAttachedToWindow();
                        }
                    });
                    // Both a successful response and a non-empty file are needed. The archive is
                    // unpacked into baseDir, and the theme is later loaded from baseDir/themeName.
                    if (request.ok() && zip.length() > 0) {
                        com.yixia.vine.utils.ZipUtils.UnZipFolder(zip.getAbsolutePath(), baseDir.getAbsolutePath());
                        // Stores the update time under "<key>_<themeName>", e.g.
                        // "default_<themeName>".
                        com.yixia.vine.preference.PreferenceUtils.putLong(key + "_" + singleTheme.themeName, singleTheme.themeUpdateAt);
                        zip.delete();
                        return true;
                    }
                } catch (Exception e) {
                }
                // Any exception, a failed response or an empty file ends here and shows the
                // failure state.
                return false;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                // Runs on the main thread with each value sent by publishProgress.
                progressView.setProgress(values[0]);
            }

            @Override
            protected void onPostExecute(Boolean ok) {
                // Cleared on both outcomes, so a failed download can be retried by another press.
                singleTheme.hasDownloading = false;
                if (!ok) {
                    needDownloadIcon.setVisibility(View.VISIBLE);
                    progressView.setVisibility(View.GONE);
                    com.yixia.vine.utils.ToastUtils.showToast(R.string.theme_downloading_faild);
                    return;
                }
                progressLayout.setVisibility(View.GONE);
                singleTheme = null;
                // The index is taken from the old object before it is replaced by the freshly
                // loaded one.
                int index = vineTheme.index;
                vineTheme = com.yixia.vine.ui.helper.ThemeHelper.loadThemeJson(dir);
                if (vineTheme != null) {
                    vineTheme.index = index;
                }
                // The tag is set before the press is forwarded, so a listener reading getTag gets
                // the loaded theme, or null if loading failed.
                setTag(vineTheme);
                if (onClickListener != null) {
                    onClickListener.onClick(ThemeView.this);
                }
            }
        }.execute();
    }

    /**
     * Downloading is checked first and shows the current percent. An online theme that is not
     * downloading shows the need-download icon. Any other state hides the whole progress area.
     */
    public void updateState() {
        if (theme != null) {
            if (theme.isDownloadingMusic()) {
                progressLayout.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.VISIBLE);
                progressView.setProgress(theme.percent);
                needDownloadIcon.setVisibility(View.INVISIBLE);
            } else if (theme.isOnlineMusic()) {
                progressLayout.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
                needDownloadIcon.setVisibility(View.VISIBLE);
            } else {
                progressLayout.setVisibility(View.GONE);
            }

            if (theme.isLocked()) {
                lockedIcon.setVisibility(View.VISIBLE);
            } else {
                lockedIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the count only for stone themes with a positive num; zero or less hides it.
     */
    public void showStoneCount(int num) {
        if (theme != null) {
            if (theme.isStoneTheme() && num > 0) {
                tipText.setVisibility(View.VISIBLE);
                this.tipText.setText(String.valueOf(num));
            } else {
                tipText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * MV表示已经使用过
     */
    public void markUsed() {
        if (theme != null) {
            // Only acts on a theme not yet marked as used. It persists isUseed=true for every
            // stored MV row with the same display name and hides the use icon. The in-memory flag
            // is set to true here, so a repeat call does nothing.
            if (!theme.isUseed) {
                theme.isUseed = true;
                useIcon.setVisibility(View.GONE);
                DbHelper<POThemeMv> mvDbHelper = new DbHelper<>();
                POThemeMv themeMv = new POThemeMv();
                themeMv.themeDisplayName = theme.themeDisplayName;
                themeMv.isUseed = true;
                HashMap<String, Object> valueMap = new HashMap<>();
                valueMap.put("isUseed", true);
                mvDbHelper.update(POThemeMv.class, valueMap, "themeDisplayName",
                        themeMv.themeDisplayName);
            }
        }
    }

    /**
     * The argument is a color resource id; it is resolved to a color through the context's
     * resources.
     */
    public void setTextCorlor(int corlor) {
        title.setTextColor(context.getResources().getColor(corlor));
    }

    public SimpleDraweeView getIcon() {
        return icon;
    }

    public ImageView getUse() {
        return useIcon;
    }

    @Override
    public void update(Observable observable, Object data) {
        // POTheme mode: the data's string form is compared with the theme name, and no further
        // handling follows.
        if (vineTheme != null && data != null) {
            selectedIcon.setVisibility(StringUtils.equals(vineTheme.themeName, data.toString()) ? View.VISIBLE : View.GONE);
            return;
        }
        try {
            // POThemeSingle mode expects a String array whose first element is the selected theme
            // name. Data that is not an array, or an empty array, throws, and the exception is
            // ignored, leaving the mark unchanged.
            String[] selector = (String[]) data;
            if (data != null && theme != null) {
                if (StringUtils.equals(theme.themeName, selector[0])) {
                    selectedIcon.setVisibility(View.VISIBLE);
                } else {
                    selectedIcon.setVisibility(View.GONE);
                }
            }
        } catch (Exception ignored) {
        }

    }
}
