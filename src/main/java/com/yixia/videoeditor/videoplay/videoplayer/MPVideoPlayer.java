/*
 * A FrameLayout-based video player view that drives a shared MediaPlayerManager through a
 * TextureView placed in an inner black container, with a PlayerController overlay added on top of
 * it. setUp supplies the channel data, and startPlayback picks a source: an asset, a downloaded
 * file, a local ad mp4, or a stream URL fetched on a worker thread and handed back through a
 * Handler. The player callbacks move the integer playState, and the controller is told of each
 * change. Moving between list, detail, full-screen and tiny-window modes goes through
 * PlayerHolder's static slots: the player being left stores its state and TextureView in
 * cachedState and cachedTextureView, and the receiving player's restoreFromCache or
 * restoreCachedTexture takes them over. releasePlayer tears everything down and sets
 * suppressEvents so the next late player callback is dropped.
 */
package com.yixia.videoeditor.videoplay.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.api.VideoApi;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.commom.utils.NetworkUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.ThreadPoolManager;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.POVideoPlay;
import com.yixia.videoeditor.po.POVideoPlayList;
import com.yixia.videoeditor.stats.tracker.ActionTracker;
import com.yixia.videoeditor.stats.tracker.AppLifecycleTracker;
import com.yixia.videoeditor.stat.tracker.ClickStats;
import com.yixia.videoeditor.statistics.tracker.ClickTracker;
import com.yixia.videoeditor.tinywindow.TinyWindowManager;
import com.yixia.videoeditor.ui.home.ads.SdkADUtil;
import com.yixia.videoeditor.videoplay.callback.DetailCallback;
import com.yixia.videoeditor.videoplay.callback.ListDataProvider;
import com.yixia.videoeditor.videoplay.callback.VideoSizeChangedListener;
import com.yixia.videoeditor.videoplay.controller.ControllerExtra;
import com.yixia.videoeditor.videoplay.controller.PlayerController;
import com.yixia.videoeditor.videoplay.controller.network.ConnectionPolicy;
import com.yixia.videoeditor.videoplay.utils.FullScreenHelper;
import com.yixia.videoeditor.videoplay.utils.IMPPlayer;
import com.yixia.videoeditor.videoplay.utils.MediaPlayerManager;
import com.yixia.videoeditor.videoplay.utils.PlayRecordManager;
import com.yixia.videoeditor.videoplay.utils.PlayerHolder;
import com.yixia.videoeditor.videoplay.utils.PlayerNavigator;
import com.yixia.videoeditor.videoplay.utils.Utils;
import com.yixia.videoeditor.videoplay.views.FullscreenTextureView;

import java.util.Map;

/**
 * Registers itself as the TextureView's SurfaceTextureListener, so surface creation and
 * destruction for the video view come back to this class and the Surface can be handed to the
 * shared player.
 */
public class MPVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener,
        IMPPlayer.IMOnReleaseListener, VideoPlayerItem {
    /**
     * Values of playerType, set through setUp. PLAYER_INDUCE matches none of the mode predicates
     * below, so such a player takes the default branch of setWatchType (watch type 2) and the
     * non-full-screen branch of exitToPreviousMode.
     */
    public final static int PLAYER_FULL_SCREEN = 11;
    public final static int PLAYER_DETAIL = 12;
    public final static int PLAYER_TINY_WINDOW = 13;
    public final static int PLAYER_NORMAL = 10;
    public final static int PLAYER_INDUCE = 14;
    /**
     * Values stored in tinyFrom; switchPlayerWindow compares them to decide whether the detail
     * player or the list player gets the cached view back.
     */
    public final static int TINY_FROM_DETAIL = 1;
    public final static int TINY_FROM_LIST = 0;
    // 小窗口的来源：TINY_FROM_LIST 或 TINY_FROM_DETAIL
    public int tinyFrom = -1;
    /**
     * playState is the single source for the isState* checks below. 9/10/11 are the count-down's
     * (cancelled, running, paused: isStateStopped/isStateLoading/isStateAd); 5 and 6 are only pushed to the controller for buffering and are never stored here.
     */
    private int playState = 0;// -1出错,0空闲,1准备中,2已准备,3播放中,4/8暂停,7播放完成
    /**
     * Chooses the mode predicates, the switching branch in switchPlayerWindow and the measuring
     * rule passed to Utils.measureSize.
     */
    private int playerType = PLAYER_NORMAL;
    private Context context;
    private FrameLayout container;// 播放器的容器
    private MediaPlayerManager playerManager;
    private FullscreenTextureView textureView;
    private SurfaceTexture surfaceTexture;
    private Map<String, String> requestParams;
    /**
     * Set true by releasePlayer. The first prepared, completion or info callback that sees it true
     * (and the error callback when it is not retrying) resets it to false and returns without
     * acting, so only one late callback is dropped. playUrlHandler also skips setDataSource while
     * it is true.
     */
    private boolean suppressEvents = false;
    /**
     * Last percentage from bufferListener, returned unchanged by getBufferPercentage.
     */
    private int bufferPercent;
    /**
     * Holds the local path for downloaded and ad sources, or the URL built by PlayUrlTask on a
     * worker thread. releasePlayer treats a non-empty value as the sign that a play-end report is
     * due, then blanks it.
     */
    private String playUrl;
    private POChannel poChannel;
    private PlayerController controller;
    private ControllerExtra controllerExtra;
    /**
     * Passed back to the list callback on start and release so the list can tell which item's
     * player changed.
     */
    private int playerIndex;
    public boolean isLocalSource = false; // 是否是本地视频播放资源
    private ListDataProvider playerListCallback;
    private DetailCallback detailCallback;
    private VideoSizeChangedListener sizeChangedListener;
    private int screenWidth;
    private int screenHeight;
    private Bitmap cachedBitmap;
    private Handler messageHandler;
    private long startTime;
    private long readyTime;
    /**
     * Holds a wall-clock start time until onPrepared, which overwrites it with the elapsed
     * milliseconds; PlayUrlTask reads it while it still holds the start time.
     */
    private long prepareStartTime;
    private int from;
    private int sensorValue;
    /**
     * Starts at 2. resumeFromState sets 5 when resuming from the completed or count-down states,
     * and reportPlayEnd forwards the current value to ClickTracker.
     */
    private int playType = 2;
    private boolean autoPlay = true;
    /**
     * Replaced by restoreCachedTexture and read by onSurfaceTextureAvailable when it sizes a newly
     * attached surface.
     */
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    public MPVideoPlayer(Context context) {
        this(context, null);
    }

    /**
     * initView runs first so the container exists before anything else is added. The real display
     * width kept here is the reference that adjustAspectRatio uses for its rotation decision.
     */
    public MPVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        screenWidth = DeviceUtils.getDisplayRealWidth(context);
        screenHeight = DeviceUtils.getDisplayRealHeight(context);
    }

    /**
     * At this point the container is the only child, so a controller added later by setController
     * is drawn above the video.
     */
    private void initView() {
        Logger2.debug("MPVideoPlayer", "init MPVideoPlayer..");
        // Runs for every new player instance, not only the first one.
        TinyWindowManager.init();
        setBackgroundColor(R.color.red);
        container = new FrameLayout(context);
        container.setBackgroundColor(Color.BLACK);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(container, params);
    }

    @Override
    public void setUp(POChannel poChannel, Map<String, String> params, int w, int h) {
        this.poChannel = poChannel;
        this.requestParams = params;
        this.playerIndex = w;
        this.playerType = h;
        if (controller != null) {
            controller.setData(poChannel);
        }
    }

    /**
     * Removing the controller before adding it lets the same controller be set again without an
     * already-has-a-parent failure. It is added after the container, so it draws over the video.
     */
    public void setController(PlayerController controller) {
        this.controller = controller;

        this.controller.setVideoPlayer(this);
        removeView((View) this.controller);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView((View) this.controller, params);

    }

    public void setControllerExtra(ControllerExtra controllerExtra) {
        this.controllerExtra = controllerExtra;
    }

    @Override
    public void stopCountDown() {
        if (controllerExtra != null && isStateLoading()) {
            Logger2.debug("MPVideoPlayer", " stopCountDown:" + playerType);
            controllerExtra.resetCountDown();
        }
    }

    public PlayerController getController() {
        return controller;
    }

    public void setCustomStateIDLE(boolean isShowCover) {
        controller.showStartState(isShowCover);
    }

    @Override
    public void startPlayback() {

        // With no channel nothing is touched: no timing, no holder registration and no state
        // change.
        if (poChannel == null) {
            return;
        }
        Logger2.debug("MPVideoPlayer", " poChannel.width:" + poChannel.video_w + " poChannel.height:" + poChannel.video_h);
        suppressEvents = false;
        startTime = System.currentTimeMillis();
        prepareStartTime = System.currentTimeMillis();

        Utils.setScreenOnWhilePlaying(context, true);

        // The list is notified before prepareAndPlay releases the other held players.
        if (playerListCallback != null) {
            playerListCallback.onPlayerStart(this, playerIndex);
        }

        prepareAndPlay();
        Logger2.debug("MPVideoPlayer", " start...");

        if (poChannel != null && StringUtils.isNotEmpty(poChannel.ASSETS)) {
            // 加载 assets 下的视频
            isLocalSource = true;
            // This is the only source kind for which prepareAndPlay skipped createPlayer.
            playerManager.setAssetSource(poChannel.ASSETS);

            addTextureToContainer();
            applyVideoSize(poChannel.video_w, poChannel.video_h, playerType);
            textureView.setSurfaceTextureListener(this);

        } else if (StringUtils.isNotEmpty(poChannel.video_localpath) && poChannel.download_status == 2) {
            playUrl = poChannel.video_localpath;
            isLocalSource = true;
            playerManager.setDataSource(playUrl, "", "");

            addTextureToContainer();
            applyVideoSize(poChannel.video_w, poChannel.video_h, playerType);

            textureView.setSurfaceTextureListener(this);

        } else if (StringUtils.isNotEmpty(poChannel.video_localpath) && poChannel.video_localpath.endsWith("mp4") && poChannel.isAdVideo) {

            // Although the path field is used, an ad mp4 counts as a remote source and goes
            // through the connection policy, which can stop playback here before state 1 is set.
            isLocalSource = false;
            if (!ConnectionPolicy.checkNetwork(context, this, controller)) {
                return;
            }

            playUrl = poChannel.video_localpath;
            playerManager.setDataSource(playUrl, "", "");

            addTextureToContainer();
            applyVideoSize(poChannel.video_w, poChannel.video_h, playerType);
            textureView.setSurfaceTextureListener(this);

        } else {

            isLocalSource = false;

            // With no network at all, the error state is shown at once and the method returns
            // before state 1 is set.
            if (!NetworkUtils.isNetworkAvailable(context)) {
                playState = -1;
                controller.setControllerState(playState);
                return;
            }

            if (!ConnectionPolicy.checkNetwork(context, this, controller)) {
                return;
            }

            // When the manager reports no created player, the texture is attached now; otherwise
            // playUrlHandler attaches it once the URL arrives.
            if (!MediaPlayerManager.getInstance(context).isPlayerCreated()) {
                addTextureToContainer();
                applyVideoSize(poChannel.video_w, poChannel.video_h, playerType);
                if (textureView != null) {
                    textureView.setSurfaceTextureListener(this);
                }
            }

            // 1. 获取视频流 ---->2.播放url
            ThreadPoolManager.getExecutor().submit(new PlayUrlTask());

        }

        // The orientation sensor is enabled only for list and detail players in an Activity and
        // not for channels that carry a poIdea; releasePlayer disables it under the same mode
        // check.
        if ((isNormalMode() || isDetailMode()) && context instanceof Activity && poChannel != null && poChannel.poIdea == null) {
            FullScreenHelper.getInstance(context).enableSensor((Activity) context);
        }

        // State 1 (preparing) is shown while the source loads; onPrepared later moves it to 2 and
        // rendering start moves it to 3.
        playState = 1;
        controller.setControllerState(playState);
    }

    /**
     * A list player first asks PlayerHolder to release its held players and then registers itself.
     * Listeners are rebound every time because the manager instance is shared, so callbacks must
     * point at the view now playing. The container is emptied and a new texture view is created
     * but not attached; the callers attach it.
     */
    public void prepareAndPlay() {
        Logger2.debug("MPVideoPlayer", " doPlay...currentState:" + playState);

        if (isNormalMode()) {
            // 释放
            PlayerHolder.releasePlayers();
            // 对新播放器进行赋值缓存
            PlayerHolder.setListPlayer(this);
        }
        suppressEvents = false;
        if (isDetailMode()) {
            // 设置页面的缓存
            PlayerHolder.setDetailPlayer(this);
        }
        // Tells the tracker where this play came from before a player is created.
        setPlayerSource();
        if (poChannel == null || !StringUtils.isNotEmpty(poChannel.ASSETS)) {
            // Asset playback skips createPlayer; every other source creates one here.
            MediaPlayerManager.getInstance(context).createPlayer();
        }

        bindPlayerListeners();

        // 添加播放器的容器
        container.removeAllViews();
        textureView = new FullscreenTextureView(context);

        // The old SurfaceTexture is released and cleared so the next onSurfaceTextureAvailable
        // takes its first branch and hands a new Surface to the player.
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }

    }

    @Override
    public void resumeFromState(boolean forceLifecycle, boolean completedOnly) {
        suppressEvents = false;

        // This is checked before completedOnly overwrites the state, so the play type reflects the
        // state the player was really in.
        if (isStateCompleted() || isStateLoading() || isStateAd() || isStateStopped()) {
            setPlayType(5);
        }
        if (completedOnly) {
            playState = 4;
        }

        if (playState == 4 || (forceLifecycle && playState == 7)) {
            ClickTracker.getInstance().startPlayTimer();
            Utils.setScreenOnWhilePlaying(context, true);
            setPlayerSource();
            // A null channel or a finished download skips the network policy. If the policy
            // refuses, the player is not started and playState keeps its value.
            if (poChannel == null || poChannel.download_status == 2 || ConnectionPolicy.checkNetwork(context, this, controller)) {
                if (playerManager != null) {
                    playerManager.start();
                }
                // Playing is set directly instead of waiting for the rendering-start info event.
                playState = 3;
                controller.setControllerState(playState);
            }
        } else if (playState == 8) {
            controller.onResumeFromStop(true);
        }
    }

    @Override
    public void restartPlayback() {
        if (poChannel == null || poChannel.download_status == 2 || ConnectionPolicy.checkNetwork(context, this, controller)) {
            suppressEvents = false;
            reportPlayEnd();
            ClickTracker.getInstance().startPlayTimer();
            Utils.setScreenOnWhilePlaying(context, true);
            setPlayerSource();
            if (playerManager != null) {
                playerManager.restart();

                playState = 3;
                controller.setControllerState(playState);
            }
        }
    }

    @Override
    public void pausePlayback(boolean immediately) {
        suppressEvents = false;
        Logger2.debug("MPVideoPlayer", " release in pause currentState:" + playState);
        if (playState == 3) {
            Logger2.debug("MPVideoPlayer", " pause mPlayerType:" + playerType);
            Utils.setScreenOnWhilePlaying(context, false);
            if (playerManager != null) {
                playerManager.pause();
            }

            playState = immediately ? 8 : 4;

            controller.setControllerState(playState);
            ClickTracker.getInstance().stopPlayTimer();
            if (immediately) {
                ClickTracker.getInstance().onPlayStopped();
                reportPlayStatistics();
            }
        } else if (isStatePrepared() || isStatePreparing()) {
            releasePlayer();
        }
    }

    @Override
    public void seekTo(long pos) {
        if (playerManager != null) {
            playerManager.seekTo(pos);
            ClickTracker.getInstance().onSeek();
        }

    }

    @Override
    public boolean isStateIdle() {
        return playState == 0;
    }

    @Override
    public boolean isStatePreparing() {
        return playState == 1;
    }

    @Override
    public boolean isStatePrepared() {
        return playState == 2;
    }

    @Override
    public boolean isStatePlaying() {
        return playState == 3;
    }

    /**
     * Both pause codes count as paused: 4 for a normal pause and 8 for an immediate one.
     */
    @Override
    public boolean isStatePaused() {
        return playState == 4 || playState == 8;
    }

    @Override
    public boolean isStateError() {
        return playState == -1;
    }

    @Override
    public boolean isStateCompleted() {
        return playState == 7;
    }

    @Override
    public boolean isStateStopped() {
        return playState == 9;
    }

    @Override
    public boolean isStateAd() {
        return playState == 11;
    }

    @Override
    public boolean isStateLoading() {
        return playState == 10;
    }

    @Override
    public boolean isFullScreenMode() {
        return playerType == PLAYER_FULL_SCREEN;
    }

    public void setAbTestVisibleViews(int visibility) {
        controller.setABTestViewsVisible(visibility);
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public boolean isDetailMode() {
        return playerType == PLAYER_DETAIL;
    }

    @Override
    public boolean isNormalMode() {
        return playerType == PLAYER_NORMAL;
    }

    @Override
    public boolean isTinyWindowMode() {
        return playerType == PLAYER_TINY_WINDOW;
    }

    /**
     * Returns 0 until bindPlayerListeners has fetched the manager.
     */
    @Override
    public long getDuration() {
        return playerManager != null ? playerManager.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return playerManager != null ? playerManager.getCurrentPosition() : 0;
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercent;
    }

    @Override
    public int getState() {
        return playState;
    }

    /**
     * Writes the raw code without telling the controller, so a caller that wants the UI updated
     * must push the state itself.
     */
    @Override
    public void setState(int state) {
        this.playState = state;
    }

    @Override
    public void setPlayType(int playType) {
        Log.e("playerdebug", "type ------>" + playType);
        this.playType = playType;

    }

    /**
     * Runs only if a surface was ever attached. Completed and count-down states drop the resume
     * record so the next play starts at 0; the error state (-1) leaves it to the record the error
     * listener wrote; every other state saves the current position. A null channel uses the key
     * "".
     */
    private void saveRecordHistory() {
        Logger2.debug("MPVideoPlayer", " saveRecordHistory:" + playState + " mSurfaTexture is null :" + (surfaceTexture == null));
        if (surfaceTexture != null) {
            if (isStateCompleted() || isStateLoading() || isStateAd()) {
                PlayRecordManager.getInstance().removeRecord(poChannel != null ? poChannel.scid : "");
            } else if (playState != -1) {
                long pos = playerManager != null ? playerManager.getCurrentPosition() : 0;
                PlayRecordManager.getInstance().saveRecord(poChannel != null ? poChannel.scid : "", pos);
            }
        }
    }

    @Override
    public void onRelease() {
        Logger2.debug("MPVideoPlayer", " onRelease..");

    }

    /**
     * Points all of the shared manager's callbacks at this view. Called from prepareAndPlay and
     * restoreFromCache so that the player taking over a video receives its events.
     */
    public void bindPlayerListeners() {
        playerManager = MediaPlayerManager.getInstance(context);
        playerManager.setOnPrepareListener(preparedListener);
        playerManager.setOnCompletionListener(completeListener);
        playerManager.setOnErrorListener(errorListener);
        playerManager.setOnBufferUpdateListener(bufferListener);
        playerManager.setOnInfoListener(infoListener);
        playerManager.setOnVideoSizeChangedListener(videoSizeListener);
    }

    // 在容器当中添加新的View
    protected void addTextureToContainer() {
        Logger2.debug("MPVideoPlayer", " addTextureView");
        if (textureView != null) {
            container.removeView(textureView);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            if (textureView.getParent() != null)
                ((ViewGroup) textureView.getParent()).removeAllViews();
            container.addView(textureView, params);
        }

    }

    // 在容器当中添加缓存的视频View视图
    public void restoreCachedTexture(int orientation) {
        this.orientation = orientation;
        // 添加播放器缓存在内存中的全局textureView持有者
        container.removeView(textureView);
        textureView = PlayerHolder.cachedTextureView;
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        if (textureView != null) {
            if ((textureView.getParent() != null) && (textureView.getParent() instanceof ViewGroup)) {
                ((ViewGroup) textureView.getParent()).removeView(textureView);// 先清空textureView的父容器的引用
            }
            Logger2.debug("MPVideoPlayer", "addCacheTextureView");
            container.addView(textureView, params);
            applyVideoSize(getVideoWidth(), getVideoHeight(), orientation);
        }

    }

    /**
     * Only the first non-null slot, checked in the order full screen, tiny window, detail, is
     * asked to switch back; the result is false when all are empty.
     */
    public static boolean isCachedPlayerActive() {
        if (PlayerHolder.getFullScreenPlayer() != null) {
            return PlayerHolder.getFullScreenPlayer().switchPlayerWindow();
        } else if (PlayerHolder.getTinyWindowPlayer() != null) {
            return PlayerHolder.getTinyWindowPlayer().switchPlayerWindow();
        } else if (PlayerHolder.getDetailPlayer() != null) {
            return PlayerHolder.getDetailPlayer().switchPlayerWindow();
        }

        return false;
    }

    // 检查是否存在缓存中的播放器
    public static boolean checkCachedPlayerActive() {
        if (PlayerHolder.getFullScreenPlayer() != null) {
            FullScreenHelper.getInstance(VideoApplication.getInstance()).reset();
            return PlayerHolder.getFullScreenPlayer().switchPlayerWindow();
        } else if (PlayerHolder.getTinyWindowPlayer() != null) {
            return PlayerHolder.getTinyWindowPlayer().switchPlayerWindow();
        } else if (PlayerHolder.getDetailPlayer() != null) {
            return PlayerHolder.getDetailPlayer().switchPlayerWindow();
        }

        return false;
    }

    /**
     * Called on the player being left. It stores state and texture in PlayerHolder before the
     * target's restoreFromCache reads them. Full screen returns to the detail player if there is
     * one, otherwise to the list player. Detail returns to the list player, releases every player
     * when a tiny window exists, or else releases itself. A tiny window returns to whichever
     * player tinyFrom names. The result is true when a restore ran.
     */
    public boolean switchPlayerWindow() {
        boolean bStatus = false;
        PlayerHolder.cachedState = playState;
        PlayerHolder.cachedTextureView = textureView; // 保存引用以便还原
        // Full-screen switching is turned off while the window changes.
        FullScreenHelper.getInstance(getContext()).setFullScreenEnabled(false);
        if(controller != null){
            controller.onSwitchWindow();
        }
        if (playerType == PLAYER_FULL_SCREEN) {
            exitFullScreenUi();
            stopCountDown();

            if (PlayerHolder.getDetailPlayer() != null) {
                // restoreFromCache on the detail player clears FLAG_FULLSCREEN, and the lines
                // after it set the flag again, so the window stays fullscreen on return to detail;
                // the list path leaves it cleared.
                bStatus = PlayerHolder.getDetailPlayer().restoreFromCache();
                ((Activity) context).getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else if (PlayerHolder.getListPlayer() != null) {
                bStatus = PlayerHolder.getListPlayer().restoreFromCache();
            }
        } else if (playerType == PLAYER_DETAIL) {
            // 详细页面返回至非全屏页面需要进行的操作
            stopCountDown();
            // The controller is told the detail view is being left before any player is released
            // or restored.
            controller.onExitDetail();
            if (PlayerHolder.getListPlayer() != null) {
                PlayerHolder.setDetailPlayer(null);
                bStatus = PlayerHolder.getListPlayer().restoreFromCache();
            } else if (PlayerHolder.getTinyWindowPlayer() != null) {
                PlayerHolder.setDetailPlayer(null);
                PlayerHolder.releasePlayers();
            } else {
                PlayerHolder.getDetailPlayer().releasePlayer();
                PlayerHolder.setDetailPlayer(null);
            }
            return bStatus;
        } else if (playerType == PLAYER_TINY_WINDOW) {

            // A frame snapshot is taken only when a video was started, so the tiny window still
            // shows a picture after its texture is handed back.
            if (playState != 0) {
                cacheCurrentFrame();
            }
            // 如果当前存在小窗口播放器
            if (PlayerHolder.getTinyWindowPlayer() != null) {
                if (PlayerHolder.getTinyWindowPlayer().tinyFrom == TINY_FROM_DETAIL && PlayerHolder.getDetailPlayer() != null) {
                    bStatus = PlayerHolder.getDetailPlayer().restoreFromCache();

                } else if (PlayerHolder.getTinyWindowPlayer().tinyFrom == TINY_FROM_LIST && PlayerHolder.getListPlayer() != null) {
                    // Returns straight away, unlike the detail branch, which falls through to the
                    // shared return.
                    return PlayerHolder.getListPlayer().restoreFromCache();

                }
            }
        }
        return bStatus;
    }

    /**
     * Removes the overlay view found under a fixed id if it is present and makes the system UI
     * visible again. It then forces portrait, tells the helper and empties the full-screen slot.
     * Any Throwable, such as a failed cast when the context is not an Activity, skips the
     * remaining steps without reporting.
     */
    public void exitFullScreenUi() {
        try {
            ViewGroup decorView = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
            final View hideBarView = decorView.findViewById(33797);
            if (hideBarView != null) {
                decorView.removeView(hideBarView);
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }

            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            FullScreenHelper.getInstance(context).onExitFullScreen();
            PlayerHolder.setFullScreenPlayer(null);
        } catch (Throwable t) {
        }
    }

    /**
     * Casts the context to Activity and clears FLAG_FULLSCREEN. When a texture is cached it clears
     * the holder slots so they are used only once, reattaches the view, rebinds the listeners,
     * updates the controller, keeps the screen on only while playing, re-measures for portrait and
     * registers this player again. It returns true even when no texture was cached.
     */
    public boolean restoreFromCache() {
        ((Activity) context).getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The cached state is taken even when no texture follows, so a missing texture still
        // changes playState.
        playState = PlayerHolder.cachedState;
        textureView = PlayerHolder.cachedTextureView;
        if (textureView != null) {
            Logger2.debug("MPVideoPlayer", " Go back last MPVideoPlayer playerState:" + playerType
                    + "  currentState:" + playState);

            PlayerHolder.cachedState = 0;
            PlayerHolder.cachedTextureView = null;
            container.removeAllViews();
            if ((textureView.getParent() != null) && (textureView.getParent() instanceof ViewGroup)) {
                ((ViewGroup) textureView.getParent()).removeView(textureView);// 先清空textureView的父容器的引用
            }
            container.addView(textureView);

            bindPlayerListeners();
            controller.setControllerState(playState);
            Utils.setScreenOnWhilePlaying(getContext(), isStatePlaying());

            applyVideoSize(getVideoWidth(), getVideoHeight(), ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            if (playerType == PLAYER_NORMAL) {
                PlayerHolder.setListPlayer(this);
            } else if (playerType == PLAYER_DETAIL) {
                PlayerHolder.setDetailPlayer(this);
            }
        }
        return true;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (surfaceTexture == null) {
            surfaceTexture = surface;

            try {
                if (textureView != null) {
                    Logger2.debug("playerdebug", "---->设置surfce1");

                    playerManager.setSurface(new Surface(surfaceTexture), textureView.getCustomWidth(),
                            textureView.getCustomHeight());

                }
            } catch (Exception e) {
            }
            applyVideoSize(getVideoWidth(), getVideoHeight(), getOrientation());
        } else {
            if (textureView != null) {
                try {
                    Logger2.debug("playerdebug", "---->设置surfce2");

                    textureView.setSurfaceTexture(surfaceTexture);
                } catch (Throwable t) {
                }
            }

        }

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    /**
     * Returning false while a SurfaceTexture is held tells TextureView not to release it on
     * detach; that is what lets onSurfaceTextureAvailable re-install it after a move.
     * prepareAndPlay and releasePlayer release it themselves.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Logger2.debug("MPVideoPlayer", " onSurfaceTextureDestroyed..mPlaystate:" + playerType + " state:" + getState());

        return surfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * Returns the container's child at index 0 when it is a FullscreenTextureView, and null
     * otherwise or when the container is empty. A snapshot ImageView from cacheCurrentFrame is
     * added after the texture, so it does not change the result.
     */
    public FullscreenTextureView getPlayerVideoTextureView() {
        if (container.getChildCount() > 0) {
            for (int i = 0; i < container.getChildCount(); i++) {
                if (container.getChildAt(0) instanceof FullscreenTextureView) {
                    return (FullscreenTextureView) container.getChildAt(0);
                }
            }
            return null;
        }
        return null;

    }

    /**
     * Sizes the view that is actually attached, not the textureView field, so it does nothing
     * while the texture sits outside the container; a null size from Utils.measureSize also leaves
     * the view unchanged.
     */
    public void applyVideoSize(final int videoWidth, final int videoHeight, int orientation) {
        final FullscreenTextureView textureView = getPlayerVideoTextureView();
        if (textureView != null) {
            int[] size = Utils.measureSize(getContext(), playerType, videoWidth, videoHeight, orientation);
            if (size != null) {
                textureView.setWidth(size[0]);
                textureView.setHeight(size[1]);
                textureView.requestLayout();
            }
        }
    }

    /**
     * After a release the first late prepare is dropped. Otherwise retries are reset and
     * prepareStartTime becomes the elapsed time: started at 10000 ms and prepared at 10650 ms
     * gives 650 ms. A saved position above 0 is sought before start, and state 2 is set until
     * rendering start sets 3.
     */
    private IMPPlayer.IMPPreparedListener preparedListener = new IMPPlayer.IMPPreparedListener() {

        @Override
        public void onPrepared(IMPPlayer player) {
            if (suppressEvents) {
                suppressEvents = false;
                return;
            }
            retryCount = 0;
            prepared = true;
            prepareStartTime = System.currentTimeMillis() - prepareStartTime;
            ClickTracker.getInstance().setPrepareTime(prepareStartTime);
            readyTime = System.currentTimeMillis();

            playerManager.getDuration();
            ClickTracker.getInstance().startPlayTimer();

            long pos = PlayRecordManager.getInstance().getRecord(poChannel != null ? poChannel.scid : "");

            if (pos > 0) {
                playerManager.seekTo(pos);
            }
            playerManager.start();

            playState = 2;
            controller.setControllerState(playState);

            showPoIdeaAd();
        }
    };
    /**
     * Resizes only when the context is an Activity, using that Activity's requested orientation
     * rather than the stored orientation field.
     */
    private IMPPlayer.IMOnVideoSizeChangedListener videoSizeListener = new IMPPlayer.IMOnVideoSizeChangedListener() {

        @Override
        public void onVideoSizeChanged(IMPPlayer player, int width, int height) {
            Logger2.debug("MPVideoPlayer", " onVideoSizeChange...width:" + width + " height:" + height);
            if (context instanceof Activity) {
                applyVideoSize(width, height, ((Activity) context).getRequestedOrientation());
            }

        }
    };
    /**
     * Sets state 7 and deletes the resume record so the next play starts at 0. Completion and
     * content-end reports are sent only for players that are not in the tiny window.
     */
    private IMPPlayer.IMPCompleteListener completeListener = new IMPPlayer.IMPCompleteListener() {

        @Override
        public void onCompletion(IMPPlayer player) {

            if (suppressEvents) {
                suppressEvents = false;
                return;
            }

            Logger2.debug("MPVideoPlayer", " onComplete...");
            Utils.setScreenOnWhilePlaying(context, false);
            playState = 7;
            PlayRecordManager.getInstance().removeRecord(poChannel != null ? poChannel.scid : "");
            if (controller != null) {
                controller.setControllerState(playState);
            }
            if (poChannel != null) {
                ClickTracker.getInstance().stopPlayTimer();
                if (!isTinyWindowMode() && !isStateLoading() && !isStateAd()) {
                    AppLifecycleTracker.getInstance().reportPlayComplete(poChannel.getconid(), poChannel.getImpressionId(), poChannel.getContentId(), false, 0);
                    AppLifecycleTracker.getInstance().reportContentEnd(poChannel.getconid(), poChannel.getImpressionId(), poChannel.getContentId(), false, 0);
                }
            }

        }
    };
    /**
     * Error 1002 is retried while retryCount is below 3, before suppressEvents is checked. Three
     * 1002 errors with no prepare between them give retryCount 1, 2 and 3, and a fourth is treated
     * as a failure. A failure sets state -1, saves the position for a later resume and records the
     * error code.
     */
    private IMPPlayer.IMPErrorListener errorListener = new IMPPlayer.IMPErrorListener() {

        @Override
        public boolean onError(IMPPlayer player, int error, int code) {

            Logger2.debug("MPVideoPlayer", " ERROR_CODE:" + error);

            if (error == 1002 && retryCount < maxRetryCount) {
                retryPlay();
            } else {
                if (suppressEvents) {
                    suppressEvents = false;
                    return false;
                }
                playState = -1;
                controller.setControllerState(playState);
                ClickTracker.getInstance().stopPlayTimer();
                PlayRecordManager.getInstance().saveRecord(poChannel != null ? poChannel.scid : "", playerManager.getCurrentPosition());
                ClickTracker.getInstance().setErrorCode(error); // 播放失败的原因
            }

            return false;
        }
    };

    /**
     * releasePlayer sets suppressEvents and startPlayback clears it again; the counter goes up
     * only after the new attempt has started, and onPrepared sets it back to 0.
     */
    private void retryPlay() {
        if (retryCount < maxRetryCount) {
            Logger2.debug("MPVideoPlayer", " retry... :" + retryCount);
            releasePlayer();
            startPlayback();
            retryCount++;
        }

    }

    /**
     * Rendering start moves to playing. Buffering start (the platform constant or 5) stops the
     * timer, counts a buffer once prepared and shows controller state 5 unless completed or
     * count-down. Buffering end (the constant or 6) turns states 4, 7 and 9 into 4 and otherwise
     * shows 6 without storing it. bufferStartTime is a timestamp, then a length: 5000 to 5300 ms
     * gives 300.
     */
    private IMPPlayer.IMPOnInfoListener infoListener = new IMPPlayer.IMPOnInfoListener() {

        @Override
        public boolean onInfo(IMPPlayer player, int what, int extra) {
            if (suppressEvents) {
                suppressEvents = false;
                return false;
            }
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                playState = 3;
                controller.setControllerState(playState);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START || what == 5) {
                ClickTracker.getInstance().stopPlayTimer();
                if (prepared) {
                    bufferStartTime = System.currentTimeMillis();
                    ClickTracker.getInstance().addBufferCount();
                }

                if (!isStateCompleted() && !isStateLoading()) {
                    controller.setControllerState(5);
                }

            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END || what == 6) {
                if (playState == 4
                        || playState == 7
                        || playState == 9) {
                    playState = 4;
                    controller.setControllerState(playState);
                } else {
                    controller.setControllerState(6);
                }

                ClickTracker.getInstance().startPlayTimer();

                if (prepared) {
                    bufferStartTime = System.currentTimeMillis()
                            - bufferStartTime;
                    ClickTracker.getInstance().setBufferTime(bufferStartTime);
                }
            }

            return true;
        }
    };
    /**
     * Only stores the value; nothing is redrawn here.
     */
    private IMPPlayer.IMPBufferUpdateListener bufferListener = new IMPPlayer.IMPBufferUpdateListener() {

        @Override
        public void onBufferingUpdate(IMPPlayer player, int input) {
            bufferPercent = input;

        }
    };

    /**
     * Created with the no-argument Handler, so it runs on the looper of the thread that built this
     * view. It skips work after a release or without a URL. When the manager already had a player,
     * startPlayback left the texture unattached, so it is attached here before the data source is
     * set.
     */
    private Handler playUrlHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 子线程获取的 playUrl 发送给当前线程handler进行播放
            if (playerManager != null && StringUtils.isNotEmpty(playUrl) && !suppressEvents) {

                if (MediaPlayerManager.getInstance(context).isPlayerCreated()) {
                    addTextureToContainer();
                    applyVideoSize(poChannel.video_w,
                            poChannel.video_h, playerType);
                    if (textureView != null) {
                        textureView.setSurfaceTextureListener(MPVideoPlayer.this);
                    }
                }
                playerManager.setDataSource(playUrl, "", "");// 播放网络视频
            }
        }
    };

    /**
     * Set once by setPreSource and never cleared in this class; passed to the source and
     * full-screen reports.
     */
    private boolean preSource = false;

    private int fromSource = 0;

    /**
     * Becomes true on the first prepare and is not reset here; buffer counts and buffer times are
     * recorded only after it.
     */
    private boolean prepared = false;

    private long bufferStartTime = 0;

    /**
     * Receives onPlayerStart and onPlayerRelease together with playerIndex.
     */
    public void setVideoPlayerListActionCallBack(ListDataProvider listActionCallBack) {
        playerListCallback = listActionCallBack;
    }

    public void setVideoControllerDetailCallBack(DetailCallback outCallBackCallBack) {
        detailCallback = outCallBackCallBack;
    }

    public void setVideoSizeChangedListener(VideoSizeChangedListener sizeChangedListener) {
        this.sizeChangedListener = sizeChangedListener;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setPreSource() {
        this.preSource = true;
    }

    @Override
    public void setFromSource(int fromSource) {
        this.fromSource = fromSource;
    }

    /**
     * Only the value is kept; the name and type arguments are not stored.
     */
    public void setSensorData(String sensorName, int sensorType, int value) {
        this.sensorValue = value;
    }

    /**
     * Play type 1 for list and other modes, 2 for detail and 3 for full screen. Nothing is sent
     * without a scid.
     */
    public void reportPlayStatistics() {
        if (poChannel != null && StringUtils.isNotEmpty(poChannel.scid)) {
            int videoPlayType = 1;
            if (isFullScreenMode()) {
                videoPlayType = 3;
            } else if (isDetailMode()) {
                videoPlayType = 2;
            }
            ActionTracker.getInstance().reportPlay(preSource, poChannel.scid, poChannel.getContentId(),
                    poChannel.getImpressionId(), videoPlayType, fromSource);
        }
    }

    /**
     * Duration and play type always reach the tracker, but the timer stop, position and end report
     * need a session id. A completed play reports its duration as the position, so a finished
     * video counts as watched in full.
     */
    public void reportPlayEnd() {
        ClickTracker.getInstance().setDuration(getDuration());
        Logger2.debug("playerdebug", "释放播放器 统计播放类型 = " + playType);
        ClickTracker.getInstance().setPlayType(playType);
        if (StringUtils.isNotEmpty(ClickStats.getInstance().getSessionId())) {
            ClickTracker.getInstance().stopPlayTimer();
            if (isStateCompleted()) {
                ClickTracker.getInstance().setPlayPosition(getDuration());
            } else {
                ClickTracker.getInstance().setPlayPosition(getCurrentPosition());
            }

            AppLifecycleTracker.getInstance().reportPlayEnd(context, poChannel, playUrl);
        }
    }

    /**
     * A missing array leaves the tracker unchanged; null elements become "".
     */
    public void setPlayerSource() {
        String[] array = AppLifecycleTracker.getPlayerSource(preSource, fromSource);
        if (array != null) {
            ClickTracker.getInstance().setPlayerSource(array[0] != null ? array[0] : "",
                    array[1] != null ? array[1] : "");
        }
    }

    /**
     * Maps list to 0, detail to 1, full screen to 4 and anything else to 2, the same codes written
     * directly by exitToPreviousMode (4), openTinyWindow (2) and exitNormalMode (1).
     */
    public void setWatchType() {
        int from = 0;
        if (playerType == PLAYER_NORMAL) {
            from = 0;
        } else if (playerType == PLAYER_DETAIL) {
            from = 1;
        } else if (playerType == PLAYER_FULL_SCREEN) {
            from = 4;
        } else {
            from = 2;
        }
        ClickTracker.getInstance().setWatchType(from);
    }

    /**
     * Runs on the pool thread. It asks VideoApi for the playlist at stream_base and builds the URL
     * from the first entry as scheme, host and path, then "?" and sign. With no scid or an empty
     * list nothing is posted and the player stays in state 1. The URL request time is measured
     * from prepareStartTime.
     */
    class PlayUrlTask implements Runnable {
        @Override
        public void run() {
            if (poChannel != null
                    && StringUtils.isNotEmpty(poChannel.scid)) {
                ClickTracker.getInstance().setUrlRequestTime(System.currentTimeMillis() - prepareStartTime);
                String builder = poChannel.stream_base;
                Logger2.info("MPVideoPlayer request video url:" + builder);

                POVideoPlayList mVideoPlayList = VideoApi.getPlayList(builder);

                if (mVideoPlayList != null
                        && mVideoPlayList.getList() != null
                        && mVideoPlayList.getList().size() > 0) {

                    POVideoPlay play = mVideoPlayList.getList().get(0);
                    ClickTracker.getInstance().setStreamName(play.name);
                    playUrl = play.scheme + play.host + play.path + "?"
                            + play.sign;

                    playUrlHandler.sendEmptyMessage(0);
                    Logger2.info("VideoManager getUrlTask:" + playUrl);
                }
            }

        }
    }

    /**
     * For a full-screen player this switches back through isCachedPlayerActive and returns false.
     * Any other player enters full screen: its state and detached texture are cached for
     * restoreCachedTexture, it registers itself and PlayerNavigator opens the full-screen page,
     * returning true. Only a manual entry (auto false) is reported.
     */
    public boolean exitToPreviousMode(int orientation, boolean auto) {
        boolean bStatus = false;
        if (auto && isStatePlaying() && auto) {
        }
        if (playerType == PLAYER_FULL_SCREEN) {
            isCachedPlayerActive();
        } else {
            FullScreenHelper.getInstance(getContext()).setFullScreenEnabled(true);

            if (!auto) {
                ActionTracker.getInstance().reportFullScreenEnter(isDetailMode() ? "2" : "1",
                        poChannel.scid, poChannel.contentId,
                        poChannel.impressionId, preSource, fromSource);
            }

            // Detached here so that the full-screen player can adopt the same TextureView and its
            // kept SurfaceTexture.
            container.removeView(textureView);
            PlayerHolder.cachedState = playState;
            PlayerHolder.cachedTextureView = textureView; // 保存引用以便还原
            ClickTracker.getInstance().setWatchType(4);
            if (playerType == PLAYER_DETAIL) {
                PlayerHolder.setDetailPlayer(this);
            } else if (playerType == PLAYER_NORMAL) {
                PlayerHolder.setListPlayer(this);
            }

            if (detailCallback != null) {
                detailCallback.onEnterFullScreen();
            }

            // 自动切换时按视频宽高决定方向
            if (auto) {
                // Auto mode picks the orientation from the video size: 720x1280 gives portrait and
                // 1920x1080 gives landscape; a square video, where width equals height, gives
                // portrait.
                orientation = poChannel.video_w <= poChannel.video_h
                        ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }

            PlayerNavigator.openFullScreen(context, poChannel, getVideoWidth(), getVideoHeight(),
                    orientation, playerType,
                    controllerExtra != null ? controllerExtra.getCloseForVideoImpl()
                            : null);

            bStatus = true;
        }
        return bStatus;
    }

    /**
     * 缓存当前的帧
     */
    private void cacheCurrentFrame() {
        ImageView imageView = new ImageView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        if (textureView != null) {
            params.width = textureView.getCustomWidth();
            params.height = textureView.getCustomHeight();

            int videoWidth = getVideoWidth();
            int videoHeight = getVideoHeight();
            Logger2.debug("MPVideoPlayer", " cacheIMG <videoWidth:" + videoWidth
                    + " videoHeight:" + videoHeight + ">");

            cachedBitmap = textureView.getBitmap(videoWidth, videoHeight);

            if (cachedBitmap != null) {
                imageView.setImageBitmap(cachedBitmap);
                container.addView(imageView, params);
            }
        }
    }

    /**
     * When both uids are non-empty and differ, the player is released instead of moved. In a
     * playing, paused, preparing, prepared or error state it snapshots the frame, shows paused (4)
     * on the controller without changing playState, detaches and caches the texture, and registers
     * itself. Idle, completed and count-down states do nothing.
     */
    public void openTinyWindow(Context context, String poHabitsUid) {
        if (poChannel != null
                && StringUtils.isNotEmpty(poHabitsUid)
                && StringUtils.isNotEmpty(poChannel.suid)
                && !poChannel.suid.equals(poHabitsUid)) {
            releasePlayer();
        } else if (isStatePlaying() || isStatePaused() || isStatePreparing() || isStatePrepared() || isStateError()) {
            Logger2.debug("playerdebug", "---------------->开启小窗" +
                    (textureView == null ? "texture 为空" : "texture 不是空"));
            cacheCurrentFrame();
            ClickTracker.getInstance().setWatchType(2);
            controller.setControllerState(4);
            // 清理容器
            container.removeView(textureView);
            PlayerHolder.cachedState = playState;
            PlayerHolder.cachedTextureView = textureView;
            if (playerType == PLAYER_DETAIL) {
                PlayerHolder.setDetailPlayer(this);
            } else if (playerType == PLAYER_NORMAL) {
                PlayerHolder.setListPlayer(this);
            }
        }
    }

    public void showPlayerDialog(int orientation) {
        PlayerNavigator.showDialog(context, getVideoWidth(), getVideoHeight(), orientation);
    }

    /**
     * Caches state and texture for the detail page and sets watch type 1. A list player also
     * empties the detail and full-screen slots so that it alone is registered.
     */
    public void exitNormalMode() {
        container.removeView(textureView);
        PlayerHolder.cachedState = playState;
        PlayerHolder.cachedTextureView = textureView; // 保存引用以便还原
        ClickTracker.getInstance().setWatchType(1);

        if (playerType == PLAYER_NORMAL) {
            PlayerHolder.setListPlayer(this);
            PlayerHolder.setDetailPlayer(null);
            PlayerHolder.setFullScreenPlayer(null);
        }
    }

    @Override
    public void releasePlayer() {
        if (StringUtils.isNotEmpty(playUrl)) {
            reportPlayEnd();
            playUrl = "";
        }
        if (!isStateIdle()) {

            // Set before the manager is released so that the first callback arriving afterwards is
            // ignored instead of changing state.
            suppressEvents = true;

            if (playerListCallback != null) {
                playerListCallback.onPlayerRelease(this, playerIndex);
            }

            Logger2.debug("MPVideoPlayer", " Release finally! mPlayerScreen:" + playerType + " state:" + playState);

            Utils.setScreenOnWhilePlaying(context, false);

            saveRecordHistory();
            showPoIdeaAd_hidePlaceholder();
            if ((isNormalMode() || isDetailMode()) && context instanceof Activity) {
                FullScreenHelper.getInstance(context).disableSensor();
            }

            container.removeView(textureView);
            if (playerManager != null) {
                playerManager.release();
            }
            if (controller != null) {
                controller.resetPlayback();
            }

            textureView = null;
            playState = 0;

            if (surfaceTexture != null) {
                surfaceTexture.release();
                Logger2.debug("MPVideoPlayer", " ReleaseSurfaceTexture playerState:" + playerType);
                surfaceTexture = null;
            }

            if (controller != null) {
                controller.setControllerState(playState);
            }
            if (messageHandler != null) {
                messageHandler.removeMessages(0);
            }

        }
    }

    @Override
    public POChannel getPoChannel() {
        return poChannel;
    }

    @Override
    public int getVideoWidth() {

        int width = 0;

        if (playerManager != null && playerManager.getVideoWidth() > 0) {
            width = playerManager.getVideoWidth();
        } else if (poChannel != null) {
            width = poChannel.video_w;
        }

        return width;
    }

    /**
     * Follows the same order as getVideoWidth: decoder height, then channel height, then 0.
     */
    @Override
    public int getVideoHeight() {

        int height = 0;

        if (playerManager != null && playerManager.getVideoHeight() > 0) {
            height = playerManager.getVideoHeight();
        } else if (poChannel != null) {
            height = poChannel.video_h;
        }

        return height;
    }

    /**
     * Sends the ad start report after prepare for channels that carry a poIdea.
     */
    private void showPoIdeaAd() {
        if (poChannel != null && poChannel.poIdea != null) {
            SdkADUtil.reportVideoStart(poChannel.poIdea);
        }
    }

    /**
     * Sends the ad completion report when a non-idle player is released.
     */
    private void showPoIdeaAd_hidePlaceholder() {

        if (poChannel != null && poChannel.poIdea != null) {
            SdkADUtil.reportVideoComplete(poChannel.poIdea);
        }
    }

    /**
     * errorListener and retryPlay both compare against this limit, and onPrepared resets the
     * count.
     */
    private int maxRetryCount = 3;
    private int retryCount = 0;

    /**
     * Rotation is enabled for scale 0 or 1. The view becomes width times the video ratio by width
     * when not locked and both sides differ: 1280x720 at width 600 gives 1066x600. Rotation is
     * then decided again: with screenWidth 1080, width must equal 607 (1080*9/16) or the expected
     * width. That expected width is 1080 times the ratio for ratios from 1 up to 16/9, 1080 for
     * other ratios of at least 9/16, and 0 below that.
     */
    public void adjustAspectRatio(int width, float scale) {
        if (textureView == null || poChannel == null) {
            return;
        }
        if (scale == 0 || scale == 1) {
            FullScreenHelper.getInstance(getContext()).setRotateEnabled(true);
        } else {
            FullScreenHelper.getInstance(getContext()).setRotateEnabled(false);
        }

        float videoRatio = (float) poChannel.video_w
                / (float) poChannel.video_h;
        int viewWidth = (int) (width * videoRatio);
        if (!FullScreenHelper.getInstance(getContext()).isLocked()) {
            if (viewWidth != textureView.getCustomWidth()
                    && width != textureView.getCustomHeight()) {
                textureView.setWidth(viewWidth);
                textureView.setHeight(width);
                textureView.requestLayout();
            }
        }
        int vidoeWidth = 0;
        int vidoeWidth2 = screenWidth * 9 / 16;
        if (videoRatio >= 1 && videoRatio < 16f / 9) { // 横屏
            vidoeWidth = (int) (screenWidth * videoRatio);
        } else if (videoRatio >= 9f / 16) { // 竖屏

            vidoeWidth = screenWidth;
        }

        if (width != vidoeWidth && width != vidoeWidth2) {
            FullScreenHelper.getInstance(getContext()).setRotateEnabled(false);
        } else {
            FullScreenHelper.getInstance(getContext()).setRotateEnabled(true);
        }
    }
}
