/*
 * Lets the user pick a caption for a recorded or imported video and place it on a preview. Caption
 * categories come from the network, or from the local database when offline, and become
 * radio-button tabs over a pager with one CaptionListFragment per category. Choosing a caption
 * looks for its theme package under the theme directory's Downloads folder, downloading it if it
 * is missing, and then applies it to the ThemeSufaceView preview. A vertical seek bar moves the
 * still frame and writes the caption placement into the inherited mediaObject. The static
 * isDownloading flag and ThemeDownloader.downloads are shared between the activity and its
 * fragments, and native load events reach the UI through uiHandler.
 */
package com.yixia.videoeditor.recorder.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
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
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.yixia.videoeditor.commom.db.DatabaseHelper;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.commom.utils.FileUtils;
import com.yixia.videoeditor.commom.utils.NetworkUtils2;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.commom.utils.ScreenUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.ToastUtils;
import com.yixia.videoeditor.po.POCaption;
import com.yixia.videoeditor.po.POCaptionType;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.recorder.data.CaptionDao;
import com.yixia.videoeditor.recorder.theme.ThemeDownloader;
import com.yixia.videoeditor.recorder.theme.ThemeAssetLoader;
import com.yixia.videoeditor.recorder.processor.ImageProcessor;
import com.yixia.videoeditor.recorder.po.ThemeObject;
import com.yixia.videoeditor.recorder.view.ThemeSufaceView;
import com.yixia.videoeditor.recorder.view.ThemeView;
import com.yixia.videoeditor.ui.stats.Analytics;
import com.yixia.videoeditor.ui.base.list.BaseListFragment;
import com.yixia.videoeditor.ui.view.PagerTabNestRadioGroupCaption;
import com.yixia.videoeditor.ui.view.VerticalSeekBar;
import com.yixia.vdownload.service.DownloadListener2;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

@SuppressLint("ResourceAsColor")
public class VideoCaptionSelectActivity extends RecordBaseActivity implements View.OnClickListener, DownloadListener2<POThemeSingle>, UtilityAdapter.OnNativeListener {

	/**
	 * Static, so every CaptionListFragment and the activity read the same flag. onCreate clears it
	 * because a value left over from an earlier instance would hide the controls in showControls.
	 */
	public static boolean isDownloading = false; // 是否正在下载特效

	public ProgressBar loadingProgress; // 加载控件

	/**
	 * Renders the chosen theme over the video. Preview playback is driven through resume, pause,
	 * release2 and initFilter.
	 */
	private ThemeSufaceView previewSurface; // 视频预览控件
	/**
	 * Input path handed to the preview when an MV or filter theme is applied.
	 */
	private String outputPath; // 原始视频
	private String outputVideoPath;// 合成输出路径
	/**
	 * Built in setupPreviewLayout from outputVideoPath. For example, "/x/v.mp4" becomes
	 * "/x/v/output.rgba".
	 */
	private String screenshotOutputPath; // 获取缩略图文件路径

	/**
	 * Theme applied two seconds after each onResume. setThemeToPreview replaces it with whatever
	 * was last applied.
	 */
	POThemeSingle theme; // 当前原始视频应用特效包
	private File outputDir; // 输出目录
	private BroadcastReceiver downloadReceiver;
	private boolean fromImport = false; // 来自导入
	private boolean isClosing = false;

	private ImageView captionImage, playStatusImage ,endTipView;
	private TextView guiCaptionTip;
	private VerticalSeekBar verticalSeekBar;
	private RelativeLayout seekBarLayout;
	private ArrayList<POCaptionType> captionTypes;
	/**
	 * Guards against starting a second caption-type AsyncTask while one is still running.
	 */
	private boolean captionTypesLoading;
	private Button okButton;

	private PagerTabNestRadioGroupCaption tabRadioGroup;
	private ViewPager viewPager;
	protected RadioButton[] categoryButtons;
	private TextView changeButton;
	/**
	 * Pixel top margin of the category tabs, scaled from a 480-wide design. It bounds how far down
	 * the seek bar can move the caption image.
	 */
	int tabsTopMargin;
	/**
	 * Negative offset that lifts the preview, also scaled from a 480-wide design. It is the
	 * caption image's topmost position when the seek bar reads 0.
	 */
	int seekBarTopOffset;

	private boolean previewActive;
	private boolean isSeeking;

	private int screenSize;
	private ProgressDialog progressDialog;

	public ArrayList<ThemeView> themeViews = new ArrayList<>();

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
		// Both flags are reset on each creation, so state left by an earlier instance cannot block
		// taps or hide controls.
		isDownloading = false;
		isClosing = false;
		setContentView(R.layout.activity_video_caption);
		readIntentExtras(); // 读取传递的参数的信息
		initCaptionViews();// 初始化一些信息
		setupPreviewLayout();// 布局的初始化管理
	}

	private void registerDownloadReceiver() {
		// The receiver reports progress and results for "caption" downloads back to this activity
		// through the DownloadListener2 callbacks. It shares the ThemeDownloader.downloads map
		// with the fragments that start those downloads.
		downloadReceiver = ThemeDownloader.createReceiver("caption", this, outputDir,
				ThemeDownloader.downloads, this);
		IntentFilter intentFilter = new IntentFilter("com.yixia.videoeditor.theme.download.broadcast");
		// High priority on this broadcast action, so this receiver is among the first to get
		// ordered download broadcasts.
		intentFilter.setPriority(1000);
		registerReceiver(downloadReceiver, intentFilter);
	}

	private void unregisterDownloadReceiver() {
		// Any exception is swallowed, for example if the receiver was never registered. The field
		// is cleared so the next onResume registers a fresh receiver.
		try {
			if (downloadReceiver != null) {
				unregisterReceiver(downloadReceiver);
			}
			downloadReceiver = null;
		} catch (Exception e) {
		}
	}

	/**
	 * 读取Intent传递的信息
	 */
	private void readIntentExtras() {
		// 获取输出目录
		outputDir = VideoApplication.getInstance().getThemeDir();
		// 获取输出路径
		outputPath = getIntent().getStringExtra("output");
		// 获取主题
		theme = (POThemeSingle) getIntent().getSerializableExtra("theme");
		// True when the video was imported rather than recorded. This changes where
		// setupPreviewLayout takes its first frame from.
		fromImport = getIntent().getBooleanExtra("extra_media_import_video", false);
	}

	private void initCaptionViews() {
		endTipView = (ImageView) findViewById(R.id.end_tip);
		previewSurface = (ThemeSufaceView) findViewById(R.id.preview_theme);
		playStatusImage = (ImageView) findViewById(R.id.play_status);
		playStatusImage.setOnClickListener(this);
		captionImage = (ImageView) findViewById(R.id.imageview);
		verticalSeekBar = (VerticalSeekBar) findViewById(R.id.verticalSeekBar);
		seekBarLayout = (RelativeLayout) findViewById(R.id.verticalSeekBarLayout);
		okButton = (Button) findViewById(R.id.btn_videocaption_ok);
		tabRadioGroup = (PagerTabNestRadioGroupCaption) findViewById(R.id.main_radio);
		okButton = (Button) findViewById(R.id.btn_videocaption_ok);
		changeButton = (TextView) findViewById(R.id.change);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		loadingProgress = (ProgressBar) findViewById(R.id.progressBar);
		loadingProgress.setVisibility(View.VISIBLE);
		guiCaptionTip = (TextView) findViewById(R.id.gui_caption);
		guiCaptionTip.setOnClickListener(this);
		okButton.setOnClickListener(this);
		changeButton.setOnClickListener(this);
		// Any ACTION_DOWN on the end tip cancels the screen with a slide-down animation. Returning
		// true consumes every touch so nothing reaches views beneath.
		endTipView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					isClosing = true;
					showLoading(false);
					setResult(RESULT_CANCELED);
					VideoCaptionSelectActivity.super.closePage(false);
					VideoCaptionSelectActivity.this.overridePendingTransition(R.anim.move_to_bottom, 0);
				}
				return true;
			}
		});
		// Seeds the built-in categories before any list is loaded, so the offline database
		// fallback has rows to show.
		saveCaptionTypes();
	}

	private void saveCaptionTypes() {
		// Inserts categories 23 to 27 with localized names, each only when no row with that
		// categoryId exists. Repeated launches therefore create no duplicates. Any database error
		// is ignored and the screen still opens.
		try {
			POCaptionType caption_type1 = new POCaptionType(23, getString(R.string.caption_type1));
			POCaptionType caption_type2 = new POCaptionType(24, getString(R.string.caption_type2));
			POCaptionType caption_type3 = new POCaptionType(25, getString(R.string.caption_type3));
			POCaptionType caption_type4 = new POCaptionType(26, getString(R.string.caption_type4));
			POCaptionType caption_type5 = new POCaptionType(27, getString(R.string.caption_type5));
			DatabaseHelper databaseHelper = new DatabaseHelper<POCaptionType>();
			if (databaseHelper.query(POCaptionType.class, "categoryId", 23) == null) {
				databaseHelper.createOrUpdate(caption_type1);
			}
			if (databaseHelper.query(POCaptionType.class, "categoryId", 24) == null) {
				databaseHelper.createOrUpdate(caption_type2);
			}
			if (databaseHelper.query(POCaptionType.class, "categoryId", 25) == null) {
				databaseHelper.createOrUpdate(caption_type3);
			}
			if (databaseHelper.query(POCaptionType.class, "categoryId", 26) == null) {
				databaseHelper.createOrUpdate(caption_type4);
			}
			if (databaseHelper.query(POCaptionType.class, "categoryId", 27) == null) {
				databaseHelper.createOrUpdate(caption_type5);
			}
		} catch (Exception e) {
		}
	}

	// 布局的初始化管理
	private void setupPreviewLayout() {
		// Layout values below are scaled from a 480-pixel-wide design. On a 1080-pixel screen the
		// preview is 1080 high and lifted by 105*1080/480 = 236 px, and the tabs start
		// 270*1080/480 = 607 px down.
		screenSize = ScreenUtils.getScreenWidth((Context) this);
		RelativeLayout.LayoutParams previewLayout = (RelativeLayout.LayoutParams) findViewById(
				R.id.preview_layout).getLayoutParams();
		previewLayout.height = screenSize;
		previewLayout.topMargin = -(int) (105 * screenSize * 1.0f / 480);
		seekBarTopOffset = -(int) (105 * screenSize * 1.0f / 480);
		RelativeLayout.LayoutParams captionImageLayout = (RelativeLayout.LayoutParams) captionImage
				.getLayoutParams();
		captionImageLayout.height = screenSize;
		captionImageLayout.width = screenSize;
		captionImage.setY(-seekBarTopOffset);
		RelativeLayout.LayoutParams tabsLayout = (RelativeLayout.LayoutParams) findViewById(
				R.id.videocaption_tabs).getLayoutParams();
		tabsLayout.topMargin = (int) (270 * screenSize * 1.0f / 480);
		tabsTopMargin = (int) (270 * screenSize * 1.0f / 480);

		previewSurface.setOnComplateListener(surfaceListener);
		previewSurface.setOnClickListener(this);
		previewSurface.setMediaObject(mediaObject);
		// 预览公共资源路径
		if (FileUtils.exists(outputDir)) {
			previewSurface.setCommomSourcePath(new File(outputDir, "Common/source").getAbsolutePath());
		}
		outputDir = VideoApplication.getInstance().getThemeDir();
		// Every path below is derived from this value. setupPreviewLayout relies on mediaObject
		// being set before onCreate reaches it.
		outputVideoPath = mediaObject.getOutputVideoPath();
		previewSurface.setIntent(getIntent());
		previewSurface.setOutputPath(outputVideoPath);
		if (StringUtils.isNotEmpty(outputVideoPath)) {
			screenshotOutputPath = outputVideoPath.replace(".mp4", "") + File.separator + "output.rgba";
			previewSurface.setScreenshotOutputPath(screenshotOutputPath);
		}
		if (mediaObject.mThemeObject == null) {
			mediaObject.mThemeObject = new ThemeObject();
		}

		// 拖动调整字幕位置
		verticalSeekBar.setMySeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				playStatusImage.setVisibility(View.VISIBLE);
				endTipView.setVisibility(View.VISIBLE);
				mediaObject.caption_progress = seekBar.getProgress();
				showControls();
			}

			@Override
			public void onStartTrackingTouch(final SeekBar arg0) {
				isSeeking = true;
				if (!PreferenceUtils.getBoolean(VideoCaptionSelectActivity.this, "setting", "isreadguiseekbar", false)) {
					guiCaptionTip.setVisibility(View.GONE);
					PreferenceUtils.putBoolean(VideoCaptionSelectActivity.this, "setting", "isreadguiseekbar", true);
				}
				playStatusImage.setVisibility(View.GONE);
				endTipView.setVisibility(View.GONE);
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				float movetop = seekBarTopOffset
						+ (screenSize - tabsTopMargin) / 100f * progress;
				captionImage.setY(movetop);
				// The offset is formatted to one decimal with a US locale so the separator is
				// always a dot. For 1080 and progress 50 this is |0.5 - 236| / 1080 = 0.218,
				// stored as "0.2".
				float caption_off = Math.abs(movetop +seekBarTopOffset) / screenSize;
				DecimalFormat df = new DecimalFormat("#0.0", new DecimalFormatSymbols(Locale.US));
				String caption_off1 =df.format(caption_off);
				mediaObject.caption_off = caption_off1;
				// Every drag also resets the crop mode, start and end fractions and colour to
				// fixed values in mediaObject.
				mediaObject.caption_hcrop = "hcrop";
				mediaObject.caption_sf = 0.2f;
				mediaObject.caption_ef = 0.8f;
				mediaObject.caption_color = "000000";
			}
		});
		
		// Derived before the import branch rewrites outputVideoPath, so the frame is always saved
		// next to the original .mp4 name, for example "/x/v.jpg".
		String jpgFile = outputVideoPath.replace(".mp4", ".jpg");
		if (fromImport) {
			// Imported videos read their first frame from segment "0.mp4" inside a folder named
			// after the output video, for example "/x/v/0.mp4". Recorded videos use the object
			// file path with .obj swapped for .mp4.
			outputVideoPath = outputVideoPath.replace(".mp4", "/0.mp4");
			try {
				ImageProcessor.extractScaledFrame(outputVideoPath, jpgFile,0,mediaObject,screenSize);
			} catch (Exception e) {
				Logger.error(e);
			}
		} else {
			String objectPath = mediaObject.getObjectFilePath();
			objectPath = objectPath.replace(".obj", ".mp4");
			try {
				ImageProcessor.extractFrame(objectPath, jpgFile, 0);
			} catch (Exception e) {
				Logger.error(e);
			}
		}
		 
		BitmapFactory.Options opts=new BitmapFactory.Options();
	     opts.inSampleSize = 1;
	     // Decoded at full size. If extraction failed and the file is absent, decodeFile returns
	     // null and the image view shows nothing.
	     Bitmap bt = BitmapFactory.decodeFile(jpgFile, opts);
		captionImage.setImageBitmap(bt);
		// Restores the last saved caption position so the still frame starts where the user left
		// it.
		verticalSeekBar.setProgress(mediaObject.caption_progress);
		float seekBarTopMargin = seekBarTopOffset + (screenSize - tabsTopMargin) / 100f * mediaObject.caption_progress;
		captionImage.setY(seekBarTopMargin);
	}

	/**
	 * 获取特效包加载进度和状态
	 */
	@Override
	public void ndkNotify(int wParam, int lParam) {
		// Called by the native layer, possibly off the main thread, so work is posted to
		// uiHandler. For code 1, lParam is sent on as the message id, where 2 rebuilds the preview
		// and 3 reports a load failure.
		switch (wParam) {
		case 1: {
			if (!isFinishing()) {
				uiHandler.sendEmptyMessage(lParam);
			}
		}
			break;
		case 2: {
			if (!isFinishing()) {
				// 过滤加载进度
				if ((System.currentTimeMillis() - lastBufferNotifyTime) > 200 || lParam >= 100) {
					Logger.debug("UtilityAdapter.NOTIFYKEY_BUFFERSTATE = " + lParam);
					lastBufferNotifyTime = System.currentTimeMillis();
					Message msg = uiHandler.obtainMessage(103, lParam);
					uiHandler.sendMessage(msg);
				}
			}
		}
		}
	}

	/**
	 * Time of the last buffer-state message forwarded, used only by the throttle in ndkNotify.
	 */
	long lastBufferNotifyTime;

	/**
	 * Keeps tabs and pager in step. A swipe clicks the matching radio button, whose onClick sets
	 * the same page again, which leaves the pager where it is.
	 */
	protected ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
		public void onPageSelected(int position) {
			if (position < categoryButtons.length) {
				categoryButtons[position].performClick();
			}
			onPageChanged(position);
		}
	};

	/**
	 * 页卡切换监听
	 */
	protected void onPageChanged(int postion) {

	}

	public void showLoading(boolean b) {
		// While loading, play and seek controls are hidden. A running preview is paused through
		// showControls, which also hides them because isDownloading is already set by the caller.
		if (b) {
			loadingProgress.setVisibility(View.VISIBLE);
			playStatusImage.setVisibility(View.GONE);
			seekBarLayout.setVisibility(View.GONE);
			if (isPreviewPlaying()) {
				showControls();
			}
		} else {
			loadingProgress.setVisibility(View.GONE);
		}
	}

	/**
	 * 应用主题
	 * 
	 * @param theme
	 */
	private synchronized void applyTheme(POThemeSingle theme) {
		// setThemeToPreview already schedules a refresh. The second call only replaces the pending
		// message, so one rebuild happens 100 ms later.
		setThemeToPreview(theme);
		scheduleRefresh();
	}

	/**
	 * 设置预览特效
	 * 
	 * @param themeSingle
	 */
	private void setThemeToPreview(POThemeSingle themeSingle) {
		// Nothing changes unless both the theme and mediaObject exist. A theme can be both MV and
		// filter, in which case both branches run and the filter branch sets the final names.
		if (themeSingle != null && mediaObject != null) {
			if (mediaObject.mThemeObject == null) {
				mediaObject.mThemeObject = new ThemeObject();
			}
			// MV相册
			if (themeSingle.isMV()) {
				mediaObject.mThemeObject.mMVThemeName = themeSingle.themeName;
				previewSurface.resetParams();
				previewSurface.setMVPath(themeSingle.themeFolder);
				previewSurface.setTheme(themeSingle);
				previewSurface.setInputPath(outputPath);
				previewSurface.setMusicPath(themeSingle.musicPath);
				if (mediaObject.mThemeObject != null) {
					previewSurface.setOrgiMute(mediaObject.mThemeObject.mOrgiMute);
				}
			}
			// 视觉滤镜
			if (themeSingle.isFilter()) {
				mediaObject.mThemeObject.mMVThemeName = themeSingle.themeName;
				mediaObject.mThemeObject.mMusicThemeName = themeSingle.musicName;
				previewSurface.resetParams();
				previewSurface.setMVPath(themeSingle.themeFolder);
				previewSurface.setTheme(themeSingle);
				previewSurface.setInputPath(outputPath);
			}
			// Recorded so the delayed applyTheme in onResume re-applies the last theme chosen
			// rather than the one from the intent.
			theme = themeSingle;
			scheduleRefresh();
		}
	}

	// 字幕列表返回的数据
	private void loadCaptionTypesAsync() {
		if (!isFinishing() && !captionTypesLoading) {
			captionTypesLoading = true;
			// Categories load off the main thread. A null or empty result falls back to the local
			// database, which saveCaptionTypes has seeded with five entries.
			new AsyncTask<Void, Void, ArrayList<POCaptionType>>() {
				@Override
				protected ArrayList<POCaptionType> doInBackground(Void... params) {
					return CaptionDao.getCaptionTypes();
				}

				@Override
				protected void onPostExecute(ArrayList<POCaptionType> results) {
					super.onPostExecute(results);
					captionTypesLoading = false;
					if (!isFinishing()) {
						if (results != null && results.size() > 0) {
							captionTypes = results;
							setupCategoryTabs();
						} else {
							loadCaptionTypesFromDb();
						}
					}
				}
			}.execute();
		}
	}

	private void loadCaptionTypesFromDb() {
		DatabaseHelper databaseHelper = new DatabaseHelper<POCaptionType>();
		ArrayList<POCaptionType> list = null;
		try {
			// A database error leaves the list null, and setupCategoryTabs then returns without
			// building any tabs.
			list = (ArrayList<POCaptionType>) databaseHelper.queryForAll(POCaptionType.class);
		} catch (Exception e) {
			Logger.error(e);
		}
		captionTypes = list;
		setupCategoryTabs();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 注册监听特效加载结果
		UtilityAdapter.registerNativeListener(this);
		// 注册下载广播
		registerDownloadReceiver();// 注册下载广播
		 		// The theme is applied two seconds after resuming, not at once. The same Runnable
		 		// posts again on every resume.
		 		new Handler().postDelayed(new Runnable() {
		 			@Override
		 			public void run() {
		 				applyTheme(theme);// 应用这个主题
		 			}
		 		}, 2000);

		if (NetworkUtils2.isNetworkAvailable(this)) {
			if (captionTypes == null || captionTypes.size() == 0) {
				loadCaptionTypesAsync();
			}
		} else {
			// When offline, the database is used only if no load is in flight and no categories
			// are held yet.
			if (!captionTypesLoading && (captionTypes == null || captionTypes.size() == 0)) {
				loadCaptionTypesFromDb();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Native callbacks are detached first, so no messages are queued for a paused preview.
		UtilityAdapter.registerNativeListener(null);// 取消监听
		unregisterDownloadReceiver();// 注销广播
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
		case R.id.play_status:
			// After a drag the preview is torn down and the filter re-initialised before playing,
			// so the new caption position takes effect.
			if (isSeeking) {
				previewSurface.release2();
				previewSurface.initFilter();
			}
			showPreview();
			break;
		case R.id.preview_theme:
			// A tap on the preview toggles between playing and paused controls. It is ignored
			// while closing, and play is not started during a download.
			if (!isClosing) {
				if (isPreviewPlaying()) {
					showControls();
				} else {
					if (!isDownloading)
						showPreview();
				}
			}
			break;
		case R.id.gui_caption:
			if (!PreferenceUtils.getBoolean(this, "setting", "isreadguiseekbar", false)) {
				guiCaptionTip.setVisibility(View.GONE);
				PreferenceUtils.putBoolean(this, "setting", "isreadguiseekbar", true);
			}
			break;
		case R.id.change:
			guiCaptionTip.setVisibility(View.GONE);
			if (captionFragments == null || captionFragments.size() == 0)
				return;
			Random random = new Random();
			// Picks a random category, re-rolling while the index falls outside the tab buttons
			// array. It then picks a random caption in that list and selects it like a user tap.
			// Either list being empty ends the action.
			int typeRandom = random.nextInt(captionFragments.size());
			int itemRandom;
			if (captionFragments.size() > 0) {
				while (typeRandom >= categoryButtons.length) {
					typeRandom = random.nextInt(captionFragments.size());
				}
				categoryButtons[typeRandom].performClick();
			}
			if (captionFragments.get(typeRandom) == null || captionFragments.get(typeRandom).getCount() == 0)
				return;
			itemRandom = random.nextInt(captionFragments.get(typeRandom).getCount());
			selectCaption(typeRandom, itemRandom);
			break;
		case R.id.btn_videocaption_ok:
			int itemIndex = viewPager.getCurrentItem();
			// The result is only returned when the current page's selected caption already has its
			// theme on disk under Downloads. Otherwise the tap does nothing, and a missing
			// selection shows a toast instead.
			if (captionFragments.size() != 0 && captionFragments.get(itemIndex).getCount() != 0) {
				if (captionFragments.get(itemIndex).selectedIndex == -1) {
					ToastUtils.show(this, R.string.select_a_caption);
				} else {
					POCaption objectCaption = captionFragments.get(itemIndex).getItem(captionFragments.get(itemIndex).selectedIndex);
					if (objectCaption == null)
						return;
					// 判断特效是否存在
					if (!StringUtils.isEmpty(objectCaption.folder_name)) {
						POThemeSingle themeCaptionTemp = ThemeAssetLoader.findTheme(this, new File(
								outputDir, "Downloads"), objectCaption.folder_name, 21);
						if (themeCaptionTemp != null) {
							Intent intent = new Intent();
							// The result carries the chosen caption, the updated mediaObject with
							// its placement fields, and a flag marking it as a caption result.
							intent.putExtra("caption", objectCaption);
							intent.putExtra("MediaObject", mediaObject);
							intent.putExtra("Caption", true);
							setResult(Activity.RESULT_OK, intent);
							VideoCaptionSelectActivity.super.closePage(false);
							overridePendingTransition(R.anim.move_to_bottom, 0);
						}
					}
				}
			}
			break;

		default:
			// Any tab button click lands here. It checks only the clicked button, unchecks the
			// rest and moves the pager to that page.
			for (int pos = 0; pos < categoryButtons.length; pos++) {
				if (v == categoryButtons[pos]) {
					viewPager.setCurrentItem(pos);
					categoryButtons[pos].setChecked(true);
				} else {
					categoryButtons[pos].setChecked(false);
				}
			}
			break;
		}
	}

	/**
	 * 下载进度回调
	 */
	@Override
	public void onDownloadProgress(String type, POThemeSingle o, int progress) {
		
	}

	/**
	 * 下载成功过后的回调信息,执行预览等操作
	 */
	@Override
	public void onDownloadComplete(String type, POThemeSingle o) {
		// Only caption downloads are handled. The package is applied only if it matches the
		// caption now selected on the current page, so a download finishing for an earlier
		// selection does not replace the user's newer choice.
		if (!StringUtils.isEmpty(type) && type.equals("caption") && o != null) {
			if(captionFragments!=null&&viewPager!=null){
				CaptionListFragment captionListFragment=captionFragments.get(viewPager.getCurrentItem());
				if (captionListFragment != null) {
					POCaption objectCaption=captionListFragment.getItem(captionListFragment.selectedIndex);
					if (objectCaption == null)
						return;
					if (!StringUtils.isEmpty(o.themeName) && !StringUtils.isEmpty(objectCaption.folder_name) && o.themeName.equals(objectCaption.folder_name)) {
						isDownloading = false;
						applyTheme(o);
					}
				}
			}
			
		}
	}

	@Override
	public boolean onDownloadFailed(String type, POThemeSingle o, Throwable e) {
		// Returns false for every failure, and the selected caption stays unapplied.
		return false;
	}

	// Update UI in UI thread
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2: {
				if (!isFinishing()) {
					// Message 2 restarts playback with a freshly initialised filter and hides the
					// overlay controls.
					showPreview();
					previewSurface.release2();
					previewSurface.initFilter();
					playStatusImage.setVisibility(View.GONE);
					seekBarLayout.setVisibility(View.GONE);
					guiCaptionTip.setVisibility(View.GONE);
				}
				break;
			}
			case 3: {
				if (!isFinishing()) {
					ToastUtils.show(R.string.record_preview_theme_load_faild);
				}
				break;
			}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * If the activity is finishing when playback completes, the surface releases itself.
	 */
	private ThemeSufaceView.OnCompleteListener surfaceListener = new ThemeSufaceView.OnCompleteListener() {
		@Override
		public void onComplete() {
			if (isFinishing()) {
				previewSurface.release2();
			}
		}
	};

	/**
	 * 安排加载导入视频
	 */
	private synchronized void scheduleRefresh() {
		showLoading(false);
		// Cancels any pending rebuild and posts a new one, so rapid theme changes collapse into a
		// single rebuild 100 ms after the last.
		previewActive = false;
		uiHandler.removeMessages(2);
		uiHandler.sendEmptyMessageDelayed(2, 100);
	}

	/**
	 * 暂停预览
	 */
	private void pausePreview() {
		// Playback is stopped and released, so it must be rebuilt through message 2 or a
		// release2/initFilter pair before playing again.
		previewSurface.stopPlayback();
		previewSurface.release2();
		playStatusImage.setVisibility(View.GONE);
		seekBarLayout.setVisibility(View.GONE);
		guiCaptionTip.setVisibility(View.GONE);
	}

	/**
	 * 预览
	 */
	private void showPreview() {
		// Hiding captionImage reveals the live preview in place of the still frame used for
		// positioning.
		previewSurface.setVisibility(View.VISIBLE);
		previewActive = false;
		previewSurface.resume();
		playStatusImage.setVisibility(View.GONE);
		seekBarLayout.setVisibility(View.GONE);
		guiCaptionTip.setVisibility(View.GONE);
		captionImage.setVisibility(View.GONE);
		guiCaptionTip.setVisibility(View.GONE);
	}

	private void showControls() {
		// Pauses playback and shows the still frame, seek bar and play button. The first-use hint
		// shows until the seek bar or hint has been touched once. During a download the controls
		// stay hidden.
		previewActive = true;
		previewSurface.pause();
		if (!isDownloading) {
			playStatusImage.setVisibility(View.VISIBLE);
			captionImage.setVisibility(View.VISIBLE);
			seekBarLayout.setVisibility(View.VISIBLE);
			if (!PreferenceUtils.getBoolean(this, "setting", "isreadguiseekbar", false)) {
				guiCaptionTip.setVisibility(View.VISIBLE);
			}
		} else {
			playStatusImage.setVisibility(View.GONE);
			seekBarLayout.setVisibility(View.GONE);
			captionImage.setVisibility(View.GONE);
		}
	}

	private boolean isPreviewPlaying() {
		return previewSurface.isRunning();
	}

	private void setupCategoryTabs() {
		if (captionTypes == null || captionTypes.size() == 0) {
			return;
		}
		// Builds one radio button and one fragment per category in the same order, so tab index,
		// page index and captionFragments index all refer to the same category.
		categoryButtons = new RadioButton[captionTypes.size()];
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		for (int i = 0; i < captionTypes.size(); i++) {
			// 字幕类型tab
			RadioButton rb = (RadioButton) LayoutInflater.from(this).inflate(R.layout.radiobutton, null);
			rb.setText(captionTypes.get(i).categoryName);
			rb.setButtonDrawable(null);
			rb.setTextColor(getResources().getColorStateList(R.color.child_title_text_color_selector));
			categoryButtons[i] = rb;
			categoryButtons[i].setOnClickListener(this);
			if (i == 0) {
				categoryButtons[i].setChecked(true);
			}
			// 添加item类型Fragment
			String captionTypeId = String.valueOf(captionTypes.get(i).categoryId);
			captionFragments.add(new CaptionListFragment(captionTypeId, captionTypes.get(i).categoryName, -1));
			tabRadioGroup.addView(categoryButtons[i], param);
		}
		viewPager.setOnPageChangeListener(pageChangeListener);
		// Keeps up to three pages on each side of the current one alive, so their selections and
		// loaded lists survive paging.
		viewPager.setOffscreenPageLimit(3);
		setupPagerAdapter();
		tabRadioGroup.setLineColor(getResources().getColor(R.color.yellow));
		tabRadioGroup.setPaddingBottom(0);
		// The indicator spans one tab width minus 10 dp. With a 1080-pixel screen, 5 categories
		// and 3x density, that is 216 - 30 = 186 px.
		int lineWidth = (ScreenUtils.getScreenWidth((Context) this) / captionTypes.size()) - DensityUtils.dp2px(
				this, 10.0f);
		tabRadioGroup.setLineWidth(lineWidth);
		tabRadioGroup.setViewPager(viewPager);
		tabRadioGroup.setOnPageChangeListener(pageChangeListener);

	}

	protected void setupPagerAdapter() {
		if (viewPager != null) {
			viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {

				@Override
				public Fragment getItem(int position) {
					return getCaptionFragment(position);
				}

				@Override
				public int getCount() {
					return getFragmentCount();
				}
			});
		}
	}

	protected Fragment getCaptionFragment(int position) {
		return captionFragments.get(position);
	}

	protected int getFragmentCount() {
		return captionFragments.size();
	}

	/**
	 * Selects itemPos in the category at typePos and clears the selection, with -1, in every other
	 * category, so only one caption is selected across all pages.
	 */
	public void selectCaption(int typePos, int itemPos) {
		if (captionFragments == null || captionFragments.size() == 0)
			return;
		if (typePos < categoryButtons.length) {
			categoryButtons[typePos].performClick();
		}
		for (int i = 0; i < captionFragments.size(); i++) {
			if (captionFragments.get(i) != null) {
				if (i == typePos) {
					captionFragments.get(i).selectItem(itemPos, true);
				} else {
					captionFragments.get(i).selectItem(-1, true);
				}
			}
		}
	}

	public void selectCategory(int itemPos) {
		// Keeps the selection of the category at itemPos and clears every other category's
		// selection.
		guiCaptionTip.setVisibility(View.GONE);
		if (captionFragments == null || captionFragments.size() == 0)
			return;
		if (itemPos < categoryButtons.length) {
			categoryButtons[itemPos].performClick();
		}
		for (int i = 0; i < captionFragments.size(); i++) {
			if (captionFragments.get(i) != null && i != itemPos) {
				captionFragments.get(i).selectItem(-1, true);
			}
		}
	}

	/**
	 * Fragments are appended by setupCategoryTabs and indexed by pager position.
	 */
	ArrayList<CaptionListFragment> captionFragments = new ArrayList<CaptionListFragment>();

	/**
	 * One page of captions for a single category. It loads through BaseListFragment's paging and
	 * reports selections to the hosting activity.
	 */
	public static final class CaptionListFragment extends BaseListFragment<POCaption> implements
			View.OnClickListener, AdapterView.OnItemClickListener {
		private String categoryId;
		/**
		 * Position of the highlighted caption, or -1 for none. The OK button and download
		 * callbacks read this field directly.
		 */
		private int selectedIndex;
		private int primaryTextColor;
		private int secondaryTextColor;
		private TextView noDataView;
		private List<POCaption> captions;
		private File workDir;
		private String categoryName;

		/**
		 * Used when the framework recreates the fragment. In that case categoryId, categoryName
		 * and selectedIndex are left at their defaults.
		 */
		public CaptionListFragment() {
		}

		public CaptionListFragment(String categoryId, String categoryName, int selectedIndex) {
			this.categoryId = categoryId;
			this.categoryName = categoryName;
			this.selectedIndex = selectedIndex;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return inflater.inflate(R.layout.videocaption_list_pull_and_down, container, false);
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			workDir = VideoApplication.getInstance().getThemeDir();
			primaryTextColor = getResources().getColor(R.color.color_23232b);
			secondaryTextColor = getResources().getColor(R.color.color_919191);
			listView.setOnItemClickListener(this);
			loadingView.setVisibility(View.GONE);
			noDataView = (TextView) view.findViewById(R.id.nodata);
			noDataView.setOnClickListener(this);
			refresh();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CaptionViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_videocaption_item_linearlayout, null);
				holder = new CaptionViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (CaptionViewHolder) convertView.getTag();
			}
			holder.contentLayout.removeAllViews();
			POCaption caption = getItem(position);
			int text_size = 0;
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			// Captions with more than two lines are drawn compactly as single-line rows,
			// alternating 10 sp primary and 8 sp grey. "A\nb\nC" gives A and C at 10 sp and b at 8
			// sp. Padding goes at the top of the first row and the bottom of the last.
			String[] lines = caption.content.split("\n");
			if (lines.length > 2) {
				for (int i = 0; i < lines.length; i++) {

					TextView textView = new TextView(getActivity());
					textView.setText(lines[i]);
					textView.setSingleLine(true);
					textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
					if (i % 2 != 0) {
						textView.setText(lines[i]);
						textView.setTextSize(8);
						textView.setTextColor(secondaryTextColor);
					} else {
						textView.setText(lines[i]);
						textView.setTextSize(10);
						textView.setTextColor(primaryTextColor);
					}

					text_size = DensityUtils.dp2px(getActivity(), 6.0f);
					if (i == 0) {
						textView.setPadding(text_size, text_size, 0, 0);
					} else if (i == lines.length - 1) {
						textView.setPadding(text_size, 0, 0, text_size);
					} else {
						textView.setPadding(text_size, 0, 0, 0);
					}
					holder.contentLayout.addView(textView, layoutParams);
				}
			} else {
				// Captions with one or two lines use 14 sp text with 5 dp padding above and below
				// each line.
				for (int i = 0; i < lines.length; i++) {
					TextView textView = new TextView(getActivity());
					textView.setText(lines[i]);
					textView.setSingleLine(false);
					textView.setText(lines[i]);
					textView.setTextSize(14);
					textView.setTextColor(primaryTextColor);
					text_size = DensityUtils.dp2px(getActivity(), 5.0f);
					textView.setPadding(text_size, text_size, 0, text_size);
					holder.contentLayout.addView(textView, layoutParams);
				}
			}
			if (selectedIndex == position) {
				holder.itemLayout.setBackgroundResource(R.drawable.caption_item_selected_bg2);
			} else {
				holder.itemLayout.setBackgroundColor(getResources().getColor(R.color.white));
			}
			// An icon is shown only for a non-empty icon string, and the view is hidden otherwise
			// because rows are reused.
			if (caption.icon != null && !caption.icon.equals("")) {
				ImageLoader.display(holder.iconView, Uri.parse(caption.icon));
				holder.iconView.setVisibility(View.VISIBLE);
			} else {
				holder.iconView.setVisibility(View.GONE);
			}
			return convertView;
		}

		/** No caption (null) for a position off the list, such as -1 when none is selected. */
		@Override
		public POCaption getItem(int position) {
			return position >= 0 && position < getCount() ? super.getItem(position) : null;
		}

		public void selectItem(int position, boolean scrollTo) {
			// Does nothing until the list view exists. Otherwise it redraws the highlight, scrolls
			// unless clearing, and loads the theme for the new position.
			if (listView != null) {
				selectedIndex = position;
				notifyDataChanged();
				if (scrollTo && position != -1) {
					listView.smoothScrollToPosition(position);
				}
				loadCaptionTheme(position);
			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Tapping the already selected caption is ignored, so the same theme is not reloaded.
			if (selectedIndex == position)
				return;
			// Clears the shared flag first, so a previous download does not keep the preview
			// controls hidden.
			isDownloading = false;
			Analytics.onEventParam(getActivity(), "VideoCaptionPage_CategoryHits", "name", categoryName);
			selectItem(position, false);
			// 改变放未选中和选中的字幕状态
			if (getActivity() instanceof VideoCaptionSelectActivity) {
				((VideoCaptionSelectActivity) getActivity()).selectCategory(((VideoCaptionSelectActivity) getActivity()).viewPager
						.getCurrentItem());
			}
			loadCaptionTheme(position);
		}

		/**
		 * 加载字幕主题内容，本地不存在时下载
		 * 
		 * @param position
		 */
		private void loadCaptionTheme(int position) {
			POCaption caption = getItem(position);
			POThemeSingle theme = POThemeSingle.getThemeByCaption(caption);
			// Captions with no theme name stop here, with no download and no preview change.
			if (theme == null || !StringUtils.isNotEmpty(theme.themeName))
				return;
			// Looks for the unpacked theme under the theme directory's Downloads folder, using the
			// same call and folder as the OK button.
			POThemeSingle themeCaptionTemp = ThemeAssetLoader
					.findTheme(getActivity(), new File(workDir, "Downloads"), theme.themeName, 21);
			if (themeCaptionTemp == null) {
				if (getActivity() instanceof VideoCaptionSelectActivity) {
					VideoCaptionSelectActivity activity = (VideoCaptionSelectActivity) getActivity();
					isDownloading = true;
					activity.showLoading(true);
					if (StringUtils.isNotEmpty(theme.themeDownloadUrl)
							&& NetworkUtils2.isNetworkAvailable(activity)) {
						if (ThemeDownloader.downloads.get(theme.themeDownloadUrl) != null) {
							POThemeSingle themeSingle= ThemeDownloader.downloads.get(theme.themeDownloadUrl);
							// When the shared map already holds an entry for this URL with status
							// 0, 1 or 4, no second download is started. Otherwise the theme is
							// recorded and a "caption" download begins, reported back through the
							// activity's receiver.
							if(themeSingle.status==1||themeSingle.status==0||themeSingle.status==4){
								return;
							}
						}
						ThemeDownloader.downloads.put(theme.themeDownloadUrl, theme);
						ThemeDownloader.download(getActivity(), "caption", theme, workDir, ThemeDownloader.downloads, (VideoCaptionSelectActivity) getActivity(), 21);
					}
				}
			} else {
				if (getActivity() instanceof VideoCaptionSelectActivity) {
					VideoCaptionSelectActivity activity = (VideoCaptionSelectActivity) getActivity();
					isDownloading = false;
					activity.applyTheme(themeCaptionTemp);
					activity.showLoading(false);
				}
			}
		}

		@Override
		protected List<POCaption> loadData(int page, int pageSize) throws Exception {
			// The page and pageSize arguments are not used. Online it asks CaptionDao with the
			// fragment's currentPage and a fixed 3. Offline it returns all stored captions of this
			// category, or null if the query fails.
			if (NetworkUtils2.isNetworkAvailable(getActivity())) {
				captions = CaptionDao.getCaptions(categoryId, 3,
						currentPage);
			} else {
				DatabaseHelper databaseHelper = new DatabaseHelper<POCaption>();
				ArrayList<POCaption> list = null;
				try {
					HashMap<String, Object> arrayList = new HashMap<String, Object>();
					arrayList.put("categoryId", categoryId);
					list = (ArrayList<POCaption>) databaseHelper.findByFields(POCaption.class, arrayList);
				} catch (Exception e) {
					Logger.error(e);
				}
				captions = list;
			}
			return captions;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.nodata:
				// Tapping the no-data view retries the load with the spinner shown.
				emptyView.setVisibility(View.GONE);
				loadingView.setVisibility(View.VISIBLE);
				refresh();
				break;
			}
		}

		class CaptionViewHolder {
			LinearLayout itemLayout;
			LinearLayout contentLayout;
			SimpleDraweeView iconView;

			CaptionViewHolder(View convertView) {
				itemLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout);
				contentLayout = (LinearLayout) convertView.findViewById(R.id.videocaption_linearLayout);
				iconView = (SimpleDraweeView) convertView.findViewById(R.id.icon);
			}
		}
	}

	@Override
	public void finish() {
		// Every finish, including the system back action, returns RESULT_CANCELED and closes with
		// the slide-down animation. A successful pick sets its result and closes through closePage
		// directly.
		setResult(RESULT_CANCELED);
		super.closePage(false);
		overridePendingTransition(R.anim.move_to_bottom, 0);
	}
}
