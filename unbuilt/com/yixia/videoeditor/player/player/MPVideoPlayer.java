/*
 * A FrameLayout that plays one video: it owns or borrows a PlayerEngine, shows frames in a
 * VideoTextureView placed in an inner container, and can lay a PlayerController over them. setUp
 * stores the POPlayer model and sizes the texture, start registers the engine listeners and
 * prepares the URL, and release stops the engine, reports statistics and returns to state 0. The
 * engine listeners drive an int state (0 idle, 1 preparing, 2 prepared, 3 playing, 4 and 8 paused,
 * 7 completed, -1 error) and pass each change on to the controller and the VideoCardStatistics.
 * The releasing flag lets listeners drop callbacks that arrive while release is running.
 */
package com.yixia.videoeditor.player.player;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yixia.base.BaseApp;
import com.yixia.base.net.state.NetState;
import com.yixia.base.utils.DeviceUtils;
import com.yixia.base.utils.Logger;
import com.yixia.base.utils.NetworkUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.deliver.model.VideoCardStatistics;
import com.yixia.deliver.model.constants.DeliverSource;
import com.yixia.deliver.model.constants.ExitReason;
import com.yixia.deliver.statistics.DeliverManager;
import com.yixia.deliver.task.DeliverExecutor;
import com.yixia.mpplayer.R;
import com.yixia.videoeditor.player.IMPPlayer;
import com.yixia.videoeditor.player.controller.PlayerController;
import com.yixia.videoeditor.player.model.POPlayer;
import com.yixia.videoeditor.player.preload.PreloadManager;
import com.yixia.videoeditor.player.utils.ControllerActionCallback;
import com.yixia.videoeditor.player.utils.PlaybackFocusManager;
import com.yixia.videoeditor.player.utils.Utils;
import com.yixia.videoeditor.player.views.VideoTextureView;

/**
 * 描述：播放器，视频信号输入输出通道,主要三个回调：
 * 1、setUp
 * 2、start
 * 3、release
 * <p/>
 * a、开始/继续状态： 1-2-3 b、暂停状态：4 c、结束状态：7 d、错误状态 -1 e、销毁状态：0
 */
public class MPVideoPlayer extends FrameLayout implements IMPPlayer.IMOnReleaseListener, VideoPlayerHost {

    /**
     * 上下文对象
     */
    private Context context;

    /**
     * 播放内核管理对象
     */
    private PlayerEngine videoManager;

    /**
     * 播放器UI
     */
    private PlayerController controller;

    /**
     * 播放器model，唯一性
     */
    private POPlayer player;

    /**
     * 初始播放状态
     */
    private int state = 0;

    /**
     * 显示状态默认为信息流中播放状态
     */
    private int displayType = 2;

    /**
     * 释放过程中的标志位，用于忽略释放后到达的回调
     */
    public boolean releasing = false;

    /**
     * 控制器动作回调
     */
    private ControllerActionCallback actionCallback;

    /**
     * 记录视频播放开始缓冲时间 用来数据打点
     */
    private long bufferStartTime = 0L;

    /**
     * 统计buffer百分比
     */
    private int bufferPercentage;

    /**
     * 记录视频开始渲染的时间 打点
     */
    public long renderStartTime;

    /**
     * 是否只作为预览播放，预览时不初始化内核
     */
    private boolean previewOnly = false;

    /**
     * 是否需要权重限制
     */
    private boolean weightLimited = false;

    /**
     * 是否wifi可用
     */
    private boolean wifiAvailable = false;

    /**
     * 数据统计
     */
    private VideoCardStatistics statistics;

    /**
     * textureview 的容器
     */
    private FrameLayout container;

    /**
     * 屏幕宽高
     */
    private int screenWidth;
    /**
     * screenHeight is read once in initViews, while screenWidth is re-read in setUp and
     * resizeTextureView and may be cut to half of screenHeight by the weight limit.
     */
    private int screenHeight;

    /**
     * 当前播放器在数据源中的位置
     */
    private int position;

    // 准备好回调
    private IMPPlayer.IMPPreparedListener preparedListener = new IMPPlayer.IMPPreparedListener() {
        @Override
        public void onPrepared(IMPPlayer imPlayer) {

            // A prepared callback that arrives during release is dropped once and the flag is
            // cleared, so the next callback is handled normally.
            if (releasing) {
                releasing = false;
                return;
            }
            // 释放后才到达的prepared
            if (getState() == 0) {
                Logger.e("MPVideoPlayer", " Warning:prepared after release ");
                release(true);
                return;
            }
            // The engine is told first, then the state moves to 2 and the controller is synced to
            // it.
            if (videoManager != null) {
                videoManager.onPrepared();
            }
            setState(2);

            Logger.e("MPVideoPlayer", " prepared ");

            if (controller != null) {
                controller.setControllerState(state);
            }
        }
    };

    // 视频尺寸改变回调
    private IMPPlayer.IMOnVideoSizeChangedListener videoSizeListener = new IMPPlayer.IMOnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMPPlayer imPlayer, int width, int height) {

        }
    };

    // 拖动完成回调
    private IMPPlayer.IMOnSeekCompleteListener seekCompleteListener = new IMPPlayer.IMOnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMPPlayer imPlayer) {
            Logger.e("MPVideoPlayer", " onSeekComplete..");
            // State 8, set by pause(true), ignores seek completion entirely; state 4, a manual
            // pause, resumes playback after the seek.
            if (state != 8) {

                if (state == 4) {
                    restart();
                }
                // 这里考虑拖动后 control 的状态
                if (controller != null) {
                    controller.onSeekComplete();
                }
            }
        }
    };

    /**
     * One layout params object is shared by every texture view added to the container;
     * setTextureView sets its gravity to center before each add.
     */
    FrameLayout.LayoutParams textureLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    private IMPPlayer.IMPCompleteListener completionListener = new IMPPlayer.IMPCompleteListener() {
        @Override
        public void onCompletion(IMPPlayer imPlayer) {
            if (releasing) {
                releasing = false;
                return;
            }

            // State 7 is what isBuffering tests, so buffering info is ignored after completion and
            // reportPlayStatistics records the full duration as the play position.
            setState(7);
            if (controller != null) {
                controller.setControllerState(state);
            }

            if (statistics != null) {
                statistics.setPlayResult(3);
            }

            // For any display type but 5 the video loops through replay(false); type 5 stays at
            // state 7 and hands completion to the action callback.
            if (displayType != 5) {
                replay(false);
            } else {
                if (actionCallback != null) {
                    actionCallback.onPlayComplete();
                }
            }
        }
    };

    /**
     * error listener
     */
    private IMPPlayer.IMPErrorListener errorListener = new IMPPlayer.IMPErrorListener() {
        @Override
        public boolean onError(IMPPlayer imPlayer, int what, int extra) {
            Logger.e("MPVideoPlayer", " ERROR_CODE:" + what + "this:" + MPVideoPlayer.this);

            //释放时候的多余回调
            if (releasing) {
                releasing = false;
                return false;
            }
            if (statistics != null) {
                statistics.setErrorCode(what);
            }

            // On error the engine is released, the state becomes -1 and the controller shows it,
            // and false is returned to the engine.
            if (videoManager != null) {
                videoManager.release();
            }

            setState(-1);
            if (controller != null) {
                controller.setControllerState(state);
            }

            return false;
        }
    };

    /**
     * info listener
     */
    private IMPPlayer.IMPOnInfoListener infoListener = new IMPPlayer.IMPOnInfoListener() {
        @Override
        public boolean onInfo(IMPPlayer imPlayer, int what, int extra) {
            // Info that arrives after or during release is dropped, and like the other listeners
            // this clears releasing.
            if (releasing || getState() == 0) {
                Logger.e("MPVideoPlayer", " Warning:onInfo  after release\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01 ");
                releasing = false;
                return false;
            }
            switch (what) {
                // Going by the log text, 701 and 5 start buffering, 702 and 6 end it, and 3 starts
                // rendering; any other code is ignored but still returns true.
                case 701:
                case 5:
                    Logger.e("MPVideoPlayer", " start buffer ..");
                    // The start time is stamped even in state 7, but the controller is moved to
                    // its buffering state 5 only when not completed.
                    bufferStartTime = System.currentTimeMillis();
                    //播放完成后不处理缓冲状态
                    if (!isBuffering() && controller != null) {
                        controller.setControllerState(5);
                    }
                    break;
                case 702:
                case 6:
                    Logger.e("MPVideoPlayer", " end buffer ..");
                    //播放完成后不处理缓冲状态
                    if (!isBuffering()) {
                        // 结束缓冲时保留暂停类状态
                        boolean isPaused = (state == 4 || state == 7 || state == 9);
                        // Example: state 9 becomes 4 and the controller gets 4; state 3 stays 3
                        // and the controller gets 6, which ends its buffering display.
                        setState(isPaused ? 4 : state);
                        // controller is null-checked here, as in the other branches.
                        if (controller != null) {
                            controller.setControllerState(isPaused ? state : 6);
                        }
                        reportBufferEnd();
                    }
                    break;
                case 3:
                    //start render
                    Logger.e("MPVideoPlayer", " start render ..");
                    // renderStartTime is set in start and zeroed here, so first-frame time is
                    // recorded once per start call; replay and restart do not set it again.
                    if (statistics != null && renderStartTime > 0) {
                        statistics.startTiming();
                        statistics.setFirstFrameTime(System.currentTimeMillis() - renderStartTime);
                        renderStartTime = 0;
                    }
                    // Render start sets state 3 even when prepareVideo already set 3 for a
                    // preloaded URL.
                    setState(3);
                    if (controller != null) {
                        controller.onRenderStart();
                        controller.setControllerState(state);
                    }
                    if (actionCallback != null) {
                        actionCallback.onRenderStart();
                    }
                    break;
            }
            return true;
        }
    };

    /**
     * cache update
     */
    private IMPPlayer.IMPBufferUpdateListener bufferUpdateListener = new IMPPlayer.IMPBufferUpdateListener() {
        @Override
        public void onBufferingUpdate(IMPPlayer imPlayer, int percent) {
            // Keeps the latest percent as given; getBufferPercentage returns it unchanged.
            bufferPercentage = percent;
        }
    };

    public MPVideoPlayer(Context context, boolean previewFlag) {
        // previewOnly must be set before initViews, which reads it to decide whether to create an
        // engine and texture view.
        this(context, null);
        this.previewOnly = previewFlag;
        initViews();
    }

    public MPVideoPlayer(Context context, AttributeSet attrs) {
        // Only the context is stored; the container, engine and texture view are built by
        // initViews, which this constructor does not call.
        super(context, attrs);
        this.context = context;
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        // Wi-Fi state is read once here and later passed to setDataSource in prepareVideo.
        wifiAvailable = NetState.isWifi(BaseApp.getApp());
        screenWidth = DeviceUtils.getDisplayRealWidth(getContext());
        screenHeight = DeviceUtils.getDisplayRealHeight(getContext());
        container = new FrameLayout(context);
        LayoutParams containerLayoutParams = new LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        addView(container, containerLayoutParams);
        // A preview player has no engine or texture view until start, where initMediaPlayer2
        // creates the engine and a new texture view is added.
        if (!previewOnly) {
            //只作为普通预览的时候 不初始化内核
            videoManager = new PlayerEngine(getContext());
            setTextureView(new VideoTextureView(getContext(), videoManager));
        }
    }


    @Override
    public void setUp(POPlayer pLight, int position, int netState) {

        // Width is re-read on every setUp, while height keeps the value read in initViews.
        screenWidth = DeviceUtils.getDisplayRealWidth(getContext());

        // netState doubles as the display type; -1 is the type that resizeTextureView handles as
        // full screen.
        if (netState == -1) {
            //直接全屏的时候不考虑权重
            setIsNeedWeightLimit(false);
        }
        if (weightLimited) {
            //特殊的大视图处理 需要控制视图的高度
            float value = 1f * screenHeight / screenWidth;
            // Example: a 1080 by 1080 display gives ratio 1.0, which is at most 1.1, so the width
            // used becomes 540.
            if (Float.compare(value, 1.1F) <= 0) {
                screenWidth = screenHeight / 2;
            }
        }
        long time = System.currentTimeMillis();
        player = pLight;
        this.position = position;
        statistics = player.getCardViewVideo();

        if (player != null) {
            player.setPosition(position);
            // A model without a size falls back to screen width at 16:9; a width of 1080 gives a
            // height of 607 after integer division.
            if (player.getPoPlayerHeight() == 0 || player.getPoPlayerWidth() == 0) {
                player.setWidth(screenWidth);
                player.setHeight(screenWidth * 9 / 16);
            }
        }
        // The display type is stored before resizing, which reads it to choose its bounds.
        displayType = netState;
        if (controller != null) {
            player.setLimitW(weightLimited);
            controller.setData(player);
        }

        //尺寸变换
        resizeTextureView(player.getPoPlayerWidth(), player.getPoPlayerHeight(), displayType);
        if (statistics != null) {
            statistics.setDuration(player.getDuration());
        }

        Logger.e("MPVideoPlayer", " setUp:smid:" + pLight.getPlayUrl() + " indexIndAdapter:" + position);
    }

    @Override
    public POPlayer getPlayer() {
        return player;
    }

    /**
     * 添加播放器Controller
     *
     * @param controller
     */
    public void setController(PlayerController controller) {
        // A null controller leaves the current one in place.
        long time = System.currentTimeMillis();
        if (controller != null) {
            this.controller = controller;
            this.controller.setVideoPlayer(this);
            // The view is removed first because Android lets a view have only one parent, so
            // re-adding an attached controller would fail; adding it last puts it above the
            // texture container.
            this.removeView((View) this.controller);
            //加载controller 如果已经加载只更新
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            ((View) this.controller).setId(R.id.mpplayer_controller_id);
            this.addView((View) this.controller, params);
        }
    }


    /**
     * 获取类型
     *
     * @return
     */
    @Override
    public int getType() {
        return displayType;
    }

    /**
     * 视频开始播放
     */
    @Override
    public synchronized void start() {

        // Ignored without a model or while release is running.
        if (player == null || releasing) {
            return;
        }
        //本地视频不做任何上传和统计处理
        if (!player.isLocalVideo() && statistics != null) {
            statistics.setDuration(player.getDuration());
            statistics.setPlayUrl(player.getPlayUrl());
        }

        // Stamped before any early return, so first-frame time counts from the latest start call.
        renderStartTime = System.currentTimeMillis();
        setKeepScreenOn(true);
        PlaybackFocusManager.getInstance().requestFocus(getContext(), this);
        boolean isWifi = NetworkUtils.isWifiAvailable(getContext());
        PlayerManager.getInstance().setCurrentPlayer(this, isWifi);

        // A player that is not idle is not prepared again; only the controller is synced. The
        // start report runs on a background executor only on the idle path.
        if (getState() != 0) {
            //start 的时候 不对数据源赋值
            if (controller != null) {
                controller.setControllerState(getState());
            }
            return;
        } else {
            //数据上报
            DeliverExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    DeliverManager.getInstance().reportStart(statistics);
                }
            });
        }

        //重置内核
        if (videoManager != null && getState() == 0) {
            // From idle the engine is reset, listeners are bound, a surface is supplied and only
            // then is prepareAsync called, so callbacks reach this view and frames have a target.
            videoManager.reset();
        }
        initMediaPlayer2();
        // An available texture only hands its surface on; otherwise the container is cleared and a
        // fresh texture view is built and sized.
        if (textureView != null && textureView.isAvailable()) {
            textureView.setSurface();
        } else {
            container.removeAllViews();
            setTextureView(new VideoTextureView(getContext(), videoManager));
            resizeTextureView(player.getPoPlayerWidth(), player.getPoPlayerHeight(), displayType);
        }
        prepareVideo();
        if (controller != null) {
            controller.setControllerState(state);
        }
    }


    /**
     * 准备内核播放
     */
    private void prepareVideo() {

        // The preload check runs before the data source is set; a preloaded URL goes straight to
        // state 3, others stay at 1 until onPrepared sets 2.
        boolean isApplied = PreloadManager.getInstance().isPreloaded(player.getPlayUrl());

        // An empty URL skips setDataSource and prepareAsync, but the state below is still set.
        if (StringUtils.isNotEmpty(player.getPlayUrl())) {
            videoManager.setDataSource(player.getPlayUrl(), wifiAvailable, player.isAD());
            videoManager.prepareAsync();
        }

        if (isApplied) {
            setState(3);
        } else {
            setState(1);
        }
    }

    /**
     * 暂停状态的重启
     */
    @Override
    public void restart() {
        // Clears releasing, then resumes only from state 4 or 8; any other state is left
        // unchanged.
        releasing = false;
        if (isPaused()) {
            setKeepScreenOn(true);

            if (videoManager != null) {
                videoManager.resume();
            }
            if (statistics != null) {
                statistics.startTiming();
            }
            setState(3);
            Logger.e("MPVideoPlayer", "restart state:" + state);
            if (controller != null) {
                controller.onStartPlay(false);
            }
        }
    }

    @Override
    public void setKeepScreenOn(boolean value) {
        super.setKeepScreenOn(value);
    }

    /**
     * 重新播放
     *
     * @param isRelease
     */
    public void replay(boolean isRelease) {
        // State 3 is set and the controller told before the engine replays; isRelease false makes
        // the controller call onStartPlay(true). Without an engine only releasing and
        // bufferStartTime are cleared.
        Logger.e("MPVideoPlayer", " rePlay ");
        releasing = false;
        bufferStartTime = 0;
        setKeepScreenOn(true);
        if (videoManager != null) {
            setState(3);
            if (controller != null) {
                controller.onStartPlay(!isRelease);
            }
            videoManager.replay();
        }
    }

    @Override
    public void onRelease() {
    }


    /************************************************************ 基础方法状态类 ************************************************************/

    @Override
    public void pause(boolean isAutoCompletion) {
        releasing = false;
        // Only state 3 pauses, as 8 for pause(true) or 4 otherwise; a player still preparing or
        // prepared is released instead, and any other state is unchanged.
        if (state == 3) {
            Logger.e("MPVideoPlayer", " pause ");
            if (videoManager != null) {
                videoManager.pause();
            }
            setState(isAutoCompletion ? 8 : 4);
            if (controller != null) {
                controller.setControllerState(state);
            }

            if (statistics != null) {
                statistics.onPause();
                statistics.stopTiming();
            }

        } else if (isPrepared() || isPreparing()) {
            release(true);
        }
    }

    @Override
    public void seekTo(long time) {
        // Seeks are counted in statistics only when an engine exists.
        if (videoManager != null) {
            videoManager.seekTo(time);
            if (statistics != null) {
                statistics.onSeek();
            }
        }
    }

    @Override
    public boolean isIdle() {
        // Reads the state under the same lock that setState uses.
        synchronized (this) {
            return state == 0;
        }
    }

    @Override
    public boolean isPreparing() {
        return state == 1;
    }

    @Override
    public boolean isPrepared() {
        return state == 2;
    }

    @Override
    public boolean isPlaying() {
        synchronized (this) {
            return state == 3;
        }
    }

    @Override
    public boolean isPaused() {
        // Both a manual pause (4) and pause(true) (8) count as paused.
        return state == 4 || state == 8;
    }

    @Override
    public boolean isError() {
        return state == -1;
    }

    public boolean isBuffering() {
        // State 7 is set by onCompletion in this class, or copied from another host in
        // attachPlayer.
        return state == 7;
    }

    @Override
    public long getDuration() {
        return videoManager != null ? videoManager.getDuration() : 0L;
    }

    @Override
    public long getCurrentPosition() {
        long currentTime = videoManager != null ? videoManager.getCurrentPosition() : 0;
        // Example: with duration 60000, a position of 30001 fires loadAssociatedVideo; the
        // callback field is then nulled, so it fires once per setControllerActionCallBack. Skipped
        // for display type 5 and during release.
        if (currentTime > getDuration() / 2 && actionCallback != null && displayType != 5 && !releasing) {
            Logger.e("MPVideoPlayer", " load associated video ....isRease:" + releasing);
            //load associated video
            actionCallback.loadAssociatedVideo();
            actionCallback = null;
        }
        return currentTime;
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercentage;
    }

    @Override
    public int getState() {
        synchronized (this) {
            return state;
        }
    }

    @Override
    public void setState(int state) {
        synchronized (this) {
            this.state = state;
        }
    }

    /************************************************************ 基础方法状态类 ************************************************************/


    /************************************************************ attatch类 ************************************************************/

    /**
     * 播放核心的初始化 和view绑定
     */
    public void initMediaPlayer2() {
        long time = System.currentTimeMillis();
        //create a video instance
        if (videoManager == null) {
            Logger.e("MPVideoPlayer", " initMediaPlayer ....");
            // The engine is created only when missing; every listener is then bound, so calling
            // this on a shared engine routes all its callbacks to this view.
            videoManager = new PlayerEngine(this.getContext());
        }
        videoManager.setOnPreparedListener(preparedListener);
        videoManager.setOnCompletionListener(completionListener);
        videoManager.setOnErrorListener(errorListener);
        videoManager.setOnBufferingUpdateListener(bufferUpdateListener);
        videoManager.setOnInfoListener(infoListener);
        videoManager.setOnSeekCompleteListener(seekCompleteListener);
        videoManager.setOnVideoSizeChangedListener(videoSizeListener);
        Logger.e("MPVideoPlayer", " initMediaPlayer()time:" + (System.currentTimeMillis() - time));
    }

    /************************************************************ attatch类 ************************************************************/

    // texture view
    private VideoTextureView textureView;

    @Override
    public VideoTextureView getVideoTextureView() {
        return textureView;
    }

    @Override
    public PlayerEngine getVideoManager() {
        return videoManager;
    }

    @Override
    public void attachPlayer(VideoPlayerHost videoPlayerHost) {

        // Takes over another host's engine and texture view so playback continues without being
        // prepared again.
        this.videoManager = videoPlayerHost.getVideoManager();
        //绑定统计
        VideoCardStatistics statistics = videoPlayerHost.getPlayer().getCardViewVideo();
        // This player's statistics are bound to the other host's; nothing is bound when this
        // player has none.
        if (this.statistics != null) {
            this.statistics.bind(statistics);
        }
        // set listener
        initMediaPlayer2();

        // The texture view is detached by clearing its old parent, since a view can have only one
        // parent; every other child of that parent is removed too.
        if (videoPlayerHost.getVideoTextureView().getParent() != null) {
            ((ViewGroup) videoPlayerHost.getVideoTextureView().getParent()).removeAllViews();
        }

        setTextureView(videoPlayerHost.getVideoTextureView());
        // Sizing uses this player's model and display type, not the other host's.
        resizeTextureView(player.getPoPlayerWidth(), player.getPoPlayerHeight(), displayType);
        resetTextureView();
        // The state is copied from the other host directly, not through setState.
        this.state = videoPlayerHost.getState();
        setKeepScreenOn(true);

        if (controller != null) {
            controller.onAttached();
        }
    }


    private void setTextureView(VideoTextureView textureView) {
        this.textureView = textureView;
        textureLayoutParams.gravity = Gravity.CENTER;

        container.addView(this.textureView, textureLayoutParams);
    }

    /**
     * 调整textureview的大小以适应屏幕
     */
    @Override
    public void resizeTextureView(final int width, final int height, final int playerState) {
        long time = System.currentTimeMillis();
        if (textureView != null) {
            // Display type -1 marks the statistics source as full screen.
            if (playerState == -1 && statistics != null) {
                statistics.setSource(DeliverSource.FULL_SCREEN);
            }
            screenWidth = DeviceUtils.getDisplayRealWidth(getContext());
            // Same weight limit rule as in setUp, applied to the freshly read width.
            if (weightLimited) {
                //特殊的大视图处理 需要控制视图的高度
                float value = 1f * screenHeight / screenWidth;
                if (Float.compare(value, 1.1F) <= 0) {
                    screenWidth = screenHeight / 2;
                }
            }
            // 假如为全屏状态
            int[] size = Utils.measureSize(getContext(),
                    playerState,
                    width, height,
                    playerState == -1 && width > height ? screenHeight : screenWidth,
                    playerState == -1 && width > height ? screenWidth : screenHeight);
            // For type -1 with a landscape video the bounds are swapped, so on a 1080 by 2340
            // display a wide video is measured against 2340 wide and 1080 high; a null size leaves
            // the view unchanged.
            if (size == null) {
                return;
            }

            textureView.setWidth(size[0]);
            textureView.setHeight(size[1]);
            // requestLayout makes the new width and height take effect.
            textureView.requestLayout();
            if (Logger.getIsDebug()) {
                Log.d("XXXX3", "mTextureView.width=" + textureView.getWidth());
                Log.d("XXXX3", "mTextureView.height=" + textureView.getHeight());
            }
        }
        Logger.e("TimeStamp", "resizeTextureView->:" + (System.currentTimeMillis() - time) + "playerState:" + playerState);
    }


    /**
     * reset the surface
     */
    public void resetTextureView() {
        if (textureView != null) {
            textureView.updatePlayerSurface();
        }
    }

    private void reportBufferEnd() {
        if (bufferStartTime > 0 && statistics != null) {
            long now = System.currentTimeMillis();
            // Example: a 2500 ms wait adds one stall, 2500 ms of stall time and 2500 ms of buffer
            // time; 500 ms adds only buffer time; 5 ms adds nothing. The start time is reset in
            // all three cases.
            if (now - bufferStartTime > 2000L) {
                statistics.addStall();
                statistics.addStallTime(now - bufferStartTime);
            }
            if (now - bufferStartTime > 10L) {
                statistics.addBufferTime(now - bufferStartTime);
            }
            bufferStartTime = 0;
        }
    }


    /**
     * 释放内核策略
     *
     * @param mark 为true时释放内核并上报统计数据
     */
    @Override
    public synchronized void release(boolean mark) {
        //已释放则不重复处理
        if (isIdle()) {
            return;
        }
        Logger.e("MPVideoPlayer", " release this:" + this + " isReal:" + mark);
        long time = System.currentTimeMillis();
        // releasing is raised before the engine stops, so callbacks caused by the stop are
        // dropped, and it also keeps getCurrentPosition from loading an associated video during
        // reportPlayStatistics; it is cleared at the end.
        releasing = true;

        // With mark false only focus, keep screen on, state and controller are reset; the engine
        // and surface are kept.
        if (videoManager != null && mark) {
            // Statistics are taken before the engine is released, since position and playing state
            // are read from it.
            reportPlayStatistics();
            videoManager.release();
            textureView.releaseSurface();
            bufferStartTime = 0;
            Logger.e("TimeStamp", " releaseTexture->time:" + (System.currentTimeMillis() - time));
        }

        //对于播放过一次的数据才统计上报
        if (statistics != null && statistics.getPlayedTime() > 0 && mark) {
            // The end report runs on a background executor.
            DeliverExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    DeliverManager.getInstance().reportEnd(statistics);
                }
            });
        }
        //音频焦点、常亮状态
        PlaybackFocusManager.getInstance().abandonFocus(getContext());
        setKeepScreenOn(false);
        // State 0 is set before the controller is synced, so the controller shows the idle state.
        setState(0);
        if (controller != null) {
            controller.setControllerState(state);
        }
        releasing = false;
    }

    /**
     * 获取视频宽
     *
     * @return
     */
    public int getVideoWidth() {
        int value = 0;
        // The engine's width is preferred when positive; otherwise the model's width, or 0 when
        // neither exists.
        if (videoManager != null && videoManager.getVideoWidth() > 0) {
            value = videoManager.getVideoWidth();
        } else if (player != null) {
            value = player.getPoPlayerWidth();
        }
        return value;
    }

    /**
     * 获取视频高
     *
     * @return
     */
    public int getVideoHeight() {
        int value = 0;
        // Same rule as getVideoWidth: engine height when positive, else the model's, else 0.
        if (videoManager != null && videoManager.getVideoHeight() > 0) {
            value = videoManager.getVideoHeight();
        } else if (player != null) {
            value = player.getPoPlayerHeight();
        }
        return value;
    }

    /**
     * 更新播放过程数据统计
     */
    public void reportPlayStatistics() {
        if (statistics != null) {
            boolean isPlay = false;
            if (videoManager != null) {
                isPlay = videoManager.isPlaying();
            }
            // The exit reason depends on whether the engine is still playing at report time.
            statistics.setExitReason(isPlay ? ExitReason.PLAYING : ExitReason.STOPPED);
            // After completion (state 7) the full duration is recorded; otherwise the current
            // position, which may trigger the associated video load unless releasing is set.
            statistics.setPlayPosition(isBuffering() ? getDuration() : getCurrentPosition());
            statistics.stopTiming();
        }
    }

    /**
     * 音频控制
     *
     * @param mute
     */
    @Override
    public void setAudioEnable(boolean mute) {
        if (videoManager != null) {
            //以下状态音量设置无效
            if (isIdle() || releasing) {
                return;
            }
            // The flag is passed to the engine unchanged.
            videoManager.setAudioEnable(mute);
        }
    }

    /**
     * 隐藏 controller
     */
    @Override
    public void hideController() {
        if (controller != null) {
            controller.hide(true);
        }
    }

    public void setControllerActionCallBack(ControllerActionCallback callback) {
        this.actionCallback = callback;
        if (controller != null) {
            // The controller gets its own reference, which getCurrentPosition does not clear when
            // it nulls this field.
            controller.setControllerActionCallBack(actionCallback);
        }
    }

    public void setIsNeedWeightLimit(boolean weightLimit) {
        // Read by setUp and resizeTextureView; setUp forces it to false for display type -1.
        this.weightLimited = weightLimit;
    }
}
