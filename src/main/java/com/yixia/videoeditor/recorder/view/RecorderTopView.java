/*
 * Top control strip of the recorder screen. It inflates its layout, passes taps on its five
 * buttons to a TopViewListener, and switches which groups are visible in updateStatus as recording
 * moves through PRE, STARTING, PAUSE and FINISH. Progress callbacks from the progress bar are
 * posted as message 103 to a TimedMessageSender. Its callback formats the value into the time
 * label and reports once when the value reaches 300000. PAUSE reads mediaObject's duration, so
 * setMediaObj must be called before that state is entered.
 */
package com.yixia.videoeditor.recorder.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.handler.TimedMessageSender;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.recorder.camera.VideoRecorder;
import com.yixia.videoeditor.recorder.po.MediaObject;
import com.yixia.videoeditor.recorder.ui.FullScreenRecorderActivity;
import com.yixia.videoeditor.ui.helper.ViewAnimator;

/**
 * 录制View控制区域
 */
public class RecorderTopView extends RelativeLayout implements android.view.View.OnClickListener, FullRecordProgressView.ProgressListener {

    /**
     * Receives every button tap and the max-duration notice; while it is null, both are dropped.
     */
    private TopViewListener listener;

    /**
     * 录制的进度条
     */
    public FullRecordProgressView progressView;

    /**
     * 录制的进度时间
     */
    public TextView timeText;

    /**
     * 录制时候的闪动的图片
     */
    private ImageView redDot;

    private ImageButton backButton;

    private ImageButton meiYanButton;

    private ImageButton flashButton;

    private ImageButton switchCameraButton;

    public ImageButton moreButton;

    private View rootView;

    private Context context;

    private MediaObject mediaObject;

    private LinearLayout timeLayout;

    private LinearLayout funcLayout;

    private TimedMessageSender handler;

    /**
     * Returns true for every message, but only what == 103 acts; its obj must be a Long, as
     * onProgress supplies, or the cast throws.
     */
    private Handler.Callback handlerCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {

                case 103:
                    updateTime((Long) msg.obj);
                    break;
            }
            return true;
        }
    };

    /**
     * 是否已达到最大值
     */
    public boolean maxDurationReached;

    public RecorderTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The sender must exist before any onProgress call, and those calls can follow once
        // initViews registers this view with the progress bar.
        handler = new TimedMessageSender(handlerCallback);
        // Inflating with attachToRoot true adds the layout as children of this view and returns
        // this view, so rootView is this. initViews looks up children from it, so inflation must
        // come first.
        rootView = LayoutInflater.from(this.context).inflate(R.layout.view_recorder_top, this, true);
        initViews();
    }

    /**
     * 初始化
     */
    private void initViews() {
        progressView = (FullRecordProgressView) rootView.findViewById(R.id.view_progress);
        timeLayout = (LinearLayout) rootView.findViewById(R.id.ll_time_lay);
        redDot = (ImageView) rootView.findViewById(R.id.iv_red);
        funcLayout = (LinearLayout) rootView.findViewById(R.id.ll_func);
        timeText = (TextView) rootView.findViewById(R.id.tv_time);
        backButton = (ImageButton) rootView.findViewById(R.id.ibtn_back);
        meiYanButton = (ImageButton) rootView.findViewById(R.id.ibtn_meiyan);
        flashButton = (ImageButton) rootView.findViewById(R.id.ibtn_flash);
        switchCameraButton = (ImageButton) rootView.findViewById(R.id.ibtn_switch_camera);
        moreButton = (ImageButton) rootView.findViewById(R.id.ibtn_more);

        // All five buttons share this class as listener, so onClick only passes the view on and
        // the TopViewListener tells them apart.
        backButton.setOnClickListener(this);
        meiYanButton.setOnClickListener(this);
        flashButton.setOnClickListener(this);
        switchCameraButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        progressView.setOnProgressChangedListener(this);

        // Runs after the switch-camera listener is set above, so when switching is unavailable it
        // takes that listener off again.
        setCameraSwitchStatus();
        maxDurationReached = false;
        // PRE does not touch mediaObject, which is still null at this point.
        updateStatus(FullScreenRecorderActivity.RecorderStatus.PRE);
    }

    @Override
    public void onClick(View v) {
        if (listener != null)
            listener.recorderTopOnClick(v);
    }

    public void setRecorderTopClick(TopViewListener listener) {
        this.listener = listener;
    }

    public void setMediaObj(MediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    @Override
    public void onUndo(float progress) {
    }

    @Override
    public void onProgress(int maxDuration, int recordTime, long speed) {
        // The value goes through the handler instead of straight to updateTime; it is autoboxed to
        // a Long, which handleMessage casts back.
        Message message = Message.obtain();
        message.what = 103;
        message.obj = speed;
        handler.sendMessage(message);
    }

    public void setProgressTime(int recordTime) {
        // recordTime becomes the progress bar's maximum.
        if (progressView != null)
            progressView.setMax(recordTime);
    }

    /**
     * 更新信息
     *
     * @param status RecorderStatus
     */
    public void updateStatus(FullScreenRecorderActivity.RecorderStatus status) {
        // Only PRE enables moreButton and only PAUSE disables it; STARTING and FINISH leave it as
        // it was.
        switch (status) {
            case PRE:
                timeLayout.setVisibility(View.INVISIBLE);
                funcLayout.setVisibility(View.VISIBLE);
                moreButton.setEnabled(true);
                progressView.setVisibility(View.INVISIBLE);
                // formatTime(0) gives "00.0".
                timeText.setText(formatTime(0));
                break;
            case STARTING:
                timeLayout.setVisibility(View.VISIBLE);
                funcLayout.setVisibility(View.INVISIBLE);
                progressView.setVisibility(View.VISIBLE);
                progressView.setRecodingStatus(true);
                progressView.setData(mediaObject);
                // The red dot blinks only while recording; PAUSE, FINISH and release clear the
                // animation.
                ViewAnimator.startBlinkAnimation(context, redDot);
                break;
            case PAUSE:
                timeLayout.setVisibility(View.INVISIBLE);
                funcLayout.setVisibility(View.VISIBLE);
                redDot.clearAnimation();
                moreButton.setEnabled(false);
                progressView.setVisibility(View.VISIBLE);
                progressView.setRecodingStatus(false);
                progressView.setData(mediaObject);
                // Shows the recorded duration while paused; a null mediaObject here throws
                // NullPointerException.
                timeText.setText(formatTime(mediaObject.getDuration()));
                break;
            case FINISH:
                timeLayout.setVisibility(View.INVISIBLE);
                funcLayout.setVisibility(View.VISIBLE);
                redDot.clearAnimation();
                progressView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /** Set false by the screen when it comes back, so the next tap counts. */
    public boolean clickHandled;

    /** Drops the pending time updates and stops the blinking dot. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        redDot.clearAnimation();
    }

    public void refreshProgressView() {
        if (progressView != null) {
        }
    }

    private void updateTime(long speed) {
        // Updates only while the time row is visible, which among these states happens only after
        // STARTING, and only once setMediaObj has been called.
        if (mediaObject != null && timeLayout.getVisibility() == VISIBLE) {

            timeText.setText(formatTime(speed));
            // Reports the limit when the value equals exactly 300000 (shown as "5:00.0"). The flag
            // stops later updates with that value from notifying again, and nothing in this class
            // clears it after initViews.
            if (speed == 300000L && !maxDurationReached) {
                maxDurationReached = true;
                if (listener != null)
                    listener.onMaxDurationReached();
            }
        }
    }

    /**
     * Treats time as milliseconds and splits it into minutes, whole seconds of the current minute,
     * and tenths. For 75250: minutes = 1, seconds = 15250 / 1000 = 15, tenths = 250 / 100 = 2,
     * giving "1:15.2". Below one minute the minutes are left out, so 9800 gives "09.8".
     */
    public String formatTime(long time) {
        long ms = 0;
        long ss = 0;
        long mi = 0;
        ms = time;
        mi = ms / (60 * 1000);
        // ms is reused from here on to hold seconds, not milliseconds.
        ms = ms % (60 * 1000) / 1000;
        ss = time % (60 * 1000) % 1000 / 100;

        String temps;
        if (mi == 0)
            temps = String.format("%02d.%d", ms, ss);
        else
            temps = String.format("%d:%02d.%d", mi, ms, ss);
        return temps;
    }

    public boolean getMeiYanStatus() {
        return meiYanButton.isSelected();
    }

    public void setMeiYanStatus(boolean enable) {
        meiYanButton.setSelected(enable);
    }

    /**
     * 获取闪光灯状态
     *
     * @return 0: 不可用, 1: 选中, 2: 未选中
     */
    public int getFlashStatus() {
        // A disabled button reports 0 whatever its selected state; this matches setFlashStatus(0),
        // which clears both.
        int status = 0;
        if (flashButton.isEnabled()) {
            status = flashButton.isSelected() ? 1 : 2;
        }
        return status;
    }

    /**
     * 设置闪光灯
     *
     * @param type 0: 不可用, 1: 选中, 2: 未选中
     */
    public void setFlashStatus(int type) {
        boolean enable = true;
        boolean selected = false;
        switch (type) {
            case 0:
                selected = false;
                enable = false;
                break;
            case 1:
                selected = true;
                break;
            case 2:
                selected = false;
                break;
            default:
                // Codes other than 0, 1 and 2 leave the button unchanged.
                return;
        }
        flashButton.setSelected(selected);
        flashButton.setEnabled(enable);
    }

    /**
     * 设置切换摄像头按钮状态
     */
    public void setCameraSwitchStatus() {
        // With switching off, the button shows the "none" image and gets no click listener, so
        // recorderTopOnClick never sees it.
        if (VideoRecorder.isCameraSwitchEnabled()) {
            switchCameraButton.setImageResource(R.drawable.recorder_switch_camera);
            switchCameraButton.setOnClickListener(this);
        } else {
            switchCameraButton.setImageResource(R.drawable.recorder_switch_camera_none);
            switchCameraButton.setOnClickListener(null);
        }
    }

    /**
     * recorderTopOnClick gets the clicked ImageButton. onMaxDurationReached comes from updateTime,
     * at most once while maxDurationReached stays true.
     */
    public interface TopViewListener {
        void recorderTopOnClick(View v);
        void onMaxDurationReached();
    }
}
