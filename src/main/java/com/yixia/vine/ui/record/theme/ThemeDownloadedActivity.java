/*
 * Lists the themes that can be used offline: a built-in default theme plus each server theme whose
 * zip archive already sits in the on-disk "Theme" cache directory. The activity only hosts one
 * list fragment, which rebuilds its rows on every resume in loadData. The fragment binds each
 * theme to a recycled row and offers a delete action that removes the theme's archive and
 * extracted folder, then reloads. Title-bar buttons close the screen or open the online theme
 * list, and tapping a row opens the detail screen for that theme.
 */
package com.yixia.vine.ui.record.theme;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.yixia.vine.api.ThemeAPI;
import com.yixia.vine.api.result.DataResult;
import com.yixia.vine.po.POThemeSeries;
import com.yixia.vine.ui.base.SingleFragmentActivity;
import com.yixia.vine.ui.base.fragment.FragmentList;
import com.yixia.vine.utils.ConvertToUtils;
import com.yixia.vine.utils.FileUtils;
import com.yixia.vine.utils.StringUtils;
import com.yixia.vine.utils.image.ImageCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ThemeDownloadedActivity extends SingleFragmentActivity {

    @Override
    protected Fragment onCreatePane() {
        return new FragmentThemeDownloaded();
    }

    public final static class FragmentThemeDownloaded extends FragmentList<POThemeSeries> implements View.OnClickListener,
            AdapterView.OnItemClickListener {

        private DataResult<POThemeSeries> mDataResult;

        private ListView mListView;

        /**
         * Cache folder shared by loadData and the delete action; a theme is stored here as
         * "<sthid>.zip" plus a folder named "<sthid>".
         */
        File mThemeCacheDir;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            mThemeCacheDir = ImageCache.getDiskCacheDir(getActivity(), "Theme");
            // Created up front so the archive lookups and deletes always point at a real
            // directory; the result of mkdirs is not checked.
            if (!mThemeCacheDir.exists()) {
                mThemeCacheDir.mkdirs();
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.activity_theme_downloaded, container, false);
        }

        @Override
        public void onViewCreated(View v, Bundle savedInstanceState) {
            super.onViewCreated(v, savedInstanceState);
            // Local copy of the base class's list view, needed here to attach this fragment as the
            // row click listener.
            mListView = super.mListView;
            mListView.setOnItemClickListener(this);
            titleText.setText(R.string.topic_manager);
            titleLeft.setVisibility(View.VISIBLE);
            titleLeft.setOnClickListener(this);
            mNothing.setText(R.string.theme_nothing);
            titleRightTextView.setText(R.string.theme_online_title);
            titleRightTextView.setOnClickListener(this);
        }

        @Override
        public void onResume() {
            super.onResume();
            // Reloads on every resume, so themes downloaded or deleted on other screens show up
            // when the user comes back.
            refresh();
        }

        @Override
        protected List<POThemeSeries> loadData() throws Exception {
            List<POThemeSeries> result = new ArrayList<POThemeSeries>();
            // The default theme is added before the network call, so the list still has this one
            // row when the request fails, returns null or reports an error.
            result.add(POThemeSeries.buildByDefault(getActivity()));
            // The server result is the only source of themes besides the default, so a cached
            // archive whose theme is missing from this response is not listed.
            mDataResult = ThemeAPI.getThemes(mToken, 1, 20, getString(R.string.version));

            if (mDataResult != null) {
                if (mDataResult.status == 200) {
                    // Only list themes whose archive is already in the cache
                    for (POThemeSeries theme : mDataResult.result) {
                        File archiveFile = new File(mThemeCacheDir, theme.sthid + ".zip");
                        // Example: if the server returns 5 themes and only 2 of their archives
                        // exist, the list ends with 3 rows, the default first.
                        if (archiveFile.exists()) {
                            result.add(theme);
                        }
                    }
                } else {
                    // On a non-200 status the server's error text is kept for the base list, while
                    // the default row is still returned.
                    mErrorMsg = mDataResult.error;
                }
            }

            return result;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Settings shared by every row (delete label, delete background, an 80dp progress
            // width converted to pixels) are applied only when a row is first inflated; recycled
            // rows keep them.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_theme, null);
                holder = new ViewHolder(convertView);
                holder.status.setProgressWidth(ConvertToUtils.dipToPX(getActivity(), 80));
                holder.status.getStatusText().setText(R.string.theme_action_delete);
                holder.status.getStatusText().setBackgroundResource(R.drawable.theme_status_delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final POThemeSeries item = getItem(position);
            // A drawable already held by the item wins; otherwise the icon URL is loaded only when
            // an image fetcher exists and the URL is not empty.
            if (item.iconDrawable != null) {
                holder.icon.setImageDrawable(item.iconDrawable);
            } else if (mImageFetcher != null && StringUtils.isNotEmpty(item.icon)) {
                mImageFetcher.loadImage(item.icon, holder.icon);
            }
            holder.title.setText(item.name);

            if (StringUtils.isNotEmpty(item.author)) {
                holder.author.setVisibility(View.VISIBLE);
                holder.author.setText(getString(R.string.theme_author, item.author));
            } else {
                holder.author.setVisibility(View.GONE);
            }

            if (item.use_count > 0) {
                holder.use_count.setVisibility(View.VISIBLE);
                holder.use_count.setText(getString(R.string.theme_use_count, item.use_count));
            } else {
                holder.use_count.setVisibility(View.GONE);
            }

            // The default theme has no archive to delete, so its delete control is hidden; both
            // branches set visibility because recycled rows may carry the other state.
            if ("default".equals(item.sthid)) {
                holder.status.setVisibility(View.GONE);
            } else {
                holder.status.setVisibility(View.VISIBLE);
            }
            // The listener is set again on every bind so that it captures this position's item,
            // not the one the recycled row showed before.
            holder.status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog cannot be cancelled; deletion runs only from the button labelled
                    // dialog_yes, and the dialog_no button just closes it.
                    new AlertDialog.Builder(getActivity()).setTitle(R.string.hint).setMessage(R.string.theme_delete_message)
                            .setNegativeButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                    if (mThemeCacheDir != null) {
                                        // Deleting the archive is what drops the row, since
                                        // loadData lists a theme only when its zip exists; the
                                        // refresh then rebuilds the list.
                                        FileUtils.deleteFile(new File(mThemeCacheDir, item.sthid + ".zip"));
                                        FileUtils.deleteDir(new File(mThemeCacheDir, item.sthid));
                                        refresh();
                                    }
                                }
                            }).setPositiveButton(R.string.dialog_no, null).setCancelable(false).show();
                }
            });
            return convertView;
        }

        /**
         * Holds a row's child views in the row's tag, so the view lookups run once per inflated
         * row instead of on every bind.
         */
        public static class ViewHolder {
            public ImageView icon;
            public TextView title;
            public TextView author;
            public TextView use_count;
            public ThemeButton status;

            public ViewHolder(View convertView) {
                icon = (ImageView) convertView.findViewById(R.id.icon);
                title = (TextView) convertView.findViewById(R.id.title);
                author = (TextView) convertView.findViewById(R.id.author);
                use_count = (TextView) convertView.findViewById(R.id.use_count);
                status = (ThemeButton) convertView.findViewById(R.id.status);
            }
        }

        @Override
        public void onClick(View v) {
            // The left title button closes the screen; the right one opens the online theme list
            // and marks where it was opened from through the "from" extra.
            switch (v.getId()) {
                case R.id.titleLeft:
                    finish();
                    break;
                case R.id.titleRightTextView:
                    Intent intent = new Intent(getActivity(), ThemeActivity.class);
                    intent.putExtra("from", "ThemeDownloadedActivity");
                    startActivity(intent);
                    break;
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The detail screen receives the theme's raw json together with its id and name.
            Intent intent = new Intent(getActivity(), ThemeDetailActivity.class);
            POThemeSeries theme = getItem(position);
            intent.putExtra("theme", theme.json);
            intent.putExtra("sthid", theme.sthid);
            intent.putExtra("title", theme.name);
            startActivity(intent);
        }
    }
}
