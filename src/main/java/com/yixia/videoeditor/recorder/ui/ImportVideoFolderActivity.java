/*
 * Lists the device folders that hold MP4 or 3GP videos of at least three seconds, with a thumbnail
 * and a count for each folder, and opens the video picker for a chosen folder. loadData queries
 * MediaStore for every external video, newest first, and groups readable files by their
 * lower-cased parent path into FolderItems. It then drops folders with no qualifying video and
 * sorts the rest by display name. getView binds each row and asks ThumbnailLoader for the icon. A
 * tap stops the loader and starts ImportVideoSelectionActivity with this screen's extras plus the
 * folder path. The result is passed back or triggers a back press, depending on the fromMulti
 * flag.
 */
package com.yixia.videoeditor.recorder.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.FileUtils;
import com.yixia.videoeditor.commom.utils.ScreenUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.ViewFinder;
import com.yixia.videoeditor.po.PORecorderStatistics;
import com.yixia.videoeditor.recorder.helper.ThumbnailLoader;
import com.yixia.videoeditor.commom.utils.RecordPaths;
import com.yixia.videoeditor.ui.base.SingleFragmentActivity;
import com.yixia.videoeditor.ui.base.list.BaseListFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class ImportVideoFolderActivity extends SingleFragmentActivity {

    public final static String[] DATA_PROJECTION = {MediaStore.Video.VideoColumns.DATA,
            MediaStore.Video.Media._ID};

    // Columns read for each video
    private static final String[] VIDEO_PROJECTION = {MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATE_MODIFIED,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.DATA};

    @Override
    protected Fragment createFragment() {
        return new ImportVideoFolderActivity.ImportVideoFolderFragment();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * One row per folder, keyed in loadData by the lower-cased parent path. The id and path
     * inherited from the base type come from the first readable video seen, even when that video
     * is too short to count.
     */
    public static final class FolderItem extends ThumbnailLoader.MediaItemBase {
        public String folderPath;
        public String displayName;
        /**
         * Counts only videos of at least 3000 ms. A folder whose videos are all shorter stays at 0
         * and is removed before display.
         */
        public int videoCount = 0;

        /**
         * The most recently modified qualifying video, because the query is newest first. It is
         * the one handed to the thumbnail loader.
         */
        public ImportVideoSelectionActivity.VideoItem firstVideo;
    }

    public static final class ImportVideoFolderFragment extends
            BaseListFragment<FolderItem> implements View.OnClickListener, AdapterView.OnItemClickListener {

        /**
         * Chooses request code 200 rather than 201 when opening the picker, and this decides how
         * onActivityResult handles a successful result.
         */
        private boolean fromMulti;
        private ThumbnailLoader imageLoader = new ThumbnailLoader();

        private int grayColor;


        private PORecorderStatistics statistics;
        private boolean fastUpload;
        /**
         * The app cache directory, passed to the thumbnail loader. The local variables named
         * folder in loadData and getView shadow it.
         */
        private File folder;

        public ImportVideoFolderFragment() {

        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            folder = VideoApplication.getAppContext().getCacheDir();

            // Creates the cache directory if it is missing, before the loader can use it.
            if (folder != null && !folder.exists()) {
                folder.mkdirs();
            }

            // Flags and statistics come from the host activity's intent and are forwarded
            // unchanged when a folder is opened.
            if (getActivity() != null) {
                fromMulti = getActivity().getIntent().getBooleanExtra("fromMulti", false);
                fastUpload = getActivity().getIntent().getBooleanExtra("fastUpload", false);
                statistics = (PORecorderStatistics) getActivity().getIntent().getSerializableExtra("RECORDER_STATISTICS");
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.activity_video_import_image_folder, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            grayColor = getResources().getColor(R.color.gray);

            titleLeft.setOnClickListener(this);

            listView.setOnItemClickListener(this);
            listView.setSelector(R.drawable.import_folder_selector);

            titleText.setText(R.string.record_camera_import_video_folder_title);

            refresh();

        }

        @Override
        public void onDestroyView() {
            // Stops pending thumbnail loads once the list views they would fill are gone.
            imageLoader.stop();
            super.onDestroyView();
        }

        @Override
        protected List<FolderItem> loadData() throws Exception {

            // The recorder's own video directory as a string, used below to filter folders. It is
            // not the cache-dir field.
            String folder = RecordPaths.getVideoDir();

            Cursor cursor = getActivity().getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    VIDEO_PROJECTION,
                    null,
                    null,
                    MediaStore.Video.Media.DATE_MODIFIED + " DESC");


            HashMap<String, FolderItem> folders = new HashMap<String, FolderItem>();
            if (cursor != null) {

                final int idIndex = cursor.getColumnIndex(MediaStore.Video.Media._ID);
                final int dataIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                final int dateIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED);
                final int durIndex = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);

                while (cursor.moveToNext()) {
                    final long id = cursor.getLong(idIndex);

                    final long date = cursor.getLong(dateIndex);
                    // MediaStore durations are in milliseconds, so a 2500 ms clip fails the 3 *
                    // 1000 check below and a 3000 ms clip passes.
                    final int min = cursor.getInt(durIndex);
                    final String data = cursor.getString(dataIndex);

                    if (StringUtils.isNotEmpty(data)) {
                        File file = new File(data);

                        // Entries whose files can't be read are skipped entirely, so they neither
                        // create a folder nor count.
                        if (file != null && file.canRead()) {
                            final String p1 = file.getParent();
                            // The parent path with a trailing separator, used to compare against
                            // the video directory when that string ends in a separator.
                            final String p2 = file.getParent() + File.separator;

                            // Upper-casing makes the extension check case-insensitive, so
                            // "clip.Mp4" passes as "CLIP.MP4".
                            if (data.toUpperCase().endsWith(".MP4") ||
                                    data.toUpperCase().endsWith(".3GP")) {
                                // Lower-casing the key merges folders that differ only in letter
                                // case, such as ".../DCIM" and ".../dcim", into the entry for
                                // whichever was seen first.
                                String key = p1.toLowerCase(Locale.CHINESE);

                                // folders under the recorder's own directory are skipped
                                if (StringUtils.isNotEmpty(p1) && (!p1.startsWith(folder) || StringUtils.equals(folder, p1))
                                        && StringUtils.isNotEmpty(p1) && !p1.startsWith(folder) &&
                                        !StringUtils.equals(folder, p2)) {

                                    // only videos of at least 3 seconds are counted
                                    final boolean fit = min >= 3 * 1000;

                                    FolderItem folderItem = null;
                                    if (!folders.containsKey(key)) {
                                        folderItem = new FolderItem();
                                        folderItem.id = id;
                                        folderItem.folderPath = p1;
                                        folderItem.displayName = FileUtils.getFileName(p1);


                                        folderItem.path = data;

                                        if (fit) {
                                            folderItem.firstVideo = createVideoItem(id, data, date, min);
                                        }
                                        folders.put(key, folderItem);
                                    } else {
                                        folderItem = folders.get(key);
                                        // A folder first created by a short clip gets its first
                                        // video from the newest later clip that qualifies.
                                        if (folderItem.firstVideo == null && fit) {
                                            folderItem.firstVideo = createVideoItem(id, data, date, min);
                                        }
                                    }

                                    // Every qualifying video either sets firstVideo or finds it
                                    // already set, so any folder with a count above 0 has a
                                    // non-null firstVideo.
                                    if (folderItem != null && fit) {
                                        folderItem.videoCount++;
                                    }
                                }
                            }

                        }
                    }
                }
                // The cursor is closed only after the whole result set has been read.
                cursor.close();
            }

            // Each map value is a distinct object, so the set keeps every folder while copying it
            // into a list that can be edited.
            Set<FolderItem> set = new HashSet<FolderItem>(folders.values());
            List<FolderItem> folderList = new ArrayList<FolderItem>(set);

            // Removes folders where no video reached three seconds. The list then holds only
            // folders with a first video to show.
            for (Iterator<FolderItem> iterator = folderList.iterator(); iterator.hasNext(); ) {
                FolderItem item = iterator.next();
                if (item.videoCount == 0) {
                    iterator.remove();
                }
            }

            // An unparameterized Comparator casts both arguments back to FolderItem and orders
            // folders by display name with String.compareTo, which is case-sensitive.
            Collections.sort(folderList, new Comparator() {

                public int compare(Object o1, Object o2) {
                    return compareFolderNames(((FolderItem) o1), ((FolderItem) o2));
                }

                public int compareFolderNames(FolderItem lhs, FolderItem rhs) {
                    return lhs.displayName.compareTo(rhs.displayName);
                }
            });


            return folderList;
        }

        /**
         * Builds the picker's VideoItem and reads the rotation metadata only on devices where
         * ScreenUtils reports that rotation is supported. Otherwise, or if reading throws, the
         * rotation stays 0 and the path is logged.
         */
        private ImportVideoSelectionActivity.VideoItem createVideoItem(long id, String dataPath, long date, long min) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            int degree = 0;

            if (ScreenUtils.isRotationSupported()) {
                try {
                    retriever.setDataSource(dataPath);
                    degree = DensityUtils.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION), 0);
                } catch (Exception ex) {
                    Logger.log("path = " + dataPath);
                }
            }
            // Release has its own try, so a failure there is only logged and the item is still
            // returned.
            try {
                retriever.release();
            } catch (Exception ex) {
                Logger.log("path = " + dataPath);
            }

            ImportVideoSelectionActivity.VideoItem item = new ImportVideoSelectionActivity.VideoItem(dataPath, date, min);
            item.id = id;
            item.rotation = degree;

            return item;
        }

        @Override
        public View getView(int position, View mirrorRoot, ViewGroup selectionContainer) {

            // Recycled rows are reused, and only new rows are inflated.
            if (mirrorRoot == null) {
                mirrorRoot = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_import_image_folder, null);
            }

            FolderItem folder = getItem(position);

            SimpleDraweeView icon = ViewFinder.find(mirrorRoot, R.id.icon);
            TextView title = ViewFinder.find(mirrorRoot, R.id.title);
            TextView count = ViewFinder.find(mirrorRoot, R.id.count);

            // 加载缩率图
            if (StringUtils.isNotEmpty(folder.path) && !folder.loaded) {
                // Skips thumbnail loading when the fragment is detached. this.folder is needed
                // because the local FolderItem named folder hides the cache-dir field.
                if (isAdded()) {
                    imageLoader.load(getActivity(), this.folder, icon, folder.firstVideo);
                }
            }

            // Tags the icon with the row's item on every bind, including recycled rows.
            icon.setTag(folder);

            title.setText(folder.displayName);
            // Concatenating with an empty string turns the int into text. Passing the int alone
            // would be treated as a resource id.
            count.setText("" + folder.videoCount);

            return mirrorRoot;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.titleLeft:
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                    break;
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            FolderItem folder = getItem(position);
            // Ignores taps on rows without a folder path, or when the fragment has no activity or
            // is not added.
            if (folder != null &&
                    StringUtils.isNotEmpty(folder.folderPath) &&
                    getActivity() != null &&
                    isAdded()) {
                // Pending thumbnail loads are stopped before the next screen opens.
                imageLoader.stop();

                Intent intent = new Intent(getActivity(), ImportVideoSelectionActivity.class);
                // Reuses the incoming extras so that whatever this screen was started with also
                // reaches the picker, and then adds the folder, fastUpload and statistics on top.
                Bundle bundle = getActivity().getIntent().getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putString("folder", folder.folderPath);
                bundle.putBoolean("fastUpload", fastUpload);
                bundle.putSerializable("RECORDER_STATISTICS", statistics);
                intent.putExtras(bundle);

                if (fromMulti) {
                    startActivityForResult(intent, 200);
                } else {
                    startActivityForResult(intent, 201);
                }
            }

        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);

            // Only successful results act. With code 200 the picker's data becomes this activity's
            // result and it finishes, and with code 201 it goes back. Cancelled or other results
            // leave the list open.
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == 200) {
                    getActivity().setResult(Activity.RESULT_OK, data);
                    finishActivity();
                } else if (requestCode == 201) {
                    getActivity().onBackPressed();
                }
            }
        }
    }
}
