/*
 * Lists readable MP4 and 3GP videos from the device media store whose direct parent is one folder
 * and that run at least three seconds, and shows them three to a list row with lazily loaded
 * thumbnails. loadData queries MediaStore newest first, filters each file, reads its rotation, and
 * packs the items into VideoGroup rows, which getView draws through ThumbnailHolder. Tapping a
 * thumbnail stops thumbnail loading and calls transcodeAndOpen. In fast-upload mode, clips of up
 * to fifteen minutes are transcoded while a progress dialog tracks the percent, and then the share
 * screen opens; in every other case the import screen opens with the caller's extras passed on.
 * oldestModified lives across loads and limits later queries to older files.
 */
package com.yixia.videoeditor.recorder.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.yixia.videoeditor.commom.log.ErrorLogUtils;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.commom.utils.TimeUtils;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.FileUtils;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.commom.utils.ScreenUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.po.PORecorderStatistics;
import com.yixia.videoeditor.recorder.helper.RecorderConfig;
import com.yixia.videoeditor.recorder.helper.ThumbnailLoader;
import com.yixia.videoeditor.recorder.helper.VideoTranscoder;
import com.yixia.videoeditor.commom.utils.RecordPaths;
import com.yixia.videoeditor.recorder.po.MediaObject;
import com.yixia.videoeditor.ui.base.SingleFragmentActivity;
import com.yixia.videoeditor.ui.base.list.BaseListFragment2;
import com.yixia.videoeditor.ui.view.ProgressWheel;
import com.yixia.widget.toast.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 从本机导人视频
 */
public class ImportVideoSelectionActivity extends SingleFragmentActivity {
    /**
     * Supplies the list fragment that the base activity hosts; all selection, loading and
     * transcoding logic lives in it.
     */
    @Override
    protected Fragment createFragment() {
        return new ImportVideoSelectionActivity.VideoSelectionFragment();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public static final class VideoSelectionFragment extends BaseListFragment2<ImportVideoSelectionActivity.VideoGroup> implements View.OnClickListener {
        /**
         * Columns read by loadData; cursor indexes are looked up by column name, so the order here
         * does not matter.
         */
        private final static String[] VIDEO_PROJECTION = new String[]{
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATE_MODIFIED,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.DATA
        };
        private final static String[] SIZE_PROJECTION = new String[]{
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATE_MODIFIED,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DATA
        };

        /**
         * Smallest DATE_MODIFIED accepted so far, or -1 before any file passes the checks; once
         * set, loadData adds a "DATE_MODIFIED < value" clause so a later load only returns older
         * videos.
         */
        private long oldestModified = -1;
        private long newestModified = -1;
        /**
         * Stopped in onDestroyView and whenever a thumbnail is tapped, so pending thumbnail loads
         * do not keep running.
         */
        private ThumbnailLoader thumbLoader = new ThumbnailLoader();
        private File cacheDir;
        /**
         * Side of each square cell, from (screen width - 4 gaps of 5 dp) / 3; e.g. 1080 px with 5
         * dp = 15 px gives (1080 - 60) / 3 = 340 px.
         */
        private int itemWidth;
        private String folderPath;
        /**
         * When true, the import screen is started for result with request code 200, and its result
         * is handed back in onActivityResult.
         */
        private boolean fromMulti;
        /**
         * Selects the transcode-then-share path in openShareScreen and decides which EXTRA_FROM
         * value the next screen receives.
         */
        private boolean fastUpload;
        //导入视频开始转码
        private ProgressDialog progressDialog;
        private ProgressWheel progressWheel;
        private PORecorderStatistics statistics;

        // 转码所需信息
        private MediaObject mediaObject;
        /**
         * Where the transcoder writes its rgba output, kept next to the output video; set once,
         * together with mediaObject.
         */
        private String outputRgbaPath;
        /**
         * Transcoding orientation from VideoTranscoder, set once together with mediaObject; it is
         * separate from each VideoItem's own rotation.
         */
        private int orientation;
        /**
         * Duration in ms of the last clip picked in fast-upload mode; it is passed to the share
         * screen as "duration".
         */
        private int videoDuration = 0;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Thumbnails are cached under the app cache dir, which is created here if it is
            // missing.
            cacheDir = VideoApplication.getAppContext().getCacheDir();
            if (cacheDir != null && !cacheDir.exists())
                cacheDir.mkdirs();
            if (getActivity() != null) {
                // Both flags default to false when the launching intent lacks them.
                fromMulti = getActivity().getIntent().getBooleanExtra("fromMulti", false);
                fastUpload = getActivity().getIntent().getBooleanExtra("fastUpload", false);
                // read statistics from activity
                statistics = (PORecorderStatistics) getActivity().getIntent().getSerializableExtra("RECORDER_STATISTICS");
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.activity_video_import_video_selection, parent, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            if (emptyView != null) {
                emptyView.setText(R.string.record_camera_import_video_nothing);
            }
            if (getArguments() != null) {
                // Folder whose videos are listed; loadData uses it both in the LIKE prefix and in
                // the exact parent-folder comparison.
                folderPath = getArguments().getString("folder");
            }
            ((ListView) listView).setDividerHeight(0);
            // 计算item宽度
            itemWidth = (ScreenUtils.getScreenWidth((Context) getActivity()) - DensityUtils.dp2px(getActivity(), 5.0F) * 4) / 3;
            titleText.setText(R.string.record_camera_import_video_title);
            view.findViewById(R.id.titleLeft).setOnClickListener(this);
            // 读取数据
            refresh();
        }

        @Override
        public void onDestroyView() {
            // Halts pending thumbnail loads before the list views are torn down.
            thumbLoader.stop();
            super.onDestroyView();
        }

        @Override
        public void onClick(View v) {
            // Both title buttons do the same thing and leave through the activity's back handling.
            switch (v.getId()) {
                case R.id.titleLeft:
                    if (getActivity() != null)
                        getActivity().onBackPressed();
                    break;
                case R.id.titleRight:
                    if (getActivity() != null)
                        getActivity().onBackPressed();
                    break;
            }
        }

        /**
         * Counts the list rows that three-per-row groups would fill; a folder of 7 videos gives 7
         * / 3 = 2 full rows plus 1 for the remainder, so 3 rows, and null lists add nothing.
         */
        private static int countRows(HashMap<String, ArrayList<ImportVideoSelectionActivity.VideoItem>> groups) {
            int count = 0;
            for (ArrayList<ImportVideoSelectionActivity.VideoItem> videos : groups.values()) {
                if (videos != null) {
                    count += videos.size() / 3;
                    if (videos.size() % 3 != 0)
                        count++;
                }
            }
            return count;
        }


        /**
         * 加载数据
         */
        @Override
        protected List<ImportVideoSelectionActivity.VideoGroup> loadData(int page, int pageSize) throws Exception {
            String where = "";
            // On the first load oldestModified is -1, so every video qualifies; after that,
            // queries move back in time from the oldest file already seen.
            if (oldestModified > -1) {
                where = MediaStore.Video.Media.DATE_MODIFIED + " < " + oldestModified;
            }
            String[] whereArgs = null;
            // 指定查询的顶级目录
            if (StringUtils.isNotEmpty(folderPath)) {
                if (StringUtils.isNotEmpty(where))
                    where += " AND ";
                where += MediaStore.Video.Media.DATA + " like ?";
                whereArgs = new String[]{folderPath + "%"};
            }
            // Rows come back newest first by modification time.
            Cursor cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,//
                    VIDEO_PROJECTION, where, whereArgs, MediaStore.Video.Media.DATE_MODIFIED + " DESC");

            HashMap<String, ArrayList<ImportVideoSelectionActivity.VideoItem>> groups = new HashMap<String, ArrayList<ImportVideoSelectionActivity.VideoItem>>();
            // 保存当前扫描的文件
            ArrayList<ImportVideoSelectionActivity.VideoItem> videoItems = new ArrayList<>();
            if (null != cursor) {
                // Indexes are resolved once, before the loop, instead of once per row.
                final int id_ordinal = cursor.getColumnIndex(MediaStore.Video.Media._ID);
                final int mtime_ordinal = cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED);
                final int duration_ordinal = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
                final int data_ordinal = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(data_ordinal);
                    if (!StringUtils.isNotEmpty(path))
                        continue;
                    // Upper-casing makes the extension check ignore case, so a.mp4 and B.3GP both
                    // pass, while every other container is skipped.
                    if (!path.toUpperCase().endsWith(".MP4") && !path.toUpperCase().endsWith(".3GP"))
                        continue;
                    File file = new File(path);
                    // Files the app cannot read are dropped before any metadata is read.
                    if (file == null || !file.canRead()) {
                        continue;
                    }
                    // 上级目录
                    String folder = file.getParent();
                    // Keeps only files whose direct parent equals folderPath, ignoring case; for
                    // folder /sdcard/DCIM, /sdcard/DCIM/sub/a.mp4 is rejected here even though it
                    // matched the LIKE prefix.
                    if (!folder.toLowerCase(Locale.CHINESE).equals(folderPath.toLowerCase(Locale.CHINESE)))
                        continue;

                    long id = cursor.getLong(id_ordinal);
                    // 最后修改时间
                    long date_modified = cursor.getLong(mtime_ordinal);
                    // 视频时长
                    int duration = cursor.getInt(duration_ordinal);
                    // Stays 0 when rotation is unsupported or the metadata read fails; the failure
                    // is only logged.
                    int orientation = 0;
                    // 跳过主题素材目录下的视频
                    if (!path.contains("miaopai/theme")) {
                        // Rotation metadata is read only on devices that report rotation support;
                        // the value is parsed with 0 as the fallback.
                        if (ScreenUtils.isRotationSupported()) {
                            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                            try {
                                mmr.setDataSource(path);
                                // 视频旋转方向(角度)
                                String orientationValue = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                                orientation = DensityUtils.parseInt(orientationValue, 0);
                            } catch (Exception ex) {
                                Logger.error("path = " + path);
                            } finally {
                                // Released in finally, so the native retriever is freed whether or
                                // not setDataSource or the extract call threw.
                                mmr.release();
                            }
                        }
                        if (!FileUtils.checkFile(path))
                            continue;
                        // Updated before the duration filter, so a clip that is too short still
                        // moves the paging boundary back.
                        if (oldestModified == -1 || date_modified < oldestModified)
                            oldestModified = date_modified;

                        // 排除一些不符合要求的视频
                        if (duration < 3000)
                            continue;

                        // Reached only by clips of at least 3000 ms, so a 2500 ms clip never
                        // becomes an item; this constructor takes an int and therefore stores
                        // duration, not size.
                        ImportVideoSelectionActivity.VideoItem VideoItem = new ImportVideoSelectionActivity.VideoItem(path, date_modified, duration);
                        VideoItem.id = id;
                        VideoItem.orientation = orientation;
                        videoItems.add(VideoItem);
                    }
                }
                cursor.close();
            }

            countRows(groups);
            // 按时间降序排列
            Collections.sort(videoItems, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByDateModified((ImportVideoSelectionActivity.VideoItem) o1, (ImportVideoSelectionActivity.VideoItem) o2);
                }

                public int compareByDateModified(ImportVideoSelectionActivity.VideoItem f1, ImportVideoSelectionActivity.VideoItem f2) {
                    // Returns 1 when f2 is newer, which puts newer items first; modification times
                    // 100 and 200 sort as 200, then 100.
                    return f1.dateModified == f2.dateModified ? 0 : (f2.dateModified > f1.dateModified ? 1 : -1);
                }
            });

            ArrayList<ImportVideoSelectionActivity.VideoGroup> result = new ArrayList<>();
            ImportVideoSelectionActivity.VideoGroup item = null;
            // 重新组织为适配器需要的数据形式, 每3项为一组
            for (int i = 0; i < videoItems.size(); i++) {
                // Every index divisible by 3 starts a new group, so 7 items become groups of 3, 3
                // and 1; getView hides the unused cells of the last row.
                if (i % 3 == 0) {
                    item = new ImportVideoSelectionActivity.VideoGroup();
                    item.videos = new ArrayList<>();
                    result.add(item);
                }
                if (item != null && item.videos != null)
                    item.videos.add(videoItems.get(i));
            }
            return result;
        }

        @Override
        protected void onLoadResult(List<ImportVideoSelectionActivity.VideoGroup> data, String message) {
            super.onLoadResult(data, message);
        }

        /**
         * Row clicks do nothing; a selection comes from the per-thumbnail listener set in getView.
         */
        @Override
        public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        }

        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                default:
                    return;
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Code 200 is the import screen started by openImportActivity when fromMulti is set;
            // its result data is passed on to this activity's caller and the list is reloaded.
            if (resultCode == Activity.RESULT_OK && requestCode == 200) {
                getActivity().setResult(Activity.RESULT_OK, data);
                refreshData();
            }
        }

        /**
         * Passes on the caller's extras, or a new Bundle if there are none, and adds the source
         * path, the gif flag, the rotation and the statistics before opening the import screen.
         */
        private void openImportActivity(ImportVideoSelectionActivity.VideoItem item) {
            Intent intent = new Intent(getActivity(), ImportVideoActivity.class);
            Bundle extras = getActivity().getIntent().getExtras();
            if (extras == null)
                extras = new Bundle();
            extras.putString("source", item.path);
            if (StringUtils.isNotEmpty(item.path) && item.path.endsWith(".gif")) {
                extras.putBoolean("gif", true);
            }
            extras.putInt("orientation", item.orientation);
            extras.putSerializable("RECORDER_STATISTICS", statistics);
            // EXTRA_FROM is forced to false only outside fast-upload mode; otherwise the key keeps
            // whatever the caller's extras held.
            if (!fastUpload)
                extras.putBoolean("EXTRA_FROM", false);
            intent.putExtras(extras);

            if (fromMulti) {
                startActivityForResult(intent, 200);
            } else {
                startActivity(intent);
            }
            // The slide transition is applied for both the plain start and the start for result.
            if (getActivity() != null)
                getActivity().overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
        }

        /**
         * Picks a route for the tapped clip: in fast-upload mode it reads the clip's duration and
         * size and either transcodes it or, when it is too long, opens the import screen; without
         * fast upload it opens the import screen directly.
         */
        private void transcodeAndOpen(final ImportVideoSelectionActivity.VideoItem item) {
            //快拍导入
            boolean fastUpload = getActivity().getIntent().getBooleanExtra("fastUpload", false);
            if (fastUpload) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(item.path);
                    String dString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION); // 视频时长（毫秒）
                    String wStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH); // 视频宽
                    String hString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);// 视频高
                    // A missing or non-numeric duration makes parseInt throw; the catch then shows
                    // the transcoding-failure toast and nothing opens.
                    videoDuration = Integer.parseInt(dString);
                    int width = 0;
                    int height = 0;
                    // Dimensions come from the first decoded frame when there is one, with the
                    // width and height metadata as a fallback.
                    Bitmap bitmap = retriever.getFrameAtTime();
                    if (bitmap != null) {
                        width = bitmap.getWidth();
                        height = bitmap.getHeight();
                    } else {
                        width = Integer.parseInt(wStr);
                        height = Integer.parseInt(hString);
                    }

                    // 15 * 60 * 1000 = 900000 ms, so a 16-minute clip (960000 ms) goes straight to
                    // the import screen without transcoding.
                    if (videoDuration > 15 * 60 * 1000) {
                        // 如果视频长度超过 15 分钟则不转码
                        openImportActivity(item);
                    } else {
                        // 初始化转码变量
                        if (mediaObject == null) {
                            // Built on the first pick only and reused for later picks; its key is
                            // the current time in milliseconds as a string.
                            mediaObject = new MediaObject(RecordPaths.getVideoDir(), System.currentTimeMillis() + "", //
                                    RecorderConfig.getVideoBitrate(), RecorderConfig.getAudioBitrate(), 1);//
                            // Strips .mp4 and appends a folder entry, so an output path ending in
                            // 123.mp4 yields .../123/output.rgba.
                            outputRgbaPath = mediaObject.getOutputVideoPath().replace(".mp4", "") + File.separator + "output.rgba";
                            orientation = VideoTranscoder.getOrientation(getActivity());
                        }
                        // The dimensions are overwritten on each pick, even when mediaObject is
                        // reused.
                        mediaObject.videoWidth = width;
                        mediaObject.videoHeight = height;
                        // 开启转码
                        VideoTranscoder.transcode(getActivity(), item.path, mediaObject, 0, 0, Math.max(width, height), outputRgbaPath, orientation, new VideoTranscoder.TranscodeListener() {

                            @Override
                            public void onStart() {
                                // Shows the dialog at 0 percent as soon as transcoding begins.
                                showTranscodeProgress(0);
                            }

                            @Override
                            public void onCancel() {
                                // 终止转码，关闭转码对话框
                                dismissProgressDialog();
                                ErrorLogUtils.uploadLogAsync(0);
                            }

                            @Override
                            public void onProgress(final int percent) {
                                // Progress is posted to the UI thread because the dialog views
                                // must be updated there; nothing is posted once the fragment has
                                // no activity.
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showTranscodeProgress(percent);
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onComplete() {
                                // 转码完成， 进入分享界面
                                dismissProgressDialog();
                                // The share screen opens only after the dialog is dismissed, using
                                // the output path held by mediaObject.
                                openShareScreen();
                            }
                        }, "", 1);
                    }
                } catch (Exception e) {
                    // Any failure while reading metadata or starting the transcode is logged and
                    // reported with a toast.
                    e.printStackTrace();
                    ToastUtils.show(R.string.video_transcoding_faild);
                }
            } else {
                openImportActivity(item);
            }
        }


        private void openShareScreen() {
            UtilityAdapter.FilterParserInfo(6);
            // Does nothing once the fragment is detached or its activity is finishing, since the
            // transcode may end after the user has left.
            if (!isAdded() || getActivity() == null || getActivity().isFinishing())
                return;
            //分享：从底层获取完整视频输出路径
            String videoPath = mediaObject.getOutputVideoPath();

            Intent intent = new Intent(getContext(), ShareVideoActivity.class);
            Bundle b = null;
            if (getActivity() != null && getActivity().getIntent() != null)// 透传参数
                b = getActivity().getIntent().getExtras();
            // A stale extra_media_object from the caller's extras is removed so that only the
            // current mediaObject is sent.
            if (b == null)
                b = new Bundle();
            else
                b.remove("extra_media_object");
            b.putString("key", mediaObject.getKey());
            b.putString("path", videoPath);


            if (fastUpload)
                b.putBoolean("EXTRA_FROM", true);

            // The capture and screenshot paths are both derived from the output path: .mp4 is
            // swapped for .jpg, or replaced by the folder holding output.rgba, the same rule used
            // for outputRgbaPath.
            b.putString("capture", videoPath.replace(".mp4", ".jpg"));
            if (mediaObject != null) {
                b.putSerializable("extra_media_object", mediaObject);
                b.putInt("maxDuration", mediaObject.mMaxDuration);
            }
            b.putInt("duration", videoDuration);
            b.putString("screenshot", videoPath.replace(".mp4", "") + File.separator + "output.rgba");
            b.putSerializable("RECORDER_STATISTICS", statistics);
            intent.putExtras(b);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
        }


        /**
         * Creates the dialog on the first call and updates its wheel on every call; it does
         * nothing when the fragment is detached or its activity is finishing.
         */
        private void showTranscodeProgress(int progress) {
            if (getActivity() == null || getActivity().isFinishing() || !isAdded())
                return;
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // The no-title feature is requested before show and setContentView, because window
                // features must be set before content is added.
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog.setIndeterminate(true);
                progressDialog.show();
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_encoding, null);
                progressWheel = (ProgressWheel) view.findViewById(R.id.progress);
                progressDialog.setContentView(view);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
            }
            // At 100 percent or more the wheel is filled and the dialog is dismissed, but the
            // field keeps the dialog, so a later call can show it again.
            if (progress >= 100) {
                progressWheel.setProgressEx(progress);
                if (progressDialog.isShowing()) {
                    if (!getActivity().isFinishing() && isAdded()) {
                        progressDialog.dismiss();
                    }
                }
            } else {
                progressWheel.setProgressEx(progress);
                progressDialog.show();
            }
        }

        /**
         * Clears the field only when it actually dismisses, so the next showTranscodeProgress
         * builds a fresh dialog.
         */
        public void dismissProgressDialog() {
            if (progressDialog != null && progressDialog.isShowing()) {
                if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImportVideoSelectionActivity.VideoSelectionFragment.ThumbnailHolder holder;
            // A new row view gets one shared click listener for its three cells; recycled rows
            // reuse the holder stored in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_import_video, null);
                holder = new ImportVideoSelectionActivity.VideoSelectionFragment.ThumbnailHolder(convertView);

                View.OnClickListener listener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The tag holds the VideoItem bound to this cell by the latest getView
                        // call, so recycled cells open the right clip.
                        ImportVideoSelectionActivity.VideoItem item = (ImportVideoSelectionActivity.VideoItem) v.getTag();
                        if (item != null) {
                            // 停止缩略图加载
                            thumbLoader.stop();
                            transcodeAndOpen(item);
                        }
                    }
                };
                // Makes each of the three cells a square of itemWidth.
                for (int i = 0; i < 3; i++) {
                    ViewGroup.LayoutParams params = holder.layouts[i].getLayoutParams();
                    params.width = itemWidth;
                    params.height = itemWidth;
                    holder.icons[i].setOnClickListener(listener);
                }
                convertView.setTag(holder);
            } else {
                holder = (ImportVideoSelectionActivity.VideoSelectionFragment.ThumbnailHolder) convertView.getTag();
            }



            ImportVideoSelectionActivity.VideoGroup item = getItem(position);
            List<ImportVideoSelectionActivity.VideoItem> videos = item.videos;
            int size = videos.size();
            for (int i = 0; i < 3; i++) {
                SimpleDraweeView thumbView = holder.icons[i];
                TextView sizeView = holder.sizeLabels[i];
                RelativeLayout layout = holder.layouts[i];
                // Cells past the group's size are made INVISIBLE rather than GONE, so the last row
                // keeps the grid alignment.
                if (i < size) {
                    layout.setVisibility(View.VISIBLE);
                    ImportVideoSelectionActivity.VideoItem video = videos.get(i);
                    // The placeholder is set first because a recycled view may still show another
                    // video's thumbnail.
                    ImageLoader.display(thumbView, ImageLoader.getResourceUri(R.drawable.import_image_default));
                    // Starts a load only for items not yet marked loaded, and only while the
                    // fragment is attached.
                    if (!video.loaded && isAdded()) {
                        thumbLoader.load(getActivity(), cacheDir, thumbView, video);
                    }
                    thumbView.setTag(video);
                    if (StringUtils.isNotEmpty(video.path) ? video.path.endsWith(".gif") : false) {
                        sizeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.import_type_gif, 0, 0, 0);
                    }
                    // duration is in ms and is divided to whole seconds before formatting; 65000
                    // ms becomes 65.
                    sizeView.setText(TimeUtils.formatDuration(video.duration  / 1000));
                } else {
                    layout.setVisibility(View.INVISIBLE);
                }
            }
            return convertView;
        }

        /**
         * Holds the three icon, label and layout views of one row, looked up once by their
         * numbered ids.
         */
        public static class ThumbnailHolder {
            public SimpleDraweeView[] icons = new SimpleDraweeView[3];
            public TextView[] sizeLabels = new TextView[3];
            public RelativeLayout[] layouts = new RelativeLayout[3];

            public ThumbnailHolder(View view) {
                icons[0] = (SimpleDraweeView) view.findViewById(R.id.icon1);
                sizeLabels[0] = (TextView) view.findViewById(R.id.size1);
                layouts[0] = (RelativeLayout) view.findViewById(R.id.layout1);
                icons[1] = (SimpleDraweeView) view.findViewById(R.id.icon2);
                sizeLabels[1] = (TextView) view.findViewById(R.id.size2);
                layouts[1] = (RelativeLayout) view.findViewById(R.id.layout2);
                icons[2] = (SimpleDraweeView) view.findViewById(R.id.icon3);
                sizeLabels[2] = (TextView) view.findViewById(R.id.size3);
                layouts[2] = (RelativeLayout) view.findViewById(R.id.layout3);
            }
        }
    }

    /**
     * One list row of up to three videos, in newest-first order.
     */
    public static final class VideoGroup {
        public List<ImportVideoSelectionActivity.VideoItem> videos;
    }

    public static final class VideoItem extends ThumbnailLoader.MediaItemBase {

        /**
         * This overload takes a long third argument and stores it as the file size; the int
         * overload below stores a duration instead.
         */
        public VideoItem(String filePath, long date_modified, long _size) {
            this.path = filePath;
            this.dateModified = date_modified;
            this.size = _size;
        }

        public VideoItem(String filePath, long date_modified, int duration) {
            this.path = filePath;
            this.dateModified = date_modified;
            this.duration = duration;
        }

        @Override
        public boolean equals(Object object) {
            // Two items are equal only when both are VideoItems with non-null paths that are
            // equal; the other fields are ignored.
            return (object != null && getClass() == object.getClass() && this.path != null && ((ImportVideoSelectionActivity.VideoItem) object).path != null) && this.path.equals(((ImportVideoSelectionActivity.VideoItem) object).path);
        }

        // 用于排序
        public long dateModified;
        // 文件大小
        public long size;
        // 时长
        public int duration;
        // 旋转角度
        public int orientation;
    }

}
