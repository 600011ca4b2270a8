/*
 * Builds the recorder's bottom control bar and forwards its button events to a
 * BottomClickListener. It inflates its layout and wires the record, delete, next, face and upload
 * buttons. The host calls setMediaObj and then setRecorderStatus with PRE, STARTING, PAUSE or
 * FINISH, and each state sets button visibility, enabled state, images and the record-button
 * animation. While recording, a timed message loop polls the media object's duration and reveals
 * the next button once it reaches 3000 ms. At construction a LoadRemindTask request runs first and
 * applies the initial PRE state when it completes; without a network, PRE is applied at once.
 */
package com.yixia.videoeditor.recorder.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.handler.TimedMessageSender;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.net.ApiClient;
import com.yixia.videoeditor.commom.os.ThreadTask;
import com.yixia.videoeditor.commom.utils.NetworkUtils;
import com.yixia.videoeditor.commom.utils.ResponseUtils;
import com.yixia.videoeditor.po.Remind;
import com.yixia.videoeditor.recorder.po.MediaObject;
import com.yixia.videoeditor.recorder.ui.FullScreenRecorderActivity;

import java.util.HashMap;

import util.TimeFormatter;

public class RecorderBottomView extends RelativeLayout implements android.view.View.OnClickListener {
    private View rootView;
    private ImageView recorderImage;//录制按钮
    private ImageView recorderPressedImage;//录制按钮动画背景按钮
    private ImageView deleteImage;//删除按钮
    public ImageView okImage;//下一步按钮
    private Context context;
    public ImageView faceChangeImage;//美颜按钮
    private ImageView faceChangePointImage;//美颜按钮上的小点
    private ImageView uploadImage;//快传
    private TextView faceText;//美颜字体
    private TextView uploadText;//快传字体
    private BottomClickListener bottomClickListener;
    private MediaObject mediaObject;
    /**
     * Drives the duration polling loop through handlerCallback using message code 3.
     */
    private TimedMessageSender messageTimer;
    private Animation showHideAnimation;
    /**
     * Set by a long press and cleared on the following release, so the touch listener and STARTING
     * can tell hold-to-record from tap-to-toggle.
     */
    private boolean longPressed;
    ScaleAnimation recordAnimation;//录制脉动

    public RecorderBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Field initializers run before this constructor body, so handlerCallback,
        // longClickListener and touchListener are already assigned when used here and in
        // initViews.
        messageTimer = new TimedMessageSender(handlerCallback);
        rootView = LayoutInflater.from(this.context).inflate(R.layout.view_recorder_bottom, this, true);
        initViews();
    }

    private Remind remind;

    private void initViews() {

        deleteImage = (ImageView) rootView.findViewById(R.id.iv_delete);
        recorderImage = (ImageView) rootView.findViewById(R.id.iv_recorder);
        recorderPressedImage = (ImageView) rootView.findViewById(R.id.iv_recorder_pressed);
        okImage = (ImageView) rootView.findViewById(R.id.iv_ok);
        faceChangePointImage = (ImageView) rootView.findViewById(R.id.iv_change_face_point);
        faceChangeImage = (ImageView) rootView.findViewById(R.id.iv_change_face);
        uploadImage = (ImageView) rootView.findViewById(R.id.iv_upload);
        uploadText = (TextView) rootView.findViewById(R.id.tv_upload);
        faceText = (TextView) rootView.findViewById(R.id.tv_face);

        deleteImage.setOnClickListener(this);
        recorderImage.setOnLongClickListener(longClickListener);
        recorderImage.setOnTouchListener(touchListener);
        okImage.setOnClickListener(this);
        faceChangeImage.setOnClickListener(this);
        uploadImage.setOnClickListener(this);

        // Scales between 90% and 100% about the view's centre, reversing every 1000 ms without
        // end, so one full pulse in and out takes 2 seconds.
        recordAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        recordAnimation.setDuration(1000);
        recordAnimation.setRepeatCount(Animation.INFINITE);
        recordAnimation.setRepeatMode(Animation.REVERSE);

        showHideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.show_hide_anim_record);
        showHideAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation arg0) {
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            // Clears the pressed image's animation once it ends so the press effect plays only
            // once per start.
            public void onAnimationEnd(Animation arg0) {
                recorderPressedImage.clearAnimation();
            }
        });

        // When online, PRE is deferred until the remind request finishes, so the face and upload
        // buttons keep their layout defaults until then.
        if (NetworkUtils.isNetworkAvailable(context))
            new LoadRemindTask().
                    execute();
        else
            setRecorderStatus(FullScreenRecorderActivity.RecorderStatus.PRE);

        // Needs faceText and faceChangeImage, so it must run after the findViewById calls above.
        applyTimedFaceEffect();
    }

    @Override
    public void onClick(View v) {
        // Only the delete, next, face and upload buttons reach here; the record button works
        // through its long-click and touch listeners instead.
        if (this.bottomClickListener != null) {
            this.bottomClickListener.recorderBottomOnClick(v);
        }
    }

    public void setBottomClickListener(BottomClickListener listener) {
        this.bottomClickListener = listener;
    }

    /**
     * 录制过程中的回调
     */
    private Handler.Callback handlerCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Code 3 re-posts itself on every pass, so one send starts a loop that runs until
            // removeMessages(3) is called, which STARTING and FINISH do.
            switch (msg.what) {
                case 3:
                    if (mediaObject != null) {
                        // Checks faster below the threshold so the next button appears soon after
                        // it is crossed: at 2900 ms it stays hidden and is checked again in 200
                        // ms; at 3100 ms it is shown and checked again in 500 ms.
                        if (mediaObject.getDuration() < 3000) {
                            okImage.setVisibility(INVISIBLE);
                            messageTimer.sendEmptyMessageDelayed(3, 200);
                        } else {
                            okImage.setVisibility(VISIBLE);
                            messageTimer.sendEmptyMessageDelayed(3, 500);
                        }
                    }
                    break;

                default:
                    break;
            }
            return true;
        }
    };

    public void setMediaObj(MediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public void setRecorderStatus(FullScreenRecorderActivity.RecorderStatus recorderStatus) {
        switch (recorderStatus) {
            case PRE:
                deleteImage.setVisibility(INVISIBLE);
                okImage.setVisibility(INVISIBLE);
                setFaceVis(true);
                setUploadVis(true);
                break;
            case STARTING:
                deleteImage.setVisibility(VISIBLE);
                deleteImage.setImageResource(R.drawable.recorder_delete_none);
                deleteImage.setEnabled(false);
                setDeleteSelected(false);
                okImage.setVisibility(INVISIBLE);
                okImage.setImageResource(R.drawable.recorder_ok_none);
                okImage.setEnabled(false);
                setFaceVis(false);
                setUploadVis(false);
                // A tap-started recording gets the selected state and the pulsing image; a
                // long-press recording gets the one-shot pressed animation and the pressed state
                // instead.
                setRecordControllerButton(!longPressed);
                if (messageTimer != null) {
                    // Removing pending code 3 messages first keeps repeated STARTING calls from
                    // running two polling loops at once.
                    messageTimer.removeMessages(3);
                    messageTimer.sendEmptyMessage(3);
                }
                break;
            case PAUSE:
                deleteImage.setVisibility(VISIBLE);
                deleteImage.setImageResource(R.drawable.full_record_delete_selector);
                // Delete becomes usable only once some duration exists; the next button needs at
                // least 3000 ms, the same threshold the polling loop uses.
                if (mediaObject != null && mediaObject.getDuration() > 0) {
                    if (!deleteImage.isEnabled())
                        deleteImage.setEnabled(true);
                }
                if (mediaObject != null && mediaObject.getDuration() >= 3000) {
                    okImage.setEnabled(true);
                    okImage.setVisibility(VISIBLE);
                    okImage.setImageResource(R.drawable.full_record_next_seletor);
                } else {
                    okImage.setEnabled(false);
                    okImage.setVisibility(INVISIBLE);
                    okImage.setImageResource(R.drawable.recorder_ok_none);
                }
                setFaceVis(false);
                setUploadVis(false);
                resetRecorderButton();
                break;
            case FINISH:
                deleteImage.setVisibility(INVISIBLE);
                deleteImage.setImageResource(R.drawable.full_record_delete_selector);
                // The delete button is hidden here but still enabled when there is recorded
                // duration.
                if (mediaObject != null && mediaObject.getDuration() > 0) {
                    deleteImage.setEnabled(true);
                }
                okImage.setVisibility(INVISIBLE);
                okImage.setImageResource(R.drawable.full_record_next_seletor);
                setFaceVis(true);
                setUploadVis(true);
                resetRecorderButton();
                // Stops the polling loop; PAUSE leaves it running, so the next button keeps
                // tracking the duration while paused.
                if (messageTimer != null) {
                    messageTimer.removeMessages(3);
                }
                break;
        }
    }

    /**
     * 长按开始录制
     */
    private OnLongClickListener longClickListener = new OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            // Only requests the start; the visual change comes later, when the host calls
            // setRecorderStatus(STARTING) and reads longPressed.
            longPressed = true;
            if (bottomClickListener != null) {
                bottomClickListener.onRecordingChanged(true);
            }
            // Returning false leaves the event unconsumed, so the touch listener still receives
            // the release that ends this recording.
            return false;
        }
    };

    /**
     * 松开录制按钮时切换录制状态
     */
    private OnTouchListener touchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // On release there are three cases: after a long press it stops and clears the flag;
            // after a tap on a selected (recording) button it stops; after a tap on an idle button
            // it starts.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (longPressed) {
                    longPressed = false;
                    if (bottomClickListener != null) {
                        bottomClickListener.onRecordingChanged(false);
                    }
                } else if (recorderImage.isSelected()) {
                    if (bottomClickListener != null) {
                        bottomClickListener.onRecordingChanged(false);
                    }
                } else {
                    if (bottomClickListener != null) {
                        bottomClickListener.onRecordingChanged(true);
                    }
                }
            }
            // Returning false lets the view keep its own press and long-click detection, which the
            // long-click listener relies on.
            return false;
        }
    };

    private void showPressedAnimation() {
        recorderPressedImage.setVisibility(VISIBLE);
        recorderImage.setVisibility(VISIBLE);
        recorderPressedImage.startAnimation(showHideAnimation);
    }

    /**
     * Restores the idle record button: clears selected and pressed, shows both images with the
     * idle drawable and stops any pulse or press animation.
     */
    private void resetRecorderButton() {
        recorderImage.setSelected(false);
        recorderImage.setPressed(false);
        recorderPressedImage.setVisibility(VISIBLE);
        recorderImage.setVisibility(VISIBLE);
        recorderImage.setImageResource(R.drawable.recorder_bottom_press);
        recorderPressedImage.clearAnimation();
        recorderImage.clearAnimation();
    }

    private void startPulseAnimation() {
        recorderPressedImage.setVisibility(INVISIBLE);
        recorderImage.setVisibility(VISIBLE);
        recorderImage.setImageResource(R.drawable.recorder_bottom_click_img);
        recorderImage.startAnimation(recordAnimation);
    }

    /**
     * Used only by STARTING: true switches to the selected pulsing state, false plays the press
     * animation and keeps the button pressed.
     */
    private void setRecordControllerButton(boolean start) {
        if (start) {
            recorderImage.setSelected(true);
            recorderImage.setPressed(false);
            startPulseAnimation();
        } else {
            showPressedAnimation();
            recorderImage.setSelected(false);
            recorderImage.setPressed(true);
        }
    }

    /**
     * 设置底部删除按钮的点击背景
     *
     * @param select true：设置背景，false：取消设置背景
     */
    public void setDeleteSelected(boolean select) {
        if (deleteImage != null) {
            deleteImage.setSelected(select);
        }
    }

    /**
     * 判断底部删除按钮是否已经被点击
     *
     * @return true：已经被点击设置了背景，false：没有被点击
     */
    public boolean isDeleteSelected() {
        return deleteImage.isSelected();
    }

    private void setFaceVis(boolean vis) {
        if (vis) {
            faceChangeImage.setVisibility(VISIBLE);
            faceText.setVisibility(VISIBLE);
        } else {
            faceChangeImage.setVisibility(INVISIBLE);
            faceText.setVisibility(INVISIBLE);
        }
    }

    private void setUploadVis(boolean vis) {
        if (vis) {
            uploadImage.setVisibility(VISIBLE);
            uploadText.setVisibility(VISIBLE);
        } else {
            uploadImage.setVisibility(INVISIBLE);
            uploadText.setVisibility(INVISIBLE);
        }
        // Reads the face button's current visibility, so each setRecorderStatus case calls
        // setFaceVis before this method; the dot shows only when face, upload and faceCountShow
        // are all on.
        boolean faceVis = faceChangeImage.getVisibility() == VISIBLE;
        if (faceVis && vis && faceCountShow) {
            faceChangePointImage.setVisibility(VISIBLE);
        } else {
            faceChangePointImage.setVisibility(GONE);
        }
    }

    private boolean faceCountShow;

    public void setFaceCountShow(boolean show) {
        faceCountShow = show;

        // Unlike setUploadVis, this checks only the face button, so the dot can appear even while
        // the upload button is hidden.
        boolean faceVis = faceChangeImage.getVisibility() == VISIBLE;
        if (show && faceVis) {
            faceChangePointImage.setVisibility(VISIBLE);
        } else {
            faceChangePointImage.setVisibility(GONE);
        }
    }

    /**
     * Both bounds are parsed on every call and compared inclusively with the current clock;
     * outside that window the face button keeps its layout text and image.
     */
    private void applyTimedFaceEffect() {
        long begin = TimeFormatter.parseDate("2017-02-13");
        long end = TimeFormatter.parseDate("2017-02-15");
        long now = System.currentTimeMillis();
        if (begin <= now && now <= end) {
            faceText.setText("情人节特效");
            faceChangeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.face_love_back_selector));
        }
    }

    /**
     * Implemented by the host screen: recorderBottomOnClick receives plain button clicks, and
     * onRecordingChanged receives start (true) or stop (false) requests from the record button.
     */
    public interface BottomClickListener {

        void recorderBottomOnClick(View v);

        void onRecordingChanged(boolean started);
    }

    private class LoadRemindTask extends ThreadTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            // Runs the request and the parsing; onPostExecute then hands over to onRemindLoaded.
            return fetchRemind(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onRemindLoaded(result);
        }

        protected Boolean fetchRemind(Void... params) {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            // Sends an empty token when no user is logged in, so the request is made either way.
            String token = VideoApplication.isLoggedIn() ? VideoApplication.getUser().token : "";
            hashMap.put("token", token);
            String result = ApiClient.request(ApiClient.getBaseUrl() + "v4_remind.json", hashMap);
            remind = ResponseUtils.parseRemind(result);
            // If the response cannot be parsed, a default Remind with face660 set to true is
            // stored so later readers never see null.
            if (remind == null) {
                remind = new Remind();
                remind.face660 = true;
            }

            // The return value is not used; onRemindLoaded applies PRE whatever the outcome.
            return null;
        }

        /**
         * Applies the initial PRE layout that initViews deferred while the request ran.
         */
        protected synchronized void onRemindLoaded(Boolean success) {
            setRecorderStatus(FullScreenRecorderActivity.RecorderStatus.PRE);
        }
    }
}
