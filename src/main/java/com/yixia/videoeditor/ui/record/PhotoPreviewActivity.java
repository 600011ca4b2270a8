/*
 * Lets the user review imported photos before they become a video: a horizontal thumbnail strip
 * (drag to reorder, tap to select), a zoomable preview whose crop, scale and rotation edits are
 * saved into the selected MediaPart, a row of fill backgrounds, and a theme preview drawn by
 * ThemeSufaceView. The working photo order is kept in mediaParts; syncCurrentPart writes edits of
 * currentPart back into it, and applyMediaList or finishWithResult copy it into
 * mediaObject.mediaList. "Next" starts encoding through the handler: HANDLER_ENCODING_START begins
 * processing, HANDLER_ENCODING_PROGRESS polls the native encoder until it reports 100, and
 * HANDLER_ENCODING_END copies the output and opens the video preview. Native callbacks reach
 * ndkNotify and are forwarded to that same handler. onCreate relies on mediaObject from the base
 * class, and initPreviewData must run before initPreviewViews.
 */
package com.yixia.videoeditor.ui.record;

import com.yixia.videoeditor.recorder.ui.RecordBaseActivity;
import com.yixia.videoeditor.recorder.ui.LocalFolderActivity;
import com.yixia.videoeditor.recorder.ui.VideoPreviewActivity2;
import com.yixia.videoeditor.recorder.ui.FillingAdapter;
import com.yixia.videoeditor.recorder.ui.MediaPartAdapter;
import com.yixia.videoeditor.recorder.helper.FillingListener;
import com.yixia.videoeditor.recorder.helper.RecorderConfig;
import com.yixia.videoeditor.recorder.api.FillingApi;
import com.yixia.videoeditor.recorder.theme.ThemeAssetLoader;
import com.yixia.videoeditor.recorder.theme.ThemeDownloader;
import com.yixia.videoeditor.recorder.storage.RecorderDirs;
import com.yixia.videoeditor.commom.prefs.SharedPrefs;
import com.yixia.videoeditor.commom.utils.TimeUtils;
import com.yixia.videoeditor.ui.stats.Analytics;
import com.yixia.videoeditor.ui.helper.LaunchTracker;

import android.app.Activity;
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
import com.yixia.videoeditor.recorder.po.ThemeObject;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.yixia.videoeditor.commom.db.DbHelper;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.task.BaseAsyncTask;
import com.yixia.videoeditor.po.PORecorderStatistics;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.po.PoFilling;
import com.yixia.videoeditor.service.AssertService;
import com.yixia.videoeditor.recorder.helper.ItemMoveCallback;
import com.yixia.videoeditor.recorder.utils.ListMover;
import com.yixia.videoeditor.recorder.view.EditPhotoViewLayout;
import com.yixia.videoeditor.recorder.view.ThemeSufaceView;
import com.yixia.videoeditor.recorder.view.TouchImageView;
import com.yixia.videoeditor.ui.view.ProgressWheel;
import com.yixia.videoeditor.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.DialogUtils;
import com.yixia.videoeditor.utils.FileUtils;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.ScreenUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ToastUtils;
import com.yixia.vdownload.service.DownloadListener2;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

// 照片预览页
public class PhotoPreviewActivity extends RecordBaseActivity implements View.OnClickListener,
		DownloadListener2<POThemeSingle>, UtilityAdapter.OnNativeListener, FillingAdapter.FillingClickListener,
		FillingListener, MediaPartAdapter.OnItemChangeListener, TouchImageView.OnScrollCompleteListener,
		TouchImageView.OnScaleCompleteListener {
	/**
	 * Root folder for downloaded themes. Set in initData from
	 * VideoApplication.getInstance().getThemeDir(), and read by initViews and loadPhotoTheme, so initData
	 * must run before either of them.
	 */
	private File workDir;
	/**
	 * Codes for handler messages. ndkNotify key 1 passes native values straight in as message
	 * codes, so a native value equal to one of these runs that branch. In decimal, 0x64 to 0x66
	 * are 100 to 102, and 0x68 is 104.
	 */
	private static final int HANDLER_PREVIEW = 0x002;
	private static final int HANDLER_PREVIEW_FAILED = 0x03;
	private static final int HANDLER_ENCODING_START = 0x64;
	private static final int HANDLER_ENCODING_PROGRESS = 0x65;
	private static final int HANDLER_ENCODING_END = 0x66;
	private static final int HANDLER_ENCODING_PROGRESS_RESET = 0x68;

	private boolean needsRestart;

	/**
	 * Side length of the square preview, computed in initPreviewViews. previewHeight is also used
	 * to place the tips overlay.
	 */
	private int previewWidth;
	private int previewHeight;

	private RelativeLayout previewLayout;

	private MediaPartAdapter thumbAdapter;
	private ItemTouchHelper dragHelper;

	private TouchImageView previewImage;

	/**
	 * State of the photo last tapped in the strip. All of it stays unset until the first tap, so
	 * rotatePhoto, onCropChanged and onScaleChanged need a tap to have happened first.
	 */
	private String currentImagePath;
	private MediaPart currentPart;
	private Bitmap currentBitmap;
	private int currentRotation;

	/**
	 * Selected images keyed by MediaPart.tempPath, read from the launching intent. Deleting a
	 * photo removes its key, and the map is returned to the caller in finishWithResult.
	 */
	private HashMap<String, LocalFolderActivity.Image> selectedImages;

	private BroadcastReceiver themeReceiver;

	private POThemeSingle themeSingle;

	private boolean comeFromVideo;

	/**
	 * Time of the last buffer-state message forwarded by ndkNotify. It limits that forwarding to
	 * one message per 200 ms.
	 */
	private long lastBufferTime;

	/**
	 * True from applyMediaList until goToVideoPreview or onStop. While set, theme preview, theme
	 * loading and native buffer or progress forwarding are all skipped.
	 */
	private boolean encoding;

	private boolean deleting;

	/**
	 * Written in ndkNotify and read by updateEncodeProgress on the handler's thread; volatile
	 * makes the latest write visible to the reader.
	 */
	private volatile int playProgress;

	private ProgressDialog encodingDialog;

	private ProgressWheel progressWheel;

	public FillingAdapter fillingAdapter;

	private EditPhotoViewLayout editLayout;

	private ThemeSufaceView themeSurfaceView;

	private ImageView sourceImage;

	private ImageView playButton;

	private boolean fromMulti;

	private PORecorderStatistics recorderStats;

	private String mediaPath;

	private int screenWidth;

	private String outputPath;
	private String themeFolder;
	private String screenshotPath;
	private String outputVideoPath;
	private String outputImagePath;

	private int spacing;
	/**
	 * Read only in the initPreviewData branch that builds a new MediaObject.
	 */
	private int minDuration = 3000; // 3秒视频

	/**
	 * Flipped by startThemeMode and stopThemeMode. It decides whether a tap on the surface hides
	 * or shows the theme preview.
	 */
	private boolean themeShowing = false;

	/**
	 * -1 until a thumbnail is tapped. A value at or past mediaParts.size() means the trailing item
	 * after the last photo was tapped.
	 */
	private int selectedIndex = -1;

	android.app.Dialog loadingDialog;

	/**
	 * US symbols keep '.' as the decimal separator, so Float.valueOf can parse the text in any
	 * locale. For example 1.26 formats as "1.3", and 0.5 as ".5", which parses back to 0.5.
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("#.0", new DecimalFormatSymbols(Locale.US));
	public List<PoFilling> fillings = new ArrayList<>();
	public DbHelper<PoFilling> fillingDb = new DbHelper<PoFilling>();

	/**
	 * Working copy of the photo order. Reordering, deleting and editing change this list, not
	 * mediaObject.mediaList, until it is copied back.
	 */
	private ArrayList<MediaPart> mediaParts = new ArrayList<>();
	/**
	 * Frees the surface's playback state when a theme preview finishes, unless the activity is
	 * already closing.
	 */
	private ThemeSufaceView.OnCompleteListener themeCompleteListener = new ThemeSufaceView.OnCompleteListener() {
		@Override
		public void onComplete() {
			if (!isFinishing()) {
				themeSurfaceView.release2();
			}
		}
	};

	/**
	 * Created during field initialisation on the main thread, so every message, including those
	 * forwarded from native callbacks, is handled on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_PREVIEW: {
				// A preview request that arrives while encoding is dropped. Otherwise it enters
				// theme mode and runs release2 before initFilter.
				if (!isFinishing() && !encoding) {

					startThemeMode();

					themeSurfaceView.release2();

					themeSurfaceView.initFilter();
				}
				break;
			}
			case HANDLER_PREVIEW_FAILED: {
				if (!isFinishing()) {
					Analytics.onEvent(PhotoPreviewActivity.this, "preview_encode_preview_failed");
					ToastUtils.show(R.string.record_preview_theme_load_faild);
				}
				break;
			}
			case HANDLER_ENCODING_START: {
				if (!isFinishing()) {
					Logger.log("HANDLER_ENCODING_START");

					// The flag is set before playback stops so that later native buffer or
					// progress callbacks are ignored. The first progress poll is then posted right
					// away.
					encoding = true;

					stopThemePlayback();

					themeSurfaceView.startProcessing();

					sendEmptyMessage(HANDLER_ENCODING_PROGRESS);

				}
				break;
			}
			case HANDLER_ENCODING_PROGRESS: {
				// 查询当前编码进度
				int progress = UtilityAdapter.FilterParserInfo(4);

				showEncodingProgress(progress);

				if (progress < 100) {
					sendEmptyMessageDelayed(HANDLER_ENCODING_PROGRESS, 200);
				} else {
					sendEmptyMessage(HANDLER_ENCODING_END);
				}
				break;
			}
			case HANDLER_ENCODING_END: {

				themeSurfaceView.release2();

				// Copies the encoded file to <outputDirectory>/<key>.mp4. For example, key "abc"
				// in output directory "/x" gives "/x/abc.mp4", and that copy is what the preview
				// screen receives.
				String finalVideo = FileUtils.concatPath(new String[]{mediaObject.mOutputDirectory, mediaObject.getKey() + ".mp4"});
				FileUtils.copyFile(mediaObject.getOutputVideoPath(), finalVideo, true);
				goToVideoPreview(finalVideo);

				break;
			}
			case HANDLER_ENCODING_PROGRESS_RESET: {
				updateEncodeProgress();
				break;
			}
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// mediaObject comes from RecordBaseActivity. Without it the page closes before any view or
		// data is set up.
		if (mediaObject == null) {
			ToastUtils.show(R.string.record_read_object_faild);
			finish();
		} else {
			// 编辑照片页 点击次数
			Analytics.onEvent(this, "PhotoEditingPage_ThisPageHits");
			// The caller must supply import_image_selected_list as a SerializableMap. If the extra
			// is missing, getMap() throws a NullPointerException.
			selectedImages = (HashMap<String, LocalFolderActivity.Image>) ((LocalFolderActivity.SerializableMap) getIntent()
					.getSerializableExtra("import_image_selected_list")).getMap();
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			// Order matters: initPreviewData sets workDir, screenWidth and outputVideoPath, which
			// initPreviewViews reads.
			initPreviewData();
			initPreviewViews();
			// 统计使用
			LaunchTracker.getInstance(this).report(VideoApplication.getToken(), 203, 200);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registered in onStart and removed in onStop, so filling download broadcasts only reach
		// this page while it is visible.
		registerThemeReceiver("filling");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStop() {
		super.onStop();

		unregisterThemeReceiver();

		// Stopping in the middle of an encode abandons it: the flag is cleared, the progress
		// dialog is dismissed and the surface is released. Pending poll messages were already
		// removed in onPause.
		if (encoding) {
			encoding = false;
			dismissEncodingDialog();
			themeSurfaceView.release2();
		}
	}

	private void unregisterThemeReceiver() {
		// Exceptions from unregisterReceiver are ignored. If one is thrown, themeReceiver keeps
		// its previous value.
		try {
			if (themeReceiver != null) {
				unregisterReceiver(themeReceiver);
			}
			themeReceiver = null;
		} catch (Exception e) {
		}
	}

	private void initPreviewViews() {
		setContentView(R.layout.activity_photo_preview);

		previewImage = (TouchImageView) findViewById(R.id.preview_item_image);
		previewImage.setVisibility(View.VISIBLE);
		previewImage.setScrollCompleteListener(this);
		previewImage.setScaleCompleteListener(this);

		themeSurfaceView = (ThemeSufaceView) findViewById(R.id.themeSufaceView);
		themeSurfaceView.setVisibility(View.GONE);

		editLayout = (EditPhotoViewLayout) findViewById(R.id.editPhotoViewLayout);
		editLayout.setOnClickListener(this);

		sourceImage = (ImageView) findViewById(R.id.image);

		playButton = (ImageView) findViewById(R.id.play);
		playButton.setOnClickListener(this);
		playButton.setVisibility(View.GONE);

		titleText.setText(R.string.edit_photo);

		titleLeftTextView.setOnClickListener(this);
		rightTextView.setVisibility(View.VISIBLE);
		rightTextView.setOnClickListener(this);

		// 主题预览
		themeSurfaceView.setOnComplateListener(themeCompleteListener);
		themeSurfaceView.setOnClickListener(this);
		themeSurfaceView.setMediaObject(mediaObject);
		if (FileUtils.exists(workDir)) {
			themeSurfaceView.setCommomSourcePath(new File(workDir, "Common/source").getAbsolutePath());
		}
		themeSurfaceView.setMusicVoice(false);
		themeSurfaceView.setIntent(getIntent());
		themeSurfaceView.setOutputPath(outputVideoPath);

		if (StringUtils.isNotEmpty(outputVideoPath)) {
			// Derived from the video path, for example "/a/b.mp4" becomes "/a/b/output.rgba".
			screenshotPath = outputVideoPath.replace(".mp4", "") + File.separator + "output.rgba";
			themeSurfaceView.setScreenshotOutputPath(screenshotPath);
		}
		// 原图模式
		if (mediaObject != null && mediaObject.importPIc_ScaleType == 10) {
			editLayout.originalButton.setSelected(true);
			editLayout.squareButton.setSelected(false);
		} else {
			editLayout.originalButton.setSelected(false);
			editLayout.squareButton.setSelected(true);
		}

		/* *************视频显示区操作***********************************/
		// 自适应屏幕
		int screenHeight = ScreenUtils.getScreenHeight(this);
		int MINIMAPRECT = DensityUtils.dp2px(this, 200);
		int BOTTOMHEIGHT = DensityUtils.dp2px(this, 49); // 底部编辑区高度
		previewLayout = (RelativeLayout) findViewById(R.id.preview_layout);
		View onClickLayout = findViewById(R.id.edit_layout);

		RelativeLayout.LayoutParams previewParams = (RelativeLayout.LayoutParams) previewLayout.getLayoutParams();

		RelativeLayout.LayoutParams onClickLayoutParams = (RelativeLayout.LayoutParams) onClickLayout.getLayoutParams();

		String[] relativeFeature = new String[]{"MI_2S", "MI_2"};
		// Checks whether the space below a full-width square preview and above the bottom bar is
		// smaller than the minimum edit area. For example, with a 147 px bar and a 600 px minimum,
		// a 1080x1920 screen leaves 693 px, so the preview is 1080 square and the edit area is 693
		// px tall. A shorter screen instead shrinks the square to screenHeight - bar - minimum and
		// leaves the edit area's size unchanged.
		if (screenHeight - screenWidth - BOTTOMHEIGHT < MINIMAPRECT) {// 画面比较小
			previewWidth = previewHeight = screenHeight - BOTTOMHEIGHT - MINIMAPRECT;
			previewParams.width = previewWidth;
			previewParams.height = previewHeight;
		} else {
			previewWidth = previewHeight = screenWidth;
			previewParams.height = screenWidth;
			previewParams.width = screenWidth;
			onClickLayoutParams.height = screenHeight - screenWidth - BOTTOMHEIGHT;

			onClickLayoutParams.width = screenWidth;
		}

		String deviceModel = ScreenUtils.getDeviceModel();
		// Only the two device models listed in relativeFeature get an explicit view size set on
		// the preview image.
		if (deviceModel.equalsIgnoreCase(relativeFeature[0]) || deviceModel.equalsIgnoreCase(relativeFeature[1])) {
			previewImage.setViewLayout(previewWidth, previewHeight);
		}

		// Runs in the background and applies the first theme it finds, which then schedules a
		// theme preview.
		loadPhotoTheme();

		if (mediaObject != null && mediaObject.mediaList != null) {

			if (thumbAdapter == null) {
				// The adapter starts from mediaObject.mediaList, while mediaParts is a separate
				// list. Moves and deletes resync the adapter with setMediaParts(mediaParts).
				thumbAdapter = new MediaPartAdapter(this, this, mediaObject.mediaList);
			}
			editLayout.recyclerView.setHasFixedSize(true);
			editLayout.recyclerView.setAdapter(thumbAdapter);
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
			linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			editLayout.recyclerView.setLayoutManager(linearLayoutManager);

			// Drag gestures on the strip go through this callback into the adapter. The resulting
			// moves come back through onMediaPartMoved.
			ItemMoveCallback callback = new ItemMoveCallback(thumbAdapter);// 实例化并传进去实现了ItemTouchHelperCallback的实现类
			dragHelper = new ItemTouchHelper(callback);
			dragHelper.attachToRecyclerView(editLayout.recyclerView);
			thumbAdapter.setOnItemChangeListener(this);
			thumbAdapter.setOnItemClickListener(new MediaPartAdapter.OnItemClickListener() {

				// Tapping the item past the last photo ends editing exactly like confirming.
				// Tapping a photo resets rotation to 0, decodes a downsampled bitmap, and uses
				// FIT_CENTER in original mode or CENTER_CROP otherwise.
				@Override
				public void onItemClick(View view, int position) {
					selectedIndex = position;
					if (selectedIndex >= mediaParts.size()) {
						// 点击编辑页结束，等同于确定
						finishWithResult();
					} else {
						// 还原默认数据
						currentRotation = 0;
						currentPart = mediaParts.get(position);
						currentImagePath = currentPart.tempUrl;
						currentBitmap = decodeSampledBitmap(currentImagePath);

						if (mediaObject.importPIc_ScaleType == 10) {
							// 原图模式
							previewImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
						} else {
							previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
						}
						previewImage.setMediaPart(currentPart, currentBitmap);

						// 原图模式下以填充图作为背景
						if (mediaObject.importPIc_ScaleType == 10 && mediaObject.filingThumbPath != null) {
							Drawable d = Drawable.createFromPath(mediaObject.filingThumbPath);
							previewImage.setBackgroundDrawable(d);

						}

					}
				}
			});

			editLayout.filingRecyclerView.setHasFixedSize(true);
			LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
			linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
			editLayout.filingRecyclerView.setLayoutManager(linearLayoutManager2);
			fillingAdapter = new FillingAdapter(fillings);
			editLayout.filingRecyclerView.setAdapter(fillingAdapter);
			fillingAdapter.setFillingClickListener(this);
			fillingAdapter.notifyDataSetChanged();

			showPreviewTips();
			loadFillings();
		}
	}

	private void showPreviewTips() {
		// The tips overlay is shown until the preference flag is set. That happens on the first
		// ACTION_DOWN on the overlay, which also hides it. Returning true consumes every touch on
		// the overlay.
		final boolean isShowTips = SharedPrefs.getBoolean(this, "photopreview", // sp_name
				"isShowPhotoPreviewTips", false);
		if (!isShowTips) {
			final RelativeLayout tipLayout = (RelativeLayout) findViewById(R.id.tipLay);
			tipLayout.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_DOWN){
                        SharedPrefs.putBoolean(PhotoPreviewActivity.this, "photopreview", // sp_name
                                "isShowPhotoPreviewTips", true);
                        tipLayout.setVisibility(View.GONE);
                    }
					return true;
				}
			});
			final ImageView tipsImage = (ImageView) findViewById(R.id.touchImageView_tips);
			final ImageView thumbTips = (ImageView) findViewById(R.id.thumnail_tips);
			final ViewTreeObserver viewTreeObserver = previewLayout.getViewTreeObserver();
			if (viewTreeObserver != null) {
				// Positions are read after layout, because getLocationInWindow gives usable
				// coordinates only once views are laid out. The listener removes itself after its
				// first run.
				viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						int[] position = new int[2];
						previewImage.getLocationInWindow(position);
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tipsImage.getLayoutParams();
						// Fixed pixel offsets, not dp, place the tip image relative to the preview
						// centre.
						tipsImage.setX(position[0] + screenWidth / 2 - 250);
						tipsImage.setY(position[1] + previewHeight / 2 - 118);

						// =====检测thumnail_tips是否显示====
						if (mediaObject.mediaList.size() == 1) {
							thumbTips.setVisibility(View.GONE);
						} else {
							int tipsImageH = thumbTips.getHeight();
							int tipsImageW = thumbTips.getWidth();

							editLayout.recyclerView.getLocationInWindow(position);

							RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) thumbTips.getLayoutParams();
							int thumbW = DensityUtils.dp2px(PhotoPreviewActivity.this, 75);
							int itemW = DensityUtils.dp2px(PhotoPreviewActivity.this, 5);
							int divider = DensityUtils.dp2px(PhotoPreviewActivity.this, 76);
							// Number of thumbnails that fit on screen. For example, at 3x density
							// a 1080 px screen with a 15 px margin and 225 px thumbnails gives
							// (1080 - 30) / 225 = 4, so the tip points at the fourth item, with
							// items spaced 228 px apart.
							int num = (screenWidth - (itemW * 2)) / thumbW;// 得到屏幕可容纳的条目数
							if (mediaObject.mediaList.size() >= num) {
								// 显示thumnail_tips到屏幕内最后一个条目
								thumbTips.setX(itemW + (num - 1) * divider - (tipsImageW - divider) / 2);
							} else {
								// 根据图片数量来显示thumnail_tips,原理和上面的一样
								thumbTips.setX(itemW + ((mediaObject.mediaList.size() - 1) * divider) - (tipsImageW - divider) / 2);
							}
							thumbTips.setY(position[1] - (tipsImageH - thumbW) / 2);
						}

						// removeOnGlobalLayoutListener exists only from Jelly Bean on; older
						// systems use the deprecated name.
						if (ScreenUtils.hasJellyBean())
							previewImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						else
							previewImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
				});
			}
		}
	}

	/**
	 * Fills the fillings list for the adapter. Offline, it shows every stored row. Online, it
	 * shows only local rows marked IslocalFillingBack first, then fetches up to 20 items from the
	 * API in the background and appends cached network rows and further local rows when the fetch
	 * returns.
	 */
	public void loadFillings() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			fillings.clear();
			List<PoFilling> tmp = fillingDb.queryForAll(PoFilling.class);
			fillings.addAll(tmp);
			fillingAdapter.notifyDataSetChanged();
		} else {
			HashMap<String, Object> where = new HashMap<>();
			where.put("IslocalFilling", true);
			where.put("IslocalFillingBack", true);
			// 先显示本地素材
			List<PoFilling> tmp = fillingDb.queryForAll(PoFilling.class, where);
			fillings.clear();
			fillings.addAll(tmp);
			fillingAdapter.notifyDataSetChanged();
			new BaseAsyncTask<Void, Void, ArrayList<PoFilling>>() {
				@Override
				protected ArrayList<PoFilling> doInBackgroundTask(Void... params) {
					return FillingApi.getFillings(VideoApplication.getAppContext(), 1, 20, 90);
				}

				@Override
				protected void onPostExecuteTask(ArrayList<PoFilling> result) {
					if (result != null && result.size() > 0) {
						ArrayList<PoFilling> cacheList = new ArrayList<PoFilling>();
						ArrayList<PoFilling> netList = new ArrayList<PoFilling>();
						DbHelper<PoFilling> tmp = new DbHelper<PoFilling>();
						for (Iterator<PoFilling> iterator = result.iterator(); iterator.hasNext(); ) {
							PoFilling poFilling = iterator.next();
							// A network item is treated as cached only if a non-local row with the
							// same sthid exists. Otherwise a download starts, and its result is
							// added later in onDownloadComplete.
							PoFilling local = tmp.query(PoFilling.class, "sthid", poFilling.sthid, "IslocalFilling", false);
							if (local == null) {
								POThemeSingle value = new POThemeSingle(poFilling);
								ThemeDownloader.downloads.put(value.themeDownloadUrl, value);
								ThemeDownloader.download(PhotoPreviewActivity.this, "filling", value,
										VideoApplication.getInstance().getThemeDir(), ThemeDownloader.downloads, null,
										32);
							} else {
								cacheList.add(local);
							}

							netList.add(local);
						}
						fillings.addAll(cacheList);
						try {
							// Replaces every stored non-local row with this response's list,
							// inside a try that ignores database errors.
							if (netList.size() > 0) {
								tmp.remove(PoFilling.class, "IslocalFilling", false);
								tmp.createBatch(netList);
							}
						} catch (Exception e) {
						}
						// 本地素材
						HashMap<String, Object> where = new HashMap<>();
						where.put("IslocalFilling", true);
						where.put("IslocalFillingOther", true);
						List<PoFilling> tmp2 = tmp.queryForAll(PoFilling.class, where);
						fillings.addAll(tmp2);
						fillingAdapter.notifyDataSetChanged();
					} else {
						// 本地素材
						List<PoFilling> tmp = fillingDb.queryForAll(PoFilling.class, "IslocalFillingOther", true);
						fillings.addAll(tmp);
						fillingAdapter.notifyDataSetChanged();
					}

				}
			}.execute();
		}
	}

	private void registerThemeReceiver(String type) {
		// Any receiver already registered is removed first, so repeated onStart calls never
		// register two receivers.
		if (themeReceiver != null) {
			unregisterReceiver(themeReceiver);
		}

		themeReceiver = ThemeDownloader.createReceiver(type, this,
				VideoApplication.getInstance().getThemeDir(),
				ThemeDownloader.downloads, this);

		IntentFilter filter = new IntentFilter("com.yixia.videoeditor.theme.download.broadcast");

		// The priority only affects ordered broadcasts, where receivers with higher values are
		// called first.
		filter.setPriority(500);

		registerReceiver(themeReceiver, filter);
	}

	private Bitmap decodeSampledBitmap(String imagePath) {
		// Decodes in two passes: the first reads only the image bounds, then the image is decoded
		// with a sample size chosen from them. The method returns null if the full decode throws
		// an Exception.
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateSampleSize(options);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		try {
			bitmap = BitmapFactory.decodeFile(imagePath, options);
		} catch (Exception o) {
			o.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Both targets are the screen width because the preview is square. For example, a 4000x3000
	 * photo on a 1080 px screen gives width ratio 3 and height ratio 2, so 3 is used, and
	 * BitmapFactory may round it down to a power of two. A 800x600 photo gives 0, which is raised
	 * to 1, meaning no downsampling.
	 */
	public int calculateSampleSize(BitmapFactory.Options options) {
		// 目标宽高均取屏幕宽度
		final int reqWidth = ScreenUtils.getScreenWidth(this);
		final int reqHeight = ScreenUtils.getScreenWidth(this);
		final int height = options.outHeight;
		final int width = options.outWidth;
		// Calculate ratios of height and width to requested height and width
		final int heightRatio = height / reqHeight;
		final int widthRatio = width / reqWidth;

		// Choose the largest ratio as inSampleSize
		int inSampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;
		inSampleSize = inSampleSize <= 0 ? 1 : inSampleSize;
		return inSampleSize;

	}

	private void loadPhotoTheme() {
		if (isFinishing() || encoding) {
			return;
		}
		new AsyncTask<Void, Void, Void>() {
			private ArrayList<POThemeSingle> themes;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingDialog();
			}

			@Override
			protected Void doInBackground(Void... params) {
				// Waits on the background thread, checking every 500 ms, until AssertService stops
				// running, then loads the themes from workDir in the order given by
				// theme_photo_order.
				while (AssertService.isRunning()) {
					SystemClock.sleep(500);
				}

				if (ThemeAssetLoader.getThemeDirectory(PhotoPreviewActivity.this, workDir) != null) {
					themes = ThemeAssetLoader.loadThemes(PhotoPreviewActivity.this, workDir,
							"PhotoMusicVideoAssets", R.array.theme_photo_order);
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				hideLoadingDialog();
				// Only the first theme in that order is applied; an empty or missing list leaves
				// the theme unset.
				if (themes != null && themes.size() > 0) {
					applyTheme(themes.get(0));
				}

			}
		}.execute();
	}

	private boolean initPreviewData() {
		// Always returns true. The launching intent must carry extras, because getExtras() below
		// is dereferenced without a null check.
		screenWidth = ScreenUtils.getScreenWidth(this);
		spacing = DensityUtils.dp2px(this, 8);
		outputVideoPath = mediaObject.getOutputVideoPath();
		if (StringUtils.isNotEmpty(outputVideoPath)) {
			// For example "/a/b.mp4" becomes "/a/b.jpg".
			outputImagePath = outputVideoPath.replace(".mp4", ".jpg");
		}

		fromMulti = getIntent().getBooleanExtra("fromMulti", false);
		recorderStats = (PORecorderStatistics) getIntent().getSerializableExtra("RECORDER_STATISTICS");
		outputPath = getIntent().getStringExtra("output");

		if (mediaObject == null) {
			// Builds a new MediaObject from the "target" extra. For example "/sd/rec/123" gives
			// directory "/sd/rec/" and key "123", and the directory is created if missing. Without
			// a target, the key is the current time in milliseconds and the directory is the
			// recorder temp dir.
			String key = "" + System.currentTimeMillis();
			String directory = RecorderDirs.getTempDir();
			if (getIntent() != null) {
				mediaPath = getIntent().getStringExtra("target");
				minDuration = getIntent().getIntExtra("minDuration", 3000);
				if (StringUtils.isNotEmpty(mediaPath)) {
					File dir = new File(mediaPath);
					if (!dir.exists()) {
						dir.mkdirs();
					}
					key = dir.getName();
					directory = dir.getParent() + "/";
				}
			}
			mediaPath = directory + key;
			mediaObject = new MediaObject(directory, key, RecorderConfig.getVideoBitrate(), RecorderConfig.getVideoQuality(),
					2);
		} else {
			mediaPath = mediaObject.mOutputDirectory;
		}

		workDir = VideoApplication.getInstance().getThemeDir();

		if (mediaObject.mediaList != null && mediaObject.mediaList.size() > 0) {
			// Copies the incoming order, so later edits to mediaParts do not change mediaList
			// until it is copied back.
			for (int i = 0; i < mediaObject.mediaList.size(); i++) {
				mediaParts.add(i, mediaObject.mediaList.get(i));
			}

		}
		Bundle bundle = getIntent().getExtras();
		themeSingle = (POThemeSingle) bundle.getSerializable("extra_media_object_po_theme");
		comeFromVideo = bundle.getBoolean("isComeVideo", false);

		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleLeft:
			// 返回按钮
			onBackPressed();
			break;
		case R.id.titleRight:
			// 下一步按钮
			if (!TimeUtils.isFastDoubleClick()) {
				// 下一步点击次数及照片数量统计
				Analytics.onEvent(PhotoPreviewActivity.this, "PhotoEditingPage_NextHits");
				// Reports the photo count in one of three buckets, split at more than 6 and at 19
				// or more.
				if (mediaObject.mediaList.size() <= 6) {
					Analytics.onEventParam(PhotoPreviewActivity.this, "PhotoEditingPage_NextHits_PhotosNumber",
							"PhotosNumber", "1-6");
				} else if (mediaObject.mediaList.size() > 6 && mediaObject.mediaList.size() < 19) {
					Analytics.onEventParam(PhotoPreviewActivity.this, "PhotoEditingPage_NextHits_PhotosNumber",
							"PhotosNumber", "7-9");
				} else {
					Analytics.onEventParam(PhotoPreviewActivity.this, "PhotoEditingPage_NextHits_PhotosNumber",
							"PhotosNumber", "20");
				}
				applyMediaList();
			}
			break;
		case R.id.themeSufaceView:
			// 切换主题预览与图片预览
			if (themeShowing) {
				stopThemeMode();
				playButton.setVisibility(View.VISIBLE);
				themeSurfaceView.setVisibility(View.GONE);
				previewImage.setVisibility(View.VISIBLE);
			} else {
				startThemeMode();
				playButton.setVisibility(View.GONE);
				previewImage.setVisibility(View.GONE);
				themeSurfaceView.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.play:
			// 播放按钮，开始主题预览
			playButton.setVisibility(View.GONE);
			previewImage.setVisibility(View.GONE);
			themeSurfaceView.setVisibility(View.VISIBLE);
			// Playback starts through the 100 ms delayed preview message, not immediately.
			scheduleThemePreview();
			break;
		case R.id.collapse:
			// 收起编辑区域
			editLayout.collapseFill();
			break;
		case R.id.whirligig:
			// 旋转按钮
			rotatePhoto();
			break;
		case R.id.delete:
			// 删除按钮
			if (!deleting) {
				// Deleting the only remaining photo ends the page and returns the empty list
				// together with the updated selection map.
				if (mediaParts.size() > 0 && mediaParts.size() <= 1) {

					MediaPart mediaPart = mediaParts.remove(0);
					if (selectedImages.containsKey(mediaPart.tempPath)) {
						selectedImages.remove(mediaPart.tempPath);
					}
					finishWithResult();
					return;
				}

				// If no photo has been tapped yet, nothing is deleted.
				if (selectedIndex < 0) {
					break;
				}
				if (selectedIndex == mediaParts.size() - 1) {
					thumbAdapter.removeAt((selectedIndex - 1));
				} else {
					thumbAdapter.removeAt(selectedIndex);
				}

				// Keeps the index within the list. For example, with [A, B, C] and C selected,
				// index 2 stays valid, so C is removed from mediaParts and its tempPath from
				// selectedImages.
				if (selectedIndex >= mediaParts.size()) {
					selectedIndex -= 1;
				}
				try {
					// This guard covers selectedIndex being out of range. Any failure
					// still clears the deleting flag.
					if (mediaParts.size() > selectedIndex) {
						MediaPart mediaPart = mediaParts.remove(selectedIndex);
						if (selectedImages.containsKey(mediaPart.tempPath)) {
							selectedImages.remove(mediaPart.tempPath);
						}
					}
					thumbAdapter.setMediaParts(mediaParts);
					deleting = false;
				} catch (Exception e1) {
					e1.printStackTrace();
					deleting = false;
				}
			}
			break;
		case R.id.original:
			// 原图
			editLayout.originalButton.setSelected(true);
			editLayout.squareButton.setSelected(false);
			previewImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// 10 marks original mode, which the rest of the page reads. It also opens the fill
			// panel, since fills are used as the background in this mode.
			mediaObject.importPIc_ScaleType = 10;
			editLayout.expandFill();

			break;
		case R.id.square:
			// 方图
			editLayout.collapseFill();
			editLayout.originalButton.setSelected(false);
			editLayout.squareButton.setSelected(true);
			// 11 marks square mode, and the fill panel is closed.
			mediaObject.importPIc_ScaleType = 11;
			previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			break;
		default:
			break;
		}
	}

	private void goToVideoPreview(String outputPath) {
		// Saves mediaObject to disk before launching the next page. The original intent's extras
		// are forwarded, with the media object, output path, theme folder and statistics added.
		MediaObject.writeFile(mediaObject);

		dismissEncodingDialog();

		encoding = false;
		needsRestart = true;

		Intent intent = new Intent(this, VideoPreviewActivity2.class);

		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			bundle = new Bundle();
		}

		bundle.putSerializable("extra_media_object", mediaObject);
		bundle.putString("output", outputPath);
		bundle.putString("filterpath", themeFolder);

		if (recorderStats != null) {
			// Uses the same page value that onCreate reports on launch.
			recorderStats.refer_pg = 203;
		}

		bundle.putSerializable("RECORDER_STATISTICS", recorderStats);

		// 标记从照片编辑页面进入视频预览页
		bundle.putBoolean("extra_media_import_image", true);

		bundle.putInt("title", R.string.record_camera_import_image_title);

		bundle.putSerializable("extra_media_object_po_theme", themeSingle);
		bundle.putBoolean("isComeVideo", comeFromVideo);

		intent.putExtras(bundle);

		startActivity(intent);
		overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
	}

	private void applyMediaList() {
		// Ignored while an encode is already running. Otherwise it copies the current order into
		// mediaObject, clears any pending encoding messages so that only one poll loop runs, and
		// starts encoding.
		if (encoding) {
			return;
		}
		// 停止正在播放的视频
		stopThemeMode();
		LinkedList<MediaPart> linkedList = new LinkedList<>();
		for (MediaPart part : mediaParts) {
			linkedList.add(part);
		}
		mediaObject.mediaList = linkedList;
		themeSurfaceView.setMediaObject(mediaObject);
		encoding = true;
		handler.removeMessages(103);
		handler.removeMessages(HANDLER_ENCODING_START);
		handler.removeMessages(HANDLER_ENCODING_PROGRESS);
		handler.removeMessages(HANDLER_ENCODING_END);
		handler.removeMessages(104);
		handler.sendEmptyMessage(HANDLER_ENCODING_START);
	}

	public void rotatePhoto() {
		if (currentBitmap != null) {
			// 旋转90度
			// Each turn adds 90 to the photo's saved rotation, which the turn before wrote back.
			// For example, saved 90 with two taps gives 180, then 270.
			currentRotation = (currentPart.rotation + 90) % 360;
			refreshRotatedImage(currentRotation, currentBitmap);
			previewImage.setRotation(currentRotation);

			// The new angle is written to the part first, so syncCurrentPart stores it in
			// mediaParts.
			currentPart.rotation = currentRotation;
			syncCurrentPart();
		}
	}

	public void refreshRotatedImage(int degrees, Bitmap bitmap) {
		// Decodes the image again only to read its sampled size, rotates the given bitmap by that
		// size, and puts the result into the thumbnail at selectedIndex.
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		String imagePath = currentPart.tempUrl;
		if (imagePath != null && !imagePath.equals("")) {
			Bitmap originBitmap = decodeSampledBitmap(imagePath);
			Bitmap bm = Bitmap.createBitmap(bitmap, 0, 0, originBitmap.getWidth(),
					originBitmap.getHeight(), matrix, true);
			thumbAdapter.updateThumbnail(selectedIndex, bm, mediaObject.importPIc_ScaleType);

		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Native callbacks are delivered only between onResume and onPause; onPause clears the
		// listener.
		UtilityAdapter.registerNativeListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();

		UtilityAdapter.registerNativeListener(null);

		themeSurfaceView.setOnResume(true);

		// 暂停正在播放的视频
		if (themeSurfaceView != null) {
			needsRestart = true;
			stopThemePlayback();
		}

		// Removing these stops the progress poll loop while paused. The encoding flag itself stays
		// set until onStop.
		if (encoding) {// 移除编码相关消息
			handler.removeMessages(103);
			handler.removeMessages(HANDLER_ENCODING_START);
			handler.removeMessages(HANDLER_ENCODING_PROGRESS);
			handler.removeMessages(HANDLER_ENCODING_END);
			handler.removeMessages(104);
		}
	}

	private synchronized void scheduleThemePreview() {
		// Acts as a debounce: calls made within 100 ms of each other result in a single preview
		// start.
		handler.removeMessages(HANDLER_PREVIEW);
		handler.sendEmptyMessageDelayed(HANDLER_PREVIEW, 100);
	}

	private void stopThemePlayback() {
		themeSurfaceView.stopPlayback();
		themeSurfaceView.release2();
		playButton.setVisibility(View.GONE);
	}

	private void startThemeMode() {
		themeShowing = true;
		themeSurfaceView.resume();
		playButton.setVisibility(View.GONE);
	}

	private void stopThemeMode() {
		themeShowing = false;
		themeSurfaceView.pause();
		playButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void ndkNotify(int key, int value) {
		switch (key) {
		case 1: {
			// 转发为 handler 消息
			if (!isFinishing()) {
				handler.sendEmptyMessage(value);
			}
			break;
		}
		case 2: {
			// 缓冲状态
			Logger.log("dawei", "UtilityAdapter.NOTIFYKEY_BUFFERSTATE = " + value);
			// Forwards buffer state at most once per 200 ms, except that values of 100 or more
			// always pass. For example, callbacks at 0, 50 and 250 ms forward the first and the
			// third.
			if (!isFinishing() && !encoding && (System.currentTimeMillis() - lastBufferTime > 200 || value >= 100)) {
				Logger.log("UtilityAdapter.NOTIFYKEY_BUFFERSTATE = " + value);
				lastBufferTime = System.currentTimeMillis();
				Message msg = handler.obtainMessage(103, value);
				handler.sendMessage(msg);
			}
			break;
		}
		case 3: {
			// 播放进度
			if (!isFinishing() && !encoding) {
				Logger.log("jianguo", "PLAYPROGRESS>>>" + value);
				playProgress = value;
				// Replaces any pending 104 message, which equals HANDLER_ENCODING_PROGRESS_RESET,
				// so bursts of progress updates cause one adapter refresh carrying the latest
				// value.
				handler.removeMessages(104);
				handler.sendEmptyMessage(104);
			}
			break;
		}
		default:
			break;
		}
	}

	private void updateEncodeProgress() {
		// Halves the native progress value, for example 60 gives index 30, before it is passed to
		// the thumbnail strip.
		int index = playProgress / 2;
		thumbAdapter.setPlayProgress(index);
	}

	/**
	 * 设置主题
	 */
	private void applyTheme(POThemeSingle theme) {
		// Only MV themes configure the surface and schedule a preview. Other themes only make sure
		// a ThemeObject exists. themeFolder is kept so goToVideoPreview can pass it on as
		// "filterpath".
		if (theme != null && mediaObject != null) {
			String sourceName = theme.themeName;
			if (!theme.isEmpty()) {
				// 统计主题使用
				Analytics.onEventLabel(getApplicationContext(), "preview_theme_click",
						theme.themeDisplayName);
			}

			if (mediaObject.mThemeObject == null) {
				mediaObject.mThemeObject = new ThemeObject();
			}

			if (theme.isMV()) {
				mediaObject.mThemeObject.mMVThemeName = theme.themeName;

				themeSurfaceView.resetParams();
				themeSurfaceView.setMVPath(theme.themeFolder);

				themeFolder = theme.themeFolder;

				themeSurfaceView.useAltBuilder = true;
				themeSurfaceView.setTheme(theme);
				themeSurfaceView.setInputPath(outputPath);
				themeSurfaceView.setOrgiMute(mediaObject.mThemeObject.mOrgiMute);

				Analytics.onEvent(this, "preview_encode_preview_restart");
				scheduleThemePreview();
			}
		}
	}

	private void showLoadingDialog() {
		if (!isFinishing()) {
			// The dialog is created on demand. Hiding it clears the field, so the next load builds
			// a new one.
			if (loadingDialog == null) {
				loadingDialog = DialogUtils.createLoadingDialog(this, null, 0, false);
			}
			loadingDialog.show();
		}
	}

	private void hideLoadingDialog() {
		if (!isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * 显示视频合成进度
	 */
	private void showEncodingProgress(int progress) {
		if (isFinishing() && !encoding) {
			return;
		}
		// The dialog is built on the first progress report and reused for later reports. It cannot
		// be cancelled, so the user waits until 100, when it is dismissed.
		if (encodingDialog == null) {
			encodingDialog = new ProgressDialog(this);
			encodingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			encodingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			encodingDialog.setIndeterminate(true);
			encodingDialog.show();

			View layout = LayoutInflater.from(this).inflate(R.layout.dialog_encoding, null);

			((TextView) layout.findViewById(R.id.text)).setText(
					getString(R.string.pic_processing));
			progressWheel = (ProgressWheel) layout.findViewById(R.id.progress);
			encodingDialog.setContentView(layout);
			encodingDialog.setCanceledOnTouchOutside(false);
			encodingDialog.setCancelable(false);
		}

		if (progress >= 100) {
			progressWheel.setProgressEx(progress);
			if (encodingDialog.isShowing() && !isFinishing()) {
				encodingDialog.dismiss();
			}
		} else {
			progressWheel.setProgressEx(progress);
			encodingDialog.show();
		}
	}

	private void dismissEncodingDialog() {
		// Clearing the field means the next encode builds a fresh dialog.
		if (encodingDialog != null && encodingDialog.isShowing() && !isFinishing()) {
			encodingDialog.dismiss();
			encodingDialog = null;
		}
	}

	@Override
	public void onCropChanged(float cropValue, float[] matrixValueArr) {
		// Rounds to one decimal place before storing it, for example 1.26 becomes 1.3. The matrix
		// values are stored unchanged.
		String tmp = decimalFormat.format(cropValue);
		currentPart.crop = Float.valueOf(tmp);
		currentPart.matrixValue = matrixValueArr;
		currentPart.isCrop = true;// 标记为已经裁剪
		syncCurrentPart();
	}

	@Override
	public void onScaleChanged(float aspectRatio) {
		String tmp = decimalFormat.format(aspectRatio);
		currentPart.scale = Float.valueOf(tmp);
		syncCurrentPart();
	}

	/**
	 * 同步currentPart到图片序列中
	 */
	public void syncCurrentPart() {
		// Finds the entry by tempUrl and replaces the first match with currentPart. An empty
		// tempUrl, or no match, leaves the list unchanged.
		for (int i = 0; i < mediaParts.size(); i++) {
			if (StringUtils.isNotEmpty(currentPart.tempUrl) && currentPart.tempUrl.equals(mediaParts.get(i).tempUrl)) {
				mediaParts.remove(i);
				mediaParts.add(i, currentPart);
				break;
			}
		}
	}

	/**
	 * 将当前图片序列和选择结果返回给上一页并关闭
	 */
	private void finishWithResult() {
		// Hands the current order and the updated selection map back with RESULT_OK, then closes
		// the page.
		LinkedList<MediaPart> linkedList = new LinkedList<>();
		for (MediaPart part : mediaParts) {
			linkedList.add(part);
		}
		mediaObject.mediaList = linkedList;
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("extra_media_object", mediaObject);
		LocalFolderActivity.SerializableMap holder = new LocalFolderActivity.SerializableMap();
		holder.setMap(selectedImages);
		bundle.putSerializable("import_image_selected_list", holder);
		intent.putExtras(bundle);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public void onFillingSelected(PoFilling filling) {
		// A fill with a local file becomes the preview background and is stored as
		// filingThumbPath, which tapping a photo in original mode reads. Its sthid is recorded as
		// the shade id and in the statistics.
		if (filling != null) {
			if (StringUtils.isNotEmpty(filling.localPath)) {

				Drawable d = Drawable.createFromPath(filling.localPath);
				previewImage.setBackgroundDrawable(d);
				mediaObject.filingThumbPath = filling.localPath;

			}
			if (StringUtils.isNotEmpty(filling.sthid)) {
				mediaObject.setShadeId(filling.sthid);
				if (recorderStats != null) {
					recorderStats.border_id = filling.sthid;
					recorderStats.border_name = filling.name;
				}
			}
		}
	}

	@Override
	public void onMediaPartMoved(int fromPosition, int toPosition) {
		// A move reported with fromPosition -1 is ignored. Otherwise mediaParts is reordered and
		// the adapter is given the new list.
		if (fromPosition != -1) {
			mediaParts = ListMover.move(mediaParts, fromPosition, toPosition);
			if (thumbAdapter != null) {
				thumbAdapter.setMediaParts(mediaParts);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Sets the result before super.onBackPressed closes the page, so the caller always
		// receives the edited list on back.
		finishWithResult();
		super.onBackPressed();
	}

	@Override
	public void onDownloadProgress(String type, POThemeSingle poThemeSingle, int progress) {

	}

	@Override
	public void onDownloadComplete(String type, POThemeSingle single) {
		// Only filling downloads are handled. A new sthid is inserted into the database, and an
		// existing row without a local path is updated. In every case the fill is appended to the
		// visible list.
		if (type.equals("filling")) {
			PoFilling filling = new PoFilling(single);
			DbHelper<PoFilling> tmp = new DbHelper<PoFilling>();
			PoFilling temp = tmp.query(PoFilling.class, "sthid", filling.sthid);
			if (temp == null) {
				tmp.create(filling);
			} else if (StringUtils.isEmpty(temp.localPath)) {
				temp.localPath = filling.localPath;
				tmp.update(filling);
			}
			fillings.add(filling);
			fillingAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onDownloadFailed(String type, POThemeSingle poThemeSingle, Throwable throwable) {
		return false;
	}
}
