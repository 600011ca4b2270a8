/*
 * Shows a paged list of themes three to a row, fetched through FillingApi.loadThemes, with a
 * download control and an optional preview button on each theme. loadPage turns each fetched page
 * of themes into ThemeRow entries, getView binds each row to a recycled three-cell view, and
 * refreshDownloadState repaints a single cell when a theme's download state changes. The host
 * ThemeXKXListActivity is shared state: it starts downloads, supplies the downloadedThemes map and
 * owns the window that alphaHandler dims while a preview popup is open. Loading starts from
 * ensureLoaded, from onResume when mode is 0, or from a click on the empty view.
 */
package com.yixia.videoeditor.ui.record.xkx;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.recorder.api.FillingApi;
import com.yixia.videoeditor.recorder.xkx.ThemeXKXListActivity;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.ui.base.fragment.FragmentPagePull;
import com.yixia.videoeditor.ui.view.CircularProgressBar;
import com.yixia.videoeditor.ui.view.listview.LoadMoreListView;
import com.yixia.videoeditor.utils.DensityUtils;
import com.yixia.videoeditor.utils.ImageUrlUtils;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.ScreenUtils;
import com.yixia.videoeditor.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Each list item is a ThemeRow, so the base pager's item count and positions count rows, not
 * individual themes.
 */
public class ThemeXKXFragment extends FragmentPagePull<ThemeXKXFragment.ThemeRow> implements
        OnClickListener {

    /**
     * Passed as the last argument of FillingApi.loadThemes, after the limit field.
     */
    private int pageSize5 = 16;

    /**
     * Set before the first refresh so that repeated ensureLoaded calls start only one load;
     * nothing here resets it.
     */
    boolean dataRequested = false;
    private int itemWidth;

    /**
     * Passed to loadThemes; a value of 0 also makes onResume reload the list on every resume.
     */
    private int mode;
    private String category;
    /**
     * Holds only the most recent page returned by loadThemes and is overwritten on each loadPage
     * call.
     */
    private ArrayList<POThemeSingle> themes;
    /**
     * Stays null unless the host activity is a ThemeXKXListActivity, and then setWindowAlpha does
     * nothing and getView skips the downloadedThemes check.
     */
    private ThemeXKXListActivity listActivity;

    /**
     * Groups up to three consecutive themes, and only the last row of a page can hold fewer than
     * three.
     */
    final class ThemeRow {
        public List<POThemeSingle> items;
    }

    /**
     * Leaves mode at 0 and category null, so a fragment built this way reloads on every resume.
     */
    public ThemeXKXFragment() {

    }

    /**
     * mode and category are kept only in fields, not in the fragment's arguments bundle.
     */
    public ThemeXKXFragment(int mode, String category) {
        this.mode = mode;
        this.category = category;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private File cacheDir;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_video_preview_mv, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getActivity() instanceof ThemeXKXListActivity) {
            listActivity = (ThemeXKXListActivity) getActivity();
        }

        cacheDir = VideoApplication.getInstance().getCacheRootDir();
        // Screen width minus four 5dp gaps, split into three columns; at density 3 on a 1080px
        // screen, 5dp is 15px, so (1080 - 60) / 3 = 340px.
        itemWidth = (ScreenUtils.getScreenWidth(getActivity()) - DensityUtils
                .dp2px(getActivity(), 5f) * 4) / 3;

        // Empty-view clicks go to onClick, which retries only when the clicked view's id is
        // R.id.nodata.
        emptyView.setOnClickListener(this);

    }

    /**
     * Call this to load lazily; only the first call triggers refresh.
     */
    public void ensureLoaded() {
        if (!dataRequested) {
            dataRequested = true;
            refresh();
        }
    }

    @Override
    protected void onDataLoaded(List<ThemeRow> data, String errMsg) {
        super.onDataLoaded(data, errMsg);
        // data counts ThemeRow entries, so a null list or fewer rows than limit marks the last
        // page and stops further load-more.
        if (data == null || data.size() < limit) {
            ((LoadMoreListView) listView).onLoadFinished(true);
        }
        // The network message is shown only when nothing loaded and the device is offline, and
        // only while resumed, so a background fragment shows no toast.
        if ((data == null || data.size() == 0) && !NetworkUtils.isNetworkAvailable(getActivity())) {
            if (isResumed()) {
                Toast.makeText(getActivity(), R.string.checknetwork, Toast.LENGTH_SHORT).show();
                emptyView.setText(R.string.checknetwork);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The base class teardown runs only while the fragment is still attached to an activity.
        if (getActivity() != null) {
            super.onDestroyView();
        }
    }

    /**
     * Returns null when offline or when loadThemes returns null; otherwise returns the page's
     * themes regrouped into rows in their original order.
     */
    @Override
    protected List<ThemeRow> loadPage(int page, int limit)
            throws Exception {
        List<ThemeRow> items = null;
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            emptyView.setText(R.string.checknetwork);
        } else {
            // The paging values come from the pageIndex and limit fields, not from this method's
            // parameters.
            themes = FillingApi.loadThemes(getActivity(), mode,
                    category, pageIndex, this.limit, pageSize5);
            if (themes != null) {
                items = new ArrayList<ThemeXKXFragment.ThemeRow>();
                ThemeRow row = null;
                // three themes per row
                for (int i = 0; i < themes.size(); i++) {
                    // A new row starts at every third index, so 7 themes become rows [0,1,2],
                    // [3,4,5] and [6].
                    if (i % 3 == 0) {
                        row = new ThemeRow();
                        row.items = new ArrayList<POThemeSingle>();
                        items.add(row);
                    }
                    if (row != null && row.items != null) {
                        row.items.add(themes.get(i));
                    }
                }
            }
        }
        return items;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Modes other than 0 depend on ensureLoaded or a retry click for loading;
        // notifyDataChanged rebinds visible rows in all modes so download changes made while
        // paused appear.
        if (mode == 0) {
            refresh();
        }
        notifyDataChanged();
    }

    @Override
    protected void onItemClicked(AdapterView<?> parent, View view, int position,
                                 long id) {

    }

    /**
     * Three parallel arrays indexed by column 0 to 2, filled from the view ids ending in 1, 2 and
     * 3; building one always runs all eighteen findViewById lookups.
     */
    public static class ViewHolder {
        public RelativeLayout[] layouts;
        public SimpleDraweeView[] covers;
        public ImageView[] playIcons;
        public TextView[] nameLabels;
        public ImageView[] progressIcons;
        public CircularProgressBar[] progressBars;

        public ViewHolder(View view) {
            layouts = new RelativeLayout[3];
            covers = new SimpleDraweeView[3];
            playIcons = new ImageView[3];
            nameLabels = new TextView[3];
            progressIcons = new ImageView[3];
            progressBars = new CircularProgressBar[3];

            covers[0] = (SimpleDraweeView) view
                    .findViewById(R.id.cover1);
            playIcons[0] = (ImageView) view
                    .findViewById(R.id.play1);
            layouts[0] = (RelativeLayout) view
                    .findViewById(R.id.layout1);
            nameLabels[0] = (TextView) view
                    .findViewById(R.id.name1);
            progressIcons[0] = (ImageView) view
                    .findViewById(R.id.imgProgress1);
            progressBars[0] = (CircularProgressBar) view
                    .findViewById(R.id.progressBar1);

            covers[1] = (SimpleDraweeView) view
                    .findViewById(R.id.cover2);
            playIcons[1] = (ImageView) view
                    .findViewById(R.id.play2);
            layouts[1] = (RelativeLayout) view
                    .findViewById(R.id.layout2);
            nameLabels[1] = (TextView) view
                    .findViewById(R.id.name2);
            progressIcons[1] = (ImageView) view
                    .findViewById(R.id.imgProgress2);
            progressBars[1] = (CircularProgressBar) view
                    .findViewById(R.id.progressBar2);

            covers[2] = (SimpleDraweeView) view
                    .findViewById(R.id.cover3);
            playIcons[2] = (ImageView) view
                    .findViewById(R.id.play3);
            layouts[2] = (RelativeLayout) view
                    .findViewById(R.id.layout3);
            nameLabels[2] = (TextView) view
                    .findViewById(R.id.name3);
            progressIcons[2] = (ImageView) view
                    .findViewById(R.id.imgProgress3);
            progressBars[2] = (CircularProgressBar) view
                    .findViewById(R.id.progressBar3);
        }
    }

    public ThemePreviewPopup previewPopup;

    /**
     * arg1 of 0 dims the host window to 0.2 alpha and any other value restores full opacity; the
     * preview popup's show and dismiss paths post these with a 300 ms delay.
     */
    @SuppressLint("HandlerLeak")
    public Handler alphaHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.arg1 == 0) {
                setWindowAlpha(0.2f);
            } else {
                setWindowAlpha(1f);
            }
        }
    };

    /**
     * Does nothing without a host activity or while it is finishing; FLAG_DIM_BEHIND is added on
     * every call and never cleared here.
     */
    public void setWindowAlpha(float value) {
        if (listActivity != null && !listActivity.isFinishing()) {
            final WindowManager.LayoutParams params = listActivity.getWindow().getAttributes();
            params.alpha = value;
            listActivity.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            listActivity.getWindow().setAttributes(params);

        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row view gets its holder stored as its tag, and a recycled view reuses that
        // holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.gridview_item_themeshop2, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // position indexes ThemeRow entries, so rowThemes holds one to three themes.
        final List<POThemeSingle> rowThemes = getItem(position).items;
        int size = rowThemes.size();
        // All three columns are visited so that cells left over from a recycled, fuller row are
        // hidden.
        for (int i = 0; i < 3; i++) {
            RelativeLayout layout = holder.layouts[i];
            SimpleDraweeView cover = holder.covers[i];
            ImageView playIcon = holder.playIcons[i];
            TextView nameLabel = holder.nameLabels[i];
            ImageView progressIcon = holder.progressIcons[i];
            CircularProgressBar progressBar = holder.progressBars[i];

            if (i < size) {
                layout.setVisibility(View.VISIBLE);
                final POThemeSingle theme = rowThemes.get(i);
                // Saves the row and column on the theme so refreshDownloadState can find this cell
                // later.
                theme.position = position;
                theme.positionY = i;
                nameLabel.setText(theme.themeDisplayName);
                // Width-to-height ratio of 2.726, so a 340px wide cover is about 125px tall.
                cover.setAspectRatio(2.726f);
                cover.setImageURI(ImageUrlUtils.getUri(theme.banner));

                // The cell takes one of three looks: downloading shows the progress bar and blocks
                // clicks, downloaded shows the done icon, and anything else shows the download
                // button.
                layout.setClickable(true);
                if (theme.isDownloadingMusic()) {//正在下载
                    layout.setClickable(false);
                    layout.setEnabled(false);
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(theme.percent);
                    progressIcon.setVisibility(View.GONE);
                    progressIcon.setEnabled(false);
                } else if (theme.isDownloadedMusic()) {//下载完成
                    layout.setClickable(false);
                    layout.setEnabled(false);
                    progressIcon.setVisibility(View.VISIBLE);
                    progressIcon
                            .setBackgroundResource(R.drawable.downloaded_music);
                    progressIcon.setEnabled(false);
                    progressBar.setVisibility(View.GONE);
                    progressBar.setProgress(0);
                } else {//未下载
                    layout.setClickable(true);
                    layout.setEnabled(true);
                    progressIcon.setVisibility(View.VISIBLE);
                    progressIcon
                            .setBackgroundResource(R.drawable.download_music_selector);
                    progressIcon.setEnabled(true);
                    progressBar.setVisibility(View.GONE);
                    progressBar.setProgress(100);
                }
                // A theme whose themeName is a key in the host's downloadedThemes map gets the
                // downloaded look, whatever its own flags say.
                if (listActivity != null) {
                    if (listActivity.downloadedThemes != null
                            && listActivity.downloadedThemes.containsKey(theme.themeName)) {
                        layout.setClickable(false);
                        layout.setEnabled(false);
                        progressIcon.setVisibility(View.VISIBLE);
                        progressIcon
                                .setBackgroundResource(R.drawable.downloaded_music);
                        progressIcon.setEnabled(false);
                        progressBar.setVisibility(View.GONE);
                        progressBar.setProgress(0);
                    }
                }

                // Listeners are replaced on every bind so a recycled cell acts on the theme it now
                // shows, and the download starts only while the fragment is added.
                progressIcon.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);

                        if (isAdded()) {
                            listActivity.startDownload(theme);
                        }
                    }
                });

                // The play button appears only when previewVideoPath is non-null and non-empty.
                if (theme.previewVideoPath != null
                        && !theme.previewVideoPath.equals("")) {
                    playIcon.setVisibility(View.VISIBLE);
                    playIcon.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);

                            // Each click builds a new popup and replaces previewPopup, so onStop
                            // can reach only the most recent one.
                            previewPopup = new ThemePreviewPopup(listActivity);
                            previewPopup.bindTheme(theme);
                            previewPopup
                                    .setOnDismissListener(new OnDismissListener() {

                                        @Override
                                        public void onDismiss() {
                                            // Dismissal stops playback and then queues the restore
                                            // to full opacity after 300 ms.
                                            previewPopup.stopPreview();

                                            if (alphaHandler != null) {
                                                Message msg = alphaHandler
                                                        .obtainMessage();
                                                msg.arg1 = 1;
                                                alphaHandler.sendMessageDelayed(
                                                        msg, 300);
                                            }
                                        }
                                    });

                            previewPopup.showAtLocation(v, Gravity.CENTER, 0, 0);

                            if (alphaHandler != null) {
                                Message msg = alphaHandler.obtainMessage();
                                msg.arg1 = 0;
                                // arg1 0 asks the handler to dim the window 300 ms after the popup
                                // is shown.
                                alphaHandler.sendMessageDelayed(msg, 300);
                            }

                        }
                    });
                } else {
                    playIcon.setVisibility(View.GONE);
                }

            } else {
                // INVISIBLE rather than GONE keeps the empty cell's space, so the cells of a short
                // last row stay in their columns.
                layout.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }

    /**
     * Repaints one theme's download controls without rebinding the whole list, and does nothing
     * unless the fragment is resumed and the list exists.
     */
    public void refreshDownloadState(final POThemeSingle theme) {
        if (isResumed() && listView != null) {
            int position = theme.position;
            int start = listView.getFirstVisiblePosition();
            // The child index is the adapter position minus the first visible position; with
            // theme.position 12 and first visible 10, child 2 is used.
            final View convertView = listView.getChildAt(position - start);
            // the row may be scrolled out of view
            if (convertView == null) {
                return;
            }
            ThemeRow row = getItem(position);
            if (row != null) {
                List<POThemeSingle> rowThemes = row.items;
                // Skips the update if the row now holds fewer themes than the saved column needs.
                if (rowThemes.size() > theme.positionY) {
                    POThemeSingle s = rowThemes.get(theme.positionY);
                    // Builds a fresh holder from the row view by id instead of reading the view's
                    // tag.
                    ViewHolder holder = new ViewHolder(convertView);
                    RelativeLayout layout = holder.layouts[theme.positionY];
                    ImageView progressIcon = holder.progressIcons[theme.positionY];
                    CircularProgressBar progressBar = holder.progressBars[theme.positionY];
                    // Uses the same three looks as getView, but without the downloadedThemes
                    // override.
                    if (s.isDownloadingMusic()) {
                        layout.setClickable(false);
                        layout.setEnabled(false);
                        progressIcon.setVisibility(View.GONE);
                        progressIcon.setEnabled(false);
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(s.percent);
                    } else if (s.isDownloadedMusic()) {
                        layout.setClickable(false);
                        layout.setEnabled(false);
                        progressIcon.setVisibility(View.VISIBLE);
                        progressIcon
                                .setBackgroundResource(R.drawable.downloaded_music);
                        progressIcon.setEnabled(false);
                        progressBar.setVisibility(View.GONE);
                        progressBar.setProgress(0);
                    } else {
                        layout.setClickable(true);
                        layout.setEnabled(true);
                        progressIcon.setVisibility(View.VISIBLE);
                        progressIcon
                                .setBackgroundResource(R.drawable.download_music_selector);
                        progressIcon.setEnabled(true);
                        progressBar.setVisibility(View.GONE);
                        progressBar.setProgress(100);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);

        // Only R.id.nodata is handled, and other ids fall through to the empty default.
        switch (v.getId()) {
            case R.id.nodata:
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    // Hides the list and empty view and shows the loading view before reloading.
                    listView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    if (emptyView != null) {
                        emptyView.setVisibility(View.GONE);
                    }
                    refresh();
                } else {
                    // Offline, the retry only shows the network message, and only while resumed.
                    if (isResumed()) {
                        ToastUtils.show(getActivity(), R.string.checknetwork);
                        emptyView.setText(R.string.checknetwork);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops playback of a showing preview but does not dismiss the popup, so the window alpha
        // is not restored here.
        if (previewPopup != null) {
            if (previewPopup.isShowing()) {
                previewPopup.stopPreview();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
