/*
 * Previews a recorded MediaObject with a chosen MV theme, encodes it, saves a draft and hands the
 * result to the share screen. onCreate reads the intent extras and sizes the layout, and onStart
 * builds the theme strip on a background task; every pick then goes through selectTheme, which
 * configures previewSurface and calls refreshPreview. Native callbacks arrive in ndkNotify and are
 * turned into uiHandler messages, which drive the buffering dialog and the encode loop. That loop
 * polls progress every 200 ms until it reaches 100, then finishEncode writes the thumbnail, draft
 * and MediaObject before shareVideo runs. Download results come back through the DownloadCallback
 * methods, and flags such as isEncoding, forceReselect, musicOverridden and isRestoringFromDraft
 * are shared across these paths.
 */
package com.yixia.videoeditor.ui.record;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.videoeditor.recorder.po.MediaObject;
import com.yixia.videoeditor.recorder.po.ThemeObject;
import com.yixia.vdownload.service.DownloadCallback;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.yixia.videoeditor.api.CaptionRepository;
import com.yixia.videoeditor.commom.db.DbHelper;
import com.yixia.videoeditor.log.EventReporter;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.po.POCaption;
import com.yixia.videoeditor.po.PORecorderStatistics;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.po.POThemeWeather;
import com.yixia.videoeditor.po.themedb.POThemeMv;
import com.yixia.videoeditor.prefs.PrefsStore;
import com.yixia.videoeditor.service.AssertService;
import com.yixia.videoeditor.task.BaseAsyncTask;
import com.yixia.videoeditor.task.BaseAsyncTask2;
import com.yixia.videoeditor.ui.helper.DraftDao;
import com.yixia.videoeditor.ui.helper.DraftSaver;
import com.yixia.videoeditor.ui.helper.StatisticsUtil;
import com.yixia.videoeditor.ui.record.helper.DownloadedThemesLoader;
import com.yixia.videoeditor.ui.record.helper.ThemeDownloadHelper;
import com.yixia.videoeditor.ui.record.theme.ThemeListActivity2;
import com.yixia.videoeditor.ui.record.view.MusicSelectPopup;
import com.yixia.videoeditor.ui.record.view.ThemeGroupLayout;
import com.yixia.videoeditor.ui.record.view.ThemeSufaceView;
import com.yixia.videoeditor.ui.record.view.ThemeView;
import com.yixia.videoeditor.ui.view.ProgressWheel;
import com.yixia.videoeditor.utils.DensityUtils;
import com.yixia.videoeditor.utils.DialogUtils;
import com.yixia.videoeditor.utils.FileUtils;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.PreferenceUtils;
import com.yixia.videoeditor.utils.ScreenUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ToastUtils;
import com.yixia.videoeditor.utils.UriUtils;

import java.io.File;
import java.util.ArrayList;

/** MV主题预览 */
public class VideoPreviewMVActivity extends RecordBaseActivity implements View.OnClickListener, DownloadCallback<POThemeSingle>,
		UtilityAdapter.OnNativeListener {

	/**
	 * Message codes for uiHandler. For native key 1, ndkNotify forwards the native value unchanged
	 * as the message code, so a native value equal to one of these constants runs that branch.
	 */
	private static final int HANDLER_BUFFERSTATE = 2;
	private static final int HANDLER_PLAYERROR = 3;
	private static final int HANDLER_ENCODING_START = 100;
	private static final int HANDLER_ENCODING_PROGRESS = 101;
	private static final int HANDLER_ENCODING_END = 102;
	private static final int HANDLER_BUFFERSTATE_PROGRESS = 103;
	/**
	 * No case in uiHandler handles this code; it is only removed together with the encode
	 * messages.
	 */
	private static final int HANDLER_CUSTOM = 104;

	/** 主题预览 */
	private ThemeSufaceView previewSurface;
	/** 主题选择列表 */
	public ArrayList<ThemeView> themeViews = new ArrayList<ThemeView>();
	private HorizontalScrollView themeScrollView;
	private ThemeGroupLayout themeLayout;
	/** 是否处理首屏推荐主题 */
	private boolean showRecommendFirst = true;

	private POCaption captionInfo = null;
	/**
	 * Set in initViews only when the screen is tall enough for a square preview, and stays 0
	 * otherwise; it is passed to every MusicSelectPopup that is built.
	 */
	int editAreaHeight = 0;
	/** 是否在整个主题序列中找到Intent传过来的主题 */
	private boolean themeFoundInList = false;
	/**
	 * Vertical offset for the loading and buffering dialogs, computed in initViews from the
	 * preview height.
	 */
	int popupOffsetY = 0;
	/**
	 * Set after the theme list screen returns a theme, so the next tap on the music button builds
	 * a new popup for the new selectedTheme.
	 */
	private boolean needRebuildMusicPopup = false;
	/**
	 * Read with pendingTheme when the theme strip is built, and reset to false in the finally
	 * block after each build.
	 */
	private boolean hasPendingSelection = false;
	/** 是否从视频页进入 **/
	private boolean isComeFromVideo = false;
	/**
	 * Decides whether updatePlayButton shows or hides the play button once playback is paused.
	 */
	private boolean showPlayButtonWhenPaused = true;

	/** 进入时候选择的主题 */
	private String themeFromIntent;
	/**
	 * Current theme, or null until the first selection. Theme reloads keep it, so loadThemes
	 * selects it again instead of the default.
	 */
	public POThemeSingle selectedTheme;
	/** 是否正在从草稿箱恢复数据 */
	private boolean isRestoringFromDraft;
	/**
	 * When true and musicPath is non-empty, selectTheme keeps the current music instead of taking
	 * the theme's. The finally block in loadThemes clears it after each theme build, and a theme
	 * list result also clears it.
	 */
	private boolean musicOverridden;

	/** 播放按钮 */
	private ImageView playButton;
	/** 正在使用其他应用编辑 */
	private boolean isFromOtherApp;
	/** 来源应用标识 */
	private String otherAppName;
	/** 是否为导入的视频 */
	private boolean isImportVideo;
	/** 是否是从本地库图片而来 */
	private boolean isPhotoMode;
	/** 是否是音视频录制的 */
	private boolean isVoice;
	private boolean isMusicVoice;
	/** 是否从草稿箱进入 */
	private boolean isFromDraft;
	/** 是否正在合成 */
	private boolean isEncoding;
	/**
	 * Set once finishEncode starts; homeKeyReceiver reads it only to choose which statistics event
	 * to log.
	 */
	private boolean isEncodeDone;
	private boolean isResultPending;
	/**
	 * Start of the current encode, passed to StatisticsUtil.onEncodeDuration when the encode
	 * succeeds.
	 */
	private long encodeStartTime;
	/**
	 * Set by onPause so that the next onResume restarts the preview once for the selected theme.
	 */
	private boolean wasPausedByActivity;
	/**
	 * While true, showProgressDialog does nothing. startPreview sets it; refreshPreview and
	 * stopPreview clear it.
	 */
	private boolean isPlayRequested;
	/**
	 * Time of the last buffering update forwarded by ndkNotify, used to limit updates to one per
	 * 200 ms.
	 */
	private long lastBufferNotifyTime;
	/**
	 * Tells the progress dialog's dismiss listener that the dismiss came from reaching 100%, so it
	 * does not call startPreview.
	 */
	private boolean progressDismissedByDone;
	/** 是否为重建 */
	private boolean isRebuild;
	private boolean hasNewMvTip;
	private boolean isSeniorTipShown;
	private boolean hasNewMusicTip;
	/**
	 * Count of new themes of type 15, shown as a badge on the first tile of the strip by
	 * checkNewTips.
	 */
	private int newThemeCount;
	/** 当前使用的音乐名 */
	public String musicName;
	/** 设置当前使用的音乐 */
	private String musicPath;
	/** 设置当前使用的音乐中文名 */
	private String musicTitle;
	/** 设置当前使用的音乐配音音频路径 */
	private String musicVoicePath;
	/** 预览输入视频路径 */
	private String outputPath;
	/** 封面图片路径 */
	private String outputThumbPath;
	/**
	 * Output path taken from the MediaObject; the thumbnail, screenshot and draft key are all
	 * derived from it by editing the ".mp4" text.
	 */
	private String outputVideoPath;
	private String import_video;
	/**
	 * The dialog fields below are created on first use and set back to null when they are
	 * dismissed, so the next show builds them again.
	 */
	private ProgressDialog loadingDialog;
	private ProgressDialog progressDialog;
	private ProgressDialog encodingDialog;
	private ProgressWheel encodingProgressWheel;
	private ProgressDialog recommendDialog;
	private ProgressWheel recommendProgressWheel;

	/**
	 * Derived in initViews, e.g. "/d/v.mp4" becomes "/d/v/output.rgba"; it is passed to
	 * previewSurface and forwarded to the share screen.
	 */
	private String screenshotPath;
	/** 传入的封面路径 */
	private String capturePath;

	/**
	 * Makes selectTheme apply a theme again even when its name equals the current selection's;
	 * loadThemes sets it for reselection and clears it in its finally block.
	 */
	private boolean forceReselect;

	private TextView loadingMessageText;
	private View loadingView;
	/**
	 * Set from FilterParserInfo(5) when encoding ends, and used as the draft duration and the
	 * share duration.
	 */
	private int video_duration;

	/** 待选择的主题 */
	private POThemeSingle pendingTheme;

	/** 首屏来的数据 */
	private POThemeSingle intentTheme;

	private ImageView musicButton;
	private MusicSelectPopup musicPopup;

	/**
	 * Each tile in the strip takes itemWidthPx plus itemMarginPx of width; scrollToSelectedTheme
	 * computes scroll positions from this sum.
	 */
	private int itemMarginPx;
	private int itemWidthPx;

	/**
	 * Theme root directory; downloads live in its "Downloads" subfolder, and shared sources live
	 * in "Common/source".
	 */
	private File workDir;
	/**
	 * Sound folder inside the MediaObject output directory, deleted when the activity is opened
	 * with the Rebuild extra.
	 */
	private File soundDir;
	private BroadcastReceiver downloadReceiver;
	/**
	 * Holds the screen width from initData. It is used as the square preview height and as the
	 * visible width of the theme strip.
	 */
	private int statusBarHeight;
	private boolean isTipShown = false;
	private boolean isXkxBack;
	private PORecorderStatistics recorderStatistics;
	private boolean hasNewWatermarkTip;
	/**
	 * Written by the background task in loadWeather and applied to previewSurface whenever a theme
	 * is selected.
	 */
	private POThemeWeather weatherInfo;
	/**
	 * 推荐主题列表
	 */
	ArrayList<POThemeSingle> localThemeList;

	/**
	 * The handler is built during activity construction with no explicit looper, so it is bound to
	 * the thread that creates the activity; ndkNotify posts here instead of touching views
	 * directly.
	 */
	private Handler uiHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Restarts the preview by rebuilding the filter. It is skipped while encoding so that
			// a late refresh cannot disturb the encode.
			case HANDLER_BUFFERSTATE: {
				if (isFinishing() || isEncoding) {
					break;
				}
				stopPreview();
				previewSurface.releaseFilter();
				previewSurface.initFilter();
				// When the page was opened from a video and the recommend dialog is up, the
				// buffering dialog is hidden so the two dialogs do not stack; otherwise buffering
				// starts at 0%.
				if (isComeFromVideo && isRecommendShowing) {
					dismissProgressDialog();
				} else {
					showProgressDialog(0);
				}
				playButton.setVisibility(View.GONE);
			}
				break;
			case HANDLER_PLAYERROR: {
				if (isFinishing()) {
					break;
				}
				StatisticsUtil.onEncodeEvent(VideoPreviewMVActivity.this, "preview_encode_preview_failed");
				ToastUtils.showErrorToast(R.string.record_preview_theme_load_faild);
			}
				break;
			// Pauses the preview and records music use before the encode, then starts the progress
			// polling loop below.
			case HANDLER_ENCODING_START: {
				if (isFinishing()) {
					break;
				}
				Logger.debug("HANDLER_ENCODING_START");
				encodeStartTime = System.currentTimeMillis();
				pausePreview();
				previewSurface.recordMusicUse();
				sendEmptyMessage(HANDLER_ENCODING_PROGRESS);
			}
				break;
			// Polls the native progress every 200 ms. For example, 37 updates the wheel and posts
			// the poll again, while 100 posts HANDLER_ENCODING_END. onPause breaks the loop by
			// removing these messages.
			case HANDLER_ENCODING_PROGRESS: {
				int progress = UtilityAdapter.FilterParserInfo(4);
				showEncodingProgress(progress);
				if (progress < 100) {
					sendEmptyMessageDelayed(HANDLER_ENCODING_PROGRESS, 200);
				} else {
					sendEmptyMessage(HANDLER_ENCODING_END);
				}
			}
				break;
			// Reads the final duration before releasing the filter, then hands off to
			// finishEncode, which saves the draft and continues to sharing.
			case HANDLER_ENCODING_END: {
				video_duration = UtilityAdapter.FilterParserInfo(5);
				Logger.info("[VideoPreviewActivity]HANDLER_ENCODING_END...mDuration:" + video_duration);
				previewSurface.releaseFilter();
				finishEncode();
			}
				break;
			// msg.obj is the Integer buffering percent that ndkNotify boxes for native key 2.
			case HANDLER_BUFFERSTATE_PROGRESS: {
				showProgressDialog((Integer) msg.obj);
			}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/** 预览组件打开播放结束回调 */
	private ThemeSufaceView.OnCompleteListener previewCompleteListener = new ThemeSufaceView.OnCompleteListener() {
		@Override
		public void onComplete() {
			if (isFinishing()) {
				return;
			}
			previewSurface.releaseFilter();
		}
	};

	/** 设置主题点击监听 */
	private View.OnClickListener themeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			POThemeSingle po = (POThemeSingle) v.getTag();
			previewSurface.isCaption = false;
			((ThemeView) v).markUsed();
			if (po != null) {
				if (recorderStatistics != null) {
					recorderStatistics.mv_special_effect = po.themeName;

				}
				// The store tile is logged separately, because selectTheme opens the theme list
				// screen for it instead of previewing it.
				if (po.isStoneTheme()) {
					StatisticsUtil.onEvent(VideoPreviewMVActivity.this, "MVPage_StoreHits");
				} else {
					StatisticsUtil.onEventWithParam(VideoPreviewMVActivity.this, "MVPage_EachMVHits", "name", po.themeName);
					StatisticsUtil.onEvent(VideoPreviewMVActivity.this, "MVPage_MVTotalHits");
				}
				selectTheme(po);
			}

		}
	};

	/**
	 * mediaObject comes from the base activity. When it is null the activity finishes before any
	 * receiver is registered, so the unregister calls in onDestroy are guarded.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mediaObject == null) {
			// 如果MediaObject不存在，直接退出
			ToastUtils.showErrorToast(R.string.record_read_object_faild);
			finish();
		} else {
			// Keeps the screen on for the whole preview and encode session.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			initData();
			initViews();

			StatisticsUtil.onEvent(this, "MVPage_TotalShow");

			// Home key broadcasts are used only to log which stage the user left from.
			registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
			// Theme download broadcasts are routed back to this activity's DownloadCallback
			// methods through downloadingThemes; the priority of 500 orders this receiver among
			// ordered-broadcast receivers.
			downloadReceiver = ThemeDownloadHelper.createReceiver(this, workDir, VideoApplication.getInstance().downloadingThemes, this);
			IntentFilter intentFilter = new IntentFilter("com.yixia.videoeditor.theme.download.broadcast");
			intentFilter.setPriority(500);
			registerReceiver(downloadReceiver, intentFilter);
		}
	}

	private boolean initData() {
		// The value stored here is the screen width, even though the field is named
		// statusBarHeight.
		statusBarHeight = ScreenUtils.getScreenWidth(this);
		isSeniorTipShown = PrefsStore.getBoolean("record_tips_senior_editor", true);
		hasNewMusicTip = PrefsStore.getBoolean("theme_updatetime_music", false);

		workDir = VideoApplication.getThemeDirectory();
		itemMarginPx = DensityUtils.dipToPx(this, 8);
		itemWidthPx = DensityUtils.dipToPx(this, 60);

		// Rebuild defaults to true, so sound files are cleared unless the caller passes false.
		isRebuild = getIntent().getBooleanExtra("Rebuild", true);

		Bundle bundle = getIntent().getExtras();
		recorderStatistics = (PORecorderStatistics) bundle.getSerializable("RECORDER_STATISTICS");
		intentTheme = (POThemeSingle) bundle.getSerializable("extra_media_object_po_theme");
		isComeFromVideo = bundle.getBoolean("isComeVideo", false);

		// The import-image extra is removed because shareVideo reuses these extras and writes that
		// key from isPhotoMode.
		getIntent().removeExtra("extra_media_import_image");
		isImportVideo = getIntent().getBooleanExtra("extra_media_import_video", false);
		isVoice = getIntent().getBooleanExtra("isVoice", false);
		if (isImportVideo) {
			import_video = getIntent().getStringExtra("importVideoSrcPath");
		}
		isFromOtherApp = getIntent().getBooleanExtra("extra_media_video_other_app", false);
		if (isFromOtherApp) {
			otherAppName = getIntent().getStringExtra("isfrom");
			isXkxBack = getIntent().getBooleanExtra("isXKXBack", false);
		}
		outputVideoPath = mediaObject.getOutputVideoPath();
		musicVoicePath = getIntent().getStringExtra("music_voice_path");
		isMusicVoice = getIntent().getBooleanExtra("music_voice", false);
		// Example: "/d/v.mp4" gives the thumbnail "/d/v.jpg". replace changes every ".mp4" in the
		// path.
		if (StringUtils.isNotEmpty(outputVideoPath)) {
			outputThumbPath = outputVideoPath.replace(".mp4", ".jpg");
		}

		outputPath = getIntent().getStringExtra("output");
		isFromDraft = getIntent().getBooleanExtra("fromDraft", false);
		// Only a non-empty capture path is kept; otherwise the thumbnail generated in finishEncode
		// is used.
		if (getIntent().getStringExtra("capture") != null && !getIntent().getStringExtra("capture").equals("")) {
			capturePath = getIntent().getStringExtra("capture");
		}
		soundDir = new File(mediaObject.mOutputDirectory, "Sound");
		// On a rebuild, the sound folder is removed and the theme's sound text and id are cleared,
		// so no earlier audio is carried into the new preview.
		if (isRebuild) {
			// 重建时清空之前的所有音频文件。
			FileUtils.deleteDirectory(soundDir);
			if (mediaObject.mThemeObject != null) {
				mediaObject.mThemeObject.mSoundText = "";
				mediaObject.mThemeObject.mSoundTextId = "";
			}
		}
		return true;
	}

	/**
	 * Binds views, passes the intent state to previewSurface and sizes the preview and edit areas.
	 * It must run after initData, which fills the paths and flags used here.
	 */
	private void initViews() {
		setContentView(R.layout.activity_video_preview_mv);

		playButton = (ImageView) findViewById(R.id.play_btn);
		previewSurface = (ThemeSufaceView) findViewById(R.id.preview_theme);
		themeScrollView = (HorizontalScrollView) findViewById(R.id.theme_layout);
		themeLayout = (ThemeGroupLayout) findViewById(R.id.themes);
		loadingView = findViewById(R.id.loading);
		loadingMessageText = (TextView) findViewById(android.R.id.message);
		musicButton = (ImageView) findViewById(R.id.music);
		musicButton.setOnClickListener(this);
		playButton.setOnClickListener(this);

		titleText.setText(R.string.record_camera_mv_preview_title);
		titleLeft.setOnClickListener(this);
		titleRight.setVisibility(View.VISIBLE);
		titleRight.setOnClickListener(this);

		previewSurface.setOnComplateListener(previewCompleteListener);
		previewSurface.setOnClickListener(this);
		if (isPhotoMode) {
		}
		if (isVoice) {
			previewSurface.setMusicVoice(isVoice);
		}
		if (isFromOtherApp) {
			if (StringUtils.isNotEmpty(otherAppName) && otherAppName.equalsIgnoreCase("xkx") && !isXkxBack) {
				previewSurface.setXkxVideo(true);
			}
		}
		previewSurface.setNickName(getIntent().getStringExtra("nickName"));
		previewSurface.setMediaObject(mediaObject);
		// The shared source path is set only when the theme directory exists.
		if (FileUtils.exists(workDir)) {
			previewSurface.setCommomSourcePath(new File(workDir, "Common/source").getAbsolutePath());
		}
		previewSurface.setMusicVoice(isMusicVoice);
		previewSurface.useAltCommand = true;
		previewSurface.setIntent(getIntent());
		previewSurface.setOutputPath(outputVideoPath);
		// The screenshot path is derived only when an output path exists; finishEncode and
		// shareVideo read it later.
		if (StringUtils.isNotEmpty(outputVideoPath)) {
			screenshotPath = outputVideoPath.replace(".mp4", "") + File.separator + "output.rgba";
			previewSurface.setScreenshotOutputPath(screenshotPath);
		}

		// The variable named screenWidth holds the screen height, and statusBarHeight holds the
		// screen width.
		int screenWidth = ScreenUtils.getScreenHeight(this);
		int minimumPreviewPx = DensityUtils.dipToPx(this, 200);
		int themeHeight = DensityUtils.dipToPx(this, 49);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(R.id.preview_layout).getLayoutParams();
		// Example: with a height of 1920, a width of 1080, themeHeight 147 and minimumPreviewPx
		// 600, 1920-1080-147 = 693 is at least 600. The preview is then 1080 high and the edit
		// area is 693. On a screen where the remainder is below the minimum, the preview shrinks
		// to a square of height minus themeHeight minus the minimum.
		if (screenWidth - statusBarHeight - themeHeight < minimumPreviewPx) {
			params.height = screenWidth - themeHeight - minimumPreviewPx;
			params.width = params.height;
		} else {
			// 设置预览宽度为标准宽高
			params.height = statusBarHeight;

			// 设置编辑区域高度
			RelativeLayout.LayoutParams parentParams = (RelativeLayout.LayoutParams) findViewById(R.id.edit_layout).getLayoutParams();
			parentParams.height = screenWidth - statusBarHeight - themeHeight;
			editAreaHeight = parentParams.height;
		}

		// Centres the dialogs: with a preview height of 1080, themeHeight 147 and 120dp = 360, the
		// offset is 540 + 147 - 180 = 507.
		popupOffsetY = params.height / 2 + themeHeight - DensityUtils.dipToPx(this, 120) / 2;

		// Built with whatever selectedTheme holds at this point; the music button builds a new
		// popup when needRebuildMusicPopup is set.
		musicPopup = new MusicSelectPopup(this, selectedTheme, editAreaHeight);
		// On dismiss, the music button comes back and message 0 is sent to the popup's handler
		// after 300 ms.
		musicPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				musicButton.setVisibility(View.VISIBLE);
				musicPopup.handler.sendMessageDelayed(musicPopup.handler.obtainMessage(0), 300);
				musicPopup.dismiss();
			}
		});
	}

	public boolean isVoiceMode() {
		return isVoice;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleLeft:
			StatisticsUtil.onEventWithParam(this, "MVPage", "clickType", "Back");
			onBackPressed();
			break;
		case R.id.titleRight:
			StatisticsUtil.onEventWithParam(this, "MVPage", "clickType", "Next");
			if (selectedTheme != null) {
				StatisticsUtil.onEvent(this, "MVPage_MVTotalUse");
				StatisticsUtil.onEventWithParam(this, "MVPage_EachMVUse", "name", selectedTheme.themeName);
				startEncode();
			}
			break;
		case R.id.preview_theme:
		case R.id.play_btn: {
			// A tap while playing calls startPreview, which calls previewSurface.pausePreview and
			// shows the play button; otherwise stopPreview calls resumePreview.
			if (isPreviewPlaying()) {
				startPreview();
			} else {
				stopPreview();
			}
		}
			break;
		case R.id.music: {
			// The popup is rebuilt when it is missing or when a new theme came back from the theme
			// list screen.
			if (musicPopup == null || needRebuildMusicPopup) {
				// 1.加载音乐页面逻辑
				needRebuildMusicPopup = false;
				musicPopup = new MusicSelectPopup(this, selectedTheme, editAreaHeight);

				musicPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						musicButton.setVisibility(View.VISIBLE);
						musicPopup.handler.sendMessageDelayed(musicPopup.handler.obtainMessage(0), 300);
						musicPopup.dismiss();
					}
				});
			}
			// 这里需要处理下已选的音乐
			boolean isMute = true;
			if (mediaObject.mThemeObject == null) {
				isMute = true;
			} else {
				isMute = mediaObject.mThemeObject.mOrgiMute;
			}
			musicPopup.bindData(selectedTheme, isMute);
			musicPopup.showAtLocation(findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			// Message 1 is sent to the popup's handler after 300 ms, and the music button stays
			// hidden until the popup's dismiss listener shows it again.
			musicPopup.handler.sendMessageDelayed(musicPopup.handler.obtainMessage(1), 300);
			musicButton.setVisibility(View.INVISIBLE);
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Native callbacks reach ndkNotify only while the activity is in the foreground; onPause
		// removes the listener.
		UtilityAdapter.registerNativeListener(this);
		// After a pause, the preview restarts once for the selected theme, and tile download
		// states are refreshed because downloads may have changed meanwhile.
		if (previewSurface != null && wasPausedByActivity && selectedTheme != null) {
			refreshPreview();
			playButton.setVisibility(View.GONE);
		}
		wasPausedByActivity = false;
		refreshThemeStates();
	}

	@Override
	public void onPause() {
		super.onPause();
		// While encoding, pausing aborts the encode loop: the pending messages are removed, so
		// HANDLER_ENCODING_END and finishEncode never run for that encode.
		UtilityAdapter.registerNativeListener(null);
		previewSurface.setOnResume(true);
		if (previewSurface != null) {
			wasPausedByActivity = true;
			pausePreview();
		}
		dismissLoadingDialog();
		dismissProgressDialog();
		if (isEncoding) {
			isEncoding = false;
			dismissEncodingProgress();
			uiHandler.removeMessages(HANDLER_BUFFERSTATE_PROGRESS);
			uiHandler.removeMessages(HANDLER_ENCODING_START);
			uiHandler.removeMessages(HANDLER_ENCODING_PROGRESS);
			uiHandler.removeMessages(HANDLER_ENCODING_END);
			uiHandler.removeMessages(HANDLER_CUSTOM);
		}
	}

	/**
	 * setMute(true) sets mOrgiMute to false and unmutes the original audio, and false does the
	 * reverse. The ThemeObject is created if it is missing, and the preview restarts.
	 */
	public void setMute(boolean isPhoto) {
		if (mediaObject.mThemeObject == null) {
			mediaObject.mThemeObject = new ThemeObject();
		}
		mediaObject.mThemeObject.mOrgiMute = !isPhoto;
		previewSurface.setOrgiMute(isPhoto ? false : true);
		refreshPreview();
	}

	/** 重新加载主题 */
	private void reloadThemesIfVisible() {
		// Same guard as loadThemes; download callbacks call this to rebuild the strip after a
		// theme finishes downloading.
		if (isFinishing() || isEncoding) {
			return;
		}
		loadThemes();
	}

	/** 刷新下载中的主题状态 */
	private void refreshThemeViews() {
		// themeViews holds only tiles for online or downloading themes, as createThemeView adds
		// only those; refreshing them updates the download progress shown.
		if (themeViews != null) {
			for (ThemeView themeView : themeViews) {
				themeView.refreshDownloadState();
			}
		}
	}

	@Override
	public void onDownloadComplete(String type, POThemeSingle po) {
		if (type.equals("music")) {
			// 将状态恢复成未使用
			po.isUseed = false;
			if (po.isRecommend) {
				if (musicPopup != null) {
					musicPopup.onRecommendDownloaded(po);
				}
			} else {
				if (musicPopup != null) {
					musicPopup.onDownloaded(po);
				}
				// pageState comes from the base activity; the music list is redrawn only when it
				// equals 1.
				if (pageState == 1) {
					if (musicPopup.adapter != null) {
						musicPopup.adapter.notifyDataSetChanged();
					}
				}
			}
		} else if (type.equals("recommendH5")) {
			// 关闭等待对话框
			dismissRecommendProgress();
			// The downloaded first-screen theme replaces intentTheme, and the strip is rebuilt so
			// it appears among the downloaded themes.
			this.intentTheme = po;
			reloadThemesIfVisible();
		} else {
			reloadThemesIfVisible();
		}
	}

	@Override
	public void onDownloadProgress(String type, POThemeSingle po, int progress) {
		if (type.equals("music")) {
			if (pageState == 1) {
				if (musicPopup != null) {
					if (po.isRecommend) {
						musicPopup.updateItem(po);
					} else {
						if (musicPopup.downloadingMap.size() > 0 && musicPopup.downloadingMap.containsKey(po.themeName)) {
							for (int i = 0; i < musicPopup.musicList.size(); i++) {
								if (musicPopup.musicList.get(i).themeName.equals(po.themeName)) {
									musicPopup.musicList.get(i).position = i;
									musicPopup.musicList.get(i).status = po.status;
									musicPopup.musicList.get(i).percent = po.percent;
									musicPopup.updateItem(musicPopup.musicList.get(i));
								}
							}

						}
					}
				}
			}
		} else if (type.equals("recommendH5")) {
			// The first-screen theme download shows its own dialog, while other theme downloads
			// only refresh the tile states.
			showRecommendProgress(progress);
			refreshThemeViews();
		} else {
			refreshThemeViews();
		}
	}

	@Override
	public boolean onDownloadFailed(String type, POThemeSingle po, Throwable error) {
		if (type.equals("music")) {
			if (pageState == 1) {
				if (musicPopup != null) {
					if (po.isRecommend) {
						musicPopup.updateItem(po);
					} else {
						if (musicPopup.downloadingMap.size() > 0 && musicPopup.downloadingMap.containsKey(po.themeName)) {
							for (int i = 0; i < musicPopup.musicList.size(); i++) {
								if (musicPopup.musicList.get(i).themeName.equals(po.themeName)) {
									musicPopup.musicList.get(i).position = i;
									musicPopup.musicList.get(i).status = po.status;
									musicPopup.musicList.get(i).percent = po.percent;
									musicPopup.updateItem(musicPopup.musicList.get(i));
								}
							}

						}
					}
				}
			}
		} else {
			// 下载失败
			refreshThemeViews();
		}
		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The strip is rebuilt and the weather fetched again each time the activity becomes
		// visible, for example after returning from the theme list or share screen.
		loadThemes();
		loadWeather();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Unregistering may fail when onCreate finished early without registering, so the errors
		// are ignored.
		try {
			if (downloadReceiver != null) {
				unregisterReceiver(downloadReceiver);
			}
		} catch (Exception e) {
		}

		if (musicPopup != null) {
			musicPopup.release();
		}
		if (homeKeyReceiver != null) {
			try {
				unregisterReceiver(homeKeyReceiver);
			} catch (IllegalArgumentException e) {
			}
		}
		UtilityAdapter.FilterParserInfo(6);
		super.onDestroy();
	}

	public void setMusic(boolean isOriginal, String path, String name, String title) {
		// Choosing the original sound clears the music on both the activity and selectedTheme. A
		// non-original call with an empty name changes nothing but still restarts the preview.
		if (isOriginal) {
			// 如果原声的话，则清空音效信息。
			musicTitle = "";
			musicPath = "";
			musicName = "";
			if (selectedTheme != null) {
				selectedTheme.musicPath = musicPath;
				selectedTheme.musicTitle = musicTitle;
				selectedTheme.musicName = musicName;
			}
			previewSurface.setMusicPath("");
		} else if (StringUtils.isNotEmpty(name)) {
			this.musicPath = path;
			this.musicTitle = title;
			this.musicName = name;
			if (selectedTheme != null) {
				selectedTheme.musicPath = musicPath;
				selectedTheme.musicTitle = musicTitle;
				selectedTheme.musicName = musicName;
			}
			previewSurface.setMusicPath(musicPath);
		}
		refreshPreview();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent intent) {
		isResultPending = false;
		if (isFinishing()) {
			return;
		}
		// Music picker: the extras are applied whatever the result code, and the method returns
		// before calling super.
		if (requestCode == 106) {
			if (intent != null) {
				String musicPath = intent.getStringExtra("path");
				String musicName = intent.getStringExtra("name");
				String musicTitle = intent.getStringExtra("title");
				if (musicPopup != null) {
					musicPopup.musicName = musicName;
					musicPopup.musicTitle = musicTitle;
					musicPopup.musicPath = musicPath;
				}
				setMusic(false, musicPath, musicName, musicTitle);
			}
			if (resultCode == RESULT_OK) {
				if (musicPopup.adapter != null) {
					musicPopup.adapter.notifyDataSetChanged();
				}
			}
			return;
		}
		// When the share screen returns OK, this activity closes too; otherwise the preview
		// restarts.
		if (requestCode == 103) {
			if (resultCode == RESULT_OK) {
				finish();
			} else {
				refreshPreview();
			}

		}

		// A theme returned by the theme list becomes the selection with its own music. The next
		// strip build reselects it through the selectedTheme branch, and the music popup is
		// rebuilt on its next use.
		if (requestCode == 102) {
			if (resultCode == RESULT_OK) {
				if (intent != null) {
					POThemeSingle po = (POThemeSingle) intent.getSerializableExtra("po");
					if (po != null) {
						this.musicOverridden = false;
						this.selectedTheme = po;
						musicPath = this.selectedTheme.musicPath;
						musicTitle = this.selectedTheme.musicTitle;
						musicName = this.selectedTheme.musicName;
					}
				}
				needRebuildMusicPopup = true;
			}
			refreshPreview();
		}
		super.onActivityResult(requestCode, resultCode, intent);

	}

	/** 加载主题 */
	private void loadThemes() {
		if (isFinishing() || isEncoding) {
			return;
		}
		Logger.debug("loader", "loadTheme>>>>>>");
		new AsyncTask<Void, Integer, File>() {
			private ArrayList<POThemeSingle> themeList;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (!isComeFromVideo) {
					showLoadingDialog();
				}
			}

			@Override
			protected File doInBackground(Void... params) {
				// Waits in 500 ms steps while AssertService is running before reading theme files.
				while (AssertService.isRunning()) {
					SystemClock.sleep(500);
				}

				// A null result from prepare means no theme list; onPostExecute then returns
				// without touching the strip.
				File result = DownloadedThemesLoader.prepare(VideoPreviewMVActivity.this, workDir);
				if (result != null) {
					if (isPhotoMode) {
						themeList = DownloadedThemesLoader.loadThemes(VideoPreviewMVActivity.this, workDir, "PhotoMusicVideoAssets", R.array.theme_photo_order);
					} else {
						themeList = DownloadedThemesLoader.loadThemes(VideoPreviewMVActivity.this, workDir, "MusicVideoAssets", R.array.theme_order);
					}
					themeViews.clear();
					try {
						// 读取(添加)已下载的特效
						if (isPhotoMode) {
							DownloadedThemesLoader.scanDownloads(VideoPreviewMVActivity.this, new File(workDir, "Downloads"), "PhotoMusicVideoDownloads");
						} else {
							DownloadedThemesLoader.scanDownloads(VideoPreviewMVActivity.this, new File(workDir, "Downloads"), "MusicVideoDownloads");
							DownloadedThemesLoader.scanDownloads(VideoPreviewMVActivity.this, new File(workDir, "Downloads"), "MusicVideoRecommendDownloads");
						}
						if (!isPhotoMode) {
							// 查询服务端配置
							ArrayList<POThemeSingle> serverThemes = ThemeDownloadHelper.getServerThemes(VideoPreviewMVActivity.this, 99);
							// A server theme is inserted at index 1 only when its folder already
							// exists on disk; it is also registered in downloadingThemes under its
							// download URL, and reparsed from its folder when its music is
							// downloaded.
							if (serverThemes != null) {
								for (POThemeSingle svrTheme : serverThemes) {
									POThemeSingle diskTheme = DownloadedThemesLoader.findTheme(VideoPreviewMVActivity.this, new File(workDir, "Downloads"),
											svrTheme.themeName, 99);
									if (diskTheme != null) {
										// 本地已下载时才添加服务端的主题
										VideoApplication.getInstance().downloadingThemes.put(svrTheme.themeDownloadUrl, svrTheme);
										themeList.add(1, svrTheme);
										if (svrTheme.isDownloadedMusic() && StringUtils.isNotEmpty(svrTheme.themeFolder)) {
											svrTheme.update(DownloadedThemesLoader.parseTheme(workDir, new File(svrTheme.themeFolder)));
										}
									}
								}
							}
						}

						ArrayList<POThemeSingle> downloadedList = null;
						if (isPhotoMode) {
							downloadedList = DownloadedThemesLoader.loadThemes(VideoPreviewMVActivity.this, new File(workDir, "Downloads"), "PhotoMusicVideoDownloads", -1);
						} else {
							downloadedList = DownloadedThemesLoader.loadThemes(VideoPreviewMVActivity.this, new File(workDir, "Downloads"), "MusicVideoDownloads", -1);
						}
						// Each downloaded theme is inserted at index 1, which reverses their
						// order: [A, B, C] ends up as C, B, A after the first entry.
						if (downloadedList != null && downloadedList.size() > 0) {
							for (int i = 0; i < downloadedList.size(); i++) {
								themeList.add(1, downloadedList.get(i));
							}
						}
						// Multi-music themes pick a random track only while nothing is selected,
						// so later reloads keep the current music.
						if (selectedTheme == null) {
							for (POThemeSingle theme : themeList) {
								if (theme.isMultiMusic()) {
									theme.randomNextMusic(workDir);
								}
							}
						}

					} catch (Exception e) {
						Logger.error(e);
					}
					// The store entry goes first, so it is child 0 of the strip; this is why
					// checkNewTips badges child 0 and the fallbacks click child 1.
					if (isPhotoMode) {
						// 添加更多(照片)
						themeList.add(0, DownloadedThemesLoader.createPhotoMoreTheme(VideoPreviewMVActivity.this, themeList.size()));
					} else {
						// 添加更多
						themeList.add(0, DownloadedThemesLoader.createMoreTheme(VideoPreviewMVActivity.this, themeList.size()));
					}
					if (isPhotoMode) {
					}
				}
				// Recommended themes are fetched in the same background pass and merged into the
				// list in onPostExecute.
				if (!isPhotoMode) {
					// 在获取主题时获取主题推荐对象
					localThemeList = CaptionRepository.getRecommendThemes(VideoPreviewMVActivity.this, VideoApplication.getUserId());
				}
				return result;
			}

			protected void onPostExecute(File result) {
				super.onPostExecute(result);
				dismissLoadingDialog();
				// A list with at most one entry, which would hold only the store tile, leaves the
				// strip untouched.
				if (result == null || isFinishing() || themeList == null || themeList.size() <= 1) {
					return;
				}
				themeLayout.removeAllViews();
				themeViews.clear();

				// Default selection is child 1, the first real theme after the store tile.
				int selected = 1;
				int index = 0;
				// Theme name precedence: the intent extra, then the draft's MV theme, then the
				// current selection, which also makes selectTheme keep the current music.
				String themeName = getIntent().getStringExtra("theme");
				if (StringUtils.isEmpty(themeName) && isFromDraft && mediaObject != null && mediaObject.mThemeObject != null) {
					themeName = mediaObject.mThemeObject.mMVThemeName;
				}
				// 这里优先采取其他页面修改好的音乐信息。

				if (selectedTheme != null && !hasPendingSelection) {
					themeName = selectedTheme.themeName;
					musicOverridden = true;
				}
				// Walking backwards while inserting at index 2 keeps the recommended order: [R1,
				// R2] inserts R2 and then R1, giving R1, R2 from index 2. themeType 15 is set on
				// the recommended object before lookup; when a theme of the same name is already
				// listed, that listed object is moved there instead.
				if (localThemeList != null && localThemeList.size() > 0) {
					for (int i = localThemeList.size() - 1; i >= 0; i--) {
						POThemeSingle po = localThemeList.get(i);
						po.themeType = 15;
						int onlineIndex = indexOfTheme(po, themeList);
						if (onlineIndex != -1) {
							po = themeList.get(onlineIndex);
							po.position = onlineIndex;
							themeList.remove(onlineIndex);
						}
						themeList.add(2, po);
					}
				}
				// If several themes share the name, the last match wins, because the loop never
				// breaks.
				for (POThemeSingle theme : themeList) {
					addThemeView(theme, -1);
					if (StringUtils.isNotEmpty(themeName)) {
						if (StringUtils.isEqual(theme.themeName, themeName)) {
							selected = index;
						}
					}
					index++;
				}
				try {
					// When restoring a draft, a "sticker" extra clicks the matched tile. Any other
					// non-"Empty" theme with a saved filter path is parsed from that folder and
					// selected with forceReselect.
					if (isFromDraft && mediaObject != null && mediaObject.mThemeObject != null) {
						themeFromIntent = getIntent().getStringExtra("theme");
						if (StringUtils.isNotEmpty(themeFromIntent) && themeFromIntent.equals("sticker")) {
							// 直接点击贴纸按钮
							themeLayout.getChildAt(selected).performClick();
							return;
						}
						if (StringUtils.isNotEmpty(themeFromIntent) && !themeFromIntent.equalsIgnoreCase("Empty")
								&& StringUtils.isNotEmpty(mediaObject.mThemeObject.mFilterPath)) {
							// 需要恢复到草稿箱选择的选项上。
							isRestoringFromDraft = true;
							forceReselect = true;
							selectedTheme = DownloadedThemesLoader.parseTheme(workDir, new File(mediaObject.mThemeObject.mFilterPath));
							scrollToSelectedTheme();
							selectTheme(selectedTheme);

							return;
						}
						// An existing draft music file makes selectTheme take the draft's music
						// instead of the theme's.
						if (StringUtils.isNotEmpty(mediaObject.mThemeObject.mMusicPath) && new File(mediaObject.mThemeObject.mMusicPath).exists()) {
							// 音乐在主题选择好之后生效
							isRestoringFromDraft = true;
						}
					}
					// Selection order when nothing returned above: a pending theme, then the
					// current selection forced again, then the first-screen theme when coming from
					// a video while online, else a click on the default tile.
					if (hasPendingSelection && pendingTheme != null) {
						isRestoringFromDraft = false;
						selectedTheme = null;
						themeLayout.getChildAt(1).performClick();
						selectTheme(pendingTheme);
					} else {
						if (selectedTheme != null) {
							isRestoringFromDraft = false;
							forceReselect = true;
							scrollToSelectedTheme();
							selectTheme(selectedTheme);
						} else if (isComeFromVideo && showRecommendFirst && NetworkUtils.isNetworkAvailable(VideoPreviewMVActivity.this)) {
							selectThemeFromIntent();
						} else {
							if (isPhotoMode) {
								themeLayout.getChildAt(selected).performClick();
							} else {
								themeLayout.getChildAt(selected).performClick();
							}
						}
					}
				} finally {
					isRestoringFromDraft = false;
					musicOverridden = false;
					forceReselect = false;
					hasPendingSelection = false;
				}
				if (!isPhotoMode) {
					checkNewTips();
				}
			};
		}.execute(new Void[] {});

	}

	/** 根据传入的主题选择 */
	private void selectThemeFromIntent() {
		// Looks for a tile with the same name as intentTheme. If none is found, intentTheme itself
		// goes through selectTheme, where an online theme is handled by handleOnlineTheme.
		for (int i = 0; i < themeLayout.getChildCount(); i++) {
			ThemeView view = (ThemeView) themeLayout.getChildAt(i);
			POThemeSingle po = (POThemeSingle) view.getTag();
			if (po != null && StringUtils.isNotEmpty(po.themeName) && po.themeName.equals(intentTheme.themeName)) {
				this.themeFoundInList = true;
				selectTheme(po);
				break;
			}
		}
		if (!this.themeFoundInList) {
			selectTheme(intentTheme);
		}
	}

	/**
	 * 滚动至已选择项目
	 */
	private void scrollToSelectedTheme() {
		// Finds the selected tile (child 0 if none matches), marks it used, and scrolls the strip
		// only when that tile is not fully visible.
		int selIndex = 0;
		for (int i = 0; i < themeLayout.getChildCount(); i++) {
			ThemeView view = (ThemeView) themeLayout.getChildAt(i);
			POThemeSingle po = (POThemeSingle) view.getTag();
			if (po != null && StringUtils.isNotEmpty(po.themeName) && selectedTheme != null && StringUtils.isNotEmpty(selectedTheme.themeName)
					&& po.themeName.equals(selectedTheme.themeName)) {
				selIndex = i;
				if (view != null) {
					view.markUsed();
				}
				break;
			}
		}
		// Example: a tile width of 180 and a margin of 24 give 204 per tile. At index 5 the tile
		// spans 1020 to 1224; with scrollX 0 and a visible width of 1080, 1080 < 1224, so the
		// strip scrolls to 1020.
		int preTotalWidth = selIndex * (itemWidthPx + itemMarginPx);
		int nextTotalWidth = (selIndex + 1) * (itemWidthPx + itemMarginPx);
		if (themeScrollView.getScrollX() > preTotalWidth || themeScrollView.getScrollX() + statusBarHeight < nextTotalWidth) {
			ViewTreeObserver observer = themeScrollView.getViewTreeObserver();
			if (observer != null) {
				final int currentIndex = selIndex;
				// The animation waits for the next layout pass so the freshly added tiles are
				// measured; the listener removes itself after running once.
				observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						ObjectAnimator objectAnimator = ObjectAnimator.ofInt(themeScrollView, "scrollX",
								new int[] { currentIndex * (itemWidthPx + itemMarginPx) });
						objectAnimator.setDuration(800);
						objectAnimator.setInterpolator(new LinearInterpolator());
						objectAnimator.start();
						if (ScreenUtils.hasJellyBean()) {
							themeScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						} else {
							themeScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						}
					}
				});
			}
		}
	}

	/**
	 * Unlike refreshThemeViews, this refreshes every tile in the strip, not only the online ones.
	 */
	private void refreshThemeStates() {
		if (themeLayout != null && themeLayout.getChildCount() > 0) {
			int childCount = themeLayout.getChildCount();
			for (int i = 0; i < childCount; i++) {
				ThemeView view = (ThemeView) themeLayout.getChildAt(i);
				if (view != null) {
					view.refreshDownloadState();
				}
			}
		}
	}

	/** 开始合成视频 */
	private void startEncode() {
		if (isEncoding || mediaObject == null || isFinishing()) {
			return;
		}
		this.startPreview();
		StatisticsUtil.onEncodeEvent(this, "preview_encode_start");
		isEncoding = true;
		// Pending messages are cleared so that a poll left from an earlier encode cannot run
		// alongside the new loop.
		uiHandler.removeMessages(HANDLER_BUFFERSTATE_PROGRESS);
		uiHandler.removeMessages(HANDLER_ENCODING_START);
		uiHandler.removeMessages(HANDLER_ENCODING_PROGRESS);
		uiHandler.removeMessages(HANDLER_ENCODING_END);
		uiHandler.removeMessages(HANDLER_CUSTOM);
		uiHandler.sendEmptyMessage(HANDLER_ENCODING_START);
	}

	/** 判断主题是否发生变化 */
	private boolean isThemeChanged() {
		// True when no theme name came from the draft path, or when the selection differs from it.
		// For example, "A" with "B" selected is true, "A" with "A" selected is false, and "A" with
		// no selection is false.
		return StringUtils.isEmpty(themeFromIntent) || (selectedTheme != null && StringUtils.isNotEmpty(selectedTheme.themeName) && !themeFromIntent.equals(selectedTheme.themeName));
	}

	/** 结束合成视频拍摄截图，保存草稿箱 */
	private void finishEncode() {
		StatisticsUtil.onEncodeEvent(this, "preview_encode_end");
		isEncodeDone = true;
		dismissEncodingProgress();
		new BaseAsyncTask2<Void, Integer, Boolean>() {
			protected Boolean doWork(Void... params) {
				boolean save = false;
				File captureFile = StringUtils.isEmpty(capturePath) ? null : new File(capturePath);
				// A new thumbnail is made when there is no capture image, when the theme changed,
				// or when the capture file no longer exists.
				if ((StringUtils.isEmpty(capturePath) || isThemeChanged()) || (captureFile != null && !captureFile.exists())) {
					boolean result = com.yixia.camera.c.b(screenshotPath, outputThumbPath, String.format("%dx%d", 480, 480));
					save = result;
					File outputVideoFile = new File(outputVideoPath);
					// The draft is inserted only for a video of at least 51200 bytes and only
					// after the step above succeeded; a 40 KB output is not added.
					if ((outputVideoFile != null) && (outputVideoFile.exists()) && (outputVideoFile.length() >= 50 * 1024) && result) {
						String theme = "";
						if (selectedTheme != null) {
							theme = selectedTheme.themeName;
						}
						if (capturePath != null && !capturePath.equals("")) {
							DraftDao.insert(outputVideoPath.replace(".mp4", ""), capturePath, theme, video_duration, getIntent()
									.getStringExtra("topic"), getIntent().getStringExtra("title"),
									10, selectedTheme.topic);
						} else {
							DraftDao.insert(outputVideoPath.replace(".mp4", ""), outputThumbPath, theme, video_duration, getIntent().getStringExtra(
									"topic"), getIntent().getStringExtra("title"), 10,
									selectedTheme.topic);
						}
					}
				}
				// 记录保存的音频数据
				if (mediaObject.mThemeObject == null) {
					// The music choice and theme folder are always written into the MediaObject
					// file, even when no draft row was inserted.
					mediaObject.mThemeObject = new ThemeObject();
				}
				mediaObject.mThemeObject.mMusicPath = musicPath;
				mediaObject.mThemeObject.mMusicTitle = musicTitle;
				mediaObject.mThemeObject.mMusicThemeName = musicName;
				mediaObject.mThemeObject.mFilterPath = selectedTheme.themeFolder;
				MediaObject.writeFile(mediaObject);
				DraftSaver.save(VideoPreviewMVActivity.this, mediaObject.getKey(), outputVideoPath);
				// A capture image counts as success even when no thumbnail was made.
				if ((capturePath != null && !capturePath.equals("")) || save) {
					return true;
				} else {
					return save;
				}
			}

			// Clears isEncoding on every outcome, then either opens sharing with the capture image
			// or thumbnail, or shows an error and reports the failure.
			protected void onFinish(Boolean result) {
				super.onFinish(result);
				isEncoding = false;
				if (result) {
					StatisticsUtil.onEncodeDuration(VideoPreviewMVActivity.this, encodeStartTime);
					PreferenceUtils.saveVideoPath(VideoPreviewMVActivity.this, outputVideoPath);
					if (capturePath != null && !capturePath.equals("")) {
						shareVideo(mediaObject.getKey(), outputVideoPath, capturePath);
					} else {
						shareVideo(mediaObject.getKey(), outputVideoPath, outputThumbPath);
					}
					ToastUtils.showToast(R.string.auto_saveto_draft);
					StatisticsUtil.onEncodeEvent(VideoPreviewMVActivity.this, "preview_encode_success");
				} else {
					StatisticsUtil.onEncodeEvent(VideoPreviewMVActivity.this, "preview_encode_failed");
					ToastUtils.showErrorToast(R.string.video_transcoding_faild);
					StatisticsUtil.onEncodeError(VideoPreviewMVActivity.this, "VideoPreviewActivity");
					EventReporter.report(0);
				}
			};
		}.start();
	}

	public void onBackPressed() {
		StatisticsUtil.onEncodeEvent(this, "preview_encode_onbackpress");
		super.onBackPressed();
	}

	/**
	 * Only for callers from the other app "xkx" that are not already returning there: opens a view
	 * intent carrying outputVideoPath in its query, and returns true so shareVideo closes with
	 * RESULT_OK.
	 */
	private boolean tryOpenXkxApp() {
		if (isFromOtherApp) {
			if (StringUtils.isNotEmpty(otherAppName) && otherAppName.equalsIgnoreCase("xkx") && !isXkxBack) {
				String requestUrl = "xkx://public/start?type=999&dataStr=" + outputVideoPath;
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(requestUrl));
				startActivity(intent);
				StatisticsUtil.onOpenOtherApp(this, otherAppName);
				return true;
			}
		}
		return false;
	}

	/** 合成结束，分享界面 */
	private void shareVideo(String key, String outputVideoPath, String outputThumbPath) {
		if (tryOpenXkxApp()) {
			setResult(RESULT_OK);
			finish();
			return;
		}
		Intent intent = null;
		Bundle bundle = null;
		int duration = video_duration;
		// A duration of 3000 ms or less is queried again from FilterParserInfo(5). The result is
		// then capped at mMaxDuration, e.g. 16000 with a cap of 15000 is sent as 15000.
		if (duration <= 3000) {
			duration = UtilityAdapter.FilterParserInfo(5);
		}
		UtilityAdapter.FilterParserInfo(6);

		intent = new Intent(this, ShareVideoActivity.class);

		bundle = getIntent().getExtras();
		// The original extras are reused, with the old media object removed so that the current
		// one replaces it.
		if (bundle == null) {
			bundle = new Bundle();
		} else {
			// 清除
			bundle.remove("extra_media_object");
		}

		bundle.putString("key", key);
		bundle.putString("path", outputVideoPath);
		bundle.putString("capture", outputThumbPath);
		if (mediaObject != null) {
			bundle.putSerializable("extra_media_object", mediaObject);
			if (duration > mediaObject.mMaxDuration) {
				duration = mediaObject.mMaxDuration;
			}
			bundle.putInt("maxDuration", mediaObject.mMaxDuration);

			// Music id prefers the theme's sthid over its music name; without a theme, the
			// activity's musicName is used.
			if (selectedTheme != null) {
				if (StringUtils.isNotEmpty(selectedTheme.musicName)) {
					mediaObject.setMusicId(StringUtils.isNotEmpty(selectedTheme.sthid) ? selectedTheme.sthid : selectedTheme.musicName);
				}
			} else {
				mediaObject.setMusicId(musicName);
			}

		}

		bundle.putInt("duration", duration);
		bundle.putSerializable("RECORDER_STATISTICS", recorderStatistics);
		bundle.putBoolean("extra_media_import_image", isPhotoMode);
		bundle.putBoolean("extra_media_import_video", isImportVideo);
		if (isImportVideo) {
			bundle.putString("importVideoSrcPath", import_video);
		}

		bundle.putString("screenshot", screenshotPath);
		// The old themeTopic is removed so that no stale topic is sent when no theme is selected.
		if (bundle.containsKey("themeTopic")) {
			bundle.remove("themeTopic");
		}
		if (selectedTheme != null) {
			bundle.putString("themeTopic", selectedTheme.topic);
		}
		intent.putExtras(bundle);
		// The share result comes back as request 103 in onActivityResult.
		startActivityForResult(intent, 103);
		overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);

	}

	/**
	 * True while the recommend dialog is up. HANDLER_BUFFERSTATE reads it to avoid a second
	 * dialog, and dismissProgressDialog also clears it.
	 */
	private boolean isRecommendShowing = false;

	/** 创建主题项布局 */
	private ThemeView createThemeView(ThemeGroupLayout themesLayout, POThemeSingle po, int addPosition) {
		ThemeView view = new ThemeView(this, po);
		if (po.themeIconResource > 0) {
			view.getIcon().setImageResource(po.themeIconResource);
		} else {
			if (po.isUseed)
				view.getUse().setVisibility(View.GONE);
			else
				view.getUse().setVisibility(View.VISIBLE);
			if (StringUtils.isNotEmpty(po.themeIcon)) {
				// 设置占位图
				view.getIcon().getHierarchy().setPlaceholderImage(R.drawable.theme_image_cycle);
				if (po.themeIcon.startsWith("http://") || po.themeIcon.startsWith("https://")) {
					ImageLoader.load(view.getIcon(), UriUtils.parse(po.themeIcon));
				} else {
					ImageLoader.load(view.getIcon(), UriUtils.fromPath(po.themeIcon));
				}

			} else {
				ImageLoader.load(view.getIcon(), UriUtils.fromResource(R.drawable.theme_image_cycle));
			}
		}
		// Only online or downloading themes are tracked in themeViews for progress refreshes.
		if (po.isOnlineMusic() || po.isDownloadingMusic()) {
			themeViews.add(view);
		}
		view.refreshDownloadState();
		view.setOnClickListener(themeClickListener);
		view.setTag(po);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = itemMarginPx;
		// addPosition -1 appends the tile; any other value inserts it at that child index.
		if (addPosition == -1) {
			themesLayout.addView(view, params);
		} else {
			themesLayout.addView(view, addPosition, params);
		}
		return view;
	}

	private ThemeView addThemeView(POThemeSingle po, int addPosition) {
		return createThemeView(themeLayout, po, addPosition);
	}

	/**
	 * 选择主题
	 */
	private void selectTheme(POThemeSingle theme) {
		if (theme == null || mediaObject == null) {
			return;
		}
		// Opening the store records the time under "theme_updatetime_15"; the result comes back as
		// request 102.
		if (theme.isStoneTheme()) {
			Intent intent = new Intent(this, ThemeListActivity2.class);
			PrefsStore.putLong("theme_updatetime_15", System.currentTimeMillis());
			intent.putExtra("type", 15);
			startActivityForResult(intent, 102);
			overridePendingTransition(R.anim.activity_bottom_in, 0);
			return;
		} else {
			// Online themes are treated as free. On the first-screen path they go to
			// handleOnlineTheme and then fall through to the selection step below; otherwise they
			// are only downloaded here and appear after the strip is rebuilt.
			if (theme.isOnlineMusic()) {
				theme.isBuy = false;
				theme.isLock = false;
				theme.price = 0;
				// 从视频页进入且需处理首屏推荐时
				if (isComeFromVideo && showRecommendFirst) {
					handleOnlineTheme(theme);
				} else {
					if (NetworkUtils.isNetworkAvailable(this)) {
						ThemeDownloadHelper.download(VideoPreviewMVActivity.this, "recommend", theme, workDir,
								VideoApplication.getInstance().downloadingThemes, VideoPreviewMVActivity.this, theme.themeType);
					} else {
						ToastUtils.showErrorToast(R.string.networkerror);
					}
					return;
				}
			}
		}
		if (selectedTheme == null || !StringUtils.isEqual(selectedTheme.themeName, theme.themeName) || forceReselect) {
			String displayName = theme.themeName;
			// Observers receive the theme name and whether it is an MV theme, as strings.
			themeLayout.observable.notifyObservers(new String[] { displayName, String.valueOf(theme.isMV()) });
			selectedTheme = theme;

			if (!theme.isEmpty()) {
				StatisticsUtil.onThemeClick(getApplicationContext(), "preview_theme_click", theme.themeDisplayName);
			}

			if (mediaObject.mThemeObject == null) {
				mediaObject.mThemeObject = new ThemeObject();
			}
			if (theme.isMV()) {
				mediaObject.mThemeObject.mMVThemeName = theme.themeName;
				previewSurface.reset();
				previewSurface.setMVPath(theme.themeFolder);
				previewSurface.setTheme(theme);
				previewSurface.setInputPath(outputPath);
				// Music precedence: the theme's music unless musicOverridden is set with a
				// non-empty path; a draft restore overrides both. The result is then written back
				// onto selectedTheme.
				if (!musicOverridden || StringUtils.isEmpty(musicPath)) {
					musicPath = selectedTheme.musicPath;
					musicTitle = selectedTheme.musicTitle;
					musicName = selectedTheme.musicName;
				}
				previewSurface.setOrgiMute(mediaObject.mThemeObject.mOrgiMute);
				if (isRestoringFromDraft) {
					musicPath = mediaObject.mThemeObject.mMusicPath;
					musicTitle = mediaObject.mThemeObject.mMusicTitle;
					musicName = mediaObject.mThemeObject.mMusicThemeName;
				}
				if (musicPath == null) {
				}
				if (musicTitle == null) {
				}
				if (musicName == null) {
				}
				selectedTheme.musicPath = musicPath;
				selectedTheme.musicTitle = musicTitle;
				selectedTheme.musicName = musicName;
				previewSurface.setMusicPath(musicPath);
				previewSurface.setMusicVoicePath(musicVoicePath);
			}
			previewSurface.setWeather(weatherInfo);
			StatisticsUtil.onEncodeEvent(this, "preview_encode_preview_restart");

			// 优先使用theme.sthid作为主题ID
			mediaObject.setThemeId(StringUtils.isNotEmpty(theme.sthid) ? theme.sthid : theme.themeName);
			// The theme id prefers sthid over the theme name, as the music id does in shareVideo.
			refreshPreview();
		}
	}

	/** 播放 */
	private synchronized void refreshPreview() {
		isPlayRequested = false;
		uiHandler.removeMessages(HANDLER_BUFFERSTATE);
		uiHandler.sendEmptyMessageDelayed(HANDLER_BUFFERSTATE, 100);
	}

	/** 暂停 */
	private void pausePreview() {
		previewSurface.stopPlayback();
		previewSurface.releaseFilter();
		playButton.setVisibility(View.GONE);
	}

	/** 恢复播放 */
	private void stopPreview() {
		isPlayRequested = false;
		previewSurface.resumePreview();
		playButton.setVisibility(View.GONE);
	}

	/** 暂停播放 */
	private void startPreview() {
		isPlayRequested = true;
		previewSurface.pausePreview();
		dismissProgressDialog();
		updatePlayButton();
	}

	/** 显示播放按钮 */
	private void updatePlayButton() {
		if (showPlayButtonWhenPaused) {
			playButton.setVisibility(View.VISIBLE);
		} else {
			playButton.setVisibility(View.GONE);
		}
	}

	private boolean isPreviewPlaying() {
		return previewSurface.isPlaying();
	}

	/**
	 * Returns the first index with an equal name, or -1 for a null or empty list; theme.themeName
	 * must not be null.
	 */
	private int indexOfTheme(POThemeSingle theme, ArrayList<POThemeSingle> themeList) {
		if (themeList == null || themeList.size() == 0) {
			return -1;
		}
		for (int index = 0; index < themeList.size(); index++) {
			if (theme.themeName.equals(themeList.get(index).themeName)) {
				return index;
			}
		}
		return -1;
	}

	@Override
	public void ndkNotify(int key, int value) {
		switch (key) {
		case 1:
			if (isFinishing()) {
				break;
			}
			uiHandler.sendEmptyMessage(value);
			break;
		case 2: {
			Logger.debug("buffer", "UtilityAdapter.NOTIFYKEY_BUFFERSTATE = " + value);
			if (!isFinishing() && !isEncoding) {
				boolean canNotify = false;
				// Buffering updates are throttled to one per 200 ms, but 100 always passes. For
				// example, 0 at t=0 passes, 40 at t=50 is dropped, 60 at t=250 passes, and 100 at
				// t=260 passes.
				if (System.currentTimeMillis() - lastBufferNotifyTime > 200) {
					canNotify = true;
				} else if (value >= 100) {
					canNotify = true;
				}
				if (canNotify) {
					Logger.debug("UtilityAdapter.NOTIFYKEY_BUFFERSTATE = " + value);
					lastBufferNotifyTime = System.currentTimeMillis();
					Message msg = uiHandler.obtainMessage(HANDLER_BUFFERSTATE_PROGRESS, value);
					uiHandler.sendMessage(msg);
				}

			}
		}
			break;
		// Playback progress is only logged.
		case 3: {
			if (isFinishing() || isEncoding) {
				break;
			}
			Logger.debug("player", "PLAYPROGRESS>>>" + value);
		}
			break;
		default:
			break;
		}
	}

	/** 显示加载主題信息时对话框 */
	private void showLoadingDialog() {
		if (isFinishing()) {
			return;
		}
		if (loadingDialog == null) {
			loadingDialog = DialogUtils.createLoadingDialog(this, null, popupOffsetY, false);
		}
		loadingDialog.show();
	}

	/** 废除加载主題信息时对话框 */
	private void dismissLoadingDialog() {
		if (!isFinishing()) {
			if (loadingDialog != null) {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
					loadingDialog = null;
				}
			}
		}
	}

	/** 显示加载播放器时对话框 */
	private void showProgressDialog(int percent) {
		if (isFinishing()) {
			return;
		}
		if (isPlayRequested) {
			return;
		}
		if (progressDialog == null) {
			progressDialog = DialogUtils.createProgressDialog(this, popupOffsetY, false);
			progressDialog.setCancelable(true);

			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// 缓冲完成时关闭则不处理
					if (progressDismissedByDone) {
						progressDismissedByDone = false;
					} else {
						// 否则暂停播放
						startPreview();
					}
				}
			});
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (progressDialog != null)
						progressDialog.dismiss();
				}
			});
		}
		// The flag must be set before dismiss, because the dismiss listener reads it to tell
		// completion apart from user dismissal.
		if (percent >= 100) {
			progressDismissedByDone = true;
			if (progressDialog.isShowing() && !isFinishing()) {
				progressDialog.dismiss();
			}
		} else {
			progressDialog.show();
		}

	}

	/** 废除加载播放器时对话框 */
	private void dismissProgressDialog() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				if (!isFinishing()) {
					progressDialog.dismiss();
					progressDialog = null;
					isRecommendShowing = false;
				}
			}
		}
	}

	/** 处理编码进度 */
	private void showEncodingProgress(int percent) {
		// Returns only when the activity is finishing and no encode is running. The dialog is
		// built once, cannot be cancelled and shows the wheel from dialog_encoding.
		if (isFinishing() && !isEncoding) {
			return;
		}
		if (encodingDialog == null) {
			encodingDialog = new ProgressDialog(activityContext);
			encodingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			encodingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			encodingDialog.setIndeterminate(true);
			encodingDialog.show();

			View v = LayoutInflater.from(this).inflate(R.layout.dialog_encoding, null);
			encodingProgressWheel = (ProgressWheel) v.findViewById(R.id.progress);

			encodingDialog.setContentView(v);
			encodingDialog.setCanceledOnTouchOutside(false);
			encodingDialog.setCancelable(false);
		}
		if (percent >= 100) {
			encodingProgressWheel.setProgressEx(percent);
			if (encodingDialog.isShowing() && !isFinishing()) {
				encodingDialog.dismiss();
			}
		} else {
			encodingProgressWheel.setProgressEx(percent);
			encodingDialog.show();
		}
	}

	/** 废除编码进度Dialog */
	private void dismissEncodingProgress() {
		if (encodingDialog != null) {
			if (encodingDialog.isShowing() && !isFinishing()) {
				encodingDialog.dismiss();
				encodingDialog = null;
			}
		}
	}

	/***
	 * 加载天气数据
	 */
	private void loadWeather() {
		if (mediaObject == null || isFinishing()) {
			return;
		}
		if (weatherInfo != null) {
			previewSurface.setWeather(weatherInfo);
		}
		new BaseAsyncTask2<Void, Void, Boolean>() {
			@Override
			protected Boolean doWork(Void... params) {
				weatherInfo = CaptionRepository.getWeather();
				if (weatherInfo != null) {
					String pinyin = weatherInfo.cityNamePinyin;
					if (StringUtils.isNotEmpty(pinyin)) {
						PrefsStore.putString("theme_city_pinyin_info_cache", pinyin);
						return true;
					}
				}
				return false;
			}

			protected synchronized void onFinish(Boolean result) {
				super.onFinish(result);
				if (result && weatherInfo != null) {
					previewSurface.setWeather(weatherInfo);
				}
			};
		}.start();
	}

	/**
	 * Skipped without a user id. Checks for new type 13 themes, which turn on the music tip, and
	 * counts new type 15 themes for the badge on the store tile at child 0.
	 */
	private void checkNewTips() {
		if (StringUtils.isEmpty(VideoApplication.getUserId())) {
			return;
		}
		new BaseAsyncTask<Void, Void, Void>() {
			protected Void runInBackground(Void... params) {
				hasNewMusicTip = CaptionRepository.hasNewThemes(VideoApplication.getUserId(), 13);
				newThemeCount = CaptionRepository.getNewThemeCount(VideoApplication.getUserId(), 15);
				Logger.info("[VideoPreviewActivity]checkDownloadsUpdate...mTipsNewMusic:" + hasNewMusicTip + " mTipsNewMV:" + hasNewMvTip
						+ " mTipsNewWatermark:" + hasNewWatermarkTip);
				return null;
			};

			protected void onFinished(Void result) {
				super.onFinished(result);
				if (!isFinishing()) {
					if (hasNewMvTip) {
					}
					if (newThemeCount > 0) {
						if (themeLayout != null && themeLayout.getChildCount() > 0) {
							ThemeView view = (ThemeView) themeLayout.getChildAt(0);
							if (view != null) {
								view.showStoneCount(newThemeCount);
							}
						}
					}
					if (hasNewMusicTip) {
						showNewMusicTip();
					}
					if (hasNewWatermarkTip) {
					}
				}
			};
		}.startTask(new Void[] {});
	}

	private void showNewMusicTip() {
		TextView textView = new TextView(this);
		textView.setText(R.string.record_preview_tips_new_music);
		textView.setTextColor(getResources().getColor(R.color.white));
		textView.setTextSize(16);
		textView.setSingleLine(false);

	}

	/**
	 * 打开音乐选择页
	 */
	public void openMusicPicker() {
		Intent intent = new Intent(this, VideoPreviewMusicActivity2.class);
		Bundle extras = new Bundle();
		boolean isMute = true;
		if (mediaObject.mThemeObject == null) {
			isMute = true;
		} else {
			isMute = mediaObject.mThemeObject.mOrgiMute;
		}
		extras.putSerializable("isPhoto", isMute);
		intent.putExtras(extras);
		startActivityForResult(intent, 106);
	}

	public void downloadMusic(POThemeSingle po) {
		if (NetworkUtils.isNetworkAvailable(this)) {
			// Only undownloaded music is fetched. The "music" type routes the progress callbacks
			// to the music popup.
			if (!po.isDownloadedMusic()) {
				ThemeDownloadHelper.download(VideoPreviewMVActivity.this, "music", po, workDir, VideoApplication.getInstance().downloadingThemes,
						VideoPreviewMVActivity.this, 13);
			}
		} else {
			ToastUtils.showErrorToast(R.string.networkerror);
		}

	}

	/** 显示推荐对话框 */
	private void showRecommendProgress(int percent) {
		if (isFinishing()) {
			return;
		}
		if (recommendDialog == null) {
			recommendDialog = new ProgressDialog(activityContext);
			recommendDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			recommendDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			recommendDialog.setIndeterminate(true);
			recommendDialog.show();
			isRecommendShowing = true;

			View v = LayoutInflater.from(this).inflate(R.layout.dialog_encoding, null);
			recommendProgressWheel = (ProgressWheel) v.findViewById(R.id.progress);
			((TextView) v.findViewById(R.id.text)).setText("Loading");

			recommendDialog.setContentView(v);
			recommendDialog.setCanceledOnTouchOutside(false);
			recommendDialog.setCancelable(false);
		}

		if (percent >= 100) {
			recommendProgressWheel.setProgressEx(percent);
			if (recommendDialog.isShowing() && !isFinishing()) {
				recommendDialog.dismiss();
				isRecommendShowing = false;
			}
		} else {
			recommendProgressWheel.setProgressEx(percent);
			recommendDialog.show();
			isRecommendShowing = true;
		}
		recommendDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean result = false;
				if (!NetworkUtils.isNetworkAvailable(VideoPreviewMVActivity.this)) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						dismissRecommendProgress();
						themeLayout.getChildAt(1).performClick();
						result = true;
					}
				}

				return result;
			}
		});

	}

	/** 关闭推荐对话框 */
	private void dismissRecommendProgress() {
		if (recommendDialog != null) {
			if (recommendDialog.isShowing() && !isFinishing()) {
				recommendDialog.dismiss();
				recommendDialog = null;
				isRecommendShowing = false;
			}
		}
	}

	/** 处理首屏来的主题信息 */
	private void handleOnlineTheme(POThemeSingle po) {
		POThemeMv mvPo = (POThemeMv) new DbHelper<>().queryFirst(POThemeMv.class, "themeDisplayName", po.themeDisplayName);
		if (NetworkUtils.isNetworkAvailable(this)) {
			if (mvPo == null) {
				this.showRecommendFirst = false;
				// 下载
				ThemeDownloadHelper.download(VideoPreviewMVActivity.this, "recommendH5", po, workDir,
						VideoApplication.getInstance().downloadingThemes, VideoPreviewMVActivity.this, po.themeType);
			}
		} else {
			ToastUtils.showErrorToast(R.string.networkerror);
			this.showRecommendFirst = false;
			// Offline, it falls back to child 1 when the strip holds more than two tiles, and
			// shows the empty theme's name to the observers.
			if (themeLayout.getChildCount() > 2) {
				// 无网时默认选中第一个
				themeLayout.getChildAt(1).performClick();
				themeLayout.observable.notifyObservers(new String[] { getResources().getString(R.string.empty_theme_displayname), String.valueOf(po.isMV()) });
			}

		}
	}

	public void finish() {
		super.finish();
	}

	/**
	 * Logs which stage the user left from with the home key: after encoding, during encoding or
	 * during preview, in that order of checks. Other reasons are ignored.
	 */
	private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
		String reasonKey = "reason";
		String homeKeyReason = "homekey";
		String recentAppsReason = "recentapps";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(reasonKey);
				if (TextUtils.equals(reason, homeKeyReason)) {
					if (VideoPreviewMVActivity.this != null && !isLeaving()) {
						StatisticsUtil.onEncodeEvent(VideoPreviewMVActivity.this, "preview_encode_home");
						if (isEncodeDone) {
							StatisticsUtil.onEncodeEvent(VideoPreviewMVActivity.this, "preview_encode_home_snapshot");
						} else if (isEncoding) {
							StatisticsUtil.onEncodeEvent(VideoPreviewMVActivity.this, "preview_encode_home_encode");
						} else {
							StatisticsUtil.onEncodeEvent(VideoPreviewMVActivity.this, "preview_encode_home_preview");
						}
					}
				} else if (TextUtils.equals(reason, recentAppsReason)) {
				}
			}
		}
	};

}
