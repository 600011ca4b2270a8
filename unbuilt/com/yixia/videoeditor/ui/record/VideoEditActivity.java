/*
 * Hosts the screen that previews recorded clips through the native editing interface, lets the
 * user add music, a voice theme or a cover frame, and edit title, topics and location, then
 * compiles an mp4 and publishes it or stores it as a draft. onCreate prepares everything in a
 * fixed order: editing interface, intent extras, views, listeners, then timeline. A publish tap
 * runs startCompile; the native callbacks FileWriteProgress and FileWriteComplete post messages
 * through messageDispatcher into showEncodingProgress and publishVideo. publishVideo grabs the
 * cover from the compiled file and hands off to publishToServer, which uploads and leaves through
 * goHome. Playback position (playbackSeconds), the cover time, the play state and the publishing
 * flags are shared by the player, seek bar, click and lifecycle callbacks.
 */
package com.yixia.videoeditor.ui.record;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.util.os.handler.DelayedMessageSender;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.yixia.videoeditor.recorder.po.MediaObject;
import com.yixia.videoeditor.recorder.po.ThemeObject;
import com.yixia.upload.manager.UploadManager;
import com.yixia.videoedit.nativeAPI.IYXVideoEditCallBack;
import com.yixia.videoedit.nativeAPI.YXVideoEditInterface;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.yixia.videoeditor.api.FeedRepository;
import com.yixia.videoeditor.api.FollowApi;
import com.yixia.videoeditor.commom.db.DbHelper;
import com.yixia.videoeditor.log.EventReporter;
import com.yixia.videoeditor.log.LogEvent;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.task.BaseAsyncTask;
import com.yixia.videoeditor.task.BaseAsyncTask2;
import com.yixia.videoeditor.prefs.PrefsStore;
import com.yixia.videoeditor.po.PODrafts;
import com.yixia.videoeditor.po.POLocation;
import com.yixia.videoeditor.po.PORecorderStatistics;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.po.POTopic;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.po.Reward.PORewardUpload;
import com.yixia.videoeditor.service.ConfigService;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.videoeditor.ui.helper.DraftSaver;
import com.yixia.videoeditor.ui.helper.DraftStore;
import com.yixia.videoeditor.ui.helper.RichTextFormatter;
import com.yixia.videoeditor.ui.helper.ShareStatsReporter;
import com.yixia.videoeditor.ui.login.LoginActivity;
import com.yixia.videoeditor.ui.record.download.ThemeDownloadHelper;
import com.yixia.videoeditor.ui.record.view.EditPlayView;
import com.yixia.videoeditor.ui.record.view.EditVideoBottomView;
import com.yixia.videoeditor.ui.record.view.EditVideoLayout;
import com.yixia.videoeditor.ui.record.view.EditVideoTopView;
import com.yixia.videoeditor.ui.record.view.ThemeView;
import com.yixia.videoeditor.ui.record.view.VideoTimeLineView;
import com.yixia.videoeditor.ui.reward.RewardDetailAvtivity2;
import com.yixia.videoeditor.login.ui.LoginWeiboActivity;
import com.yixia.videoeditor.ui.view.ConfirmDialog;
import com.yixia.videoeditor.ui.view.ProgressWheel;
import com.yixia.videoeditor.utils.DialogUtils;
import com.yixia.videoeditor.utils.FeedUtils;
import com.yixia.videoeditor.utils.FileUtils;
import com.yixia.videoeditor.utils.NetworkErrorHandler;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.PreferenceUtils;
import com.yixia.videoeditor.utils.ScreenUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ToastUtils;
import com.yixia.videoeditor.utils.UploadFileHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.yixia.vdownload.service.DownloadCallback;

/**
 * @Description: 视频编辑页面
 */
public class VideoEditActivity extends RecordBaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, DownloadCallback<POThemeSingle>,
		IYXVideoEditCallBack, EditPlayView.OnPlayListener, EditVideoBottomView.OnPublishClickListener, EditVideoLayout.OnCallBackListener, EditVideoTopView.OnTopClickListener {

	/**
	 * 发布时的加载对话框.
	 */
	ProgressDialog loadingDialog;
	/**
	 * 录制统计对象 .
	 */
	public PORecorderStatistics statistics;
	/**
	 * 视频预览编辑控件 .
	 */
	private EditPlayView previewView;
	/**
	 * Top bar whose music, voice and volume tabs are handled in onTopClick; it also receives every
	 * play-state change.
	 */
	private EditVideoTopView topView;
	/**
	 * Receiver for theme download broadcasts; created and registered by registerThemeReceiver
	 * during setup and unregistered in onDestroy.
	 */
	private BroadcastReceiver themeReceiver;

	/**
	 * Created in bindViews on the first clip and reused by getCoverFrame, which points it at
	 * whichever clip holds the chosen cover time.
	 */
	private MediaMetadataRetriever metadataRetriever;
	/**
	 * Current cover image: first set from frame 0 of the first clip, replaced when the user sets a
	 * cover, and re-extracted from the compiled file in publishVideo.
	 */
	private Bitmap coverBitmap;
	/**
	 * Scratch value for topicClickListener; it holds the topic matched by one click and is reset
	 * to null before the listener returns.
	 */
	private Object selectedTopic;

	/**
	 * Shared native editing instance; this activity registers itself as its callback, so compile
	 * progress and completion arrive in FileWriteProgress and FileWriteComplete.
	 */
	private YXVideoEditInterface editInterface;
	/**
	 * Compile size passed to compile(); 368 by 640 by default, swapped to 640 by 368 in bindViews
	 * when the clip rotation normalizes to 90 or 270.
	 */
	private int outputWidth;
	private int outputHeight;
	/**
	 * Read from the intent in setupListeners; 0 shows the watermark view, any other value hides
	 * it.
	 */
	private int videoStatus;
	/**
	 * Preview size passed to every play and seek call; starts as the screen size and is replaced
	 * by the computed preview size for rotated video.
	 */
	private int previewWidth;
	private int previewHeight;

	/**
	 * Sequence length in seconds; bindViews first assigns the MediaPlayer duration, but
	 * setupTimeline runs later in onCreate and overwrites it with the sequence duration from the
	 * editing interface.
	 */
	private float durationSeconds;
	/**
	 * 播放的时间 .
	 */
	private volatile float playbackSeconds;

	private boolean resumeReset;
	/**
	 * Set when the music picker returns data; onResume clears it again.
	 */
	private boolean returnedWithResult;
	/**
	 * Guards the publish button against repeated taps; cleared in onResume, after a failed
	 * publishVideo and when the first-reward dialog is shown.
	 */
	private boolean publishClicked;
	/**
	 * Set when publishToServer starts; while it is false and a draft was saved, onPause saves the
	 * draft info again.
	 */
	private boolean publishStarted;
	/**
	 * When true, onResume keeps the current play state instead of forcing STOP; set before opening
	 * the at-people picker and when the music picker returns.
	 */
	private boolean awaitingSubActivity;

	/**
	 * Created lazily by showEncodingProgress on the first progress message and cleared by
	 * dismissEncodingDialog.
	 */
	private ProgressDialog encodingDialog;
	private ProgressDialog weiboDialog;
	private ProgressWheel encodingWheel;
	/**
	 * Theme value handed to DialogUtils.createProgressDialog when the loading dialog is built.
	 */
	int dialogTheme = 0;

	/**
	 * True from startCompile until publishVideo finishes or onPause runs; while true, startCompile
	 * returns at once, so a second tap cannot start another compile.
	 */
	private boolean publishing = false;
	/** 云上传多媒体管理. */
	UploadManager uploader = new UploadManager();
	/**
	 * Intent extra "isHaveMoney", copied to preferences under "recorder_red_packet" after a
	 * successful publish.
	 */
	private int redPacketFlag = 0;

	/**
	 * Place chosen in the location picker; its coordinates go into the draft and the upload, and
	 * null means none.
	 */
	private POLocation location;

	/**
	 * Receives messages from the native callbacks, which arrive on another thread, and delivers
	 * them to messageCallback.
	 */
	private DelayedMessageSender messageDispatcher;

	/**
	 * Message code for compile progress, with the percentage carried in arg1; MSG_PUBLISH signals
	 * that compile finished.
	 */
	private static final int MSG_ENCODING = 100;
	private static final int MSG_PUBLISH = 101;

	/**
	 * Application cache directory, used for the edit layout resources and theme downloads.
	 */
	private File cacheDir;
	private RelativeLayout mainLayout;

	// 截取封面.
	/** 遮罩布局. */
	private RelativeLayout seekLayout;
	/** 播放按钮. */
	private ImageView playButton;

	/**
	 * Shows the cover bitmap while stopped; tapping it starts playback from the beginning unless
	 * the screen is in COVER state.
	 */
	private SimpleDraweeView coverView;
	private TextView setCoverButton;
	private ImageView pauseButton;
	/**
	 * Watermark overlay whose visibility depends only on videoStatus.
	 */
	private ImageView watermarkView;

	/**
	 * Passed unchanged to DraftSaver.publish together with extraInfo2.
	 */
	private String extraInfo1;
	private String extraInfo2;

	/**
	 * Bottom publish panel holding the title, topic, location, share toggles and follow checkbox
	 * that the publish and draft code read.
	 */
	private EditVideoBottomView bottomView;

	/**
	 * Whether Weibo sharing is currently usable; set by refreshWeiboState or the async result of
	 * checkWeiboLogin.
	 */
	private boolean weiboSharing;
	/**
	 * Set by the save-draft button; together with publishStarted it decides whether onPause saves
	 * draft info.
	 */
	private boolean draftSaved;
	/**
	 * True while the user is picking a cover frame; in this mode onStartTrackingTouch leaves the
	 * play state unchanged.
	 */
	private boolean coverMode;

	/**
	 * title.
	 */
	private String videoTitle;

	/**
	 * 当前播放时间.
	 */
	private TextView currentTimeView;
	/**
	 * 视频总时间.
	 */
	private TextView durationView;

	/**
	 * Its maximum is the sequence length in milliseconds, so progress values are read as
	 * millisecond positions.
	 */
	private SeekBar seekBar;

	/**
	 * Thin progress bar that applyPlayState shows only in EDIT state; it follows playback in
	 * onPlayProgress.
	 */
	private ProgressBar topProgressBar;

	/**
	 * 视频比例.
	 */
	private float aspectRatio = 1.77777F;

	/** Share video: support topic. 分享视频：#话题#. */
	private List<String> topics = new ArrayList<String>();
	/** 来自主题的话题. */
	private String themeTopicText;

	/**
	 * Topic passed in the intent, set to "" when absent so prepareTopics can call contains() on it
	 * without a null check.
	 */
	private String topicText;

	/**
	 * Location extra from the intent; bindViews only uses it to decide whether to apply the
	 * "locationText" extra.
	 */
	private String locationText;

	/**
	 *  声音编辑.
	 */
	private EditVideoLayout editLayout;
	/**
	 * Theme views whose download state is refreshed whenever a non-music download reports
	 * progress, completion or an error.
	 */
	public ArrayList<ThemeView> themeViews = new ArrayList<ThemeView>();

	public boolean volumeOn = true;

	/**
	 * When non-null, onMusicSelected copies the chosen or cleared music path, title and name into
	 * this theme.
	 */
	public POThemeSingle selectedTheme;

	/**
	 * Reward the video is made for; when present it controls the follow checkbox, adds its topics,
	 * triggers the first-publish dialog and sends goHome to the reward detail screen.
	 */
	public PORewardUpload reward;
	/** 应用退出标识. */
	private boolean exiting;

	/**
	 * Music fields written into mediaObject.mThemeObject by publishVideo before the media object
	 * is saved.
	 */
	public String musicName;
	private String musicPath;
	private String musicTitle;

	public boolean musicSelected = false;
	/**
	 * Set when the music picker returns; onMusicSelected then skips its immediate restart and
	 * onPlayPrepared restarts playback once and clears the flag.
	 */
	private boolean musicChanged = false;
	/**
	 * Screen modes; applyPlayState maps each one to a set of visible controls, and onClick uses
	 * them to decide the next transition.
	 */
	public static enum PlayState {
		PLAY, STOP, EDIT, PAUSE, COVER
	};

	/**
	 * Starts in STOP, the state that shows the cover image and the big play button.
	 */
	private PlayState playState = PlayState.STOP;
	/**
	 * Draft record filled by readIntentExtras and saveDraftInfo and persisted through DraftStore.
	 */
	private PODrafts draft = new PODrafts();

	/** 原视频路径. */
	private String sourcePaths;


	/**
	 * 单个原视频地址.
	 */
	private String[] sourcePathArray;
	/**
	 * 编辑后的输出视频路径.
	 */
	private String outputVideoPath;

	/**
	 * Output path with ".mp4" replaced by ".jpg", for example "/dir/k.mp4" becomes "/dir/k.jpg";
	 * every cover bitmap is saved here.
	 */
	private String coverPath;
	/**
	 * Chosen cover position in milliseconds, 0 by default; volatile because the background task in
	 * publishVideo reads it.
	 */
	private volatile int coverTimeMs;
	/**
	 * Intent extra "EXTRA_FROM"; launch also writes it, and 201 selects a different animation
	 * there.
	 */
	private int referFrom;
	/**
	 * Copied into the draft as its screenshot path.
	 */
	private String screenshotPath;

	/**
	 * Runs the work requested by the native callbacks: MSG_ENCODING updates the progress dialog
	 * and MSG_PUBLISH starts publishVideo; returning true marks every message as handled.
	 */
	private Handler.Callback messageCallback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_ENCODING:
				showEncodingProgress(msg.arg1);
				break;
			case MSG_PUBLISH:
				publishVideo();
				break;
			}
			return true;
		}

	};

	/**
	 * With a network, the token check runs asynchronously in checkWeiboLogin; offline, the Weibo
	 * toggle is set from the cached login flags and expiry time alone.
	 */
	private void refreshWeiboState() {
		if (NetworkUtils.isNetworkAvailable(this)) {
			checkWeiboLogin();
		} else {
			if (VideoApplication.isLogin() && VideoApplication.getCurrentUser().isWeibo
					&& VideoApplication.getCurrentUser() != null && VideoApplication.getCurrentUser().weiboExpiresTime > 0) {
				bottomView.weiboView.setSelected(true);
				weiboSharing = true;
			} else {
				bottomView.weiboView.setSelected(false);
				weiboSharing = false;
			}
		}
	}

	/**
	 * The order of the steps matters: readIntentExtras must run before bindViews, which uses
	 * sourcePathArray and coverPath, and initEditInterface must run before setupTimeline, which
	 * queries the editing interface.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display on for preview and compile.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		messageDispatcher = new DelayedMessageSender(messageCallback);
		initEditInterface();
		readIntentExtras();
		bindViews();
		setupListeners();
		setupTimeline();
	}

	/**
	 * 初始化editInterface.
	 */
	private void initEditInterface() {
		// Registering the callback here, before any compile, ensures progress and completion
		// events reach this activity.
		editInterface = YXVideoEditInterface.getInstance();
		editInterface.SetVideoEditCallBack(this);

		previewWidth = ScreenUtils.getScreenWidth(this);
		previewHeight = ScreenUtils.getScreenHeight(this);
		// Portrait output size by default; bindViews swaps it for rotated clips.
		outputWidth = 368;
		outputHeight = 640;
	}

	/**
	 * 读取传入参数.
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		// The "output" extra holds one or more clip paths joined by commas, for example
		// "a.mp4,b.mp4" splits into two clips; a missing extra would make split() throw.
		sourcePaths = intent.getStringExtra("output");
		sourcePathArray = sourcePaths.split(",");
		statistics = (PORecorderStatistics) intent.getSerializableExtra("RECORDER_STATISTICS");

		cacheDir = VideoApplication.getCacheDirectory();
		// Compile target path; coverPath and the draft key are derived from it by replacing or
		// stripping ".mp4".
		outputVideoPath = mediaObject.getOutputVideoPath();
		coverPath = outputVideoPath.replace(".mp4", ".jpg");
		referFrom = intent.getIntExtra("EXTRA_FROM", 0);
		redPacketFlag = intent.getIntExtra("isHaveMoney", 0);
		reward = (PORewardUpload) intent.getSerializableExtra("reward");

		topicText = intent.getStringExtra("topic");
		videoTitle = intent.getStringExtra("title");
		locationText = intent.getStringExtra("location");
		if (topicText == null) {
			topicText = "";
		}
		themeTopicText = intent.getStringExtra("themeTopic");

		draft.coverPath = coverPath;
		// The draft key is the output path without ".mp4"; a successful publish deletes the draft
		// by the same key.
		draft.videoPath = outputVideoPath.replace(".mp4", "");
		draft.duration = mediaObject.getDuration();

		// Reports entering page 205 only when statistics came with the intent.
		if (statistics != null) {
			ShareStatsReporter.getInstance(this).reportEnter(PreferenceUtils.getUserId(), 205, statistics.refer_pg);
		}
	}

	/**
	 * Bind views.
	 */
	private void bindViews() {
		// The layout must be set before any findViewById call below.
		setContentView(R.layout.activity_video_edit);
		previewView = (EditPlayView) findViewById(R.id.preview_theme);
		// Hidden until onResume and hidden again in onPause.
		previewView.setVisibility(View.INVISIBLE);
		mainLayout = (RelativeLayout) findViewById(R.id.main);

		// 截取封面.
		seekLayout = (RelativeLayout) findViewById(R.id.rl_seek);
		playButton = (ImageView) findViewById(R.id.iv_play);
		currentTimeView = (TextView) findViewById(R.id.txt_currentplaytime);
		durationView = (TextView) findViewById(R.id.txt_duartion);
		seekBar = (SeekBar) findViewById(R.id.video_seek_bar);
		topProgressBar = (ProgressBar) findViewById(R.id.seek_top);

		coverView = (SimpleDraweeView) findViewById(R.id.iv_cover);
		bottomView = (EditVideoBottomView) findViewById(R.id.view_bottom_publish);
		topView = (EditVideoTopView) findViewById(R.id.view_edit_video_top);

		editLayout = (EditVideoLayout) findViewById(R.id.view_edit);

		setCoverButton = (TextView) findViewById(R.id.tv_set_cover);
		pauseButton = (ImageView) findViewById(R.id.video_toolbar_pause);
		watermarkView = (ImageView) findViewById(R.id.iv_water_mark);

		// Only rotations that normalize to 90 or 270 change the layout; 0 and anything in the 180
		// range keep the defaults.
		if (normalizeRotation(mediaObject.mVideoRotation) == 90
				|| normalizeRotation(mediaObject.mVideoRotation) == 270) {
			// 合成视频宽高.
			float videoRatio = outputWidth * 1f / outputHeight;

			ViewGroup.LayoutParams params = previewView.getLayoutParams();
			params.width = ScreenUtils.getScreenWidth(this);
			params.height = (int) (params.width * videoRatio);
			previewView.setLayoutParams(params);

			ViewGroup.LayoutParams params2 = coverView.getLayoutParams();
			params2.width = ScreenUtils.getScreenWidth(this);
			params2.height = (int) (params2.width * videoRatio);
			coverView.setLayoutParams(params2);

			// 旋转后交换宽高.
			int temWidth = mediaObject.videoWidth;
			mediaObject.videoWidth = mediaObject.videoHeight;
			mediaObject.videoHeight = temWidth;
			mediaObject.width = mediaObject.videoWidth;
			mediaObject.height = mediaObject.videoHeight;
			previewWidth = params.width;
			previewHeight = params.height;
			// Output becomes landscape to match the preview computed above.
			outputWidth = 640;
			outputHeight = 368;
		}

		// The follow checkbox is shown only when there is a reward and its suid differs from the
		// current user's.
		if (reward != null) {
			if (VideoApplication.getCurrentSuid().equals(reward.suid)) {
				bottomView.followCheckBox.setVisibility(View.GONE);
			} else {
				// 当非本人时，显示follow.
				bottomView.followCheckBox.setVisibility(View.VISIBLE);
			}
		} else {
			bottomView.followCheckBox.setVisibility(View.GONE);
		}

		// Theme taps from the edit layout go to themeClickListener.
		editLayout.setup(cacheDir, themeClickListener);
		setPlayState(PlayState.STOP);

		// 默认封面.
		metadataRetriever = new MediaMetadataRetriever();
		try {
			metadataRetriever.setDataSource(sourcePathArray[0]);
			coverBitmap = metadataRetriever.getFrameAtTime(0);
			coverBitmap = UploadFileHelper.rotateBitmap(coverBitmap, normalizeRotation(mediaObject.mVideoRotation));
			UploadFileHelper.saveBitmap(new File(coverPath), coverBitmap);
			coverView.setBackground(new BitmapDrawable(coverBitmap));
		} catch (Exception e) {
		}

		// 时间显示.
		MediaPlayer mp = null;
		try {
			// The player exists only to read a duration and is released in finally whether or not
			// that succeeds.
			mp = MediaPlayer.create(this, Uri.parse(sourcePaths));
			if (mp != null) {
				durationSeconds = mp.getDuration();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mp != null) {
				mp.release();
			}
		}

		if (mediaObject != null) {
		}

		// Login method 10 always preselects the WeChat friend share; otherwise the stored
		// preference decides, false by default.
		if (VideoApplication.getCurrentUser().otherLoginMethod == 10) {
			bottomView.weixinFriendView.setSelected(true);
		} else {
			bottomView.weixinFriendView.setSelected(PrefsStore.getBoolean("sharevideo_share_weixinfriend",
					false));
		}
		// The title from the intent is formatted and shown both in the editable field and in the
		// read-only text.
		if (StringUtils.isNotEmpty(videoTitle)) {
			bottomView.titleEditText.setText(RichTextFormatter.format(this, videoTitle));
			bottomView.titleTextView.setText(RichTextFormatter.format(this, videoTitle));
		}

		// The "locationText" extra is applied to the location label only when the "location" extra
		// is also non-empty.
		String pageFrom = getIntent().getStringExtra("locationText");
		if (StringUtils.isNotEmpty(locationText)) {
			if (StringUtils.isNotEmpty(pageFrom)) {
				setLocationText(pageFrom);
			}
		}
	}

	/**
	 * Setup listeners.
	 */
	private void setupListeners() {
		// Watermark visibility is decided once here from the intent.
		videoStatus = getIntent().getIntExtra("videoStatus", 0);

		if (videoStatus == 0) {
			watermarkView.setVisibility(View.VISIBLE);
		} else {
			watermarkView.setVisibility(View.GONE);
		}

		playButton.setOnClickListener(this);
		coverView.setOnClickListener(this);
		pauseButton.setOnClickListener(this);
		setCoverButton.setOnClickListener(this);
		topView.setTopClick(this);
		previewView.setOnClickListener(this);
		editLayout.setOnCallBackListener(this);
		editLayout.setFragment(this);
		bottomView.setPublishClick(this);
		bottomView.setEditListener(mainLayout);
		prepareTopics();
		if (reward != null) {
			// Reward topics are added after prepareTopics, straight into the list, bypassing
			// addTopic and its duplicate check and limit.
			if (reward.topics != null && !"".equals(reward.topics)) {
				// Splitting "#a#b#" on "#" gives an empty first element, which is skipped.
				String[] array = reward.topics.split("#");
				StringBuilder builder = new StringBuilder();
				if (array != null && array.length > 0) {
					for (int i = 0; i < array.length; i++) {
						// For "#a#b#" the split yields "", "a" and "b"; the empty piece is
						// skipped, giving "#a#" and "#b#".
						if (array[i].length() == 0) {
							continue;
						}
						builder.append("#").append(array[i]).append("#");
						topics.add(builder.toString());
						builder.delete(0, builder.length());
					}
				}
			}
		}

		// The topic strip is shown only when at least one topic exists.
		if (topics != null && topics.size() > 0) {
			bottomView.topicLayout.setData(this, topics, topicClickListener);
			bottomView.topicLayout.setVisibility(View.VISIBLE);
		} else {
			bottomView.topicLayout.setVisibility(View.GONE);
		}

		// Registers the receiver for theme download broadcasts.
		registerThemeReceiver();
	}

	/**
	 * 合成内容.
	 */
	private void setupTimeline() {
		// 分段视频窗口大小.
		int outputType = 4;
		// The player gets 3 for rotated clips and 4 otherwise; the initial 4 is always overwritten
		// by this branch.
		if (normalizeRotation(mediaObject.mVideoRotation) != 0) {
			outputType = 3;
		} else {
			outputType = 4;
		}

		// After initPlayer the editing interface holds the sequence, so its duration and clip
		// count can be read below.
		previewView.initPlayer(sourcePathArray, this, previewWidth, previewHeight, outputType);
		// 获取视频长度时间.
		durationSeconds = editInterface.getSequenceDuration();
		// Every clip gets the same rotation index, from 0 to 3.
		for (int i = 0; i < editInterface.getClipNumbers(); i++) {
			editInterface.setVideoExtraRotation(i, rotationToIndex(normalizeRotation(mediaObject.mVideoRotation)));
		}

		// Both bars count in milliseconds, for example 12.5 s gives a maximum of 12500.
		seekBar.setMax(getDurationMs());
		topProgressBar.setMax(getDurationMs());
		durationView.setText(VideoTimeLineView.a(getDurationMs()));
		seekBar.setOnSeekBarChangeListener(this);
	}

	// 视频长度,单位毫秒.
	/**
	 * Gets the duration ms.
	 * 
	 * @return the duration ms
	 */
	private int getDurationMs() {
		// Truncates toward zero, for example 12.3456 s becomes 12345 ms.
		return (int) (durationSeconds * 1000);
	}

	// 视频播放位置,单位毫秒.
	/**
	 * Gets the playback ms.
	 * 
	 * @return the playback ms
	 */
	private int getPlaybackMs() {
		// Truncates the same way as getDurationMs, so both values can be compared directly.
		return (int) (playbackSeconds * 1000);
	}

	// 合成视频.
	/**
	 * Start compile.
	 */
	private void startCompile() {
		// A compile already running makes this call a no-op.
		if (publishing) {
			return;
		}

		// Playback is paused and any old output file is removed so the compile writes a fresh
		// file.
		pausePreview();
		if (new File(outputVideoPath).exists()) {
			FileUtils.deleteFile(outputVideoPath);
		}
		publishing = true;
		String logoPath = new File(VideoApplication.getCacheDirectory(), "Common/source").getAbsolutePath() + File.separator + "logo.png";
		// Sets the logo from logo.png in the cache "Common/source" folder with the flag false and
		// scale 0.3.
		editInterface.setLogoParams(false, 0.3f, 0.0f, 0, logoPath);

		// 是否硬编码.
		editInterface.setUseHardwareEncoding(ConfigService.getInstance(this).isHardwareEncoding());
		// Compiles from 0 to durationSeconds at the output size; progress comes back through
		// FileWriteProgress and the end through FileWriteComplete.
		editInterface.compile(0, durationSeconds, outputVideoPath, outputWidth, outputHeight);
	}

	/**
	 * publish Video.
	 */
	private void publishVideo() {
		// Runs on the message handler after compile finishes; the progress dialog is closed before
		// background work starts.
		dismissEncodingDialog();

		new BaseAsyncTask2<Void, Integer, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				MediaMetadataRetriever retriever = new MediaMetadataRetriever();

				try {
					retriever.setDataSource(outputVideoPath);
					// The retriever takes microseconds, so a cover at 2500 ms is requested at
					// 2,500,000 µs of the compiled file.
					coverBitmap = retriever.getFrameAtTime(coverTimeMs * 1000); // unit is microseconds
					UploadFileHelper.saveBitmap(new File(coverPath), coverBitmap);
				} catch (Exception e) {
				}

				// A theme object is created when absent so the music fields can always be stored
				// before the media object is written.
				if (mediaObject.mThemeObject == null) {
					mediaObject.mThemeObject = new ThemeObject();
				}
				mediaObject.mThemeObject.mMusicPath = musicPath;
				mediaObject.mThemeObject.mMusicTitle = musicTitle;
				mediaObject.mThemeObject.mMusicThemeName = musicName;
				MediaObject.writeFile(mediaObject);

				// 保存草稿数据库.
				DraftSaver.saveVideoKey(VideoEditActivity.this, mediaObject.getKey(),
						outputVideoPath);

				// The result depends only on coverPath being non-empty; a failed frame grab above
				// does not change it.
				if (coverPath == null || coverPath.equals("")) {
					return false;
				} else {
					return true;
				}
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				// Clears the flag that blocks startCompile, whatever the result.
				publishing = false;
				if (result) {
					PreferenceUtils.notifyMediaScanner(VideoEditActivity.this, outputVideoPath);

					// The first publish of a reward video shows a confirmation dialog instead of
					// uploading; the flag is stored before the dialog, so it appears once per
					// install of the preference.
					if (!PrefsStore.getBoolean("rewardvideo_first_publish",
							false)
							&& reward != null) {
						PrefsStore.putBoolean("rewardvideo_first_publish",
								true);
						showRewardDialog();
					} else {
						// Normal path: upload now, and keep the reward record when there is one.
						publishToServer();
						if (reward != null) {
							new DbHelper<PORewardUpload>().save(reward);
						}
					}
				} else {
					// Re-enables the publish button and reports failure code 0.
					publishClicked = false;
					ToastUtils.showLongToast(R.string.video_transcoding_faild);
					EventReporter.reportPublishFailed(0);
				}
			}
		}.start();

	}

	@Override
	public void onResume() {
		super.onResume();
		// The preview is visible only while the activity is resumed.
		previewView.setVisibility(View.VISIBLE);
		editInterface.closeLogo();
		if (!returnedWithResult) {
			returnedWithResult = true;
		}
		// Unless a picker asked to keep it, the screen returns to STOP each time it resumes.
		publishClicked = false;
		if (!awaitingSubActivity) {
			setPlayState(PlayState.STOP);
		}

		returnedWithResult = false;
		resumeReset = false;
		awaitingSubActivity = false;
		// Re-checks Weibo state, since a login screen may have changed it.
		refreshWeiboState();
	}

	@Override
	public void onPause() {
		super.onPause();
		previewView.setVisibility(View.INVISIBLE);
		// The native interface is destroyed only when the activity is leaving: back from STOP or
		// goHome's home path.
		if (exiting) {
			editInterface.destroy();
		}
		// After the user saved a draft, pausing saves the current fields again, unless an upload
		// has started.
		if (draftSaved && !publishStarted) {
			Log.i("videoStatus", "----->stop");
			saveDraftInfo(true);
		}

		dismissLoadingDialog();
		dismissWeiboDialog();

		// A compile running during pause is marked finished and its dialog closed, and pending
		// progress and publish messages are dropped below.
		if (publishing) {
			publishing = false;
			dismissEncodingDialog();
		}

		if (messageDispatcher != null) {
			messageDispatcher.removeMessages(MSG_ENCODING);
			messageDispatcher.removeMessages(MSG_PUBLISH);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the theme receiver registered during setup.
		unregisterThemeReceiver();
	}

	@Override
	public void onBackPressed() {
		// Panels and dialogs close first; then back either leaves playback or editing and returns
		// to STOP, or, when already in STOP, finishes the activity.
		editLayout.hidePanels();
		dismissEncodingDialog();
		dismissLoadingDialog();
		dismissWeiboDialog();

		if (playState != PlayState.STOP) {
			// Leaving any non-STOP state also cancels cover mode and restores the saved cover
			// image.
			coverMode = false;
			coverView.setBackground(new BitmapDrawable(coverBitmap));
			setPlayState(PlayState.STOP);
			pausePreview();
		} else {
			// Exiting reports publish status "3" and lets onPause destroy the native interface.
			exiting = true;
			if (statistics != null) {
				statistics.video_publish_status = "3";
			}
			reportStatistics();
			// Both branches finish; only the non-201 path sets the bottom-in animation.
			if (referFrom == 201) {
				finish();
			} else {
				finish();
				overridePendingTransition(R.anim.recorder_bottom_in, 0);
			}
		}
	}

	/**
	 * jump=true restarts from 0; otherwise playback resumes at playbackSeconds, always to the end
	 * of the sequence.
	 */
	public synchronized void seekPreview(boolean jump) {
		if (jump) {
			previewView.play(0, durationSeconds, previewWidth, previewHeight);
		} else {
			previewView.play(playbackSeconds, durationSeconds, previewWidth, previewHeight);
		}
	}

	/**
	 * Pause preview.
	 */
	private void pausePreview() {
		previewView.pause();
	}

	/**
	 * Update current time.
	 */
	private void updateCurrentTime() {
		// The shown time is clamped to the duration, since the last progress report can exceed it.
		currentTimeView.setText(VideoTimeLineView.a(getPlaybackMs() > getDurationMs() ? getDurationMs() : getPlaybackMs()));
	}

	@Override
	public void onTopClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_back:
			onBackPressed();
			break;
		case R.id.ll_music:
			if (topView.getSelectType() != 1) {
				editLayout.showMusicPanel();
				topView.setSelectType(1);
				setPlayState(PlayState.EDIT);
			} else {
				setPlayState(PlayState.STOP);
			}
			break;
		case R.id.ll_change_voice:
			// The voice tab also hides the star marker and reloads the voice themes before showing
			// its panel.
			if (topView.getSelectType() != 0) {
				editLayout.showVoicePanel();
				editLayout.setVoiceStarGone();
				editLayout.refreshVoiceThemes();
				topView.setSelectType(0);
				setPlayState(PlayState.EDIT);
			} else {
				setPlayState(PlayState.STOP);
			}
			break;
		case R.id.ll_volume:
			if (topView.getSelectType() != 2) {
				editLayout.showVolumePanel();
				topView.setSelectType(2);
				setPlayState(PlayState.EDIT);
			} else {
				setPlayState(PlayState.STOP);
			}
			break;
		}
	}

	/**
	 * Keeps the field, both bars and the local views in the same state; every state change in this
	 * class goes through here.
	 */
	private void setPlayState(PlayState state) {
		playState = state;
		bottomView.setPlayState(state);
		topView.setPlayState(state);
		applyPlayState(state);
	}

	private void applyPlayState(PlayState state) {
		// Each case sets the visibility of every control, so the result does not depend on the
		// previous state.
		switch (state) {
		case PLAY:// 播放状态.
			setCoverButton.setVisibility(View.GONE);
			coverView.setVisibility(View.INVISIBLE);
			playButton.setVisibility(View.GONE);
			seekLayout.setVisibility(View.VISIBLE);
			editLayout.setVisibility(View.GONE);
			editLayout.hidePanels();
			topProgressBar.setVisibility(View.GONE);
			pauseButton.setVisibility(View.VISIBLE);
			pauseButton.setImageDrawable(getResources().getDrawable(R.drawable.video_pause_untransparent));
			break;
		case STOP:// 停止状态.
			setCoverButton.setVisibility(View.GONE);
			coverView.setVisibility(View.VISIBLE);
			playButton.setVisibility(View.VISIBLE);
			seekLayout.setVisibility(View.GONE);
			editLayout.setVisibility(View.GONE);
			editLayout.hidePanels();
			topProgressBar.setVisibility(View.GONE);
			pauseButton.setVisibility(View.VISIBLE);
			pauseButton.setImageDrawable(getResources().getDrawable(R.drawable.video_seekbar_play_untransparent));
			break;
		case EDIT:// 编辑状态.
			setCoverButton.setVisibility(View.GONE);
			coverView.setVisibility(View.INVISIBLE);
			// Entering EDIT resumes playback at the current position so the chosen effect is heard
			// at once.
			seekPreview(false);
			playButton.setVisibility(View.GONE);
			seekLayout.setVisibility(View.GONE);
			editLayout.setVisibility(View.VISIBLE);
			topProgressBar.setVisibility(View.VISIBLE);
			pauseButton.setVisibility(View.VISIBLE);
			break;
		case PAUSE:// 暂停状态.
			setCoverButton.setVisibility(View.GONE);
			coverView.setVisibility(View.INVISIBLE);
			playButton.setVisibility(View.VISIBLE);
			seekLayout.setVisibility(View.VISIBLE);
			editLayout.setVisibility(View.GONE);
			editLayout.hidePanels();
			topProgressBar.setVisibility(View.GONE);
			pauseButton.setVisibility(View.VISIBLE);
			pauseButton.setImageDrawable(getResources().getDrawable(R.drawable.video_seekbar_play_untransparent));
			break;
		case COVER:
			setCoverButton.setVisibility(View.VISIBLE);
			coverView.setVisibility(View.INVISIBLE);
			playButton.setVisibility(View.GONE);
			seekLayout.setVisibility(View.VISIBLE);
			editLayout.setVisibility(View.GONE);
			editLayout.hidePanels();
			pauseButton.setVisibility(View.GONE);
			topProgressBar.setVisibility(View.GONE);
			// COVER moves the time label and seek bar to the stored cover time so the user starts
			// from the current cover.
			currentTimeView.setText(VideoTimeLineView.a(coverTimeMs));
			seekBar.setProgress(coverTimeMs);
			break;
		}
	}

	/**
	 * remove=true clears all music fields to ""; otherwise the selection applies only when name is
	 * non-empty, and folder is stored as the music path.
	 */
	public void onMusicSelected(boolean remove, String folder, String name, String title) {
		if (remove) {
			musicTitle = "";
			musicPath = "";
			musicName = "";
			// Changes are mirrored into selectedTheme when one is active.
			if (selectedTheme != null) {
				selectedTheme.musicPath = musicPath;
				selectedTheme.musicTitle = musicTitle;
				selectedTheme.musicName = musicName;
			}
			previewView.removeMusic();
		} else {
			if (StringUtils.isNotEmpty(name)) {
				musicPath = folder;
				musicTitle = title;
				musicName = name;
				if (selectedTheme != null) {
					selectedTheme.musicPath = musicPath;
					selectedTheme.musicTitle = musicTitle;
					selectedTheme.musicName = musicName;
				}
				previewView.setMusic(musicPath);
				musicSelected = true;
			}
		}
		// Restarts from 0 right away unless a picker result is pending, in which case
		// onPlayPrepared restarts once the new music is ready.
		if (!musicChanged) {
			seekPreview(true);
		}
	}

	/**
	 * Passes mute to the player and stores its negation in mOrgiMute, then restarts playback from
	 * 0.
	 */
	public void applyVolume(boolean mute) {
		if (mediaObject.mThemeObject == null) {
			mediaObject.mThemeObject = new ThemeObject();
		}
		previewView.setVolume(mute);
		mediaObject.mThemeObject.mOrgiMute = !mute;
		seekPreview(true);
	}

	public void openMusicPicker() {
		Intent intent = new Intent(this, VideoPreviewMusicActivity2.class);
		Bundle bundle = new Bundle();
		// "isPhoto" carries mOrgiMute, or true when no theme object exists; the result comes back
		// as request 105.
		bundle.putSerializable("isPhoto", mediaObject.mThemeObject == null ? true : mediaObject.mThemeObject.mOrgiMute);
		intent.putExtras(bundle);
		startActivityForResult(intent, 105);
		overridePendingTransition(R.anim.dialog_push_up_in, R.anim.alpha_fixation);
	}

	/**
	 * Only themes without downloaded music are fetched, and offline only shows the network error.
	 */
	public void downloadTheme(POThemeSingle theme) {
		if (NetworkUtils.isNetworkAvailable(this)) {
			if (!theme.isDownloadedMusic()) {
				ThemeDownloadHelper.download(this, "music", theme, cacheDir, VideoApplication.getInstance().downloadManager, this,
						13);
			}
		} else {
			NetworkErrorHandler.showNetworkError();
		}
	}

	@Override
	public void onItemSelected(int position) {
	}

	@Override
	public void onItemChanged(int position) {
	}

	/**
	 * Each theme view re-reads its own download state.
	 */
	private void refreshThemeViews() {
		if (this.themeViews != null) {
			for (ThemeView themeView : this.themeViews) {
				themeView.refreshDownloadState();
			}
		}
	}

	/**
	 * Marks the tapped theme view used; only voice-change themes change the preview, record the
	 * effect name in statistics and notify the voice panel's observers.
	 */
	private View.OnClickListener themeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			POThemeSingle theme = (POThemeSingle) v.getTag();
			if (theme == null) {
				return;
			}

			((ThemeView) v).markUsed();

			if (theme.isVoiceChange) {
				if (statistics != null) {
					statistics.bs_special_effect = theme.themeDisplayName;
				}
				previewView.setVoiceTheme(theme);
				editLayout.voiceChangeView.themeObservable.notifyObservers(new String[] { theme.themeName });
				// Restarts from 0 so the new voice effect plays from the beginning.
				seekPreview(true);
			}

		}
	};

	/**
	 * Dispatches the bottom panel buttons; pickers are launched with request codes that
	 * onActivityResult handles.
	 */
	@Override
	public void onPublishClick(View v) {
		switch (v.getId()) {
		case R.id.tv_topic:
			// At 20 or more topics the picker is not opened and a toast is shown.
			if (topics != null && topics.size() >= 20) {
				ToastUtils.showToast(this, getString(R.string.share_video_topic_max20));
				return;
			}
			bottomView.topicLayout.setEnabled(false);
			Intent intent = new Intent(this, PublishTopicActivity.class);
			startActivityForResult(intent, 303);
			overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_out);
			break;
		case R.id.tv_location:
			startActivityForResult(new Intent(this, NearbyAddressActivity.class), 304);
			overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_out);
			break;
		case R.id.ll_publish:
			// The first tap compiles and marks status "1"; later taps do nothing until
			// publishClicked is cleared.
			if (!publishClicked) {
				publishClicked = true;
				startCompile();
				if (statistics != null) {
					statistics.video_publish_status = "1";
				}
			}
			break;
		case R.id.iv_weibo:// 微博图标点击事件.
			// Without login the toggle is forced off.
			if (!PreferenceUtils.checkLogin(this)) {
				bottomView.weiboView.setSelected(false);
				return;
			}
			// Selecting without a usable Weibo token opens the Weibo login, with an extra that
			// depends on whether the user signed in with method 3.
			if (bottomView.weiboView.isSelected()) {
				bottomView.weiboView.setSelected(false);
			} else {
				bottomView.weiboView.setSelected(true);
				if (VideoApplication.getCurrentUser().isWeibo && weiboSharing) {
					bottomView.weiboView.setSelected(true);
				} else {
					if (VideoApplication.getCurrentUser().otherLoginMethod == 3) {
						startActivityForResult(new Intent(this, LoginWeiboActivity.class).putExtra("isFromShareLogin", true), 901);
					} else {
						startActivityForResult(new Intent(this, LoginWeiboActivity.class).putExtra("isFromShareItem", true), 901);
					}
				}
			}
			break;
		// Saves the reward, marks the draft saved so onPause re-saves it, then saves with
		// exitEditor=true and reports status "2".
		case R.id.tv_save_draft:
			if (reward != null) {
				new DbHelper<PORewardUpload>().save(reward);
			}
			draftSaved = true;
			saveDraft(true);
			if (statistics != null) {
				statistics.video_publish_status = "2";
			}
			reportStatistics();
			break;
		case R.id.at_people_button:
			// Set before opening the at-people picker so onResume does not reset the play state.
			awaitingSubActivity = true;
			startActivityForResult(new Intent(this, AtActivity.class), 200);
			break;
		// Enters COVER state, seeks the preview to the stored cover time and enables cover mode.
		case R.id.tv_select_cover:
			if (statistics != null) {
				statistics.COVER = "1";
			}
			setPlayState(PlayState.COVER);
			previewView.seekTo(coverTimeMs / 1000, previewWidth, previewHeight);
			coverMode = true;
			break;
		}
	}

	/**
	 * True between seek-bar touch start and stop; it lets onProgressChanged seek and stops
	 * onPlayProgress from moving the bars.
	 */
	private boolean seeking;

	/**
	 * Play and pause buttons move STOP to PLAY from 0, PAUSE to PLAY from the current position,
	 * PLAY to PAUSE and EDIT to STOP; in COVER they do nothing.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_play:
		case R.id.video_toolbar_pause:
			if (playState == PlayState.STOP) {
				seekPreview(true);
				setPlayState(PlayState.PLAY);
			} else if (playState == PlayState.PAUSE) {
				seekPreview(false);
				setPlayState(PlayState.PLAY);
			} else if (playState == PlayState.PLAY) {
				pausePreview();
				setPlayState(PlayState.PAUSE);
			} else if (playState == PlayState.EDIT) {
				pausePreview();
				setPlayState(PlayState.STOP);
			}
			break;
		case R.id.iv_cover:
			if (playState != PlayState.COVER)// 不处于截取封面状态时
			{
				setPlayState(PlayState.PLAY);
				seekPreview(true);
			}
			break;
		// Tapping the preview stops playback except while picking a cover.
		case R.id.preview_theme: {
			if (playState != PlayState.COVER) {
				pausePreview();
				setPlayState(PlayState.STOP);
			}
		}
			break;
		// Sets the cover at the current playback position; when no frame is found the previous
		// cover is kept, but COVER still ends and the screen returns to STOP.
		case R.id.tv_set_cover:
			coverTimeMs = getPlaybackMs();
			Bitmap bitmap = getCoverFrame();
			if (bitmap != null) {
				coverBitmap = bitmap;
				coverView.setBackground(new BitmapDrawable(coverBitmap));
				UploadFileHelper.saveBitmap(new File(coverPath), coverBitmap);
			}
			coverMode = false;
			setPlayState(PlayState.STOP);
			break;
		}
	}

	/**
	 * Gets the cover frame.
	 * 
	 * @return the cover frame
	 */
	private Bitmap getCoverFrame() {
		// Finds the clip whose sequence interval [in, out) contains playbackSeconds and reads the
		// frame at the cover time minus the clip start; for a clip spanning 4.0 to 9.0 s and a
		// cover at 6500 ms it reads 2500 ms, that is 2,500,000 µs, into that clip.
		Bitmap bitmap = null;
		// 计算当前应该用的视频段
		for (int i = 0; i < sourcePathArray.length; i++) {
			float sIn = editInterface.getClipSequenceIn(i);
			float sOut = editInterface.getClipSequenceOut(i);
			if (playbackSeconds >= sIn && playbackSeconds < sOut) {

				metadataRetriever.setDataSource(sourcePathArray[i]);
				bitmap = metadataRetriever.getFrameAtTime(1000 * (coverTimeMs - (int) (sIn * 1000))); // unit is microseconds
				bitmap = UploadFileHelper.rotateBitmap(bitmap, normalizeRotation(mediaObject.mVideoRotation));
				break;
			}
		}
		// Null when no interval matches, for example at exactly the sequence end.
		return bitmap;

	}

	@Override
	public void onDownloadProgress(String type, POThemeSingle theme, int progress) {
		// Music progress updates the edit layout: recommended themes directly, others by copying
		// status and percent into every list entry with the same theme name.
		if (type.equals("music")) {
			if (editLayout != null) {
				if (theme.isRecommend) {
					editLayout.updateDownloadProgress(theme);
				} else if (editLayout.musicThemeMap.size() > 0 && editLayout.musicThemeMap.containsKey(theme.themeName)) {
					for (int i = 0; i < editLayout.musicThemeList.size(); i++) {
						if (editLayout.musicThemeList.get(i).themeName.equals(theme.themeName)) {
							editLayout.musicThemeList.get(i).position = i;
							editLayout.musicThemeList.get(i).status = theme.status;
							editLayout.musicThemeList.get(i).percent = theme.percent;
							editLayout.updateDownloadProgress(editLayout.musicThemeList.get(i));
						}
					}
				}
			}
		} else {
			// Non-music progress only refreshes the theme views.
			refreshThemeViews();
		}
	}

	@Override
	public void onDownloadComplete(String type, POThemeSingle theme) {
		// Completed music is marked unused and passed to the recommended or regular handler;
		// "recommend" downloads also update the MV entry.
		if (type.equals("music")) {
			theme.isUseed = false;
			if (theme.isRecommend) {
				if (editLayout != null) {
					editLayout.onRecommendMusicDownloadComplete(theme);
				}
			} else {
				if (editLayout != null) {
					editLayout.onMusicDownloadComplete(theme);
				}
				if (editLayout.musicAdapter != null) {
					editLayout.musicAdapter.notifyDataSetChanged();
				}
			}
		} else if (type.equals("recommend")) {
			refreshThemeViews();
			editLayout.setDownMv(theme);
		} else {
			refreshThemeViews();
		}
	}

	@Override
	public boolean onDownloadError(String type, POThemeSingle theme, Throwable e) {
		// Music errors refresh the list and others refresh the theme views; returning false is
		// this class's answer to the download callback.
		if (type.equals("music")) {
			if (editLayout != null && editLayout.musicAdapter != null) {
				editLayout.musicAdapter.notifyDataSetChanged();
			}
		} else {
			refreshThemeViews();
		}
		return false;
	}

	// android.widget.SeekBar.OnSeekBarChangeListener.

	/**
	 * On progress changed.
	 * 
	 * @param seek
	 *            the seek
	 * @param progress
	 *            the progress
	 * @param fromUser
	 *            the from user
	 */
	@Override
	public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
		// Only drags by the user seek: the position is read from the bar, the preview moves there,
		// and the bar and label are set from the resulting playback time.
		if (seeking) {
			playbackSeconds = seek.getProgress() / 1000;
			previewView.seekTo(playbackSeconds, previewWidth, previewHeight);
			seek.setProgress(getPlaybackMs());
			updateCurrentTime();
		}
	}

	/**
	 * On start tracking touch.
	 * 
	 * @param seek
	 *            the seek
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seek) {
		// Dragging always pauses the preview; outside cover mode the screen also switches to
		// PAUSE.
		pausePreview();
		if (!coverMode) {
			playButton.setVisibility(View.VISIBLE);
			setPlayState(PlayState.PAUSE);
		}
		seeking = true;
	}

	/**
	 * On stop tracking touch.
	 * 
	 * @param seek
	 *            the seek
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seek) {
		seeking = false;
	}

	/**
	 * Show encoding progress.
	 * 
	 * @param ev
	 *            the ev
	 */
	private void showEncodingProgress(int ev) {
		// Skipped only when the activity is finishing and no compile is active.
		if (isFinishing() && !publishing) {
			return;
		}

		View dialogView;
		// The dialog is shown before its content view is replaced, then made non-cancellable so
		// compile cannot be dismissed by the user.
		if (encodingDialog == null) {
			encodingDialog = new ProgressDialog(this);
			encodingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			encodingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			encodingDialog.setIndeterminate(true);
			encodingDialog.show();
			dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_encoding, null);
			encodingWheel = (ProgressWheel) dialogView.findViewById(R.id.progress);
			encodingDialog.setContentView(dialogView);
			encodingDialog.setCanceledOnTouchOutside(false);
			encodingDialog.setCancelable(false);
		}
		// At 100 or more the wheel is filled and the dialog closed but kept, so later messages
		// reuse it; lower values update it and show it again.
		if (ev >= 100) {
			encodingWheel.setProgressEx(ev);
			if (encodingDialog.isShowing()) {
				if (!isFinishing()) {
					encodingDialog.dismiss();
				}
			}
		} else {
			encodingWheel.setProgressEx(ev);
			encodingDialog.show();
		}
	}

	private void dismissEncodingDialog() {
		// The reference is cleared only when the dialog was showing and the activity is not
		// finishing.
		if (encodingDialog != null && encodingDialog.isShowing() && !isFinishing()) {
			encodingDialog.dismiss();
			encodingDialog = null;
		}
	}

	private void showLoadingDialog() {
		if (!isFinishing()) {

			// The loading dialog is built once and reused until dismissLoadingDialog clears it.
			if (loadingDialog == null) {
				loadingDialog = DialogUtils.createProgressDialog(this, null, dialogTheme, false);
			}
			loadingDialog.show();
		}
	}

	private void dismissLoadingDialog() {
		if (!isFinishing()) {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
		}

	}

	private void dismissWeiboDialog() {
		if (weiboDialog != null && weiboDialog.isShowing() && !isFinishing()) {
			weiboDialog.dismiss();
			weiboDialog = null;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles the music (105), at-people (200), topic (303) and location (304) pickers; other
		// codes only reach the superclass.
		switch (requestCode) {
		// Any return from the music picker marks music changed and keeps the play state; data, if
		// present, selects the music and is mirrored into the edit layout.
		case 105: // Set Music.
			musicChanged = true;
			awaitingSubActivity = true;
			// 音乐合成.
			if (data != null) {
				String musicPath = data.getStringExtra("path");
				String themeName = data.getStringExtra("name");
				String musicTitle = data.getStringExtra("title");
				onMusicSelected(false, musicPath, themeName, musicTitle);
				if (editLayout != null) {
					editLayout.selectedMusicName = themeName;
					editLayout.selectedMusicTitle = musicTitle;
					editLayout.selectedMusicPath = musicPath;
				}
				returnedWithResult = true;
			}

			// 刷新音乐列表.
			if (resultCode == Activity.RESULT_OK && editLayout.musicAdapter != null) {
				editLayout.musicAdapter.notifyDataSetChanged();
			}
			break;
		case 200:// At friends.
			if (data != null) {
				String result = data.getStringExtra("at");
				// The returned user string is appended by the bottom panel and recorded in
				// statistics.
				bottomView.appendAtUsers(result);
				if (statistics != null) {
					statistics.ADDUSER = "1";
				}
			}
			break;
		case 303:// Add topic.
			if (data != null) {
				try {
					// A missing "topic" extra throws on trim(), which is logged and ignored.
					addTopic(data.getStringExtra("topic").trim());
				} catch (Exception e) {
					Logger.error(e);
				}
			}
			break;
		case 304:// Choose location/address.
			// The keyboard is kept hidden after returning from the location picker.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			if (resultCode == RESULT_OK && data != null && !isFinishing()) {
				if (bottomView.locationTextView != null) {
					// A null location resets the label to the default location text.
					location = (POLocation) data.getSerializableExtra("location");
					if (location != null) {
						setLocationText(location.name);
					} else {
						setLocationText((String) null);
					}
				}
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Only users marked as Weibo users are checked; others get sharing turned off at once.
	 */
	private void checkWeiboLogin() {
		if (VideoApplication.getCurrentUser() != null
				&& VideoApplication.getCurrentUser().isWeibo) {
			new BaseAsyncTask<Void, Void, Boolean>() {
				@Override
				protected Boolean doInBackground(Void... params) {

					// With status 200 and a network, the token is validated remotely; in every
					// other case a positive expiry time counts as valid.
					if (VideoApplication.getCurrentUser() != null
							&& VideoApplication.getCurrentUser().status == 200) {
						if (NetworkUtils.isNetworkAvailable(VideoEditActivity.this)) {
							FeedUtils feedUtils = new FeedUtils(VideoEditActivity.this);
							return feedUtils.isWeiboTokenValid(VideoApplication.getToken(), VideoApplication.getCurrentUser().weiboId);
						} else {
							if (VideoApplication.getCurrentUser() != null
									&& VideoApplication.getCurrentUser().weiboExpiresTime > 0) {
								return true;
							} else {
								return false;
							}
						}
					} else {
						if (VideoApplication.getCurrentUser() != null
								&& VideoApplication.getCurrentUser().weiboExpiresTime > 0) {
							return true;
						} else {
							return false;
						}
					}

				}

				@Override
				protected void onPostExecute(Boolean result) {
					super.onPostExecute(result);
					if (!isFinishing()) {
						Logger.debug("result:" + result);
						// An invalid token zeroes the cached expiry and turns sharing off; a valid
						// one turns sharing on and selects the toggle for a logged-in Weibo user.
						if (!result) {
							VideoApplication.getCurrentUser().weiboExpiresTime = 0;
							weiboSharing = false;
							bottomView.weiboView.setSelected(false);
						} else {
							if (VideoApplication.isLogin() && VideoApplication.getCurrentUser().isWeibo) {
								bottomView.weiboView.setSelected(true);
							}
							weiboSharing = true;
						}
					}
				}
			}.execute();
		} else {
			weiboSharing = false;
			bottomView.weiboView.setSelected(false);
		}
	}

	/**
	 * Points the given intent at this activity, or builds one with an empty MediaObject, then
	 * makes sure it carries statistics whose refer_pg is the caller's page.
	 */
	public static void launch(final Activity activity, Intent intent, int from) {
		if (intent != null) {
			intent.setClass(activity, VideoEditActivity.class);
		} else {
			intent = new Intent(activity, VideoEditActivity.class);
			intent.putExtra("extra_media_object", new MediaObject());
		}
		PORecorderStatistics statistics = (PORecorderStatistics) intent.getSerializableExtra("RECORDER_STATISTICS");
		if (statistics == null) {
			statistics = new PORecorderStatistics();
		}
		statistics.refer_pg = from;
		intent.putExtra("RECORDER_STATISTICS", statistics);
		intent.putExtra("EXTRA_FROM", from);
		activity.startActivity(intent);
		// Page 201 slides in from the left; any other page slides in from the bottom.
		if (from == 201) {
			activity.overridePendingTransition(R.anim.recorder_left_in, R.anim.recorder_left_out);
		} else {
			activity.overridePendingTransition(R.anim.recorder_bottom_in, 0);
		}

	}

	// 回调会在其他线程中，注意.
	@Override
	public void FileWriteProgress(int event) {

		// Called on a non-main thread; the progress value travels in arg1 to messageCallback.
		Message msg = new Message();
		msg.what = MSG_ENCODING;
		msg.arg1 = event;
		messageDispatcher.sendMessage(msg);
	}

	@Override
	public void FileWriteComplete() {
		// Completion is handed to the handler, which starts publishVideo.
		messageDispatcher.sendEmptyMessage(MSG_PUBLISH);
	}

	// 选择音乐后重新播放.
	@Override
	public void onPlayPrepared() {
		// Restarts from 0 only after a new music choice, once per choice.
		if (musicChanged) {
			seekPreview(true);
			musicChanged = false;
		}
	}

	@Override
	public void onPlayCompleted() {
		// Loops the preview from the beginning.
		seekPreview(true);
	}

	// 播放进度回调.
	@Override
	public void onPlayProgress(float position) {
		// Always stores the position but moves the bars and label only when the user is not
		// dragging.
		playbackSeconds = position;
		if (!seeking) {
			seekBar.setProgress(getPlaybackMs());
			topProgressBar.setProgress(getPlaybackMs());
			updateCurrentTime();
		}
	}

	/**
	 * save Draft Info.
	 */
	private void saveDraftInfo(boolean resetCreateTime) {
		// Copies the current screen state into the draft; any exception is logged and the draft is
		// still saved below.
		try {
			draft.videoType = getVideoType();
			draft.mediaType = getMediaType();
			draft.themeTopic = themeTopicText;
			draft.topic = StringUtils.join(topics, "#", "#");

			String locationName = null;
			if (bottomView.locationTextView != null) {
				locationName = bottomView.locationTextView.getText().toString();
			}
			// The default location label means no location, so it is stored as "".
			if (locationName != null && locationName.equals(getString(R.string.edit_video_location))) {
				locationName = "";
			}
			draft.locationText = locationName;

			if (location == null || StringUtils.isEmpty(location.getLongitudeAndLatitude())) {
				draft.location = "";
			} else {
				draft.location = location.getLongitudeAndLatitude();
			}

			draft.isShareSina = bottomView.weiboView.isSelected();
			draft.isShareWeixinFriend = bottomView.weixinFriendView.isSelected();
			draft.title = StringUtils.trimText(bottomView.titleEditText.getText().toString());
			draft.status = 13;
			// onPause and the save-draft path pass true and store 0; publishToServer passes false
			// and stores 1.
			if (resetCreateTime) {
				draft.videoStatus = 0;
			} else {
				draft.videoStatus = 1;
			}
			draft.importImage = false;
			draft.importVideo = false;
			draft.importVideoPath = "";

			// The JSON snapshot holds the values at this point: importVideoPath is still "" here,
			// and the assignments below only reach the draft object.
			draft.json = new Gson().toJson(draft);
			draft.isVoice = false;
			draft.mScreenshotPath = screenshotPath;
			draft.isMv = false;
			draft.rewardId = "";
			draft.fast = false;
			draft.importVideoPath = sourcePaths;
		} catch (Exception e) {
			Logger.error(e);
		}

		// 保存草稿.
		DraftStore.save(draft);
	}

	/**
	 * Save draft.
	 */
	private void saveDraft(final boolean exitEditor) {
		// Saves the info first, then copies the source to the output path in the background under
		// a progress dialog; afterwards exitEditor=true shows a toast and leaves, while false asks
		// whether to go home or to the drafts.
		saveDraftInfo(exitEditor);
		new BaseAsyncTask2<Void, Void, Void>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				VideoEditActivity.this.showProgress(getString(R.string.record_publish_dialog_title),
						getString(R.string.record_publish_dialog_message));
			}

			@Override
			protected Void doInBackground(Void... params) {
				// 拷贝原始视频到输出路径.
				FileUtils.copyFile(sourcePaths, outputVideoPath, true);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				if (!isFinishing()) {
					VideoEditActivity.this.hideProgress();
					if (!isFinishing()) {
						if (!exitEditor) {
							new ConfirmDialog.DialogBuilder(VideoEditActivity.this)
									.setTitle(R.string.record_publish_draft_dialog_title)
									.setMessage(R.string.record_publish_draft_dialog_message)
									.setLeftButton(R.string.record_publish_draft_dialog_yes, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// The left button goes home; the right one opens the
											// drafts tab.
											goHome(false, false);
											dialog.dismiss();
										}
									}).setRightButton(R.string.record_publish_draft_dialog_see, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											goHome(true, false);
											dialog.dismiss();
										}
									}).create().show();
						} else {
							ToastUtils.showToast(R.string.video_drafts_save_success);
							goHome(false, true);
						}
					}
				}
			}
		}.start();
	}

	/**
	 * go Home.
	 * 
	 * @param closeDown
	 */
	protected void goHome(boolean toDraft, boolean closeDown) {
		// Asks the native helper to delete the numbered temporary clips matching "<output
		// dir>/<key>%d.mp4".
		if (mediaObject != null) {// 删除相关文件.
			String filename = mediaObject.mOutputDirectory + File.separator + mediaObject.mKey + "%d.mp4";
			UtilityAdapter.FilterParserStringInfo("deltempfile " + filename);
		}

		finish();
		// Reward videos return to the reward detail screen; others go to the tab screen,
		// optionally opening drafts.
		if (reward != null) {
			Intent intent = new Intent(this, RewardDetailAvtivity2.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("rewardID", reward.rewardId);
			startActivity(intent);
		} else {
			if (closeDown) {
				overridePendingTransition(0, R.anim.recorder_bottom_out);
			} else {
				overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_out_shareactivity);
			}

			Intent intent = new Intent();
			intent.setClass(this, FragmentTabsActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("from", "ShareVideoActivity");
			intent.putExtra("keep", true);
			if (toDraft) {
				intent.putExtra("to", "FragmentDraft");
			}
			// Set on this path so onPause destroys the native interface.
			exiting = true;
			startActivity(intent);
		}

	}

	/**
	 * get Video Type.
	 */
	private int getVideoType() {
		// User group 108 gives -1, any other value gives 2.
		return PrefsStore.getInt("user_group", 0) == 108 ? -1 : 2;
	}

	/**
	 * get Media Type.
	 */
	private int getMediaType() {
		return 7;
	}

	/**
	 * Set location text.
	 */
	private void setLocationText(String locationText) {
		// Empty or null text shows the default location label.
		if (StringUtils.isEmpty(locationText)) {
			bottomView.locationTextView.setText(R.string.edit_video_location);
		} else {
			bottomView.locationTextView.setText(locationText);
		}
	}

	/**
	 * 悬赏视频首次发布提示.
	 */
	private void showRewardDialog() {
		// Re-enables publishing before asking; only the confirm button uploads and saves the
		// reward.
		publishClicked = false;
		ConfirmDialog.DialogBuilder alert = new ConfirmDialog.DialogBuilder(this)
				.setMessage(R.string.dont_del_video_in_one_week).setTitle(R.string.record_publish_dialog_title);
		alert.setLeftButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		alert.setRightButton(R.string.record_publish_title, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				publishToServer();
				if (reward != null) {
					new DbHelper<PORewardUpload>().save(reward);
				}
			}
		});
		if (!isFinishing()) {
			alert.create().show();
		}
	}

	/**
	 * publish To Server.
	 */
	private void publishToServer() {
		// Shows the loading dialog and marks the upload started; a failed publish-state check
		// stops here.
		showLoadingDialog();
		publishStarted = true;

		if (!PreferenceUtils.checkPublishState(this)) {
			dismissLoadingDialog();
			return;
		}

		if (!isFinishing()) {
			final int videoType = getVideoType();
			final int mediaType = getMediaType();

			// The label is read back from the view, and the default label counts as no location.
			String locationName = bottomView.locationTextView.getText().toString();

			if (locationName != null && locationName.equals(getString(R.string.edit_video_location))) {
				locationName = "";
			}

			String longitudeAndLatitude = location == null ? "" : location.getLongitudeAndLatitude();
			final boolean shareSina = bottomView.weiboView.isSelected();
			final boolean shareWeixin = bottomView.weixinFriendView.isSelected();
			final String title = StringUtils.trimText(bottomView.titleEditText.getText().toString());
			// Statistics record which optional fields the user filled in.
			if (statistics != null) {
				if (StringUtils.isNotEmpty(title)) {
					statistics.TITLE = "1";
				}
				if (StringUtils.isNotEmpty(locationName)) {
					statistics.POSITION = "1";
				}
				if (StringUtils.isNotEmpty(draft.topic)) {
					statistics.TOPIC = "1";
				}
			}

			// Offline, the draft is saved with a choice dialog instead, and the started flag is
			// cleared so onPause may save again.
			if (!NetworkUtils.isNetworkAvailable(this)) {
				saveDraft(false);
				publishStarted = false;
				dismissLoadingDialog();
				return;
			} else {
				saveDraftInfo(false);
				reportStatistics();
			}

			final String longitudeAndLatitude2 = longitudeAndLatitude;
			final String locationName2 = locationName;
			new BaseAsyncTask2<Void, Void, Integer>() {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					ToastUtils.showToast(getString(R.string.record_publishing));
				}

				@Override
				protected Integer doInBackground(Void... params) {
					// Returns -2 when Weibo sharing is on but the token check fails, -1 when the
					// file is missing or publishing fails, and 0 on success.
					if (shareSina && NetworkUtils.isNetworkAvailable(getApplicationContext()) && VideoApplication.getCurrentUser().isWeibo
							&& !new FeedUtils(VideoEditActivity.this).isWeiboTokenValid(VideoApplication.getToken(),
									VideoApplication.getCurrentUser().weiboId)) {
						return -2;
					} else {
						final StringBuffer sb = new StringBuffer(30);
						// A path without ".mp4" gets the extension appended, for example "/dir/k"
						// becomes "/dir/k.mp4", and is kept only if that file exists.
						if (outputVideoPath.toLowerCase(Locale.getDefault()).endsWith(".mp4")) {
							if (!new File(outputVideoPath).exists()) {
								return -1;
							}
						} else {
							sb.append(outputVideoPath).append(".mp4");
							if (!new File(sb.toString()).exists()) {
								return -1;
							}
							outputVideoPath = sb.toString();
						}
						String rewardId = "";
						if (reward != null && reward.rewardId != null) {
							rewardId = reward.rewardId;
						}

						// Upload info is stored before the upload call, with the duration
						// truncated to whole seconds.
						DraftSaver.saveUploadInfo(VideoEditActivity.this, rewardId, outputVideoPath,
								coverPath, (int) durationSeconds, VideoApplication.getCurrentSuid(),
								videoType, longitudeAndLatitude2, locationName2,
								draft.themeInfo, title, false, "");
						//publish To Server.
						uploader.upload(VideoEditActivity.this, rewardId, outputVideoPath, coverPath, (int) durationSeconds, VideoApplication.getCurrentSuid(), videoType,
								longitudeAndLatitude2, locationName2, draft.themeInfo, title, false, "", "",
								mediaObject != null && mediaObject.width != 0 ? mediaObject.width : 480,
								mediaObject != null && mediaObject.height != 0 ? mediaObject.height : 480);
						// The checkbox is visible only when a reward exists, so reward is non-null
						// whenever this follow call runs.
						if (bottomView.followCheckBox.getVisibility() == View.VISIBLE && bottomView.followCheckBox.isChecked()) {
							FollowApi.follow(reward.suid,
									VideoApplication.getUserToken(), (POUser) null);
						}
						boolean result = DraftSaver.publish(VideoEditActivity.this, outputVideoPath, title,
								shareSina, shareWeixin, false, false, false,
								longitudeAndLatitude2, locationName2, false, videoType, mediaType,
								draft.topic, true, extraInfo1, extraInfo2, themeTopicText,
								false, false, false, false, StringUtils.isNotEmpty(mediaObject.getCameraId()),
								false, draft.voice_change, draft.fast);
						if (result) {
							return 0;
						} else {
							return -1;
						}
					}
				}

				@Override
				protected void onPostExecute(Integer result) {
					dismissLoadingDialog();
					super.onPostExecute(result);
					new LogEvent("onPostExecute.result=" + result,
							"event");
					switch (result) {
					case 0:// Success.
						// On success the draft is deleted by its key, the tips flag is cleared,
						// the red-packet flag stored and the user sent home.
						DraftStore.delete(outputVideoPath.replace(".mp4", ""));
						PrefsStore.putBoolean("record_tips_5.0", false);

						PrefsStore.putInt("recorder_red_packet", redPacketFlag);
						goHome(false, false);
						break;
					case -2:// Weibo token expired.
						ToastUtils.showLongToast(R.string.weibo_expired_hint);
						VideoApplication.getCurrentUser().isWeibo = false;
						// Users who signed in with method 3 are logged out and sent to the login
						// screen; others are offered a Weibo re-login.
						if (VideoApplication.getCurrentUser().otherLoginMethod == 3) {
							VideoApplication.logout();
							sendBroadcast(new Intent("com.yixia.vdieoeditor.broadcast.activity.logout"));
							startActivity(new Intent(VideoEditActivity.this,
									LoginActivity.class)
									.putExtra("weibo_token_error", true));
						} else {
							new AlertDialog.Builder(VideoEditActivity.this)
									.setTitle(R.string.hint)
									.setMessage(R.string.weibo_expired_hint2)
									.setNegativeButton(
											R.string.alert_dialog_cancel,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {

												}
											}).setNeutralButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int whichButton) {
											startActivityForResult(new Intent(VideoEditActivity.this, LoginWeiboActivity.class).putExtra("isFromShareItem", true), 901);
										}
									}).show();
						}
						break;
					default:// Error.
						ToastUtils.showToast(R.string.record_publish_failded);
						break;
					}

				}
			}.start();
		}
	}

	/**
	 * refresh Topics.
	 */
	private void refreshTopics() {
		// Same display rule as setup: the strip is shown only when topics exist.
		if (topics != null && topics.size() > 0) {
			bottomView.topicLayout.setData(this, topics, topicClickListener);
			bottomView.topicLayout.setVisibility(View.VISIBLE);
		} else {
			bottomView.topicLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * add Topic.
	 */
	private void addTopic(String topic) {
		// Empty input is ignored; a duplicate is moved to the end, and beyond 20 entries only the
		// first 20 are kept.
		if (!StringUtils.isEmpty(topic)) {
			if (topics.contains(topic)) {
				topics.remove(topic);
			}
			topics.add(topic);

			if (topics.size() > 20) {
				topics = topics.subList(0, 20);
			}

			bottomView.topicLayout.setData(this, topics, topicClickListener);
			if (topics != null && topics.size() > 0) {
				bottomView.topicLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 热门话题.
	 */
	private void prepareTopics() {
		// 主题中的话题.
		if (StringUtils.isNotEmpty(themeTopicText)) {
			// Without "#", "dance" becomes "#dance#" unless topicText already contains it.
			if (!themeTopicText.contains("#")) {
				if (!topicText.contains(themeTopicText) && !topicText.contains(themeTopicText.replace("#", ""))) {
					addTopic("#" + themeTopicText + "#");
				}
			} else {
				// With "#" but not at the start, "a#b" splits into "a" and "b", each added as
				// "#a#" and "#b#".
				if (!themeTopicText.startsWith("#")) {
					String[] texts = themeTopicText.split("#");
					if (texts != null && texts.length > 0) {
						for (String text : texts) {
							if (!topicText.contains(text.replace("#", ""))) {
								addTopic("#" + text + "#");
							}
						}
					}
				} else {
					// Starting with "#" and containing "|", "#a#|#b#" splits into "#a#" and "#b#";
					// without "|" the whole text is added.
					if (themeTopicText.contains("|")) {
						String[] texts = themeTopicText.split("[|]");
						if (texts != null && texts.length > 0) {
							for (String text : texts) {
								if (!topicText.contains(text.replace("#", ""))) {
									addTopic(text);
								}
							}
						}
					} else {
						if (!topicText.contains(themeTopicText.replace("#", ""))) {
							addTopic(themeTopicText);
						}
					}
				}
			}
		}

		// The intent topic follows the same shapes: bare text is wrapped in "#", text with an
		// inner "#" is split, and text starting with "#" is added as is.
		if (StringUtils.isNotEmpty(topicText)) {
			if (!topicText.contains("#")) {
				topicText = "#" + topicText + "#";
				addTopic(topicText);
			} else {
				if (!topicText.startsWith("#")) {
					String[] topics = topicText.split("#");
					if (topics != null && topics.length > 0) {
						for (String tag : topics) {
							addTopic("#" + tag + "#");
						}
					}
				} else {
					addTopic(topicText);
				}
			}
		}
		// 获取默认话题.
		new BaseAsyncTask<Void, Void, POTopic>() {
			@Override
			protected POTopic doInBackground(Void... params) {
				return FeedRepository.getDefaultTopic();
			}

			@Override
			protected void onPostExecute(POTopic result) {
				super.onPostExecute(result);
				if (!isFinishing() && result != null) {
					addTopic(result.topic);
				}
			}
		}.execute();

		// 根据当前使用的主题资源获取话题.
		new BaseAsyncTask<Void, Void, ArrayList<String>>() {
			@Override
			protected ArrayList<String> doInBackground(Void... params) {
				// Topics come from the ids of the theme, music, shade, camera, posters and the
				// other music used in the media object.
				return FeedRepository.getThemeTopics(mediaObject.getThemeId(),
						mediaObject.getMusicId(), mediaObject.getShadeId(),
						mediaObject.getCameraId(), mediaObject.getPosterIds(),
						mediaObject.getXkxMusicId());
			}

			@Override
			protected void onPostExecute(ArrayList<String> result) {
				super.onPostExecute(result);
				if (!isFinishing() && result != null && result.size() > 0) {
					for (String topic : result) {
						if (StringUtils.isNotEmpty(topic)) {
							addTopic("#" + topic + "#");
						}
					}
				}
			}
		}.execute();
	}

	/**
	 * 点击话题时将其移除.
	 */
	private View.OnClickListener topicClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The last topic containing the tapped text is removed, and the strip refreshed only
			// when one matched.
			String text = ((TextView) v).getText().toString();
			for (String topic : topics) {
				if (topic.indexOf(text) != -1) {
					selectedTopic = topic;
				}
			}
			try {
				topics.remove(selectedTopic);
			} catch (Exception e) {
				Logger.error(e);
			}
			if (selectedTopic != null) {
				refreshTopics();
			}
			selectedTopic = null;

			// 从主题话题中移除.
			if (StringUtils.isNotEmpty(themeTopicText) && themeTopicText.contains(text)) {
				themeTopicText = themeTopicText.replace(text, "");
				if (themeTopicText.equals("|")) {
					themeTopicText = "";
				}
			}
		}
	};

	/**
	 * Normalize rotation.
	 * 
	 * @param variantRotation
	 *            the variant rotation
	 * @return the int
	 */
	public static int normalizeRotation(int variantRotation) {
		// 45 to 134 maps to 90 and 225 to 314 to 270; everything else, including the 180 range,
		// maps to 0, so 100 gives 90, 180 gives 0 and 300 gives 270.
		if (variantRotation >= 45 && variantRotation < 135) {
			return 90;
		} else if (variantRotation >= 225 && variantRotation < 315) {
			return 270;
		} else {
			return 0;
		}
	}

	/**
	 * 将90、180、270度转化成旋转序号.
	 * 
	 * @param variantRotation
	 *            the variant rotation
	 * @return the int
	 */
	private int rotationToIndex(int variantRotation) {
		// Maps 0, 90, 180 and 270 to 0 through 3; any other value gives 0.
		switch (variantRotation) {
		case 0:
			return 0;
		case 90:
			return 1;
		case 180:
			return 2;
		case 270:
			return 3;
		}
		return 0;
	}

	/**
	 * register Theme Receiver.
	 */
	private void registerThemeReceiver() {
		// The receiver is built by the download helper and registered with priority 500 for the
		// theme download broadcast.
		themeReceiver = ThemeDownloadHelper.createReceiver(this, cacheDir, VideoApplication.getInstance().downloadManager, this);
		IntentFilter themeFilter = new IntentFilter("com.yixia.videoeditor.theme.download.broadcast");
		themeFilter.setPriority(500);
		registerReceiver(themeReceiver, themeFilter);
	}

	/**
	 * unregister Theme Receiver.
	 */
	private void unregisterThemeReceiver() {
		// 某些情况下unregisterreceiver可能会报错不知道为何，避免程序崩溃.
		try {
			// Exceptions from unregistering are swallowed; the field is cleared only when
			// unregistering succeeds.
			if (themeReceiver != null) {
				unregisterReceiver(themeReceiver);
			}
			themeReceiver = null;
		} catch (Exception e) {
		}
	}

	/**
	 * Report statistics.
	 */
	private void reportStatistics() {
		// Builds extraInfo and remark as ";"-joined key=value pairs, for example only BS and TZ
		// set gives ";BS=x;TZ=y", since the separator is added before every key except the first
		// one checked; nothing is reported when statistics is null.
		String extraInfo = "";

		if (statistics != null) {
			if (StringUtils.isNotEmpty(statistics.mv_special_effect)) {
				extraInfo = "MV=" + statistics.mv_special_effect;
			}
			if (StringUtils.isNotEmpty(statistics.lj_special_effect)) {
				extraInfo += ";LJ=" + statistics.lj_special_effect;
			}
			if (StringUtils.isNotEmpty(statistics.bs_special_effect)) {
				extraInfo += ";BS=" + statistics.bs_special_effect;
			}
			if (StringUtils.isNotEmpty(statistics.tz_special_effect)) {
				extraInfo += ";TZ=" + statistics.tz_special_effect;
			}
			if (StringUtils.isNotEmpty(statistics.yy_special_effect)) {
				extraInfo += ";YY=" + statistics.yy_special_effect;
			}
			if (StringUtils.isNotEmpty(statistics.rl_special_effect)) {
				extraInfo += ";RL=" + statistics.rl_special_effect;
			}

			String remark = "";
			if (StringUtils.isNotEmpty(statistics.TITLE)) {
				remark = "TITLE=" + statistics.TITLE;
			}
			if (StringUtils.isNotEmpty(statistics.COVER)) {
				remark += ";COVER=" + statistics.COVER;
			}
			if (StringUtils.isNotEmpty(statistics.TOPIC)) {
				remark += ";TOPIC=" + statistics.TOPIC;
			}
			if (StringUtils.isNotEmpty(statistics.POSITION)) {
				remark += ";POSITION=" + statistics.POSITION;
			}
			if (StringUtils.isNotEmpty(statistics.ADDUSER)) {
				remark += ";ADDUSER=" + statistics.ADDUSER;
			}

			if (StringUtils.isNotEmpty(statistics.VIDEOFROM)) {
				remark += ";VIDEOFROM=" + statistics.VIDEOFROM;
			}

			// Reports under page "205" with the referring page and the current publish status ("1"
			// publish, "2" draft, "3" back).
			ShareStatsReporter.getInstance(this)
					.reportPublish(statistics.is_beauty,
							extraInfo,
							statistics.border_id,
							statistics.border_name,
							statistics.shoot_type,
							"205", "" + statistics.refer_pg,
							remark, statistics.video_publish_status);
		}
	}

}
