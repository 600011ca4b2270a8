/*
 * Draws the overlay for a small-video player: a cover image, a pause icon, a spinning loading icon
 * and an error view that retries on tap. The attached VideoPlayer reports numeric states through
 * setControllerState, which switches these widgets. A weakly held StateHandler delays the loading
 * icon by one second and drops it if playback starts first. setVideoPlayer must be called before
 * setData or refreshState, because both read the player without a null check. setData stores the
 * video data, sizes the cover to the screen, then applies the player's current state.
 */
package com.yixia.videoeditor.player.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
import com.yixia.widget.toast.ToastUtils;

import java.lang.ref.WeakReference;

/**
 * Title: PlayerControllerSmallVideo.java
 * <p/>
 * Description: 小视频播放控制器
 *
 */
public class PlayerControllerSmallVideo extends FrameLayout implements View.OnClickListener, PlayerController {

    /**
     * Set through setVideoPlayer; setData, refreshState, onPlaying, resizeCover and onClick all
     * call it without checking for null first.
     */
    private VideoPlayer videoPlayer;
    private ImageView pauseView;
    private ImageView loadingView;
    private MpImageView coverView;//封面
    private View errorView;//错误提示布局
    private POPlayer playData;//player数据
    private Animation loadingAnimation;
    /**
     * Carries message 0, which setControllerState posts with a one-second delay to show the
     * loading icon.
     */
    private StateHandler handler;

    //播放状态
    private boolean playing = false;
    private ControllerActionCallback actionCallBack;
    /**
     * Field initializers run after super(context), so getContext() already works here; resizeCover
     * may later lower screenWidth to the screen height and keep that value.
     */
    int screenHeight = DeviceUtils.getDisplayRealHeight(getContext());
    int screenWidth = DeviceUtils.getDisplayRealWidth(getContext());

    public PlayerControllerSmallVideo(Context context) {
        super(context);
        // Attaching to this FrameLayout puts the inflated widgets under it, so the findViewById
        // calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.player_controller_small_video, this, true);
        this.loadingView = (ImageView) findViewById(R.id.loading);
        this.pauseView = (ImageView) findViewById(R.id.pause);
        this.coverView = (MpImageView) findViewById(R.id.cover);
        this.errorView = findViewById(R.id.error);
        this.errorView.setOnClickListener(this);
        // Both the error view and the controller itself send clicks to onClick, but onClick acts
        // only on the error view's id.
        this.setOnClickListener(this);
        this.loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.videoplay_start_loading);
        this.loadingView.setAnimation(loadingAnimation);
        this.handler = new StateHandler(this);
    }


    @Override
    public void setControllerState(int state) {
        Logger.e("PlayerControllerSmallVideo", " setControllerState state:" + state);

        // The cases use the player's state numbers as MPLocalVideoPlayer reads them: -1 error, 0
        // idle, 1 preparing, 2 prepared, 3 playing, 4 and 8 paused.
        switch (state) {
            case -1:
                showError();
                break;
            case 0:
                playing = false;
                showCover();
                break;
            case 1:
                // The loading icon is only queued here. If state 3 arrives within the second,
                // removeMessages cancels it and the icon never appears. States 1 and 2 can each
                // queue a message.
                if (!playing) handler.sendEmptyMessageDelayed(0, 1000);
                break;
            case 2:
                if (!playing) handler.sendEmptyMessageDelayed(0, 1000);
                break;
            case 3:
                playing = true;
                // Cancels every loading message that states 1 or 2 left in the queue.
                handler.removeMessages(0);
                onPlaying();
                break;
            case 4:
            case 8:
                showPause();
                break;

            case 6:
                // This state hides the error view and the loading icon but leaves the pause icon
                // and the cover as they are.
                errorView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                loadingView.clearAnimation();
                break;
            default:
                break;
        }
    }

    public void showLoading() {
        // Clearing first makes the spin start over from the beginning each time loading is shown.
        loadingView.clearAnimation();
        loadingView.startAnimation(loadingAnimation);
        loadingView.setVisibility(View.VISIBLE);
        pauseView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    public void onPlaying() {
        // Sound is switched on through the player each time playback is reported.
        videoPlayer.setAudioEnable(true);
        pauseView.setVisibility(View.GONE);
        loadingView.clearAnimation();
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void show() {
    }

    /**
     * 调整封面显示比例
     */
    private void resizeCover() {
        // Only a player of type 3 gets a resized cover and a loaded image;
        // MPLocalVideoPlayer.getType returns 0, so with that player this method does nothing.
        if (videoPlayer.getType() == 3) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.coverView.getLayoutParams();


            // The ratio is taken before the clamp below, so it keeps the real screen shape. The
            // clamp changes the field itself, so later calls also use the shorter side.
            float deviceRate = (float) screenWidth / screenHeight;//设备宽高比
            if (screenWidth > screenHeight) {
                screenWidth = screenHeight;
            }

            if (playData != null) {

                PhotoUtils.setImage(coverView, playData.getImgUrl());
                if (playData.getPoPlayerHeight() == playData.getPoPlayerWidth()) {
                    // A square video gets a square cover whose side is the screen width, for
                    // example 1080 by 1080.
                    layoutParams.width = screenWidth;
                    layoutParams.height = screenWidth;

                } else if (playData.getPoPlayerWidth() > playData.getPoPlayerHeight()) {
                    // A landscape video fits the width. With a 1080-wide screen and a 1280x720
                    // video, the height is 1080*720/1280 = 607 after integer division.
                    layoutParams.height = screenWidth * playData.getPoPlayerHeight() / playData.getPoPlayerWidth();
                    layoutParams.width = screenWidth;
                } else if (playData.getPoPlayerWidth() < playData.getPoPlayerHeight()) {
                    float videoRate = (float) playData.getPoPlayerWidth() / (float) playData.getPoPlayerHeight();//视频宽高比
                    //设备宽高比小于9比16时，高度为屏幕高度减去45dp，宽度按视频比例计算
                    if (deviceRate < (float) 9 / 16) {
                        layoutParams.height = screenHeight - DeviceUtils.dipToPX(getContext(), 45);
                        layoutParams.width = (int) (layoutParams.height * videoRate);
                    } else if (Math.round(videoRate * 10) / 10f <= Math.round(9.0f / 16.0f * 10) / 10f) {
                        layoutParams.height = screenHeight;
                        layoutParams.width = (int) (screenHeight * videoRate);
                    } else {
                        // Wider portrait videos, such as 3:4, fit the screen width instead, and
                        // the height follows from the video's own dimensions.
                        layoutParams.width = screenWidth;
                        layoutParams.height = screenWidth * playData.getPoPlayerHeight() / playData.getPoPlayerWidth();
                    }
                }

                coverView.requestLayout();
            }
        }
    }

    public void showPause() {
        pauseView.setVisibility(View.VISIBLE);
    }


    public void showError() {
        errorView.setVisibility(View.VISIBLE);
        pauseView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        loadingView.clearAnimation();
    }

    public void showCover() {
        coverView.setVisibility(View.VISIBLE);
        // Next to the cover, the pause icon is shown when Wi-Fi is unavailable and hidden
        // otherwise.
        if (!NetworkUtils.isWifiAvailable(getContext())) {
            pauseView.setVisibility(View.VISIBLE);
        } else {
            pauseView.setVisibility(View.GONE);
        }
        loadingView.clearAnimation();
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }


    @Override
    public void setVideoPlayer(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }


    @Override
    public void setData(POPlayer data) {
        this.playData = data;
        // Order matters: the cover is sized from the new data first, then the widgets are brought
        // in line with whatever state the player is already in.
        resizeCover();
        setControllerState(videoPlayer.getState());
    }

    @Override
    public void hidePause(boolean b) {
        this.pauseView.setVisibility(View.GONE);
    }

    @Override
    public void hideCover() {
        coverView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.error) {
            // The position is read before releaseAll, so after play() rebuilds playback, seekTo
            // can return to the same point.
            long currentPosition = videoPlayer.getCurrentPosition();
            // Without Wi-Fi the tap only shows the no-network toast and leaves the player alone.
            if (!NetworkUtils.isWifiAvailable(getContext())) {
                ToastUtils.show(getContext(), R.string.no_net_message);
            } else {
                PlayerManager.getInstance().releaseAll();
                if (videoPlayer != null) videoPlayer.play();
                videoPlayer.seekTo(currentPosition);
            }
        }
    }

    @Override
    public void refreshState() {
        // While playing, only the cover is hidden; every other state goes through
        // setControllerState again.
        if (videoPlayer.isPlaying()) {//播放状态
            coverView.setVisibility(View.GONE);
        } else {//错误状态或停止状态显示控制器
            setControllerState(videoPlayer.getState());
        }
    }

    @Override
    public void setControllerActionCallBack(ControllerActionCallback actionCallBack) {
        this.actionCallBack = actionCallBack;
    }

    @Override
    public void setDoingAction(boolean isDoingAction) {

    }

    @Override
    public boolean isPlaying() {
        // Returns false until a player has been attached.
        return videoPlayer != null ? videoPlayer.isPlaying() : false;
    }


    /**
     * The handler is static and holds the controller through a WeakReference, so a delayed message
     * waiting in the queue does not keep the view alive; once the view is collected, the message
     * is dropped.
     */
    static class StateHandler extends Handler {
        WeakReference<PlayerControllerSmallVideo> videoRef;

        StateHandler(PlayerControllerSmallVideo video) {
            videoRef = new WeakReference<PlayerControllerSmallVideo>(video);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PlayerControllerSmallVideo video = videoRef.get();
            if (video == null) return;
            Logger.e("PlayerControllerSmallVideo", " beforeLoading:" + video.videoPlayer.getState());

            // The one-second delay has passed; the icon is shown only if the player is still
            // preparing or prepared, otherwise the message has no effect.
            if (video.videoPlayer != null && (video.videoPlayer.isPrepared() || video.videoPlayer.isPreparing())) {
                video.showLoading();
            }
        }
    }
}
