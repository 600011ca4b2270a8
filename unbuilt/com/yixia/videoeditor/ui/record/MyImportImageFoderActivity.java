/*
 * Lets the user browse device photos grouped by folder, pick up to 20 of them into a horizontal
 * strip, and export the picks through a MediaObject before either opening a preview screen or
 * returning a result to the caller. At startup it reads intent extras, reuses a passed MediaObject
 * or builds a new one, then queries MediaStore and fills the single ListView with one row per
 * folder. Tapping a folder swaps in a grid adapter that shows three images per row. Each pick is
 * kept in step in three places: selectedImages keyed by path, a MediaPart added to mediaObject,
 * and a strip view tagged with that part's timestamp; removing a pick undoes all three.
 * startExport runs the copy on a background task, then finishes with a result or opens the preview
 * with request code 100, and that result replaces mediaObject and selectedImages and rebuilds the
 * strip.
 */
package com.yixia.videoeditor.ui.record;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.yixia.camera.EnvConfig;
import com.yixia.videoeditor.recorder.po.MediaObject;
import com.yixia.videoeditor.recorder.po.MediaObject.MediaPart;
import com.yixia.camera.ThumbnailExtractor;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.po.PORecorderStatistics;
import com.yixia.videoeditor.task.BaseAsyncTask2;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.videoeditor.ui.record.config.RecorderDefaults;
import com.yixia.videoeditor.ui.statistics.StatisticsUtil;
import com.yixia.videoeditor.ui.view.LoadingDialog2;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ToastUtils;
import com.yixia.videoeditor.utils.ViewUtils;
import com.yixia.videoeditor.utils.TimeUtils;
import com.yixia.videoeditor.utils.ScreenUtils;
import com.yixia.videoeditor.utils.FileUtils;
import com.yixia.videoeditor.utils.UriUtils;
import com.yixia.videoeditor.utils.DensityUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * One ListView serves both screens: it holds the folder adapter or the image grid adapter, and
 * inFolderList records which one is showing, so that back and the left title button know whether
 * to return to the folders or to leave.
 */
public class MyImportImageFoderActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView leftTitleView;
    private TextView titleView;
    private TextView subTitleView;
    private ListView listView;
    private ImageAdapterFolder folderAdapter;
    private ImageGridAdapter imageAdapter;
    private List<FolderInfo> folders;
    protected View loadingView;
    protected TextView noDataText;
    /**
     * True while a folder's image grid is showing. onItemClick sets it, and the back key or the
     * left title button clear it when they return to the folder list instead of closing the
     * activity.
     */
    private boolean inFolderList;

    /**
     * This is the same list object as the opened FolderInfo's images and the grid adapter's items,
     * so the rename step in SelectImageListener edits all three at once.
     */
    private List<ImageItem> currentImages;

    /**
     * Keyed by image path, using the path after any space-stripping rename. Each value carries the
     * MediaPart built for that image. A key being present is what the grid reads to draw the
     * selected marks, and the whole map is sent to the preview and replaced by its result.
     */
    private HashMap<String, ImageItem> selectedImages;
    /**
     * Columns read by queryImageFolders; their indexes are looked up by name with getColumnIndex,
     * so their order here does not matter.
     */
    public static final String[] imageProjection = {
            MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.ORIENTATION
    };
    private boolean fromQrcode;
    /**
     * Gives each ImageItem an increasing order number in query order (newest first). It is only
     * ever incremented, so a second query in onRestart keeps counting from where the first one
     * stopped.
     */
    private int sequenceIndex;
    private String folderName;
    private boolean fromMulti;

    /**
     * Created lazily by showLoading and reused; hideLoading dismisses it but keeps the instance.
     */
    private LoadingDialog2 loadingDialog;
    private volatile boolean transcoding;
    private MediaObject mediaObject;
    private int thumbnailSize;
    private ImageView rightButton;
    private TextView rightTitleView;
    private LinearLayout selectedLayout;
    private Handler handler;
    /**
     * Weak maps from image path to the check and cover views of the grid cell that last showed
     * that path. setSelectedVisible uses them to flip one cell's marks without redrawing the whole
     * grid.
     */
    private WeakHashMap<String, ImageView> selectedCheckViews;
    private WeakHashMap<String, SimpleDraweeView> selectedCoverViews;
    private RelativeLayout gotoPreviewLayout;
    private LinearLayout previewSelectLayout;
    private TextView gotoPreviewText;
    /**
     * Output folder of the media object. It is taken from the passed MediaObject or built in
     * initViews, and it is returned as the "directory" extra in the fromMulti result.
     */
    private String outputDirectory;
    private int minDuration = 3000;
    /**
     * Set at the start of startExport and cleared in onStop or on export failure; while it is
     * true, further export requests return at once.
     */
    private boolean exporting = false;
    private PORecorderStatistics recorderStatistics;

    /**
     * Order matters here: initViews builds or reads mediaObject before a saved one can replace it,
     * and the maps exist before any adapter can bind rows, since the grid's getView writes into
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_import_image);

        selectedImages = new HashMap<String, ImageItem>();
        selectedCheckViews = new WeakHashMap<>();
        selectedCoverViews = new WeakHashMap<>();

        initViews();
        loadFolders();

        // After a process restart the saved MediaObject replaces the one initViews made, and each
        // saved part is re-added to the strip so the user sees the earlier picks again.
        if (savedInstanceState != null) {
            mediaObject = (MediaObject) savedInstanceState
                    .getSerializable("MediaObject");
            if (mediaObject != null && mediaObject.mediaList != null
                    && mediaObject.mediaList.size() > 0) {
                int size = mediaObject.mediaList.size();
                for (int i = 0; i < size; i++) {
                    MediaPart part = mediaObject.mediaList.get(i);
                    addMediaPartView(part);
                }
            }
            // Shows the restored part count as "(n/20)".
            updateCountText();
        }
    }

    /**
     * Binds views, reads the intent extras and sets up mediaObject and outputDirectory. It must
     * run before loadFolders, because loadFolders uses listView, noDataText and loadingView found
     * here.
     */
    private void initViews() {
        listView = (ListView) findViewById(android.R.id.list);
        leftTitleView = (TextView) findViewById(R.id.titleLeft);
        rightButton = (ImageView) findViewById(R.id.titleRight);
        // Hidden until the strip has at least one image; addImageItemView and updateSelectedLayout
        // show it, and removeSelectedView hides it again.
        rightButton.setVisibility(View.GONE);
        rightButton.setOnClickListener(this);
        rightTitleView = (TextView) findViewById(R.id.titleRightTextView);
        titleView = (TextView) findViewById(R.id.titleText);
        subTitleView = (TextView) findViewById(R.id.subTitleText);
        loadingView = findViewById(R.id.loading);
        noDataText = (TextView) findViewById(R.id.nodata);
        if (noDataText != null) {
            noDataText.setText(R.string.record_camera_import_image_nothing);
        }
        titleView.setText(R.string.record_camera_import_image_title);
        leftTitleView.setOnClickListener(this);
        rightTitleView.setVisibility(View.INVISIBLE);

        selectedLayout = (LinearLayout) findViewById(R.id.image_selected_layout);

        previewSelectLayout = (LinearLayout) findViewById(R.id.preview_select_layout);
        gotoPreviewLayout = (RelativeLayout) findViewById(R.id.goto_photopreview);
        gotoPreviewLayout.setOnClickListener(this);
        gotoPreviewText = (TextView) findViewById(R.id.goto_photopreview_text);

        int screenWidth = ScreenUtils.getScreenWidth(this);
        // Three equal cells fill the screen width less twice 6dp. For example, a 1080px screen at
        // density 3 turns 6dp into 18px, and (1080 - 36) / 3 gives 348px per cell.
        thumbnailSize = (screenWidth - DensityUtils.dpToPx(this, 6.0F) * 2) / 3;

        if (getIntent() != null) {
            // StringUtils.equals is given the literal first, so fromQrcode is true only when the
            // "from" extra is exactly "qrcode".
            fromQrcode = StringUtils.equals("qrcode", getIntent().getStringExtra("from"));
            fromMulti = getIntent().getBooleanExtra("fromMulti", false);
            folderName = getIntent().getStringExtra("folder");
            mediaObject = (MediaObject) getIntent().getSerializableExtra("extra_media_object");
            recorderStatistics = (PORecorderStatistics) getIntent().getSerializableExtra("RECORDER_STATISTICS");
        }
        // With no MediaObject passed in, a new one is created. Its folder is named after the
        // current time in milliseconds and placed under the camera directory, unless a "target"
        // extra names a path. For example, target "/sdcard/a/b" gives parent "/sdcard/a/",
        // outputDir "b" and outputDirectory "/sdcard/a/b", and the directory is created if it is
        // missing.
        if (mediaObject == null) {
            String outputDir = "" + System.currentTimeMillis();
            String parent = EnvConfig.getVideoCameraDirectory();
            if (getIntent() != null) {
                // 是否指定输出文件夹
                outputDirectory = getIntent().getStringExtra("target");
                minDuration = getIntent().getIntExtra("minDuration", 3000);
                if (StringUtils.isNotEmpty(outputDirectory)) {
                    File file = new File(outputDirectory);
                    if (!file.exists())
                        file.mkdirs();
                    outputDir = file.getName();
                    parent = file.getParent() + "/";
                }
            }
            outputDirectory = parent + outputDir;
            mediaObject = new MediaObject(parent, outputDir, RecorderDefaults.getWidth(), RecorderDefaults.getHeight(),
                    2);
        } else {
            // A passed or restored MediaObject keeps its own directory, so picks and export go on
            // in the same folder.
            outputDirectory = mediaObject.mOutputDirectory;
        }
        noDataText.setText(R.string.record_camera_import_image_nothing);
    }

    /**
     * Runs the MediaStore query only while no folder adapter exists. With one or more folders the
     * list is shown and the loading view hidden; with none the no-data text is shown. An exception
     * is printed and the views are left as they were.
     */
    private void loadFolders() {
        if (folderAdapter == null) {
            try {
                folders = queryImageFolders();
                if (folders != null && folders.size() > 0) {
                    folderAdapter = new ImageAdapterFolder(folders);
                    listView.setDividerHeight(1);
                    listView.setAdapter(folderAdapter);
                    listView.setOnItemClickListener(this);
                    listView.setVisibility(View.VISIBLE);
                    noDataText.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                } else {
                    listView.setVisibility(View.GONE);
                    noDataText.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads every image row from external MediaStore, newest first, and groups the rows by parent
     * directory. Because of the DESC order, the first row seen for a folder is its newest image,
     * and that image becomes coverPath. The folders are returned sorted by name.
     */
    protected List<FolderInfo> queryImageFolders() throws Exception {

        String selection;
        if (FileUtils.exists(EnvConfig.getVideoCameraDirectory())) {
            // GIFs are always excluded. When the camera directory exists, files under it and under
            // the cache directory are excluded too; the trailing "%" makes each LIKE pattern match
            // everything beneath that directory.
            selection = MediaStore.Images.Media.DATA + " not like '%.gif' AND " + MediaStore.Images.Media.DATA
                    + " not like '" + EnvConfig.getVideoCameraDirectory() + "%' AND "
                    + MediaStore.Images.Media.DATA + " not like '" + VideoApplication.getCacheDirectory() + "%'";
        } else {
            selection = MediaStore.Images.Media.DATA + " not like '%.gif'";
        }
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageProjection,
                selection, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        HashMap<String, FolderInfo> folders = new HashMap<String, FolderInfo>();

        if (cursor != null) {

            int idColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int dateColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED);
            int orientationColumn = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);

            while (cursor.moveToNext()) {

                long dateModified = cursor.getLong(dateColumn);
                // MediaStore keeps DATE_MODIFIED in seconds since the epoch, so it is multiplied
                // by 1000 before formatting; 1600000000 becomes 1600000000000 ms.
                String dateText = TimeUtils.formatTime(dateModified * 1000);
                String path = cursor.getString(idColumn);
                // 获取图片方向
                int orientation = cursor.getInt(orientationColumn);

                if (StringUtils.isNotEmpty(path)) {

                    File file = new File(path);

                    // Unreadable files are skipped, so they count in neither the folder's images
                    // nor its imageCount, and they cannot become its cover.
                    if (file == null || !file.canRead()) {
                        continue;
                    }

                    String folderPath = file.getParent();

                    if (StringUtils.isNotEmpty(folderPath)) {
                        // A fresh FolderInfo is made for every row, but it is kept only when the
                        // folder is first seen; otherwise it is replaced by the stored entry and
                        // the new image is appended there.
                        FolderInfo folderInfo = new FolderInfo();

                        if (!folders.containsKey(folderPath)) {
                            List<ImageItem> images = new ArrayList<ImageItem>();
                            folderInfo.dirPath = folderPath;
                            folderInfo.folderName = FileUtils.getFileName(folderPath);
                            folderInfo.coverPath = path;
                            ImageItem item = new ImageItem(path, dateModified, dateText);
                            item.orientation = orientation;
                            item.order = sequenceIndex++;
                            images.add(item);

                            folderInfo.images = images;
                            folders.put(folderPath, folderInfo);
                        } else {
                            folderInfo = folders.get(folderPath);
                            ImageItem item = new ImageItem(path, dateModified, dateText);
                            item.orientation = orientation;
                            item.order = sequenceIndex++;
                            folderInfo.images.add(item);
                        }

                        // Incremented once for each image appended, so imageCount matches
                        // images.size() for every folder returned.
                        if (folderInfo != null) {
                            folderInfo.imageCount++;
                        }
                    }
                }
            }
            // ContentResolver.query may return null; in that case no folders are built and an
            // empty list is returned.
            cursor.close();
        }

        ArrayList<FolderInfo> list = new ArrayList<FolderInfo>(folders.values());
        // Sorts with String.compareTo, which is case-sensitive: "Camera" sorts before "camera" and
        // before "album", because uppercase letters come first.
        Collections.sort(list, new Comparator<FolderInfo>() {
            @Override
            public int compare(FolderInfo lhs, FolderInfo rhs) {
                return compareFolders(lhs, rhs);
            }

            private int compareFolders(FolderInfo lhs, FolderInfo rhs) {
                return lhs.folderName.compareTo(rhs.folderName);
            }
        });
        return list;
    }

    /**
     * Copies src to dst in 1 KB chunks, asks the media scanner to index dst, then deletes src, so
     * in effect the file is moved. Any exception leaves the result null, and callers must handle
     * that.
     */
    private File copyFile(String src, String dst) {
        File result = null;
        File fromFile = new File(src);
        File toFile = new File(dst);

        try {
            InputStream in = new FileInputStream(fromFile);
            OutputStream out = new FileOutputStream(toFile);

            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
            result = toFile;
            // Broadcasting the scan lets MediaStore learn about the new file, so the next folder
            // query lists it.
            scanMediaFile(toFile);

            if (fromFile.exists()) {
                fromFile.delete();
            }

        } catch (Exception e) {

        }
        return result;
    }

    private void scanMediaFile(File file) {
        Intent action = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        action.setData(uri);
        sendBroadcast(action);
    }

    /**
     * Flips the marks of the grid cell that shows key: state 10 shows the check and cover, and 11
     * hides them. It returns true only when both weak maps hold non-null views for the key; on
     * false the callers fall back to notifyDataSetChanged so the grid redraws from selectedImages.
     */
    private boolean setSelectedVisible(int state, String key) {
        boolean result = false;
        if (selectedCheckViews.containsKey(key)) {
            ImageView checkView = selectedCheckViews.get(key);
            if (selectedCoverViews.containsKey(key)) {
                SimpleDraweeView coverView = selectedCoverViews.get(key);
                if (checkView == null || coverView == null) {
                    return result;
                }
                if (state == 10) {
                    checkView.setVisibility(View.VISIBLE);
                    coverView.setVisibility(View.VISIBLE);
                } else if (state == 11) {
                    checkView.setVisibility(View.GONE);
                    coverView.setVisibility(View.GONE);
                }
                result = true;
            }
        }
        return result;
    }

    /**
     * Adds one strip thumbnail for a new pick. The outer view is tagged with
     * item.mediaPart.timestamp so that removeSelectedView can find it again, which means
     * item.mediaPart must already be set; SelectImageListener builds the part before calling this.
     */
    private SimpleDraweeView addImageItemView(ImageItem item, int row, int column) {
        SimpleDraweeView image = null;
        if (item != null && StringUtils.isNotEmpty(item.path)) {

            View view = LayoutInflater.from(this).inflate(R.layout.list_item_import_image_selected, null);
            view.setTag(item.mediaPart.timestamp);
            image = (SimpleDraweeView) view.findViewById(R.id.imageview);
            ImageView removeBtn = (ImageView) view.findViewById(R.id.remove_imageview);
            // The remove button carries the ImageItem itself as its tag; RemoveImageListener reads
            // its path and mediaPart from there.
            removeBtn.setOnClickListener(new RemoveImageListener(row, column));
            removeBtn.setTag(item);

            // The strip thumbnail is a fixed 67dp square, set through the RelativeLayout params of
            // the inflated layout.
            int imageSize = DensityUtils.dpToPx(this, 67.0F);
            int imageMargin = DensityUtils.dpToPx(this, 5.0F);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image.getLayoutParams();
            params.width = imageSize;
            params.height = imageSize;

            image.setLayoutParams(params);
            // Fresco decodes at most 480x480 and rotates by EXIF. Passing the old controller lets
            // the view reuse its existing controller state.
            image.setController(Fresco.newDraweeControllerBuilder().setImageRequest(
                    ImageRequestBuilder.newBuilderWithSource(UriUtils.fromPath(item.path))
                            .setResizeOptions(new ResizeOptions(480, 480))
                            .setAutoRotateEnabled(true).build())
                    .setOldController(image.getController()).build());
            image.setTag(item.path);

            // The layout must be a direct child of a HorizontalScrollView for this cast to hold.
            // The scroll to the far right is posted 100 ms later, which gives the new child time
            // to be laid out so that the newest pick is in view.
            synchronized (selectedLayout) {
                selectedLayout.addView(view);
                final HorizontalScrollView scrollView = (HorizontalScrollView) selectedLayout.getParent();
                if (scrollView != null) {
                    // Created on first use on the calling UI thread and shared by both
                    // strip-adding methods.
                    if (handler == null) {
                        handler = new Handler();
                    }
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (scrollView != null) {
                                scrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                            }
                        }
                    }, 100);
                }
            }

            // Once the strip is non-empty, the next controls are shown and given their active
            // colours; removeSelectedView and updateSelectedLayout reverse this when the strip
            // becomes empty.
            if (selectedLayout != null && selectedLayout.getChildCount() > 0) {
                rightButton.setVisibility(View.VISIBLE);
                gotoPreviewLayout
                        .setBackgroundColor(getResources().getColor(R.color.gotophotopreview_btn_bg));
                gotoPreviewLayout.setClickable(true);
                gotoPreviewText
                        .setTextColor(getResources().getColor(R.color.title_txt_color));
            }
        }
        return image;
    }

    /**
     * 添加mediaPart对应的图片到待处理列表里面（用于回显）
     */
    private SimpleDraweeView addMediaPartView(final MediaPart mediaPart) {
        // Parts with an empty tempUrl are skipped and null is returned. The thumbnail itself is
        // loaded from tempPath.
        SimpleDraweeView image = null;
        if (mediaPart == null || !StringUtils.isNotEmpty(mediaPart.tempUrl))
            return null;

        View view = LayoutInflater.from(this).inflate(R.layout.list_item_import_image_selected, null);
        view.setTag(mediaPart.timestamp);
        image = (SimpleDraweeView) view.findViewById(R.id.imageview);
        ImageView removeBtn = (ImageView) view.findViewById(R.id.remove_imageview);
        // The listener keeps the MediaPart. It removes the strip view by the part's timestamp,
        // drops the selection keyed by tempPath (set equal to the selected path in
        // SelectImageListener), clears the grid marks or redraws the grid, then removes the part
        // and updates the count.
        removeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mediaPart != null) {
                    removeSelectedView(mediaPart.timestamp);
                    if (selectedImages != null && selectedImages.containsKey(mediaPart.tempPath)) {
                        selectedImages.remove(mediaPart.tempPath);
                        // 如果界面上有显示选择标识，就去掉
                        if (selectedCheckViews.containsKey(mediaPart.tempPath)
                                && selectedCheckViews.get(mediaPart.tempPath) != null
                                && selectedCoverViews.containsKey(mediaPart.tempPath)
                                && selectedCoverViews.get(mediaPart.tempPath) != null) {
                            selectedCheckViews.get(mediaPart.tempPath).setVisibility(View.GONE);
                            selectedCoverViews.get(mediaPart.tempPath).setVisibility(View.GONE);
                        } else if (imageAdapter != null) {
                            // 如果不可见需要刷新更新有些图片为已选择状态的gridview
                            imageAdapter.notifyDataSetChanged();
                        }
                    }
                    mediaObject.removePart(mediaPart, false);
                    updateCountText();
                }
            }
        });

        int imageSize = DensityUtils.dpToPx(this, 67.0F);
        // The strip item uses the same 67dp square and the same Fresco request as
        // addImageItemView, so restored picks look the same as new ones.
        int imageMargin = DensityUtils.dpToPx(this, 3.0F);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image.getLayoutParams();
        params.width = imageSize;
        params.height = imageSize;

        image.setLayoutParams(params);

        image.setController(Fresco.newDraweeControllerBuilder().setImageRequest(
                ImageRequestBuilder.newBuilderWithSource(UriUtils.fromPath(mediaPart.tempPath))
                        .setResizeOptions(new ResizeOptions(480, 480))
                        .setAutoRotateEnabled(true).build())
                .setOldController(image.getController()).build());
        image.setTag(mediaPart.tempPath);
        // Unlike addImageItemView, this does not switch the next controls on; reloadSelectedViews
        // follows up with updateSelectedLayout for that.
        synchronized (selectedLayout) {
            selectedLayout.addView(view);
            final HorizontalScrollView scrollView = (HorizontalScrollView) selectedLayout.getParent();
            if (scrollView != null) {
                if (handler == null) {
                    handler = new Handler();
                }
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (scrollView != null) {
                            scrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                        }
                    }
                }, 100);
            }
        }
        return image;
    }

    /**
     * 删除指定mediaPart对应的待处理图片
     */
    private void removeSelectedView(long pikey) {
        // Tags were set from a long timestamp, which is autoboxed to Long. findViewWithTag
        // compares with equals, so a Long with the same value finds the view.
        View itemView = selectedLayout.findViewWithTag(pikey);
        if (itemView != null) {
            // Before the strip item is dropped, the remove icon's drawable is taken off and its
            // callback is detached.
            View image = itemView
                    .findViewById(R.id.remove_imageview);
            if (image instanceof ImageView) {
                Drawable draw = ((ImageView) image).getDrawable();
                if (draw != null && draw instanceof BitmapDrawable) {
                    ((BitmapDrawable) draw).getBitmap().recycle();
                }
                ((ImageView) image).setImageBitmap(null);
                if (draw != null) {
                    draw.setCallback(null);
                }
            }
            selectedLayout.removeView(itemView);
        }
        // When the last pick has gone, the next controls get the same disabled look that
        // updateSelectedLayout uses for an empty strip.
        if (selectedLayout != null && selectedLayout.getChildCount() <= 0) {
            rightButton.setVisibility(View.GONE);
            gotoPreviewLayout.setBackgroundColor(getResources().getColor(R.color.yellow_unenable));
            gotoPreviewLayout.setClickable(false);
            gotoPreviewText.setTextColor(getResources().getColor(R.color.defocus_check_color));
        }
    }

    /**
     * Handles the remove button on a strip item made by addImageItemView. row and column are the
     * grid position the image had when it was picked.
     */
    private class RemoveImageListener implements View.OnClickListener {

        int row;
        int column;

        public RemoveImageListener(int row, int column) {
            this.row = row;
            this.column = column;
        }

        @Override
        public void onClick(View v) {
            try {
                // The tag is the ImageItem set on the remove button. The copy keeps the same path
                // and the same MediaPart reference, so removePart gets the very part that was
                // added. A null tag makes the copy constructor throw, the catch swallows it, and
                // nothing changes.
                ImageItem item = (ImageItem) v.getTag();
                item = new ImageItem(item);
                if (item != null) {
                    if (selectedImages.containsKey(item.path))
                        selectedImages.remove(item.path);

                    int ind = row * 3 + column;
                    // The strip view, the part and the count are updated first; then the grid cell
                    // marks are hidden, or, when that cell is not bound to a live view, the whole
                    // grid redraws.
                    removeSelectedView(item.mediaPart.timestamp);
                    mediaObject.removePart(item.mediaPart, false);
                    updateCountText();
                    if (!setSelectedVisible(11, item.path)) {
                        if (imageAdapter != null)
                            imageAdapter.notifyDataSetChanged();
                    }

                }
            } catch (Exception e) {

            }
        }

    }

    /**
     * Toggles the picked state of a tapped grid cell. The view is the cell's icon, whose tag is
     * the list item that getView bound to it.
     */
    private class SelectImageListener implements View.OnClickListener {

        int row;
        int column;

        public SelectImageListener(int row, int column) {
            this.row = row;
            this.column = column;
        }

        @Override
        public void onClick(View view) {
            try {
                ImageItem item = (ImageItem) view.getTag();
                // The fields set below (mediaPart, row, column and a renamed path) go on this
                // copy, not on the adapter's entry, except where the rename step puts the copy
                // into currentImages.
                item = new ImageItem(item);
                if (item != null && mediaObject != null) {
                    int ind = row * 3 + column;
                    ImageItem addedItem = null;
                    if (selectedImages != null && selectedImages.containsKey(item.path))
                        addedItem = selectedImages.get(item.path);

                    // A path that is already picked is taken back out: the strip view, the part,
                    // the map entry and the marks are removed in that order.
                    if (addedItem != null) {
                        removeSelectedView(addedItem.mediaPart.timestamp);
                        mediaObject.removePart(addedItem.mediaPart, false);
                        selectedImages.remove(item.path);
                        if (!setSelectedVisible(11, item.path)) {
                            if (imageAdapter != null)
                                imageAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // At most 20 parts are allowed: with 19 parts a tap adds the 20th, and
                        // with 20 the toast shows and nothing changes.
                        if (mediaObject.mediaList.size() >= 20) {
                            ToastUtils.showToast(R.string.record_import_duration_faild);
                            return;
                        } else {
                            String path = item.path;
                            // A file whose name contains spaces is copied, in its folder, to its name with the
                            // spaces taken out, and the source file is deleted. If the copy fails,
                            // copyFile returns null and getAbsolutePath throws. The outer catch
                            // then drops the click, so nothing is selected.
                            if (new File(path).getName().contains(" ")) {
                                File file = new File(path);
                                // For example, "/sdcard/DCIM/my photo.jpg" becomes
                                // "/sdcard/DCIM/myphoto.jpg".
                                String refilePath = new File(file.getParent(), file.getName().replace(" ", "")).getAbsolutePath();
                                if (file.exists()) {
                                    file = copyFile(path, refilePath);
                                    // remove relies on ImageItem.equals, which matches by path, so
                                    // the original entry goes. The copy, which carries the new
                                    // path, is appended, so a renamed image moves to the last grid
                                    // cell.
                                    currentImages.remove(item);
                                    item.path = file.getAbsolutePath();
                                    currentImages.add(item);
                                    if (imageAdapter != null) {
                                        imageAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                            // The part is built from the image path, and its date text is the
                            // file's modification time formatted as "yyyy.MM.dd".
                            item.mediaPart = mediaObject.buildMediaPart(item.path,
                                    2000, 2, ".rgba",
                                    TimeUtils.formatTime(item.dateModified * 1000, "yyyy.MM.dd"));
                            // tempPath is set to the same path that keys selectedImages, which is
                            // what lets the strip's remove button in addMediaPartView find the
                            // entry again.
                            item.mediaPart.tempPath = item.path;
                            item.mediaPart.orientation = item.orientation;
                            item.row = row;
                            item.column = column;
                            // Keyed by the path after any rename, matching the grid entry's path,
                            // so getView finds it when it draws the marks.
                            selectedImages.put(item.path, item);
                            addImageItemView(item, row, column);
                            if (!setSelectedVisible(10, item.path)) {
                                if (imageAdapter != null)
                                    imageAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    updateCountText();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 设置图片数量统计
     */
    private void updateCountText() {
        // Shows the number of parts against the limit of 20, for example "(5/20)"; an empty list
        // shows "(0/20)".
        if (mediaObject != null) {
            StringBuffer buffer = new StringBuffer();
            if (mediaObject.mediaList == null)
                buffer.append("(")
                        .append("0")
                        .append("/20)");
            if (mediaObject.mediaList.size() > 0)
                buffer.append("(").append(mediaObject.mediaList.size())
                        .append("/20)");
            else
                buffer.append("(")
                        .append("0")
                        .append("/20)");
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(buffer.toString());
        }
    }

    /**
     * 导出所选图片
     */
    protected void startExport() {

        // Guards against a second export starting while one is running. The flag is cleared in
        // onStop or when an export fails, so an export that succeeds on this screen leaves later
        // taps ignored until the activity stops.
        if (exporting) {
            return;
        }
        // Set before the dialog or any checks, so a second tap that arrives while the dialog opens
        // returns at the guard above.
        exporting = true;

        if (!isFinishing()) {
            showLoading();
        }

        if (mediaObject != null && !isFinishing()) {
            // If storage is unavailable or the activity is finishing, the method returns before
            // any task is started.
            if (!VideoApplication.isStorageAvailable() || mediaObject == null
                    || isFinishing()) {
                return;
            }
            transcoding = false;

            // 导出图片到本地
            File videoCache = VideoApplication.getCacheDirectory();
            // The background task is started only when the cache directory exists.
            if (videoCache != null && videoCache.exists()) {
                // The stream path is the media object's folder plus its key and ".ts"; for folder
                // "/x/123" and key "k" it is "/x/123/k.ts".
                final String output = FileUtils.joinPath(
                        new String[]{mediaObject.mOutputDirectory, mediaObject.getKey() + ".ts"});
                // 开始转码
                new BaseAsyncTask2<Void, Integer, Boolean>() {

                    @Override
                    protected void onProgressUpdate(Integer... progress) {
                        onProgress(progress);
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    protected void onProgress(Integer... progress) {
                        if (progress != null && progress.length > 0 && !isFinishing()) {

                        }
                    }

                    @Override
                    protected Boolean doInBackground(Void... arg0) {
                        // result starts true and is decided by copyImage2Cache. In the fromMulti
                        // flow, a 480x480 JPEG thumbnail is then taken from the stream, and if
                        // that fails the export is reported as failed.
                        boolean result = true;
                        try {
                            // In doInBackground, an exception is logged and the export is reported
                            // as failed.
                            result = mediaObject.copyImage2Cache(mediaObject.mOutputDirectory);
                            //转码图片完成（替换视频进行下一步转码）
                            if (result && fromMulti) {
                                // For "/x/123/k.ts" this gives "/x/123/k.jpg", which is where the
                                // thumbnail is written.
                                String image = output.replace(".ts", ".jpg");
                                boolean thumb = ThumbnailExtractor.extractThumbnail(output, image,
                                        String.format("%dx%d", 480, 480));
                                if (!thumb) {
                                    result = false;
                                } else {

                                    // The result set here reaches the caller when finish() runs in
                                    // onPostExecute; it carries the thumbnail, the stream, its
                                    // duration and the output folder.
                                    Intent intent = new Intent();
                                    intent.putExtra("fromMulti", fromMulti);
                                    intent.putExtra("image", image);
                                    intent.putExtra("output", output);
                                    intent.putExtra("duration", mediaObject.getDuration());
                                    intent.putExtra("directory", outputDirectory);
                                    setResult(RESULT_OK, intent);
                                }
                            }
                        } catch (Exception e) {
                            Logger.logError(e);
                            result = false;
                        }
                        return result;
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        super.onPostExecute(result);
                        // Once the task has finished, the loading dialog is shown again while the
                        // next screen opens. onDestroy dismisses it, or the failure path does.
                        hideProgress();
                        if (!isFinishing()) {
                            showLoading();
                        }
                        if (!isFinishing()) {
                            if (result) {
                                // The media object is written out before the activity leaves this
                                // screen, on both success paths.
                                MediaObject.writeFile(mediaObject);

                                if (fromMulti) {
                                    finish();
                                } else {
                                    Intent intent = new Intent(MyImportImageFoderActivity.this,
                                            OldPhotoPreviewActivity.class);
                                    // The incoming extras are reused, so values this screen
                                    // received are carried on; the keys put below overwrite any
                                    // that share a name.
                                    Bundle extras = getIntent().getExtras();
                                    if (extras == null) {
                                        extras = new Bundle();
                                    }
                                    SelectedImagesHolder holder = new SelectedImagesHolder();
                                    holder.setSelectedMap(selectedImages);
                                    extras.putSerializable("import_image_selected_list", holder);
                                    extras.putSerializable("extra_media_object", mediaObject);
                                    extras.putString("output", output);
                                    extras.putSerializable("RECORDER_STATISTICS", recorderStatistics);
                                    extras.putBoolean("extra_media_import_image", true);
                                    extras.putInt("title", R.string.record_camera_import_image_title);
                                    intent.putExtras(extras);
                                    // Request code 100 is the one onActivityResult checks before
                                    // it takes back the edited picks.
                                    startActivityForResult(intent, 100);
                                }

                            } else {
                                // On failure the dialog is hidden and the flag cleared, so the
                                // user can tap next again.
                                hideLoading();
                                exporting = false;
                                ToastUtils.showLongToast(R.string.video_transcoding_faild);
                                StatisticsUtil.onPageEnd(MyImportImageFoderActivity.this, "ImportImageSelectionActivity");
                            }
                        }
                    }
                }.execute(new Void[0]);
            }
        }
    }

    @Override
    protected void onStop() {
        // Clearing the flag here lets a new export run after the user comes back from the preview
        // screen.
        exporting = false;
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved under the same key that onCreate reads back after a restart.
        outState.putSerializable("MediaObject", mediaObject);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Needs between 1 and 20 strip items; otherwise only the toast is shown.
            case R.id.image_selection:
                if (selectedLayout.getChildCount() < 1 || selectedLayout.getChildCount() > 20) {
                    ToastUtils.showToast(R.string.record_import_three_faild);
                } else {
                    startExport();
                    StatisticsUtil.onEvent(context, "PhotoSelectionPage", "type", "NextHits");
                }
                break;
            case R.id.titleLeft:
                // The left title button acts as back: from a grid it returns to the folder list,
                // and from the folder list it leaves the screen.
                if (inFolderList) {
                    inFolderList = false;
                    showFolderList();
                } else {
                    onBackPressed();
                    StatisticsUtil.onEvent(MyImportImageFoderActivity.this, "PhotoAlbumSelectionPage_Close");
                }
                // Logged on every tap of the left title button, whichever branch ran.
                StatisticsUtil.onEvent(MyImportImageFoderActivity.this, "VideoAlbumSelectionPage_Close");
                break;
            // The title-bar button and the bottom preview bar both go through onNextClicked, so
            // they apply the same count checks.
            case R.id.titleRight:
                onNextClicked();
                break;
            case R.id.goto_photopreview:
                onNextClicked();
                break;
            // Cancels the media object, then returns to the multi-clip screen or the main tabs;
            // CLEAR_TOP removes any activities above that target, and "keep" is passed as true.
            case R.id.titleRightTextView:
                if (mediaObject != null) {
                    mediaObject.cancel();
                }
                Intent intent = new Intent();
                if (fromMulti) {
                    intent.setClass(this, VideoMultiActivity.class);
                } else {
                    intent.setClass(this, FragmentTabsActivity.class);
                }
                // 清除任务栈
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("keep", true);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing with an empty strip, shows a toast above 20 items, and otherwise starts the
     * export and logs the event.
     */
    private void onNextClicked() {
        if (selectedLayout != null && selectedLayout.getChildCount() >= 1) {
            if (selectedLayout != null && (selectedLayout.getChildCount() > 20)) {
                ToastUtils.showToast(R.string.record_import_three_faild);
            } else {
                startExport();
                StatisticsUtil.onEvent(context, "PhotoSelectionPage_NextHits");
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!inFolderList) {
            inFolderList = true;
            currentImages = folders.get(position).images;
            if (currentImages.size() > 0) {
                // A new grid adapter is made for each opened folder, so a folder's grid is rebuilt
                // from selectedImages each time; the subtitle then shows the pick count.
                imageAdapter = new ImageGridAdapter(currentImages);
                listView.setDividerHeight(0);
                listView.setAdapter(imageAdapter);
                listView.setVisibility(View.VISIBLE);
                noDataText.setVisibility(View.GONE);
                StringBuffer buf = new StringBuffer();
                updateCountText();
                StatisticsUtil.onEvent(MyImportImageFoderActivity.this, "PhotoSelectionPage_ThisPageHits");
            } else {
                listView.setVisibility(View.GONE);
                noDataText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first, non-repeated back press is handled here: from a grid it returns to the folder
        // list and consumes the event, and from the folder list it calls onBackPressed. Other keys
        // and repeated presses go to the default handling.
        boolean handler = false;
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (inFolderList) {
                inFolderList = false;
                showFolderList();
                handler = true;
            } else {
                onBackPressed();
            }
        } else {
            handler = super.onKeyDown(keyCode, event);
        }
        return handler;
    }

    /**
     * Shows the folder adapter again; if none exists it is built, and the folders are queried
     * again only when the list is null or empty. The pick-count subtitle is hidden because it only
     * applies to the grid.
     */
    private void showFolderList() {

        if (folderAdapter == null) {
            if (folders == null || folders.size() == 0) {
                try {
                    folders = queryImageFolders();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            folderAdapter = new ImageAdapterFolder(folders);
        }

        listView.setDividerHeight(1);
        listView.setAdapter(folderAdapter);
        titleView.setText(R.string.record_camera_import_image_title);
        subTitleView.setVisibility(View.GONE);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (listView != null && listView.getAdapter() instanceof ImageAdapterFolder) {
            try {
                folders = queryImageFolders();
                if (folders != null && folders.size() > 0) {
                    folderAdapter.setFolders(folders);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here also covers the dialog that onPostExecute shows again after a successful
        // export.
        hideLoading();
        super.onDestroy();
    }

    /**
     * Reuses one dialog and does not let a touch outside close it. show is skipped when the dialog
     * is already showing, so repeated calls do not stack windows.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(this);
        }
        loadingDialog.setCanceledOnTouchOutside(false);
        if (!loadingDialog.isShowing())
            loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    /**
     * One entry per parent directory. coverPath is its newest readable image because of the DESC
     * query order, and imageCount equals images.size().
     */
    public static final class FolderInfo {
        public String folderName;
        public String dirPath;
        public String coverPath;
        public List<ImageItem> images;
        public int imageCount = 0;
    }


    private class ImageAdapterFolder extends BaseAdapter {

        private List<FolderInfo> folders;

        public ImageAdapterFolder(List<FolderInfo> folders) {
            this.folders = folders;
        }

        /**
         * Replaces the list and redraws the rows; onRestart uses this after a new query.
         */
        public void setFolders(List<FolderInfo> folders) {
            this.folders = folders;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Gives 0 for a null or empty list, so an adapter made from a failed query draws no
            // rows.
            return folders == null || folders.size() == 0 ? 0 : folders.size();
        }

        @Override
        public Object getItem(int position) {
            return folders == null || position < 0 || position >= folders.size() ? null
                    : folders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(MyImportImageFoderActivity.this).inflate(
                        R.layout.list_item_import_image_folder, null);
            }

            FolderInfo item = (FolderInfo) getItem(position);
            SimpleDraweeView iconView = (SimpleDraweeView) ViewUtils.findView(convertView, R.id.icon);
            TextView titleView = (TextView) ViewUtils.findView(convertView, R.id.title);
            TextView countView = (TextView) ViewUtils.findView(convertView, R.id.count);

            // The cover is loaded only for a non-empty path; otherwise a recycled row keeps
            // whatever image it showed before.
            if (StringUtils.isNotEmpty(item.coverPath)) {
                iconView.setController(Fresco.newDraweeControllerBuilder().setImageRequest(
                        ImageRequestBuilder.newBuilderWithSource(UriUtils.fromPath(item.coverPath))
                                .setResizeOptions(new ResizeOptions(480, 480))
                                .setAutoRotateEnabled(true).build())
                        .setOldController(iconView.getController()).build());
            }

            titleView.setText(item.folderName);
            // The count is turned into a String first because setText(int) would treat the number
            // as a resource id.
            countView.setText("" + item.imageCount);

            return convertView;
        }
    }

    /**
     * Serializable so that the picked map can travel to the preview screen inside a Bundle. row
     * and column record the grid cell the image was picked from.
     */
    public static final class ImageItem implements Serializable {

        public String path;
        public long dateModified;
        public String dateText;
        public boolean checked;
        public int orientation;
        public int order;
        public int row;
        public int column;
        public MediaPart mediaPart;

        public float transformX;
        public float transformY;
        public float transformScale;
        public float transformRotation;
        public float transformAlpha;

        /**
         * Copies path, dates, orientation, order and the MediaPart reference; checked, row, column
         * and the transform values start at their defaults.
         */
        public ImageItem(ImageItem item) {
            this.path = item.path;
            this.dateModified = item.dateModified;
            this.dateText = item.dateText;
            this.orientation = item.orientation;
            this.order = item.order;
            this.mediaPart = item.mediaPart;
        }

        public ImageItem() {

        }


        public ImageItem(String path, long dateModified, String dateText) {
            super();
            this.path = path;
            this.dateModified = dateModified;
            this.dateText = dateText;
        }

        /**
         * Two items are equal when their paths match. List.remove in SelectImageListener depends
         * on this to find the original entry from a copy.
         */
        @Override
        public boolean equals(Object o) {
            ImageItem item = (ImageItem) o;
            if (path.equals(item.path))
                return true;
            else
                return super.equals(o);
        }
    }

    /**
     * Shows items three to a row, so a row position covers items position*3 to position*3+2.
     * getCount rounds up: 7 items give 3 rows, and the last row shows one image and two hidden
     * cells.
     */
    private class ImageGridAdapter extends BaseAdapter {

        private List<ImageItem> items;

        public ImageGridAdapter(List<ImageItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null || items.size() == 0 ? 0 : items.size() % 3 == 0 ?
                    items.size() / 3 : items.size() / 3 + 1;
        }

        @Override
        public Object getItem(int position) {
            return items == null || position < 0 || position >= items.size() ? null
                    : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            GridViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(MyImportImageFoderActivity.this).inflate(
                        R.layout.list_item_import_image, null);
                holder = new GridViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (GridViewHolder) convertView.getTag();
            }

            // Each cell is sized to thumbnailSize, and a new click listener is bound with the
            // current row and column, since a recycled row may now show a different position.
            for (int i = 0; i < 3; i++) {
                ViewGroup.LayoutParams params = holder.layouts[i]
                        .getLayoutParams();
                params.width = thumbnailSize;
                params.height = thumbnailSize;
                holder.icons[i].setOnClickListener(new SelectImageListener(position, i));
            }


            for (int i = 0; i < 3; i++) {

                SimpleDraweeView iconView = holder.icons[i];
                SimpleDraweeView coverView = holder.covers[i];
                ImageView typeView = holder.types[i];
                RelativeLayout layout = holder.layouts[i];
                layout.setVisibility(View.VISIBLE);

                // Cells past the end are made INVISIBLE rather than GONE, so they keep their space
                // and the remaining cells in the last row stay in their columns.
                if (position * 3 < items.size()) {

                    if (position * 3 + i >= items.size()) {
                        layout.setVisibility(View.INVISIBLE);
                    } else {

                        // The cell's item index is row*3+column: row 2, column 1 shows item 7.
                        ImageItem curItem = items.get(position * 3 + i);
                        // These maps are keyed by path and point at whatever row view last showed
                        // that path. Because rows are recycled, the entry for the image a view
                        // showed before is dropped first. The keys are held weakly, so an entry can
                        // also vanish once nothing else holds its path. Callers therefore check for
                        // null and fall back to notifyDataSetChanged.
                        selectedCheckViews.values().remove(typeView);
                        selectedCoverViews.values().remove(coverView);
                        selectedCheckViews.put(curItem.path, typeView);
                        selectedCoverViews.put(curItem.path, coverView);
                        if (StringUtils.isNotEmpty(curItem.path)) {
                            iconView.setController(Fresco.newDraweeControllerBuilder().setImageRequest(
                                    ImageRequestBuilder.newBuilderWithSource(UriUtils.fromPath(curItem.path))
                                            .setResizeOptions(new ResizeOptions(480, 480))
                                            .setAutoRotateEnabled(true).build())
                                    .setOldController(iconView.getController()).build());
                        } else {
                            layout.setVisibility(View.INVISIBLE);
                        }
                        // Marks are drawn from selectedImages alone, which is why
                        // notifyDataSetChanged is enough to bring every visible cell into line
                        // after a change.
                        if (selectedImages.containsKey(curItem.path) && selectedImages.get(curItem.path) != null) {
                            typeView.setVisibility(View.VISIBLE);
                            coverView.setVisibility(View.VISIBLE);
                        } else {
                            typeView.setVisibility(View.GONE);
                            coverView.setVisibility(View.GONE);
                            // A stale checked flag on an item that is not picked is cleared as its
                            // cell is bound.
                            if (!selectedImages.containsKey(curItem.path) && curItem.checked) {
                                curItem.checked = false;
                            }
                        }
                        // The icon carries the list item itself; SelectImageListener copies it
                        // before changing anything.
                        iconView.setTag(curItem);
                    }
                } else {
                    layout.setVisibility(View.INVISIBLE);
                }
            }
            return convertView;
        }
    }

    /**
     * Holds the views of the three cells of one grid row; array index i is column i, matching the
     * listener bound in getView.
     */
    public static class GridViewHolder {
        public SimpleDraweeView[] icons;
        public SimpleDraweeView[] covers;
        public ImageView[] types;
        public RelativeLayout[] layouts;

        public GridViewHolder(View view) {
            icons = new SimpleDraweeView[3];
            covers = new SimpleDraweeView[3];
            types = new ImageView[3];
            layouts = new RelativeLayout[3];

            icons[0] = (SimpleDraweeView) view.findViewById(R.id.icon1);
            covers[0] = (SimpleDraweeView) view.findViewById(R.id.cover1);
            types[0] = (ImageView) view.findViewById(R.id.type1);
            layouts[0] = (RelativeLayout) view.findViewById(R.id.layout1);

            icons[1] = (SimpleDraweeView) view.findViewById(R.id.icon2);
            covers[1] = (SimpleDraweeView) view.findViewById(R.id.cover2);
            types[1] = (ImageView) view.findViewById(R.id.type2);
            layouts[1] = (RelativeLayout) view.findViewById(R.id.layout2);

            icons[2] = (SimpleDraweeView) view.findViewById(R.id.icon3);
            covers[2] = (SimpleDraweeView) view.findViewById(R.id.cover3);
            types[2] = (ImageView) view.findViewById(R.id.type3);
            layouts[2] = (RelativeLayout) view.findViewById(R.id.layout3);
        }
    }

    /**
     * 传递已选图片集合
     */
    public static class SelectedImagesHolder implements Serializable {
        /**
         * Wraps the picked map so it travels as one Serializable extra. onActivityResult casts it
         * back to HashMap, so the map put in must be a HashMap.
         */
        private Map<String, ImageItem> selectedMap;

        public Map<String, ImageItem> getSelectedMap() {
            return selectedMap;
        }

        public void setSelectedMap(Map<String, ImageItem> selectedMap) {
            this.selectedMap = selectedMap;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the preview's OK result for request 100 is handled. Its mediaObject and picked map
        // replace the current ones, then the strip is rebuilt from them. data must carry both
        // extras.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            mediaObject = (MediaObject) bundle.getSerializable("extra_media_object");
            SelectedImagesHolder holder = (SelectedImagesHolder) bundle.getSerializable("import_image_selected_list");
            selectedImages = (HashMap<String, ImageItem>) holder.getSelectedMap();
            reloadSelectedViews();
        }
    }

    /**
     * 刷新待处理图片队列
     */
    private void reloadSelectedViews() {
        // Clears the strip and rebuilds it from the parts in list order, then redraws the grid so
        // its marks follow the new selectedImages.
        selectedLayout.removeAllViews();
        for (int i = 0; i < mediaObject.mediaList.size(); i++) {
            addMediaPartView(mediaObject.mediaList.get(i));
        }
        if (imageAdapter != null) {
            imageAdapter.notifyDataSetChanged();
        }
        updateSelectedLayout();
    }

    /**
     * 更新待处理布局的选择图片样式
     */
    private void updateSelectedLayout() {
        // Matches the next controls to the strip, active when it has items and disabled when
        // empty, then refreshes the count.
        if (selectedLayout != null) {
            if (selectedLayout.getChildCount() > 0) {
                rightButton.setVisibility(View.VISIBLE);
                gotoPreviewLayout.setBackgroundColor(getResources().getColor(R.color.gotophotopreview_btn_bg));
                gotoPreviewLayout.setClickable(true);
                gotoPreviewText.setTextColor(getResources().getColor(R.color.title_txt_color));
            } else {
                rightButton.setVisibility(View.GONE);
                gotoPreviewLayout.setBackgroundColor(getResources().getColor(R.color.yellow_unenable));
                gotoPreviewLayout.setClickable(false);
                gotoPreviewText.setTextColor(getResources().getColor(R.color.defocus_check_color));
            }
            updateCountText();
        }
    }
}
