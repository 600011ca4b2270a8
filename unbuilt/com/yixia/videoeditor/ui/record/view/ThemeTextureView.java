/*
 * Plays a video file through a native filter player that draws onto this view's own
 * SurfaceTexture. The view registers itself as its surface listener: play() frees any running
 * player and starts a new one at once if a surface exists; otherwise it sets pendingPlay, and
 * onSurfaceTextureAvailable later starts playback through initFilterIfReady. startFilterPlayer
 * turns path, loop and silence into a config string and passes it, with a Surface wrapping the
 * texture, to UtilityAdapter.FilterPlayerInit, keeping the returned handle. When the surface is
 * destroyed, that handle is freed.
 */
package com.yixia.videoeditor.ui.record.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.utils.StringUtils;

/**
 * MK视频显示控件
 */
public class ThemeTextureView extends TextureView implements
        TextureView.SurfaceTextureListener {
    //mkv声音是否停止
    public boolean silence;
    /**
     * 代表MK视频的路径
     */
    private String path;
    /**
     * 设置视频是否循环播放
     */
    private boolean loop;
    /**
     * Surface类
     */
    private Surface surface;
    /**
     * 线程挂起标志符
     */
    private boolean pendingPlay;

    /**
     * 上下文
     */
    private Context context;
    /**
     * 视频滤镜句柄
     */
    private int filterHandle;
    /**
     * FFM的LOG存储文件
     */
    private String ffmpegLogFile;
    //监听生成机制
    private SurfaceTexture surfaceTexture;
    /**
     * Set true on onSurfaceTextureAvailable and false on destroy; together with a non-null
     * surfaceTexture it decides whether a player can start now.
     */
    private boolean surfaceAvailable;

    public String getFfmpegLogFile() {
        return ffmpegLogFile;
    }

    public void setFfmpegLogFile(String ffmpegLogFile) {
        this.ffmpegLogFile = ffmpegLogFile;
    }

    /**
     * 初始化
     *
     * @param context
     * @param attrs
     */
    public ThemeTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * 初始化
     *
     * @param context
     */
    public ThemeTextureView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * 添加SURFACE监听事件并注释TextureView成为非透明
     */
    private void init() {
        Logger.debug("player", "mkv player>>>>init");
        setSurfaceTextureListener(this);
        setAlpha(0.99f);
    }

    /**
     * SURFACE创建监听事件
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surfaceAvailable = true;
        Logger.debug("player", "mkv player>>>>onSurfaceTextureAvailable");
        surfaceTexture = texture;
        // Starts playback only when play() ran earlier while no surface existed.
        if (pendingPlay) {
            initFilterIfReady();
        }
    }

    /**
     * SURFACE改变监听
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        surfaceTexture = texture;
    }

    /**
     * SURFACE销毁监听
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        surfaceAvailable = false;
        // With both references cleared, play() falls back to the pending branch until a new
        // surface arrives; returning true lets TextureView release the texture itself.
        surfaceTexture = texture = null;
        releaseFilter();
        Logger.info("[ThemeSurfaceView]surfaceDestroyed...");
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {

    }

    /**
     * 如果SURFACE创建就进行公共滤镜播放
     *
     */
    public void initFilterIfReady() {
        // Both checks are needed because startFilterPlayer wraps surfaceTexture in a new Surface.
        if (surfaceAvailable && surfaceTexture != null) {
            Logger.debug("player", "mkv player>>>>initfilter");
            startFilterPlayer();
        }
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * 是否循环播放
     *
     * @param loop
     */
    public void setIsloop(boolean loop) {
        this.loop = loop;
    }

    public void play() {
        // A null or empty path does nothing, and any player already running keeps going.
        if (!StringUtils.isEmpty(path)) {
            // Frees the previous handle first, so a repeat call does not leave an older player
            // holding the surface.
            releaseFilter();
            //使用FFMEPG播放
            if (surfaceAvailable && surfaceTexture != null) {
                startFilterPlayer();
            } else {  // 如果SURFACE没有创建就把播放标识设置为线程挂起标识 等待SURFACE创建了进入播放再设成否定
                pendingPlay = true;
            }
        }
    }

    public void setIsSilence(boolean ms) {
        silence = ms;
    }

    /**
     * 进入MK视频的公共代码播放
     */
    private void startFilterPlayer() {
        //设置SURFACE
        surface = new Surface(surfaceTexture);
        //生成FFMPEGPlayer 启动代码
        StringBuilder sb = new StringBuilder();
        // Example: with loop true, silence false and path "/a.mp4", the string is
        // "filterpath=player;\r\n playermode=loop;\r\n notifyencode=0;\r\n inputva=/a.mp4;\r\n
        // detectsizebysrc=1;".
        sb.append("filterpath=player;\r\n ");
        //如果是自动循环
        if (loop) {
            sb.append("playermode=loop;\r\n ");
        }
        sb.append("notifyencode=0;\r\n ");
        sb.append("inputva=").append(path);
        // " -an" is added inside the inputva entry, after the path and before that entry's closing
        // semicolon.
        if (silence) {
            sb.append(" -an");
        }
        sb.append(";\r\n ");
        sb.append("detectsizebysrc=1;");
        Logger.debug("player", "mkv setting>>>" + sb.toString());
        //初始化Player
        filterHandle = UtilityAdapter.FilterPlayerInit(sb.toString(), surface);
    }

    /**
     * 释放滤镜
     */
    public void releaseFilter() {
        // A handle of zero means no player. The handle is reset only when the native free reports
        // success, so after a failed free it is kept and a later call tries again.
        if (filterHandle != 0) {
            if (UtilityAdapter.FilterPlayerFree(filterHandle)) {
                filterHandle = 0;
            }
        }
    }
}
