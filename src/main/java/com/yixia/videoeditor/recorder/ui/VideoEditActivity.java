/*
 * Runs the screen shown after recording: it previews one or more recorded clips through a native
 * editor and lets the user change voice effect, music, volume, cover frame, topics, location and
 * share targets. It then either compiles and publishes the result or stores it as a draft.
 * onCreate runs its editor, intent, view, listener and timeline steps in a fixed order. A
 * PlaybackState value decides which controls are visible, and the player reports position in
 * seconds, which is shared with the millisecond seek bar through playProgress and coverFrameMs.
 * Publishing starts a native compile whose callbacks post messages to messageHandler; the
 * completion message leads to saveEditedVideo and then publishVideo on background ThreadTasks.
 * Draft saves go through fillDraft and saveDraftFiles, and both the success path and the draft
 * path can end in goHome.
 */
package com.yixia.videoeditor.recorder.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.common.util.handler.TimedMessageSender;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.upload.FileLogger;
import com.yixia.upload.util.UploadReceiverFactory;
import com.yixia.vdownload.service.DownloadListener2;
import com.yixia.videoedit.nativeAPI.IYXVideoEditCallBack;
import com.yixia.videoedit.nativeAPI.YXVideoEditInterface;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.yixia.videoeditor.api.TopicApi;
import com.yixia.videoeditor.api.ChannelApi;
import com.yixia.videoeditor.commom.db.DatabaseHelper;
import com.yixia.base.utils.GsonUtil;
import com.yixia.base.utils.PhotoUtils;
import com.yixia.videoeditor.commom.log.ErrorLogUtils;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.commom.prefs.SharedPrefs;
import com.yixia.videoeditor.commom.os.ThreadTask;
import com.yixia.videoeditor.commom.db.DbHelper;
import com.yixia.videoeditor.commom.utils.AlertUtils;
import com.yixia.videoeditor.commom.utils.DialogUtils;
import com.yixia.videoeditor.commom.utils.FileUtils;
import com.yixia.videoeditor.commom.utils.NetworkUtils2;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.commom.utils.ScreenUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.ToastUtils;
import com.yixia.videoeditor.login.ui.LoginActivity;
import com.yixia.videoeditor.base.common.helper.LoginGuard;
import com.yixia.videoeditor.stats.tracker.ActionTracker;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.ui.record.PublishTopicActivity;
import com.yixia.videoeditor.login.ui.LoginWeiboActivity;
import com.yixia.videoeditor.po.PODrafts;
import com.yixia.videoeditor.po.POLocation;
import com.yixia.videoeditor.po.PORecorderStatistics;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.po.POTopic;
import com.yixia.videoeditor.po.Reward.PORewardUpload;
import com.yixia.videoeditor.po.recorder.PoChannelFormatJson;
import com.yixia.mprecord.util.EditSettings;
import com.yixia.videoeditor.recorder.theme.ThemeDownloader;
import com.yixia.videoeditor.recorder.po.MediaObject;
import com.yixia.videoeditor.recorder.po.ThemeObject;
import com.yixia.videoeditor.recorder.view.EditPlayView;
import com.yixia.videoeditor.recorder.view.EditVideoBottomView;
import com.yixia.videoeditor.recorder.view.EditVideoLayout;
import com.yixia.videoeditor.recorder.view.EditVideoTopView;
import com.yixia.videoeditor.recorder.view.ThemeChangeListener;
import com.yixia.videoeditor.recorder.view.ThemeView;
import com.yixia.videoeditor.recorder.view.VideoTimeLineView;
import com.yixia.videoeditor.share.utils.FeedUtils;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.videoeditor.ui.helper.DraftDao;
import com.yixia.videoeditor.ui.helper.DraftPublisher;
import com.yixia.videoeditor.ui.helper.MediaRecordUtils;
import com.yixia.videoeditor.ui.helper.LaunchTracker;
import com.yixia.videoeditor.ui.emoticon.DraftTitleFormatter;
import com.yixia.videoeditor.ui.reward.RewardDetailAvtivity2;
import com.yixia.videoeditor.ui.view.CommonDialog;
import com.yixia.videoeditor.ui.view.ProgressWheel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoEditActivity extends RecordBaseActivity implements OnClickListener,OnSeekBarChangeListener,DownloadListener2<POThemeSingle>,IYXVideoEditCallBack,EditPlayView.PlaybackListener,EditVideoBottomView.BottomViewListener,EditVideoLayout.PanelCallback,EditVideoTopView.TopViewListener,ThemeChangeListener {
	
	/**
	 * Request code for the music picker that openMusicPicker starts; onActivityResult matches on
	 * it and applies the returned path, name and title.
	 */
	private static final int CHANGE_MUSIC_REQUEST_CODE = 105;
	/**
	 * Request code for PublishTopicActivity; the "topic" extra it returns is trimmed and passed to
	 * addTopic.
	 */
	private static final int REQUEST_PUBLISH_TOPIC_CODE = 303;
	/**
	 * Set by the token checks in refreshWeiboStatus and checkWeiboLogin. When it is false,
	 * onPublishClick sends a logged-in user who selects the weibo icon to LoginWeiboActivity.
	 */
	private boolean isWeiboShared;
	/**
	 * Preview size passed to previewView.play and seekTo. It starts as the screen size, and
	 * initEditViews replaces it with the resized preview size for rotated sources.
	 */
	private int screenWidth;
	private int screenHeight;
	/**
	 * Frame size passed to videoEditor.compile. For rotated sources its ratio also sets the
	 * preview and cover heights in initEditViews.
	 */
	private int outputWidth;
	private int outputHeight;
	/**
	 * Retriever kept for the life of the activity. initEditViews points it at the first clip for
	 * the starting cover, and captureCoverBitmap later points it at whichever clip holds the
	 * chosen frame.
	 */
	private MediaMetadataRetriever metadataRetriever;
	
	/**
	 * Statistics passed in through launch. Flags such as COVER, TITLE, TOPIC, POSITION, ADDUSER
	 * and video_publish_status are set here as the user acts, then reportStatistics and
	 * buildChannelFormat flatten them. It is null when the extra is missing, so every use checks
	 * it first.
	 */
	public PORecorderStatistics recorderStatistics;
	/**
	 * Raw "output" extra, kept whole: MediaPlayer.create parses it as a single URI, and the draft
	 * save moves it as a single file.
	 */
	private String outputPaths;
	/**
	 * Clip paths split from outputPaths. They are given to previewView.init, used for the starting
	 * cover, counted for voice themes, and searched when capturing a cover frame.
	 */
	private String[] clipPaths;
	/**
	 * True while the COVER state is active. It stops onStartTrackingTouch from switching to PAUSE,
	 * so dragging the seek bar keeps the cover controls visible.
	 */
	private boolean isSelectingCover;
	/**
	 * Set on the exit path of onBackPressed and in goHome. onPause destroys the native editor only
	 * when this is true, so leaving for a sub-activity keeps the editor alive.
	 */
	private boolean isFinishingByUser = false;
	
	/**
	 * Written by the player callback onProgress and by the seek bar, read when picking a cover
	 * frame; held in seconds, while the seek bar works in milliseconds.
	 */
	private volatile float playProgress;
	/**
	 * Chosen cover time in milliseconds. It stays zero until the set-cover button is pressed.
	 * saveEditedVideo grabs this frame from the compiled video, and the COVER state moves the seek
	 * bar to it.
	 */
	private volatile int coverFrameMs;
	
	/**
	 * Root layout handed to bottomView.setEditListener.
	 */
	private RelativeLayout rootLayout;
	/**
	 * Current cover image. It starts as the first frame of the first clip, captureCoverBitmap can
	 * replace it, and saveEditedVideo replaces it again after compiling. onBackPressed puts it
	 * back on coverView when leaving a non-STOP state.
	 */
	private Bitmap coverBitmap;
	/**
	 * Screen modes: PLAY and PAUSE show the seek bar, STOP shows the cover and play button, EDIT
	 * shows the edit panels over a running preview, and COVER shows the seek bar together with the
	 * set-cover button.
	 */
	public static enum PlaybackState {PLAY,STOP,EDIT,PAUSE,COVER};
	/**
	 * Current mode. It is written only through setPlaybackState so that the top view, the bottom
	 * view and the local views stay in step.
	 */
	private PlaybackState playState=PlaybackState.STOP;
	
	
	/**
	 * Text resource id for the loading dialog; the value is handed unchanged to
	 * DialogUtils.createLoadingDialog.
	 */
	int loadingTextId = 0;
	private ImageView playButton;
	private ImageView watermarkView;
	private TextView currentTimeText;
	private TextView durationText;
	private SeekBar seekBar;
	private ProgressBar topProgressBar;
	
	private EditPlayView previewView;

	/**
	 * True between onStartTrackingTouch and onStopTrackingTouch. It decides whether the user's
	 * drag or the player's onProgress drives the seek bar and time label.
	 */
	private boolean isSeeking;
	/**
	 * Set when publishVideo starts and cleared only by its offline branch. While it is set,
	 * onPause does not write the draft again.
	 */
	private boolean isPublishStarted = false;
	/**
	 * Guards the publish button against starting a second compile. It is cleared on resume, when
	 * saving the compiled video fails, and when the reward dialog opens.
	 */
	private boolean isPublishing = false;
	private RelativeLayout seekLayout;
	private SimpleDraweeView coverView;

	private EditVideoBottomView bottomView;
	private EditVideoTopView topView;
	
	private TextView setCoverText;
	private ImageView pauseButton;
	public POThemeSingle selectedTheme;
	
	public PORewardUpload rewardUpload;
	private String screenshotPath;
	
	/**
	 * Theme directory. It is used for the theme list in the edit layout, for music downloads and
	 * for the download broadcast receiver.
	 */
	private File workDir;
	/**
	 * Destination of the compiled or moved video. Drafts store it without ".mp4", and publishVideo
	 * appends ".mp4" when the path lacks it.
	 */
	private String videoPath;
	/**
	 * Derived from videoPath by swapping ".mp4" for ".jpg", e.g. "d/k.mp4" becomes "d/k.jpg".
	 * Every new cover overwrites this file.
	 */
	private String coverPath;
	
	private ProgressWheel encodingProgress;
	
	/**
	 * Receives the native encoder callbacks as message 100 with the percentage in arg1, and
	 * message 101 on completion, and hands them to messageCallback.
	 */
	private TimedMessageSender messageHandler;
	/**
	 * Upload helper that publishVideo uses after the upload has been registered with
	 * DraftPublisher.saveUpload.
	 */
	UploadReceiverFactory uploader = new UploadReceiverFactory();
	
	/**
	 * Set when returning from the music picker. applyMusic then leaves the restart to
	 * onSurfaceReady, which clears this flag.
	 */
	private boolean isMusicReturn = false;
	
	/**
	 * Current music selection, mirrored into selectedTheme when one is set. Empty strings mean the
	 * music was cleared, and saveEditedVideo copies these values into mThemeObject.
	 */
	public String musicName;
	private String musicPath;
	private String musicTitle;
	/**
	 * Spinner dialog for the compile, created when the first progress message arrives.
	 */
	private ProgressDialog encodingDialog;
	/**
	 * Dialog shown while publishVideo runs; it is created once and reused until it is dismissed.
	 */
	Dialog loadingDialog;
	/**
	 * Resume bookkeeping flags. onResume sets isReturnPending and then resets both of them to
	 * false.
	 */
	private boolean isReturnPending;
	private boolean isResumeHandled;
	/**
	 * Set before opening the at-user picker and when the music picker returns. onResume then keeps
	 * the current playback state instead of resetting to STOP.
	 */
	private boolean isReturningFromSubActivity;
	/**
	 * Set by the save-draft button. onPause then writes the draft again with fillDraft(true),
	 * unless a publish has started.
	 */
	private boolean isSavingDraft;
	/**
	 * Place picked in NearbyAddressActivity. Its coordinates go into drafts and uploads, and its
	 * name goes into the location label.
	 */
	private POLocation location;
	
	private String topicText;//发布的topic
	private String videoTitle;//发布的标题
	private String locationText;//发布的地理位置
	/**
	 * Topic string from the intent. loadTopics splits it on '|' or '#', and tapping a topic chip
	 * removes that chip's text from it.
	 */
	private String themeTopic;
	private String recordTagOne;
	private String recordTagTwo;
	private ProgressDialog publishDialog;
	
	/**
	 * Value of the EXTRA_FROM extra that launch sets. When it is 201, back navigation finishes
	 * without the bottom-in animation.
	 */
	private int fromSource;
	/**
	 * Extra "videoStatus": zero shows the watermark view, and any other value hides it.
	 */
	private int videoStatus;
	
	/**
	 * True from startCompile until saveEditedVideo's post step or onPause. It blocks a second
	 * compile and keeps updateEncodingProgress working.
	 */
	private boolean isCompiling;
	/**
	 * Listener set from outside through setThemeChangeListener; themeClickListener calls its
	 * onEmptyTheme after a voice theme is applied.
	 */
	private ThemeChangeListener themeChangeListener;
	
	/**
	 * Scratch slot topicClickListener uses to hold the matched list entry during a single tap.
	 */
	private Object selectedTopic;
	/**
	 * A single draft object reused for every save. fillDraft rewrites its fields and
	 * createOrUpdate stores it, so repeated saves update the same record.
	 */
	private PODrafts draft = new PODrafts();
	/**
	 * Extra "isHaveMoney". It is stored under the "recorder_red_packet" preference after a
	 * successful publish.
	 */
	private int rewardFlag = 0;
	private float videoAspectRatio = 1.77777f;
	/**
	 * Sequence length in seconds. initTimeline sets it from the editor's sequence duration,
	 * replacing the MediaPlayer value that initEditViews read earlier, and it bounds both playback
	 * and compile.
	 */
	private float durationSec;
	/**
	 * Shared native editor instance. Its compile and file callbacks come back to this activity.
	 */
	private YXVideoEditInterface videoEditor;
	
	/**
	 * Turns encoder callbacks into UI work. Returning true marks every message as handled,
	 * including codes other than 100 and 101.
	 */
	private Handler.Callback messageCallback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 100://编码进度
				updateEncodingProgress(msg.arg1);
				break;
			case 101://合成完成
				saveEditedVideo();
				break;
			default:
				break;
			}
			return true;
		}
	};
	
	/**
	 * Handles taps on theme items. It reads the POThemeSingle from the view tag and marks the item
	 * used. For a voice-change theme it also records the effect name, applies the effect across
	 * all clips, tells the voice panel which theme is selected, resets the theme listener and
	 * restarts playback from zero. Other themes are only marked.
	 */
	private OnClickListener themeClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Views without a tag are ignored.
			POThemeSingle themeSingle = (POThemeSingle) v.getTag();
			if (themeSingle != null) {
				ThemeView tv = (ThemeView) v;
				tv.markUsed();
				if (themeSingle.isVoiceChange) {
					if (recorderStatistics != null) {
						recorderStatistics.bs_special_effect = themeSingle.themeDisplayName;
					}
					// The clip count lets the preview apply the voice theme to every clip.
					previewView.setVoiceTheme(themeSingle, clipPaths.length);
					editLayout.voiceChangeGroup.changeNotifier.notifyObservers(new String[] { themeSingle.themeName });
					themeChangeListener.onEmptyTheme();
					seekPreview(true);
				}
			}
		}
	};
	/**
	 * Removes the tapped topic chip. It finds a list entry containing the chip text, removes it
	 * and redraws, then strips the same text from themeTopic. For example, themeTopic "#a#|#b#"
	 * with text "#a#" becomes "|#b#", and if only "|" remains it becomes empty.
	 */
	private OnClickListener topicClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			String text = ((TextView)v).getText().toString();
			// indexOf matches substrings, so when several entries contain the text, the last match
			// wins.
			for (String _topic : topicList) {
				if (_topic.indexOf(text) != -1) {
					selectedTopic = _topic;
				}
			}
			try {
				// When nothing matched, selectedTopic is null and List.remove returns false
				// without removing anything.
				topicList.remove(selectedTopic);
			} catch (Exception e) {
				Logger.error(e);
			}
			if (selectedTopic != null) {
				refreshTopicView();
			}
			// Cleared so that the next tap starts without a leftover match.
			selectedTopic = null;
			if (StringUtils.isNotEmpty(themeTopic) && themeTopic.contains(text)) {
				themeTopic = themeTopic.replace(text, "");
				if (themeTopic.equals("|")) {
					themeTopic = "";
				}
			}
			
		}
	};
	
	private EditVideoLayout editLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on during preview and the compile, which can run for a while.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The handler must exist before the editor can report compile progress.
		messageHandler = new TimedMessageSender(messageCallback);
		// Order matters: the editor must exist before views and timeline use it, intent extras
		// fill clipPaths, mediaObject paths and rewardUpload that initEditViews reads, and
		// initTimeline needs the preview view created in initEditViews.
		initVideoEditor();
		readIntentExtras();
		initEditViews();
		
		bindEditListeners();
		initTimeline();
	}

	private List<String> topicList = new ArrayList<String>();


	public ArrayList<ThemeView> themeViews = new ArrayList<ThemeView>();

	public boolean isAutoPlay = true;



	public boolean musicChanged = false;

	
	/**
	 * With a network, it defers to checkWeiboLogin. Offline, it selects the icon only for a
	 * logged-in weibo user with a positive expiry time, and otherwise deselects it.
	 */
	private void refreshWeiboStatus(){
		if (NetworkUtils2.isNetworkAvailable(this)) {
			checkWeiboLogin();
		} else if (VideoApplication.isLoggedIn() && VideoApplication.getUser().isWeibo
				&& VideoApplication.getUser() != null
				&& VideoApplication.getUser().weiboExpiresTime > 0) {
			bottomView.weiboIcon.setSelected(true);
			isWeiboShared = true;
		} else {
			bottomView.weiboIcon.setSelected(false);
			isWeiboShared = false;
		}
	}
	
	/**
	 * Gets the shared native editor, routes its callbacks to this activity, and records the screen
	 * size that the preview uses.
	 */
	private void initVideoEditor(){
		videoEditor=YXVideoEditInterface.getInstance();
		videoEditor.SetVideoEditCallBack(this);
		screenWidth = ScreenUtils.getScreenWidth(this);
		screenHeight = ScreenUtils.getScreenHeight(this);
		// Portrait output of 368x640; initEditViews swaps these for rotated sources.
		outputWidth=368;
		outputHeight=640;
		
	}
	/**
	 * Reads every launch extra. It must run before initEditViews, which reads clipPaths, coverPath
	 * and rewardUpload.
	 */
	private void readIntentExtras(){
		Intent intent = getIntent();
		outputPaths = intent.getStringExtra("output");
		// "output" holds one or more clip paths joined by commas. A missing extra (launch with a
		// null intent) gives no clips; this is the only place clipPaths is set.
		clipPaths=outputPaths == null ? new String[0] : outputPaths.split(",");
		
		recorderStatistics = (PORecorderStatistics) intent.getSerializableExtra("RECORDER_STATISTICS");
		workDir =VideoApplication.getInstance().getThemeDir();
		// videoPath comes from the inherited mediaObject, and coverPath and the draft paths below
		// are derived from it.
		videoPath = mediaObject.getOutputVideoPath();
		coverPath = videoPath.replace(".mp4", ".jpg");
		fromSource = intent.getIntExtra("EXTRA_FROM", 0);
		rewardFlag = intent.getIntExtra("isHaveMoney", 0);
		rewardUpload = (PORewardUpload) intent.getSerializableExtra("reward");
		
		topicText = intent.getStringExtra("topic");
		videoTitle = intent.getStringExtra("title");
		locationText = intent.getStringExtra("location");
		
		if (null == topicText) {
			topicText = "";
		}
		
		themeTopic = intent.getStringExtra("themeTopic");
		draft.coverPath = coverPath;
		// The draft keeps the path without ".mp4"; after a successful publish the draft is removed
		// by the same stripped path.
		draft.videoPath = videoPath.replace(".mp4", "");
		draft.duration = mediaObject.getDuration();

		if (recorderStatistics != null) {
			// Reported only when statistics came with the intent.
			LaunchTracker.getInstance(this).report(VideoApplication.getSuid(), 205, recorderStatistics.refer_pg);
		}
	}
	
	/**
	 * Inflates the layout and binds the views. It then adapts the preview and cover sizes to the
	 * source rotation, makes the first cover, and restores title, location and share selections
	 * from the intent and preferences.
	 */
	private void initEditViews(){
		
		setContentView(com.yixia.videoeditor.R.layout.activity_video_edit);
	
		previewView=(EditPlayView) findViewById(com.yixia.videoeditor.R.id.preview_theme);
		previewView.setVisibility(View.INVISIBLE);
		rootLayout = (RelativeLayout) findViewById(com.yixia.videoeditor.R.id.main);
		seekLayout = (RelativeLayout) findViewById(com.yixia.videoeditor.R.id.rl_seek);
		playButton = (ImageView) findViewById(com.yixia.videoeditor.R.id.iv_play);
		currentTimeText = (TextView) findViewById(com.yixia.videoeditor.R.id.txt_currentplaytime);
		durationText = (TextView) findViewById(com.yixia.videoeditor.R.id.txt_duartion);
		seekBar = (SeekBar) findViewById(com.yixia.videoeditor.R.id.video_seek_bar);
		topProgressBar = (ProgressBar) findViewById(com.yixia.videoeditor.R.id.seek_top);
		coverView = (SimpleDraweeView) findViewById(com.yixia.videoeditor.R.id.iv_cover);
		bottomView = (EditVideoBottomView) findViewById(com.yixia.videoeditor.R.id.view_bottom_publish);
		topView = (EditVideoTopView)findViewById(com.yixia.videoeditor.R.id.view_edit_video_top);
		editLayout = (EditVideoLayout) findViewById(com.yixia.videoeditor.R.id.view_edit);
		setCoverText = (TextView) findViewById(com.yixia.videoeditor.R.id.tv_set_cover);
		pauseButton = (ImageView) findViewById(com.yixia.videoeditor.R.id.video_toolbar_pause);
		watermarkView = (ImageView) findViewById(com.yixia.videoeditor.R.id.iv_water_mark);
		
		// For sources rotated 90 or 270, the preview and cover are sized to the screen width with
		// height width*368/640, so a 1080-wide screen gives 621. The mediaObject dimensions are
		// swapped to the displayed shape, and the output becomes 640x368.
		if (getVideoOrientation(mediaObject.mVideoRotation) == 90 || getVideoOrientation(mediaObject.mVideoRotation) == 270) {
			float aspectRatio = (float)outputWidth * 1.0f / outputHeight;
			ViewGroup.LayoutParams layoutParams = previewView.getLayoutParams();
			layoutParams.width = ScreenUtils.getScreenWidth(this);
			layoutParams.height = (int) (layoutParams.width * aspectRatio);
			previewView.setLayoutParams(layoutParams);
			
			ViewGroup.LayoutParams coverLayoutParams=coverView.getLayoutParams();
			coverLayoutParams.width=ScreenUtils.getScreenWidth(this);
			coverLayoutParams.height=(int) (aspectRatio * coverLayoutParams.width);
			coverView.setLayoutParams(coverLayoutParams);
			int temp = mediaObject.videoWidth;
			mediaObject.videoWidth = mediaObject.videoHeight;
			mediaObject.videoHeight = temp;
			mediaObject.width = mediaObject.videoWidth;
			mediaObject.height = mediaObject.videoHeight;
			// The preview size now follows the resized view rather than the full screen.
			screenWidth = layoutParams.width;
			screenHeight = layoutParams.height;
			
			outputWidth = 640;
			outputHeight = 368;
		}
		
		// The follow checkbox appears only for a reward video whose owner is a different user.
		if (rewardUpload!=null) {
			if (VideoApplication.getSuid().equals(rewardUpload.suid)) {
				bottomView.attentionBox.setVisibility(View.GONE);
			}else {
				bottomView.attentionBox.setVisibility(View.VISIBLE);
			}
		}else {
			bottomView.attentionBox.setVisibility(View.GONE);
		}
		
		editLayout.setThemeSource(workDir,themeClickListener);
		// Starts in STOP so the cover and the play button show before any playback.
		setPlaybackState(PlaybackState.STOP);
		
		
		metadataRetriever = new MediaMetadataRetriever();
		
		// Takes the frame at time zero of the first clip, rotates it to the display orientation,
		// saves it to coverPath and shows it. Any failure leaves the cover blank, including an
		// empty clipPaths, where indexing the first element throws.
		try{
			metadataRetriever.setDataSource(clipPaths[0]);
			coverBitmap = metadataRetriever.getFrameAtTime(0);
			coverBitmap = PhotoUtils.rotate(coverBitmap, getVideoOrientation(mediaObject.mVideoRotation));
			PhotoUtils.saveBitmap(new File(coverPath), coverBitmap);
			coverView.setBackground(new BitmapDrawable(coverBitmap));
		}catch (Exception e) {
		}
		
		// The player is created only to read the duration, and is released in finally even when
		// reading fails.
		MediaPlayer mp = null;
		try {
			mp = MediaPlayer.create(this, Uri.parse(outputPaths));
			if (mp != null) {
				durationSec = mp.getDuration();
			} 
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mp != null) {
				mp.release();
			} 
		}
		
		// When otherLoginMethod is 10 the friend-circle icon starts selected; otherwise the saved
		// preference decides.
		if (VideoApplication.getUser().otherLoginMethod == 10) {
			bottomView.wxCircleIcon.setSelected(true);
		}else {
			bottomView.wxCircleIcon.setSelected(SharedPrefs.getBoolean("sharevideo_share_weixinfriend", false));
		}
		
		// Fills both the edit field and the description label with the formatted title.
		if(StringUtils.isNotEmpty(videoTitle)){
			bottomView.descEdit.setText(DraftTitleFormatter.format(this, videoTitle));
			bottomView.videoDesc.setText(DraftTitleFormatter.format(this, videoTitle));
		}
		// The label is restored only when both "location" and "locationText" are present; the
		// value shown is the "locationText" extra.
		String text = getIntent().getStringExtra("locationText");
		
		if(StringUtils.isNotEmpty(locationText) && StringUtils.isNotEmpty(text)){
			setLocationText(text);
		}
		
		//设置mv回调
		editLayout.setMvTypeListener(this);
	} 
	/**
	 * Sets the watermark from the intent, wires click and panel callbacks, builds the topic list,
	 * and registers the theme download receiver.
	 */
	private void bindEditListeners() {
	
		videoStatus = getIntent().getIntExtra("videoStatus", 0);
		if (videoStatus == 0) {
			watermarkView.setVisibility(View.VISIBLE);
		} else {
			watermarkView.setVisibility(View.GONE);
		}
		playButton.setOnClickListener(this);
		coverView.setOnClickListener(this);
		pauseButton.setOnClickListener(this);
		setCoverText.setOnClickListener(this);
		topView.setTopClick(this);
		previewView.setOnClickListener(this);
		editLayout.setOnCallBackListener(this);
		editLayout.setFragment(this);
		bottomView.setPublishClick(this);
		bottomView.setEditListener(rootLayout);
		// Intent and server topics are loaded first, and reward topics are appended after them.
		loadTopics();
		// "#a##b#" splits into "", "a", "", "b"; the empty elements are skipped, so entries are
		// rebuilt as "#a#", "#b#". These go straight into topicList without addTopic's dedupe or
		// 20 cap.
		if (rewardUpload != null && rewardUpload.topics != null && !"".equals(rewardUpload.topics)) {
			String [] t = rewardUpload.topics.split("#");
			StringBuilder sb = new StringBuilder();
			if (t != null && t.length>0) {
				for (int i = 0;i < t.length; i++) {
					if (t[i].length() == 0) {
						continue;
					}
					sb.append("#").append(t[i]).append("#");
					topicList.add(sb.toString());
					sb.delete(0, sb.length());
				}
			}
			
		}
		// Shows the topic strip only when at least one topic exists.
		if (topicList != null && topicList.size() > 0) {
			bottomView.topicView.setData(this, topicList, topicClickListener);
			bottomView.topicView.setVisibility(View.VISIBLE);
		}else {
			bottomView.topicView.setVisibility(View.GONE);
		}
		// Registered after the views exist, because download callbacks update editLayout.
		registerThemeReceiver();
	}
	/**
	 * Loads the clips into the preview, copies the sequence duration and clip count from the
	 * editor, applies the source rotation to each clip, and sizes the seek bar and top bar in
	 * milliseconds.
	 */
	private void initTimeline() {
		
		// Fill type 4 is used for upright sources and 3 for rotated ones.
		int videoFillType=4;
		int videoOrientation=getVideoOrientation(mediaObject.mVideoRotation);
		if(videoOrientation!=0){
			videoFillType=3;
		}
		
		previewView.init(clipPaths,this,screenWidth,screenHeight,videoFillType);
		
		// Read after previewView.init has been given the clips.
		durationSec=videoEditor.getSequenceDuration();
		for (int index=0;index<videoEditor.getClipNumbers();index++) {
					
			// Each clip gets the same rotation index, taken from the recording's rotation.
			videoEditor.setVideoExtraRotation(index, rotationToIndex(getVideoOrientation(mediaObject.mVideoRotation)));
		}
		
		
		// Both bars work in milliseconds, e.g. 12.5 s gives a maximum of 12500.
		seekBar.setMax(getDurationMs());
		topProgressBar.setMax(getDurationMs());
		durationText.setText(VideoTimeLineView.formatTime(getDurationMs()));	
		seekBar.setOnSeekBarChangeListener(this);
			
	}
	/**
	 * Truncates to whole milliseconds, e.g. 3.2499 s gives 3249.
	 */
	private int getDurationMs(){
		return (int)(durationSec*1000);
	}
	/**
	 * Converts playProgress in seconds to milliseconds for the bars and labels.
	 */
	private int getCurrentPositionMs(){
		return (int)(playProgress*1000);
	}
	
	/**
	 * Pauses the preview, deletes any earlier output, sets the logo and encoder options, and
	 * compiles the whole sequence from zero to durationSec at the output size. Progress and
	 * completion come back through FileWriteProgress and FileWriteComplete.
	 */
	private void startCompile() {
		if (!isCompiling) {
			pausePreview();
			if(new File(videoPath).exists()){
				// Removes an earlier compile result so that the encoder writes a fresh file.
				FileUtils.deleteFile(videoPath);
			}
			isCompiling = true;
			videoEditor.setLogoParams(false, 0.3f, 0.0f, 0, new File(VideoApplication.getInstance().getThemeDir(), "Common/source").getAbsolutePath()+File.separator+"logo.png");
			videoEditor.setUseHardwareEncoding(EditSettings.getInstance(this).useHardwareEncoding());
			videoEditor.compile (0, durationSec, videoPath, outputWidth, outputHeight);
		}
	}
	/**
	 * Runs after the compile finishes. In the background it grabs the cover frame from the
	 * compiled video, saves the music choice into mediaObject and records the output path. On the
	 * main thread it then publishes, asks for reward confirmation, or reports failure.
	 */
	private void saveEditedVideo() {
		dismissEncodingDialog();
		new ThreadTask<Void, Integer, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
					MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
				try{
					metadataRetriever.setDataSource(videoPath);
					// getFrameAtTime takes microseconds, so 2500 ms becomes 2,500,000.
					coverBitmap = metadataRetriever.getFrameAtTime(coverFrameMs*1000);
					PhotoUtils.saveBitmap(new File(coverPath), coverBitmap);
				}catch (Exception e) {
				}
				// mThemeObject may be absent until the music or volume is set, so it is created
				// here before the music fields are written.
				if (mediaObject.mThemeObject == null) {
					mediaObject.mThemeObject = new ThemeObject();
				}
				mediaObject.mThemeObject.mMusicPath = musicPath;
				mediaObject.mThemeObject.mMusicTitle = musicTitle;
				mediaObject.mThemeObject.mMusicThemeName = musicName;
				MediaObject.writeFile(mediaObject);
				MediaRecordUtils.saveOutputPath(VideoEditActivity.this, mediaObject.getKey(),videoPath);
				
				// The result depends only on coverPath being non-empty, not on whether the frame
				// grab succeeded.
				return coverPath != null && !coverPath.equals("") ? true : false;
			}
			
			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				isCompiling = false;
				if (result) {
					PhotoUtils.notifyMediaScanner(VideoEditActivity.this, videoPath);
					// Reward videos publish directly only after the "rewardvideo_first_publish"
					// preference has been set. The first time, the preference is set and a
					// confirmation dialog appears instead.
					if (SharedPrefs.getBoolean("rewardvideo_first_publish", false) || rewardUpload == null) {
						publishVideo();
						if (rewardUpload != null) {
							new DatabaseHelper<PORewardUpload>().createOrUpdate(rewardUpload);
						}
					}else {
						SharedPrefs.putBoolean("rewardvideo_first_publish", true);
						showRewardDialog();
					}
					
				}else{
					isPublishing = false;
					ToastUtils.showLong(com.yixia.videoeditor.R.string.video_transcoding_faild);
					ErrorLogUtils.uploadLogAsync(0);
				}
				
				
			}
			
		}.execute();
	}
	
	/**
	 * Shows the preview again and clears the publish guard. It resets to STOP unless this resume
	 * follows a sub-activity that flagged isReturningFromSubActivity, and it re-checks the weibo
	 * share state.
	 */
	@Override
	public void onResume() {
		super.onResume();
		previewView.setVisibility(View.VISIBLE);
		videoEditor.closeLogo();
		if (!isReturnPending) {
			isReturnPending = true;
		}
		isPublishing = false;
		
		// Returning from the at-user picker or the music picker keeps the current mode; any other
		// resume resets to STOP.
		if (!isReturningFromSubActivity) {
			setPlaybackState(PlaybackState.STOP);
		}
		isReturnPending = false;
		isResumeHandled = false;
		isReturningFromSubActivity = false;
		
		refreshWeiboStatus();
	}
	/**
	 * Hides the preview and releases the native editor only on a user exit. It also writes the
	 * draft again when needed, dismisses dialogs, and cancels a compile in progress along with its
	 * pending messages.
	 */
	@Override
	public void onPause() {
		super.onPause();
		previewView.setVisibility(View.INVISIBLE);
		if (isFinishingByUser) {
			videoEditor.destroy();
		}
		
		// A draft saved by the user is refreshed here unless a publish has taken over.
		if(isSavingDraft && !isPublishStarted){
			Log.i("videoStatus", "----->stop");
			fillDraft(true);
		}
		
		dismissLoadingDialog();
		dismissPublishDialog();
		
		if(isCompiling){
			isCompiling = false;
			dismissEncodingDialog();
		}
		
		// Pending progress or completion messages are dropped, so saveEditedVideo does not run
		// after the pause.
		if (messageHandler != null) {
			messageHandler.removeMessages(100);
			messageHandler.removeMessages(101);
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterThemeReceiver();
	}
	
	/**
	 * The first back from PLAY, PAUSE, EDIT or COVER returns to STOP, pauses playback and restores
	 * the saved cover. Back from STOP marks a user exit, records publish status "3", reports
	 * statistics and finishes.
	 */
	@Override
	public void onBackPressed() {
		
		editLayout.hidePanels();
		dismissEncodingDialog();
		dismissLoadingDialog();
		dismissPublishDialog();
		
		if(playState!=PlaybackState.STOP){
			isSelectingCover = false;
			coverView.setBackground(new BitmapDrawable(coverBitmap));
			setPlaybackState(PlaybackState.STOP);
			pausePreview();
		}else{
			isFinishingByUser = true;
			if(recorderStatistics != null){
				recorderStatistics.video_publish_status = "3";
			}
			
			reportStatistics();
			if (fromSource == 201) {
				finish();
			}else {
					
					finish();
					overridePendingTransition(com.yixia.videoeditor.R.anim.recorder_bottom_in, 0);
			}
		}
	}
	/**
	 * Starts the preview through previewView.play, either from zero or from playProgress, and
	 * plays to the end of the sequence. It is synchronized on the activity.
	 */
	public synchronized void seekPreview(boolean fromStart) {
		if(fromStart){
			previewView.play(0.0f, durationSec, screenWidth, screenHeight);
		} else {
			previewView.play(playProgress,durationSec,screenWidth,screenHeight);
		}
	}

	private void pausePreview() {
		previewView.pause();
	}
	
	/**
	 * Clamps the shown time to the duration, so a progress report past the end displays the total
	 * length.
	 */
	private void updateCurrentTime() {
		currentTimeText.setText(VideoTimeLineView.formatTime(getCurrentPositionMs()>getDurationMs()?getDurationMs():getCurrentPositionMs()));
	}
	/**
	 * Each panel button toggles: tapping the item that is already selected pauses and returns to
	 * STOP, and otherwise the panel opens, the item is marked and the mode becomes EDIT, which
	 * resumes the preview from playProgress. The mv button opens its panel without toggling.
	 */
	@Override
	public void onTopClick(View v) {
		switch (v.getId()) {
		case com.yixia.videoeditor.R.id.ibtn_back:
			onBackPressed();
			break;
		case com.yixia.videoeditor.R.id.ll_change_voice:
			if (topView.getSelectType()!=0) {
				editLayout.showVoiceChangePanel();
				editLayout.setVoiceStarGone();
				editLayout.loadVoiceChangeThemes();
				topView.selectItem(0);
				setPlaybackState(PlaybackState.EDIT);
			}else {
				pausePreview();
				setPlaybackState(PlaybackState.STOP);
			}
			
			break;
		case com.yixia.videoeditor.R.id.ll_music:
			if (topView.getSelectType()!=1) {
				editLayout.showMusicPanel();
				topView.selectItem(1);
				setPlaybackState(PlaybackState.EDIT);
			}else{
				pausePreview();
				setPlaybackState(PlaybackState.STOP);
			}
			
			
			break;
		case com.yixia.videoeditor.R.id.ll_volume:
			
			if (topView.getSelectType()!=2) {
				editLayout.showVolumePanel();
				topView.selectItem(2);
				setPlaybackState(PlaybackState.EDIT);
			}else{
				pausePreview();
				setPlaybackState(PlaybackState.STOP);
			}
			
			break;
		case com.yixia.videoeditor.R.id.ll_mv:
			
			editLayout.showMvPanel();
			topView.selectItem(4);
			setPlaybackState(PlaybackState.EDIT);
			
			break;
		default:
			break;
		}
	}
	/**
	 * Stores the mode, pushes it to the top and bottom views, then sets the local views. Every
	 * mode change goes through here.
	 */
	private void setPlaybackState(PlaybackState playState) {
		this.playState = playState;
		bottomView.updateForState(playState);
		topView.updateForState(playState);
		applyPlaybackState(playState);
	}
	
	/**
	 * Sets the visibility of the controls for each mode. PLAY shows the pause icon, while STOP and
	 * PAUSE show the play icon.
	 */
	private void applyPlaybackState(PlaybackState playState) {
		switch (playState) {
		case PLAY:
			setCoverText.setVisibility(View.GONE);
			coverView.setVisibility(View.INVISIBLE);				
			playButton.setVisibility(View.GONE);
			seekLayout.setVisibility(View.VISIBLE);
			editLayout.setVisibility(View.GONE);
			editLayout.hidePanels();
			topProgressBar.setVisibility(View.GONE);
			pauseButton.setVisibility(View.VISIBLE);
			pauseButton.setImageDrawable(getResources().getDrawable(com.yixia.videoeditor.R.drawable.video_pause_untransparent));
			break;
		case STOP:
			setCoverText.setVisibility(View.GONE);
			coverView.setVisibility(View.VISIBLE);
			playButton.setVisibility(View.VISIBLE);
			seekLayout.setVisibility(View.GONE);
			editLayout.setVisibility(View.GONE);
			editLayout.hidePanels();
			topProgressBar.setVisibility(View.GONE);
			pauseButton.setVisibility(View.VISIBLE);
			pauseButton.setImageDrawable(getResources().getDrawable(com.yixia.videoeditor.R.drawable.video_seekbar_play_untransparent));
			break;
		case EDIT:
			setCoverText.setVisibility(View.GONE);
			coverView.setVisibility(View.INVISIBLE);
			// EDIT resumes the preview from the last position so edits are heard and seen at once.
			seekPreview(false);
			playButton.setVisibility(View.GONE);
			seekLayout.setVisibility(View.GONE);
			editLayout.setVisibility(View.VISIBLE);
			topProgressBar.setVisibility(View.VISIBLE);
			pauseButton.setVisibility(View.VISIBLE);
			break;
		case PAUSE:
			setCoverText.setVisibility(View.GONE);
			coverView.setVisibility(View.INVISIBLE);
			
			playButton.setVisibility(View.VISIBLE);
			seekLayout.setVisibility(View.VISIBLE);
			editLayout.setVisibility(View.GONE);
			editLayout.hidePanels();
			topProgressBar.setVisibility(View.GONE);
			pauseButton.setVisibility(View.VISIBLE);
			pauseButton.setImageDrawable(getResources().getDrawable(com.yixia.videoeditor.R.drawable.video_seekbar_play_untransparent));
			break;
		case COVER:
			setCoverText.setVisibility(View.VISIBLE);
			coverView.setVisibility(View.INVISIBLE);
			playButton.setVisibility(View.GONE);
			seekLayout.setVisibility(View.VISIBLE);
			editLayout.setVisibility(View.GONE);
			editLayout.hidePanels();
			pauseButton.setVisibility(View.GONE);
			topProgressBar.setVisibility(View.GONE);
			// COVER puts the label and seek bar at the saved cover time, e.g. 3200 ms shows 3200
			// on the bar.
			currentTimeText.setText(VideoTimeLineView.formatTime(coverFrameMs));
			seekBar.setProgress(coverFrameMs);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * With isClear, all three music fields become empty strings and the preview music is removed.
	 * Otherwise the new values are applied only when the theme name is non-empty, so a pick
	 * without a name keeps the old music. selectedTheme, when present, mirrors the values.
	 */
	public void applyMusic(boolean isClear, String selectMusicPath, String selectMusicThemeName, String selectMusicTitle) {
		if (isClear) {
			musicPath = musicTitle = musicName = "";
			if (selectedTheme != null) {
				selectedTheme.musicPath = musicPath;
				selectedTheme.musicTitle = musicTitle;
				selectedTheme.musicName = musicName;
				
			}
			
			previewView.clearMusic();
		} else {
			if (StringUtils.isNotEmpty(selectMusicThemeName)) {
				musicPath = selectMusicPath;
				musicTitle = selectMusicTitle;
				musicName = selectMusicThemeName;
				if (selectedTheme != null) {
					selectedTheme.musicPath = musicPath;
					selectedTheme.musicTitle = musicTitle;
					selectedTheme.musicName = musicName;
				}
				previewView.setMusic(musicPath);
				musicChanged = true;
				
			}
			
		}
		// After returning from the music picker, the restart waits for onSurfaceReady; otherwise
		// playback restarts now.
		if(!isMusicReturn){
			seekPreview(true);
		}
	}
	
	/**
	 * Passes the flag to the preview and stores its inverse in mThemeObject.mOrgiMute, creating
	 * the theme object if needed, then restarts playback.
	 */
	public void setOriginalVolume(boolean shouldMuteOriginal) {
	
		if (mediaObject.mThemeObject== null) {
			mediaObject.mThemeObject = new ThemeObject();
		}
		
		previewView.setVolume(shouldMuteOriginal);
		mediaObject.mThemeObject.mOrgiMute = !shouldMuteOriginal;
		seekPreview(true);

	}
	
	/**
	 * 更换音乐
	 */
	public void openMusicPicker() {
		// "isPhoto" carries mOrgiMute, or true when no theme object exists yet.
		Intent intent = new Intent(this, VideoPreviewMusicActivity2.class);
		Bundle data = new Bundle();
		data.putSerializable("isPhoto", mediaObject.mThemeObject==null?true:mediaObject.mThemeObject.mOrgiMute);
		intent.putExtras(data);
		startActivityForResult(intent, CHANGE_MUSIC_REQUEST_CODE);
		overridePendingTransition(com.yixia.videoeditor.R.anim.dialog_push_up_in, com.yixia.videoeditor.R.anim.alpha_fixation);
	}
	
	/**
	 * Starts a music download only with a network and only for themes that are not yet downloaded;
	 * progress returns through the DownloadListener2 callbacks.
	 */
	public void downloadMusicTheme(POThemeSingle themeItem) {
		if(NetworkUtils2.isNetworkAvailable(this)){
			if (!themeItem.isDownloadedMusic()) {
				ThemeDownloader.download(this, "music", themeItem, workDir, ThemeDownloader.downloads, this, 13);		
			}
		}else{
			AlertUtils.showNoNetwork();
		}
	}
	
	
	/**
	 * Redraws every theme item so its download state shows.
	 */
	private void refreshThemeViews() {
		if (themeViews != null) {
			for (ThemeView tv : themeViews) {
				tv.updateState();
			}
		}
	}
	
	/**
	 * Handles the bottom bar: weibo share toggle, cover selection, draft save, publish, topic
	 * picker, location picker and the at-user picker.
	 */
	@Override
	public void onPublishClick(View v) {
		switch (v.getId()) {
		case com.yixia.videoeditor.R.id.iv_weibo:
			
			// A logged-out user cannot turn on weibo sharing.
			if (!VideoApplication.isLoggedIn()) {
				bottomView.weiboIcon.setSelected(false);
			}else {
				if (bottomView.weiboIcon.isSelected()) {
					bottomView.weiboIcon.setSelected(false);
				}else {
					bottomView.weiboIcon.setSelected(true);
					// Selecting weibo for an account that is not linked, or whose token failed the
					// check, opens LoginWeiboActivity; the extra differs when otherLoginMethod is
					// 3.
					if (!VideoApplication.getUser().isWeibo || !isWeiboShared) {
						if (VideoApplication.getUser().otherLoginMethod == 3) {
							startActivityForResult(new Intent(VideoEditActivity.this, LoginWeiboActivity.class).putExtra("isFromShareLogin", true), 901);
						}else{
							startActivityForResult(new Intent(VideoEditActivity.this, LoginWeiboActivity.class).putExtra("isFromShareItem", true), 901);
						}
						
					}else{
						bottomView.weiboIcon.setSelected(true);
					}
				}
			}
			
			break;
		case com.yixia.videoeditor.R.id.tv_select_cover: //进入 编辑 专辑封面
			if(recorderStatistics!=null){
				recorderStatistics.COVER = "1";
			}
			setPlaybackState(PlaybackState.COVER);
			// coverFrameMs/1000 is integer division, so 3700 ms seeks to 3 s.
			previewView.seekTo(coverFrameMs/1000,screenWidth,screenHeight);
			isSelectingCover = true;
			break;
		case com.yixia.videoeditor.R.id.tv_save_draft://点击保存草稿
		
			if(rewardUpload!=null){
				new DatabaseHelper<PORewardUpload>().createOrUpdate(rewardUpload);
			}
			
			// Marks the draft so onPause refreshes it, then moves the files and leaves the screen
			// through saveDraftFiles.
			isSavingDraft = true;
			saveDraftFiles(true);
			
			if(recorderStatistics != null){
				recorderStatistics. video_publish_status = "2";
			}
			reportStatistics();
			break;
		case com.yixia.videoeditor.R.id.ll_publish://发布时  --- > 合成视频  -- > 发布视频
			// isPublishing stops repeated taps from starting another compile while one runs.
			if(!isPublishing){
				isPublishing = true;
				startCompile();	
				if(recorderStatistics!=null){
					recorderStatistics.video_publish_status = "1";
				}
					
			}
			
			break;
		case com.yixia.videoeditor.R.id.tv_topic:
			// At 20 topics the picker is not opened.
			if (topicList != null && topicList.size() >= 20) {
				ToastUtils.show(this, getString(com.yixia.videoeditor.R.string.share_video_topic_max20));
				return;
			}
			bottomView.topicView.setEnabled(false);
			startActivityForResult(new Intent(this, PublishTopicActivity.class), REQUEST_PUBLISH_TOPIC_CODE);
			overridePendingTransition(com.yixia.videoeditor.R.anim.activity_bottom_in, com.yixia.videoeditor.R.anim.activity_bottom_out);
			break;
			
		case com.yixia.videoeditor.R.id.tv_location:
			startActivityForResult(new Intent(this, NearbyAddressActivity.class), 304);
			overridePendingTransition(com.yixia.videoeditor.R.anim.activity_bottom_in, com.yixia.videoeditor.R.anim.activity_bottom_out);
		
			break;
		case com.yixia.videoeditor.R.id.at_people_button:
			// Makes the next onResume keep the current mode.
			isReturningFromSubActivity = true;
			startActivityForResult(new Intent(this, AtActivity.class), 200);
			break;
		default:
			break;
		}
	}
	@Override
	public void onPanelShown(int panelId) {
		
	}
	@Override
	public void onPanelHidden(int panelId) {
		
	}
	/**
	 * Handles taps on the preview, the cover, the play and pause buttons, and the set-cover
	 * button.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.yixia.videoeditor.R.id.preview_theme:
		//轻点视频停止播放
			if(playState !=PlaybackState.COVER){
				pausePreview();
				setPlaybackState(PlaybackState.STOP);
			}
			break;
		case com.yixia.videoeditor.R.id.iv_cover:
			if(playState !=PlaybackState.COVER){
				setPlaybackState(PlaybackState.PLAY);
				seekPreview(true);
			}
			
			break;
		case com.yixia.videoeditor.R.id.iv_play:
		case com.yixia.videoeditor.R.id.video_toolbar_pause:
			// Play and pause cycle: STOP plays from zero, PAUSE resumes from playProgress, PLAY
			// pauses, and EDIT stops.
			if (playState == PlaybackState.STOP) {
				seekPreview(true);
				setPlaybackState(PlaybackState.PLAY);
			} else if (playState == PlaybackState.PAUSE) {
				seekPreview(false);
				setPlaybackState(PlaybackState.PLAY);
			} else if (playState == PlaybackState.PLAY) {
				pausePreview();
				setPlaybackState(PlaybackState.PAUSE);
			}else if(playState == PlaybackState.EDIT){
				pausePreview();
				setPlaybackState(PlaybackState.STOP);
			}
			
			break;
		
		case com.yixia.videoeditor.R.id.tv_set_cover:
			// Records the current position as the cover time before capturing, because
			// captureCoverBitmap reads coverFrameMs.
			coverFrameMs = getCurrentPositionMs();
			Bitmap bitmap = captureCoverBitmap();
			// If no frame could be captured, the old cover stays.
			if (bitmap != null) {
				coverBitmap = bitmap;
				coverView.setBackground(new BitmapDrawable(coverBitmap));
				PhotoUtils.saveBitmap(new File(coverPath),coverBitmap);
			}
			isSelectingCover = false;
			setPlaybackState(PlaybackState.STOP);
			break;
		default:
			break;
		}
	}
	
	
	//从视频播放内容里面 获取一张图片
	private Bitmap captureCoverBitmap() {
		// Finds the clip whose sequence range, from its in point up to but not including its out
		// point, holds playProgress, then takes the frame at coverFrameMs minus the clip start, in
		// microseconds. For clips at 0–4 s and 4–9 s with the cover at 5500 ms, it reads the
		// second clip at 1500 ms, which is 1,500,000 µs. It returns null when no range matches.
		Bitmap bitmap = null;
		int clipCount = clipPaths.length;
		for (int index=0;index<clipCount;index++) {
			float clipStartTime = videoEditor.getClipSequenceIn(index);
			float clipEndTime = videoEditor.getClipSequenceOut(index);
			if (playProgress >= clipStartTime && playProgress < clipEndTime) {
				metadataRetriever.setDataSource(clipPaths[index]);
				bitmap = metadataRetriever.getFrameAtTime((coverFrameMs - (int) (clipStartTime * 1000.0f)) * 1000);
				bitmap = PhotoUtils.rotate(bitmap, getVideoOrientation(mediaObject.mVideoRotation));
				break;
				
			}
		}
		return bitmap;
	}
	
	
	/**
	 * For music downloads, recommended items update in place, and other items update each
	 * musicThemes entry with the same theme name by copying its index, status and percent. Other
	 * download types refresh all theme views.
	 */
	@Override
	public void onDownloadProgress(String type,POThemeSingle themeInfo,int progress) {
		if (type.equals("music")) {
			if (editLayout != null) {
				if (themeInfo.isRecommend) {
					editLayout.updateMusicItemState(themeInfo);
				}else {
					if (editLayout.loadedThemeMap.size() >0 && editLayout.loadedThemeMap.containsKey(themeInfo.themeName)) {
						for (int m = 0;m < editLayout.musicThemes.size(); m++) {
							if (editLayout.musicThemes.get(m).themeName.equals(themeInfo.themeName)) {
								//替换老对象的状态
								editLayout.musicThemes.get(m).position = m;
								editLayout.musicThemes.get(m).status = themeInfo.status;
								editLayout.musicThemes.get(m).percent = themeInfo.percent;
								editLayout.updateMusicItemState(editLayout.musicThemes.get(m));
							}
						}
					}
				}
			}
		} else {
			refreshThemeViews();
		}
	}
	/**
	 * A finished music download is marked unused. It is then reordered if recommended, or inserted
	 * into the music list otherwise. Finished "recommend" downloads are handed to the mv panel,
	 * and other types refresh the theme views.
	 */
	@Override
	public void onDownloadComplete(String type, POThemeSingle themeInfo) {
		if (type.equals("music")) {
			themeInfo.isUseed = false;
			if (themeInfo.isRecommend) {
				if (editLayout != null) {
					editLayout.reorderMusicTheme(themeInfo);
				}
			}else {
				if (editLayout != null) {
					editLayout.insertMusicTheme(themeInfo);
				}
				if (editLayout.musicAdapter != null) {
					editLayout.musicAdapter.notifyDataSetChanged();
				}
			}
		} else if(type.equals("recommend")){
			refreshThemeViews();
			editLayout.setDownMv(themeInfo);
		} else {
			refreshThemeViews();
		}
	}
	/**
	 * Refreshes the affected list and returns false for every failure type.
	 */
	@Override
	public boolean onDownloadFailed(String type, POThemeSingle themeInfo,Throwable e) {
		if (type.equals("music")) {
			if (editLayout != null && editLayout.musicAdapter != null) {
				editLayout.musicAdapter.notifyDataSetChanged();
			}
		} else {
			refreshThemeViews();
		}
		return false;
	}
	 
	@Override
	public void onProgressChanged( SeekBar seekBar,int progress, boolean fromUser) {
		// Only user drags move the preview; progress set from onProgress is ignored here, so
		// the two cannot feed back into each other.
		if (isSeeking) {
			playProgress = progress/1000.0f;
			previewView.seekTo(playProgress,screenWidth,screenHeight);
			seekBar.setProgress(progress);
			updateCurrentTime();
		}
		
	}
	/**
	 * Pauses before a drag. Outside cover selection it switches to PAUSE so the play button shows;
	 * then it lets onProgressChanged take over.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		pausePreview();
		if (!isSelectingCover) {
			playButton.setVisibility(View.VISIBLE);
			setPlaybackState(PlaybackState.PAUSE);
		}
		isSeeking = true;
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		isSeeking = false;
	}
	/**
	 * Builds the spinner dialog on the first message, with a progress wheel, and makes it
	 * impossible to cancel. At 100 or more it sets the wheel and dismisses the dialog; below 100
	 * it updates and shows it. The update runs while the activity is not finishing, or while a
	 * compile is marked active.
	 */
	private void updateEncodingProgress(int progress) {
		if (!isFinishing() || isCompiling) {
			if (encodingDialog == null) {
				encodingDialog = new ProgressDialog(this);
				encodingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				encodingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				encodingDialog.setIndeterminate(true);
				encodingDialog.show();
				View v= LayoutInflater.from(this).inflate(com.yixia.videoeditor.R.layout.dialog_encoding, null);
				encodingProgress=(ProgressWheel)v.findViewById(com.yixia.videoeditor.R.id.progress);
				encodingDialog.setContentView(v);
				encodingDialog.setCanceledOnTouchOutside(false);
				encodingDialog.setCancelable(false);
			}
			if (progress >= 100) {
				encodingProgress.setProgressEx(progress);
				if (encodingDialog.isShowing() && !isFinishing()) {
					encodingDialog.dismiss();
				}
			} else {
				encodingProgress.setProgressEx(progress);
				encodingDialog.show();
			}
		}
		
	}
	/**
	 * The dialog reference is cleared only when the dialog was showing, so a dialog that was not
	 * showing stays for reuse.
	 */
	private void dismissEncodingDialog() {
		if (encodingDialog != null) {
			if (encodingDialog.isShowing() && !isFinishing()) {
				encodingDialog.dismiss();
				encodingDialog = null;
			}
		}
	}
	
	/**
	 * Creates the dialog once and shows it again on later calls, unless the activity is finishing.
	 */
	private void showLoadingDialog() {
		if (!isFinishing()) {
			if (loadingDialog == null) {
				loadingDialog = DialogUtils.createLoadingDialog(this, null, loadingTextId, false);
			}
			loadingDialog.show();
		}
	}
	
	public void dismissLoadingDialog() {
		if (!isFinishing()) {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
		}
	}
	
	/**
	 * Clears the reference only after dismissing a dialog that was showing.
	 */
	private void dismissPublishDialog() {
		if (publishDialog != null) {
			if (publishDialog.isShowing() && !isFinishing()) {
				publishDialog.dismiss();
				publishDialog = null;
			}
		}
	}
	
	/**
	 * Tells the voice panel to select the empty-theme entry by its display name.
	 */
	@Override
	public void onEmptyTheme() {
		editLayout.voiceChangeGroup.changeNotifier.notifyObservers(new String[] {getString(com.yixia.videoeditor.R.string.empty_theme_displayname) });
	}
	
	/**
	 * Applies results from the music picker, the at-user picker, the topic picker and the location
	 * picker, then passes them on to the base class.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode,Intent data) {
		switch (requestCode) {
		// The music picker returns path, name and title. The picked music is applied before
		// editLayout is told about it, and onSurfaceReady restarts playback.
		case CHANGE_MUSIC_REQUEST_CODE://切换音乐
			isMusicReturn = true;
			isReturningFromSubActivity = true;
			if(data!=null){				
				String selectMusicThemeName = "";
				String selectMusicTitle = "";
				String selectMusicPath = "";
				selectMusicPath = data.getStringExtra("path");
				selectMusicThemeName = data.getStringExtra("name");
				selectMusicTitle = data.getStringExtra("title");
				applyMusic(false,selectMusicPath, selectMusicThemeName, selectMusicTitle);
				if (editLayout != null) {
					editLayout.selectedMusicName = selectMusicThemeName;
					editLayout.selectedMusicDisplayName = selectMusicTitle;
					editLayout.selectedMusicPath = selectMusicPath;
				}
				isReturnPending = true;
			}
			// The music list is redrawn only on RESULT_OK, while the music itself is applied
			// whenever data came back.
			if (resultCode == RESULT_OK && editLayout.musicAdapter != null) {
				editLayout.musicAdapter.notifyDataSetChanged();
			}
			break;
			
		// Inserts the picked users into the description and records ADDUSER.
		case 200:
			if (data != null) {
				String users = data.getStringExtra("at");
				bottomView.insertText(users);
				if(recorderStatistics!=null){
					recorderStatistics.ADDUSER = "1";
				}
			}
			break;
		case REQUEST_PUBLISH_TOPIC_CODE:
			if (data != null) {
				try {
					// A missing "topic" extra throws on trim and is only logged.
					addTopic(data.getStringExtra("topic").trim());
				} catch (Exception e) {
					Logger.error(e);
				}
			}
			break;
		case 304:
			getWindow().setSoftInputMode(34);
			// A null location resets the label to its placeholder text.
			if(resultCode == RESULT_OK && data != null && !isFinishing() && bottomView.location != null){
				location = (POLocation) data.getSerializableExtra("location");
				if(location != null){
					setLocationText(location.name);
				}else{
					setLocationText((String)null);
				}
				
			}
			break;
		default:
			break;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Clears sharing at once for users without weibo. Otherwise it checks in the background: with
	 * status 200 and a network the token is checked online, and in any other case a positive
	 * weiboExpiresTime counts as valid. On the main thread a failure zeroes the expiry and turns
	 * sharing off.
	 */
	private void checkWeiboLogin() {
		//每次显示前都去检查下是不是还绑着微博
		if (VideoApplication.getUser() == null || !VideoApplication.getUser().isWeibo) {
			isWeiboShared = false;
			bottomView.weiboIcon.setSelected(false);
		}else{
			
			new ThreadTask<Void, Void, Boolean>() {

				@Override
				protected Boolean doInBackground(Void... params) {
					if (VideoApplication.getUser() != null && VideoApplication.getUser().status == 200) {
						if (NetworkUtils2.isNetworkAvailable(
								VideoEditActivity.this)) {
							return new FeedUtils(VideoEditActivity.this)
									.checkUserToken(
											VideoApplication.getWeiboToken(),VideoApplication.getUser()
													.weiboId);
							
						}
						if (VideoApplication.getUser() != null
								&& VideoApplication.getUser().weiboExpiresTime > 0) {
							return true;
						}
						return false;
					}else{
					if (VideoApplication.getUser() != null && VideoApplication.getUser().weiboExpiresTime > 0) {
						return true;
					}
					return false;
					}
				}
				@Override
				protected void onPostExecute(Boolean result) {
					super.onPostExecute(result);
					// No UI update once the activity is finishing.
					if (isFinishing()) {
						return;
					}
					Logger.debug("result:" + result);
					if (!result) {
						VideoApplication.getUser().weiboExpiresTime = 0;
						isWeiboShared = false;
						bottomView.weiboIcon.setSelected(false);
					} else {
						if (VideoApplication.isLoggedIn()) {
							if (VideoApplication.getUser().isWeibo) {
							bottomView.weiboIcon.setSelected(true);
							}
						}
						isWeiboShared = true;
					}
				
				}
				
			}.execute();
		}
	
	}
	
	/**
	 * Points a given intent at this activity, or builds a new one carrying an empty MediaObject.
	 * It makes sure statistics exist with refer_pg set to from, passes from as EXTRA_FROM, and
	 * uses the left slide animation for 201.
	 */
	public static void launch(Activity context ,Intent intent,int from) {
		if (intent != null) {
			intent.setClass(context, VideoEditActivity.class);
		}else {
			intent = new Intent(context, VideoEditActivity.class);
			intent.putExtra("extra_media_object", new MediaObject());
		}
		PORecorderStatistics statistics = (PORecorderStatistics) intent.getSerializableExtra("RECORDER_STATISTICS");
		if (statistics == null) {
			statistics = new PORecorderStatistics();
		}
		
		statistics.refer_pg = from;
		intent.putExtra("RECORDER_STATISTICS", statistics);
		intent.putExtra("EXTRA_FROM", from);    
		context.startActivity(intent);
		if (from == 201) {
			context.overridePendingTransition(com.yixia.videoeditor.R.anim.recorder_left_in, com.yixia.videoeditor.R.anim.recorder_left_out);
		}else{
				
				context.overridePendingTransition(com.yixia.videoeditor.R.anim.recorder_bottom_in, 0);
		}
	}
	
	/**
	 * Called by the native editor; wraps the percentage in message 100 so messageCallback updates
	 * the dialog.
	 */
	@Override
	public void FileWriteProgress(int progress) {
		Message msg = new Message();
		msg.what = 100;
		msg.arg1 = progress;
		messageHandler.sendMessage(msg);
	}
	
	/**
	 * Called by the native editor when the file is written; message 101 leads to saveEditedVideo.
	 */
	@Override
	public void FileWriteComplete() {
		messageHandler.sendMessage(101);
	}
	
	/**
	 * When the surface is ready after the music picker, playback restarts from zero with the new
	 * music, and the flag is cleared.
	 */
	@Override
	public void onSurfaceReady() {
		if(isMusicReturn){
			seekPreview(true);
			isMusicReturn = false;
		}
		
	}
	/**
	 * Loops playback from the start.
	 */
	@Override
	public void onPlayCompleted() {
				
		seekPreview(true);
	}
	/**
	 * Stores the player position in seconds. It moves the bars and label only while the user is
	 * not dragging, so a drag is not overwritten.
	 */
	@Override
	public void onProgress(float progressSec) {

		playProgress = progressSec;
		if(!isSeeking){
			seekBar.setProgress(getCurrentPositionMs());
			topProgressBar.setProgress(getCurrentPositionMs());
			updateCurrentTime();
		}
	}
	
	
	/**
	 * 填充多种记录 包括草稿的一部分信息
	 * @param isDraftSave //true :草稿 ；false：发布
	 */
	private void fillDraft(boolean isDraftSave){

		// Copies the current UI choices into the shared draft and stores it. An exception partway
		// through is logged, and the draft is still stored with the fields set so far.
		try {
			draft.videoType = getVideoType();
			draft.mediaType = getMediaType();
			draft.themeTopic = themeTopic;
			draft.topic = StringUtils.join(topicList,"#","#");
			
			String locationText = bottomView.location==null?null:bottomView.location.getText().toString();
			// The placeholder label counts as no location.
			if(locationText!=null && locationText.equals(getString(com.yixia.videoeditor.R.string.edit_video_location))){
				locationText = "";
			}
			draft.locationText = locationText;
			draft.location = location==null || StringUtils.isEmpty(location.getLongitudeAndLatitude())?"":location.getLongitudeAndLatitude();
			draft.isShareSina = bottomView.weiboIcon.isSelected();
			draft.isShareWeixinFriend = bottomView.wxCircleIcon.isSelected();
			draft.title = StringUtils.clean(bottomView.descEdit.getText().toString());//标题
			draft.status = 13;

		// videoStatus 0 marks a draft save and 1 marks a publish.
		if(isDraftSave){
			draft.videoStatus = 0;
		}else {
			draft.videoStatus = 1;
		}
			draft.importImage = false ;
			draft.importVideo = false ;
			draft.importVideoPath = "";

			draft.channelformatjson = GsonUtil.get().toJson(buildChannelFormat());//渠道统计埋点
			draft.xindongfang = getIntent().getStringExtra("xindongfang");
			// The JSON snapshot is taken here, before isVoice, mScreenshotPath, rewardId, fast and
			// the final importVideoPath are written.
			draft.json = GsonUtil.get().toJson(draft);
			draft.isVoice  = false;
		draft.mScreenshotPath = screenshotPath;
			draft.isMv  = false;
		draft.rewardId  = "";
			draft.fast = false;
			draft.importVideoPath = outputPaths;
		}catch (Exception e){
			Logger.error(e);
		}

		new DbHelper<PODrafts>().createOrUpdate(draft);
		
	}
	
	/**
	 * Writes the draft, then shows a progress dialog while the recorded file is moved off the main
	 * thread. For a draft it shows a toast and goes home. For an offline publish (isDraft false)
	 * it asks whether to leave or open the drafts tab.
	 */
	private void saveDraftFiles(final boolean isDraft){
		
		fillDraft(isDraft);
		
		new ThreadTask<Void, Void, Void>() {
			    @Override
			    protected void onPreExecute() {
			    	super.onPreExecute();
			    	
			    	showProgress(getString(com.yixia.videoeditor.R.string.record_publish_dialog_title),getString(com.yixia.videoeditor.R.string.record_publish_dialog_message));
			
			    }
				@Override
				protected Void doInBackground(Void... params) {
					
					// Moves the recorded source to videoPath in the background, so drafts do not
					// need a compile; an offline publish keeps the compiled output. An empty take
					// (no "output") has no source to move.
					if (isDraft && outputPaths != null) {
						FileUtils.moveFile(outputPaths,videoPath , true);//同步移动
					}
					return null;
				}
				
				@Override
				protected void onPostExecute(Void result) {
					super.onPostExecute(result);
					// The activity is checked on both sides of hideProgress before any dialog or
					// navigation starts.
					if(isFinishing()){
						return;
					}
					hideProgress();
					if(isFinishing()){
						return;
					}				
					if(!isDraft){									

						new CommonDialog.AlertDialogBuilder(VideoEditActivity.this)					
				        .setTitle(com.yixia.videoeditor.R.string.record_publish_draft_dialog_title)	
				        .setMessage(com.yixia.videoeditor.R.string.record_publish_draft_dialog_message)
				        .setRightButton(com.yixia.videoeditor.R.string.record_publish_draft_dialog_yes, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

								// Goes home without opening the drafts tab.
								goHome(false,false);
								dialog.dismiss();
							}
						})
						.setLeftButton(com.yixia.videoeditor.R.string.record_publish_draft_dialog_see, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Goes home and opens the drafts tab.
								goHome(true,false);
								dialog.dismiss();
							}
						})
				        .create()
						.show();
					}else {

						ToastUtils.show(com.yixia.videoeditor.R.string.video_drafts_save_success);
						goHome(false,true);
					}			
				}
		}.execute();
	}

	/**
	 * Deletes the temporary per-segment files through the native adapter and finishes. It then
	 * opens the reward detail for reward videos, or the tab home with "FragmentDraft" when flag is
	 * true. isSaveDraft only picks the exit animation.
	 */
	protected void goHome(boolean flag,boolean isSaveDraft) {
		
		if (mediaObject != null) {
			// Pattern such as "dir/key%d.mp4", handed to the "deltempfile" command so every
			// numbered segment matches.
			String tempOutputFilePattern = mediaObject.mOutputDirectory + File.separator + mediaObject.mKey
					+ "%d.mp4";
			UtilityAdapter.FilterParserStringInfo("deltempfile " + tempOutputFilePattern);
		}
		
		finish();
		
		if (rewardUpload != null) {
			Intent intent = new Intent(this, RewardDetailAvtivity2.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("rewardID", rewardUpload.rewardId);
			startActivity(intent);
			
		}else{
				
				if(isSaveDraft){
					overridePendingTransition(0, com.yixia.videoeditor.R.anim.recorder_bottom_out);
				}else{
					overridePendingTransition(com.yixia.videoeditor.R.anim.activity_bottom_in, com.yixia.videoeditor.R.anim.activity_bottom_out_shareactivity);
				}
			
			
			Intent intent = new Intent();
			intent.setClass(this, FragmentTabsActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			intent.putExtra("from", "ShareVideoActivity");
			intent.putExtra("keep", true);
			
			if (flag) {
				intent.putExtra("to", "FragmentDraft");
			} 
			// Marks a user exit so onPause destroys the native editor.
			isFinishingByUser = true;
			startActivity(intent);
			
		}
	}
	
	/**
	 * Returns -1 when the "user_group" preference is 108, and 2 otherwise.
	 */
	private int getVideoType() {
		return SharedPrefs.getInt("user_group", 0)==108?-1:2;
	}
	
	private int getMediaType() {
		return 7;
	}
	
	/**
	 * Empty or null text shows the placeholder string resource.
	 */
	private void setLocationText(String location){
		if(StringUtils.isEmpty(location)){
			bottomView.location.setText(com.yixia.videoeditor.R.string.edit_video_location);
		}else{
			bottomView.location.setText(location);
			
		}
	}
	
	/**
	 * 红包弹框
	 */
	private void showRewardDialog() {
		// Clears the publish guard so the user can tap publish again after cancelling.
		isPublishing = false;
		CommonDialog.AlertDialogBuilder confirmBuilder = new CommonDialog.AlertDialogBuilder(VideoEditActivity.this).setMessage(com.yixia.videoeditor.R.string.dont_del_video_in_one_week).setTitle(com.yixia.videoeditor.R.string.record_publish_dialog_title);
		confirmBuilder.setRightButton(com.yixia.videoeditor.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		confirmBuilder.setLeftButton(com.yixia.videoeditor.R.string.record_publish_title, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				publishVideo();
				if (rewardUpload != null) {
					new DatabaseHelper<PORewardUpload>().createOrUpdate(rewardUpload);
				}
			}
		});
		if(!isFinishing()){
			confirmBuilder.create().show();
		}
		
		}
	
	/**
	 * Shows the loading dialog and checks login. Offline, it falls back to saving a draft. Online,
	 * it writes the draft, reports statistics and in the background checks the weibo token,
	 * resolves the file path, registers and starts the upload, optionally follows the reward owner
	 * and publishes. The result code 0, -1 or -2 picks the outcome on the main thread.
	 */
	private void publishVideo(){
		showLoadingDialog();
		
		isPublishStarted = true;
		// When the login check fails, only the loading dialog is dismissed.
		if (!LoginGuard.checkLogin(this)) {
			dismissLoadingDialog();
		} else {
			if (isFinishing()) {
				return;
			}

			final int videoType = getVideoType();
			final int mediaType = getMediaType();
			String locationName = bottomView.location.getText().toString();
			// The placeholder label is sent as an empty location name.
			if(locationName!=null && locationName.equals(getString(com.yixia.videoeditor.R.string.edit_video_location))){
				locationName = "";
			}
			final String locationCoords = location == null? "" : location.getLongitudeAndLatitude();
			final boolean shouldPublishSina = bottomView.weiboIcon.isSelected();
			final boolean shouldPublishWeixinFriends = bottomView.wxCircleIcon.isSelected();
			final String title = StringUtils.clean(bottomView.descEdit.getText().toString());
			
			if(recorderStatistics != null){
				if(StringUtils.isNotEmpty(title)){
					recorderStatistics.TITLE = "1";
				}
				if(StringUtils.isNotEmpty(locationName)){
					recorderStatistics.POSITION = "1";
				}
				if(StringUtils.isNotEmpty(draft.topic)){
					recorderStatistics.TOPIC = "1";
				}
			}
			
			// Without a network the video becomes a draft, and the publish flag is cleared so
			// onPause behaves as it does for drafts.
			if (!NetworkUtils2.isNetworkAvailable(this)) {
				saveDraftFiles(false);
				
				isPublishStarted = false;
				dismissLoadingDialog();
				
			} else {
				
				fillDraft(false);
				
				reportStatistics();
				final String locationName_T = locationName;
				final String  locationCoords_T = locationCoords;
				new ThreadTask<Void, Void, Integer>(){
					
					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						ToastUtils.show((getString(com.yixia.videoeditor.R.string.record_publishing)));
					}
					
					@Override
					protected Integer doInBackground(Void... params) {
						
						// Token check only when weibo sharing is chosen, wifi is available and the
						// user has weibo; a failed check returns -2.
						if (shouldPublishSina
								&& NetworkUtils2.isWifiAvailable(getApplicationContext())
								&& VideoApplication.getUser().isWeibo) {
							if (!new FeedUtils(
									VideoEditActivity.this)
									.checkUserToken(
											VideoApplication.getWeiboToken(),VideoApplication.getUser()
													.weiboId)) {
								return  -2; //用户取消了关联
							}
						}
				
						// A path ending in ".mp4" must exist. Otherwise ".mp4" is appended, and
						// the extended path must exist and replaces videoPath. A missing file
						// returns -1.
						if(videoPath.toLowerCase().endsWith(".mp4")){
							File file = new File(videoPath);
							if(!file.exists()){
								return -1;
							}
						}else{
							StringBuffer videoUrlBuffer = new StringBuffer();
							videoUrlBuffer.append(videoPath).append(".mp4");
							
							File file = new File(videoUrlBuffer.toString());
							if(!file.exists()){
								return -1;
							}
							videoPath = videoUrlBuffer.toString();
						}

						String poolid = "";
						if (rewardUpload!=null && rewardUpload.rewardId != null) {
							poolid = rewardUpload.rewardId;
						}

						/**
						 * 添加到上传管理器
						 */
						DraftPublisher.saveUpload(VideoEditActivity.this, poolid, videoPath, coverPath, (int)durationSec, VideoApplication.getSuid(), videoType, locationCoords_T, locationName_T,
								draft.themeInfo, title,false,"","");

						boolean needCompression = false;
						// Compression is requested only when the "isBindWeibowangka" setting is on
						// and wifi is not available.
						needCompression = PreferenceUtils.getBoolean(VideoEditActivity.this, "setting", "isBindWeibowangka", false) && !NetworkUtils2.isWifiAvailable(VideoEditActivity.this);

							uploader.upload(VideoEditActivity.this, poolid, videoPath, coverPath, (int)durationSec, VideoApplication.getSuid(), videoType, locationCoords_T, locationName_T, draft.themeInfo, title,false,"","",
									mediaObject != null && mediaObject.width != 0 ? mediaObject.width : 480,
									mediaObject != null && mediaObject.height != 0 ? mediaObject.height : 480,
									"", getIntent().getStringExtra("xindongfang"),needCompression,"");

						if(bottomView.attentionBox.getVisibility()==View.VISIBLE && bottomView.attentionBox.isChecked()){
							// Visible checkbox means rewardUpload was non-null, as set in
							// initEditViews.
							ChannelApi.followUser(rewardUpload.suid, VideoApplication.getToken(), (POUser) null);
						}
						
						boolean shareSuccess = DraftPublisher.publish(VideoEditActivity.this, videoPath, title, shouldPublishSina , shouldPublishWeixinFriends, false, false, false, locationCoords_T, locationName_T
								, false, videoType, mediaType, draft.topic, true, recordTagOne, recordTagTwo, themeTopic,false,false,false,false,StringUtils.isNotEmpty(mediaObject.getCameraId()),false,
								draft.voice_change,draft.fast);
						// 0 means the publish call succeeded and -1 means it failed.
						return shareSuccess?0:-1;
					}
					
					@Override
					protected void onPostExecute(Integer result) {
						dismissLoadingDialog();
						super.onPostExecute(result);
						new FileLogger("event").log("onPostExecute.result=" +result);
						// -2 clears the weibo link; otherLoginMethod 3 logs out and opens the
						// login screen, and any other value offers a relink dialog. 0 removes the
						// draft and goes home, and anything else shows a failure toast.
						switch (result) {
						case -2:
							ToastUtils.showLong((com.yixia.videoeditor.R.string.weibo_expired_hint));
							VideoApplication.getUser().isWeibo = false;
							
							if (VideoApplication.getUser().otherLoginMethod == 3) {
								VideoApplication.logout();
								VideoEditActivity.this.sendBroadcast(new Intent("com.yixia.vdieoeditor.broadcast.activity.logout"));
								VideoEditActivity.this.startActivity(new Intent(VideoEditActivity.this,
										LoginActivity.class).putExtra("weibo_token_error", true));
								
							}else{
							new AlertDialog.Builder(VideoEditActivity.this)
							.setTitle(com.yixia.videoeditor.R.string.hint)
							.setMessage(com.yixia.videoeditor.R.string.weibo_expired_hint2)
							.setNegativeButton(com.yixia.videoeditor.R.string.alert_dialog_cancel,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
										}
									})
							.setNeutralButton(com.yixia.videoeditor.R.string.alert_dialog_ok,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											startActivityForResult(
													new Intent(VideoEditActivity.this,
															LoginWeiboActivity.class).putExtra(
															"isFromShareItem", true),
															901);
										}
									}).show();
							}
							break;
						case 0: //分享成功
							// Removes the draft by the path without ".mp4", matching how
							// readIntentExtras stored it.
							DraftDao.removeByVideoPath(videoPath.replace(".mp4", ""));
							SharedPrefs.putBoolean("record_tips_5.0", false);
							SharedPrefs.putInt("recorder_red_packet", rewardFlag);
							goHome(false,false);
							break;
						default:
							ToastUtils.show(com.yixia.videoeditor.R.string.record_publish_failded);
							break;
						}
					}
					
				}.execute();
			}
		}
	}
	
	/**
	 * Redraws the topic strip, or hides it when no topics remain.
	 */
	private void refreshTopicView() {
		if (topicList != null && topicList.size()>0) {
			bottomView.topicView.setData(this, topicList, topicClickListener);
			bottomView.topicView.setVisibility(View.VISIBLE);
		}else {
			bottomView.topicView.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Ignores empty input and moves a repeated topic to the end. After adding, a list longer than
	 * 20 is cut to its first 20 entries, so with 20 topics already present the new one is the
	 * entry dropped.
	 */
	private void addTopic(String topic) {
		
		if (!StringUtils.isEmpty(topic)) {
			if (topicList.contains(topic)) {
				topicList.remove(topic);
			}
			topicList.add(topic);
			if (topicList.size()>20) {
				topicList = topicList.subList(0, 20);
			}
			bottomView.topicView.setData(this, topicList, topicClickListener);
			if (topicList!= null && topicList.size()>0) {
				bottomView.topicView.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * Merges theme topics, intent topics and two server requests into topicList through addTopic,
	 * so duplicates collapse. Theme topics whose bare text already appears in topicText are
	 * skipped.
	 */
	private void loadTopics() {
		
			if (StringUtils.isNotEmpty(themeTopic)) {
				if (themeTopic.contains("#")) {
					
					if (themeTopic.startsWith("#") ) {
						
						if (themeTopic.contains("|")) {
							// Topics starting with '#' and joined by '|' are added as they are,
							// e.g. "#a#|#b#" gives "#a#" and "#b#".
							String [] tps = themeTopic.split("[|]");
							 for (String tp : tps) {
				            	   if (!topicText.contains(tp.replace("#", ""))) {
				            		   addTopic(tp);
				            	   }
				               }
						}else{
							if (!topicText.contains(themeTopic.replace("#", ""))) {
								addTopic(themeTopic);
							 }
						}
		               
					}else{
							 // Text with '#' that does not start with it is split and wrapped,
							 // e.g. "a#b" gives "#a#" and "#b#".
							 String [] tps = themeTopic.split("#");
							 for (String tp : tps) {
								 if (!topicText.contains(tp.replace("#", ""))) {
				            		   addTopic("#" + tp + "#");
				            	   }
				                 
				             }
						
					}
					
				}else{
					
					// Plain text is wrapped, e.g. "dance" becomes "#dance#", unless topicText
					// already contains it.
					if (!topicText.contains(themeTopic) && !topicText.contains(themeTopic.replace("#", ""))) {
						addTopic("#"+themeTopic+"#");
					}
					
				}
			}
			if (StringUtils.isNotEmpty(topicText)) {
				if (topicText.contains("#")) {
					// Intent topics starting with '#' are added whole as a single entry; other
					// forms are split or wrapped as for theme topics.
					if (topicText.startsWith("#")) {
						addTopic(topicText);
					}else {
						 String [] tps = topicText.split("#");
						 for (String tp : tps) {
		            		   addTopic("#" + tp + "#");
		                 }
					}
					
				}else {
					 topicText = "#" + topicText + "#";
					 addTopic(topicText);
				}

			}
			//默认加话题
			new ThreadTask<Void, Void, POTopic>() {
				
				@Override
				protected POTopic doInBackground(Void... params) {
					return TopicApi.getRecommendTopic();
				}
				
				@Override
				protected void onPostExecute(POTopic t) {
					super.onPostExecute(t);
					if (t != null && !isFinishing()) {
						addTopic(t.topic);
					}
				}
				
			}.execute();
			
			//初始化征集话题
				new ThreadTask<Void, Void, ArrayList<String>>() {
				
				@Override
				protected ArrayList<String> doInBackground(Void... params) {
					return TopicApi.getThemeTopics(mediaObject.getThemeId(),
							mediaObject.getMusicId(),
							mediaObject.getShadeId(), mediaObject.getCameraId(),mediaObject.getPosterIds(),mediaObject.getXkxMusicId());
				}
				
				@Override
				protected void onPostExecute(ArrayList<String> t) {
					super.onPostExecute(t);
					if (t != null & !isFinishing() && t.size() > 0) {
						for (String item : t) {
							if(StringUtils.isNotEmpty(item)){
								addTopic("#" + item + "#");
							}
						}
					}
					
				}
				
			}.execute();
		
	}

		/**
		 * Maps a rotation in degrees to 90 for 45–134 and to 270 for 225–314; every other value
		 * gives 0, e.g. 100 gives 90 and 180 gives 0.
		 */
		public static int getVideoOrientation(int rotation){
			int orientation=0;
			if(rotation>=45 && rotation <135){
				orientation=90;
			}else if(rotation>=225 && rotation <315){
				orientation=270;
			}
			return orientation;
		}
	
	/** 
	 * 把旋转角度转换为编辑器使用的旋转序号：90 -> 1，180 -> 2，270 -> 3，其余 -> 0
	 * @param rotation
	 * @return
	 */
	private int rotationToIndex(int rotation){
		int index=0;
		switch(rotation){
		case 90:
			index=1;
			break;
		case 180:
			index=2;
			break;
		case 270:
			index=3;
			break;
		default:
			break;
		}
		return index;
	}
	

	/**
	 * Download broadcast receiver, registered in bindEditListeners and removed in onDestroy.
	 */
	private BroadcastReceiver themeReceiver;
	
	private void registerThemeReceiver() {
		// The receiver reports download events back to this activity through its DownloadListener2
		// methods.
		themeReceiver = ThemeDownloader.createReceiver(null, this, workDir,ThemeDownloader.downloads,this);
		IntentFilter filter = new IntentFilter("com.yixia.videoeditor.theme.download.broadcast");
		// Priority 500 orders this receiver against others for the same action when the broadcast
		// is ordered.
		filter.setPriority(500);
		registerReceiver(themeReceiver, filter);
	}

	/**
	 * Errors from unregistering are swallowed, and the field is cleared either way.
	 */
	private void unregisterThemeReceiver() {
		try {
			if (themeReceiver != null) {
				unregisterReceiver(themeReceiver);
			}
			themeReceiver = null;
		} catch (Exception e) {

		}
	}

	/**
	 * Joins the effect fields into a "MV=..;LJ=..;BS=.." string and the action flags into a
	 * "TITLE=..;COVER=.." string, then reports them with the publish status. Only the first key of
	 * each string lacks a leading ';', so when only BS is set the result is ";BS=x".
	 */
	private void reportStatistics() {
		if(recorderStatistics != null){
			String bs_special_effect = "";
			if(StringUtils.isNotEmpty(recorderStatistics.mv_special_effect)){
				bs_special_effect = "MV="+recorderStatistics.mv_special_effect;
			}
			if(StringUtils.isNotEmpty(recorderStatistics.lj_special_effect)){
				bs_special_effect += ";LJ="+recorderStatistics.lj_special_effect;
			}
			if(StringUtils.isNotEmpty(recorderStatistics.bs_special_effect)){
				bs_special_effect += ";BS="+recorderStatistics.bs_special_effect;
			}
			if(StringUtils.isNotEmpty(recorderStatistics.tz_special_effect)){
				bs_special_effect += ";TZ="+recorderStatistics.tz_special_effect;
			}
			if(StringUtils.isNotEmpty(recorderStatistics.yy_special_effect)){
				bs_special_effect += ";YY="+recorderStatistics.yy_special_effect;
			}
			if(StringUtils.isNotEmpty(recorderStatistics.rl_special_effect)){
				bs_special_effect += ";RL="+recorderStatistics.rl_special_effect;
			}
			
			String VIDEOFROM = "";
			if(StringUtils.isNotEmpty(recorderStatistics.TITLE)){
				VIDEOFROM = "TITLE="+recorderStatistics.TITLE;
			}
			if(StringUtils.isNotEmpty(recorderStatistics.COVER)){
				VIDEOFROM += ";COVER="+recorderStatistics.COVER;
			}
			if(StringUtils.isNotEmpty(recorderStatistics.TOPIC)){
				VIDEOFROM += ";TOPIC="+recorderStatistics.TOPIC;
			}
			if(StringUtils.isNotEmpty(recorderStatistics.POSITION)){
				VIDEOFROM += ";POSITION="+recorderStatistics.POSITION;
			}
			if(StringUtils.isNotEmpty(recorderStatistics.ADDUSER)){
				VIDEOFROM += ";ADDUSER="+recorderStatistics.ADDUSER;
			}
			
			if(StringUtils.isNotEmpty(recorderStatistics.VIDEOFROM)){
				VIDEOFROM += ";VIDEOFROM="+recorderStatistics.VIDEOFROM;
			}
			
			ActionTracker.getInstance().reportPublish(recorderStatistics.is_beauty, bs_special_effect,recorderStatistics.border_id,recorderStatistics.border_name, recorderStatistics.shoot_type,"205", ""+recorderStatistics.refer_pg,VIDEOFROM,recorderStatistics.video_publish_status);
		}
	}
	/**
	 * Builds the channel-statistics object stored in the draft. Non-empty effect fields map to mv,
	 * filter, voice, tags, music and effect, and beauty becomes a string.
	 */
	private PoChannelFormatJson buildChannelFormat() {
		PoChannelFormatJson json = new PoChannelFormatJson();
		json.type = "paishe"; 
		if(recorderStatistics != null){
			if(StringUtils.isNotEmpty(recorderStatistics.mv_special_effect)){
				json.mv = recorderStatistics.mv_special_effect;
			}
			if(StringUtils.isNotEmpty(recorderStatistics.lj_special_effect)){
				json.filter = recorderStatistics.lj_special_effect;
			}
			if(StringUtils.isNotEmpty(recorderStatistics.bs_special_effect)){
				json.voice = recorderStatistics.bs_special_effect;
			}
			if(StringUtils.isNotEmpty(recorderStatistics.tz_special_effect)){
				json.tags = recorderStatistics.tz_special_effect;
			}
			if(StringUtils.isNotEmpty(recorderStatistics.yy_special_effect)){
				json.music = recorderStatistics.yy_special_effect;
			}
			if(StringUtils.isNotEmpty(recorderStatistics.rl_special_effect)){
				json.effect = recorderStatistics.rl_special_effect;
			}
			json.beauty = recorderStatistics.is_beauty+"";
		}

		return json;
	}
	
	/**
	 * Sets the listener that themeClickListener notifies after a voice theme is applied.
	 */
	public void setThemeChangeListener(ThemeChangeListener listener) {
		themeChangeListener = listener;
	}
	/**
	 * Applies a theme to the preview by id and restarts playback from zero so the change shows at
	 * once.
	 */
	public void updatePreviewTheme(String themeId) {
		previewView.setTheme(themeId);
		seekPreview(true);
	}

}
