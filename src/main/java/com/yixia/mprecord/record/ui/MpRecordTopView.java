/*
 * Builds the recorder's top bar from a layout: back, flash, beauty, camera-switch and size
 * buttons, a time label with a blinking red dot, the segmented progress strip, and a square mask
 * whose height is animated for each aspect ratio. Camera and flash clicks go straight to the
 * hosting activity's recorder. Size and beauty choices are saved to preferences and forwarded to
 * the RecorderTopListener. The strip reports durations through a Handler message, which updates
 * the time label and fires the max-duration callback once. updateRecorderStatus switches
 * visibility and starts or stops the strip as recording moves through PRE, STARTING, PAUSE and
 * FINISH.
 */
package com.yixia.mprecord.record.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.mprecord.R;
import com.yixia.mprecord.anim.RecordBlinker;
import com.yixia.mprecord.po.MpRecordMedia;
import com.yixia.mprecord.record.camera.CameraSupport;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.DeviceUtils;

public class MpRecordTopView extends RelativeLayout implements View.OnClickListener, MpRecordProgressView.ProgressListener {
    public MpRecordProgressView progressView;
    /**
     * Set when the reported time equals 300000 so onMaxDurationReached fires a single time; only
     * initViews resets it.
     */
    public boolean maxReached;
    private View rootView;

    /**
     * 右上按钮组
     */
    private RelativeLayout funLayout;

    private ImageButton backButton;
    private ImageButton flashButton;
    private ImageButton sizeButton;
    private ImageButton beautyButton;
    private ImageButton switchCameraButton;
    private LinearLayout sizeLayout;
    private ImageView size916Icon;
    private ImageView size11Icon;
    private ImageView size169Icon;

    /**
     * Time And Red Dot
     */
    public TextView timeText;
    private LinearLayout timeLayout;
    private ImageView redDot;

    /**
     * Mask above the preview whose height animateTopHeight changes; it swallows all touches.
     */
    private View topSquare;

    private MpRecordActivity activity;

    /**
     * setRecordSize animates from this value before overwriting it, so it must match the size
     * currently shown.
     */
    public int recordSize = 0;//0 9:16; 1 16:9; 2 1:1;

    /**
     * Target height of the last animateTopHeight call, read by getTopPos.
     */
    private int topHeight = 0;

    private MpRecordMedia media;

    private Handler handler;

    /**
     * Beauty toggle state, saved under key effects and restored by loadPreferences.
     */
    private boolean effectsEnabled = true;

    private RecorderTopListener recorderTopListener;

    public MpRecordTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be an MpRecordActivity or this cast fails; its recorder is used for
        // flash and camera calls.
        this.activity = (MpRecordActivity) context;
        // messageCallback is a field initializer, so it is already set when this runs; the Handler
        // uses the constructing thread's looper.
        this.handler = new Handler(this.messageCallback);
        rootView = LayoutInflater.from(activity).inflate(
                R.layout.mprecord_record_view_top, this, true);
        initViews();
    }

    private void initViews() {
        progressView = (MpRecordProgressView) rootView.findViewById(R.id.view_progress);
        timeLayout = (LinearLayout) rootView.findViewById(R.id.ll_time_lay);
        redDot = (ImageView) rootView.findViewById(R.id.iv_red);
        size916Icon = (ImageView) rootView.findViewById(R.id.iv_size_9_16);
        size11Icon = (ImageView) rootView.findViewById(R.id.iv_size_1_1);
        size169Icon = (ImageView) rootView.findViewById(R.id.iv_size_16_9);
        funLayout = (RelativeLayout) rootView.findViewById(R.id.ll_func);

        timeText = (TextView) rootView.findViewById(R.id.tv_time);
        backButton = (ImageButton) rootView.findViewById(R.id.ibtn_back);
        beautyButton = (ImageButton) rootView.findViewById(R.id.ibtn_meiyan);
        flashButton = (ImageButton) rootView.findViewById(R.id.ibtn_flash);
        switchCameraButton = (ImageButton) rootView.findViewById(R.id.ibtn_switch_camera);
        topSquare = rootView.findViewById(R.id.view_top_square);
        sizeButton = (ImageButton) rootView.findViewById(R.id.ibtn_size);
        sizeLayout = (LinearLayout) rootView.findViewById(R.id.ll_size);

        backButton.setOnClickListener(this);
        flashButton.setOnClickListener(this);
        sizeButton.setOnClickListener(this);
        beautyButton.setOnClickListener(this);
        size916Icon.setOnClickListener(this);
        size11Icon.setOnClickListener(this);
        size169Icon.setOnClickListener(this);
        switchCameraButton.setOnClickListener(this);
        // This view receives the strip's duration reports through onProgressUpdated.
        progressView.setOnProgressChangedListener(this);

        // Consuming every touch keeps taps on the mask from reaching views underneath.
        topSquare.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        /*
         * 判断摄像头个数
		 */
        setCameraSwitchStatus();
        // Starts in PRE: time and strip hidden, buttons shown, size button enabled.
        maxReached = false;
        updateRecorderStatus(MpRecordActivity.RecorderStatus.PRE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ibtn_back) {
            setSizeMenuVisible(false);
            this.activity.onBackPressed();

        } else if (id == R.id.ibtn_flash) {
            setSizeMenuVisible(false);
            Animation shakeAnim = AnimationUtils.loadAnimation(activity,
                    R.anim.shake);
            v.startAnimation(shakeAnim);
            toggleFlash();

        } else if (id == R.id.ibtn_switch_camera) {
            setSizeMenuVisible(false);
            Animation shakeAnim = AnimationUtils.loadAnimation(activity,
                    R.anim.shake);
            // Without a switchable camera the click does nothing.
            if (!CameraSupport.isSwitchSupported()) {

            } else {
                v.startAnimation(shakeAnim);
                handleCameraSwitch();
            }

        } else if (id == R.id.ibtn_size) {
            setSizeMenuVisible(!sizeLayout.isShown());
        } else if (id == R.id.iv_size_9_16) {
            // Size indexes follow recordSize: 0 is 9:16, 2 is 1:1, 1 is 16:9; the preference is
            // saved before the listener hears of it.
            PreferenceUtils.putInt(activity, "record", "size", 0);
            if (recorderTopListener != null) {
                recorderTopListener.onSizeSelected(0);
            }
        } else if (id == R.id.iv_size_1_1) {
            PreferenceUtils.putInt(activity, "record", "size", 2);
            if (recorderTopListener != null) {
                recorderTopListener.onSizeSelected(2);
            }
        } else if (id == R.id.iv_size_16_9) {
            PreferenceUtils.putInt(activity, "record", "size", 1);
            if (recorderTopListener != null) {
                recorderTopListener.onSizeSelected(1);
            }
        } else if (id == R.id.ibtn_meiyan) {
            // The toggle and its saved value change even with no listener, but the button's
            // selected state updates only when a listener is set.
            effectsEnabled = !effectsEnabled;
            setSizeMenuVisible(false);
            PreferenceUtils.putBoolean(activity, "record", "effects", effectsEnabled);
            if (this.recorderTopListener != null) {
                beautyButton.setSelected(effectsEnabled);
                recorderTopListener.onEffectsToggled(effectsEnabled);
            }
        }
    }

    public void setRecorderTopClick(RecorderTopListener listener) {
        recorderTopListener = listener;
    }

    public void setMediaObj(MpRecordMedia media) {
        this.media = media;
    }

    @Override
    public void onSegmentDeleted(float progress) {

    }

    /**
     * Handles only message 103, whose obj is the duration as a Long put there by
     * onProgressUpdated.
     */
    private Handler.Callback messageCallback = new Handler.Callback() {
        /**
         * @see android.os.Handler.Callback#handleMessage(android.os.Message)
         */
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 103:
                    updateTimeText((Long) message.obj);
                    break;
            }
            return true;
        }
    };

    @Override
    public void onProgressUpdated(int segmentCount, int timeStampsTotal,
                                  long videoDuration) {
        // Called from the strip's onDraw; queuing a message moves the label update out of the draw
        // pass.
        Message message = Message.obtain();
        message.what = 103;
        message.obj = videoDuration;
        handler.sendMessage(message);
    }

    /**
     * set progress percent
     *
     * @param maxTime
     */
    public void setProgressTime(int maxTime) {
        if (progressView != null) {
            progressView.setMax(maxTime);
        }

    }

    public void updateRecorderStatus(MpRecordActivity.RecorderStatus cstatus) {
        switch (cstatus) {
            case PRE:
                timeLayout.setVisibility(INVISIBLE);
                funLayout.setVisibility(VISIBLE);
                progressView.setVisibility(INVISIBLE);
                // formatTime(0) gives 00.0.
                timeText.setText(formatTime(0));

                sizeButton.setEnabled(true);

                break;
            case STARTING:
                timeLayout.setVisibility(VISIBLE);
                funLayout.setVisibility(INVISIBLE);
                progressView.setVisibility(VISIBLE);

                // Starts the strip's ticker and attaches the media, so the fill follows the
                // media's duration.
                progressView.setRecodingStatus(true);
                progressView.setData(media);

                RecordBlinker.startBlink(activity, redDot);

                sizeButton.setEnabled(false);

                break;
            case PAUSE:
                timeLayout.setVisibility(INVISIBLE);
                funLayout.setVisibility(VISIBLE);
                redDot.clearAnimation();
                progressView.setVisibility(VISIBLE);
                // Passing false stops the ticker and requests a segment marker.
                progressView.setRecodingStatus(false);
                progressView.setData(media);
                // Reads the media's duration directly, so setMediaObj must have been called before
                // a pause.
                timeText.setText(formatTime(media.getDuration()));

                sizeButton.setEnabled(false);

                break;
            case FINISH:
                timeLayout.setVisibility(INVISIBLE);
                funLayout.setVisibility(VISIBLE);
                redDot.clearAnimation();
                progressView.setVisibility(VISIBLE);

                sizeButton.setEnabled(false);

                break;
        }
    }

    /**
     * 录制时间回调
     *
     * @param ext
     */
    private void updateTimeText(long ext) {
        // Updates only while the time layout is visible, i.e. after STARTING. The max check is an
        // exact match; it is reachable because the strip caps reported time at its maximum, so it
        // fires when that maximum is 300000.
        if (media != null && timeLayout.getVisibility() == View.VISIBLE) {
            timeText.setText(formatTime(ext));

            if (ext == 300000L && !maxReached) {
                maxReached = true;
                if (this.recorderTopListener != null) {
                    recorderTopListener.onMaxDurationReached();
                }
            }
        }
    }

    /**
     * format time as [m:]ss.S
     *
     * @param ext
     */
    public String formatTime(long ext) {
        // Example: 65432 ms gives 1 minute, 5 seconds and tenth 4, shown as 1:05.4; under a
        // minute, 5432 gives 05.4.
        long mm = ext / (1000 * 60); // Minutes
        long ss = (ext % (1000 * 60)) / 1000; // Seconds
        long ms = ((ext % (1000 * 60)) % 1000) / 100; // ms
        return mm == 0 ? String.format("%02d.%d", ss, ms) : String.format("%d:%02d.%d", mm, ss,
                ms);
    }

    /**
     * 控制闪光灯
     *
     * @return
     */
    public int getFlashStatus() {
        // Flash codes: 0 is disabled, 1 is enabled and on (selected), 2 is enabled and off.
        if (flashButton.isEnabled()) {
            if (flashButton.isSelected()) {
                return 1;
            } else {
                return 2;
            }
        } else {
            return 0;
        }
    }

    public void setFlashStatus(int status) {
        switch (status) {
            case 0:
                flashButton.setSelected(false);
                flashButton.setEnabled(false);
                break;
            case 1:
                flashButton.setSelected(true);
                flashButton.setEnabled(true);
                break;
            case 2:
                flashButton.setSelected(false);
                flashButton.setEnabled(true);
                break;
        }
    }


    /**
     * 前后摄像头切换判断
     */
    public void setCameraSwitchStatus() {

        // Without a switchable camera the button shows the none icon and loses its click listener,
        // overriding the one set in initViews.
        if (CameraSupport.isSwitchSupported()) {
            switchCameraButton
                    .setImageResource(R.drawable.mprecord_record_switch_camera_selector);
            switchCameraButton.setOnClickListener(this);
        } else {
            switchCameraButton
                    .setImageResource(R.drawable.mprecord_record_switch_camera_none);
            switchCameraButton.setOnClickListener(null);
        }

    }

    /**
     * 切换闪光灯
     */
    private void toggleFlash() {
        if (this.activity.recorder != null) {
            // Code 0 stays disabled; otherwise on and off alternate and the recorder is told the
            // new state. Nothing happens while the activity has no recorder.
            if (getFlashStatus() == 0) {
                setFlashStatus(0);
            } else if (getFlashStatus() == 1) {
                setFlashStatus(2);
                this.activity.recorder.setFlashOn(false);
            } else {
                setFlashStatus(1);
                this.activity.recorder.setFlashOn(true);
            }
        }
    }

    /**
     * 切换摄像头
     */
    private void handleCameraSwitch() {
        if (this.activity.recorder != null) {
            // After the switch, a front camera gets flash disabled, and the recorder's flash is
            // turned off first if it was on; a back camera gets flash enabled but off.
            this.activity.recorder.switchCamera();
            if (this.activity.recorder.isFrontCamera()) {
                if (getFlashStatus() == 1) {
                    this.activity.recorder.setFlashOn(false);
                }
                setFlashStatus(0);
            } else {
                setFlashStatus(2);
            }
        }
    }

    /**
     * show or hide the function buttons
     */
    public void setFunVis(boolean isShowAll) {
        if (isShowAll) {
            funLayout.setVisibility(VISIBLE);
        } else {
            funLayout.setVisibility(GONE);
        }
    }

    /**
     * 播放切换比例动画，改变顶部图标
     *
     * @param size
     */
    public void setRecordSize(int size) {
        // Mask heights per size: 9:16 is 0, 1:1 is 64 dp, 16:9 is 145 dp. The animation runs from
        // the old size's height to the new one, and picking the current size skips it but still
        // reapplies the theme.
        if (size == 0) {
            if (recordSize == 1) {
                // 16:9 to 9:16
                animateTopHeight(DensityUtils.dipToPx(145), 0);
            } else if (recordSize == 2) {
                // 1:1 to 9:16
                animateTopHeight(DensityUtils.dipToPx(64), 0);
            }
            applyTheme(false, size);
        } else if (size == 1) {
            if (recordSize == 0) {
                // 9:16 to 16:9
                animateTopHeight(0, DensityUtils.dipToPx(145));
            } else if (recordSize == 2) {
                // 1:1 to 16:9
                animateTopHeight(DensityUtils.dipToPx(64), DensityUtils.dipToPx(145));
            }
            applyTheme(true, size);
        } else if (size == 2) {
            if (recordSize == 0) {
                // 9:16 to 1:1
                animateTopHeight(0, DensityUtils.dipToPx(64));
            } else if (recordSize == 1) {
                // 16:9 to 1:1
                animateTopHeight(DensityUtils.dipToPx(145), DensityUtils.dipToPx(64));
            }
            applyTheme(true, size);
        }
        recordSize = size;
    }

    /**
     * 播放切换比例动画
     */
    public void animateTopHeight(int oldHeight, int newHeight) {
        // topHeight takes the target at once, so getTopPos reports the final position while the
        // 200 ms animation is still running.
        this.topHeight = newHeight;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(oldHeight, newHeight);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatorValue = (Integer) animation.getAnimatedValue();
                // Each frame writes the value into the mask's layout params and requests layout so
                // the height visibly changes.
                topSquare.getLayoutParams().height = animatorValue;
                topSquare.requestLayout();
            }
        });
        valueAnimator.setDuration(200);
        valueAnimator.start();
    }

    private void applyTheme(boolean pressed, int sizeIndex) {
        // The light icons and title color are used for 16:9 and 1:1, where the mask shows; 1:1
        // gets the square size icon, 16:9 the horizontal one.
        if (pressed) {
            backButton.setImageResource(R.drawable.mprecord_record_back_selector_light);
            if (sizeIndex == 2) {
                sizeButton.setImageResource(R.drawable.mprecord_record_size_square_selector_light);
            } else {
                sizeButton.setImageResource(R.drawable.mprecord_record_size_hor_selector_light);
            }
            beautyButton.setImageResource(R.drawable.mprecord_record_meiyan_selector_light);
            flashButton.setImageResource(R.drawable.mprecord_record_flash_selector_light);
            switchCameraButton.setImageResource(R.drawable.mprecord_record_switch_camera_selector_light);
            timeText.setTextColor(activity.getResources().getColor(R.color.mprecord_common_title));
        } else {
            backButton.setImageResource(R.drawable.mprecord_record_back_selector);
            sizeButton.setImageResource(R.drawable.mprecord_record_size_full_selector);
            beautyButton.setImageResource(R.drawable.mprecord_record_meiyan_selector);
            flashButton.setImageResource(R.drawable.mprecord_record_flash_selector);
            switchCameraButton.setImageResource(R.drawable.mprecord_record_switch_camera_selector);
            timeText.setTextColor(activity.getResources().getColor(R.color.mprecord_common_white));
        }
    }

    public void setSizeMenuVisible(boolean visible) {
        sizeLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public float getTopPos() {
        // Fraction of screen height covered by the mask, e.g. 435 px on a 1920 px screen gives
        // about 0.227.
        return (float) topHeight / (float) DeviceUtils.getScreenHeight(activity);
    }

    public void loadPreferences() {
        // Restores the saved size (default 0, 9:16) and beauty state (default on). The listener
        // must be set first, or neither reaches the listener or the button.
        int savedSize = PreferenceUtils.getInt(activity, "record", "size", 0);
        if (this.recorderTopListener != null) {
            recorderTopListener.onSizeSelected(savedSize);
        }
        effectsEnabled = PreferenceUtils.getBoolean(activity, "record", "effects", true);
        if (this.recorderTopListener != null) {
            beautyButton.setSelected(effectsEnabled);
        }
    }

    /**
     * Callbacks for size selection, the beauty toggle and the time reaching 300000.
     */
    public interface RecorderTopListener {
        void onSizeSelected(int sizeIndex);

        void onEffectsToggled(boolean effectsEnabled);

        void onMaxDurationReached();
    }

}
