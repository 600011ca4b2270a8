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
    private View progressLayout;
    private DownloadProgressView progressView;
    private View needDownloadIcon;
    private ImageView lockedIcon;
    private POThemeSingle theme;
    private ImageView useIcon;

    public ThemeView(Context context, POThemeSingle theme) {
        super(context);
        this.context = context;
        this.theme = theme;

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

        title.setText(this.theme.themeDisplayName);
        // MV themes keep the layout's default selected drawable.
        if (!this.theme.isMV()) {
            selectedIcon.setImageResource(R.drawable.record_theme_selected);
        }
        if (this.theme.isEmpty()) {
            selectedIcon.setVisibility(View.VISIBLE);
        }

        // Online-music watermark themes drop the progress layout background.
        if (this.theme.isOnlineMusic() && this.theme.isWatermark()) {
            progressLayout.setBackground(null);
        }
    }

    /**
     * The download badge takes priority: while music is downloading, the progress bar shows
     * theme.percent. Online music that is not yet downloaded shows only the download icon, and
     * anything else hides the whole progress area. The lock icon is handled independently of the
     * download state.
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

    public void showStoneCount(int num) {
        if (theme != null) {
            // The count is shown only for stone themes and only for a positive number; zero or a
            // negative number hides the tip.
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
            // is set to false here, so the flag itself does not stop a repeat call.
            if (!theme.isUseed) {
                theme.isUseed = false;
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

    public void setTextCorlor(int corlor) {
        title.setTextColor(context.getResources().getColor(corlor));
    }

    public SimpleDraweeView getIcon() {
        return icon;
    }

    public ImageView getUse() {
        return useIcon;
    }

    /**
     * Expects data to be a String[] whose first element is the selected theme name. A wrong type
     * or an empty array throws, and the exception is swallowed, leaving the selection mark
     * unchanged.
     */
    @Override
    public void update(Observable observable, Object data) {
        try {
            String[] selector = (String[]) data;
            // The cast above succeeds on null, so this null check is what guards the selector[0]
            // access.
            if (data != null && theme != null) {
                if (StringUtils.isEqual(theme.themeName, selector[0])) {
                    selectedIcon.setVisibility(View.VISIBLE);
                } else {
                    selectedIcon.setVisibility(View.GONE);
                }
            }
        } catch (Exception ignored) {
        }

    }
}
