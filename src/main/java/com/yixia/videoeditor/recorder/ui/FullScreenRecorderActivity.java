/*
 * Runs a full-screen portrait camera screen that records a video in segments, applies beauty
 * filters and face materials, and hands the result to a publish screen. A VideoRecorder built in
 * bindListeners drives the GL preview and recording, while the top, bottom, filter and face views
 * raise callbacks that this activity turns into recorder calls. The status field, changed only
 * through setStatus, keeps the recorder state, both bars and the filter strip in step. Native
 * engine messages arrive off the UI thread and are posted back with runOnUiThread. Finishing hands
 * off to NewRecorderPublishActivity, while uploading switches to LocalFolderActivity; each reuses
 * this activity's own intent so its extras carry over.
 */
package com.yixia.videoeditor.recorder.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensetime.sensear.SenseArMaterial;
import com.yixia.videoedit.nativeAPI.YXVideoEditInterface;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.base.common.AppConstants;
import com.yixia.videoeditor.base.common.stats.PageStatistics;
import com.yixia.videoeditor.core.activity.ActivityHelper;
import com.yixia.videoeditor.commom.prefs.SharedPrefs;
import com.yixia.videoeditor.commom.utils.NetworkUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.ScreenUtils;
import com.yixia.videoeditor.home.dialog.DownloadDialog;
import com.yixia.videoeditor.po.PORecorderStatistics;
import com.yixia.videoeditor.recorder.config.EncoderConfig;
import com.yixia.videoeditor.recorder.helper.RecorderConfig;
import com.yixia.videoeditor.recorder.config.RecorderHelper;
import com.yixia.videoeditor.recorder.camera.VideoRecorder;
import com.yixia.videoeditor.recorder.po.MediaObject;
import com.yixia.videoeditor.recorder.po.MediaObject.MediaPart;
import com.yixia.mprecord.po.MpRecord;
import com.yixia.videoeditor.recorder.ui.publish.NewRecorderPublishActivity;
import com.yixia.videoeditor.recorder.utils.RecorderTouchHelper;
import com.yixia.videoeditor.recorder.utils.TopicParser;
import com.yixia.mprecord.record.utils.TriggerAction;
import com.yixia.videoeditor.recorder.view.FaceView;
import com.yixia.videoeditor.recorder.view.RecorderBottomView;
import com.yixia.videoeditor.recorder.view.RecorderFilterView;
import com.yixia.videoeditor.recorder.view.RecorderFilterView.Filter;
import com.yixia.videoeditor.recorder.view.RecorderTopView;
import com.yixia.videoeditor.ui.helper.DraftDao;
import com.yixia.videoeditor.ui.helper.StatisticsReporter;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.videoeditor.ui.home.selector.HomeSelector;
import com.yixia.videoeditor.ui.view.CommonDialog;
import com.yixia.widget.toast.ToastUtils;

import java.io.File;

/**
 * 摄像机
 */
public class FullScreenRecorderActivity extends RecordBaseActivity implements
        View.OnClickListener, YXVideoEditInterface.IYXNativeMsgNotify, RecorderCallbacks.RecordTouchListener,
        TriggerAction.ITipShowCallBack, FaceFragment.IChangeFaceListener, RecorderTouchHelper.TouchHelperCallback,
        FaceView.FaceCountListener,RecorderBottomView.BottomClickListener, RecorderFilterView.FilterChangeListener, RecorderTopView.TopViewListener {

    private GLSurfaceView glSurfaceView;
    private RelativeLayout rootLayout;
    private SurfaceView previewSurface;
    private RecorderBottomView bottomView;
    private RecorderTopView topView;
    private RecorderFilterView filterView;
    private FaceView faceView;
    private PopupWindow morePopup;
    private DownloadDialog downloadDialog;

    /**
     * Created in initRecorder (through bindListeners), and many handlers dereference it without a
     * null check, so it must exist before onResume runs.
     */
    private VideoRecorder recorder;
    private boolean paused = false;
    /**
     * Filter currently applied to the recorder; change it through setFilter so the field and the
     * recorder stay in agreement, since native message 6000 re-applies whatever is stored here.
     */
    private Filter x = Filter.MeiYan;

    /**
     * The recorder's own media object, shared with the top and bottom views; its mediaList holds
     * the recorded segments in order.
     */
    private MediaObject mediaObject2;
    /**
     * Starts at PRE; change it only through setStatus so the bars and filter strip follow.
     */
    private RecorderStatus status = RecorderStatus.PRE;

    /**
     * Last material passed to setMaterial, or null; it is re-sent to the recorder when native
     * message 6000 arrives.
     */
    private SenseArMaterial currentMaterial;
    private ImageView triggerTip;
    private OrientationEventListener orientationListener;
    /**
     * Last raw angle from the orientation listener, in degrees; it is copied into the media
     * object's rotation only when the first segment starts.
     */
    private int orientationAngle;
    private int faceCount = 0;

    public enum RecorderStatus {
        PRE, STARTING, PAUSE, FINISH
    }

    private PORecorderStatistics statistics;
    private String recordPath;
    private File recordDir;
    private int screenWidth, screenHeight;
    /**
     * Extra info from the current material, parsed for topics in goToPublish; it is reset to empty
     * on every material change, including a change to null.
     */
    private String extendInfo = "";
    private int moneyFlag = 0;


    /**
     * Handles native engine messages, which may come on a non-UI thread, so every branch posts to
     * the UI thread and skips work once the activity is finishing. Message 6000 restores the UI
     * and re-applies the material and filter; 6001 and 6002 show the camera-tools failure toast
     * and exit; 7002 shows the audio failure toast and exits. Other codes are ignored.
     */
    @Override
    public void nativeMsgNotify(int status, int msgType) {
        switch (msgType) {
            case 6000:
                if (!isFinishing()){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The bars are restored only when the face panel is closed, so an open
                            // face panel keeps its own layout.
                            if (!faceView.isShown()){
                                bottomView.setVisibility(View.VISIBLE);
                                topView.setVisibility(View.VISIBLE);
                                filterView.setVisibility(View.VISIBLE);
                            }
                            if (currentMaterial != null){
                                recorder.setMaterial(currentMaterial);
                            }
                            // Keeps the beauty button's state in step with the stored filter
                            // before applying it.
                            if (x == Filter.MeiYan){
                                topView.setMeiYanStatus(true);
                            }
                            setFilter(x);

                            // When the launching intent's "showFace" extra is "1", the face panel
                            // is opened once by a simulated tap after 1000 ms, and the flag is set
                            // to "0" so later 6000 messages do not open it again.
                            if (showFaceFlag != null && showFaceFlag.equals("1"))
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    bottomView.faceChangeImage.performClick();
                                    showFaceFlag = "0";
                                }
                            }, 1000);

                        }
                    });

                }
                break;
            case 6001:
            case 6002:
                if (!isFinishing()){
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            ToastUtils.show(R.string.record_camera_tools_open_faild);

                            exitActivity();
                        }
                    });

                }
                break;
            case 7002:
                if (!isFinishing()){
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            ToastUtils.showLong(R.string.record_open_audio_faild);

                            exitActivity();
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Trigger-tip callback that may arrive off the UI thread, so the visibility change is posted
     * with runOnUiThread.
     */
    @Override
    public void showOrHide(final boolean show) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (show){
                    triggerTip.setVisibility(View.VISIBLE);
                } else {
                    triggerTip.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void setBottomMargin(boolean show, int height) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bottomView.getLayoutParams();
        lp.setMargins(0, 0, 0, height);
        bottomView.setLayoutParams(lp);

        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) faceView.getLayoutParams();
        lp1.setMargins(0, 0, 0, height);
        faceView.setLayoutParams(lp1);
    }

    private String showFaceFlag;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recorder;
    }

    @Override
    public void onFaceDetectChanged(boolean hasFace) {
    }

    /**
     * Re-registers for native messages, which onPause removes, and restarts the preview. The
     * orientation listener is created only once and is re-enabled on each resume. showTips runs on
     * every resume, but it shows nothing once both tip flags are stored.
     */
    @Override
    public void onResume() {
        super.onResume();
        YXVideoEditInterface.getInstance().setNativeMsgNotify(this);
        paused = false;

        recorder.startPreview();
        glSurfaceView.setVisibility(View.VISIBLE);
        previewSurface.setVisibility(View.VISIBLE);

        topView.clickHandled = false;

        if (orientationListener == null) {
            orientationListener = new OrientationEventListener(this) {
                @Override
                public void onOrientationChanged(int orientation) {
                    // Ignores angles that arrive while finishing or after the listener reference
                    // is gone.
                    if (!isFinishing() && orientationListener != null) {
                        orientationAngle = orientation;
                    }
                }
            };

        }
        orientationListener.enable();
        showTips();
    }

    /**
     * Stops native callbacks, hides the preview and both bars, and stops any running segment, so a
     * recording is never left running in the background. A STARTING status becomes PAUSE, and an
     * open face panel is closed so the bars come back on resume.
     */
    @Override
    public void onPause() {
        super.onPause();
        YXVideoEditInterface.getInstance().setNativeMsgNotify(null);
        paused = true;
        glSurfaceView.setVisibility(View.INVISIBLE);
        previewSurface.setVisibility(View.INVISIBLE);

        bottomView.setVisibility(View.GONE);
        topView.setVisibility(View.GONE);
        filterView.setVisibility(View.GONE);
        pauseRecorder();
        recorder.stopPreview();
        if (status == RecorderStatus.STARTING) {
            setStatus(RecorderStatus.PAUSE);
        }
        if (faceView.isShown()){
            faceView.hide();
            bottomView.setVisibility(View.VISIBLE);
            filterView.setVisibility(View.VISIBLE);
        }
        // A non-zero flash status is forced to 2, so a flash that was on (status 1) shows as off
        // after resuming; status 0 is left alone.
        if (topView.getFlashStatus() != 0){
            topView.setFlashStatus(2);
        }
        if (orientationListener != null){
            orientationListener.disable();
        }
    }

    @Override
    public void onDestroy() {
        // The exit dialog is dismissed here so it is not left showing after the activity is
        // destroyed.
        super.onDestroy();

        if (exitDialog != null) {
            if (exitDialog.isShowing()) {
                exitDialog.dismiss();
            }
            exitDialog = null;
        }

        topView.release();
        recorder.stopPreview();
    }

    /**
     * Starts the recorder screen, reusing the caller's intent if one is given. A missing
     * RECORDER_STATISTICS extra is replaced by a new object, and refer_pg is set to referPg.
     * VIDEOFROM is set only when it is empty: referPg 9 gives "3", 10 gives "2", and any other
     * value, for example 5, gives "1".
     */
    public static void startFromActivity(BaseActivity activityFrom, Intent nextIntent, int referPg) {
        if (nextIntent != null) {
            nextIntent.setClass(activityFrom, FullScreenRecorderActivity.class);
        } else {
            nextIntent = new Intent(activityFrom, FullScreenRecorderActivity.class);
        }
        PORecorderStatistics statistics = (PORecorderStatistics) nextIntent.getSerializableExtra("RECORDER_STATISTICS");
        if (statistics == null) {
            statistics = new PORecorderStatistics();
        }
        statistics.refer_pg = referPg;
        if (statistics.VIDEOFROM == null || "".equals(statistics.VIDEOFROM)) {
            if (referPg == 9) {
                statistics.VIDEOFROM = "3";
            } else if (referPg == 10) {
                statistics.VIDEOFROM = "2";
            } else {
                statistics.VIDEOFROM = "1";
            }
        }
        nextIntent.putExtra("RECORDER_STATISTICS", statistics);
        activityFrom.startActivity(nextIntent);
        activityFrom.overridePendingTransition(R.anim.recorder_bottom_in, 0);
    }

    /**
     * Same steps as startFromActivity; keep both mappings from referPg to VIDEOFROM in sync.
     */
    public static void startFromHome(Activity activityFrom, HomeSelector selector, FragmentManager fm, Intent nextIntent, int referPg) {
        if (nextIntent != null) {
            nextIntent.setClass(activityFrom, FullScreenRecorderActivity.class);
        } else {
            nextIntent = new Intent(activityFrom, FullScreenRecorderActivity.class);
        }
        PORecorderStatistics statistics = (PORecorderStatistics) nextIntent.getSerializableExtra("RECORDER_STATISTICS");
        if (statistics == null) {
            statistics = new PORecorderStatistics();
        }
        statistics.refer_pg = referPg;
        if (statistics.VIDEOFROM == null || "".equals(statistics.VIDEOFROM)) {
            if (referPg == 9) {
                statistics.VIDEOFROM = "3";
            } else if (referPg == 10) {
                statistics.VIDEOFROM = "2";
            } else {
                statistics.VIDEOFROM = "1";
            }
        }
        nextIntent.putExtra("RECORDER_STATISTICS", statistics);

        activityFrom.startActivity(nextIntent);
        activityFrom.overridePendingTransition(R.anim.recorder_bottom_in, 0);
    }

    /**
     * Reports the page visit using the referrer page passed in, stores it in AppConstants, then
     * sets refer_pg to 201. Screens opened later with these statistics therefore see this page as
     * their referrer. Without the extra, statistics stays null, and the finish button does
     * nothing.
     */
    @Override
    public void initData() {
        statistics = (PORecorderStatistics) getIntent().getSerializableExtra("RECORDER_STATISTICS");
        showFaceFlag = getIntent().getStringExtra("showFace");
        if (statistics != null) {
            StatisticsReporter.getInstance(this).reportPage(PageStatistics.getCurrentPage(), 201, statistics.refer_pg);
            AppConstants.referPg = statistics.refer_pg;
            statistics.refer_pg = 201;
        }
    }

    /**
     * filterView is bound first through initFilterView, and setStatus(PRE) comes last because it
     * touches bottomView, topView and filterView, so all three must already be found.
     */
    @Override
    public void initViews() {
        glSurfaceView = (GLSurfaceView) findViewById(R.id.gl_surfaceview);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        previewSurface = (SurfaceView) findViewById(R.id.sv_capture_preview);

        initFilterView();
        bottomView = (RecorderBottomView) findViewById(R.id.view_bottom);
        faceView = (FaceView) findViewById(R.id.view_face);
        triggerTip = (ImageView) findViewById(R.id.iv_trigger_tip);
        faceView.setActivity(this);

        topView = (RecorderTopView) findViewById(R.id.view_top);

        faceView.setFaceCountListener(this);
        faceView.hide();
        setStatus(RecorderStatus.PRE);
    }

    /**
     * Only creates the recorder; the bar listeners are attached in loadData.
     */
    @Override
    protected void bindListeners() {
        initRecorder();
    }

    /**
     * Window flags and the portrait lock are set here, and requestWindowFeature is known to need
     * calling before content is set.
     */
    @Override
    protected void initWindow() {
        RecorderHelper.getInstance(this).init();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        downloadDialog = new DownloadDialog(this);

        recordDir = VideoApplication.getInstance().getVideoDir();
        screenWidth = ScreenUtils.getScreenWidth(this);
        screenHeight = ScreenUtils.getScreenHeight(this);
    }

    @Override
    protected void loadData() {
        // The helper is built for its side effect of attaching touch handling to rootLayout, with
        // this activity as callback; its reference is not kept.
        new RecorderTouchHelper(this, rootLayout, this);

        bottomView.setBottomClickListener(this);
        topView.setRecorderTopClick(this);

        glSurfaceView.setOnClickListener(this);
        faceView.setIChangeFaceListener(this);
    }

    private void initFilterView() {
        filterView = (RecorderFilterView) findViewById(R.id.view_guide);

        // Starts the filter strip on the filter held in x, which defaults to MeiYan.
        filterView.init(getSupportFragmentManager(), false, x, true);
        filterView.setOnChangedListener(this);

        filterView.setOnClickListener(this);
    }

    /**
     * Configures the recorder and shares its media object with both bars. The limit of 300000
     * passed to setMaxDuration and setProgressTime is also checked in startRecording, so the three
     * values must change together.
     */
    private void initRecorder() {
        recorder = new VideoRecorder(this, glSurfaceView, previewSurface);
        recorder.setEncodeType(EncoderConfig.getInstance(this).getEncodeFlag(true));
        recorder.setVideoQuality(RecorderConfig.getVideoQuality());
        recorder.setMaxDuration(300000);
        recordPath = recorder.getOutputPath();
        // If the recorder has no output path, a new one is built as the video dir, then
        // "RecorderPath", then the current time in milliseconds, for example
        // .../RecorderPath/1700000000000.
        if (StringUtils.isEmpty(recordPath)) {
            recordPath = new File(VideoApplication.getInstance().getVideoDir(), "RecorderPath").getAbsolutePath() + File.separator + System.currentTimeMillis();
        }
        recorder.setOutputPath(recordPath);

        mediaObject2 = recorder.getMediaObject();
        bottomView.setMediaObj(mediaObject2);
        topView.setMediaObj(mediaObject2);
        topView.setProgressTime(300000);
        // Flash status 0 is set only when the device has a front camera and the recorder is using
        // it; otherwise 2.
        boolean isFlash = VideoRecorder.isSupportFrontCamera();
        if (isFlash
                && recorder.isFrontCamera()) {
            topView.setFlashStatus(0);
        } else {
            topView.setFlashStatus(2);
        }
    }

    /**
     * Applies a face material, or clears it on null. Choosing the material that is already current
     * returns early, so the tip and statistics are not reset. The material's extend_info is kept
     * for topic parsing, and the trigger tip shows the image resource chosen by TriggerAction.
     */
    @Override
    public void setMaterial(SenseArMaterial material) {
        if (currentMaterial != null && material != null && material.id.equals(currentMaterial.id)) {
            return;
        }
        extendInfo = "";
        if (material != null) {
            if (material.extend_info != null) {
                extendInfo = material.extend_info;
            }
            int num = TriggerAction.getInstance().showTriggerActionTip(material);
            triggerTip.setVisibility(View.VISIBLE);
            triggerTip.setImageResource(num);
            currentMaterial = material;
            if (statistics != null) {
                statistics.rl_special_effect = material.name;
            }
            recorder.setMaterial(material);
        } else {
            triggerTip.setVisibility(View.GONE);
            currentMaterial = null;
            if (statistics != null) {
                statistics.rl_special_effect = "";
            }
           // Clearing the material also clears moneyFlag, so goToPublish then reports isHaveMoney
           // as false.
           moneyFlag = 0;
            recorder.setMaterial(null);
        }
    }

    private long lastClickTime;

    /**
     * Handles the bottom bar buttons: the face panel toggle, the two-step delete, upload and
     * finish.
     */
    @Override
    public void recorderBottomOnClick(View v) {
        switch (v.getId()) {
            // Opening the face panel hides the filter strip and bottom bar, stores faceCount in
            // prefs and hides the count badge. The network toast shows on both open and close when
            // offline.
            case R.id.iv_change_face:
                if (faceView.isShown()){
                    faceView.hide();
                    bottomView.setVisibility(View.VISIBLE);
                }else {
                    filterView.setVisibility(View.GONE);
                    faceView.show();
                    bottomView.setVisibility(View.GONE);
                    SharedPrefs.putInt("face_count", faceCount);
                    bottomView.setFaceCountShow(false);
                }
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    ToastUtils.showLong(R.string.networkerror);
                }
                break;
            // Delete takes two taps. The first marks the last segment (part.remove becomes true)
            // and puts the progress bar into delete mode; the second undoes that segment in the
            // progress bar, removes it from the recorder and refreshes the time text. Status then
            // becomes PAUSE if any duration remains, or PRE if none does.
            case R.id.iv_delete:
                if (recorder != null) {
                    MediaPart part = recorder.getLastPart();
                    if (part != null) {
                        if (part.remove) {
                            topView.progressView.undoLastSegment();
                            part.remove = false;
                            recorder.removeLastPart();
                            topView.timeText.setText(topView.formatTime(recorder.getDuration()));
                            bottomView.setDeleteSelected(false);
                        } else {
                            topView.progressView.startDeleteMode();
                            part.remove = true;
                            bottomView.setDeleteSelected(true);
                        }
                    }
                    if (recorder.getDuration() > 0) {
                        topView.progressView.setmIsStopped();
                        setStatus(RecorderStatus.PAUSE);
                    } else {
                        setStatus(RecorderStatus.PRE);
                    }
                }
                break;
            // Moves to the local folder screen with this activity's own intent, so its extras go
            // along, and finishes this screen.
            case R.id.iv_upload:
                setStatus(RecorderStatus.FINISH);
                Intent intent = getIntent();
                intent.setClass(this, LocalFolderActivity.class);
                intent.putExtra("RECORDER_STATISTICS", statistics);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.recorder_left_in, R.anim.recorder_left_out);
                break;
            // Finishing needs the statistics extra, since without it the tap does nothing. It
            // records shoot type, beauty state and filter name before going to publish.
            case R.id.iv_ok:
                if (statistics != null) {
                    statistics.shoot_type = "1";
                    statistics.is_beauty = topView.getMeiYanStatus() ? 1 : 0;
                    statistics.lj_special_effect = getString(x.filterShowText);
                    setStatus(RecorderStatus.PAUSE);
                    goToPublish();
                }
                break;
        }
    }

    /**
     * Record button callback; the pause argument is not used. The current status decides the
     * action: any status other than STARTING starts a segment, clearing a pending delete mark
     * first, while STARTING stops it. lastClickTime is updated even for ignored taps, so a run of
     * taps each under 300 ms apart is dropped after the first.
     */
    @Override
    public void onRecordingChanged(boolean pause) {
        // ignore taps that come within 300 ms of the previous one
        if (System.currentTimeMillis() - lastClickTime >= 300) {
            if (status != RecorderStatus.STARTING) {
                if (bottomView.isDeleteSelected()) {
                    cancelDeleteMark();
                }
                startRecording();
            } else {
                pauseRecorder();
                setStatus(RecorderStatus.PAUSE);
            }
        }
        lastClickTime = System.currentTimeMillis();
    }

    /**
     * The shake animation is loaded on each tap but played only for the beauty, flash and
     * camera-switch buttons.
     */
    @Override
    public void recorderTopOnClick(View v) {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.shake);

        switch (v.getId()) {
            case R.id.ibtn_back:
                onBackPressed();
                break;
            case R.id.ibtn_meiyan:

                v.startAnimation(anim);

                toggleBeauty();
                break;
            case R.id.ibtn_flash:
                v.startAnimation(anim);
                toggleFlash();
                break;
            case R.id.ibtn_switch_camera:
                if (VideoRecorder.isSupportFrontCamera()) {
                    v.startAnimation(anim);
                    switchCamera();
                }
                break;
            case R.id.ibtn_more:
                // Tapping "more" stores the flag that stops showTips from showing the "more" tip
                // again, then builds a new popup under the top bar.
                SharedPrefs.putBoolean(FullScreenRecorderActivity.this, "record", "isShowNewRecorderTip" + "more", true);
                initMorePopup();
                morePopup.showAtLocation(topView, Gravity.TOP | Gravity.RIGHT, 50, topView.getBottom());
                break;
        }
    }

    /**
     * Reaching the maximum duration stops the segment and goes straight to publish.
     */
    @Override
    public void onMaxDurationReached() {
        pauseRecorder();
        setStatus(RecorderStatus.PAUSE);
        goToPublish();
    }

    /**
     * Filter changes are ignored while recording, so a filter never changes mid-segment. Picking
     * MeiYan turns the beauty button on, and any other filter turns it off.
     */
    @Override
    public void onFilterChanged(Filter filter) {
        if (status != RecorderStatus.STARTING) {
            if (filter == Filter.MeiYan){
                topView.setMeiYanStatus(true);
            }else {
                topView.setMeiYanStatus(false);
            }
            setFilter(filter);
        }
    }

    /**
     * A tap on the preview brings the filter strip back and closes the face panel. The
     * "ll_yizhibo" row in the more popup launches the installed app for that package, or shows the
     * download dialog when no launch intent is found, and reports the event in both cases.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gl_surfaceview:
                filterView.setVisibility(View.VISIBLE);
                if (faceView.isShown()){
                    faceView.hide();
                    bottomView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ll_yizhibo:
                dismissMorePopup();
                Intent intent = null;
                PackageManager manager = getPackageManager();
                if (manager != null) {
                    intent = manager.getLaunchIntentForPackage("tv.garvoza.live");
                }
                if (intent != null) {
                    startActivity(intent);
                } else {
                    if (downloadDialog == null) {
                        downloadDialog = new DownloadDialog(this);
                    }
                    downloadDialog.show(
                            new DownloadDialog.DialogConfig(R.drawable.install_yizhibo_bg, 0, 0, R.string.install_yizhibo),
                            DownloadApkService.APKEntity.YI_LIVE);
                }
                StatisticsReporter.getInstance(this).reportEvent(3, 1,
                        "", 9, 1, 201, 0);
                break;
        }
    }

    /**
     * The parameter shadows the field of the same name, so the assignment stores the new filter
     * before the recorder gets it.
     */
    public void setFilter(Filter x) {
        this.x = x;
        recorder.setFilter(x);
    }

    /**
     * If the duration has already reached the limit, a simulated tap on the finish button replaces
     * recording. The orientation is captured only for the first segment (duration below 1), so
     * every later segment keeps the first rotation. Status becomes STARTING even when the
     * recorder's media object is null and startRecord is skipped.
     */
    private void startRecording() {
        if (recorder == null) {
            return;
        }
        if (recorder.getDuration() >= 300000) {
            bottomView.okImage.performClick();
            return;
        }
        if (recorder.getDuration() < 1) {
            mediaObject2.mVideoRotation = orientationAngle;
        }
        if (recorder.getMediaObject() != null) {
            recorder.startRecord();
        }
        setStatus(RecorderStatus.STARTING);
    }

    /**
     * Joins the segment paths with commas, for example segments a, b and c give "a,b,c". It needs
     * at least one segment, since get(0) throws on an empty list.
     */
    private String getSourcePaths() {
        StringBuilder sb = new StringBuilder(mediaObject2.mediaList.get(0).mediaPath);
        for (int i = 1; i < mediaObject2.mediaList.size(); i++) {
            sb.append("," + mediaObject2.mediaList.get(i).mediaPath);
        }
        return sb.toString();
    }

    private void pauseRecorder() {
        recorder.stop();
    }

    /**
     * This is the single place where status changes, so the bottom bar, top bar and filter strip
     * always reflect it.
     */
    private void setStatus(RecorderStatus status) {
        this.status = status;
        bottomView.setRecorderStatus(status);
        topView.updateStatus(status);
        updateGuideVisibility(status);
    }

    /**
     * While recording, the filter strip is hidden and canSwitch is false; every other status shows
     * it again and re-enables switching.
     */
    private void updateGuideVisibility(RecorderStatus status) {
        if (status == RecorderStatus.STARTING) {
            filterView.canSwitch = false;
            filterView.setVisibility(View.GONE);
        } else {
            filterView.canSwitch = true;
            filterView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Builds the record info from the joined segment paths, plus topics from the material's extend
     * info and from the intent's "topic" extra. The size is fixed at 640 * 368 / 640 = 368 wide by
     * 640 high. The media object is written with writeFile before the publish screen starts, and
     * this activity is not finished here.
     */
    private void goToPublish() {

        MpRecord recordInfo = new MpRecord();
        recordInfo.sourcePath = getSourcePaths();
        if (StringUtils.isNotEmpty(extendInfo)) {
            recordInfo.topics.addAll(TopicParser.parse(extendInfo));
        }
        if (StringUtils.isNotEmpty(getIntent().getStringExtra("topic"))) {
            recordInfo.topics.addAll(TopicParser.parse(getIntent().getStringExtra("topic")));
        }
        recordInfo.isHaveMoney = moneyFlag != 0;

        mediaObject2.videoWidth = 640 * 368 / 640;
        mediaObject2.videoHeight = 640;

        Intent intent = getIntent();
        intent.setClass(this, NewRecorderPublishActivity.class);
        intent.putExtra("extra_media_object", mediaObject2);
        intent.putExtra("extra_record", recordInfo);
        intent.putExtra("RECORDER_STATISTICS", statistics);

        MediaObject.writeFile(mediaObject2);
        startActivity(intent);
    }

    private CommonDialog exitDialog;

    /**
     * 退出页面
     */
    private void exitActivity() {
        ActivityHelper.getInstance().clear();
        finish();
        overridePendingTransition(0, R.anim.recorder_bottom_out);
    }

    /**
     * Shows at most one tip per resume. The filter tip shows until it is dismissed; after that the
     * "more" tip shows until it is dismissed or the more button is used. The touch listener
     * returns false so the click listeners also get the event; either path stores the flag.
     */
    private void showTips() {
        if (!SharedPrefs.getBoolean(this, "record", "isShowNewRecorderTip", false)){
            final RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_tip_filter);
            TextView mTextView =  (TextView) findViewById(R.id.tv_tip_know_filter);
            rl.setVisibility(View.VISIBLE);
            rl.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    rl.setVisibility(View.GONE);
                    SharedPrefs.putBoolean(FullScreenRecorderActivity.this, "record", "isShowNewRecorderTip", true);
                    return false;
                }
            });
            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rl.setVisibility(View.GONE);
                    SharedPrefs.putBoolean(FullScreenRecorderActivity.this, "record", "isShowNewRecorderTip", true);
                }
            });
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rl.setVisibility(View.GONE);
                    SharedPrefs.putBoolean(FullScreenRecorderActivity.this, "record", "isShowNewRecorderTip", true);
                }
            });
        } else if (!SharedPrefs.getBoolean(FullScreenRecorderActivity.this, "record", "isShowNewRecorderTip" + "more", false)) {
            final RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_tip_more);
            TextView ibtn = (TextView) findViewById(R.id.tv_tip_know);
            ImageView iv = (ImageView) findViewById(R.id.iv_tip_more);
            rl.setVisibility(View.VISIBLE);
            ibtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rl.setVisibility(View.GONE);
                    SharedPrefs.putBoolean(FullScreenRecorderActivity.this, "record", "isShowNewRecorderTip" + "more", true);
                }
            });
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rl.setVisibility(View.GONE);
                    SharedPrefs.putBoolean(FullScreenRecorderActivity.this, "record", "isShowNewRecorderTip" + "more", true);
                }
            });
            // Tapping the arrow opens the more popup through a simulated tap, and that tap's
            // handler stores the "more" flag.
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rl.setVisibility(View.GONE);
                    topView.moreButton.performClick();
                }
            });
        }
    }

    /**
     * Clears a pending delete mark on the last segment without removing the segment, and returns
     * true only when a mark was cleared. When no duration is recorded, the progress bar is cleared
     * first.
     */
    private boolean cancelDeleteMark() {
        boolean result = false;
        if (recorder != null) {
            if (recorder.getDuration() <= 0) {
                topView.progressView.clear();
            }
            MediaPart part = recorder.getLastPart();
            if (part != null && part.remove) {
                part.remove = false;
                bottomView.setDeleteSelected(false);
                topView.progressView.setNormal();
                result = true;
            }
        }
        return result;
    }

    /**
     * Toggling beauty switches between MeiYan and NONE, so any other filter picked in the strip is
     * replaced.
     */
    private void toggleBeauty() {
        if (topView.getMeiYanStatus()) {
            topView.setMeiYanStatus(false);
            x = Filter.NONE;
        } else {
            topView.setMeiYanStatus(true);
            x = Filter.MeiYan;
        }

        setFilter(x);
    }

    /**
     * Status 0 is left as 0, so the flash cannot be toggled in that state. Otherwise status 1
     * becomes 2 with the flash off, and any other value becomes 1 with the flash on.
     */
    private void toggleFlash() {
        if (recorder == null) {
            return;
        }

        if (topView.getFlashStatus() == 0){
            topView.setFlashStatus(0);
        } else {
            if (topView.getFlashStatus() == 1) {
                topView.setFlashStatus(2);
                recorder.setFlashOn(false);
            } else {
                topView.setFlashStatus(1);
                recorder.setFlashOn(true);
            }

        }
    }


    /**
     * After switching, the front camera gets status 0 (with the flash turned off first if it was
     * on), and the back camera gets status 2.
     */
    private void switchCamera() {
        if (recorder != null) {
            recorder.switchCamera();
            if (recorder.isFrontCamera()){
                if (topView.getFlashStatus() == 1)
                    recorder.setFlashOn(false);
                topView.setFlashStatus(0);
            } else {
                topView.setFlashStatus(2);
            }
        }
    }

    private void initMorePopup() {
        View contentView = getLayoutInflater().inflate(R.layout.view_recorder_more, null);

        // Each call builds a new popup. A background drawable is set together with
        // outside-touchable, so a tap outside the popup closes it.
        morePopup = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        morePopup.setFocusable(true);
        morePopup.setAnimationStyle(R.style.popwin_anim_style);
        morePopup.setOutsideTouchable(true);
        morePopup.setBackgroundDrawable(new BitmapDrawable());

        View yizhiboView = contentView.findViewById(R.id.ll_yizhibo);
        yizhiboView.setOnClickListener(this);

    }

    private void dismissMorePopup() {
        if (morePopup != null) {
            morePopup.dismiss();
        }
    }

    /**
     * Back first clears any delete mark and brings the filter strip back. An open face panel is
     * only closed. With no recorder, or a duration of at most 1, the screen exits at once;
     * otherwise recording is stopped and a confirm dialog is shown.
     */
    @Override
    public void onBackPressed() {
        if (bottomView.isDeleteSelected()) {
            cancelDeleteMark();
        }
        filterView.setVisibility(View.VISIBLE);
        if (faceView.isShown()){
            faceView.hide();
            bottomView.setVisibility(View.VISIBLE);
            return;
        }
        if (recorder == null || recorder.getDuration() <= 1) {
            exitActivity();

        } else {
            if (status == RecorderStatus.STARTING) {
                pauseRecorder();
                setStatus(RecorderStatus.PAUSE);
            }
            exitDialog = new CommonDialog.AlertDialogBuilder(this).setTitle(getString(R.string.hint))
                    .setMessage(getString(R.string.record_camera_exit_dialog_message))
                    .setLeftButton(getString(R.string.record_camera_cancel_dialog_no), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setRightButton(getString(R.string.record_camera_cancel_dialog_yes), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming the exit deletes the draft stored for this output path
                            // before leaving.
                            if (recorder != null) {
                                DraftDao.removeByVideoPath(recorder.getOutputPath());
                            }
                            exitActivity();
                        }
                    }).create();

            // The dialog is shown only while the activity is still alive and the dialog is not
            // already showing.
            if (!isFinishing() && !exitDialog.isShowing()) {
                exitDialog.show();
            }
        }
    }
}
