/*
 * Runs a silent overlay for list videos: playback is kept muted and a countdown of the remaining
 * time replaces seek controls. Player state codes arriving through setControllerState drive the
 * cover, spinner, pause icon and error views. A weakly referenced handler ticks the countdown once
 * a second and shows the spinner only if preparing lasts longer than 1 s. countdownActive is
 * shared between the state switch and the spinner scheduling. setVideoPlayer must come before
 * setData, which reads the player's type and state.
 */
package com.yixia.videoeditor.player.controller;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.yixia.videoeditor.videoplay.utils.Utils;
import com.yixia.widget.toast.ToastUtils;

import java.lang.ref.WeakReference;

public class PlayerControllerListSilence extends FrameLayout implements View.OnClickListener, PlayerController {

    private String tag = "PlayerControllerListSilence";
    private POPlayer poPlayer;
    private ImageView loadingImage;
    private VideoPlayer videoPlayer;
    /**
     * Field initializers run after super(context), so getContext() already returns the context
     * here.
     */
    private Animation loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.videoplay_start_loading);
    private ControllerActionCallback actionCallback;
    private TextView timeText;
    private ImageView pauseButton;
    ConnectivityManager connectivityManager;
    private static final int UPDATE_TIMING = 0x01;
    private static final int SHOW_LOADING = 0x02;
    private int elapsedCount = 0;
    /**
     * Set on state 3 and cleared in resetState; while it is true, states 1 and 2 don't schedule
     * the delayed spinner.
     */
    private boolean countdownActive = false;
    int screenWidth;
    int screenHeight;
    private SilenceHandler handler;
    private MpImageView coverImage;
    Animation backAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.videoplay_per_back);

    /**
     * Holds the controller weakly, so pending ticks don't keep the view reachable and do nothing
     * once it is gone.
     */
    static class SilenceHandler extends Handler {
        WeakReference<PlayerControllerListSilence> silenceRef;

        SilenceHandler(PlayerControllerListSilence silence) {
            silenceRef = new WeakReference<>(silence);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PlayerControllerListSilence silence = silenceRef.get();
            if (silence != null) {
                switch (msg.what) {
                    case UPDATE_TIMING:
                        // Each tick shows duration minus position, and the full duration when
                        // exactly 0 remains. Example: a 60000 ms video at 15000 ms shows 45000 ms.
                        // At 0 or less the ticks stop; otherwise the next one comes in 1 s.
                        silence.elapsedCount++;
                        long remain = silence.videoPlayer.getDuration() - silence.videoPlayer.getCurrentPosition();
                        silence.timeText.setText(Utils.getTimeLengthString(remain == 0 ? silence.videoPlayer.getDuration() : remain));

                        if (remain <= 0) {
                            removeMessages(UPDATE_TIMING);
                        } else {
                            sendEmptyMessageDelayed(UPDATE_TIMING, 1000);
                        }
                        break;
                    case SHOW_LOADING:
                        // Checked again on delivery, so a player that finished preparing within
                        // the delay shows no spinner.
                        if (silence.videoPlayer != null && (silence.videoPlayer.isPreparing() || silence.videoPlayer.isPrepared())) {
                            silence.showLoadingState();
                        }
                        break;
                }
            }
        }
    }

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
    private View errorView;
    private TextView playCountText;

    public PlayerControllerListSilence(Context context) {
        super(context);
        // Kept for the Wi-Fi check in resetState.
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        screenWidth = DeviceUtils.getScreenWidth(getContext());
        screenHeight = DeviceUtils.getScreenHeight(getContext());
        LayoutInflater.from(context).inflate(R.layout.player_controller_list_silence, this, true);
        // Created before any state call, because setControllerState posts to it.
        handler = new SilenceHandler(this);
        loadingImage = (ImageView) findViewById(R.id.loading);
        pauseButton = (ImageView) findViewById(R.id.pause);
        coverImage = (MpImageView) findViewById(R.id.cover);
        errorView = findViewById(R.id.error);
        timeText = (TextView) findViewById(R.id.time);
        playCountText = (TextView) findViewById(R.id.play_count);
        errorView.setOnClickListener(this);
    }

    @Override
    public void setVideoPlayer(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    /**
     * Handles codes -1 (error views), 0 (reset), 1 and 2 (delayed spinner), 3 (countdown) and 6
     * (clear error and spinner); any other code is ignored.
     */
    @Override
    public void setControllerState(int state) {
        Logger.e(tag, " setControllerState state:" + state);
        System.currentTimeMillis();
        switch (state) {
            case -1:
                showErrorState();
                break;
            case 0:
                resetState();
                break;
            case 1:
                handler.removeMessages(SHOW_LOADING);
                if (!countdownActive) {
                    handler.sendEmptyMessageDelayed(SHOW_LOADING, 1000);
                }
                break;
            case 2:
                // Audio is forced off here as well as in states 3 and loading, so this overlay
                // never plays sound.
                videoPlayer.setAudioEnable(false);
                handler.removeMessages(SHOW_LOADING);
                if (!countdownActive) {
                    handler.sendEmptyMessageDelayed(SHOW_LOADING, 1000);
                }
                break;
            case 3:
                // showCountdown posts an immediate tick, but when this runs on the handler's
                // thread, the removeMessages below drops that tick before it runs. The text is set
                // directly here instead, and the first tick lands after 1 s.
                countdownActive = true;
                videoPlayer.setAudioEnable(false);
                showCountdown();
                elapsedCount = 0;
                timeText.setVisibility(VISIBLE);
                long remain = videoPlayer.getDuration() - videoPlayer.getCurrentPosition();
                timeText.setText(Utils.getTimeLengthString((remain == 0 ? videoPlayer.getDuration() : remain)));
                handler.removeMessages(UPDATE_TIMING);
                handler.sendEmptyMessageDelayed(UPDATE_TIMING, 1000);
                break;
            case 6:
                errorView.setVisibility(GONE);
                loadingImage.setVisibility(GONE);
                loadingImage.clearAnimation();
                break;
        }
    }

    /**
     * Mutes the player, animates the spinner and hides the pause and error views.
     */
    public void showLoadingState() {
        videoPlayer.setAudioEnable(false);
        loadingImage.startAnimation(loadingAnimation);
        loadingImage.setVisibility(VISIBLE);
        pauseButton.setVisibility(GONE);
        errorView.setVisibility(GONE);
    }

    public void showCountdown() {
        handler.sendEmptyMessage(UPDATE_TIMING);
        videoPlayer.setAudioEnable(false);
        pauseButton.setVisibility(GONE);
        loadingImage.clearAnimation();
        loadingImage.setVisibility(GONE);
        errorView.setVisibility(GONE);
    }

    @Override
    public void onSeekComplete() {
    }

    /**
     * Resizes the cover and loads its image only for player types 1 and 2. Sizing follows the
     * shape: square stays square, landscape keeps its ratio, and portrait gets a 4:5 box, so a
     * width of 1080 gives a height of 1350.
     */
    private void updateCoverSize() {
        if (videoPlayer.getType() == 2 || videoPlayer.getType() == 1) {
            RelativeLayout.LayoutParams videoBackLayoutParams = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
            // screenWidth is overwritten for good with the shorter side, so later calls keep the
            // capped value.
            if (screenWidth > screenHeight) screenWidth = screenHeight;
            int MAX_WIDTH = screenWidth;

            if (poPlayer != null) {
                PhotoUtils.setImage(coverImage, poPlayer.getImgUrl());
                //宽或高为0时，按照16:9处理
                if (poPlayer.getPoPlayerHeight() == 0 || poPlayer.getPoPlayerWidth() == 0) {
                    poPlayer.setWidth(MAX_WIDTH);
                    // Written back into the model: MAX_WIDTH 1080 stores 1080 by 607 after integer
                    // division.
                    poPlayer.setHeight(MAX_WIDTH * 9 / 16);
                }
                if (poPlayer.getPoPlayerHeight() == poPlayer.getPoPlayerWidth()) {
                    //如果视频是正方形的，则按正方形处理
                    videoBackLayoutParams.width = MAX_WIDTH;
                    videoBackLayoutParams.height = MAX_WIDTH;
                } else if (poPlayer.getPoPlayerWidth() > poPlayer.getPoPlayerHeight()) {
                    int height = MAX_WIDTH * poPlayer.getPoPlayerHeight() / poPlayer.getPoPlayerWidth();
                    videoBackLayoutParams.height = height;
                    videoBackLayoutParams.width = MAX_WIDTH;
                } else if (poPlayer.getPoPlayerWidth() < poPlayer.getPoPlayerHeight()) {
                    videoBackLayoutParams.width = MAX_WIDTH;
                    videoBackLayoutParams.height = MAX_WIDTH * 5 / 4;
                }
                coverImage.requestLayout();
            }
        }
    }

    public void showErrorState() {
        errorView.setVisibility(VISIBLE);
        pauseButton.setVisibility(GONE);
        loadingImage.clearAnimation();
        loadingImage.setVisibility(GONE);
    }

    /**
     * The pause icon shows only when Wi-Fi is not connected; the timer text goes back to the full
     * duration from the data.
     */
    public void resetState() {
        System.currentTimeMillis();
        countdownActive = false;
        handler.removeMessages(UPDATE_TIMING);
        coverImage.setVisibility(VISIBLE);
        loadingImage.clearAnimation();
        loadingImage.setVisibility(GONE);
        if (!connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()) {
            pauseButton.setVisibility(VISIBLE);
        } else {
            pauseButton.setVisibility(GONE);
        }
        playCountText.setVisibility(VISIBLE);
        timeText.setVisibility(VISIBLE);
        errorView.setVisibility(GONE);
        timeText.setText(Utils.getTimeLengthString(poPlayer.getDuration()));
    }

    @Override
    public void setData(POPlayer poPlayer) {
        // Fills the count and time text, sizes the cover, then syncs to the player state; the last
        // two steps need videoPlayer set already.
        this.poPlayer = poPlayer;
        if (poPlayer.getPlayCount() > 0) {
            playCountText.setVisibility(VISIBLE);
            playCountText.setText(getContext().getString(R.string.play_count, DeviceUtils.formatNum("" + poPlayer.getPlayCount())));
        } else {
            playCountText.setVisibility(GONE);
        }
        timeText.setText(Utils.getTimeLengthString(poPlayer.getDuration()));
        System.currentTimeMillis();
        updateCoverSize();
        setControllerState(videoPlayer.getState());
    }

    @Override
    public void setControllerActionCallBack(ControllerActionCallback callBack) {
        this.actionCallback = callBack;
    }

    @Override
    public void onVideoReady(boolean isTransparent) {
    }

    @Override
    public void startCoverAnimation() {
        // The listener is attached after the animation starts and still hides the cover when the
        // animation ends.
        coverImage.startAnimation(backAnimation);
        backAnimation.setAnimationListener(hideAnimationListener);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.error) {
            // A retry resumes from the player's current position, since this overlay has no seek
            // bar to read.
            long seekPosition = videoPlayer.getCurrentPosition();
            Logger.e(tag, " onClickError seekPosition:" + seekPosition);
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
    public void onPlayStart() {
        // Hides the cover and replays the player's current state through the state switch.
        coverImage.setVisibility(GONE);
        setControllerState(videoPlayer.getState());
    }

    @Override
    public void toggleControls(boolean isTransparent) {
    }

    @Override
    public boolean isPlaying() {
        // Reports false when no player is attached.
        return videoPlayer != null ? videoPlayer.isPlaying() : false;
    }
}
