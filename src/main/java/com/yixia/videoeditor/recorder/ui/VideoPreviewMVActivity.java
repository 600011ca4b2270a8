/*
 * Previews recorded media under a chosen MV theme, lets the user swap themes and background music,
 * then renders the final video and hands it to the publish screen. onStart loads the theme strip
 * off the main thread. Tapping a strip item runs selectTheme, which configures themeSurfaceView
 * and schedules a preview restart through the handler. The handler is the hub: native callbacks
 * arriving in ndkNotify are turned into its messages, and rendering runs as a chain of START,
 * polled PROGRESS and END messages that ends in finishEncoding. Shared flags such as encoding,
 * recommendFlag, restoringMusic and themeForced steer which branch these paths take, and onPause
 * drops a pending render chain.
 */
package com.yixia.videoeditor.recorder.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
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

import com.yixia.vdownload.service.DownloadListener2;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.yixia.videoeditor.commom.utils.DialogUtils;
import com.yixia.videoeditor.commom.db.DbHelper;
import com.yixia.videoeditor.commom.log.ErrorLogUtils;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.commom.prefs.SharedPrefs;
import com.yixia.videoeditor.commom.os.ThreadTask;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.FileUtils;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.commom.utils.NetworkUtils;
import com.yixia.videoeditor.commom.utils.ScreenUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.po.PORecorderStatistics;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.po.POThemeWeather;
import com.yixia.videoeditor.po.themedb.POThemeMv;
import com.yixia.videoeditor.recorder.api.FillingApi;
import com.yixia.videoeditor.recorder.po.MediaObject;
import com.yixia.videoeditor.recorder.po.ThemeObject;
import com.yixia.videoeditor.recorder.theme.ThemeAssetLoader;
import com.yixia.videoeditor.recorder.theme.ThemeDownloader;
import com.yixia.videoeditor.recorder.ui.publish.NewRecorderPublishActivity;
import com.yixia.videoeditor.recorder.utils.ImageResizer;
import com.yixia.videoeditor.recorder.view.MusicPopupWindow;
import com.yixia.videoeditor.recorder.view.ThemeGroupLayout;
import com.yixia.videoeditor.recorder.view.ThemeSufaceView;
import com.yixia.videoeditor.recorder.view.ThemeView;
import com.yixia.videoeditor.service.AssertService;
import com.yixia.videoeditor.ui.helper.DraftDao;
import com.yixia.videoeditor.ui.record.theme.ThemeListActivity2;
import com.yixia.videoeditor.ui.stats.Analytics;
import com.yixia.videoeditor.ui.helper.MediaRecordUtils;
import com.yixia.videoeditor.ui.view.ProgressWheel;
import com.yixia.widget.toast.ToastUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * MV 通用视频预览
 */
public class VideoPreviewMVActivity extends RecordBaseActivity implements View.OnClickListener,
		DownloadListener2<POThemeSingle>, UtilityAdapter.OnNativeListener {
	/** 重新开始预览 */
	private static final int HANDLER_INTENT_PLAY_PAUSE = 2;
	/**
	 * Codes 100 to 104 reach the handler both from this class and from native code: ndkNotify
	 * forwards each key-1 value unchanged as a message code, so these numbers have to agree with
	 * the values the native layer sends.
	 */
	private static final int HANDLER_ENCODING_START = 100;
	private static final int HANDLER_ENCODING_PROGRESS = 101;
	private static final int HANDLER_ENCODING_END = 102;
	private static final int HANDLER_BUFFER_STATE = 103;
	private static final int HANDLER_ENCODING_FAINLED = 104;
	/**
	 * Request codes for startActivityForResult. 102 equals HANDLER_ENCODING_END, but the two never
	 * meet: request codes only pass through onActivityResult, and handler codes only pass through
	 * handleMessage.
	 */
	private static final int REQUEST_CAMERA_SWITCH_THEME = 102;
	private static final int REQUEST_CAMERA_SWITCH_PUBLISH = 103;
	private static final int REQUEST_CAMERA_SELECT_MUSIC = 106;
	/**
	 * Shown while the user has paused the preview; hidden whenever playback restarts or encoding
	 * begins.
	 */
	private ImageView playButton;
	/** MV预览播放器 */
	private ThemeSufaceView themeSurfaceView;
	/** 主题列表 */
	private ThemeGroupLayout themeLayout;
	/**
	 * Scrolled by scrollToSelectedTheme so that the selected theme item is in view.
	 */
	private HorizontalScrollView themeScrollView;
	/** 加载中 */
	private View loadingView;
	private TextView messageText;
	/** 主题缓存目录 */
	private File mediaDir;
	private ImageView musicButton;// 配乐按钮
	private MusicPopupWindow musicPopup;// 配乐弹窗
	/**
	 * Holds only the views of themes whose music is online or downloading, as filled by
	 * createThemeView; download callbacks walk this list to refresh their progress state. It is
	 * cleared on each theme load.
	 */
	public ArrayList<ThemeView> themeViews = new ArrayList<ThemeView>();
	/** 合成后视频路径 */
	private String outputVideoPath;
	/** 封面路径 */
	private String thumbnailPath;
	/**
	 * Frame dump path handed to the surface view; finishEncoding resizes it into the 480x480 cover
	 * at thumbnailPath.
	 */
	private String screenshotPath;
	/**
	 * Cover image path passed in by the caller. When non-empty it is used as the cover, and the
	 * render result counts as a success whatever the resize step returns.
	 */
	private String capturePath;
	/**
	 * Value of the output extra, given to the surface view as its input on every MV theme
	 * selection.
	 */
	private String inputPath;
	/** 音乐名称 */
	public String musicName;
	/** 音乐路径 */
	private String musicPath;
	/**
	 * musicPath, musicTitle and musicName move together: selectTheme, applyMusic and the theme
	 * store result each set all three and copy them onto currentTheme.
	 */
	private String musicTitle;
	/** 配音路径 */
	private String musicVoicePath;
	/** 选中的主题 */
	public POThemeSingle currentTheme;
	/** 是否从草稿进入 */
	private boolean fromDraft;
	/** 是否编码中 */
	private boolean encoding;
	/** 是否编码完成 */
	private boolean encodeFinished;
	/** 编码开始时间 */
	private long encodeStartTime;
	private boolean activityResultFlag;
	/**
	 * Read again only when restoring a draft; hasThemeChanged compares it with currentTheme to
	 * decide whether the cover must be regenerated.
	 */
	private String themeFromIntent;
	/** 是否从其他应用进入 */
	private boolean fromOtherApp;
	/** 来自应用 */
	private String fromApp;
	/** 是否回来 */
	private boolean xkxBack;
	/**
	 * When set together with pickedTheme, the next theme load clicks the second strip item and
	 * then selects pickedTheme. The load's finally block always clears it afterwards.
	 */
	private boolean themeFromPicker;
	private POThemeSingle pickedTheme;
	/** 在恢复主题下 配乐不切换 */
	private boolean restoringMusic;
	/**
	 * While true, selectTheme keeps the music already chosen instead of taking the new theme's
	 * music, unless musicPath is empty. loadThemes sets it when re-selecting the current theme and
	 * clears it in its finally block.
	 */
	private boolean musicFromTheme;
	/**
	 * Lets selectTheme re-apply a theme whose name equals currentTheme's, which it otherwise
	 * skips. It is used when restoring a draft or re-selecting a theme after a reload.
	 */
	private boolean themeForced;
	/** 时长 */
	private int videoDuration;
	/**
	 * Statistics object carried over from the caller; theme clicks record the theme name in it,
	 * and goToPublish passes it on.
	 */
	private PORecorderStatistics recorderStatistics;
	/**
	 * Holds the screen width, not a bar height. initViews4 uses it as the preview height on tall
	 * screens, and scrollToSelectedTheme uses it as the visible width of the theme strip.
	 */
	private int statusBarHeight;
	private boolean seniorEditorTips;
	/** 表示有新音乐文件 */
	private boolean newMusicTips;
	/** 表示有新MV文件 */
	private boolean newMvTips;
	/** 表示有新水印文件 */
	private boolean newWatermarkTips;
	/** 主题间距 */
	private int themeMarginLeft;
	/** 主题宽度 */
	private int themeItemWidth;
	/** 主题更新数 */
	private int newThemeCount;
	/**
	 * Time of the last buffer-progress message sent by ndkNotify, used to throttle those messages
	 * to one per 200 ms.
	 */
	private long lastBufferNotifyTime;
	/**
	 * musicVoice comes from the music_voice extra and voiceMode from isVoice. initViews4 passes
	 * both to setMusicVoice, and the musicVoice call comes last.
	 */
	private boolean musicVoice;
	private boolean voiceMode;
	/** 是否重新生成 */
	private boolean rebuild;
	/**
	 * When true, the theme loader uses the photo asset sets and order array and skips the
	 * recommended list fetch; goToPublish passes it on as extra_media_import_image.
	 */
	private boolean photoMode;
	/** 天气 */
	private POThemeWeather weather;
	/** 初次进入是否要选中推荐MV */
	private boolean recommendFlag = true;
	/** 配乐/配音编辑框布局的高度 */
	int editLayoutHeight;
	/** 配乐弹窗需要重建标记 */
	private boolean musicPopupNeedsRefresh = false;
	/** 1 while the music panel (MusicPopupWindow) is up, which sets it. */
	public int currentTab;
	/**
	 * Recommended MV list fetched in the theme loader's background step; onPostExecute inserts its
	 * entries at strip position 2 in their original order.
	 */
	ArrayList<POThemeSingle> themeList;
	/**
	 * Registered in onCreate and unregistered in onDestroy; it only sends analytics saying which
	 * phase the screen was in when the home key was pressed.
	 */
	private BroadcastReceiver homeKeyReceiver;
	private boolean recommendSelected;
	private boolean comeFromVideo;
	/**
	 * Theme handed in by the caller, replaced by the downloaded theme when a recommendH5 download
	 * completes. selectInitialTheme dereferences it, so that path needs it non-null.
	 */
	private POThemeSingle initialTheme;
	ProgressDialog progressDialog;
	/**
	 * Vertical offset for the loading and progress dialogs, worked out in initViews4 from the
	 * preview height.
	 */
	int dialogY;
	private boolean importVideo;
	private String importVideoPath;

	/**
	 * Non-cancelable dialog shown while the final video renders. It is created lazily and nulled
	 * when dismissed, so the next render builds a fresh one.
	 */
	private Dialog encodingDialog;
	private ProgressWheel encodingProgressWheel;

	/**
	 * Cancelable buffering dialog shown while the preview restarts; dismissing it by any route
	 * other than progress reaching 100 pauses the preview.
	 */
	private Dialog attachDialog;
	/**
	 * True while the recommended-MV download dialog is up; when coming from video, a preview
	 * restart then dismisses the buffering dialog instead of showing it.
	 */
	private boolean loadingShown;
	/**
	 * Set just before the buffering dialog is dismissed at 100, so its dismiss listener knows not
	 * to pause the preview; the listener clears it.
	 */
	private boolean dismissingFromEncode;
	ProgressWheel progressWheel;
	Dialog loadingDialog;
	/**
	 * True after the user pauses. showEncodeProgress shows nothing while it is set, and every
	 * scheduled preview restart clears it.
	 */
	private boolean previewPaused;
	/**
	 * Set in onPause so that onResume restarts the preview only when coming back from a pause.
	 */
	private boolean resumedFromPause;
	private boolean showPlayButton = true;

	/**
	 * Main-thread message hub. Preview restarts, failure toasts, the render loop and buffer
	 * progress all run here, so every view change they make happens on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_INTENT_PLAY_PAUSE: // 重新开始预览
				// Skipped during encoding so that a late restart request cannot disturb the
				// render. The surface is released and its filter rebuilt before the buffering
				// dialog starts at 0.
				if (!isFinishing() && !encoding) {
					stopPreview();
					themeSurfaceView.release2();
					themeSurfaceView.initFilter();
					if (comeFromVideo && loadingShown) {
						dismissEncodeProgress();
					} else {
						showEncodeProgress(0);
					}
					playButton.setVisibility(View.GONE);
				}
				break;
			// No code in this class sends 3; it arrives through ndkNotify key 1.
			case 3: // 预览失败
				if (!isFinishing()) {
					Analytics.onEncodeStep(VideoPreviewMVActivity.this, "preview_encode_preview_failed");
					ToastUtils.show(R.string.record_preview_theme_load_faild);
				}
				break;
			case HANDLER_ENCODING_START: // 开始编码
				if (!isFinishing()) {
					Logger.debug("HANDLER_ENCODING_START");
					// The start time feeds Analytics.onEncodeDuration after a successful finish.
					// Preview playback is stopped and released before startProcessing begins the
					// render.
					encodeStartTime = System.currentTimeMillis();
					pausePreview();
					themeSurfaceView.startProcessing();
					this.sendEmptyMessage(HANDLER_ENCODING_PROGRESS);
				}
				break;
			case HANDLER_ENCODING_PROGRESS: // 编码进度
				// Polls UtilityAdapter.FilterParserInfo every 200 ms and treats the value as a
				// percentage. Once it reaches 100 the loop stops and END is posted. For example,
				// readings of 35, 80 and 100 give two delayed re-posts and then END.
				int pregress = UtilityAdapter.FilterParserInfo(4);
				showEncodingDialog(pregress);
				if (pregress < 100) {
					sendEmptyMessageDelayed(HANDLER_ENCODING_PROGRESS, 200);
				} else {
					this.sendEmptyMessage(HANDLER_ENCODING_END);
				}
				break;
			case HANDLER_ENCODING_END: // 编码结束
				// goToPublish reads this duration again through FilterParserInfo(5) if it is 3000
				// or less.
				videoDuration = UtilityAdapter.FilterParserInfo(5);
				Logger.info("[VideoPreviewActivity]HANDLER_ENCODING_END...mDuration:" + videoDuration);
				themeSurfaceView.release2();
				// 保存并返回
				finishEncoding();
				break;
			case HANDLER_BUFFER_STATE: // 显示缓冲进度
				// msg.obj carries the boxed buffer percentage that ndkNotify key 2 put there.
				int result = (Integer) msg.obj;
				showEncodeProgress(result);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Releases the surface when playback completes, unless the activity is finishing.
	 */
	private ThemeSufaceView.OnCompleteListener surfaceListener = new ThemeSufaceView.OnCompleteListener() {
		@Override
		public void onComplete() {
			if (!isFinishing()) {
				themeSurfaceView.release2();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mediaObject == null) {
			ToastUtils.show(R.string.record_read_object_faild);
			finish();
			return;
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (initIntentData()) {
			initViews4();
			Analytics.onEvent(this, "MVPage_TotalShow");
			homeKeyReceiver = new BroadcastReceiver() {
				String SYSTEM_REASON = "reason";
				String SYSTEM_HOME_KEY = "homekey";
				String SYSTEM_RECENT_APPS = "recentapps";

				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
						String reason = intent.getStringExtra(SYSTEM_REASON);
						if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
							// 表示按了home键,程序到了后台
							if (VideoPreviewMVActivity.this != null
									&& VideoPreviewMVActivity.this.foregroundFlag) {
								// Counted only while the screen is in front; the event names which
								// phase was interrupted: after the render, during it, or during
								// preview.
								Analytics
										.onEncodeStep(VideoPreviewMVActivity.this, "preview_encode_home");
								if (encodeFinished) {
									Analytics.onEncodeStep(VideoPreviewMVActivity.this,
											"preview_encode_home_snapshot");
								} else if (encoding) {
									Analytics.onEncodeStep(VideoPreviewMVActivity.this,
											"preview_encode_home_encode");
								} else {
									Analytics.onEncodeStep(VideoPreviewMVActivity.this,
											"preview_encode_home_preview");
								}
							}
						} else if (TextUtils.equals(reason, SYSTEM_RECENT_APPS)) {
							// 表示长按home键,显示最近使用的程序列表
						}
					}
				}
			};
			registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
			// Download broadcasts are delivered to this activity's DownloadListener2 callbacks;
			// priority 500 orders this receiver among others registered for the same action.
			downloadReceiver = ThemeDownloader.createReceiver(null, this, mediaDir, ThemeDownloader.downloads, this);
			IntentFilter dfilter = new IntentFilter("com.yixia.videoeditor.theme.download.broadcast");
			dfilter.setPriority(500);
			registerReceiver(downloadReceiver, dfilter);

		}
	}

	/**
	 * Returns 0, and the lifecycle hooks below are empty: this screen sets its layout and builds
	 * its views in initViews4, called from onCreate.
	 */
	@Override
	protected int getLayoutId() {
		return 0;
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void bindListeners() {

	}

	@Override
	protected void initWindow() {

	}

	@Override
	protected void loadData() {

	}

	@Override
	protected void initData() {

	}

	/** 获取传入的参数 */
	private boolean initIntentData() {
		// Reads every extra and preference this screen needs before any view exists. It returns
		// true in every case, so onCreate always goes on to build the views.
		statusBarHeight = ScreenUtils.getScreenWidth(this);
		seniorEditorTips = SharedPrefs.getBoolean("record_tips_senior_editor", true);
		newMusicTips = SharedPrefs.getBoolean("theme_updatetime_music", false);
		// 主题保存目录
		mediaDir = VideoApplication.getInstance().getThemeDir();
		themeMarginLeft = DensityUtils.dp2px(this, 8);
		themeItemWidth = DensityUtils.dp2px(this, 60);
		// Rebuild defaults to true. Unless the caller passes false, the Sound directory is deleted
		// below and any dubbing text on the theme object is cleared.
		rebuild = getIntent().getBooleanExtra("Rebuild", true);
		Bundle bundle = getIntent().getExtras();
		// getExtras is dereferenced directly, so callers must start this screen with extras.
		recorderStatistics = (PORecorderStatistics) bundle
				.getSerializable("RECORDER_STATISTICS");
		initialTheme = (POThemeSingle) bundle.getSerializable("extra_media_object_po_theme");
		comeFromVideo = bundle.getBoolean("isComeVideo", false);
		getIntent().removeExtra("extra_media_import_image");
		importVideo = getIntent().getBooleanExtra("extra_media_import_video", false);// 是否导入视频的标志
		voiceMode = getIntent().getBooleanExtra("isVoice", false);// 是否配音的标志
		if (importVideo) {// 是否导入视频
			importVideoPath = getIntent().getStringExtra("importVideoSrcPath");
		}
		fromOtherApp = getIntent().getBooleanExtra("extra_media_video_other_app", false); // 从别的应用进入
		if (fromOtherApp) {
			fromApp = getIntent().getStringExtra("isfrom");
			xkxBack = getIntent().getBooleanExtra("isXKXBack", false);
		}
		outputVideoPath = mediaObject.getOutputVideoPath();
		musicVoicePath = getIntent().getStringExtra("music_voice_path");
		musicVoice = getIntent().getBooleanExtra("music_voice", false);
		if (StringUtils.isNotEmpty(outputVideoPath)) {
			// The cover path is the output path with .mp4 swapped for .jpg, so /x/v.mp4 becomes
			// /x/v.jpg; String.replace changes every occurrence.
			thumbnailPath = outputVideoPath.replace(".mp4", ".jpg");
		}
		inputPath = getIntent().getStringExtra("output");
		fromDraft = getIntent().getBooleanExtra("fromDraft", false);
		// An empty capture extra is treated like a missing one and leaves capturePath null.
		if (getIntent().getStringExtra("capture") != null) {
			if (!getIntent().getStringExtra("capture").equals("")) {
				capturePath = getIntent().getStringExtra("capture");
			}
		}
		soundDir = new File(mediaObject.mOutputDirectory, "Sound");
		if (rebuild) {
			FileUtils.deleteDir(soundDir);
			if (mediaObject.mThemeObject != null) {
				mediaObject.mThemeObject.mSoundText = "";
				mediaObject.mThemeObject.mSoundTextId = "";
			}
		}
		return true;
	}

	private File soundDir; // 配音目录

	/** 初始化界面 */
	private void initViews4() {
		// Builds the views and configures the preview surface, then sizes the preview and edit
		// area. The surface gets the media object, common source path, output and screenshot paths
		// here; the theme's MV path and music arrive later through selectTheme.
		setContentView(R.layout.activity_video_preview_mv);
		playButton = (ImageView) findViewById(R.id.play_btn);
		themeSurfaceView = (ThemeSufaceView) findViewById(R.id.preview_theme);
		themeScrollView = (HorizontalScrollView) findViewById(R.id.theme_layout);
		themeLayout = (ThemeGroupLayout) findViewById(R.id.themes);
		loadingView = findViewById(R.id.loading);
		messageText = (TextView) findViewById(android.R.id.message);
		musicButton = (ImageView) findViewById(R.id.music);
		musicButton.setOnClickListener(this);

		playButton.setOnClickListener(this);
		titleTextView.setText(R.string.record_camera_mv_preview_title);
		titleLeftTextView.setOnClickListener(this);
		rightTextView.setVisibility(View.VISIBLE);
		rightTextView.setOnClickListener(this);

		themeSurfaceView.setOnComplateListener(surfaceListener);
		themeSurfaceView.setOnClickListener(this);

		if (photoMode) {
		}
		if (voiceMode) {// 配音状态标志
			themeSurfaceView.setMusicVoice(voiceMode);
		}
		if (fromOtherApp) {
			// 如果来自xkx并且当前预览不是从xkx回来的才能显示xkx的水印
			if (StringUtils.isNotEmpty(fromApp) && fromApp.equalsIgnoreCase("xkx") && !xkxBack) {
				themeSurfaceView.setXkxVideo(true);
			}
		}
		themeSurfaceView.setNickName(getIntent().getStringExtra("nickName"));

		themeSurfaceView.setMediaObject(mediaObject);
		if (FileUtils.exists(mediaDir)) {
			themeSurfaceView.setCommomSourcePath(new File(mediaDir, "Common/source").getAbsolutePath());
		}
		themeSurfaceView.setMusicVoice(musicVoice);
		themeSurfaceView.useAltBuilder = true;
		themeSurfaceView.setIntent(getIntent());
		themeSurfaceView.setOutputPath(outputVideoPath);
		if (StringUtils.isNotEmpty(outputVideoPath)) {
			// The screenshot path is the output path without .mp4, plus /output.rgba, so /x/v.mp4
			// becomes /x/v/output.rgba.
			screenshotPath = outputVideoPath.replace(".mp4", "") + File.separator
					+ "output.rgba";
			themeSurfaceView.setScreenshotOutputPath(screenshotPath);
		}
		// 初始化播放器
		int screenHeight = ScreenUtils.getScreenHeight(this);
		int editHeight = DensityUtils.dp2px(this, 200);
		int buttomBarheight = DensityUtils.dp2px(this, 49);
		RelativeLayout.LayoutParams playerParams = (RelativeLayout.LayoutParams) findViewById(
				R.id.preview_layout).getLayoutParams();
		// If a preview as tall as the screen is wide would leave less than 200dp above the 49dp
		// bottom bar, the preview becomes a square that leaves exactly 200dp. At 3x density on
		// 1080x1920, 1920-1080-147 = 693 px, which is not below 600, so the preview is 1080 high
		// and the edit area 693. Only this second branch sets editLayoutHeight; otherwise it stays
		// 0.
		if (screenHeight - statusBarHeight - buttomBarheight < editHeight) {
			playerParams.height = screenHeight - buttomBarheight - editHeight;
			playerParams.width = playerParams.height;
		} else {
			playerParams.height = statusBarHeight;
			RelativeLayout.LayoutParams editLayoutParams = (RelativeLayout.LayoutParams) findViewById(
					R.id.edit_layout).getLayoutParams();
			editLayoutParams.height = screenHeight - statusBarHeight - buttomBarheight;
			editLayoutHeight = editLayoutParams.height;
		}
		// Centres a 120dp dialog on the preview, shifted by the bottom bar. In the 1080x1920
		// example this is 540 + 147 - 180 = 507 px.
		dialogY = playerParams.height / 2 + buttomBarheight - DensityUtils.dp2px(this, 120) / 2;
		// The popup is built with currentTheme as it stands now; the music button rebuilds it when
		// musicPopupNeedsRefresh is set.
		musicPopup = new MusicPopupWindow(this, currentTheme, editLayoutHeight);
		musicPopup.setOnDismissListener(new POnDismissListener());
	}

	/** 是否配音 */
	public boolean isVoiceMode() {
		return voiceMode;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleLeft:
			Analytics.onEventParam(this, "MVPage", "clickType", "Back");
			onBackPressed();
			break;
		case R.id.titleRight: // 合并视频，跳转到发布界面
			Analytics.onEventParam(this, "MVPage", "clickType", "Next");
			// Encoding needs a selected theme; without one, the Next tap only logs the click.
			if (currentTheme != null) {
				Analytics.onEvent(this, "MVPage_MVTotalUse");
				Analytics.onEventParam(this, "MVPage_EachMVUse", "name", currentTheme.themeName);
				startEncode();
			}
			break;
		case R.id.preview_theme:
		case R.id.play_btn:// 播放/暂停
			// The surface and the play button both toggle playback: a running preview is paused
			// with the button shown, and a stopped one resumes.
			if (isPreviewPlaying()) { // 预览播放中
				showPlayButtonAndPause();
			} else { // 预览暂停中
				stopPreview();
			}
			break;
		case R.id.music:// 配乐
			// Rebuilt after the theme store returns a new theme, because the popup was constructed
			// around the previous currentTheme.
			if (musicPopup == null || musicPopupNeedsRefresh) {
				musicPopupNeedsRefresh = false;
				musicPopup = new MusicPopupWindow(this, currentTheme, editLayoutHeight);
				musicPopup.setOnDismissListener(new POnDismissListener());
			}
			// With no theme object yet, the popup is told that the original sound is muted.
			musicPopup.setData(currentTheme, mediaObject.mThemeObject == null ? true
					: mediaObject.mThemeObject.mOrgiMute);
			musicPopup.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			// Message 1 goes to the popup's own handler 300 ms after it is shown; the dismiss
			// listener posts 0 the same way.
			musicPopup.handler.sendMessageDelayed(musicPopup.handler.obtainMessage(1), 300);
			musicButton.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Restores the music button that was hidden while the popup was open.
	 */
	private class POnDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			musicButton.setVisibility(View.VISIBLE);
			musicPopup.handler.sendMessageDelayed(musicPopup.handler.obtainMessage(0), 300);
			musicPopup.dismiss();
		}
	}

	/**
	 * Native callbacks reach this activity only between onResume and onPause. The preview restarts
	 * only on return from a pause with a theme selected; strip item states are refreshed every
	 * time to pick up download changes.
	 */
	@Override
	public void onResume() {
		super.onResume();
		UtilityAdapter.registerNativeListener(this);
		if (themeSurfaceView != null && resumedFromPause && currentTheme != null) {
			schedulePreviewRefresh();
			playButton.setVisibility(View.GONE);
		}
		resumedFromPause = false;
		refreshThemeStates();
	}

	/**
	 * Stops playback and hides dialogs. If a render is under way it is abandoned: the flag drops
	 * and all queued render and buffer messages are removed, so a loop still polling ends without
	 * reaching finishEncoding.
	 */
	@Override
	public void onPause() {
		super.onPause();
		UtilityAdapter.registerNativeListener(null);
		themeSurfaceView.setOnResume(true);
		if (themeSurfaceView != null) {
			resumedFromPause = true;
			pausePreview();
		}
		dismissLoading();
		dismissEncodeProgress();
		if (encoding) {
			encoding = false;
			dismissEncodingDialog();
			handler.removeMessages(HANDLER_BUFFER_STATE);
			handler.removeMessages(HANDLER_ENCODING_START);
			handler.removeMessages(HANDLER_ENCODING_PROGRESS);
			handler.removeMessages(HANDLER_ENCODING_END);
			handler.removeMessages(HANDLER_ENCODING_FAINLED);
		}
	}

	/** 设置原片静音 */
	public void setOrgiMute(boolean b) {
		// The argument is inverted before storing: setOrgiMute(true) stores mOrgiMute false, and
		// the surface gets the same inverted value. The theme object is created on first use, and
		// the preview restarts to apply the change.
		if (mediaObject.mThemeObject == null) {
			mediaObject.mThemeObject = new ThemeObject();
		}
		mediaObject.mThemeObject.mOrgiMute = b ? false : true;
		themeSurfaceView.setOrgiMute(b ? false : true);
		schedulePreviewRefresh();
	}

	/**
	 * Rebuilds the strip after a download completes, except during encoding.
	 */
	private void reloadThemesIfVisible() {
		if (!isFinishing() && !encoding) {
			loadThemes();
		}
	}

	/**
	 * Updates only the views tracked in themeViews, which are those of online or downloading
	 * themes.
	 */
	private void refreshThemeViews() {
		if (themeViews != null) {
			for (ThemeView view : themeViews) {
				view.updateState();
			}
		}
	}

	/** 下载进度 */
	@Override
	public void onDownloadProgress(String taskTag, POThemeSingle theme, int progress) {
		// Routes by task tag. Music progress is applied only while the music panel is open. A
		// recommended item is updated directly; any other is matched by name in the popup's list
		// and gets the reported status and percent plus its list index. recommendH5 progress
		// drives the loading dialog, and any other tag refreshes the tracked strip items.
		if (taskTag.equals("music")) {
			if (currentTab != 1 || musicPopup == null) {
				return;
			}
			if (theme.isRecommend) {
				musicPopup.updateDownloadItem(theme);
			} else {
				// Items not in downloadingMap are ignored, and every list entry with a matching
				// name is updated.
				if (musicPopup.downloadingMap.size() > 0) {
					if (musicPopup.downloadingMap.containsKey(theme.themeName)) {
						for (int index = 0; index < musicPopup.musicList.size(); index++) {
							if (musicPopup.musicList.get(index).themeName.equals(theme.themeName)) {
								musicPopup.musicList.get(index).position = index;
								musicPopup.musicList.get(index).status = theme.status;
								musicPopup.musicList.get(index).percent = theme.percent;
								musicPopup.updateDownloadItem(musicPopup.musicList.get(index));
							}
						}
					}
				}
			}
		} else if (taskTag.equals("recommendH5")) {
			showLoadingDialog(progress);
			refreshThemeViews();
		} else {
			refreshThemeViews();
		}

	}

	/** 下载失败 */
	@Override
	public boolean onDownloadFailed(String taskTag, POThemeSingle theme, Throwable t) {
		// Same routing as progress, except that recommendH5 joins the other tags in refreshing the
		// strip; it always returns false.
		if (taskTag.equals("music")) {
			if (currentTab != 1 || musicPopup == null) {
				return false;
			}
			if (theme.isRecommend) {
				musicPopup.updateDownloadItem(theme);
			} else {
				if (musicPopup.downloadingMap.size() > 0) {
					if (musicPopup.downloadingMap.containsKey(theme.themeName)) {
						for (int index = 0; index < musicPopup.musicList.size(); index++) {
							if (musicPopup.musicList.get(index).themeName.equals(theme.themeName)) {
								musicPopup.musicList.get(index).position = index;
								musicPopup.musicList.get(index).status = theme.status;
								musicPopup.musicList.get(index).percent = theme.percent;
								musicPopup.updateDownloadItem(musicPopup.musicList.get(index));
							}
						}
					}
				}
			}
		} else {
			refreshThemeViews();
		}
		return false;
	}

	/** 下载完成 */
	@Override
	public void onDownloadComplete(String taskTag, POThemeSingle theme) {
		// A finished music download is marked unused and handed to the popup. For non-recommended
		// music, the popup list is redrawn only while the music panel is up. A finished
		// recommendH5 download closes its dialog, becomes initialTheme and triggers a strip
		// rebuild.
		if (taskTag.equals("music")) {
			theme.isUseed = false;
			if (theme.isRecommend) {
				if (musicPopup != null) {
					musicPopup.onMusicDownloaded(theme);
				}
			} else {
				if (musicPopup != null) {
					musicPopup.onMusicDownloaded(theme);
				}
				if (currentTab != 1 || musicPopup.adapter == null) {
					return;
				}
				musicPopup.adapter.notifyDataSetChanged();
			}
		} else if (taskTag.equals("recommendH5")) {
			dismissLoadingDialog();
			this.initialTheme = theme;
			reloadThemesIfVisible();
		} else {
			reloadThemesIfVisible();
		}
	}

	/**
	 * The strip and the weather reload on every start, including returns from the store, picker
	 * and publish screens, so the strip reflects downloads made there.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		loadThemes();
		loadWeather();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Unregistered inside a try because unregistering a receiver that is not registered throws
		// IllegalArgumentException.
		try {
			if (downloadReceiver != null)
				unregisterReceiver(downloadReceiver);
		} catch (Exception e) {
		}

		if (musicPopup != null) {
			musicPopup.release();
		}
		if (homeKeyReceiver != null) {
			unregisterReceiver(homeKeyReceiver);
		}
		UtilityAdapter.FilterParserInfo(6);
		super.onDestroy();
	}

	/**
	 * 应用音乐
	 * 
	 * @param unuse
	 *            是否去除音乐
	 * @param path
	 *            音乐路径
	 */
	public void applyMusic(boolean unuse, String path, String name, String title) {
		// unuse clears the music on this screen and on currentTheme. Otherwise, a call with an
		// empty name changes nothing. Both paths end in a preview restart.
		if (unuse) {
			// 去除音乐
			musicTitle = "";
			musicPath = "";
			musicName = "";
			if (currentTheme != null) {
				currentTheme.musicPath = musicPath;
				currentTheme.musicTitle = musicTitle;
				currentTheme.musicName = musicName;
			}
			themeSurfaceView.setMusicPath("");
		} else {
			if (StringUtils.isNotEmpty(name)) {
				musicPath = path;
				musicTitle = title;
				musicName = name;
				if (currentTheme != null) {
					currentTheme.musicPath = musicPath;
					currentTheme.musicTitle = musicTitle;
					currentTheme.musicName = musicName;
				}
				themeSurfaceView.setMusicPath(musicPath);
			}
		}
		schedulePreviewRefresh();
	}

	/**
	 * activityResultFlag is cleared first. Music picker results are mirrored into the popup and
	 * applied; for the other request codes, super is also called.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		activityResultFlag = false;
		if(isFinishing()) {
			return;
		}
		if (requestCode == REQUEST_CAMERA_SELECT_MUSIC) {
			if (data != null) {
				String path = data.getStringExtra("path");
				String name = data.getStringExtra("name");
				String title = data.getStringExtra("title");
				if (musicPopup != null) {
					musicPopup.musicName = name;
					musicPopup.musicTitle = title;
					musicPopup.musicPath = path;
				}
				applyMusic(false, path, name, title);
			}
			// RESULT_OK redraws the popup list; the picked music was already applied above
			// whenever data came back.
			if (resultCode == Activity.RESULT_OK && musicPopup.adapter != null) {
				musicPopup.adapter.notifyDataSetChanged();
			}
		} else {
			if (requestCode == REQUEST_CAMERA_SWITCH_PUBLISH) {
				// A successful publish closes this screen; coming back any other way restarts the
				// preview.
				if (resultCode == Activity.RESULT_OK) {
					finish();
				} else {
					schedulePreviewRefresh();
				}
			}
			if (requestCode == REQUEST_CAMERA_SWITCH_THEME) {
				// A theme returned by the store replaces currentTheme along with its music, and
				// the popup is marked for rebuild; the preview restarts whatever the result.
				if (resultCode == Activity.RESULT_OK) {
					if (data != null) {
						POThemeSingle po = (POThemeSingle) data.getSerializableExtra("po");
						if (po != null) {
							musicFromTheme = false;
							currentTheme = po;
							musicPath = currentTheme.musicPath;
							musicTitle = currentTheme.musicTitle;
							musicName = currentTheme.musicName;
						}
					}
					musicPopupNeedsRefresh = true;
				}
				schedulePreviewRefresh();
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/** 加载主题 */
	private void loadThemes() {
		// Builds the theme strip. The background step waits for AssertService, assembles built-in
		// themes, downloaded themes and an empty theme at the front, and fetches the recommended
		// list. onPostExecute creates one view per theme and chooses which one to select. Nothing
		// happens while finishing or encoding.
		if (isFinishing() || encoding) {
			return;
		}
		Logger.debug("ThemeLoad", "loadTheme>>>>>>");
		new AsyncTask<Void, Void, File>() {
			private ArrayList<POThemeSingle> themes;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// 加载中
				if (!comeFromVideo)
					showLoading();
			}

			@Override
			protected File doInBackground(Void... params) {
				// Waits in 500 ms steps until the asset service stops running, so themes are read
				// only after it has finished.
				while (AssertService.isRunning()) {
					SystemClock.sleep(500);
				}
				// A null directory skips all theme assembly: themes stays null and onPostExecute
				// builds nothing.
				File file = ThemeAssetLoader.getThemeDirectory(VideoPreviewMVActivity.this, mediaDir);
				if (file != null) {
					if (photoMode) {
						themes = ThemeAssetLoader.loadThemes(VideoPreviewMVActivity.this,
								mediaDir, "PhotoMusicVideoAssets", R.array.theme_photo_order);
					} else {
						themes = ThemeAssetLoader.loadThemes(VideoPreviewMVActivity.this, mediaDir,
								"MusicVideoAssets", R.array.theme_order);
					}
					// themeViews is cleared here on the background thread and again in
					// onPostExecute before the views are recreated.
					themeViews.clear();
					try {
						// 加载已下载主题
						if (photoMode) {
							ThemeAssetLoader.loadDownloadedThemes(VideoPreviewMVActivity.this,
									new File(mediaDir, "Downloads"), "PhotoMusicVideoDownloads");
						} else {
							ThemeAssetLoader.loadDownloadedThemes(VideoPreviewMVActivity.this,
									new File(mediaDir, "Downloads"), "MusicVideoDownloads");
							ThemeAssetLoader.loadDownloadedThemes(VideoPreviewMVActivity.this,
									new File(mediaDir, "Downloads"),
									"MusicVideoRecommendDownloads");
						}

						if (!photoMode) {
							// Each downloaded theme whose folder is found is registered in the
							// shared downloads map and inserted at index 1, so later ones end up
							// before earlier ones. Downloaded music themes with a folder are
							// refreshed from their parsed config.
							ArrayList<POThemeSingle> downloadPOs = ThemeDownloader.getDownloadedThemes(
									VideoPreviewMVActivity.this, 99);
							if (downloadPOs != null) {
								for (POThemeSingle p : downloadPOs) {
									File path = new File(mediaDir, "Downloads");
									File checkPath = ThemeAssetLoader.findThemeDir(
											VideoPreviewMVActivity.this, path, p.themeName,
											99);
									if (checkPath != null) {
										ThemeDownloader.downloads.put(p.themeDownloadUrl, p);
										themes.add(1, p);
										if (p.isDownloadedMusic()
												&& StringUtils.isNotEmpty(p.themeFolder)) {
											File themeDir = new File(p.themeFolder);
											POThemeSingle downloadPO = ThemeAssetLoader
													.parseTheme(mediaDir, themeDir);
											p.update(downloadPO);
										}
									}
								}
							}
						}
						ArrayList<POThemeSingle> downloadPOs;
						if (photoMode) {
							downloadPOs = ThemeAssetLoader.loadThemes(VideoPreviewMVActivity.this,
									new File(mediaDir, "Downloads"), "PhotoMusicVideoDownloads",
									-1);
						} else {
							downloadPOs = ThemeAssetLoader.loadThemes(VideoPreviewMVActivity.this,
									new File(mediaDir, "Downloads"), "MusicVideoDownloads", -1);
						}
						// Inserting each at index 1 reverses their order: [A, B, C] ends up as C,
						// B, A right after the first entry.
						if (downloadPOs != null && downloadPOs.size() > 0) {
							for (int i = 0; i < downloadPOs.size(); i++) {
								themes.add(1, downloadPOs.get(i));
							}
						}
						// With no theme chosen yet, each multi-music theme gets a random next
						// track, and its config is saved to disk.
						if (currentTheme == null) {
							for (POThemeSingle po : themes) {
								if (po.isMultiMusic()) {
									po.randomNextMusic(mediaDir);
									ThemeAssetLoader.saveThemeConfig(mediaDir, po);
								}
							}
						}
					} catch (Exception e) {
						// A failure while adding downloads is only logged; the built-in themes
						// still load.
						Logger.error(e);
					}
					// 增加“No Theme”主题
					if (photoMode) {
						// Both branches put the empty theme at index 0, before the strip views are
						// created.
						themes.add(0, ThemeAssetLoader.createEmptyTheme(VideoPreviewMVActivity.this, themes.size()));
					} else {
						themes.add(0, ThemeAssetLoader.createEmptyTheme(VideoPreviewMVActivity.this, themes.size()));
					}
					if (photoMode) {
					}

				}
				
				if(photoMode) {
					return file;
				}
				
				// Photo mode returns before this network fetch of the recommended list.
				themeList = FillingApi.getRecommendMvList(VideoPreviewMVActivity.this,
						VideoApplication.getToken());
				return file;
			}

			@Override
			protected void onPostExecute(File file) {
				super.onPostExecute(file);
				dismissLoading();

				// Needs more than one theme, so a list holding only the empty theme builds
				// nothing.
				if (file != null && !isFinishing() && themes != null && themes.size() > 1) {
					themeLayout.removeAllViews();
					themeViews.clear();
					// The target name is the theme extra, else the draft's MV name, else
					// currentTheme's name when the picker did not set it. That last case also sets
					// musicFromTheme, so the current music survives reselection.
					String themeFromIntent1 = getIntent().getStringExtra("theme");
					if (StringUtils.isEmpty(themeFromIntent1)) {
						if (fromDraft && mediaObject != null
								&& mediaObject.mThemeObject != null) {
							themeFromIntent1 = mediaObject.mThemeObject.mMVThemeName;
						}
					}
					if (currentTheme != null) {
						if (!themeFromPicker) {
							themeFromIntent1 = currentTheme.themeName;
							musicFromTheme = true;
						}
					}
					//手机推荐特效
					if(themeList!=null && themeList.size()>0){
						// Walking backwards and inserting each entry at index 2 keeps the list
						// order: for [A, B], B goes in first and then A before it, giving A, B at
						// positions 2 and 3. A recommended theme already in the list is moved,
						// keeping the existing object and recording its old index. Each entry gets
						// themeType 15.
						for(int i=themeList.size()-1; i>=0 ;i--){
							POThemeSingle po_theme  = themeList.get(i);
							po_theme.themeType = 15;
							int index  = indexOfTheme(po_theme,themes);
							if(index!=-1){
								po_theme = themes.get(index);
								po_theme.position = index;
								themes.remove(index);
							}
							themes.add(2,po_theme);
						}
					}
					// Defaults to the second view when no name matches; if several themes share
					// the target name, the last one wins.
					int selectedPosition = 1;
					int index = 0;
					for (POThemeSingle po : themes) {
						createThemeView(po, -1);
						if (StringUtils.isNotEmpty(themeFromIntent1)
								&& StringUtils.equals(po.themeName, themeFromIntent1)) {
							selectedPosition = index;
						}
						index++;
					}
					try {
						// Draft restore has three cases. A sticker theme just clicks the matched
						// view. A non-empty theme with a saved filter path is parsed from that
						// folder and forced. Otherwise, restoringMusic turns on only if the saved
						// music file still exists.
						if (fromDraft && mediaObject != null && mediaObject.mThemeObject != null) {
							themeFromIntent = getIntent().getStringExtra("theme");
							if (StringUtils.isNotEmpty(themeFromIntent) && themeFromIntent.equals("sticker")) {
								themeLayout.getChildAt(selectedPosition).performClick();
								return;
							} else if (StringUtils.isNotEmpty(themeFromIntent) && !themeFromIntent.equalsIgnoreCase("Empty") && StringUtils.isNotEmpty(mediaObject.mThemeObject.mFilterPath)) {
								restoringMusic = true;
								themeForced = true;
								currentTheme = ThemeAssetLoader.parseTheme(mediaDir, new File(mediaObject.mThemeObject.mFilterPath));
								scrollToSelectedTheme();
								selectTheme(currentTheme);
								return;
							} else {
								if (StringUtils.isNotEmpty(mediaObject.mThemeObject.mMusicPath) && new File(mediaObject.mThemeObject.mMusicPath).exists()) {
									restoringMusic = true;
								}
							}
						}

						// Remaining order: a picked theme clears currentTheme, clicks the second
						// view and then applies the pick. An existing currentTheme is forced and
						// scrolled to. Otherwise the recommended path runs when coming from video
						// with a network and recommendFlag set; failing that, the matched view is
						// clicked.
						if (themeFromPicker && pickedTheme != null) {
							restoringMusic = false;
							currentTheme = null;
							themeLayout.getChildAt(1).performClick();
							selectTheme(pickedTheme);
						} else if (currentTheme != null) {
							restoringMusic = false;
							themeForced = true;
							scrollToSelectedTheme();
							selectTheme(currentTheme);
						} else {
							if (comeFromVideo && recommendFlag && NetworkUtils.isNetworkAvailable(VideoPreviewMVActivity.this)) {
								selectInitialTheme();
							} else {
								if (photoMode) {
									themeLayout.getChildAt(selectedPosition).performClick();
								} else {
									themeLayout.getChildAt(selectedPosition).performClick();
								}
							}
						}
					} finally {
						// Each one-shot flag is cleared here, also after the early returns above,
						// so it affects only this single selection.
						restoringMusic = false;
						musicFromTheme = false;
						themeForced = false;
						themeFromPicker = false;
					}
					// The update check runs only when no early return was taken above.
					if (!photoMode) {
						checkDownloadsUpdate();
					}
				}
			}

		}.execute();
	}

	/** 初始化选中推荐MV */
	private void selectInitialTheme() {
		// Looks for a strip view whose tag has initialTheme's name and selects that theme object.
		// If none matches, initialTheme itself is selected, which for an online theme goes through
		// checkRecommendMv.
		for (int i = 0; i < themeLayout.getChildCount(); i++) {
			ThemeView view = (ThemeView) themeLayout.getChildAt(i);
			POThemeSingle th = (POThemeSingle) view.getTag();
			if (th == null) {
				continue;
			}
			if (StringUtils.isNotEmpty(th.themeName)) {
				if (th.themeName.equals(initialTheme.themeName)) {
					recommendSelected = true;
					selectTheme(th);
					break;
				}
			}

		}
		if (!recommendSelected) {
			selectTheme(initialTheme);
		}
	}

	/** 滑动到选中的主题 */
	private void scrollToSelectedTheme() {
		// Finds currentTheme's view by name, marks it used and scrolls the strip so that it is
		// visible.
		int index = 0;
		for (; index < themeLayout.getChildCount(); index++) {
			ThemeView view = (ThemeView) themeLayout.getChildAt(index);
			POThemeSingle th = (POThemeSingle) view.getTag();
			if (th == null) {
				continue;
			}
			if (StringUtils.isNotEmpty(th.themeName) && currentTheme != null
					&& StringUtils.isNotEmpty(currentTheme.themeName)) {
				if (th.themeName.equals(currentTheme.themeName)) {
					if (view != null) {
						view.markUsed();
					}
					break;
				}
			}
		}
		// 未找到时回到第一个
		if (index >= themeLayout.getChildCount()) {
			// When no view matches, the scroll target is the start of the strip.
			index = 0;
		}
		// Each item takes its width plus its left margin, 60dp + 8dp, so item 3 starts at 3 x 68dp
		// = 204dp. The strip scrolls only if that item starts left of the visible area or ends
		// past the visible width.
		final int mvStartoffsetX = (themeItemWidth + themeMarginLeft) * index;
		if (themeScrollView.getScrollX() > mvStartoffsetX
				|| (themeScrollView.getScrollX() + statusBarHeight) < mvStartoffsetX
						+ (themeItemWidth + themeMarginLeft)) {
			final ViewTreeObserver vto = themeScrollView.getViewTreeObserver();
			if (vto != null) {
				// The animation waits for the next layout pass so that new views are measured. The
				// listener removes itself after one run, using the removal call available on the
				// running API level.
				vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						ObjectAnimator animator = ObjectAnimator.ofInt(themeScrollView, "scrollX",
								new int[] { (mvStartoffsetX) });
						animator.setDuration(800);
						animator.setInterpolator(new LinearInterpolator());
						animator.start();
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
	 * 刷新主题视图的状态
	 */
	private void refreshThemeStates() {
		// Unlike refreshThemeViews, this touches every child in the strip.
		if (themeLayout != null && themeLayout.getChildCount() > 0) {
			ThemeView view = null;
			int itemCount = themeLayout.getChildCount();
			for (int i = 0; i < itemCount; i++) {

				view = (ThemeView) themeLayout.getChildAt(i);
				if (view != null) {
					view.updateState();
				}
			}
		}
	}

	/** 开始编码 */
	private void startEncode() {
		// Entry point of the render chain. Taps are ignored while a render is under way. Otherwise
		// the preview is paused, stale messages are removed so that an old progress loop cannot
		// run alongside, and START is posted.
		if (encoding || mediaObject == null || isFinishing()) {
			return;
		}
		showPlayButtonAndPause();
		Analytics.onEncodeStep(this, "preview_encode_start");
		encoding = true;
		handler.removeMessages(HANDLER_BUFFER_STATE);
		handler.removeMessages(HANDLER_ENCODING_START);
		handler.removeMessages(HANDLER_ENCODING_PROGRESS);
		handler.removeMessages(HANDLER_ENCODING_END);
		handler.removeMessages(HANDLER_ENCODING_FAINLED);
		handler.sendEmptyMessage(HANDLER_ENCODING_START);
	}
	
	/** 主题是否改变 */
	private boolean hasThemeChanged() {
		// True when no theme extra was recorded, or when currentTheme has a name that differs from
		// it. If themeFromIntent is set, a null currentTheme or one without a name counts as
		// unchanged.
		return StringUtils.isEmpty(themeFromIntent) 
				|| (currentTheme != null 
						&& StringUtils.isNotEmpty(currentTheme.themeName) 
						&& !themeFromIntent.equals(currentTheme.themeName));
	}

	/** 编码完成后保存封面和草稿 */
	private void finishEncoding() {
		// 发布按钮合成成功统计
		Analytics.onEncodeStep(this, "preview_encode_end");
		// Runs after the render. In the background it makes the cover and saves a draft when
		// needed, writes the music and theme folder into the media object and records the output
		// path. On the UI thread it then either opens publishing or reports failure.
		encodeFinished = true;
		dismissEncodingDialog();
		new ThreadTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				File tempFile = null;
				if (!StringUtils.isEmpty(capturePath)) {
					tempFile = new File(capturePath);
				}
				// 封面是否生成成功
				boolean b = false;
				// The cover is regenerated when no capture path was given, when the theme differs
				// from the one recorded, or when the capture file is gone.
				if (StringUtils.isEmpty(capturePath) || hasThemeChanged()
						|| (tempFile != null && !tempFile.exists())) {
					b = ImageResizer.resize(screenshotPath, thumbnailPath,
							String.format("%dx%d", new Object[] {
									Integer.valueOf(480),
									Integer.valueOf(480) }));
					File file = new File(outputVideoPath);
					// A draft is saved only when the output exists, is at least 50 KB (51200
					// bytes) and the cover resize succeeded. The stored cover is capturePath if
					// set, else the new thumbnail.
					if (file != null && file.exists() && file.length() >= 50 * 1024 && b) {
						String theme = "";
						if (currentTheme != null) {
							theme = currentTheme.themeName;
						}
						if (capturePath != null && !capturePath.equals("")) {
							DraftDao.saveDraft(outputVideoPath.replace(".mp4", ""), capturePath,
									theme, videoDuration,
									getIntent().getStringExtra("topic"),
									getIntent().getStringExtra("title"), 10, currentTheme.topic);
						} else {
							DraftDao.saveDraft(outputVideoPath.replace(".mp4", ""), thumbnailPath,
									theme, videoDuration, getIntent().getStringExtra("topic"),
									getIntent().getStringExtra("title"), 10, currentTheme.topic);
						}
					}
				}
				if (mediaObject.mThemeObject == null) {
					mediaObject.mThemeObject = new ThemeObject();
				}
				mediaObject.mThemeObject.mMusicPath = musicPath;
				mediaObject.mThemeObject.mMusicTitle = musicTitle;
				mediaObject.mThemeObject.mMusicThemeName = musicName;
				mediaObject.mThemeObject.mFilterPath = currentTheme.themeFolder;
				MediaObject.writeFile(mediaObject);
				MediaRecordUtils.saveOutputPath(VideoPreviewMVActivity.this, mediaObject.getKey(), outputVideoPath);
				// With a capture path the result is true even if the resize failed; otherwise
				// success depends on the resize.
				if (capturePath != null && !capturePath.equals("")) {
					return true;
				} else {
					return b;
				}
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				// Apart from onPause, encoding is cleared only here, so Next taps stay ignored
				// until the background work ends.
				encoding = false;
				if (result) {
					Analytics.onEncodeDuration(VideoPreviewMVActivity.this, encodeStartTime);
					ImageLoader.scanFile(VideoPreviewMVActivity.this, outputVideoPath);
					// 跳转到发布界面
					if (capturePath != null && !capturePath.equals("")) {
						goToPublish(mediaObject.getKey(), outputVideoPath, capturePath);
					} else {
						goToPublish(mediaObject.getKey(), outputVideoPath, thumbnailPath);
					}
					Analytics.onEncodeStep(VideoPreviewMVActivity.this, "preview_encode_success");
				} else {
					Analytics.onEncodeStep(VideoPreviewMVActivity.this, "preview_encode_failed");
					ToastUtils.show(R.string.video_transcoding_faild);
					Analytics.onError(VideoPreviewMVActivity.this, "VideoPreviewActivity");
					ErrorLogUtils.uploadLog(0);
				}
			}
		}.execute();
	}

	@Override
	public void onBackPressed() {
		Analytics.onEncodeStep(this, "preview_encode_onbackpress");
		super.onBackPressed();
	}

	/**
	 * 来自xkx特殊处理
	 * 
	 * @return true:来自xkx并且当前预览不是从xkx回来的,直接跳转到xkx
	 */
	private boolean launchXkxIfNeeded() {
		// Applies only to launches from the app named xkx that are not a return from it. The
		// output path is passed in a view intent with that scheme, and goToPublish then finishes
		// with RESULT_OK instead of opening the publish screen.
		if (fromOtherApp && StringUtils.isNotEmpty(fromApp) && fromApp.equalsIgnoreCase("xkx") && !xkxBack) {
			String scheme = "xkx://public/start?type=999&dataStr=" + outputVideoPath;
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(scheme));
			startActivity(intent);
			Analytics.onOpenPartnerApp(this, fromApp);
			return true;
		}
		return false;
	}

	/** 跳转到发布界面 */
	private void goToPublish(String key, String outputVideoPath, String thumbnailPath) {
		// Builds the publish screen's extras on top of this screen's incoming extras.
		if (launchXkxIfNeeded()) {
			setResult(Activity.RESULT_OK);
			finish();
		} else {
			// A duration of 3000 or less is read again through FilterParserInfo(5), then capped at
			// the media object's maximum: a reading of 12000 with mMaxDuration 10000 is sent as
			// 10000.
			int duration = videoDuration;
			if (duration <= 3000) {
				duration = UtilityAdapter.FilterParserInfo(5);
			}
			UtilityAdapter.FilterParserInfo(6);
			Intent intent = new Intent(this, NewRecorderPublishActivity.class);
			Bundle bundle = getIntent().getExtras();
			if (bundle == null) {
				bundle = new Bundle();
			} else {
				// The incoming media object extra is dropped, and the current one is put back
				// below.
				bundle.remove("extra_media_object");
			}

			bundle.putString("key", key);
			bundle.putString("path", outputVideoPath);
			bundle.putString("capture", thumbnailPath);
			if (mediaObject != null) {
				bundle.putSerializable("extra_media_object", mediaObject);
				if (duration > mediaObject.mMaxDuration) {
					duration = mediaObject.mMaxDuration;
				}
				bundle.putInt("maxDuration", mediaObject.mMaxDuration);
				if (currentTheme != null) {
					// The music id is the theme's sthid if set, else its music name, and is set
					// only when the theme has music. Without a theme, the screen's musicName is
					// used.
					if (StringUtils.isNotEmpty(currentTheme.musicName)) {
						mediaObject.setMusicId(StringUtils.isNotEmpty(currentTheme.sthid) ? currentTheme.sthid : currentTheme.musicName);
					}
				} else {
					mediaObject.setMusicId(musicName);
				}

			}
			bundle.putInt("duration", duration);
			bundle.putSerializable("RECORDER_STATISTICS", recorderStatistics);
			bundle.putBoolean("extra_media_import_image", photoMode);
			bundle.putBoolean("extra_media_import_video", importVideo);
			if (importVideo) {
				bundle.putString("importVideoSrcPath", importVideoPath);
			}
			bundle.putString("screenshot", screenshotPath);
			// Any incoming themeTopic is removed, so only the current theme's topic is passed on.
			if (bundle.containsKey("themeTopic")) {
				bundle.remove("themeTopic");
			}
			if (currentTheme != null) {
				bundle.putString("themeTopic", currentTheme.topic);
			}
			// record, held by the base class, gets the output path and the theme topic before it
			// travels as extra_record.
			record.sourcePath = outputVideoPath;
			record.from = 5;
			if (currentTheme != null && StringUtils.isNotEmpty(currentTheme.topic)) {
				record.topics.add(currentTheme.topic);
			}

			intent.putExtra("extra_media_object", mediaObject);
			intent.putExtra("extra_record", record);
			intent.putExtras(bundle);
			// The result comes back to onActivityResult, where RESULT_OK closes this screen.
			startActivityForResult(intent, REQUEST_CAMERA_SWITCH_PUBLISH);
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
		}
	}

	/**
	 * 主题监听
	 */
	private View.OnClickListener themeClickListener = new View.OnClickListener() {
		// Every strip tap marks the item used and records stats, counting store items separately
		// from MV hits; selection then goes through selectTheme.
		@Override
		public void onClick(View v) {
			final POThemeSingle po = (POThemeSingle) v.getTag();
			themeSurfaceView.isCaption = false;
			((ThemeView) v).markUsed(); // 设置已经使用
			if (po != null) {
				if (recorderStatistics != null) {
					recorderStatistics.mv_special_effect = po.themeName;
				}
				if (po.isStoneTheme()) {
					Analytics.onEvent(VideoPreviewMVActivity.this, "MVPage_StoreHits");
				} else {
					Analytics.onEventParam(VideoPreviewMVActivity.this, "MVPage_EachMVHits", "name",
							po.themeName);
					Analytics.onEvent(VideoPreviewMVActivity.this, "MVPage_MVTotalHits");
				}
				selectTheme(po); // 选中主题
			}
		}
	};

	/**
	 * A resource icon wins. Otherwise the use badge follows isUseed, and the icon loads from an
	 * http or https value as a network image, from any other value as a file, or falls back to the
	 * placeholder resource.
	 */
	private ThemeView createThemeView(ThemeGroupLayout group, POThemeSingle po, int index) {
		ThemeView view = new ThemeView(this, po);
		if (po.themeIconResource > 0) {
			view.getIcon().setImageResource(po.themeIconResource);
		} else {
			if (po.isUseed) {
				view.getUse().setVisibility(View.GONE);
			} else {
				view.getUse().setVisibility(View.VISIBLE);
			}
			if (StringUtils.isNotEmpty(po.themeIcon)) {
				view.getIcon().getHierarchy().setPlaceholderImage(R.drawable.theme_image_cycle);
				if (po.themeIcon.startsWith("http://") || po.themeIcon.startsWith("https://")) {
					ImageLoader.display(view.getIcon(), ImageLoader.getUri(po.themeIcon));
				} else {
					ImageLoader.display(view.getIcon(), ImageLoader.getFileUri(po.themeIcon));
				}
			} else {
				ImageLoader.display(view.getIcon(), ImageLoader.getResourceUri(R.drawable.theme_image_cycle));
			}
		}
		// Only online or downloading themes are tracked for download-progress refresh.
		if (po.isOnlineMusic() || po.isDownloadingMusic()) {
			themeViews.add(view);
		}
		view.updateState();
		view.setOnClickListener(themeClickListener);
		view.setTag(po);
		// 左间距
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = themeMarginLeft;
		// An index of -1 appends; any other value inserts at that position.
		if (index == -1) {
			group.addView(view, params);
		} else {
			group.addView(view, index, params);
		}
		return view;
	}

	/** 创建主题View */
	private ThemeView createThemeView(POThemeSingle po, int index) {
		return createThemeView(themeLayout, po, index);
	}

	/**
	 * 选中主题
	 * 
	 * @param po
	 */
	private void selectTheme(POThemeSingle po) {
		// Central selection step. Store items open the theme list and return. Online themes are
		// made free and, unless this is the first recommended selection on a video, downloaded or
		// rejected when offline. Re-selecting the current theme is ignored unless forced.
		// Otherwise the theme becomes current, MV themes are wired into the surface with their
		// music, and a preview restart is scheduled.
		if (po == null || mediaObject == null) {
			return;
		}
		if (po.isStoneTheme()) { // 主题商店
			Intent themeIntent = new Intent(this, ThemeListActivity2.class);
			SharedPrefs.putLong("theme_updatetime_15", System.currentTimeMillis());
			themeIntent.putExtra("type", 15);
			startActivityForResult(themeIntent, REQUEST_CAMERA_SWITCH_THEME);
			overridePendingTransition(R.anim.activity_bottom_in, 0);
			return;
		} else if (po.isOnlineMusic()) {// 推荐主题
			po.isBuy = false;
			po.isLock = false;
			po.price = 0;
			// These paths return without selecting; a completed download only triggers a strip
			// rebuild through onDownloadComplete.
			if (!comeFromVideo || !recommendFlag) {
				if (NetworkUtils.isNetworkAvailable(this)) {
					ThemeDownloader.download(this, "recommend", po, mediaDir,
							ThemeDownloader.downloads, this, po.themeType);
					return;
				}
				ToastUtils.show(R.string.networkerror);
				return;
			}
			checkRecommendMv(po);
			// A download started or the offline fallback ran (both clear recommendFlag); only an
			// MV already in the database goes on to be applied.
			if (!recommendFlag) {
				return;
			}
		}
		if (currentTheme != null && StringUtils.equals(currentTheme.themeName, po.themeName)
				&& !themeForced) {
			return;
		}
		// 改变主题
		String name = po.themeName;
		// Observers of the strip get the theme name and whether it is an MV theme.
		themeLayout.changeNotifier.notifyObservers(new String[] { name, String.valueOf(po.isMV()) });
		currentTheme = po;
		if (!po.isEmpty()) {
			Analytics.onEventLabel(getApplicationContext(), "preview_theme_click",
					po.themeDisplayName);
		}
		if (mediaObject.mThemeObject == null) {
			mediaObject.mThemeObject = new ThemeObject();
		}
		if (po.isMV()) { // 设置主题路径
			mediaObject.mThemeObject.mMVThemeName = po.themeName;

			themeSurfaceView.resetParams();
			themeSurfaceView.setMVPath(po.themeFolder);
			themeSurfaceView.setTheme(po);
			themeSurfaceView.setInputPath(inputPath);

			// Music precedence: the theme's own music, unless musicFromTheme keeps a non-empty
			// current choice; a draft restore overrides both with the saved music. The result is
			// written back onto currentTheme so that the music popup and publishing see the same
			// values.
			if (!musicFromTheme || StringUtils.isEmpty(musicPath)) {
				musicPath = currentTheme.musicPath;
				musicTitle = currentTheme.musicTitle;
				musicName = currentTheme.musicName;
			}

			themeSurfaceView.setOrgiMute(mediaObject.mThemeObject.mOrgiMute);

			if (restoringMusic) {
				musicPath = mediaObject.mThemeObject.mMusicPath;
				musicTitle = mediaObject.mThemeObject.mMusicTitle;
				musicName = mediaObject.mThemeObject.mMusicThemeName;
			}
			if (musicPath != null) {
			}
			if (musicTitle != null) {
			}
			if (musicName != null) {
			}
			currentTheme.musicPath = musicPath;
			currentTheme.musicTitle = musicTitle;
			currentTheme.musicName = musicName;

			themeSurfaceView.setMusicPath(musicPath);
			themeSurfaceView.setMusicVoicePath(musicVoicePath);
		}
		themeSurfaceView.setWeather(weather);
		Analytics.onEncodeStep(this, "preview_encode_preview_restart");
		// The theme id prefers sthid, as the music id does in goToPublish.
		mediaObject.setThemeId(StringUtils.isNotEmpty(po.sthid) ? po.sthid : po.themeName);
		schedulePreviewRefresh();
	}

	/**
	 * Work is passed to the handler rather than done here. Key 1 forwards value as a message code,
	 * key 2 carries buffer progress, and key 3 only logs play progress.
	 */
	@Override
	public void ndkNotify(int key, int value) {
		switch (key) {
		case 1:
			if (!isFinishing()) {
				handler.sendEmptyMessage(value);
			}

			break;
		case 2:
			Logger.debug("BufferState", "UtilityAdapter.NOTIFYKEY_BUFFERSTATE = " + value);
			if (isFinishing() || encoding) {
				return;
			}
			// Throttled to one message per 200 ms, but a value of 100 or more always passes, so
			// the buffering dialog gets closed. Values arriving at 0, 150 and 250 ms send the
			// first and the third.
			if (System.currentTimeMillis() - lastBufferNotifyTime > 200 || value >= 100) {
				Logger.debug("UtilityAdapter.NOTIFYKEY_BUFFERSTATE = " + value);
				lastBufferNotifyTime = System.currentTimeMillis();

				Message msg = handler.obtainMessage(
						HANDLER_BUFFER_STATE, value);
				handler.sendMessage(msg);
			}
			break;
		case 3:
			if (isFinishing() || encoding) {
				return;
			}
			Logger.debug("PlayProgress", "PLAYPROGRESS>>>" + value);
			break;
		default:
			break;
		}
	}

	/**
	 * 调整预览
	 */
	private synchronized void schedulePreviewRefresh() {
		// Debounces restarts: a pending restart is dropped and a new one posted 100 ms later, so
		// several calls in a row lead to one restart. It also clears previewPaused so that the
		// buffering dialog may show.
		previewPaused = false;
		handler.removeMessages(HANDLER_INTENT_PLAY_PAUSE);
		handler.sendEmptyMessageDelayed(HANDLER_INTENT_PLAY_PAUSE, 100);
	}

	/**
	 * Stops and releases the surface and hides the play button; used before rendering and in
	 * onPause.
	 */
	private void pausePreview() {
		themeSurfaceView.stopPlayback();
		themeSurfaceView.release2();
		playButton.setVisibility(View.GONE);
	}

	/**
	 * Resumes playback on the surface and clears previewPaused; the play toggle and each preview
	 * restart call it.
	 */
	private void stopPreview() {
		previewPaused = false;
		themeSurfaceView.resume();
		playButton.setVisibility(View.GONE);
	}

	/**
	 * Pauses the surface, closes the buffering dialog and shows the play button.
	 */
	private void showPlayButtonAndPause() {
		previewPaused = true;
		themeSurfaceView.pause();
		dismissEncodeProgress();
		updatePlayButtonVisibility();
	}

	private void updatePlayButtonVisibility() {
		if (showPlayButton) {
			playButton.setVisibility(View.VISIBLE);
		} else {
			playButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 是否正在播放
	 * 
	 * @return true的时候表示正在播放 false 表示播放完毕
	 */
	private boolean isPreviewPlaying() {
		return themeSurfaceView.isRunning();
	}

	/**
	 * Index of the first theme with the same name, or -1 for a null or empty list or when nothing
	 * matches.
	 */
	private int indexOfTheme(POThemeSingle po, ArrayList<POThemeSingle> themes) {
		if (themes == null || themes.size() == 0) {
			return -1;
		}
		for (int i = 0; i < themes.size(); i++) {
			if (po.themeName.equals(themes.get(i).themeName)) {
				return i;
			}
		}
		return -1;
	}
	

	/** 显示加载 */
	private void showLoading() {
		// The loading dialog is reused until dismissLoading nulls it.
		if (!isFinishing()) {
			if (loadingDialog == null) {
				loadingDialog = DialogUtils.createLoadingDialog(this, null, dialogY, false);
			}
			loadingDialog.show();
		}
	}

	/** 消除加载 */
	private void dismissLoading() {
		if (!isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/** 显示进度 */
	private void showEncodeProgress(int pregress) {
		// Buffering dialog for preview restarts, built once per cycle. A value of 100 or more
		// closes it with dismissingFromEncode set, and anything lower shows it. Nothing happens
		// while the user has paused.
		if (!isFinishing() && !previewPaused) {
			if (attachDialog == null) {
				attachDialog = DialogUtils.createProgressDialog(this, dialogY, false);
				attachDialog.setCancelable(true);
				attachDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface dialog) {
						// A dismiss not caused by reaching 100, such as a cancel, is taken as the
						// user stopping the preview.
						if (dismissingFromEncode) {
							dismissingFromEncode = false;
						} else {
							showPlayButtonAndPause();
						}
					}
				});
				attachDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						if (attachDialog != null) {
							attachDialog.dismiss();
						}
					}
				});
			}
			if (pregress >= 100) {
				dismissingFromEncode = true;
				if (attachDialog.isShowing() && !isFinishing()) {
					attachDialog.dismiss();
				}
			} else {
				attachDialog.show();
			}
		}
	}

	/** 关闭进度 */
	private void dismissEncodeProgress() {
		// Nulls the dialog so that a fresh one with fresh listeners is built next time, and clears
		// loadingShown.
		if (attachDialog != null && attachDialog.isShowing() && !isFinishing()) {
			attachDialog.dismiss();
			attachDialog = null;
			loadingShown = false;
		}
	}

	/** 显示编码进度 */
	private void showEncodingDialog(int pregress) {
		// Shows render progress: 100 or more updates the wheel and closes the dialog, and lower
		// values show it.
		if (isFinishing() && !encoding) {
			return;
		}
		if (encodingDialog == null) {
			encodingDialog = new Dialog(VideoPreviewMVActivity.this, R.style.progress_dialog);
			View view = LayoutInflater.from(VideoPreviewMVActivity.this).inflate(
					R.layout.dialog_encoding, null);
			encodingProgressWheel = (ProgressWheel) view.findViewById(R.id.progress);
			encodingDialog.setContentView(view);
			encodingDialog.setCanceledOnTouchOutside(false);
			encodingDialog.setCancelable(false);
			encodingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		}
		if (pregress >= 100) {
			encodingProgressWheel.setProgressEx(pregress);
			if (encodingDialog.isShowing() && !isFinishing()) {
				encodingDialog.dismiss();
			}
		} else {
			encodingProgressWheel.setProgressEx(pregress);
			encodingDialog.show();
		}
	}

	/** 隐藏编码进度 */
	private void dismissEncodingDialog() {
		if (encodingDialog != null && encodingDialog.isShowing() && !isFinishing()) {
			encodingDialog.dismiss();
			encodingDialog = null;
		}
	}

	/** 加载天气数据 */
	private void loadWeather() {
		// Applies any weather already loaded at once, then fetches again in the background. A
		// fetch succeeds only with a non-empty city pinyin, which is cached in preferences; a
		// fetch that returns nothing sets weather to null for later selections.
		if (mediaObject == null || isFinishing()) {
			return;
		}
		if (weather != null) {
			themeSurfaceView.setWeather(weather);
		}

		new ThreadTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				weather = FillingApi.getWeather();
				if (weather == null) {
					return false;
				}
				String cityNamePinyin = weather.cityNamePinyin;
				if (StringUtils.isNotEmpty(cityNamePinyin)) {
					SharedPrefs.putString("theme_city_pinyin_info_cache", cityNamePinyin);
					return true;
				} else {
					return false;
				}
			}

			@Override
			protected synchronized void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				if (result && weather != null) {
					themeSurfaceView.setWeather(weather);
				}
			}

		}.execute();
	}

	/** 配乐更新提醒 */
	private void checkDownloadsUpdate() {
		// Runs only with a non-empty token. It queries new music with type 13, the value
		// downloadMusic also passes, and the new theme count with type 15, the store's type extra.
		// A positive count is shown on the first strip child.
		if (!StringUtils.isEmpty(VideoApplication.getToken())) {
			new AsyncTask<Void, Void, Void>() {

				@Override
				protected Void doInBackground(Void... params) {
					// 检查配乐和主题更新提醒
					newMusicTips = FillingApi.hasNewTheme(VideoApplication.getToken(), 13);
					newThemeCount = FillingApi.getNewThemeCount(VideoApplication.getToken(), 15);
					Logger.info("[VideoPreviewActivity]checkDownloadsUpdate...mTipsNewMusic:"
							+ newMusicTips + " mTipsNewMV:" + newMvTips + " mTipsNewWatermark:"
							+ newWatermarkTips);
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					super.onPostExecute(result);
					if (!isFinishing()) {
						if (newMvTips) {
						}
						if (newThemeCount > 0
								&& themeLayout != null
								&& themeLayout.getChildCount() > 0) {
							ThemeView stoneView = (ThemeView) themeLayout
									.getChildAt(0);
							if (stoneView != null) {
								stoneView.showStoneCount(newThemeCount);
							}
						}
						if (newMusicTips) {
							showNewMusicTips();
						}
						if (newWatermarkTips) {
						}
					}
				}
			}.execute();
		}
	}

	/** 显示新音乐提示 */
	private void showNewMusicTips() {
		TextView textView = new TextView(this);
		textView.setText(R.string.record_preview_tips_new_music);
		textView.setTextColor(getResources().getColor(R.color.white));
		textView.setTextSize(16);
		textView.setSingleLine(false);
	}

	/** 配乐页面 */
	public void openMusicPicker() {
		// The result is handled under REQUEST_CAMERA_SELECT_MUSIC in onActivityResult. The isPhoto
		// extra carries the mute state, which is true when no theme object exists.
		Intent intent = new Intent(VideoPreviewMVActivity.this, VideoPreviewMusicActivity2.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("isPhoto", mediaObject.mThemeObject == null ? true
				: mediaObject.mThemeObject.mOrgiMute);
		intent.putExtras(bundle);
		startActivityForResult(intent, REQUEST_CAMERA_SELECT_MUSIC);
	}

	/**
	 * Starts a music download unless the music is already downloaded; progress and completion come
	 * back through the DownloadListener2 callbacks with the music tag.
	 */
	public void downloadMusic(POThemeSingle po) {
		if (NetworkUtils.isNetworkAvailable(this)) {
			if (!po.isDownloadedMusic()) {
				ThemeDownloader.download(this, "music", po, mediaDir, ThemeDownloader.downloads, this, 13);
			}
		} else {
			ToastUtils.show(R.string.networkerror);
		}
	}

	/**
	 * 下载推荐MV进度对话框
	 */
	private void showLoadingDialog(int pregress) {
		// Progress dialog for a recommended MV download. It is created and shown on the first call
		// and updated afterwards, and a value of 100 or more closes it. The key listener is
		// replaced on every call.
		if (!isFinishing()) {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(baseContext);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				progressDialog.setIndeterminate(true);
				progressDialog.show();
				loadingShown = true;
				View view = LayoutInflater.from(VideoPreviewMVActivity.this).inflate(
						R.layout.dialog_encoding, null);
				progressWheel = (ProgressWheel) view.findViewById(R.id.progress);
				TextView textView = (TextView) view.findViewById(R.id.text);
				textView.setText("Loading");
				progressDialog.setContentView(view);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setCancelable(false);
			}
			if (pregress >= 100) {
				progressWheel.setProgressEx(pregress);
				if (progressDialog.isShowing() && !isFinishing()) {
					progressDialog.dismiss();
					loadingShown = false;
				}
			} else {
				progressWheel.setProgressEx(pregress);
				progressDialog.show();
				loadingShown = true;
			}
			progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Back is consumed only when offline: the dialog closes and the second strip
					// item is selected instead. Online the key is not consumed, and because the
					// dialog is non-cancelable it stays up.
					boolean result = true;
					if (!NetworkUtils.isNetworkAvailable(VideoPreviewMVActivity.this)
							&& keyCode == KeyEvent.KEYCODE_BACK) {
						dismissLoadingDialog();
						themeLayout.getChildAt(1).performClick();
					} else {
						result = false;
					}
					return result;
				}
			});
		}
	}

	/** 隐藏下载对话框 */
	public void dismissLoadingDialog() {
		if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
			progressDialog.dismiss();
			progressDialog = null;
			loadingShown = false;
		}
	}

	/** 检查推荐MV是否已经下载，未下载则开始下载 */
	private void checkRecommendMv(POThemeSingle re) {
		// Tells selectTheme what to do with a recommended MV through recommendFlag. Found in the
		// database while online: the flag stays set and selection continues. Not found while
		// online: the flag is cleared and a recommendH5 download starts. Offline: the flag is
		// cleared and a toast shown; with more than two strip items, the second is clicked and the
		// empty theme's name is announced.
		DbHelper<POThemeMv> dbHelper = new DbHelper<POThemeMv>();
		POThemeMv finding = dbHelper.query(POThemeMv.class, "themeDisplayName",
				re.themeDisplayName);
		if (NetworkUtils.isNetworkAvailable(this)) {
			if (finding == null) {
				recommendFlag = false;
				ThemeDownloader.download(this, "recommendH5", re, mediaDir,
						ThemeDownloader.downloads, this, re.themeType);
			}

		} else {
			ToastUtils.show(R.string.networkerror);
			recommendFlag = false;
			if (themeLayout.getChildCount() > 2) {
				themeLayout.getChildAt(1).performClick();
				String empty_mvDisplayName = getResources().getString(
						R.string.empty_theme_displayname);
				themeLayout.changeNotifier.notifyObservers(new String[] {
						empty_mvDisplayName, String.valueOf(re.isMV()) });
			}
		}
	}

	/**
	 * Created and registered in onCreate; it stays null if onCreate returned early.
	 */
	private BroadcastReceiver downloadReceiver;

	@Override
	public void finish() {
		super.finish();
	}

}
