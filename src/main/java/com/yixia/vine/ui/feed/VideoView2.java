/*
 * Plays a video inside a TextureView by driving a MediaPlayer through a current and a target
 * state, fetching some sources to a file first. A URI set through setVideoPath or setVideoURI goes
 * to the private downloadVideo. Sources for which MediaUtils.isNative is true are opened directly.
 * Others are downloaded, and the completion callback calls openVideo with the saved file.
 * openVideo needs both a URI and a SurfaceTexture, so onSurfaceTextureAvailable resumes the same
 * path when the surface arrives later. The prepare, completion and error callbacks advance
 * mCurrentState, which start, pause, seekTo and the position queries check before touching the
 * player, while a Handler runs delayed pause and loop-segment messages.
 */
package com.yixia.vine.ui.feed;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.yixia.vine.utils.FileUtils;
import com.yixia.vine.log.Logger;
import com.yixia.vine.ui.helper.VideoDownloadHelper;
import com.yixia.vine.utils.HttpRequest;
import com.yixia.vine.utils.IsUtils;
import com.yixia.vine.utils.MediaUtils;
import com.yixia.vine.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * 视频播放器
 */
public class VideoView2 extends TextureView implements TextureView.SurfaceTextureListener {

    /**
     * Used only as the prefix of the error log in mErrorListener.
     */
    private String TAG = "[VideoView]";
    private Uri mUri;
    private Map<String, String> mHeaders;

    // 状态定义
    private static final int STATE_ERROR = -1;
    /**
     * IDLE, PREPARING and ERROR are the states isInPlaybackState rejects. PREPARED, PLAYING,
     * PAUSED and PLAYBACK_COMPLETED count as playback states whenever a player exists.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * Upper bound on reopen attempts made by onSurfaceFinalize; mTryCount goes back to zero in
     * initVideoView and on every setVideoURI.
     */
    private static final int TRY_COUNT = 3;
    /**
     * Message codes for mVideoHandler: PARSE triggers pause, LOOP seeks back to the start of a
     * segment.
     */
    private static final int HANDLER_MESSAGE_PARSE = 0;// 暂停
    private static final int HANDLER_MESSAGE_LOOP = 1;// 循环播放

    /**
     * mCurrentState is what the player has reached, mTargetState what the caller last asked for;
     * release(false) resets only the former.
     */
    private int mCurrentState = STATE_IDLE;// 当前状态
    private int mTargetState = STATE_IDLE;// 目标状态
    private SurfaceTexture mSurfaceHolder = null;// SurfaceHolder载体
    private MediaPlayer mMediaPlayer = null;// VideoPlayer
    private boolean mCanPause;// 页面是否可暂停
    private boolean mCanSeekBack;// 页面是否可seek back
    private boolean mCanSeekForward;// 页面是否可seek forward
    private int mVideoWidth;// VideoWidth
    private int mVideoHeight;// VideoHeight
    private AudioManager mAudioManager;// 音频管理
    /**
     * Music stream level from AudioManager; stays -1 until initVideoView reads it, and onKeyDown
     * rereads it on every key press.
     */
    private float mVolumn = -1;// 音量大小
    private HttpRequest.OnReceiveProgress mOnReceiveProgress;
    protected DownloadAsyncTask mDownloadTask;// 下载线程
    private boolean mLooping = true;
    /**
     * Cached result of getDuration; -1 means unknown and is set again on every openVideo.
     */
    private int mDuration;
    private int mTryCount;

    /**
     * Set a listener to receive call backs when the video is downloading.
     */
    public void setOnReceiveProgress(HttpRequest.OnReceiveProgress l) {
        mOnReceiveProgress = l;
    }

    /**
     * The stream level is reread, then level minus or plus one is passed straight to
     * MediaPlayer.setVolume. For example, a stream level of 5 with volume-down gives setVolume(4,
     * 4), and a level of 0 gives setVolume(0, 0). Nothing changes when there is no player.
     */
    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        Logger.d("Vine", "mVolumn = " + mVolumn);
        // 获得音量值
        mVolumn = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (mVolumn <= 0)
            mVolumn = 0;
        // 判断是否是【降低音量】
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (mMediaPlayer != null) {
                // 判断音量是否小于min
                if (mVolumn <= 0) {
                    mMediaPlayer.setVolume(0, 0);
                } else {
                    mVolumn -= 1;
                    mMediaPlayer.setVolume(mVolumn, mVolumn);
                }
            }
            // 判断是否是【提升音量】
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (mMediaPlayer != null) {
                mVolumn += 1;
                mMediaPlayer.setVolume(mVolumn, mVolumn);
            }
        }
        // The event still goes to the superclass, so the key is not consumed here.
        return super.onKeyDown(keyCode, event);
    }

    public VideoView2(Context context) {
        super(context);
        initVideoView();
    }

    public VideoView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView();
    }

    public VideoView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initVideoView();
    }

    /**
     * Reports this class name to accessibility services instead of the TextureView name.
     */
    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(VideoView2.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(VideoView2.class.getName());
    }

    /**
     * 获取视频文件的宽度
     */
    public int getVideoWidth() {
        return mVideoWidth;
    }

    /**
     * 获取视频文件的高度
     */
    public int getVideoHeight() {
        return mVideoHeight;
    }

    /**
     * 初始化VideoView
     */
    protected void initVideoView() {
        // If the audio service is unsupported the exception is swallowed and mVolumn stays -1,
        // whichever call threw.
        try {
            mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            // 获得音量值
            mVolumn = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        } catch (UnsupportedOperationException uoe) {
            // 不支持音频管理时忽略
        }
        mTryCount = 0;
        mVideoWidth = 0;
        mVideoHeight = 0;
        // The view listens to its own surface; nothing can be opened until
        // onSurfaceTextureAvailable fills mSurfaceHolder.
        setSurfaceTextureListener(this);
        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;

    }

    /**
     * Caller listeners, forwarded by the internal mPreparedListener, mErrorListener and
     * mCompletionListener.
     */
    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    private MediaPlayer.OnErrorListener mOnErrorListener;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;

    /**
     * Fired by start and pause, each time they set mCurrentState to PLAYING or PAUSED.
     */
    public interface OnPlayStateListener {
        void onStateChanged();
    }

    private OnPlayStateListener mOnPlayStateListener;

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setOnPlayStateListener(OnPlayStateListener l) {
        mOnPlayStateListener = l;
    }

    /**
     * Register a callback to be invoked when the end of a media file has been
     * reached during playback.
     */
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    /**
     * Passed to VideoDownloadHelper together with the URL of every download.
     */
    private String scid;

    public void setVideoScid(String scid) {
        this.scid = scid;
    }

    /**
     * Sets video path.
     */
    public void setVideoPath(String path) {
        // A null or empty path is ignored, leaving the previous URI and player in place.
        if (StringUtils.isNotEmpty(path)) {
            setVideoURI(Uri.parse(path));
        }
    }

    /**
     * Reopens the stored URI without any download; openVideo returns early if the URI or the
     * surface is missing.
     */
    public void reOpen() {
        openVideo(mUri);
    }

    /**
     * Sets video URI
     */
    public void setVideoURI(Uri uri) {
        setVideoURI(uri, null);
    }

    /**
     * Sets video URI using specific headers.
     */
    public void setVideoURI(Uri uri, Map<String, String> headers) {
        // A new source resets the retry counter and clears the kill mark before downloadVideo
        // chooses between opening and downloading. The uri must be non-null, since downloadVideo
        // calls mUri.toString().
        mTryCount = 0;
        mUri = uri;
        mHeaders = headers;
        mIsKill = false;
        downloadVideo();
    }

    /**
     * Set by kill and cleared by setVideoURI; read only through isKill.
     */
    private boolean mIsKill;

    public boolean isKill() {
        return mIsKill;
    }

    /**
     * Acts only in a playback state. PREPARED and PLAYBACK_COMPLETED do nothing here, since
     * neither isPlaying nor isPause holds in them.
     */
    public void toggle() {
        if (isInPlaybackState()) {
            if (isPlaying()) {
                pause();
            } else if (isPause()) {
                start();
            }
        }
    }

    /**
     * When true, start skips mMediaPlayer.start but still marks the state PLAYING and keeps the
     * screen on.
     */
    private boolean isUserStop = false;

    public void setUserStop(boolean value) {
        isUserStop = value;
    }

    /**
     * 开始播放
     */
    public void start() {
        // 如果没有显示，则设置为显示状态
        if (!isShown()) {
            // openVideo hides the view while preparing, so start makes it visible again.
            setVisibility(View.VISIBLE);
        }
        // 同时对焦及焦点设置成true
        setFocusable(true);
        setFocusableInTouchMode(true);
        // 请求对焦
        requestFocus();
        // From PREPARED or PAUSED the existing player is started. Any other state, including
        // PLAYBACK_COMPLETED or no player, releases and reopens, which starts preparation over.
        if (isInPlaybackState() && (mCurrentState == STATE_PREPARED || mCurrentState == STATE_PAUSED)) {
            try {
                if (!isUserStop) {
                    Logger.d("Vine", " start");
                    mMediaPlayer.start();
                }
            } catch (IllegalStateException e) {
                Logger.e(e);
            } catch (Exception e) {
                Logger.e(e);
            }
            // 设置常亮状态
            setKeepScreenOn(true);
            // The state becomes PLAYING even when start threw, because both catches above only
            // log.
            mCurrentState = STATE_PLAYING;
            if (mOnPlayStateListener != null) {
                mOnPlayStateListener.onStateChanged();
            }
        } else {
            // 释放
            release(true);
            // 重新打开
            openVideo(mUri);
        }
        Logger.d("Vine", "tartget stfirstate = playing");
        // Recorded in both branches. mPreparedListener never reads mTargetState, so after a reopen
        // playback waits for another start call once the player is prepared.
        mTargetState = STATE_PLAYING;
    }

    /**
     * 延时暂停视频播放
     *
     * @param delayMillis 暂停前的延迟时间
     */
    public void pauseDelayed(int delayMillis) {
        // Pending pause messages are dropped first, so only the latest call counts.
        // pauseDelayed(500) followed at once by pauseDelayed(200) pauses once, after 200 ms.
        mVideoHandler.removeMessages(HANDLER_MESSAGE_PARSE);
        mVideoHandler.sendEmptyMessageDelayed(HANDLER_MESSAGE_PARSE, delayMillis);
    }

    /**
     * 循环播放视频
     *
     * @param startTime 循环开始位置
     * @param endTime   循环结束位置
     */
    public void loopDelayed(int startTime, int endTime) {
        Logger.d("[VideoView] loop play video");
        // The segment length is also the repeat period. With start 1000 and end 4000 the delay is
        // 3000: seek to 1000 now, then every 3000 ms the handler seeks back to 1000, carrying
        // startTime in arg1 and the period in arg2.
        int delayMillis = endTime - startTime;
        seekTo(startTime);
        // If the player is not yet prepared, start releases and reopens, and the seek above has no
        // effect.
        if (!isPlaying()) {
            start();
        }
        // Drops any earlier loop message so only one loop chain runs.
        mVideoHandler.removeMessages(HANDLER_MESSAGE_LOOP);
        // 满足延时条件时，做定位
        mVideoHandler.sendMessageDelayed(mVideoHandler.obtainMessage(HANDLER_MESSAGE_LOOP, startTime, delayMillis), delayMillis);
    }

    /**
     * 暂停播放并移除所有待处理于handler中的事件
     */
    public void pauseClearDelayed() {
        // Cancels both pending pause and loop messages, so neither fires after this explicit
        // pause.
        pause();
        mVideoHandler.removeMessages(HANDLER_MESSAGE_PARSE);
        mVideoHandler.removeMessages(HANDLER_MESSAGE_LOOP);
    }

    /**
     * 暂停播放
     */
    public void pause() {
        if (isInPlaybackState() && (mCurrentState == STATE_PLAYING)) {
            // Pauses only when the player itself reports playing. Otherwise mCurrentState is left
            // as is, but mTargetState still becomes PAUSED.
            if (mMediaPlayer.isPlaying()) {
                try {
                    Logger.d("[VideoView] pause");
                    mMediaPlayer.pause();
                } catch (IllegalStateException e) {
                    release(true);
                    Logger.e(e);
                }
                // 取消原有设置的常亮状态
                setKeepScreenOn(false);
                mCurrentState = STATE_PAUSED;
                if (mOnPlayStateListener != null) {
                    mOnPlayStateListener.onStateChanged();
                }
            }
        }
        mTargetState = STATE_PAUSED;
    }

    /**
     * Stops playback of the video.
     */
    public void stopPlayback() {
        if (mMediaPlayer != null) {
            // The screen flag is cleared through runOnUiThread only when the context is an
            // Activity. release runs directly on the caller's thread.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        setKeepScreenOn(false);
                    }
                });
            }
            release(true);
        }
    }

    /**
     * 获取视频时长
     */
    public int getDuration() {
        // The first positive duration is cached. MediaPlayer.getDuration returns -1 when
        // unavailable, so a non-positive value is queried again next time. Outside a playback
        // state the cache is cleared to -1.
        if (isInPlaybackState()) {
            if (mDuration > 0) {
                return mDuration;
            }
            mDuration = mMediaPlayer.getDuration();
            return mDuration;
        }
        mDuration = -1;
        return mDuration;
    }

    /**
     * 迅速定位到视频的某一帧
     *
     * @param msec
     */
    public void seekTo(int msec) {
        // Ignored unless PLAYING, PAUSED or PREPARED; negative positions are clamped to 0.
        if (isInPlaybackState() && (mCurrentState == STATE_PLAYING || mCurrentState == STATE_PAUSED || mCurrentState == STATE_PREPARED)) {
            if (mMediaPlayer != null) {
                try {
                    if (msec < 0) {
                        msec = 0;
                    }
                    mMediaPlayer.seekTo(msec);
                } catch (IllegalStateException e) {
                    Logger.e(e);
                }
            }
        }
    }

    /**
     * 获取当前播放位置
     */
    public int getCurrentPosition() {
        // Returns 0 in PREPARED and every other state except PLAYING and PAUSED, and also when the
        // player throws.
        if (isInPlaybackState() && (mCurrentState == STATE_PLAYING || mCurrentState == STATE_PAUSED)) {
            try {
                return mMediaPlayer.getCurrentPosition();
            } catch (IllegalStateException e) {
                return 0;
            }
        } else {
            return 0;
        }
    }

    // ////////////////////////////////////////////////////////////////////////////////////////
    //
    // 状态获取方法定义
    //
    // ////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 判断是否正在播放
     */
    public boolean isPlaying() {
        try {
            // Needs both this view's state and the player's own flag; an IllegalStateException
            // counts as not playing.
            return isInPlaybackState() && mCurrentState == STATE_PLAYING && mMediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
        }
        return false;
    }

    /**
     * 判断是否暂停
     */
    public boolean isPause() {
        return isInPlaybackState() && (mCurrentState == STATE_PAUSED);
    }

    /**
     * 判断是否可暂停
     */
    public boolean canPause() {
        return mCanPause;
    }

    /**
     * 判断是否正在下载
     */
    public boolean isDownloading() {
        return mDownloadTask != null && mDownloadTask.isRunning();
    }

    /**
     * 获取下载的百分比
     */
    public int getDownloadProgress() {
        // Returns -1 when no task exists. The download callbacks null mDownloadTask, so the value
        // is also -1 after a download ends or is cancelled.
        return mDownloadTask != null ? mDownloadTask.getDownloadProgress() : -1;
    }

    /**
     * 判断是否支持回滚指针
     */
    public boolean canSeekBackward() {
        return mCanSeekBack;
    }

    /**
     * 判断是否可快进
     */
    public boolean canSeekForward() {
        return mCanSeekForward;
    }

    /**
     * 判断是否处于播放状态
     */
    public boolean isInPlaybackState() {
        // Player present and past preparation; PLAYBACK_COMPLETED still counts.
        return mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE && mCurrentState != STATE_PREPARING;
    }

    /**
     * Read only in openVideo, so it affects the next player. Only true is applied, leaving a new
     * MediaPlayer at its non-looping default when false.
     */
    public void setLooping(boolean looping) {
        this.mLooping = looping;
    }

    /**
     * 打开视频
     *
     * @param path
     */
    public void openVideo(String path) {
        openVideo(Uri.parse(path));
    }

    /**
     * 打开视频
     */
    public void openVideo(Uri uri) {
        // The URI is stored before the early returns, so a later onSurfaceTextureAvailable or
        // reOpen can use it.
        mUri = uri;
        if (uri == null || mSurfaceHolder == null)
            return;
        if (getContext() == null) {
            return;
        }
        // 释放上次占用的MediaPlayer资源
        mDuration=-1;
        Logger.systemErr("[videoview]open video..." + this);
        // Drops the previous player but keeps mTargetState.
        release(false);
        try {
            mMediaPlayer = new MediaPlayer();
            // 设置监听
            mMediaPlayer.setOnPreparedListener(mPreparedListener);
            mMediaPlayer.setOnCompletionListener(mCompletionListener);
            mMediaPlayer.setOnErrorListener(mErrorListener);
            // 设置属性
            mMediaPlayer.setDataSource(getContext(), uri);
            // The texture is wrapped in a Surface; if it is not valid, no output surface is
            // attached.
            VideoSurface surface = new VideoSurface(mSurfaceHolder);
            if (surface.isValid()) {
                mMediaPlayer.setSurface(surface);
            }
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mCurrentState = STATE_PREPARING;
            Logger.d("VideoView", "set state STATE_PREPARING");
            if (mLooping) {
                mMediaPlayer.setLooping(true);
            }
            // Hidden while preparing; start makes it visible.
            setVisibility(View.INVISIBLE);
            // prepareAsync returns at once, and mPreparedListener moves the state to PREPARED
            // later.
            mMediaPlayer.prepareAsync();

        } catch (IOException ex) {
            Logger.e(ex);
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            mErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            Logger.systemErr("file error delete " + FileUtils.deleteFile(uri.getPath()));
            if (!MediaUtils.isNative(uri.toString())) {
                downloadVideo();
            }
            return;
        } catch (IllegalArgumentException ex) {
            Logger.e(ex);
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            mErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            Logger.systemErr("file error delete " + FileUtils.deleteFile(uri.getPath()));
            if (!MediaUtils.isNative(uri.toString())) {
                downloadVideo();
            }
            return;
        } catch (Exception ex) {
            Logger.e(ex);
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            mErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            Logger.systemErr("file error delete " + FileUtils.deleteFile(uri.getPath()));
            if (!MediaUtils.isNative(uri.toString())) {
                downloadVideo();
            }
            return;

        }
    }

    /**
     * Plain Surface over the view's SurfaceTexture, used only as the player's output.
     */
    private class VideoSurface extends Surface {

        public VideoSurface(SurfaceTexture surfaceTexture) {
            super(surfaceTexture);
        }
    }

    /**
     * Releases the player and the given surface, then reopens mUri at most TRY_COUNT times. With
     * TRY_COUNT at 3, the fourth call only releases. Any exception is logged.
     */
    protected void onSurfaceFinalize(Surface surface) {
        try {
            Logger.e("Vine", "[VideoView]VideoSurface.finalize()...needRestart:" + mTargetState);
            release(false);
            surface.release();
            if (mTryCount < TRY_COUNT) {
                mTryCount++;
                reOpen();
            }
        } catch (Exception ex) {
            Logger.e(ex);
        }
    }

    /**
     * Unlike isInPlaybackState this excludes PLAYBACK_COMPLETED and does not check for a player.
     */
    public boolean isPrepared() {
        return mCurrentState == STATE_PREPARED || mCurrentState == STATE_PAUSED || mCurrentState == STATE_PLAYING;
    }

    /**
     * 重置状态，同时释放资源
     *
     * @param cleartargetstate
     */
    public void release(boolean cleartargetstate) {
        // 重置状态
        mCurrentState = STATE_IDLE;
        // openVideo and onSurfaceFinalize pass false, so the requested state survives the player
        // swap.
        if (cleartargetstate) {
            mTargetState = STATE_IDLE;
        }

        if (mMediaPlayer != null) {
            // 重置
            if (isInPlaybackState()) {
                try {
                    mMediaPlayer.reset();
                } catch (IllegalStateException e) {
                    Logger.e(e);
                }
            }
            // 释放资源
            if (mMediaPlayer != null) {
                // Released and nulled, so any later call treats the view as having no player until
                // openVideo runs.
                mMediaPlayer.release();
            }
            // 置空
            mMediaPlayer = null;
        }
        Logger.e("[VideoView]release " + cleartargetstate);
    }

    /**
     * 销毁播放器
     */
    public void kill() {
        // Cancels a running download and releases the player before marking the view killed; a
        // later setVideoURI clears the mark.
        stopDownload();
        stopPlayback();
        mIsKill = true;
    }

    /**
     * 停止下载视频
     */
    public void stopDownload() {
        if (mDownloadTask != null && mDownloadTask.isRunning()) {
            Logger.d("Vine", "stopDownload");
            Logger.e("[VideoView]stopDownload");
            mDownloadTask.cancel();
        }
    }

    /**
     * 下载视频
     *
     * @param url       下载视频地址
     * @param needPlay  是否需要进行播放
     */
    public void downloadVideo(final String url, final boolean needPlay) {
        Logger.e("[VideoView]downloadVideo.. needPlay:" + needPlay);
        // Without a surface nothing starts; onSurfaceTextureAvailable calls the private
        // downloadVideo again when the surface arrives.
        if (mUri == null || mSurfaceHolder == null) {
            return;
        }
        // A running download of the same URL is kept and nothing new starts; a different URL
        // cancels it first.
        if (mDownloadTask != null && mDownloadTask.isRunning()) {
            if (IsUtils.equals(mDownloadTask.getDownloadUrl(), url)) {
                return;
            }
            mDownloadTask.cancel();
            Logger.e("[VideoView]mDownloadTask... " + url);
        }
        // The file is opened only when needPlay is set and the file exists and is non-empty.
        // mDownloadTask is nulled on both completion and cancel, so isDownloading turns false.
        mDownloadTask = VideoDownloadHelper.downloadVideo(url, scid, mOnReceiveProgress, new VideoDownloadHelper.OnDownloadedListener() {

            @Override
            public void onDownloadComplate(File result) {
                Logger.e("[VideoView]onDownloadComplate 下载完成 是否开始播放 " + needPlay);
                if (needPlay) {
                    // 启动播放器
                    if (result != null && result.exists() && result.length() != 0) {
                        openVideo(Uri.fromFile(result));
                    } else {
                        Logger.e("[VideoView]onDownloadComplate file error : " + result);
                    }
                }
                mDownloadTask = null;
            }

            @Override
            public void onDownloadCancelled() {
                Logger.e("[VideoView]onDownloadCancelled...");
                mDownloadTask = null;
            }

        });
    }

    /**
     * Decides between opening mUri directly and downloading it first; mUri must be set.
     */
    private void downloadVideo() {
        if (MediaUtils.isNative(mUri.toString())) {
            openVideo(mUri);
        } else {
            downloadVideo(mUri.toString(), true);
        }
    }


    // 播放器状态变更监听针对不同事件进行处理
    MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        public void onPrepared(MediaPlayer mp) {
            // Ignored unless still PREPARING. All three capability flags become true. If the
            // player throws, the previous size is kept. The caller's listener receives the
            // mMediaPlayer field rather than mp.
            if (mCurrentState == STATE_PREPARING) {
                mCurrentState = STATE_PREPARED;
                // 获取MediaPlayer处理后的信息
                mCanPause = mCanSeekBack = mCanSeekForward = true;
                try {
                    mVideoWidth = mp.getVideoWidth();
                    mVideoHeight = mp.getVideoHeight();
                } catch (IllegalStateException unused) {
                }
                Logger.d("VideoView", "onPrepared");
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(mMediaPlayer);
                }
            }
        }
    };
    /**
     * Returning true marks the error as handled, so MediaPlayer does not also call the completion
     * listener.
     */
    private MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
        public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
            Logger.e(TAG + "Error:" + framework_err + "," + impl_err);
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(mp, framework_err, impl_err);
            }

            return true;
        }
    };
    /**
     * Both states become PLAYBACK_COMPLETED, so a later start goes through release and reopen.
     */
    private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {
            mCurrentState = STATE_PLAYBACK_COMPLETED;
            mTargetState = STATE_PLAYBACK_COMPLETED;
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mp);
            }
        }
    };

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Logger.systemErr("[videoview]onSurfaceTextureAvailable..." + surface + " , videoview " + this);
        // Opening or downloading starts only on the first surface after none was held, and only if
        // a URI is already set.
        boolean needStart = mSurfaceHolder == null;
        mSurfaceHolder = surface;
        if (needStart && mUri != null) {
            if (MediaUtils.isNative(mUri.toString())) {
                reOpen();
            } else {
                downloadVideo();
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Logger.systemErr("[videoview]onSurfaceTextureSizeChanged..." + surface + " , videoview " + this);
        // Keeps the latest texture for openVideo and records the new size.
        mSurfaceHolder = surface;
        mSurfaceWidth = width;
        mSurfaceHeight = height;
    }

    private int mSurfaceWidth;
    private int mSurfaceHeight;

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Logger.systemErr("[videoview]onSurfaceTextureDestroyed..." + surface + " , videoview " + this);
        // The surface is dropped and the player released with its target cleared. Returning true
        // lets the TextureView release the SurfaceTexture itself.
        mSurfaceHolder = null;
        release(true);
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        mSurfaceHolder = surface;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * Uses the looper of the thread that constructs the view; pauseDelayed and loopDelayed post to
     * it.
     */
    private Handler mVideoHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 暂停
                case HANDLER_MESSAGE_PARSE: {
                    pause();
                }
                break;
                // 循环播放
                case HANDLER_MESSAGE_LOOP: {
                    // Re-posted only while playing, so a pause or stop ends the chain. With arg1
                    // 1000 and arg2 3000 it seeks to 1000 and posts again 3000 ms later.
                    if (isPlaying()) {
                        seekTo(msg.arg1);
                        sendMessageDelayed(mVideoHandler.obtainMessage(HANDLER_MESSAGE_LOOP, msg.arg1, msg.arg2), msg.arg2);
                    }
                }
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        // Exceptions from the superclass are logged and swallowed; the player is not released
        // here.
        try {
            super.onDetachedFromWindow();
        } catch (Exception e) {
            Logger.e(e);
        }
    }
}
