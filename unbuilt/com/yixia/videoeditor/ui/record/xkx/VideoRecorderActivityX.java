/*
 * Runs a square camera screen that records a clip either to a chosen music track (music mode,
 * noMusic false) or with a theme overlay (theme mode, noMusic true), then encodes it and opens
 * VideoPreviewActivity2. Choosing an item goes through applyTheme into selectMusic or selectTheme,
 * which may rebuild the CameraRecorder. Tapping the controller runs a three-second countdown on
 * recordHandler, then startRecord; MSG_STOP ends the take when the length limit is reached.
 * startEncode drives native encoding through UtilityAdapter, polled every 200 ms by recordHandler
 * and transcodeHandler until the preview screen is started. The flags recording, countingDown,
 * encoding, noMusic and rebuild are shared by the lifecycle callbacks, click handling and both
 * handlers, and they decide which steps run.
 */
package com.yixia.videoeditor.ui.record.xkx;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.camera.CameraHelper;
import com.yixia.camera.CameraRecorder;
import com.yixia.camera.CameraSdk;
import com.yixia.videoeditor.recorder.po.MediaObject;
import com.yixia.camera.StorageDirs;
import com.yixia.videoeditor.recorder.po.ThemeObject;
import com.yixia.vdownload.service.DownloadCallback;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.yixia.videoeditor.commom.db.DbHelper;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.task.BaseAsyncTask2;
import com.yixia.videoeditor.po.PORecorderStatistics;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.po.themedb.POThemeVoice;
import com.yixia.videoeditor.service.ConfigService;
import com.yixia.videoeditor.ui.helper.AnimUtils;
import com.yixia.videoeditor.ui.helper.ShareStatsReporter;
import com.yixia.videoeditor.ui.helper.StatisticsUtil;
import com.yixia.videoeditor.ui.record.FullScreenRecorderActivity1;
import com.yixia.videoeditor.ui.record.RecordBaseActivity;
import com.yixia.videoeditor.ui.record.VideoPreviewActivity2;
import com.yixia.videoeditor.ui.record.util.RecordDefaults;
import com.yixia.videoeditor.ui.record.util.ThemeDownloadHelper;
import com.yixia.videoeditor.ui.record.view.ProgressView;
import com.yixia.videoeditor.ui.record.view.YXCameraGLSurfaceView;
import com.yixia.videoeditor.ui.record.xkx.Theater.TheaterStoreActivity;
import com.yixia.videoeditor.ui.view.ConfirmDialog;
import com.yixia.videoeditor.ui.view.ProgressWheel;
import com.yixia.videoeditor.utils.FileUtils;
import com.yixia.videoeditor.utils.NetworkErrorHandler;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.PreferenceUtils;
import com.yixia.videoeditor.utils.ScreenUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ToastUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.IOUtils;

/**
 * 录制视频界面
 */
public class VideoRecorderActivityX extends RecordBaseActivity implements View.OnClickListener,
        CameraRecorder.OnRecordListener, DownloadCallback<POThemeSingle>, ProgressView.OnProgressChangedListener,
        YXCameraGLSurfaceView.SurfaceViewCallBack, MusicPlayer.PlayerListener {

    /**
     * 录制消息
     */
    private static final int MSG_STOP = 1;
    /**
     * Message codes for recordHandler. MSG_PROGRESS_UPDATE polls the recorded duration during a
     * take, MSG_MUSIC polls the music-mode encode, MSG_COUNT_DOWN ticks once a second before a
     * take, and MSG_READY is posted by onSurfaceReady.
     */
    private static final int MSG_PROGRESS_UPDATE = 3;
    private static final int MSG_MUSIC = 4;
    private static final int MSG_COUNT_DOWN = 6;
    private static final int MSG_READY = 7;

    /**
     * 最大录制时间
     */
    private int maxRecordTime = 10 * 1000;

    /**
     * 摄像头预览
     */
    private YXCameraGLSurfaceView previewView;

    /**
     * Timer row with the blinking red dot; setControllerState shows it only in states 3 and 4, and
     * updateTimeText writes to it only while it is visible.
     */
    private LinearLayout timeLayout;
    private ImageView redDot;
    private TextView timeText;

    /**
     * Value of the "from" intent extra; when it equals "fullRecorder", backing out with nothing
     * recorded reopens FullScreenRecorderActivity1 instead of cancelling.
     */
    private String from;
    /**
     * Statistics object received through the "RECORDER_STATISTICS" extra, updated by the beauty
     * toggles (is_beauty) and handed on to the preview screen in gotoPreview.
     */
    private PORecorderStatistics recorderStatistics;

    /**
     * List of music tracks and themes; it is locked during the countdown and while recording, and
     * onActivityResult forwards store results to it.
     */
    private RecommendVoiceListFragment2 voiceFragment;
    /**
     * Shows lyricLines; selectMusic refills that same list and hands it over again.
     */
    private LyricsListFragment lyricsFragment;

    /**
     * Overlay on the record button that runs a scale animation while recording;
     * hidePressedController clears the animation before hiding it.
     */
    private ImageView controllerPressed;

    /**
     * 录制文字提示
     */
    private TextView controllerText;
    /**
     * 录制的进度
     */
    private ProgressView progressView;

    /**
     * 屏幕的宽度，预览区域宽高都取此值
     */
    private int screenWidth;
    /**
     * 是否有暂停
     */
    private boolean paused;
    /**
     * Set when step 102 of transcodeHandler runs: true after a music-mode result has been moved
     * onto sourcePath, false in theme mode. startRecord checks it with sourcePath to decide
     * whether to send "config render deletelast" before a new take.
     */
    private boolean keepSource = true;

    /**
     * 录制信息
     */
    private CameraRecorder mediaRecorder;
    /**
     * 是否为主题模式（未选择音乐）
     */
    private boolean noMusic = true;
    /**
     * 是否正在录制
     */
    private volatile boolean recording;

    /**
     * 操作：关闭，开关摄像头，闪光灯
     */
    private ImageView backButton, switcherButton, flashButton;

    /**
     * next button
     */
    private ImageView nextButton;
    /**
     * 美颜，静音的按钮
     */
    private ImageView beautyButton;
    /**
     * In music mode it toggles originalSoundOn through its selected state; in theme mode it shows
     * the gray mute icon and clicks on it are ignored.
     */
    private ImageView muteButton;
    /**
     * Remembers the beauty choice across recorder rebuilds; initMediaRecorder applies it again on
     * every rebuild.
     */
    private boolean beautyOn = true;

    /**
     * 编码已完成，等待预览停止
     */
    boolean musicStarted;
    /**
     * When false, buildFilterSettings adds "mute=1; " to the transcode settings. selectMusic sets
     * it from the track's musicType (0 means off) and the mute button toggles it.
     */
    private boolean originalSoundOn;
    /**
     * 倒计时结束时是否恢复音乐
     */
    private boolean resumeMusic;
    /**
     * 用来录制的主题信息
     */
    private POThemeSingle currentTheme;
    /**
     * Theme passed in through the "extra_media_object_po_theme" extra. While it is non-null, the
     * download callbacks drive the music progress dialog and play the theme once it is downloaded,
     * instead of only updating list rows.
     */
    private POThemeSingle initialTheme;
    /**
     * 歌词列表
     */
    private List<LyricLine> lyricLines = new ArrayList<LyricLine>();

    /**
     * Starts as the "target" intent extra and is replaced by initOutputDirectory with the record
     * directory plus the current time in milliseconds.
     */
    private String targetPath;

    /**
     * 程序目录
     */
    private File appDir = VideoApplication.getAppDir();

    /**
     * 是否正在编码
     */
    private boolean encoding;

    /**
     * 录制模式
     */
    private int recordMode = 2;
    /**
     * Merged take file, output directory plus media key plus ".mp4", set by MSG_MUSIC or
     * finishThemeEncode. It is the "inputva" input of the transcoder and the path passed to
     * gotoPreview.
     */
    private String sourcePath;
    /**
     * Set by buildFilterSettings to the media object's output video path, where the transcoder
     * writes; in music mode step 102 moves it onto sourcePath.
     */
    private String outputPath;

    /**
     * Download broadcast receiver, registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver themeReceiver;

    /**
     * Encoding dialog and its wheel, created on first use by updateEncodeProgress and never
     * cancelable by the user.
     */
    private ProgressDialog encodeDialog;
    private ProgressWheel encodeWheel;

    /**
     * Polls the native transcoder on the main thread. Code 101 (music mode) maps progress into the
     * 50–100 range, code 103 (theme mode) shows it unchanged, and both re-post themselves every
     * 200 ms until progress reaches 100, then send 102 to finish.
     */
    private Handler transcodeHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 101: {
                    // FilterParserInfo(4) is treated as a percentage, with -1 meaning failure; on
                    // failure the dialog is closed, a toast is shown and encoding is cleared, so
                    // no further poll is posted.
                    int progress = UtilityAdapter.FilterParserInfo(4);
                    if (progress == -1) {
                        updateEncodeProgress(100);
                        ToastUtils.showShort(R.string.video_recorder_transcoding_faild);
                        encoding = false;
                        break;
                    }
                    // The first half of the bar belongs to the MSG_MUSIC stage, so a native value
                    // of 40 shows as 70 and 100 would show as 100.
                    updateEncodeProgress(50 + progress / 2);
                    if (progress < 100) {
                        sendEmptyMessageDelayed(101, 200);
                    } else {
                        // Shows 99 rather than 100 so the dialog stays open until step 102 has
                        // moved the file, and only there is 100 sent to dismiss it.
                        updateEncodeProgress(99);
                        sendEmptyMessage(102);
                    }

                    break;
                }
                // Finishing step for both modes. In music mode the transcoder's outputPath
                // replaces sourcePath, and keepSource records that sourcePath now holds the
                // finished file. Encoding is then cleared and sourcePath goes to the preview
                // screen.
                case 102:

                    if (!noMusic) {
                        FileUtils.moveFile(outputPath, sourcePath, true);
                        keepSource = true;
                    } else {
                        keepSource = false;
                    }

                    updateEncodeProgress(100);
                    encoding = false;
                    gotoPreview(sourcePath);

                    break;
                // Theme-mode poll started by finishThemeEncode; there is no earlier stage here, so
                // the native percentage is shown as it is.
                case 103: {
                    int progress = UtilityAdapter.FilterParserInfo(4);
                    if (progress == -1) {
                        updateEncodeProgress(100);
                        ToastUtils.showShort(R.string.video_recorder_transcoding_faild);
                        encoding = false;
                        break;
                    }
                    updateEncodeProgress(progress);
                    if (progress < 100) {
                        sendEmptyMessageDelayed(103, 200);
                    } else {
                        updateEncodeProgress(99);
                        sendEmptyMessage(102);
                    }
                    break;
                }
                // Shows the theme load failure toast, but only when the activity is not finishing.
                case 3:
                    if (!isFinishing()) {
                        ToastUtils.showShort(R.string.record_preview_theme_load_faild);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * 录制倒计时
     */
    private int countdown = 3;
    /**
     * True from the first countdown tick until the take stops or resetRecord runs. While set, list
     * item clicks, the music store entry and the mute toggle are ignored, and a controller tap
     * cancels the countdown.
     */
    public boolean countingDown;

    /**
     * Main-thread timeline of a take: the countdown, the auto-stop, duration polling and the first
     * stage of the music-mode encode all run here.
     */
    private Handler recordHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Posted with a delay equal to the time left, so reaching the length limit ends
                // the take and starts encoding without a tap.
                case MSG_STOP:
                    stopRecord();
                    startEncode();
                    break;
                // Polls every 200 ms below 3000 ms so the next button appears close to the
                // 3-second mark, then every 500 ms; polling stops when recording is false or the
                // recorder is gone.
                case MSG_PROGRESS_UPDATE:
                    if (mediaRecorder != null && !isFinishing()) {
                        int duration = checkDuration();
                        if (recording) {
                            if (duration < 3000) {
                                sendEmptyMessageDelayed(MSG_PROGRESS_UPDATE, 200);
                                break;
                            }
                            sendEmptyMessageDelayed(MSG_PROGRESS_UPDATE, 500);
                        }
                    }
                    break;
                // First stage of the music-mode encode, started by startEncode after it sends
                // "config render finishencode". Native progress is scaled to 0–50 (60 shows as
                // 30). At 100 the preview is stopped, and the transcode starts only once
                // previewView.mIsFree is set; until then musicStarted keeps the stage at 100 while
                // it retries every 200 ms.
                case MSG_MUSIC: {
                    int progress;
                    if (musicStarted) {
                        progress = 100;
                    } else {
                        progress = UtilityAdapter.FilterParserInfo(4);
                    }
                    Logger.info("tester", "美颜progress:" + progress);
                    if (progress == -1) {
                        StatisticsUtil.onRecordStep(VideoRecorderActivityX.this, "record_encode_error_encoding");
                        updateEncodeProgress(100);
                        ToastUtils.showShort(R.string.video_recorder_transcoding_faild);
                        encoding = false;
                        break;
                    }
                    if (progress < 100) {
                        updateEncodeProgress(progress / 2);
                        recordHandler.sendEmptyMessageDelayed(MSG_MUSIC, 200);
                        break;
                    }
                    updateEncodeProgress(50);
                    // The preview must be stopped, and then free, before the merged file is handed
                    // to the transcoder.
                    previewView.stop();
                    if (previewView.mIsFree) {
                        musicStarted = false;
                        sourcePath = FileUtils.concatPath(new String[] { mediaObject.mOutputDirectory,
                                mediaObject.getKey() + ".mp4" });
                        startTranscode();
                        break;
                    }
                    // 预览尚未释放，稍后重试
                    musicStarted = true;
                    recordHandler.sendEmptyMessageDelayed(MSG_MUSIC, 200);
                    break;
                }
                // With countdown at 3, ticks one second apart show "3", "2" and "1", decrementing
                // each time; the fourth tick finds 0, starts the take and resets the counter to 3.
                // That is about three seconds after the tap. The early return skips
                // super.handleMessage.
                case MSG_COUNT_DOWN: {
                    countingDown = true;
                    if (countdown < 1) {
                        if (!recording) {
                            // Resumes the player only if resumeMusic was set, and clears the flag
                            // so it happens once.
                            if (resumeMusic) {
                                MusicPlayer.getInstance().resume();
                                resumeMusic = false;
                            }
                            ToastUtils.cancel();
                            startRecord();
                            countdown = 3;
                        }
                        return;
                    }
                    ToastUtils.showCountdown(VideoRecorderActivityX.this, "" + countdown--, screenWidth / 2);
                    sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000);
                    break;
                }
                // Posted by onSurfaceReady. It repeats the recording-start steps of the music
                // branch of startRecord. In theme mode, startRecord only reconfigures the preview
                // and does not set recording, so this is where a theme take actually begins.
                case MSG_READY: {
                    progressView.setRecodingStatus(true);
                    recording = true;
                    progressView.setData(mediaRecorder.getMediaObject());
                    previewView.setMode(YXCameraGLSurfaceView.Mode.RECORD);
                    setControllerState(4);
                    if (recordHandler != null) {
                        recordHandler.removeMessages(MSG_STOP);
                        // The stop delay is the time left: with a 10000 ms limit and 4200 ms
                        // already recorded, MSG_STOP fires after 5800 ms.
                        recordHandler.sendEmptyMessageDelayed(MSG_STOP, maxRecordTime - mediaRecorder.getDuration());
                        recordHandler.removeMessages(MSG_PROGRESS_UPDATE);
                        recordHandler.sendEmptyMessage(MSG_PROGRESS_UPDATE);
                    }
                    muteButton.setVisibility(View.INVISIBLE);
                    switcherButton.setVisibility(View.INVISIBLE);
                    flashButton.setVisibility(View.INVISIBLE);
                    backButton.setVisibility(View.INVISIBLE);
                    beautyButton.setVisibility(View.INVISIBLE);
                    break;
                }
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 监听Home键
     */
    private BroadcastReceiver systemDialogReceiver = new BroadcastReceiver() {
        String reasonKey = "reason";
        String homeKey = "homekey";
        String recentAppsKey = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(reasonKey);
                if (TextUtils.equals(reason, homeKey)) {
                    if (VideoRecorderActivityX.this != null && !isStopped()) {
                        StatisticsUtil.onRecordStep(VideoRecorderActivityX.this, "record_home_" + encoding);
                        if (encoding) {
                            StatisticsUtil.onEncodeEvent(VideoRecorderActivityX.this, "record_encode_home_encode");
                        } else {
                            StatisticsUtil.onEncodeEvent(VideoRecorderActivityX.this, "record_encode_home_preview");
                        }
                    }
                } else if (TextUtils.equals(reason, recentAppsKey)) {
                }
            }
        }
    };

    /**
     * 检测转屏
     */
    private OrientationEventListener orientationListener;
    /**
     * 转屏提示
     */
    private View orientation90Tip, orientation270Tip;

    /**
     * Builds the non-cancelable music dialog on first use, then posts the update to the UI thread:
     * a value of 100 or more sets the wheel and dismisses the dialog, while smaller values set the
     * wheel and show it. Nothing happens while the activity is finishing.
     */
    private void showMusicProgress(int currentProgress) {
        if(!isFinishing()) {
            if (musicDialog == null) {
                musicDialog = new ProgressDialog(
                        activityContext);
                musicDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
                musicDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
                musicDialog.setIndeterminate(true);
                musicDialog.show();
                View view = LayoutInflater.from(this).inflate(R.layout.dialog_encoding, null);
                musicWheel = (ProgressWheel) view.findViewById(R.id.progress);
                TextView textView = (TextView) view.findViewById(R.id.text);
                textView.setText(R.string.music_applying);
                musicDialog.setContentView(view);
                musicDialog.setCanceledOnTouchOutside(false);
                musicDialog.setCancelable(false);
            }
            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    if (currentProgress >= 100) {
                        musicWheel.setProgressEx(currentProgress);
                        if (musicDialog.isShowing() && !isFinishing()) {
                            musicDialog.dismiss();
                        }
                    } else {
                        musicWheel.setProgressEx(currentProgress);
                        musicDialog.show();
                    }
                }
            });
        }
    }


    /**
     * The field is cleared only when the dialog was actually showing and the activity is not
     * finishing; a hidden dialog is kept and reused by the next showMusicProgress.
     */
    private void dismissMusicDialog() {
        if (musicDialog != null) {
            if (musicDialog.isShowing() && !isFinishing()) {
                musicDialog.dismiss();
                musicDialog = null;
            }
        }
    }

    /**
     * Music download dialog and the wheel inside its inflated layout; both are created together in
     * showMusicProgress.
     */
    ProgressDialog musicDialog;
    ProgressWheel musicWheel;

    /**
     * 启动录制界面时是否带有初始主题
     */
    private boolean hasInitialTheme() {

        return initialTheme != null;
    }

    /**
     * 隐藏录制按钮按下效果
     */
    private void hidePressedController() {
        // Stops the scale animation started in showPressedController before the overlay is hidden.
        controllerPressed.clearAnimation();
        controllerPressed.setVisibility(View.GONE);
    }

    /**
     * 设置录制按钮画面
     */
    private void showPressedController() {
        controllerPressed.setImageResource(R.drawable.bottom_record_clicked);
        AnimUtils.startScaleAnimation(this, controllerPressed);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The camera SDK debug flag follows the app logger and is set before super.onCreate.
        CameraSdk.setDebug(Logger.isDebug());
        super.onCreate(savedInstanceState);
        // Keeps the screen on for the whole life of the activity.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // initData must run before initViews, which uses screenWidth and maxRecordTime when sizing
        // the preview and the progress bar.
        initData();
        initViews();
        registerReceiver(systemDialogReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        StatisticsUtil.onEvent(this, "MusicCameraShootingPage_Hits");
        registerThemeReceiver();
        ShareStatsReporter.getInstance(this).report(PreferenceUtils.getUserId(), 201, 200);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Reads the launch extras. RECORD_TIME overrides the 10-second default, and any value under
     * 3000 ms falls back to 10000: 2000 becomes 10000, while 15000 is kept.
     */
    private void initData() {
        recordMode = getRecordMode();
        StatisticsUtil.onRecordMode(this, recordMode);
        screenWidth = ScreenUtils.getScreenWidth((Context) this);
        targetPath = getIntent().getStringExtra("target");
        from = getIntent().getStringExtra("from");

        recorderStatistics = (PORecorderStatistics) getIntent().getSerializableExtra("RECORDER_STATISTICS");
        if (getIntent().hasExtra("RECORD_TIME")) {
            maxRecordTime = getIntent().getIntExtra("RECORD_TIME", maxRecordTime);
        }
        if(maxRecordTime < 3 *1000){
            maxRecordTime = 10 * 1000;
        }
    }


    /**
     * Binds the views and listeners, sizes the preview square, wires the voice list and lyrics
     * fragments and finally loads any initial theme. The recorder itself is created later, in
     * onResume or on the first music selection.
     */
    private void initViews() {

        // 设置布局文件
        setContentView(R.layout.activity_camera_x);

        previewView = (YXCameraGLSurfaceView) findViewById(R.id.record_preview);

        beautyButton = (ImageView) findViewById(R.id.record_camera_beauty);
        switcherButton = (ImageView) findViewById(R.id.record_camera_switcher);
        nextButton = (ImageView) findViewById(R.id.title_next);

        progressView = (ProgressView) findViewById(R.id.record_progress);
        progressView.setBgColor(R.color.title_bac_color);

        timeLayout = (LinearLayout) findViewById(R.id.ll_time_lay);
        redDot = (ImageView) findViewById(R.id.iv_red_record);
        timeText = (TextView) findViewById(R.id.tv_time_lay);

        controllerText = (TextView) findViewById(R.id.txt_record_controller);
        flashButton = (ImageView) findViewById(R.id.record_camera_led);
        backButton = (ImageView) findViewById(R.id.title_back);

        orientation90Tip = findViewById(R.id.record_tips_orientation_90);
        orientation270Tip = findViewById(R.id.record_tips_orientation_270);
        // 绑定事件
        previewView.setOnClickListener(this);
        beautyButton.setOnClickListener(this);

        progressView.setOnProgressChangedListener(this);

        // titleText belongs to the base activity and is set here with the music camera title.
        titleText.setText(R.string.music_camera);
        nextButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        muteButton = (ImageView) findViewById(R.id.record_camera_mute);
        muteButton.setOnClickListener(this);

        controllerPressed = (ImageView) findViewById(R.id.record_controller_pressed);

        // 加载控件
        if (CameraHelper.canSwitchCamera()) {
            switcherButton.setVisibility(View.VISIBLE);
            switcherButton.setOnClickListener(this);
        } else {
            switcherButton.setVisibility(View.INVISIBLE);
        }

        // The flash button is always visible, but it gets a click listener only when the device
        // has a flash; otherwise it shows the gray icon and taps do nothing.
        flashButton.setVisibility(View.VISIBLE);
        if (ScreenUtils.hasFlashLight(getPackageManager())) {
            flashButton.setImageResource(R.drawable.record_camera_flash_led_selector);
            flashButton.setOnClickListener(this);
        } else {
            flashButton.setImageResource(R.drawable.record_camera_flash_led_off_gray);
        }

        // Uses the limit from initData; onPlayDuration later replaces it with the track length.
        progressView.setMaxDuration(maxRecordTime);

        resizePreview();

        voiceFragment = (RecommendVoiceListFragment2) getSupportFragmentManager()
                .findFragmentById(R.id.recommend_list_fragment);
        voiceFragment.setOnItemClickListener(new RecommendVoiceListFragment2.OnItemClickListener() {

            @Override
            public void onItemClick(POThemeSingle item, int position) {
                // Item taps are ignored during the countdown, so the selection cannot change
                // between the tap and the start of the take.
                if (!countingDown) {
                    voiceFragment.playTheme(item, position);
                }
            }
        });
        voiceFragment.storeEntry.setOnClickListener(this);

        // The record button stays disabled (state 1) until a track or theme has been selected.
        setControllerState(1);

        lyricsFragment = (LyricsListFragment) getSupportFragmentManager().findFragmentById(R.id.lyrics_list_fragment);
        // Hands over the shared lyricLines list, which is empty until selectMusic reads lyrics.
        lyricsFragment.setLyrics(lyricLines);

        // Runs last because it registers a listener on voiceFragment.
        loadInitialTheme();
    }


    /**
     * When the launch intent carries a theme, the music dialog opens at 0 and a check listener is
     * registered. If the music is already downloaded, the dialog closes and the theme becomes the
     * fragment's pendingTheme. Otherwise downloadTheme starts, and the dialog then follows the
     * download through refreshThemeStatus.
     */
    public void loadInitialTheme() {
        initialTheme = (POThemeSingle) getIntent().getSerializableExtra("extra_media_object_po_theme");

        if (hasInitialTheme()) {

            showMusicProgress(0);
            voiceFragment.setOnMusicCheckListener(new RecommendVoiceListFragment2.OnMusicCheckListener() {

                @Override
                public void onChecked(boolean success) {
                    if (success) {// 如果音乐已经下载
                        showMusicProgress(100);
                        voiceFragment.pendingTheme = initialTheme;
                    } else {
                        downloadTheme(initialTheme);
                    }
                }

                @Override
                public POThemeSingle getTheme() {
                    return initialTheme;
                }
            });

        }
    }

    /**
     * Switching into music mode (noMusic still true) rebuilds the recorder first. Selecting the
     * same musicPath again only resumes playback, or restarts it if resume fails. A different
     * track is ignored while recording. Otherwise the track is adopted: mute state, camera id,
     * lyrics and playback are set up, and a track without readable lyrics is rejected.
     */
    public void selectMusic(POThemeSingle theme) {
        if (noMusic) {
            initMediaRecorder();// 创建录制视频
        }
        noMusic = false;
        if (currentTheme != null && currentTheme.musicPath != null
                && currentTheme.musicPath.equalsIgnoreCase(theme.musicPath)) {
            // resume() reports whether playback continued; when the player is idle and cannot
            // resume, the track is played again from the start.
            if (!MusicPlayer.getInstance().isPlaying() && !MusicPlayer.getInstance().resume()) {
                MusicPlayer.getInstance().play(theme.musicPath, false, true, activityContext, this, true);
            }
        } else {
            StatisticsUtil.onEvent(this, "MusicCameraShootingPage_MaterialLibraryTotalHits");
            StatisticsUtil.onEventWithParam(this, "MusicCameraShootingPage_EachMaterialLibraryHits ", "name",
                    theme.musicName);
            if (!recording) {
                setControllerState(2);
                currentTheme = theme;
                if (currentTheme != null) {

                    // musicType 0 starts with the original sound off and the mute button
                    // unselected; any other type turns it on.
                    if (currentTheme.musicType == 0) {
                        originalSoundOn = false;
                        countingDown = false;
                        muteButton.setSelected(false);
                    } else {
                        originalSoundOn = true;
                        muteButton.setSelected(true);
                    }
                    muteButton.setVisibility(View.VISIBLE);
                    muteButton.setImageResource(R.drawable.record_camera_mute_selector);
                    // Uses sthid as the camera id when it is non-empty and falls back to
                    // themeName; nothing is set when sthid is null.
                    if (currentTheme.sthid != null) {
                        mediaObject.setCameraId(StringUtils.isNotEmpty(currentTheme.sthid) ? currentTheme.sthid
                                : currentTheme.themeName);
                    }
                }
                if (theme.musicPath == null) {
                    // 如果特效设置有音乐
                    if (theme.themeFolder != null && theme != null && !theme.themeFolder.equals("")) {
                        StringBuffer sb = new StringBuffer();
                        sb.append(theme.themeFolder).append("/").append(theme.themeName).append(".mp3");
                        theme.musicPath = sb.toString();
                        currentTheme.musicPath = theme.musicPath;
                    }

                }
                if (theme.musicPath != null) {

                    // With true, readLyrics reads the file from disk; false would open the same
                    // path from the app assets.
                    String lyricsTxt = readLyrics(theme.musicPath, true, (Context) this);
                    // Playback, list highlighting and the used flag happen only when lyrics were
                    // found. An empty or null result deletes the theme folder and shows the file
                    // error toast instead.
                    if (!StringUtils.isEmpty(lyricsTxt)) {
                        lyricLines.clear();
                        lyricLines.addAll(parseLyrics(lyricsTxt));
                        lyricsFragment.setLyrics(lyricLines);
                        MusicPlayer.getInstance().play(theme.musicPath, false, true, activityContext, this, true);
                        if (voiceFragment.adapter != null) {
                            voiceFragment.adapter.selectedName = theme.themeName;
                            voiceFragment.adapter.notifyDataSetChanged();
                        }

                        // The in-memory flag is set at once so the task runs once per theme
                        // object, and ThemeUsedTask stores it in the database in the background.
                        if (!theme.isUseed) {
                            theme.isUseed = true;
                            new ThemeUsedTask(theme).execute(new Void[] {});
                        }
                    } else {

                        FileUtils.deleteDir(theme.themeFolder);
                        ToastUtils.show(R.string.music_voice_file_error);
                    }

                }

            }

        }

    }

    /**
     * 标记主题已使用
     */
    private class ThemeUsedTask extends BaseAsyncTask2<Void, Void, Void> {
        /**
         * Background task that sets isUseed to true on the theme and in every POThemeVoice row
         * whose themeName matches.
         */
        private POThemeSingle theme;

        public ThemeUsedTask(POThemeSingle theme) {
            this.theme = theme;
        }

        @Override
        protected Void runInBackground(Void... params) {
            theme.isUseed = true;
            DbHelper dbHelper = new DbHelper<POThemeVoice>();
            HashMap<String, Object> ajustValues = new HashMap<String, Object>();
            ajustValues.put("isUseed", true);
            dbHelper.update(POThemeVoice.class, ajustValues, "themeName", theme.themeName);
            return null;
        }
    }

    /**
     * Callback from the preview surface, moved onto recordHandler so the recording-start UI work
     * runs on the main thread.
     */
    @Override
    public void onSurfaceReady() {
        recordHandler.sendEmptyMessage(MSG_READY);
    }

    // 非全屏设置
    private void resizePreview() {
        // Both the preview container and the preview itself are sized to the screen width, which
        // makes the recording area square.
        findViewById(R.id.record_preview_area).getLayoutParams().height = screenWidth;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) previewView.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenWidth;
        previewView.setLayoutParams(layoutParams);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    /**
     * 初始化视频录制
     */
    private void initMediaRecorder() {
        // 初始化拍摄
        if (mediaRecorder == null) {
            // The CameraRecorder object is reused across rebuilds; only its settings, output
            // directory and prepare call are renewed each time.
            mediaRecorder = new CameraRecorder();
        }
        // switcher button
        if (CameraHelper.canSwitchCamera()) {
            // Each rebuild returns to the default camera, so the flash icon below is chosen for
            // that camera.
            mediaRecorder.selectDefaultCamera();
            switcherButton.setVisibility(View.VISIBLE);
            switcherButton.setOnClickListener(this);
        } else {
            switcherButton.setVisibility(View.INVISIBLE);
        }

        // flash button
        flashButton.setVisibility(View.VISIBLE);
        // The front camera always gets the gray flash icon; the back camera gets the active icon
        // only when the device has a flash.
        if (mediaRecorder.isFrontCamera()) {
            flashButton.setImageResource(R.drawable.record_camera_flash_led_off_gray);
        } else {
            if (ScreenUtils.hasFlashLight(getPackageManager())) {
                flashButton.setImageResource(R.drawable.record_camera_flash_led_selector);
            } else {
                flashButton.setImageResource(R.drawable.record_camera_flash_led_off_gray);
            }
        }
        // A new recorder makes any earlier merged file stale, so startEncode must not reuse it.
        rebuild = true;
        mediaRecorder.setOnRecordListener(this);// 相机回调
        mediaRecorder.setVideoBitrate(RecordDefaults.getBitrate()); // 视频码率
        mediaRecorder.setMaxDuration(maxRecordTime);// 录制时间

        // The record root is created when missing, before initOutputDirectory adds a per-session
        // subfolder under it.
        File f = new File(StorageDirs.getRecordDir());

        Logger.debug("[VideoRecorderActivity]initMediaRecorder...mkdirs... f.exists() " + f.exists());
        boolean fdir = FileUtils.dirExists(f);

        if (!fdir) {
            f.mkdirs();
            Logger.debug("[VideoRecorderActivity]initMediaRecorder...mkdirs...");
        }
        Logger.debug("[VideoRecorderActivity]initMediaRecorder..." + f);
        initOutputDirectory();

        // 设置需要预览的View
        previewView.setRecorder(mediaRecorder);
        // 自动聚焦
        mediaRecorder.setOnFocusListener(new CameraRecorder.OnFocusListener() {

            @Override
            public void onFocused() {

            }
        });

        // prepare must come before getMediaObject, whose output directory and key build the
        // preview's output pattern.
        mediaRecorder.prepare();

        mediaObject = mediaRecorder.getMediaObject();
        // The "%d" is left in the path for the preview to fill in; with key "k" the pattern is
        // "<dir>/k%d.mp4". startRecord sets the same pattern again in music mode, while theme mode
        // uses a single "<key>.mp4".
        String filePath = mediaObject.mOutputDirectory + File.separator
                + mediaObject.mKey + "%d.mp4";
        previewView.setOutPath(filePath);
        // 初始化预览
        previewView.init(new File(appDir, "Common/prefilter")
                .getAbsolutePath());
        previewView.isUseMediaCodec = false;

        // Applies the remembered beauty choice to the new preview.
        if (beautyOn) {
            enableBeauty();
        } else {
            disableBeauty();
        }
    }

    /**
     * 设置录制输出目录
     */
    private void initOutputDirectory() {
        // Each call uses a fresh folder named after the current time in milliseconds, for example
        // "<record dir>1700000000000", so every rebuild records into a new directory.
        targetPath = StorageDirs.getRecordDir() + System.currentTimeMillis();
        mediaRecorder.setOutputDirectory(targetPath);
    }

    /**
     * 窗口激活
     */
    @Override
    public void onResume() {
        // Skipped entirely while encoding, so returning to the screen does not disturb the polling
        // handlers. Otherwise the countdown flag is cleared, the recorder is created or restored,
        // the current selection is applied again, and the orientation listener is enabled.
        super.onResume();

        if (!encoding) {

            countingDown = false;

            if (mediaRecorder == null) {
                initMediaRecorder();//创建准备参数
            } else {
                // Theme mode always rebuilds the recorder. Music mode keeps it and restarts the
                // preview; a take cut off by the pause was already dropped in onPause.
                if (noMusic) {
                    //重新初始化录制
                    initMediaRecorder();
                } else {
                    //重新启动录制，重新启动预览
                    flashButton.setSelected(false);
                    mediaRecorder.prepare();
                    previewView.reStart();
                    progressView.setData(mediaRecorder.getMediaObject());
                    // Refreshes the next and switcher buttons from the duration kept by the
                    // surviving recorder.
                    checkDuration();
                }

                if (currentTheme != null) {
                    // Goes through applyTheme again so the music or theme state matches the
                    // restarted recorder. With the same music path, selectMusic only resumes
                    // playback.
                    applyTheme(currentTheme);
                }

            }
            // Created once and reused; it is enabled on every resume and disabled in onPause.
            if (orientationListener == null) {
                orientationListener = new OrientationEventListener(this) {

                    @Override
                    public void onOrientationChanged(int orientation) {
                        if (isFinishing()) {
                            return;
                        }
                        if (orientationListener == null) {
                            return;
                        }
                        orientation90Tip.setVisibility(View.GONE);
                        orientation270Tip.setVisibility(View.GONE);
                        // Angles from 241 to 299 degrees show the 270 tip and 61 to 119 show the
                        // 90 tip: 270 shows the first, 90 the second, and 0 or 180 hide both.
                        if (orientation < 300 && orientation > 240) {
                            orientation270Tip.setVisibility(View.VISIBLE);
                        } else if (orientation < 120 && orientation > 60) {
                            orientation90Tip.setVisibility(View.VISIBLE);
                        }
                    }
                };
            }
            orientationListener.enable();

        }

    }

    /**
     * 取消倒计时并回退最后一段录制
     */
    private void rollbackRecord() {
        // Cancels a pending countdown, resets the lyrics and deletes the last recorded part both
        // in the recorder and in the native renderer, then sets rebuild. checkDuration then hides
        // the next button below 3 s and shows the switcher again at 0.
        if (recordHandler != null) {
            recordHandler.removeMessages(MSG_COUNT_DOWN);
        }
        if (lyricsFragment != null) {
            lyricsFragment.reset();
        }
        if (mediaRecorder != null) {
            MediaObject.MediaPart part = mediaRecorder.getLastPart();
            if (part != null) {
                rebuild = true;
                // The remove marker is cleared before the part itself is deleted.
                part.remove = false;
                mediaRecorder.deleteLastPart();
                UtilityAdapter.FilterParserScript( "config render deletelast");
            }
            checkDuration();
        }
    }

    /**
     * Does nothing while encoding. A take cut short by the pause is rolled back, since
     * wasRecording is captured before stopRecord clears the flag; otherwise only a pending
     * countdown is cancelled. Then the preview is stopped, music stops and the recorder is
     * released unless paused is set.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (!encoding) {
            boolean wasRecording = recording;
            stopRecord();
            if (wasRecording) {
                rollbackRecord();
            } else {
                recordHandler.removeMessages(MSG_COUNT_DOWN);
            }
            previewView.setMode(YXCameraGLSurfaceView.Mode.PREVIEW);
            previewView.stop();

            MusicPlayer.getInstance().pause();
            MusicPlayer.getInstance().stop();

            if (!paused && mediaRecorder != null) {
                mediaRecorder.release();
            }
            paused = false;
            if (orientationListener != null) {
                orientationListener.disable();
            }
        }
    }

    /**
     * 开始录制数据
     */
    private void startRecord() {
        // Without a selection, the user is prompted and the controller goes back to the disabled
        // state. In theme mode, the preview gets a single output file and is told to initialise
        // again with this activity as callback, and MSG_READY later sets recording. In music mode,
        // the track is checked, the recording state is entered directly and the music starts.
        if (currentTheme == null) {
            ToastUtils.show(R.string.please_select_voice);
            resetRecord();
        } else {
            if (noMusic) {
                String filePath = mediaObject.mOutputDirectory + File.separator
                        + mediaObject.mKey + ".mp4";
                previewView.setOutPath(filePath);
                rebuild = true;
                previewView.setIsInitAgain(true,this);
            } else {
                // A missing or unreadable music file aborts before any state changes, with the
                // file error toast and a reset.
                if (StringUtils.isNotEmpty(currentTheme.musicPath)) {
                    File musicfile = new File(currentTheme.musicPath);
                    if (musicfile == null || !musicfile.exists() || !musicfile.canRead()) {
                        ToastUtils.show(R.string.music_voice_file_error);
                        resetRecord();
                        return;
                    }
                }
                // When an earlier encode left a finished file on sourcePath, the renderer gets the
                // same "config render deletelast" command that rollbackRecord uses before the new
                // take is recorded.
                if (StringUtils.isNotEmpty(sourcePath) && keepSource && new File(sourcePath).exists()) {
                    UtilityAdapter.FilterParserScript( "config render deletelast");
                }

                String filePath = mediaObject.mOutputDirectory + File.separator + mediaObject.mKey + "%d.mp4";
                previewView.setOutPath(filePath);

                // 开始录制
                progressView.setRecodingStatus(true);

                recording = true;
                progressView.setData(mediaRecorder.getMediaObject());
                previewView.setMode(YXCameraGLSurfaceView.Mode.RECORD);
                rebuild = true;
                setControllerState(4);

                if (recordHandler != null) {
                    recordHandler.removeMessages(MSG_STOP);
                    // MSG_STOP fires when the limit is reached, counting time already recorded in
                    // earlier parts.
                    recordHandler.sendEmptyMessageDelayed(MSG_STOP, maxRecordTime - mediaRecorder.getDuration());
                    recordHandler.removeMessages(MSG_PROGRESS_UPDATE);
                    recordHandler.sendEmptyMessage(MSG_PROGRESS_UPDATE);
                }
                // 隐藏其他按钮
                muteButton.setVisibility(View.INVISIBLE);
                switcherButton.setVisibility(View.INVISIBLE);
                flashButton.setVisibility(View.INVISIBLE);
                backButton.setVisibility(View.INVISIBLE);
                beautyButton.setVisibility(View.INVISIBLE);
                // The music starts from the beginning together with the take; the controller tap
                // stopped it and reset the lyrics beforehand.
                MusicPlayer.getInstance().play(currentTheme.musicPath, false, false, activityContext, this, true);

            }


        }

    }

    /**
     * 停止录制数据
     */
    private void stopRecord() {
        // Does nothing unless a take is running. It restores the tool buttons and the enabled
        // controller (state 2), and removes the pending MSG_STOP and progress polls so no
        // auto-stop fires later. The recorded part is kept; callers that want it gone call
        // rollbackRecord afterwards.
        if (recording) {
            voiceFragment.setRecording(false);
            recording = false;
            countingDown = false;
            progressView.setRecodingStatus(false);
            setControllerState(2);
            hidePressedController();
            previewView.setMode(YXCameraGLSurfaceView.Mode.PREVIEW);
            if (mediaRecorder != null) {
                // switcher button
                if (CameraHelper.canSwitchCamera()) {
                    switcherButton.setVisibility(View.VISIBLE);
                } else {
                    switcherButton.setVisibility(View.INVISIBLE);
                }

                // flash button
                flashButton.setVisibility(View.VISIBLE);
                if (mediaRecorder.isFrontCamera()) {
                    flashButton.setImageResource(R.drawable.record_camera_flash_led_off_gray);
                } else {
                    if (ScreenUtils.hasFlashLight(getPackageManager())) {
                        flashButton.setImageResource(R.drawable.record_camera_flash_led_selector);
                    } else {
                        flashButton.setImageResource(R.drawable.record_camera_flash_led_off_gray);
                    }
                }
                muteButton.setVisibility(View.VISIBLE);
                beautyButton.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.VISIBLE);

                recordHandler.removeMessages(MSG_PROGRESS_UPDATE);
                recordHandler.removeMessages(MSG_STOP);
                checkDuration();
            }

        }
    }

    /**
     * Set whenever a recorder is built, a take starts or a part is deleted, and cleared after
     * gotoPreview. When false in music mode, startEncode reuses the existing merged file instead
     * of encoding again.
     */
    private boolean rebuild;// 是否重新合成影片

    /**
     * Before dispatching, a stale MSG_STOP is removed when no take is running. Any click other
     * than delete also clears the remove marker on the last part.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        // 如果处于不录制状态，删除所有的message
        if (!recording && recordHandler.hasMessages(MSG_STOP)) {
            recordHandler.removeMessages(MSG_STOP);
        }

        // 如果点击的不是删除要把已经删除的标识去掉
        if (id != R.id.record_delete && mediaRecorder != null) {
            MediaObject.MediaPart part = mediaRecorder.getLastPart();
            if (part != null && part.remove) {
                part.remove = false;
            }
        }

        switch (id) {
            // Controller taps have three outcomes. During the countdown (countingDown without
            // recording) the countdown is cancelled. When idle, the tools are hidden and the
            // countdown starts. During a take the take is cancelled and rolled back. The music
            // branch also stops playback before the countdown and rewinds the lyrics.
            case R.id.txt_record_controller: {
                if (currentTheme == null) {
                    ToastUtils.show(R.string.please_select_voice);
                } else {
                    if (!encoding) {

                        if (noMusic) {
                            if (countingDown && !recording)
                                resetRecord();
                            else {

                                // 不在录制中
                                if (!recording) {
                                    voiceFragment.setRecording(true);
                                    switcherButton.setVisibility(View.INVISIBLE);
                                    muteButton.setVisibility(View.INVISIBLE);
                                    flashButton.setVisibility(View.INVISIBLE);
                                    backButton.setVisibility(View.INVISIBLE);
                                    beautyButton.setVisibility(View.INVISIBLE);
                                    setControllerState(3);
                                    recordHandler.sendEmptyMessage(MSG_COUNT_DOWN);
                                    StatisticsUtil.onEvent(this, "MusicCameraShootingPage_Start");
                                } else {
                                    // 正在录制，点击取消
                                    if (controllerText.isEnabled()) {
                                        stopRecord();
                                        rollbackRecord();
                                    }

                                }
                            }

                        } else {
                            if (countingDown && !recording)
                                resetRecord();
                            else {

                                // 不在录制中
                                if (!recording) {
                                    voiceFragment.setRecording(true);
                                    MusicPlayer.getInstance().stop();
                                    if (lyricsFragment != null) {
                                        lyricsFragment.reset();
                                        // scrollLyricsTo(99) picks the first line timed within 100
                                        // ms of 99 ms, which is any line from 0 to 198 ms, so the
                                        // list returns to the opening line.
                                        scrollLyricsTo(99);
                                    }
                                    switcherButton.setVisibility(View.INVISIBLE);
                                    muteButton.setVisibility(View.INVISIBLE);
                                    flashButton.setVisibility(View.INVISIBLE);
                                    backButton.setVisibility(View.INVISIBLE);
                                    beautyButton.setVisibility(View.INVISIBLE);

                                    setControllerState(3);
                                    recordHandler.sendEmptyMessage(MSG_COUNT_DOWN);
                                    StatisticsUtil.onEvent(this, "MusicCameraShootingPage_Start");
                                } else {
                                    // 正在录制，点击取消
                                    if (controllerText.isEnabled()) {
                                        stopRecord();
                                        MusicPlayer.getInstance().pause();
                                        MusicPlayer.getInstance().stop();
                                        rollbackRecord();
                                    }

                                }
                            }
                        }

                    }
                }
                break;
            }
            // A lit flash is switched off before switching cameras. On the front camera the flash
            // icon turns gray and beauty is forced on; on the back camera the active icon is
            // shown.
            case R.id.record_camera_switcher: {
                StatisticsUtil.onToolClick(getApplicationContext(), "camera_switcher");
                if (flashButton.isSelected()) {
                    if (mediaRecorder != null) {
                        mediaRecorder.toggleFlashMode();
                    }
                    flashButton.setSelected(false);
                }
                if (mediaRecorder != null) {
                    mediaRecorder.switchCamera();
                }

                flashButton.setVisibility(View.VISIBLE);

                if (mediaRecorder.isFrontCamera()) {
                    flashButton.setImageResource(R.drawable.record_camera_flash_led_off_gray);
                    if (!beautyOn) {
                        enableBeauty();
                    }
                } else {
                    flashButton.setImageResource(R.drawable.record_camera_flash_led_selector);
                }
                break;
            }
            case R.id.record_camera_beauty: {
                StatisticsUtil.onToolClick(getApplicationContext(), "beauty_switcher");
                if (beautyButton.isSelected()) {
                    disableBeauty();
                } else {
                    enableBeauty();
                }
                break;
            }
            // Ignored on the front camera. Otherwise the flash mode toggles and the button's
            // selected state follows it, which the camera switch later reads.
            case R.id.record_camera_led: {
                StatisticsUtil.onToolClick(getApplicationContext(), "camera_tools_led");
                if (mediaRecorder != null && mediaRecorder.isFrontCamera()) {
                    break;
                }
                if (mediaRecorder != null) {
                    mediaRecorder.toggleFlashMode();
                }
                flashButton.setSelected(flashButton.isSelected() ? false : true);
                break;
            }
            // Back is ignored during a take; otherwise it runs the same path as the system back
            // key.
            case R.id.title_back: {
                if (!recording) {
                    onBackPressed();

                    StatisticsUtil.onEvent(this, "MusicCameraShootingPage_Close");
                }
                break;
            }
            // Needs at least 3000 ms recorded. A running take is stopped and kept rather than
            // rolled back, then music stops and encoding starts; under 3 s the tap does nothing.
            case R.id.title_next: {// 下一步

                if (mediaRecorder.getDuration() >= 3000) {
                    if (recording)
                        stopRecord();

                    if (!recording) {
                        MusicPlayer.getInstance().pause();
                        MusicPlayer.getInstance().stop();
                        startEncode();
                    }

                }

                break;
            }

            // Opens the store with request code 1000 unless the countdown is running; the result
            // comes back through onActivityResult to voiceFragment.
            case R.id.recommend_item_img_lay: // 选择音乐
                if (!countingDown) {
                    StatisticsUtil.onEvent(this, "MusicCameraShootingPage_SoundLibrary");
                    flashButton.setSelected(false);
                    startActivityForResult(new Intent(this, TheaterStoreActivity.class), 1000);
                }
                break;
            // Tapping the preview pauses playback only; recording is not affected.
            case R.id.record_preview: {
                MusicPlayer.getInstance().pause();
                break;
            }
            // Deletes the last part: the take is stopped, music stopped, and rollbackRecord
            // removes the part.
            case R.id.record_delete: {// 滚回上一段
                stopRecord();
                MusicPlayer.getInstance().pause();
                MusicPlayer.getInstance().stop();
                rollbackRecord();

                break;
            }

            // Only in music mode and outside the countdown. The first time the original sound is
            // turned on, a three-second layout toast is shown and the "firstOpenOrige" preference
            // is stored as false; after that a small image toast is used.
            case R.id.record_camera_mute:
                if (!noMusic && !countingDown) {
                    // 原声开关
                    if (muteButton.isSelected()) {
                        originalSoundOn = false;
                        muteButton.setSelected(false);
                        NetworkErrorHandler.showImageToast(getApplicationContext(), R.drawable.music_camera_orig_close);
                    } else {
                        if (PreferenceUtils.getBoolean(this, "videoRecorderActivity", "firstOpenOrige",
                                true)) {
                            NetworkErrorHandler.showViewToast(getApplicationContext(),  R.layout.music_toast , 3 * 1000);
                            PreferenceUtils.putBoolean(this, "videoRecorderActivity", "firstOpenOrige", false);
                        } else {
                            NetworkErrorHandler.showImageToast(getApplicationContext(), R.drawable.music_camera_orig_open);
                        }
                        originalSoundOn = true;
                        muteButton.setSelected(true);
                    }

                    StatisticsUtil.onEvent(this, "MusicCameraShootingPage_OriginalSoundButtonHits");
                }
                break;

            default:
                break;
        }

    }

    /**
     * Releases the recorder first unless paused is set, and that release happens even when a guard
     * below returns. Each failed guard logs its own step name and returns without encoding. Music
     * mode with no rebuild and an existing merged file goes straight to preview. Otherwise the
     * media object is written out and the mode-specific encode begins.
     */
    private void startEncode() {
        if (!paused && mediaRecorder != null) {
            mediaRecorder.release();
        }
        paused = false;
        if (recording || encoding) {
            StatisticsUtil.onRecordStep(this, "record_encode_error_step1");
            return;
        }

        StatisticsUtil.onEncodeEvent(this, "record_encode_start");
        if (mediaRecorder == null) {
            StatisticsUtil.onRecordStep(this, "record_encode_error_step2");
            return;
        }
        mediaObject = mediaRecorder.getMediaObject();
        // 视频不存在
        if (mediaObject == null) {
            StatisticsUtil.onRecordStep(this, "record_encode_error_step3");
            return;
        }

        if (!VideoApplication.hasEnoughSpace()) {
            StatisticsUtil.onEncodeEvent(this, "record_encode_nospace");
            StatisticsUtil.onRecordStep(this, "record_encode_error_step4");
            return;
        }
        encoding = true;
        // 已选音乐且无需重新合成时，直接使用已有的文件
        if (!noMusic && !rebuild) {
            // This local sourcePath shadows the field, so the field is left unchanged on this
            // shortcut.
            String sourcePath = FileUtils.concatPath(new String[] { mediaObject.mOutputDirectory, mediaObject.getKey() + ".mp4" });

            if (FileUtils.fileExists(sourcePath)) {
                encoding = false;
                gotoPreview(sourcePath);
                StatisticsUtil.onRecordStep(this, "record_encode_stop_now");
                return;
            }
        }
        if (mediaObject.mThemeObject == null) {
            mediaObject.mThemeObject = new ThemeObject();
        }
        MediaObject.writeFile(mediaObject);
        // Free space is logged in megabytes: 524288000 bytes / 1024 / 1024 = 500.
        StatisticsUtil.onFreeSpace(getApplicationContext(), FileUtils.getAvailableSpace() / 1024L / 1024L);
        StatisticsUtil.onRecordStep(this, "record_encode_wait_stop");
        // Theme mode goes straight to the native poll on 103. Music mode first asks the renderer
        // to finish encoding and tracks that with MSG_MUSIC, which then starts the transcode on
        // 101.
        if (noMusic) {
            finishThemeEncode();
        } else {
            // 添加音乐特效
            UtilityAdapter.FilterParserScript("config render finishencode");
            recordHandler.sendEmptyMessage(MSG_MUSIC);
        }
    }

    /**
     * 合成进度
     */
    private void updateEncodeProgress(int value) {
        // Runs while the activity is not finishing, or while encoding is still true. The encode
        // flow sends 0–50 from MSG_MUSIC, 50–99 from the transcode, then 100, and any value of 100
        // or more dismisses the dialog.
        if (!isFinishing() || encoding) {
            if (encodeDialog == null) {
                encodeDialog = new ProgressDialog(
                        activityContext);
                encodeDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
                encodeDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
                encodeDialog.setIndeterminate(true);
                encodeDialog.show();
                View view = LayoutInflater.from(this).inflate(R.layout.dialog_encoding, null);
                encodeWheel = (ProgressWheel) view.findViewById(R.id.progress);
                encodeDialog.setContentView(view);
                encodeDialog.setCanceledOnTouchOutside(false);
                encodeDialog.setCancelable(false);
            }
            if (value >= 100) {
                encodeWheel.setProgressEx(value);
                if (encodeDialog.isShowing() && !isFinishing()) {
                    encodeDialog.dismiss();
                }

            } else {
                encodeWheel.setProgressEx(value);
                encodeDialog.show();
            }
        }
    }

    /**
     * 开始转码（添加音乐）
     */
    private void startTranscode() {
        // The native parser is initialised with the settings string built from the current media
        // object and theme before the 101 poll starts; buildFilterSettings also sets outputPath
        // here.
        UtilityAdapter.FilterParserInit(buildFilterSettings(), null);
        transcodeHandler.sendEmptyMessage(101);
    }

    private void finishThemeEncode() {
        // Calls the native parser with code 7 and ignores the result, then points sourcePath at
        // the merged file and starts the 103 poll.
        UtilityAdapter.FilterParserInfo(7);
        sourcePath = FileUtils.concatPath(new String[] { mediaObject.mOutputDirectory, mediaObject.getKey() + ".mp4" });

        Log.i("mMediaObject", "sourceMp4222---->" + sourcePath);
        transcodeHandler.sendEmptyMessage(103);
    }

    /**
     * 录制视频信息保存传递给预览页面
     *
     * @param output
     */
    private void gotoPreview(String output) {
        // Stops the preview, then starts the preview screen with the original intent extras plus
        // the media object (its mMaxDuration set to the recorded length), output path, recordMode,
        // the rebuild flag and the statistics. This activity is not finished.
        previewView.stop();// 停止录制，停止预览
        StatisticsUtil.onEvent(this, "MusicCameraShootingPage_RecordComplete");
        StatisticsUtil.onEventWithParam(this, "MusicCameraShootingPage_RecordCopleteWithEachMaterialLibary", "name",
                currentTheme.musicName);

        StatisticsUtil.onRecordStep(this, "record_encode_preview_activity");
        StatisticsUtil.onEncodeEvent(this, "record_encode_end");

        Intent intent = new Intent(this, VideoPreviewActivity2.class);
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        mediaObject = mediaRecorder.getMediaObject();
        if (mediaObject != null)
            mediaObject.mMaxDuration = mediaRecorder.getDuration();
        bundle.putSerializable("extra_media_object", mediaObject);
        bundle.putBoolean("isVoice", true);
        bundle.putString("output", output);
        bundle.putInt("recordMode", recordMode);
        bundle.putBoolean("Rebuild", rebuild);
        bundle.putSerializable("RECORDER_STATISTICS", recorderStatistics);
        intent.putExtras(bundle);

        startActivity(intent);
        // Cleared after launch, so pressing next again in music mode without new footage reuses
        // the merged file.
        rebuild = false;
        overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
    }

    /**
     * Returns the recorded total in ms, or 0 while finishing or with no recorder. Under 3 s it
     * hides the next button (from 3 s on it shows it), and at 0 it shows the camera switcher again.
     */
    private int checkDuration() {
        int duration = 0;
        if (!isFinishing()) {
            if (mediaRecorder != null) {
                // With 2800 ms recorded the next button is hidden; at 3000 ms it becomes visible.
                duration = mediaRecorder.getDuration();

                if (duration < 3000) {
                    if (duration == 0) {
                        if(CameraHelper.canSwitchCamera()) {
                            switcherButton.setVisibility(View.VISIBLE);
                        }
                    }
                    if (nextButton.getVisibility() != View.INVISIBLE)
                        nextButton.setVisibility(View.INVISIBLE);
                } else {
                    nextButton.setVisibility(View.VISIBLE);
                }
            }
        }
        return duration;
    }

    /**
     * 重置录制
     */
    private void resetRecord() {

        // Cancels the countdown and its toast, resets the counter to 3, unlocks the list and
        // restores the tools. The controller goes to state 1, so it stays disabled until the next
        // selection sets state 2.
        recordHandler.removeMessages(MSG_COUNT_DOWN);
        ToastUtils.cancel();
        countdown = 3;
        countingDown = false;
        voiceFragment.setRecording(false);
        if (CameraHelper.canSwitchCamera()) {
            switcherButton.setVisibility(View.VISIBLE);
        } else {
            switcherButton.setVisibility(View.INVISIBLE);
        }

        flashButton.setVisibility(View.VISIBLE);
        if (mediaRecorder.isFrontCamera()) {
            flashButton.setImageResource(R.drawable.record_camera_flash_led_off_gray);
        } else {
            if (ScreenUtils.hasFlashLight(getPackageManager())) {
                flashButton.setImageResource(R.drawable.record_camera_flash_led_selector);
            } else {
                flashButton.setVisibility(View.VISIBLE);
                flashButton.setImageResource(R.drawable.record_camera_flash_led_off_gray);
            }
        }
        muteButton.setVisibility(View.VISIBLE);
        // Theme mode shows the gray mute icon; music mode shows the toggle icon.
        if (noMusic) {
            muteButton.setImageResource(R.drawable.mute_open_gray);
        } else {
            muteButton.setImageResource(R.drawable.record_camera_mute_selector);
        }

        beautyButton.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
        setControllerState(1);
    }

    /**
     * 录制进度的回调
     */
    @Override
    public void onRecordProgress(int duration, int thumbTime, long frameTime) {
        // The recorder callback may arrive off the UI thread, so the timer text update is posted;
        // the text shows frameTime, not duration.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                 updateTimeText(frameTime);
            }
        });
    }

    @Override
    protected int getEncodeProgress(int progress) {
        // Maps the base progress into the upper half of the bar: 40 from the base class becomes
        // 70.
        return 50 + ( super.getEncodeProgress(progress) ) / 2;
    }

    @Override
    public void onRecordMessage(int what, String msg) {
        // Recorder messages are accepted but the posted runnable does nothing.
        if (!isFinishing()) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                }
            });
        }
    }

    /**
     * 返回处理 返回后删除录制的信息
     */
    @Override
    public void onBackPressed() {

        // With more than 1 ms recorded, a confirm dialog appears, and "yes" deletes the draft and
        // exits. Without footage, a "fullRecorder" launch reopens the full-screen recorder and
        // finishes; any other launch sets RESULT_CANCELED and exits without deleting the draft.
        if (mediaRecorder != null && mediaRecorder.getDuration() > 1) {

            new ConfirmDialog.Builder(activityContext).setTitle(activityContext.getString(R.string.hint))
                    .setMessage(activityContext.getString(R.string.record_camera_exit_dialog_message))
                    .setNegativeButton(activityContext.getString(R.string.record_camera_cancel_dialog_no), new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(android.content.DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(activityContext.getString(R.string.record_camera_cancel_dialog_yes), new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(android.content.DialogInterface dialog, int which) {
                            closeRecorder(true);

                            dialog.dismiss();
                        }
                    }).create().show();
        } else {


            if (from != null && "fullRecorder".equals(from)) {
                FullScreenRecorderActivity1.startRecording(this, null, 0);
                finish();
            } else {
                setResult(RESULT_CANCELED);
                closeRecorder(false);
            }
        }

    }

    /**
     * finish
     *
     * @param fromStop 是否停止录制的结束
     */
    private void closeRecorder(boolean fromStop) {
        // Always passes true for deleteCurVib; the draft is deleted only when fromStop is true and
        // a recorder exists, and then exit(false) runs.
        releaseAndExit(fromStop, true);

    }

    /**
     * @param fromStop     是否清除录制数据
     * @param deleteCurVib 删除当前视频碎片
     */
    private void releaseAndExit(boolean fromStop, boolean deleteCurVib) {

        // 清除草稿
        if (fromStop && mediaRecorder != null) {
            mediaRecorder.deleteDraft();
        }
        exit(false);


    }


    @Override
    public void onVideoError(int what, int extra) {
        // Only code 102 shows the camera error toast; every code and extra is logged.
        switch (what) {
            case 102:
                showCameraError((Exception) null);
                break;
            default:
                break;
        }
        Logger.debug("[MediaRecorderActvity]onError: what" + what + " extra:" + extra);
    }

    /**
     * Returns 1 when the "suffix" extra is ".ts", 2 when "is_system_record" is true, and 1
     * otherwise, including when there is no intent.
     */
    private int getRecordMode() {
        int recordMode = 1;
        Intent intent = getIntent();
        if (intent != null) {
            if (".ts".equals(intent.getStringExtra("suffix"))) {
                return recordMode;
            }
            if (intent.getBooleanExtra("is_system_record", false)) {
                return 2;
            }
        }
        if (!ScreenUtils.isCustomRom() && !ScreenUtils.isLowEndDevice() && ScreenUtils.getScreenPixels() >= 768 * 1000
                && !ScreenUtils.isSamsung() && !ScreenUtils.isCustomRom() && ScreenUtils.isLollipopOrLater()) {
        }
        return recordMode;
    }

    @Override
    public void exit(boolean backPressed) {
        // Music stops before the base class exits, and false is always passed on whatever the
        // argument was.
        MusicPlayer.getInstance().stop();
        super.exit(false);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);//退出过渡动画效果
    }

    /**
     * 注册主题下载广播
     */
    private void registerThemeReceiver() {
        // The receiver is built by ThemeDownloadHelper for the "theater" tag with this activity as
        // callback, and is registered at system-high priority on the theme download broadcast
        // action.
        themeReceiver = ThemeDownloadHelper.createReceiver("theater", this, appDir,
                VideoApplication.getInstance().downloadClient, this);
        IntentFilter filter = new IntentFilter("com.yixia.videoeditor.theme.download.broadcast");
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        registerReceiver(themeReceiver, filter);
    }

    /**
     * 注销广播
     */
    @Override
    protected void onDestroy() {
        // Unregisters both receivers registered in onCreate, releases the progress view and calls
        // the native parser with code 6 before the base class is destroyed.
        if (systemDialogReceiver != null) {
            unregisterReceiver(systemDialogReceiver);
        }
        if (themeReceiver != null) {
            unregisterReceiver(themeReceiver);
        }
        if (progressView != null) {
            progressView.release();
        }
        UtilityAdapter.FilterParserInfo(6);

        super.onDestroy();

    }

    /**
     * Shows the open-failure toast and logs model, OS version and the exception message separated
     * by "|"; a null exception logs an empty message.
     */
    private void showCameraError(final Exception e) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showLong(R.string.record_camera_tools_open_faild);
                if (VideoRecorderActivityX.this != null) {
                    StatisticsUtil.onCameraError(VideoRecorderActivityX.this,
                            ScreenUtils.getModel() + "|" + ScreenUtils.getOsVersion() + "|" + ((e == null) ? "" : e.getMessage()));
                }
            }
        });

    }

    @Override
    public void onPrepareError(final Exception e) {
        showCameraError(e);
    }

    /**
     * 将带有[时间]歌词转换成为 List<LyricLine> 行歌词
     *
     * @param lyricTxt
     * @return
     */
    public static List<LyricLine> parseLyrics(String lyricTxt) {
        // Lines shorter than 10 characters are skipped. The time is the text between the first "["
        // and the first "]", and the lyric is everything after that "]". "[00:12.34]Hello" gives
        // time text "00:12.34", text "Hello" and 12340 ms. An input with no usable line gives an
        // empty list.
        List<LyricLine> aaLyricEntries = new ArrayList<LyricLine>();
        String[] lyricLines = lyricTxt.split("\n");
        List<String> times = new ArrayList<String>();// 歌词时间数组
        List<String> lyrics = new ArrayList<String>();// 歌词内容数组
        // 1 提炼数据
        for (int i = 0; i < lyricLines.length; i++) {
            if (lyricLines[i].equals("") || lyricLines[i].length() < 10) {
                continue;
            }
            String time = lyricLines[i].substring(lyricLines[i].indexOf("[") + 1, lyricLines[i].indexOf("]"));
            String lyric = lyricLines[i].substring(lyricLines[i].indexOf("]") + 1);

            lyrics.add(lyric);
            times.add(time);

        }
        // 2 拼装对象
        for (int x = 0; x < lyrics.size(); x++) {
            LyricLine aLrcEntry = new LyricLine();
            aLrcEntry.setTimeText(times.get(x));
            if (times.size() - 1 >= x) {
                aLrcEntry.setText(lyrics.get(x));
                aLrcEntry.setTime(parseTime(times.get(x)));
            }

            aaLyricEntries.add(aLrcEntry);
        }
        // 3 末尾追加五个空行

        if (aaLyricEntries != null && aaLyricEntries.size() != 0) {
            // When at least one line was parsed, five blank entries timed at 600000 ms (10
            // minutes, time text "[10:00.00]") are appended after the real lines.
            for(int i = 0; i < 5; i++){
                LyricLine aLrcEntry = new LyricLine();
                aLrcEntry.setText("");
                aLrcEntry.setTimeText("[10:00.00]");
                aLrcEntry.setTime(10 * 60 * 1000);
                aaLyricEntries.add(aLrcEntry);
            }
        }
        return aaLyricEntries;
    }


    /**
     * 将 "分钟:秒.百分之一秒" 转换成毫秒
     *
     * @param time
     * @return
     */
    private static int parseTime(String time) {
        // Reads "minutes:seconds.hundredths" by turning the dot into a colon and splitting.
        // "01:02.50" gives (1*60+2)*1000 + 50*10 = 62500. Any parse error or missing part is
        // caught and returns 0.
        int mleng = 0;
        try {
            String temp[] = time.replace(".", ":").split(":");
            int minute = Integer.parseInt(temp[0]);
            int second = Integer.parseInt(temp[1]);
            int millis = Integer.parseInt(temp[2]) * 10;
            mleng = (minute * 60 + second) * 1000 + millis;
        } catch (Exception e) {
        }
        return mleng;
    }


    /* no use */
    @Override
    public void onPlayProgress(int percent, int index) {
    }

    @Override
    public void onPlayPosition(int position) {
        // Player position in milliseconds, used to find the lyric line to scroll to.
        if (lyricsFragment != null) {
            scrollLyricsTo(position);
        }
    }

    @Override
    public void onPlayDuration(int duration) {
        // The track length becomes the record limit and the progress bar maximum. A take already
        // running keeps the MSG_STOP delay it was given at start.
        maxRecordTime = duration;
        progressView.setMaxDuration(maxRecordTime);
    }

    /**
     * Scrolls to the first line timed within 100 ms of the position: at 12300 ms a line at 12340
     * (difference 40) is chosen. When no line is that close, the list does not move.
     */
    public void scrollLyricsTo(int i) {
        for (int j = 0; j < lyricLines.size(); j++) {
            int duration = lyricLines.get(j).getTime();
            int d = Math.abs(duration - i);
            if (d < 100) {
                lyricsFragment.scrollToLine(j);
                break;
            }

        }
    }


    /**
     * 读取音频末尾的歌词数据， 工作原理：该方法会读取音乐最后4096byte的数据，
     * 然后判断是否带有LYRICS200字样，如果有则读取该字样位置的6byte数据，
     * 此6byte 代表歌词的长度，也就是byte 的数量，再取出前面的歌词.
     *
     * @param filePath
     * @return
     */
    public static String readLyrics(String filePath, boolean fromAssets, Context context) {
        // Returns "" for an empty path or an unreadable file, and null when reading fails or the
        // file is under 4096 bytes; callers test the result with StringUtils.isEmpty. The whole
        // file is read into memory and only its last 4096 bytes are searched.
        String lyrics = null;
        if (StringUtils.isEmpty(filePath)) {
            return "";
        }
        File lyricsFileOrigin = new File(filePath);
        if (!(lyricsFileOrigin.exists() && lyricsFileOrigin.canRead())) {
            return "";
        }

        byte[] datas = null;
        try {
            if (!fromAssets) {
                datas = IOUtils.toByteArray((context).getAssets().open(filePath));
            } else {
                File f = new File(filePath);
                int length = (int) f.length();
                BufferedInputStream in = null;

                in = new BufferedInputStream(new FileInputStream(f));

                try {
                    datas = IOUtils.toByteArray(in);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 读取音乐失败或数据不足4096byte时返回null
        if (datas == null || datas.length < 4096) {
            return lyrics;
        }

        byte[] lastest4kbytes = new byte[4096];
        // Copies the last 4096 bytes of the file; every offset below is relative to this block.
        System.arraycopy(datas, datas.length - 4096, lastest4kbytes, 0, lastest4kbytes.length);

        String filestr = new String(lastest4kbytes);
        String lirciscSTR = "LYRICS200";
        String lyricTag = LyricsTag.encode(lirciscSTR);

        boolean gotLyric = false;

        byte[] lastBytes = new byte[9];
        System.arraycopy(lastest4kbytes, lastest4kbytes.length - 9, lastBytes, 0, lastBytes.length);

        String lastBytesStr = LyricsTag.encodeBytes(lastBytes);
        // With the tag in the last 9 bytes, the 6-byte length field sits just before it, at 4096 -
        // 9 - 6 = 4081.
        int target = lastest4kbytes.length - lastBytes.length - 6;
        if (lastBytesStr.equalsIgnoreCase(lyricTag)) {
            gotLyric = true;

        } else {
            // 末尾没有标记时在整段数据中查找，取最后一个匹配位置
            for (int i = 6; i < lastest4kbytes.length - lirciscSTR.length() - 1; i++) {
                byte[] btemp = new byte[lirciscSTR.length()];
                System.arraycopy(lastest4kbytes, i, btemp, 0, lirciscSTR.length());
                if (LyricsTag.encodeBytes(btemp).equals(lyricTag)) {
                    gotLyric = true;
                    target = i - 6;
                }
            }
        }
        if (gotLyric) {
            // 读取歌词的长度
            byte[] bytesLength = new byte[6];
            // The length field is read as 6 decimal digits; text that does not parse leaves the
            // length at 0, which yields an empty string.
            System.arraycopy(lastest4kbytes, target, bytesLength, 0, bytesLength.length);
            String bytesLengthStr = new String(bytesLength);
            int length = 0;
            try {
                length = Integer.parseInt(bytesLengthStr);
            } catch (Exception e) {

            }

            // Values above 30 are reduced by 30; a result below 0 or beyond the field offset
            // returns null. A field of "000130" at offset 4081 gives 100 bytes, copied from 3981
            // to 4080.
            if (length > 30) {
                length -= 30;
            }
            if (length < 0 || length > target) {
                return lyrics;
            }
            byte[] lyricBytes = new byte[length];
            System.arraycopy(lastest4kbytes, target - length, lyricBytes, 0, lyricBytes.length);

            lyrics = new String(lyricBytes);

        }

        return lyrics;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The store result for request 1000 is forwarded to voiceFragment, which owns the
        // selection logic.
        super.onActivityResult(requestCode, resultCode, data);
        if (voiceFragment != null) {
            voiceFragment.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Builds the "key=value; " string passed to FilterParserInit: device, filter and common paths,
     * music and lyric sources, length in seconds with two decimals (8450 ms gives "8.45"), input
     * file, mute flag, author, font, segment times, bitrate, a seconds-based random factor, the
     * quoted output path and the media codec flag.
     */
    private String buildFilterSettings() {
        StringBuilder settings = new StringBuilder();

        if (mediaObject != null) {

            settings.append("device=");
            settings.append(ScreenUtils.getManufacturer() + ":");
            settings.append(ScreenUtils.getModel() + ":");
            settings.append(ScreenUtils.getOsVersion() + ":");
            settings.append(ScreenUtils.getCpuAbi());
            settings.append("; ");
            settings.append("filterpath=");
            settings.append(new File(appDir, "MusicVoiceCommon").getAbsolutePath());
            settings.append("; ");
            settings.append("commonpath=");
            settings.append(new File(appDir, "Common/source").getAbsolutePath());
            settings.append("; ");
            // The same music path is passed twice, once as the source music with "-i " and once as
            // the lyric source, and both appear only when a music path is set.
            if (StringUtils.isNotEmpty(currentTheme.musicPath)) {
                settings.append("sourcemusic=-i ");
                settings.append(currentTheme.musicPath);
                settings.append("; ");
            }
            if (StringUtils.isNotEmpty(currentTheme.musicPath)) {
                settings.append("sourcelrc= ");
                settings.append(currentTheme.musicPath);
                settings.append("; ");
            }
            settings.append(String.format(Locale.US, "length=%.2f; ", mediaObject.getDuration() / 1000F));
            settings.append("inputva=");
            settings.append(sourcePath);
            settings.append("; ");

            Logger.info("mMediaObject.videoWidth  mMediaObject.videoHeight " + mediaObject.videoWidth + ","
                    + mediaObject.videoHeight);
            Logger.info("settings " + settings);

            if (!originalSoundOn) {
                settings.append("mute=1; ");
            }

            settings.append("author=" + VideoApplication.getNickName((String) null) + ";");

            settings.append("fontpath=" + FileUtils.getFontPath() + ";");

            if (mediaObject.mediaList != null) {
                int s = mediaObject.mediaList.size();
                if (s > 1) {
                    int currentPos = mediaObject.mediaList.get(0).duration;

                    // Only the second and third parts produce entries, each giving its start and
                    // end in seconds. Parts of 3000, 2500 and 4000 ms give "seg1ts=3.00 5.50;
                    // seg2ts=5.50 9.50; ".
                    for (int i = 1; i < s && i < 3; i++) {
                        MediaObject.MediaPart media = mediaObject.mediaList.get(i);
                        if (media != null) {
                            settings.append("seg");
                            settings.append(i);
                            settings.append("ts=");
                            settings.append(String.format(Locale.US, "%.2f", currentPos / 1000F));
                            settings.append(" ");
                            currentPos += media.duration;
                            settings.append(String.format(Locale.US, "%.2f", currentPos / 1000F));
                            settings.append("; ");
                        }
                    }
                }
            }

            settings.append("bitrate=");
            settings.append(RecordDefaults.getBitrate());
            settings.append("; ");
        }
        settings.append("randomfactor=").append(System.currentTimeMillis() / 1000 + "").append(";").append(" ");
        settings.append("outputv").append("=").append("\"");
        // Sets outputPath as a side effect; transcode step 102 later moves this file onto
        // sourcePath.
        outputPath = mediaObject.getOutputVideoPath();

        settings.append(outputPath);
        settings.append("\"; ");
        settings.append("mediacodec=").append(ConfigService.getInstance(this).getMediaCodecFlag(false)).append(";");

        return settings.toString();
    }

    /**
     * 下载主题音乐
     */
    public void downloadTheme(POThemeSingle single) {
        // Downloads only when the network is available and the music is not already downloaded.
        // Without a network, the music dialog closes and the no-network message is shown.
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (!single.isDownloadedMusic()) {
                ThemeDownloadHelper.download(this, "theater", single, appDir,
                        VideoApplication.getInstance().downloadClient, this, 22);
            }
        } else {
            dismissMusicDialog();
            NetworkErrorHandler.showNoNetwork();
        }
    }

    /**
     * 下载推荐音乐的回调
     */
    @Override
    public void onDownloadProgress(String url, POThemeSingle response, int code) {
        // Every progress report goes through refreshThemeStatus, which updates either the music
        // dialog or a list row.
        refreshThemeStatus(response);
    }

    @Override
    public void onDownloadSuccess(String url, POThemeSingle response) {
        // Three cases: a launch with an initial theme, a recommended theme, and any other theme.
        // In each, the downloaded theme is moved to index localThemes.size(), counted after its
        // own entry is removed, so with four local themes including this one it lands at index 3.
        // The first case then plays it, and the last refreshes the list only when themeListMode is
        // 1.
        if (hasInitialTheme()) {
            if (response.isDownloadedMusic()) {
                dismissMusicDialog();
                if (voiceFragment != null && voiceFragment.adapter != null) {

                    if (voiceFragment.localThemes.containsKey(response.themeName)) {

                        for (int i = 0; i < voiceFragment.themeList.size(); i++) {
                            if (voiceFragment.themeList.get(i).themeName.equals(response.themeName)) {
                                voiceFragment.localThemes.remove(response.themeName);
                                voiceFragment.themeList.remove(i);
                                voiceFragment.themeList.add(voiceFragment.localThemes.size(), response);
                            }

                        }
                    } else {
                        voiceFragment.themeList.add(voiceFragment.localThemes.size(), response);
                    }
                    voiceFragment.playTheme(response, -1);

                }
            }
        } else {
            if (response.isRecommend) {
                if (voiceFragment != null && voiceFragment.adapter != null) {
                    response.isUseed = false;

                    for (int i = 0; i < voiceFragment.themeList.size(); i++) {
                        if (voiceFragment.themeList.get(i).themeName.equals(response.themeName)) {
                            voiceFragment.localThemes.remove(response.themeName);
                            voiceFragment.themeList.remove(i);
                            voiceFragment.themeList.add(voiceFragment.localThemes.size(), response);

                            if (voiceFragment.adapter != null) {
                                voiceFragment.adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            } else {
                if (voiceFragment != null && voiceFragment.adapter != null) {
                    response.isUseed = false;

                    if (voiceFragment.localThemes.containsKey(response.themeName)) {

                        for (int i = 0; i < voiceFragment.themeList.size(); i++) {
                            if (voiceFragment.themeList.get(i).themeName.equals(response.themeName)) {
                                voiceFragment.localThemes.remove(response.themeName);
                                voiceFragment.themeList.remove(i);
                                voiceFragment.themeList.add(voiceFragment.localThemes.size(), response);
                            }

                        }
                    } else {

                        voiceFragment.themeList.add(voiceFragment.localThemes.size(), response);
                    }

                }


                if (themeListMode == 1) {
                    if (voiceFragment.adapter != null) {
                        voiceFragment.adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public boolean onDownloadFailed(String url, POThemeSingle response, Throwable e) {
        // A failure is reported the same way as progress, and false is returned to the download
        // callback.
        refreshThemeStatus(response);

        return false;
    }

    /**
     * 根据下载状态刷新主题列表
     */
    private void refreshThemeStatus(POThemeSingle response) {
        // With an initial theme, a download in progress updates the dialog percentage and a
        // finished one closes it and plays the theme. For recommended themes the adapter row is
        // updated. For other themes in list mode 1, status, percent and position are copied into
        // the matching list entry before its row is updated.
        if (hasInitialTheme()) {
            if (response.isDownloadingMusic()) {
                showMusicProgress(response.percent);
            } else {
                if (response.isDownloadedMusic()) {
                    dismissMusicDialog();
                    if (voiceFragment != null && voiceFragment.adapter != null) {
                        voiceFragment.playTheme(response, -1);
                    }
                }
            }
        } else if (response.isRecommend) {
            if (voiceFragment != null && voiceFragment.adapter != null) {
                voiceFragment.adapter.updateItem(response);
            }
        }

        else {
            if (themeListMode == 1 && voiceFragment != null && voiceFragment.adapter != null) {
                if (voiceFragment.localThemes.containsKey(response.themeName)) {
                    for (int i = 0; i < voiceFragment.themeList.size(); i++) {
                        if (voiceFragment.themeList.get(i).themeName.equals(response.themeName)) {
                            voiceFragment.themeList.get(i).position = i;
                            voiceFragment.themeList.get(i).status = response.status;
                            voiceFragment.themeList.get(i).percent = response.percent;
                            voiceFragment.adapter.updateItem(voiceFragment.themeList.get(i));
                        }

                    }
                }

            }
        }
    }

    /**
     * Filter 1 turns beauty on and filter 0 turns it off; the button's selected state is what the
     * beauty click reads to choose between them.
     */
    private void enableBeauty() {
        beautyOn = true;
        previewView.setFilter(1);
        beautyButton.setSelected(true);
        if (recorderStatistics != null) {
            recorderStatistics.is_beauty = 1;
        }
    }

    private void disableBeauty() {
        beautyOn = false;
        previewView.setFilter(0);
        beautyButton.setSelected(false);
        if (recorderStatistics != null) {
            recorderStatistics.is_beauty = 0;
        }

    }

    /**
     * Leaving music mode rebuilds the recorder, clears the lyrics and stops playback. Outside a
     * take, the controller is enabled, the theme folder's "rgb.mp4" is played through the player,
     * and the preview gets the limit in seconds (10000 ms gives 10.0) and the folder as filter
     * path. A missing or unreadable folder shows the error toast and resets.
     */
    public void selectTheme(POThemeSingle theme) {
        if (!noMusic) {
            initMediaRecorder();
            lyricLines.clear();
            MusicPlayer.getInstance().pause();
            MusicPlayer.getInstance().stop();
        }
        noMusic = true;
        currentTheme = theme;
        if (!recording && theme != null) {
            setControllerState(2);
            currentTheme = theme;
            String configPath = theme.themeFolder;

            File themefiles = new File(configPath);
            if (themefiles != null && themefiles.exists() && themefiles.canRead()) {
                MusicPlayer.getInstance().play(configPath + "/rgb.mp4", false, true, activityContext, this, false);

                if (currentTheme.sthid != null) {
                    mediaObject.setCameraId(StringUtils.isNotEmpty(currentTheme.sthid) ? currentTheme.sthid
                            : currentTheme.themeName);
                }
                muteButton.setVisibility(View.VISIBLE);
                muteButton.setImageResource(R.drawable.mute_open_gray);

                previewView.setRecordTime(maxRecordTime * 1.0f / 1000.0f);
                previewView.reSetFilterPath(configPath);
            } else {
                ToastUtils.show(R.string.music_voice_file_error);
                resetRecord();
            }

        }

    }

    /**
     * 设置状态
     */
    private void setControllerState(int status) {

        // State 1 disables the controller. State 2 enables it for a new take. State 3 is the
        // countdown: controller disabled, timer shown, list locked. State 4 is recording: the
        // button becomes cancel, the red dot blinks and the list stays locked. The click listener
        // is removed in states 1 and 3, so taps there never reach onClick.
        switch (status) {
            case 1: // 录制按钮不可点，没有文字
                controllerText.setSelected(false);
                controllerText.setOnClickListener(null);
                controllerText.setText("");
                controllerText.setBackgroundResource(R.drawable.bottom_record_normal_unenabled);
                controllerPressed.setVisibility(View.INVISIBLE);
                redDot.clearAnimation();
                redDot.setVisibility(View.GONE);
                timeLayout.setVisibility(View.GONE);

                voiceFragment.setLocked(false);
                break;

            case 2:// 录制按钮可点，没有文字
                controllerText.setSelected(true);
                controllerText.setText("");
                controllerText.setOnClickListener(this);
                controllerText.setBackgroundResource(R.drawable.bottom_record_normal);
                redDot.clearAnimation();
                redDot.setVisibility(View.GONE);
                timeLayout.setVisibility(View.GONE);
                controllerPressed.setVisibility(View.INVISIBLE);
                voiceFragment.setLocked(false);
                break;
            case 3:// 倒计时中，录制按钮不可点

                controllerText.setSelected(false);
                controllerText.setText("");
                controllerText.setOnClickListener(null);
                controllerText.setBackgroundResource(R.drawable.bottom_record_normal_unenabled);
                redDot.clearAnimation();

                redDot.setVisibility(View.VISIBLE);
                timeLayout.setVisibility(View.VISIBLE);
                controllerPressed.setVisibility(View.INVISIBLE);
                voiceFragment.setLocked(true);
                break;
            case 4: // 正在录制， 按钮可以点击取消录制，底部时间，红点
                controllerText.setSelected(true);
                controllerText.setText(R.string.lable_cancel);
                controllerText.setOnClickListener(this);
                controllerText.setBackgroundResource(R.drawable.cancel_voice_button_pre);
                showPressedController();
                redDot.setVisibility(View.VISIBLE);
                AnimUtils.startBlinkAnimation(this, redDot);
                timeLayout.setVisibility(View.VISIBLE);
                controllerPressed.setVisibility(View.VISIBLE);
                voiceFragment.setLocked(true);
                break;
            default:
                break;
        }

    }

    private void updateTimeText(long duration) {
        // Updates only while the timer row is visible, which is in states 3 and 4, and only once a
        // media object exists.
        if (mediaObject == null || timeLayout.getVisibility() != View.VISIBLE)
            return;
        StringBuilder timeStr = new StringBuilder();
        timeStr.append(formatTime(duration));
        timeText.setText(timeStr.toString());
        timeText.requestLayout();
    }

    /**
     * 格式化为 "分:秒.十分之一秒"，不足一分钟时省略分
     */
    private String formatTime(long time) {
        // Under a minute the minutes are left out: 9870 ms gives "09.8" and 65432 ms gives
        // "1:05.4".
        long minutes = time / 60000L;
        long seconds = time % 60000L / 1000L;
        long tenths = time % 60000L % 1000L / 100L;
        return minutes == 0L ? String.format("%02d.%d", Long.valueOf(seconds), Long.valueOf(tenths))
                : String.format("%d:%02d.%d", Long.valueOf(minutes), Long.valueOf(seconds), Long.valueOf(tenths));
    }

    /**
     * 根据类型选择主题或音乐
     *
     * @param themeSingle
     */
    public void applyTheme(POThemeSingle themeSingle) {

        // musicCategoryType 2 selects theme mode; any other value is treated as music.
        if (themeSingle.musicCategoryType == 2) {
            selectTheme(themeSingle);
        } else {
            selectMusic(themeSingle);
        }


    }

}
