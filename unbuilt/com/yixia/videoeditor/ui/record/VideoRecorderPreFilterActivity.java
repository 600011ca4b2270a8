/*
 * Runs a camera screen that records one take over a chosen theme and then hands the result to a
 * preview screen. A click on the record button starts a countdown in countdownHandler (message 6
 * ticks once a second). startRecording then schedules message 1, which stops the take when the
 * theme's duration is used up and calls encodeRecording. encodeRecording calls
 * startEncodeProgress, and encodeHandler then polls a native progress value (message 101) until it
 * sends 102; runEncodeTask writes the thumbnail and draft on a background task and opens the
 * preview. The flags isRecording, isEncoding, countdownDone and skipRecorderStop are shared by the
 * click, handler and lifecycle code and decide which branch each of them takes.
 */
package com.yixia.videoeditor.ui.record;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.camera.CameraHelper;
import com.yixia.camera.CameraRecorder;
import com.yixia.camera.CameraSettings;
import com.yixia.videoeditor.recorder.po.MediaObject;
import com.yixia.videoeditor.recorder.po.ThemeObject;
import com.yixia.camera.ThumbnailExtractor;
import com.yixia.camera.StorageDirs;
import com.yixia.vdownload.service.DownloadCallback;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.yixia.videoeditor.f.EventReporter;
import com.yixia.videoeditor.f.Logger;
import com.yixia.videoeditor.g.BaseAsyncTask2;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.ui.b.AnimUtils;
import com.yixia.videoeditor.ui.b.DraftSaver;
import com.yixia.videoeditor.ui.b.StatisticsUtil;
import com.yixia.videoeditor.ui.record.b.RecordDefaults;
import com.yixia.videoeditor.ui.record.b.ThemeDownloadHelper;
import com.yixia.videoeditor.recorder.view.ConsecutiveProgressView;
import com.yixia.videoeditor.ui.record.view.RecordTipDialog;
import com.yixia.videoeditor.recorder.view.YXCameraGLSurfaceView;
import com.yixia.videoeditor.recorder.xkx.MusicGroupXKXActivity;
import com.yixia.videoeditor.ui.view.ConfirmDialog;
import com.yixia.videoeditor.ui.view.ProgressWheel;
import com.yixia.videoeditor.utils.DensityUtils;
import com.yixia.videoeditor.utils.FileUtils;
import com.yixia.videoeditor.utils.NetworkErrorHandler;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.ScreenUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ToastUtils;

import java.io.File;

/**
 * The activity is its own listener for clicks, recorder errors, theme download results and
 * progress changes, so all of those callbacks act on the fields below.
 */
public class VideoRecorderPreFilterActivity extends RecordBaseActivity
        implements View.OnClickListener, CameraRecorder.OnErrorListener, DownloadCallback<POThemeSingle>, ConsecutiveProgressView.OnProgressChangedListener {

    private ImageView switchButton;
    private ImageView nextButton;
    private ImageView ledButton;
    private TextView backButton;
    private ConsecutiveProgressView progressView;
    private ImageView recordButton;
    private View orientationTips90;
    private View orientationTips270;
    private CameraRecorder mediaRecorder;
    private OrientationEventListener orientationListener;
    private YXCameraGLSurfaceView previewView;
    private View titleLayout;
    /**
     * Holds 2 only until onCreate, when initData replaces it with defaultRecordMode(), which
     * returns 1.
     */
    private int recordMode = 2;
    /**
     * Set by startRecording and cleared by stopRecording. While true, theme changes, the back
     * button and the sound-library flow are blocked, and a record click stops the take instead of
     * starting one.
     */
    private volatile boolean isRecording;
    /**
     * onPause and encodeRecording both read this and then reset it to false, so setting it skips
     * stopPreview for one call only.
     */
    private volatile boolean skipRecorderStop;
    /**
     * Set true once encodeRecording passes all of its checks, and cleared in runEncodeTask. While
     * it is true, record clicks do nothing and encodeRecording returns at its first check.
     */
    private boolean isEncoding;
    private File cacheRoot = VideoApplication.getCacheDirectory();
    private String screenshotPath;
    private String capturePath;
    private POThemeSingle selectedTheme;
    private int screenWidth;
    private ThemeFragment themeFragment;
    /**
     * 101 polls encoding progress, 102 finishes encoding, and 3 shows the theme-load failure
     * toast.
     */
    private Handler encodeHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101: {
                    // The native value is treated as a percent and polled every 200 ms until it
                    // reaches 100. For example, readings of 40, 80 and 100 update the wheel twice
                    // and then take the else branch.
                    int progress = UtilityAdapter.FilterParserInfo(4);
                    updateEncodingProgress(progress);
                    if (progress < 100) {
                        sendEmptyMessageDelayed(101, 200);
                    } else {
                        // Shows 99 rather than 100 because updateEncodingProgress dismisses the
                        // dialog at 100 or more. The dialog stays up until runEncodeTask passes
                        // 100 itself.
                        updateEncodingProgress(99);
                        sendEmptyMessage(102);
                    }
                }
                break;
                case 102:
                    runEncodeTask();
                    break;
                case 3:
                    if (!isFinishing())
                        ToastUtils.showLong(R.string.record_preview_theme_load_faild);
                    break;
            }

            super.handleMessage(msg);
        }

    };

    /**
     * Seconds left to display. It is decremented on each tick and reset to 3 when recording starts
     * or the countdown is cancelled.
     */
    private int countdownSeconds = 3;
    // 1: 录制时长已满, 6: 倒计时
    private Handler countdownHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Message 1 is scheduled by startRecording for the time still left in the
                    // take. When it fires, the take ends and encoding starts with no user action.
                    stopRecording();
                    encodeRecording();
                    break;
                case 6: {
                    // Set on every tick, including the first, so a second record click during the
                    // countdown takes the cancel branch in onClick.
                    countdownDone = true;
                    // With countdownSeconds at 3, the ticks show "3", "2" and "1" one second
                    // apart, and the fourth tick sees 0 and starts recording. Recording therefore
                    // begins about three seconds after the click.
                    if (countdownSeconds < 1) {
                        if (!isRecording) {
                            if (pendingStart) {
                                pendingStart = false;
                            }
                            ToastUtils.cancel();
                            startRecording();
                            countdownSeconds = 3;
                        }
                        // Returning here skips super.handleMessage and schedules no further tick,
                        // which ends the countdown.
                        return;
                    }
                    // Shows the value before it is decremented, centred at half the screen width.
                    ToastUtils.showCenterToast(VideoRecorderPreFilterActivity.this, "" + countdownSeconds--, screenWidth / 2);
                    sendEmptyMessageDelayed(6, 1000L);
                }
                break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and well before onResume creates the CameraRecorder.
        CameraSettings.setDebug(Logger.isDebug());
        super.onCreate(savedInstanceState);
        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // initData must run first because adjustPreviewSize, called from initViews, sizes the
        // preview from screenWidth.
        initData();
        initViews(savedInstanceState);

        // This receiver and the theme receiver registered below are both unregistered in
        // onDestroy.
        registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        StatisticsUtil.onEvent(this, "MusicCameraShootingPage_Hits");

        registerThemeReceiver();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /*
     * 初始化基础数据
     */
    private void initData() {// 初始化数据
        this.recordMode = defaultRecordMode();
        StatisticsUtil.onRecordMode(this, recordMode);
        this.screenWidth = ScreenUtils.getScreenWidth(this);
        // This path is replaced by updateRecordPath as soon as the recorder is set up in onResume.
        this.outputPath = getIntent().getStringExtra("target");
        this.sourceFrom = getIntent().getStringExtra("isFrom");
    }

    /*
     * 初始化视图
     */
    private void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_camera_pre_filter);
        previewView = (YXCameraGLSurfaceView) findViewById(R.id.record_preview);
        switchButton = (ImageView) findViewById(R.id.record_camera_switcher);
        nextButton = (ImageView) findViewById(R.id.title_next);
        progressView = (ConsecutiveProgressView) findViewById(R.id.record_progress);
        recordButton = (ImageView) findViewById(R.id.record_controller);
        ledButton = (ImageView) findViewById(R.id.record_camera_led);
        backButton = (TextView) findViewById(R.id.title_back);
        orientationTips90 = findViewById(R.id.record_tips_orientation_90);
        orientationTips270 = findViewById(R.id.record_tips_orientation_270);

        titleLayout = findViewById(R.id.title_layout);
        previewView.setOnClickListener(this);
        titleText.setText(R.string.music_camera);
        nextButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        recordPressedView = (ImageView) findViewById(R.id.record_controller_pressed);
        // The switch button is shown only when there is more than one camera; INVISIBLE keeps its
        // place in the layout.
        if (CameraHelper.hasMultipleCameras()) {
            switchButton.setVisibility(View.VISIBLE);
            switchButton.setOnClickListener(this);
        } else
            switchButton.setVisibility(View.INVISIBLE);

        if (ScreenUtils.hasFlashLight(getPackageManager())) {
            ledButton.setOnClickListener(this);
            ledButton.setVisibility(View.VISIBLE);
        } else
            ledButton.setVisibility(View.INVISIBLE);

        adjustPreviewSize();
        // On a fresh start the fragment is built from the "sthid" extra. After recreation the
        // fragment manager has already restored it, so it is looked up instead of being added a
        // second time. commitAllowingStateLoss avoids the exception thrown when the state has
        // already been saved.
        if (savedInstanceState == null) {
            String themeid = getIntent().getStringExtra("sthid");
            themeFragment = ThemeFragment.newInstance(themeid);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.list_fragment_lay, themeFragment);
            transaction.commitAllowingStateLoss();
        } else {
            themeFragment = (ThemeFragment) getSupportFragmentManager().findFragmentById(R.id.list_fragment_lay);
        }
    }

    /**
     * Only one tip dialog exists at a time, because it is built only while the field is null. It
     * is positioned from the preview's window location: a preview at (0, 200) with h equal to 200
     * px gives lp.x 0 and lp.y 100 - 200 = -100.
     */
    public void showCameraTipDialog(int type) {
        if (!isFinishing() && cameraTipDialog == null) {
            cameraTipDialog = new RecordTipDialog(activity);
            cameraTipDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            cameraTipDialog.setCanceledOnTouchOutside(false);
            cameraTipDialog.setCancelable(true);
            int w = DensityUtils.dipToPx(VideoRecorderPreFilterActivity.this, 150f);
            int h = DensityUtils.dipToPx(VideoRecorderPreFilterActivity.this, 100f);
            int arr[] = new int[2];
            previewView.getLocationInWindow(arr);
            Window dlgwin = cameraTipDialog.getWindow();
            WindowManager.LayoutParams lp = dlgwin.getAttributes();
            dlgwin.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            lp.x = arr[0] / 2;
            lp.y = arr[1] / 2 - h;
            lp.width = w;
            lp.height = h;
            dlgwin.setAttributes(lp);

            cameraTipDialog.show();
        }
    }

    public void dismissCameraTipDialog() {
        // The field is cleared only when the dialog was showing and the activity is not finishing;
        // clearing it is what lets showCameraTipDialog build a new dialog.
        if (cameraTipDialog != null && cameraTipDialog.isShowing() && !isFinishing()) {
            cameraTipDialog.dismiss();
            cameraTipDialog = null;
        }
    }

    RecordTipDialog cameraTipDialog;
    /**
     * 录制按下时高亮蒙层
     */
    private ImageView recordPressedView;

    /**
     * 隐藏蒙层
     */
    private void hideRecordPressedView() {
        // Stops the pressed animation started by showRecordPressedView before the view is hidden.
        recordPressedView.clearAnimation();
        recordPressedView.setVisibility(View.GONE);
    }

    /**
     * 展示蒙层
     */
    private void showRecordPressedView() {
        recordPressedView.setImageResource(R.drawable.bottom_record_clicked);
        AnimUtils.startPressedAnimation(this, recordPressedView);
    }

    /**
     * True from the first countdown tick until stopRecording, cancelCountdown or onResume clears
     * it. While it is true, the sound-library button does nothing.
     */
    public boolean countdownDone;

    /*
     * 处理选择主题后的相关操作
     */
    public void applyTheme(POThemeSingle pOThemeSingle) {
        // Themes are ignored during a take, so neither the duration nor the filter can change
        // mid-recording.
        if (isRecording) {
            return;
        }
        if (pOThemeSingle != null) {
            selectedTheme = pOThemeSingle;
            // Durations are in milliseconds. A theme with duration 0 falls back to 15000, which
            // gives the progress bar a maximum of 15000 and the preview a record time of 15.0
            // seconds.
            recordDuration = pOThemeSingle.duration;
            if (selectedTheme.sthid != null) {
                // The id is set only when sthid is non-null; an empty sthid falls back to the
                // theme name.
                mediaObject.setCameraId(StringUtils.isNotEmpty(selectedTheme.sthid) ? selectedTheme.sthid : selectedTheme.themeName);
            }
            if (recordDuration <= 0) {
                recordDuration = 15 * 1000;
            }
            progressView.setMaxDuration(recordDuration);
            previewView.setRecordTime(recordDuration * 1.0f / 1000);

            String previewPath = pOThemeSingle.themeFolder;

            // The theme's folder becomes the filter source for the GL preview before the filter is
            // switched on.
            previewView.reSetFilterPath(previewPath);
            previewView.setFilter(1);
        }
    }

    /*
     * Make the preview area square, as wide as the screen
     */
    private void adjustPreviewSize() {
        // The preview area and the GL view are both made square at the screen width, so a 1080 px
        // wide screen gives a 1080 x 1080 preview.
        findViewById(R.id.record_preview_area).getLayoutParams().height = screenWidth;
        int height = screenWidth;
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) previewView.getLayoutParams();
        p.width = screenWidth;
        p.height = height;
        previewView.setLayoutParams(p);
    }

    /*
     * 初始化录制器
     */
    private void initMediaRecorder() {

        // Called from onResume only while mediaRecorder is null. Later resumes reuse the recorder
        // and only restart its preview.
        this.mediaRecorder = new CameraRecorder();


        if (CameraHelper.hasMultipleCameras()) {
            // The front camera is chosen by default whenever a second camera exists.
            mediaRecorder.useFrontCamera();
            switchButton.setVisibility(View.VISIBLE);
            switchButton.setOnClickListener(this);
        } else
            switchButton.setVisibility(View.INVISIBLE);

        // The LED button is hidden for the front camera, and for the back camera when the device
        // has no flash.
        if (mediaRecorder.isFrontCamera()) {
            ledButton.setVisibility(View.INVISIBLE);
        } else {
            if (ScreenUtils.hasFlashLight(getPackageManager())) {
                ledButton.setVisibility(View.VISIBLE);
            } else {
                ledButton.setVisibility(View.INVISIBLE);
            }
        }

        mediaRecorder.setOnErrorListener(this);
        mediaRecorder.setRecordConfig(RecordDefaults.getConfig());
        // The record directory is created if missing, before updateRecordPath points the recorder
        // at a subdirectory of it.
        File f = new File(StorageDirs.getRecordDirectory());
        Logger.debug("[VideoRecorderActivity]initMediaRecorder...mkdirs... f.exists() " + f.exists());
        if (!FileUtils.exists(f)) {
            f.mkdirs();
            Logger.debug("[VideoRecorderActivity]initMediaRecorder...mkdirs...");
        }

        Logger.debug("[VideoRecorderActivity]initMediaRecorder..." + f);

        // The output directory is set before preview starts; updateOutputPath runs after
        // startPreview and reads the recorder's media object from then.
        updateRecordPath();
        previewView.setRecorder(mediaRecorder);

        mediaRecorder.setOnPreparedListener(new CameraRecorder.OnPreparedListener() {

            @Override
            public void onPrepared() {
            }
        });

        mediaRecorder.startPreview();
        updateOutputPath();

        // The GL view is initialised with a fixed directory under the app cache.
        previewView.init(new File(cacheRoot, "Common/prefilter").getAbsolutePath());
    }

    /**
     * Refreshes the activity's mediaObject from the recorder and gives its output video path to
     * the GL view, so both refer to the same file.
     */
    private void updateOutputPath() {
        mediaObject = mediaRecorder.getMediaObject();
        String outputPath = mediaObject.getOutputVideoPath();
        previewView.setOutPath(outputPath);
    }

    private void updateRecordPath() {
        // Appends the current millisecond count to the record directory with no separator, so each
        // call gives a new output location.
        this.outputPath = StorageDirs.getRecordDirectory() + System.currentTimeMillis();
        mediaRecorder.setOutputDirectory(outputPath);
    }

    @Override
    public void onResume() {
        super.onResume();
        /*reset the state*/
        countdownDone=false;

        Logger.info("tester", "prefilterActivity onResume");

        // The first resume builds the recorder. Later resumes pick a fresh output directory,
        // restart preview and re-initialise the GL view in the same order as initMediaRecorder.
        if (mediaRecorder == null)
            initMediaRecorder();
        else {

            updateRecordPath();
            countdownDone = false;
            ledButton.setSelected(false);
            mediaRecorder.startPreview();
            updateOutputPath();

            previewView.init(new File(cacheRoot, "Common/prefilter").getAbsolutePath());
        }
        // The listener is created once, enabled on every resume and disabled in onPause.
        if (orientationListener == null) {
            orientationListener = new OrientationEventListener(this) {

                @Override
                public void onOrientationChanged(int orientation) {
                    if (!isFinishing() && orientationListener != null) {
                        orientationTips90.setVisibility(View.GONE);
                        orientationTips270.setVisibility(View.GONE);
                        // Both bounds are exclusive. 90 degrees shows the 90 tip and 270 shows the
                        // 270 tip; 0, 180 and exactly 60 leave both tips hidden.
                        if (orientation > 60 && orientation < 120) {
                            orientationTips90.setVisibility(View.VISIBLE);
                        } else if (orientation > 240 && orientation < 300) {
                            orientationTips270.setVisibility(View.VISIBLE);
                        }
                    }
                }
            };
        }
        orientationListener.enable();
    }

    /**
     * Called after a take is stopped by the record or delete button. It drops any pending
     * countdown tick, puts the GL view back in preview mode and clears the progress bar.
     */
    private void resetPreviewState() {
        if (countdownHandler != null) {
            countdownHandler.removeMessages(6);
        }

        previewView.setMode(YXCameraGLSurfaceView.Mode.PREVIEW);
        progressView.stop();
        progressView.reset();
    }

    @Override
    public void onPause() {
        super.onPause();
        // stopRecording does nothing unless a take is running, so this call is harmless when idle.
        stopRecording();
        progressView.stop();
        previewView.stop();

        // Preview is stopped unless skipRecorderStop is set; the flag is cleared either way.
        if (!skipRecorderStop) {
            if (mediaRecorder != null)
                mediaRecorder.stopPreview();
        }
        skipRecorderStop = false;
        if (orientationListener != null)
            orientationListener.disable();
    }

    private boolean pendingStart;

    private void startRecording() {
        // Without a theme the countdown is cancelled, so the hidden controls come back and the
        // theme list is unlocked.
        if (selectedTheme == null) {
            ToastUtils.show(R.string.please_select_voice);
            cancelCountdown();
            return;
        }

        progressView.setRecodingStatus(true);
        isRecording = true;
        progressView.start();
        showRecordPressedView();

        if (countdownHandler != null) {
            countdownHandler.removeMessages(1);
            // The auto-stop fires after the time still left: recordDuration 15000 with nothing
            // recorded waits 15000 ms, and with 4000 already recorded it waits 11000 ms.
            countdownHandler.sendEmptyMessageDelayed(1, recordDuration - mediaRecorder.getDuration());
        }
        switchButton.setVisibility(View.INVISIBLE);
        ledButton.setVisibility(View.INVISIBLE);
        backButton.setVisibility(View.INVISIBLE);
    }

    private void stopRecording() {
        if (isRecording) {
            // Unlocks the theme list that the record click locked when the countdown began.
            themeFragment.setLocked(false);
            isRecording = false;
            progressView.setRecodingStatus(false);
            progressView.stop();
            countdownDone = false;
            recordButton.setSelected(false);
            hideRecordPressedView();
            if (mediaRecorder != null) {
                // After the recorder stops, the switch and LED buttons are restored with the same
                // rules used in initMediaRecorder.
                mediaRecorder.stopRecord();
                if (CameraHelper.hasMultipleCameras()) {
                    switchButton.setVisibility(View.VISIBLE);
                } else {
                    switchButton.setVisibility(View.INVISIBLE);
                }

                if (mediaRecorder.isFrontCamera()) {
                    ledButton.setVisibility(View.INVISIBLE);
                } else {
                    if (ScreenUtils.hasFlashLight(getPackageManager())) {
                        ledButton.setVisibility(View.VISIBLE);
                    } else {
                        ledButton.setVisibility(View.INVISIBLE);
                    }
                }
                backButton.setVisibility(View.VISIBLE);
                // Drops the pending auto-stop so that a manual stop does not trigger encoding
                // later. This happens only when a recorder exists.
                countdownHandler.removeMessages(1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Any click while idle cancels a pending auto-stop message.
        if (!isRecording && countdownHandler.hasMessages(1)) {
            countdownHandler.removeMessages(1);
        }
        // Every click other than delete clears the remove mark on the current part.
        if (id != R.id.record_delete && mediaRecorder != null) {
            MediaObject.MediaPart part = mediaRecorder.getCurrentPart();
            if (part != null && part.remove) {
                part.remove = false;
            }
        }
        switch (id) {

            case R.id.title_back: {
                // Back is ignored during a take.
                if (!isRecording) {
                    onBackPressed();

                    StatisticsUtil.onEvent(this, "MusicCameraShootingPage_Close");

                }
            }
            break;

            case R.id.record_camera_switcher: {
                StatisticsUtil.reportToolEvent(getApplicationContext(), "camera_switcher");

                // If the torch is on, it is switched off before changing camera, and the button is
                // deselected to match.
                if (ledButton.isSelected()) {
                    if (mediaRecorder != null)
                        mediaRecorder.toggleFlashLight();
                    ledButton.setSelected(false);
                }

                if (mediaRecorder != null)
                    mediaRecorder.switchCamera();

                // After switching, the LED button is hidden for the front camera and shown for the
                // back one.
                if (mediaRecorder.isFrontCamera()) {
                    ledButton.setVisibility(View.INVISIBLE);
                } else {
                    ledButton.setVisibility(View.VISIBLE);
                }
            }
            break;

            case R.id.record_camera_led: {

                StatisticsUtil.reportToolEvent(getApplicationContext(), "camera_tools_led");

                // Front-camera LED clicks are ignored; otherwise the flash and the button's
                // selected state are toggled together.
                if (mediaRecorder != null && mediaRecorder.isFrontCamera())
                    break;
                if (mediaRecorder != null)
                    mediaRecorder.toggleFlashLight();
                ledButton.setSelected(ledButton.isSelected() ? false : true);
            }
            break;

            // The record button works as a small state machine. It does nothing while encoding,
            // cancels a running countdown, starts a countdown when idle, and stops a running take
            // when the button is enabled. A missing theme returns before any of these.
            case R.id.record_controller: {
                if (selectedTheme == null) {
                    ToastUtils.show(R.string.please_select_voice);
                    return;
                }
                if (isEncoding) {
                    // 如果正在转码
                } else if (countdownDone && !isRecording) {// 如果正在倒数
                    cancelCountdown();
                } else if (!isRecording) {// 如果没有在录制
                    themeFragment.setLocked(true);
                    switchButton.setVisibility(View.INVISIBLE);
                    ledButton.setVisibility(View.INVISIBLE);
                    backButton.setVisibility(View.INVISIBLE);
                    recordButton.setSelected(true);
                    // The first tick is sent at once, so "3" appears immediately.
                    countdownHandler.sendEmptyMessage(6);


                    StatisticsUtil.onEvent(this, "MusicCameraShootingPage_Start");

                } else if (recordButton.isEnabled()) {// 如果正在录制
                    // A manual stop only resets the preview; encoding starts only from the
                    // auto-stop message or the next button.
                    stopRecording();
                    resetPreviewState();
                }
            }
            break;

            case R.id.record_delete: {
                stopRecording();
                resetPreviewState();
            }
            break;

            // stopRecording clears isRecording, so after a stop the second check passes and
            // encoding starts in the same click.
            case R.id.title_next:// 下一步
            {
                if (isRecording) {
                    stopRecording();
                }

                if (!isRecording) {
                    encodeRecording();
                }
            }
            break;

            // The sound library opens with request code 1000, and only when no countdown is
            // running.
            case R.id.recommend_item_img_lay:{
                if (!countdownDone) {
                    StatisticsUtil.onEvent(this, "MusicCameraShootingPage_SoundLibrary");
                    Intent intent = new Intent(this, MusicGroupXKXActivity.class);
                    startActivityForResult(intent, 1000);
                }
            }
            break;

            default:
                break;
        }
    }

    /**
     * Preview is stopped first, even when a later check fails. Each failed check reports its own
     * step event and returns without setting isEncoding, so the user can try again.
     */
    private void encodeRecording() {
        if (!skipRecorderStop && mediaRecorder != null) {
            mediaRecorder.stopPreview();
        }
        skipRecorderStop = false;
        if (isRecording || isEncoding) {
            StatisticsUtil.reportRecordEvent(this, "record_encode_error_step1");
            return;
        }
        StatisticsUtil.reportEncodeEvent(this, "record_encode_start");
        if (mediaRecorder == null) {
            StatisticsUtil.reportRecordEvent(this, "record_encode_error_step2");
            return;
        }
        mediaObject = mediaRecorder.getMediaObject();
        if (mediaObject == null) {
            StatisticsUtil.reportRecordEvent(this, "record_encode_error_step3");
            return;
        }
        if (!VideoApplication.hasEnoughSpace()) {
            StatisticsUtil.reportEncodeEvent(this, "record_encode_nospace");
            StatisticsUtil.reportRecordEvent(this, "record_encode_error_step4");
            return;
        }
        // Set before the media object is written and polling starts, so repeated clicks stop at
        // the first check.
        isEncoding = true;// 进入转码状态

        // Makes sure a theme object exists before the media object is written to its file.
        if (mediaObject.mThemeObject == null)
            mediaObject.mThemeObject = new ThemeObject();

        MediaObject.writeFile(mediaObject);
        startEncodeProgress();

        // Divides the free space by 1024 twice, so 524288000 is reported as 500.
        StatisticsUtil.reportFreeSpace(getApplicationContext(), (FileUtils.getAvailableSpace() / 1024L / 1024L));
    }

    private ProgressDialog encodingDialog;
    private ProgressWheel encodingProgress;

    /**
     * The dialog is built lazily on the first progress update. show() runs before setContentView
     * because ProgressDialog installs its own layout when it is first created, and the custom
     * layout set afterwards replaces it.
     */
    private void updateEncodingProgress(int progress) {
        // Returns early only when the activity is finishing and no encode is running.
        if (isFinishing() && !isEncoding)
            return;
        if (encodingDialog == null) {
            encodingDialog = new ProgressDialog(activity);
            encodingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            encodingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            encodingDialog.setIndeterminate(true);
            encodingDialog.show();
            View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_encoding, null);
            encodingProgress = (ProgressWheel) contentView.findViewById(R.id.progress);
            encodingDialog.setContentView(contentView);
            encodingDialog.setCanceledOnTouchOutside(false);
            encodingDialog.setCancelable(false);
        }
        // A value of 100 or more sets the wheel and then dismisses the dialog; lower values
        // re-show it in case it was hidden.
        if (progress >= 100) {
            encodingProgress.setProgressEx(progress);
            if (encodingDialog.isShowing() && !isFinishing())
                encodingDialog.dismiss();
        } else {
            encodingProgress.setProgressEx(progress);
            encodingDialog.show();
        }
    }

    /**
     * Runs on message 102. It stops the GL view, closes the encoding dialog at 100 and clears
     * isEncoding before the thumbnail work starts off the UI thread.
     */
    private void runEncodeTask() {
        StatisticsUtil.reportEncodeEvent(this, "preview_encode_end");

        previewView.stop();
        updateEncodingProgress(100);
        isEncoding = false;

        // 异步生成封面
        new BaseAsyncTask2<Void, Integer, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                Boolean succ;
                try {
                    // Extracts a 480x480 cover image from screenshotPath into capturePath; the
                    // result is the first part of the success value.
                    succ = ThumbnailExtractor.captureThumbnail(screenshotPath, capturePath, String.format("%dx%d", 480, 480));
                    File jpgFile = new File(mediaObject.getOutputVideoPath());
                    // Success also requires the output video to exist and be at least 51200 bytes.
                    // A 40000-byte file gives false even when the thumbnail worked.
                    if (jpgFile == null || !jpgFile.exists() || jpgFile.length() < 50 * 1024)
                        succ = false;
                    if (mediaObject.mThemeObject == null)
                        mediaObject.mThemeObject = new ThemeObject();

                    // The media object is written and the draft saved whether or not the checks
                    // above succeeded.
                    MediaObject.writeFile(mediaObject);

                    DraftSaver.saveDraft(activity, mediaObject.getKey(), mediaObject.getOutputVideoPath());
                } catch (Exception e) {
                    e.printStackTrace();
                    succ = false;
                }
                return succ;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                dismissProgressDialog();
                isEncoding = false;
                // On success the preview screen opens. On failure the user sees a toast, result 0
                // is reported and this screen finishes.
                if (result.booleanValue()) {
                    openPreviewActivity(mediaObject.getKey(), mediaObject.getOutputVideoPath(), capturePath);
                } else {
                    ToastUtils.showLong(R.string.encode_faild);
                    EventReporter.reportEncodeResult(0);
                    VideoRecorderPreFilterActivity.this.finish();
                }

            }
        }.execute();
    }
    /**
     * Take length in milliseconds, taken from the selected theme by applyTheme.
     */
    int recordDuration;

    private void openPreviewActivity(String stringId, String videoPath, String imagePath) {
        int duration = recordDuration;
        // Durations of 3000 ms or less are replaced by a native value; 15000 is passed on
        // unchanged.
        if (duration <= 3000) {
            duration = UtilityAdapter.FilterParserInfo(5);
        }
        UtilityAdapter.FilterParserInfo(6);

        // 进入预览页面
        Intent intent = new Intent(this, VideoPreviewDefThemeActivity.class);

        // Starts from the extras this screen was opened with, so they go on to the preview. The
        // old media object is removed and added again only when one exists.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            extras = new Bundle();
        } else {
            extras.remove("extra_media_object");
        }

        extras.putString("key", stringId);
        extras.putString("path", videoPath);
        extras.putString("capture", imagePath);

        if (mediaObject != null) {
            extras.putSerializable("extra_media_object", mediaObject);
            extras.putInt("maxDuration", mediaObject.mMaxDuration);
        }

        extras.putInt("duration", duration);
        extras.putString("screenshot", screenshotPath);

        intent.putExtras(extras);
        startActivity(intent);
        // Slides the preview screen in from the right.
        overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
    }

    /*
     * 进入转码过程
     */
    private void startEncodeProgress() {
        // A native call is made before the first poll; message 101 then starts the 200 ms polling
        // loop.
        UtilityAdapter.FilterParserInfo(7);
        encodeHandler.sendEmptyMessage(101);
    }


    /**
     * Undoes what the record click did at the start of the countdown: pending ticks and the toast
     * are dropped, the counter returns to 3, the list is unlocked and the controls are restored.
     */
    private void cancelCountdown() {
        countdownHandler.removeMessages(6);
        ToastUtils.cancel();
        countdownSeconds = 3;
        countdownDone = false;
        themeFragment.setLocked(false);
        if (CameraHelper.hasMultipleCameras()) {
            switchButton.setVisibility(View.VISIBLE);
        } else {
            switchButton.setVisibility(View.INVISIBLE);
        }

        if (mediaRecorder.isFrontCamera()) {
            ledButton.setVisibility(View.INVISIBLE);
        } else {
            if (ScreenUtils.hasFlashLight(getPackageManager())) {
                ledButton.setVisibility(View.VISIBLE);
            } else {
                ledButton.setVisibility(View.INVISIBLE);
            }
        }
        backButton.setVisibility(View.VISIBLE);
        recordButton.setSelected(false);
    }

    @Override
    public void onProgressChanged(int progress, int process, long duration) {
    }

    @Override
    public void onAudioError(final int cameraId, String errorMessage) {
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
    public void onCameraError(Exception e) {
        showOpenFailToast(e);
    }

    @Override
    public void onBackPressed() {
        // The exit prompt appears only when the recorder holds more than 1 of duration. Confirming
        // cancels the recording and closes the screen; with nothing recorded the screen closes at
        // once with result 0.
        if (mediaRecorder != null && mediaRecorder.getDuration() > 1) {
            new ConfirmDialog.DialogBuilder(activity)
                    .setTitle(activity.getString(R.string.hint))
                    .setMessage(activity.getString(R.string.record_camera_exit_dialog_message))
                    .setNegativeButton(activity.getString(R.string.record_camera_cancel_dialog_no),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                    .setPositiveButton(activity.getString(R.string.record_camera_cancel_dialog_yes),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    exitActivity(true);
                                    dialog.dismiss();
                                }
                            }).create().show();
        } else {
            setResult(0);
            exitActivity(false);
        }
    }

    private void exitActivity(boolean resumeRecording) {
        leaveRecording(resumeRecording, true);
    }

    /**
     * The recording is cancelled only when resumeRecording is true; the close itself always passes
     * false.
     */
    private void leaveRecording(boolean resumeRecording, boolean exitActivity) {
        if (resumeRecording) {
            if (mediaRecorder != null) {
                mediaRecorder.cancelRecording();
            }
        }

        closeActivity(false);
    }

    /*
     * 录制状态的监听器
     */
    @Override
    public void onRecordError(int what, int type) {
        // Only code 102 shows the open-failure toast; every error is logged.
        switch (what) {
            case 102:
                showOpenFailToast(null);
                break;
            default:
                break;
        }
        Logger.debug("[MediaRecorderActvity]onError: what" + what + " extra:" + type);
    }

    /*
     * 默认
     */
    private int defaultRecordMode() {
        return 1;
    }

    @Override
    public void closeActivity(boolean resumeRecording) {
        // Always passes false to the base class, then plays the slide-out-right animation.
        super.closeActivity(false);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private BroadcastReceiver themeReceiver;

    private void registerThemeReceiver() {
        // 监听主题下载的广播
        themeReceiver = ThemeDownloadHelper.createReceiver("voice", this, cacheRoot, VideoApplication.getInstance().downloadManager, this);
        IntentFilter filter = new IntentFilter("com.yixia.videoeditor.theme.download.broadcast");
        filter.setPriority(1000);
        registerReceiver(themeReceiver, filter);// 注册广播接受者ThemeDownloadHelper
    }

    @Override
    protected void onDestroy() {
        // Releases what onCreate registered. The native call with 6 is the same one made before
        // opening the preview.
        if (homeKeyReceiver != null)
            unregisterReceiver(homeKeyReceiver);
        if (themeReceiver != null)
            unregisterReceiver(themeReceiver);
        if (progressView != null) {
            progressView.release();
        }
        UtilityAdapter.FilterParserInfo(6);
        super.onDestroy();
    }

    /**
     * Posted to the UI thread because recorder callbacks may arrive on other threads. The report
     * reads model|version|message, with an empty message when e is null, as it is from
     * onRecordError.
     */
    private void showOpenFailToast(final Exception e) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ToastUtils.showShort(R.string.record_camera_tools_open_faild);
                if (VideoRecorderPreFilterActivity.this != null)
                    StatisticsUtil.reportCameraOpenFailed(VideoRecorderPreFilterActivity.this, ScreenUtils.getDeviceModel() + "|"
                            + ScreenUtils.getSystemVersion() + "|" + (e == null ? "" : e.getMessage()));
            }
        });
    }

    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";
        String SYSTEM_RECENT_APPS = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A home-key press outside a take reports whether encoding was running, for example
            // "record_home_true". A recent-apps press does nothing.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {

                    if (VideoRecorderPreFilterActivity.this == null || recording()) {
                        return;
                    }

                    StatisticsUtil.reportRecordEvent(VideoRecorderPreFilterActivity.this, "record_home_" + isEncoding);
                    if (isEncoding) {
                        StatisticsUtil.reportEncodeEvent(VideoRecorderPreFilterActivity.this, "record_encode_home_encode");
                    } else {
                        StatisticsUtil.reportEncodeEvent(VideoRecorderPreFilterActivity.this, "record_encode_home_preview");
                    }

                } else if (TextUtils.equals(reason, SYSTEM_RECENT_APPS)) {
                    // recent apps
                }
            }
        }
    };

    /**
     * Starts as the "target" extra and is replaced by updateRecordPath with a new directory each
     * time the recorder is set up or resumed.
     */
    private String outputPath;

    /**
     * A theme is downloaded only when the network is up and its music is not yet on disk. Without
     * a network, the tip dialog is closed and a network error is shown.
     */
    public void requestThemeDownload(POThemeSingle theme) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (theme.isDownloadedMusic())
                return;

            ThemeDownloadHelper.download(this, "voice", theme, cacheRoot, VideoApplication.getInstance().downloadManager, this, 16);
        } else {
            dismissCameraTipDialog();
            NetworkErrorHandler.showNetworkError();
        }
    }

    private String sourceFrom;

    @Override
    public void onDownloadProgress(String arg0, POThemeSingle arg1, int arg2) {
    }

    @Override
    public void onDownloadComplete(String arg0, POThemeSingle theme) {
        // A recommended theme is bound again in the recommend view; any other theme refreshes the
        // list. Nothing happens when the fragment or its adapter is missing.
        if (themeFragment == null || themeFragment.adapter == null)
            return;

        if (theme.isRecommend)
            themeFragment.recommendView.bind(theme);
        else
            themeFragment.adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onDownloadFailed(String arg0, POThemeSingle theme, Throwable arg2) {
        if (themeFragment == null || themeFragment.adapter == null)
            return false;

        if (theme.isRecommend)
            dismissCameraTipDialog();
        else
            themeFragment.adapter.notifyDataSetChanged();

        // Returns false on every path, including the early return.
        return false;
    }

}
