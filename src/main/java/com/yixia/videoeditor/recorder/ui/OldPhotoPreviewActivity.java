/*
 * Drives a photo editing screen that turns a list of imported images into a themed video. onCreate
 * reads the media object and the selection map, copies the parts into mediaParts, builds the
 * thumbnail strip and the filling strip, and loads the first photo theme so that themeView can
 * preview it. Taps on thumbnails, rotate, crop, scale, delete and reorder all change mediaParts.
 * syncCurrentPart writes the edited part back into that list. The next button starts encoding,
 * which runs on the handler: start, poll progress, then copy the output and open the video
 * preview. Going back returns the edited parts and the selection map to the caller instead.
 */
package com.yixia.videoeditor.recorder.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.vdownload.service.DownloadListener2;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.yixia.videoeditor.commom.utils.TimeUtils;
import com.yixia.videoeditor.commom.utils.DialogUtils;
import com.yixia.videoeditor.commom.db.DbHelper;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.commom.prefs.SharedPrefs;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.FileUtils;
import com.yixia.videoeditor.commom.utils.NetworkUtils;
import com.yixia.videoeditor.commom.utils.ScreenUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.po.PORecorderStatistics;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.po.PoFilling;
import com.yixia.videoeditor.recorder.api.FillingApi;
import com.yixia.videoeditor.recorder.helper.FillingListener;
import com.yixia.videoeditor.recorder.helper.ItemMoveCallback;
import com.yixia.videoeditor.recorder.helper.RecorderConfig;
import com.yixia.videoeditor.recorder.theme.ThemeAssetLoader;
import com.yixia.videoeditor.recorder.theme.ThemeDownloader;
import com.yixia.videoeditor.recorder.po.MediaObject;
import com.yixia.videoeditor.recorder.po.MediaObject.MediaPart;
import com.yixia.videoeditor.recorder.po.ThemeObject;
import com.yixia.videoeditor.recorder.storage.RecorderDirs;
import com.yixia.videoeditor.recorder.utils.ListMover;
import com.yixia.videoeditor.recorder.view.EditPhotoViewLayout;
import com.yixia.videoeditor.recorder.view.ThemeSufaceView;
import com.yixia.videoeditor.recorder.view.TouchImageView;
import com.yixia.videoeditor.service.AssertService;
import com.yixia.videoeditor.ui.stats.Analytics;
import com.yixia.videoeditor.ui.view.ProgressWheel;
import com.yixia.widget.toast.ToastUtils;

import java.io.File;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Receives callbacks from several sources: views (clicks, crop and scale), theme downloads, native
 * notifications, the filling strip, and drag reordering in the thumbnail strip. All of them act on
 * the shared mediaParts list and on the inherited mediaObject.
 */
public class OldPhotoPreviewActivity extends RecordBaseActivity implements View.OnClickListener, DownloadListener2<POThemeSingle>, UtilityAdapter.OnNativeListener, FillingListener, FillingAdapter.FillingClickListener, MediaPartAdapter.OnItemChangeListener,
        TouchImageView.OnScrollCompleteListener, TouchImageView.OnScaleCompleteListener {

    private TouchImageView previewImage;
    private ThemeSufaceView themeView;
    private ImageView playButton;
    /**
     * Read from the fromMulti intent extra in parseIntentData.
     */
    private boolean fromMulti = false;
    /**
     * Taken from the RECORDER_STATISTICS extra; it may be null, so each write to it checks for
     * null first. It is passed on to the video preview.
     */
    private PORecorderStatistics statistics;
    /**
     * Input path passed to themeView when an MV theme is applied.
     */
    private String extraOutput;
    /**
     * Preview size in pixels, worked out in initViews2; previewHeight is also used to place the
     * touch tip.
     */
    private int previewWidth, previewHeight;
    private int screenWidth;
    private int margin;
    private String outputDir;
    private String outputVideoPath, outputImagePath;
    /**
     * Default kept when the intent has no minDuration extra.
     */
    private int minDuration = 3000;
    private RelativeLayout previewLayout;
    private ImageView imageView;
    private MediaPartAdapter mediaAdapter;
    private ItemTouchHelper itemTouchHelper;
    /**
     * The part shown in previewImage, set when a thumbnail is tapped. Rotate, crop and scale
     * change this object, then syncCurrentPart puts it back into mediaParts.
     */
    private MediaPart currentPart;
    private String currentTempUrl;
    /**
     * Downsampled bitmap of currentPart, used as the rotation source; it stays null until a
     * thumbnail is tapped, and rotateImage does nothing while it is null.
     */
    private Bitmap currentBitmap;
    private int currentRotation;
    /**
     * Images chosen on the import screen, keyed by the part's tempPath. Deleting a part removes
     * its key, and finishWithResult returns the map to the caller.
     */
    private HashMap<String, MyImportImageFoderActivity.Image> selectedImages;
    /**
     * Download broadcast receiver registered in onStart and unregistered in onStop, so it only
     * lives while the screen is visible.
     */
    private BroadcastReceiver themeReceiver;
    /**
     * Time of the last forwarded buffer-state notification, used to throttle those messages to one
     * per 200 ms.
     */
    private long lastBufferTime;
    /**
     * True from the start of encoding until it finishes or the screen stops. While it is set,
     * preview, buffer and progress updates are skipped.
     */
    private boolean isEncoding;
    private EditPhotoViewLayout editLayout;
    private File workDir;

    /**
     * Folder of the applied MV theme; it is handed to the video preview as filterpath.
     */
    private String filterPath;
    /**
     * Path for the raw frame dump, derived from the output video path in initViews2.
     */
    private String screenshotPath;
    private boolean isDeleting;
    /**
     * Toggled by pausePreview (true) and resumePreview (false); a tap on themeView picks its
     * branch from this flag.
     */
    private boolean isPreviewingTheme = false;
    /**
     * Index of the tapped thumbnail; it stays -1 until the first tap, and the delete and rotate
     * paths use it.
     */
    private int selectedIndex = -1;
    /**
     * Formats with exactly one decimal. US symbols keep the separator a dot, so Float.valueOf can
     * parse the text back in every device locale.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#.0", new DecimalFormatSymbols(Locale.US));

    /**
     * The layout is set by setContentView in initViews2 rather than through this id.
     */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mediaObject == null) { // 视频数据对象空的情况
            ToastUtils.show(R.string.record_read_object_faild);
            finish();
        } else {
            Analytics.onEvent(this, "PhotoEditingPage_ThisPageHits");
            // Expects a SerializableMap under this key; the cast fails if another type is stored
            // there. finishWithResult returns the map under the same key.
            selectedImages = (HashMap<String, MyImportImageFoderActivity.Image>) ((MyImportImageFoderActivity.SerializableMap) getIntent().getSerializableExtra("import_image_selected_list")).getMap();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 保持屏幕常亮
            parseIntentData();
            initViews2();
            // The same page value is stored in statistics.refer_pg when the video preview opens.
            reportPageEvent(this, 203);
        }

    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void bindListeners() {
    }

    @Override
    protected void initWindow() {
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        startThemeDownload("filling");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterThemeReceiver();
        if (isEncoding) {
            isEncoding = false;
            dismissEncodeDialog();
            themeView.release2();
        }
    }

    /**
     * Clears the field even if unregistering throws, so a later start registers a fresh receiver.
     */
    private void unregisterThemeReceiver() {
        try {
            if (themeReceiver != null) unregisterReceiver(themeReceiver);
            themeReceiver = null;
        } catch (Exception e) {
        }
    }

    /**
     * Adapter for the filling strip; it shows the fillings list, which loadFillings and
     * onDownloadComplete fill.
     */
    public FillingAdapter fillingAdapter;
    /**
     * Handler message codes. ndkNotify key 1 forwards a native value as a message code, so these
     * values must stay distinct from one another.
     */
    private static final int HANDLER_PREVIEWTHEME = 2;
    private static final int HANDLER_FAILED = 3;
    /**
     * Set when leaving for the video preview or pausing.
     */
    private boolean isReturning;

    /**
     * Binds the views and wires the theme view to the media object and output paths. It then sizes
     * the preview and edit areas for the screen, starts loading themes, and sets up both strips,
     * the tips and the fillings list. It relies on parseIntentData having set screenWidth, workDir
     * and outputVideoPath first.
     */
    private void initViews2() {
        setContentView(R.layout.activity_photo_preview);
        previewImage = (TouchImageView) findViewById(R.id.preview_item_image);
        previewImage.setVisibility(View.VISIBLE);
        previewImage.setScrollCompleteListener(this);
        previewImage.setScaleCompleteListener(this);
        themeView = (ThemeSufaceView) findViewById(R.id.themeSufaceView);
        themeView.setVisibility(View.GONE);
        editLayout = (EditPhotoViewLayout) findViewById(R.id.editPhotoViewLayout);
        editLayout.setOnClickListener(this);
        imageView = (ImageView) findViewById(R.id.image);
        playButton = (ImageView) findViewById(R.id.play);
        playButton.setOnClickListener(this);
        playButton.setVisibility(View.GONE);
        titleTextView.setText(R.string.edit_photo);
        titleLeftTextView.setOnClickListener(this);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setOnClickListener(this);
        themeView.setOnComplateListener(themeCompleteListener);
        themeView.setOnClickListener(this);
        themeView.setMediaObject(mediaObject);
        // The shared source folder is only set when the theme directory exists.
        if (FileUtils.exists(workDir)) themeView.setCommomSourcePath(new File(workDir, "Common/source").getAbsolutePath());

        themeView.setMusicVoice(false);
        themeView.setIntent(getIntent());
        themeView.setOutputPath(outputVideoPath);
        if (StringUtils.isNotEmpty(outputVideoPath)) {
            // For an output such as /dir/key.mp4 this gives /dir/key/output.rgba.
            screenshotPath = outputVideoPath.replace(".mp4", "") + File.separator + "output.rgba";
            themeView.setScreenshotOutputPath(screenshotPath);
        }

        // Scale type 10 selects the original button and any other value the square button,
        // matching the original and square click cases.
        if (mediaObject != null && mediaObject.importPIc_ScaleType == 10) {
            editLayout.originalButton.setSelected(true);
            editLayout.squareButton.setSelected(false);
        } else {
            editLayout.originalButton.setSelected(false);
            editLayout.squareButton.setSelected(true);
        }

        // Sizes in pixels; 200 dp is the smallest space the edit area gets and 49 dp is kept for
        // the controls.
        int windowHeight = ScreenUtils.getScreenHeight(this);
        int maxPreviewSize = DensityUtils.dp2px(this, 200);
        int minControlSize = DensityUtils.dp2px(this, 49);
        previewLayout = (RelativeLayout) findViewById(R.id.preview_layout);
        View editContainer = findViewById(R.id.edit_layout);
        RelativeLayout.LayoutParams previewParams = (RelativeLayout.LayoutParams) previewLayout.getLayoutParams();
        RelativeLayout.LayoutParams editParams = (RelativeLayout.LayoutParams) editContainer.getLayoutParams();
        // When the space below a square preview would be under 200 dp, the preview shrinks
        // instead. Example at density 2 with a 1184 px tall, 800 px wide screen: 1184 - 800 - 98 =
        // 286 < 400, so the preview is 1184 - 98 - 400 = 686 px square. At density 3 with 1920 by
        // 1080: 1920 - 1080 - 147 = 693, so the preview is 1080 square and the edit area is 693 px
        // tall.
        if ((windowHeight - screenWidth - minControlSize) < maxPreviewSize) {
            previewHeight = (windowHeight - minControlSize) - maxPreviewSize;
            previewWidth = previewHeight;
            previewParams.width = previewWidth;
            previewParams.height = previewHeight;
        } else {
            previewWidth = screenWidth;
            previewHeight = screenWidth;
            previewParams.height = screenWidth;
            previewParams.width = screenWidth;
            editParams.height = (windowHeight - screenWidth) - minControlSize;
            editParams.width = screenWidth;
        }
        String currentDeviceModel = ScreenUtils.getDeviceModel();
        // Only these two device models get the explicit view size passed to previewImage.
        if (currentDeviceModel.equalsIgnoreCase("MI_2S") || currentDeviceModel.equalsIgnoreCase("MI_2")) {
            previewImage.setViewLayout(previewWidth, previewHeight);
        }
        loadThemeAssets();
        // The strips are only built when the media object has a part list. loadFillings and the
        // tips also depend on fillingAdapter and the strip created here.
        if (mediaObject != null && mediaObject.mediaList != null) {
            if (mediaAdapter == null) {
                mediaAdapter = new MediaPartAdapter(this, this, mediaObject.mediaList);
            }
            editLayout.recyclerView.setHasFixedSize(true);
            editLayout.recyclerView.setAdapter(mediaAdapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            editLayout.recyclerView.setLayoutManager(layoutManager);
            // Dragging in the thumbnail strip reorders through ItemMoveCallback on mediaAdapter;
            // the moves come back through onMediaPartMoved.
            ItemMoveCallback callback = new ItemMoveCallback(mediaAdapter);
            itemTouchHelper = new ItemTouchHelper(callback);
            itemTouchHelper.attachToRecyclerView(editLayout.recyclerView);
            mediaAdapter.setOnItemChangeListener(this);
            mediaAdapter.setOnItemClickListener(new MediaPartAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                    selectedIndex = position;
                    if (selectedIndex >= mediaParts.size()) {
                        finishWithResult();
                    } else {
                        // Reset on each selection; rotateImage works from the part's stored
                        // rotation, not from this value.
                        currentRotation = 0;
                        currentPart = mediaParts.get(position);
                        currentTempUrl = currentPart.tempUrl;
                        // Decoded at about screen size to limit memory; it can be null if decoding
                        // fails.
                        currentBitmap = decodeSampledBitmap(currentTempUrl);
                        if (mediaObject.importPIc_ScaleType == 10) {
                            previewImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        } else {
                            previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }
                        previewImage.setMediaPart(currentPart, currentBitmap);

                        // In original mode the chosen filling image is drawn behind the photo.
                        if (mediaObject.importPIc_ScaleType == 10 && mediaObject.filingThumbPath != null) {
                            Drawable d = Drawable.createFromPath(mediaObject.filingThumbPath);
                            previewImage.setBackgroundDrawable(d);
                        }
                    }
                }
            });
            editLayout.filingRecyclerView.setHasFixedSize(true);
            LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
            layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
            editLayout.filingRecyclerView.setLayoutManager(layoutManager1);
            fillingAdapter = new FillingAdapter(fillings);
            editLayout.filingRecyclerView.setAdapter(fillingAdapter);
            fillingAdapter.setFillingClickListener(this);
            fillingAdapter.notifyDataSetChanged();


            showPreviewTips();
            // Called after fillingAdapter exists, because loadFillings notifies it right away.
            loadFillings();
        }
    }

    /**
     * Shows the first-run tips overlay once; the first touch on it stores the flag so the overlay
     * does not show again.
     */
    private void showPreviewTips() {
        boolean isShow = SharedPrefs.getBoolean(this, "photopreview", "isShowPhotoPreviewTips", false);
        if (!isShow) {
            final RelativeLayout tipLayout = (RelativeLayout) findViewById(R.id.tipLay);

            tipLayout.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        SharedPrefs.putBoolean(OldPhotoPreviewActivity.this, "photopreview", "isShowPhotoPreviewTips", true);
                        tipLayout.setVisibility(View.GONE);
                    }
                    // Consumes every touch so nothing under the overlay reacts while it is
                    // visible.
                    return true;
                }

            });

            final ImageView touchTips = (ImageView) findViewById(R.id.touchImageView_tips);
            final ImageView thumbTips = (ImageView) findViewById(R.id.thumnail_tips);
            ViewTreeObserver viewTreeObserver = previewLayout.getViewTreeObserver();
            if (viewTreeObserver != null)
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        int[] location = new int[2];
                        previewImage.getLocationInWindow(location);
                        RelativeLayout.LayoutParams tipsParams = (RelativeLayout.LayoutParams) touchTips.getLayoutParams();
                        touchTips.setX(location[0] + screenWidth / 2 - 250);
                        touchTips.setY(location[1] + previewHeight / 2 - 118);

                        // With a single part the thumbnail tip would have nothing to point at, so
                        // it is hidden.
                        if (mediaObject.mediaList.size() == 1) {
                            thumbTips.setVisibility(View.GONE);
                        } else {
                            int mHeight = thumbTips.getHeight();
                            int mWidth = thumbTips.getWidth();
                            editLayout.recyclerView.getLocationInWindow(location);
                            RelativeLayout.LayoutParams mTipsParams = (RelativeLayout.LayoutParams) thumbTips.getLayoutParams();
                            int radius = DensityUtils.dp2px(OldPhotoPreviewActivity.this, 75);
                            int cal = DensityUtils.dp2px(OldPhotoPreviewActivity.this, 5);
                            int padding = DensityUtils.dp2px(OldPhotoPreviewActivity.this, 76);
                            // count is how many 75 dp items fit across the screen after 5 dp
                            // margins, and the tip targets the last visible thumbnail. Example at
                            // density 3 with a 1080 px screen: (1080 - 30) / 225 = 4, so with six
                            // parts position 3 gives mX = 15 + 228 * 3 - (tipWidth - 228) / 2.
                            int count = (screenWidth - cal * 2) / radius;
                            int mX;
                            if (mediaObject.mediaList.size() >= count) {
                                int position = count - 1;
                                mX = cal + padding * (position) - (mWidth - padding) / 2;
                            } else {
                                int position = mediaObject.mediaList.size() - 1;
                                mX = cal + padding * (position) - (mWidth - padding) / 2;
                            }

                            thumbTips.setX(mX);
                            thumbTips.setY(location[1] - (mHeight - radius) / 2);
                        }
                        // removeOnGlobalLayoutListener only exists from Jelly Bean on; older
                        // versions use the deprecated name.
                        if (ScreenUtils.hasJellyBean()) {
                            previewImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            previewImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                });
        }
    }

    /**
     * Items shown in the filling strip; it is cleared and refilled by loadFillings, and
     * onDownloadComplete appends to it.
     */
    public List<PoFilling> fillings = new ArrayList<PoFilling>();
    public DbHelper<PoFilling> dbHelper = new DbHelper<PoFilling>();

    /**
     * Offline, the strip shows every cached filling row. Online, it first shows the rows flagged
     * IslocalFilling and IslocalFillingBack. It then fetches the remote list with arguments 1, 20
     * and 90 in the background and merges it in when the task finishes.
     */
    public void loadFillings() {
        if (!NetworkUtils.isNetworkAvailable(OldPhotoPreviewActivity.this)) {// 没网的情况,不直接加载滤镜
            fillings.clear();
            fillings.addAll(dbHelper.queryForAll(PoFilling.class));
            fillingAdapter.notifyDataSetChanged();
        } else {// 有网的情况先加载第一页数据，然后再加载所有滤镜
            HashMap<String, Object> where = new HashMap<String, Object>();
            where.put("IslocalFilling", true);
            where.put("IslocalFillingBack", true);
            List<PoFilling> list = dbHelper.queryForAll(PoFilling.class, where);
            fillings.clear();
            fillings.addAll(list);
            fillingAdapter.notifyDataSetChanged();

            AsyncTask<Void, Void, ArrayList<PoFilling>> backTask = new AsyncTask<Void, Void, ArrayList<PoFilling>>() {
                @Override
                protected ArrayList<PoFilling> doInBackground(Void... params) {
                    // Runs off the main thread; the result is handled in onPostExecute on the main
                    // thread, where the list and adapter can be changed.
                    return FillingApi.getFillings(VideoApplication.getAppContext(), 1, 20, 90);
                }

                @Override
                protected void onPostExecute(ArrayList<PoFilling> result) {
                    Save2DataBase(result);
                }

                // A raw DbHelper is created here, hence the suppressed warnings. It hides the
                // typed field of the same name.
                @SuppressWarnings({"unchecked", "rawtypes"})
                private void Save2DataBase(ArrayList<PoFilling> result) {
                    // Each remote item with no matching row (same sthid, IslocalFilling false) is
                    // queued for download under the filling id. The item reaches the strip later
                    // through the registered receiver and onDownloadComplete. Items that already
                    // have a row are shown now and written back.
                    if (result != null && result.size() > 0) {
                        List<PoFilling> datasql_back = new ArrayList<PoFilling>();
                        List<PoFilling> saveList = new ArrayList<PoFilling>();
                        DbHelper dbHelper = new DbHelper();
                        for (PoFilling poFilling : result) {
                            PoFilling filling = (PoFilling) dbHelper.query(PoFilling.class, "sthid", poFilling.sthid, "IslocalFilling", false);
                            if (filling == null) {
                                POThemeSingle mFilling = new POThemeSingle(poFilling);
                                ThemeDownloader.downloads.put(mFilling.themeDownloadUrl, mFilling);
                                // 下载该滤镜
                                ThemeDownloader.download(OldPhotoPreviewActivity.this, "filling", mFilling, VideoApplication.getInstance().getThemeDir(), ThemeDownloader.downloads, null, 32);
                            } else {
                                datasql_back.add(filling);
                                saveList.add(filling);
                            }
                        }
                        fillings.addAll(datasql_back);

                        try {
                            // Replaces all non-local rows with the matched ones; a failure here is
                            // swallowed, so the strip still updates.
                            if (saveList.size() > 0) {
                                dbHelper.remove(PoFilling.class, "IslocalFilling", false);
                                dbHelper.createBatch(saveList);
                            }
                        } catch (Exception e) {
                        }
                        // Local rows flagged IslocalFillingOther go after the remote ones. The
                        // empty or failed case below adds only these.
                        HashMap<String, Object> where_back = new HashMap<String, Object>();
                        where_back.put("IslocalFilling", true);
                        where_back.put("IslocalFillingOther", true);
                        List<PoFilling> list_back = dbHelper.queryForAll(PoFilling.class, where_back);
                        fillings.addAll(list_back);
                        fillingAdapter.notifyDataSetChanged();
                    } else {
                        List<PoFilling> list_back = dbHelper.queryForAll(PoFilling.class, "IslocalFillingOther", true);
                        fillings.addAll(list_back);
                        fillingAdapter.notifyDataSetChanged();
                    }
                }
            };
            backTask.execute();
        }
    }

    /**
     * 注册主题下载广播接收器
     */
    private void startThemeDownload(String id) {
        if (themeReceiver != null) unregisterReceiver(themeReceiver);
        themeReceiver = ThemeDownloader.createReceiver(id, this, VideoApplication.getInstance().getThemeDir(), ThemeDownloader.downloads, this);
        IntentFilter intentFilter = new IntentFilter("com.yixia.videoeditor.theme.download.broadcast");
        intentFilter.setPriority(500);
        registerReceiver(themeReceiver, intentFilter);
    }

    /**
     * 加载缩放图像
     */
    private Bitmap decodeSampledBitmap(String tempUrl) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(tempUrl, options);
        options.inSampleSize = calculateInSampleSize(options);
        options.inJustDecodeBounds = false;
        try {
            bitmap = BitmapFactory.decodeFile(tempUrl, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 计算压缩比例
     */
    public int calculateInSampleSize(BitmapFactory.Options options) {
        int reqWidth = ScreenUtils.getScreenWidth(this), reqHeight = ScreenUtils.getScreenWidth(this);
        final int width = options.outWidth, height = options.outHeight;
        int widthSampleSize = width / reqWidth;
        int heightSampleSize = height / reqHeight;
        int inSampleSize = widthSampleSize > heightSampleSize ? widthSampleSize : heightSampleSize;
        return inSampleSize <= 0 ? 1 : inSampleSize;
    }

    /**
     * 加载动画资源
     */
    private void loadThemeAssets() {
        if (!isFinishing() && !isEncoding) {
            new AsyncTask<Void, Void, Void>() {

                private ArrayList<POThemeSingle> themes;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    showLoading();
                }

                @Override
                protected Void doInBackground(Void... params) {
                    // Waits in 500 ms steps while the asset service is still running, so themes
                    // are only read once the assets are in place.
                    while (AssertService.isRunning()) {
                        SystemClock.sleep(500);
                    }
                    if (ThemeAssetLoader.getThemeDirectory(OldPhotoPreviewActivity.this, workDir) != null) {
                        // Theme order comes from the theme_photo_order array, so the first entry
                        // becomes the default theme.
                        themes = ThemeAssetLoader.loadThemes(OldPhotoPreviewActivity.this, workDir, "PhotoMusicVideoAssets", R.array.theme_photo_order);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);
                    hideLoading();
                    if (themes != null && themes.size() > 0) applyTheme(themes.get(0));
                }

            }.execute();
        }
    }

    @Override
    public void onDownloadProgress(String id, POThemeSingle theme, int progress) {
    }

    @Override
    public void onDownloadComplete(String id, POThemeSingle theme) {
        if (id.equals("filling")) {
            PoFilling data = new PoFilling(theme);
            DbHelper dbHelper = new DbHelper();
            PoFilling po = (PoFilling) dbHelper.query(PoFilling.class, "sthid", data.sthid);
            if (po == null) {
                dbHelper.create(data);
            } else if (StringUtils.isEmpty(po.localPath)) {
                po.localPath = data.localPath;
                dbHelper.update(data);
            }
            fillings.add(data);
            fillingAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onDownloadFailed(String id, POThemeSingle theme, Throwable e) {
        return false;
    }

    /**
     * Runs the encode and preview state machine on the main thread. It is fed by the activity
     * itself and by native values forwarded from ndkNotify.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_ENCODING: {
                    // Polls native progress every 200 ms until it reaches 100, then moves to the
                    // finish step.
                    int progress = UtilityAdapter.FilterParserInfo(4);
                    showEncodeProgress(progress);
                    if (progress < 100) {
                        sendEmptyMessageDelayed(HANDLER_ENCODING, 200);
                    } else {
                        sendEmptyMessage(HANDLER_ENCODEOVER);
                    }
                    break;
                }
                case HANDLER_PREVIEWTHEME:// 预览动画
                    // 100 ms after schedulePreviewRefresh this restarts the theme preview by
                    // releasing the view and setting up the filter again; it is skipped during
                    // encoding.
                    if (!isFinishing() && !isEncoding) {
                        pausePreview();
                        themeView.release2();
                        themeView.initFilter();
                    }
                    break;
                case HANDLER_ENCODEOVER:// 合成动画
                    themeView.release2();
                    // The encoded file is copied to key.mp4 in the media object's output
                    // directory, and that copy is opened in the video preview.
                    String outputPath = FileUtils.concatPath(new String[]{mediaObject.mOutputDirectory, mediaObject.getKey() + ".mp4"});
                    FileUtils.copyFile(mediaObject.getOutputVideoPath(), outputPath, true);
                    openVideoPreview(outputPath);
                    break;
                case HANDLER_FAILED:// 动画失败
                    if (!isFinishing()) {
                        Analytics.onEvent(OldPhotoPreviewActivity.this, "preview_encode_preview_failed");
                        ToastUtils.show(R.string.record_preview_theme_load_faild);
                    }
                    break;
                case HANDLER_ENCODING_START:// 开始合成
                    // Stops the preview before processing starts, then begins polling progress.
                    if (!isFinishing()) {
                        Logger.debug("HANDLER_ENCODING_START");
                        isEncoding = true;
                        stopPreview();
                        themeView.startProcessing();
                        sendEmptyMessage(HANDLER_ENCODING);
                    }
                    break;
                case HANDLER_PREVIEWPROGRESS:// 播放进度
                    updatePlayProgress();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 初始化数据
     */
    private boolean parseIntentData() {
        screenWidth = ScreenUtils.getScreenWidth(this);
        margin = DensityUtils.dp2px(this, 8);
        outputVideoPath = mediaObject.getOutputVideoPath();
        if (StringUtils.isNotEmpty(outputVideoPath)) {
            // For /dir/key.mp4 the cover image path is /dir/key.jpg.
            outputImagePath = outputVideoPath.replace(".mp4", ".jpg");
        }
        fromMulti = getIntent().getBooleanExtra("fromMulti", false);
        statistics = (PORecorderStatistics) getIntent().getSerializableExtra("RECORDER_STATISTICS");
        extraOutput = getIntent().getStringExtra("output");
        if (mediaObject == null) {
            String key = "" + System.currentTimeMillis();
            String outputTempDir = RecorderDirs.getTempDir();
            if (getIntent() != null) {
                outputDir = getIntent().getStringExtra("target");
                minDuration = getIntent().getIntExtra("minDuration", 3000);
                // A target folder supplies both the key (its name) and the parent directory, and
                // it is created if missing.
                if (StringUtils.isNotEmpty(outputDir)) {
                    File cacheFile = new File(outputDir);
                    if (!cacheFile.exists()) cacheFile.mkdirs();
                    key = cacheFile.getName();
                    outputTempDir = cacheFile.getParent() + "/";
                }
            }
            outputDir = outputTempDir + key;
            mediaObject = new MediaObject(outputTempDir, key, RecorderConfig.getVideoBitrate(), RecorderConfig.getAudioBitrate(), 2);
        } else {
            outputDir = mediaObject.mOutputDirectory;
        }
        workDir = VideoApplication.getInstance().getThemeDir();
        // mediaParts is the working list edited on this screen; mediaObject.mediaList is only
        // replaced with it on encode or return.
        if (mediaObject.mediaList != null && mediaObject.mediaList.size() > 0) {
            for (int i = 0; i < mediaObject.mediaList.size(); i++) {
                mediaParts.add(i, mediaObject.mediaList.get(i));
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleLeft:// 返回
                onBackPressed();
                break;
            case R.id.titleRight:
                // Fast double taps are ignored so encoding cannot be started twice.
                if (!TimeUtils.isFastDoubleClick()) {
                    Analytics.onEvent(this, "PhotoEditingPage_NextHits");
                    // Photo count is reported in buckets: up to 6, then 7 to 18, then 19 or more.
                    if (mediaObject.mediaList.size() <= 6) {
                        Analytics.onEventParam(this, "PhotoEditingPage_NextHits_PhotosNumber", "PhotosNumber", "1-6");
                    } else if (mediaObject.mediaList.size() > 6 && mediaObject.mediaList.size() < 19) {
                        Analytics.onEventParam(this, "PhotoEditingPage_NextHits_PhotosNumber", "PhotosNumber", "7-9");
                    } else {
                        Analytics.onEventParam(this, "PhotoEditingPage_NextHits_PhotosNumber", "PhotosNumber", "20");
                    }
                    startEncoding();
                }
                break;
            case R.id.themeSufaceView:
                // Each tap on the theme view swaps between the photo view with the play button and
                // the running theme view.
                if (isPreviewingTheme) { // 正在预览动画
                    resumePreview();
                    playButton.setVisibility(View.VISIBLE);
                    themeView.setVisibility(View.GONE);
                    previewImage.setVisibility(View.VISIBLE);

                } else { // 暂停预览动画
                    pausePreview();
                    playButton.setVisibility(View.GONE);
                    previewImage.setVisibility(View.GONE);
                    themeView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.play:
                playButton.setVisibility(View.GONE);
                previewImage.setVisibility(View.GONE);
                themeView.setVisibility(View.VISIBLE);
                schedulePreviewRefresh();
                break;
            case R.id.collapse:// 收起
                editLayout.collapseFill();
                break;
            case R.id.whirligig:// 旋转
                rotateImage();
                break;
            case R.id.delete:// 删除
                if (!isDeleting) {
                    // With one part left, deleting it ends editing and returns the now empty list
                    // along with the trimmed selection map.
                    if (mediaParts.size() > 0 && mediaParts.size() <= 1) {
                        MediaPart currentMediaPart = mediaParts.remove(0);
                        if (selectedImages.containsKey(currentMediaPart.tempPath))
                            selectedImages.remove(currentMediaPart.tempPath);
                        finishWithResult();
                    } else {
                        // When the selected index is the last one, the adapter item just before it
                        // is removed; otherwise the item at the selected index goes. The index is
                        // then pulled back into range. The part at that index is also removed from
                        // mediaParts and the selection map, and the adapter gets the list.
                        if (selectedIndex == mediaParts.size() - 1) {
                            mediaAdapter.removeAt(selectedIndex - 1);
                        } else {
                            mediaAdapter.removeAt(selectedIndex);
                        }
                        if (selectedIndex >= mediaParts.size()) {
                            selectedIndex = selectedIndex - 1;
                        }
                        try {
                            if (mediaParts.size() > selectedIndex) {
                                MediaPart currentMediaPart = mediaParts.remove(selectedIndex);
                                if (selectedImages.containsKey(currentMediaPart.tempPath))
                                    selectedImages.remove(currentMediaPart.tempPath);
                            }
                            mediaAdapter.setMediaParts(mediaParts);
                            isDeleting = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                            isDeleting = false;
                        }
                    }
                }
                break;

            case R.id.original:// 原图
                editLayout.originalButton.setSelected(true);
                editLayout.squareButton.setSelected(false);
                previewImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // 10 marks original mode (fit with the filling shown behind) and 11 square mode
                // (centre crop). The value is stored on the media object, so it applies to every
                // part and is returned to the caller.
                mediaObject.importPIc_ScaleType = 10;
                editLayout.expandFill();
                break;
            case R.id.square:// 方图
                editLayout.collapseFill();
                editLayout.originalButton.setSelected(false);
                editLayout.squareButton.setSelected(true);
                mediaObject.importPIc_ScaleType = 11;
                previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                break;
            default:
                break;
        }
    }

    /**
     * 进入视频预览
     */
    private void openVideoPreview(String outputPath) {
        MediaObject.writeFile(mediaObject);
        dismissEncodeDialog();
        isEncoding = false;
        isReturning = true;
        Intent intent = new Intent(this, VideoPreviewActivity2.class);
        // Starts from this screen's own extras so the values it received go on to the next screen.
        Bundle bl = getIntent().getExtras();
        if (bl == null) bl = new Bundle();
        bl.putSerializable("extra_media_object", mediaObject);
        bl.putString("output", outputPath);
        bl.putString("filterpath", filterPath);
        if (statistics != null) {
            statistics.refer_pg = 203;
        }
        bl.putSerializable("RECORDER_STATISTICS", statistics);
        bl.putBoolean("extra_media_import_image", true);
        bl.putInt("title", R.string.record_camera_import_image_title);
        intent.putExtras(bl);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
    }

    /**
     * 开始编码合成
     */
    private void startEncoding() {
        if (!isEncoding) {
            resumePreview();
            LinkedList<MediaPart> mediaPartsList = new LinkedList<MediaPart>();
            for (MediaPart mediaPart : mediaParts) {
                mediaPartsList.add(mediaPart);
            }
            mediaObject.mediaList = mediaPartsList;
            themeView.setMediaObject(mediaObject);
            isEncoding = true;
            handler.removeMessages(HANDLER_STATE_BUFFER);
            handler.removeMessages(HANDLER_ENCODING_START);
            handler.removeMessages(HANDLER_ENCODING);
            handler.removeMessages(HANDLER_ENCODEOVER);
            handler.removeMessages(HANDLER_PREVIEWPROGRESS);
            handler.sendEmptyMessage(HANDLER_ENCODING_START);
        }
    }

    /**
     * Rotates the current part by a further 90 degrees, refreshes its thumbnail and the preview,
     * then writes the part back to mediaParts. It does nothing until a thumbnail has been tapped.
     */
    public void rotateImage() {
        if (currentBitmap != null) {
            // Each rotation adds 90 to the part's stored rotation, which the previous tap wrote
            // back. Example: a stored rotation of 90 gives 180 on the first tap, then 270 on the
            // second tap and 0 on the third.
            currentRotation = (currentPart.rotation + 90) % 360;
            rotatePreview(currentRotation, currentBitmap);
            previewImage.setRotation(currentRotation);
            currentPart.rotation = currentRotation;
            syncCurrentPart();
        }
    }

    /**
     * Builds the rotated thumbnail for the selected index from sourceBitmap, using the width and
     * height of a fresh decode of the part's file. A part without a tempUrl is left unchanged.
     */
    public void rotatePreview(int degrees, Bitmap sourceBitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        String tempUrl = currentPart.tempUrl;
        if (tempUrl == null || tempUrl.equals("")) {
        } else {
            Bitmap baseBitmap = decodeSampledBitmap(tempUrl);
            Bitmap image = Bitmap.createBitmap(sourceBitmap, 0, 0, baseBitmap.getWidth(), baseBitmap.getHeight(), matrix, true);
            mediaAdapter.updateThumbnail(selectedIndex, image, mediaObject.importPIc_ScaleType);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        UtilityAdapter.registerNativeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        UtilityAdapter.registerNativeListener(null);
        themeView.setOnResume(true);
        if (themeView != null) {
            isReturning = true;
            stopPreview();
        }
        if (isEncoding) {
            handler.removeMessages(HANDLER_STATE_BUFFER);
            handler.removeMessages(HANDLER_ENCODING_START);
            handler.removeMessages(HANDLER_ENCODING);
            handler.removeMessages(HANDLER_ENCODEOVER);
            handler.removeMessages(HANDLER_PREVIEWPROGRESS);
        }
    }

    /**
     * 刷新预览动画
     */
    private synchronized void schedulePreviewRefresh() {
        handler.removeMessages(HANDLER_PREVIEWTHEME);
        handler.sendEmptyMessageDelayed(HANDLER_PREVIEWTHEME, 100);
    }

    /**
     * 停止预览数据
     */
    private void stopPreview() {
        themeView.stopPlayback();
        themeView.release2();
        playButton.setVisibility(View.GONE);
    }

    /**
     * 暂停播放数据
     */
    private void pausePreview() {
        isPreviewingTheme = true;
        themeView.resume();
        playButton.setVisibility(View.GONE);
    }

    /**
     * 恢复播放
     */
    private void resumePreview() {
        isPreviewingTheme = false;
        themeView.pause();
        playButton.setVisibility(View.VISIBLE);
    }

    private static final int HANDLER_STATE_BUFFER = 103;
    private static final int HANDLER_ENCODING_START = 100;
    private static final int HANDLER_ENCODING = 101;
    private static final int HANDLER_ENCODEOVER = 102;
    private static final int HANDLER_PREVIEWPROGRESS = 104;
    private Dialog encodeDialog;
    private ProgressWheel encodeProgressWheel;
    /**
     * Written in ndkNotify and read when the progress message is handled.
     */
    private volatile int playProgress;

    @Override
    public void ndkNotify(int key, int value) {
        switch (key) {
            case 1:
                if (!isFinishing()) {
                    handler.sendEmptyMessage(value);
                }
                break;
            case 2:
                Logger.debug("xiazi", "UtilityAdapter.NOTIFYKEY_BUFFERSTATE = " + value);
                if (!isFinishing() && !isEncoding && (System.currentTimeMillis() - lastBufferTime > 200 || value >= 100)) {
                    Logger.debug("UtilityAdapter.NOTIFYKEY_BUFFERSTATE = " + value);
                    lastBufferTime = System.currentTimeMillis();
                    Message message = handler.obtainMessage(HANDLER_STATE_BUFFER, value);
                    handler.sendMessage(message);
                }
                break;
            case 3:
                if (!isFinishing() && !isEncoding) {
                    Logger.debug("lushan", "PLAYPROGRESS>>>" + value);
                    playProgress = value;
                    handler.removeMessages(HANDLER_PREVIEWPROGRESS);
                    handler.sendEmptyMessage(HANDLER_PREVIEWPROGRESS);
                }
                break;
            default:
                break;
        }
    }

    private void updatePlayProgress() {
        // The adapter gets half of the native value; for example 150 becomes 75.
        int progress = playProgress / 2;
        mediaAdapter.setPlayProgress(progress);
    }

    /**
     * 应用某个动画
     */
    private void applyTheme(POThemeSingle poThemeSingle) {
        if (poThemeSingle != null && mediaObject != null) {
            String name = poThemeSingle.themeName; // 获取动画名称
            if (!poThemeSingle.isEmpty()) { // 统计动画皮肤点击量
                Analytics.onEventLabel(getApplicationContext(), "preview_theme_click", poThemeSingle.themeDisplayName);
            }
            if (mediaObject.mThemeObject == null) mediaObject.mThemeObject = new ThemeObject();
            // 应用图像动画
            if (poThemeSingle.isMV()) {
                mediaObject.mThemeObject.mMVThemeName = poThemeSingle.themeName;
                // 开始预览动画
                themeView.resetParams();
                themeView.setMVPath(poThemeSingle.themeFolder);
                filterPath = poThemeSingle.themeFolder;
                themeView.useAltBuilder = true;
                themeView.setTheme(poThemeSingle);
                themeView.setInputPath(extraOutput);
                themeView.setOrgiMute(mediaObject.mThemeObject.mOrgiMute);
                Analytics.onEvent(OldPhotoPreviewActivity.this, "preview_encode_preview_restart");
                schedulePreviewRefresh();
            }
        }
    }

    Dialog loadingDialog;

    /**
     * The dialog is created once and reused until hideLoading clears it.
     */
    private void showLoading() {
        if (!isFinishing()) {
            if (loadingDialog == null) loadingDialog = DialogUtils.createLoadingDialog(this, null, 0, false);
            loadingDialog.show();
        }
    }

    private void hideLoading() {
        if (!isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void showEncodeProgress(int progress) {
        // Creates the non-cancellable dialog on first use. At 100 or more it is dismissed rather
        // than shown, which ends the encode progress display.
        if (!isFinishing() || isEncoding) {
            if (encodeDialog == null) {
                encodeDialog = new Dialog(this, R.style.progress_dialog);
                View view = LayoutInflater.from(this).inflate(R.layout.dialog_encoding, null);
                ((TextView) view.findViewById(R.id.text)).setText(getString(R.string.pic_processing));
                encodeProgressWheel = (ProgressWheel) view.findViewById(R.id.progress);
                encodeDialog.setContentView(view);
                encodeDialog.setCanceledOnTouchOutside(false);
                encodeDialog.setCancelable(false);
                encodeDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            if (progress >= 100) { // 进度完成的话，消失窗口
                encodeProgressWheel.setProgressEx(progress);
                if (encodeDialog.isShowing() && !isFinishing()) encodeDialog.dismiss();
            } else {
                encodeProgressWheel.setProgressEx(progress);
                encodeDialog.show();
            }
        }
    }

    private void dismissEncodeDialog() {
        // The field is only cleared when a showing dialog is dismissed, so the next encode builds
        // a new one.
        if (encodeDialog != null && encodeDialog.isShowing() && !isFinishing()) {
            encodeDialog.dismiss();
            encodeDialog = null;
        }
    }


    @Override
    public void onCropChanged(float crop, float[] matrixValue) {
        String cropText = decimalFormat.format(crop);
        float roundedCrop = Float.valueOf(cropText);
        currentPart.crop = roundedCrop;
        currentPart.matrixValue = matrixValue;
        currentPart.isCrop = true;
        syncCurrentPart();
    }

    @Override
    public void onScaleChanged(float scale) {
        String scaleText = decimalFormat.format(scale);
        float roundedScale = Float.valueOf(scaleText);
        currentPart.scale = roundedScale;

        syncCurrentPart();
    }

    /**
     * Replaces the first part whose tempUrl matches the current one, keeping its position. With an
     * empty tempUrl or no match, the list is unchanged.
     */
    public void syncCurrentPart() {
        for (int i = 0; i < mediaParts.size(); i++) {
            if (StringUtils.isNotEmpty(currentPart.tempUrl) && currentPart.tempUrl.equals(mediaParts.get(i).tempUrl)) {
                mediaParts.remove(i);
                mediaParts.add(i, currentPart);
                return;
            }
        }
    }

    /**
     * Copies the working list into a new LinkedList for the media object, sends it back with the
     * selection map wrapped under the key onCreate read, and closes the screen.
     */
    private void finishWithResult() {
        LinkedList<MediaPart> mediaPartsList = new LinkedList<MediaPart>();
        for (MediaPart mediaPart : mediaParts) {
            mediaPartsList.add(mediaPart);
        }
        mediaObject.mediaList = mediaPartsList;
        Intent intent = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("extra_media_object", mediaObject);
        Serializable seria = new MyImportImageFoderActivity.SerializableMap();
        ((MyImportImageFoderActivity.SerializableMap) seria).setMap(selectedImages);
        mBundle.putSerializable("import_image_selected_list", seria);
        intent.putExtras(mBundle);
        setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    @Override
    public void onFillingSelected(PoFilling poFilling) {
        if (poFilling != null) {
            if (StringUtils.isNotEmpty(poFilling.localPath)) {
                Drawable d = Drawable.createFromPath(poFilling.localPath);
                previewImage.setBackgroundDrawable(d);
                mediaObject.filingThumbPath = poFilling.localPath;
            }
            if (StringUtils.isNotEmpty(poFilling.sthid)) {
                mediaObject.setShadeId(poFilling.sthid);
                if (statistics != null) {
                    statistics.border_id = poFilling.sthid;
                    statistics.border_name = poFilling.name;
                }
            }
        }
    }

    @Override
    public void onMediaPartMoved(int fromPosition, int toPosition) {
        if (fromPosition != RecyclerView.NO_POSITION) {
            mediaParts = ListMover.move(mediaParts, fromPosition, toPosition);
            if (mediaAdapter != null) mediaAdapter.setMediaParts(mediaParts);
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
        super.onBackPressed();
    }

    private ThemeSufaceView.OnCompleteListener themeCompleteListener = new ThemeSufaceView.OnCompleteListener() {

        @Override
        public void onComplete() {
            if (!isFinishing()) {
                themeView.release2();
            }
        }
    };

    /**
     * Working copy of the media parts in display order; every edit on this screen goes through it.
     */
    private ArrayList<MediaPart> mediaParts = new ArrayList<MediaPart>();

}
