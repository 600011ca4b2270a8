/*
 * Runs a full-screen portrait camera recording screen: it wraps a CameraRecorder around two
 * surface views and routes taps from the top, bottom, filter and face panels into recorder calls.
 * It keeps a RecordState, and every change goes through setState so that both panels and the
 * filter strip stay in step. onCreate must run its init steps in a fixed order (window, intent
 * data, views, listeners, camera) because each step reads fields set by an earlier one. Native
 * recorder messages are posted back with runOnUiThread before any view is touched. Recorded
 * segments collect in the recorder's MediaObject and leave through gotoEditActivity, or travel
 * with the reused incoming intent and statistics object to other screens.
 */
package com.yixia.videoeditor.ui.record;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.yixia.camera.CameraRecorder;
import com.yixia.videoeditor.recorder.po.MediaObject;
import com.yixia.videoedit.nativeAPI.YXVideoEditInterface;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.json.JsonUtil;
import com.yixia.videoeditor.po.PORecorderStatistics;
import com.yixia.videoeditor.po.POThemeSingle;
import com.lorleria.mvpowerlibrary.opengl.faceUEntryDetailRes;
import com.lorleria.mvpowerlibrary.opengl.faceUModelRes;
import com.yixia.videoeditor.recorder.helper.RecorderConfig;
import com.yixia.videoeditor.ui.base.BaseActivity;
import com.yixia.videoeditor.commom.utils.FileUtils;
import com.yixia.videoeditor.ui.helper.StatisticsReporter;
import com.yixia.videoeditor.home.dialog.DownloadDialog;
import com.yixia.videoeditor.ui.home.ShareTypeDialog;
import com.yixia.videoeditor.recorder.config.EncoderConfig;
import com.yixia.videoeditor.base.common.AppConstants;
import com.yixia.videoeditor.base.common.stats.PageStatistics;
import com.yixia.videoeditor.recorder.view.FaceView;
import com.yixia.videoeditor.recorder.view.RecorderBottomView;
import com.yixia.videoeditor.recorder.view.RecorderFilterView;
import com.yixia.videoeditor.recorder.view.RecorderTopView;
import com.yixia.videoeditor.recorder.xkx.VideoRecorderActivityX;
import com.yixia.videoeditor.recorder.ui.DownloadApkService;
import com.yixia.videoeditor.recorder.ui.FullScreenRecorderActivity;
import com.yixia.videoeditor.recorder.ui.LocalFolderActivity;
import com.yixia.videoeditor.recorder.ui.RecordBaseActivity;
import com.yixia.videoeditor.recorder.ui.RecorderCallbacks;
import com.yixia.videoeditor.recorder.ui.VideoEditActivity;
import com.yixia.mprecord.common.ConfirmDialog;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.PreferenceUtils;
import com.yixia.videoeditor.utils.ScreenUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 全屏幕录相机
 */
public class FullScreenRecorderActivity1 extends RecordBaseActivity implements
        View.OnClickListener, YXVideoEditInterface.IYXNativeMsgNotify, RecorderCallbacks.RecordListener,
        FaceView.FaceCountListener, RecorderBottomView.BottomClickListener,
        RecorderFilterView.FilterChangeListener, RecorderTopView.TopViewListener {
    /**
     * Copied into the media object's width fields in onCreate, next to a fixed height of 624; it
     * is static and non-final, so a change here affects every later instance of the screen.
     */
    public static int videoWidth = 352;
    /**
     * Minimum gap in milliseconds between two recording toggles that onRecordingChanged will
     * accept.
     */
    private static final long FAST_CLICK_DELAY_TIME = 300;
    private boolean paused = false;
    private CameraRecorder recorder;
    /**
     * Changed only through setState, which also mirrors the value to the bottom and top panels.
     */
    private RecordState state = RecordState.PRE;
    /**
     * Set in initRecorderWindow and read by initRecorderData to build faceDownloadDir, so the
     * window step must run first.
     */
    private File cacheDir;
    private MediaObject mediaObject;
    /**
     * Either the recorder's own output directory or a timestamped fallback chosen in initCamera;
     * the exit dialog deletes the recorder's directory.
     */
    private String outputPath;
    private POThemeSingle theme;
    /**
     * Navigation bar height, or a width-difference fallback; when non-zero it is applied as the
     * bottom margin of the bottom and face panels.
     */
    private int bottomMargin;
    /**
     * Latest count reported by the face panel; stored as "face_count" when the panel is opened, so
     * the badge logic treats it as already seen.
     */
    private int screenHeight, screenWidth, faceCount = 0;
    private faceUEntryDetailRes faceEntry;
    /**
     * showFace comes from the intent; the value "1" makes the face panel open once automatically
     * after message 6000.
     */
    private String showFace, faceDownloadDir;
    /**
     * Both surfaces are handed to CameraRecorder; they are made invisible in onPause and visible
     * again in onResume.
     */
    private SurfaceView glSurfaceView, previewSurfaceView;
    //滤镜
    private RecorderFilterView.Filter filterType = RecorderFilterView.Filter.MeiYan;
    //底部布局
    private RecorderBottomView bottomView;
    //顶部
    private RecorderTopView topView;
    //换脸
    private FaceView faceView;
    //统计
    private PORecorderStatistics statistics;
    /**
     * Rebuilt from scratch on every tap of the more button, so this always refers to the most
     * recently shown popup.
     */
    private PopupWindow moreWindow;
    private DownloadDialog installPopup;
    private ConfirmDialog exitDialog;
    /**
     * Updated on every toggle attempt, including ignored ones, so a burst of rapid taps keeps
     * being ignored until a 300 ms pause occurs.
     */
    private long lastClickTime;
    //话题名称
    private String themeTopic = "";
    /**
     * Copied from the face entry's isHaveMoney, 0 when no entry is loaded, and passed to the edit
     * screen as "isHaveMoney".
     */
    private int haveMoney = 0;
    private OrientationEventListener orientationListener;
    /**
     * Last raw rotation from the orientation listener; it is stamped onto the media object only
     * when the first segment starts.
     */
    private int orientation;
    private RecorderFilterView filterView;
    /**
     * Created with the activity and used to delay the automatic face-panel click.
     */
    private final Handler handler = new Handler();

    /**
     * Reuses the caller's intent, retargeted to this class, or makes a new one, and makes sure it
     * carries a statistics object before starting the screen.
     */
    public static void startRecording(BaseActivity context, Intent intent,
                                      int refer_pg) {
        if (intent != null)
            intent.setClass(context, FullScreenRecorderActivity1.class);
        else
            intent = new Intent(context, FullScreenRecorderActivity1.class);

        PORecorderStatistics statistics = (PORecorderStatistics) intent
                .getSerializableExtra("RECORDER_STATISTICS");
        if (statistics == null)
            statistics = new PORecorderStatistics();
        statistics.refer_pg = refer_pg;
        // A VIDEOFROM value that is already non-empty is kept; otherwise it is derived from
        // refer_pg. For example, refer_pg 10 with no statistics extra yields a new object with
        // refer_pg 10 and VIDEOFROM "2", 9 gives "3", and any other value gives "1".
        if (statistics.VIDEOFROM == null || "".equals(statistics.VIDEOFROM)) {
            if (refer_pg == 9) {
                statistics.VIDEOFROM = "3";
            } else if (refer_pg == 10) {
                statistics.VIDEOFROM = "2";
            } else {
                statistics.VIDEOFROM = "1";
            }
        }
        intent.putExtra("RECORDER_STATISTICS", statistics);
        context.startActivity(intent);
        // Slides the screen in from the bottom; closeActivity uses the matching bottom-out
        // animation.
        context.overridePendingTransition(R.anim.recorder_bottom_in, 0);
    }

    /**
     * 直接进入视频拍摄页
     */
    public static void startRecordingWithManager(Activity context,
                                                 ShareTypeDialog.Type type, FragmentManager manager,
                                                 Intent intent, int refer_pg) {
        // Prepares the intent and defaults the statistics exactly as startRecording does, but
        // accepts any Activity as the launcher.
        if (intent != null)
            intent.setClass(context, FullScreenRecorderActivity1.class);
        else
            intent = new Intent(context, FullScreenRecorderActivity1.class);

        PORecorderStatistics statistics = (PORecorderStatistics) intent
                .getSerializableExtra("RECORDER_STATISTICS");
        if (statistics == null)
            statistics = new PORecorderStatistics();
        statistics.refer_pg = refer_pg;
        if (statistics.VIDEOFROM == null || "".equals(statistics.VIDEOFROM)) {
            if (refer_pg == 9) {
                statistics.VIDEOFROM = "3";
            } else if (refer_pg == 10) {
                statistics.VIDEOFROM = "2";
            } else {
                statistics.VIDEOFROM = "1";
            }
        }
        intent.putExtra("RECORDER_STATISTICS", statistics);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.recorder_bottom_in, 0);
    }

    @Override
    public void nativeMsgNotify(int what, final int msgType) {
        // Only msgType is examined. 6000 reveals the control panels, 6001 and 6002 report a
        // camera-open failure and close the screen, 7002 reports an audio failure and closes it,
        // and every other type is ignored.
        switch (msgType) {
            case 6000:
                // The isFinishing check keeps these callbacks from touching views or finishing
                // again once the screen is already closing.
                if (!isFinishing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bottomView.setVisibility(View.VISIBLE);
                            topView.setVisibility(View.VISIBLE);
                            filterView.setVisibility(View.VISIBLE);
                            if (showFace != null && showFace.equals("1")) {
                                // Waits 1000 ms and then simulates a tap on the face button;
                                // showFace becomes "0" afterwards, so a later 6000 message does
                                // not reopen the panel.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        bottomView.faceChangeImage.performClick();
                                        showFace = "0";
                                    }
                                }, 1000);
                            }
                        }
                    });
                }
                break;
            case 6001:
            case 6002:
                if (!isFinishing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(R.string.record_camera_tools_open_faild);
                            closeActivity();
                        }
                    });
                }
                break;
            case 7002:
                if (!isFinishing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showLong(R.string.record_open_audio_faild);
                            closeActivity();
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before initRecorderViews calls setContentView, and
        // initCamera needs the views found there; the media object it creates is then sized by the
        // lines below.
        initRecorderWindow();
        initRecorderData();
        initRecorderViews();
        initListeners();
        initCamera();

        // mediaObject is the object returned by recorder.getMediaObject in initCamera; its
        // recorded and output dimensions are both set to videoWidth × 624.
        mediaObject.videoWidth = videoWidth;
        mediaObject.videoHeight = 624;
        mediaObject.width = videoWidth;
        mediaObject.height = 624;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // Restarts the preview and re-shows the surfaces hidden by onPause; the control panels
        // stay as they are until message 6000 or a user action reveals them.
        recorder.startPreview();
        glSurfaceView.setVisibility(View.VISIBLE);
        previewSurfaceView.setVisibility(View.VISIBLE);
        topView.clickHandled = false;
        // Re-applies the current theme's face models, because the recorder may have been stopped
        // since they were last set.
        if (theme != null && faceEntry != null && faceEntry.getItems() != null) {
            faceUModelRes[] items = faceEntry.getItems();
            recorder.setFaceModels(items, theme.themeName);
        }

        // Only the MeiYan filter is pushed to the recorder again on resume, together with its
        // indicator in the top bar.
        if (filterType == RecorderFilterView.Filter.MeiYan) {
            topView.setMeiYanStatus(true);
            filterType = RecorderFilterView.Filter.MeiYan;
            setFilterType(filterType);
        }
        // The listener is created once per activity and only enabled or disabled afterwards; it
        // stores raw degrees, or ORIENTATION_UNKNOWN (-1) when the device lies flat.
        if (orientationListener == null) {
            orientationListener = new OrientationEventListener(
                    FullScreenRecorderActivity1.this) {
                @Override
                public void onOrientationChanged(int rotation) {
                    if (!isFinishing() && orientationListener != null) {
                        orientation = rotation;
                    }
                }
            };
        }
        orientationListener.enable();
        showTips();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("haoran", "------>onpause");
        // Hides the surfaces and panels, stops any running segment, then stops the preview;
        // recording must stop before the preview is torn down.
        paused = true;
        glSurfaceView.setVisibility(View.INVISIBLE);
        previewSurfaceView.setVisibility(View.INVISIBLE);
        bottomView.setVisibility(View.GONE);
        topView.setVisibility(View.GONE);
        filterView.setVisibility(View.GONE);
        pauseRecording();
        recorder.stopPreview();
        // A segment that was running is shown as paused, so the user can resume it after
        // returning.
        if (state == RecordState.STARTING) {
            setState(RecordState.PAUSE);
        }
        // An open face panel is closed, and the bottom panel and filter strip are set visible, as
        // they would be after a normal face-panel close.
        if (faceView.isShown()) {
            faceView.hide();
            bottomView.setVisibility(View.VISIBLE);
            filterView.setVisibility(View.VISIBLE);
        }
        // Flash status 0 marks the front camera; any other status is shown as 2, the off state.
        if (topView.getFlashStatus() != 0) {
            topView.setFlashStatus(2);
        }
        if (orientationListener != null)
            orientationListener.disable();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a dialog that is still showing from outliving its destroyed
        // activity window.
        if (exitDialog != null) {
            if (exitDialog.isShowing())
                exitDialog.dismiss();
            exitDialog = null;
        }
        topView.release();
    }

    private void initRecorderWindow() {
        // requestWindowFeature must be called before setContentView, which is why this method runs
        // first in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        installPopup = new DownloadDialog(this);
        cacheDir = VideoApplication.getInstance().getVideoDir();
        bottomMargin = ScreenUtils.getNavigationBarHeight(baseContext);
        screenHeight = ScreenUtils.getScreenHeight(baseContext);
        screenWidth = ScreenUtils.getScreenWidth(this);
        // When no navigation bar height is reported, the margin falls back to the difference
        // between the screen width measured for this activity and for baseContext; this is zero
        // when the two agree.
        if (bottomMargin == 0) {
            bottomMargin = screenWidth - ScreenUtils.getScreenWidth(baseContext);
        }
    }

    private void initRecorderData() {
        statistics = (PORecorderStatistics) getIntent().getSerializableExtra(
                "RECORDER_STATISTICS");
        showFace = getIntent().getStringExtra("showFace");
        if (statistics != null) {
            // Reports this page (201) with the incoming referrer, saves that referrer globally,
            // then rewrites refer_pg to 201 so later screens see this page as their source. For
            // example, arriving with refer_pg 9 reports 9, sets AppConstants.referPg to 9 and
            // leaves 201 in the object.
            StatisticsReporter.getInstance(this).reportPage(PageStatistics.getCurrentPage(),
                    201, statistics.refer_pg);
            AppConstants.referPg = statistics.refer_pg;
            statistics.refer_pg = 201;
        }
        // loadFaceEntry reads <faceDownloadDir>/<name>/<name>_face.json from under this directory.
        faceDownloadDir = new File(cacheDir, "Downloads/FaceDownloads").getAbsolutePath();
    }

    private void initRecorderViews() {
        setContentView(R.layout.fragment_recorder);
        glSurfaceView = (SurfaceView) findViewById(R.id.gl_surfaceview);
        previewSurfaceView = (SurfaceView) findViewById(R.id.sv_capture_preview);
        // The filter strip is set up first; setState at the end needs the filter, bottom and top
        // views all to be found.
        initFilterView();
        bottomView = (RecorderBottomView) findViewById(R.id.view_bottom);
        faceView = (FaceView) findViewById(R.id.view_face);
        // Lifts both bottom-anchored panels above the navigation bar by the margin worked out in
        // initRecorderWindow.
        if (bottomMargin != 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomView
                    .getLayoutParams();
            params.setMargins(0, 0, 0, bottomMargin);
            bottomView.setLayoutParams(params);

            params = (RelativeLayout.LayoutParams) faceView.getLayoutParams();
            params.setMargins(0, 0, 0, bottomMargin);
            faceView.setLayoutParams(params);
        }
        topView = (RecorderTopView) findViewById(R.id.view_top);

        faceView.setFaceCountListener(this);
        faceView.hide();
        setState(RecordState.PRE);
    }

    private void initFilterView() {
        filterView = (RecorderFilterView) findViewById(R.id.view_guide);
        filterView.init(getSupportFragmentManager(), false, filterType, true);
        filterView.setOnChangedListener(this);
        filterView.setOnClickListener(this);
    }

    private void initListeners() {
        bottomView.setBottomClickListener(this);
        topView.setRecorderTopClick(this);
        glSurfaceView.setOnClickListener(this);
        faceView.setIChangeFaceListener(this);
    }

    private void initCamera() {
        recorder = new CameraRecorder(FullScreenRecorderActivity1.this,
                glSurfaceView, previewSurfaceView);
        // Registers this screen for native messages, which is what drives the 6000/6001/6002/7002
        // handling in nativeMsgNotify.
        YXVideoEditInterface.getInstance().setNativeMsgNotify(this);

        recorder.setVideoQuality(RecorderConfig.getVideoQuality());
        recorder.setEncodeType(EncoderConfig.getInstance(this).getEncodeFlag(true));

        // The same 300000 limit is given to the top view's progress bar, and toggleRecording uses
        // it to decide when to go straight to the edit screen.
        recorder.setMaxDuration(300000);
        // 设置录制完成后保存数据的路径
        outputPath = recorder.getOutputDirectory();
        // The fallback is <videoDir>/RecorderPath/<current millis>. For example, at 1700000000000
        // ms it would be …/RecorderPath/1700000000000, a new directory for each session.
        if (StringUtils.isEmpty(outputPath)) {
            outputPath = new File(
                    VideoApplication.getInstance().getVideoDir(),
                    "RecorderPath").getAbsolutePath()
                    + File.separator
                    + System.currentTimeMillis();
        }
        recorder.setOutputDirectory(outputPath);
        mediaObject = recorder.getMediaObject();

        bottomView.setMediaObj(mediaObject);
        topView.setMediaObj(mediaObject);
        topView.setProgressTime(300000);
        // 是否有前置摄像头
        if (CameraRecorder.isSupportFrontCamera() && recorder.isFrontCamera()) {
            topView.setFlashStatus(0);
        } else {
            topView.setFlashStatus(2);
        }
    }

    @Override
    public void onThemeSelected(final POThemeSingle theme) {
        // Three outcomes: a theme with a readable face file installs its models and money flag; a
        // theme without one installs an empty model list under its name; a null theme installs an
        // empty list with an empty name. Each case also updates rl_special_effect when statistics
        // exist.
        if (theme != null) {
            themeTopic = theme.topic;
            this.theme = theme;
            faceEntry = loadFaceEntry(theme.themeName);
            if (faceEntry != null && faceEntry.getItems() != null) {
                if (statistics != null) {
                    statistics.rl_special_effect = theme.themeName;
                }
                faceUModelRes[] items = faceEntry.getItems();
                haveMoney = faceEntry.isHaveMoney;
                recorder.setFaceModels(items, theme.themeName);

            } else {
                if (statistics != null) {
                    statistics.rl_special_effect = "";
                }
                haveMoney = 0;
                recorder.setFaceModels(new faceUModelRes[0], theme.themeName);
            }
        } else {
            if (statistics != null) {
                statistics.rl_special_effect = "";
            }
            haveMoney = 0;
            recorder.setFaceModels(new faceUModelRes[0], "");
        }
    }

    @Override
    public void recorderBottomOnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_change_face:
                // Toggles the face panel. Opening it hides the filter strip and bottom panel,
                // records the current face count as seen, and hides the badge.
                if (faceView.isShown()) {
                    faceView.hide();
                    bottomView.setVisibility(View.VISIBLE);

                } else {
                    filterView.setVisibility(View.GONE);
                    faceView.show();
                    bottomView.setVisibility(View.GONE);
                    PreferenceUtils.putInt("face_count", faceCount);
                    bottomView.setFaceCountShow(false);
                }
                // The network check runs on every toggle, whether the panel is opening or closing,
                // and only shows a toast.
                if (!NetworkUtils.isNetworkAvailable(this))
                    ToastUtils.showLong(R.string.networkerror);
                break;
            case R.id.iv_delete:
                if (recorder != null) {
                    // Deleting takes two taps. The first marks the last part and enters delete
                    // mode; the second undoes the progress segment, removes the part and refreshes
                    // the time label.
                    MediaObject.MediaPart part = recorder.getLastPart();
                    if (part != null) {
                        if (part.remove) {
                            topView.progressView.undoLastSegment();
                            part.remove = false;
                            recorder.removeLastPart();
                            topView.timeText.setText(
                                    topView.formatTime(recorder.getDuration()));
                            bottomView.setDeleteSelected(false);
                        } else {
                            topView.progressView.startDeleteMode();
                            part.remove = true;
                            bottomView.setDeleteSelected(true);
                        }
                    }
                    // The state follows the remaining duration: any recorded time means PAUSE, and
                    // none means PRE.
                    if (recorder.getDuration() > 0) {
                        topView.progressView.setmIsStopped();
                        setState(RecordState.PAUSE);
                    } else {
                        setState(RecordState.PRE);
                    }

                }
                break;
            case R.id.iv_upload: {
                // Leaves for the local-folder screen using the incoming intent with its extras;
                // this screen finishes.
                setState(RecordState.FINISH);
                Intent intent = getIntent();
                intent.setClass(this, LocalFolderActivity.class);
                intent.putExtra("RECORDER_STATISTICS", statistics);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.recorder_left_in,
                        R.anim.recorder_left_out);
                break;
            }
            case R.id.iv_ok:
                // Leaves for the editor only when statistics exist, after recording the beauty
                // flag and the label of the current filter.
                if (statistics != null) {
                    statistics.shoot_type = "1";
                    statistics.is_beauty = (topView.getMeiYanStatus() ? 1 : 0);
                    statistics.lj_special_effect = getString(filterType.filterShowText);
                    setState(RecordState.PAUSE);
                    gotoEditActivity();
                }
                break;
        }
    }

    @Override
    public void onRecordingChanged(boolean isRecording) {
        // Debounce example: taps at 1000, 1200 and 1600 ms. The 1200 tap is ignored (a 200 ms
        // gap), and 1600 is accepted because the gap is measured from the ignored 1200 tap (400
        // ms).
        if ((System.currentTimeMillis() - lastClickTime) >= FAST_CLICK_DELAY_TIME) {
            Log.i("haoran", "------>111111");
            if (isRecording) {
                // Starting while a part is marked for deletion only clears the mark; the part
                // itself is kept.
                if (bottomView.isDeleteSelected()) {
                    removeSelectedPart();
                }
                toggleRecording();
            } else {
                pauseRecording();
                topView.progressView.setRecodingStatus(false);
                setState(RecordState.PAUSE);
            }
        }
        lastClickTime = System.currentTimeMillis();
    }

    @Override
    public void recorderTopOnClick(View v) {
        // The shake animation is played only on the meiyan, flash and switch-camera buttons.
        Animation ra = AnimationUtils.loadAnimation(this, R.anim.shake);
        switch (v.getId()) {
            case R.id.ibtn_back:
                onBackPressed();
                break;
            case R.id.ibtn_meiyan:
                v.startAnimation(ra);
                toggleMeiYan();
                break;
            case R.id.ibtn_flash:
                v.startAnimation(ra);
                toggleFlash();
                break;
            case R.id.ibtn_switch_camera:
                if (CameraRecorder.isSupportFrontCamera()) {
                    v.startAnimation(ra);
                    switchCamera();
                }
                break;
            case R.id.ibtn_more:
                // Using the more button marks the "more" tip as seen, so showTips will not show it
                // again.
                PreferenceUtils.putBoolean(this, "record",
                        "isShowNewRecorderTipmore",
                        true);
                showMoreMenu();
                // The new popup is anchored 50 px from the right edge, just below the top view.
                moreWindow.showAtLocation(topView, Gravity.RIGHT | Gravity.TOP,
                        50, topView.getBottom());
                break;
        }
    }

    @Override
    public void onMaxDurationReached() {
        Log.i("haoran", "------>22222");
        // Stops the recorder, shows the paused state and goes straight to the editor, without the
        // statistics check that the OK button makes.
        pauseRecording();
        setState(RecordState.PAUSE);
        gotoEditActivity();
    }

    @Override
    public void onFilterChanged(RecorderFilterView.Filter type) {
        // Filter changes are ignored while a segment is recording; the MeiYan indicator is on only
        // for the MeiYan filter.
        if (state != RecordState.STARTING) {
            if (type == RecorderFilterView.Filter.MeiYan) {
                topView.setMeiYanStatus(true);
            } else {
                topView.setMeiYanStatus(false);
            }
            setFilterType(type);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the preview brings back the filter strip and closes the face panel if it is
            // open.
            case R.id.gl_surfaceview:
                filterView.setVisibility(View.VISIBLE);
                if (faceView.isShown()) {
                    faceView.hide();
                    bottomView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ll_yizhibo: {
                dismissMoreMenu();
                Intent i = null;
                PackageManager manager = getPackageManager();
                // Launches the named package's entry activity when it is installed; otherwise
                // shows the install/download dialog. The event is reported either way.
                if (manager != null) {
                    i = manager.getLaunchIntentForPackage("tv.garvoza.live");
                }
                if (i != null) {
                    startActivity(i);
                } else {
                    if (installPopup == null) {
                        installPopup = new DownloadDialog(this);
                    }
                    installPopup.show(
                            new DownloadDialog.DialogConfig(
                                    R.drawable.install_yizhibo_bg,
                                    Color.TRANSPARENT,
                                    Color.TRANSPARENT,
                                    R.string.install_yizhibo),
                            DownloadApkService.APKEntity.YI_LIVE);
                }
                StatisticsReporter.getInstance(this).reportEvent(3, 1, "", 9, 1, 201, 0);
                break;
            }
            case R.id.ll_theater: {
                // Switches to VideoRecorderActivityX with the incoming intent, marks shoot_type
                // "5" and finishes this screen.
                setState(RecordState.FINISH);
                Intent intent = getIntent();
                intent.setClass(this, VideoRecorderActivityX.class);
                intent.putExtra("from", "fullRecorder");
                if (statistics != null) {
                    statistics.shoot_type = "5";
                }
                intent.putExtra("RECORDER_STATISTICS", statistics);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.recorder_left_in,
                        R.anim.recorder_left_out);
                break;
            }
        }
    }

    /**
     * The only place where filterType and the recorder's filter are changed together, which keeps
     * the field and the preview in step.
     */
    public void setFilterType(RecorderFilterView.Filter type) {
        filterType = type;
        recorder.setFilter(type);
    }

    /**
     * 开始录制
     */
    private void toggleRecording() {
        if (recorder != null) {
            // At or past the 300000 limit, starting is replaced by a simulated OK tap, which opens
            // the editor when statistics exist.
            if (recorder.getDuration() >= 300000) {
                bottomView.okImage.performClick();
            } else {
                // Rotation is captured only before the first segment, so later segments keep the
                // orientation of the first.
                if (recorder.getDuration() < 1) {
                    mediaObject.mVideoRotation = orientation;
                }
                if (recorder.getMediaObject() != null)
                    recorder.startRecord();
                setState(RecordState.STARTING);
            }

        }
    }

    private String joinMediaPaths() {
        // The first path seeds the builder, so mediaList must hold at least one part; three parts
        // a, b, c give "a,b,c".
        StringBuilder sb = new StringBuilder(mediaObject.mediaList.get(0).mediaPath);
        for (int i = 1; i < mediaObject.mediaList.size(); i++) {
            sb.append("," + mediaObject.mediaList.get(i).mediaPath);
        }
        return sb.toString();
    }

    /**
     * 暂停录制
     */
    private void pauseRecording() {
        // Used for user pauses, onPause and the max-duration callback alike; state changes are
        // left to the callers.
        recorder.stop();
    }

    /**
     * 当前模式
     */
    private void setState(RecordState state) {
        this.state = state;
        // RecordState names are mapped by valueOf onto RecorderStatus; a name missing there would
        // throw IllegalArgumentException.
        bottomView.setRecorderStatus(FullScreenRecorderActivity.RecorderStatus.valueOf(state.name()));
        topView.updateStatus(FullScreenRecorderActivity.RecorderStatus.valueOf(state.name()));
        applyState(state);
    }

    private void applyState(RecordState state) {
        // The filter strip is hidden and locked only while STARTING; every other state shows it
        // and allows switching.
        if (state == RecordState.STARTING) {
            filterView.canSwitch = false;
            filterView.setVisibility(View.GONE);
        } else {
            filterView.canSwitch = true;
            filterView.setVisibility(View.VISIBLE);
        }
    }

    private void gotoEditActivity() {
        // The media object is written out before being put into the intent; the editor also gets a
        // comma-joined list of part paths.
        MediaObject.writeFile(mediaObject);
        // 跳转至视频编辑界面
        Intent intent = getIntent();
        intent.putExtra("extra_media_object", mediaObject);
        intent.putExtra("output", joinMediaPaths());
        intent.putExtra("themeTopic", themeTopic);
        intent.putExtra("isHaveMoney", haveMoney);
        intent.putExtra("RECORDER_STATISTICS", statistics);
        // The incoming intent is reused, so the original extras travel on too; this screen is not
        // finished here.
        VideoEditActivity.launch(FullScreenRecorderActivity1.this, intent, 201);
    }

    private void closeActivity() {
        finish();
        // Slides out toward the bottom, matching the bottom-in animation used by both start
        // methods.
        overridePendingTransition(0, R.anim.recorder_bottom_out);
    }

    private void showTips() {
        // Two one-time tips are shown in order: the filter tip until its flag is stored, then the
        // "more" tip until its own flag is stored.
        if (!PreferenceUtils.getBoolean(this, "record",
                "isShowNewRecorderTip",
                false)) {
            final RelativeLayout tipLayout = (RelativeLayout) findViewById(R.id.rl_tip_filter);
            final TextView knowButton = (TextView) findViewById(R.id.tv_tip_know_filter);
            tipLayout.setVisibility(View.VISIBLE);
            // Any touch hides the tip and stores its flag; returning false lets the same touch
            // carry on to the click listeners.
            tipLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    tipLayout.setVisibility(View.GONE);
                    PreferenceUtils.putBoolean(
                            FullScreenRecorderActivity1.this,
                            "record",
                            "isShowNewRecorderTip", true);
                    return false;
                }
            });
            knowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipLayout.setVisibility(View.GONE);
                    PreferenceUtils.putBoolean(
                            FullScreenRecorderActivity1.this,
                            "record",
                            "isShowNewRecorderTip", true);
                }
            });
            tipLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipLayout.setVisibility(View.GONE);
                    PreferenceUtils.putBoolean(
                            FullScreenRecorderActivity1.this,
                            "record",
                            "isShowNewRecorderTip", true);
                }
            });
        } else if (!PreferenceUtils.getBoolean(this,
                "record",
                "isShowNewRecorderTipmore", false)) {
            final RelativeLayout tipLayout = (RelativeLayout) findViewById(R.id.rl_tip_more);
            final TextView knowButton = (TextView) findViewById(R.id.tv_tip_know);
            final ImageView moreIcon = (ImageView) findViewById(R.id.iv_tip_more);
            tipLayout.setVisibility(View.VISIBLE);
            knowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipLayout.setVisibility(View.GONE);
                    PreferenceUtils.putBoolean(
                            FullScreenRecorderActivity1.this,
                            "record",
                            "isShowNewRecorderTipmore", true);
                }
            });
            tipLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipLayout.setVisibility(View.GONE);
                    PreferenceUtils.putBoolean(
                            FullScreenRecorderActivity1.this,
                            "record",
                            "isShowNewRecorderTipmore", true);
                }
            });
            // Tapping the tip's icon hides the tip without storing the flag and forwards a click
            // to the top view's more button.
            moreIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tipLayout.setVisibility(View.GONE);
                    topView.moreButton.performClick();
                }
            });
        }
    }

    private boolean removeSelectedPart() {
        boolean result = false;
        if (recorder != null) {
            // With no recorded time left, the progress bar is cleared as well.
            if (recorder.getDuration() <= 0) {
                topView.progressView.clear();
            }
            MediaObject.MediaPart part = recorder.getLastPart();
            // Returns true only when a part marked for deletion was unmarked; the part stays in
            // place.
            if (part != null && part.remove) {
                part.remove = false;
                bottomView.setDeleteSelected(false);
                result = true;
            }
        }
        return result;
    }

    /**
     * read face entry detail
     */
    private faceUEntryDetailRes loadFaceEntry(String folderName) {
        // Returns null when the file is missing or unreadable, or when its JSON does not parse;
        // onThemeSelected treats null as "no face models".
        faceUEntryDetailRes result = null;
        try {
            result = (faceUEntryDetailRes) JsonUtil
                    .fromJson(new FileInputStream(faceDownloadDir + "/"
                            + folderName + "/" + folderName + "_face.json"),
                            faceUEntryDetailRes.class);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return result;
    }


    private void toggleMeiYan() {
        // Switches between MeiYan and NONE. With another filter chosen, the indicator is off, so
        // one press selects MeiYan.
        if (topView.getMeiYanStatus()) {
            topView.setMeiYanStatus(false);
            filterType = RecorderFilterView.Filter.NONE;
        } else {
            topView.setMeiYanStatus(true);
            filterType = RecorderFilterView.Filter.MeiYan;
        }
        setFilterType(filterType);
    }

    private void toggleFlash() {
        if (recorder != null) {
            // Status cycle: 0, the front camera, stays 0; 1, on, becomes 2, off; any other value
            // becomes 1 and turns the flash on.
            if (topView.getFlashStatus() == 0) {
                topView.setFlashStatus(0);
            } else if (topView.getFlashStatus() == 1) {
                topView.setFlashStatus(2);
                recorder.setFlashOn(false);
            } else {
                topView.setFlashStatus(1);
                recorder.setFlashOn(true);
            }
        }
    }

    private void switchCamera() {
        if (recorder != null) {
            recorder.switchCamera();
            // Switching to the front camera turns the flash off if it was on and shows status 0;
            // the back camera always starts in status 2, off.
            if (recorder.isFrontCamera()) {
                if (topView.getFlashStatus() == 1) {
                    recorder.setFlashOn(false); // 关闭闪光灯
                }
                topView.setFlashStatus(0);
            } else {
                topView.setFlashStatus(2);
            }
        }
    }

    private void showMoreMenu() {
        View view = getLayoutInflater().inflate(
                R.layout.view_recorder_more, null);
        // A focusable popup with outside touch and a background drawable is dismissed by a tap
        // outside it.
        moreWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        moreWindow.setFocusable(true);
        moreWindow.setAnimationStyle(R.style.popwin_anim_style);
        moreWindow.setOutsideTouchable(true);
        moreWindow.setBackgroundDrawable(new BitmapDrawable());
        // Both menu entries are routed to onClick, which handles ll_theater and ll_yizhibo.
        View theaterView = view.findViewById(R.id.ll_theater);
        theaterView.setOnClickListener(this);
        View yizhiboView = view.findViewById(R.id.ll_yizhibo);
        yizhiboView.setOnClickListener(this);
    }

    private void dismissMoreMenu() {
        if (moreWindow != null)
            moreWindow.dismiss();
    }

    @Override
    public void onBackPressed() {
        // Back first clears any delete mark and shows the filter strip; an open face panel is then
        // closed, and that takes priority over leaving.
        if (bottomView.isDeleteSelected()) {
            removeSelectedPart();
        }
        filterView.setVisibility(View.VISIBLE);
        if (faceView.isShown()) {
            faceView.hide();
            bottomView.setVisibility(View.VISIBLE);

        } else if (recorder != null && recorder.getDuration() > 1) {
            exitDialog = new ConfirmDialog.ConfirmDialogBuilder(this)
                    .setTitle(getString(R.string.hint))
                    .setMessage(getString(R.string.record_camera_exit_dialog_message))
                    .setNegativeButton(getString(R.string.record_camera_cancel_dialog_no),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            })
                    .setPositiveButton(getString(R.string.record_camera_cancel_dialog_yes),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    if (recorder != null) {
                                        FileUtils.deleteDir(recorder.getOutputDirectory());
                                    }
                                    closeActivity();
                                }
                            }).create();
            // The dialog is shown only while the activity is not finishing and the same dialog is
            // not already showing.
            if (!isFinishing()) {
                if (!exitDialog.isShowing()) {
                    exitDialog.show();
                }
            }
        } else {
            closeActivity();
        }

    }

    @Override
    public void onFaceCountChanged(int count) {
        faceCount = count;
        // The badge shows when no count was ever stored or when the count has grown. For example,
        // stored 5 and new 7 shows it, while stored 5 and new 5 hides it.
        int lastCount = PreferenceUtils.getInt("face_count", 0);
        if (lastCount == 0 || lastCount < count)
            bottomView.setFaceCountShow(true);
        else
            bottomView.setFaceCountShow(false);
    }

    /**
     * Constant names must match FullScreenRecorderActivity.RecorderStatus, because setState maps
     * between them by name.
     */
    public enum RecordState {
        PRE, // 准备
        STARTING, // 录制中
        PAUSE, // 暂停中
        FINISH // 完成
    }

}
