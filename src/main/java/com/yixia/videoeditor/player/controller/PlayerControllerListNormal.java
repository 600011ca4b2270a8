/*
 * Drives the overlay drawn over a list video: a cover image, play/pause button, seek bar row with
 * times, a thin progress bar, a loading spinner, an error view and drag-to-seek feedback. The
 * player reports its progress through setControllerState and through callbacks such as
 * onVideoReady, onSeekComplete and onPlayStart, and each one maps to a set of view visibilities. A
 * weakly referenced handler runs three timed jobs: refreshing progress every 200 ms, hiding the
 * controls 3 s after they appear, and showing the spinner only if preparing takes longer than 1 s.
 * The seeking, dragging and playing flags are shared between the touch, seek bar and handler
 * paths. setVideoPlayer must run before setData, touches or state calls, because all of them read
 * videoPlayer.
 */
package com.yixia.videoeditor.player.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.yixia.base.utils.DeviceUtils;
import com.yixia.base.utils.Logger;
import com.yixia.base.utils.NetworkUtils;
import com.yixia.base.utils.PhotoUtils;
import com.yixia.mpplayer.R;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;
import com.yixia.videoeditor.player.model.POPlayer;
import com.yixia.videoeditor.player.player.PlayerManager;
import com.yixia.videoeditor.player.player.VideoPlayer;
import com.yixia.videoeditor.player.utils.ControllerActionCallback;
import com.yixia.videoeditor.player.utils.DragGestureListener;
import com.yixia.videoeditor.player.utils.FullScreenManager;
import com.yixia.videoeditor.videoplay.utils.Utils;
import com.yixia.videoeditor.player.views.FastView;
import com.yixia.widget.toast.ToastUtils;

import java.lang.ref.WeakReference;

/**
 * Acts as its own click listener and seek bar listener, and as the drag callback for the gesture
 * listener built in setVideoPlayer.
 */
public class PlayerControllerListNormal extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, PlayerController, DragGestureListener.DragCallback {

    private POPlayer poPlayer;
    private MpImageView coverImage;
    private ImageView pauseButton;
    private SeekBar seekBar;
    private ProgressBar progressBar;
    private View loadingView;
    private TextView presentTimeText;
    private TextView totalTimeText;
    private ImageView fullScreenButton;
    protected VideoPlayer videoPlayer;
    private Animation loadingAnimation;
    private View seekBarLayout;
    private View errorView;
    private TextView playCountText;
    private TextView durationText;
    private ControllerActionCallback actionCallback;
    /**
     * Target time in milliseconds, computed from the seek bar in onProgressChanged or in the error
     * click, and passed to seekTo.
     */
    private long seekPosition;
    private GestureDetector gestureDetector;
    /**
     * True from the first seek bar touch until onSeekComplete (when not paused) or onVideoReady;
     * while it is set, updateProgress leaves the bars alone.
     */
    private boolean seeking = false;
    /**
     * Set by state 3 and cleared by state 0; while it is true, states 1 and 2 no longer schedule
     * the delayed spinner.
     */
    private boolean playing = false;
    /**
     * Set by onDragPosition and cleared on ACTION_UP; while it is set, showLoading keeps the
     * spinner hidden.
     */
    private boolean dragging = false;
    private boolean gestureEnabled = true;
    private long dragPosition;
    /**
     * Read once at construction; updateLayoutSize refreshes screenWidth, but screenHeight keeps
     * this first value.
     */
    protected int screenWidth = DeviceUtils.getScreenWidth(getContext());
    protected int screenHeight = DeviceUtils.getScreenHeight(getContext());
    protected FastView fastView;

    /**
     * Hides the cover when backAnimation ends, so the cover stays on screen for the length of the
     * fade started by startCoverAnimation.
     */
    Animation.AnimationListener hideAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            coverImage.setVisibility(GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };


    private boolean controlsVisible = true;
    private Animation backAnimation;
    /**
     * Built with the no-argument Handler constructor, so its messages run on the thread that
     * creates this view.
     */
    private NormalHandler handler = new NormalHandler(this);
    private static final int UPDATE_PROGRESS = 0x01;
    private static final int DISMISS_CONTROLS = 0x02;
    private static final int SHOW_LOADING = 0x03;

    /**
     * Holds the controller through a WeakReference so that queued delayed messages don't keep the
     * view reachable; once the view is collected, a message does nothing.
     */
    static class NormalHandler extends Handler {
        WeakReference<PlayerControllerListNormal> normalRef;

        NormalHandler(PlayerControllerListNormal normal) {
            normalRef = new WeakReference<>(normal);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PlayerControllerListNormal normal = normalRef.get();
            if (normal != null) {
                switch (msg.what) {
                    case UPDATE_PROGRESS:
                        normal.updateProgress();
                        break;
                    case DISMISS_CONTROLS:
                        // Controls hide only while playback continues; if the user paused in the
                        // meantime they stay up. The seek bar row gives way to the thin progress
                        // bar.
                        if (normal.videoPlayer.isPlaying()) {
                            normal.pauseButton.setVisibility(View.INVISIBLE);
                            normal.seekBarLayout.setVisibility(View.INVISIBLE);
                            normal.progressBar.setVisibility(VISIBLE);
                        }
                        break;
                    case SHOW_LOADING:
                        // Checked again on delivery, so a player that finished preparing within
                        // the 1 s delay never flashes the spinner.
                        if (normal.videoPlayer != null && (normal.videoPlayer.isPreparing() || normal.videoPlayer.isPrepared())) {
                            normal.showLoading();
                        }
                        break;
                }
            }
        }
    }

    public PlayerControllerListNormal(Context context) {
        super(context);
        // Inflates with this view as the parent; every findViewById below relies on these ids
        // existing in that layout.
        LayoutInflater.from(context).inflate(R.layout.player_controller_list_normal, this, true);
        seekBarLayout = findViewById(R.id.player_seekbar_layout);
        seekBar = (SeekBar) findViewById(R.id.video_seek_bar);
        loadingView = findViewById(R.id.loading);
        coverImage = (MpImageView) findViewById(R.id.cover);
        pauseButton = (ImageView) findViewById(R.id.pause);
        presentTimeText = (TextView) findViewById(R.id.seekbar_present_time);
        totalTimeText = (TextView) findViewById(R.id.seekbar_total_time);
        fullScreenButton = (ImageView) findViewById(R.id.seekbar_full_screen);
        errorView = findViewById(R.id.error);
        playCountText = (TextView) findViewById(R.id.play_count);
        durationText = (TextView) findViewById(R.id.duration);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        fastView = (FastView) findViewById(R.id.fast_view);
        seekBar.setOnSeekBarChangeListener(this);
        pauseButton.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        errorView.setOnClickListener(this);
        // The listener is attached once here, so every startCoverAnimation ends with the cover
        // hidden.
        backAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.videoplay_per_back);
        backAnimation.setAnimationListener(hideAnimationListener);
        loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.videoplay_start_loading);
        loadingView.setAnimation(loadingAnimation);
    }

    @Override
    public void onDragPosition(long position) {
        // Called by DragGestureListener as the finger moves; the spinner is hidden so it doesn't
        // cover the fast-seek view, and the last position is kept for the release handled in
        // onTouchEvent.
        dragging = true;
        loadingView.setVisibility(INVISIBLE);
        dragPosition = position;
    }

    @Override
    public void hidePauseButton() {
        pauseButton.setVisibility(GONE);
    }

    /**
     * When false, onTouchEvent falls back to the FrameLayout default and no drag seeking or parent
     * interception handling happens.
     */
    public void setGestureEnabled(boolean gestureEnabled) {
        this.gestureEnabled = gestureEnabled;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only changes made while seeking update the target; progress set by updateProgress is
        // ignored. Example: progress 40 on a 120000 ms video gives 0.4 × 120000 = 48000 ms, shown
        // as the present time.
        if (seeking) {
            seekPosition = (long) ((seekBar.getProgress() * 0.01) * videoPlayer.getDuration());
            presentTimeText.setText(Utils.getTimeLengthString(seekPosition));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Both timers stop so that the controls don't hide mid-drag and the refresh loop doesn't
        // pull the thumb back.
        handler.removeMessages(DISMISS_CONTROLS);
        handler.removeMessages(UPDATE_PROGRESS);
        seeking = true;
        if (videoPlayer.isPlaying()) {
            pauseButton.setVisibility(GONE);
        }
        // Playback pauses while the thumb moves and resumes through the seek that follows the
        // release.
        if (videoPlayer.isPlaying()) {
            videoPlayer.pause(false);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Uses the seekPosition last computed in onProgressChanged. seeking is not cleared here
        // but in onSeekComplete or onVideoReady, so the refresh stays off until the player
        // confirms the seek.
        videoPlayer.seekTo(seekPosition);
    }


    /**
     * Reposts itself every 200 ms while the position is below the duration, so one UPDATE_PROGRESS
     * message keeps the loop alive and reaching the end stops it. Example: 30000 ms of 120000 ms
     * gives progress 25 on both bars, on a 0 to 100 scale.
     */
    public void updateProgress() {
        if (!seeking) {
            long currentPosition = videoPlayer.getCurrentPosition();
            long duration;
            // While the player doesn't yet report a duration, the duration from the data passed to
            // setData is used.
            if (videoPlayer.getDuration() == 0) {
                duration = poPlayer != null ? poPlayer.getDuration() : 0;
            } else {
                duration = videoPlayer.getDuration();
            }
            if (currentPosition < duration) {
                // The buffer percentage is shown as secondary progress on the same 0 to 100 scale.
                int sec = videoPlayer.getBufferPercentage();
                seekBar.setSecondaryProgress(sec);
                int progress = (int) ((currentPosition * 100f) / duration);
                if (!seeking) {
                    seekBar.setProgress(progress);
                }
                seekBar.setProgress(progress);
                progressBar.setProgress(progress);
                presentTimeText.setText(Utils.getTimeLengthString(currentPosition));
                totalTimeText.setText(Utils.getTimeLengthString(duration));
                handler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 200);
            } else {
                handler.removeMessages(UPDATE_PROGRESS);
            }
        }
    }

    /**
     * Handles codes -1 (error views), 0 (reset), 1 and 2 (delayed spinner), 3 (playing), 5
     * (immediate spinner), 6 (clear error and spinner) and 8 (paused); any other code leaves the
     * views as they are.
     */
    @Override
    public void setControllerState(int state) {
        Logger.e("PlayerControllerListNormal", " setControllerState state:" + state);
        switch (state) {
            case -1:
                showErrorState();
                break;
            case 0:
                playing = false;
                resetState();
                break;
            case 1:
                // Clearing first keeps at most one SHOW_LOADING pending, so repeated 1 or 2 states
                // restart the 1 s wait instead of stacking messages.
                handler.removeMessages(SHOW_LOADING);
                if (!playing) {
                    handler.sendEmptyMessageDelayed(SHOW_LOADING, 1000);
                }
                break;
            case 2:
                handler.removeMessages(SHOW_LOADING);
                if (!playing) {
                    handler.sendEmptyMessageDelayed(SHOW_LOADING, 1000);
                }
                break;
            case 3:
                playing = true;
                showPlayingState();
                break;
            case 5:
                showLoading();
                break;
            case 6:
                errorView.setVisibility(GONE);
                loadingView.setVisibility(GONE);
                loadingView.clearAnimation();
                break;
            case 8:
                showPausedState();
                break;
        }
    }

    /**
     * The spinner animation restarts even during a drag, but the view is made visible only when no
     * drag is in progress.
     */
    public void showLoading() {
        videoPlayer.setAudioEnable(true);
        pauseButton.setVisibility(GONE);
        if (!dragging) {
            loadingView.setVisibility(VISIBLE);
        }
        loadingView.clearAnimation();
        loadingView.startAnimation(loadingAnimation);
    }

    /**
     * Reached from state 3 and onPlayRestart; the thin bar appears only when the seek bar row is
     * hidden, so the two are not shown together.
     */
    public void showPlayingState() {
        videoPlayer.setAudioEnable(true);
        playCountText.setVisibility(GONE);
        durationText.setVisibility(GONE);
        if (seekBarLayout.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (actionCallback != null) {
            actionCallback.onPlaying();
        } else {
            videoPlayer.setAudioEnable(true);
        }
        pauseButton.setVisibility(GONE);
        loadingView.clearAnimation();
        loadingView.setVisibility(GONE);
        errorView.setVisibility(GONE);
        // Removing before sending keeps a single refresh loop running instead of two interleaved
        // ones.
        handler.removeMessages(UPDATE_PROGRESS);
        handler.sendEmptyMessage(UPDATE_PROGRESS);
    }

    @Override
    public void onSeekComplete() {
        Logger.e("PlayerControllerListNormal", " stateSeekComplete");
        // If the seek finished while paused, seeking stays true, so updateProgress keeps skipping
        // and no hide timer starts.
        if (!videoPlayer.isPaused()) {
            seeking = false;
            handler.sendEmptyMessageDelayed(DISMISS_CONTROLS, 3000);
            handler.sendEmptyMessage(UPDATE_PROGRESS);
        }
    }

    /**
     * Sizes the cover box to the video's shape within a width limited by the screen, and loads the
     * cover image. Example with isLimitw on a screen 1600 wide and 1280 high: 1280 / 1600 = 0.8,
     * which is at most 1.1, so the width becomes 640.
     */
    private void updateLayoutSize(boolean isLimitw) {
        screenWidth = DeviceUtils.getScreenWidth(getContext());
        if (isLimitw) {
            float result = (float) screenHeight/screenWidth;
            if(Float.compare(result,1.1f) <=0){
                screenWidth = screenHeight/2;
            }
        }
        RelativeLayout.LayoutParams videoBackLayoutParams = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
        // A width larger than the screen height is capped at that height, so the cover never
        // exceeds a square of the shorter side.
        if (screenWidth > screenHeight) screenWidth = screenHeight;
        int MAX_WIDTH = screenWidth;

        if (poPlayer != null) {
            PhotoUtils.setImage(coverImage, poPlayer.getImgUrl());
            //宽或高为0时，按照16:9处理
            if(poPlayer.getPoPlayerHeight() == 0 || poPlayer.getPoPlayerWidth() == 0){
                // The size is written back into the model, so later calls see it. Example:
                // MAX_WIDTH 1080 stores 1080 by 607 (1080 * 9 / 16 after integer division), which
                // the landscape branch then keeps at 607 high.
                poPlayer.setWidth(MAX_WIDTH);
                poPlayer.setHeight(MAX_WIDTH * 9 / 16);
            }
            if (poPlayer.getPoPlayerHeight() == poPlayer.getPoPlayerWidth()) {
                //如果视频是正方形的，则按正方形处理
                videoBackLayoutParams.width = MAX_WIDTH;
                videoBackLayoutParams.height = MAX_WIDTH;
            } else if (poPlayer.getPoPlayerWidth() > poPlayer.getPoPlayerHeight()) {
                // Keeps the video's ratio: a 1920 by 1080 video at MAX_WIDTH 1080 gives 1080 *
                // 1080 / 1920 = 607.
                int height = MAX_WIDTH * poPlayer.getPoPlayerHeight() / poPlayer.getPoPlayerWidth();
                videoBackLayoutParams.height = height;
                videoBackLayoutParams.width = MAX_WIDTH;
            } else if (poPlayer.getPoPlayerWidth() < poPlayer.getPoPlayerHeight()) {
                // Every portrait video gets a fixed 4:5 box whatever its real ratio: a width of
                // 1080 gives a height of 1350.
                videoBackLayoutParams.width = MAX_WIDTH;
                videoBackLayoutParams.height = MAX_WIDTH * 5 / 4;
            }
            coverImage.requestLayout();
            if (Logger.getIsDebug()) {
                Log.d("XXXX1", "videoBackLayoutParams.width=" + videoBackLayoutParams.width);
                Log.d("XXXX1", "videoBackLayoutParams.height=" + videoBackLayoutParams.height);
            }
        }
    }

    /**
     * Cancels the auto-hide so paused controls stay until toggled, and swaps the thin bar for the
     * full seek bar row with the play icon.
     */
    public void showPausedState() {
        handler.removeMessages(DISMISS_CONTROLS);
        pauseButton.setVisibility(VISIBLE);
        playCountText.setVisibility(GONE);
        progressBar.setVisibility(GONE);
        durationText.setVisibility(GONE);
        seekBarLayout.setVisibility(View.VISIBLE);
        pauseButton.setImageResource(R.drawable.player_play_selector);
    }

    public void showErrorState() {
        errorView.setVisibility(VISIBLE);
        pauseButton.setVisibility(GONE);
        loadingView.clearAnimation();
        loadingView.setVisibility(GONE);
        seekBarLayout.setVisibility(GONE);
    }

    /**
     * Returns the overlay to its look before playback: cover, play icon, play count and duration
     * are shown, timers stop and both bars go to 0. dragPosition is zeroed so that an old drag
     * target doesn't carry over.
     */
    public void resetState() {
        handler.removeMessages(DISMISS_CONTROLS);
        handler.removeMessages(UPDATE_PROGRESS);
        coverImage.setVisibility(VISIBLE);
        pauseButton.setVisibility(VISIBLE);
        pauseButton.setImageResource(R.drawable.player_play_selector);
        playCountText.setVisibility(VISIBLE);
        durationText.setVisibility(VISIBLE);
        seekBarLayout.setVisibility(GONE);
        loadingView.setVisibility(GONE);
        errorView.setVisibility(GONE);
        progressBar.setVisibility(GONE);
        loadingView.clearAnimation();
        progressBar.setProgress(0);
        seekBar.setProgress(0);
        dragPosition = 0;
        if (fastView != null) {
            fastView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setVideoPlayer(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
        DragGestureListener dragGestureListener = new DragGestureListener(getContext(), this, videoPlayer, fastView);
        dragGestureListener.setDragCallback(this);
        gestureDetector = new GestureDetector(dragGestureListener);
    }

    @Override
    public void setData(POPlayer poPlayer) {
        // Lays out the cover first, then syncs the views to the player's current state, then fills
        // in the play count and duration text.
        this.poPlayer = poPlayer;
        updateLayoutSize(poPlayer == null || poPlayer.isLimitW());
        setControllerState(videoPlayer.getState());
        playCountText.setVisibility(poPlayer.getPlayCount() > 0 ? VISIBLE : GONE);
        // The count shows only when it is positive, formatted by DeviceUtils.formatNum inside the
        // play_count string.
        if (poPlayer.getPlayCount() > 0) {
            playCountText.setVisibility(VISIBLE);
            playCountText.setText(getContext().getString(R.string.play_count, DeviceUtils.formatNum("" + poPlayer.getPlayCount())));
        } else {
            playCountText.setVisibility(GONE);
        }
        durationText.setText(Utils.getTimeLengthString(poPlayer.getDuration()));
    }

    @Override
    public void setControllerActionCallBack(ControllerActionCallback callBack) {
        this.actionCallback = callBack;
    }

    @Override
    public void onVideoReady(boolean isTransparent) {
        // A ready video ends any seek, clears the error view and spinner, restarts the refresh
        // loop and schedules the controls to hide in 3 s.
        seeking = false;
        if (seekBarLayout.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
        errorView.setVisibility(GONE);
        loadingView.setVisibility(GONE);
        loadingView.clearAnimation();
        handler.removeMessages(DISMISS_CONTROLS);
        handler.removeMessages(UPDATE_PROGRESS);
        handler.sendEmptyMessageDelayed(DISMISS_CONTROLS, 3000);
        handler.sendEmptyMessage(UPDATE_PROGRESS);
    }

    @Override
    public void startCoverAnimation() {
        // The cover becomes GONE when this animation ends, through the listener attached in the
        // constructor.
        coverImage.startAnimation(backAnimation);
    }

    @Override
    public void onClick(View v) {
        // A playing video pauses and the auto-hide is cancelled; an idle player gets a click
        // forwarded to it as a View, which needs the VideoPlayer to be a View or the cast throws;
        // any other state starts playback and shows the pause icon.
        if (v.getId() == R.id.pause) {
            if (videoPlayer.isPlaying()) {
                pauseButton.setImageResource(R.drawable.player_play_selector);
                handler.removeMessages(DISMISS_CONTROLS);
                videoPlayer.pause(true);
            } else if (videoPlayer.isIdle()) {
                ((View) videoPlayer).performClick();
            } else {
                videoPlayer.start();
                pauseButton.setImageResource(R.drawable.player_pause_selector);
            }
        } else if(v.getId() == R.id.seekbar_full_screen) {
            // Enters full screen only when it is not already active; on exit, the callback resumes
            // this inline player with play().
            if (!FullScreenManager.getInstance().isFullScreen()) {
                FullScreenManager.getInstance().enterFullScreen(getContext(), poPlayer, videoPlayer.getState());
                FullScreenManager.getInstance().setFullScreenCallback(new FullScreenManager.FullScreenCallback() {
                    @Override
                    public void onExitFullScreen() {
                        videoPlayer.play();
                    }
                });
            }
        } else if (v.getId() == R.id.error) {
            // The seek bar's 0 to 100 progress is turned into a time in milliseconds before it is
            // passed to seekTo.
            long duration = videoPlayer.getDuration() == 0 && poPlayer != null ? poPlayer.getDuration() : videoPlayer.getDuration();
            // Example: progress 50 on a 200000 ms video gives 100000 ms.
            seekPosition = (long) ((seekBar.getProgress() * 0.01) * duration);
            Logger.e("PlayerControllerListNormal", " onClickError seekPosition:" + seekPosition);
            // Without Wi-Fi only a toast is shown; with Wi-Fi every player is released, this one
            // plays again and then seeks to the saved point.
            if (!NetworkUtils.isWifiAvailable(getContext())) {
                ToastUtils.show(getContext(), R.string.no_net_message);
            } else {
                PlayerManager.getInstance().releaseAll();
                if (videoPlayer != null) {
                    videoPlayer.play();
                }
                videoPlayer.seekTo(seekPosition);
            }
        }
    }

    @Override
    public void toggleControls(boolean isTransparent) {
        // Acts only once playback has started or paused; taps in any other state change nothing.
        if (videoPlayer.isPlaying() || videoPlayer.isPaused()) {
            // The seek bar row's visibility decides the toggle: if it is visible, everything hides
            // and the thin bar returns; if it is hidden, the pause button and row appear.
            controlsVisible = seekBarLayout.getVisibility() == View.VISIBLE ? false : true;
            pauseButton.setVisibility(controlsVisible ? VISIBLE : GONE);
            seekBarLayout.setVisibility(controlsVisible ? View.VISIBLE : View.GONE);
            progressBar.setVisibility(controlsVisible ? GONE : View.VISIBLE);
            handler.removeMessages(DISMISS_CONTROLS);
            // The icon follows the player: play while paused, pause while playing.
            pauseButton.setImageResource(videoPlayer.isPaused() ? R.drawable.player_play_selector : R.drawable.player_pause_selector);
            if (controlsVisible) {
                handler.sendEmptyMessageDelayed(DISMISS_CONTROLS, 3000);
            }
        }
    }

    @Override
    public void onPlayStart() {
        coverImage.setVisibility(GONE);
        //视频已经开始播放的话，直接开始刷新进度条信息
        if (videoPlayer.isPlaying()) {
            playCountText.setVisibility(GONE);
            durationText.setVisibility(GONE);
            videoPlayer.setAudioEnable(true);
            pauseButton.setVisibility(GONE);
            loadingView.clearAnimation();
            loadingView.setVisibility(GONE);
            errorView.setVisibility(GONE);
            handler.removeMessages(UPDATE_PROGRESS);
            handler.sendEmptyMessage(UPDATE_PROGRESS);
        } else {
            setControllerState(videoPlayer.getState());
        }
    }

    @Override
    public void onPlayRestart() {
        showPlayingState();
        getParent().requestDisallowInterceptTouchEvent(false);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = false;
        // When the player is idle or gestures are off, touches get the default FrameLayout
        // handling, so a plain click can start playback.
        if ((videoPlayer != null && videoPlayer.isIdle()) || !gestureEnabled) {
            ret = super.onTouchEvent(event);
        } else {
            if (gestureDetector != null && gestureDetector.onTouchEvent(event)) {
                Logger.e("PlayerControllerListNormal", " gestureDetector.." + gestureDetector.onTouchEvent(event));
            }
            //拖动结束时隐藏快进条并跳到拖动位置
            if (event.getAction() == MotionEvent.ACTION_UP && fastView != null && dragging) {
                Logger.e("DragGestureListener", " ACTION_UP..isDragging：" + dragging + " currentposition:" + dragPosition);
                fastView.setVisibility(View.GONE);
                dragging = false;
                // A negative drag target resumes without seeking, and any other target seeks
                // there; both paths first switch the overlay to the playing state.
                if (dragPosition >= 0) {
                    setControllerState(3);
                    videoPlayer.seekTo(dragPosition);
                } else {
                    setControllerState(3);
                    videoPlayer.start();
                }
                if (seekBarLayout.getVisibility() == View.VISIBLE) {
                    pauseButton.setVisibility(VISIBLE);
                }
                // Hands control back to the parent, such as a scrolling list, once the drag is
                // over.
                getParent().requestDisallowInterceptTouchEvent(false);
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Claiming ACTION_DOWN and blocking parent interception makes the following MOVE
                // and UP events reach this view and its gesture detector.
                getParent().requestDisallowInterceptTouchEvent(true);
                ret = true;
            } else {
                ret = super.onTouchEvent(event);
            }
        }
        return ret;
    }

    @Override
    public boolean isPlaying() {
        // Reports false when no player is attached.
        return videoPlayer != null ? videoPlayer.isPlaying() : false;
    }

}
