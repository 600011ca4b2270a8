/*
 * Plays a video file through a native filter player that draws into a Surface wrapping this view's
 * SurfaceTexture. play() releases any earlier player and starts a new one at once if the texture
 * is ready. Otherwise it sets playWhenReady, and onSurfaceTextureAvailable then starts the player.
 * The player's settings are built from path, loop and silence, so those setters must run before
 * play(). The native handle is freed when the texture is destroyed.
 */
package com.yixia.videoeditor.recorder.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.commom.utils.StringUtils;

public class ThemeTextureView extends TextureView implements
        TextureView.SurfaceTextureListener {

    private boolean surfaceAvailable;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    /**
     * Native player handle from FilterPlayerInit; 0 means no player is held.
     */
    private int filterHandle;
    private String path;
    private Context context;
    public boolean silence;
    private String ffmpegLogFile;

    public String getFfmpegLogFile() {
        return ffmpegLogFile;
    }

    public void setFfmpegLogFile(String ffmpegLogFile) {
        this.ffmpegLogFile = ffmpegLogFile;
    }

    public ThemeTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ThemeTextureView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * @Title: init
     * @Description: 初始化自定义的继承TextureView的视频播放类
     */
    private void init() {
        Logger.debug("kiran", "mkv player>>>>init");
        setSurfaceTextureListener(this);
        // Alpha is set just below fully opaque.
        setAlpha(0.99f);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
                                          int height) {
        surfaceAvailable = true;
        Logger.debug("kiran", "mkv player>>>>onSurfaceTextureAvailable");
        surfaceTexture = surface;
        // Starts a play() request that was made before the texture existed.
        if (playWhenReady) {
            initFilter();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int arg1,
                                            int arg2) {
        surfaceTexture = surface;
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        surfaceAvailable = false;
        surfaceTexture = null;
        releaseFilter();
        Logger.log("[ThemeSurfaceView]surfaceDestroyed...");
        // Returning true tells the framework it may release the SurfaceTexture after this
        // callback, so no more frames are drawn into it.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * Starts the player only while the texture is available; otherwise it does nothing.
     */
    public void initFilter() {
        if (surfaceAvailable && surfaceTexture != null) {
            Logger.debug("kiran", "mkv player>>>>initfilter");
            startFilterPlayer();
        }
    }

    private boolean loop;
    private boolean playWhenReady;


    public void setPath(String path) {
        this.path = path;
    }

    public void setIsloop(boolean isloop) {
        this.loop = isloop;
    }

    public void play() {
        // With an empty path nothing happens; otherwise the previous player is always freed before
        // a new one is started or deferred.
        if (!StringUtils.isEmpty(path)) {
            releaseFilter();
            if (surfaceAvailable && surfaceTexture != null) {
                startFilterPlayer();
            } else {
                playWhenReady = true;
            }
        }
    }

    public void setIsSilence(boolean silence) { // 是否静音
        this.silence = silence;
    }

    /**
     * Builds the player's settings as key=value entries ended by ";\r\n ". For example, path
     * "/a.mp4" with loop and silence set gives filterpath=player, playermode=loop, notifyencode=0,
     * inputva=/a.mp4 -an and detectsizebysrc=1.
     */
    private void startFilterPlayer() {
        surface = new Surface(surfaceTexture);
        StringBuilder sb = new StringBuilder();
        sb.append("filterpath=player;\r\n ");
        if (loop) {
            sb.append("playermode=loop;\r\n ");
        }
        // 不向C语言传递编码进度数据
        sb.append("notifyencode=0;\r\n ");
        sb.append("inputva=").append(path);
        if (silence) {
            // " -an" is appended inside the inputva value, before its terminator.
            sb.append(" -an");
        }
        sb.append(";\r\n ");
        sb.append("detectsizebysrc=1;");
        Logger.debug("kiran", "mkv setting>>>" + sb.toString());
        filterHandle = UtilityAdapter.FilterPlayerInit(sb.toString(), surface);
    }

    /**
     * 释放播放器
     */
    public void releaseFilter() {
        if (filterHandle != 0) {
            // The handle is cleared only when the native free reports success.
            if (UtilityAdapter.FilterPlayerFree(filterHandle)) {
                filterHandle = 0;
            }
        }
    }

}
