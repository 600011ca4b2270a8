/*
 * Keeps a video player's overlay (loading spinner, pause icon, cover image, error view,
 * remaining-time text, play count, progress bar and sound icon) in step with the player's numeric
 * state codes. setVideoPlayer must be called before setData, because setData reads the player's
 * state and most methods dereference videoPlayer. A PlayerHandler drives three timed loops: a
 * once-a-second countdown of remaining time, a 200 ms progress-bar refresh, and a delayed check
 * that shows the spinner only if the player is still preparing or buffering. The sound choice
 * lives in audioEnabled; it is reset to off on idle and pushed to the player on loading, playing,
 * syncing and toggling.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.videoeditor.po.POGlobal;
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

public class PlayerControllerExtra extends FrameLayout implements View.OnClickListener, PlayerController {

  private String logTag = "PlayerControllerExtra";

  private VideoPlayer videoPlayer;

  private ImageView loadingView;
  private ImageView pauseView;
  private MpImageView coverView;

  private TextView timeView;
  private TextView playCountView;
  private ProgressBar progressBar;
  private ImageView soundView;

  private POPlayer poPlayer;
  private ControllerActionCallback actionCallBack;
  private PlayerHandler handler;
  private View errorView;
  /**
   * Reset to 0 when playback enters state 3 and incremented once per REFRESH_TIME tick.
   */
  private int elapsedSeconds = 0;

  public PlayerControllerExtra(Context context) {
    super(context);

    LayoutInflater.from(context).inflate(R.layout.player_controller_extra, this, true);
    loadingView = (ImageView) findViewById(R.id.loading);

    pauseView = (ImageView) findViewById(R.id.pause);

    coverView = (MpImageView) findViewById(R.id.cover);

    errorView = findViewById(R.id.error);

    timeView = (TextView) findViewById(R.id.time);
    playCountView = (TextView) findViewById(R.id.play_count);

    progressBar = (ProgressBar) findViewById(R.id.progress);
    soundView = (ImageView) findViewById(R.id.sound);

    errorView.setOnClickListener(this);

    // Field initializers run before this constructor body, so the false defaults declared on
    // disTypeB and disTypeC do not overwrite these values.
    disTypeB = POGlobal.getDisTypeB();
    disTypeC = POGlobal.getDisTypeC();

    handler = new PlayerHandler(this);
  }

  /**
   * The bar percent is position over duration. For example, 3000 ms of 12000 ms gives 25. The
   * method reschedules itself every 200 ms until the position reaches the duration. When the
   * player reports 0, the duration falls back to poPlayer's. If both are 0, the comparison fails
   * and the loop stops before any division.
   */
  public void updateProgress() {

    long current = videoPlayer.getCurrentPosition();
    long duration =
        videoPlayer.getDuration() == 0 ? poPlayer == null ? 0 : poPlayer.getDuration()
            : videoPlayer.getDuration();
    if (current < duration) {
      videoPlayer.getBufferPercentage();
      progressBar.setProgress((int) ((float) current * 100 / (float) duration));
      handler.sendEmptyMessageDelayed(PlayerHandler.UPDATE_PROGRESS, 200L);
    } else {
      handler.removeMessages(PlayerHandler.UPDATE_PROGRESS);
    }
  }


  @Override
  public void setControllerState(int state) {
    Logger.e(logTag, " setControllerState state:" + state);
    switch (state) {
      case -1:
        showError();
        break;
      case 0:
        playing = false;
        showIdle();
        break;
      case 1:
        if (!playing) {
          // The spinner is not shown at once. The AUTO_START handler rechecks after one second, so
          // a quick start never flashes it.
          handler.sendEmptyMessageDelayed(PlayerHandler.AUTO_START, 1000L);
        }
        break;
      case 2:
        if (!playing) {
          handler.sendEmptyMessageDelayed(PlayerHandler.AUTO_START, 1000L);
        }
        break;
      case 3:
        playing = true;
        showPlaying();
        elapsedSeconds = 0;
        timeView.setVisibility(View.VISIBLE);
        // Remaining time is duration minus position; for example, 15000 − 4000 shows 11000 ms. A
        // result of 0 shows the full duration instead.
        long progress = videoPlayer.getDuration() - videoPlayer.getCurrentPosition();
        timeView.setText(Utils.getTimeLengthString(progress == 0 ? videoPlayer.getDuration() : progress));
        // This also drops the immediate REFRESH_TIME that showPlaying queued just above, leaving
        // one countdown chain that ticks one second later.
        handler.removeMessages(PlayerHandler.REFRESH_TIME);
        handler.sendEmptyMessageDelayed(PlayerHandler.REFRESH_TIME, 1000L);
        break;
      case 6:
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        loadingView.clearAnimation();
        break;
      case 7:
        soundView.setVisibility(View.GONE);
        timeView.setVisibility(View.GONE);
        break;
      default:
        break;
    }
  }

  /**
   * Hides the cover once the back animation started by startCoverAnimation finishes.
   */
  Animation.AnimationListener coverAnimationListener = new Animation.AnimationListener() {
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
      coverView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
  };

  public void showLoading() {
    applyAudioEnable();

    Animation loadingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.videoplay_start_loading);
    loadingView.startAnimation(loadingAnim);
    loadingView.setVisibility(View.VISIBLE);
    pauseView.setVisibility(View.GONE);
    errorView.setVisibility(View.GONE);
  }

  /**
   * Removing UPDATE_PROGRESS before sending it keeps repeated calls from starting parallel 200 ms
   * loops.
   */
  public void showPlaying() {
    handler.sendEmptyMessage(PlayerHandler.REFRESH_TIME);
    applyAudioEnable();

    pauseView.setVisibility(View.GONE);
    soundView.setVisibility(View.VISIBLE);
    timeView.setVisibility(View.VISIBLE);

    loadingView.clearAnimation();
    loadingView.setVisibility(View.GONE);

    errorView.setVisibility(View.GONE);

    // Playback keeps the stored sound choice, matching the sound icon.
    videoPlayer.setAudioEnable(audioEnabled);

    progressBar.setVisibility(View.VISIBLE);
    handler.removeMessages(PlayerHandler.UPDATE_PROGRESS);
    handler.sendEmptyMessage(PlayerHandler.UPDATE_PROGRESS);
  }

  /**
   * Set on state 3 and cleared on state 0. While true, states 1 and 2 do not schedule the spinner
   * check.
   */
  private boolean playing = false;

  private void applyAudioEnable() {
    videoPlayer.setAudioEnable(audioEnabled);
  }

  @Override
  public void onCompletion() {

  }

  /**
   * Applies only to player type 5. The cover is sized from the shorter screen side, so orientation
   * does not change it. A square video gives width by width. A wide video scales its height, for
   * example 1080 × 720 / 1280 = 607 after integer division. A tall video always gets a fixed 5:4
   * box, for example 1080 by 1350.
   */
  private void updateCoverLayout() {
    if (videoPlayer.getType() == 5) {
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coverView.getLayoutParams();
      int sWidth = DeviceUtils.getScreenWidth(getContext());
      int sHeight = DeviceUtils.getScreenHeight(getContext());
      int width = sWidth <= sHeight ? sWidth : sHeight;
      if (poPlayer != null) {
        PhotoUtils.setImage(coverView, poPlayer.getImgUrl());
        if (poPlayer.getPoPlayerHeight() == poPlayer.getPoPlayerWidth()) {
          layoutParams.width = width;
          layoutParams.height = width;
        } else if (poPlayer.getPoPlayerWidth() > poPlayer.getPoPlayerHeight()) {
          layoutParams.height = width * poPlayer.getPoPlayerHeight() / poPlayer.getPoPlayerWidth();
          layoutParams.width = width;
        } else if (poPlayer.getPoPlayerWidth() < poPlayer.getPoPlayerHeight()) {
          int h = width * 5 / 4;
          layoutParams.width = width;
          layoutParams.height = h;
        }
        coverView.requestLayout();
      }
    }
  }

  public void showError() {
    errorView.setVisibility(View.VISIBLE);

    pauseView.setVisibility(View.GONE);

    loadingView.clearAnimation();
    loadingView.setVisibility(View.GONE);
  }

  private boolean disTypeB = false;
  private boolean disTypeC = false;
  boolean audioEnabled = false;

  /**
   * Stops both timed loops and shows the cover. The pause icon appears when wifi is unavailable or
   * disTypeB is set. poPlayer must already be set, since its duration is read below.
   */
  public void showIdle() {
    handler.removeMessages(PlayerHandler.REFRESH_TIME);
    handler.removeMessages(PlayerHandler.UPDATE_PROGRESS);
    coverView.setVisibility(View.VISIBLE);

    loadingView.clearAnimation();
    loadingView.setVisibility(View.GONE);

    progressBar.setVisibility(View.GONE);
    soundView.setVisibility(View.GONE);

    if (!NetworkUtils.isWifiAvailable(getContext()) || disTypeB) {
      pauseView.setVisibility(View.VISIBLE);
    } else {
      pauseView.setVisibility(View.GONE);
    }
    playCountView.setVisibility(View.VISIBLE);
    timeView.setVisibility(View.VISIBLE);
    errorView.setVisibility(View.GONE);

    timeView.setText(Utils.getTimeLengthString(poPlayer.getDuration()));
    soundView.setImageResource(R.drawable.player_sound_off_selector);
    // Every return to idle starts muted, and the icon is set to match.
    audioEnabled = false;
    Logger.e(logTag, " stateidle duration:" + poPlayer.getDuration() + " text:" + Utils.getTimeLengthString(poPlayer.getDuration()));
  }

  @Override
  public void setVideoPlayer(VideoPlayer videoPlayer) {
    this.videoPlayer = videoPlayer;
  }

  /**
   * Play count is shown only when above zero. The last call re-applies the player's current state,
   * so a reused overlay matches its player at once.
   */
  @Override
  public void setData(POPlayer poPlayer) {
    this.poPlayer = poPlayer;
    if (poPlayer.getPlayCount() > 0) {
      playCountView.setVisibility(View.VISIBLE);
      playCountView.setText(getContext().getString(R.string.play_count, DeviceUtils.formatNum(poPlayer.getPlayCount() + "")));
    } else {
      playCountView.setVisibility(View.GONE);
    }
    timeView.setText(Utils.getTimeLengthString(poPlayer.getDuration()));
    Logger.e(logTag, "setData:" + timeView.getText().toString());
    updateCoverLayout();
    setControllerState(videoPlayer.getState());
  }

  /**
   * Runs after super(context) has returned, so getContext() is already available here.
   */
  Animation backAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.videoplay_per_back);

  @Override
  public void setControllerActionCallBack(ControllerActionCallback callback) {
    this.actionCallBack = callback;
  }

  /**
   * Pushes the stored audioEnabled value to the player so sound matches the icon.
   */
  @Override
  public void syncAudio(boolean is) {
    videoPlayer.setAudioEnable(audioEnabled);
  }

  @Override
  public void startCoverAnimation() {

    coverView.startAnimation(backAnimation);
    backAnimation.setAnimationListener(coverAnimationListener);
  }

  @Override
  public void hideCover() {
    coverView.setVisibility(View.GONE);
    // Re-applies the player's state so the other overlay views match once the cover is gone.
    setControllerState(videoPlayer.getState());
  }

  @Override
  public void toggleSound(boolean is) {
    audioEnabled = !audioEnabled;
    soundView.setImageResource(audioEnabled ? R.drawable.player_sound_on_selector : R.drawable.player_sound_off_selector);
    videoPlayer.setAudioEnable(audioEnabled);
  }

  @Override
  public boolean isVideoReady() {
    // Reports false while no player is attached.
    return videoPlayer != null ? videoPlayer.isPrepared() : false;
  }

  @Override
  public void onClick(View v) {

    if (v.getId() == R.id.error) {
      long seekPosition = videoPlayer.getCurrentPosition();
      Logger.e(logTag, " onClickError seekPosition:" + seekPosition);
      if (!NetworkUtils.isWifiAvailable(getContext())) {
        ToastUtils.show(getContext(), R.string.no_net_message);
      } else {
        PlayerManager.getInstance().releaseAll();

        if (videoPlayer != null) {
          videoPlayer.reset();
        }

        videoPlayer.start(seekPosition);
      }
    }
  }

  //视频播放过程中,时间动态改变
  static class PlayerHandler extends Handler {

    static final int REFRESH_TIME = 1;
    static final int AUTO_START = 2;
    static final int UPDATE_PROGRESS = 3;

    /**
     * A weak reference lets the controller be collected while delayed messages are still queued;
     * messages that arrive after that are dropped.
     */
    WeakReference<PlayerControllerExtra> controllerRef;

    PlayerHandler(PlayerControllerExtra controller) {
      super();
      controllerRef = new WeakReference<>(controller);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);

      PlayerControllerExtra controller = controllerRef.get();
      if (controller == null) {
        return;
      }

      switch (msg.what) {
        // Reschedules every second while time remains and stops once the remaining time reaches 0.
        case REFRESH_TIME:
          controller.elapsedSeconds++;

          long progress = controller.videoPlayer.getDuration() - controller.videoPlayer.getCurrentPosition();
          controller.timeView.setText(Utils.getTimeLengthString(progress == 0 ? controller.videoPlayer.getDuration() : progress));
          if (progress > 0) {
            sendEmptyMessageDelayed(REFRESH_TIME, 1000L);
          } else {
            removeMessages(REFRESH_TIME);
          }
          break;
        case AUTO_START:
          // Shows the spinner only if the player is still preparing or buffering when the
          // one-second delay expires.
          if (controller.videoPlayer != null && (controller.videoPlayer.isPreparing() || controller.videoPlayer.isBuffering())) {
            controller.showLoading();
          }
          break;
        case UPDATE_PROGRESS:
          controller.updateProgress();
          break;
        default:
          break;
      }
    }
  }
}
