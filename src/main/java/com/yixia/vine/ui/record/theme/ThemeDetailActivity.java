/*
 * Shows one theme series on its own screen: a header with its cover, description and a
 * ThemeButton, then a grid of its individual themes laid out four per list row. Arguments supply
 * the title, the series id and either the series JSON, or the value "default", which builds the
 * bundled default theme from local files. Cached zips and the stored current theme decide the
 * button's starting status. The fragment's observer redraws only the header button when a download
 * or selection changes the status. When the caller is "VideoEditActivity", the screen uses a
 * different layout, and tapping a downloaded theme makes it the current one.
 */
package com.yixia.vine.ui.record.theme;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.vine.log.Logger;
import com.yixia.vine.os.AsyncTask;
import com.yixia.vine.po.POThemeSeries;
import com.yixia.vine.preference.PreferenceUtils;
import com.yixia.vine.ui.base.SingleFragmentActivity;
import com.yixia.vine.ui.base.fragment.FragmentList;
import com.yixia.vine.ui.base.fragment.IListObservable;
import com.yixia.vine.ui.helper.ThemeHelper;
import com.yixia.vine.utils.ConvertToUtils;
import com.yixia.vine.utils.DeviceUtils;
import com.yixia.vine.utils.StringUtils;
import com.yixia.vine.utils.image.ImageCache;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeDetailActivity extends SingleFragmentActivity {

    @Override
    protected Fragment onCreatePane() {
        return new FragmentThemeDetail();
    }

    /**
     * The list holds single themes, but getCount and getView group them into rows of four.
     */
    public static class FragmentThemeDetail extends FragmentList<POThemeSeries.SingleTheme> implements View.OnClickListener {
        File mThemeCacheDir;
        ThemeButton mThemeButton;
        POThemeSeries mThemeSeries;
        String from;
        private boolean mDefaultTheme;

        /**
         * The button uses this observer to get redrawn; it refreshes only the header button, never
         * the grid rows.
         */
        IListObservable mObservable = new IListObservable() {

            @Override
            public void refresh() {
            }

            @Override
            public void notifyDataSetChanged() {
                mThemeButton.updateView(mThemeSeries, mThemeCacheDir, mObservable, "VideoEditActivity".equals(from));
            }

        };

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Uses the same disk cache directory that ThemeButton writes "<sthid>.zip" files into,
            // and creates it if it is missing.
            mThemeCacheDir = ImageCache.getDiskCacheDir(getActivity(), "Theme");
            if (!mThemeCacheDir.exists()) mThemeCacheDir.mkdirs();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // from must be set here because onViewCreated, the observer and the theme-click
            // callback all compare it with "VideoEditActivity".
            if (getArguments() != null)
                from = getArguments().getString("from");
            if ("VideoEditActivity".equals(from)) {
                return inflater.inflate(R.layout.activity_theme_detail_record, container, false);
            } else {
                return inflater.inflate(R.layout.activity_theme_detail, container, false);
            }
        }

        @Override
        public void onDestroyView() {
            if (mThemeSeries != null) {
                // A download still running when the view goes away is cancelled, so its
                // onCancelled deletes the partial zip.
                if (mThemeSeries.mDownloadTask != null && mThemeSeries.mDownloadTask.getStatus() == AsyncTask.Status.RUNNING)
                    mThemeSeries.mDownloadTask.cancel(true);
                mThemeSeries.iconDrawable = null;
            }
            super.onDestroyView();
        }
        
        @Override
        public void onViewCreated(View v, Bundle savedInstanceState) {
            super.onViewCreated(v, savedInstanceState);

            String title = getArguments().getString("title");
            String sthid = getArguments().getString("sthid");
            String currentTheme = PreferenceUtils.getString("default", "default");
            // The "default" id builds the series from local files via ThemeHelper; any other id
            // parses the "theme" argument as JSON.
            if ("default".equals(sthid)) {
                mDefaultTheme = true;
                File mDefaultTheme = ThemeHelper.prepareTheme(getActivity(), mThemeCacheDir);
                mThemeSeries = POThemeSeries.buildByDefault(getActivity());
                mThemeSeries.series_themes = ThemeHelper.parseThemeSample(getActivity(), mDefaultTheme);
            } else {
                try {
                    mThemeSeries = new POThemeSeries(new JSONObject(getArguments().getString("theme")));
                } catch (JSONException e) {
                    Logger.e(e);
                }
            }
            // The video-edit layout has its own back view found by id, while the other layout uses
            // the base class's titleLeft.
            if ("VideoEditActivity".equals(from)) {
                v.findViewById(R.id.titleLeft).setOnClickListener(this);
            } else {
                titleLeft.setVisibility(View.VISIBLE);
                titleLeft.setOnClickListener(this);
            }
            titleText.setText(title);
            View head = LayoutInflater.from(getActivity()).inflate(R.layout.list_head_theme_detail, null);
            mThemeButton = (ThemeButton) head.findViewById(R.id.status);
            // The marker spans the screen minus 20 dp: on a 1080 px screen at density 3 that is
            // 1080 - 60 = 1020 px.
            mThemeButton.setProgressWidth(DeviceUtils.getScreenWidth(getActivity()) - ConvertToUtils.dipToPX(getActivity(), 20));
            mThemeButton.setOnThemeClickListener(new ThemeButton.OnThemeClickListener() {

                @Override
                public void onThemeClick(POThemeSeries item) {
                    // Selection is stored only for the video-edit caller: the series id goes into
                    // the "default" preference and the button switches to the in-use state.
                    if ("VideoEditActivity".equals(from)) {
                        PreferenceUtils.putString("default", item.sthid);
                        item.status = 2;
                        mObservable.notifyDataSetChanged();
                    }
                }
            });
            // The stored current theme wins over a cached zip: status 2 if it is selected, 1 if
            // only downloaded, otherwise the status left from building the series.
            if (currentTheme.equals(mThemeSeries.sthid)) {
                mThemeSeries.status = 2;
            } else if (new File(mThemeCacheDir, mThemeSeries.sthid + ".zip").exists()) {
                mThemeSeries.status = 1;
            }
            mThemeButton.updateView(mThemeSeries, mThemeCacheDir, mObservable, "VideoEditActivity".equals(from));
            if (mImageFetcher != null) {
                ImageView icon = (ImageView) head.findViewById(R.id.icon);
                if (mDefaultTheme) {
                    icon.setImageResource(R.drawable.theme_manager_default_cover);
                } else {
                    mImageFetcher.loadImage(mThemeSeries.img, icon, R.drawable.theme_head_bg);
                }
            }
            ((TextView) head.findViewById(R.id.desc)).setText(mThemeSeries.desc);
            // The header must be added before refresh, because the list adapter is set later in
            // that load.
            mListView.addHeaderView(head);
            refresh();
        }

        /**
         * Returns the series' own theme list, so no network load happens here.
         */
        @Override
        protected List<POThemeSeries.SingleTheme> loadData() throws Exception {
            return mThemeSeries.series_themes;
        }

        /**
         * Rounds up to whole rows of four: 10 themes give 10 / 4 = 2 rows plus 1 for the
         * remainder, so 3 rows.
         */
        @Override
        public int getCount() {
            int count = super.getCount() / 4;
            if (super.getCount() % 4 != 0) count++;
            return count;
        }

        public static class ViewHolder {
            public ImageView icon1, icon2, icon3, icon4;
            public TextView title1, title2, title3, title4;
            public View bottom;

            public ViewHolder(View convertView) {
                bottom = convertView.findViewById(R.id.bottom);
                icon1 = (ImageView) convertView.findViewById(R.id.icon1);
                title1 = (TextView) convertView.findViewById(R.id.title1);
                icon2 = (ImageView) convertView.findViewById(R.id.icon2);
                title2 = (TextView) convertView.findViewById(R.id.title2);
                icon3 = (ImageView) convertView.findViewById(R.id.icon3);
                title3 = (TextView) convertView.findViewById(R.id.title3);
                icon4 = (ImageView) convertView.findViewById(R.id.icon4);
                title4 = (TextView) convertView.findViewById(R.id.title4);
            }

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_theme_detail, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Only the last row gets a 20 dp bottom margin, and other rows reset it to 0 because
            // row views are reused.
            if (holder.bottom != null) {
                if (position == getCount() - 1) {
                    ((LinearLayout.LayoutParams) holder.bottom.getLayoutParams()).bottomMargin = ConvertToUtils.dipToPX(getActivity(), 20);
                } else {
                    ((LinearLayout.LayoutParams) holder.bottom.getLayoutParams()).bottomMargin = 0;
                }
            }
            // The row's left padding is used as the gap around and between four square cells: on a
            // 1080 px screen with 12 px padding each cell is (1080 - 60) / 4 = 255 px.
            int padding = convertView.getPaddingLeft();
            int screenWidth = DeviceUtils.getScreenWidth(getActivity());
            // Row n shows themes 4n to 4n+3; in row 2 of a 10-theme list, indices 10 and 11 are
            // past the end and are hidden.
            int index = position * 4;
            fillItem(holder.icon1, holder.title1, index++, (screenWidth - padding * 5) / 4);
            fillItem(holder.icon2, holder.title2, index++, (screenWidth - padding * 5) / 4);
            fillItem(holder.icon3, holder.title3, index++, (screenWidth - padding * 5) / 4);
            fillItem(holder.icon4, holder.title4, index++, (screenWidth - padding * 5) / 4);
            return convertView;
        }

        /**
         * Sizes one cell as a size-by-size square and fills it with a theme, or hides it when
         * position is past the end of the list.
         */
        private void fillItem(ImageView icon, TextView title, int position, int size) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) icon.getLayoutParams();
            params.width = size;
            params.height = size;
            // Past-the-end cells are INVISIBLE rather than GONE, so they keep their space and the
            // row stays aligned to four columns.
            if (position < mThemeSeries.series_themes.size()) {
                title.setVisibility(View.VISIBLE);
                icon.setVisibility(View.VISIBLE);
                POThemeSeries.SingleTheme item = getItem(position);
                // Default-theme icons are loaded as local files, and other icons through the image
                // fetcher's loadImage; themes with an empty name get no icon load.
                if (mImageFetcher != null && StringUtils.isNotEmpty(item.themeName)) {
                    if (mDefaultTheme) {
                        mImageFetcher.loadLocalImage(item.themeIcon, icon);
                    } else {
                        mImageFetcher.loadImage(item.themeIcon, icon);
                    }
                }
                title.setText(item.themeDisplayName);
            } else {
                title.setVisibility(View.INVISIBLE);
                icon.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            // Matches either the base class's titleLeft or the video-edit layout's view with that
            // id, so both layouts close the screen.
            if (titleLeft == v || v.getId() == R.id.titleLeft) {
                finish();
            }
        }
    }
}
