/*
 * Runs the edit-and-preview screen for a recorded or imported clip: it reads the clip and options
 * from the launching intent, plays the clip in a ThemeSufaceView with filters, music, voice
 * changes and sticker overlays, then encodes it and opens the share screen. Native callbacks
 * arrive in ndkNotify and become messages on messageHandler, so playback time, buffering progress
 * and encode progress all reach views on the main thread. Stickers are MaskEditorGroup views kept
 * in maskGroups, each tagged with a POStick whose startTime and duration set when it shows.
 * Encoding is a message chain: ENCODING_START, then ENCODING_PROGRESS polls every 200 ms until
 * native progress reaches 100, then ENCODING_END starts a background save of cover, media object
 * and draft. Sticker, sticker-type, music and theme downloads report back through the
 * DownloadCallback methods, which update editLayout and the pending-download maps.
 */
package com.yixia.videoeditor.ui.record;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.common.util.handler.TimedMessageSender;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.recorder.po.MediaObject;
import com.yixia.videoeditor.recorder.po.ThemeObject;
import com.yixia.camera.ThumbnailExtractor;
import com.yixia.vdownload.service.DownloadCallback;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.yixia.videoeditor.data.CaptionRepository;
import com.yixia.videoeditor.log.EventReporter;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.po.POCaption;
import com.yixia.videoeditor.po.PODrafts;
import com.yixia.videoeditor.po.PORecorderStatistics;
import com.yixia.videoeditor.po.POStick;
import com.yixia.videoeditor.po.POStickType;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.po.POThemeWeather;
import com.yixia.videoeditor.prefs.PrefsStore;
import com.yixia.videoeditor.task.BaseAsyncTask2;
import com.yixia.videoeditor.ui.helper.DraftSaver;
import com.yixia.videoeditor.ui.helper.ShareInfoWriter;
import com.yixia.videoeditor.ui.helper.ShareStatsReporter;
import com.yixia.videoeditor.ui.helper.StatisticsUtil;
import com.yixia.videoeditor.ui.record.cache.StickCache;
import com.yixia.videoeditor.ui.record.download.DownloadedThemesLoader;
import com.yixia.videoeditor.ui.record.download.ThemeDownloadHelper;
import com.yixia.videoeditor.ui.record.view.MaskEditorGroup;
import com.yixia.videoeditor.ui.record.view.MaskSelectionView;
import com.yixia.videoeditor.ui.record.view.MaskTypeDialog;
import com.yixia.videoeditor.ui.record.view.PreviewEditViewLayout;
import com.yixia.videoeditor.ui.record.view.ThemeSufaceView;
import com.yixia.videoeditor.ui.record.view.ThemeTextureView;
import com.yixia.videoeditor.ui.record.view.ThemeView;
import com.yixia.videoeditor.ui.record.view.TimeEditLayout;
import com.yixia.videoeditor.ui.record.view.VideoTimeLineView;
import com.yixia.videoeditor.ui.view.ProgressWheel;
import com.yixia.videoeditor.utils.DensityUtils;
import com.yixia.videoeditor.utils.DialogUtils;
import com.yixia.videoeditor.utils.FileUtils;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.utils.NetworkErrorHandler;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.PreferenceUtils;
import com.yixia.videoeditor.utils.ScreenUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ToastUtils;
import com.yixia.videoeditor.utils.UriUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class VideoPreviewActivity2 extends RecordBaseActivity implements
		View.OnClickListener, DownloadCallback<POThemeSingle>,
		UtilityAdapter.OnNativeListener,VideoTimeLineView.OnTimeSeekListener {

	/**
	 * Message codes handled by messageCallback. ndkNotify key 1 forwards a native value as the
	 * message code itself, so a native value of 2 or 3 lands on the preview-refresh cases below.
	 */
	private static final int HANDLER_REFRESH_PREVIEW = 2;
	private static final int HANDLER_REFRESH_PREVIEW_FAIL = 3;
	private static final int HANDLER_ENCODING_START = 100;
	private static final int HANDLER_ENCODING_PROGRESS = 101;
	private static final int HANDLER_ENCODING_END = 102;
	/**
	 * Despite the name, this code carries the native buffering percentage in msg.obj (sent by
	 * ndkNotify key 2) and drives showEncodeProgress, not the encode dialog.
	 */
	private static final int HANDLER_ENCODER_PROGRESS = 103;
	/**
	 * Posted on every native playback-time report; the handler moves the seek bar, time text, time
	 * line and sticker visibility to currentPosition.
	 */
	private static final int HANDLER_UPDATE_TIME = 104;

	private PreviewEditViewLayout editLayout;
	private ThemeSufaceView previewView;
	private VideoTimeLineView timeLine;
	private FrameLayout maskLayout;
	private ImageView playButton;
	private View loadingView;
	private TextView messageText;
	
	private boolean seniorEditorTips;
	private boolean themeUpdateMusic;
	private File soundDir;
	
	private String outputVideoPath;
	private String screenshotPath;
	private String coverImagePath;
	private String musicPath;
	private String musicTitle;
	private String musicVoicePath;
	private String sourcePath;
	private String capturePath;//选择的图片路径
	private String importVideoSrcPath;
	private String lastThemeName;
	
	/**
	 * Holds the screen width, set in readIntentData; initViews uses it as the preview height on
	 * tall screens, which makes the preview square.
	 */
	private int statusBarHeight;
	private boolean paused;
	/**
	 * Set in onPause so that the next onResume schedules a preview refresh, because onPause
	 * stopped playback and released the filter.
	 */
	private boolean wasPaused;
	/**
	 * Defaults to true; when true, readIntentData deletes the Sound folder and clears the theme's
	 * sound text before editing starts.
	 */
	private boolean rebuild;
	private boolean importVideo;
	private boolean importImage;
	private boolean voiceMode;
	private boolean fromDraft;
	private boolean encoding;
	/**
	 * Set when the background save begins; the home-key receiver reads it to choose which stage to
	 * report.
	 */
	private boolean snapshotting;
	/**
	 * One-shot flag: set when buffering reaches 100 so the dismiss listener of progressDialog
	 * skips pausePlayback for that dismissal.
	 */
	private boolean suppressPlayback;
	private boolean waitingForResult;
	/**
	 * True while the user drags videoSeekBar; native time updates then leave the seek bar and time
	 * text alone so they don't fight the drag.
	 */
	private boolean userSeeking;
	/**
	 * Time of the last buffering message sent by ndkNotify, used to send at most one per 200 ms.
	 */
	private long lastBufferTime;

	private ProgressDialog progressDialog;//缓冲进度
	ProgressDialog loadingDialog;//等待加载
	private ProgressDialog encodeDialog;
	private ProgressWheel encodeProgressWheel;
	
	public POThemeSingle currentTheme;
	ArrayList<POStick> recommendSticks;
	private POThemeWeather weatherInfo;
	/**
	 * One-shot flag: the first onResume with comeFromVideo set clicks the theme button, then
	 * clears this so later resumes don't.
	 */
	private boolean autoPlayPending = true;
	public ArrayList<ThemeView> themeViews = new ArrayList<ThemeView>();
	private boolean mediaReady = false;
	/**
	 * Keeps the preview from being refreshed twice. onStart sets it when it starts
	 * loadRecommendData, and a music result sets it after setMusic; both already schedule a
	 * refresh, so onResume skips its own while this is true and then clears it.
	 */
	private boolean activityResultPending;
	/**
	 * Playback position in milliseconds. ndkNotify key 3, the seek bar, the time line and sticker
	 * placement all write or read it.
	 */
	private volatile int currentPosition;
	private SeekBar videoSeekBar;
	private TextView currentTimeText;
	private TextView durationText;
	private POCaption caption = null;
	private long encodeStartTime;
	private PODrafts draft = new PODrafts();
	/**
	 * Created in onCreate around messageCallback; every timed or cross-thread step in this screen
	 * goes through it.
	 */
	private TimedMessageSender messageHandler;
	private MaskTypeDialog maskTypeDialog;

	// 从其他应用进入时的来源信息
	private boolean fromOtherApp;
	private String otherAppName;
	private boolean returnToXkx;

	/**
	 * Mirrors the original-sound toggle; true means the clip's own audio plays. setOriginalMute
	 * stores the inverse in the theme object.
	 */
	public boolean originalSoundOn = true;
	/**
	 * True while background music is on; the img_peiyin toggle and setMusic keep it in step with
	 * dubbingButton's selected state.
	 */
	public boolean dubbing = false;
	public View musicSelectLayout;
	public PORecorderStatistics statistics;

	/**
	 * Theme passed in by the launching intent; it is written back into the intent when the theme
	 * screen is opened.
	 */
	private POThemeSingle extraTheme;//Intent传入的主题
	private boolean comeFromVideo;
	private LinearLayout originalSoundLayout;
	private ImageView originalSoundButton, dubbingButton;
	/**
	 * Filled by loadThumbnails. It is null until that task finishes, and also when the duration is
	 * unknown or the thread was interrupted; it is empty when the ffmpeg run fails.
	 */
	public List<VideoTimeLineView.Thumbnail> thumbnails;
	/**
	 * True only while the sticker panel is open; maskControlListener.onSelected does nothing
	 * otherwise, so taps on stickers during plain playback don't start editing.
	 */
	private boolean maskEditing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// mediaObject comes from the base class and nearly every later step dereferences it, so
		// without one the screen shows a toast and closes at once.
		if (mediaObject == null) {
			ToastUtils.showLong(R.string.record_read_object_faild);
			finish();
			return;
		}

		// Must exist before initViews and the receivers, since schedulePreviewRefresh and
		// ndkNotify post to it.
		messageHandler = new TimedMessageSender(messageCallback);
		
		// 保持屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// The order matters: readIntentData sets sourcePath, the import and voice flags and
		// appCacheDir that initViews needs, and initViews measures videoDuration, which
		// loadThumbnails needs.
		readIntentData();
		initViews();
		loadThumbnails();
     
		// Receives theme-download broadcasts and routes them back through this activity's
		// DownloadCallback methods; onDestroy unregisters it.
		themeDownloadReceiver = ThemeDownloadHelper.createReceiver(this, appCacheDir, VideoApplication.getInstance().themeDownloader, this);
		IntentFilter filter = new IntentFilter("com.yixia.videoeditor.theme.download.broadcast");
        filter.setPriority(500);
        registerReceiver(themeDownloadReceiver, filter);
		
		// Reports the page view with the referring page from the passed statistics, or 0 when the
		// intent carried none.
		ShareStatsReporter.getInstance(this).report(PreferenceUtils.getUserId(), 204, statistics != null ? statistics.refer_pg : 0);
	}

	/**
	 * Copies launch options and paths from the intent into fields. It always returns true, and its
	 * caller ignores the result.
	 */
	private boolean readIntentData(){
		statusBarHeight = ScreenUtils.getScreenWidth(this);
		seniorEditorTips = PrefsStore.getBoolean("record_tips_senior_editor", true);
		themeUpdateMusic = PrefsStore.getBoolean("theme_updatetime_music", false);
		
		appCacheDir = VideoApplication.getThemeDir();
		smallMarginPx = DensityUtils.dipToPx(this, 8.0F);
		bigMarginPx = DensityUtils.dipToPx(this, 60.0F);
		rebuild = getIntent().getBooleanExtra("Rebuild", true);
		importImage = getIntent().getBooleanExtra("extra_media_import_image", false);// 导入图片
		importVideo = getIntent().getBooleanExtra("extra_media_import_video", false);
		voiceMode = getIntent().getBooleanExtra("isVoice", false);
		statistics = (PORecorderStatistics) getIntent().getSerializableExtra("RECORDER_STATISTICS");
		
		if (importVideo) {
			importVideoSrcPath = getIntent().getStringExtra("importVideoSrcPath");
		}
		// Base path of the encoded output; the cover, the screenshot, the share info and the draft
		// all derive from it.
		outputVideoPath = mediaObject.getOutputVideoPath();

		fromOtherApp = getIntent().getBooleanExtra(
				"extra_media_video_other_app", false);
		if (fromOtherApp) {
			otherAppName = getIntent().getStringExtra("isfrom");
			returnToXkx = getIntent().getBooleanExtra("isXKXBack", false);
		}
		
		this.musicVoicePath = getIntent().getStringExtra("music_voice_path");
		
		if (StringUtils.isNotEmpty(outputVideoPath)) {
			// Example: "/v/abc.mp4" gives "/v/abc.jpg". Every ".mp4" in the path is replaced, not
			// just the suffix.
			coverImagePath = outputVideoPath.replace(".mp4", ".jpg");
		}
		// The clip that is previewed, measured for its duration and cut into timeline thumbnails.
		this.sourcePath = getIntent().getStringExtra("output");
		fromDraft = getIntent().getBooleanExtra("fromDraft", false);
		// capturePath stays null unless the intent carries a non-empty "capture" value; later code
		// treats a non-empty capturePath as a user-chosen cover.
		if (getIntent().getStringExtra("capture") != null && ! getIntent().getStringExtra("capture").equals("")){
			capturePath = getIntent().getStringExtra("capture");
		}

		soundDir = new File(mediaObject.mOutputDirectory, "Sound");
		// A rebuild starts from clean dubbing state: recorded sound files are removed and the
		// theme's sound text and id are blanked.
		if (rebuild) {
			FileUtils.deleteDir(soundDir);
			if (mediaObject.mThemeObject != null) {
				mediaObject.mThemeObject.mSoundText = "";
				mediaObject.mThemeObject.mSoundTextId = "";
			}
		}
		
		// getExtras is dereferenced directly here, so the intent is expected to carry extras.
		Bundle bundle = getIntent().getExtras();
		extraTheme = (POThemeSingle) bundle.getSerializable("extra_media_object_po_theme");
		comeFromVideo = bundle.getBoolean("isComeVideo", false);
		
		return true;
	}

	@SuppressWarnings("deprecation")
	private void initViews(){

		setContentView(R.layout.activity_video_preview2);

		playButton = (ImageView) findViewById(R.id.play_btn);
		
		previewView = (ThemeSufaceView) findViewById(R.id.preview_theme);

		timeLine = (VideoTimeLineView) findViewById(R.id.timeLine);
		// Time-line drags arrive in onSeekTo; onSeekFinish has nothing left to do.
		timeLine.setOnSeekBarChangeListener(this);

		// On a tap in the time line, the search runs from the last-added sticker back to the first
		// and selects the first one whose range contains the tapped time, ends inclusive. Example:
		// stickers at 1000–4000 and 3000–6000, tap at 3500: the second is selected. With no match,
		// nothing is selected.
		timeLine.setOnClickWidthTimeListener(new VideoTimeLineView.OnClickWidthTimeListener() {
			@Override
			public void onClickTime(int msec) {

				MaskEditorGroup maskEditorGroup = null;
				POStick stick = null;
				boolean isHas = false;
				int maskCount = maskGroups.size()-1;
				for (int i = maskCount; i >= 0; i--) {
					maskEditorGroup = maskGroups.get(i);
					if(maskEditorGroup != null){
						stick = (POStick) maskEditorGroup.getTag();
					}
					
					if(stick != null && stick.startTime <= msec && (stick.startTime + stick.duration) >= msec){
						isHas = true;
						break;
					}
				}
				
				if(isHas){
					maskEditorGroup.select();
				}
			}
		});

		maskLayout = (FrameLayout) findViewById(R.id.mask_layout);

		videoSeekBar = (SeekBar) findViewById(R.id.video_seek_bar);

		currentTimeText = (TextView) findViewById(R.id.txt_currentplaytime);
		durationText = (TextView) findViewById(R.id.txt_duartion);

		loadingView = findViewById(R.id.loading);
		messageText = (TextView) findViewById(android.R.id.message);

		editLayout = (PreviewEditViewLayout) findViewById(R.id.preview_edit_view_layout);
		editLayout.filterButton.setOnClickListener(toolbarClickListener);
		editLayout.stickButton.setOnClickListener(toolbarClickListener);
		editLayout.musicButton.setOnClickListener(toolbarClickListener);
		editLayout.voiceButton.setOnClickListener(toolbarClickListener);
		editLayout.themeButton.setOnClickListener(toolbarClickListener);

		// Imported clips hide the voice-change entry.
		if (importVideo || importImage) {
			editLayout.voiceButton.setVisibility(View.GONE);// 导入时隐藏
		}
		if(voiceMode){
			editLayout.themeButton.setVisibility(View.GONE);// 配音模式下隐藏
			editLayout.musicButton.setVisibility(View.GONE);// 配音模式下隐藏
		}
		
		musicSelectLayout = findViewById(R.id.music_select_layout);
		originalSoundLayout = (LinearLayout) findViewById(R.id.yuanyinLay);
		originalSoundButton = (ImageView) findViewById(R.id.img_yuanyin);
		dubbingButton = (ImageView) findViewById(R.id.img_peiyin);
		originalSoundButton.setOnClickListener(this);
		dubbingButton.setOnClickListener(this);

		// In voice mode the original-sound toggle is hidden. Otherwise it starts selected to match
		// originalSoundOn being true.
		if(voiceMode){
			originalSoundLayout.setVisibility(View.INVISIBLE);
		} else {
			originalSoundButton.setSelected(true);
		}
		
		editLayout.setOnCallBackListener(new PreviewEditViewLayout.OnCallBackListener() {
			/**编辑面板打开时*/
			@Override
			public void onPanelOpened(int index) {
				titleLeft.setVisibility(View.GONE);
				titleRight.setVisibility(View.GONE);
				// Opening the sticker panel turns on sticker editing and shows the time line, then
				// refreshes the preview so the stickers redraw against the current frame.
				if(index == PreviewEditViewLayout.PANEL_STICK){//打开贴纸面板
					maskEditing = true;
					showTimeLine();
					schedulePreviewRefresh();
				}
			}
			
			/**编辑面板关闭时*/
			@Override
			public void onPanelClosed(int index) {
				titleLeft.setVisibility(View.VISIBLE);
				titleRight.setVisibility(View.VISIBLE);
				titleText.setText(R.string.record_edit_pre);
				if (index == PreviewEditViewLayout.PANEL_FILTER) {// 滤镜面板
					if (currentTheme != null) {
						StatisticsUtil.onEvent(VideoPreviewActivity2.this, "FilterPanel_EachUse", "name", currentTheme.themeName);
						StatisticsUtil.onCountEvent(VideoPreviewActivity2.this, "FilterPanel_UseTotal");
					}
				} else if (index == PreviewEditViewLayout.PANEL_STICK) {//贴纸面板
					maskEditing = false;
					hideTimeLine();
					
					schedulePreviewRefresh();//预览刷新
					
					StatisticsUtil.onCountEvent(VideoPreviewActivity2.this, "PasterPanel_TotalUse");
					Iterator<MaskEditorGroup> iterator = maskGroups.iterator();
		            while (iterator.hasNext()) {
		            	MaskEditorGroup group = iterator.next();
		            	POStick stick = (POStick) group.getTag();
						StatisticsUtil.onEvent(VideoPreviewActivity2.this, "PasterPanel_EachUse", "name", stick.name);
		            }  
					
				}
			}
		});

		// A throwaway MediaPlayer only reads the clip's duration and is always released in
		// finally. If creation fails or returns null, videoDuration stays 0 and falls back to the
		// media object's duration.
		MediaPlayer mediaPlayer = null;
		try {
			mediaPlayer = MediaPlayer
					.create(this, Uri.parse(sourcePath));
			if (mediaPlayer != null) {
				videoDuration = mediaPlayer.getDuration();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
		}

		if (videoDuration == 0) {
			videoDuration = mediaObject.getDuration();
		}
		
		// Clips longer than 60000 ms (one minute) hide the theme entry.
		if (videoDuration > 60000) {
			editLayout.themeButton.setVisibility(View.GONE);// 超过一分钟时隐藏
		}

		if (mediaObject != null) {
			// The seek bar works in milliseconds, so its max is the duration and progress equals
			// playback position.
			videoSeekBar.setMax(videoDuration);
			durationText.setText(VideoTimeLineView.formatTime(videoDuration));

			videoSeekBar
					.setOnSeekBarChangeListener(new SeekProgressListener());
		}

		playButton.setOnClickListener(this);
		titleText.setText(R.string.record_edit_pre);

		titleLeft.setOnClickListener(this);
		titleRight.setVisibility(View.VISIBLE);
		titleRight.setOnClickListener(this);
		previewView.setOnComplateListener(previewCompleteListener);
		previewView.setOnClickListener(this);
		previewView.setMaskList(maskGroups);

		// Imported images start with music on.
		if (importImage) {
			dubbing = true;
			dubbingButton.setSelected(true);
		}
		previewView.setInputPath(sourcePath);
		
		// Applies only when launched from another app whose name equals "xkx", ignoring case, and
		// returnToXkx is false; the same test recurs in onBackPressed, openXkxApp and
		// onActivityResult.
		if (fromOtherApp && StringUtils.isNotEmpty(otherAppName) && otherAppName.equalsIgnoreCase("xkx") && !returnToXkx){
			previewView.setXkxVideo(true);
		}
		
		previewView.setNickName(getIntent().getStringExtra("nickName"));
 
		previewView.setMediaObject(mediaObject);
		
		// Shared filter and source folders are passed only when the theme cache directory exists.
		if(FileUtils.exists(appCacheDir)){
			previewView.setCommonFilterPath(new File(appCacheDir,
					"Common/filter").getAbsolutePath());//设置公共资源
			previewView.setCommomSourcePath(new File(appCacheDir,
					"Common/source").getAbsolutePath());
		}
		
		if(voiceMode){
			previewView.setMusicVoice(voiceMode);
			editLayout.themeButton.setVisibility(View.GONE);// 配音模式下隐藏
		}
        
		previewView.setIntent(getIntent());
		
		previewView.setOutputPath(outputVideoPath);
		if (StringUtils.isNotEmpty(outputVideoPath)) {
			// Example: "/v/abc.mp4" gives "/v/abc/output.rgba". The preview writes a frame there,
			// and encodeAndSave turns it into the cover image.
			screenshotPath = outputVideoPath.replace(".mp4", "")
					+ File.separator + "output.rgba";
			previewView.setScreenshotOutputPath(screenshotPath);
		}
		
		//根据手机分辨率适配底部滤镜、贴纸等选择窗口的高度
		int screenHeight = ScreenUtils.getScreenHeight(this);
		int minEditHeight = DensityUtils.dipToPx(this, 200.0F);
		int tabHeight = DensityUtils.dipToPx(this, 49.0F);
		
		View previewLayout = findViewById(R.id.preview_layout);
		RelativeLayout.LayoutParams previewlp = (RelativeLayout.LayoutParams) previewLayout.getLayoutParams();
		// Chooses the preview size. If the screen height minus the screen width and the tab bar
		// leaves less than 200dp for the edit area, the preview shrinks to a square of side
		// screenHeight - tab - 200dp. Example at 1.5x density on an 800x480 screen: 800 - 480 - 74
		// = 246 < 300, so the side is 800 - 74 - 300 = 426. Otherwise the preview is screen-width
		// tall and the edit area takes the rest.
		if(screenHeight - statusBarHeight - tabHeight < minEditHeight){//屏幕高度较小时调整预览大小
			previewlp.height = screenHeight - tabHeight - minEditHeight;
			previewlp.width = previewlp.height;
		} else {//屏幕高度足够大是用实际窗口大小
			previewlp.height = statusBarHeight;
			View editLayout = findViewById(R.id.edit_layout);
			RelativeLayout.LayoutParams editLayoutLp = (RelativeLayout.LayoutParams) editLayout.getLayoutParams();
			editLayoutLp.height = screenHeight - statusBarHeight - tabHeight;
		}
		
		// Vertical offset for the loading and progress dialogs: half the preview height plus the
		// tab height, minus half of 120dp.
		dialogOffset = previewlp.height/2 + tabHeight - DensityUtils.dipToPx(this, 120.0F)/2;
	
	}
	
	/**加载预览缩略图*/
	private void loadThumbnails(){

		// Cuts timeline thumbnails with ffmpeg on a background thread; the result goes to
		// thumbnails and to the time line.
		new BaseAsyncTask2<Void, Void, List<VideoTimeLineView.Thumbnail>>() {

			private ArrayList<VideoTimeLineView.Thumbnail> thumbList;
			File thumbsDir;
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The thumbs cache dir is resolved on the main thread before the background work
				// reads it.
				thumbsDir = FileUtils.getCacheDir(VideoPreviewActivity2.this, "thumbs");
				Logger.debug("simon", "\u56fe\u7247\u5730\u5740\uff1a\uff1a" + thumbsDir.getPath());
			}
			@Override
			protected List<VideoTimeLineView.Thumbnail> doInBackground(Void... params) {
				// Without a known duration no command is built and the result is null.
				if(videoDuration == 0)
					return null;
						
				thumbList = new ArrayList<VideoTimeLineView.Thumbnail>();
				// A random key prefixes this run's files, so thumbnails from earlier runs in the
				// same cache folder are never picked up.
				String key = UUID.randomUUID().toString();
				
				// One thumbnail per second, but at least 10. The frame rate is (count + 1) /
				// seconds. Example: 25000 ms gives 25 thumbnails at fps 26/25; 8000 ms gives 10
				// thumbnails at fps 11/8.
				int thumbCount = 10;
				if(videoDuration/1000 >= 10) {
					thumbCount = videoDuration/1000;
				}
				String command = String.format("ffmpeg -i \"%s\" -vf fps=%d/%d \"%s\"", sourcePath, thumbCount + 1, videoDuration/1000, thumbsDir.getPath() + File.separator + key + "_thumb_%d.jpg");
				boolean result = false;
				System.currentTimeMillis();
				// A return of 0 from FFmpegRun means success. The task is named "snapimage" so
				// onDestroy and the interruption check can kill it.
				result = UtilityAdapter.FFmpegRun("snapimage", command) == 0 ? true : false;
				if(result){
					
					// If the task was interrupted, the ffmpeg job is killed and null is returned,
					// so no partial list is used.
					if(Thread.currentThread().isInterrupted()){
						Logger.debug("samuel", "\u7ebf\u7a0b\u4e2d\u65ad\uff0ckill snapimage");
						UtilityAdapter.FFmpegKill("snapimage");
						return null;
					}
					
					// The files are listed only after the job has stopped. ffmpeg numbers output
					// from 1, so entry i points at key_thumb_(i+1).jpg; the files are not checked
					// for existence.
					if (!UtilityAdapter.FFmpegIsRunning("snapimage")) {

							VideoTimeLineView.Thumbnail t;
							for (int i = 0; i < thumbCount; i++) {
								File f = new File(thumbsDir.getPath()+File.separator, String.format(
										key + "_thumb_%d.jpg", i + 1));
								t = new VideoTimeLineView.Thumbnail(i);
								t.path = f.getPath();
								Logger.debug("simon", "\u56fe\u7247url\u300b\u300b\u300b"+f.getPath());
								thumbList.add(t);
						}

					    return thumbList;
					}
				}

				// A failed run falls through with an empty list, not null.
				return thumbList;
			}

			@Override
			protected void onPostExecute(List<VideoTimeLineView.Thumbnail> result) {
				super.onPostExecute(result);
				thumbnails =  result;
				// If the time line was already initialised it just gets the new thumbnails. If it
				// is visible but not yet initialised, showTimeLine initialises it with them.
				if(timeLine.getIsInit()){
					timeLine.setThumbnails(thumbnails);
				}else if(timeLine.getVisibility() == View.VISIBLE){
					showTimeLine();
				}
			}
		}.execute();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Only the first back press of a key repeat counts: an open edit panel is closed first,
		// and only with no panel open does back leave the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if(editLayout.isPanelShowing()){
				editLayout.closePanel();
				result = true;
			} else {
				onBackPressed();
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.titleLeft:
			onBackPressed();
			break;
		case R.id.titleRight:
			startEncode();
			break;
		case R.id.preview_theme:
		case R.id.play_btn:
			if (isPlaying()) {
				pausePlayback();
			} else {
				startPlayback();
			}
			break;
		// The toggle flips originalSoundOn. setOriginalMute takes "sound on", so turning the sound
		// off passes false, which stores mute = true.
		case R.id.img_yuanyin:
			if (originalSoundOn) {
				
				originalSoundOn = false;
				originalSoundButton.setSelected(false);
				setOriginalMute(false);
			} else {
				originalSoundOn = true;
				originalSoundButton.setSelected(true);
				setOriginalMute(true);
			}
			break;
		case R.id.img_peiyin:
			// Turning music off saves the current name and path into editLayout so the next toggle
			// can restore them, then clears the music and unticks the list.
			if (dubbing) {
				dubbing = false;
				if (editLayout != null) {
					editLayout.lastMusicName = musicName;
	    			editLayout.lastMusicPath = musicPath;
				}
				
				dubbingButton.setSelected(false);
				musicName = "";
				setMusic(true, "", "", "");
				if(editLayout.musicAdapter != null){
					editLayout.musicAdapter.notifyDataSetChanged();//刷新musicList，去掉勾选当前歌曲
				}
			} else {
				// Turning music back on restores the last music when a name was saved, or else
				// leaves music cleared; either way the music panel tab is selected.
				dubbing = true;
				if(!"".equals(editLayout.lastMusicName)){//恢复上一次的软件内配乐
					musicName = editLayout.lastMusicName;
					setMusic(false, editLayout.lastMusicPath, editLayout.lastMusicName, editLayout.lastMusicTitle);
				}else{
					setMusic(true, "", "", "");
				}
				dubbingButton.setSelected(true);
				if(editLayout.musicAdapter != null){
					editLayout.musicAdapter.notifyDataSetChanged();//刷新musicList
				}
				
				editLayout.setIndex(editLayout.musicIndex);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// The native listener is registered only while resumed; onPause clears it, so native
		// callbacks never reach a paused screen.
		UtilityAdapter.registerNativeListener(this);

		// After a pause, playback must be rebuilt because onPause released the filter, unless a
		// pending reload or music result has already scheduled it.
		if (previewView != null && wasPaused && !activityResultPending) {
			schedulePreviewRefresh();
		}

		IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		// Registered here and unregistered in onPause, so each resume/pause pair registers it
		// exactly once.
		registerReceiver(homeKeyReceiver, filter);

		activityResultPending = false;
		wasPaused = false;
		
		if (editLayout != null && editLayout.musicAdapter != null) {
			editLayout.musicAdapter.notifyDataSetChanged();
		}
		
		
		// Entering from the video screen opens the theme screen once, on the first resume.
		if (comeFromVideo && autoPlayPending) {
			autoPlayPending = false;
			editLayout.themeButton.performClick();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		
		UtilityAdapter.registerNativeListener(null);

		previewView.setOnResume(true);
		if (previewView != null) {
			wasPaused = true;
			// pausePreview stops playback and releases the filter, which is why onResume has to
			// schedule a refresh.
			pausePreview();
		}

		if (homeKeyReceiver != null) {
			unregisterReceiver(homeKeyReceiver);
		}

		hideLoading();
		dismissProgress();

		// Leaving mid-encode abandons the encode: the flag is reset so startEncode can run again,
		// and every queued encode and time message is dropped, which stops the polling chain.
		if (encoding) {
			encoding = false;
			dismissEncodeDialog();
			messageHandler.removeMessages(HANDLER_ENCODER_PROGRESS);
			messageHandler.removeMessages(HANDLER_ENCODING_START);
			messageHandler.removeMessages(HANDLER_ENCODING_PROGRESS);
			messageHandler.removeMessages(HANDLER_ENCODING_END);
			messageHandler.removeMessages(HANDLER_UPDATE_TIME);
		}
	}
	
	/** 写入视频信息 */
	private void saveVideoInfo () {
		if(!fromOtherApp){
			String themeName = "";
			if (currentTheme != null) {
				themeName = currentTheme.themeName;
			}
			String themeTopic = "";
			if (currentTheme != null) {
				themeTopic = currentTheme.topic;
			}
			if (capturePath != null && !capturePath.equals("")) {
				ShareInfoWriter.write(outputVideoPath.replace(".mp4", ""), capturePath, themeName,
						videoDuration, getIntent().getStringExtra("topic"), getIntent()
								.getStringExtra("title"), 10,themeTopic,voiceMode,importVideo,importImage);
			} else {
				ShareInfoWriter.write(outputVideoPath.replace(".mp4", ""), coverImagePath, themeName,
						videoDuration, getIntent().getStringExtra("topic"), getIntent()
								.getStringExtra("title"), 10,themeTopic,voiceMode,importVideo,importImage);
			}
			if (mediaObject != null) {
				MediaObject.writeFile(mediaObject);
			}
		}
	}

	/**
	 * 设置小视频原音开关
	 * 
	 * @param not 是否开启原音
	 */
	public void setOriginalMute(boolean not) {
		if (mediaObject.mThemeObject == null) {
			mediaObject.mThemeObject = new ThemeObject();
		}

		mediaObject.mThemeObject.mOrgiMute = !not;
		previewView.setOrgiMute(!not);

		schedulePreviewRefresh();// 预览刷新
	}

	/**
	 * Asks every theme view to redraw its download state after theme progress or failure events.
	 */
	private void refreshThemeViews() {
		if (themeViews != null) {
			Iterator<ThemeView> iterator = themeViews.iterator();
			while (iterator.hasNext()) {
				ThemeView view = iterator.next();
				view.refreshDownloadState();
			}
		}
	}

	@Override
	public void onDownloadSuccess(String type, POThemeSingle data) {
		// A finished sticker type is cached, dropped from the pending and progress maps by its
		// URL, and passed to the type dialog if open. When nothing is pending the flag is cleared,
		// so onStop skips cleanup.
		if (type.equals("masktype")) {
			StickCache.saveStickType(new POStickType(data));
			if (pendingMaskTypes.containsKey(data.themeDownloadUrl)) {
				pendingMaskTypes.remove(data.themeDownloadUrl);
			}
			if (maskTypeProgress.containsKey(data.themeDownloadUrl)) {
				maskTypeProgress.remove(data.themeDownloadUrl);
			}
			if(maskTypeDialog != null && maskTypeDialog.isShowing()){
				maskTypeDialog.onTypeDownloaded(data);
			}

			// 如果下载队列没有要下载的任务了，标记全部下载完成
			if (pendingMaskTypes.size() <= 0) {
				hasPendingMaskTypes = false;
			}
			
			if(editLayout != null){
				editLayout.refreshStickTypes();
			}
		} else if (type.equals("mask")) {
			// A finished sticker is cached and shown as downloaded in the panel, and its URL
			// leaves pendingMasks.
			if (data != null) {
				POStick stick = new POStick(data);
				StickCache.saveStick(stick);
				if(editLayout != null){
					editLayout.onMaskDownloaded(data);
				}
	
				if (pendingMasks.containsKey(data.themeDownloadUrl)) {
					pendingMasks.remove(data.themeDownloadUrl);
				}
	
				if (pendingMasks.size() <= 0) {
					hasPendingMasks = false;
				}
			}
		} else if (type.equals("music")) {
			// A finished music item is marked not in use, then routed to the recommended or the
			// normal list; the list adapter is refreshed only when activityState is 1.
			data.isUseed = false;
			if (data.isRecommend) {
				if(editLayout != null){
					editLayout.onRecommendMusicDownloaded(data);
				}
			} else {
				if(editLayout != null){
					editLayout.onMusicDownloaded(data);
				}
				if(activityState == 1 && editLayout.musicAdapter != null){
					editLayout.musicAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onDownloadProgress(String type, POThemeSingle data, int progress) {
		// Sticker-type progress goes to the open type dialog and is also kept by URL in
		// maskTypeProgress.
		if (type.equals("masktype")) {
			if (maskTypeDialog != null && maskTypeDialog.isShowing()) {
				maskTypeDialog.onTypeProgress(data, progress);
			}
			maskTypeProgress.put(data.themeDownloadUrl, progress);
		} else if (type.equals("mask")) {
			if(editLayout != null){
				editLayout.onMaskDownloadProgress(data, progress);
			}
		} else if (type.equals("music")) {
			if(editLayout != null){
				if (data.isRecommend) {
					editLayout.onMusicDownloadProgress(data);
				} else {
					// For normal music, progress counts only while the name is in
					// downloadingMusic. Each musicList entry with that themeName gets its list
					// index, status and percent copied in and is redrawn.
					if (editLayout.downloadingMusic.size() > 0
							&& editLayout.downloadingMusic.containsKey(data.themeName)) {
						for (int i = 0; i < editLayout.musicList.size(); i++) {
							if (editLayout.musicList.get(i).themeName.equals(data.themeName)) {
								editLayout.musicList.get(i).position = i;
								editLayout.musicList.get(i).status = data.status;
								editLayout.musicList.get(i).percent = data.percent;
								editLayout.onMusicDownloadProgress(editLayout.musicList.get(i));
							}
						}
					}
				}
			}
		} else {
			refreshThemeViews();
		}
	}

	@Override
	public boolean onDownloadFailed(String type, POThemeSingle data,
			Throwable err) {

		// A failed sticker type is shown as failed and removed from both maps like a success, so
		// it can be requested again.
		if (type.equals("masktype")) {
			if(editLayout != null){
				editLayout.onStickTypeDownloadFailed(new POStickType(data));
			}
			if (pendingMaskTypes.containsKey(data.themeDownloadUrl)) {
				pendingMaskTypes.remove(data.themeDownloadUrl);
			}
			if (maskTypeProgress.containsKey(data.themeDownloadUrl)) {
				maskTypeProgress.remove(data.themeDownloadUrl);
			}

			if (pendingMaskTypes.size() <= 0) {
				hasPendingMaskTypes = false;
			}

			if (maskTypeDialog != null && maskTypeDialog.isShowing()) {
				maskTypeDialog.onTypeFailed();
			}
		} else if (type.equals("mask")) {
			if(editLayout != null){
				editLayout.onMaskDownloadFailed(data);
			}

			if (pendingMasks.containsKey(data.themeDownloadUrl)) {
				pendingMasks.remove(data.themeDownloadUrl);
			}

			if (pendingMasks.size() <= 0) {
				hasPendingMasks = false;
			}
		} else if (type.equals("music")) {
			if(editLayout != null && editLayout.musicAdapter != null){
				editLayout.musicAdapter.notifyDataSetChanged();
			}
		} else {
			refreshThemeViews();
		}
		// Every branch returns false.
		return false;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Recommended stickers and weather are loaded once per start cycle. The flag stays set
		// until onResume, so that resume does not also refresh, since the load's onPostExecute
		// schedules its own refresh.
		if (!activityResultPending) {
			activityResultPending = true;
			loadRecommendData();
		}
		//设置滤镜面板
		editLayout.initFilters(appCacheDir, filterClickListener);
		editLayout.refreshEditViews();
		
		saveVideoInfo();

	}

	/**
	 * Loads recommended stickers and weather in the background, then applies weather, the current
	 * theme, music and a preview refresh on the main thread. It is skipped while finishing or
	 * encoding.
	 */
	private void loadRecommendData() {
		if(!isFinishing() && mediaObject != null && !this.encoding){
			new BaseAsyncTask2<Void, Void, Boolean>() {

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					showLoading();
				}
				
				@Override
				protected Boolean doInBackground(Void... params) {
					recommendSticks = CaptionRepository.getRecommendSticks(
							VideoPreviewActivity2.this,
							VideoApplication.getUserToken());

					// Weather is fetched only once per activity. The city pinyin is cached in
					// preferences only when it is non-empty.
					if (weatherInfo == null) {
						weatherInfo = CaptionRepository.getWeather();
						if (weatherInfo != null) {
							String pinyin = weatherInfo.cityNamePinyin;
							if (StringUtils.isNotEmpty(pinyin)) {
								PrefsStore.putString(
										"theme_city_pinyin_info_cache",
										pinyin);
							}
						}
					}

					return true;
				}

				@Override
				protected synchronized void onPostExecute(Boolean result) {
					super.onPostExecute(result);
					hideLoading();
					// Runs after the network work, so the weather and the theme reach the preview
					// before the refresh below starts it.
					applyWeather();//应用天气主题
					if (currentTheme != null) {
						applyTheme(currentTheme);
					}
					
					// Default music applies only to imported images when neither the theme nor the
					// user picked music. If none is found, no default music is set.
					if(importImage && (currentTheme == null || currentTheme.musicPath == null || "".equals(currentTheme.musicPath)) && (musicName == null || "".equals(musicName))){
						POThemeSingle defaultMusic = DownloadedThemesLoader.getDefaultMusic(VideoPreviewActivity2.this, VideoApplication.getThemeDir());
						if (defaultMusic != null) {
							//设置默认配乐:导入图片
							musicName = defaultMusic.musicName;
							musicPath = defaultMusic.musicPath;
							previewView.setMusicPath(defaultMusic.musicPath);
							dubbingButton.setSelected(true);
						}
					}
					
					// Re-applies any music chosen before the reload, so the rebuilt preview keeps
					// it.
					if(StringUtils.isNotEmpty(musicPath)){
						previewView.setMusicPath(musicPath);
					}

					schedulePreviewRefresh();//将处理信息应用到预览组件
				}
		}.execute();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes: 105 is the music picker from openMusicSelect, 107 the theme screen from
		// the toolbar, and 103 the share screen from openShareActivity.
		waitingForResult = false;

		if (requestCode == 105) {
			if (data != null) {
				String path =  data.getStringExtra("path");
				String title = data.getStringExtra("name");
				String musicAuthor = data.getStringExtra("title");
				
				// setMusic changes the music only when the returned name is non-empty. The values
				// are also saved as the "last" music for the dubbing toggle, and
				// activityResultPending stops onResume from refreshing a second time.
				setMusic(false, path, title, musicAuthor);

				if (editLayout != null) {
					editLayout.lastMusicName = title;
					editLayout.lastMusicTitle = musicAuthor;
					editLayout.lastMusicPath = path;
				}
				activityResultPending = true;
			}
			if (resultCode == RESULT_OK && editLayout.musicAdapter != null) {
				editLayout.musicAdapter.notifyDataSetChanged();
			}

		} else if(requestCode == 107
				&& fromOtherApp) {
			// When launched from "xkx" and the theme screen returns RESULT_OK, this screen closes
			// as well.
			if (resultCode == RESULT_OK && StringUtils.isNotEmpty(otherAppName) && otherAppName.equalsIgnoreCase("xkx") && !returnToXkx) {
				finish();
				setResult(RESULT_CANCELED);
			}
		}
		// A RESULT_OK from the share screen means the video was handled there, so this screen
		// closes.
		if (requestCode == 103
				&& resultCode == RESULT_OK) {
			finish();
				}
				super.onActivityResult(requestCode, resultCode, data);
	}

	/** 开始合成视频数据 */
	private void startEncode() {
		// The encoding flag stops a second tap from starting another encode. prepareEncode hides
		// stickers and the time line before playback pauses.
		if (!encoding) {

			prepareEncode();
			pausePlayback();
			
			StatisticsUtil.onEncodeEvent(this, "preview_encode_start");

			encoding = true;
			// Clears stale messages first, so old progress polls or time updates can't interleave
			// with the new chain.
			messageHandler.removeMessages(HANDLER_ENCODER_PROGRESS);
			messageHandler.removeMessages(HANDLER_ENCODING_START);
			messageHandler.removeMessages(HANDLER_ENCODING_PROGRESS);
			messageHandler.removeMessages(HANDLER_ENCODING_END);
			messageHandler.removeMessages(HANDLER_UPDATE_TIME);

			// 从主线程开始
			messageHandler.sendMessage(HANDLER_ENCODING_START);
		}
	}

	/**
	 * True when no previous theme name is recorded, or when the current theme has a non-empty name
	 * that differs from it. encodeAndSave uses this to decide whether a chosen capture image can
	 * still serve as the cover.
	 */
	private boolean hasThemeChanged() {
		return StringUtils.isEmpty(lastThemeName)
				|| (currentTheme != null && StringUtils
						.isNotEmpty(currentTheme.themeName) && !lastThemeName
							.equals(currentTheme.themeName));
	}

	/** 对视频进行剪切和截图 */
	private void encodeAndSave() {

		StatisticsUtil.onEncodeEvent(this, "preview_encode_end");
		snapshotting = true;
		dismissEncodeDialog();
		new BaseAsyncTask2<Void, Integer, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				boolean snapshotSuccess = false;
				File chooseFile = null;
				if (!StringUtils.isEmpty(capturePath)) {
					chooseFile = new File(capturePath);

				}

				// A user-chosen capture image is kept as the cover when the theme is unchanged and
				// the file still exists. Otherwise a 480x480 cover is extracted from the
				// screenshot frame into coverImagePath.
				if (!StringUtils.isEmpty(capturePath) && !hasThemeChanged()
						&& (chooseFile == null || chooseFile.exists())) {

				} else {
					snapshotSuccess = ThumbnailExtractor.saveSnapshot(screenshotPath,
							coverImagePath, String.format("%dx%d", 480, 480));
					FileUtils.exists(new File(screenshotPath));

					File videoFile = new File(outputVideoPath);
					// Share info is rewritten only when the output file exists, is at least 50 KB
					// (51200 bytes), and the snapshot worked.
					if (videoFile != null && videoFile.exists()
							&& videoFile.length() >= 50 * 1024) {
						if (snapshotSuccess) {
							saveVideoInfo();
						}
					}

				}

				// 将最终的音乐数据写入文件
				if (mediaObject.mThemeObject == null) {
					mediaObject.mThemeObject = new ThemeObject();
				}

				// Sticker keys are saved in maskGroups order; with no stickers the media object's
				// poster ids are left as they were.
				if (maskGroups.size() > 0) {
					List<String> maskIds = new ArrayList<String>();
					for (int i = 0; i < maskGroups.size(); i++) {
						MaskEditorGroup group = maskGroups.get(i);
						POStick stick = (POStick) group.getTag();
						maskIds.add(stick.key);
					}
					mediaObject.setPosterIds(maskIds);
				}

				mediaObject.mThemeObject.mMusicPath = musicPath;
				mediaObject.mThemeObject.mMusicTitle = musicTitle;
				mediaObject.mThemeObject.mMusicThemeName = musicName;
				MediaObject.writeFile(mediaObject);
				DraftSaver.save(VideoPreviewActivity2.this,
						mediaObject.getKey(), outputVideoPath);
				// With a capture image the result is always true; otherwise it is the snapshot's
				// success.
				return (capturePath != null && ! capturePath.equals("")) ? true : snapshotSuccess;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				// encoding is cleared only here, once the save has finished, so the home-key
				// receiver still sees it set during the snapshot.
				encoding = false;
				if (result) {
					StatisticsUtil.onEncodeDuration(VideoPreviewActivity2.this, encodeStartTime);

					Iterator<MaskEditorGroup> iterator = maskGroups.iterator();
		            while (iterator.hasNext()) {
		            	MaskEditorGroup group = iterator.next();
		            	POStick stick = (POStick) group.getTag();
		            	StatisticsUtil.onStickPublish(VideoPreviewActivity2.this, getStickFolderName(stick));
		            }  
		            
		            StatisticsUtil.onEncodeComplete(VideoPreviewActivity2.this);
					PreferenceUtils.saveVideoPath(VideoPreviewActivity2.this, outputVideoPath);

					// The share screen gets the capture image when one was chosen, otherwise the
					// generated cover.
					if (capturePath != null && !capturePath.equals("")) {
						openShareActivity(mediaObject.getKey(), outputVideoPath,
								capturePath);
					} else {
						openShareActivity(mediaObject.getKey(), outputVideoPath,
								coverImagePath);
					}
					
					ToastUtils.show(R.string.auto_saveto_draft);

					StatisticsUtil
							.onEncodeEvent(VideoPreviewActivity2.this, "preview_encode_success");
				} else {
					StatisticsUtil.onEncodeEvent(VideoPreviewActivity2.this, "preview_encode_failed");
					
					ToastUtils.showLong(R.string.video_transcoding_faild);
					
					StatisticsUtil.onTranscodeFailed(VideoPreviewActivity2.this, "VideoPreviewActivity");// 新拍转码失败
					EventReporter.report(0);// 视频转码失败
				}
			}
		}.execute();
	}

	@Override
	public void onBackPressed() {

		// Launches from another app report the back press against that app's name. For "xkx"
		// without returnToXkx, the result is set to cancelled first.
		if (fromOtherApp) {
			if (StringUtils.isNotEmpty(otherAppName)
					&& otherAppName.equalsIgnoreCase("xkx") && !returnToXkx) {
				setResult(RESULT_CANCELED);
			}

			StatisticsUtil.onOtherAppBack(this, otherAppName);
		} else {
			StatisticsUtil.onEncodeEvent(this, "preview_encode_onbackpress");
		}

		super.onBackPressed();

	}

	// 来源应用需要时，打开来源应用
	private boolean openXkxApp() {
		boolean result = false;
		if (fromOtherApp && StringUtils.isNotEmpty(otherAppName)
				&& otherAppName.equalsIgnoreCase("xkx") && !returnToXkx) {
			String url = "xkx://public/start?type=999&dataStr=" + outputVideoPath;
			Intent mIntent = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(url);
			mIntent.setData(uri);
			startActivity(mIntent);
			
			StatisticsUtil.onOtherAppOpen(this, otherAppName);
			
			result = true;
		}
		return result;
	}

	private void openShareActivity(final String key, final String output,
			final String capture) {
		// 已回到来源应用时直接返回
		if (openXkxApp()) {
			onBackPressed();
		} else {
			// Short clips of 3000 ms or less take their duration from the native
			// FilterParserInfo(5), the same query ENCODING_END uses. The result is capped at the
			// media object's max duration further down.
			int duration = videoDuration;
			if (duration <= 3000) {
				duration = UtilityAdapter.FilterParserInfo(5);
			}
			UtilityAdapter.FilterParserInfo(6);
			Intent intent = new Intent(this, ShareVideoActivity.class);
			// Reuses the launching extras so every launch option carries on. The stale media
			// object is removed and the current one put in its place.
			Bundle bundle = getIntent().getExtras();
			if (bundle == null) {
				bundle = new Bundle();
			} else {
				bundle.remove("extra_media_object");
			}
			bundle.putString("key", key);
			bundle.putString("path", output);
			bundle.putString("capture", capture);

			if (mediaObject != null) {
				bundle.putSerializable("extra_media_object", mediaObject);// 传递需要发布的视频的
				// mediaObject对象
				if (duration > mediaObject.mMaxDuration) {
					duration = mediaObject.mMaxDuration;
				}
				bundle.putInt("maxDuration", mediaObject.mMaxDuration);

				// The music id is the theme's sthid when present, else the theme's music name, and
				// is set only when the theme has music. Without a theme, musicName is used.
				if (currentTheme != null) {
					if (StringUtils.isNotEmpty(currentTheme.musicName)) {
						mediaObject.setMusicId(StringUtils
								.isNotEmpty(currentTheme.sthid) ? currentTheme.sthid
										: currentTheme.musicName);
					}
				} else {
					mediaObject.setMusicId(musicName);
				}
			}
			bundle.putInt("duration", duration);
			bundle.putBoolean("extra_media_import_image", importImage);
			bundle.putBoolean("extra_media_import_video", importVideo);
			bundle.putBoolean("isVoice", voiceMode);
			if(statistics != null){
				statistics.refer_pg = 204;
			}
			bundle.putSerializable("RECORDER_STATISTICS", statistics);
			if (importVideo) {
				bundle.putString("importVideoSrcPath",
						importVideoSrcPath);
			}

			bundle.putString("screenshot", screenshotPath);
			// Any themeTopic left from the launching extras is dropped, and a fixed topic string
			// is set only when voice change is active in the preview.
			if(bundle.containsKey("themeTopic")){
			    bundle.remove("themeTopic");
			}			
			if(previewView.getIsVoiceChange()){//是否开启变声
				bundle.putString("themeTopic","\u79d2\u62cd\u53d8\u58f0");
			}
			if(voiceMode){
				bundle.putBoolean("fromTheater", true);
			}
			intent.putExtras(bundle);

			// Request code 103, so a RESULT_OK from the share screen closes this one in
			// onActivityResult.
			startActivityForResult(intent,
					103);
			overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_right_out);
		}
	}

	private void updateTimeText() {
		// Clamps the shown time to the duration. Example: a native report of 15200 ms on a 15000
		// ms clip shows 15000.
		currentTimeText.setText(VideoTimeLineView.formatTime(currentPosition
				 > videoDuration ? videoDuration: currentPosition));
	}

	/**
	 * Makes the theme current and records it as the filter id. Filter themes also set the preview
	 * filter, fill the statistics effect name and highlight the entry in the filter panel. Nothing
	 * is applied until the next preview refresh.
	 */
	private void applyTheme(POThemeSingle theme) {
		
		if (theme == null || mediaObject == null) {
			return;
		}

		currentTheme = theme;

		if (mediaObject.mThemeObject == null) {
			mediaObject.mThemeObject = new ThemeObject();
		}

		mediaObject.setFilterId(theme.themeName);
		if(theme.isFilter()){
			if(statistics != null && theme != null){//滤镜名称处理	
				statistics.lj_special_effect = theme.themeName;
			}
			previewView.setFilterName(theme.themeName);// 滤镜设置
			editLayout.filterPanel.selectObservable.notifyObservers(new String[]{theme.themeName});
		}
		previewView.setMusicVoicePath(musicVoicePath);
	}

	/**
	 * Debounces refreshes: any pending refresh is dropped and a new one posted 100 ms later, so a
	 * burst of calls such as quick filter taps rebuilds the preview once.
	 */
	private synchronized void schedulePreviewRefresh() {
		paused = false;
		messageHandler.removeMessages(HANDLER_REFRESH_PREVIEW);
		messageHandler.sendMessage(HANDLER_REFRESH_PREVIEW, 100L);
	}

	/**
	 * A full stop that also releases the filter, used for pause and encoding. A later refresh must
	 * run initFilter again.
	 */
	private void pausePreview() {
		previewView.stopPlayback();
		previewView.releaseFilter();
		playButton.setVisibility(View.GONE);
	}

	/**
	 * Resumes the preview and takes all stickers out of edit mode. The time line follows playback
	 * when shown, and sticker visibility is synced to the current position.
	 */
	private void startPlayback() {
		paused = false;
		previewView.resumePreview();
			playButton.setVisibility(View.GONE);
			for (MaskEditorGroup group : maskGroups) {
				group.setEditing(false);
			}
			
			//时间轴跟随播放
			if (timeLine.getVisibility() == View.VISIBLE) {
				timeLine.refresh();
			}
		updateMaskVisibility(currentPosition, true);
		
		
	}

	/**
	 * A light pause: the filter stays alive, so startPlayback can resume without a rebuild. Any
	 * buffering dialog is closed.
	 */
	private void pausePlayback() {
		paused = true;
		previewView.pausePreview();
		dismissProgress();
		playButton.setVisibility(View.VISIBLE);
	}

	private boolean isPlaying() {
		return previewView.isPlaying();
	}

	private boolean ready = false;

	/**
	 * The loading dialog is created on demand. hideLoading nulls it, so each show after a hide
	 * builds a new one.
	 */
	private void showLoading() {
		if (!isFinishing()) {
			if (loadingDialog == null) {
				loadingDialog = DialogUtils.createLoadingDialog(this, null, dialogOffset, false);
			}
			loadingDialog.show();
		}
	}

	private void hideLoading() {
		if (!isFinishing() && loadingDialog != null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * Shows the buffering dialog while native buffering is below 100 and closes it at 100. Nothing
	 * happens while playback is paused or finishing.
	 */
	private void showEncodeProgress(int value) {
		if (!isFinishing() && !paused) {
			if (progressDialog == null) {
				progressDialog = DialogUtils.createProgressDialog(this,
						dialogOffset, false);
				progressDialog.setCancelable(true);
				// Reaching 100 sets suppressPlayback so playback goes on. Any other dismissal,
				// such as the user cancelling, pauses playback.
				progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						if (suppressPlayback) {
							suppressPlayback = false;
						} else {
							pausePlayback();
						}
					}
				});
				progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
					}
				});
			}
			if (value >= 100) {
				suppressPlayback = true;
				if (progressDialog.isShowing() && !isFinishing()) {
					progressDialog.dismiss();
				}
			} else {
				progressDialog.show();
			}
		}
	}

	/**
	 * Nulling the dialog makes the next showEncodeProgress build a new one with fresh listeners.
	 */
	private void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Builds a non-cancelable spinner dialog with a progress wheel on first use, updates the
	 * wheel, and closes the dialog at 100 or more. It runs unless the activity is finishing while
	 * no encode is in progress.
	 */
	private void updateEncodeProgress(int progress) {
		if (!isFinishing() || encoding) {
			if (encodeDialog == null) {
				encodeDialog = new ProgressDialog(context);
				encodeDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				encodeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				encodeDialog.setIndeterminate(true);
				encodeDialog.show();

				LayoutInflater mInflater = LayoutInflater
						.from(VideoPreviewActivity2.this);
				View view = mInflater.inflate(R.layout.dialog_encoding, null);
				encodeProgressWheel = (ProgressWheel) view
						.findViewById(R.id.progress);
				encodeDialog.setContentView(view);
				encodeDialog.setCanceledOnTouchOutside(false);
				encodeDialog.setCancelable(false);
			}
			if (progress >= 100) {
				encodeProgressWheel.setProgressEx(progress);
				if (encodeDialog.isShowing() && !isFinishing()) {
					encodeDialog.dismiss();
				}
			} else {
				encodeProgressWheel.setProgressEx(progress);
				encodeDialog.show();
			}
		}
	}

	private void dismissEncodeDialog() {
		if (encodeDialog != null && encodeDialog.isShowing() && !isFinishing()) {
				encodeDialog.dismiss();
				encodeDialog = null;
		}
	}

	private void applyWeather() {
			previewView.setWeather(weatherInfo);
	}

	private Handler.Callback messageCallback = new Handler.Callback() {
		@SuppressWarnings("deprecation")
		@Override
		public boolean handleMessage(Message msg) {
			// Every message runs on the main thread, and every case returns true.
			switch (msg.what) {
			case HANDLER_REFRESH_PREVIEW_FAIL:
				if (!isFinishing()) {
					StatisticsUtil.onEncodeEvent(VideoPreviewActivity2.this, "preview_encode_preview_failed");
					ToastUtils.showLong(R.string.record_preview_theme_load_faild);
				}
				break;

			case HANDLER_REFRESH_PREVIEW:
				// A refresh is ignored during encoding. Otherwise playback starts, the filter is
				// released and set up again so new theme, music and mute settings take effect, and
				// the buffering dialog opens at 0 until native buffering reports 100.
				if (!isFinishing() && !encoding) {

					startPlayback();

					previewView.releaseFilter();
					previewView.initFilter();

					showEncodeProgress(0);
					playButton.setVisibility(View.GONE);
				}
				break;
			case HANDLER_ENCODING_START:
				if (!isFinishing()) {
					Logger.print("HANDLER_ENCODING_START");
					// The start time feeds the encode-duration event in encodeAndSave's success
					// path.
					encodeStartTime = System.currentTimeMillis();
					pausePreview();
					previewView.recordMusicUse();
					messageHandler.sendMessage(HANDLER_ENCODING_PROGRESS);
				}
				break;
			case HANDLER_ENCODING_PROGRESS:
				// Polls native progress as a percent every 200 ms until it reaches 100, then moves
				// to ENCODING_END. Example: readings 0, 40, 85, 100 lead to the end step after the
				// fourth poll.
				int filterProgress = UtilityAdapter.FilterParserInfo(4);
				updateEncodeProgress(filterProgress);
				if (filterProgress < 100) {
					messageHandler.sendMessage(HANDLER_ENCODING_PROGRESS, 200L);
				} else {
					messageHandler.sendMessage(HANDLER_ENCODING_END);
				}

				break;
			case HANDLER_ENCODING_END:
				// Takes the final duration from the native side before the filter is released and
				// the background save starts.
				videoDuration = UtilityAdapter.FilterParserInfo(5);

				Logger.info("[VideoPreviewActivity]HANDLER_ENCODING_END...mDuration:"
						+ videoDuration);
				previewView.releaseFilter();
				encodeAndSave();
				break;
			case HANDLER_ENCODER_PROGRESS:
				int progress = (Integer) msg.obj;
				showEncodeProgress(progress);
				break;
			case HANDLER_UPDATE_TIME:
				// Time updates are ignored while paused. While the user drags the seek bar, only
				// the time line and stickers follow; this case then falls into default, which only
				// breaks.
				if (!paused) {
					if (timeLine.getVisibility() == View.VISIBLE) {
						timeLine.setCurrentTime(currentPosition);
						timeLine.refresh();
					}
					
					if (!userSeeking) {
						videoSeekBar.setProgress(currentPosition);
						updateTimeText();
					}
					
					updateMaskVisibility(currentPosition,true);
				}
			default:
				break;
			}
			return true;
		}
	};

	/**
	 * Hides all stickers, releases video stickers and collects sticker names for statistics before
	 * encoding. The time line is hidden too.
	 */
	private void prepareEncode() {

		releaseMaskGroups();
		
		timeLine.setVisibility(View.GONE);
	}

	/**
	 * Drives the bottom seek bar. Dragging only moves the time display and stickers; the preview
	 * itself seeks once, when the finger lifts.
	 */
	class SeekProgressListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar,
				int progress, boolean fromUser) {

			// Only user drags count here; programmatic setProgress from time updates happens while
			// userSeeking is false and is ignored.
			if (userSeeking) {
				currentPosition = seekBar.getProgress();
				
				if (timeLine.getVisibility() == View.VISIBLE) {
					timeLine.refresh();
					timeLine.setCurrentTime(currentPosition);
				}
				
				updateMaskVisibility(currentPosition, true);
				updateTimeText();
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Playback pauses before userSeeking is set, so the drag starts from a still frame.
			pausePlayback();
			userSeeking = true;
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			Logger.debug("simon", "seekto>" + currentPosition);
			previewView.seekTo(currentPosition);
			userSeeking = false;
		}
	}

	@Override
	public void ndkNotify(int key, int value) {
		switch (key) {
		case 1: // 以通知值作为消息发送
			if (!isFinishing()) {
				messageHandler.sendMessage(value);
			}
			break;
		case 2: // 缓冲
			Logger.debug("xiazi", "UtilityAdapter.NOTIFYKEY_BUFFERSTATE = " + value);
			if (!isFinishing() && !encoding) {
				// Buffering reports are throttled to one every 200 ms, except that 100 always goes
				// through so the dialog can close. Example: reports at 0, 150 and 260 ms send the
				// first and third.
				if (System.currentTimeMillis() - lastBufferTime > 200
						|| value >= 100) {
					Logger.print("UtilityAdapter.NOTIFYKEY_BUFFERSTATE = " + value);
					lastBufferTime = System.currentTimeMillis();
					Message msg = Message.obtain();
					msg.what = HANDLER_ENCODER_PROGRESS;
					msg.obj = value;
					messageHandler.sendMessage(msg);
				}
			}
			break;
		case 3: // 当前播放到的时间
			// Position reports are ignored while encoding, so the encode path doesn't move the
			// seek bar or stickers.
			if (!isFinishing() && !encoding) { 
				currentPosition = value;
				Message msg = Message.obtain();
				msg.what = HANDLER_UPDATE_TIME;
				messageHandler.sendMessage(msg);
			}
			break;
		default:
			break;
		}
	}

	private View.OnClickListener toolbarClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			// Opens the theme screen through this activity's own intent, which is updated with
			// statistics, extraTheme and comeFromVideo and retargeted. Request code 107 is handled
			// in onActivityResult.
			case R.id.textview_theme:
				StatisticsUtil.onEvent(VideoPreviewActivity2.this, "VideoPreviewItemclick", "type", "textview_theme");
				Intent intent = getIntent();
				Bundle bundle = getIntent().getExtras();
				bundle.putSerializable("RECORDER_STATISTICS", statistics);
				bundle.putSerializable("extra_media_object_po_theme", extraTheme);
				bundle.putBoolean("isComeVideo", comeFromVideo);
				intent.putExtras(bundle);
				intent.setClass(VideoPreviewActivity2.this, VideoPreviewMVActivity.class);
				startActivityForResult(intent, 107);
				break;
			case R.id.img_filter:
				StatisticsUtil.onEvent(VideoPreviewActivity2.this, "VideoPreviewItemclick", "type", "img_filter");
				titleText.setText(getString(R.string.filter_effects));
				// Filter panel index 0. With no theme chosen yet, the default filter is
				// pre-selected.
				editLayout.setEditIndex(0);
				editLayout.showFilterPanel();
				if(currentTheme == null){
					editLayout.selectDefaultFilter();
				}
				break;
				// 变声
			case R.id.img_changevoice:
				StatisticsUtil.onEvent(VideoPreviewActivity2.this, "VideoPreviewItemclick", "type", "img_changevoice");
				titleText.setText(getString(R.string.record_preview_changevoice));
				editLayout.showVoicePanel();
				editLayout.setVoiceStarGone();
				editLayout.refreshVoiceList();
				break;
			case R.id.img_stick:
				StatisticsUtil.onEvent(VideoPreviewActivity2.this, "VideoPreviewItemclick", "type", "img_stick");
				titleText.setText(getString(R.string.stick));
				// Wires the sticker and sticker-type listeners and the recommended list before the
				// panel shows, then loads the sticker types.
				editLayout.setMaskSelectedListener(stickClickListener);
				editLayout.setMaskTypeListener(maskTypeClickListener);
				editLayout.setRecommendStickList(recommendSticks);
				editLayout.setEditIndex(2);
				editLayout.showStickPanel();
				editLayout.loadStickTypes();
				break;
			case R.id.img_music:
				StatisticsUtil.onEvent(VideoPreviewActivity2.this, "VideoPreviewItemclick", "type", "img_music");
				titleText.setText(getString(R.string.record_preview_music));
				editLayout.showMusicPanel();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Sticker-type downloads in flight, keyed by download URL.
	 */
	private HashMap<String, POThemeSingle>  pendingMaskTypes = new HashMap<String, POThemeSingle>();
	/**
	 * Last reported percent of each sticker-type download, keyed by URL; entries are removed on
	 * success, failure and cleanup.
	 */
	private HashMap<String, Integer> maskTypeProgress = new HashMap<String, Integer>();
	/**贴纸类型点击*/
	private View.OnClickListener maskTypeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Needs a network connection. A type is opened only when its stick_list is non-null.
			if (!NetworkUtils.isNetworkAvailable(VideoPreviewActivity2.this)) {
				NetworkErrorHandler.showNetworkError();
				return;
			}
			POStickType stickType = (POStickType) v.getTag();
			if (stickType.stick_list != null) {
				if(editLayout != null){
					editLayout.showStickType(stickType);
				}
			}
		}
	};
	private boolean useTestStick = false;
    /**
     * Sticker downloads in flight, keyed by download URL, so repeated taps on the same sticker
     * start only one download.
     */
    private HashMap<String, POThemeSingle> pendingMasks = new HashMap<String, POThemeSingle>();
	/**贴纸点击*/
	private View.OnClickListener stickClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The sticker comes from the tapped view's tag; stickers without a folder path are
			// ignored.
			POStick stick = (POStick) v.getTag();

			if (stick == null || StringUtils.isEmpty(stick.folder_path))
				return;
			
			StatisticsUtil.onStickClick(VideoPreviewActivity2.this, getStickFolderName(stick));
			 
			// A downloaded sticker is placed at the current playback time. The start time goes on
			// a clone, not on the panel's tag object.
			if (stick.isDownload && editLayout.isStickDownloaded(stick.folder_path)) {

				if (useTestStick) {
					stick = new POStick();
					stick.duration = 3000;
					stick.type = 2;
					stick.width = 240;
					stick.height = 120;
					stick.folder_path = "/sdcard";
					stick.isHasSound = true;
				}

				if (stick != null) {
					// 设置位置信息
					POStick tempStick = stick.clone();
					tempStick.startTime = currentPosition;

					// The time line decides whether another sticker fits at this time. If not, a
					// toast shows add_mask_info formatted with 3.
					if (timeLine.canAddMask(tempStick.getPlayTime())) {

						pausePlayback();

						showStickerTips();

						// The new group is added to maskGroups, selected for editing and laid over
						// the preview at full size, in that order.
						MaskEditorGroup maskEditorGroup = createMaskGroup(tempStick);

						if (maskEditorGroup != null) {
							maskGroups.add(maskEditorGroup);
							maskControlListener.onSelected(maskEditorGroup);
							maskLayout.addView(maskEditorGroup,new FrameLayout.LayoutParams(-1, -1));
						}

						editLayout.markStickSelected(v);
						editLayout.onStickAdded(tempStick);
					} else {
						ToastUtils.show(String.format(getString(R.string.add_mask_info), 3));
					}
				}
			} else{
			    // A sticker not yet on disk is downloaded once per URL when online, and marked
			    // pending so onStop can cancel it.
			    if (!pendingMasks.containsKey(stick.download_url)) {

			    	if(NetworkUtils.isNetworkAvailable(VideoPreviewActivity2.this)){
			    		final POThemeSingle tempdata = new POThemeSingle(stick);
				    	if(editLayout != null){
				    		editLayout.onMaskDownloadStart(tempdata);
				    	}
						ThemeDownloadHelper.download(VideoPreviewActivity2.this, "mask", tempdata,
								appCacheDir, VideoApplication.getInstance().themeDownloader, VideoPreviewActivity2.this,
								tempdata.themeType);
						pendingMasks.put(stick.download_url, tempdata);
						hasPendingMasks = true;
			    	} else {
			    		NetworkErrorHandler.showNetworkError();
			    	}
					
			    }
			}
		}
	};

	MaskEditorGroup.OnControllListener maskControlListener = new MaskEditorGroup.OnControllListener() {

		@Override
		public void onSelected(MaskEditorGroup group) {
			// Only while the sticker panel is open: pauses playback, restarts a video sticker
			// looping, puts only this group in edit mode and opens the time editor for its range.
			if(maskEditing){
				final POStick stick;
				View contentView = group.getChildView();
				
				pausePlayback();
				if( contentView instanceof ThemeTextureView){
					ThemeTextureView textureView = ((ThemeTextureView)contentView);
					textureView.releaseFilter();
					textureView.setIsloop(true);
					textureView.play();
				}
				
				for (MaskEditorGroup mask : maskGroups) {
					if(mask == group){
						mask.setEditing(true);
					}else{
						mask.setEditing(false);
					}
				}
				stick = (POStick) group.getTag();
				if(stick != null){
					timeLine.refresh();
					timeLine.editMaskTime(stick.getPlayTime(), new TimeEditLayout.TimeChangeListener() {

						@Override
						public void onTimeChanged(MaskSelectionView.TimeRange timeRange) {
							stick.startTime = timeRange.startTime;
							stick.duration = timeRange.endTime - timeRange.startTime;
						}
					});
				}
			}
		}

		@Override
		public void onDeleted(MaskEditorGroup group) {
			// Deletion removes the group from the list, the layout and the time line; groups
			// without a sticker tag are left in place.
			POStick stick = (POStick) group.getTag();
			if(stick != null){
				maskGroups.remove(group);
				maskLayout.removeView(group);
				timeLine.removeMask(stick.getPlayTime());
			}
		}

	};
	
	/**多个MaskEditorGroup用来贴纸显示*/
	private ArrayList<MaskEditorGroup> maskGroups = new ArrayList<MaskEditorGroup>();  

	private ThemeSufaceView.OnCompleteListener previewCompleteListener = new ThemeSufaceView.OnCompleteListener() {

		@Override
		public void onComplete() {
			// Releases the preview filter when playback ends, unless the activity is finishing.
			if(!isFinishing())
				previewView.releaseFilter();

		}
	};

	private View.OnClickListener filterClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Filter views carry their theme as a tag. Voice-change themes go to the preview and
			// the voice panel. Other themes are applied only when their name differs from the
			// current theme, but a refresh is scheduled either way.
			final POThemeSingle theme = (POThemeSingle) v.getTag();
			if (theme != null) {
				StatisticsUtil.onEvent(VideoPreviewActivity2.this, "FilterPanel_EachHit", "name", theme.themeName);
				StatisticsUtil.onCountEvent(VideoPreviewActivity2.this, "FilterPanel_HitTotal");//滤镜点击
				previewView.isCaption = false;
				((ThemeView) v).markUsed();
				if(theme.isVoiceChange){
					previewView.applyVoiceChange(theme);
					if(statistics != null){//变声名称处理	
						statistics.bs_special_effect = theme.themeDisplayName;
					}
					editLayout.voicePanel.selectObservable.notifyObservers(new String[]{theme.themeName});
				} else {//非变声滤镜
					if (currentTheme == null || !StringUtils.isEqual(currentTheme.themeName, theme.themeName)) {
						applyTheme(theme);
						if(!theme.isEmpty()){
							StatisticsUtil.onEventValue(VideoPreviewActivity2.this.getApplicationContext(), "preview_theme_click", theme.themeDisplayName);
						}
					}
				}
				schedulePreviewRefresh();
			}
		}
	};

	

	private BroadcastReceiver themeDownloadReceiver;

	private File appCacheDir;
	private int smallMarginPx;
	private int bigMarginPx;
	private int videoDuration;

	int dialogOffset = 0;

	/**
	 * Shows the sticker tip overlay until the user first touches it. The touch stores a preference
	 * flag so the tip never returns, and the overlay consumes every touch while shown.
	 */
	private void showStickerTips() {
		boolean isShowStickerTips = PreferenceUtils.getBoolean(
				this, "record", "isShowStickerTips", false);
		if(!isShowStickerTips){
			
			final RelativeLayout tipLay = (RelativeLayout) findViewById(R.id.tipLay);
			tipLay.setVisibility(View.VISIBLE);
			tipLay.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					
					if(event.getAction() == MotionEvent.ACTION_DOWN){
						PreferenceUtils.putBoolean(
								VideoPreviewActivity2.this, "record", "isShowStickerTips", true);
						tipLay.setVisibility(View.GONE);
					}
					
					return true;
				}
			});
		}
	}

	/**
	 * thumbnails may still be null here; loadThumbnails then sets them once its task finishes.
	 */
	private void showTimeLine() {
		timeLine.setVisibility(View.VISIBLE);
		timeLine.init(
			FileUtils.getCacheDir(this, "thumbs"), 
			sourcePath, 
			mediaObject.getDuration(), 
			thumbnails);
	}
	
	private void hideTimeLine() {
		timeLine.refresh();
		timeLine.setVisibility(View.GONE);
	}
	
	/**
	 * Set whenever a sticker or sticker-type download is queued, and cleared when its map empties;
	 * onStop cleans up only when set.
	 */
	private boolean hasPendingMasks = false;
	private boolean hasPendingMaskTypes = false;


	@Override
	protected void onStop() {
		super.onStop();

		// 释放贴纸相关资源
		try {
			
			releaseMaskGroups();
			
			if (hasPendingMaskTypes) {
				removePendingMaskTypes();
			}

			if (hasPendingMasks) {
				removePendingMasks();
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		Logger.debug("samuel", "\u9884\u89c8onDestroy");
		// Kills a thumbnail job that may still be running, then unregisters the download receiver;
		// the exception is ignored if it was never registered.
		UtilityAdapter.FFmpegKill("snapimage");
        try{
            if(themeDownloadReceiver != null){
                unregisterReceiver(themeDownloadReceiver);
            }
        }catch (Exception e){
        }

		UtilityAdapter.FilterParserInfo(6);
		
		releaseMaskGroups();
		
		super.onDestroy();
	}
	
	/**
	 * Rebuilds the sticker effect statistic from scratch, then hides every group and releases
	 * video stickers. The groups stay in maskGroups, so they can be counted and saved later.
	 */
	private void releaseMaskGroups(){
		
		//贴纸名称统计
        if(statistics != null){
        	statistics.tz_special_effect = "";
        }
        
		Iterator<MaskEditorGroup> iterator = maskGroups.iterator();
		while (iterator.hasNext()) {
			MaskEditorGroup group = iterator.next();
			
    		View contentView = group.getChildView();
            POStick stick = (POStick) group.getTag();
            appendStickEffect(stick);
            
			group.setVisibility(View.GONE);

			if (contentView instanceof ThemeTextureView) {
				((ThemeTextureView) contentView).releaseFilter();
			}
		}
	}
	
	/**
	 * Appends names comma-separated. Example: stickers "a" then "b" give "a,b".
	 */
	private void appendStickEffect(POStick stick){
        if(stick != null && statistics != null){//贴纸名称处理          	
        	if(StringUtils.isNotEmpty(statistics.tz_special_effect)){
        		statistics.tz_special_effect = statistics.tz_special_effect + "," + stick.name;
        	} else {
        		statistics.tz_special_effect = stick.name;
        	}
        }
	}
	

	private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
		String SYSTEM_REASON = "reason";
		String SYSTEM_HOME_KEY = "homekey";
		String SYSTEM_RECENT_APPS = "recentapps";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Reports a home-key press by stage. snapshotting is checked before encoding because
			// both are true during the save.
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_REASON);
				if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
					
					if(VideoPreviewActivity2.this != null && !VideoPreviewActivity2.this.isActivityDestroyed()){
						// 表示按了home键,程序到了后台
						StatisticsUtil.onEncodeEvent(VideoPreviewActivity2.this, "preview_encode_home");
					    if(snapshotting){
					    	StatisticsUtil.onEncodeEvent(VideoPreviewActivity2.this, "preview_encode_home_snapshot");
					    } else if(encoding){
					    	StatisticsUtil.onEncodeEvent(VideoPreviewActivity2.this, "preview_encode_home_encode");
					    } else {
					    	StatisticsUtil.onEncodeEvent(VideoPreviewActivity2.this, "preview_encode_home_preview");
					    }
					}
					
				} else if (TextUtils.equals(reason, SYSTEM_RECENT_APPS)) {
					// 表示长按home键,显示最近使用的程序列表
				}
			}
		}
	};

	/**
	 * With clear, music name, path and title are emptied on this activity, on the current theme
	 * and in the preview. Without clear, the values apply only when name is non-empty, and music
	 * is then turned on. A refresh is scheduled in every case.
	 */
	public void setMusic(boolean clear, String path, String name, String title) {
		
		if(clear){
			musicTitle = "";
			musicPath = "";
			musicName = "";
			if(currentTheme != null){
				currentTheme.musicPath = musicPath;
				currentTheme.musicTitle = musicTitle;
				currentTheme.musicName = musicName;
			}
			previewView.setMusicPath("");
			previewView.setMusicName("");
		} else if(StringUtils.isNotEmpty(name)) {
			musicPath = path;
			musicTitle = title;
			musicName = name;
			
			if(currentTheme != null){
				currentTheme.musicPath = musicPath;
				currentTheme.musicTitle = musicTitle;
				currentTheme.musicName = musicName;
			}
			
			previewView.setMusicPath(musicPath);
			previewView.setMusicName(musicName);
			dubbing = true;
			dubbingButton.setSelected(true);
		}
		schedulePreviewRefresh();
	}

	/**选择配乐界面*/
	public void openMusicSelect() {
		Intent intent = new Intent(this, VideoPreviewMusicActivity2.class);
		Bundle bundle = new Bundle();
		// Passes isPhoto as true when there is no theme object yet, else as the stored
		// original-mute flag. Request code 105 is handled in onActivityResult.
		boolean isPhoto = mediaObject.mThemeObject == null ? true : mediaObject.mThemeObject.mOrgiMute;
		bundle.putSerializable("isPhoto", isPhoto);
		intent.putExtras(bundle);
		startActivityForResult(intent, 105);
		overridePendingTransition(R.anim.dialog_push_up_in, R.anim.alpha_fixation);
	}

	/**
	 * Marks every pending sticker-type download as failed in the panel and dialog and empties both
	 * maps; the downloads themselves are not cancelled here.
	 */
	private void removePendingMaskTypes() {
		Iterator<String> iterator = pendingMaskTypes.keySet().iterator();
		while (iterator.hasNext()) {
			String downUrl = iterator.next();
			POThemeSingle data = pendingMaskTypes.get(downUrl);

			/** 此类型下载失败 */
			if (editLayout != null) {
				editLayout.onStickTypeDownloadFailed(new POStickType(data));
			}

			if (maskTypeDialog != null && maskTypeDialog.isShowing()) {
				maskTypeDialog.onTypeFailed();
			}

			iterator.remove();
			pendingMaskTypes.remove(downUrl);

			if (maskTypeProgress.containsKey(downUrl)) {
				maskTypeProgress.remove(downUrl);
			}
		}
	}
    
	/**
	 * Cancels each pending sticker download by its URL, shows it as failed in the panel and
	 * empties the map.
	 */
	private void removePendingMasks() {
		Iterator<String> iterator = pendingMasks.keySet().iterator();
		while (iterator.hasNext()) {
			String downUrl = iterator.next();
			POThemeSingle data = pendingMasks.get(downUrl);

			ThemeDownloadHelper.cancel(VideoPreviewActivity2.this, data.themeDownloadUrl);

			// 此sticker下载失败
			if(editLayout != null){
				editLayout.onMaskDownloadFailed(data);
			}

			iterator.remove();
			pendingMasks.remove(downUrl);
		}
	}

    /**
	 * 取消贴纸下载
	 * @param key
	 */
	public void cancelMaskDownload(String key) {
		// The entry is dropped if present, and cancel is requested even when the key was not
		// pending.
		if (pendingMasks.containsKey(key)) {
			pendingMasks.remove(key);
		}

		ThemeDownloadHelper.cancel(this, key);
	}

	/**
	 * Starts a sticker download when it is not marked downloaded or its folder is missing. It is
	 * skipped when that URL is already pending and needs a network connection; unlike a panel tap,
	 * it places nothing.
	 */
	public void addStick(POStick stick) {
		if (!stick.isDownload || !editLayout.isStickDownloaded(stick.folder_path)) {
			if (!pendingMasks.containsKey(stick.download_url)) {

				if (NetworkUtils.isNetworkAvailable(this)) {

					final POThemeSingle tempdata = new POThemeSingle(stick);
					ThemeDownloadHelper.download(this, "mask", tempdata,
							appCacheDir, VideoApplication.getInstance().themeDownloader, this,
							tempdata.themeType);
					pendingMasks.put(stick.download_url, tempdata);
					hasPendingMasks = true;

				} else {
					NetworkErrorHandler.showNetworkError();
				}
			}
		}
	}

	/**
	 * Type 1 is a still PNG from the sticker folder and type 2 a looping MKV video that starts at
	 * once. Any other type gives a group with no content.
	 */
	private MaskEditorGroup createMaskGroup(POStick stick) {
		MaskEditorGroup group = (MaskEditorGroup) LinearLayout.inflate(this,R.layout.mask_lay, null);
		group.setOnControllListener(maskControlListener);
		group.setTag(stick);
		group.setContentSize(stick.width, stick.height);
		
		if (stick.type == 1) {
			SimpleDraweeView imageView = new SimpleDraweeView(this);
			group.setContentView(imageView);

			ImageLoader.display(imageView,
					UriUtils.fromPath(stick.folder_path + "/sticker.png"));

		} else if (stick.type == 2) {
			ThemeTextureView textureView = new ThemeTextureView(this);
			textureView.setPath(stick.folder_path + "/sticker.mkv");
			textureView.setIsloop(true);
			textureView.play();
			group.setContentView(textureView);
		}
		
		return group;
	}
	
	/**
	 * Starts null; setMusic and the dubbing toggle set it, and loadRecommendData treats null and
	 * empty alike.
	 */
	public String musicName;

	@Override
	public void onSeekFinish() {
		
	}

	/**
	 * Downloads music only when online and not already downloaded; progress and result come back
	 * through the DownloadCallback methods.
	 */
	public void downloadMusic(POThemeSingle data) {
		
		if(NetworkUtils.isNetworkAvailable(this)){
			if (!data.isDownloadedMusic()) {
				ThemeDownloadHelper.download(this, "music", data,
						appCacheDir, VideoApplication.getInstance().themeDownloader, VideoPreviewActivity2.this, 13);
			}
		} else {
			NetworkErrorHandler.showNetworkError();
		}
	}

	@Override
	public void onSeekTo(int msec) {
		
		// A time-line seek pauses playback, seeks the preview and syncs stickers. The seek bar is
		// updated unless the user is dragging it.
		this.pausePlayback();
		currentPosition = msec;
		previewView.seekTo(currentPosition);
		updateMaskVisibility(currentPosition,true);
		timeLine.refresh();
		if (!userSeeking) {
			videoSeekBar.setProgress(currentPosition);
			updateTimeText();
		}
	}

	/**
	 * Shows each sticker only inside its range, ends inclusive. Example: startTime 2000, duration
	 * 3000 shows from 2000 to 5000 ms. Video stickers start playing only as they become visible,
	 * looping when seekChange is true (every call here passes true), and release their filter when
	 * hidden.
	 */
	private void updateMaskVisibility(int msec,boolean seekChange) {
		
		Iterator<MaskEditorGroup> iterator = maskGroups.iterator();
		while (iterator.hasNext()) {
			MaskEditorGroup group = iterator.next();
			View view = group.getChildView();
			POStick stick = (POStick) group.getTag();
			if (stick != null) {
				if (stick.type == 1) {
					if (stick.startTime <= msec
							&& stick.startTime + stick.duration >= msec) {
						if (group.getVisibility() != View.VISIBLE) {
							group.setVisibility(View.VISIBLE);
						}
						group.setEditing(false);
					} else {
						group.setVisibility(View.GONE);
					}
				} else if (stick.type == 2) {
					ThemeTextureView textureView = (ThemeTextureView) view;
					if (stick.startTime <= msec
							&& stick.startTime + stick.duration >= msec) {
						if (group.getVisibility() != View.VISIBLE) {
							group.setVisibility(View.VISIBLE);
							textureView.setIsloop(seekChange);
							textureView.play();
						}
						group.setEditing(false);
					} else {
						textureView.releaseFilter();
						group.setVisibility(View.GONE);
					}
				}
			}
		}
		
	}

	/**
	 * Returns the last path segment. Example: "/a/b/heart" gives "heart"; a path ending in "/" is
	 * returned whole, and a missing sticker or empty path gives "".
	 */
	private String getStickFolderName(POStick stick) {
		String folder_path;
		if (stick != null && !StringUtils.isEmpty(stick.folder_path)) {
			folder_path = stick.folder_path;
			int lastIndexOf = stick.folder_path.lastIndexOf("/");
			if (lastIndexOf != -1 && lastIndexOf != stick.folder_path.length() - 1) {
				folder_path = stick.folder_path.substring(lastIndexOf + 1);
			}
		} else {
			folder_path = "";
		}
		return folder_path;
	}

}
