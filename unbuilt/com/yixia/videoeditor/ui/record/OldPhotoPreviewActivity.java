/*
 * Lets the user review imported photos before they become a themed video: the selected photo sits
 * in a pan-and-zoom view above a reorderable thumbnail strip and a list of background fillings,
 * which come from the local database or are downloaded. initData copies the media object's parts
 * into the working list `parts`, and every rotate, crop, scale, move and delete edits that list
 * until startEncode or finishWithResult writes it back to mediaObject.mediaList. Theme preview and
 * encoding run through the main-thread `handler`: startEncode posts a start message, progress is
 * polled every 200 ms until it reaches 100, and then the output video is copied and the video
 * preview screen opens. Native notifications reach the handler through ndkNotify only between
 * onResume and onPause. The theme download receiver lives from onStart to onStop.
 */
package com.yixia.videoeditor.ui.record;

import android.app.ProgressDialog;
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
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.videoeditor.recorder.po.MediaObject;
import com.yixia.videoeditor.recorder.po.MediaObject.MediaPart;
import com.yixia.camera.StorageDirs;
import com.yixia.videoeditor.recorder.po.ThemeObject;
import com.yixia.vdownload.service.DownloadCallback;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.yixia.videoeditor.api.CaptionRepository;
import com.yixia.videoeditor.commom.db.DbHelper;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.task.BaseAsyncTask;
import com.yixia.videoeditor.po.PORecorderStatistics;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.po.PoFilling;
import com.yixia.videoeditor.service.AssertService;
import com.yixia.videoeditor.ui.stats.ShareStatsReporter;
import com.yixia.videoeditor.ui.stats.StatisticsUtil;
import com.yixia.videoeditor.ui.record.helper.DownloadedThemesLoader;
import com.yixia.videoeditor.ui.record.helper.ItemTouchCallback;
import com.yixia.videoeditor.ui.record.helper.RecordDefaults;
import com.yixia.videoeditor.ui.record.helper.ThemeDownloadHelper;
import com.yixia.videoeditor.ui.record.helper.ThemeDownloadListener;
import com.yixia.videoeditor.ui.record.util.MediaPartMover;
import com.yixia.videoeditor.ui.record.view.EditPhotoViewLayout;
import com.yixia.videoeditor.ui.record.view.ThemeSufaceView;
import com.yixia.videoeditor.ui.record.view.TouchImageView;
import com.yixia.videoeditor.ui.view.ProgressWheel;
import com.yixia.videoeditor.utils.DensityUtils;
import com.yixia.videoeditor.utils.DialogUtils;
import com.yixia.videoeditor.utils.FileUtils;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.PreferenceUtils;
import com.yixia.videoeditor.utils.ScreenUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ToastUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class OldPhotoPreviewActivity extends RecordBaseActivity implements View.OnClickListener, DownloadCallback<POThemeSingle>,
        UtilityAdapter.OnNativeListener, PoFillingAdapter.OnFillingClickListener, ThemeDownloadListener, MediaPartAdapter.OnItemMoveListener
        , TouchImageView.ScrollCompleteListener, TouchImageView.ScaleCompleteListener {


    /**
     * Container for the preview. initViews sizes it as a square, and showTipsIfNeeded observes its
     * layout to place the tip images.
     */
    private RelativeLayout previewLayout;
    /**
     * Shows the current photo. Its scroll and scale listeners call back into onScrollComplete and
     * onScaleComplete, which write crop, matrix and scale values into currentPart.
     */
    private TouchImageView touchImageView;
    /**
     * Lets the user drag thumbnails to reorder them; finished moves come back through onItemMove.
     */
    private ItemTouchHelper touchHelper;
    /**
     * Starts out bound to mediaObject.mediaList. After a move or delete it is re-bound to `parts`
     * through setItems.
     */
    private MediaPartAdapter thumbAdapter;

    /**
     * Non-null only between registerThemeReceiver and a successful unregisterThemeReceiver.
     */
    private BroadcastReceiver themeDownloadReceiver;
    private EditPhotoViewLayout editPhotoLayout;

    /**
     * 选中的图片
     */
    private HashMap<String, MyImportImageFoderActivity.ImageItem> selectedImageItems;

    /**
     * currentPath, currentPart and currentBitmap are set together only by the thumbnail click
     * handler. Until the first click currentBitmap is null, so rotatePhoto does nothing.
     */
    private String currentPath;
    private MediaPart currentPart;
    private Bitmap currentBitmap;

    /**
     * Last rotation applied, in degrees, always one of 0, 90, 180 or 270. A thumbnail click resets
     * it to 0, but rotatePhoto derives the next value from currentPart.rotation, so the value
     * stored on the part wins.
     */
    private int rotation;
    /**
     * previewWidth and previewHeight are always set to the same value in initViews, so the preview
     * is square.
     */
    private int previewWidth;
    private int previewHeight;
    private int screenWidth;

    /**
     * Theme cache directory from the application. It feeds the common source path of the theme
     * view and the loading of downloaded themes.
     */
    private File cacheDir;

    /**
     * 是否因为创建其它 Activity 离开当前页面
     */
    private boolean navigating;
    /**
     * 是否正在编码
     */
    private boolean encoding;
    /**
     * Plays the theme preview, and the encode step is also started through it (recordMusicUse)
     * once HANDLER_ENCODING_START is handled.
     */
    private ThemeSufaceView themeSurfaceView;

    private ImageView imageView;
    /**
     * Shown while the still photo is displayed and hidden while the theme preview plays or
     * encoding starts.
     */
    private ImageView playButton;

    private int margin;

    /**
     * Derived from the output video path by replacing ".mp4" with ".jpg", for example "a/v.mp4"
     * becomes "a/v.jpg". String.replace swaps every occurrence, not only the extension.
     */
    private String coverImagePath;
    private boolean fromMulti;
    /**
     * Passed on to the video preview screen with refer_pg set, and updated with the border id and
     * name when a filling with an id is picked.
     */
    private PORecorderStatistics statistics;
    //输出目录，例如：a/b/c
    private String outputDir;

    /**
     * 最短时间
     */
    private int minDuration = 3000;

    /**
     * The "output" intent extra, handed to the theme view as its input path whenever an MV theme
     * is applied.
     */
    private String outputPath;
    /**
     * True while the theme preview runs. Tapping the theme view flips between showThemePreview and
     * showImagePreview based on this flag.
     */
    private boolean previewing = false;
    /**
     * Time of the last forwarded buffer notification, used to throttle them to one every 200 ms.
     * It starts at 0, so the first one always passes.
     */
    private long lastBufferNotify;
    /**
     * Folder of the last MV theme applied, passed to the video preview as "filterpath".
     */
    private String themeFolder;
    private String outputVideoPath;
    /**
     * Index into `parts` of the thumbnail last clicked, -1 until a click happens. Rotation,
     * thumbnail updates and delete all use it.
     */
    private int selectedIndex = -1;
    private boolean deleting;
    /**
     * Pattern "#.0" with US symbols always uses '.' as the decimal point, so Float.valueOf can
     * parse the result whatever the device locale. For example 0.5 formats as ".5", which parses
     * back to 0.5.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * Built in initViews from the output video path. For example "a/b/v.mp4" gives
     * "a/b/v/output.rgba".
     */
    private String screenshotPath;


    /**
     * mediaObject is read before this class does anything, so a null value means there is nothing
     * to edit and the screen closes at once. initData must run before initViews, because initViews
     * reads screenWidth, cacheDir, outputVideoPath and the `parts` list that initData fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (mediaObject == null) {
            ToastUtils.showToast(R.string.record_read_object_faild);
            finish();
        } else {
            StatisticsUtil.reportEvent(this,"PhotoEditingPage_ThisPageHits");
            MyImportImageFoderActivity.SelectedImagesHolder holder = (MyImportImageFoderActivity.SelectedImagesHolder) getIntent().getSerializableExtra("import_image_selected_list");
            // This map is the caller's selection, keyed by image path. Delete removes entries from
            // it, and finishWithResult sends it back so the picker can drop deselected images.
            selectedImageItems = (HashMap<String, MyImportImageFoderActivity.ImageItem>) holder.getSelectedMap();

            // Keeps the screen on for the whole session, including long encodes.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            initData();
            initViews();
            ShareStatsReporter.getInstance(this)
                    .report(PreferenceUtils.getUserId(), 203, 200);
        }
    }

    /**
     * Registers under the key "filling", so fillings downloaded by loadFillings come back through
     * onDownloadComplete with that key. onStop removes the receiver again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        registerThemeReceiver("filling");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Leaving the screen mid-encode abandons the encode: the flag is cleared, the progress dialog
     * dismissed and the filter released. onPause has already removed the pending encode messages.
     */
    @Override
    protected void onStop() {
        super.onStop();
        unregisterThemeReceiver();

        if (encoding) {
            encoding = false;
            dismissEncodeDialog();
            themeSurfaceView.releaseFilter();
        }
    }

    /**
     * 注销主题下载广播
     */
    private void unregisterThemeReceiver() {
        // If unregisterReceiver throws, for example because the receiver was never registered, the
        // exception is swallowed and the field keeps its old value.
        try {
            if (themeDownloadReceiver != null) {
                unregisterReceiver(themeDownloadReceiver);
            }
            themeDownloadReceiver = null;
        } catch (Exception e) {
        }
    }

    /**
     * 初始化 view
     */
    private void initViews() {
        setContentView(R.layout.activity_photo_preview);

        touchImageView = (TouchImageView) findViewById(R.id.preview_item_image);
        touchImageView.setVisibility(View.VISIBLE);
        touchImageView.setScrollCompleteListener(this);
        touchImageView.setScaleCompleteListener(this);

        themeSurfaceView = (ThemeSufaceView) findViewById(R.id.themeSufaceView);
        themeSurfaceView.setVisibility(View.GONE);

        editPhotoLayout = (EditPhotoViewLayout) findViewById(R.id.editPhotoViewLayout);
        editPhotoLayout.setOnClickListener(this);

        imageView = (ImageView) findViewById(R.id.image);
        playButton = (ImageView) findViewById(R.id.play);
        playButton.setOnClickListener(this);
        playButton.setVisibility(View.GONE);

        titleText.setText(R.string.edit_photo);
        titleLeft.setOnClickListener(this);
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setOnClickListener(this);

        themeSurfaceView.setOnComplateListener(themeCompleteListener);
        themeSurfaceView.setOnClickListener(this);

        themeSurfaceView.setMediaObject(mediaObject);
        // The common source path is set only when the theme cache directory exists.
        if (FileUtils.exists(cacheDir)) {
            themeSurfaceView.setCommomSourcePath(new File(cacheDir, "Common/source").getAbsolutePath());
        }
        themeSurfaceView.setMusicVoice(false);
        themeSurfaceView.setIntent(getIntent());
        themeSurfaceView.setOutputPath(outputVideoPath);
        // The screenshot path is derived only when an output video path exists; otherwise the
        // theme view never gets one.
        if (StringUtils.isNotEmpty(outputVideoPath)) {
            screenshotPath = outputVideoPath.replace(".mp4", "") + File.separator + "output.rgba";
            themeSurfaceView.setScreenshotOutputPath(screenshotPath);

        }

        // Scale type 10 is what the "original" button stores and 11 what the "square" button
        // stores. Any value other than 10, including an unset one, selects square.
        if (mediaObject != null && mediaObject.importPIc_ScaleType == 10) {
            editPhotoLayout.originalView.setSelected(true);
            editPhotoLayout.squareView.setSelected(false);
        } else {
            editPhotoLayout.originalView.setSelected(false);
            editPhotoLayout.squareView.setSelected(true);
        }

        int screenHeight = ScreenUtils.getScreenHeight(this);
        int minHeight = DensityUtils.dpToPx(this, 200);
        int cameraTopHeight = DensityUtils.dpToPx(this, 49);

        previewLayout = (RelativeLayout) findViewById(R.id.preview_layout);
        View editLayout = findViewById(R.id.edit_layout);
        RelativeLayout.LayoutParams previewLayoutParams = (RelativeLayout.LayoutParams) previewLayout.getLayoutParams();
        RelativeLayout.LayoutParams editLayoutParams = (RelativeLayout.LayoutParams) editLayout.getLayoutParams();

        // If the space left under a full-width square preview is less than 200 dp, the preview
        // shrinks so the edit panel keeps 200 dp. At density 3 on a 1080x1920 screen:
        // 1920-1080-147=693, which is at least 600, so the preview is 1080 square and the edit
        // panel 693 tall. On a 1080x1600 screen: 1600-1080-147=373, which is under 600, so the
        // preview becomes 1600-147-600=853 square and the edit panel keeps its layout size.
        if (screenHeight - screenWidth - cameraTopHeight < minHeight) {
            previewHeight = screenHeight - cameraTopHeight - minHeight;
            previewWidth = previewHeight;
            previewLayoutParams.width = previewWidth;
            previewLayoutParams.height = previewHeight;
        } else {
            previewWidth = screenWidth;
            previewHeight = screenWidth;
            previewLayoutParams.height = screenWidth;
            previewLayoutParams.width = screenWidth;

            editLayoutParams.height = screenHeight - screenWidth - cameraTopHeight;
            editLayoutParams.width = screenWidth;
        }

        // On two specific device models the touch view is given the preview size explicitly.
        String deviceModel = ScreenUtils.getModel();
        if (deviceModel.equalsIgnoreCase("MI_2S") || deviceModel.equalsIgnoreCase("MI_2")) {
            touchImageView.setViewLayout(previewWidth, previewHeight);
        }

        // Runs in the background behind a loading dialog and applies the first theme it finds.
        loadPhotoThemes();
        // The thumbnail strip, the filling list and the tips are set up only when the media list
        // exists. Otherwise fillingAdapter stays null.
        if (mediaObject != null && mediaObject.mediaList != null) {
            if (thumbAdapter == null) {
                thumbAdapter = new MediaPartAdapter(this, this, mediaObject.mediaList);
            }
            editPhotoLayout.thumbnailList.setHasFixedSize(true);
            editPhotoLayout.thumbnailList.setAdapter(thumbAdapter);

            LinearLayoutManager thumbnailLayoutManager = new LinearLayoutManager(this);
            thumbnailLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            editPhotoLayout.thumbnailList.setLayoutManager(thumbnailLayoutManager);

            ItemTouchCallback itemTouchCallback = new ItemTouchCallback(thumbAdapter);
            touchHelper = new ItemTouchHelper(itemTouchCallback);
            touchHelper.attachToRecyclerView(editPhotoLayout.thumbnailList);
            thumbAdapter.setOnItemMoveListener(this);

            thumbAdapter.setOnItemClickListener(new MediaPartAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    selectedIndex = position;
                    if (selectedIndex >= parts.size()) {
                        finishWithResult();
                    } else {
                        // The photo is decoded again at a reduced size for each click. The scale
                        // type follows the mode stored on the media object, so every photo is
                        // shown in the same mode.
                        rotation = 0;
                        currentPart = parts.get(position);
                        currentPath = currentPart.tempUrl;

                        currentBitmap = decodeImage(currentPath);
                        if (mediaObject.importPIc_ScaleType == 10) {
                            touchImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        } else {
                            touchImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }

                        touchImageView.setMediaPart(currentPart, currentBitmap);
                        // In original mode with a filling chosen, the filling image is drawn
                        // behind the fitted photo so it fills the empty bands.
                        if (mediaObject.importPIc_ScaleType == 10 && mediaObject.filingThumbPath != null) {
                            Drawable drawable = Drawable.createFromPath(mediaObject.filingThumbPath);
                            touchImageView.setBackgroundDrawable(drawable);
                        }
                    }

                }
            });
            // The filling list starts out empty; loadFillings fills it, and downloads completing
            // later add to it.
            editPhotoLayout.fillingList.setHasFixedSize(true);
            LinearLayoutManager fillingLayoutManger = new LinearLayoutManager(this);
            fillingLayoutManger.setOrientation(LinearLayoutManager.HORIZONTAL);
            editPhotoLayout.fillingList.setLayoutManager(fillingLayoutManger);
            fillingAdapter = new PoFillingAdapter(fillings);
            editPhotoLayout.fillingList.setAdapter(fillingAdapter);
            fillingAdapter.setOnFillingClickListener(this);
            fillingAdapter.notifyDataSetChanged();

            showTipsIfNeeded();
            loadFillings();
        }
    }

    /**
     * The tip overlay appears until the first touch on it, which stores the preference flag and
     * hides the overlay. The touch listener returns true, so the overlay takes every touch while
     * visible. The tip images are placed after layout, because their positions depend on where the
     * preview and thumbnail strip end up on screen.
     */
    private void showTipsIfNeeded() {
        boolean isFirstShow = PreferenceUtils.getBoolean(this, "photopreview", "isShowPhotoPreviewTips", false);
        if (!isFirstShow) {
            final RelativeLayout tipLayout = (RelativeLayout) findViewById(R.id.tipLay);
            tipLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        PreferenceUtils.putBoolean(OldPhotoPreviewActivity.this, "photopreview", "isShowPhotoPreviewTips", true);
                        tipLayout.setVisibility(View.GONE);
                    }
                    return true;
                }
            });

            final ImageView tipImage = (ImageView) findViewById(R.id.touchImageView_tips);
            final ImageView thumbTips = (ImageView) findViewById(R.id.thumnail_tips);

            ViewTreeObserver vto = previewLayout.getViewTreeObserver();
            if (vto != null) {
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        //进行操作获取高度 touchImageView
                        int[] location_x = new int[2];
                        touchImageView.getLocationInWindow(location_x);
                        RelativeLayout.LayoutParams tipImageParams = (RelativeLayout.LayoutParams) tipImage.getLayoutParams();
                        // The tip is placed at fixed pixel offsets from the centre of the preview,
                        // measured from the touch view's window position.
                        tipImage.setX(location_x[0] + screenWidth / 2 - 250);
                        tipImage.setY(location_x[1] + previewHeight / 2 - 118);

                        //进行操作获取高度 thumnail
                        if (mediaObject.mediaList.size() == 1) {
                            thumbTips.setVisibility(View.GONE);
                        } else {
                            int height = thumbTips.getHeight();
                            int width = thumbTips.getWidth();
                            editPhotoLayout.thumbnailList.getLocationInWindow(location_x);

                            RelativeLayout.LayoutParams thumbTipsParams = (RelativeLayout.LayoutParams) thumbTips.getLayoutParams();
                            int leftAndRightMargin = DensityUtils.dpToPx(OldPhotoPreviewActivity.this, 75);
                            int defaultMargins = DensityUtils.dpToPx(OldPhotoPreviewActivity.this, 5);
                            int defaultItemWidth = DensityUtils.dpToPx(OldPhotoPreviewActivity.this, 76);
                            // itemCount is how many 75 dp slots fit between two 5 dp margins, and
                            // the tip is centred over the last visible 76 dp thumbnail. At density
                            // 3 with screenWidth 1080: margins 15, slot 225,
                            // itemCount=(1080-30)/225=4. With six photos and a tip 300 px wide,
                            // x=15+3*228-(300-228)/2=663.
                            int itemCount = (screenWidth - defaultMargins * 2) / leftAndRightMargin;
                            int x;
                            if (mediaObject.mediaList.size() >= itemCount) {
                                x = defaultMargins + (itemCount - 1) * defaultItemWidth - (width - defaultItemWidth) / 2;
                            } else {
                                x = defaultMargins + (mediaObject.mediaList.size() - 1) * defaultItemWidth - (width - defaultItemWidth) / 2;
                            }

                            thumbTips.setX(x);
                            // Centres the tip vertically on a 75 dp band starting at the strip's
                            // top.
                            thumbTips.setY(location_x[1] - (height - leftAndRightMargin) / 2);
                        }

                        // removeOnGlobalLayoutListener exists only from Jelly Bean, so older
                        // platforms use the deprecated name.
                        if (ScreenUtils.isJellyBeanOrAbove()) {
                            touchImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            touchImageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                });
            }
        }
    }

    /**
     * Backs fillingAdapter. loadFillings, its background task's result callback and
     * onDownloadComplete change it, and all three run on the main thread.
     */
    public List<PoFilling> fillings = new ArrayList<>();
    public PoFillingAdapter fillingAdapter;

    public DbHelper<PoFilling> dbHelper = new DbHelper<>();


    /**
     * Offline, the list shows every stored filling. Online, it first shows the stored rows flagged
     * IslocalFilling and IslocalFillingBack, then fetches the first page of 20 from the server.
     * Remote items with no matching stored row (IslocalFilling false) are downloaded and arrive
     * later through onDownloadComplete; matched rows are shown right away. Then the rows flagged
     * IslocalFilling and IslocalFillingOther are appended. The resulting order is back fillings,
     * known remote fillings, other local fillings, then downloads as they finish.
     */
    public void loadFillings() {
        if (!NetworkUtils.isConnected(context)) {
            fillings.clear();
            List<PoFilling> localFillings = dbHelper.queryAll(PoFilling.class);
            fillings.addAll(localFillings);
            fillingAdapter.notifyDataSetChanged();
        } else {

            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("IslocalFilling", true);
            hashMap.put("IslocalFillingBack", true);
            List<PoFilling> localFillings = dbHelper.query(PoFilling.class, hashMap);
            fillings.clear();
            fillings.addAll(localFillings);
            fillingAdapter.notifyDataSetChanged();

            new BaseAsyncTask<Void, Void, ArrayList<PoFilling>>() {

                @Override
                protected ArrayList<PoFilling> doInBackground(Void... voids) {
                    return CaptionRepository.queryFillings(VideoApplication.getToken(), 1, 20, 90);
                }

                @Override
                protected void onPostExecute(ArrayList<PoFilling> list) {
                    // A null or empty server answer falls back to appending only the
                    // IslocalFillingOther rows after the back fillings already shown.
                    if (list != null && list.size() > 0) {
                        List<PoFilling> dbList = new ArrayList<>();
                        List<PoFilling> localList = new ArrayList<>();
                        DbHelper<PoFilling> dbHelper = new DbHelper<>();
                        for (PoFilling poFilling : list) {
                            PoFilling filling = dbHelper.findFirst(PoFilling.class, "sthid", poFilling.sthid, "IslocalFilling", false);
                            if (filling == null) {
                                POThemeSingle poThemeSingle = new POThemeSingle(poFilling);
                                //数据入内存
                                VideoApplication.getInstance().themeMap.put(poThemeSingle.themeDownloadUrl, poThemeSingle);
                                //下载数据
                                ThemeDownloadHelper.download(context, "filling", poThemeSingle, VideoApplication.getThemeCacheDir(), VideoApplication.getInstance().themeMap, null, 32);
                            } else {
                                dbList.add(filling);
                            }
                            // localList gets each lookup result, including a null one when the
                            // item is being downloaded.
                            localList.add(filling);
                        }
                        fillings.addAll(dbList);
                        try {
                            if (localList.size() > 0) {
                                // Database errors while resetting the flag or saving the rows are
                                // swallowed, so the visible list is still refreshed below.
                                dbHelper.update(PoFilling.class, "IslocalFilling", false);
                                dbHelper.saveAll(localList);
                            }
                        } catch (Exception e) {

                        }

                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("IslocalFilling", true);
                        hashMap.put("IslocalFillingOther", true);
                        List<PoFilling> localFillings = dbHelper.query(PoFilling.class, hashMap);
                        fillings.addAll(localFillings);
                        fillingAdapter.notifyDataSetChanged();
                    } else {
                        List<PoFilling> localFillings = dbHelper.query(PoFilling.class, "IslocalFillingOther", true);
                        fillings.addAll(localFillings);
                        fillingAdapter.notifyDataSetChanged();
                    }

                }
            }.execute();
        }

    }

    /**
     * 注册主题下载的广播
     */
    private void registerThemeReceiver(String localKey) {
        // Replaces any earlier receiver so only one is registered at a time. It listens for the
        // theme download broadcast with priority 500 and reports through this activity's
        // ThemeDownloadListener and DownloadCallback methods.
        if (themeDownloadReceiver != null) {
            unregisterReceiver(themeDownloadReceiver);
        }
        themeDownloadReceiver = ThemeDownloadHelper.createReceiver(localKey, this, VideoApplication.getThemeCacheDir(), VideoApplication.getInstance().themeMap, this);
        IntentFilter filter = new IntentFilter("com.yixia.videoeditor.theme.download.broadcast");
        filter.setPriority(500);
        registerReceiver(themeDownloadReceiver, filter);
    }


    /**
     * 预览完成时释放滤镜
     */
    private ThemeSufaceView.OnCompleteListener themeCompleteListener = new ThemeSufaceView.OnCompleteListener() {

        @Override
        public void onComplete() {
            // When the activity is finishing, the filter is left for the stop and encode paths to
            // release.
            if (!isFinishing()) {
                themeSurfaceView.releaseFilter();
            }
        }
    };

    /**
     * Decodes in two passes: a bounds-only pass fills outWidth and outHeight without allocating
     * pixels, then calculateSampleSize picks a shrink factor for the real decode. Returns null
     * when the file cannot be decoded, and callers such as the thumbnail click pass that null on.
     */
    private Bitmap decodeImage(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap = null;
        BitmapFactory.decodeFile(imagePath, options);
        options.inSampleSize = calculateSampleSize(options);
        options.inJustDecodeBounds = false;
        try {
            bitmap = BitmapFactory.decodeFile(imagePath, options);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Both limits use the screen width, so the target is a square the width of the screen. Each
     * side is divided by it with integer division, the larger factor wins, and the minimum is 1.
     * With a 1080 px screen, a 4000x3000 photo gives 3 and 2, so 3, and BitmapFactory rounds that
     * down to a power of two, 2, giving 2000x1500. An 800x600 photo gives 0, raised to 1.
     */
    public int calculateSampleSize(BitmapFactory.Options options) {
        final int width = ScreenUtils.getScreenWidth(this);
        final int height = ScreenUtils.getScreenWidth(this);
        int picWidth = options.outWidth;
        int picHeight = options.outHeight;
        int power1 = picWidth / width;
        int power2 = picHeight / height;
        int power = power1;
        if (power1 > power2) {
            power = power1;
        } else {
            power = power2;
        }
        if (power <= 0) {
            power = 1;
        }
        return power;
    }

    /**
     * 加载照片主题
     */
    private void loadPhotoThemes() {
        if (!isFinishing() && !encoding) {
            new AsyncTask<Void, Void, Void>() {

                private ArrayList<POThemeSingle> themes;

                protected void onPreExecute() {
                    super.onPreExecute();
                    showLoading();
                }

                @Override
                protected Void doInBackground(Void... params) {
                    while (AssertService.isBusy()) {
                        SystemClock.sleep(500);
                    }

                    if (DownloadedThemesLoader.getThemeDir(OldPhotoPreviewActivity.this, cacheDir) != null) {
                        themes = DownloadedThemesLoader.loadThemes(OldPhotoPreviewActivity.this, cacheDir, "PhotoMusicVideoAssets", R.array.theme_photo_order);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);
                    hideLoading();
                    if (themes != null && themes.size() > 0) {
                        applyTheme(themes.get(0));
                    }
                }

            }.execute();
        }
    }

    /**
     * Always returns true. It reads the output paths and intent extras and prepares a media object
     * if none was supplied.
     */
    private boolean initData() {
        screenWidth = ScreenUtils.getScreenWidth(this);
        margin = DensityUtils.dpToPx(this, 8);

        outputVideoPath = mediaObject.getOutputVideoPath();
        if (StringUtils.isNotEmpty(outputVideoPath)) {
            coverImagePath = outputVideoPath.replace(".mp4", ".jpg");
        }
        fromMulti = getIntent().getBooleanExtra("fromMulti", false);
        statistics = (PORecorderStatistics) getIntent().getSerializableExtra("RECORDER_STATISTICS");
        outputPath = getIntent().getStringExtra("output");

        // With no media object, one is built with a timestamp name under the default directory, or
        // under the "target" directory when that extra is given.
        if (mediaObject == null) {
            String outputName = System.currentTimeMillis() + "";
            String dir = StorageDirs.getDefaultDir();
            if (getIntent() != null) {
                //这个是指目录，例如a/b/c
                outputDir = getIntent().getStringExtra("target");
                minDuration = getIntent().getIntExtra("minDuration", 3 * 1000);
                if (StringUtils.isNotEmpty(outputDir)) {
                    File outputDirFile = new File(outputDir);
                    if (!outputDirFile.exists()) {
                        outputDirFile.mkdirs();
                    }
                    // For a target of "a/b/c", the name becomes "c" and dir becomes "a/b/", so
                    // outputDir is rebuilt below as "a/b/c".
                    outputName = outputDirFile.getName();
                    //源文件或文件夹的父级目录例如a/b/
                    dir = outputDirFile.getParent() + "/";
                }
            }
            outputDir = dir + outputName;
            mediaObject = new MediaObject(dir, outputName, RecordDefaults.getWidth(), RecordDefaults.getHeight(), 2);
        } else {
            //这个是指目录，例如a/b/c
            outputDir = mediaObject.mOutputDirectory;
        }
        cacheDir = VideoApplication.getThemeCacheDir();


        // `parts` holds the same MediaPart objects in a separate list. Reorder and delete change
        // only this list until startEncode or finishWithResult writes it back to
        // mediaObject.mediaList.
        if (mediaObject.mediaList != null && mediaObject.mediaList.size() > 0) {
            for (int i = 0; i < mediaObject.mediaList.size(); i++) {
                parts.add(i, mediaObject.mediaList.get(i));
            }
        }
        return true;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleLeft:
                onBackPressed();
                break;
            case R.id.titleRight:
                // "Next" only starts encoding for a logged-in user; otherwise the click does
                // nothing here.
                if (PreferenceUtils.isLoggedIn(this)) {
                    StatisticsUtil.reportEvent(this, "PhotoEditingPage_NextHits");
                    // Photo counts up to 6 report "1-6", 7 to 18 report "7-9", and 19 or more
                    // report "20".
                    if (mediaObject.mediaList.size() <= 6) {
                        StatisticsUtil.reportEventWithValue(this, "PhotoEditingPage_NextHits_PhotosNumber", "PhotosNumber", "1-6");
                    } else if (mediaObject.mediaList.size() > 6 && mediaObject.mediaList.size() < 19) {
                        StatisticsUtil.reportEventWithValue(this, "PhotoEditingPage_NextHits_PhotosNumber", "PhotosNumber", "7-9");
                    } else {
                        StatisticsUtil.reportEventWithValue(this, "PhotoEditingPage_NextHits_PhotosNumber", "PhotosNumber", "20");
                    }

                    startEncode();
                }

                break;
            case R.id.themeSufaceView:
                if (previewing) {
                    showImagePreview();
                    playButton.setVisibility(View.VISIBLE);
                    themeSurfaceView.setVisibility(View.GONE);
                    touchImageView.setVisibility(View.VISIBLE);
                } else {
                    showThemePreview();
                    playButton.setVisibility(View.GONE);
                    touchImageView.setVisibility(View.GONE);
                    themeSurfaceView.setVisibility(View.VISIBLE);
                }
                break;
            // The surface appears at once, and the refresh posted 100 ms later resumes the preview
            // and re-creates the filter.
            case R.id.play:
                playButton.setVisibility(View.GONE);
                touchImageView.setVisibility(View.GONE);
                themeSurfaceView.setVisibility(View.VISIBLE);
                schedulePreviewRefresh();
                break;
            case R.id.collapse:
                editPhotoLayout.collapse();
                break;
            case R.id.whirligig:
                rotatePhoto();
                break;
            case R.id.delete:
                if (!deleting) {
                    // With exactly one part, deleting it leaves nothing to edit, so the part is
                    // removed from the selection map and the screen returns to the caller.
                    if (parts.size() > 0 && parts.size() <= 1) {
                        MediaPart remove = parts.remove(0);
                        if (selectedImageItems.containsKey(remove.tempPath)) {
                            selectedImageItems.remove(remove.tempPath);
                        }
                        finishWithResult();
                    } else {
                        // With parts of size 3 and selectedIndex 2, the adapter removes item 1
                        // while `parts` removes item 2. setItems(parts) then re-syncs the adapter
                        // from `parts`, so the strip shows what `parts` holds.
                        if (selectedIndex == (parts.size() - 1)) {
                            thumbAdapter.removeItem(selectedIndex - 1);
                        } else {
                            thumbAdapter.removeItem(selectedIndex);
                        }

                        if (selectedIndex >= parts.size()) {
                            selectedIndex--;
                        }

                        try {
                            if (parts.size() > selectedIndex) {
                                MediaPart remove = parts.remove(selectedIndex);
                                if (selectedImageItems.containsKey(remove.tempPath)) {
                                    selectedImageItems.remove(remove.tempPath);
                                }
                            }
                            thumbAdapter.setItems(parts);
                            deleting = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                            deleting = false;
                        }
                    }

                }
                break;
            case R.id.original:
                // Original mode fits the whole photo, stores 10 and expands the edit panel. Square
                // mode below collapses it, stores 11 and crops to fill.
                editPhotoLayout.originalView.setSelected(true);
                editPhotoLayout.squareView.setSelected(false);
                touchImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                mediaObject.importPIc_ScaleType = 10;
                editPhotoLayout.expand();
                break;
            case R.id.square:
                editPhotoLayout.collapse();
                editPhotoLayout.originalView.setSelected(false);
                editPhotoLayout.squareView.setSelected(true);
                mediaObject.importPIc_ScaleType = 11;
                touchImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                break;
        }
    }

    /**
     * Saves the media object to file before handing it on, and clears the encoding state. All of
     * this screen's intent extras are forwarded, with the media object, the copied video path, the
     * theme folder and the statistics added or overwritten.
     */
    private void openVideoPreview(String absoluteFile) {
        MediaObject.writeFile(mediaObject);
        dismissEncodeDialog();
        encoding = false;
        navigating = true;
        Intent intent = new Intent(this, VideoPreviewActivity2.class);
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putSerializable("extra_media_object", mediaObject);
        extras.putString("output", absoluteFile);//视频预览页要的重新保存视频地址，不然没法滤镜混音
        extras.putString("filterpath", themeFolder);

        if (statistics != null) {
            statistics.refer_pg = 203;
        }
        extras.putSerializable("RECORDER_STATISTICS", statistics);

        extras.putBoolean("extra_media_import_image", true);
        extras.putInt("title", R.string.record_camera_import_image_title);
        intent.putExtras(extras);

        startActivity(intent);
        overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
    }

    /**
     * Ignored while an encode is already running. The edited `parts` list replaces the media list
     * as a LinkedList so the encode uses the current order and edits. All pending handler messages
     * are removed first so an old progress loop cannot run next to the new one.
     */
    private void startEncode() {
        if (!encoding) {
            showImagePreview();

            LinkedList<MediaPart> linkedParts = new LinkedList<MediaPart>();
            for (MediaPart part : parts) {
                linkedParts.add(part);
            }
            mediaObject.mediaList = linkedParts;
            themeSurfaceView.setMediaObject(mediaObject);
            encoding = true;
            handler.removeMessages(HANDLER_ENCODING_UPDATE);
            handler.removeMessages(HANDLER_ENCODING_START);
            handler.removeMessages(HANDLER_ENCODING_PROGRESS);
            handler.removeMessages(HANDLER_ENCODING_FINISH);
            handler.removeMessages(HANDLER_PLAYPROGRESS);
            handler.sendEmptyMessage(HANDLER_ENCODING_START);
        }
    }

    /**
     * 网络缓冲状态
     */
    private static final int HANDLER_ENCODING_UPDATE = 103;
    /**
     * 开始编码
     */
    private static final int HANDLER_ENCODING_START = 100;
    /**
     * 更新进度
     */
    private static final int HANDLER_ENCODING_PROGRESS = 101;
    /**
     * 完成编码
     */
    private static final int HANDLER_ENCODING_FINISH = 102;
    /**
     * 更新播放进度
     */
    private static final int HANDLER_PLAYPROGRESS = 104;
    /**
     * 更新主题
     */
    private static final int HANDLER_UPDATE_THEME = 2;
    /**
     * 主题加载失败Toast
     */
    private static final int HANDLER_UPDATE_TOAST = 3;


    /**
     * Built with the no-argument Handler constructor during activity construction, so it runs on
     * the main thread. The encode runs as START, then PROGRESS repeated every 200 ms, then FINISH.
     * HANDLER_UPDATE_THEME comes from schedulePreviewRefresh, and ndkNotify type 1 posts its value
     * directly as a message code.
     */
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case HANDLER_ENCODING_UPDATE:
                    break;
                case HANDLER_UPDATE_THEME:// 更新主题
                    if (!isFinishing()) {
                        // While encoding, a theme refresh is ignored so it cannot restart the
                        // preview on top of the encode.
                        if (!encoding) {
                            showThemePreview();
                            //刷新滤镜
                            themeSurfaceView.releaseFilter();
                            themeSurfaceView.initFilter();
                        }

                    }
                    break;
                case HANDLER_UPDATE_TOAST:
                    if (!isFinishing()) {
                        StatisticsUtil.reportPreviewEvent(OldPhotoPreviewActivity.this, "preview_encode_preview_failed");
                        ToastUtils.showToast(R.string.record_preview_theme_load_faild);
                    }
                    break;
                case HANDLER_ENCODING_START:// 开始编码
                    if (!isFinishing()) {
                        Logger.log("HANDLER_ENCODING_START");
                        encoding = true;
                        stopPreview();
                        themeSurfaceView.recordMusicUse();
                        sendEmptyMessage(HANDLER_ENCODING_PROGRESS);
                    }
                    break;
                case HANDLER_ENCODING_PROGRESS:// 编码进度
                    // Progress is read from the native side on each poll; below 100 the poll
                    // repeats 200 ms later, otherwise the finish message follows at once.
                    int progress = UtilityAdapter.FilterParserInfo(4);
                    showEncodeProgress(progress);
                    if (progress < 100) {
                        sendEmptyMessageDelayed(HANDLER_ENCODING_PROGRESS, 200);
                    } else {
                        sendEmptyMessage(HANDLER_ENCODING_FINISH);
                    }
                    break;
                case HANDLER_ENCODING_FINISH:// 编码完成
                    //先释放滤镜，再复制输出视频
                    themeSurfaceView.releaseFilter();

                    // The copy goes to "<output directory>/<key>.mp4", for example directory "a/b"
                    // and key "k" give "a/b/k.mp4".
                    String absoluteFile = FileUtils.concatPath(new String[]{mediaObject.mOutputDirectory, mediaObject.getKey() + ".mp4"});
                    FileUtils.copyFile(mediaObject.getOutputVideoPath(), absoluteFile, true);

                    openVideoPreview(absoluteFile);
                    break;
                case HANDLER_PLAYPROGRESS:
                    updateThumbProgress();
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * 旋转
     */
    public void rotatePhoto() {

        if (currentBitmap != null) {
            // Each press adds 90 degrees to the part's stored rotation. For example, with a stored
            // rotation of 90 the first press gives 180, and the second press gives 270.
            rotation = (currentPart.rotation + 90) % 360;

            applyRotation(rotation, currentBitmap);
            touchImageView.rotateImage(rotation);

            currentPart.rotation = rotation;

            syncMediaPart();
        }

    }

    /**
     * 旋转缩略图
     */
    public void applyRotation(int degrees, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        String path = currentPart.tempUrl;
        if (path != null && !path.equals("")) {
            Bitmap bp = decodeImage(path);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bp.getWidth(), bp.getHeight(), matrix, true);
            thumbAdapter.updateItem(selectedIndex, bitmap, mediaObject.importPIc_ScaleType);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Native callbacks reach ndkNotify only while the screen is resumed; onPause clears the
        // listener again.
        UtilityAdapter.registerNativeListener(this);
    }

    /**
     * Stops the theme preview and cancels the encode message chain. After this, an encode in
     * progress only finishes through onStop, which clears it.
     */
    @Override
    public void onPause() {
        super.onPause();
        UtilityAdapter.registerNativeListener(null);
        themeSurfaceView.setOnResume(true);
        if (themeSurfaceView != null) {
            navigating = true;
            stopPreview();
        }

        if (encoding) {
            handler.removeMessages(HANDLER_ENCODING_UPDATE);
            handler.removeMessages(HANDLER_ENCODING_START);
            handler.removeMessages(HANDLER_ENCODING_PROGRESS);
            handler.removeMessages(HANDLER_ENCODING_FINISH);
            handler.removeMessages(HANDLER_PLAYPROGRESS);
        }
    }

    /**
     * Removing the pending message before posting merges rapid calls into one refresh 100 ms after
     * the last call.
     */
    private synchronized void schedulePreviewRefresh() {
        handler.removeMessages(HANDLER_UPDATE_THEME);
        handler.sendEmptyMessageDelayed(HANDLER_UPDATE_THEME, 100);
    }

    /**
     * 停止预览
     */
    private void stopPreview() {
        themeSurfaceView.stopPlayback();
        themeSurfaceView.releaseFilter();
        playButton.setVisibility(View.GONE);
    }

    private void showThemePreview() {
        previewing = true;
        themeSurfaceView.resumePreview();
        playButton.setVisibility(View.GONE);
    }

    private void showImagePreview() {
        previewing = false;
        themeSurfaceView.pausePreview();
        playButton.setVisibility(View.VISIBLE);

    }

    /**
     * Type 1 uses the value directly as a message code, so it acts only when it equals one of the
     * HANDLER_ constants. Type 2 is throttled: notifications at 0, 50 and 250 ms forward the first
     * and third, and a value of 100 or more always passes. The handler ignores these messages.
     * Type 3 stores the play progress and keeps at most one pending update message.
     */
    @Override
    public void ndkNotify(int type, int value) {
        switch (type) {
            case 1:
                if (!isFinishing()) {
                    handler.sendEmptyMessage(value);
                }
                break;
            case 2:// 缓冲状态
                Logger.log("orwin", "UtilityAdapter.NOTIFYKEY_BUFFERSTATE = " + value);
                if (!isFinishing() && !encoding && ((System.currentTimeMillis() - lastBufferNotify) > 200 || value >= 100)) {
                    Logger.log("UtilityAdapter.NOTIFYKEY_BUFFERSTATE = " + value);
                    lastBufferNotify = System.currentTimeMillis();
                    Message msg = handler.obtainMessage(HANDLER_ENCODING_UPDATE, value);
                    handler.sendMessage(msg);
                }
                break;
            case 3:// 播放进度
                if (!isFinishing() && !encoding) {
                    Logger.log("tamsin", "PLAYPROGRESS>>>" + value);
                    playProgress = value;
                    handler.removeMessages(HANDLER_PLAYPROGRESS);
                    handler.sendEmptyMessage(HANDLER_PLAYPROGRESS);
                }
                break;
        }
    }

    /**
     * volatile because ndkNotify writes it and the handler reads it.
     */
    private volatile int playProgress;

    /**
     * Halves the play progress before passing it to the thumbnail strip, for example 80 becomes
     * 40.
     */
    private void updateThumbProgress() {
        int scaleProgress = playProgress / 2;
        thumbAdapter.setProgress(scaleProgress);
    }


    /**
     * 应用主题
     */
    private void applyTheme(POThemeSingle po) {
        if (po != null && mediaObject != null) {
            String themeName = po.themeName;
            if (!po.isEmpty()) {
                StatisticsUtil.reportEventWithLabel(getApplicationContext(), "preview_theme_click", po.themeDisplayName);
            }
            if (mediaObject.mThemeObject == null) {
                mediaObject.mThemeObject = new ThemeObject();
            }
            if (po.isMV()) {
                mediaObject.mThemeObject.mMVThemeName = po.themeName;
                themeSurfaceView.reset();
                themeSurfaceView.setMVPath(po.themeFolder);
                themeFolder = po.themeFolder;
                themeSurfaceView.useAltCommand = true;
                themeSurfaceView.setTheme(po);
                themeSurfaceView.setInputPath(outputPath);
                themeSurfaceView.setOrgiMute(mediaObject.mThemeObject.mOrgiMute);

                StatisticsUtil.reportPreviewEvent(this, "preview_encode_preview_restart");
                schedulePreviewRefresh();
            }
        }
    }


    /**
     * Created lazily and set to null when hidden, so each showLoading after a hide builds a new
     * dialog.
     */
    ProgressDialog loadingDialog;

    /**
     * 显示Loading
     */
    private void showLoading() {
        if (!isFinishing()) {
            if (loadingDialog == null) {
                loadingDialog = DialogUtils.createLoadingDialog(this, null, 0, false);
            }
            loadingDialog.show();
        }
    }

    private void hideLoading() {
        if (!isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 视频编码进度
     */
    private ProgressDialog encodeDialog;
    private ProgressWheel progressWheel;

    /**
     * Returns early only when the activity is finishing and no encode is running. The dialog is
     * built once with a custom layout and cannot be cancelled. At 100 it is dismissed but the
     * field keeps it, so a later call reuses the same dialog.
     */
    private void showEncodeProgress(int progress) {
        if (isFinishing() && !encoding) {
            return;
        }
        if (encodeDialog == null) {
            encodeDialog = new ProgressDialog(context);
            encodeDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            encodeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            encodeDialog.setIndeterminate(true);
            encodeDialog.show();
            View layout = LayoutInflater.from(this).inflate(R.layout.dialog_encoding, null);
            TextView text = (TextView) layout.findViewById(R.id.text);
            text.setText(getString(R.string.pic_processing));
            progressWheel = (ProgressWheel) layout.findViewById(R.id.progress);
            encodeDialog.setContentView(layout);
            encodeDialog.setCanceledOnTouchOutside(false);
            encodeDialog.setCancelable(false);
        }
        if (progress >= 100) {
            progressWheel.setProgressEx(progress);
            if (encodeDialog.isShowing() && !isFinishing()) {
                encodeDialog.dismiss();
            }
        } else {
            progressWheel.setProgressEx(progress);
            encodeDialog.show();
        }
    }

    /**
     * Clears the field only when the dialog was showing and the activity is not finishing;
     * otherwise the old dialog object is kept.
     */
    private void dismissEncodeDialog() {
        if (encodeDialog != null && encodeDialog.isShowing() && !isFinishing()) {
            encodeDialog.dismiss();
            encodeDialog = null;
        }
    }

    /**
     * The crop value is rounded to one decimal through decimalFormat, for example 0.4567 becomes
     * "0.5" and then 0.5. The matrix is kept so the same framing can be reproduced later.
     */
    @Override
    public void onScrollComplete(float crop, float[] matrixValue) {
        String dd = decimalFormat.format(crop);
        currentPart.crop = Float.valueOf(dd);
        currentPart.matrixValue = matrixValue;
        currentPart.isCrop = true;
        syncMediaPart();
    }

    /**
     * Rounded the same way, for example 1.37 becomes 1.4.
     */
    @Override
    public void onScaleComplete(float scale) {
        String dd = decimalFormat.format(scale);
        currentPart.scale = Float.valueOf(dd);
        syncMediaPart();
    }

    /**
     * 同步修改的数据
     */
    public void syncMediaPart() {
        for (int i = 0; i < parts.size(); i++) {
            if (StringUtils.isNotEmpty(currentPart.tempUrl) && currentPart.tempUrl.equals(parts.get(i).tempUrl)) {
                parts.remove(i);
                parts.add(i, currentPart);
                break;
            }
        }
    }

    /**
     * Writes `parts` back to the media list and returns it, together with the updated selection
     * map, as RESULT_OK. Back and deleting the last photo both end here.
     */
    private void finishWithResult() {
        LinkedList<MediaPart> linkedParts = new LinkedList<MediaPart>();
        for (MediaPart part : parts) {
            linkedParts.add(part);
        }
        mediaObject.mediaList = linkedParts;

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_media_object", mediaObject);

        MyImportImageFoderActivity.SelectedImagesHolder holder = new MyImportImageFoderActivity.SelectedImagesHolder();
        holder.setSelectedMap(selectedImageItems);
        bundle.putSerializable("import_image_selected_list", holder);

        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onFillingClick(PoFilling poFilling) {
        // A filling with a local file becomes the photo background and is remembered on the media
        // object. One with an id also sets the shade id and the statistics border fields.
        if (poFilling != null) {
            if (StringUtils.isNotEmpty(poFilling.localPath)) {
                Drawable drawable = Drawable.createFromPath(poFilling.localPath);
                touchImageView.setBackgroundDrawable(drawable);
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

    /**
     * Working list of parts for this screen, filled by initData and changed by move, delete and
     * syncMediaPart.
     */
    private ArrayList<MediaPart> parts = new ArrayList<>();

    @Override
    public void onItemMove(int i, int j) {
        // A source index of -1 means no valid move and is ignored. The mover's result is
        // reassigned to `parts` and the adapter is re-bound to it.
        if (i != -1) {
            parts = MediaPartMover.moveItem(parts, i, j);
            if (thumbAdapter != null) {
                thumbAdapter.setItems(parts);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // finishWithResult sets the result before the default back handling runs, so the caller
        // always gets the edited parts back.
        finishWithResult();
        super.onBackPressed();
    }

    @Override
    public void onDownloadComplete(String localKey, POThemeSingle poThemeSingle) {
        // Only "filling" downloads are handled. A new filling is saved; a stored one without a
        // local path is replaced with the downloaded data. Either way it is appended to the
        // visible list.
        if (localKey.equals("filling")) {
            PoFilling filling = new PoFilling(poThemeSingle);
            DbHelper<PoFilling> dbHelper = new DbHelper<>();
            PoFilling fill = dbHelper.findFirst(PoFilling.class, "sthid", filling.sthid);
            if (fill == null) {
                dbHelper.save(filling);
            } else {
                if (StringUtils.isEmpty(fill.localPath)){
                    fill.localPath=filling.localPath;
                    dbHelper.replace(filling);
                }

            }
            fillings.add(filling);
            fillingAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Download progress is not shown on this screen.
     */
    @Override
    public void onProgress(String localKey, POThemeSingle poThemeSingle, int progress) {

    }

    /**
     * Returns false for every failure and does nothing else.
     */
    @Override
    public boolean onDownloadFailed(String localKey, POThemeSingle poThemeSingle, Throwable error) {
        return false;
    }

}
