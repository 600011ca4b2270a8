/*
 * A picker tile for one POThemeSingle that inflates an item layout showing the theme's icon,
 * title, selection mark, download progress, lock, stone-count badge and "use" marker.
 * refreshDownloadState and showStoneCount read the theme's state into visibilities, while markUsed
 * writes the used flag both to the theme and to the database row found by display name. As an
 * Observer, update shows the selection mark only when the notified name equals this theme's
 * themeName, so one broadcast can move the mark among all tiles.
 */
package com.yixia.videoeditor.ui.record.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.db.DbHelper;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.po.themedb.POThemeMv;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ViewUtils;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

/**
 * ClassName:ThemeView
 * Description:主题viewerHolder.
 */
public class ThemeView extends RelativeLayout implements Observer {
    private SimpleDraweeView icon; //主题图片
    private Context context;
    private ImageView lockedView; //锁定
    private View iconNeedDownload; //需要下载
    private ImageView useView;
    private DownloadProgressView progressView; //进度条
    private View progressLayout; //进度条容器
    private ImageView selectedView; //相应的选中状态
    private POThemeSingle theme; //主题实体类
    private TextView tipView; //提示框
    private TextView titleView;

    /**
     * All child views are looked up once here, so the other methods assume the inflated layout
     * contains every id used below.
     */
    public ThemeView(Context context, POThemeSingle theme) {
        super(context);
        this.context = context;
        this.theme = theme;
        //加载资源
        LayoutInflater.from(context).inflate(R.layout.view_theme_item_download, this);
        //图片背景
        icon = (SimpleDraweeView) findViewById(R.id.icon);
        // 主题上显示的石头个数
        tipView = (TextView) findViewById(R.id.theme_tip);
        //选中状态
        selectedView = (ImageView) findViewById(R.id.selected);
        titleView = (TextView) findViewById(R.id.title);
        progressLayout = findViewById(R.id.progress_layout);
        progressView = (DownloadProgressView) findViewById(android.R.id.progress);
        iconNeedDownload = findViewById(R.id.icon_need_download);
        lockedView = (ImageView) findViewById(R.id.locked);
        //使用
        useView = (ImageView) findViewById(R.id.use);
        titleView.setText(theme.themeDisplayName);
        // MV themes keep the layout's default selected image; all others get
        // record_theme_selected.
        if (!theme.isMV()) {
            selectedView.setImageResource(R.drawable.record_theme_selected);
        }
        // The empty ("no effect") theme starts selected before any Observer update arrives.
        if (theme.isEmpty()) { //无特效状态下自动选中
            selectedView.setVisibility(View.VISIBLE);
        }
        // Online-music watermark themes show their progress container without its background.
        if (this.theme.isOnlineMusic() && this.theme.isWatermark()) {
            ViewUtils.setBackground(progressLayout, null);
        }
    }

    /**
     * 刷新下载状态
     */
    public void refreshDownloadState() {
        // Does nothing for a null theme. The downloading check comes before the online check, so a
        // theme that is both shows the bar. Example: downloading at percent 40 shows the bar at 40
        // and hides the download icon; online but idle shows only the icon; any other theme hides
        // the whole container.
        if (theme != null) {
            //音乐正在下载
            if (theme.isDownloadingMusic()) {
                progressLayout.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.VISIBLE);
                // 设置进度
                progressView.setProgress(theme.percent);
                iconNeedDownload.setVisibility(View.INVISIBLE);
            } else if (theme.isOnlineMusic()) {
                progressLayout.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
                iconNeedDownload.setVisibility(View.VISIBLE);
            } else {
                progressLayout.setVisibility(View.GONE);
            }
            // Lock state is set separately from the download state, so a locked theme can also
            // show progress.
            if (theme.isLocked()) { //主题是否锁定
                lockedView.setVisibility(View.VISIBLE);
            } else {
                lockedView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示石头个数
     */
    public void showStoneCount(int c) {
        if (theme != null) {
            // The badge appears only for stone themes with a positive count; zero or a negative
            // count hides it.
            if (theme.isStoneTheme() && c > 0) {
                tipView.setVisibility(View.VISIBLE);
                tipView.setText(String.valueOf(c));
            } else {
                tipView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 标记为使用过
     */
    public void markUsed() {
        // Runs only once per theme object, because the flag set here makes every later call skip.
        if (theme != null && !theme.isUseed) {
            theme.isUseed = true;
            useView.setVisibility(View.GONE);
            // Only the isUseed column is updated, in rows whose themeDisplayName matches; mv
            // carries just the name used for the match.
            DbHelper<POThemeMv> helper = new DbHelper<>();
            POThemeMv mv = new POThemeMv();
            mv.themeDisplayName = theme.themeDisplayName;
            mv.isUseed = true;
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("isUseed", true);
            helper.update(POThemeMv.class, map, "themeDisplayName", mv.themeDisplayName);
        }
    }

    /**
     * 设置字体颜色
     */
    public void setTextCorlor(int color) {
        // The color argument is a color resource id that is resolved through the context, not a
        // raw ARGB value.
        titleView.setTextColor(context.getResources().getColor(color));
    }

    /**
     * 获取主题图标
     *
     * @return SimpleDraweeView
     */
    public SimpleDraweeView getIcon() {
        return icon;
    }

    /**
     * 获取使用状态icon
     *
     * @return ImageView
     */
    public ImageView getUse() {
        return useView;
    }

    /** 更新选中主题 */
    @Override
    public void update(Observable observable, Object o) {
        // Expects a String[] whose first element is the selected theme's name. A wrong type or an
        // empty array throws and is swallowed here, which leaves the mark as it was.
        try {
            if (o != null) {
                if (theme != null) {
                    String[] data = (String[]) o;
                    if (StringUtils.equals(theme.themeName, data[0])) {
                        selectedView.setVisibility(View.VISIBLE);
                    } else {
                        selectedView.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {

        }
    }
}
