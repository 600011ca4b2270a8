/*
 * Records square camera video in segments and hands the result on to a preview page. A touch
 * listener on the record button starts a segment on press. A hold stops it on release, while a
 * quick tap keeps recording until a later release. A single TimedMessageSender runs the timed work
 * through messageCallback: the max-duration stop (1), duration polling (3), encode polling (4),
 * hiding tips (5), the countdown text (103) and the free-memory check (100001). Next calls
 * startEncoding, which polls native encode progress until the merged mp4 exists, then opens
 * VideoPreviewActivity2, or simply finishes when launched with fromMulti. Shared flags such as
 * recording, encoding, needRebuild and activityPaused tie the lifecycle callbacks, clicks and
 * messages together.
 */
package com.yixia.videoeditor.recorder.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.handler.TimedMessageSender;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.commom.utils.AlertUtils;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.FileUtils;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.commom.utils.ScreenUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.ToastUtils;
import com.yixia.videoeditor.po.PORecorderStatistics;
import com.yixia.videoeditor.recorder.camera.CameraRecorder;
import com.yixia.videoeditor.recorder.camera.CameraRecorder.CameraRecorderCallback;
import com.yixia.videoeditor.recorder.camera.CameraRecorder.CameraRecorderListener;
import com.yixia.videoeditor.recorder.camera.CameraSupport;
import com.yixia.videoeditor.recorder.storage.RecorderDirs;
import com.yixia.videoeditor.recorder.po.MediaObject;
import com.yixia.videoeditor.recorder.helper.RecorderConfig;
import com.yixia.videoeditor.recorder.helper.NativeLibLoader;
import com.yixia.videoeditor.recorder.view.ConsecutiveProgressView;
import com.yixia.videoeditor.recorder.view.ConsecutiveProgressView.OnProgressChangedListener;
import com.yixia.videoeditor.recorder.view.YXCameraGLSurfaceView;
import com.yixia.videoeditor.recorder.view.YXCameraGLSurfaceView.OnSurfaceCallback;
import com.yixia.videoeditor.recorder.view.YXCameraGLSurfaceView.CameraMode;
import com.yixia.videoeditor.ui.stats.Analytics;
import com.yixia.videoeditor.ui.helper.DraftDao;
import com.yixia.videoeditor.ui.helper.LaunchTracker;
import com.yixia.videoeditor.ui.helper.ViewAnimator;
import com.yixia.videoeditor.ui.view.CommonDialog;
import com.yixia.videoeditor.ui.view.CommonDialog.AlertDialogBuilder;
import com.yixia.videoeditor.ui.view.ProgressWheel;

import java.io.File;

/**
 * 视频录制
 */
public class VideoRecorderActivity extends RecordBaseActivity implements
		View.OnClickListener, CameraRecorderListener, OnProgressChangedListener, OnSurfaceCallback {
	
	/**
	 * Set to the screen width in initCameraData; resizePreview uses it as both width and height,
	 * which makes the preview square.
	 */
	private int previewSize;
	/**
	 * Highest encode progress shown so far; showEncodingProgress resets it to 0 once 100 is
	 * reached.
	 */
	private int encodeProgress;
	/** 开始录制时间 */
	private long pressTime;
	/**
	 * Counts how often the "tap too short" tip has been shown; ACTION_UP stops showing it after 3
	 * times.
	 */
	private int oneSecondTipCount;
	/**视频最大录制时间*/
	private int maxDuration = 1000 * 60 * 5;
	/** 录制模式 */
	private int recordMode = 2;
	
	/**
	 * Output folder for the recorder, read from the "target" extra; when empty, initMediaRecorder
	 * fills it with the temp directory path plus the current millisecond time.
	 */
	private String targetPath;
	/** 预览区域 */
	private YXCameraGLSurfaceView previewView;
	/** 切换摄像头 */
	private ImageView cameraSwitchButton;
	/** 下一步 */
	private ImageView nextButton;
	/** 屏幕上点击聚焦图片 */
	private ImageView focusImage;
	/** 拍摄时进度监视器 */
	private ConsecutiveProgressView progressView;
	/** 删除拍摄片段按钮 */
	private ImageView deleteButton;
	/** 开始/暂停录制 */
	private ImageView recordController;
	/** 闪光灯 */
	private ImageView ledButton;
	/** 美颜 */
	private ImageView beautyButton;
	/** 摄像倒计时 */
	private LinearLayout timeLayout;
	private LinearLayout bottomLayout;
	private LinearLayout recordBtnLayout;
	/** 返回按钮 */
	private ImageView backButton;
	/**
	 * Ring drawn around the record button; hold mode and tap mode give it different drawables and
	 * animations.
	 */
	private ImageView pressedRing;
	/** 录制中光标闪动 */
	private ImageView recordingImage;
	/** 显示倒计时 */
	private TextView timeText;
	
	/** 录制提示1 */
	private TextView tipText;
	/** 录制提示2 */
	private ImageView deleteGuideImage;
	
	/**
	 * Hints shown by the orientation listener when the phone is held sideways, one for each side.
	 */
	private View orientationTip90;
	private View orientationTip270;
	
	/** 是否开始录制 */
	private volatile boolean recording;
	/** 录制暂停 */
	private volatile boolean recorderPaused;
	/**
	 * Created by the first onResume and reused on later resumes; most handlers check it for null
	 * before use.
	 */
	private CameraRecorder recorder;
	/**
	 * Exit confirmation built in onBackPressed, kept in a field so onDestroy can dismiss it if it
	 * is still showing.
	 */
	CommonDialog dialog;
	
	/**
	 * Stays false until the preview surface reports through onCallback; the touch listener ignores
	 * every event until then.
	 */
	private boolean touchEnabled = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			// Native libraries load before any other setup; an Error is caught, printed, and the
			// activity is asked to finish while the rest of onCreate still runs.
			NativeLibLoader.loadLibraries(Logger.isDebug());
		} catch (Error e) {
			e.printStackTrace();
			finish();
		}
		super.onCreate(savedInstanceState);
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// The message loop is created before the views, and onResume sends the memory check
		// through it right away.
		messageLoop = new TimedMessageSender(messageCallback);
		initCameraData();
		initCameraViews();
		
		// 检测Home键点击
		registerReceiver(homeKeyReceiver, new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		
		Analytics.onEventParam(this, "VideoRecorder", "thisPage",
				"ShootingPage_TotalHits");
		LaunchTracker.getInstance(this).report(VideoApplication.getSuid(),
				201,
				200);
	
	}
	
	/**
	 * Reads launch extras and preferences before any view is built, because initCameraViews reads
	 * tipsEnabled to decide whether to show the guide.
	 */
	private void initCameraData() {
		recordMode = getRecordMode();
		Analytics.onRecordMode(this, recordMode);
		previewSize = ScreenUtils.getScreenWidth(this);
		targetPath = getIntent().getStringExtra("target");
		fromMulti = getIntent().getBooleanExtra("fromMulti", false);
		statistics = (PORecorderStatistics) getIntent().getSerializableExtra("RECORDER_STATISTICS");
		// tipsEnabled ends up false after the next line, so initTips and the tipsEnabled branches
		// in this class do not run.
		tipsEnabled = PreferenceUtils.getBoolean("record_tips_5.0", true);
		tipsEnabled = false;
		// Read by ACTION_DOWN to ignore a second press while tap-mode recording is running.
		pendingFirstTip = true;
	}
	
	private void initCameraViews() {
		// Finds every control and wires its listener. The camera switcher and the LED button get
		// listeners only when the device supports them and are hidden otherwise.
		setContentView(R.layout.activity_camera);
		previewView = (YXCameraGLSurfaceView) findViewById(R.id.record_preview);
		cameraSwitchButton = (ImageView) findViewById(R.id.record_camera_switcher);
		nextButton = (ImageView) findViewById(R.id.title_next);
		focusImage = (ImageView) findViewById(R.id.record_focusing);
		progressView = (ConsecutiveProgressView) findViewById(R.id.record_progress);
		deleteButton = (ImageView) findViewById(R.id.record_delete);
		recordController = (ImageView) findViewById(R.id.record_controller);
		ledButton = (ImageView) findViewById(R.id.record_camera_led);
		beautyButton = (ImageView) findViewById(R.id.record_camera_beauty);
		timeLayout = (LinearLayout) findViewById(R.id.timeLay);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		recordBtnLayout = (LinearLayout) findViewById(R.id.record_btn_lay);
		backButton = (ImageView) findViewById(R.id.title_back);
		pressedRing = (ImageView) findViewById(R.id.record_controller_pressed);
		recordingImage = (ImageView) findViewById(R.id.recordingImg);
		timeText = (TextView) findViewById(R.id.timeText);
		
		orientationTip90 = findViewById(R.id.record_tips_orientation_90);
		orientationTip270 = findViewById(R.id.record_tips_orientation_270);
		
		
		progressView.setOnProgressChangedListener(this);
		nextButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		beautyButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		// The record button takes a touch listener rather than a click listener, because it must
		// see press and release separately to tell a hold from a tap.
		recordController.setOnTouchListener(touchListener);
		
		
		if (CameraSupport.isSupportSwitch()) {
			cameraSwitchButton.setOnClickListener(this);
		} else {
			cameraSwitchButton.setVisibility(View.INVISIBLE);
		}
		
		if (ScreenUtils.hasFlash(getPackageManager())) {
			ledButton.setOnClickListener(this);
		} else {
			ledButton.setVisibility(View.INVISIBLE);
		}
		
		// Decoding the focus drawable can run out of memory; the error is logged and the image is
		// simply left unset.
		try {
			focusImage.setImageResource(R.drawable.video_focus);
		} catch (OutOfMemoryError e) {
			Logger.error(e);
		}
		
		if (tipsEnabled) {
			initTips();
		}
		// On the first launch the countdown area shows a one-time hint instead. timeTipShown stops
		// onProgressChanged from overwriting that hint until the next startRecord.
		if (!PreferenceUtils.getBoolean(this, "record",
				"recordTimeDuration", false)) {
			timeTipShown = true;
			timeText.setText(R.string.record_time_duration_tips);
			PreferenceUtils.putBoolean(this, "record",
					"recordTimeDuration", true);
		}
		
		// The progress view and the recorder share the same limit of 1000 * 60 * 5 = 300000 ms.
		progressView.setMaxDuration(maxDuration);
		resizePreview();
		// Deferred to a layout listener because it needs measured heights.
		initTimeLayout();
	}
	
	// 显示新手引导页
	private void initTips() {
		// Joins header, middle and footer with single spaces and enlarges only the middle part to
		// 18sp.
		tipText = (TextView) findViewById(R.id.tip_record);
		deleteGuideImage = (ImageView) findViewById(R.id.record_delete_guide_img);
		String initText = getResources().getString(
				R.string.videoRecord_tips_initText_header);
		String middleText = getResources().getString(
				R.string.videoRecord_tips_initText_middle);
		String footerText = getResources().getString(
				R.string.videoRecord_tips_initText_footer);
		SpannableStringBuilder builder = new SpannableStringBuilder(initText);
		builder.append(" ");
		builder.append(middleText);
		builder.append(" ");
		builder.append(footerText);
		// The span starts just after the header and its space. With a 4-character header and a
		// 3-character middle, it covers indices 5 to 7.
		builder.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(
				VideoRecorderActivity.this, 18)), initText.length() + 1,
				initText.length() + 1 + middleText.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tipText.setVisibility(View.VISIBLE);
		tipText.setText(builder);
	}
	
	
	// 预览区域设为正方形
	private void resizePreview() {
		// The surrounding area and the GL view both get a height equal to the screen width, so a
		// 1080-pixel-wide screen gets a 1080 by 1080 preview.
		findViewById(R.id.record_preview_area).getLayoutParams().height = previewSize;
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) previewView.getLayoutParams();
		lp.width = previewSize;
		lp.height = previewSize;
		previewView.setLayoutParams(lp);
	}
	
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	
	// 录制中按住
	private void showPressAnimation() {
		// Hold mode: the ring plays the press animation while the recording image blinks.
		pressedRing.setImageResource(R.drawable.bottom_record_pressed_ring);
		pressedRing.setVisibility(View.GONE);
		ViewAnimator.startPressAnimation(this, pressedRing);
		ViewAnimator.startBlinkAnimation(this, recordingImage);
	}
	
	/**
	 * True after a release within 300 ms of the press, which is tap mode with recording still
	 * running; false after a longer hold. It is set in ACTION_UP and read by updateRecordButton
	 * and the Next click.
	 */
	private boolean longPressed;
	
	// 显示初始化
	private void resetRecordButton() {
		// Stops both animations and restores the pressed-ring drawable, so the next press starts
		// from the hold-mode look.
		pressedRing.clearAnimation();
		recordingImage.clearAnimation();
		recordingImage.setVisibility(View.INVISIBLE);
		pressedRing.setImageResource(R.drawable.bottom_record_pressed_ring);
	}
	
	// 单击
	private void showClickAnimation() {
		// Tap mode swaps the ring to the clicked drawable before animating; updateRecordButton
		// picks this path when longPressed is true.
		pressedRing.setImageResource(R.drawable.bottom_record_clicked);
		pressedRing.setVisibility(View.GONE);
		ViewAnimator.startBlinkAnimation(this, recordingImage);
		ViewAnimator.startClickAnimation(this, pressedRing);
	}
	
	// 创建MediaRecord
	private void initMediaRecorder() {
		// Sets up in a fixed order. The temp directory is checked and created first, and
		// targetPath is filled before setOutputDirectory. The segment path is built from the media
		// object only after startPreview.
		recorder = new CameraRecorder();
		// A new recorder always needs a fresh encode, so startEncoding's shortcut of reusing an
		// existing mp4 is turned off.
		needRebuild = true;
		recorder.setRecorderListener(this);
		recorder.setVideoBitrate(RecorderConfig.getVideoBitrate());
		recorder.setMaxDuration(maxDuration);
		outputDir = VideoApplication.getInstance().getThemeDir();
		String tempPath = RecorderDirs.getTempDir();
		// Without a temp directory there is nowhere to write segments, so the user is alerted and
		// the activity closes.
		if (StringUtils.isEmpty(tempPath)) {
			AlertUtils.show(this, R.string.record_open_sccard_faild);
			finish();
			return;
		} else {
			File f = null;
			try {
				f = new File(tempPath);
			} catch (Exception e) {
				e.printStackTrace();
				AlertUtils.show(this, R.string.record_open_sccard_faild);
				finish();
				return;
			}
			Logger.debug("[VideoRecorderActivity]initMediaRecorder...mkdirs... f.exists() "
					+ f.exists());
			if (!FileUtils.exists(f)) {
				f.mkdirs();
				Logger.debug("[VideoRecorderActivity]initMediaRecorder...mkdirs...");
			}
			
			Logger.debug("[VideoRecorderActivity]initMediaRecorder..." + f);
			if (StringUtils.isEmpty(targetPath)) {
				targetPath = RecorderDirs.getTempDir() + System.currentTimeMillis();
			}
			
			recorder.setOutputDirectory(targetPath);
			previewView.setRecorder(recorder);
			recorder.setRecorderCallback(new CameraRecorderCallback() {
				
				@Override
				public void onPrepared() {
				}
			});
			recorder.startPreview();
			mediaObject = recorder.getMediaObject();
			// The pattern joins the media object's output directory and key with a %d placeholder
			// and the .mp4 suffix, and is handed to previewView.
			String outParh = mediaObject.mOutputDirectory + File.separator
					+ mediaObject.mKey + "%d.mp4";
			previewView.setOutPath(outParh);
			String fileName = "Common/prefilter";
			// The preview is initialised with the "Common/prefilter" path under the application's
			// theme directory.
			previewView.init(new File(outputDir, fileName).getAbsolutePath());
		}
	}
	
	/**
	 * The first resume builds the recorder. Later resumes restart the existing preview and reload
	 * the progress view from the recorder's media object, so the bar shows the segments already
	 * recorded.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (recorder == null) {
			initMediaRecorder();
			previewView.setIsInitAgain(true, this);
		} else {
			ledButton.setSelected(false);
			recorder.startPreview();
			previewView.reStart();
			progressView.setData(recorder.getMediaObject());
		}
		
		// Starts the memory check, which reschedules itself every 500 ms until onPause removes it
		// or activityPaused ends it.
		messageLoop.sendMessage(100001);
		activityPaused = false;
		// 监听手机方向变化，横向持机时给用户提示。
		if (orientationListener == null) {
			orientationListener = new OrientationEventListener(this) {
				
				@Override
				public void onOrientationChanged(int orientation) {
					if (!isFinishing() && orientationListener != null) {
						orientationTip90.setVisibility(View.GONE);
						orientationTip270.setVisibility(View.GONE);
						if (orientation > 60 && orientation < 120) {
							orientationTip90.setVisibility(View.VISIBLE);
						} else if (orientation > 240 && orientation < 300) {
							orientationTip270.setVisibility(View.VISIBLE);
						}
					}
				}
			};
		}
		orientationListener.enable();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Any running segment is stopped first, which resets the buttons and progress status
		// before the preview halts.
		stopRecord();
		previewView.setMode(CameraMode.PREVIEW);
		previewView.stop();
		// This flag makes the memory-check message return without rescheduling, and it ends the
		// background low-memory loop.
		activityPaused = true;
		if (!recorderPaused && recorder != null) {
			recorder.stop();
		}
		// Cleared so that the next onPause or startEncoding stops the recorder again.
		recorderPaused = false;
		
		if (orientationListener != null) {
			orientationListener.disable();
		}
		if(messageLoop != null){
			// Pending encode polls and memory checks are dropped. encoding is reset below, so Next
			// can start a new encode after resuming.
			messageLoop.removeMessages(4);
			messageLoop.removeMessages(100001);
		}
		
		encoding = false;
	}
	
	/**
	 * 开始录制,处理录制过程进行的功能按钮可见性
	 */
	private void startRecord() {
		// Lets onProgressChanged update the countdown text again.
		timeTipShown = false;
		progressView.setRecodingStatus(true);
		deleteButton.setImageResource(R.drawable.record_delete_enable);
		nextButton.setImageResource(R.drawable.record_next_enable);
		previewView.setMode(CameraMode.RECORD);
		progressView.setData(recorder.getMediaObject());
		// A new segment makes any earlier merged mp4 out of date.
		needRebuild = true;
		recording = true;
		if (messageLoop != null) {
			messageLoop.removeMessages(1);
			// Schedules the automatic stop for the remaining time. With 12000 ms already recorded,
			// message 1 fires after 300000 - 12000 = 288000 ms and runs stopRecord, then
			// startEncoding.
			messageLoop.sendMessage(1, maxDuration
					- recorder.getDuration());
			messageLoop.removeMessages(3);
			// Starts duration polling, which reschedules itself only while recording is true.
			messageLoop.sendMessage(3);
		}
		
		// While a segment runs, only the record button stays usable; delete, next, switch, LED,
		// back and beauty are disabled or hidden.
		deleteButton.setEnabled(false);
		nextButton.setEnabled(false);
		nextButton.setVisibility(View.INVISIBLE);
		cameraSwitchButton.setVisibility(View.INVISIBLE);
		ledButton.setVisibility(View.INVISIBLE);
		backButton.setVisibility(View.INVISIBLE);
		beautyButton.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * 开始/停止
	 */
	private void updateRecordButton() {
		// Tap mode selects the button and plays the click animation; hold mode shows it pressed
		// with the press animation.
		if (longPressed) {
			recordController.setSelected(true);
			recordController.setPressed(false);
			showClickAnimation();
		} else {
			showPressAnimation();
			recordController.setSelected(false);
			recordController.setPressed(true);
		}
	}
	
	/**
	 * 配置倒计时。
	 */
	private void initTimeLayout() {
		// Runs once after the bottom bar is laid out, then unregisters itself with the
		// listener-removal call that matches the platform level.
		ViewTreeObserver vto = bottomLayout.getViewTreeObserver();
		if (vto != null) {
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				
				@Override
				public void onGlobalLayout() {
					if (bottomLayout != null && timeLayout != null
							&& recordBtnLayout != null) {
						// The countdown is hidden when the bar is too short. For a 300 px bar, a
						// 200 px button, a 40 px time row and 10dp of 30 px, the bar needs 40 +
						// 200 + 30 + (300 - 200) / 2 = 320 px, which exceeds 300.
						int height = bottomLayout.getMeasuredHeight();
						int timeHeight = timeLayout.getMeasuredHeight();
						int recordBtnHeight = recordBtnLayout
								.getMeasuredHeight();
						// 底栏小不够显示时间，就隐藏倒计时
						if (height < timeHeight
								+ recordBtnHeight
								+ DensityUtils.dp2px(
										baseContext, 10)
								+ (height - recordBtnHeight) / 2) {
							timeLayout.setVisibility(View.INVISIBLE);
						}
						if (ScreenUtils.hasJellyBean()) {
							bottomLayout.getViewTreeObserver()
									.removeOnGlobalLayoutListener(this);
						} else {
							bottomLayout.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
						}
					}
				}
			});
		}
	}
	
	/**
	 * Does nothing unless a segment is recording. Otherwise it restores the idle UI and uses the
	 * recorder's total duration to decide which buttons come back.
	 */
	private void stopRecord() {
		if (recording) {
			// 重置状态
			recording = false;
			progressView.setRecodingStatus(false);
			recordController.setSelected(false);
			recordController.setPressed(false);
			resetRecordButton();
			deleteButton.setImageResource(R.drawable.record_delete_selector);
			nextButton.setImageResource(R.drawable.record_next_seletor);
			if (recorder != null) {
				previewView.setMode(CameraMode.PREVIEW);
				// 录制结束判断是否能删除与显示下一步
				if (recorder.getDuration() > 0) {
					deleteButton.setEnabled(true);
					if (tipsEnabled) {
						ViewTreeObserver vto = deleteButton
								.getViewTreeObserver();
						if (vto != null) {
							vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
								
								@Override
								public void onGlobalLayout() {
									// 设置引导按钮位置
									if (deleteGuideImage != null
											&& deleteButton != null) {
										// Centres the guide image over the delete button, shifted
										// 10dp left and 5dp above it. For a button at x 100 that
										// is 80 wide, a 200-wide guide and 10dp of 30 px,
										// leftMargin is 100 + 40 - 100 - 30 = 10; negative results
										// become 0.
										int width = deleteGuideImage
												.getMeasuredWidth();
										int height = deleteGuideImage
												.getMeasuredHeight();
										int[] location = new int[2];
										deleteButton
												.getLocationInWindow(location);
										int x = location[0];
										int y = location[1];
										int margin = DensityUtils.dp2px(
												VideoRecorderActivity.this, 5);
										int adjust = DensityUtils.dp2px(
												VideoRecorderActivity.this, 10);
										int adjustX = x
												+ deleteButton.getWidth() / 2
												- width / 2
												- adjust;
										RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
												RelativeLayout.LayoutParams.WRAP_CONTENT,
												RelativeLayout.LayoutParams.WRAP_CONTENT);
										params.topMargin = y - height - margin;
										params.leftMargin = adjustX >= 0 ? adjustX
												: 0;
										deleteGuideImage.setLayoutParams(params);
										if (ScreenUtils.hasJellyBean()) {
											deleteButton
													.getViewTreeObserver()
													.removeOnGlobalLayoutListener(
															this);
										} else {
											deleteButton
													.getViewTreeObserver()
													.removeGlobalOnLayoutListener(
															this);
										}
									}
								}
							});
						}
					}
				}
				// 录制满3秒才显示下一步
				if (recorder.getDuration() >= 3000) {
					if (!nextButton.isShown()) {
						nextButton.setVisibility(View.VISIBLE);
					}
					nextButton.setEnabled(true);
				}
				if (CameraSupport.isSupportSwitch()) {
					cameraSwitchButton.setVisibility(View.VISIBLE);
				}
				// The flash button is hidden for the front camera and shown for the back camera.
				if (recorder.isFrontCamera()) {
					ledButton.setVisibility(View.INVISIBLE);
				} else {
					ledButton.setVisibility(View.VISIBLE);
				}
				backButton.setVisibility(View.VISIBLE);
				beautyButton.setVisibility(View.VISIBLE);
				// Both the duration polling and the pending max-duration stop are cancelled before
				// checkStatus refreshes the buttons once more.
				messageLoop.removeMessages(3);
				messageLoop.removeMessages(1);
				checkStatus();
			}
		}
	}
	
	/**
	 * 处理按钮点击
	 */
	@Override
	public void onClick(View view) {
		// Each click first clears leftovers from recording or from a pending delete, then acts on
		// the clicked control.
		int id = view.getId();
		// 未在录制时移除达到最长时长的消息
		if (!recording && messageLoop.hasMessages(1)) {
			messageLoop.removeMessages(1);
		}
		if (tipsEnabled) {
			if (tipText != null) {
				tipText.setVisibility(View.GONE);
			}
			if (tipText != null) {
				deleteGuideImage.setVisibility(View.GONE);
			}
		}
		// Any click other than delete cancels a delete mark, so a marked segment is removed only
		// by two delete clicks in a row.
		if (id != R.id.record_delete && recorder != null) {
			// 如果预删除为true
			MediaObject.MediaPart part = recorder.getLastPart();
			if (part != null && part.remove) {
				// 预删除没用，预删除改为false
				part.remove = false;
				deleteButton.setSelected(false);
			}
		}
		
		switch (id) {
		case R.id.title_next:
			// In tap mode recording is still running, so Next stops it first. In hold mode, Next
			// encodes only when nothing is recording.
			if (longPressed) {
				stopRecord();
				startEncoding();
			} else if (!recording) {
				startEncoding();
			}
			Analytics.onEventParam(this, "VideoRecorder", "onclick",
					"ShootingPage_Next");
			break;
		case R.id.title_back:
			if (!recording) {
				onBackPressed();
			}
			Analytics.onEventParam(this, "VideoRecorder", "onclick",
					"ShootingPag_ShootingPage");
			break;
		

		case R.id.record_camera_switcher:// 切换摄像头
			Analytics.onCameraTool(getApplicationContext(), "camera_switcher");
			// 如果已选中
			if (ledButton.isSelected()) {
				// 如果不空
				if (recorder != null) {
					// 关闭闪光灯
					recorder.toggleFlashMode();
				}
				// 取消闪光灯选中状态
				ledButton.setSelected(false);
			}
			if (recorder != null) {
				recorder.switchCamera();
			}
			// Switching to the front camera hides the flash button and turns beauty on if it is
			// off.
			if (recorder.isFrontCamera()) {
				// 如果是前置摄像头
				ledButton.setVisibility(View.INVISIBLE);
				if (!beautyOn) {
					enableBeauty();
				}
			} else {
				ledButton.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.record_camera_beauty:// 美颜选择：   美颜  不美颜
			Analytics.onCameraTool(getApplicationContext(), "beauty_switcher");
			if (beautyButton.isSelected()) {
				disableBeauty();
			} else {
				enableBeauty();
			}
			break;
		case R.id.record_camera_led:// 闪光灯 
			Analytics.onCameraTool(getApplicationContext(), "camera_tools_led");
			// Nothing is toggled for the front camera; the click returns early.
			if (recorder != null && recorder.isFrontCamera()) {
				return;
			}
			if (recorder != null) {
				recorder.toggleFlashMode();
			}
			// The button's selected state follows the flash toggle and flips on each click.
			boolean state = !ledButton.isSelected();
			ledButton.setSelected(state);
			break;
		case R.id.record_delete:
			Analytics.onCameraTool(getApplicationContext(), "record_delete");
			if (recorder != null) {
				// Deleting takes two steps. The first click marks the last part and selects the
				// button. The second removes the part from the recorder, tells the native render
				// layer on a new thread, and sets needRebuild.
				MediaObject.MediaPart part = recorder.getLastPart();
				if (part != null) {
					if (part.remove) {
						needRebuild = true;
						part.remove = false;
						recorder.removeLastPart();
						// 通知渲染层删除最后一段
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								
								UtilityAdapter
										.FilterParserScript("config render deletelast");
							}
						}).start();
						deleteButton.setSelected(false);
					} else {
						part.remove = true;
						deleteButton.setSelected(true);
					}
				}
				// Refreshes visibility from the new duration, hiding delete at 0 and Next below
				// 3000 ms.
				checkStatus();
			}
			break;
		}
		
	}
	
	/**
	 * enableBeauty passes filter 1 to the preview and disableBeauty passes filter 0; each records
	 * the choice in the statistics object sent on to the preview page.
	 */
	private void enableBeauty() {
		// 开启美颜
		beautyOn = true;
		previewView.setFilter(1);
		beautyButton.setSelected(true);
		if (statistics != null) {
			statistics.is_beauty = 1;
		}
	}
	
	private void disableBeauty() {
		// 关闭美颜
		beautyOn = false;
		previewView.setFilter(0);
		beautyButton.setSelected(false);
		if (statistics != null) {
			statistics.is_beauty = 0;
		}
	}
	
	/**
	 * Stops the recorder, then checks that nothing is recording or encoding, that a media object
	 * exists and that storage has room. It then either reuses a finished mp4 or starts a native
	 * encode polled by message 4.
	 */
	private void startEncoding() {
		
		Analytics.onRecordStep(this, "record_encode_start_" + longPressed);
		if (!recorderPaused && recorder != null) {
			recorder.stop();
		}
		recorderPaused = false;
		
		// A second Next during an encode returns here, because encoding stays true until
		// checkOutput, a -1 progress or onPause clears it.
		if (recording || encoding) {
			Analytics.onRecordStep(this, "record_encode_error_step1");
			return;
		}
		Analytics.onEncodeStep(this, "record_encode_start");
		if (recorder == null) {
			Analytics.onRecordStep(this, "record_encode_error_step2");
			return;
		}
		
		mediaObject = recorder.getMediaObject();
		if (mediaObject == null) {
			Analytics.onRecordStep(this, "record_encode_error_step3");
			return;
		}
		
		if (!VideoApplication.hasEnoughSpace()) {
			Analytics.onEncodeStep(this, "record_encode_nospace");
			Analytics.onRecordStep(this, "record_encode_error_step4");
			return;
		}
		
		encoding = true;
		// When nothing has changed since the last handoff, an existing key.mp4 in the output
		// directory is opened directly. For example, coming back from the preview page and
		// pressing Next again skips the encode.
		if (!needRebuild) {
			String output = FileUtils.concatPath(new String[] { mediaObject.mOutputDirectory,
					mediaObject.getKey() + ".mp4" });
			if (FileUtils.checkFile(output)) {
				encoding = false;
				openPreview(output);
				Analytics.onRecordStep(this, "record_encode_stop_now");
				return;
			}
		}
		// The media object is written out before the native finish command is sent.
		MediaObject.writeFile(mediaObject);
		Analytics.onFreeSpace(getApplicationContext(),
				FileUtils.getAvailableSpace() / 1024L / 1024L);
		UtilityAdapter
				.FilterParserScript("config render finishencode");
		Analytics.onRecordStep(this, "record_encode_wait_stop");
		// Polling then continues every 200 ms through message 4, until progress reaches 100 or
		// reports -1.
		messageLoop.sendMessage(4);
	}
	
	/**
	 * Returns true when a pending delete mark was cleared; back and a new press call it so they
	 * unmark the part instead of deleting it.
	 */
	private boolean cancelDelete() {
		boolean result = false;
		if (recorder != null) {
			MediaObject.MediaPart part = recorder.getLastPart();
			if (part != null && part.remove) {
				part.remove = false;
				deleteButton.setSelected(false);
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * With fromMulti the activity just finishes. Otherwise the launch extras are copied and
	 * extended with the media object, output path, record mode, camera id and rebuild flag for
	 * VideoPreviewActivity2.
	 */
	private void openPreview(final String path) {
		previewView.stop();
		Analytics.onRecordStep(this, "record_encode_preview_activity");
		Analytics.onEncodeStep(this, "record_encode_end");
		if (fromMulti) {
			Analytics.onEncodeStep(this, "record_encode_multi");
			finish();
		} else {
			Intent intent = new Intent(this,
					VideoPreviewActivity2.class);
			Bundle bundle = getIntent().getExtras();
			if (bundle == null) {
				bundle = new Bundle();
			}
			bundle.putSerializable("extra_media_object",
					recorder.getMediaObject());
			bundle.putString("output", path);
			bundle.putInt("recordMode", recordMode);
			bundle.putInt("cameraId",
					recorder.getCameraId());
			bundle.putBoolean("Rebuild", needRebuild);
			if (statistics != null) {
				statistics.refer_pg = 201;
			}
			bundle.putSerializable(
					"RECORDER_STATISTICS",
					statistics);
			intent.putExtras(bundle);
			startActivity(intent);
		}
		// Cleared after the handoff, so a later Next can reuse the same mp4 through
		// startEncoding's shortcut.
		needRebuild = false;
		overridePendingTransition(R.anim.activity_right_in,
				R.anim.activity_right_out);
	}
	
	/**
	 * 计算是否可以继续录制,以及录制时长控制
	 *
	 * @return 已录制时长
	 */
	private int checkStatus() {
		// Returns 0 when the activity is finishing or has no recorder. Below 3000 ms, Next is
		// hidden and delete shows only for a non-zero duration. From 3000 ms, Next is shown and is
		// enabled only while not recording.
		int duration = 0;
		if (!isFinishing() && recorder != null) {
			duration = recorder.getDuration();
			if (duration < 3000) {
				if (tipsEnabled && recording && tipText != null) {
					tipText.setVisibility(View.GONE);
				}
				// 如果录制小于3s就不显示下一步
				if (duration == 0) {
					if (CameraSupport.isSupportSwitch()) {
						cameraSwitchButton.setVisibility(View.VISIBLE);
					}
					deleteButton.setVisibility(View.INVISIBLE);
				} else {
					deleteButton.setVisibility(View.VISIBLE);
				}
				if (nextButton.isShown()) {
					nextButton.setVisibility(View.INVISIBLE);
				}
				tipShownOnce = true;
			} else {
				// 引导页TipText的显示：显示出来的时候，要满足以下条件：1、未在录制，2、录制时长不少于3秒。
				if (tipsEnabled && tipText != null && deleteGuideImage != null) {
					if (!recording && tipShownOnce
							&& duration < maxDuration) {
						tipShownOnce = false;
						tipText.setVisibility(View.VISIBLE);
						tipText.setText(R.string.videoRecord_tips_text_3s);
						deleteGuideImage.setVisibility(View.VISIBLE);
					} else {
						tipText.setVisibility(View.GONE);
						deleteGuideImage.setVisibility(View.GONE);
					}
				}
				// 显示下一步按钮
				if (!nextButton.isShown()) {
					nextButton.setVisibility(View.VISIBLE);
					if (!recording) {
						nextButton.setEnabled(true);
					} else {
						nextButton.setEnabled(false);
					}
				}
			}
		}
		return duration;
	}
	
	/** 创建转码进度对话框 */
	public ProgressDialog createEncodingDialog() {
		// Builds the dialog from the transcoding layout and stores its ProgressWheel in
		// progressWheel, which showEncodingProgress writes to.
		Logger.info("[RecordBaseActivity]showEncodingDialog...");
		ProgressDialog progressDialog = showProgress("", "");
		LayoutInflater inflater = LayoutInflater.from(this);
		View dialogView = inflater.inflate(
				R.layout.dialog_record_transcoding_bystar, null);
		
		progressWheel = (ProgressWheel) dialogView.findViewById(R.id.progress);
		progressDialog.setContentView(dialogView);
		progressDialog.setCancelable(true);
		return progressDialog;
	}
	
	/**
	 * Called at 100 percent, and acts only when the merged file passes checkFile; otherwise
	 * encoding stays true.
	 */
	private void checkOutput() {
		String finalPath = FileUtils.concatPath(new String[] { mediaObject.mOutputDirectory,
				mediaObject.getKey() + ".mp4" });
		File file = new File(finalPath);
		Logger.info("jamie", "美颜合并文件是否存在:"
				+ FileUtils.checkFile(finalPath)
				+ "|"
				+ (file != null) + "|" + file.exists() + "|" + file.canRead()
				+ "|" + (file.isDirectory() || file.isFile() && file.length() > 0));
		if (FileUtils.checkFile(finalPath)) {
			hideProgress();
			encoding = false;
			// fromMulti callers get no draft; all others save one with the recorder's output path
			// and duration before the preview opens.
			if (!fromMulti) {
				DraftDao.saveDraft(recorder.getOutputPath(),
						"", "", recorder.getDuration(), "",
						"", 10, "");
			}
			openPreview(finalPath);
		}
	}
	
	/**
	 * 更新剩余时长
	 *
	 * @param duration the duration
	 */
	private void updateTime(long duration) {
		// Skipped while no media object exists yet or when initTimeLayout has hidden the countdown
		// row.
		if (mediaObject != null && timeLayout.getVisibility() == View.VISIBLE) {
			timeText.setText(formatTime(duration));
			timeText.requestLayout();
		}
	}
	
	/**
	 * 格式化时间
	 */
	private String formatTime(long duration) {
		// Splits milliseconds into minutes, seconds and tenths: 75430 gives 1:15.4, and 9870,
		// which has no whole minute, gives 09.8.
		long min = duration / (60 * 1000);
		long second = (duration % (60 * 1000)) / 1000;
		long mSecond = ((duration % (60 * 1000)) % 1000) / 100;
		if (min == 0) {
			return String.format("%02d.%d", second, mSecond);
		}
		return String.format("%d:%02d.%d", min, second, mSecond);
	}
	
	/**
	 * 进度回调
	 */
	@Override
	public void onProgressChanged(int format, int width, long timestamp) {
		// Each progress frame posts message 103 carrying its timestamp, so the text is updated
		// through the message loop.
		if (!timeTipShown) {
			Message message = Message.obtain();
			message.what = 103;
			message.obj = timestamp;
			messageLoop.sendMessage(message);
		}
	}
	
	@Override
	protected int computeProgress(int progress) {
		// Maps the base 0–100 range into 50–100, so a base value of 40 becomes 40 / 2 + 50 = 70.
		return super.computeProgress(progress) / 2 + 50;
	}
	
	/**
	 * 错误回调
	 */
	@Override
	public void onAudioError(int what, final String url) {
		// The toast is posted to the UI thread, and only while the activity is not finishing.
		if (!isFinishing()) {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					ToastUtils.showLong(R.string.record_open_audio_faild);
				}
			});
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back first undoes a delete mark; it leaves the page only when no mark is pending.
		if (deleteButton != null && deleteButton.isSelected()) {
			cancelDelete();
		} else {
			// More than 1 ms recorded asks for confirmation, and "yes" removes the draft and
			// discards the recording. With nothing recorded, the draft is removed and the page
			// closes as cancelled.
			if (recorder != null && recorder.getDuration() > 1) {
				String title = baseContext.getString(R.string.hint);
				String tipString = baseContext
						.getString(R.string.record_camera_exit_dialog_message);
				String noString = baseContext
						.getString(R.string.record_camera_cancel_dialog_no);
				String yesString = baseContext
						.getString(R.string.record_camera_cancel_dialog_yes);
				dialog = new AlertDialogBuilder(baseContext).setTitle(title)
						.setMessage(tipString)
						.setLeftButton(noString, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						})
						.setRightButton(yesString, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (recorder != null) {
									DraftDao.removeByVideoPath(recorder.getOutputPath());
								}
								cancelRecord(true);
							}
						}).create();
				if (!isFinishing() && !dialog.isShowing()) {
					dialog.show();
				}
			} else {
				if (recorder != null) {
					DraftDao.removeByVideoPath(recorder.getOutputPath());
				}
				setResult(RESULT_CANCELED);
				cancelRecord(false);
			}
		}
	}
	
	private void cancelRecord(boolean cancel) {
		finishRecord(cancel, true);
	}
	
	/**
	 * 是否取消,取消后需要删除所有的资源
	 */
	private void finishRecord(boolean isCancel, boolean isBack) {
		// Cancelling sends the native "deltempfile" command with the preview's output path and
		// tells the recorder to cancel, all before the page closes.
		if (isCancel) {
			// 放弃
			if (recorder != null && previewView != null) {
				UtilityAdapter.FilterParserStringInfo("deltempfile"
						+ previewView.getOutPath());
				recorder.cancelRecord();
			}
		}
		closePage(false);
	}
	
	@Override
	public void onError(int what, int extra) {
		// Only what 102 reaches the user, as a camera failure toast; every error is logged.
		switch (what) {
		case 102:
			handleError(null);
			break;
		}
		Logger.debug("[MediaRecorderActvity]onError: what" + what + " extra:" + extra);
	}
	
	/**
	 * Returns 1 for a ".ts" suffix and by default, and returns 2 when the is_system_record extra
	 * is true.
	 */
	private int getRecordMode() {
		int mode = 1;
		if (getIntent() != null) {
			if (".ts".equals(getIntent().getStringExtra("suffix"))) {
				return mode;
			}
			if (getIntent().getBooleanExtra("is_system_record", false)) {
				return 2;
			}
		}
		if (!ScreenUtils.isBlackListed() && !ScreenUtils.isEmulator()
				&& ScreenUtils.getCpuMaxFreq() >= 768000 && !ScreenUtils.isX86()
				&& !ScreenUtils.isBlackListed() && ScreenUtils.supportNeon()) {
		}
		return mode;
	}
	
	@Override
	public void closePage(boolean isBack) {
		// Leaving the page stores false for the tips preference before the base class closes it,
		// with no transition animation.
		PreferenceUtils.putBoolean("record_tips_5.0", false);
		super.closePage(false);
		overridePendingTransition(0, 0);
	}
	
	/**
	 * Only records analytics: a home-key press reports whether an encode was running, and other
	 * reasons are ignored.
	 */
	private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
		String SYSTEM_REASON = "reason";
		String SYSTEM_HOME_KEY = "homekey";
		String SYSTEM_RECENT_APPS = "recentapps";
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_REASON);
				if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
					if (VideoRecorderActivity.this != null
							&& !VideoRecorderActivity.this.isFinishing()) {
						Analytics.onRecordStep(VideoRecorderActivity.this, "record_home_"
								+ encoding);
						if (encoding) {
							Analytics.onEncodeStep(VideoRecorderActivity.this,
									"record_encode_home_encode");
						} else {
							Analytics.onEncodeStep(VideoRecorderActivity.this,
									"record_encode_home_preview");
						}
					}
				} else if (TextUtils.equals(reason, SYSTEM_RECENT_APPS)) {
				}
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		// Undoes onCreate's registerReceiver and releases the progress view and any open dialog
		// before the base teardown.
		if (homeKeyReceiver != null) {
			unregisterReceiver(homeKeyReceiver);
		}
		if (progressView != null) {
			progressView.release3();
		}
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
		super.onDestroy();
	}
	
	/**
	 * 处理错误
	 */
	private void handleError(final Exception e) {
		// Shows a failure toast on the UI thread and reports the device model, system version and
		// exception message, which is empty when the exception is null.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				ToastUtils.show(R.string.record_camera_tools_open_faild);
				if (VideoRecorderActivity.this != null) {
					Analytics.onCameraOpenFailed(VideoRecorderActivity.this,
							ScreenUtils.getDeviceModel() + "|" + ScreenUtils.getSystemVersion()
									+ "|"
									+ (e != null ? e.getMessage() : ""));
				}
			}
		});
	}
	
	@Override
	public void onCameraError(Exception ex) {
		handleError(ex);
	}
	
	@Override
	public void onCallback() {
		// Marks the preview surface as ready, which unlocks the record button's touch listener.
		touchEnabled = true;
	}
	
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// Returning false before the surface is ready, or after a recorder error, leaves the
			// event unhandled.
			if (recorder == null || !touchEnabled) {
				return false;
			}
			if (recorder.hasError()) {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						ToastUtils.show(R.string.record_camera_tools_open_faild);
					}
				});
				return false;
			}
			Analytics.onEventParam(VideoRecorderActivity.this, "VideoRecorder",
					"onclick", "ShootingPage_StartCapture");
			// A touch when the limit is already reached stops recording and presses Next instead
			// of recording more.
			if (recorder.getDuration() >= maxDuration) {
				stopRecord();
				nextButton.performClick();
				return false;
			}
			// 点击的 区域范围
			Rect rect = new Rect();
			view.getGlobalVisibleRect(rect);
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if (recorder.getDuration() >= maxDuration) {
					return true;
				}
				break;
			case MotionEvent.ACTION_DOWN:
				// 单击录制中再次按下时忽略
				if (pendingFirstTip && recording
						&& recordController.isSelected()) {
					return true;
				}
				// This time decides, on release, whether the touch was a hold.
				pressTime = System.currentTimeMillis();
				if (recorder.getDuration() >= maxDuration) {
					return true;
				}
				// A new press clears any delete mark before the segment starts.
				cancelDelete();
				updateRecordButton();
				startRecord();
				break;
			case MotionEvent.ACTION_UP:
				if (recorder.getDuration() > 5000) {
					messageLoop.sendMessage(5);
				}
				// A release more than 300 ms after the press counts as a hold and stops the
				// segment; a release at 250 ms switches to tap mode and keeps recording.
				if (System.currentTimeMillis() - pressTime > 300) {
					longPressed = false;
					if (recording) {
						stopRecord();
						if (recorder.getDuration() >= maxDuration) {
							nextButton.performClick();
						}
					}
				} else {
					longPressed = true;
					updateRecordButton();
					if (recording) {
					}
				}
				// A hold released within 1000 ms, with under 3000 ms recorded in total, can show
				// the too-short tip, at most 3 times.
				if (System.currentTimeMillis() - pressTime <= 1000
						&& recorder.getDuration() < 3000 && !longPressed) {
					if (tipsEnabled && oneSecondTipCount < 3) { // 显示点击时间过短提示
						if (tipText != null) {
							tipText.setVisibility(View.VISIBLE);
							tipText.setText(R.string.videoRecord_tips_text_1s);
							oneSecondTipCount++;
						}
					}
				}
				
				if (recording && !longPressed) {
					stopRecord();
					if (recorder.getDuration() >= maxDuration) {
						nextButton.performClick();
					}
				}
				break;
			default:
				break;
			}
			return true;
		}
	};
	
	/**
	 * Carries every timed step to messageCallback; it is created in onCreate.
	 */
	private TimedMessageSender messageLoop;
	/**当前剩余内存百分比*/
	private volatile int freeMemPercent;
	
	private Handler.Callback messageCallback = new Handler.Callback() {
		
		@Override
		public boolean handleMessage(final Message msg) {
			switch (msg.what) {
			case 1:// 达到最长录制时长
				stopRecord();
				startEncoding();
				break;
			case 2:// 隐藏聚焦图片
				focusImage.setVisibility(View.GONE);
				break;
			
			case 3:// 获得录制时间
				if (recorder != null && !isFinishing()) {
					int duration = checkStatus();
					if (recording) {
						// Polls every 200 ms below 3000 ms, when Next is about to appear, and
						// every 500 ms after that; it stops rescheduling once recording is false.
						if (duration < 3000) {
							messageLoop.sendMessage(3, 200);
						} else {
							messageLoop.sendMessage(3, 500);
						}
					}
				}
				break;
			case 4:// 转码
				// Native progress decides the outcome: -1 ends the encode with a toast and clears
				// encoding, values under 100 poll again after 200 ms, and 100 or more closes the
				// dialog and checks for the output file.
				int progress = UtilityAdapter
						.FilterParserInfo(4);
				Logger.info("jamie", "美颜progress:" + progress);
				if (progress == -1) {
					// 转码失败
					Analytics.onRecordStep(VideoRecorderActivity.this,
							"record_encode_error_encoding");
					hideProgress();
					ToastUtils.showLong(R.string.video_recorder_transcoding_faild);
					encoding = false;
				} else {
					showEncodingProgress(progress);
					if (progress < 100) {
						messageLoop.sendMessage(4, 200);
					} else {
						showEncodingProgress(100);
						checkOutput();
					}
				}
				break;
			case 103:
				updateTime((Long) msg.obj);
				break;

			case 5:// 隐藏提示
				if (deleteGuideImage != null) {
					deleteGuideImage.setVisibility(View.GONE);
				}
				if (tipText != null) {
					tipText.setVisibility(View.GONE);
				}
				break;
			
			case 100001:// 检查剩余内存
				if (activityPaused) {
					return false;
				}
				// Takes the digits before the first "%", so "37%..." gives 37; a parse failure
				// leaves the previous value in place.
				String result = UtilityAdapter
						.FilterParserStringInfo("getfreemem");
				try {
					freeMemPercent = Integer.parseInt(result.substring(0,
							result.indexOf("%")));
				} catch (Exception e) {
				}
				// Below 8 the record button is disabled and any recording stops. The button is
				// enabled again only at 10 or more, so 8 and 9 keep the current state.
				if (freeMemPercent < 8) {
					if (!lowMemWarned && recording) {
						ToastUtils.show(baseContext, "内存不足..");
						lowMemWarned = true;
					}
					if (recording) {
						stopRecord();
					}
					// Only one background loop is started at a time. It calls native
					// FilterParserInfo(6) repeatedly until freeMemPercent reaches 10 or the
					// activity pauses.
					if (!lowMemChecking) {
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								lowMemChecking = true;
								while (freeMemPercent < 10 && !activityPaused) {
									UtilityAdapter
											.FilterParserInfo(6);
								}
								lowMemChecking = false;
							}
						}).start();
					}
					recordController.setEnabled(false);
				} else if (freeMemPercent >= 10) {
					recordController.setEnabled(true);
					lowMemWarned = false;
				}
				// Reschedules every 500 ms; a paused activity returns earlier without
				// rescheduling, until onResume sends the message again.
				messageLoop.sendMessage(100001, 500);
				break;
			}
			return true;
		}
	};
	
	/**
	 * Set true in initCameraData and read in ACTION_DOWN to ignore a second press during tap-mode
	 * recording.
	 */
	private boolean pendingFirstTip;
	private boolean fromMulti;
	
	// 在activity暂停或者不可见时为true
	private volatile boolean activityPaused;
	/**
	 * Set true when the recorder is created, when a segment starts and when a part is deleted;
	 * cleared only in openPreview.
	 */
	private boolean needRebuild;
	/** 是否正在转码 */
	private boolean encoding;
	/**
	 * 是否需要显示3秒提示
	 */
	private boolean tipShownOnce;
	/**
	 * 是否显示录制引导提示
	 */
	private boolean tipsEnabled;
	/** 是否美颜 */
	private boolean beautyOn;
	/**
	 * 是否展示过录制剩余时间提示
	 */
	private boolean timeTipShown;
	private OrientationEventListener orientationListener;
	/**
	 * 是否已提示内存不足
	 */
	private boolean lowMemWarned;
	/**
	 * 低内存检查中
	 */
	private volatile boolean lowMemChecking;
	/**
	 * 应用数据目录
	 */
	private File outputDir;
	/** The encoding dialog and its progress wheel. */
	private ProgressDialog initTopics;
	private ProgressWheel progressWheel;
	/** 视频统计信息 */
	private PORecorderStatistics statistics;
	
	/**
	 * Acts while the activity is not finishing, or when progress rises. It creates the dialog on
	 * first use, shows it below 100, and dismisses it at 100 while resetting encodeProgress.
	 */
	private void showEncodingProgress(int progress) {
		if (!isFinishing() || progress > encodeProgress) {
			encodeProgress = progress;
			if (initTopics == null) {
				initTopics = createEncodingDialog();
			}
			if (progress >= 100) {
				progressWheel.setProgressEx(progress);
				encodeProgress = 0;
				initTopics.dismiss();
			} else {
				progressWheel.setProgressEx(progress);
				initTopics.show();
			}
		}
	}
}
