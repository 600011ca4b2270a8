/*
 * Lets the user pick a caption template for a recorded or imported video, showing the video's
 * first frame in a square preview and a vertical seek bar that sets where the caption sits.
 * Caption categories come from CaptionRepository when the network is up, otherwise from the local
 * database, which is seeded with five default categories. Each category becomes a radio tab plus a
 * CaptionListFragment page in a ViewPager. Picking a caption looks up its downloaded theme and
 * applies it to the preview surface; if the theme is missing, a download starts and the static
 * themeDownloading flag keeps playback controls hidden until onDownloadComplete applies it.
 * Confirming returns the caption and media object as the activity result.
 */
package com.yixia.videoeditor.ui.record;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.recorder.po.ThemeObject;
import com.yixia.camera.ThumbnailExtractor;
import com.yixia.vdownload.service.DownloadCallback;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.yixia.videoeditor.api.CaptionRepository;
import com.yixia.videoeditor.commom.db.DbHelper;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.po.POCaption;
import com.yixia.videoeditor.po.POCaptionType;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.ui.stats.StatisticsUtil;
import com.yixia.videoeditor.ui.base.fragment.BaseListFragment3;
import com.yixia.videoeditor.ui.record.theme.DownloadedThemesLoader;
import com.yixia.videoeditor.ui.record.theme.ThemeDownloadHelper;
import com.yixia.videoeditor.recorder.view.ThemeSufaceView;
import com.yixia.videoeditor.recorder.view.ThemeView;
import com.yixia.videoeditor.ui.view.PagerTabNestRadioGroupCaption;
import com.yixia.videoeditor.ui.view.VerticalSeekBar;
import com.yixia.videoeditor.utils.DensityUtils;
import com.yixia.videoeditor.utils.FileUtils;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.PreferenceUtils;
import com.yixia.videoeditor.utils.ScreenUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ToastUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * 字幕选择
 * 
 */
@SuppressLint("ResourceAsColor")
public class VideoCaptionSelectActivity extends RecordBaseActivity implements
		View.OnClickListener, DownloadCallback<POThemeSingle>, UtilityAdapter.OnNativeListener {

	// 延迟显示预览的消息
	private static final int MESSAGE_SHOW_PREVIEW = 2;

	// 本地裁剪之后的视频存放路径
	private String outputPath;

	private ProgressDialog progressDialog;
	private VerticalSeekBar seekBar;

	// 存放MV等的文件夹
	private File workDir;

	private ImageView playStatusView;
	private PagerTabNestRadioGroupCaption tabGroup;
	private ViewPager captionPager;
	private TextView guiCaptionView, changeButton;
	private Button okButton;
	private ImageView previewImageView, endTipView;
	private ThemeSufaceView previewSurface;
	/**
	 * Set when the end tip is touched; while true, taps on the preview surface are ignored.
	 */
	private boolean exiting;
	/**
	 * Static, so it is shared with every CaptionListFragment and outlives this instance. It is
	 * true while the selected caption's theme is being fetched, and while true
	 * showPlaybackControls keeps the play button, seek bar and frame image hidden.
	 */
	public static boolean themeDownloading;
	private RelativeLayout seekBarLayout;
	public ProgressBar loadingBar;
	private String outputVideoPath;
	private String screenshotPath;
	private boolean importedVideo;
	private boolean previewShown;
	private int screenWidth;
	/**
	 * Once the user has dragged the seek bar, the play button releases and re-creates the filter
	 * before resuming, so the preview restarts with the moved caption.
	 */
	private boolean seekBarTouched;
	/**
	 * One fragment per caption category. An index here matches the same index in tabButtons and
	 * the pager position.
	 */
	ArrayList<CaptionListFragment> pages = new ArrayList<CaptionListFragment>();
	public ArrayList<ThemeView> themeViews = new ArrayList<ThemeView>();
	/**
	 * Negative vertical offset of the preview, -(screenWidth * 105 / 480); a 480 px wide screen
	 * gives -105 and a 1080 px screen gives -236.
	 */
	int previewOffsetY;
	/**
	 * Top of the tab strip, screenWidth * 270 / 480; 480 px gives 270 and 1080 px gives 607.
	 * Together with previewOffsetY it bounds the seek bar's travel.
	 */
	int tabsTopMargin;
	private ArrayList<POCaptionType> captionTypes;
	POThemeSingle theme;

	// 记录最后一次刷新缓冲进度的时间
	long lastBufferTime;

	/**
	 * Runs on the main thread. MESSAGE_SHOW_PREVIEW restarts playback with a freshly built filter;
	 * what 3 reports a theme load failure. Codes forwarded by ndkNotify arrive here as the
	 * message's what, and the buffer-state message 103 falls through to default.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_SHOW_PREVIEW:
				if (!isFinishing()) {
					showPreview();
					previewSurface.releaseFilter();
					previewSurface.initFilter();
					playStatusView.setVisibility(View.GONE);
					seekBarLayout.setVisibility(View.GONE);
					guiCaptionView.setVisibility(View.GONE);
				}
				break;
			case 3:
				// 主题加载失败
				if (!isFinishing()) {
					ToastUtils.show(R.string.record_preview_theme_load_faild);
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The flag is static, so a value left by an earlier instance must be cleared before this
		// screen starts.
		themeDownloading = false;
		exiting = false;
		setContentView(R.layout.activity_video_caption);
		readIntentExtras();
		initViews();
		initPreview();
	}

	private BroadcastReceiver themeReceiver;

	/**
	 * Builds a receiver tagged "caption" that shares the application-wide themeDownloads map and
	 * reports back through this activity's DownloadCallback methods. Priority 1000 puts it ahead
	 * of lower-priority receivers for the same ordered broadcast. It is registered in onResume and
	 * removed in onPause.
	 */
	private void registerThemeReceiver() {
		themeReceiver = ThemeDownloadHelper.createReceiver("caption", this, workDir,
				VideoApplication.getInstance().themeDownloads, this);
		IntentFilter iFilter = new IntentFilter(
				"com.yixia.videoeditor.theme.download.broadcast");
		iFilter.setPriority(1000);
		registerReceiver(themeReceiver, iFilter);
	}

	/**
	 * Any exception from unregistering is swallowed, so a second call or an unregistered receiver
	 * does not crash onPause.
	 */
	private void unregisterThemeReceiver() {
		try {
			if (themeReceiver != null)
				unregisterReceiver(themeReceiver);
			themeReceiver = null;
		} catch (Exception e) {
		}
	}

	/**
	 * "output" is the input path later given to MV themes; "theme" may be absent, in which case
	 * applyTheme does nothing when onResume reapplies it.
	 */
	private void readIntentExtras() {
		workDir = VideoApplication.getWorkDirectory();
		outputPath = getIntent().getStringExtra("output");
		theme = (POThemeSingle) getIntent().getSerializableExtra(
				"theme");
		importedVideo = getIntent().getBooleanExtra(
				"extra_media_import_video", false);
	}
	
	private void initViews() {
		endTipView = (ImageView) findViewById(R.id.end_tip);
		previewSurface = (ThemeSufaceView) findViewById(R.id.preview_theme);
		playStatusView = (ImageView) findViewById(R.id.play_status);
		playStatusView.setOnClickListener(this);
		previewImageView = (ImageView) findViewById(R.id.imageview);
		seekBar = (VerticalSeekBar) findViewById(R.id.verticalSeekBar);
		seekBarLayout = (RelativeLayout) findViewById(R.id.verticalSeekBarLayout);
		okButton = (Button) findViewById(R.id.btn_videocaption_ok);
		tabGroup = (PagerTabNestRadioGroupCaption) findViewById(R.id.main_radio);
		okButton = (Button) findViewById(R.id.btn_videocaption_ok);
		changeButton = (TextView) findViewById(R.id.change);
		captionPager = (ViewPager) findViewById(R.id.viewpager);
		loadingBar = (ProgressBar) findViewById(R.id.progressBar);
		loadingBar.setVisibility(View.VISIBLE);
		guiCaptionView = (TextView) findViewById(R.id.gui_caption);
		guiCaptionView.setOnClickListener(this);

		okButton.setOnClickListener(this);
		changeButton.setOnClickListener(this);

		// Acts only on ACTION_DOWN: it cancels with RESULT_CANCELED and slides the screen down.
		// Returning true consumes every touch on the view.
		endTipView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					exiting = true;
					showProgress(false);
					setResult(RESULT_CANCELED);
					closeActivity(false);
					overridePendingTransition(R.anim.move_to_bottom, 0);
				}
				return true;
			}
		});

		initCaptionTypes();
	}

	/**
	 * Seeds the five built-in categories (ids 23 to 27) into the database. Each id is saved only
	 * when findFirst finds no row with that categoryId, so repeated launches add no duplicates.
	 * These rows are what loadCaptionTypesLocal reads when offline. Any database error is ignored.
	 */
	private void initCaptionTypes() {
		try {
			POCaptionType t1 = new POCaptionType(23,
					getString(R.string.caption_type1));
			POCaptionType t2 = new POCaptionType(24,
					getString(R.string.caption_type2));
			POCaptionType t3 = new POCaptionType(25,
					getString(R.string.caption_type3));
			POCaptionType t4 = new POCaptionType(26,
					getString(R.string.caption_type4));
			POCaptionType t5 = new POCaptionType(27,
					getString(R.string.caption_type5));
			DbHelper<POCaptionType> dbHelper = new DbHelper<POCaptionType>();
			if (dbHelper.findFirst(POCaptionType.class,
					"categoryId", 23) == null)
				dbHelper.save(t1);
			if (dbHelper.findFirst(POCaptionType.class,
					"categoryId", 24) == null)
				dbHelper.save(t2);
			if (dbHelper.findFirst(POCaptionType.class,
					"categoryId", 25) == null)
				dbHelper.save(t3);
			if (dbHelper.findFirst(POCaptionType.class,
					"categoryId", 26) == null)
				dbHelper.save(t4);
			if (dbHelper.findFirst(POCaptionType.class,
					"categoryId", 27) == null)
				dbHelper.save(t5);
		} catch (Exception e) {
		}
	}

	/**
	 * Sizes the preview as a square of screen width, shifted up by previewOffsetY, and sizes the
	 * frame image to match. It then wires the preview surface to the media object and output
	 * paths, extracts the first frame to a .jpg, shows it, and restores the caption position from
	 * mediaObject.caption_progress.
	 */
	private void initPreview() {

		// 根据屏幕宽度设置为正方形
		screenWidth = ScreenUtils.getScreenWidth(this);

		View previewLayout = findViewById(R.id.preview_layout);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) previewLayout
				.getLayoutParams();
		layoutParams.height = screenWidth;
		layoutParams.topMargin = -(int) (screenWidth * 105 * 1.0f / 480);
		previewOffsetY = -(int) (screenWidth * 105 * 1.0f / 480);
		layoutParams = (RelativeLayout.LayoutParams) previewImageView.getLayoutParams();
		layoutParams.height = screenWidth;
		layoutParams.width = screenWidth;
		previewImageView.setY(previewOffsetY * (-1));
		layoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.videocaption_tabs)
				.getLayoutParams();
		layoutParams.topMargin = (int) (screenWidth * 270 * 1.0f / 480);
		tabsTopMargin = (int) (screenWidth * 270 * 1.0f / 480);
		previewSurface.setOnComplateListener(surfaceListener);
		previewSurface.setOnClickListener(this);
		previewSurface.setMediaObject(mediaObject);
		if (FileUtils.exists(workDir)) {
			previewSurface.setCommomSourcePath(new File(workDir,
					"Common/source").getAbsolutePath());
		}
		workDir = VideoApplication.getWorkDirectory();
		outputVideoPath = mediaObject.getOutputVideoPath();
		previewSurface.setIntent(getIntent());
		previewSurface.setOutputPath(outputVideoPath);
		// Example: "/v/clip.mp4" becomes "/v/clip/output.rgba" for the screenshot output.
		if (StringUtils.isNotEmpty(outputVideoPath)) {
			screenshotPath = outputVideoPath.replace(".mp4", "") + File.separator
					+ "output.rgba";
			previewSurface.setScreenshotOutputPath(screenshotPath);
		}
		if (mediaObject.mThemeObject == null)
			mediaObject.mThemeObject = new ThemeObject();
		// Dragging moves the frame image vertically and writes the caption placement into
		// mediaObject. Releasing saves the progress and pauses into the controls view.
		seekBar.setMySeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				playStatusView.setVisibility(View.VISIBLE);
				endTipView.setVisibility(View.VISIBLE);
				// Stored on the media object so the position is restored when this screen is
				// opened again (see the end of initPreview).
				mediaObject.caption_progress = seekBar.getProgress();
				showPlaybackControls();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				seekBarTouched = true;
				if (!PreferenceUtils.getBoolean(VideoCaptionSelectActivity.this,
						"setting", "isreadguiseekbar", false)) {
					guiCaptionView.setVisibility(View.GONE);
					PreferenceUtils.putBoolean(VideoCaptionSelectActivity.this,
							"setting", "isreadguiseekbar", true);
				}
				playStatusView.setVisibility(View.GONE);
				endTipView.setVisibility(View.GONE);
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// The frame image moves from previewOffsetY at progress 0 to screenWidth -
				// tabsTopMargin + previewOffsetY at 100. On a 1080 px screen: 0 gives -236, 50
				// gives 0.5 and 100 gives 237.
				float percent = (screenWidth - tabsTopMargin) / 100.f * progress
						+ previewOffsetY;
				previewImageView.setY(percent);
				// caption_off is |previewOffsetY + y| / screenWidth formatted to one decimal. On
				// 1080 px, progress 0 gives 472 / 1080 = "0.4", 50 gives "0.2" and 100 gives
				// "0.0".
				float caption_off = Math.abs((previewOffsetY + percent))
						/ screenWidth;
				String decimal = new DecimalFormat("#0.0").format(caption_off);
				mediaObject.caption_off = decimal;
				// The other caption parameters are reset to the same fixed values on every move.
				mediaObject.caption_hcrop = "hcrop";
				mediaObject.caption_sf = 0.2f;
				mediaObject.caption_ef = 0.8f;
				mediaObject.caption_color = "000000";
			}
		});
		// Example: "/v/clip.mp4" gives the thumbnail "/v/clip.jpg". Imported videos read
		// "/v/clip/0.mp4" with a scaled extract; recorded ones read the media object's .obj path
		// with .mp4 in its place.
		String filePath = outputVideoPath.replace(".mp4", ".jpg");
		if (importedVideo) {
			outputVideoPath = outputVideoPath.replace(".mp4", "/0.mp4");
			try {
				ThumbnailExtractor.extractFrameScaled(outputVideoPath, filePath, 0, mediaObject,
						screenWidth);
			} catch (Exception e) {
				Logger.error(e);
			}
		} else {
			String vMp4=mediaObject.getObjectFilePath().replace(".obj", ".mp4");
			try {
				ThumbnailExtractor.extractFrame(vMp4, filePath, 0);
			} catch (Exception e) {
				Logger.error(e);
			}
		}
		// inSampleSize 1 decodes at full size. If extraction failed, decodeFile returns null and
		// the image view is left empty.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
		previewImageView.setImageBitmap(bitmap);
		// Restores the saved position using the same formula as onProgressChanged.
		seekBar.setProgress(mediaObject.caption_progress);
		float percent = (screenWidth - tabsTopMargin) / 100.f
				* mediaObject.caption_progress + previewOffsetY;
		previewImageView.setY(percent);
	}

	/**
	 * jni回调
	 */
	@Override
	public void ndkNotify(int key, int code) {
		switch (key) {
		case 1:
			if (!isFinishing()) {
				messageHandler.sendEmptyMessage(code);
			}
			break;
		case 2:
			if (!isFinishing()
					&& (System.currentTimeMillis() - lastBufferTime > 200 || code >= 100)) {
				Logger.debug("UtilityAdapter.NOTIFYKEY_BUFFERSTATE = " + code);
				lastBufferTime = System.currentTimeMillis();
				Message msg = messageHandler.obtainMessage(
						103, code);
				messageHandler.sendMessage(msg);
			}
			break;
		}
	}

	/**
	 * Showing progress hides the play button and seek bar. If the preview is playing, it is paused
	 * into the controls view, which itself keeps controls hidden while a theme downloads.
	 */
	public void showProgress(boolean show) {
		if (show) {
			loadingBar.setVisibility(View.VISIBLE);
			playStatusView.setVisibility(View.GONE);
			seekBarLayout.setVisibility(View.GONE);
			if (isPreviewPlaying()) {
				showPlaybackControls();
			}
		} else {
			loadingBar.setVisibility(View.GONE);
		}
	}

	/**
	 * applyTheme already calls refreshPreview, so this schedules the preview twice. refreshPreview
	 * drops the pending message first, so only one restart happens 100 ms later.
	 */
	private synchronized void selectTheme(POThemeSingle th) {
		applyTheme(th);
		refreshPreview();
	}

	/**
	 * A null theme or media object does nothing. MV themes also set music and the original audio
	 * mute; filter themes record the music theme name. A theme that is both runs both blocks and
	 * resets the surface twice. The chosen theme becomes the one onResume reapplies.
	 */
	private void applyTheme(POThemeSingle th) {
		if (th != null && mediaObject != null) {
			if (mediaObject.mThemeObject == null)
				mediaObject.mThemeObject = new ThemeObject();
			if (th.isMV()) {
				mediaObject.mThemeObject.mMVThemeName = th.themeName;
				previewSurface.reset();
				previewSurface.setMVPath(th.themeFolder);
				previewSurface.setTheme(th);
				previewSurface.setInputPath(outputPath);
				previewSurface.setMusicPath(th.musicPath);
				if (mediaObject.mThemeObject != null) {
					previewSurface.setOrgiMute(mediaObject.mThemeObject.mOrgiMute);
				}
			}
			if (th.isFilter()) {
				mediaObject.mThemeObject.mMVThemeName = th.themeName;
				mediaObject.mThemeObject.mMusicThemeName = th.musicName;
				previewSurface.reset();
				previewSurface.setMVPath(th.themeFolder);
				previewSurface.setTheme(th);
				previewSurface.setInputPath(outputPath);
			}
			theme = th;
			// 刷新预览
			refreshPreview();
		}
	}

	// 开始加载分类数据
	private void loadCaptionTypesAsync() {
		if (!isFinishing())
			new AsyncTask<Void, Integer, ArrayList<POCaptionType>>() {

				@Override
				protected ArrayList<POCaptionType> doInBackground(
						Void... params) {
					captionTypes = CaptionRepository.getCaptionTypes();
					return captionTypes;
				}

				@Override
				protected void onPostExecute(
						ArrayList<POCaptionType> captionTypes) {
					onCaptionTypesLoaded(captionTypes);
				}

				/**
				 * 处理加载完成的数据
				 * 
				 * @param captionTypes
				 */
				protected void onCaptionTypesLoaded(
						ArrayList<POCaptionType> captionTypes) {
					super.onPostExecute(captionTypes);
					if (!isFinishing())
						if (captionTypes != null && captionTypes.size() > 0) {
							initTabs();
						} else {
							loadCaptionTypesLocal();
						}
				}
			}.execute();
	}

	/**
	 * Reads every stored category; this runs on the calling thread. If the read fails,
	 * captionTypes stays null, initTabs returns without building tabs, and the next onResume tries
	 * again.
	 */
	private void loadCaptionTypesLocal() {
		@SuppressWarnings("unchecked")
		ArrayList<POCaptionType> captionTypes = null;
		DbHelper<POCaptionType> dbHelper = new DbHelper<POCaptionType>();
		try {
			captionTypes = (ArrayList<POCaptionType>) dbHelper
					.findAll(POCaptionType.class);
		} catch (Exception e) {
			Logger.error(e);
		}
		this.captionTypes = captionTypes;
		initTabs();
	}

	/**
	 * Registers the native listener and theme receiver, then reapplies the current theme after 2
	 * s. Categories load only while captionTypes is still empty, so tabs are built once per
	 * successful load.
	 */
	@Override
	public void onResume() {
		super.onResume();
		UtilityAdapter.registerNativeListener(this);
		registerThemeReceiver();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				selectTheme(theme);
			}
		}, 2000);
		if (NetworkUtils.isNetworkAvailable(this)) {
			// 再尝试使用异步任务进行加载
			if (captionTypes == null || captionTypes.size() == 0)
				loadCaptionTypesAsync();
		} else {
			if (captionTypes == null || captionTypes.size() == 0)
				loadCaptionTypesLocal();
		}
	}

	/**
	 * Mirrors onResume: it detaches the native listener and receiver, stops playback and releases
	 * the filter, and dismisses any progress dialog.
	 */
	@Override
	public void onPause() {
		super.onPause();
		UtilityAdapter.registerNativeListener(null);
		unregisterThemeReceiver();
		previewSurface.setOnResume(true);
		if (previewSurface != null) {
			pausePreview();
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void onDestroy() {
		UtilityAdapter.FilterParserInfo(6);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.play_status: // 开始播放
			// After the seek bar has been dragged, the filter is rebuilt before resuming so the
			// new caption position is used.
			if (seekBarTouched) {
				previewSurface.releaseFilter();
				previewSurface.initFilter();
			}
			showPreview();
			break;
		case R.id.preview_theme:
			// 如果ActivityRecordCaption正在退出，则不做任何响应
			if (exiting)
				break;
			// While playing, a tap pauses into the controls view. While stopped, a tap starts
			// playback unless a theme download is pending.
			if (isPreviewPlaying()) {
				// 显示播放界面
				showPlaybackControls();
			} else {
				if (themeDownloading){
					break;
				}
				showPreview();
			}
			break;
		case R.id.gui_caption: // 引导字幕
			if (!PreferenceUtils.getBoolean(VideoCaptionSelectActivity.this,
					"setting", "isreadguiseekbar", false)) {
				guiCaptionView.setVisibility(View.GONE);
				PreferenceUtils.putBoolean(VideoCaptionSelectActivity.this,
						"setting", "isreadguiseekbar", true);
			}
			break;
		// Picks a random category and then a random caption in it. For 5 pages, nextInt(5) yields
		// 0 to 4.
		case R.id.change:
			guiCaptionView.setVisibility(View.GONE);
			if (pages == null || pages.size() == 0)
				break;
			Random random = new Random();
			int selectedCategoryIndex = random.nextInt(pages.size());
			if (pages.size() > 0) {
				// Redraws until the index has a matching tab button, because pages and tabButtons
				// are sized separately.
				while (true) {
					if (selectedCategoryIndex < tabButtons.length) {
						break;
					}
					selectedCategoryIndex = random.nextInt(pages.size());
				}

				tabButtons[selectedCategoryIndex].performClick();
			}
			// An empty or missing page ends the action after switching tabs, since nextInt(0)
			// would throw.
			if (pages.get(selectedCategoryIndex) == null
					|| pages.get(selectedCategoryIndex).getCount() == 0)
				break;
			int selectedCaptionIndex = random.nextInt(pages
					.get(selectedCategoryIndex).getCount());
			selectCaption(selectedCategoryIndex, selectedCaptionIndex);
			break;
		// Confirms only when the current page has a selected caption whose theme folder is already
		// downloaded. The caption, media object and a Caption=true flag are returned with
		// RESULT_OK.
		case R.id.btn_videocaption_ok:
			int currentCategoryIndex = captionPager.getCurrentItem();
			if (pages.size() == 0
					|| pages.get(currentCategoryIndex).getCount() == 0)
				break;
			if (pages.get(currentCategoryIndex).selectedIndex == -1) {
				ToastUtils.showToast(this, R.string.select_a_caption);
				break;
			}
			POCaption cp = pages.get(currentCategoryIndex)
					.getItem(pages.get(currentCategoryIndex).selectedIndex);
			if (cp == null || StringUtils.isEmpty(cp.folder_name))
				break;
			POThemeSingle cpTheme = DownloadedThemesLoader.findTheme(this,
					new File(workDir, "Downloads"),
					cp.folder_name, 21);
			if (cpTheme == null)
				break;
			Intent intent = new Intent();
			intent.putExtra("caption", cp);
			intent.putExtra("MediaObject", mediaObject);
			intent.putExtra("Caption", true);
			setResult(RESULT_OK, intent);
			super.closeActivity(false);
			overridePendingTransition(R.anim.move_to_bottom, 0);
			break;
		// Tab buttons land here. The clicked one moves the pager and is checked; all others are
		// unchecked.
		default:
			for (int i = 0; i < tabButtons.length; i++) {
				if (v == tabButtons[i]) {
					captionPager.setCurrentItem(i);
					tabButtons[i].setChecked(true);
				} else {
					tabButtons[i].setChecked(false);
				}
			}
			break;
		}
	}

	/**
	 * Collapses rapid calls into a single preview start 100 ms after the last one.
	 */
	private synchronized void refreshPreview() {
		showProgress(false);
		previewShown = false;
		messageHandler.removeMessages(MESSAGE_SHOW_PREVIEW);
		messageHandler.sendEmptyMessageDelayed(MESSAGE_SHOW_PREVIEW, 100);
	}

	private void pausePreview() {
		previewSurface.stopPlayback();
		previewSurface.releaseFilter();
		playStatusView.setVisibility(View.GONE);
		seekBarLayout.setVisibility(View.GONE);
		guiCaptionView.setVisibility(View.GONE);
	}

	/**
	 * 显示预览图
	 */
	private void showPreview() {
		previewSurface.setVisibility(View.VISIBLE);
		previewShown = false;
		previewSurface.resumePreview();
		playStatusView.setVisibility(View.GONE);
		seekBarLayout.setVisibility(View.GONE);
		guiCaptionView.setVisibility(View.GONE);
		previewImageView.setVisibility(View.GONE);
		guiCaptionView.setVisibility(View.GONE);
	}

	/**
	 * 显示播放时的按钮
	 */
	private void showPlaybackControls() {
		previewShown = true;
		previewSurface.pausePreview();
		// 如果主题正在更新，保持播放状态按钮及进度条隐藏
		if (!themeDownloading) {
			playStatusView.setVisibility(View.VISIBLE);
			previewImageView.setVisibility(View.VISIBLE);
			seekBarLayout.setVisibility(View.VISIBLE);
			if (!PreferenceUtils.getBoolean(VideoCaptionSelectActivity.this, "setting",
					"isreadguiseekbar", false)) {
				guiCaptionView.setVisibility(View.VISIBLE);
			}
		} else {
			playStatusView.setVisibility(View.GONE);
			seekBarLayout.setVisibility(View.GONE);
			previewImageView.setVisibility(View.GONE);
		}
	}

	private boolean isPreviewPlaying() {
		return previewSurface.isPlaying();
	}

	/**
	 * Releases the filter when playback completes only if the activity is finishing.
	 */
	private ThemeSufaceView.OnCompleteListener surfaceListener = new ThemeSufaceView.OnCompleteListener() {

		@Override
		public void onComplete() {
			if (isFinishing()) {
				previewSurface.releaseFilter();
			}
		}
	};

	/**
	 * Builds one radio tab and one CaptionListFragment per category, checks the first tab, and
	 * links the tab strip to the pager. Underline width example: 1080 px and 5 categories with
	 * dip2px(10) = 30 give 216 - 30 = 186.
	 */
	private void initTabs() {
		if (captionTypes == null || captionTypes.size() == 0)
			return;
		tabButtons = new RadioButton[captionTypes.size()];
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		for (int i = 0; i < captionTypes.size(); i++) {
			RadioButton radioButton = (RadioButton) LayoutInflater.from(this)
					.inflate(R.layout.radiobutton, null);
			radioButton.setText(captionTypes.get(i).categoryName);
			radioButton.setButtonDrawable(null);
			radioButton.setTextColor(getResources().getColorStateList(
					R.color.child_title_text_color_selector));
			tabButtons[i] = radioButton;
			tabButtons[i].setOnClickListener(this);
			if (i == 0) {
				tabButtons[i].setChecked(true);
			}
			String categoryId = String.valueOf(captionTypes.get(i).categoryId);

			// The fragment starts with selectedIndex -1, meaning no caption is chosen.
			pages.add(new CaptionListFragment(categoryId,
					captionTypes.get(i).categoryName, -1));
			tabGroup.addView(tabButtons[i], layoutParams);
		}

		captionPager.setOnPageChangeListener(pageChangeListener);
		// Keeps up to 3 pages on each side alive, so their lists and selections survive swiping.
		captionPager.setOffscreenPageLimit(3);
		initPagerAdapter();
		tabGroup.setLineColor(getResources().getColor(R.color.yellow));
		tabGroup.setPaddingBottom(0);
		int lineWidth = ScreenUtils.getScreenWidth(this) / captionTypes.size()
				- DensityUtils.dip2px(this, 10);
		tabGroup.setLineWidth(lineWidth);
		tabGroup.setViewPager(captionPager);
		tabGroup.setOnPageChangeListener(pageChangeListener);
	}

	/**
	 * Keeps the tabs in step with swipes; performClick runs the default branch of onClick.
	 */
	protected ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			if (position < tabButtons.length) {
				tabButtons[position].performClick();
			}
			onPageChanged(position);
		}
	};
	/**
	 * Null until initTabs runs; each index matches pages and the pager position.
	 */
	protected RadioButton[] tabButtons;

	/**
	 * 初始化<code>ViewPager</code>的适配器，<code>Pager</code> 中填充<code>
	 * ListFragment</code>
	 */
	protected void initPagerAdapter() {
		if (captionPager != null) {
			captionPager.setAdapter(new FragmentStatePagerAdapter(
					getSupportFragmentManager()) {
				@Override
				public Fragment getItem(int position) {
					return getPageFragment(position);
				}

				@Override
				public int getCount() {
					return getPageCount();
				}
			});
		}
	}

	/**
	 * 获取<code>ViewPager</code>所填充的列表页的数量。
	 * 
	 * @return <code>int</code> 列表页的数量
	 */
	protected int getPageCount() {
		return pages.size();
	}

	/**
	 * 给<code>ViewPager</code>提供新页面。
	 * 
	 * @param position
	 *            需要加载的页面位置
	 * @return <code>Fragment</code> 填充在<code>ViewPager</code>中的<code>Fragment
	 *         </code>
	 */
	protected Fragment getPageFragment(int position) {
		return pages.get(position);
	}

	/**
	 * Switches to the category tab, selects the caption there and clears the selection (-1) in
	 * every other page. Each selectItem call also looks up the caption's theme.
	 */
	public void selectCaption(int categoryIndex, int captionIndex) {
		if (pages == null || pages.size() == 0)
			return;
		if (categoryIndex < tabButtons.length)
			tabButtons[categoryIndex].performClick();
		for (int i = 0; i < pages.size(); i++) {
			if (pages.get(i) == null)
				continue;
			if (i == categoryIndex) {
				pages.get(i).selectItem(captionIndex, true);
			} else {
				pages.get(i).selectItem(-1, true);
			}
		}
	}

	/**
	 * Switches tabs and clears other pages but leaves the target page's selection alone; used
	 * after a caption is tapped in that page.
	 */
	public void selectCategory(int categoryIndex) {
		guiCaptionView.setVisibility(View.GONE);
		if (pages == null || pages.size() == 0)
			return;
		if (categoryIndex < tabButtons.length)
			tabButtons[categoryIndex].performClick();
		for (int i = 0; i < pages.size(); i++) {
			if (pages.get(i) == null)
				continue;
			if (i != categoryIndex) {
				pages.get(i).selectItem(-1, true);
			}
		}
	}

	/**
	 * 当<code>ViewPager</code>页面切换时触发
	 * 
	 * @param position
	 *            选中的页面位置
	 */
	protected void onPageChanged(int position) {
	}

	/**
	 * 字幕列表，分类tab所用的<code>ListFragment</code>
	 * 
	 */
	public static final class CaptionListFragment extends
			BaseListFragment3<POCaption> implements View.OnClickListener,
			AdapterView.OnItemClickListener {
		private String categoryName;
		private String categoryId;
		private List<POCaption> captions;
		private TextView emptyView;
		/**
		 * Position of the highlighted caption, or -1 for none. It drives the row background in
		 * getView and is read by the activity on confirm and on download completion.
		 */
		private int selectedIndex;
		private int subtitleColor, titleColor;
		private File downloadDir;

		/**
		 * Needed so the framework can re-create the fragment. In that case categoryId and
		 * categoryName are null and selectedIndex is 0.
		 */
		public CaptionListFragment() {
		}

		public CaptionListFragment(String categoryId, String categoryName,
				int selectedIndex) {
			this.categoryId = categoryId;
			this.categoryName = categoryName;
			this.selectedIndex = selectedIndex;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			return inflater.inflate(
					R.layout.videocaption_list_pull_and_down, container, false);
		}

		/**
		 * Caches the work directory and row colors, hides the base loading view and starts loading
		 * through loadData.
		 */
		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			downloadDir = VideoApplication.getWorkDirectory();
			titleColor = getResources().getColor(R.color.color_23232b);
			subtitleColor = getResources().getColor(R.color.color_919191);
			listView.setOnItemClickListener(this);
			loadingView.setVisibility(View.GONE);
			emptyView = (TextView) view.findViewById(R.id.nodata);
			emptyView.setOnClickListener(this);
			loadData();
		}

		/**
		 * Caption content is split on newlines. With more than 2 lines, lines alternate 10sp dark
		 * and 8sp grey single-line text, so "A\nB\nC" gives A and C dark and B grey. Otherwise
		 * each line is 14sp dark and may wrap.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CaptionItemHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.list_item_videocaption_item_linearlayout, null);
				holder = new CaptionItemHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (CaptionItemHolder) convertView.getTag();
			}

			// Rows are recycled, so text views from the previous item must be removed before
			// adding new ones.
			holder.textContainer.removeAllViews();
			POCaption item = getItem(position);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			final String[] sline = item.content.split("\n");
			if (sline.length > 2) {
				for (int i = 0; i < sline.length; i++) {
					TextView tv = new TextView(getActivity());
					tv.setText(sline[i]);

					tv.setSingleLine(true);

					tv.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
					if ((i % 2) != 0) {
						tv.setText(sline[i]);
						tv.setTextSize(8);
						tv.setTextColor(subtitleColor);
					} else {
						tv.setText(sline[i]);
						tv.setTextSize(10);
						tv.setTextColor(titleColor);
					}
					final int padding = DensityUtils.dip2px(getActivity(),
							6.0f);
					// Only the first line gets top padding and only the last gets bottom padding,
					// so a block of lines reads as one card.
					if (i == 0) {
						tv.setPadding(padding, padding, 0, 0);
					} else if (i == sline.length - 1) {
						tv.setPadding(padding, 0, 0, padding);
					} else {
						tv.setPadding(padding, 0, 0, 0);
					}
					holder.textContainer.addView(tv, params);
				}
			} else {
				for (int i = 0; i < sline.length; i++) {
					TextView textView = new TextView(getActivity());
					textView.setText(sline[i]);
					textView.setSingleLine(false);
					textView.setText(sline[i]);
					textView.setTextSize(14);
					textView.setTextColor(titleColor);
					final int padding = DensityUtils.dip2px(getActivity(),
							5.0f);
					textView.setPadding(padding, padding, 0, padding);
					holder.textContainer.addView(textView, params);
				}
			}
			// 选中字幕
			if (selectedIndex == position) {
				holder.rowLayout
						.setBackgroundResource(R.drawable.caption_item_selected_bg2);
			} else {
				holder.rowLayout.setBackgroundColor(getResources().getColor(
						R.color.white));
			}
			// The icon is hidden when the URL is null or empty, so recycled rows never show a
			// stale image.
			if (item.icon != null && !item.icon.equals("")) {
				ImageLoader.load(holder.iconView, Uri.parse(item.icon));
				holder.iconView.setVisibility(View.VISIBLE);
			} else {
				holder.iconView.setVisibility(View.GONE);
			}
			return convertView;
		}

		/**
		 * Does nothing before the list view exists. Scrolling is skipped for -1. The theme lookup
		 * runs for every call, including clears.
		 */
		public void selectItem(int position, boolean scroll) {
			if (listView == null)
				return;
			this.selectedIndex = position;
			refreshList();
			if (scroll && position != -1) {
				listView.smoothScrollToPosition(position);
			}
			showThemeForCaption(position);
		}

		/**
		 * Re-tapping the selected row does nothing. A new pick clears the download flag, records a
		 * statistic, selects the row and clears the other pages.
		 */
		@Override
		protected void onItemClicked(AdapterView<?> parent, View view,
				int position, long id) {
			if (this.selectedIndex != position) {
				themeDownloading = false;
				StatisticsUtil.onCaptionClick(getActivity(),
						categoryName);
				selectItem(position, false);
				if (getActivity() instanceof VideoCaptionSelectActivity) {
					VideoCaptionSelectActivity activity = (VideoCaptionSelectActivity) getActivity();
					activity.selectCategory(activity.captionPager
							.getCurrentItem());
				}
				showThemeForCaption(position);
			}
		}

		/**
		 * Maps the caption to a theme and looks for a compatible downloaded copy. If one is found,
		 * it is applied and the progress bar is hidden. If not, the progress bar is shown and a
		 * download starts, unless there is no URL, no network, or an entry for the same URL
		 * already has status 0, 1 or 4.
		 */
		private void showThemeForCaption(int position) {
			POCaption item = getItem(position);
			POThemeSingle th = POThemeSingle.getThemeByCaption(item);
			if (th == null || !StringUtils.isNotEmpty(th.themeName))
				return;
			POThemeSingle compatibleTheme = DownloadedThemesLoader
					.findTheme(getActivity(),
							new File(downloadDir,
									"Downloads"), th.themeName,
							21);
			if (compatibleTheme == null) {
				if (getActivity() instanceof VideoCaptionSelectActivity) {
					VideoCaptionSelectActivity activity = (VideoCaptionSelectActivity) getActivity();
					themeDownloading = true;
					activity.showProgress(true);
					if (StringUtils.isNotEmpty(th.themeDownloadUrl)
							&& NetworkUtils.isNetworkAvailable(activity)) {
						if (VideoApplication.getInstance().themeDownloads
								.get(th.themeDownloadUrl) != null) {
							POThemeSingle m = VideoApplication.getInstance().themeDownloads
									.get(th.themeDownloadUrl);
							if (m.status == 1 || m.status == 0 || m.status == 4) {
								return;
							}
						}
						// The entry is put into the shared map before the download starts, so a
						// repeat tap on the same caption sees it.
						VideoApplication.getInstance().themeDownloads.put(
								th.themeDownloadUrl, th);
						ThemeDownloadHelper.startDownload(getActivity(), "caption",
								th, downloadDir,
								VideoApplication.getInstance().themeDownloads,
								(VideoCaptionSelectActivity) getActivity(), 21);
					}
				}
			} else {
				if (getActivity() instanceof VideoCaptionSelectActivity) {
					VideoCaptionSelectActivity activity = (VideoCaptionSelectActivity) getActivity();
					themeDownloading = false;
					activity.selectTheme(compatibleTheme);
					activity.showProgress(false);
				}
			}
		}

		/**
		 * Online, it fetches the category's captions for currentPage. Offline, it reads stored
		 * captions matching categoryId. A database failure yields null.
		 */
		@SuppressWarnings("unchecked")
		@Override
		protected List<POCaption> loadPage(int page, int itemsPerPage)
				throws Exception {
			if (NetworkUtils.isNetworkAvailable(getActivity())) {
				captions = CaptionRepository.getCaptions(categoryId, 3, currentPage);
			} else {
				DbHelper<POCaption> dbHelper = new DbHelper<POCaption>();
				try {
					HashMap<String, Object> parameters = new HashMap<String, Object>();
					parameters.put("categoryId", categoryId);
					captions = (ArrayList<POCaption>) dbHelper.findAllByMap(
							POCaption.class, parameters);
				} catch (Exception e) {
					Logger.error(e);
					captions = null;
				}
			}
			return captions;
		}

		class CaptionItemHolder {
			SimpleDraweeView iconView;
			LinearLayout rowLayout, textContainer;

			protected CaptionItemHolder(View view) {
				rowLayout = (LinearLayout) view
						.findViewById(R.id.linearLayout);
				textContainer = (LinearLayout) view
						.findViewById(R.id.videocaption_linearLayout);
				iconView = (SimpleDraweeView) view.findViewById(R.id.icon);
			}
		}

		/**
		 * Tapping the empty view hides it, shows loading and retries the load.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.nodata:
				emptyLayout.setVisibility(View.GONE);
				loadingView.setVisibility(View.VISIBLE);
				loadData();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Overridden so that back and any other finish also return RESULT_CANCELED and slide down.
	 */
	@Override
	public void finish() {
		setResult(RESULT_CANCELED);
		super.closeActivity(false);
		overridePendingTransition(R.anim.move_to_bottom, 0);
	}

	@Override
	public void onDownloadProgress(String themeType, POThemeSingle mo, int obtainMsg) {

	}

	/**
	 * Applies a finished download only when it is a caption theme whose name matches the
	 * folder_name of the caption selected in the current page; any other download is ignored.
	 */
	@Override
	public void onDownloadComplete(String themeType, POThemeSingle mo) {
		if (StringUtils.isEmpty(themeType) || !themeType.equals("caption")
				|| mo == null || pages == null || captionPager == null)
			return;
		CaptionListFragment fragment = pages.get(captionPager.getCurrentItem());
		if (fragment == null)
			return;
		POCaption item = fragment
				.getItem(fragment.selectedIndex);
		if (item == null || StringUtils.isEmpty(mo.themeName)
				|| StringUtils.isEmpty(item.folder_name)
				|| !mo.themeName.equals(item.folder_name))
			return;
		themeDownloading = false;
		selectTheme(mo);
	}

	@Override
	public boolean onDownloadError(String themeType, POThemeSingle m, Throwable result) {
		return false;
	}
	
}
