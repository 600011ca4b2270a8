/*
 * Runs a music-camera recording screen: the user picks a music theme or a camera theme, a
 * three-second countdown starts a take, and finished takes are encoded natively and handed to a
 * preview screen. Themes arrive from the list fragment, from the launching intent or from download
 * callbacks, and applyThemeByType sends each to applyMusicTheme or applyCameraTheme, which set
 * currentTheme, isFreshStart and the lyrics list. Recording is driven by recordHandler messages
 * (countdown, duration refresh, auto-stop at maxRecordTime). Encoding is driven by UtilityAdapter
 * progress polls on recordHandler and encodeHandler, and both encoding paths end in message 0x66,
 * which opens the preview. isFreshStart, isRecording, isEncoding and needRebuild are shared by
 * nearly every method and decide which path each step takes.
 */
package com.yixia.videoeditor.recorder.xkx;

import android.app.Activity;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.vdownload.service.DownloadListener2;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.yixia.videoeditor.commom.db.DatabaseHelper;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.commom.utils.AlertUtils;
import com.yixia.videoeditor.commom.utils.FileUtils;
import com.yixia.videoeditor.commom.utils.NetworkUtils2;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.commom.utils.ScreenUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.ToastUtils;
import com.yixia.videoeditor.po.PORecorderStatistics;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.po.themedb.POThemeVoice;
import com.yixia.videoeditor.recorder.camera.CameraRecorder;
import com.yixia.videoeditor.recorder.camera.CameraSupport;
import com.yixia.videoeditor.commom.utils.RecordPaths;
import com.yixia.videoeditor.recorder.helper.RecorderConfig;
import com.yixia.videoeditor.recorder.config.EncoderConfig;
import com.yixia.videoeditor.recorder.helper.NativeLibLoader;
import com.yixia.videoeditor.recorder.theme.ThemeDownloader;
import com.yixia.videoeditor.recorder.po.MediaObject;
import com.yixia.videoeditor.recorder.po.ThemeObject;
import com.yixia.videoeditor.recorder.ui.RecordBaseActivity;
import com.yixia.videoeditor.recorder.ui.VideoPreviewActivity2;
import com.yixia.videoeditor.recorder.view.ConsecutiveProgressView;
import com.yixia.videoeditor.recorder.view.YXCameraGLSurfaceView;
import com.yixia.videoeditor.recorder.xkx.Theater.TheaterStoreActivity;
import com.yixia.videoeditor.ui.stats.Analytics;
import com.yixia.videoeditor.commom.os.ThreadTask;
import com.yixia.videoeditor.ui.helper.LaunchTracker;
import com.yixia.videoeditor.ui.helper.ViewAnimator;
import com.yixia.videoeditor.ui.view.CommonDialog;
import com.yixia.videoeditor.ui.view.ProgressWheel;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.IOUtils;

public class VideoRecorderActivityX extends RecordBaseActivity implements View.OnClickListener, DownloadListener2<POThemeSingle>, CameraRecorder.CameraRecorderListener, ConsecutiveProgressView.OnProgressChangedListener, YXCameraGLSurfaceView.OnSurfaceCallback, MusicPlayer.Listener {
    /**
     * Spinner for applying an intent-supplied theme; built lazily by showApplyProgress and set
     * back to null by dismissApplyDialog, so the next call builds a fresh dialog.
     */
    ProgressDialog applyDialog;
    ProgressWheel applyProgressWheel;
    /**
     * Single dialog reused across both encoding stages: the render stage fills 0–50, the transcode
     * stage 50–100, and the camera-theme audio stage covers 0–100 on its own.
     */
    private ProgressDialog encodeDialog;
    private ProgressWheel encodeProgressWheel;
    private ImageView recordPressedIcon;
    private LinearLayout timeLayout;
    private ImageView switcherButton, nextButton, muteButton, flashButton, backButton, beautyButton;
    /**
     * Created once in initRecorder and reused; its MediaObject holds the recorded parts whose
     * summed duration feeds the progress bar, the auto-stop timer and the 3000 ms next-button
     * rule.
     */
    private CameraRecorder mediaRecorder;
    private ImageView redRecordIcon;
    private TextView timeText, controllerText;
    private ConsecutiveProgressView progressView;
    /** 1 while the full music list (not only the recommended row) is shown. */
    private int listMode;
    private YXCameraGLSurfaceView cameraView;
    private String fromSource;
    /**
     * Milliseconds. readIntent may replace it from RECORD_TIME, and onMusicDuration replaces it
     * again with the length of the playing track.
     */
    private int maxRecordTime = 10000;
    /**
     * Set from getRecordMode, which returns 1 or 2; it is only reported to analytics and passed on
     * to the preview screen.
     */
    private int recordMode = 2;
    private int screenWidth;
    private RecommendVoiceListFragment2 voiceListFragment;
    private POThemeSingle currentTheme;// 当前选中的配乐主题
    /**
     * One list instance shared with lyricsFragment; applyMusicTheme clears and refills it in
     * place, and seekLyric searches it by line time.
     */
    private List<LyricLine> lyricsItems = new ArrayList<LyricLine>();
    private LyricsListFragment lyricsFragment;
    private BroadcastReceiver themeDownloadReceiver;
    private String target;
    /**
     * sourceVideoPath is <outputDirectory>/<key>.mp4 and is what the preview receives;
     * outputVideoPath is filled in by buildFilterSettings and copied over the source when
     * transcoding finishes in music mode.
     */
    private String sourceVideoPath, outputVideoPath;
    /**
     * When false, buildFilterSettings adds mute=1 so the camera's own sound is dropped; set from
     * the theme's musicType and toggled by the mute button.
     */
    private boolean soundEnabled;
    /**
     * Reapplied on every initRecorder call; switching to the front camera forces it back on.
     */
    private boolean beautyEnabled = true;
    private File cacheDir = VideoApplication.getInstance().getThemeDir();
    private View orientation90Tip, orientation270Tip;
    private boolean hasPlayingMusic;
    /**
     * True from startEncoding until completion or failure; while set, onResume and onPause return
     * early and the record button ignores taps.
     */
    private boolean isEncoding;
    /**
     * isRecording is written by the UI handlers and read by the polling messages. While
     * pauseHandled is false, onPause and startEncoding stop the camera preview, and each of them
     * sets it back to false afterwards.
     */
    private volatile boolean isRecording, pauseHandled;
    private PORecorderStatistics recorderStatistics;
    /**
     * True at start and after a camera theme is applied, false after a music theme; it picks
     * between the two recording and encoding paths everywhere in the class.
     */
    private boolean isFreshStart = true;
    private OrientationEventListener orientationListener;
    /**
     * Set whenever the recorded material changes (recorder init, a new take, a removed part). When
     * it is false in music mode and <key>.mp4 exists, startEncoding skips encoding;
     * openPreviewActivity passes it on as "Rebuild" and then clears it.
     */
    private boolean needRebuild;
    /**
     * Set on every countdown tick and cleared by stopRecording, resetRecordState and onResume;
     * while set, theme selection, opening the theme store and the mute toggle are ignored.
     */
    public boolean isCountingDown;
    /**
     * Set once the render stage has reported 100 but the camera is not yet free, so the following
     * 0x04 polls skip the native progress query and only wait for cameraView.mIsFree.
     */
    boolean isTranscoding;
    /**
     * Cleared when a camera-theme encode finishes and set when a music-mode encode finishes;
     * startRecordingWithMusic uses it to decide whether to drop the last rendered segment.
     */
    private boolean keepSourceVideo = true;
    /**
     * 接收转码回执用的handler
     */
    private Handler encodeHandler = new Handler() {
        // Messages: 0x65 (101) polls the transcode stage, 0x66 (102) completes the encode and
        // opens the preview, 0x67 (103) polls the camera-theme audio stage, and 0x03 shows a
        // theme-load failure toast.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:

                    // This code treats the result as a percentage: -1 means failure, under 100
                    // means still running, and 100 or more means done.
                    int progress = UtilityAdapter.FilterParserInfo(4);

                    // 50~100
                    showEncodeProgress(50 + progress / 2);

                    if (progress == -1) {
                        showEncodeProgress(100);
                        ToastUtils.show(R.string.video_recorder_transcoding_faild);
                        isEncoding = false;
                    } else if (progress < 100)
                        sendEmptyMessageDelayed(0x65, 200);
                    else {
                        // Shows 99 instead of 100 so the dialog stays up until 0x66 reports 100,
                        // which dismisses it right before the preview opens.
                        showEncodeProgress(99);
                        sendEmptyMessage(0x66);
                    }

                    break;
                case 102:
                    // In camera-theme mode the native output already is <key>.mp4, so nothing is
                    // copied. In music mode the transcoded file replaces the source so that the
                    // preview always gets sourceVideoPath.
                    if (isFreshStart) {
                        keepSourceVideo = false;
                    } else {
                        // 不是第一次时,把输出视频复制到sourceMp4
                        FileUtils.copyFile(outputVideoPath,
                                sourceVideoPath, true);
                        keepSourceVideo = true;
                    }

                    showEncodeProgress(100);
                    isEncoding = false;
                    openPreviewActivity(sourceVideoPath);

                    break;
                case 103:
                    // The audio stage is the only encoding stage on the camera-theme path, so its
                    // percentage is shown unscaled.
                    int audioProgress = UtilityAdapter.FilterParserInfo(4);
                    // 0~100
                    showEncodeProgress(audioProgress);

                    if (audioProgress == -1) {
                        showEncodeProgress(100);
                        ToastUtils.show(R.string.video_recorder_transcoding_faild);
                        isEncoding = false;
                    } else if (audioProgress < 100)
                        sendEmptyMessageDelayed(0x67, 200);
                    else {
                        showEncodeProgress(99);
                        sendEmptyMessage(0x66);
                    }
                    break;
                // Skipped while finishing, so the toast does not outlive the screen.
                case 0x03:
                    if (!isFinishing())
                        ToastUtils.show(R.string.record_preview_theme_load_faild);
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Drives the recording UI: 0x07 starts a camera-theme take once the surface is ready, 0x01
     * auto-stops and encodes, 0x03 refreshes the duration, 0x04 polls the render stage, and 0x06
     * counts down.
     */
    private Handler recordHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x07:
                    progressView.setRecodingStatus(true);
                    isRecording = true;
                    progressView.setData(mediaRecorder.getMediaObject());
                    cameraView.setMode(YXCameraGLSurfaceView.CameraMode.RECORD);

                    setButtonState(0x04);

                    if (recordHandler != null) {
                        recordHandler.removeMessages(0x01);
                        // Auto-stop fires after the time left; for example with a 10000 ms limit
                        // and 4200 ms already recorded, 0x01 fires after 5800 ms and goes straight
                        // into stopRecording then startEncoding.
                        recordHandler.sendEmptyMessageDelayed(0x01, maxRecordTime
                                - mediaRecorder.getDuration());
                        // Removing before sending keeps exactly one 0x03 refresh loop alive.
                        recordHandler.removeMessages(0x03);
                        recordHandler.sendEmptyMessage(0x03);
                    }
                    muteButton.setVisibility(View.INVISIBLE);
                    switcherButton.setVisibility(View.INVISIBLE);
                    flashButton.setVisibility(View.INVISIBLE);
                    backButton.setVisibility(View.INVISIBLE);
                    beautyButton.setVisibility(View.INVISIBLE);
                    break;
                // 停止录制
                case 0x01:
                    stopRecording();
                    startEncoding();
                    break;
                case 0x03:
                    if (mediaRecorder == null || isFinishing())
                        break;
                    // Refreshes every 200 ms until 3000 ms are recorded (the point where the next
                    // button appears), then every 500 ms; the loop ends once isRecording is false.
                    int duration = refreshRecordedDuration();
                    if (isRecording) {
                        if (duration < 3000) {
                            sendEmptyMessageDelayed(3, 200);
                        } else {
                            sendEmptyMessageDelayed(3, 500);
                        }
                    }
                    break;
                case 0x04:
                    int progress;
                    // After the native stage has already reported completion, the code does not
                    // query it again; it only retries the camera-free check.
                    if (isTranscoding) {
                        progress = 100;
                    } else {
                        progress = UtilityAdapter.FilterParserInfo(4);
                    }

                    Logger.info("recorder_debug", "美颜progress:"+progress);

                    // Failure stops the poll by not rescheduling; isEncoding is cleared so
                    // onResume and the record button work again.
                    if (progress == -1) {
                        // 转码失败
                        Analytics.onRecordStep(VideoRecorderActivityX.this,
                                "record_encode_error_encoding");
                        showEncodeProgress(100);
                        ToastUtils.show(R.string.video_recorder_transcoding_faild);
                        isEncoding = false;
                    } else if (progress < 100) {
                        // 0~50
                        showEncodeProgress(progress / 2);
                        // The render stage fills 0–50: native 60 shows 30, then the next poll
                        // comes 200 ms later.
                        recordHandler.sendEmptyMessageDelayed(4, 200);
                    } else {
                        showEncodeProgress(50);

                        // 完成转码
                        cameraView.stop();

                        // The transcode may only start once the camera view reports it is free;
                        // otherwise 0x04 is posted again every 200 ms with isTranscoding set.
                        if(cameraView.mIsFree){
                            isTranscoding = false;
                            // Names the rendered file as the transcode input before
                            // buildFilterSettings reads it through startTranscode.
                            sourceVideoPath = FileUtils.concatPath(new String[]{
                                    mediaObject.mOutputDirectory, mediaObject.getKey() + ".mp4"});
                            startTranscode();
                        }else{
                            // 相机尚未释放,稍后重试
                            isTranscoding = true;
                            recordHandler.sendEmptyMessageDelayed(4, 200);
                        }

                    }
                    break;
                case 0x06:
                    // Ticks once per second: countdownSeconds 3 shows "3" and becomes 2, then "2",
                    // then "1", and on the fourth tick (value 0) recording starts and the counter
                    // resets to 3.
                    isCountingDown = true;
                    // If a take is already running when the count reaches zero, the tick returns
                    // without starting another one or resetting the counter.
                    if (countdownSeconds < 1) {
                        if (!isRecording) {
                            if (hasPlayingMusic) {

                                MusicPlayer.getInstance().resume();
                                hasPlayingMusic = false;

                            }
                            ToastUtils.cancel();
                            startRecordingWithMusic();
                            countdownSeconds = 3;
                        }
                        return;
                    }
                    // The toast shows the current value and the post-decrement lowers it for the
                    // next tick.
                    ToastUtils.showCenterToast(VideoRecorderActivityX.this,
                            countdownSeconds-- + "",
                            screenWidth / 2);
                    sendEmptyMessageDelayed(0x06, 1000);
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private int countdownSeconds = 3;

    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        String reasonKey = "reason";
        String homeKey = "homekey";
        String recentAppsKey = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only ACTION_CLOSE_SYSTEM_DIALOGS is registered for this receiver; a "homekey" reason
            // records whether an encode was running, and a recent-apps reason does nothing.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(reasonKey);
                if (TextUtils.equals(reason, homeKey)) {
                    if (VideoRecorderActivityX.this != null && !isFinishing()) {
                        Analytics.onRecordStep(VideoRecorderActivityX.this, "record_home_"
                                + isEncoding);
                        if (isEncoding) {
                            Analytics.onEncodeStep(VideoRecorderActivityX.this,
                                    "record_encode_home_encode");
                        } else {
                            Analytics.onEncodeStep(VideoRecorderActivityX.this,
                                    "record_encode_home_preview");
                        }
                    }
                } else if (TextUtils.equals(reason, recentAppsKey)) {
                    // 最近任务键
                }
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Native libraries load before super.onCreate and before any view or UtilityAdapter call
        // this activity makes.
        NativeLibLoader.loadLibraries(Logger.isDebug());
        super.onCreate(savedInstanceState);
        // Keeps the display on for the whole screen, which covers countdown, recording and the
        // encoding dialog.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // readIntent must run first: initCameraViews hands maxRecordTime to the progress view, and
        // layoutPreview sizes the preview from screenWidth.
        readIntent();
        initCameraViews();

        // 注册home事件
        registerReceiver(homeKeyReceiver, new IntentFilter(
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        Analytics.onEvent(this, "MusicCameraShootingPage_Hits");

        // Registered after the views exist because the download callbacks it delivers touch
        // voiceListFragment.
        registerThemeReceiver();
        LaunchTracker.getInstance(this).report(
                VideoApplication.getSuid(), 0xC9, 0xC8);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Reads the intent extras into fields. For example RECORD_TIME 2000 is below the 3000 ms floor
     * and becomes 10000, while 15000 is kept.
     */
    private void readIntent() {
        recordMode = getRecordMode();
        Analytics.onRecordMode(this, recordMode);
        screenWidth = ScreenUtils.getScreenWidth(this);

        target = getIntent().getStringExtra("target");

        fromSource = getIntent().getStringExtra("from");

        recorderStatistics = (PORecorderStatistics) getIntent()
                .getSerializableExtra("RECORDER_STATISTICS");
        if (getIntent().hasExtra("RECORD_TIME"))
            maxRecordTime = getIntent().getIntExtra(
                    "RECORD_TIME", maxRecordTime);
        if (maxRecordTime < 3000)
            maxRecordTime = 10000;
    }

    /**
     * Wires the layout: a square preview, button listeners, the theme list and lyrics fragments,
     * then the intent theme last so its callbacks find every view in place.
     */
    private void initCameraViews() {

        setContentView(R.layout.activity_camera_x);
        cameraView = (YXCameraGLSurfaceView) findViewById(R.id.record_preview);

        beautyButton = (ImageView) findViewById(R.id.record_camera_beauty);
        switcherButton = (ImageView) findViewById(R.id.record_camera_switcher);
        nextButton = (ImageView) findViewById(R.id.title_next);
        progressView = (ConsecutiveProgressView) findViewById(R.id.record_progress);
        progressView.setBgColor(R.color.title_bac_color);
        timeLayout = (LinearLayout) findViewById(R.id.ll_time_lay);
        redRecordIcon = (ImageView) findViewById(R.id.iv_red_record);
        timeText = (TextView) findViewById(R.id.tv_time_lay);
        controllerText = (TextView) findViewById(R.id.txt_record_controller);
        flashButton = (ImageView) findViewById(R.id.record_camera_led);
        backButton = (ImageView) findViewById(R.id.title_back);

        orientation90Tip = findViewById(R.id.record_tips_orientation_90);
        orientation270Tip = findViewById(R.id.record_tips_orientation_270);

        cameraView.setOnClickListener(this);

        beautyButton.setOnClickListener(this);
        progressView.setOnProgressChangedListener(this);

        titleTextView.setText(R.string.music_camera);
        nextButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        muteButton = (ImageView) findViewById(R.id.record_camera_mute);
        muteButton.setOnClickListener(this);

        recordPressedIcon = (ImageView) findViewById(R.id.record_controller_pressed);

        // The switcher is shown and clickable only on devices that support switching; elsewhere it
        // stays invisible without a listener.
        if (CameraSupport.isSupportSwitch()) {
            switcherButton.setVisibility(View.VISIBLE);
            switcherButton.setOnClickListener(this);
        } else {
            switcherButton.setVisibility(View.INVISIBLE);
        }
        flashButton.setVisibility(View.VISIBLE);
        // Without a flash the LED button keeps a grey icon and gets no listener, so taps on it do
        // nothing.
        if (ScreenUtils.hasFlash(getPackageManager())) {
            flashButton
                    .setImageResource(R.drawable.record_camera_flash_led_selector);
            flashButton.setOnClickListener(this);
        } else {
            flashButton
                    .setImageResource(R.drawable.record_camera_flash_led_off_gray);

        }

        // The progress bar scale starts at the intent or default limit and is replaced by the
        // track length in onMusicDuration.
        progressView.setMaxDuration(maxRecordTime);

        layoutPreview();

		voiceListFragment = (RecommendVoiceListFragment2) getSupportFragmentManager()
                .findFragmentById(R.id.recommend_list_fragment);
        voiceListFragment
                .setSelectionListener(new RecommendVoiceListFragment2.OnThemeSelectListener() {

                    @Override
                    public void onThemeSelected(final POThemeSingle currentTheme,
                                                int position) {
                        // Selections made during the countdown are dropped, so the theme cannot
                        // change between pressing record and the start of the take.
                        if (!isCountingDown)
                            voiceListFragment.selectTheme(currentTheme,
                                    position);
                    }
                });
        // Tapping the recommended item image goes to onClick's recommend_item_img_lay case, which
        // opens the theme store.
        voiceListFragment.itemImageLayout.setOnClickListener(this);

        // State 1 removes the record button's listener; it only becomes clickable after a theme
        // sets state 2.
        setButtonState(0x01);

        lyricsFragment = (LyricsListFragment) getSupportFragmentManager()
                .findFragmentById(R.id.lyrics_list_fragment);

        lyricsFragment.setLyrics(lyricsItems);
        loadIntentTheme();
    }

    private POThemeSingle themeFromIntent;

    /**
     * Handles a theme passed in the intent: the apply dialog opens at 0 and the list fragment
     * checks whether the theme is on disk. A downloaded theme is queued as pendingSelection;
     * otherwise a download starts and its progress reaches the dialog through refreshThemeStatus.
     */
    public void loadIntentTheme() {
        themeFromIntent = (POThemeSingle) getIntent().getSerializableExtra(
                "extra_media_object_po_theme");
        if (hasThemeFromIntent()) {
            showApplyProgress(0);
            // 通知RecommendVoiceListFragment，检查themeFromIntent的下载情况...
            voiceListFragment
                    .setThemeCallback(new RecommendVoiceListFragment2.ThemeCallback() {
                        @Override
                        public POThemeSingle getCurrentTheme() {
                            return themeFromIntent;
                        }

                        @Override
                        public void onThemeChecked(boolean prepared) {
                            // Reaching 100 here only closes the dialog; the fragment applies the
                            // pending selection itself.
                            if (prepared) { // downloaded:从listfragment中找到对应的
                                showApplyProgress(100);
                                voiceListFragment.pendingSelection = themeFromIntent;
                            } else {
                                downloadMusicTheme(themeFromIntent);
                            }
                        }
                    });
        }

    }

    /**
     * May be called off the UI thread: dialog creation happens inline, but the wheel update and
     * show or dismiss are posted with runOnUiThread.
     */
    private void showApplyProgress(final int progress) {

        if (isFinishing())
            return;

        // setContentView comes after show() so the custom layout replaces the one ProgressDialog
        // installs when it is first shown; the dialog cannot be cancelled by touch or back.
        if (applyDialog == null) {
            applyDialog = new ProgressDialog(baseContext);
            applyDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            applyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            applyDialog.setIndeterminate(true);
            applyDialog.show();
            View progressView = LayoutInflater.from(this).inflate(
                    R.layout.dialog_encoding, null);
            applyProgressWheel = (ProgressWheel) progressView
                    .findViewById(R.id.progress);
            TextView applyDialogTextView = (TextView) progressView
                    .findViewById(R.id.text);
            applyDialogTextView.setText(R.string.music_applying);
            applyDialog.setContentView(progressView);
            applyDialog.setCanceledOnTouchOutside(false);
            applyDialog.setCancelable(false);
        }
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Below 100 the dialog is kept visible. At 100 or more it is dismissed but the
                // object is kept, unlike dismissApplyDialog, which also drops it.
                if (progress < 100) {
                    applyProgressWheel.setProgressEx(progress);
                    applyDialog.show();
                } else {
                    applyProgressWheel.setProgressEx(progress);
                    if (applyDialog.isShowing() && !isFinishing()) {
                        applyDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * The reference is cleared only when the dialog was actually showing, so a hidden dialog
     * object survives for reuse.
     */
    private void dismissApplyDialog() {
        if (applyDialog != null && applyDialog.isShowing() && !isFinishing()) {
            applyDialog.dismiss();
            applyDialog = null;
        }
    }

    private boolean hasThemeFromIntent() {
        return themeFromIntent != null;
    }

    private void hideRecordIcon() {
        recordPressedIcon.clearAnimation();
        recordPressedIcon.setVisibility(View.GONE);
    }

    private void showRecordIcon() {
        recordPressedIcon
                .setImageResource(R.drawable.bottom_record_clicked);
        ViewAnimator.startPressAnimation(this, recordPressedIcon);

    }

    /**
     * Applies a music theme. Coming from camera-theme mode it first rebuilds the recorder into a
     * new output directory. Choosing the same music file again only resumes or restarts playback.
     * A different file resets mute defaults, camera id, lyrics and playback, unless a take is
     * running.
     */
    public void applyMusicTheme(POThemeSingle currentTheme) {

        if (isFreshStart) {
            initRecorder();
        }

        isFreshStart = false;

        // The path comparison ignores case, so two paths that differ only in letter case count as
        // the same track.
        if ((this.currentTheme != null && this.currentTheme.musicPath != null)
                && this.currentTheme.musicPath
                .equalsIgnoreCase(currentTheme.musicPath)) {
            // play is called only when the player is not playing and resume() returns false, so a
            // paused track continues instead of restarting.
            if (!MusicPlayer.getInstance().isPlaying()
                    && !MusicPlayer.getInstance().resume()) {
                MusicPlayer.getInstance().play(currentTheme.musicPath,
                        false, true, baseContext, this, true);
            }
        } else {

            // Analytics fire even when the recording check just below returns early.
            Analytics.onEvent(this,
                    "MusicCameraShootingPage_MaterialLibraryTotalHits");
            Analytics.onEventParam(this,
                    "MusicCameraShootingPage_EachMaterialLibraryHits ", "name",
                    currentTheme.musicName);

            // During a take nothing is switched, so the running take keeps its music and lyrics.
            if (isRecording)
                return;

            setButtonState(0x02);

            this.currentTheme = currentTheme;
            if (this.currentTheme != null) {
                // A musicType of 0 also clears isCountingDown; any other type turns the original
                // sound on and selects the mute button.
                if (this.currentTheme.musicType == 0) {// 默认没有原声
                    soundEnabled = false;
                    isCountingDown = false;
                    muteButton.setSelected(false);
                } else {
                    soundEnabled = true;
                    muteButton.setSelected(true);
                }
                muteButton.setVisibility(View.VISIBLE);
                muteButton
                        .setImageResource(R.drawable.record_camera_mute_selector);

                // The camera id is sthid when it is non-empty, themeName when sthid is empty, and
                // left unchanged when sthid is null.
                if (this.currentTheme.sthid != null) {
                    mediaObject
                            .setCameraId(StringUtils.isNotEmpty(this.currentTheme.sthid) ? this.currentTheme.sthid
                                    : this.currentTheme.themeName);
                }
            }

            // 没有音乐路径时,使用主题目录下的同名mp3
            if(currentTheme.musicPath == null && currentTheme.themeFolder != null
					&& currentTheme != null  && !currentTheme.themeFolder.equals("")){
				// The derived path is <themeFolder>/<themeName>.mp3, written to both the incoming
				// object and currentTheme.
				StringBuffer sb = new StringBuffer();
				sb.append(currentTheme.themeFolder).append("/").append(currentTheme.themeName)
						.append(".mp3");
				currentTheme.musicPath = sb.toString();
				this.currentTheme.musicPath = currentTheme.musicPath;
			}

            if (currentTheme.musicPath != null) {
                // Reads the lyrics from the tail of the audio file itself; see readEmbeddedLyrics
                // for the layout it expects.
                String lyrics = readEmbeddedLyrics(
                        currentTheme.musicPath, true, this);
                // With no lyrics the theme folder is deleted and the method returns before
                // playback, leaving the previous lyric lines in place.
                if (StringUtils.isEmpty(lyrics)) {
                    FileUtils.deleteDir(currentTheme.themeFolder);
                    ToastUtils.show(R.string.music_voice_file_error);
                    return;
                }

                // Clears and refills the shared list, then hands it to the fragment again so it
                // redraws.
                lyricsItems.clear();

                lyricsItems.addAll(parseLyrics(lyrics));
                lyricsFragment.setLyrics(lyricsItems);

                MusicPlayer.getInstance().play(currentTheme.musicPath, false,
                        true, baseContext, this, true);
                // 标记选中
                if (voiceListFragment.adapter != null) {
                    voiceListFragment.adapter.currentThemeName = currentTheme.themeName;
                    voiceListFragment.adapter.notifyDataSetChanged();
                }

                // 标记已使用
                if (!currentTheme.isUseed) {
                    // The flag is set in memory at once, so re-applying the theme does not queue a
                    // second database write; MarkUsedTask persists it off the UI thread.
                    currentTheme.isUseed = true;
                    new MarkUsedTask(currentTheme).execute();
                }
            }
        }
    }

    /**
     * Reached after startRecordingWithMusic passes this activity to setIsInitAgain in camera-theme
     * mode; posting 0x07 runs the recording-start UI on recordHandler's thread.
     */
    @Override
    public void onCallback() {
        recordHandler.sendEmptyMessage(0x07);
    }

    private void layoutPreview() {
        // Preview area and camera view are both made screenWidth square; on a 1080 px wide screen
        // that gives 1080×1080.
        findViewById(R.id.record_preview_area).getLayoutParams().height = screenWidth;
        RelativeLayout.LayoutParams props = (RelativeLayout.LayoutParams) cameraView
                .getLayoutParams();
        props.width = screenWidth;
        props.height = screenWidth;
        cameraView.setLayoutParams(props);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * 初始化编辑信息
     */
    private void initRecorder() {
        // Builds or reconfigures the recorder: camera choice, flash icon, bitrate, max duration, a
        // new timestamped output directory, preview start, the camera view's output pattern and
        // prefilter, and the beauty filter. Every call points the recorder at a fresh directory.
        if (mediaRecorder == null) {
            mediaRecorder = new CameraRecorder();
        }

        // The front camera is chosen whenever switching is supported; the flash icon below is
        // greyed for it.
        if (CameraSupport.isSupportSwitch()) {
            mediaRecorder.useFrontCamera();
            switcherButton.setVisibility(View.VISIBLE);
            switcherButton.setOnClickListener(this);
        } else {
            switcherButton.setVisibility(View.INVISIBLE);
        }
        flashButton.setVisibility(View.VISIBLE);
        if (mediaRecorder.isFrontCamera()) {
            flashButton
                    .setImageResource(R.drawable.record_camera_flash_led_off_gray);
        } else {
            if (ScreenUtils.hasFlash(getPackageManager())) {
                flashButton
                        .setImageResource(R.drawable.record_camera_flash_led_selector);
            } else {
                flashButton
                        .setImageResource(R.drawable.record_camera_flash_led_off_gray);

            }
        }

        // A new recorder setup always needs a full encode.
        needRebuild = true;
        mediaRecorder.setRecorderListener(this);

        // The same bitrate is later written into the native settings by buildFilterSettings.
        mediaRecorder.setVideoBitrate(RecorderConfig.getVideoBitrate());
        mediaRecorder.setMaxDuration(maxRecordTime);

        // 准备录制的目录
        File file = new File(RecordPaths.getVideoDir());

        Logger.debug("[VideoRecorderActivity]initMediaRecorder...mkdirs... "
                + "f.exists() " + file.exists());
        // Creates the base video directory when missing, before setRecordPath appends the
        // per-session folder name.
        if (!FileUtils.exists(file)) {
            file.mkdirs();
            Logger.debug("[VideoRecorderActivity]initMediaRecorder...mkdirs...");
        }
        Logger.debug("[VideoRecorderActivity]initMediaRecorder..." + file);

        // The output directory must be set before the camera view is bound and the MediaObject is
        // read below.
        setRecordPath();
        cameraView.setRecorder(mediaRecorder);

        // 回调
        mediaRecorder
                .setRecorderCallback(new CameraRecorder.CameraRecorderCallback() {

                    @Override
                    public void onPrepared() {
                    }

                });

        // 打开录制UI
        mediaRecorder.startPreview();

        // 获取媒体对象 MediaObject
        mediaObject = mediaRecorder.getMediaObject();

        // A %d pattern for per-part files in music mode; a camera-theme take replaces it with a
        // single <key>.mp4 in startRecordingWithMusic.
        String sCameraOutPath = mediaObject.mOutputDirectory
                + File.separator + mediaObject.mKey + "%d.mp4";
        cameraView.setOutPath(sCameraOutPath);

        cameraView.init(new File(cacheDir, "Common/prefilter").getAbsolutePath());

        // Tells the camera view not to use MediaCodec for its own output.
        cameraView.isUseMediaCodec = false;

        // Reapplies the remembered beauty choice, since the view was just initialised with the
        // prefilter.
        if (beautyEnabled)
            enableBeauty();
        else
            disableBeauty();

    }

    /**
     * 以当前时间新建录制目录
     */
    private void setRecordPath() {
        // The folder name is the base video directory plus the current epoch milliseconds, so each
        // call gets its own directory; it also replaces any target read from the intent.
        target = RecordPaths.getVideoDir() + System.currentTimeMillis();
        mediaRecorder
                .setOutputDirectory(target);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera is not restarted while the encoder owns the recording.
        if (isEncoding)
            return;

        // A countdown cut off by onPause is forgotten, so setting isCountingDown back to false
        // lets the theme list and buttons respond again.
        isCountingDown = false;

        // The first resume, and every resume in camera-theme mode, rebuilds the recorder; music
        // mode keeps its recorder and the parts that survived onPause.
        if (mediaRecorder == null) {
            initRecorder();
        } else {
            if (isFreshStart) {
                initRecorder();
            } else {
                // The flash is shown as off because the preview restarts and its LED state is not
                // carried over.
                flashButton.setSelected(false);

                mediaRecorder.startPreview();

                cameraView.reStart();
                progressView.setData(mediaRecorder.getMediaObject());
                // The part that was being recorded when the activity was paused has already
                // been dropped in onPause, because that part ended without a proper stop.
                refreshRecordedDuration();
            }

            // Reapplying the theme restarts music for a music theme (same path resumes or replays)
            // and re-initialises the recorder for a camera theme.
            if (currentTheme != null) {
                applyThemeByType(currentTheme);

            }
        }

        // 处理屏幕旋转提示
        if (orientationListener == null) {
            // Created once and re-enabled on each resume; it shows a landscape hint for angles
            // 61–119 or 241–299 degrees and hides both hints otherwise.
            orientationListener = new OrientationEventListener(this) {

                @Override
                public void onOrientationChanged(int rotation) {
                    if (isFinishing())
                        return;
                    if (orientationListener == null)
                        return;
                    orientation90Tip.setVisibility(View.GONE);
                    orientation270Tip.setVisibility(View.GONE);
                    if (rotation > 60 && rotation < 120) {
                        // landscape 90
                        orientation90Tip.setVisibility(View.VISIBLE);
                    } else if (rotation > 240 && rotation < 300) {
                        // landscape 270
                        orientation270Tip.setVisibility(View.VISIBLE);
                    }
                }
            };
        }
        // Paired with disable() in onPause so sensor callbacks stop while the screen is hidden.
        orientationListener.enable();
    }

    /**
     * Drops the newest recorded part: stops a pending countdown, rewinds the lyric list, removes
     * the part from the recorder and from the native renderer, then refreshes the duration, which
     * may hide the next button again.
     */
    private void discardLastPart() {
        if (recordHandler != null)
            recordHandler.removeMessages(0x06);

        if (lyricsFragment != null)
            lyricsFragment.resetAdapter();

        if (mediaRecorder != null) {
            MediaObject.MediaPart part = mediaRecorder.getLastPart();
            if (part != null) {
                needRebuild = true;
                // The remove flag is cleared before removal so the part does not stay marked.
                part.remove = false;
                mediaRecorder
                        .removeLastPart();
                // The native renderer is told to drop its last segment too, keeping it in step
                // with the recorder's part list.
                UtilityAdapter.FilterParserScript("config render deletelast");
            }
            // Runs even when there was no part, so the next and switcher buttons match the current
            // total.
            refreshRecordedDuration();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // While encoding, the camera and music are left as they are.
        if (isEncoding)
            return;

        // Stop before discarding, so the part being discarded is the one that was just closed.
        // Only a take in progress is dropped; an idle pause keeps the completed parts.
        boolean wasRecording = isRecording;
        stopRecording();
        if (wasRecording) {
            discardLastPart();
        } else {
            // A countdown still pending on pause is cancelled so it cannot start a take while the
            // screen is hidden.
            recordHandler.removeMessages(0x06);
        }

        // The camera view goes back to preview mode before stopping, so it is not left in record
        // mode when resumed.
        cameraView.setMode(YXCameraGLSurfaceView.CameraMode.PREVIEW);
        cameraView.stop();
        // Music is paused and stopped, so after resume a take always restarts the track from the
        // beginning.
        MusicPlayer.getInstance().pause();
        MusicPlayer.getInstance().stop();

        // Stops the camera preview unless pauseHandled is set, then clears pauseHandled.
        if (!pauseHandled && mediaRecorder != null) {
            mediaRecorder.stopPreview();
        }
        pauseHandled = false;

        if (orientationListener != null) {
            orientationListener.disable();
        }

    }

    /**
     * Starts a take after the countdown. Camera-theme mode asks the view to reinitialise for a
     * single output file, and the UI starts later in onCallback. Music mode checks that the track
     * is readable, drops the last rendered segment when an earlier encoded source was kept, then
     * starts recording, the auto-stop timer and the track together.
     */
    private void startRecordingWithMusic() {
        if (currentTheme == null) {
            ToastUtils.show(R.string.please_select_voice);
            // Resetting restores the buttons and countdown but leaves the record button in state 1
            // until a theme is applied.
            resetRecordState();
            return;
        }

        if (isFreshStart) {
            String sCameraOutPath = mediaObject.mOutputDirectory
                    + File.separator + mediaObject.mKey + ".mp4";
            cameraView.setOutPath(sCameraOutPath);

            needRebuild = true;
            cameraView.setIsInitAgain(true, this);

        } else {
            // An empty music path skips the file check and reaches playback below with that empty
            // path.
            if (StringUtils.isNotEmpty(currentTheme.musicPath)) {
                File file = new File(currentTheme.musicPath);
                if (file == null || !file.exists() || !file.canRead()) {
                    ToastUtils.show(R.string.music_voice_file_error);
                    resetRecordState();
                    return;
                }
            }

            // Only when a previous encode in music mode kept its source file is the renderer's
            // last segment dropped.
            if (StringUtils.isNotEmpty(sourceVideoPath)
                    && keepSourceVideo) {
                File sourceVideo = new File(sourceVideoPath);
                if (sourceVideo != null && sourceVideo.exists()) {
                    UtilityAdapter.FilterParserScript("config render deletelast");
                }
            }

            // Restores the per-part output pattern that initRecorder set, since a camera-theme
            // take may have replaced it with a single file name.
            String sCameraOutPath = mediaObject.mOutputDirectory
                    + File.separator + mediaObject.mKey + "%d.mp4";
            cameraView.setOutPath(sCameraOutPath);

            progressView.setRecodingStatus(true);
            isRecording = true;
            progressView.setData(mediaRecorder.getMediaObject());
            cameraView.setMode(YXCameraGLSurfaceView.CameraMode.RECORD);

            needRebuild = true;

            setButtonState(0x04);

            if (recordHandler != null) {
                recordHandler.removeMessages(0x01);
                // Same arithmetic as message 0x07: the stop fires after maxRecordTime minus what
                // is already recorded.
                recordHandler.sendEmptyMessageDelayed(0x01, maxRecordTime
                        - mediaRecorder.getDuration());

                recordHandler.removeMessages(0x03);
                recordHandler.sendEmptyMessage(0x03);
            }
            muteButton.setVisibility(View.INVISIBLE);
            switcherButton.setVisibility(View.INVISIBLE);
            flashButton.setVisibility(View.INVISIBLE);
            backButton.setVisibility(View.INVISIBLE);
            beautyButton.setVisibility(View.INVISIBLE);

            // The track starts from the beginning together with the take, so lyric times line up
            // with recorded time.
            MusicPlayer.getInstance().play(currentTheme.musicPath,
                    false, false, baseContext, this, true);

        }
    }

    /**
     * Ends a take in the UI only; the part itself is kept, so callers either encode it or follow
     * up with discardLastPart. Does nothing when not recording.
     */
    private void stopRecording() {
        if (isRecording) {
            // The theme list is unlocked again, undoing setSelectionLocked(true) from the
            // record-button tap.
            voiceListFragment.setSelectionLocked(false);
            isRecording = false;
            isCountingDown = false;
            progressView.setRecodingStatus(false);

            setButtonState(0x02);
            hideRecordIcon();
            cameraView.setMode(YXCameraGLSurfaceView.CameraMode.PREVIEW);
            if (mediaRecorder != null) {
                if (CameraSupport.isSupportSwitch()) {
                    switcherButton.setVisibility(View.VISIBLE);
                } else {
                    switcherButton.setVisibility(View.INVISIBLE);
                }
                flashButton.setVisibility(View.VISIBLE);
                if (mediaRecorder.isFrontCamera()) {
                    flashButton
                            .setImageResource(R.drawable.record_camera_flash_led_off_gray);
                } else {
                    if (ScreenUtils.hasFlash(getPackageManager())) {
                        flashButton
                                .setImageResource(R.drawable.record_camera_flash_led_selector);
                    } else {
                        flashButton
                                .setImageResource(R.drawable.record_camera_flash_led_off_gray);

                    }
                }
                muteButton.setVisibility(View.VISIBLE);
                beautyButton.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.VISIBLE);

                // Stops both the duration refresh loop and the auto-stop timer, then refreshes the
                // duration once with the final total.
                recordHandler.removeMessages(0x03);

                recordHandler.removeMessages(0x01);

                refreshRecordedDuration();
            }
        }
    }

    /**
     * Every tap first cancels a pending auto-stop when no take is running, and clears the last
     * part's remove flag unless the tap is on the delete button.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (!isRecording) {
            // 如果是录制状态，不作处理
            if (recordHandler.hasMessages(0x01))
                recordHandler.removeMessages(0x01);
        }

        if (id != R.id.record_delete && mediaRecorder != null) {
            MediaObject.MediaPart part = mediaRecorder.getLastPart();
            if (part != null && part.remove)
                part.remove = false;
        }

        switch (id) {
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.record_camera_switcher:
                Analytics.onCameraTool(
                        getApplicationContext(), "camera_switcher");
                // 取消闪光灯(切换镜头/关闭LED灯)
                if (flashButton.isSelected()) {
                    // An active LED is toggled off before the switch so the other camera does not
                    // start with the flash state inverted.
                    if (mediaRecorder != null) {
                        mediaRecorder.toggleFlashMode();
                    }
                    flashButton.setSelected(false);
                }
                if (mediaRecorder != null) {
                    mediaRecorder.switchCamera();
                }
                flashButton.setVisibility(View.VISIBLE);
                // The front camera gets the grey flash icon and the beauty filter is forced on;
                // the back camera gets the normal flash selector.
                if (mediaRecorder.isFrontCamera()) {
                    flashButton
                            .setImageResource(R.drawable.record_camera_flash_led_off_gray);
                    if (!beautyEnabled)
                        enableBeauty();
                } else {
                    flashButton
                            .setImageResource(R.drawable.record_camera_flash_led_selector);
                }
                break;
            case R.id.record_camera_beauty:
                Analytics.onCameraTool(
                        getApplicationContext(), "beauty_switcher");
                if (beautyButton.isSelected())
                    disableBeauty();
                else
                    enableBeauty();
                break;
            case R.id.record_camera_led:
                Analytics.onCameraTool(
                        getApplicationContext(), "camera_tools_led");
                // The LED tap is ignored on the front camera; otherwise the recorder's flash and
                // the button's selected state are flipped together.
                if (mediaRecorder != null) {
                    if (mediaRecorder.isFrontCamera()) {
                        return;
                    }
                }
                if (mediaRecorder != null) {
                    mediaRecorder.toggleFlashMode();
                }
                flashButton.setSelected(!flashButton.isSelected());
                break;
            case R.id.record_preview:
                // 点击预览区域停止试听
                MusicPlayer.getInstance().pause();
                break;
            case R.id.record_delete:// 选中删除前一段视频
                // Deleting stops any take, stops the music and drops the newest part.
                stopRecording();
                // 停止播放
                MusicPlayer.getInstance().pause();
                MusicPlayer.getInstance().stop();
                discardLastPart();

                break;
            case R.id.title_next:
                // Below 3000 ms recorded the tap is ignored, matching the threshold at which
                // refreshRecordedDuration shows the next button.
                if (mediaRecorder.getDuration() < 3000)
                    break;
                if (isRecording) {
                    stopRecording();
                }

                if (!isRecording) {
                    MusicPlayer.getInstance().pause();
                    MusicPlayer.getInstance().stop();
                    startEncoding();
                }

                break;
            case R.id.record_camera_mute:
                // Original sound cannot be toggled in camera-theme mode or during the countdown.
                if (isFreshStart || isCountingDown)
                    return;
                if (muteButton.isSelected()) {
                    soundEnabled = false;
                    muteButton.setSelected(false);
                    AlertUtils.showImageToast(getApplicationContext(),
                            R.drawable.music_camera_orig_close);
                } else {
                    // The first time original sound is enabled, a layout toast shows for 3000 ms
                    // and a preference flag is stored; later enables show the image toast instead.
                    if (PreferenceUtils.getBoolean(this,
                            "videoRecorderActivity", "firstOpenOrige", true)) {
                        AlertUtils.showLayoutToast(getApplicationContext(), R.layout.music_toast, 3000);
                        PreferenceUtils.putBoolean(this,
                                "videoRecorderActivity", "firstOpenOrige",
                                false);
                    } else {
                        AlertUtils.showImageToast(getApplicationContext(),
                                R.drawable.music_camera_orig_open);

                    }

                    soundEnabled = true;
                    muteButton.setSelected(true);
                }
                Analytics.onEvent(this,
                        "MusicCameraShootingPage_OriginalSoundButtonHits");
                break;
            // The record button works three ways: during a countdown it cancels, when idle it
            // locks the list and starts the countdown, and while recording it cancels and discards
            // the current take.
            case R.id.txt_record_controller:
                if (currentTheme == null) {
                    ToastUtils.show(R.string.please_select_voice);
                    return;
                }

                // Taps during encoding are ignored.
                if (isEncoding)
                    return;

                if (isFreshStart) {
                    if (isCountingDown && !isRecording) {
                        resetRecordState();
                    } else if (!isRecording) {
                        voiceListFragment.setSelectionLocked(true);
                        switcherButton.setVisibility(View.INVISIBLE);
                        muteButton.setVisibility(View.INVISIBLE);
                        flashButton.setVisibility(View.INVISIBLE);
                        backButton.setVisibility(View.INVISIBLE);
                        beautyButton.setVisibility(View.INVISIBLE);
                        setButtonState(0x03);
                        // The first 0x06 tick comes right away, so "3" shows without delay.
                        recordHandler.sendEmptyMessage(0x06);

                        Analytics.onEvent(this,
                                "MusicCameraShootingPage_Start");
                    } else {
                        // Only an enabled button can cancel the take.
                        if (controllerText.isEnabled()) {
                            stopRecording();
                            discardLastPart();
                        }
                    }
                } else {
                    if (isCountingDown && !isRecording) {
                        resetRecordState();
                    } else if (!isRecording) {
                        voiceListFragment.setSelectionLocked(true);
                        // Music mode stops the track and rewinds the lyrics before counting down;
                        // seekLyric(99) selects the first line whose time is within 100 ms of 99,
                        // which is any line at 0–198 ms such as a [00:00.00] line.
                        MusicPlayer.getInstance().stop();
                        if (lyricsFragment != null) {
                            lyricsFragment.resetAdapter();

                            seekLyric(99);
                        }
                        switcherButton.setVisibility(View.INVISIBLE);
                        muteButton.setVisibility(View.INVISIBLE);
                        flashButton.setVisibility(View.INVISIBLE);
                        backButton.setVisibility(View.INVISIBLE);
                        beautyButton.setVisibility(View.INVISIBLE);
                        setButtonState(0x03);
                        recordHandler.sendEmptyMessage(0x06);

                        Analytics.onEvent(this,
                                "MusicCameraShootingPage_Start");
                    } else {
                        if (controllerText.isEnabled()) {
                            stopRecording();
                            MusicPlayer.getInstance().pause();
                            MusicPlayer.getInstance().stop();
                            discardLastPart();
                        }
                    }
                }
                break;
            case R.id.recommend_item_img_lay:
                // The theme store opens with request code 1000; its result is forwarded to the
                // list fragment in onActivityResult.
                if (!isCountingDown) {
                    Analytics.onEvent(this,
                            "MusicCameraShootingPage_SoundLibrary");

                    flashButton.setSelected(false);
                    startActivityForResult(new Intent(this,
                                    TheaterStoreActivity.class),
                            1000);
                }
                break;
        }

    }

    /**
     * Starts encoding after checks on recording state, recorder, media object and free space, each
     * failure logged with its own analytics step. In music mode with nothing changed and <key>.mp4
     * present it opens the preview at once; otherwise it saves the media object and starts the
     * encoding path for the current mode.
     */
    private void startEncoding() {
        if (!pauseHandled && mediaRecorder != null) {
            mediaRecorder.stopPreview();
        }
        pauseHandled = false;

        // The preview is stopped before this guard, so a rejected call still leaves the camera
        // stopped.
        if (isRecording || isEncoding) {
            Analytics.onRecordStep(this,
                    "record_encode_error_step1");
            return;
        }

        Analytics.onEncodeStep(this,
                "record_encode_start");
        if (mediaRecorder == null) {
            Analytics.onRecordStep(this,
                    "record_encode_error_step2");
            return;
        }

        mediaObject = mediaRecorder.getMediaObject();
        if (mediaObject == null) {
            Analytics.onRecordStep(this,
                    "record_encode_error_step3");
            return;
        }

        if (!VideoApplication.hasEnoughSpace()) {
            Analytics.onEncodeStep(this,
                    "record_encode_nospace");
            Analytics.onRecordStep(this,
                    "record_encode_error_step4");
            return;
        }

        // Set before the shortcut check so nothing else can start during the file lookup; the
        // shortcut clears it again.
        isEncoding = true;

        // 无需重新生成且已有输出文件时直接跳转到预览界面
        if (!isFreshStart && !needRebuild) {
            // In music mode with needRebuild false, an existing <key>.mp4 goes straight to the
            // preview.
            String output = FileUtils.concatPath(new String[]{
                    mediaObject.mOutputDirectory, mediaObject.getKey() + ".mp4"});
            if (FileUtils.exists(output)) {
                isEncoding = false;
                openPreviewActivity(output);
                Analytics.onRecordStep(this,
                        "record_encode_stop_now");
                return;
            }
        }

        // A ThemeObject is created if absent so the media object is always written with one.
        if (mediaObject.mThemeObject == null)
            mediaObject.mThemeObject = new ThemeObject();

        MediaObject.writeFile(mediaObject);

        // Reports free space in megabytes: 524288000 bytes gives 500.
        Analytics.onFreeSpace(
                getApplicationContext(), FileUtils.getAvailableSpace()
                / 1024 / 1024);

        Analytics.onRecordStep(this,
                "record_encode_wait_stop");
        // Camera-theme mode goes to the audio stage polled by 0x67. Music mode tells the renderer
        // to finish, polls the render stage with 0x04 (0–50) and then transcodes with 0x65
        // (50–100).
        if (isFreshStart) {
            startAudioEncode();
        } else {
            UtilityAdapter.FilterParserScript("config render finishencode");
            recordHandler.sendEmptyMessage(0x04);
        }
    }

    private void showEncodeProgress(final int progress) {
        // The dialog is created or updated unless the activity is finishing while nothing is
        // encoding.
        if (!isFinishing() || isEncoding) {
            if (encodeDialog == null) {
                encodeDialog = new ProgressDialog(baseContext);
                encodeDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                encodeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                encodeDialog.setIndeterminate(true);
                encodeDialog.show();
                View progressView = LayoutInflater.from(this).inflate(
                        R.layout.dialog_encoding, null);
                encodeProgressWheel = (ProgressWheel) progressView
                        .findViewById(R.id.progress);
                encodeDialog.setContentView(progressView);
                encodeDialog.setCanceledOnTouchOutside(false);
                encodeDialog.setCancelable(false);
            }
            // 100 or more dismisses the dialog but keeps the object, so a later encode reuses it.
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

    private void startTranscode() {

        // The native parser takes the whole key=value settings string built from the current media
        // object and theme.
        UtilityAdapter
                .FilterParserInit(buildFilterSettings(), null);
        // Polling starts right away; each 0x65 reschedules itself every 200 ms until the stage
        // ends or fails.
        encodeHandler.sendEmptyMessage(0x65);
    }

    private void startAudioEncode() {

        // Starts the native audio stage, then polls it through 0x67.
        UtilityAdapter.FilterParserInfo(7);

        // The single file named in startRecordingWithMusic becomes the source; 0x66 later sends
        // this path to the preview unchanged.
        sourceVideoPath = FileUtils.concatPath(new String[]{
                mediaObject.mOutputDirectory, mediaObject.getKey() + ".mp4"});
        Log.i("mMediaObject", "sourceMp4222---->" + sourceVideoPath);

        encodeHandler.sendEmptyMessage(0x67);
    }

    private void openPreviewActivity(String input) {
        // Stops the camera view before leaving for the preview screen.
        cameraView.stop();

        Analytics.onEvent(this,
                "MusicCameraShootingPage_RecordComplete");
        Analytics.onEventParam(this,
                "MusicCameraShootingPage_RecordCopleteWithEachMaterialLibary",
                "name", currentTheme.musicName);
        Analytics.onRecordStep(this,
                "record_encode_preview_activity");
        Analytics.onEncodeStep(this,
                "record_encode_end");

        Intent intent;
        intent = new Intent(this, VideoPreviewActivity2.class);
        // 传递数据
        Bundle data = getIntent().getExtras();
        // Keeps every extra from the launching intent and adds the recording results on top.
        if (data == null)
            data = new Bundle();
        mediaObject = mediaRecorder.getMediaObject();
        // The media object carries the recorded total as its max duration, for example 8760 ms for
        // a take stopped early.
        if (mediaObject != null)
            mediaObject.mMaxDuration = mediaRecorder.getDuration();
        data.putSerializable("extra_media_object", mediaObject);
        data.putBoolean("isVoice", true);
        data.putString("output", input);

        data.putInt("recordMode", recordMode);
        data.putBoolean("Rebuild", needRebuild);
        data.putSerializable("RECORDER_STATISTICS", recorderStatistics);
        intent.putExtras(data);
        startActivity(intent);
        // Cleared after the preview opens, so a later Next with no new or deleted parts can reuse
        // the existing output.
        needRebuild = false;
        overridePendingTransition(R.anim.activity_right_in,
                R.anim.activity_right_out);
    }

    /**
     * Returns the recorded total in ms (0 when finishing or without a recorder) and toggles the
     * next button at the 3000 ms threshold.
     */
    private int refreshRecordedDuration() {
        int duration = 0;
        if (isFinishing() || mediaRecorder == null)
            return duration;
        duration = mediaRecorder.getDuration();

        // Below 3000 ms the next button is hidden; from 3000 ms on it is shown.
        if (duration < 3000) {
            // With nothing recorded the switcher is shown again if the device supports switching.
            if (duration == 0) {
                if (CameraSupport.isSupportSwitch()) {
                    switcherButton.setVisibility(View.VISIBLE);
                }
            }
            if (nextButton.getVisibility() != View.INVISIBLE) {
                nextButton.setVisibility(View.INVISIBLE);
            }
        } else {
            nextButton.setVisibility(View.VISIBLE);
        }


        return duration;
    }

    private void resetRecordState() {
        // Cancels pending countdown ticks (message 6 is 0x06) and resets the counter to 3.
        recordHandler.removeMessages(6);
        ToastUtils.cancel();
        this.countdownSeconds = 3;
        isCountingDown = false;
        voiceListFragment.setSelectionLocked(false);
        if (CameraSupport.isSupportSwitch()) {
            switcherButton.setVisibility(View.VISIBLE);
        } else {
            switcherButton.setVisibility(View.INVISIBLE);
        }
        flashButton.setVisibility(View.VISIBLE);
        if (mediaRecorder.isFrontCamera()) {
            flashButton
                    .setImageResource(R.drawable.record_camera_flash_led_off_gray);
        } else {
            if (ScreenUtils.hasFlash(getPackageManager())) {
                flashButton
                        .setImageResource(R.drawable.record_camera_flash_led_selector);
            } else {
                flashButton.setVisibility(View.VISIBLE);
                flashButton
                        .setImageResource(R.drawable.record_camera_flash_led_off_gray);

            }
        }
        muteButton.setVisibility(View.VISIBLE);

        // Music mode gets the active mute selector; camera-theme mode gets the grey icon, since
        // mute is locked there.
        if(!isFreshStart){
            muteButton.setImageResource(R.drawable.record_camera_mute_selector);
        }else {
            muteButton.setImageResource(R.drawable.mute_open_gray);
        }

        beautyButton.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
        // State 1 removes the record listener, so a new take needs a theme to be applied again.
        setButtonState(0x01);
    }

    @Override
    public void onProgressChanged(final int cL, final int cR, final long time) {
        // Called from the progress view; the time label is updated on the UI thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                showElapsedTime(time);
            }

        });
    }

    @Override
    protected int computeProgress(int progress) {
        // Maps the base progress into the upper half: 60 becomes 80, 0 becomes 50.
        return super.computeProgress(progress) / 2 + 50;
    }

    @Override
    public void onAudioError(final int what, final String extra) {
        if (!isFinishing())
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }

            });
    }

    @Override
    public void onBackPressed() {
        // Back is ignored during a take.
        if (isRecording)
            return;

        // Any recorded material over 1 ms asks for confirmation before leaving; with nothing
        // recorded the screen closes with RESULT_CANCELED.
        if (mediaRecorder != null && mediaRecorder.getDuration() > 1) {
            // 弹出提示框
            CommonDialog.AlertDialogBuilder builder = new CommonDialog.AlertDialogBuilder(baseContext);
            builder.setTitle(baseContext.getString(R.string.hint))
                    .setMessage(baseContext.getString(
                            R.string.record_camera_exit_dialog_message))
                    .setLeftButton(
                            baseContext.getString(R.string.record_camera_cancel_dialog_no),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                    .setRightButton(
                            baseContext.getString(R.string.record_camera_cancel_dialog_yes),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Confirming closes the page; closePage passes false to the
                                    // base class whatever it receives.
                                    closePage(true);
                                    dialog.dismiss();
                                }
                            }).create().show();
        } else {
            Analytics.onEvent(this, "MusicCameraShootingPage_Close");
            setResult(Activity.RESULT_CANCELED);
            exitActivity(false);
        }
    }

    private void exitActivity(boolean isRecording) {
        // Always passes user as true, and the flag is not read.
        exitWithCleanup(isRecording, true);
    }

    /**
     * 结束
     *
     * @param isRecording 是否取消当前录制
     */
    private void exitWithCleanup(boolean isRecording, boolean user) {
        // 取消录制
        if (isRecording && mediaRecorder != null) {
            // The recorder's current take is cancelled only when the flag is true.
            mediaRecorder.cancelRecord();
        }

        closePage(false);
    }


    /*
     * 出现相机打开异常
     */
    @Override
    public void onError(int what, int extra) {
        // Code 102 is treated as a camera-open failure and shown to the user; every code is
        // logged.
        switch (what) {
            case 102:
                showOpenError(null);
                break;
        }
        Logger.debug("[MediaRecorderActvity]onError: what" + what + " extra:"
                + extra);
    }

    /**
     * Returns 1 for a ".ts" suffix, 2 when is_system_record is set, and 1 otherwise.
     */
    private int getRecordMode() {
        int recordMode = 1;
        if (getIntent() != null) {
            if (".ts".equals(getIntent().getStringExtra("suffix")))
                return recordMode;
            if (getIntent().getBooleanExtra("is_system_record", false)) {
                return 2;
            }
        }
        if (!ScreenUtils.isLowEndCpu()
                && !ScreenUtils.isSingleCore()
                && ScreenUtils.getCpuMaxFreq() >= 768 * 1000
                && !ScreenUtils.isX86()
                && !ScreenUtils.isLowEndCpu()
                && ScreenUtils.supportNeon()) {
        }
        // The CPU check above does not change the result, so without those extras this is 1.
        return recordMode;
    }


    @Override
    public void closePage(boolean cancel) {

        // Music is stopped before the base class closes the page, so playback does not outlive the
        // screen.
        MusicPlayer.getInstance().stop();
        super.closePage(false);
        // 返回该activity以后,执行的动画
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }

    private void registerThemeReceiver() {
        // Download events for this screen's themes come back through the DownloadListener2 methods
        // below.
        this.themeDownloadReceiver = ThemeDownloader.createReceiver(
                "theater", this, cacheDir, ThemeDownloader.downloads, this);

        IntentFilter intentFilter = new IntentFilter("com.yixia.videoeditor.theme.download.broadcast");
        // Priority 1000 places this receiver ahead of lower-priority receivers for the same
        // broadcast.
        intentFilter.setPriority(1000);
        registerReceiver(themeDownloadReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Both receivers are unregistered here, the counterpart of the registrations in onCreate.
        if (homeKeyReceiver != null) {
            unregisterReceiver(homeKeyReceiver);
        }
        if (themeDownloadReceiver != null)
            unregisterReceiver(themeDownloadReceiver);

        if (progressView != null)
            progressView.release3();
        // Native cleanup runs before super.onDestroy.
        UtilityAdapter.FilterParserInfo(6);

        super.onDestroy();
    }

    @Override
    public void onCameraError(final Exception e) {
        showOpenError(e);
    }

    /**
     * Posted to the UI thread. The analytics value is "model|os|message", with an empty message
     * when no exception was passed.
     */
    private void showOpenError(final Exception e) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ToastUtils.showLong(R.string.record_camera_tools_open_faild);
                if (VideoRecorderActivityX.this != null) {
                    Analytics.onCameraOpenFailed(VideoRecorderActivityX.this,
                            ScreenUtils.getDeviceModel()
                                    + "|"
                                    + ScreenUtils.getOsVersion()
                                    + "|"
                                    + (e != null ? e
                                    .getMessage() : ""));
                }
            }
        });
    }

    /**
     * Each progress callback refreshes the dialog or the list row through refreshThemeStatus.
     */
    @Override
    public void onDownloadProgress(String key, POThemeSingle theme, int percent) {
        refreshThemeStatus(theme);
    }

    /**
     * Reorders the theme list when a download finishes: a matching entry leaves downloadStates and
     * the list and is re-inserted at index downloadStates.size(). For example, with 3 downloading
     * entries including this theme, the theme is re-inserted at index 2. An intent theme is then
     * selected, a recommended one refreshes the row, and others refresh only when the full list is
     * shown.
     */
    @Override
    public void onDownloadComplete(String key, POThemeSingle theme) {
        if (hasThemeFromIntent()) {
            // For an intent theme nothing happens until the music file is on disk.
            if (theme.isDownloadedMusic()) {
                dismissApplyDialog();
                if (voiceListFragment != null
                        && voiceListFragment.adapter != null) {
                    // 已下载的主题移到已下载列表的末尾
                    if (voiceListFragment.downloadStates.containsKey(theme.themeName)) {
                        for (int i = 0; i < voiceListFragment.themes.size(); i++) {
                            if (voiceListFragment.themes.get(i).themeName
                                    .equals(theme.themeName)) {
                                voiceListFragment.downloadStates.remove(theme.themeName);
                                voiceListFragment.themes.remove(i);
                                voiceListFragment.themes.add(
                                        voiceListFragment.downloadStates.size(), theme);
                            }
                        }
                    } else {
                        // A theme not in downloadStates is inserted at the same boundary index
                        // without removing anything.
                        voiceListFragment.themes.add(
                                voiceListFragment.downloadStates.size(), theme);
                    }
                    voiceListFragment.selectTheme(theme, -1);
                }
            }
        } else if (theme.isRecommend) {
            if (voiceListFragment != null
                    && voiceListFragment.adapter != null) {
                // A freshly downloaded theme starts as unused, so applying it later triggers
                // MarkUsedTask.
                theme.isUseed = false;
                for (int i = 0; i < voiceListFragment.themes.size(); i++) {
                    if (voiceListFragment.themes.get(i).themeName
                            .equals(theme.themeName)) {
                        voiceListFragment.downloadStates.remove(theme.themeName);
                        voiceListFragment.themes.remove(i);
                        voiceListFragment.themes.add(
                                voiceListFragment.downloadStates.size(), theme);
                        if (voiceListFragment.adapter != null) {
                            voiceListFragment.adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        } else {
            if (voiceListFragment != null
                    && voiceListFragment.adapter != null) {
                theme.isUseed = false;
                if (voiceListFragment.downloadStates.containsKey(theme.themeName)) {
                    for (int i = 0; i < voiceListFragment.themes.size(); i++) {
                        if (voiceListFragment.themes.get(i).themeName
                                .equals(theme.themeName)) {
                            voiceListFragment.downloadStates.remove(theme.themeName);
                            voiceListFragment.themes.remove(i);
                            voiceListFragment.themes.add(
                                    voiceListFragment.downloadStates.size(), theme);
                        }
                    }
                } else {
                    voiceListFragment.themes.add(
                            voiceListFragment.downloadStates.size(), theme);
                }
            }
            // A non-recommended theme's row is redrawn only while the full list is shown.
            if (listMode == 1 && voiceListFragment.adapter != null) {
                voiceListFragment.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean onDownloadFailed(String key, POThemeSingle theme, Throwable e) {
        refreshThemeStatus(theme);
        // Returns false after refreshing the status.
        return false;
    }

    /**
     * Routes download status to the right view: an intent theme drives the apply dialog and is
     * selected once downloaded, a recommended theme updates its row, and other themes update their
     * rows only in the full list and only while tracked in downloadStates.
     */
    private void refreshThemeStatus(POThemeSingle theme) {
        if (hasThemeFromIntent()) {// download from intent theme
            if (theme.isDownloadingMusic()) {

                showApplyProgress(theme.percent);
            } else if (theme.isDownloadedMusic()) {
                dismissApplyDialog();

                if (voiceListFragment != null
                        && voiceListFragment.adapter != null) {
                    voiceListFragment.selectTheme(theme, -1);
                }
            }
        } else {
            if (theme.isRecommend) {
                if (voiceListFragment != null
                        && voiceListFragment.adapter != null) {
                    voiceListFragment.adapter.updateDownloadProgress(theme);

                }
            } else {
                if (listMode != 1) {
                    return;
                }
                // update download state,refresh & downloadStates
                if (voiceListFragment != null
                        && voiceListFragment.adapter != null
                        && voiceListFragment.downloadStates
                        .containsKey(theme.themeName)) {
                    for (int i = 0; i < voiceListFragment.themes.size(); i++) {
                        if (voiceListFragment.themes.get(i).themeName
                                .equals(theme.themeName)) {
                            // Copies status and percent into the list's own entry and records its
                            // index, then redraws that row from it.
                            voiceListFragment.themes.get(i).position = i;
                            voiceListFragment.themes.get(i).status = theme.status;
                            voiceListFragment.themes.get(i).percent = theme.percent;
                            voiceListFragment.adapter
                                    .updateDownloadProgress(voiceListFragment.themes
                                            .get(i));
                        }
                    }

                }
            }
        }
    }

    private class MarkUsedTask extends ThreadTask<Void, Void, Void> {
        private POThemeSingle theme;

        public MarkUsedTask(POThemeSingle theme) {
            this.theme = theme;
        }

        /**
         * Runs off the UI thread and sets isUseed on every POThemeVoice row whose themeName
         * matches.
         */
        @Override
        protected Void doInBackground(Void... params) {
            theme.isUseed = true;
            DatabaseHelper dbHelper = new DatabaseHelper<>();
            HashMap<String, Object> properties = new HashMap<String, Object>();
            properties.put("isUseed", true);
            dbHelper.update(POThemeVoice.class, properties, "themeName",
                    theme.themeName);
            return null;
        }
    }

    private void enableBeauty() {
        beautyEnabled = true;
        // Filter 1 is the beauty filter and 0 turns it off; recorderStatistics.is_beauty mirrors
        // the choice when statistics were passed in.
        cameraView.setFilter(1);
        beautyButton.setSelected(true);
        if (recorderStatistics != null)
            recorderStatistics.is_beauty = 1;
    }

    private void disableBeauty() {
        beautyEnabled = false;

        cameraView.setFilter(0);

        beautyButton.setSelected(false);
        if (recorderStatistics != null)
            recorderStatistics.is_beauty = 0;
    }

    /**
     * Applies a camera theme. Leaving music mode rebuilds the recorder into a new directory,
     * clears lyrics and stops music. The theme folder must be readable; its rgb.mp4 is played
     * through the music player, and the view gets the record time and the folder as its filter
     * path.
     */
    public void applyCameraTheme(POThemeSingle currentTheme) {
        if (!isFreshStart) {

            initRecorder();

            lyricsItems.clear();
            MusicPlayer.getInstance().pause();
            MusicPlayer.getInstance().stop();

        }

        // Set before the checks below, so even a rejected theme leaves the screen in camera-theme
        // mode.
        isFreshStart = true;

        // Unlike applyMusicTheme, the theme is stored before the recording check, so it is
        // recorded even while a take runs.
        this.currentTheme = currentTheme;

        if (isRecording)
            return;
        if (currentTheme == null)
            return;

        setButtonState(0x02);
        this.currentTheme = currentTheme;

        String resourceFolder = currentTheme.themeFolder;

        File sourcefolder = new File(resourceFolder);

        // A missing or unreadable folder shows an error and resets the record button to state 1.
        if (sourcefolder == null || !sourcefolder.exists()
                || !sourcefolder.canRead()) {
            ToastUtils.show(R.string.music_voice_file_error);
            resetRecordState();
            return;
        }

        // The sound source is <themeFolder>/rgb.mp4.
        String sound = resourceFolder + "/rgb.mp4";

        MusicPlayer.getInstance().play(sound, false, true,
                baseContext, this, false);

        if (this.currentTheme.sthid != null) {
            mediaObject
                    .setCameraId(StringUtils.isNotEmpty(this.currentTheme.sthid) ? this.currentTheme.sthid
                            : this.currentTheme.themeName);
        }

        muteButton.setVisibility(View.VISIBLE);

        muteButton
                .setImageResource(R.drawable.mute_open_gray);
        // 同步录制时间
        cameraView.setRecordTime(maxRecordTime * 1.0f / 1000);
        // The view takes the record time in seconds (10000 ms gives 10.0) and loads its filter
        // from the theme folder.
        cameraView.reSetFilterPath(resourceFolder);

    }

    /**
     * Sets the record button and indicators for four states: 1 idle without a theme, 2 ready, 3
     * counting down, 4 recording.
     */
    private void setButtonState(int state) {
        switch (state) {
            // No listener in state 1, so the record button does nothing until a theme is applied.
            case 0x01:// 初始化完成
                controllerText.setSelected(false);
                controllerText.setOnClickListener(null);
                controllerText.setText("");
                controllerText
                        .setBackgroundResource(R.drawable.bottom_record_normal_unenabled);
                recordPressedIcon.setVisibility(View.INVISIBLE);
                redRecordIcon.clearAnimation();
                redRecordIcon.setVisibility(View.GONE);
                timeLayout.setVisibility(View.GONE);

                voiceListFragment.setBackgroundVisible(false);
                break;
            case 0x02:// 配乐选中
                controllerText.setSelected(true);
                controllerText.setText("");
                controllerText.setOnClickListener(this);
                controllerText
                        .setBackgroundResource(R.drawable.bottom_record_normal);
                redRecordIcon.clearAnimation();
                redRecordIcon.setVisibility(View.GONE);
                timeLayout.setVisibility(View.GONE);
                recordPressedIcon.setVisibility(View.INVISIBLE);

                voiceListFragment.setBackgroundVisible(false);
                break;
            // The listener is removed, so the button cannot be tapped during the countdown; the
            // time row and red icon already show.
            case 0x03:// 倒计时中
                controllerText.setSelected(false);
                controllerText.setText("");
                controllerText.setOnClickListener(null);
                controllerText
                        .setBackgroundResource(R.drawable.bottom_record_normal_unenabled);
                redRecordIcon.clearAnimation();
                redRecordIcon.setVisibility(View.VISIBLE);
                timeLayout.setVisibility(View.VISIBLE);
                recordPressedIcon.setVisibility(View.INVISIBLE);

                voiceListFragment.setBackgroundVisible(true);
                break;
            // The button becomes a cancel button and the red icon blinks.
            case 0x04:// 点击开始录屏
                controllerText.setSelected(true);
                controllerText.setText(R.string.lable_cancel);
                controllerText.setOnClickListener(this);
                controllerText
                        .setBackgroundResource(R.drawable.cancel_voice_button_pre);
                showRecordIcon();
                redRecordIcon.setVisibility(View.VISIBLE);
                ViewAnimator.startBlinkAnimation(this, redRecordIcon);
                timeLayout.setVisibility(View.VISIBLE);
                recordPressedIcon.setVisibility(View.VISIBLE);

                voiceListFragment.setBackgroundVisible(true);
                break;
        }
    }

    private void showElapsedTime(long time) {
        // The time is shown only when the time row is visible, which is in states 3 and 4.
        if (mediaObject != null && timeLayout.getVisibility() == View.VISIBLE) {
            timeText.setText(formatElapsed(time));
            timeText.requestLayout();
        }
    }

    /**
     * Formats ms as seconds.tenths under a minute and m:ss.t from a minute on; 8760 gives "08.7"
     * and 65430 gives "1:05.4".
     */
    private String formatElapsed(long time) {

        long minutes = time / (1000 * 60);
        long seconds = (time % (1000 * 60)) / 1000;
        long tenthSeconds = (time % (1000 * 60) % 1000) / 100;

        String elapsedText = "";
        if (minutes == 0) {
            elapsedText = String.format("%02d.%d", seconds, tenthSeconds);
        } else {
            elapsedText = String.format("%d:%02d.%d", minutes, seconds, tenthSeconds);
        }

        return elapsedText;
    }

    public void applyThemeByType(POThemeSingle theme) {
        // 类型2为相机主题,其余为配乐主题
        if (theme.musicCategoryType == 2) {
            applyCameraTheme(theme);
        } else {
            applyMusicTheme(theme);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (voiceListFragment != null) {
            voiceListFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Builds the native encoder settings as "key=value; " pairs: device, filter paths, music and
     * lyric source, length, input video, mute, author, font, up to two segment ranges, bitrate, a
     * seconds timestamp, quoted output path and encoder flag. It also stores outputVideoPath for
     * the 0x66 copy.
     */
    private String buildFilterSettings() {

        StringBuilder settings = new StringBuilder();
        if (mediaObject != null) {
            settings.append("device=");
            settings.append(ScreenUtils.getManufacturer() + ":");
            settings.append(ScreenUtils.getDeviceModel() + ":");
            settings.append(ScreenUtils.getOsVersion() + ":");
            settings.append(ScreenUtils.getCpuInfo());
            settings.append("; ");

            settings.append("filterpath=");
            settings.append(new File(cacheDir, "MusicVoiceCommon").getAbsolutePath());
            settings.append("; ");

            settings.append("commonpath=");
            settings.append(new File(cacheDir, "Common/source").getAbsolutePath());
            settings.append("; ");

            // Both music entries are added only for a non-empty path; sourcemusic carries a "-i "
            // prefix and sourcelrc a single space.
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

            // Locale.US keeps a dot as decimal separator; 8760 ms gives "length=8.76".
            settings.append(String.format(Locale.US, "length=%.2f", mediaObject
                    .getDuration() / 1000f));
            settings.append("; ");

            settings.append("inputva=");
            settings.append(sourceVideoPath);
            settings.append("; ");
            Logger.info("mMediaObject.videoWidth  mMediaObject.videoHeight " + mediaObject.videoWidth + "," + mediaObject.videoHeight);
            Logger.info("settings " + settings);
            // Added only when original sound is off.
            if (!soundEnabled) {
                settings.append("mute=1; ");
            }

            settings.append("author=" + VideoApplication.getAuthor(null) + ";");

            settings.append("fontpath=" + FileUtils.getFontPath() + ";");


            List<MediaObject.MediaPart> parts = mediaObject.mediaList;
            if (parts != null) {
                int count = parts.size();
                if (count > 1) {
                    // 最多写入两段分段时间
                    int cutfrom = parts.get(0).duration;
                    // Segment ranges start after the first part. With parts of 3000, 2500, 1800
                    // and 900 ms this writes "seg1ts=3.00 5.50;" and "seg2ts=5.50 7.30;", then
                    // stops at i=3.
                    for (int i = 1; i < count; i++) {
                        if (i >= 3)
                            break;
                        MediaObject.MediaPart part = parts.get(i);
                        if (part != null) {
                            settings.append("seg");
                            settings.append(i);
                            settings.append("ts=");
                            settings.append(String.format(Locale.US, "%.2f",
                                    cutfrom / 1000f));
                            settings.append(" ");

                            cutfrom += part.duration;
                            settings.append(String.format(Locale.US, "%.2f",
                                    cutfrom / 1000f));
                            settings.append(";");
                            settings.append(" ");
                        }
                    }
                }
            }
            // The same bitrate initRecorder gave the recorder.
            int bitrate = RecorderConfig.getVideoBitrate();
            settings.append("bitrate=");
            settings.append(bitrate);
            settings.append("; ");
        }
        // Epoch seconds, so two builds within the same second get the same value.
        settings.append("randomfactor=");
        settings.append("" + System.currentTimeMillis() / 1000);
        settings.append("; ");

        settings.append("outputv=\"");
        // The output path is stored here and read when 0x66 copies it over the source.
        outputVideoPath = mediaObject.getOutputVideoPath();
        settings.append(outputVideoPath);
        settings.append("\"; ");
        settings.append("mediacodec=");
        settings.append(EncoderConfig
                .getInstance(this).getEncodeFlag(false));
        settings.append(";");

        return settings.toString();
    }

    public void downloadMusicTheme(POThemeSingle theme) {
        // Downloads start only with a network and only when the music is not already downloaded;
        // without a network the apply dialog closes and a notice shows.
        if (NetworkUtils2.isNetworkAvailable(this)) {
            if (!theme.isDownloadedMusic())
                ThemeDownloader.download(this,
                        "theater", theme, cacheDir, ThemeDownloader.downloads, this,
                        22);
        } else {
            dismissApplyDialog();
            AlertUtils.showNoNetwork();
        }
    }

    /**
     * Returns the lyrics stored in the last 4096 bytes of an audio file. Empty or unreadable paths
     * give "", and when no marker is found it returns null. autoFallback false reads the same path
     * from the app assets, true reads the file from disk.
     */
    public static String readEmbeddedLyrics(String audioPath, boolean autoFallback,
                                     Context context) {
        if (StringUtils.isEmpty(audioPath)) {
            return "";
        } else {
            File file = new File(audioPath);
            if (!file.exists() || !file.canRead())
                return "";

            byte[] bytes = null;
            try {
                if (!autoFallback) {
                    bytes = IOUtils.toByteArray(context.getAssets().open(
                            audioPath));
                } else {
                    file = new File(audioPath);

                    BufferedInputStream inSterram = null;
                    file.length();
                    inSterram = new BufferedInputStream(new FileInputStream(
                            file));
                    try {
                        bytes = IOUtils.toByteArray(inSterram);
                    } catch (IOException e) {
                        e.printStackTrace();
                        bytes = null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                bytes = null;
            }

            // 歌词数据位于文件末尾的4096字节内
            byte[] sizeBuffer = new byte[4096];
            // Only the file's final 4096 bytes are searched, so lyrics must sit there.
            System.arraycopy(bytes, bytes.length - 4096, sizeBuffer, 0,
                    sizeBuffer.length);
            String lyrics = null;

            String decoded = new String(sizeBuffer);
            boolean hasLyricShortMark = false;
            String tag = "LYRICS200";
            String tag1 = TagCodec.encodeText(tag);
            // Default for a marker at the very end: the 6-byte length sits at 4096 - 9 - 6 = 4081.
            int offset = sizeBuffer.length - 9 - 6;
            byte[] fourbytes = new byte[9];
            System.arraycopy(sizeBuffer, sizeBuffer.length - fourbytes.length,
                    fourbytes, 0, fourbytes.length);
            String temp = TagCodec.encodeBytes(fourbytes);
            // Both sides pass through TagCodec, so the marker is compared in encoded form.
            if (temp.equalsIgnoreCase(tag1)) {
                // 找到歌词标签
                hasLyricShortMark = true;
            } else {
                // 标签不在末尾时,逐字节查找最后一个匹配位置
                for (int i = 0; i < sizeBuffer.length - tag.length() - 1; i++) {
                    // The loop does not stop at the first hit, so offset ends at the six bytes
                    // before the last match in the buffer.
                    fourbytes = new byte[tag.length()];
                    System.arraycopy(sizeBuffer, i, fourbytes, 0, fourbytes.length);
                    if (TagCodec.encodeBytes(fourbytes).equals(tag1)) {
                        hasLyricShortMark = true;
                        offset = i - 6;
                    }
                }
            }
            if (hasLyricShortMark) {
                // 标签前6字节为歌词长度
                byte[] sizeOf4bytes = new byte[6];
                // The six bytes before the marker are read as a decimal length; text that is not a
                // number gives 0.
                System.arraycopy(sizeBuffer, offset,
                        sizeOf4bytes, 0, sizeOf4bytes.length);
                decoded = new String(sizeOf4bytes);
                int lyricSize = 0;
                try {
                    lyricSize = Integer.parseInt(decoded);
                } catch (Exception e) {

                }
                // Lengths over 30 lose 30; for example "000250" gives 220 bytes taken from offset
                // 4081 - 220 = 3861 up to the length field.
                if (lyricSize > 30) {
                    lyricSize = lyricSize - 30;
                }
                byte[] lyricBytes = new byte[lyricSize];
                // Lyrics are the bytes right before the length field, decoded with the platform
                // default charset.
                System.arraycopy(sizeBuffer, offset - lyricSize, lyricBytes,
                        0, lyricBytes.length);
                lyrics = new String(lyricBytes);

            }

            return lyrics;
        }
    }

    public void seekLyric(int duration) {

        for (int i = 0; i < lyricsItems.size(); i++) {
            // Selects the first line whose time is within 100 ms; at 12340 ms a line at 12300 ms
            // is selected, and when no line is that close the selection stays as it was.
            if (Math.abs(lyricsItems.get(i).getTime() - duration) < 100) {
                lyricsFragment.selectLine(i);
                break;
            }
        }

    }

    /**
     * Turns "[mm:ss.xx]text" lines into LyricLine items with a ms time, then adds five empty lines
     * at 600000 ms. An input with no usable line gives an empty list with no padding.
     */
    public static List<LyricLine> parseLyrics(String lyrics) {
        List<LyricLine> results = new ArrayList<LyricLine>();

        String[] lines = lyrics.split("\n");
        List<String> timestamps = new ArrayList<String>();
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < lines.length; i++) {

            // Lines shorter than 10 characters are skipped; "[00:12.34]" alone is exactly 10 and
            // is kept with empty text.
            if (lines[i].equals("") || lines[i].length() < 10)
                continue;

            // The timestamp is the text between the first "[" and the first "]"; the text is
            // everything after that "]".
            String timestamp = lines[i].substring(lines[i].indexOf("[") + 1,
                    lines[i].indexOf("]"));
            String text = lines[i].substring(lines[i].indexOf("]") + 1);
            texts.add(text);
            timestamps.add(timestamp);
        }

        for (int i = 0; i < texts.size(); i++) {
            LyricLine item = new LyricLine();
            item.setTimestamp(timestamps.get(i));
            if (timestamps.size() - 1 >= i) {
                item.setText(texts.get(i));
                int time = parseTimestamp(timestamps.get(i));
                item.setTime(time);
            }

            results.add(item);
        }

        // 末尾补5行空歌词
        if (results != null && results.size() != 0) {
            // The padding lines carry "[10:00.00]" and 600000 ms, which equals 10 minutes.
            for (int i = 0; i < 5; i++) {
                LyricLine item = new LyricLine();
                item.setText("");
                item.setTimestamp("[10:00.00]");
                item.setTime(600000);
                results.add(item);
            }
        }

        return results;
    }

    /**
     * 计算时间戳
     *
     * @return 毫秒
     */
    private static int parseTimestamp(String text) {

        // Returns 0 when any part fails to parse, since time is only assigned after all three
        // parts are read.
        int time = 0;
        try {
            String timestamp = text.replace(".", ":");
            String[] parts = timestamp.split(":");
            int minutes = Integer.parseInt(parts[0]);
            int seconds = Integer.parseInt(parts[1]);
            int mseconds = Integer.parseInt(parts[2]);
            // "01:05.42" becomes 01, 05 and 42, giving (60 + 5) * 1000 + 42 * 10 = 65420 ms.
            time = (minutes * 60 + seconds) * 1000 + mseconds * 10;
        } catch (Exception e) {

        }

        return time;
    }

    @Override
    public void onMusicDuration(int time) {
        // The track length replaces the limit and the progress scale; the 3000 ms floor from
        // readIntent is not applied here.
        maxRecordTime = time;
        progressView.setMaxDuration(maxRecordTime);
    }

    @Override
    public void onPreviewSizeChanged(int nWidth, int nHeight) {

    }

    /**
     * Each playback progress tick moves the lyric selection through seekLyric.
     */
    @Override
    public void onPlayProgress(int nProgress) {
        if (lyricsFragment != null) {
            seekLyric(nProgress);
        }
    }
}
