/*
 * Runs a camera recording screen that builds its recorder after the views exist, reacts to status
 * codes from native code, and keeps a small state (PRE, STARTING, PAUSE) in step across the top
 * bar, bottom bar and filter strip through updateStatus. Taps on the preview start or stop a
 * segment, and the delete button first marks and then removes the last segment. Finishing, or
 * picking a local video, fills the media and record objects and opens the publish screen. Resume
 * registers the native notifier and orientation listener, and pause detaches them, stops capture
 * and pauses the camera. Back presses close overlays first, then discard the recording directly or
 * after confirmation.
 */
package com.yixia.mprecord.record.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensetime.sensear.SenseArMaterial;
import com.yixia.extra.IChangeFaceListener;
import com.yixia.extra.IMpRecordFaceView;
import com.yixia.extra.ISenseArMaterialService;
import com.yixia.mprecord.R;
import com.yixia.mprecord.util.BitmapLoader;
import com.yixia.mprecord.util.EditSettings;
import com.yixia.mprecord.helper.LayoutHelper;
import com.yixia.mprecord.entry.PublishNavigator;
import com.yixia.mprecord.base.LiveService;
import com.yixia.mprecord.base.MpRecordBaseActivity;
import com.yixia.mprecord.common.ConfirmDialog;
import com.yixia.mprecord.common.ConfirmDialog.ConfirmDialogBuilder;
import com.yixia.mprecord.po.MpRecordFilter;
import com.yixia.mprecord.po.MpRecordMedia;
import com.yixia.mprecord.record.camera.CameraSupport;
import com.yixia.mprecord.record.camera.FilterSettings;
import com.yixia.mprecord.record.utils.TriggerAction;
import com.yixia.plugin.RService;
import com.yixia.videoedit.audio.AudioRecorder;
import com.yixia.videoedit.nativeAPI.YXVideoEditInterface;
import com.yixia.videoeditor.ProxyApplication;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.commom.utils.NetworkUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.widget.toast.ToastUtils;

import java.io.File;

public class MpRecordActivity extends MpRecordBaseActivity implements View.OnClickListener,
        IChangeFaceListener, LayoutHelper.LayoutListener, MpRecordBottomView.BottomClickListener,
        MpRecordFullFilterView.OnFilterTouchListener, MpRecordLocalVideoView.LocalVideoViewCallback,
        MpRecordTopView.RecorderTopListener,
        TriggerAction.ITipShowCallBack, YXVideoEditInterface.IYXNativeMsgNotify {
    /**
     * Status shared by the bars and filter strip; it is changed only through updateStatus, which
     * this class calls with PRE, STARTING and PAUSE.
     */
    public enum RecorderStatus {
        //初始、启动、暂停、完成
        PRE, STARTING, PAUSE, FINISH
    }

    private RelativeLayout filterTipLayout;
    private OrientationEventListener orientationListener;
    /**
     * Raw angle from the orientation listener; it is copied into media.mVideoRotation only when
     * the first segment starts, and set to 0 for a picked local video.
     */
    private int deviceOrientation;
    private int screenWidth;
    private int screenHeight;
    /**
     * Used to keep the focus ring inside the preview vertically; it is set only in onSizeSelected
     * (to the screen height), so it is 0 until a size is picked.
     */
    private int previewHeight;
    private String recordPath;
    private GLSurfaceView surfaceView;
    private AudioRecorder audioRecorder;
    private RelativeLayout rootLayout;
    //底部显示区
    private MpRecordBottomView bottomView;
    //顶部显示区
    private MpRecordTopView topView;
    //表情选择页面
    private IMpRecordFaceView faceView;
    private MpRecordLocalVideoView localVideoView;
    /**
     * Set once the audio recorder reports an error; after that startAudioRecorder will not create
     * another recorder.
     */
    private boolean audioErrorOccurred = false;
    /**
     * Set by cancelRecording and cleared by onCameraClick; while it is true showOrHide keeps the
     * trigger tip hidden.
     */
    private boolean isCancelled = false;
    //视频相机
    public CameraSupport recorder;
    private RecorderStatus status = RecorderStatus.PRE;
    private EditSettings cameraConfig;
    private SenseArMaterial currentMaterial;
    private int faceCount = 0;
    /**
     * extend_info of the last chosen material; it is copied into record.faceTopic on publish only
     * when non-empty.
     */
    private String faceTopic = "";
    //现金奖励标示
    private int moneyFlag = 0;
    /**
     * Totals of the per-event movement since ACTION_DOWN, used to tell a tap from a drag.
     */
    private float moveDistanceX;
    private float moveDistanceY;
    private float downX;
    private float downY;
    /**
     * Half the side of the focus ring, 29dp converted to pixels in initWindow.
     */
    private int focusHalfSize;
    /**
     * Bar positions read at every segment start and passed to the recorder as preview offsets.
     */
    private float topPos = 0;
    private float bottomPos = 0;
    private ImageView focusView;
    private android.animation.AnimatorSet focusAnimator;
    private MpRecordFilter currentFilter = MpRecordFilter.NONE;
    //滤镜类别选择栏
    private MpRecordFullFilterView filterView;
    /**
     * Time of the previous record touch, used for the 300 ms debounce in onRecorderTouch.
     */
    private long lastTouchTime;
    /**
     * Set when the maximum duration is reached, so the next record touch is swallowed instead of
     * starting a new segment.
     */
    private boolean skipNextTouch = false;
    /**
     * Intent extra; "1" opens the face panel once after the camera is ready, then it is set to
     * "0".
     */
    private String showFaceFlag;
    private ImageView triggerTipView;
    private ConfirmDialog exitDialog;

    /**
     * Shows the first-run filter tip, reveals the top controls, clears the cancelled flag so
     * trigger tips can show again, and marks the record as videoType 1.
     */
    @Override // 相机
    public void onCameraClick() {
        showFilterTip();
        topView.setFunVis(true);
        isCancelled = false;
        record.videoType = 1;
    }

    @Override // 返回
    public void onGobackClick() {
        onBackPressed();
    }

    /**
     * 编辑视频
     *
     * @param path
     */
    @Override // 本地视频
    public void onVideoSelected(String path, int width, int height) {
        // Publishes a picked file instead of recorded parts: the path goes straight into
        // record.sourcePath, rotation and orientation become 0, mSize becomes 3 with the picked
        // width and height, videoType is 2, then the publish screen opens and the recorder is
        // marked finished.
        MpRecordMedia.writeFile(media);
        record.topics.clear();
        record.sourcePath = path;
        record.isHaveMoney = moneyFlag != 0;
        getIntent().putExtra("extra_media_object", media);
        if (StringUtils.isNotEmpty(faceTopic))
            record.faceTopic = faceTopic;
        if (StringUtils.isNotEmpty(getIntent().getStringExtra("topic"))) {
            record.intentTopic = getIntent().getStringExtra("topic");
        }
        record.isHaveMoney = moneyFlag != 0;
        deviceOrientation = 0;
        media.mVideoRotation = 0;
        media.mSize = 3;
        media.videoWidth = width;
        media.videoHeight = height;
        record.videoType = 2;
        PublishNavigator.getInstance().open(this, record);
        recorder.finished = true;
    }

    @Override // 处理滤镜触摸事件
    public boolean onFilterTouch(View v, MotionEvent event) {
        // A tap is told apart from a drag by adding up the absolute step between consecutive
        // events from DOWN to UP, with downX/downY moving to each new position.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moveDistanceX = 0;
                moveDistanceY = 0;
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();
                moveDistanceX += Math.abs(moveX - downX);
                moveDistanceY += Math.abs(moveY - downY);
                downX = moveX;
                downY = moveY;
                break;
            case MotionEvent.ACTION_UP:
                // Under 10 px of movement on both axes counts as a tap. The ring's top-left corner
                // is clamped so the ring stays inside the screen width and preview height: with
                // width 1080, half size 87 and a tap at x=1070, focusX becomes 993 and the left
                // margin 906.
                if (moveDistanceX < 10 && moveDistanceY < 10) {
                    float focusX = event.getX() >= screenWidth - focusHalfSize ? screenWidth
                            - focusHalfSize : event.getX();
                    float focusY = event.getY() >= (previewHeight - focusHalfSize) ? (previewHeight - focusHalfSize)
                            : event.getY();

                    focusX = focusX - focusHalfSize <= 0 ? 0 : focusX - focusHalfSize;
                    focusY = focusY - focusHalfSize <= 0 ? 0 : focusY - focusHalfSize;
                    // The focus point is passed as 0..1 ratios with x mirrored: a tap at x=270 on
                    // a 1080-wide screen gives (1080-270)/1080 = 0.75. y is divided by the full
                    // screen height.
                    recorder.focusAt(((float) screenWidth - event.getX()) / ((float) screenWidth), event.getY()
                            / ((float) screenHeight), 1.0f);
                    focusView.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) focusView.getLayoutParams();
                    params.leftMargin = (int) (focusX);
                    params.topMargin = (int) (focusY);
                    focusView.setLayoutParams(params);
                    showFocusAnimation(focusView);
                }
                break;
        }
        // Every touch closes the size menu. The returned flag reports the touch as consumed only
        // while recording or paused.
        topView.setSizeMenuVisible(false);
        boolean touch = status == RecorderStatus.STARTING || status == RecorderStatus.PAUSE;
        return touch;
    }

    /**
     * Every branch posts its work with runOnUiThread so view changes run on the UI thread, and
     * skips it once the activity is finishing.
     */
    @Override // 通知native消息
    public void nativeMsgNotify(int param1, final int type) {
        switch (type) {
            case 6000:
                //6000表示录制Camera初始化成功
                if (!MpRecordActivity.this.isFinishing()) {
                    MpRecordActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 开启音频开关
                            startAudioRecorder();
                            // The bars are revealed only when the face panel is closed, so camera
                            // start-up does not cover an open panel.
                            if (!faceView.isShown()) {
                                bottomView.setBottomLayoutVisible(true);
                                bottomView.setVisibility(View.VISIBLE);
                                topView.setVisibility(View.VISIBLE);
                                filterView.setVisibility(View.VISIBLE);
                            }
                            if (currentMaterial != null) {
                                changeFaceTheme(currentMaterial);
                            }
                            // 开启特效
                            setAudioEnabled(PreferenceUtils.getBoolean(MpRecordActivity.this, "record", "effects", true));
                            // 应用滤镜
                            applyFilter();
                            //showfaceFlag为"1"则表示显示表情
                            if (showFaceFlag != null && showFaceFlag.equals("1")) {
                                // The face panel is opened after a one-second delay by clicking
                                // the effects button, so it takes the same path as a user tap. The
                                // flag is then set to "0" so a later 6000 does not reopen it.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        bottomView.effectsButton.performClick();
                                        showFaceFlag = "0";
                                    }
                                }, 1000);
                            }
                        }});
                }
                break;
            // Both codes show the camera-open failure message and close the screen through
            // exitActivity.
            case 6001:
            case 6002:
                if (!MpRecordActivity.this.isFinishing()) {
                    MpRecordActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(R.string.mprecord_record_camera_tools_open_faild);
                            MpRecordActivity.this.exitActivity();
                        }});
                }
                break;
            // Shows the audio-open failure message and closes the screen.
            case 7002:
                if (!MpRecordActivity.this.isFinishing()) {
                    MpRecordActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(R.string.mprecord_record_open_audio_faild);
                            exitActivity();
                        }});
                }
                break;
        }
    }

    /**
     * 动作触发
     */
    @Override
    public void showOrHide(final boolean hide) {
        // A true argument shows the trigger tip unless recording was cancelled; false always hides
        // it. The change is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (hide && !isCancelled) {
                    triggerTipView.setVisibility(View.VISIBLE);
                } else {
                    triggerTipView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onLayoutOffsetChanged(boolean isTopVisible, int newMarginTop) {
    }

    /**
     * The bottom bar, face panel and local video view get the same bottom margin so all three sit
     * above the reserved height. The bottom bar is also told that height.
     */
    @Override // 当底部留有空间时
    public void onBottomPaddingChanged(boolean bottomPaddingVisible, int height) {
        RelativeLayout.LayoutParams bottomLayoutParams = (RelativeLayout.LayoutParams) bottomView
                .getLayoutParams();
        bottomLayoutParams.setMargins(0, 0, 0, height);
        bottomView.setLayoutParams(bottomLayoutParams);

        RelativeLayout.LayoutParams faceLayoutParams = (RelativeLayout.LayoutParams) faceView
                .getLayoutParams();
        faceLayoutParams.setMargins(0, 0, 0, height);
        faceView.setLayoutParams(faceLayoutParams);
        bottomView.setBottomSquareHeight(height);

        RelativeLayout.LayoutParams localvideoViewLayoutParams = (RelativeLayout.LayoutParams) localVideoView
                .getLayoutParams();
        localvideoViewLayoutParams.setMargins(0, 0, 0, height);
        localVideoView.setLayoutParams(localvideoViewLayoutParams);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mprecord_record_activity;
    }

    /**
     * The notifier is set here and cleared in onPause, so native status codes reach this activity
     * only while it is resumed. The max-reached display is reset on each resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        YXVideoEditInterface.getInstance().setNativeMsgNotify(this);
        // 继续录制
        recorder.resume();
        // 显示surfaceview
        surfaceView.setVisibility(View.VISIBLE);
        // 是否显示为最长录制时间到的状态
        topView.maxReached = false;
        // The listener is created once and re-enabled on every resume. It only stores the raw
        // angle, which startRecord reads for the first segment.
        if (orientationListener == null) {
            orientationListener = new OrientationEventListener(this) {

                @Override
                public void onOrientationChanged(int x) {
                    if (!MpRecordActivity.this.isFinishing() && orientationListener != null) {
                        deviceOrientation = x;
                    }
                }
            };
        }
        orientationListener.enable();
    }

    /**
     * The preview and controls are hidden and the current segment is stopped before the camera
     * pauses. A running recording is then shown as PAUSE. An open face panel is closed and the
     * bars are restored so they are visible on return, and the orientation listener is disabled.
     */
    @Override
    public void onPause() {
        Log.i("RecordTrace", "------>onpause");
        YXVideoEditInterface.getInstance().setNativeMsgNotify(null);
        surfaceView.setVisibility(View.INVISIBLE);
        bottomView.setBottomLayoutVisible(false);
        filterView.setVisibility(View.GONE);
        stopCapture();
        // 暂停录制
        recorder.pause();
        super.onPause();
        if (status == RecorderStatus.STARTING) {
            updateStatus(RecorderStatus.PAUSE);
        }
        if (faceView.isShown()) {
            faceView.hide();
            bottomView.setBottomLayoutVisible(true);
            filterView.setVisibility(View.VISIBLE);
        }
        // 暂停时，关闭闪光灯
        if (topView.getFlashStatus() != 0) {
            topView.setFlashStatus(2);
        }
        if (orientationListener != null)
            orientationListener.disable();
    }

    /**
     * Pauses the camera before teardown and dismisses any exit dialog still showing, so it is not
     * left open after the activity is gone.
     */
    @Override
    public void onDestroy() {
        recorder.pause();
        super.onDestroy();
        if (exitDialog != null) {
            if (exitDialog.isShowing()) {
                exitDialog.dismiss();
            }
            exitDialog = null;
        }
    }

    /**
     * A failing material-service check is only logged and does not stop start-up. The window
     * becomes fullscreen portrait with no title and the screen kept on. Screen size and the ring
     * half size are cached for the touch maths in onFilterTouch.
     */
    @Override
    protected void initWindow() {
        try {
            RService.get().getService(ISenseArMaterialService.class).senseTimeCheck();
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        cameraConfig = EditSettings.getInstance(this);
        screenWidth = DeviceUtils.getScreenWidth(this);
        screenHeight = DeviceUtils.getScreenHeight(this);
        focusHalfSize = DensityUtils.dipToPx(29);
    }

    /**
     * The showFace extra is read once here. The record is handed to the live service for
     * publishing.
     */
    @Override
    protected void initData() {
        showFaceFlag = getIntent().getStringExtra("showFace");
        RService.get().getService(LiveService.class).setPublishData(record);
    }

    /**
     * updateStatus(PRE) runs here before the recorder exists; it only touches the bars and the
     * filter strip.
     */
    @Override
    protected void initViews() {
        surfaceView = (GLSurfaceView) findViewById(R.id.gl_surfaceview);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);

        bottomView = (MpRecordBottomView) findViewById(R.id.view_bottom);
        faceView = (IMpRecordFaceView) findViewById(R.id.view_face);
        triggerTipView = (ImageView) findViewById(R.id.iv_trigger_tip);
        faceView.setActivity(this);

        topView = (MpRecordTopView) findViewById(R.id.view_top);
        localVideoView = (MpRecordLocalVideoView) findViewById(R.id.view_localvideo);
        localVideoView.showContent();

        // 初始化滤镜
        initFilterView();
        faceView.hide();
        // 更新状态
        updateStatus(RecorderStatus.PRE);
        topView.setFunVis(false);

        // The focus ring is created in code, added to the root layout and hidden. onFilterTouch
        // positions it through its margins.
        focusView = new ImageView(this);
        focusView.setImageResource(R.drawable.mprecord_record_focus);
        rootLayout.addView(focusView);
        focusView.setVisibility(View.GONE);
    }

    /**
     * The recorder is built only after the views exist, because initRecorder hands the media to
     * the top and bottom bars.
     */
    @Override
    protected void onPostInit() {
        // 录制功能初始化
        initRecorder();
    }

    /**
     * The LayoutHelper reports layout changes back through this activity as its LayoutListener.
     */
    @Override
    protected void initListeners() {
        new LayoutHelper(this, rootLayout, this);
        bottomView.setBottomClickListener(this);
        topView.setRecorderTopClick(this);
        surfaceView.setOnClickListener(this);
        faceView.setIChangeFaceListener(this);
        localVideoView.setLocalVideoViewCallBack(this);
    }

    /**
     * Scales the ring from 2x to 1x on both axes together, then fades it out over 300 ms once the
     * X scale has finished.
     */
    private void showFocusAnimation(View view) {
        view.setAlpha(1.0f);

        // The values 2, 1, 1 bring the ring to normal size at the halfway point (150 ms of 300 ms)
        // and hold it there.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", new float[]{
                2.0f, 1.0f, 1.0f});
        scaleXAnimator.setDuration(300);

        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", new float[]{
                2.0f, 1.0f, 1.0f});
        scaleXAnimator.setDuration(300);

        ObjectAnimator alphaAnimator2 = ObjectAnimator.ofFloat(view, "alpha",
                new float[]{1.0f, 0.0f});
        alphaAnimator2.setDuration(300);

        // One AnimatorSet is reused, and cancel() stops a running animation so a quick second tap
        // restarts it.
        if (focusAnimator == null)
            focusAnimator = new android.animation.AnimatorSet();
        focusAnimator.cancel();
        focusAnimator.play(scaleXAnimator).with(scaleYAnimator);
        focusAnimator.play(alphaAnimator2).after(scaleXAnimator);
        focusAnimator.start();
    }

    /**
     * 初始化录制
     */
    private void initRecorder() {
        // 初始化录制类
        recorder = new CameraSupport(this, surfaceView, PreferenceUtils.getInt(this, "record", "switchCamera", 0));
        recorder.setCameraConfig(EditSettings.getInstance(this).getCameraConfig());
        recorder.setFilterSettings(FilterSettings.get());
        // 最大时长为5分钟
        recorder.setMaxDuration(300000);
        // When the recorder gives no path, a folder named by the current milliseconds under the
        // theme directory's RecorderPath is used, so each start gets its own output path.
        recordPath = recorder.getRecordPath();
        if (StringUtils.isEmpty(recordPath)) {
            recordPath = new File(ProxyApplication.getInstance().getThemeDir(), "RecorderPath").getAbsolutePath()
                    + File.separator + System.currentTimeMillis();
        }
        recorder.setOutputPath(recordPath);
        // media comes from the recorder here and is passed to both bars, so media-based methods
        // need onPostInit to have run.
        media = recorder.getMediaObject();
        bottomView.setMediaObj(media);
        topView.setMediaObj(media);
        // The progress bar spans 300000 ms, the same as the maximum duration set above.
        topView.setProgressTime(300000);
        // Flash status 0 when a camera with flash exists, otherwise 2.
        if (CameraSupport.hasCamera() && recorder.hasFlash()) {
            topView.setFlashStatus(0);
        } else {
            topView.setFlashStatus(2);
        }
        topView.loadPreferences();
    }

    /**
     * Returns early only when both the current and the new material exist with the same id, so
     * choosing the same material again does not reset the recorder. A null material hides the tip,
     * clears the current material, resets moneyFlag and removes the material from the recorder.
     */
    @Override
    public void changeFaceTheme(SenseArMaterial material) {
        if (!(currentMaterial == null || material == null || !material.id.equals(currentMaterial.id))) {
            return;
        }
        if (material != null) {
            if (material.extend_info != null) {
                faceTopic = material.extend_info;
            }
            // The tip image for this material's trigger action is looked up and shown.
            int action = TriggerAction.getInstance().showTriggerActionTip(material);
            triggerTipView.setVisibility(View.VISIBLE);
            triggerTipView.setImageResource(action);
            currentMaterial = material;
            recorder.setMaterial(material);
        } else {
            triggerTipView.setVisibility(View.GONE);
            currentMaterial = null;
            moneyFlag = 0;
            recorder.setMaterial((SenseArMaterial) null);
        }
    }

    @Override
    public void recorderBottomOnClick(View view) {
        int id = view.getId();
        // Delete works in two presses. The first marks the current part (remove=true) and
        // highlights it. The second removes it, refreshes the time text and clears the selection.
        if (id == R.id.iv_delete) {
            topView.setSizeMenuVisible(false); // 删除按键按下就当选比例完成了
            if (recorder != null) {
                MpRecordMedia.MediaPart part = recorder.getCurrentPart();
                if (part != null) {
                    if (part.remove) {
                        topView.progressView.deleteLastSegment();
                        part.remove = false;
                        recorder.removeLastPart();
                        topView.timeText.setText(topView.formatTime(recorder.getDuration()));
                        bottomView.setDeleteSelected(false);
                    } else {
                        topView.progressView.showDeleteHighlight();
                        part.remove = true;
                        bottomView.setDeleteSelected(true);
                    }
                }
                // If recorded time remains the state becomes PAUSE. Otherwise it returns to PRE
                // with mSize reset to the top bar's size, so the next first segment can choose its
                // size again.
                if (recorder.getDuration() > 0) {
                    topView.progressView.setmIsStopped();
                    updateStatus(RecorderStatus.PAUSE);
                } else {
                    media.mSize = topView.recordSize;
                    updateStatus(RecorderStatus.PRE);
                }
            }
        } else if (id == R.id.iv_ok) {
            topView.setSizeMenuVisible(false); // 完成键按下就当选比例完成了
            updateStatus(RecorderStatus.PAUSE);
            finishRecord();
        } else if (id == R.id.iv_effects) {
            if (faceView.isShown()) {
                faceView.hide();
                bottomView.setBottomLayoutVisible(true);
            } else {
                // show() may not open the panel, so the filter strip and bottom bar are hidden
                // only when it is really shown.
                faceView.show();
                if (faceView.isShown()) {
                    filterView.setVisibility(View.GONE);
                    bottomView.setBottomLayoutVisible(false);
                }
                PreferenceUtils.putInt("face_count", faceCount);
            }
            // When offline a network warning is shown each time, but the panel is still toggled.
            if (!NetworkUtils.isNetworkAvailable(this)) {
                ToastUtils.show(R.string.mprecord_record_net_error);
            }
        }
    }

    @Override
    public void onRecorderTouch(boolean start) {
        topView.setSizeMenuVisible(false); // 点击屏幕就当选比例完成了
        // Touches within 300 ms of the previous one are ignored, and lastTouchTime updates even
        // then: taps at 0, 200 and 400 ms act only on the first.
        if (System.currentTimeMillis() - lastTouchTime < 300) {
        } else {
            // When not recording, any pending delete mark is cleared before a new segment starts.
            // While recording, the touch stops the segment and pauses.
            if (!skipNextTouch) {
                if (status != RecorderStatus.STARTING) {
                    if (bottomView.isDeleteSelected()) {
                        removeSelectedPart();
                    }
                    Log.i("RecordTrace", "---->recorderTouch--->true");
                    startRecord();
                } else {
                    Log.i("RecordTrace", "---->recorderComplete---->false");
                    stopCapture();
                    updateStatus(RecorderStatus.PAUSE);
                }
            } else {
                skipNextTouch = false;
            }
        }
        lastTouchTime = System.currentTimeMillis();
    }

    @Override
    public void onEffectsToggled(boolean effectsOn) {
        setAudioEnabled(effectsOn);
    }

    /**
     * skipNextTouch swallows the next record touch so the automatic stop is not followed by a
     * restart. The recording is then published.
     */
    @Override
    public void onMaxDurationReached() {
        // 录制达到规定时间
        Log.i("RecordTrace", "---->recorderComplete");
        skipNextTouch = true;
        stopCapture();
        updateStatus(RecorderStatus.PAUSE);
        finishRecord();
    }

    /**
     * The size code goes to both bars and to media, and previewHeight is set to the screen height
     * for focus clamping.
     */
    @Override
    public void onSizeSelected(int sizeStatus) {
        topView.setRecordSize(sizeStatus);
        bottomView.setRecordSize(sizeStatus);
        media.mSize = sizeStatus;
        previewHeight = DeviceUtils.getScreenHeight(this);
    }

    /**
     * A tap on the preview shows the filter strip and closes an open face panel.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        topView.setSizeMenuVisible(false);
        if (id == R.id.gl_surfaceview) {
            filterView.setVisibility(View.VISIBLE);
            if (faceView.isShown()) {
                faceView.hide();
                bottomView.setBottomLayoutVisible(true);
            }
        }
    }

    /**
     * Applies the strip's selected filter by its useName; the recorder must already exist.
     */
    public void applyFilter() {
        recorder.setFilter(filterView.getSelectFilter().useName);
    }

    private void setAudioEnabled(boolean enabled) {
        recorder.setEffectsEnabled(enabled);
    }

    /**
     * With no recorder nothing happens. At 300000 ms or more the record button is clicked instead
     * of starting a segment.
     */
    private void startRecord() {
        if (recorder == null) {
            return;
        }
        if (recorder.getDuration() >= 300000) {
            bottomView.recordButton.performClick();
            return;
        }
        // Only for the first segment (duration under 1 ms) are rotation and size settled. Size 3
        // takes the top bar's size, and when BitmapLoader flags the rotation, sizes 0 and 1 swap:
        // size 0 becomes 1, which finishRecord turns into a long-by-short frame.
        if (recorder.getDuration() < 1) {
            media.mVideoRotation = deviceOrientation;
            if (media.mSize == 3) {
                media.mSize = topView.recordSize;
            }
            if (media.mSize == 0
                    && BitmapLoader.getRotationFlag(media.mVideoRotation) != 0) {
                media.mSize = 1;
            } else if (media.mSize == 1
                    && BitmapLoader.getRotationFlag(media.mVideoRotation) != 0) {
                media.mSize = 0;
            }
        }
        // The current bar positions are passed on every start so the recorder gets up-to-date
        // preview offsets.
        if (recorder.getMediaObject() != null) {
            topPos = topView.getTopPos();
            bottomPos = bottomView.getBottomPos();
            recorder.setPreviewOffsets(topPos, bottomPos);
            Log.i("RecordTrace", "-----top--->" + topPos + "---bottom---->" + bottomPos);
        }
        updateStatus(RecorderStatus.STARTING);
    }

    /**
     * Joins part paths with commas in list order, e.g. parts a and b give "a,b". An empty list
     * makes get(0) fail.
     */
    private String buildSourcePaths() {
        StringBuilder sb = new StringBuilder(media.mediaList.get(0).mediaPath);
        for (int j = 1; j < media.mediaList.size(); j++)
            sb.append("," + media.mediaList.get(j).mediaPath);
        return sb.toString();
    }

    private void stopCapture() {
        recorder.stopRecording();
    }

    /**
     * The only place status changes. It keeps both bars and the filter strip in step with the new
     * state.
     */
    private void updateStatus(RecorderStatus status) {
        this.status = status;
        bottomView.applyStatus(status);
        topView.updateRecorderStatus(status);
        updateBottomView(status);
    }

    /**
     * The parts are written out and the output size is chosen from mSize before publishing. The
     * topic, face topic and money flag are copied into the record, then the publish screen opens.
     */
    private void finishRecord() {
        MpRecordMedia.writeFile(media);
        record.topics.clear();
        // 1 gives long by short, 2 gives a short-sided square, and anything else gives short by
        // long; e.g. sides 1280/720 with size 2 give 720x720.
        if (media.mSize == 1) {
            media.videoWidth = cameraConfig.getLongSide();
            media.videoHeight = cameraConfig.getShortSide();
        } else if (media.mSize == 2) {
            media.videoWidth = cameraConfig.getShortSide();
            media.videoHeight = cameraConfig.getShortSide();
        } else {
            media.videoWidth = cameraConfig.getShortSide();
            media.videoHeight = cameraConfig.getLongSide();
        }
        record.sourcePath = buildSourcePaths();
        getIntent().putExtra("extra_media_object", media);
        if (StringUtils.isNotEmpty(faceTopic))
            record.faceTopic = faceTopic;
        if (StringUtils.isNotEmpty(getIntent().getStringExtra("topic"))) {
            record.intentTopic = getIntent().getStringExtra("topic");
        }
        record.isHaveMoney = moneyFlag != 0;
        PublishNavigator.getInstance().open(this, record);
        recorder.finished = true;
    }

    /**
     * Releases the live service, marks the recorder finished and finishes with a slide-out exit
     * animation.
     */
    private void exitActivity() {
        RService.get().getService(LiveService.class).release();
        recorder.finished = true;
        finish();
        overridePendingTransition(0, R.anim.mprecord_record_view_bottom_out);
    }

    /**
     * 取消待删除片段的选中状态
     *
     * @return 是否取消了选中
     */
    private boolean removeSelectedPart() {
        // Only unmarks the part; nothing is deleted. The progress bar is reset when nothing is
        // recorded. Returns true only when a marked part was unmarked.
        boolean result = false;
        if (recorder != null) {
            if (recorder.getDuration() <= 0)
                topView.progressView.reset();
            MpRecordMedia.MediaPart part = recorder.getCurrentPart();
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
     * Back is handled in layers: the size menu closes, an open filter tip counts as seen, and an
     * open local video view releases and exits.
     */
    @Override
    public void onBackPressed() {
        topView.setSizeMenuVisible(false);
        if (filterTipLayout != null && filterTipLayout.isShown()) {
            filterTipLayout.setVisibility(View.GONE);
            PreferenceUtils.putBoolean(MpRecordActivity.this, "record", "isShowFilterTip", true);
        }

        // Otherwise a pending delete mark is cleared and the filter strip shown. An open face
        // panel is only closed. With 1 ms or less recorded, the recording is discarded without
        // asking.
        if (localVideoView.isShown()) {
            localVideoView.release();
            exitActivity();
        } else {
            if (bottomView.isDeleteSelected()) {
                removeSelectedPart();
            }
            filterView.setVisibility(View.VISIBLE);
            if (faceView.isShown()) {
                faceView.hide();
                bottomView.setBottomLayoutVisible(true);
            } else {

                if (recorder == null || recorder.getDuration() <= 1) {
                    cancelRecording();
                } else {

                    if (status == RecorderStatus.STARTING) {
						/*如果录制时，暂停*/
                        stopCapture();
                        updateStatus(RecorderStatus.PAUSE);
                    }

                    // A running segment was stopped above first. "Yes" discards through
                    // cancelRecording, which also dismisses the dialog; "no" only dismisses it.
                    exitDialog = new ConfirmDialogBuilder(this)
                            .setTitle(getString(R.string.mprecord_record_hint))
                            .setMessage(getString(R.string.mprecord_record_camera_exit_dialog_message))
                            .setNegativeButton(getString(R.string.mprecord_record_camera_cancel_dialog_no),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                            .setPositiveButton(getString(R.string.mprecord_record_camera_cancel_dialog_yes),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface arg0, int which) {
                                            cancelRecording();
                                        }
                                    }).create();

                    // The dialog is shown only while the activity is not finishing and it is not
                    // already visible.
                    if (!MpRecordActivity.this.isFinishing() && !exitDialog.isShowing())
                        exitDialog.show();
                }

            }
        }
    }

    /**
     * Brings the local video view back in and marks the recording cancelled so trigger tips stay
     * hidden. The material and face effect are cleared.
     */
    private void cancelRecording() {
        localVideoView.animateIn();
        isCancelled = true;
        // 取消促发动作，隐藏动作提示
        changeFaceTheme(null);
        // 取消表情
        faceView.cancelFace();
        // The part count is read once, then that many last parts are removed, with the progress
        // bar and time text updated each time.
        int size = media.mediaList.size();
        for (int i = 0; i < size; i++) {
            topView.progressView.deleteLastSegment();
            recorder.removeLastPart();
            topView.timeText.setText(topView.formatTime(recorder.getDuration()));
            bottomView.setDeleteSelected(false);
        }
        // 如果已经打开闪光灯则关掉
        if (topView.getFlashStatus() == 1) {
            topView.setFlashStatus(2);
            recorder.setFlashOn(false);
        }
        updateStatus(RecorderStatus.PRE);
        topView.setFunVis(false);
        if (exitDialog != null) {
            exitDialog.dismiss();
        }
    }

    /**
     * 初始化滤镜
     */
    private void initFilterView() {
        // The strip starts on currentFilter (NONE), and this activity receives its touches and
        // clicks.
        filterView = (MpRecordFullFilterView) findViewById(R.id.view_filter);
        filterView.selectFilter(currentFilter);
        filterView.setOnChangedListener(this);
        filterView.setOnClickListener(this);
    }

    /**
     * Only STARTING disables and hides the filter strip; PAUSE and every other state enable and
     * show it.
     */
    private void updateBottomView(RecorderStatus status) {
        switch (status) {
            case STARTING:
                filterView.filterEnabled = false;
                filterView.setVisibility(View.GONE);
                break;
            case PAUSE:
            default:
                filterView.filterEnabled = true;
                filterView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 滤镜提示
     */
    private void showFilterTip() {
        // The tip is shown until it is dismissed once. A touch, the button or a layout click hides
        // it and stores isShowFilterTip=true, so later calls skip it. The touch listener returns
        // false so the click listeners still run.
        if (!PreferenceUtils.getBoolean(this, "record", "isShowFilterTip", false)) {
            filterTipLayout = (RelativeLayout) findViewById(R.id.rl_tip_filter);
            TextView tipBtn = (TextView) findViewById(R.id.tv_tip_know_filter);
            filterTipLayout.setVisibility(View.VISIBLE);
            filterTipLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    filterTipLayout.setVisibility(View.GONE);
                    PreferenceUtils.putBoolean(MpRecordActivity.this, "record", "isShowFilterTip", true);
                    return false;
                }
            });
            tipBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    filterTipLayout.setVisibility(View.GONE);
                    PreferenceUtils.putBoolean(MpRecordActivity.this, "record", "isShowFilterTip", true);
                }
            });
            filterTipLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterTipLayout.setVisibility(View.GONE);
                    PreferenceUtils.putBoolean(MpRecordActivity.this, "record", "isShowFilterTip", true);
                }
            });
        }
    }

    /**
     * Creates at most one audio recorder for the activity, and none after an error has been
     * reported.
     */
    protected void startAudioRecorder() {
        if (!audioErrorOccurred && audioRecorder == null) {
            audioRecorder = new AudioRecorder();
            audioRecorder.start();
            // Errors are handled on the UI thread. Any error sets audioErrorOccurred; a nonzero
            // code also shows the audio failure message and exits, while code 0 only sets the
            // flag.
            audioRecorder.setOnAudioErrorListener(new AudioRecorder.AudioErrorListener() {

                @Override
                public void mOnAudioError(final int what, final String msg) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (MpRecordActivity.this.isFinishing()) {
                                return;
                            }
                            audioErrorOccurred = true;
                            if (what != 0) {
                                ToastUtils.show(R.string.mprecord_record_open_audio_faild);
                                exitActivity();
                            }
                        }
                    });

                }
            });

        }
    }

}
