/*
 * Shows the online theme list and, when opened from the video editor, lets the user pick a
 * downloaded theme as the current one. The "from" argument switches the layout, back behaviour and
 * title setup, and only "VideoEditActivity" adds the default theme, marks the saved theme as
 * current and accepts a pick. onPaged fetches a page from ThemeAPI and sets each item's status
 * from the saved preference and the zip files in the theme cache directory. getView binds each row
 * and leaves status display to ThemeButton, and onComplate adds a poster header once.
 */
package com.yixia.vine.ui.record.theme;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.vine.VineApplication;
import com.yixia.vine.api.ThemeAPI;
import com.yixia.vine.api.result.DataResult;
import com.yixia.vine.os.AsyncTask;
import com.yixia.vine.po.POThemeSeries;
import com.yixia.vine.preference.PreferenceUtils;
import com.yixia.vine.ui.base.SingleFragmentActivity;
import com.yixia.vine.ui.base.fragment.FragmentPagePull;
import com.yixia.vine.ui.base.fragment.IListObservable;
import com.yixia.vine.utils.ConvertToUtils;
import com.yixia.vine.utils.StringUtils;
import com.yixia.vine.utils.image.ImageCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ThemeActivity extends SingleFragmentActivity {
    @Override
    protected Fragment onCreatePane() {
        return new FragmentThemes();
    }

    public static final class FragmentThemes extends FragmentPagePull<POThemeSeries> implements View.OnClickListener {
        /**
         * Read in onCreateView, so it is null before then, and every check treats null as plain
         * listing mode.
         */
        String from;
        private DataResult<POThemeSeries> mDataResult;
        private ImageView mThemePoster;
        private File mThemeCacheDir;
        private ListView mListView;
        /**
         * The item shown as current (status 2); a new pick sets it back to 1 before replacing it.
         */
        POThemeSeries mCurrentThemeSeries;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // onPaged and ThemeButton look for "<sthid>.zip" in this directory, so it is created
            // before the first page loads.
            mThemeCacheDir = ImageCache.getDiskCacheDir(getActivity(), "Theme");
            if (!mThemeCacheDir.exists()) {
                mThemeCacheDir.mkdirs();
            }
        }

        @Override
        public View onCreateView(LayoutInflater infalter, ViewGroup parent,
                                 Bundle savedInstanceState) {
            if (getArguments() != null) {
                from = getArguments().getString("from");
            }
            // Editor mode uses the activity_theme_record layout; any other value, or none, uses
            // activity_theme.
            return "VideoEditActivity".equals(from)
                    ? infalter.inflate(R.layout.activity_theme_record, parent, false) :
                    infalter.inflate(R.layout.activity_theme, parent, false);
        }

        @Override
        public boolean onBackPressed() {
            boolean handle = false;
            // In editor mode back closes the screen with the slide-down exit animation and reports
            // the event handled; otherwise the base fragment decides.
            if ("VideoEditActivity".equals(from)) {
                finish();
                getActivity().overridePendingTransition(0, R.anim.activity_bottom_out);
                handle = true;
            } else {
                handle = super.onBackPressed();
            }
            return handle;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            mListView = super.mListView;
            // The editor layout's back button is wired by id, while plain mode configures the
            // inherited title views.
            if ("VideoEditActivity".equals(from)) {
                view.findViewById(R.id.titleLeft).setOnClickListener(this);
            } else {
                titleText.setText(R.string.theme_online_title);
                titleLeft.setVisibility(View.VISIBLE);
                titleLeft.setOnClickListener(this);
            }
            mNothing.setText(R.string.theme_nothing);
        }

        @Override
        public void onResume() {
            super.onResume();
            // Reloading on every resume recomputes statuses from the cache folder and preference,
            // so downloads or picks made elsewhere show up.
            refresh();
        }

        @Override
        protected List<POThemeSeries> onPaged(int page, int pageCount) throws Exception {
            ArrayList<POThemeSeries> result = new ArrayList();
            // The current theme id is stored under "default", with "default" as the fallback when
            // nothing is saved.
            String mCurrentTheme = PreferenceUtils.getString("default", "default");
            if ("VideoEditActivity".equals(from)) {
                // The built-in default entry goes first, and only in editor mode.
                result.add(POThemeSeries.buildByDefault(getActivity()));
            }

            mDataResult = ThemeAPI.getThemes(mToken, mPage, mPageCount, getString(R.string.version));
            // A null response adds nothing, so editor mode still lists the default entry. A
            // non-200 status stores the server's error in mErrorMsg.
            if (mDataResult != null) {
                if (mDataResult.status == 200) {
                    result.addAll(mDataResult.result);
                } else {
                    mErrorMsg = mDataResult.error;
                }
            }

            //当前主题
            for (POThemeSeries pot : result) {
                // Outside editor mode no item becomes current. Example: with "x" saved and both
                // x.zip and y.zip cached, editor mode gives x status 2 and y status 1. An item
                // without a zip keeps the server's status.
                if (mCurrentTheme.equals(pot.sthid) && "VideoEditActivity".equals(from)) {
                    pot.status = 2;
                    mCurrentThemeSeries = pot;
                } else {
                    File file = new File(mThemeCacheDir, pot.sthid + ".zip");
                    if (file.exists()) {
                        pot.status = 1;
                    }
                }

            }
            return result;
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onDestroyView() {
            // Running downloads are cancelled and icon drawables cleared when the view goes, so
            // getView loads icons again afterwards.
            if (mObjects != null && mObjects.size() > 0) {
                for (POThemeSeries pot : mObjects) {
                    if (pot.mDownloadTask != null
                            && pot.mDownloadTask.getStatus() == AsyncTask.Status.RUNNING) {
                        pot.mDownloadTask.cancel(true);
                    }
                    pot.iconDrawable = null;
                }
            }
            super.onDestroyView();
        }

        @Override
        protected void onComplate(List<POThemeSeries> mTempValues, String errorMsg) {
            //换头
            if (mThemePoster == null && getActivity() != null) {
                // The null check adds the poster header only once across pages. It shows the image
                // of index 1, which in editor mode is the first server theme because index 0 is
                // the default entry; fewer than two items leave the header without an image.
                mThemePoster = (ImageView) LayoutInflater.from(getActivity()).inflate(
                        R.layout.list_head_theme, null);
                if (mTempValues != null && mTempValues.size() > 1 && mImageFetcher != null) {
                    mImageFetcher.loadImage(mTempValues.get(1).img, mThemePoster,
                            R.drawable.theme_head_bg);
                }
                mListView.setHeaderDividersEnabled(true);
                mListView.addHeaderView(mThemePoster);
            }

            super.onComplate(mTempValues, errorMsg);
        }

        @Override
        protected void onPullItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Passes the series JSON, id, name and mode so the detail screen can apply the same
            // editor-mode rules.
            Intent intent = new Intent(getActivity(), ThemeDetailActivity.class);
            POThemeSeries pots = getItem(position);
            intent.putExtra("theme", pots.json);
            intent.putExtra("sthid", pots.sthid);
            intent.putExtra("title", pots.name);
            intent.putExtra("from", from);
            startActivity(intent);
        }

        public static class ViewHolder {
            public ImageView icon;
            public TextView title;
            public TextView author;
            public TextView use_count;
            public ThemeButton status;

            public ViewHolder(View item) {
                icon = (ImageView) item.findViewById(R.id.icon);
                title = (TextView) item.findViewById(R.id.title);
                author = (TextView) item.findViewById(R.id.author);
                use_count = (TextView) item.findViewById(R.id.use_count);
                status = (ThemeButton) item.findViewById(R.id.status);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_theme,
                        null);
                holder = new ViewHolder(convertView);
                // The listener is made once per new row and acts only in editor mode on a
                // downloaded theme (status 1). It sets the old current item to 1 and this one to
                // 2, saves its id under "default", redraws the list and closes the screen. All
                // other clicks are ignored here.
                holder.status.setOnThemeClickListener(new ThemeButton.OnThemeClickListener() {
                    @Override
                    public void onThemeClick(POThemeSeries pots) {
                        if (pots != null
                                && "VideoEditActivity".equals(from)
                                && pots.status == 1) {
                            if (mCurrentThemeSeries != null) {
                                mCurrentThemeSeries.status = 1;
                            }
                            pots.status = 2;
                            mCurrentThemeSeries = pots;
                            PreferenceUtils.putString("default", pots.sthid);
                            notifyDataSetChanged();
                            finish();
                        }
                    }
                });
                // The progress width is 80 dp converted to pixels for the current screen density.
                holder.status.setProgressWidth(ConvertToUtils.dipToPX(getActivity(), 80));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            POThemeSeries pot = getItem(position);
            // A drawable kept on the item is reused; otherwise the icon URL is fetched. With
            // neither, a recycled row keeps its previous image.
            if (pot.iconDrawable != null) {
                holder.icon.setImageDrawable(pot.iconDrawable);
            } else if (mImageFetcher != null && StringUtils.isNotEmpty(pot.icon)) {
                mImageFetcher.loadImage(pot.icon, holder.icon);
            }
            holder.title.setText(pot.name);
            if (StringUtils.isNotEmpty(pot.author)) {
                holder.author.setVisibility(View.VISIBLE);
                holder.author.setText(getString(R.string.theme_author, pot.author));
            } else {
                holder.author.setVisibility(View.GONE);

            }
            // The use count is shown only when positive; zero hides the view.
            if (pot.use_count > 0) {
                holder.use_count.setVisibility(View.VISIBLE);
                holder.use_count
                        .setText(getString(R.string.theme_use_count, pot.use_count));
            } else {
                holder.use_count.setVisibility(View.GONE);
            }
            // ThemeButton receives the cache folder, a callback whose refresh does nothing and
            // whose notifyDataSetChanged redraws this list, and the editor-mode flag.
            holder.status.updateView(pot, mThemeCacheDir, new IListObservable() {

                @Override
                public void refresh() {
                }

                @Override
                public void notifyDataSetChanged() {
                    FragmentThemes.this.notifyDataSetChanged();
                }
            }, 
            "VideoEditActivity".equals(from));
            return convertView;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.titleLeft:
                    finish();
                    if ("VideoEditActivity".equals(from)) {
                        getActivity().overridePendingTransition(0, R.anim.activity_bottom_out);
                    }
                    break;
                case R.id.titleRight:
                    // This intent carries no "from" extra, so the new screen opens in plain
                    // listing mode.
                    Intent theme = new Intent(VineApplication.getContext(), ThemeActivity.class);
                    startActivity(theme);
                    break;
            }
        }
    }
}
