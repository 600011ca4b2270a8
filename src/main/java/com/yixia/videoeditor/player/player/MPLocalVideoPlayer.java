/*
 * Plays a video into a TextureView that sits in a transparent container filling this layout. setUp
 * only stores the data. play() replaces the engine and, for local videos only, prepares it and
 * adds the texture view. When the surface becomes available it is handed to the engine, and engine
 * callbacks move playState through preparing (1), prepared (2) and playing (3). Finished playback
 * restarts at once. pause() and release() return the state to paused (4) or idle (0), and the
 * shared ignoreEvents flag lets a callback be dropped around a release.
 */
package com.yixia.videoeditor.player.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yixia.base.utils.DeviceUtils;
import com.yixia.base.utils.Logger;
import com.yixia.videoeditor.player.IMPPlayer;
import com.yixia.videoeditor.player.model.POPlayer;
import com.yixia.videoeditor.videoplay.utils.Utils;
import com.yixia.videoeditor.player.views.VideoTextureView;

/**
 * Title: MPLocalVideoPlayer.java
 * <p>
 * Description: Local Video Player
 */
public class MPLocalVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener, IMPPlayer.IMOnReleaseListener, IMPLocalVideoPlayer {
    private Context context;
    private FrameLayout container;
    /**
     * play() replaces this engine each time; release() releases it but keeps the reference.
     */
    private PlayerEngine playerEngine;
    private POPlayer playData;//player数据

    //播放缓冲
    private int bufferPercent;
    //播放状态
    private int playState = 0;
    /**
     * While this is set, play() returns at once, and each listener that checks it drops one
     * callback and clears it; resume, pause and onPlaybackComplete also clear it.
     */
    public boolean ignoreEvents = false;//播放回调忽略标志
    private VideoTextureView textureView;//视频播放显示组件
    private SurfaceTexture surfaceTexture;
    /**
     * Created when the texture becomes available and kept, so resize can hand it to the engine
     * again at the new size.
     */
    private Surface surface;


    public MPLocalVideoPlayer(Context context) {
        this(context, null);
    }

    public MPLocalVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initContainer();
    }

    /**
     * init container
     */
    private void initContainer() {
        // Holds only the texture view; play() empties it before each new playback.
        container = new FrameLayout(context);
        container.setBackgroundColor(Color.TRANSPARENT);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(container, params);
    }

    @Override
    public void setUp(final POPlayer data, int playerType, int vType) {
        // Only stores the data; the other two arguments are not used, and nothing starts until
        // play().
        this.playData = data;
    }

    @Override
    public void play() {
        // Without data there is nothing to play.
        if (playData == null) return;
        if (ignoreEvents) {
            return;
        }
        setKeepScreenOn(true);
        if (playerEngine != null) {
            playerEngine.release();
        }
        // Every play builds a fresh engine after releasing the old one, so listeners and the
        // surface always belong to the current engine.
        createPlayer();
        container.removeAllViews();
        initTextureView();

        // Non-local data gets an engine and a texture view here, but nothing is prepared and
        // playState stays unchanged.
        if (playData.isLocalVideo()) {
            startPlayback();
            playState = 1;//PreparingState
        }
    }

    @Override
    public void resume() {
        ignoreEvents = false;
        // Only state 4 resumes; state 8 also counts as paused in isPaused, but resume leaves it as
        // it is.
        if (playState == 4) {//暂停状态恢复为播放
            setKeepScreenOn(true);
            if (playerEngine != null) playerEngine.start1();
            playState = 3;
        } else if (playState == 8) {
        }
    }

    public void onPlaybackComplete(boolean loop) {
        ignoreEvents = false;
        setKeepScreenOn(true);
        if (playerEngine != null) {
            // The completion listener sets state 7 and calls this at once, so with an engine
            // present playback loops from the start and state 7 lasts only inside that callback.
            playerEngine.restart();
            playState = 3;
        }
    }

    @Override
    public void pause(boolean b) {
        ignoreEvents = false;
        // Only real playback is paused; while preparing or prepared the whole engine is released
        // back to idle, so the next play() starts over.
        if (playState == 3) {
            Logger.e("MPVideoPlayer", " pause ");
            setKeepScreenOn(false);
            if (playerEngine != null) playerEngine.pause();
            playState = 4;
        } else if (isPrepared() || isPreparing()) {
            release(true);
        }

    }

    @Override
    public void seekTo(long pos) {
        if (playerEngine != null) playerEngine.seekTo(pos);
    }


    @Override
    public boolean isIdle() {
        return playState == 0;
    }

    @Override
    public boolean isPreparing() {
        return playState == 1;
    }

    @Override
    public boolean isPrepared() {
        return playState == 2;
    }

    @Override
    public boolean isPlaying() {
        return playState == 3;
    }

    @Override
    public boolean isPaused() {
        // Both 4 and 8 count as paused.
        return playState == 4 || playState == 8;
    }

    @Override
    public boolean isError() {
        return playState == -1;
    }

    public boolean isCompleted() {
        return playState == 7;
    }

    @Override
    public long getDuration() {
        // Returns 0 until an engine exists.
        return playerEngine != null ? playerEngine.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return playerEngine != null ? playerEngine.getCurrentPosition() : 0;
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercent;
    }

    @Override
    public void setAudioEnable(boolean enable) {
        if (playerEngine != null) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // When sound is being turned off and the music stream is already at zero, the stream
            // is first raised to half its maximum, for example 15 becomes 7 by integer division.
            // Nothing happens without an engine.
            if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0 && !enable)
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, AudioManager.FLAG_PLAY_SOUND);
            playerEngine.setAudioEnable(enable);
        }
    }

    @Override
    public int getState() {
        return playState;
    }

    @Override
    public void setState(int state) {
        this.playState = state;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void onRelease() {
    }

    /**
     * 创建Player
     */
    private void createPlayer() {
        // From Android Q on, the engine is built through its two-argument constructor with true.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            playerEngine = new PlayerEngine(getContext(), true);
        } else {
            playerEngine = new PlayerEngine(getContext());
        }
        // All listeners are attached to each new engine, because play() makes a new engine every
        // time.
        playerEngine.setOnPrepareListener(preparedListener);
        playerEngine.setOnCompletionListener(completionListener);
        playerEngine.setOnErrorListener(errorListener);
        playerEngine.setOnBufferUpdateListener(bufferListener);
        playerEngine.setOnInfoListener(infoListener);
        playerEngine.setOnSeekCompleteListener(seekListener);
        playerEngine.setOnVideoSizeChangedListener(videoSizeListener);
    }


    /**
     * 初始化TextureView
     */
    protected void initTextureView() {
        // An existing texture view is kept; release() sets it to null, so the play after a release
        // builds a new one with the current engine.
        if (textureView == null) {
            Logger.e("MPVideoPlayer", " initTextureView");
            textureView = new VideoTextureView(context, playerEngine);
            textureView.setSurfaceTextureListener(this);
        }
    }


    /**
     * 将TextureView添加到container
     */
    protected void addTextureView() {
        if (textureView != null) {
            Logger.e("MPVideoPlayer", " addTextureView");
            // The view is detached from the container and from any other parent, because Android
            // rejects adding a view that still has a parent; the other parent loses all of its
            // children. It is then centered at wrap-content size, and the real size comes from
            // setWidth and setHeight.
            container.removeView(textureView);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            if (textureView.getParent() != null) {
                ((ViewGroup) textureView.getParent()).removeAllViews();
            }
            container.addView(textureView, params);
            textureView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Logger.e("MPVideoPlayer", " onSurfaceTextureAvailable");
        this.surfaceTexture = surface;
        if (textureView != null) {
            Logger.e("MPVideoPlayer", " set Surface..");
            this.surface = new Surface(this.surfaceTexture);
            // The engine draws into this surface at the texture view's custom size.
            playerEngine.setSurface(this.surface, textureView.getCustomWidth(), textureView.getCustomHeight());
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Logger.e("MPVideoPlayer", " onSurfaceTextureDestroyed");
        // Releases the stored texture and clears the field; the method therefore always returns
        // true.
        if (this.surfaceTexture != null) {
            this.surfaceTexture.release();
            this.surfaceTexture = null;
        }
        return this.surfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }


    public VideoTextureView getPlayerVideoTextureView() {
        // Returns the first VideoTextureView child, or null before addTextureView or after release
        // removes it; in those cases resize and resizeTextureView do nothing.
        if (container.getChildCount() > 0) {
            for (int i = 0; i < container.getChildCount(); i++) {
                if (container.getChildAt(i) instanceof VideoTextureView) {
                    return (VideoTextureView) container.getChildAt(i);
                }
            }
            return null;
        } else {
            return null;
        }
    }

    public int getVideoWidth() {
        int w = 0;
        // The engine's size is used once it reports more than 0; before that the data's size is
        // used, and 0 if there is no data.
        if (playerEngine != null && playerEngine.getVideoWidth() > 0) {
            w = playerEngine.getVideoWidth();
        } else if (playData != null) {
            w = playData.getPoPlayerWidth();
        }
        return w;
    }

    public int getVideoHeight() {
        int h = 0;
        if (playerEngine != null && playerEngine.getVideoHeight() > 0) {
            h = playerEngine.getVideoHeight();
        } else if (playData != null) {
            h = playData.getPoPlayerHeight();
        }
        return h;
    }

    /**
     * 回调事件监听 forListener
     */
    private IMPPlayer.IMPPreparedListener preparedListener = new IMPPlayer.IMPPreparedListener() {
        @Override
        public void onPrepared(IMPPlayer player) {
            if (ignoreEvents) {
                ignoreEvents = false;
                return;
            }
            // Playback starts as soon as the engine is prepared, and the state becomes prepared
            // (2); the first-frame info event later sets playing (3).
            playerEngine.start1();
            playState = 2;
        }
    };


    private IMPPlayer.IMOnVideoSizeChangedListener videoSizeListener = new IMPPlayer.IMOnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMPPlayer player, int width, int height) {
            Logger.e("MPVideoPlayer", " onVideoSizeChange...width:" + width + " height:" + height);
            //播放可以适配比例
            if (context instanceof Activity) {
                resizeTextureView(width, height);
            }
        }
    };

    private IMPPlayer.IMOnSeekCompleteListener seekListener = new IMPPlayer.IMOnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMPPlayer player) {
            Logger.e("MPVideoPlayer", " onSeekComplete..");
            // resume() restarts playback only from state 4, so a seek during playback leaves it
            // running.
            MPLocalVideoPlayer.this.resume();
        }
    };

    private IMPPlayer.IMPCompleteListener completionListener = new IMPPlayer.IMPCompleteListener() {
        @Override
        public void onCompletion(IMPPlayer player) {
            if (ignoreEvents) {
                ignoreEvents = false;
                return;
            }
            Logger.e("MPVideoPlayer", " onComplete...");
            playState = 7;
            onPlaybackComplete(false);
        }
    };

    private IMPPlayer.IMPErrorListener errorListener = new IMPPlayer.IMPErrorListener() {
        @Override
        public boolean onError(IMPPlayer player, int what, int extra) {
            Logger.e("MPVideoPlayer", " ERROR_CODE:" + what);
            if (ignoreEvents) {
                ignoreEvents = false;
            } else {
                // The error code is only logged; an error dropped by ignoreEvents leaves the state
                // unchanged.
                playState = -1;
            }
            return false;
        }
    };

    private IMPPlayer.IMPOnInfoListener infoListener = new IMPPlayer.IMPOnInfoListener() {
        @Override
        public boolean onInfo(IMPPlayer player, int what, int extra) {
            if (ignoreEvents) {
                ignoreEvents = false;
                return false;
            }
            switch (what) {
                case 3://第一帧出现
                    Logger.e("MPVideoPlayer", " start render ..");
                    playState = 3;
                    break;
                case 701://缓冲起始
                case 5:
                    break;
                case 702://缓冲结束
                case 6:
                    // When buffering ends, a completed player returns at once, and states 4 and 9
                    // become 4; every other state is left as it is.
                    if (isCompleted()) return true;
                    if (playState == 4 || playState == 7 || playState == 9) {//暂停状态
                        playState = 4;
                    }
                    break;
            }
            // Every event that is not dropped returns true.
            return true;
        }
    };

    private IMPPlayer.IMPBufferUpdateListener bufferListener = new IMPPlayer.IMPBufferUpdateListener() {
        @Override
        public void onBufferingUpdate(IMPPlayer player, int percent) {
            bufferPercent = percent;
        }
    };

    private void startPlayback() {
        playerEngine.setVideoPath(playData.getPlayUrl(), "", "");
        playerEngine.prepare();
        addTextureView();
        // The first size comes from the data's width and height; onVideoSizeChanged sizes the view
        // again once the engine knows the real size.
        resizeTextureView(playData.getPoPlayerWidth(), playData.getPoPlayerHeight());
        if (textureView != null) {
            textureView.setSurfaceTextureListener(this);
        }
    }


    private void resizeTextureView(int width, int height) {

        VideoTextureView textureView = getPlayerVideoTextureView();
        if (textureView == null) return;
        int realWidth = DeviceUtils.getDisplayRealWidth(getContext());
        int realHeight = DeviceUtils.getDisplayRealHeight(getContext());
        // Height divided by width. At 1.1 or below, for landscape or near-square screens, the
        // width limit becomes a third of the height: 1920x1080 gives 0.56, so the limit is 1080/3
        // = 360. A 1080x2340 portrait screen gives 2.17 and keeps its width.
        float deviceRate = (float) realHeight / realWidth;
        float v = 1.1f;
        if (Float.compare(deviceRate, v) <= 0) {
            realWidth = realHeight / 3;
        }

        int[] rect = Utils.measureSize(getContext(), 4, width, height, realWidth, realHeight);
        // measureSize returns the width and height to use; a null result leaves the view's size
        // unchanged.
        if (rect != null) {
            Logger.e("MPVideoPlayer", "resizeTextureView texture width:" + rect[0] + " height:" + rect[1]);
            textureView.setWidth(rect[0]);
            textureView.setHeight(rect[1]);
            textureView.requestLayout();
        }
    }

    @Override
    public void resize(int w, int h) {
        VideoTextureView textureView = getPlayerVideoTextureView();
        if (textureView == null) return;
        Logger.e("MPVideoPlayer", " resize texture width:" + w + " height:" + h);
        textureView.setWidth(w);
        textureView.setHeight(h);
        textureView.requestLayout();
        // The surface is sent to the engine again with the new size; before a surface exists only
        // the view is resized.
        if (surface != null && playerEngine != null) {
            playerEngine.setSurface(surface, textureView.getCustomWidth(), textureView.getCustomHeight());
        }
    }

    @Override
    public void release(boolean releaseTexture) {
        // An idle player is left untouched. Otherwise events are suppressed while the view is
        // removed and the engine is released, and the state returns to idle (0). The texture view
        // is set to null, so the next play builds a new one.
        if (!isIdle()) {
            ignoreEvents = true;
            Logger.e("MPVideoPlayer", " release ...");
            setKeepScreenOn(false);
            container.removeView(textureView);
            if (playerEngine != null) {
                playerEngine.release();
            }
            textureView = null;
            playState = 0;
            ignoreEvents = false;
        }
    }
}
