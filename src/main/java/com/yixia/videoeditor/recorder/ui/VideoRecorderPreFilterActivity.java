/*
 * Records a square, filtered camera clip timed to a chosen music theme, then saves it as a draft
 * with a cover image and opens a preview screen. onResume builds or restarts the CameraRecorder
 * and GL preview. A theme picked in the fragment reaches setTheme, directly or after a download.
 * The record button runs a three-second countdown on recordHandler that calls startRecording,
 * which schedules a timed stop at the theme length. finishRecording writes the media object and
 * starts progressHandler polling, which ends in encodeAndPreview's background task. isRecording,
 * isEncoding and countdownFinished are shared by these paths, and a theme must be set before any
 * recording can start.
 */
package com.yixia.videoeditor.recorder.ui;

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

import com.yixia.vdownload.service.DownloadListener2;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.yixia.videoeditor.commom.log.ErrorLogUtils;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.commom.os.ThreadTask;
import com.yixia.videoeditor.commom.utils.AlertUtils;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.FileUtils;
import com.yixia.videoeditor.commom.utils.NetworkUtils2;
import com.yixia.videoeditor.commom.utils.ScreenUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.ToastUtils;
import com.yixia.videoeditor.po.POThemeSingle;
import com.yixia.videoeditor.recorder.helper.RecorderConfig;
import com.yixia.videoeditor.recorder.helper.NativeLibLoader;
import com.yixia.videoeditor.recorder.theme.ThemeDownloader;
import com.yixia.videoeditor.recorder.camera.CameraRecorder;
import com.yixia.videoeditor.recorder.camera.CameraSupport;
import com.yixia.videoeditor.commom.utils.RecordPaths;
import com.yixia.videoeditor.recorder.utils.ImageResizer;
import com.yixia.videoeditor.recorder.po.MediaObject;
import com.yixia.videoeditor.recorder.po.ThemeObject;
import com.yixia.videoeditor.recorder.view.ConsecutiveProgressView;
import com.yixia.videoeditor.recorder.view.CountdownDialog;
import com.yixia.videoeditor.recorder.view.YXCameraGLSurfaceView;
import com.yixia.videoeditor.recorder.xkx.MusicGroupXKXActivity;
import com.yixia.videoeditor.ui.stats.Analytics;
import com.yixia.videoeditor.ui.helper.DraftDao;
import com.yixia.videoeditor.ui.helper.ViewAnimator;
import com.yixia.videoeditor.ui.view.CommonDialog;
import com.yixia.videoeditor.ui.view.ProgressWheel;

import java.io.File;

/**
 * 视频录制
 * */
public class VideoRecorderPreFilterActivity extends RecordBaseActivity implements View.OnClickListener, DownloadListener2<POThemeSingle>, CameraRecorder.CameraRecorderListener, ConsecutiveProgressView.OnProgressChangedListener {
    /**
     * Created and registered in registerVoiceReceiver and unregistered in onDestroy; it passes
     * theme download events to this activity's DownloadListener2 callbacks.
     */
    private BroadcastReceiver voiceReceiver;
    /**
     * Set by refreshOutputPath to the clip's output path; used as the resize source in
     * encodeAndPreview and sent as the "screenshot" extra.
     */
    private String screenshotPath;
    /**
     * The output path with ".mp4" replaced by ".jpg", for example "/v/123/a.mp4" becomes
     * "/v/123/a.jpg"; the 480x480 cover is written here.
     */
    private String captureUrl;
    /**
     * In milliseconds; setTheme fills it from the theme and uses 15000 when the theme gives zero
     * or less.
     */
    int maxDuration; //录制最长的时间
    /**
     * Null until setTheme accepts a theme; the record button and startRecording refuse to start
     * while it is null.
     */
    private POThemeSingle selectedTheme;
    private YXCameraGLSurfaceView previewView;
    private ImageView cameraSwitchButton;
    private ImageView nextButton;
    private TextView backButton;
    private ConsecutiveProgressView progressView;
    private ImageView recordButton;
    private ImageView pressedController;
    private ImageView ledButton;
    private View titleLayout;
    private View orientationTip90;
    private View orientationTip270;
    /**
     * Added in initViews on a fresh start or looked up after recreation; the recording paths call
     * setRecording on it without a null check.
     */
    private RecordMusicFragment recordFragment;
    /**
     * Starts as the "target" extra, but resetTargetPath overwrites it each time initRecorder or
     * onResume runs.
     */
    private String targetPath;
    private String fromSource;
    /**
     * True from startRecording until stopRecording; volatile because it is read from handler
     * callbacks and listener methods.
     */
    private volatile boolean isRecording;
    private ProgressDialog encodingDialog;
    private ProgressWheel encodingProgressWheel;
    /**
     * True from finishRecording until encodeAndPreview starts; while set, record taps are ignored
     * and a second finishRecording returns early.
     */
    private boolean isEncoding;
    /**
     * Root folder for theme downloads; its "Common/prefilter" subfolder is given to the preview's
     * init.
     */
    private File workDir = VideoApplication.getInstance().getThemeDir();
    /**
     * Message 101 polls the native percent every 200 ms. At 100 or more it shows 99 and posts 102,
     * which runs encodeAndPreview. For example, 40 shows 40 and polls again, and 100 shows 99 and
     * moves on. Message 3 shows the theme load failure toast unless the activity is finishing.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101: // 获取合成进度
                    int percent = UtilityAdapter.FilterParserInfo(4);
                    showEncodingProgress(percent);
                    // Below 100 the poll repeats. The dialog is held at 99 rather than 100 because
                    // showEncodingProgress closes the dialog at 100, and encodeAndPreview does
                    // that itself.
                    if ((percent) < 100) {
                        sendEmptyMessageDelayed(101, 200);
                    } else {
                        showEncodingProgress(99);
                        sendEmptyMessage(102);
                    }
                    break;
                case 102:

                    encodeAndPreview();
                    break;
                case 3:
                	if(!isFinishing()) {
                        ToastUtils.show(R.string.record_preview_theme_load_faild);
                	}
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Built lazily by showCountdownDialog and cleared by dismissCountdownDialog.
     */
    CountdownDialog countdownDialog;
    private boolean isCountdownPending;
    /**
     * Becomes true on the first countdown tick and goes false in onResume, stopRecording and
     * cancelRecording. A record tap while it is true and nothing is recording cancels the
     * countdown.
     */
    public boolean countdownFinished;
    private CameraRecorder cameraRecorder;
    /**
     * When false, onPause and finishRecording stop the camera preview; both then set it back to
     * false.
     */
    private volatile boolean isRecorderPaused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Native libraries load first, ahead of super.onCreate and the view and recorder setup.
    	NativeLibLoader.loadLibraries(Logger.isDebug());
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initFromIntent();
        initViews(savedInstanceState);
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Listens for close-system-dialogs broadcasts so Home presses can be logged; it is
        // unregistered in onDestroy.
        registerReceiver(homeKeyReceiver, filter);
        Analytics.onEvent(this,"MusicCameraShootingPage_Hits");
        registerVoiceReceiver();
    }


    /**
     * Shown and decremented once per tick, so the toast shows 3, 2, 1; it goes back to 3 when
     * recording starts or the countdown is cancelled.
     */
    private int countdownSeconds = 3;
    /**
     * Message 1 is the timed stop set by startRecording; it stops the clip and goes straight on to
     * finishRecording. Message 6 is one countdown tick, posted every second.
     */
    private Handler recordHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // 停止录制
                    stopRecording();
                    finishRecording();
                    break;
                case 6:
                	countdownFinished = true;
                    // Trace: the tap posts tick one, which shows "3" and posts the next tick after
                    // 1000 ms; the next two show "2" and "1". The fourth tick finds 0 and starts
                    // recording, about three seconds after the tap.
                    if (countdownSeconds < 1) {
                        if (!isRecording) {
                            if(isCountdownPending) {
                                isCountdownPending = false;
                            }
                            ToastUtils.cancel();
                            startRecording();
                            countdownSeconds = 3;
                        }

                        // Returning here posts no further tick, so the countdown ends once
                        // recording has started.
                        return;
                    }
                    // The post-decrement shows the current value and then lowers it for the next
                    // tick.
                    ToastUtils.showCenterToast(VideoRecorderPreFilterActivity.this, countdownSeconds-- + "", screenWidth / 2);
                    sendEmptyMessageDelayed(6, 1000);
                    break;
            }
            super.handleMessage(msg);
        }
    };



    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initFromIntent() {
        // getCameraMode returns 1, replacing the field's starting value before it is logged.
        cameraMode = getCameraMode();
        Analytics.onRecordMode(this,cameraMode);
        // Must be set before initViews, because adjustPreviewSize sizes the preview from it.
        screenWidth = ScreenUtils.getScreenWidth(this);
        targetPath = getIntent().getStringExtra("target");
        fromSource = getIntent().getStringExtra("isFrom");
    }

    private void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_camera_pre_filter);
        previewView = (YXCameraGLSurfaceView) findViewById(R.id.record_preview);
        cameraSwitchButton = (ImageView) findViewById(R.id.record_camera_switcher);
        nextButton = (ImageView) findViewById(R.id.title_next);
        progressView = (ConsecutiveProgressView) findViewById(R.id.record_progress);
        recordButton = (ImageView) findViewById(R.id.record_controller);
        ledButton = (ImageView) findViewById(R.id.record_camera_led);
        backButton = (TextView) findViewById(R.id.title_back);
        orientationTip90 = findViewById(R.id.record_tips_orientation_90);
        orientationTip270 = findViewById(R.id.record_tips_orientation_270);
        titleLayout = findViewById(R.id.title_layout);
        previewView.setOnClickListener(this);
        titleTextView.setText(R.string.music_camera);
        nextButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        pressedController = (ImageView) findViewById(R.id.record_controller_pressed);
        // Only shows the switch button and wires it when the device can switch cameras;
        // initRecorder checks this again once the recorder exists.
        if (CameraSupport.isSupportSwitch()) {
            cameraSwitchButton.setVisibility(View.VISIBLE);
            cameraSwitchButton.setOnClickListener(this);
        } else {
            cameraSwitchButton.setVisibility(View.INVISIBLE);
        }

        if (ScreenUtils.isSupportFlash(getPackageManager())) {
            ledButton.setOnClickListener(this);
            ledButton.setVisibility(View.VISIBLE);
        } else {
            ledButton.setVisibility(View.INVISIBLE);
        }
        // Makes the preview square before the fragment is attached.
        adjustPreviewSize();
        // On a fresh start the fragment is made from the "sthid" extra and placed in the list
        // container. After recreation the fragment manager has already restored it, so it is
        // looked up instead of being added a second time.
        if (savedInstanceState == null) {
            recordFragment = RecordMusicFragment.newInstance(getIntent().getStringExtra("sthid"));
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.list_fragment_lay, recordFragment);
            transaction.commitAllowingStateLoss();
        } else {
            recordFragment = (RecordMusicFragment) getSupportFragmentManager().findFragmentById(R.id.list_fragment_lay);
        }
    }

    /**
     * Builds and shows the dialog only when none exists, so repeat calls while one is held do
     * nothing. x is half the preview's left edge in the window, and y is half its top minus the
     * 100 dp height in pixels. For example, a preview at (0, 400) with a height of 300 px gives x
     * 0 and y -100.
     */
    public void showCountdownDialog(int messageResource) {
    	if(isFinishing()) return;
		if(countdownDialog == null) {
	        countdownDialog = new CountdownDialog(VideoRecorderPreFilterActivity.this);
	        countdownDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        countdownDialog.setCanceledOnTouchOutside(false);
	        countdownDialog.setCancelable(true);
	        int width = DensityUtils.dp2px(this, 150);
	        int height = DensityUtils.dp2px(this, 100);
	        int previewLocation[] = new int[2];
	        previewView.getLocationInWindow(previewLocation);
	        Window dialogWindow = countdownDialog.getWindow();
	        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
	        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	        lp.x = previewLocation[0] / 2;
	        lp.y = previewLocation[1] / 2 - height;
	        lp.width = width;
	        lp.height = height;
	        dialogWindow.setAttributes(lp);
	        countdownDialog.show();
        }
    }

    /**
     * The reference is dropped only after an actual dismiss; if the dialog is hidden or the
     * activity is finishing, it is kept, and showCountdownDialog will not build a new one.
     */
    public void dismissCountdownDialog() {
    	if(countdownDialog != null && countdownDialog.isShowing() && !isFinishing()) {
    		countdownDialog.dismiss();
    		countdownDialog = null;
    	}
    }

    /**
     * The animation is cleared before hiding so the overlay does not keep animating while gone.
     */
    private void hidePressedController() {
        pressedController.clearAnimation();
        pressedController.setVisibility(View.GONE);
    }

    private void showPressedController() {
        pressedController.setImageResource(R.drawable.bottom_record_clicked);
        ViewAnimator.startPressAnimation(this, pressedController);
    }

    /**
     * Ignored while recording or for a null theme, so the clip length and filter cannot change
     * mid-clip. The camera id is set from sthid when it is not empty, otherwise from themeName,
     * and only when sthid is not null. It uses the inherited mediaObject, which refreshOutputPath
     * assigns in onResume.
     */
    public void setTheme(POThemeSingle theme) {
        if (isRecording || theme == null)
            return;
        this.selectedTheme = theme;
        maxDuration = theme.duration;
        if (this.selectedTheme.sthid != null) {
            mediaObject.setCameraId(StringUtils.isNotEmpty(this.selectedTheme.sthid) ? this.selectedTheme.sthid : this.selectedTheme.themeName);
        }
        // For example, a theme with duration 0 gets a 15000 ms limit.
        if (maxDuration <= 0) {
            maxDuration = 15000;
        }

        progressView.setMaxDuration(maxDuration);
        // The preview takes the limit in seconds, so 15000 becomes 15.0f.
        previewView.setRecordTime(maxDuration * 1.0f / 1000);
        String themeFolder = theme.themeFolder;
        previewView.reSetFilterPath(themeFolder);
        // The filter folder comes from the theme, so the preview reloads its filter from the new
        // path before selecting it.
        previewView.setFilter(1);
    }

    private int screenWidth;// 屏幕宽度
    private int cameraMode = 2;
    /**
     * Both the preview area's height and the preview itself are set to the screen width, so a 1080
     * px wide screen gives a 1080x1080 preview.
     */
    private void adjustPreviewSize() {

        findViewById(R.id.record_preview_area).getLayoutParams().height = screenWidth;
        int height = screenWidth;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) previewView.getLayoutParams();
        params.width = screenWidth;
        params.height = height;
        previewView.setLayoutParams(params);
    }

    /**
     * Prefers the front camera where switching is supported and hides the LED for it. It makes
     * sure the video folder exists and gives the recorder a fresh output directory. Then it binds
     * the recorder to the preview, starts the preview, reads the media object's paths, and points
     * the preview at the prefilter folder.
     */
    private void initRecorder() {
        cameraRecorder = new CameraRecorder();
        if (CameraSupport.isSupportSwitch()) {
            cameraRecorder.useFrontCamera();
            cameraSwitchButton.setVisibility(View.VISIBLE);
            cameraSwitchButton.setOnClickListener(this);
        } else {
            cameraSwitchButton.setVisibility(View.INVISIBLE);
        }

        if (cameraRecorder.isFrontCamera()) {
            ledButton.setVisibility(View.INVISIBLE);
        } else if (ScreenUtils.isSupportFlash(getPackageManager())) {
            ledButton.setVisibility(View.VISIBLE);
        } else {
            ledButton.setVisibility(View.INVISIBLE);
        }
        cameraRecorder.setRecorderListener(this);
        cameraRecorder.setVideoBitrate(RecorderConfig.getVideoBitrate());

        File f = new File(RecordPaths.getVideoDir());

        Logger.debug("[VideoRecorderActivity]initMediaRecorder...mkdirs... f.exists() " + f.exists());
        // The mkdirs result is not checked.
        if (!FileUtils.exists(f)) {
            f.mkdirs();
            Logger.debug("[VideoRecorderActivity]initMediaRecorder...mkdirs...");
        }

        Logger.debug("[VideoRecorderActivity]initMediaRecorder..." + f);

        resetTargetPath();

        previewView.setRecorder(cameraRecorder);
        // The callback is set but has no action on prepare.
        cameraRecorder.setRecorderCallback(new CameraRecorder.CameraRecorderCallback() {
            @Override
            public void onPrepared() {


            }
        });
        cameraRecorder.startPreview();
        refreshOutputPath();
        previewView.init(new File(workDir, "Common/prefilter").getAbsolutePath());
    }

    /**
     * Takes the media object from the recorder and derives the preview's output path plus the
     * screenshot and cover paths from it.
     */
    private void refreshOutputPath() {
        mediaObject = cameraRecorder.getMediaObject();
        String outputPath = mediaObject.getOutputVideoPath();
        previewView.setOutPath(outputPath);
        // The cover is made from the video's first frame, as the jpg beside it.
        screenshotPath = outputPath;
        captureUrl = outputPath.replace(".mp4", ".jpg");
    }

    /**
     * The video folder plus the current time in milliseconds gives each session its own output
     * directory.
     */
    private void resetTargetPath() {
        targetPath = RecordPaths.getVideoDir()
                + System.currentTimeMillis();
        cameraRecorder.setOutputDirectory(targetPath);
    }

    /**
     * The first resume builds the recorder. Later resumes reuse it: they set a fresh directory,
     * clear the LED selection, restart the preview, re-read the paths and re-init the filter.
     */
    @Override
    public void onResume() {
        super.onResume();
        countdownFinished = false;
        Logger.info("simon", "prefilterActivity onResume");
        if (cameraRecorder == null) {
            initRecorder();
        } else {
            resetTargetPath();
            countdownFinished = false;
            ledButton.setSelected(false);
            cameraRecorder.startPreview();
            refreshOutputPath();// 重新配置录像文件
            previewView.init(new File(workDir, "Common/prefilter").getAbsolutePath());//强制刷新下
        }
        // Created once and reused. A reading between 61 and 119 degrees shows the 90 tip, 241 to
        // 299 shows the 270 tip, and anything else hides both; onPause disables it.
        if(orientationListener==null){
            orientationListener=new OrientationEventListener(this) {
                @Override
                public void onOrientationChanged(int rotation) {
                    if (isFinishing() || orientationListener==null) {
                        return;
                    }
                    orientationTip90.setVisibility(View.GONE);
                    orientationTip270.setVisibility(View.GONE);
                    if (rotation > 60 && rotation < 120) {
                        orientationTip90.setVisibility(View.VISIBLE);
                    } else if (rotation > 240 && rotation < 300) {
                        orientationTip270.setVisibility(View.VISIBLE);
                    }
                }
            };
        }
        orientationListener.enable();
    }

    /**
     * Cancels pending countdown ticks, puts the preview back in PREVIEW mode, and stops and clears
     * the progress bar.
     */
    private void resetRecordState() {
        if(recordHandler != null)
        	recordHandler.removeMessages(6);
        previewView.setMode(YXCameraGLSurfaceView.CameraMode.PREVIEW);
        progressView.stop();
        progressView.reset();
    }

    /**
     * Any clip in progress is stopped before the progress bar and preview stop.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopRecording();
        progressView.stop();
        previewView.stop();
        if (!isRecorderPaused && cameraRecorder != null) {
        	cameraRecorder.stopPreview();
        }
        isRecorderPaused = false;
        if(orientationListener!=null){
            orientationListener.disable();
        }
    }

    /**
     * Without a theme it shows a toast and resets the countdown UI instead. Otherwise it starts an
     * ".mp4" clip and schedules message 1 for the time left. For example, a 15000 ms limit with
     * 4000 ms already recorded stops after 11000 ms. Removing any earlier message 1 first keeps a
     * single timer.
     */
    private void startRecording() {
    	if(selectedTheme == null) {
    		ToastUtils.show(R.string.please_select_voice);
    		cancelRecording();
    		return;
    	}
        progressView.setRecodingStatus(true);
        isRecording = true;
        cameraRecorder.start(".mp4");
        progressView.start();
        showPressedController();
        if (recordHandler != null) {
            recordHandler.removeMessages(1);
            recordHandler.sendEmptyMessageDelayed(1, maxDuration - cameraRecorder.getDuration());
        }
      
        cameraSwitchButton.setVisibility(View.INVISIBLE);
        ledButton.setVisibility(View.INVISIBLE);
        backButton.setVisibility(View.INVISIBLE);
    }
    /**
     * Does nothing unless recording. It stops the clip, restores the switch, LED and back buttons
     * by the same rules as initRecorder, and cancels the timed stop.
     */
    private void stopRecording() {

        if (isRecording) {
            recordFragment.setRecording(false);
            isRecording = false;
            progressView.setRecodingStatus(false);
            progressView.stop();
            countdownFinished = false;
            recordButton.setSelected(false);

            hidePressedController();
            if (cameraRecorder != null) {
            	cameraRecorder.stop();
                if (CameraSupport.isSupportSwitch()) {
                    cameraSwitchButton.setVisibility(View.VISIBLE);
                } else {
                    cameraSwitchButton.setVisibility(View.INVISIBLE);
                }

                if (cameraRecorder.isFrontCamera()) {
                    ledButton.setVisibility(View.INVISIBLE);
                } else if (ScreenUtils.isSupportFlash(getPackageManager())) {
                    ledButton.setVisibility(View.VISIBLE);
                } else {
                    ledButton.setVisibility(View.INVISIBLE);
                }
                backButton.setVisibility(View.VISIBLE);
                recordHandler.removeMessages(1);
            }
        }
    }

    /**
     * Any stale timed stop is removed while idle. For every button except delete, the last part's
     * remove flag is cleared first.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (!isRecording && recordHandler.hasMessages(1)) {
            recordHandler.removeMessages(1);
        }
        if (id != R.id.record_delete && cameraRecorder != null
                ) {
            MediaObject.MediaPart part = cameraRecorder.getLastPart();
            if (part != null && part.remove) {
                part.remove = false;
            }
        }

        switch (id) {
            case R.id.title_back:
                if (!isRecording) {
                    onBackPressed();
                    Analytics.onEvent(this,"MusicCameraShootingPage_Close");
                }
                break;
            case R.id.record_camera_switcher:
                Analytics.onCameraTool(getApplicationContext(), "camera_switcher");
                // A lit flash is turned off and the LED deselected before switching cameras.
                if (ledButton.isSelected()) {
                    if (cameraRecorder != null) {
                    	cameraRecorder.toggleFlashMode();
                    }
                    ledButton.setSelected(false);
                }
                if (cameraRecorder != null) {
                	cameraRecorder.switchCamera();
                }
                // LED visibility follows the new camera: hidden for the front camera, shown
                // otherwise.
                if (cameraRecorder.isFrontCamera()) {
                    ledButton.setVisibility(View.INVISIBLE);
                } else {
                    ledButton.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.record_camera_led:
                Analytics.onCameraTool(getApplicationContext(), "camera_tools_led");
                // LED taps do nothing on the front camera.
                if (cameraRecorder != null && cameraRecorder.isFrontCamera()) {
                    break;
                }
                
                if (cameraRecorder != null) {
                	cameraRecorder.toggleFlashMode();
                }    
                ledButton.setSelected(!ledButton.isSelected());
                break;
            // Three states: a tap after the countdown has begun while not recording cancels it; a
            // tap when idle hides the controls, marks the button and posts the first tick; a tap
            // while recording stops and resets the clip without finishing.
            case R.id.record_controller:
                if(selectedTheme == null) {
                    ToastUtils.show(R.string.please_select_voice);
                    break;
                }
                if (isEncoding) {
                    break;
                }
                if(countdownFinished && !isRecording) {
                	cancelRecording();
                } else if (!isRecording) {                	
                	recordFragment.setRecording(true);
                    cameraSwitchButton.setVisibility(View.INVISIBLE);
                    ledButton.setVisibility(View.INVISIBLE);
                    backButton.setVisibility(View.INVISIBLE);
                    recordButton.setSelected(true);
            		recordHandler.sendEmptyMessage(6);
                    Analytics.onEvent(this,"MusicCameraShootingPage_Start");
                } else if (recordButton.isEnabled()) {
                    stopRecording();
                    resetRecordState();
                }
                break;
            // Stops any clip and clears the progress bar and countdown.
            case R.id.record_delete:
                stopRecording();
                resetRecordState();
                break;
            // Stops a running clip first, so finishRecording's own recording check passes.
            case R.id.title_next:
                if (isRecording) {
                    stopRecording();
                }
                if (!isRecording) {
                    finishRecording();
                }
                break;
            // Opens the music library with request 1000; it is ignored once a countdown has begun.
            case R.id.recommend_item_img_lay:
            	if(countdownFinished) {
            		break;
            	}
                Analytics.onEvent(this,"MusicCameraShootingPage_SoundLibrary");
                startActivityForResult(new Intent(this, MusicGroupXKXActivity.class), 1000);
                break;

        }
    }

    /**
     * Stops the preview before any check, so even early returns leave it stopped. It returns with
     * an analytics step while recording, while encoding, or with no recorder, no media object or
     * too little space. Otherwise it sets isEncoding, writes the media object and starts the
     * progress polling.
     */
    private void finishRecording() {
        if (!isRecorderPaused && cameraRecorder != null) {
            cameraRecorder.stopPreview();
        }

        isRecorderPaused = false;
        if (isRecording) {
            Analytics.onRecordStep(this, "record_encode_error_step1");
            return;
        }

        if (isEncoding) {
        	Analytics.onRecordStep(this, "record_encode_error_step1");
            return;
        }

        // 结束录制
        Analytics.onEncodeStep(this,"record_encode_start");
        if (cameraRecorder == null) {
            Analytics.onRecordStep(this, "record_encode_error_step2");
            return;
        }
        mediaObject = cameraRecorder.getMediaObject();
        if (mediaObject == null) {
            Analytics.onRecordStep(this, "record_encode_error_step3");
            return;
        }

        if (!VideoApplication.hasEnoughSpace()) { // 空间不足
            Analytics.onEncodeStep(this,"record_encode_nospace");
            Analytics.onRecordStep(this, "record_encode_error_step4");
            return;
        }

        isEncoding = true;// 标示混音合并中
        if (mediaObject.mThemeObject==null) {
            mediaObject.mThemeObject = new ThemeObject();
        }
        // 写入文件
        MediaObject.writeFile(mediaObject);
        startEncodeProgress();
        // The value is divided by 1024 twice before logging, so 524288000 is logged as 500.
        long usableSpace = FileUtils.getAvailableSpace();
        Analytics.onFreeSpace(getApplicationContext(), usableSpace/1024/1024);
    }

    /**
     * Returns early only when the activity is finishing and no encoding is running. The dialog is
     * built once, shown before its content view is set, and cannot be cancelled. Progress of 100
     * or more sets the wheel and dismisses it; lower values update the wheel and show it.
     */
    private void showEncodingProgress(int progress) {
    	if(isFinishing() && isEncoding != true) {
    		return;
    	}
        if (encodingDialog == null) {
            encodingDialog = new ProgressDialog(VideoRecorderPreFilterActivity.this);
            encodingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            encodingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            encodingDialog.setIndeterminate(true);
            encodingDialog.show();
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_encoding, null);
            encodingProgressWheel = (ProgressWheel) view.findViewById(R.id.progress);
            encodingDialog.setContentView(view);
            encodingDialog.setCanceledOnTouchOutside(false);
            encodingDialog.setCancelable(false);
        }
        if (progress >= 100) {
            encodingProgressWheel.setProgressEx(progress);
            if (encodingDialog.isShowing() && !isFinishing()) {
                encodingDialog.dismiss();
            }
        } else {
            encodingProgressWheel.setProgressEx(progress);
            encodingDialog.show();
        }
    }

	/**
	 * Runs from progressHandler message 102. It stops the preview, closes the dialog by passing
	 * 100, and clears isEncoding. A background task then makes a 480x480 cover from screenshotPath
	 * into captureUrl, rewrites the media object and saves a draft. On success it opens the
	 * preview; on failure it shows a toast, uploads the error log and finishes.
	 */
	private void encodeAndPreview() {
		
		Analytics.onEncodeStep(this,"preview_encode_end");
		previewView.stop();
		showEncodingProgress(100);
		isEncoding = false;

		new ThreadTask<Void, Integer, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				Boolean ret = true;
				try {
					String scaleSize = String.format("%dx%d", 480, 480);
					ret = ImageResizer.resize(screenshotPath, captureUrl, scaleSize);
					File videoFile = new File(mediaObject.getOutputVideoPath());
					// The clip counts as failed when its file is missing or smaller than 50 * 1024
					// = 51200 bytes.
					if (videoFile == null || !videoFile.exists() || videoFile.length() < 50 * 1024) {
						return false;
					}
					if (mediaObject.mThemeObject==null) {
						mediaObject.mThemeObject = new ThemeObject();
					}

					// 写入文件
					MediaObject.writeFile(mediaObject);

                    // The resize result is returned unchanged when this point is reached, so a
                    // failed resize still leads to the failure path.
                    DraftDao.saveDraft(mediaObject.getOutputVideoPath(), captureUrl, "", mediaObject.getDuration(), "", "", 10, "");

				} catch (Exception e) {
					e.printStackTrace();
					ret = false;
				}
				return ret;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				hideProgress();
				isEncoding = false;
				if (result) {
					openPreviewActivity(mediaObject.getKey(), mediaObject.getOutputVideoPath(), captureUrl);
				} else {
                    ToastUtils.show(R.string.encode_faild);
                    ErrorLogUtils.uploadLog(0);
					finish();
				}
			}

		}.execute();
	}

	/**
	 * Uses maxDuration as the duration, but for limits of 3000 ms or less it asks UtilityAdapter
	 * instead. It copies the incoming extras, replacing any old media object with the current one,
	 * and adds key, path, capture, duration and screenshot.
	 */
	private void openPreviewActivity(final String key, String path, String capture) {
        int duration = maxDuration;
        if (maxDuration <= 3000) {
            duration = UtilityAdapter.FilterParserInfo(5);
        }
        UtilityAdapter.FilterParserInfo(6);
        Intent intent = new Intent(VideoRecorderPreFilterActivity.this, VideoPreviewDefThemeActivity.class);
        Bundle bundle = getIntent().getExtras();
        if(bundle == null) bundle = new Bundle();
        else bundle.remove("extra_media_object");
        bundle.putString("key", key);
        bundle.putString("path", path);
        bundle.putString("capture", capture);
        if(mediaObject != null) {
        	bundle.putSerializable("extra_media_object", mediaObject);
            bundle.putInt("maxDuration", mediaObject.mMaxDuration);
        }
        bundle.putInt("duration", duration);
        bundle.putString("screenshot", screenshotPath);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
    }

    /**
     * The native call comes first, then polling starts at once through message 101.
     */
    private void startEncodeProgress() {
    	UtilityAdapter.FilterParserInfo(7);
        progressHandler.sendEmptyMessage(101);
    }
    
    /**
     * Serves both a tap during the countdown and startRecording without a theme. It stops further
     * ticks, cancels the toast, resets the count to 3 and restores the controls; it dereferences
     * cameraRecorder without a check.
     */
    private void cancelRecording() {
        recordHandler.removeMessages(6);
        ToastUtils.cancel();
        countdownSeconds = 3;
        countdownFinished = false;
        recordFragment.setRecording(false);
        if (CameraSupport.isSupportSwitch()) {
            cameraSwitchButton.setVisibility(View.VISIBLE);
        } else {
            cameraSwitchButton.setVisibility(View.INVISIBLE);
        }

        if (cameraRecorder.isFrontCamera()) {
            ledButton.setVisibility(View.INVISIBLE);
        } else if (ScreenUtils.isSupportFlash(getPackageManager())) {
            ledButton.setVisibility(View.VISIBLE);
        } else {
            ledButton.setVisibility(View.INVISIBLE);
        }
        backButton.setVisibility(View.VISIBLE);
        recordButton.setSelected(false);
    }

	@Override
	public void onProgressChanged(int type, int error, long duration) {
	}

	/**
	 * The toast is posted through runOnUiThread so it shows on the UI thread.
	 */
	@Override
	public void onAudioError(int event, String desc) {
		if(isFinishing()) {
			return;
		}
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ToastUtils.show(R.string.record_open_audio_faild);
			}
		});
	}

	@Override
	public void onCameraError(Exception e) {
		reportOpenError(e);
	}

	private OrientationEventListener orientationListener;
	@Override
	public void onBackPressed() {
		// With more than 1 ms recorded, a dialog asks before leaving, and yes calls
		// finishWithResult(true). Otherwise the result is set to cancelled and the page closes
		// without cancelling the recorder.
		if (cameraRecorder != null && cameraRecorder.getDuration() > 1 ) {
			CommonDialog.AlertDialogBuilder builder = new CommonDialog.AlertDialogBuilder(VideoRecorderPreFilterActivity.this);
			builder.setTitle(getString(R.string.hint))
					.setMessage(getString(R.string.record_camera_exit_dialog_message))
					.setLeftButton(getString(R.string.record_camera_cancel_dialog_no),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							})
					.setRightButton(getString(R.string.record_camera_cancel_dialog_yes),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									finishWithResult(true);
									dialog.dismiss();
								}
							}).create().show();
		} else {
			setResult(RESULT_CANCELED);
			finishWithResult(false);
		}
	}

	/**
	 * Passes its flag as exitRecorder's first parameter, so true makes the recorder cancel its
	 * clip.
	 */
	private void finishWithResult(boolean isBackKey) {
        exitRecorder(isBackKey, true);
	}

	/**
	 * Cancels the clip only when force is true and a recorder exists, then closes the page.
	 */
	private void exitRecorder(boolean force, boolean isBackKey) {
	    if (force && cameraRecorder != null) {
	    	cameraRecorder.cancelRecord();
	    }
        closePage(false);
    }

    /**
     * Only logs a Home press, recording whether encoding was running; a recent-apps reason takes
     * no action.
     */
    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        String reasonExtra = "reason";
        String homeKeyReason = "homekey";
        String recentAppsReason = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(reasonExtra);
                if (TextUtils.equals(reason, homeKeyReason)) {
                    if (VideoRecorderPreFilterActivity.this != null) {
                        if (!VideoRecorderPreFilterActivity.this.isFinishing()) {
                        	Analytics.onRecordStep(VideoRecorderPreFilterActivity.this, "record_home_"+isEncoding);
                            if(isEncoding){
                                Analytics.onEncodeStep(VideoRecorderPreFilterActivity.this,"record_encode_home_encode");
                            }else{
                                Analytics.onEncodeStep(VideoRecorderPreFilterActivity.this,"record_encode_home_preview");
                            }
                        } 
                    }
                } else if (TextUtils.equals(reason, recentAppsReason)) {

                }
            }
        }
    };
	
	/**
	 * Error 102 is reported as a camera open failure; every error is logged with both codes.
	 */
	@Override
	public void onError(int what, int extra) {
		switch (what) {
		case 102:
			reportOpenError(null);
			break;
		}
		Logger.debug("[MediaRecorderActvity]onError: what" + what + " extra:" + extra);
	}

	private int getCameraMode() {
		return 1;
	}

	/**
	 * Passes false to the base closePage whatever toFinish is, then plays the slide-out animation.
	 */
	@Override
	public void closePage(boolean toFinish) {
		super.closePage(false);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Registered with priority 1000 for the theme download broadcast.
	 */
	private void registerVoiceReceiver() {
		voiceReceiver = ThemeDownloader.createReceiver("voice", this, workDir, ThemeDownloader.downloads, this);
		IntentFilter filter = new IntentFilter("com.yixia.videoeditor.theme.download.broadcast");
		filter.setPriority(1000);
		registerReceiver(voiceReceiver, filter);
	}

	/**
	 * Unregisters both receivers and releases the progress view, then calls UtilityAdapter before
	 * super.onDestroy.
	 */
	@Override
	protected void onDestroy() {
        if(homeKeyReceiver != null)
        	unregisterReceiver(homeKeyReceiver);
        if(voiceReceiver != null)
        	unregisterReceiver(voiceReceiver);
	    if (progressView != null) {
	    	progressView.release3();
	    }
        UtilityAdapter.FilterParserInfo(6);
        super.onDestroy();
	}

	/**
	 * Shows a long toast and logs device model, system version and the exception message, which is
	 * empty when e is null.
	 */
	private void reportOpenError(final Exception e) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
		        ToastUtils.showLong(R.string.record_camera_tools_open_faild);
		        if (VideoRecorderPreFilterActivity.this != null) {
		            Analytics.onCameraOpenFailed(VideoRecorderPreFilterActivity.this, ScreenUtils.getDeviceModel() + "|" + ScreenUtils.getSystemVersion() + "|" + (e != null ? e.getMessage() : ""));
		        }
			}
		});
        
    }

	/** The theme strip (the list fragment's box) shows after delayMillis. */
	public void showFilterPanel(int delayMillis) {
		final View panel = findViewById(R.id.list_fragment_lay);
		panel.postDelayed(new Runnable() {
			@Override
			public void run() {
				panel.setVisibility(View.VISIBLE);
			}
		}, delayMillis);
	}

	/**
	 * Hides the same container that initViews fills with the fragment.
	 */
	public void hideFilterPanel() {
		findViewById(R.id.list_fragment_lay).setVisibility(View.GONE);
	}

	/** A theme chosen on the strip: used at once when on the phone, else fetched first. */
	public void onThemeApplied(POThemeSingle theme) {
		if (theme.isDownloadedMusic()) {
			setTheme(theme);
		} else {
			downloadTheme(theme);
		}
	}

	/** The chosen theme tapped again: put on the preview once more when it is on the phone. */
	public void onThemePreview(POThemeSingle theme) {
		if (theme.isDownloadedMusic()) {
			setTheme(theme);
		}
	}

	/**
	 * Without a network it dismisses the countdown dialog and shows the no-network alert. With one
	 * it downloads only themes not yet on the device, and results return through
	 * onDownloadComplete and onDownloadFailed.
	 */
	public void downloadTheme(final POThemeSingle theme) {
		if(NetworkUtils2.isNetworkAvailable(this)){
			if(!theme.isDownloadedMusic()){
				ThemeDownloader.download(this, "voice", theme, workDir, ThemeDownloader.downloads, this, 16);
			}
		}else{
			dismissCountdownDialog();
    		AlertUtils.showNoNetwork();
		} 
	}


	@Override
	public void onDownloadProgress(String key, POThemeSingle theme, int progress) {
	}

	/**
	 * A recommended theme refreshes the recommended view; others refresh the list adapter. Both
	 * need the fragment and its adapter to exist.
	 */
	@Override
	public void onDownloadComplete(String key, POThemeSingle theme) {
		if(recordFragment != null && recordFragment.adapter != null) {
            if(theme.isRecommend){
                recordFragment.recommendView.refresh(theme);
            }else {
                recordFragment.adapter.notifyDataSetChanged();
            }
		}
	}

	/**
	 * A recommended theme dismisses the countdown dialog, while others refresh the list; it
	 * returns false.
	 */
	@Override
	public boolean onDownloadFailed(String key, POThemeSingle theme, Throwable throwable) {
		if(recordFragment != null && recordFragment.adapter != null) {
            if(theme.isRecommend){
                dismissCountdownDialog();
            }else {
                recordFragment.adapter.notifyDataSetChanged();
            }

		}
		return false;
	}
}
