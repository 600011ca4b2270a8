/*
 * Collects the title, topics, location, cover and share targets for a recorded or imported video,
 * then either saves it as a local draft or starts its upload and publish. onCreate reads the
 * intent extras, checks that the video file exists, and builds one PODrafts record keyed by the
 * video path without ".mp4". fillDraft copies the screen state into that record and writes it to
 * the database on onStart, on onStop (unless the draft was saved or a submit is running) and
 * before saving or publishing. publish runs a background task that enqueues the upload at most
 * once per screen (guarded by uploadStarted) and then calls DraftPublisher.publish; leaveActivity
 * deletes temporary files and opens the next screen. Topic state lives in topicList, which
 * prepareTopics, the topic picker and two network fetches fill, capped at 20 entries.
 */
package com.yixia.videoeditor.recorder.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.talvetra.momo.sdk.openapi.MomoApiFactory;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.yixia.upload.util.UploadReceiverFactory;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.yixia.videoeditor.api.TopicApi;
import com.yixia.videoeditor.api.ChannelApi;
import com.yixia.videoeditor.commom.manager.ActivityStack;
import com.yixia.videoeditor.base.common.AppConfig;
import com.yixia.videoeditor.commom.utils.DialogUtils;
import com.yixia.videoeditor.base.common.helper.ActivityHelper;
import com.yixia.videoeditor.base.common.helper.LoginGuard;
import com.yixia.videoeditor.commom.db.DbHelper;
import com.yixia.base.utils.GsonUtil;
import com.yixia.upload.FileLogger;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.commom.prefs.SharedPrefs;
import com.yixia.videoeditor.commom.os.ThreadTask;
import com.yixia.videoeditor.commom.utils.FileUtils;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.commom.utils.NetworkUtils;
import com.yixia.videoeditor.commom.utils.ScreenUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.login.ui.LoginBaseActivity;
import com.yixia.videoeditor.po.PODrafts;
import com.yixia.videoeditor.po.POLocation;
import com.yixia.videoeditor.po.PORecorderStatistics;
import com.yixia.videoeditor.po.POTopic;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.po.Reward.PORewardUpload;
import com.yixia.videoeditor.po.recorder.PoChannelFormatJson;
import com.yixia.videoeditor.commom.log.ErrorLogUtils;
import com.yixia.videoeditor.recorder.po.MediaObject;
import com.yixia.videoeditor.recorder.topic.TopicSender;
import com.yixia.videoeditor.share.utils.FeedUtils;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.videoeditor.ui.find.topic.TopicActivity3;
import com.yixia.videoeditor.ui.record.PublishTopicActivity;
import com.yixia.videoeditor.ui.record.VideoCoverActivity;
import com.yixia.videoeditor.ui.helper.DraftDao;
import com.yixia.videoeditor.ui.emoticon.DraftTitleFormatter;
import com.yixia.videoeditor.ui.stats.Analytics;
import com.yixia.videoeditor.ui.emoticon.EmoticonPanel;
import com.yixia.videoeditor.stats.tracker.ActionTracker;
import com.yixia.videoeditor.ui.helper.DraftPublisher;
import com.yixia.videoeditor.ui.reward.RewardDetailAvtivity2;
import com.yixia.videoeditor.ui.view.ArrowPopTipsView;
import com.yixia.videoeditor.ui.view.CommonDialog;
import com.yixia.videoeditor.ui.view.ListDialog;
import com.yixia.videoeditor.ui.view.TopicView;
import com.yixia.videoeditor.ui.widget.BitmapImageView;
import app.share4.InstalledAppChecker;
import com.yixia.widget.toast.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频编辑分享界面
 *
 */
public class ShareVideoActivity extends LoginBaseActivity implements OnClickListener, CompoundButton.OnCheckedChangeListener {
	/** 草稿对象 */
	private PODrafts mDrafts = new PODrafts();
	protected EditText editText;
	/** 最大值/剩余 */
	private TextView leftTextTip;
	/** 输入法和表情转换 */
	protected ImageView emoticonButton;
	/** 表情框 */
	private GridView emoticonGrid;
	/** @人 辅助 */
	private EmoticonPanel atHelper;
	protected final AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(10, true);
	/** 视频封面 */
	private BitmapImageView videoCover;
	/** 视频选择封面 */
	private TextView videoSelectorCover;
	private View shareVideoView;
	/**
	 * Set only when the intent carries recordwith_promotion_theme; the id and title are then read
	 * from the intent and passed to DraftPublisher.publish, and the save-draft button is hidden.
	 */
	private boolean fromPromotionTheme;
	private String promotionThemeId;
	private String promotionTitle;
	/** 分享到微博、微信好友、qq空间 */
	private TextView weiboText, weixinFriendText, qqZoneText, momoText;
	private View allLayout;
	private CheckBox attentionCheckBox;
	/** 参数列表 */
	private String videoPath, coverPath, key, topic, themeTopic, screenshotPath;
	/** 待上传的话题列表 */
	private List<String> topicList = new ArrayList<String>();
	/**
	 * duration is in milliseconds, raised to at least 3000 in onCreate and sent to the uploader as
	 * whole seconds, e.g. 4500 becomes 4; coverPosition is passed as "position" to the
	 * cover-capture screen.
	 */
	private int duration, coverPosition = 1000, maxDuration;
	private boolean isVoice;
	private String themeId, cameraId, shadeId, musicId, filterId, voiceChangeId;
	private List<String> posterIds;
	/**
	 * True once Weibo access is confirmed by checkWeiboLogin, by the offline expiry check in
	 * initViews or by onUserUpdated; the Weibo button only selects directly when this and the
	 * user's isWeibo flag are both set.
	 */
	private boolean weiboBound;
	private boolean fromDraft;
	private String locationStr;
	/**
	 * Created on first use in the publish task, and only when the screen was opened with
	 * isFromTopic.
	 */
	TopicSender topicUploader;

	/** 剩余可输入字数 */
	private double leftNumber;
	/**
	 * Set when the user saves through the title button, so onStop does not write the draft a
	 * second time while the screen is closing.
	 */
	private boolean draftSaved;
	/**
	 * Set by updateLeftNumber when the weighted length passes getMaxLength; afterTextChanged reads
	 * it to decide whether to truncate.
	 */
	private boolean overLimit;
	/**
	 * Guards afterTextChanged against re-entry, because setText inside the watcher fires the
	 * watcher again.
	 */
	private boolean textChanging;
	/**
	 * Starts true so the first window focus checks the preference; it becomes false once the tip
	 * has been seen, dismissed or skipped.
	 */
	boolean locationTipShown = true;
	/**
	 * True while a publish is in progress; it stops onStop from overwriting the draft and makes
	 * finish report RESULT_OK.
	 */
	private boolean submitting = false;
	/** 提交过程 */
	Dialog loadingDialog;

	private TextView locationText;
	private TextView topicButton;
	private TopicView topicView;
	private String titleText;
	private MediaObject mediaObject;
	PopupWindow locationTipPopup;
	private IWXAPI wxApi;
	private View rewardLayout;
	private String importVideoSrcPath = "";
	private PORewardUpload rewardUpload;

	private SimpleDraweeView rewardPicView;
	private TextView rewardDescText, rewardTitleText, rewardPriceText;

	private boolean importImage;
	private boolean importVideo;
	private long startTime;
	private boolean fromExtraFlag;
	private boolean fromTheater;
	/**
	 * Makes the publish task enqueue the upload only once, so a retry after DraftPublisher.publish
	 * fails does not start a second upload of the same file.
	 */
	private boolean uploadStarted;
	private POLocation location;
	private ArrowPopTipsView topicTipsView;
	private ArrowPopTipsView locationTipsView;
	/**
	 * Sizes the cover to the full screen width at a 16:9 ratio with integer math, e.g. a width of
	 * 1080 gives 1080 * 9 / 16 = 607, and hides the "select cover" overlay; onCreate calls it only
	 * when a media object was passed.
	 */
	private void adjustCoverSize() {
		RelativeLayout.LayoutParams videoCoverLayoutParams = (RelativeLayout.LayoutParams) videoCover.getLayoutParams();
		videoCoverLayoutParams.width = ScreenUtils.getScreenWidth(this);
		videoCoverLayoutParams.height = videoCoverLayoutParams.width * 9 / 16;
		videoCover.setLayoutParams(videoCoverLayoutParams);
		videoSelectorCover.setVisibility(View.GONE);
	}
	UploadReceiverFactory uploader = new UploadReceiverFactory();
    private int videoWidth = 0 ;
    private int videoHeight = 0 ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These flags decide the media type, the draft fields and where the screen goes on
		// leaving; each defaults to false when the extra is absent.
		importImage = getIntent().getBooleanExtra("extra_media_import_image", false);
		importVideo = getIntent().getBooleanExtra("extra_media_import_video", false);
		fromExtraFlag = getIntent().getBooleanExtra("EXTRA_FROM", false);
		isVoice = getIntent().getBooleanExtra("isVoice", false);
		fromDraft = getIntent().getBooleanExtra("fromDraft", false);
		fromTheater = getIntent().getBooleanExtra("fromTheater", false);
		rewardUpload = (PORewardUpload) getIntent().getSerializableExtra("reward");
		if (importVideo) {
			importVideoSrcPath = getIntent().getStringExtra("importVideoSrcPath");
		}
		
		key = getIntent().getStringExtra("key");
		videoPath = getIntent().getStringExtra("path");
		statistics = (PORecorderStatistics) getIntent().getSerializableExtra("RECORDER_STATISTICS");
		// The cover path is taken only when the capture extra is non-empty; otherwise coverPath
		// stays null and the file check below can only pass through the ".mp4" fallback.
		if (getIntent().getStringExtra("capture") != null && !getIntent().getStringExtra("capture").equals("")) {
			coverPath = getIntent().getStringExtra("capture");
		}
		// Durations under three seconds are raised to 3000 ms, e.g. an extra of 1200 becomes 3000;
		// a missing extra also gives 3000.
		duration = getIntent().getIntExtra("duration", 3000);
		if (duration < 3000) {
			duration = 3000;
		}
		maxDuration = getIntent().getIntExtra("maxDuration", 10000);
		topic = getIntent().getStringExtra("topic");
		if(topic ==null){
			topic ="";
		}
		themeTopic = getIntent().getStringExtra("themeTopic");
		screenshotPath = getIntent().getStringExtra("screenshot");
		// The screen stays open when both the video and the cover exist, or else when the video
		// path with ".mp4" appended exists; e.g. a path "/d/v" with no file at "/d/v" still passes
		// if "/d/v.mp4" is there. Otherwise it shows a toast and closes before any view is built.
		if (!FileUtils.exists(videoPath) || !FileUtils.exists(coverPath)) {
			if (!FileUtils.exists(videoPath + ".mp4")) {
				ToastUtils.show(R.string.record_publish_check_faild);
				finish();
				return;
			}
		}
		// The theme object is copied into the draft and also stored as JSON; a serialization
		// failure is only logged, and the draft keeps the object without themeInfo.
		mediaObject = (MediaObject) getIntent().getSerializableExtra("extra_media_object");
		if (mediaObject != null && mediaObject.mThemeObject != null) {
			mDrafts.mThemeObject = mediaObject.mThemeObject;

			try {
				mDrafts.themeInfo = new Gson().toJson(mediaObject.mThemeObject);
			} catch (Exception e) {
				Logger.error(e);
			}
		}
		// These ids feed the isMv, isFilter and similar flags in fillDraft and in the publish
		// call; without a media object they stay null and every such flag is false.
		if (mediaObject != null) {
			themeId = mediaObject.getThemeId();
			cameraId = mediaObject.getCameraId();
			shadeId = mediaObject.getShadeId();
			musicId = mediaObject.getMusicId();
			posterIds = mediaObject.getPosterIds();
			filterId = mediaObject.getFilterId();
			voiceChangeId = mediaObject.getVoiceChangeId();
		}
		mDrafts.coverPath = coverPath;
		// Stripping ".mp4" gives one draft key for both spellings of the path, e.g. "/d/v.mp4" and
		// "/d/v" both become "/d/v", which the lookup below and DraftDao.removeByVideoPath rely
		// on.
		mDrafts.videoPath = videoPath.replace(".mp4", "");
		// One video is one draft: the camera's draft of it, or the draft reopened here, is the one written.
		PODrafts saved = new DbHelper<PODrafts>().query(PODrafts.class, "videoPath", mDrafts.videoPath);
		mDrafts._id = saved == null ? 0 : saved._id;
		mDrafts.key = key;
		mDrafts.duration = duration;


		// The layout must be set before initViews and initRewardViews, which look up views by id;
		// prepareTopics comes afterwards because it fills topicView.
		this.setContentView(R.layout.activity_share_video);
		initViews();
		initRewardViews();
        initVideoSize();
		if (mediaObject != null) {
			adjustCoverSize();
		}
		fromPromotionTheme = getIntent().getBooleanExtra("recordwith_promotion_theme", false);
		// A promotion recording hides the save-draft button, so it can only be published or
		// abandoned.
		if (fromPromotionTheme) {
			titleRightTextView.setVisibility(View.INVISIBLE);
			promotionThemeId = getIntent().getStringExtra("themeId");
			promotionTitle = getIntent().getStringExtra("title");
		}
		prepareTopics();
		// The keyboard stays hidden on entry, and the window pans rather than resizes when it
		// opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		Analytics.onEventLabel(this, "upload_init", "upload_init");

		ErrorLogUtils.uploadLogAsync(0);
		// A location from the intent is kept as a string for the draft and the upload; the label
		// is replaced only when both the location and its display text are non-empty.
		locationStr = getIntent().getStringExtra("location");
		locationStr =locationStr == null ? "":locationStr;
		String locText = getIntent().getStringExtra("locationText");
		if(StringUtils.isNotEmpty(locationStr) && StringUtils.isNotEmpty(locText)){
			setLocationText(locText);
		}
		Analytics.onEvent(this, "VidoSharePage_TotalHits");
		reportPageEvent(this, 205);
	}

    /**
     * Binds every view and listener, sets the initial Weibo and WeChat selection, seeds reward
     * topics and fills the title from the intent; onCreate calls it before anything that reads
     * these views.
     */
    private void initViews() {
		locationText = (TextView) findViewById(R.id.location_text);
        allLayout = findViewById(R.id.all);
		shareVideoView = findViewById(R.id.share_video);
		weiboText = (TextView) findViewById(R.id.share_weibo_text);
		weixinFriendText = (TextView) findViewById(R.id.share_weixin_friend_text);
		qqZoneText = (TextView) findViewById(R.id.share_qq_zone_text);
		momoText = (TextView) findViewById(R.id.share_momo_text);

		titleRightTextView = (TextView) findViewById(R.id.titleRightTextView);
		titleRightTextView.setText(R.string.sharevideo_saveto_draft);

		weiboText.setOnClickListener(this);
		weixinFriendText.setOnClickListener(this);
		qqZoneText.setOnClickListener(this);
		momoText.setOnClickListener(this);

        findViewById(R.id.title_layout).setOnClickListener(this);
        findViewById(R.id.video_cover_layout).setOnClickListener(this);
        findViewById(R.id.edit_linearLayout).setOnClickListener(this);
		// Online, the Weibo state is settled asynchronously by checkWeiboLogin; offline, the
		// stored expiry time is the only evidence available.
		if (NetworkUtils.isNetworkAvailable(this)) {
			checkWeiboLogin();
		} else {
			// Offline, Weibo is selected only for a logged-in user flagged as Weibo whose stored
			// expiry time is positive.
			if (VideoApplication.isLoggedIn() && VideoApplication.getUser().isWeibo && VideoApplication.getUser() != null && VideoApplication.getUser().weiboExpiresTime > 0) {
				weiboText.setSelected(true);
				weiboBound = true;
			} else {
				weiboText.setSelected(false);
				weiboBound = false;
			}
		}

		if (VideoApplication.getUser().otherLoginMethod == 10) {
		}
		// WeChat friends is preselected for otherLoginMethod 10; otherwise the last saved
		// preference decides, defaulting to off.
		if (VideoApplication.getUser().otherLoginMethod == 10) {
			weixinFriendText.setSelected(true);
		} else {
			weixinFriendText.setSelected(SharedPrefs.getBoolean("sharevideo_share_weixinfriend", false));
		}

		editText = (EditText) findViewById(R.id.edit_text);
		emoticonGrid = (GridView) findViewById(R.id.emoticon_grid_view);
		emoticonButton = (ImageView) findViewById(R.id.emoticon_button);
		leftTextTip = (TextView) findViewById(R.id.left_text_tip);

		videoCover = (BitmapImageView) findViewById(R.id.video_cover);
		topicButton = (TextView) findViewById(R.id.topic_button);
		topicView = (TopicView) findViewById(R.id.topicView);
		topicView.setStyle(2);
		// Reward topics are split on "#" and each part is wrapped again, e.g. "a#b" becomes "#a#"
		// and "#b#"; they are added straight to topicList without the dedupe and cap in addTopic.
		if (rewardUpload != null && rewardUpload.topics != null && !"".equals(rewardUpload.topics)) {
			String[] rewardTopics = rewardUpload.topics.split("#");
			StringBuilder sb = new StringBuilder();
			if (rewardTopics != null && rewardTopics.length > 0) {
				for (int i = 0; i < rewardTopics.length; i++) {
					sb.append("#").append(rewardTopics[i]).append("#");
					topicList.add(sb.toString());
					sb.delete(0, sb.length());
				}
			}
			topicView.setData(ShareVideoActivity.this, topicList, topicClickListener);
			topicView.setVisibility(View.VISIBLE);
		}
		locationText.setOnClickListener(this);
		editText.addTextChangedListener(textWatcher);
		// Returning true for an Enter key event consumes it, so the editor action does not run on
		// Enter; other actions pass through.
		editText.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					return true;
				} else {
					return false;
				}
			}
		});
		editText.setOnClickListener(this);

		emoticonGrid.setOnItemClickListener(itemClickListener);
		emoticonButton.setOnClickListener(this);

		topicButton.setOnClickListener(this);
		videoCover.setOnClickListener(this);

		shareVideoView.setOnClickListener(this);
		titleRightTextView.setOnClickListener(this);
		titleLeftTextView.setOnClickListener(this);

		videoSelectorCover = (TextView) findViewById(R.id.video_selector_cover);
		videoSelectorCover.setOnClickListener(this);

		findViewById(R.id.at_people_button).setOnClickListener(this);
		// The emoticon grid takes 40% of the screen height, e.g. 800 px on a 2000 px screen; the
		// params object is changed in place and not set back on the view.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) emoticonGrid.getLayoutParams();
		params.height = ScreenUtils.getScreenHeight(this) * 40 / 100;
		atHelper = new EmoticonPanel(this, editText, emoticonGrid);
		atHelper.setupEmoticon();

        videoCover.setImagePath(coverPath);
		String title = getIntent().getStringExtra("title");
		// The title is run through DraftTitleFormatter before display, and the cursor is placed at
		// the raw title's length.
		if (StringUtils.isNotEmpty(title)) {
			editText.setText(DraftTitleFormatter.format(this, title));
			editText.setSelection(title.length());
		}
		attentionCheckBox = (CheckBox) findViewById(R.id.attention);

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && locationTipShown) {
			if (SharedPrefs.getBoolean(this, "sharevideo.xml", "isShowLocation_tip", false)) {
				locationTipShown = false;
			} else {
				locationTipShown = true;
                if (allLayout != null) {
                    // The touch listener returns false, so the touch still reaches the views; it
                    // only records that the tip has been seen.
                    allLayout.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (locationTipShown) {
                                locationTipShown = false;
                                SharedPrefs.putBoolean(ShareVideoActivity.this, "sharevideo.xml", "isShowLocation_tip", true);

                            }
                            return false;
                        }
                    });
                }
				LayoutInflater inflater = LayoutInflater.from(this);
				View view = inflater.inflate(R.layout.include_sharetips, null);
				LinearLayout bodyLayout = (LinearLayout) view.findViewById(R.id.root);
				bodyLayout.setOnClickListener(this);
				// The popup is focusable, and the background drawable lets outside touches and
				// Back dismiss it, which triggers the dismiss listener below.
				locationTipPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
				locationTipPopup.setBackgroundDrawable(new BitmapDrawable());

				// Measuring with zero specs (unspecified) gives the popup's natural size before it
				// is shown, which the position math needs.
				view.measure(0, 0);
				int popupW = view.getMeasuredWidth();
				int popupH = view.getMeasuredHeight();

				if (locationText != null) {

					int[] location = new int[2];
					locationText.getLocationOnScreen(location);

					// Centers the tip horizontally over the location label and places it just
					// above it, e.g. a label at x 100 with width 200 and a popup 120 wide gives x
					// = 100 + 100 - 60 = 140.
					locationTipPopup.showAtLocation(locationText, Gravity.NO_GRAVITY, location[0] + locationText.getWidth() / 2 - popupW / 2,
							location[1] - popupH);

					locationTipPopup.setOnDismissListener(new OnDismissListener() {

						@Override
						public void onDismiss() {
							locationTipShown = false;
							SharedPrefs.putBoolean(ShareVideoActivity.this, "sharevideo.xml", "isShowLocation_tip", true);
						}
					});
				}

			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		if (topicButton != null) {
			// Re-enables the topic button, which the topic click disables while the picker is open
			// so a double tap cannot open two pickers.
			topicButton.setEnabled(true);
		}
		// Marks the start of this visit; publish reports the time spent since then.
		startTime = System.currentTimeMillis();
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	protected void onStart() {
		super.onStart();
		fillDraft(true);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the screen any other way saves the draft again, so edits survive; an explicit
		// save or a running publish skips this.
		if (!draftSaved && !submitting) {
			fillDraft(true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.titleLeft: {
			onBackPressed();
			Analytics.onEventParam(this, "VidoSharePageEvents", "type", "VideoSharePage_Back");
			break;
		}
		case R.id.titleRightTextView:// 存草稿
			if (locationTipsView != null) {
				if (locationTipsView.isShowing()) {
					locationTipsView.dismiss(true);
				}
			}

			if (rewardUpload != null) {
				new DbHelper<PORewardUpload>().createOrUpdate(rewardUpload);
			}
			// draftSaved must be true before the save, so the onStop that follows closing does not
			// write the same draft again.
			draftSaved = true;
			saveDraftAndUpload(draftSaved);
			if (statistics != null) {
				statistics.video_publish_status = "2";
			}
			reportStatistics();
			Analytics.onEventLabel(this, "draft", "save_draft");
			Analytics.onEventParam(this, "VidoSharePageEvents", "type", "VidoSharePage_Draft");
			break;
		case R.id.share_video:// 发布
			// The first publish of a reward video shows a one-time confirmation whose publish
			// button runs publish; the preference is set before the dialog, so later publishes go
			// straight through.
			boolean isShowReward = SharedPrefs.getBoolean("rewardvideo_first_publish", false);
			if (!isShowReward && rewardUpload != null) {
				SharedPrefs.putBoolean("rewardvideo_first_publish", true);
				showRewardDialog();
			} else {
				if (statistics != null) {
					statistics.video_publish_status = "1";
				}
                publish();
				if (rewardUpload != null) {
					new DbHelper<PORewardUpload>().createOrUpdate(rewardUpload);
				}
				Analytics.onEventParam(this, "VidoSharePageEvents", "type", "VidoSharePage_Done");
			}
			break;
		case R.id.video_cover:
		case R.id.video_selector_cover:
			showCoverDialog();
			if (statistics != null) {
				statistics.COVER = "1";
			}
			break;
		case R.id.edit_text:
			showEmoticons(false);
			break;
		case R.id.emoticon_button:
			// Toggles the grid, then shows the keyboard only if the grid is now hidden, so the
			// grid and the keyboard swap places.
			showEmoticons(!emoticonGrid.isShown());
			toggleKeyboard(!emoticonGrid.isShown());
			break;
		case R.id.at_people_button:
			Intent atIntent = new Intent(ShareVideoActivity.this, AtActivity.class);
			// Request code 200 returns the picked user in "at", which onActivityResult appends to
			// the text.
			startActivityForResult(atIntent, 200);
			break;
		case R.id.topic_button:
			if (topicTipsView != null) {
				if (topicTipsView.isShowing()) {
					topicTipsView.dismiss(true);
				}
			}
			// The picker is blocked once 20 topics are listed, matching the cap that addTopic
			// enforces.
			if (topicList != null && topicList.size() >= 20) {
				ToastUtils.show(ShareVideoActivity.this, getString(R.string.share_video_topic_max20));
			} else {
				topicButton.setEnabled(false);
				Analytics.onEvent(getApplicationContext(), "share_video_topic");
				Intent intent = new Intent(this, PublishTopicActivity.class);
				startActivityForResult(intent, 303);
				overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_out);
			}
			break;
		case R.id.location_text:
			Intent intent = new Intent(this, NearbyAddressActivity.class);
			startActivityForResult(intent, 304);
			overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_out);
			break;
		case R.id.share_weibo_text:
			// A tap deselects when logged out or already selected; otherwise it selects if Weibo
			// is bound, else it starts authorization for otherLoginMethod 3 or binding for any
			// other method.
			if (!VideoApplication.isLoggedIn()) {
				weiboText.setSelected(false);
			} else if (weiboText.isSelected()) {
				weiboText.setSelected(false);
			} else {
				if (VideoApplication.getUser().isWeibo && weiboBound) {
					weiboText.setSelected(true);
				} else {
					if (VideoApplication.getUser().otherLoginMethod == 3) {
						authorizeWeibo();

					} else {
						bindWeibo();

					}

				}
			}
			break;
		case R.id.share_qq_zone_text:
			// The QQ client instance is created on first use and kept in AppConfig for the rest of
			// the app.
			if (AppConfig.tencent == null) {
				AppConfig.tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
			}
			if (!InstalledAppChecker.isQqInstalled(this)) {
				ToastUtils.show(R.string.install_qq_hint);
			} else {
				if (qqZoneText.isSelected()) {
					qqZoneText.setSelected(false);
				} else {
					qqZoneText.setSelected(true);
					ToastUtils.show(R.string.qq_zone_shared);
				}
			}

			break;
		case R.id.share_weixin_friend_text:
			// Reuses the app-wide WeChat API when present; otherwise it creates and registers a
			// local one for this screen only.
			wxApi = AppConfig.wxApi;
			if (wxApi == null) {
				wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
				wxApi.registerApp("YOUR_WEIXIN_APP_ID");
			}
			if (!wxApi.isWXAppInstalled()) {
				ToastUtils.show(R.string.weixin_uninstall);
			} else {
				if (weixinFriendText.isSelected()) {
					weixinFriendText.setSelected(false);
				} else {
					weixinFriendText.setSelected(true);
					ToastUtils.show(R.string.weixin_friend_shared);
				}
			}
			break;
		case R.id.share_momo_text:
			// Momo can be selected only when the installed client reports API support; otherwise a
			// toast explains why.
			if (!MomoApiFactory.createMomoApi(this, "YOUR_MOMO_APP_ID").isMomoAppSupportAPI()) {
				ToastUtils.show(R.string.sns_momo_uninstall);
			} else {
				if (momoText.isSelected()) {
					momoText.setSelected(false);
				} else {
					momoText.setSelected(true);
					ToastUtils.show(R.string.momo_friend_shared);
				}
			}
			break;
		case R.id.root:// 关闭位置tips
			if (locationTipPopup != null) {
				if (locationTipPopup.isShowing()) {
					locationTipPopup.dismiss();
				}
			}
			break;
		default:
            // Clicks on the surrounding layouts hide the keyboard.
            toggleKeyboard(false);
			break;

		}
	}

	/**
	 * Copies the screen state into mDrafts and writes it with createOrUpdate; the id set in
	 * onCreate ties every call to the same draft row.
	 */
	private void fillDraft(boolean save) {
		try {
			mDrafts.videoType = getVideoType();
			mDrafts.mediaType = getMediaType();
			mDrafts.themeTopic = themeTopic;
			// Topics are joined with "#", e.g. ["#a#", "#b#"] is joined by StringUtils.join with
			// "#" and "#" as its separators.
			mDrafts.topic = StringUtils.join(topicList, "#", "#");
			String locText = locationText == null ? null : locationText.getText().toString();
			// The placeholder label means no location was chosen, so it is stored as an empty
			// string.
			locText = (locText != null && locText.equals(getString(R.string.show_location_text))) ? "" : locText;
			mDrafts.locationText = locText;
			// A picked location's coordinates win when non-empty; otherwise the location string
			// from the intent is kept.
			mDrafts.location = (this.location != null && !StringUtils.isEmpty(this.location.getLongitudeAndLatitude()) ? this.location.getLongitudeAndLatitude() : locationStr);
			mDrafts.isShareSina = weiboText.isSelected();
			mDrafts.isShareWeixinFriend = weixinFriendText.isSelected();
			mDrafts.isShareQQZone = qqZoneText.isSelected();
			mDrafts.isShareMomo = momoText.isSelected();
			mDrafts.title = StringUtils.trim(editText.getText().toString());
			mDrafts.themeName = getIntent().getStringExtra("themeName");
			mDrafts.status = 13;
			mDrafts.importImage = importImage;
			mDrafts.importVideo = importVideo;
			mDrafts.importVideoPath = importVideoSrcPath;
			mDrafts.channelformatjson = GsonUtil.get().toJson(buildChannelJson());
			mDrafts.xindongfang = getIntent().getStringExtra("xindongfang");
			mDrafts.json = GsonUtil.get().toJson(mDrafts);
			mDrafts.isVoice = isVoice;
			mDrafts.mScreenshotPath = screenshotPath;

			mDrafts.isMv = StringUtils.isNotEmpty(themeId);
			mDrafts.isPoster = posterIds != null && posterIds.size() > 0;
			mDrafts.isFilter = StringUtils.isNotEmpty(filterId);
			mDrafts.isMusic = StringUtils.isNotEmpty(musicId);
			mDrafts.isCamerMusic = StringUtils.isNotEmpty(cameraId);
			mDrafts.isShade = StringUtils.isNotEmpty(shadeId);
			mDrafts.rewardId = "";
			mDrafts.voice_change = StringUtils.isNotEmpty(voiceChangeId);
			mDrafts.fast = fromExtraFlag;
		} catch (Exception e) {
			Logger.error(e);
		}
		// The write sits outside the try, so a failure while filling fields still stores whatever
		// was filled before it.
		new DbHelper<PODrafts>().createOrUpdate(mDrafts);
	}

	/**
	 * Writes the draft, shows a progress dialog, then on the UI thread scans the video file and
	 * leaves: with save true it toasts and closes toward the draft animation; with save false it
	 * asks whether to close or open the draft list.
	 */
	private void saveDraftAndUpload(final boolean save) {
		fillDraft(save);

		new ThreadTask<Void, Void, Void>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showProgressDialog(getString(R.string.record_publish_dialog_message));
			}

			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				if (ShareVideoActivity.this == null || isFinishing()) {
					return;
				}
				// Asks the media scanner to index the video file so it appears in the gallery.
				ImageLoader.scanFile(ShareVideoActivity.this, videoPath);
				dismissLoadingDialog();
				if (!isFinishing()) {
					// save is false only on the offline path of publish, where the user chooses
					// between leaving and viewing drafts.
					if (!save) {
						new CommonDialog.AlertDialogBuilder(ShareVideoActivity.this).setTitle(R.string.record_publish_draft_dialog_title)
								.setMessage(R.string.record_publish_draft_dialog_message).setLeftButton(R.string.record_publish_draft_dialog_yes, new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										leaveActivity(false, false);
										dialog.dismiss();
									}
								}).setRightButton(R.string.record_publish_draft_dialog_see, new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										leaveActivity(true, false);
										dialog.dismiss();
									}
								}).create().show();

					} else {
						ToastUtils.show(R.string.video_drafts_save_success);
						leaveActivity(false, true);
					}
				}
			}
		}.execute();
	}

	@Override
	public void onBackPressed() {
		if (emoticonGrid != null && emoticonGrid.isShown()) {
			showEmoticons(false);
			return;
		}
		if (statistics != null) {
			// Status "3" marks a screen left by Back, as against "1" for publish and "2" for
			// draft.
			statistics.video_publish_status = "3";
		}
		Analytics.onEventLabel(this, "back_preview", "back_preview");
		reportStatistics();
		setResult(Activity.RESULT_CANCELED);
		super.onBackPressed();
	}

	/** 检测微博是否有效 */
	private void checkWeiboLogin() {
		// Settles whether Weibo sharing can be offered; a user without the Weibo flag is unbound
		// at once, with no background work.
		if (VideoApplication.getUser() == null || !VideoApplication.getUser().isWeibo) {
			weiboBound = false;
			weiboText.setSelected(false);
			return;
		}
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				boolean result = true;
				// For a user status other than 200, or when offline, validity falls back to a
				// positive stored expiry; with status 200 and a network, the token is checked with
				// the server.
				if (VideoApplication.getUser() == null || VideoApplication.getUser().status != 200) {
					if (VideoApplication.getUser() == null || VideoApplication.getUser().weiboExpiresTime <= 0) {
						result = false;
					}
				} else {

					if (NetworkUtils.isNetworkAvailable(ShareVideoActivity.this)) {
						result = new FeedUtils(ShareVideoActivity.this).checkUserToken(VideoApplication.getWeiboToken(), VideoApplication.getUser().weiboId);
					} else if (VideoApplication.getUser() == null || VideoApplication.getUser().weiboExpiresTime <= 0) {
						result = false;
					}
				}
				return result;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				if (ShareVideoActivity.this == null || isFinishing()) {
					return;
				}
				Logger.info("result:" + result);
				if (!result) {
					// Zeroing the expiry makes later offline checks also treat Weibo as unbound
					// until the user is updated.
					VideoApplication.getUser().weiboExpiresTime = 0l;
					weiboBound = false;
					weiboText.setSelected(false);
				} else {
					if (VideoApplication.isLoggedIn() && VideoApplication.getUser().isWeibo) {
						weiboText.setSelected(true);
					}
					weiboBound = true;
				}
			}
		}.execute();
	}


	/**
	 * 点击发布
	 *
	 */
	private void publish() {
		// Validates login and title length, records statistics, then either saves a draft when
		// offline or runs a background task that enqueues the upload and publishes; each early
		// exit clears submitting and hides the loading dialog.
		showLoading();
		submitting = true;
		if (!LoginGuard.checkLogin(this)) {
			submitting = false;
			hideLoading();
			return;
		}
		// Rejects when the last computed remainder is negative; updateLeftNumber then re-checks
		// the current text before going on.
		if (leftNumber < 0) {
			ToastUtils.show(getString(R.string.dialog_msg_left_number_invalid, getMaxLength()));
			submitting = false;
			hideLoading();
			return;
		}
		if (!updateLeftNumber()) {
			ToastUtils.show(getString(R.string.dialog_msg_left_number_invalid, getMaxLength()));
			submitting = false;
			hideLoading();
			return;
		}
		if (isFinishing()) {
			return;
		}
		final int videoType = getVideoType();
		final int mediaType = getMediaType();
		String locationstr = this.locationText.getText().toString();
		locationstr = (locationstr != null && locationstr.equals(getString(R.string.show_location_text))) ? "" : locationstr;
		// Unlike fillDraft, a picked location is used even when its coordinates are empty.
		final String location = this.location == null ? locationStr : this.location.getLongitudeAndLatitude();
		final boolean weibo = weiboText.isSelected();
		final boolean weixin = weixinFriendText.isSelected();
		final boolean qq = qqZoneText.isSelected();
		final boolean momo = momoText.isSelected();

		titleText = StringUtils.trim(editText.getText().toString());
		Analytics.reportStayTime(this, startTime);
		if (statistics != null) {
			if (StringUtils.isNotEmpty(titleText)) {
				statistics.TITLE = "1";
			}
			if (StringUtils.isNotEmpty(locationstr)) {
				statistics.POSITION = "1";
			}
			if (StringUtils.isNotEmpty(mDrafts.topic)) {
				statistics.TOPIC = "1";
			}
		}
		// Offline, the work is kept as a draft and the user chooses where to go next; nothing is
		// uploaded.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			saveDraftAndUpload(false);
			Analytics.onEventLabel(this, "draft", "no_network");
			submitting = false;
			hideLoading();
			return;
		}
		// The draft is written before the upload starts, so mDrafts.topic and the flags read below
		// are current.
		fillDraft(false);
		reportStatistics();
		final String address = locationstr;
		ThreadTask<Void, Void, Integer> task = new ThreadTask<Void, Void, Integer>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				ToastUtils.show(getString(R.string.record_publishing));
			}

			@Override
			protected Integer doInBackground(Void... params) {
				// -2: 微博授权失效，-1: 失败，0: 成功
				if (weibo && NetworkUtils.isWifiAvailable(getApplicationContext()) && VideoApplication.getUser().isWeibo) {
					if (!new FeedUtils(ShareVideoActivity.this).checkUserToken(VideoApplication.getWeiboToken(), VideoApplication.getUser().weiboId)) {
						return -2;
					}
				}
				if(!uploadStarted){
					// A path without ".mp4" is switched to the ".mp4" file when that exists, and
					// the new videoPath is used by the upload, the publish call and the draft
					// removal.
					if (videoPath.toLowerCase().endsWith(".mp4")) {
						File file = new File(videoPath);
						if (!file.exists()) {
							return -1;
						}
					} else {
						StringBuffer vPath = new StringBuffer();
						vPath.append(videoPath).append(".mp4");
						File file = new File(vPath.toString());
						if (!file.exists()) {
							return -1;
						} else {
							videoPath = vPath.toString();
						}
					}
					// The intent's reward extra is used unless the reward object carries an id,
					// which then takes over.
					String rewardId = "";
					if (getIntent() != null) {
						rewardId = getIntent().getStringExtra("reward");
						Logger.debug("yixiaupload", "getIntent()!=null srwid=" + rewardId);
					}
					if (rewardUpload != null && rewardUpload.rewardId != null) {
						rewardId = rewardUpload.rewardId;
						Logger.debug("yixiaupload", "reward.rewardId != null srwid=" + rewardId);
					}

					DraftPublisher.saveUpload(ShareVideoActivity.this, rewardId, videoPath,
							coverPath, duration / 1000, VideoApplication.getSuid(), videoType, location, address, mDrafts.themeInfo,
							titleText, importVideo, importVideoSrcPath, "");

					// The flag is passed as true only when the preference is set and the device is
					// not on Wi-Fi.
					boolean isBindWeibowangka = SharedPrefs.getBoolean(ShareVideoActivity.this, "setting", "isBindWeibowangka", false);
					if(isBindWeibowangka){
						isBindWeibowangka = !NetworkUtils.isWifiAvailable(ShareVideoActivity.this);
					}
                    // Width and height come from the media object when non-zero, otherwise 480
                    // each, e.g. a media object with width 0 and height 640 sends 480 by 640.
                    uploader.upload(ShareVideoActivity.this,rewardId,videoPath, coverPath,duration / 1000, VideoApplication.getSuid(), videoType, location, address, mDrafts.themeInfo,
                        titleText, importVideo, importVideoSrcPath, topic, mediaObject!=null&&mediaObject.width!=0?mediaObject.width:480, mediaObject!=null&&mediaObject.height!=0?mediaObject.height:480, "", "",isBindWeibowangka,"");

					if (getIntent().getBooleanExtra("isFromTopic", false)) {
						if (topicUploader == null) {
							topicUploader = new TopicSender();
						}
						topicUploader.upload(videoPath, 1);

					}
					// The box is visible only for a reward from another user (see
					// initRewardViews), so rewardUpload is set whenever this follow runs.
					if (attentionCheckBox.getVisibility() == View.VISIBLE && attentionCheckBox.isChecked()) {
						ChannelApi.followUser(rewardUpload.suid, VideoApplication.getToken(), (POUser) null);
					}
					uploadStarted = true;
				}
				Logger.debug("topic=" + topic);
				Logger.debug("themeTopic=" + themeTopic);
				Logger.debug("mDrafts.topic=" + mDrafts.topic);
				// The share flags, topics, theme and effect flags go to DraftPublisher.publish; a
				// false result becomes -1, which leaves submitting cleared for a retry.
				boolean failed = !DraftPublisher.publish(ShareVideoActivity.this, videoPath, titleText, weibo, weixin, false, qq, momo, location, address, false, videoType,
						mediaType,mDrafts.topic, true, promotionThemeId, promotionTitle, themeTopic, StringUtils.isNotEmpty(themeId),
						posterIds != null && posterIds.size() > 0, StringUtils.isNotEmpty(filterId), StringUtils.isNotEmpty(musicId),
						StringUtils.isNotEmpty(cameraId), StringUtils.isNotEmpty(shadeId), mDrafts.voice_change, mDrafts.fast);

				if (failed) {
					return -1;
				}

				return 0;
			}

			@Override
			protected void onPostExecute(Integer result) {
				// The loading dialog is hidden before the activity check, so it does not stay up
				// once the task ends.
				hideLoading();
				super.onPostExecute(result);
				if (ShareVideoActivity.this == null || isFinishing()) {
					return;
				}
				new FileLogger("event").log("onPostExecute.result="+result);
				switch (result) {
				// An expired Weibo token clears the user's Weibo flag; otherLoginMethod 3 logs
				// out, broadcasts the logout and asks for login, while other methods offer to bind
				// Weibo again.
				case -2:
					ToastUtils.showCenter(R.string.weibo_expired_hint);
					submitting = false;
					VideoApplication.getUser().isWeibo = false;
					if (VideoApplication.getUser().otherLoginMethod == 3) {
						VideoApplication.logout();
						sendBroadcast(new Intent("com.yixia.vdieoeditor.broadcast.activity.logout"));
						LoginGuard.checkLogin(ShareVideoActivity.this);
					} else {

						new AlertDialog.Builder(ShareVideoActivity.this).setTitle(R.string.hint).setMessage(R.string.weibo_expired_hint2)
								.setNegativeButton(R.string.alert_dialog_cancel, new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
									}
								}).setNeutralButton(R.string.alert_dialog_ok, new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										bindWeibo();
									}
								}).show();

					}

					return;
				case 0:
					Analytics.onEventLabel(ShareVideoActivity.this, "begin_upload", "begin_upload");
					// The draft is removed by the path without ".mp4", the same key used in
					// onCreate, before leaving.
					DraftDao.removeByVideoPath(videoPath.replace(".mp4", ""));
					SharedPrefs.putBoolean("record_tips_5.0", false);
					leaveActivity(false, false);
					break;
				// Any other result is a failure; submitting is cleared so the user can publish
				// again, and uploadStarted stops a second upload.
				default:
					submitting = false;
					ToastUtils.show(R.string.record_publish_failded);
					return;
				}
			}
		};
		task.execute();
	}


	/**
	 * 退出界面
	 *
	 * @param toDraft
	 */
	protected void leaveActivity(boolean toDraft, boolean isDraft) {
		// Deletes the media object's temporary segment files through a native "deltempfile"
		// command before closing; screens without a media object skip it.
		if (mediaObject != null) {
			String outPath = mediaObject.mOutputDirectory + File.separator + mediaObject.mKey + "%d.mp4";
            String cmd = "deltempfile "+outPath;
			UtilityAdapter.FilterParserStringInfo(cmd);
		}
		// finish runs first, so the result set there (RESULT_OK while submitting) goes back before
		// the next screen starts.
		finish();
		// The next screen is the topic page for a video started from a non-empty topic, otherwise
		// the reward detail for a reward video, otherwise the main tabs.
		if (getIntent() != null && getIntent().getBooleanExtra("isFromTopic", false) && StringUtils.isNotEmpty(topic)) {
            Intent intent = new Intent(ShareVideoActivity.this, TopicActivity3.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("stpName", topic);
            startActivity(intent);
		} else if (rewardUpload != null) {
			Intent intent = new Intent(ShareVideoActivity.this, RewardDetailAvtivity2.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("rewardID", rewardUpload.rewardId);
			startActivity(intent);
		} else {
			// Only the tabs route picks the exit animation, with a separate one after a draft
			// save.
			if (isDraft) {
				overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_out_draft);
			} else {
				overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_out_shareactivity);
			}
			final Intent intent = new Intent();
			intent.setClass(this, FragmentTabsActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("from", ShareVideoActivity.class.getSimpleName());
			intent.putExtra("keep", true);
			if (toDraft) {
				intent.putExtra("to", "FragmentDraft");
			}
			// The app's tracked activity stack is cleared before the tabs open, so Back from the
			// tabs does not return to the editing screens.
			ActivityStack.getInstance().clear();
			startActivity(intent);
		}

	}

	/**
	 * Limit for the weighted title length in updateLeftNumber and getMaxIndex; it is protected so
	 * a subclass can change it.
	 */
	protected int getMaxLength() {
		return 110;
	}

	/**
	 * A user_group preference of 108 gives type -1; any other value, including a missing one,
	 * gives 2.
	 */
	private int getVideoType() {
		return SharedPrefs.getInt("user_group", 0) == 108 ? -1 : 2;
	}

	/**
	 * The first true extra in the order multi, online import, import video, import image decides,
	 * giving 4, 3, 1 or 2; e.g. both import video and import image set gives 1. With none set,
	 * fromTheater gives 6, otherwise 0.
	 */
	private int getMediaType() {
		int type = 0;
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.getBooleanExtra("extra_media_video_multi", false)) {
				return 4;
			} else if (intent.getBooleanExtra("extra_media_import_video_online", false)) {
				return 3;
			} else if (intent.getBooleanExtra("extra_media_import_video", false)) {
				return 1;
			} else if (intent.getBooleanExtra("extra_media_import_image", false)) {
				return 2;
			}
		}
		if(fromTheater){
			type = 6;
		}
		return type;

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}

	@Override
	protected void onUserUpdated(POUser result) {
		if (result != null && result.isWeibo) {
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (isFinishing()) {
						return;
					}
					weiboBound = true;
					weiboText.setSelected(true);
				}
			});
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The first switch handles only RESULT_OK results; the second runs for every result and
		// passes some codes on to the base class.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 200:
				if (data != null) {
					String at = data.getStringExtra("at");
					if (StringUtils.isNotEmpty(at) && atHelper != null) {
						atHelper.appendText(at);
						if (statistics != null) {
							statistics.ADDUSER = "1";
						}
					}
				}
				break;
			case 303:
				if (data != null) {
					try {
						// A missing topic extra throws on trim and is logged, leaving the topic
						// list unchanged.
						String topicStr = data.getStringExtra("topic").trim();
						addTopic(topicStr);
					} catch (Exception e) {
						Logger.error(e);
					}
				}
				break;
			case 306:
				if (data != null && !isFinishing()) {
					// Position -1 means the cover was not changed; the path is replaced only when
					// the returned cover is non-empty, and the draft's cover follows it.
					int position = data.getIntExtra("position", -1);
					if (StringUtils.isNotEmpty(data.getStringExtra("cover"))) {
						coverPath = data.getStringExtra("cover");
					}
					if (position != -1) {
						videoCover.setImagePath(coverPath);
						mDrafts.coverPath = coverPath;

						FileLogger fileLogger = new FileLogger("log_upload.log");
						fileLogger.begin();
						fileLogger.log("[ShareVideoActivity]removeUploader...onActivityResult...changed cover!!!!...videoType:" + getVideoType()+"...path:"+videoPath);

					}
				}
				break;
			// A local image chosen for the cover replaces both the preview and the draft's cover
			// path.
			case 10000:
				if (data != null && !isFinishing()) {
					coverPath = data.getStringExtra("image-path");
					videoCover.setImagePath(data.getStringExtra("image-path"));
					mDrafts.coverPath = coverPath;
				}
				break;
			}
		}

		switch (requestCode) {
		case 301:
			switch (resultCode) {
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
			}
			break;
		case 302:
			switch (resultCode) {
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
			}
			break;
		// The soft input mode is reset on return from the address picker; a result without a
		// location restores the placeholder label.
		case 304: // location
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			switch (resultCode) {
			case Activity.RESULT_OK:
				if (data != null && !isFinishing()) {
					if (locationText != null) {
						this.location = (POLocation) data.getSerializableExtra("location");
						if (location != null) {
							setLocationText(this.location.name);
						} else {
							setLocationText(null);
						}
					}
				}
				break;
			default:
				break;
			}
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}

	}

	/**
	 * Rebinds the chips to the current topicList after a removal.
	 */
	private void refreshTopics() {
		topicView.setData(ShareVideoActivity.this, topicList, topicClickListener);
		topicView.setVisibility(View.VISIBLE);
	}

	/**
	 * Ignores empty topics, moves a duplicate to the end, then keeps only the first 20; e.g. with
	 * 20 topics a new one is dropped, while a repeated one is moved to the end.
	 */
	private void addTopic(String topic) {
		if (StringUtils.isEmpty(topic)) {
			return;
		}
		if (topicList.contains(topic)) {
			topicList.remove(topic);
		}
		topicList.add(topic);
		if (topicList.size() > 20) {
			topicList = topicList.subList(0, 20);
		}
		topicView.setData(ShareVideoActivity.this, topicList, topicClickListener);
		topicView.setVisibility(View.VISIBLE);
	}

	/**
	 * Turns the theme topic and the intent topic into "#name#" entries, then adds a recommended
	 * topic and theme-based topics fetched in the background.
	 */
	private void prepareTopics() {
		if (StringUtils.isNotEmpty(themeTopic)) {
			// A theme topic without "#" is wrapped, e.g. "a" becomes "#a#", unless the intent
			// topic already contains it.
			if (!themeTopic.contains("#")) {
				if (!topic.contains(themeTopic) && !topic.contains(themeTopic.replace("#", ""))) {
					addTopic("#" + themeTopic + "#");
				}
			} else {
				// A theme topic with "#" not at the start is split on "#" and each part wrapped,
				// e.g. "a#b" gives "#a#" and "#b#".
				if (!themeTopic.startsWith("#")) {
					String[] themeTopics = themeTopic.split("#");
					if (themeTopics != null && themeTopics.length > 0) {
						for (String t : themeTopics) {
							if (!topic.contains(t.replace("#", ""))) {
								addTopic("#" + t + "#");
							}
						}
					}
				} else {
					// A theme topic starting with "#" is split on "|" and each part added as is,
					// e.g. "#a#|#b#" gives "#a#" and "#b#"; without "|" it is added whole.
					if (themeTopic.contains("|")) {
						String[] themeTopics = themeTopic.split("[|]");
						if (themeTopics != null && themeTopics.length > 0) {
							for (String t : themeTopics) {
								if (!topic.contains(t.replace("#", ""))) {
									addTopic(t);
								}
							}
						}
					} else {
						if (!topic.contains(themeTopic.replace("#", ""))) {
							addTopic(themeTopic);
						}
					}
				}
			}
		}
		// The intent topic is also normalized: a plain word is wrapped, text with an inner "#" is
		// split and each part wrapped, and text starting with "#" is added whole; wrapping also
		// rewrites the topic field.
		if (StringUtils.isNotEmpty(topic)) {
			if (!topic.contains("#")) {
				topic = "#" + topic + "#";
				addTopic(topic);
			} else {
				if (!topic.startsWith("#")) {
					String[] topics = topic.split("#");
					if (topics != null && topics.length > 0) {
						for (String t : topics) {
							addTopic("#" + t + "#");
						}
					}
				} else {
					addTopic(topic);
				}
			}
		}
		// Adds the server's recommended topic when the fetch returns one; the result is dropped if
		// the screen is finishing.
		new AsyncTask<Void, Void, POTopic>() {
			@Override
			protected POTopic doInBackground(Void... params) {
				return TopicApi.getRecommendTopic();
			}

			@Override
			protected void onPostExecute(POTopic result) {
				super.onPostExecute(result);
				if (ShareVideoActivity.this == null || isFinishing()) {
					return;
				}
				if (result != null) {
					addTopic(result.topic);
				}
			}
		}.execute();

		new AsyncTask<Void, Void, ArrayList<String>>() {
			@Override
			protected ArrayList<String> doInBackground(Void... params) {
				// Without a media object there are no theme topics to fetch.
				if (mediaObject == null) {
					return null;
				}
				return TopicApi.getThemeTopics(mediaObject.getThemeId(), mediaObject.getMusicId(), mediaObject.getShadeId(), mediaObject.getCameraId(),
						mediaObject.getPosterIds(), mediaObject.getXkxMusicId());
			}

			@Override
			protected void onPostExecute(ArrayList<String> result) {
				super.onPostExecute(result);
				if (ShareVideoActivity.this == null || isFinishing()) {
					return;
				}

				// Theater videos always get this fixed topic once the fetch returns, even when
				// there is no media object.
				if(fromTheater){
                    addTopic("#\u79d2\u62cd\u5c0f\u5267\u573a#");
				}
				if (result != null && result.size() > 0) {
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
	 * Removes the topic whose text contains the tapped chip's text, taking the last match in the
	 * list, and also strips that text from themeTopic.
	 */
	private OnClickListener topicClickListener = new OnClickListener() {
		public void onClick(View v) {
			String remove = ((TextView) v).getText().toString();
			for (String topic : topicList) {
				if (topic.indexOf(remove) != -1) {
					selectedTopic = topic;
				}
			}
			try {
				topicList.remove(selectedTopic);
			} catch (Exception e) {
				Logger.error(e);
			}
			if (selectedTopic != null) {
				refreshTopics();
			}
			selectedTopic = null;
			// Stripping the text can leave just the "|" separator, which is then treated as no
			// theme topic.
			if (StringUtils.isNotEmpty(themeTopic) && themeTopic.contains(remove)) {
				themeTopic = themeTopic.replace(remove, "");
				if (themeTopic.equals("|")) {
					themeTopic = "";
				}
			}
		}
	};

	/**
	 * An empty or null address shows the placeholder text, which fillDraft and publish later treat
	 * as no location.
	 */
	private void setLocationText(String address) {
		if (StringUtils.isEmpty(address)) {
			locationText.setText(R.string.show_location_text);
		} else {
			locationText.setText(address);
		}
	}

	private Object selectedTopic;
	private PORecorderStatistics statistics;

	/**
	 * Returns the longest prefix length whose weighted length fits the limit, scanning down from
	 * length - 1; e.g. 112 characters counted only by getEnglishCount gives 110. An empty prefix
	 * always fits, so the result is never negative.
	 */
	private int getMaxIndex(String text) {
		int index = 0;
		if (StringUtils.isEmpty(text)) {
			return index;
		}
		for (int i = text.length() - 1; i >= 0; i--) {
			String before = text.substring(0, i);
			int englishCount = StringUtils.getEnglishCount(before);
			double chineseCount2 = StringUtils.getChineseCharCount(before);
			double chineseCount = chineseCount2 / 2;
			if ((getMaxLength() - englishCount - chineseCount) >= 0) {
				return i;
			}
		}
		return index;
	}

	/**
	 * Counts getEnglishCount in full and getChineseCharCount at half against getMaxLength; e.g. 60
	 * and 101 leave 110 - 60 - 50.5 = -0.5, so the label shows 0 and it returns false, while 60
	 * and 99 leave 0.5, shown as 0, and it returns true.
	 */
	private boolean updateLeftNumber() {
		boolean success = false;
		String text = StringUtils.trim(editText.getText().toString());
		if (StringUtils.isEmpty(text)) {
			leftTextTip.setText(getMaxLength() + "");
			overLimit = false;
			success = true;
		} else {
			int englishCount = StringUtils.getEnglishCount(text);
			double chineseCount2 = StringUtils.getChineseCharCount(text);
			double chineseCount = chineseCount2 / 2;
			leftNumber = getMaxLength() - englishCount - chineseCount;
			if (leftNumber >= 0) {
				overLimit = false;
				int leftCount = (int) Math.floor(leftNumber);
				leftTextTip.setText(Integer.toString(leftCount));
				success = true;
			} else {
				success = false;
				overLimit = true;
				leftTextTip.setText(0 + "");
			}
		}

		return success;
	}


	/**
	 * The button shows the keyboard icon while the grid is open and the emoticon icon while it is
	 * closed.
	 */
	private void showEmoticons(boolean show) {
		emoticonGrid.setVisibility(show ? View.VISIBLE : View.GONE);
		if (show) {
			emoticonButton.setImageResource(R.drawable.icon_softinput_bg);
		} else {
			emoticonButton.setImageResource(R.drawable.icon_publsh_emotion_bg);
		}
	}

	/** 显示键盘，隐藏键盘 */
	private void toggleKeyboard(boolean show) {
		// Shows or hides the soft keyboard for the title editor.
		if (show) {
            ScreenUtils.showSoftInput(this, editText);
		} else {
            ScreenUtils.hideSoftInput(this, editText);
		}
	}

	@Override
	public void finish() {
		if (submitting) {
			setResult(Activity.RESULT_OK);
		} else {
			setResult(Activity.RESULT_CANCELED);
		}
		super.finish();
	}

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		// Truncates over-limit text to the longest prefix that fits, reformats it, recounts, and
		// puts the cursor at the end.
		@Override
		public void afterTextChanged(Editable s) {
			if (textChanging) {
				return;
			}
			updateLeftNumber();
			if (overLimit) {
				try {
					// The flag must be set before setText, since setText fires afterTextChanged
					// again; the finally clears it even if formatting throws.
					textChanging = true;
					String text = StringUtils.trim(editText.getText().toString());
					text = text.substring(0, getMaxIndex(text));
					editText.setText(DraftTitleFormatter.format(ShareVideoActivity.this, text));
					updateLeftNumber();
					Editable etext = editText.getText();
					Selection.setSelection(etext, etext.length());
				} finally {
					textChanging = false;
				}
			}
		}

	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Appends the emoticon at the tapped grid position to the title.
			if (atHelper != null) {
				atHelper.appendText(atHelper.getEmotion(position));
			}
		}
	};

	/**
	 * The dialog is created lazily and reused until hideLoading discards it.
	 */
	private void showLoading() {
		if (isFinishing()) {
			return;
		}
		if (loadingDialog == null) {
			loadingDialog = DialogUtils.createLoadingDialog(this, getString(R.string.send_loading), 0, false);
		}
		loadingDialog.show();
	}

	private void hideLoading() {
		if (isFinishing() || loadingDialog == null || !loadingDialog.isShowing()) {
			return;
		}
		loadingDialog.dismiss();
		// Dropping the reference makes the next showLoading build a fresh dialog.
		loadingDialog = null;
	}

	/**
	 * One-time confirmation for the first reward publish; its publish button dismisses the dialog
	 * and then runs the same steps as the publish click.
	 */
	private void showRewardDialog() {
		CommonDialog.AlertDialogBuilder builder = new CommonDialog.AlertDialogBuilder(this)
				.setMessage(R.string.dont_del_video_in_one_week)
				.setTitle(R.string.record_publish_dialog_title);
		builder.setLeftButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setRightButton(R.string.record_publish_title, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				publish();
				if (rewardUpload != null) {
					new DbHelper<PORewardUpload>().createOrUpdate(rewardUpload);
				}
				Analytics.onEventParam(ShareVideoActivity.this, "VidoSharePageEvents", "type", "VidoSharePage_Done");
			}
		});
		builder.create().show();
	}

	/**
	 * Fills the reward header and shows the follow checkbox only when the reward belongs to
	 * another user; without a reward the checkbox is hidden.
	 */
	private void initRewardViews() {
		if (rewardUpload != null) {
			rewardLayout = findViewById(R.id.reward_layout);
			rewardDescText = (TextView) findViewById(R.id.reward_text);
			rewardTitleText = (TextView) findViewById(R.id.reward_title);
			rewardPriceText = (TextView) findViewById(R.id.reward_price);
			rewardPicView = (SimpleDraweeView) findViewById(R.id.reward_pic);

			rewardDescText.setText("" + rewardUpload.rewardDesc);
			rewardTitleText.setText("" + rewardUpload.rewardUserNick);
			// The currency word is removed from the price before formatting, so it does not appear
			// twice, e.g. a price of "5" plus the unit becomes "5" again before being formatted.
			rewardPriceText.setText(getString(R.string.yuan, rewardUpload.rewardPrice.replace(getString(R.string.yuan), "")));
			rewardLayout.setVisibility(View.VISIBLE);
			if (StringUtils.isNotEmpty(rewardUpload.rewardUserIcon)) {
				ImageLoader.display(rewardPicView, Uri.parse(rewardUpload.rewardUserIcon));
			}
			// The follow box is hidden when the reward's author is the current user.
			if (VideoApplication.getSuid().equals(rewardUpload.suid)) {
				attentionCheckBox.setVisibility(View.GONE);
			} else {
				attentionCheckBox.setVisibility(View.VISIBLE);
			}

		} else {
			attentionCheckBox.setVisibility(View.GONE);
		}
	}

	private ListDialog coverDialog;

	/**
	 * The dialog is reused, but its item listener is set again on each call.
	 */
	private void showCoverDialog() {
		if (coverDialog == null) {
			coverDialog = new ListDialog(this, R.style.ListDialog);
		}
		coverDialog.setOnItemClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.tv_local_upload: {// 本地上传
					if (uploadHelper == null) {
						uploadHelper = new ActivityHelper(ShareVideoActivity.this);
					}
					uploadHelper.prepareOutputFile();
					// The local image picker gets the video size from initVideoSize and returns
					// the image under request code 10000.
					Intent intent = new Intent(ShareVideoActivity.this, LocalImageActivity.class).putExtra("width", videoWidth).putExtra("height",videoHeight);
					startActivityForResult(intent, 10000);
					break;
				}
				case R.id.tv_video_interception: { // 视频截取
					Analytics.onEvent(getApplicationContext(), "share_video_cover");
					// The frame picker gets the duration, screenshot, current cover and position,
					// and returns the chosen frame under request code 306.
					startActivityForResult(new Intent(ShareVideoActivity.this, VideoCoverActivity.class).putExtra("duration", duration)
                                    .putExtra("screenshot", screenshotPath)
							.putExtra("position", coverPosition)
							.putExtra("path", videoPath)
							.putExtra("capture", coverPath), 306);
					overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_out);
					break;
				}
				default:// 取消选择
					coverDialog.dismiss();
					break;
				}
			}

		});
		if (coverDialog != null) {
			coverDialog.showAtGravity(Gravity.BOTTOM);
		}
	}

	/**
	 * Builds the channel JSON of the "shangchuan" type from the recorder statistics, copying only
	 * non-empty effect fields; without statistics only the type is set.
	 */
	private PoChannelFormatJson buildChannelJson() {
		PoChannelFormatJson channelJson = new PoChannelFormatJson();
		channelJson.type = "shangchuan";
        if (statistics!=null) {
            if (StringUtils.isNotEmpty(statistics.mv_special_effect)) {
                channelJson.mv = statistics.mv_special_effect;
            }
            if (StringUtils.isNotEmpty(statistics.lj_special_effect)) {
                channelJson.filter = statistics.lj_special_effect;
            }
            if (StringUtils.isNotEmpty(statistics.bs_special_effect)) {
                channelJson.voice = statistics.bs_special_effect;
            }
            if (StringUtils.isNotEmpty(statistics.tz_special_effect)) {
                channelJson.tags = statistics.tz_special_effect;
            }
            if (StringUtils.isNotEmpty(statistics.yy_special_effect)) {
                channelJson.music = statistics.yy_special_effect;
            }
            if (StringUtils.isNotEmpty(statistics.rl_special_effect)) {
                channelJson.effect = statistics.rl_special_effect;
            }
            // beauty is written whenever statistics exist, converted to a string.
            channelJson.beauty = statistics.is_beauty + "";
        }

        return channelJson;
	}
    /**
     * The size set here is read only by the local-image cover picker in showCoverDialog.
     */
    private void initVideoSize() {
        // Only recorded media supply a real size; imports and missing sizes use 480x480. A
        // recording without a media object also uses 480x480.
        if (!(importVideo || importImage) && mediaObject != null) {
            videoWidth = mediaObject.videoWidth > 0 ? mediaObject.videoWidth : 480;
            videoHeight = mediaObject.videoHeight > 0 ? mediaObject.videoHeight : 480;
        } else {
            videoWidth = 480;
            videoHeight = 480;
        }
    }

	/**
	 * Reports the publish outcome with the effect and action summaries, e.g. mv "3" and bs "1"
	 * give "MV=3;BS=1"; when the first field is empty the string starts with ";".
	 */
	private void reportStatistics() {
		String special = "";
		if (statistics != null) {
			if (StringUtils.isNotEmpty(statistics.mv_special_effect)) {
				special = "MV=" + statistics.mv_special_effect;
			}
			if (StringUtils.isNotEmpty(statistics.lj_special_effect)) {
				special += ";LJ=" + statistics.lj_special_effect;
			}
			if (StringUtils.isNotEmpty(statistics.bs_special_effect)) {
				special += ";BS=" + statistics.bs_special_effect;
			}
			if (StringUtils.isNotEmpty(statistics.tz_special_effect)) {
				special += ";TZ=" + statistics.tz_special_effect;
			}
			if (StringUtils.isNotEmpty(statistics.yy_special_effect)) {
				special += ";YY=" + statistics.yy_special_effect;
			}
		}
		String actions = "";
		if(statistics!=null) {
			if (StringUtils.isNotEmpty(statistics.TITLE))
				actions += "TITLE=" + statistics.TITLE;
			if (StringUtils.isNotEmpty(statistics.COVER))
				actions += ";COVER=" + statistics.COVER;
			if (StringUtils.isNotEmpty(statistics.TOPIC))
				actions += ";TOPIC=" + statistics.TOPIC;
			if (StringUtils.isNotEmpty(statistics.POSITION))
				actions += ";POSITION=" + statistics.POSITION;
			if (StringUtils.isNotEmpty(statistics.ADDUSER))
				actions += ";ADDUSER=" + statistics.ADDUSER;
			if(StringUtils.isNotEmpty(statistics.VIDEOFROM))
				actions += ";VIDEOFROM="+statistics.VIDEOFROM;
		}
		if (statistics != null) {
			// The page id is "205", and a missing shoot type is sent as "0"; nothing is reported
			// without statistics.
			ActionTracker.getInstance().reportPublish(statistics.is_beauty, special, statistics.border_id, statistics.border_name,
					StringUtils.isNotEmpty(statistics.shoot_type)?statistics.shoot_type:"0", "205", statistics.refer_pg + "", actions, statistics.video_publish_status);
		}
	}
}
