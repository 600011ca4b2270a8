/*
 * Player controller overlay that wraps an MPVideoPlayerControllerBase and adds previous/next
 * buttons plus an auto-play countdown to the next channel. Most PlayerController calls are
 * forwarded to the base, while setControllerState intercepts the countdown-related states and
 * passes only the rest on. A ChannelQueue supplied through setCloseForVideoImpl provides the next
 * and previous channels and the list of played ones. countdownHandler advances progress every 50
 * ms and at 100 triggers the next button. setVideoPlayer must be called before setControllerState,
 * because its first line dereferences videoPlayer.
 */
package com.yixia.videoeditor.videoplay.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.commom.utils.NetworkUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.videoplay.callback.ControllerActionCallback;
import com.yixia.videoeditor.videoplay.controller.network.ConnectionPolicy;
import com.yixia.videoeditor.videoplay.videoplayer.VideoPlayerItem;
import com.yixia.videoeditor.videoplay.views.VideoPlayCountDown;

import java.util.List;

/**
 * 带上一个/下一个按钮和自动连播倒计时的控制界面
 * 
 * @see MPVideoPlayerControllerFullScreen
 * 
 */
public class MPVideoPlayerControllerExtra extends FrameLayout implements
        View.OnClickListener, ControllerActionCallback, PlayerController,
        ControllerExtra {
    /**
     * External callback. The base controller reports to this class instead, which filters events
     * and forwards them here.
     */
    ControllerActionCallback actionCallback;

    // 上一个视频
    private ImageView lastVideoButton;

    // 下一个视频
    private ImageView nextVideoButton;
    /**
     * Next button inside the countdown view; it shares the next_video click path.
     */
    private ImageView countDownNextButton;

    // 倒计时界面上的取消按钮
    private TextView cancelButton;

    /**
     * Inflated without a parent and handed to the base controller.
     */
    private View pauseExtraView;
    private View countDownView;

    private TextView nextVideoTitleView;
    private TextView nextTipView;

    private VideoPlayCountDown countDownProgress;

    // Controller 的基本实现
    private MPVideoPlayerControllerBase baseController;

    // 是否正在倒计时
    private boolean countingDown = false;

    private FullScreenController fullScreenController;
    // plyaer的视图接口
    private VideoPlayerItem videoPlayer;
    /**
     * Source of next/previous channels and of the played-channel history. While null, the
     * countdown never starts and the next button only hides the seek bar.
     */
    private ChannelQueue channelQueue;

    /**
     * Wi-Fi availability captured once when the view is created; later network changes do not
     * update it, although the countdown check also tests the live state.
     */
    private boolean wifiAvailable = NetworkUtils
            .isWifiAvailable(getContext());

    // 倒计时进度
    private int progress = 0;

    public MPVideoPlayerControllerExtra(Context context, boolean isFullScreen) {
        super(context);
        baseController = new MPVideoPlayerControllerBase(getContext());
        addView(baseController);

        pauseExtraView = LayoutInflater.from(getContext()).inflate(
                R.layout.videoplay_pause_extra, null);
        countDownView = LayoutInflater.from(getContext()).inflate(
                R.layout.videoplay_countdown, null);
        setCountDownView(countDownView);
        setCustomToggleView(pauseExtraView);
        // These lookups rely on setCountDownView and setCustomToggleView having attached the
        // inflated views inside the base controller, which is a child of this view; findViewById
        // only searches attached descendants.
        lastVideoButton = (ImageView) findViewById(R.id.last_video);
        nextVideoButton = (ImageView) findViewById(R.id.next_video);
        countDownNextButton = (ImageView) findViewById(R.id.count_down_next);
        cancelButton = (TextView) findViewById(R.id.cancel);
        nextVideoTitleView = (TextView) findViewById(R.id.next_video_title);
        nextTipView = (TextView) findViewById(R.id.next_tip);

        lastVideoButton.setOnClickListener(this);
        nextVideoButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        countDownView.setOnClickListener(this);
        countDownNextButton.setOnClickListener(this);
        countDownProgress = (VideoPlayCountDown) findViewById(R.id.countdown_progressbar);
        countDownProgress.setPaintColor(getContext().getResources().getColor(
                R.color.white_trans_20));
    }

    @Override
    public void setControllerState(int state) {
        Logger2.log("MPVideoPlayerControllerExtra", " state:"
                + state + " isStartCounting:" + countingDown + " isDetail:"
                + videoPlayer.isDetailMode());

        // State 0 goes straight to the base without touching the countdown.
        if (state == 0) {
            baseController.setControllerState(state);
            return;
        }

        // State 11 stops and clears any running countdown and shows the next-video panel without
        // starting the ticks.
        if (state == 11) {
            countdownHandler.removeMessages(0);
            progress = 0;
            countingDown = false;
            countDownProgress.setDowningProgress(0);
            updateNextVideoInfo();
            setNextVisible(true);
            nextVideoTitleView.setVisibility(VISIBLE);
            return;
        }

        // State 10 does the same reset, then posts the first tick after 50 ms, so the bar fills
        // over 100 ticks, about 5 seconds.
        if (state == 10) {
            countdownHandler.removeMessages(0);
            progress = 0;
            countingDown = false;
            countDownProgress.setDowningProgress(0);
            countdownHandler.sendEmptyMessageDelayed(0, 50);
            updateNextVideoInfo();
            setNextVisible(true);
            nextVideoTitleView.setVisibility(VISIBLE);
            return;
        }

        // State 7 starts the countdown only when all of these hold: there is a next channel,
        // auto-play is enabled, the network is up, and either Wi-Fi is on or mobile playback is
        // allowed. It then moves the player to state 10 and starts the ticks here.
        if (state == 7) {
            // 满足条件时开始自动播放下一个视频的倒计时
            if (wifiAvailable && !countingDown
                    && channelQueue != null
                    && channelQueue.getNextChannel() != null
                    && channelQueue.isAutoPlayEnabled()
                    && NetworkUtils.isNetworkAvailable(getContext())
                    && (NetworkUtils.isWifiAvailable(getContext()) || ConnectionPolicy
                            .isMobilePlayAllowed())) {
                countingDown = true;
                countdownHandler.removeMessages(0);
                progress = 0;
                countingDown = false;
                countDownProgress.setDowningProgress(0);
                videoPlayer.setState(10);
                countdownHandler.sendEmptyMessageDelayed(0, 50);
                updateNextVideoInfo();
                setNextVisible(true);
                baseController.showControls();
                return;
            }
        }

        // State 9 hides the countdown views and is not forwarded to the base.
        if (state == 9) {
            countDownView.setVisibility(INVISIBLE);
            hideCountDownView();

            return;
        }

        // Reached when state 7 did not meet the countdown conditions: the countdown view is hidden
        // and the normal controls are shown.
        if (state == 7) {
            countDownView.setVisibility(INVISIBLE);
            baseController.showControls();
            hideCountDownView();
            return;
        }
        // State 3 hides the base seek bar before the base handles the state.
        if (state == 3) {
            if (baseController != null) {
                baseController.toggleSeekBar(false);
            }
            baseController.setControllerState(state);
            return;
        }
        // States 4 and 8 refresh the selected look of the previous/next buttons before forwarding.
        if (state == 4 || state == 8) {
            updateChannelButtons(true);
            baseController.setControllerState(state);
            return;
        }
        // Every other state hides the countdown view and is handled by the base alone.
        countDownView.setVisibility(INVISIBLE);
        baseController.setControllerState(state);

    }

    @Override
    public void setControllerVisible(boolean visible) {
        if (baseController != null) {
            baseController.setControllerVisible(visible);
            baseController.hideController();
        }
    }

    /**
     * Used when the countdown finishes with no network: instead of playing the next video, the
     * base shows its error state.
     */
    public void dismissCountDown() {
        countDownView.setVisibility(GONE);
        baseController.showErrorState();
    }

    @Override
    public void setProgressVisible(boolean visible) {
    }

    @Override
    public void pauseControls() {
        baseController.pauseControls();
    }

    @Override
    public void hideCountDownView() {
        countDownView.setVisibility(GONE);
        baseController.hideCountDownView();
    }

    @Override
    public void showControls() {
        baseController.showControls();
    }

    @Override
    public void hideController() {
        baseController.hideController();
    }

    @Override
    public void setVideoPlayer(VideoPlayerItem videoPlayer) {
        this.videoPlayer = videoPlayer;
        baseController.setVideoPlayer(videoPlayer);
    }

    @Override
    public void setData(POChannel channel) {
        baseController.setData(channel);
    }

    @Override
    public void resetControls() {
        baseController.resetControls();
    }

    @Override
    public void setABTestViewsVisible(int visible) {
        baseController.setABTestViewsVisible(visible);
    }

    @Override
    public void setControllerActionCallBack(ControllerActionCallback callback) {
        // The base is given this object rather than the external callback, so toggleSeekBar,
        // onShareClick and onDoubleClick from the base pass through here first.
        actionCallback = callback;
        baseController.setControllerActionCallBack(this);
    }

    @Override
    public void onClick(View v) {
        // Tapping the countdown area cancels the ticks and sets player state 11; the switch below
        // still runs on the view's id.
        if (v == countDownView) {
            resetCountDown();
            videoPlayer.setState(11);
        }
        switch (v.getId()) {
        case R.id.count_down_next:
        case R.id.next_video:
            // 下一个视频
            if (channelQueue != null) {
                // Next plays the queue's next channel and appends it to the played list, so the
                // cancel path can show its thumbnail, then marks play type 3. With no next
                // channel, only the seek bar is hidden.
                progress = 0;
                POChannel channel = channelQueue.getNextChannel();
                if (channel != null) {
                    playChannel(channel);
                    resetCountDown();
                    if (channelQueue.getPlayedChannels() != null) {
                        channelQueue.getPlayedChannels().add(channel);
                    }
                    videoPlayer.setPlayType(3);
                } else {
                    baseController.toggleSeekBar(false);
                }
            } else {
                baseController.toggleSeekBar(false);
            }
            break;
        case R.id.cancel:// 取消
            // Cancel stops the ticks and restores the thumbnail of the last played channel. If
            // that entry is null, the method returns before setting state 9 and hiding the
            // countdown.
            countdownHandler.removeMessages(0);
            progress = 0;
            countDownView.setVisibility(INVISIBLE);
            if (channelQueue != null) {
                List<POChannel> lastQueue = channelQueue.getPlayedChannels();
                if (lastQueue != null && lastQueue.size() > 0) {
                    POChannel lastVideo = channelQueue.getPlayedChannels().get(
                            lastQueue.size() - 1);
                    if (lastVideo != null) {
                        // 缩略图
                        baseController.setBackIMG(lastVideo.getPic());
                    } else {
                        return;
                    }
                }
            }

            videoPlayer.setState(9);
            hideCountDownView();
            if (fullScreenController != null) {
                fullScreenController.setVisibleTitleText(View.VISIBLE);
            }
            break;
        // Previous plays the queue's previous channel, pops the last played entry and marks play
        // type 4.
        case R.id.last_video:// 上一个视频
            if (channelQueue != null) {
                POChannel channel = channelQueue.getPreviousChannel();
                if (channel != null) {
                    playChannel(channel);
                    if (channelQueue.getPlayedChannels() != null
                            && channelQueue.getPlayedChannels().size() > 0) {
                        channelQueue.getPlayedChannels()
                                .remove(channelQueue.getPlayedChannels().size() - 1);
                    } else {
                        baseController.toggleSeekBar(false);
                    }
                    videoPlayer.setPlayType(4);
                } else {
                    baseController.toggleSeekBar(false);
                }
            }
            break;
        }
    }

    @Override
    public void setCustomToggleView(View view) {
        // 暂停按钮
        baseController.setCustomToggleView(pauseExtraView);
    }

    public void setCountDownView(View view) {
        baseController.setCountDownView(countDownView);
    }

    @Override
    public void resetCountDown() {
        // Removing pending message 0 stops the tick chain. Progress and the drawn bar go back to
        // 0, so a later start counts a full 100 ticks.
        countdownHandler.removeMessages(0);
        progress = 0;
        countingDown = false;
        countDownProgress.setDowningProgress(0);
    }

    public void setCloseForVideoImpl(ChannelQueue channelQueue) {

        Logger2.log("MPVideoPlayerControllerExtra", " setCloseForVideiImpl");
        // Supplies the queue used by navigation, the countdown conditions and
        // updateChannelButtons.
        this.channelQueue = channelQueue;
    }

    @Override
    public ChannelQueue getCloseForVideoImpl() {
        return channelQueue;
    }

    @Override
    public void toggleSeekBar(boolean visible) {
        Logger2.log("MPVideoPlayerControllerExtra", "toggle seekbar");
        // The seek bar change reaches the external callback only while the player is not stopped;
        // videoPlayer must already be set whenever a callback exists.
        if (actionCallback != null && !videoPlayer.isStateStopped()) {
            actionCallback.toggleSeekBar(visible);
        }
        updateChannelButtons(visible);
    }

    // 选中内容
    public void updateChannelButtons(boolean visible) {
        // A button is selected when the queue has a channel in that direction; when visible is
        // false, the selection is left unchanged. For example, with a previous but no next
        // channel, last_video is selected and next_video is cleared.
        if (channelQueue != null) {
            if (channelQueue.getPreviousChannel() != null
                    && visible) {
                lastVideoButton.setSelected(true);
            } else if (visible) {
                lastVideoButton.setSelected(false);
            }
            if (channelQueue.getNextChannel() != null && visible) {
                nextVideoButton.setSelected(true);
            } else if (visible) {
                nextVideoButton.setSelected(false);
            }
        }
    }

    @Override
    public void onShareClick() {
        if (actionCallback != null) {
            actionCallback.onShareClick();
        }
    }

    @Override
    public void onDoubleClick() {

        Logger2.log("MPVideoPlayerControllerExtra", "double click..");
        if (actionCallback != null) {
            actionCallback.onDoubleClick();
        }
    }

    /**
     * 设置背景图
     * 
     * @param url
     */
    @Override
    public void setBackIMG(String url) {
        baseController.setBackIMG(url);
    }

    // 更新下一视频相关信息
    private void updateNextVideoInfo() {
        // Shows the next channel's picture as the background and its title, falling back to a
        // string resource when the title is empty. With no queue or no next channel, nothing
        // changes.
        if (channelQueue != null) {
            POChannel channel = channelQueue.getNextChannel();
            if (channel != null) {
                baseController.setBackIMG(channel.getPic());
                nextVideoTitleView.setText(StringUtils.isNotEmpty(channel.title) ? channel.title
                        : getContext().getString(R.string.videoFunctionTypeUploadVideo));
            }
        }
    }

    // 播放指定channel的视频
    public void playChannel(POChannel channel) {
        // Releases the current player before loading the new channel. Channel type 11 is used for
        // an attention channel and 12 otherwise.
        if (videoPlayer != null) {
            videoPlayer.releasePlayer();
            videoPlayer.setFromSource(4);
            if (videoPlayer.isDetailMode()) {
            }
            int channelType = 12;
            if (videoPlayer.isAttentionChannel()) {
                channelType = 11;
            }
            videoPlayer.setUp(channel, null, 0, channelType);
            videoPlayer.startPlayback();
        }
        // The queue is updated even when no player is attached, so its current channel can change
        // without playback.
        if (channelQueue != null) {
            channelQueue.setCurrentChannel(channel);
            channelQueue.notifyChannelChanged();
        }

    }

    @Override
    public void setNextVisible(boolean visible) {
        // Only the cancel and next buttons follow the argument; the countdown view itself is made
        // visible either way.
        cancelButton.setVisibility(visible ? VISIBLE : INVISIBLE);
        countDownNextButton.setVisibility(visible ? VISIBLE : INVISIBLE);
        countDownView.setVisibility(VISIBLE);
        baseController.setNextVisible(visible);
    }

    @Override
    public void setTitleVisibility(int titleVisibility) {
        nextVideoTitleView.setVisibility(titleVisibility);
        nextTipView.setVisibility(titleVisibility);
    }

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds this view. Each message adds one to progress and reposts itself while below 100;
     * at 50 ms per tick, the bar reaches 100 after roughly 5 seconds.
     */
    private Handler countdownHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progress++;
            countDownProgress.setDowningProgress(progress);
            if (progress < 100) {
                countdownHandler.sendEmptyMessageDelayed(0, 50);
            }
            // At 100, the next button's click runs the same path as a manual next; without
            // network, the countdown is dismissed instead.
            if (progress == 100) {
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    nextVideoButton.performClick();
                    countingDown = false;
                } else {
                    dismissCountDown();
                }

            }
        }
    };

    @Override
    public void pauseAndShowEnd() {
        // Only acts while an ad or loading state is showing: the countdown is cleared, and both
        // the player and this controller move to state 4.
        if (videoPlayer.isStateAd() || videoPlayer.isStateLoading()) {
            resetCountDown();
            videoPlayer.setState(4);
            setControllerState(4);
        }
    }

    @Override
    public void setFullScreenController(
            FullScreenController fullScreenController) {
        // Kept so the cancel path can make the full-screen title text visible again.
        this.fullScreenController = fullScreenController;
    }
}
