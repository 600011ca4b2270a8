/*
 * Plays a video on a TextureView by driving an android MediaPlayer through its own state machine
 * of idle, preparing, prepared, playing, paused, completed and error. A new URI first goes through
 * a decision: it is opened directly for local paths, for entries whose stored ext_length exceeds
 * DOWN_LOAD_MAX_SIZE, or when isGt30 is set; otherwise it is downloaded to a file through
 * VideoDownloadHelper and that file is opened. Opening needs a SurfaceTexture, so until one exists
 * the call returns, and onSurfaceTextureAvailable repeats the open or the download later. A
 * Handler runs delayed pauses and segment looping, and mCurrentState is shared by the public
 * methods and the MediaPlayer callbacks.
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
import com.yixia.vine.db.DbHelper;
import com.yixia.vine.log.Logger;
import com.yixia.vine.po.POChannel;
import com.yixia.vine.ui.helper.VideoDownloadHelper;
import com.yixia.vine.utils.HttpRequest;
import com.yixia.vine.utils.IsUtils;
import com.yixia.vine.utils.MediaUtils;
import com.yixia.vine.utils.StringUtils;
import com.yixia.vine.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class VideoView extends TextureView implements TextureView.SurfaceTextureListener {

    /**
     * Compared against the ext_length of the stored POChannel in the download decision; entries
     * above it are opened directly instead of downloaded first.
     */
    public final static int DOWN_LOAD_MAX_SIZE = 15;
    
    /**
     * 准备视频状态下自动尝试重新播放次数
     */
    private final static int TRY_COUNT = 3;
    
    /**
     * Message codes for mVideoHandler: the first runs a delayed pause, the second seeks back for
     * segment looping.
     */
    private final static int HANDLER_MESSAGE_PARSE = 0;
    private final static int HANDLER_MESSAGE_LOOP = 1;

    private String TAG = "[VideoView]";

    private int mSurfaceWidth, mSurfaceHeight;
    
    private int mVideoWidth;
    private int mVideoHeight;
    
    // 当前的状态
    private final static int STATE_ERROR = -1;
    private final static int STATE_IDLE = 0;
    private final static int STATE_PREPARING = 1;
    private final static int STATE_PREPARED = 2;
    private final static int STATE_PLAYING = 3;
    private final static int STATE_PAUSED = 4;
    private final static int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * Current state of mMediaPlayer as this view tracks it; release() sets it to idle, openVideo()
     * to preparing, and the MediaPlayer callbacks set prepared, completed or error.
     */
    private int mCurrentState = STATE_IDLE;
    // 将要设置的状态
    private int mTargetState = STATE_IDLE;

    private Context context;
    /**
     * The TextureView's SurfaceTexture; null until onSurfaceTextureAvailable and again after
     * onSurfaceTextureDestroyed, and openVideo() and downloadVideo(url, needPlay) do nothing while
     * it is null.
     */
    private SurfaceTexture mSurfaceHolder = null;

    // 当前播放视频的地址
    private Uri mUri;
    private String scid;
    // 播放视频的头，未处理过
    private Map<String, String> mHeaders;
    private MediaPlayer mMediaPlayer = null;
    // 视频时长
    private int mDuration;
    /**
     * Counts automatic retries; setVideoURI() resets it, and openVideo() failures and
     * onSurfaceFinalize() each retry only while it is below TRY_COUNT, so at most 3 extra attempts
     * per URI.
     */
    private int mTryCount;
    private boolean mCanPause;
    private boolean mCanSeekBack;
    private boolean mCanSeekForward;
    private boolean mIsKill;

    // 音量大小
    private float mVolumn = -1;
    private boolean mLooping = true;
    
    private AudioManager mAudioManager;
    
    private boolean isUserStop = false;
    /**
     * Public so callers can reset it; while true, start() does not reapply the stored mute
     * preference.
     */
    public boolean isHaveSetMute = false;
    private boolean isGt30 = false;
    
    /**
     * Running download for mUri; both download callbacks set it back to null, so isDownloading()
     * and getDownloadProgress() only see an active task.
     */
    protected DownloadAsyncTask mDownloadTask;
    private HttpRequest.OnReceiveProgress mOnReceiveProgress;
    private DbHelper<POChannel> dbHelper;

    /**
     * Created with the no-argument Handler constructor, so messages run on the looper of the
     * thread that constructs the view.
     */
    private Handler mVideoHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case HANDLER_MESSAGE_PARSE:
                pause();
                break;
            // arg1 is the loop start in ms and arg2 the period; while playing, each message seeks
            // back to the start and posts itself again after the period, and the chain ends as
            // soon as isPlaying() is false.
            case HANDLER_MESSAGE_LOOP:
                if (isPlaying()) {
                    seekTo(msg.arg1);

                    sendMessageDelayed(
                            mVideoHandler.obtainMessage(HANDLER_MESSAGE_LOOP, msg.arg1, msg.arg2),
                            msg.arg2);
                }
                break;
            }
            super.handleMessage(msg);
        };
    };

    /**
     * Called after start() or pause() changes mCurrentState; prepare, error and completion do not
     * fire it.
     */
    public interface OnPlayStateListener {
        public void onStateChanged();
    }

    private OnPlayStateListener mOnPlayStateListener;// 播放状态的回调函数
    private MediaPlayer.OnPreparedListener mOnPreparedListener;// 准备的回调函数
    private MediaPlayer.OnErrorListener mOnErrorListener;// 错误的回调函数

    /**
     * 当播放到最后一帧，播放结束时触发的回调函数
     */
    private MediaPlayer.OnCompletionListener mOnCompletionListener;

    public VideoView(Context context) {
        super(context);
        initVideoView(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView(context);
    }

    public VideoView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initVideoView(context);
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    public void setOnReceiveProgress(HttpRequest.OnReceiveProgress l) {
        mOnReceiveProgress = l;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The music stream's volume index is reread on every key press, and the player volume is
        // set one step away from it. Example: an index of 7 with volume down gives setVolume(6,
        // 6); with volume up it gives setVolume(8, 8).
        mVolumn = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (mVolumn <= 0) {
            mVolumn = 0;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // 如果减小音量
            if (mMediaPlayer != null) {
                if (mVolumn <= 0) {
                    // 如果音量小于零,则关闭音频
                    mMediaPlayer.setVolume(0, 0);
                } else {
                    // 否则减小音量
                    mVolumn -= 1.0f;
                    mMediaPlayer.setVolume(mVolumn, mVolumn);
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (mMediaPlayer != null) {
                mVolumn += 1.0f;
                mMediaPlayer.setVolume(mVolumn, mVolumn);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(VideoView.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(VideoView.class.getName());
    }
    
    /**
     * Mutes the whole music stream through AudioManager instead of changing this player's own
     * volume.
     */
    public void setMute(boolean value) {
        if (mAudioManager != null) {
            Logger.d("set mute value = " + value);
            mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, value);
        }
    }

    protected void initVideoView(Context context) {
        try {
            this.context = context;
            // If the service lookup throws UnsupportedOperationException, construction goes on
            // with mAudioManager possibly null; setMute() checks for that.
            mAudioManager = (AudioManager) getContext().getSystemService(
                    Context.AUDIO_SERVICE);
            mVolumn = mAudioManager
                    .getStreamVolume(AudioManager.STREAM_MUSIC);
        } catch (UnsupportedOperationException ex) {
        }
        mTryCount = 0;
        mVideoWidth = 0;
        mVideoHeight = 0;
        // Registers this view for the surface callbacks that supply mSurfaceHolder.
        setSurfaceTextureListener(this);
        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
    }

    /*************** 以下方法是对外提供的回调函数 *********************/
    /**
     * To be called publicly,set the onPrepared callback
     * 
     * @param l
     */
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }
    
    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    /**
     * To be called publicly,set the OnPlayStateListener
     * 
     * @param l
     */
    public void setOnPlayStateListener(OnPlayStateListener l) {
        mOnPlayStateListener = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    /**
     * 设置视频scid
     * 
     * @param scid
     */
    public void setVideoScid(String scid) {
        this.scid = scid;
    }

    /**
     * To be called publicly,set the path of a video file
     * 
     * @param path
     */
    public void setVideoPath(final String path) {
        if (StringUtils.isNotEmpty(path)) {
            setVideoURI(Uri.parse(path));
        }
    }

    /**
     * To be called publicly,set the path of a video file
     * 
     * @param path
     */
    public void setVideoPath(final String path, boolean isGt30) {
        // The flag set here stays on the view, since the one-argument setVideoPath() does not
        // reset it.
        if (StringUtils.isNotEmpty(path)) {
            this.isGt30 = isGt30;
            setVideoURI(Uri.parse(path));
        }
    }
    
    /**
     * Reopens mUri directly, skipping the download decision.
     */
    public void reOpen() {
        openVideo(mUri);
    }

    /************ 对外方法 结束 ********************/
    /**
     * set the path of a video file uri
     * @param uri
     */
    public void setVideoURI(Uri uri) {
        setVideoURI(uri, null);
    }

    /**
     * set the path of a video file uri
     * @param uri
     * @param headers
     */
    public void setVideoURI(Uri uri, Map<String, String> headers) {
        // uri must be non-null, because the download decision calls mUri.toString(); the retry
        // count and kill flag start fresh for each new URI.
        mTryCount = 0;
        mUri = uri;
        mHeaders = headers;
        mIsKill = false;
        downloadVideo();
    }

    public boolean isKill() {
        return mIsKill;
    }

    /**
     * Acts only in playback states; after completion neither branch matches, so nothing happens.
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

    public void setUserStop(boolean isUserStop) {
        this.isUserStop = isUserStop;
    }

    public void start() {
        if (!isShown()) {
            // openVideo() hides the view while preparing; starting makes it visible again.
            setVisibility(View.VISIBLE);
        }
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        // Only prepared or paused players can be started. From any other state the player is
        // released and mUri reopened, which only prepares it: mPreparedListener does not start
        // playback, so playback begins on a later start() call, for example from the prepared
        // listener.
        if (isInPlaybackState() &&( mCurrentState==STATE_PREPARED || mCurrentState == STATE_PAUSED)) {
            try {
                // With isUserStop set, the player is not started, yet the state below still
                // becomes playing, so isPlaying() then depends on mMediaPlayer.isPlaying().
                if (!isUserStop) {
                    Logger.d("start");
                    if (!isHaveSetMute) {
                        isHaveSetMute = true;
                        // The mute preference is applied once per view, on the first start after
                        // isHaveSetMute was cleared.
                        setMute(Utils.getSharePreferenceBoolean(context, "setting", "mute"));
                    }
                    mMediaPlayer.start();
                }
            } catch (IllegalStateException ex) {
                Logger.e(ex);
            } catch (Exception ex) {
                Logger.e(ex);
            }
            
            setKeepScreenOn(true);
            mCurrentState = STATE_PLAYING;
            if (mOnPlayStateListener != null) {
                mOnPlayStateListener.onStateChanged();
            }
        } else {
            Logger.systemErr("openVideo(mUri)");
            release(true);
            openVideo(mUri);
        }
        // Set on both branches, so the target is playing even when only a reopen was started.
        mTargetState = STATE_PLAYING;
    }

    /**
     * 延时暂停
     * 
     * @param delayMillis
     */
    public void pauseDelayed(int delayMillis) {
        // Drops an earlier pending pause, so only the latest delay takes effect.
        mVideoHandler.removeMessages(HANDLER_MESSAGE_PARSE);
        mVideoHandler.sendEmptyMessageDelayed(HANDLER_MESSAGE_PARSE, delayMillis);
    }

    /**
     * 循环延时暂停
     * 
     * @param startTime
     * @param endTime
     */
    public void loopDelayed(int startTime, int endTime) {
        Logger.d("[VideoView] loop play video");
        // Example: loopDelayed(2000, 5000) seeks to 2000, starts if needed, and 3000 ms later the
        // handler seeks back to 2000 and repeats every 3000 ms while playing. If the player is not
        // yet in a playback state, the seek is ignored and start() reopens the video.
        int delayMillis = endTime - startTime;
        seekTo(startTime);
        if (!isPlaying()) {
            start();
        }

        // Replaces any earlier loop chain, so only one loop runs at a time.
        mVideoHandler.removeMessages(HANDLER_MESSAGE_LOOP);
        mVideoHandler.sendMessageDelayed(
                mVideoHandler.obtainMessage(HANDLER_MESSAGE_LOOP, startTime,
                        delayMillis), delayMillis);
    }
    
    /**
     * 暂停(移除所有回调)
     */
    public void pauseClearDelayed() {
        // Pauses now and also clears pending delayed pauses and loop messages, so none can act
        // later.
        pause();
        mVideoHandler.removeMessages(HANDLER_MESSAGE_PARSE);
        mVideoHandler.removeMessages(HANDLER_MESSAGE_LOOP);
    }

    /**
     * Pauses only when the view is in the playing state and the player reports playing; otherwise
     * only the target state changes.
     */
    public void pause() {
        if (isInPlaybackState()) {
            if (mCurrentState == STATE_PLAYING) {
                if (mMediaPlayer.isPlaying()) {
                    try {
                        Logger.systemErr(TAG + " pause");
                        mMediaPlayer.pause();
                    } catch (IllegalStateException e) {
                        Logger.systemErr("[videoview]pause exception");
                        release(true);
                        Logger.e(e);
                    }
                    setKeepScreenOn(false);
                    mCurrentState = STATE_PAUSED;
                    if (mOnPlayStateListener != null) {
                        mOnPlayStateListener.onStateChanged();
                    }
                }
            }
        }
        mTargetState = STATE_PAUSED;
    }

    /**
     * stops playing the video
     */
    public void stopPlayback() {
        // Does nothing when no player exists. Keep-screen-on is cleared through runOnUiThread only
        // when the context is an Activity; other contexts skip it.
        if (mMediaPlayer != null) {
            if(getContext() instanceof Activity){
    			((Activity)getContext()).runOnUiThread(new Runnable() {
    				@Override
    				public void run() {
    		            // 取消屏幕常亮
    		            setKeepScreenOn(false);
    				}
    			});
            }
            Logger.systemErr("[videoview]stopPlayback");
            // Clears both current and target state, unlike the release(false) used when reopening.
            release(true);
        }
    }

    // 得到当前视频的时长
    public int getDuration() {
        // Outside playback states the cache is reset and -1 returned. Inside them a positive
        // cached value is returned as is; otherwise the player is asked, so a reported 0 is
        // queried again on the next call.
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
     * 设定当前播放的时间
     * 
     * @param msec
     */
    public void seekTo(int msec) {
        // Seeks are ignored after completion and before prepare, because only prepared, playing
        // and paused states pass; a negative msec becomes 0.
        if (isInPlaybackState()
                && (mCurrentState == STATE_PLAYING || mCurrentState == STATE_PAUSED || mCurrentState == STATE_PREPARED)) {
        	if(mMediaPlayer!=null){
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
     * 得到当前播放的位置
     * 
     * @return
     */
    public int getCurrentPosition() {
        // Returns 0 in every other state, including prepared and completed, and when the player
        // throws.
        if (isInPlaybackState() && (mCurrentState == STATE_PLAYING || mCurrentState == STATE_PAUSED)) {
            try {
                return mMediaPlayer.getCurrentPosition();
            } catch (IllegalStateException e) {
            }
        }
        return 0;
    }

    /**
     * 是否正在播放
     * 
     * @return
     */
    public boolean isPlaying() {
        try {
            // Requires both this view's playing state and the player's own report, so a player
            // stopped by isUserStop counts as not playing.
            return isInPlaybackState()&&mCurrentState == STATE_PLAYING && mMediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
        }
        return false;
    }

    public boolean isPause() {
        return isInPlaybackState() && mCurrentState == STATE_PAUSED;
    }

    public boolean canPause() {
        return  mCanPause;
    }

    public boolean isDownloading() {
        return mDownloadTask != null && mDownloadTask.isRunning();
    }
    
    /**
     * 获取下载进度
     * 
     * @return 下载进度百分比
     */
    public int getDownloadProgress() {
        // -1 means no active task, including after a download has finished.
        return  mDownloadTask != null ? mDownloadTask.getDownloadProgress() : -1;
    }
    
    public boolean canSeekBackward() {
        return mCanSeekBack;
    }

    public boolean canSeekForward() {
        return mCanSeekForward;
    }

    public boolean isInPlaybackState() {
        // True for prepared, playing, paused and playback completed, and only while a player
        // exists.
        return (mMediaPlayer != null && mCurrentState != STATE_ERROR
                && mCurrentState != STATE_IDLE && mCurrentState != STATE_PREPARING);
    }
    
    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    /**
     * 是否循环播放
     * 
     * @return
     */
    public boolean getisLooping() {
        return mLooping;
    }

    /**
     * 打开视频
     * 
     * @param uri
     */
    public void openVideo(String uri) {
        openVideo(Uri.parse(uri));
    }

    /**
     * 打开视频
     * 
     * @param uri
     */
    public void openVideo(Uri uri) {
        mUri = uri;
        Logger.e(TAG + "openVideo... uri " + uri);
        Logger.e(TAG + "openVideo... mSurfaceHolder " + mSurfaceHolder);
        Logger.e(TAG + "openVideo... getContext() " + getContext());
        // mUri is stored before this check, so a later onSurfaceTextureAvailable can open the same
        // URI once the surface exists.
        if (uri == null || mSurfaceHolder == null || getContext() == null) {
            return;
        }

        mDuration = -1;
        
        Logger.systemErr("[videoview]open video..." + this);

        // 释放当前的播放器，但是不清理目标状态
        release(false);
        
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnPreparedListener(mPreparedListener);
            mMediaPlayer.setOnCompletionListener(mCompletionListener);
            mMediaPlayer.setOnErrorListener(mErrorListener);
            mMediaPlayer.setDataSource(getContext(), uri);
            
            // The player draws into a Surface built from the current SurfaceTexture; an invalid
            // Surface is not set.
            VideoSurface surface = new VideoSurface(mSurfaceHolder);
            if (surface.isValid()) {
                mMediaPlayer.setSurface(surface);
            }
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            mCurrentState = STATE_PREPARING;
            Logger.d("VideoView", "set state STATE_PREPARING");
            // When mLooping is false the player keeps its default, non-looping mode.
            if (mLooping) {
                mMediaPlayer.setLooping(true);
            }
            
            // 设置为不可见
            setVisibility(View.INVISIBLE);
            
            // Preparation finishes asynchronously in mPreparedListener, which moves the state from
            // preparing to prepared.
            mMediaPlayer.prepareAsync();
        } catch (IOException ex) {
            Logger.e(ex);
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            // Any failure while setting up the source deletes the file at uri.getPath() and goes
            // back through the download decision, at most TRY_COUNT times. This gives a damaged
            // cached file another download.
            mErrorListener.onError(mMediaPlayer,
                    MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            Logger.systemErr("file error delete " + FileUtils.deleteFile(uri.getPath()));
            if (mTryCount < TRY_COUNT) {
                mTryCount++;
                downloadVideo();
            }
        } catch (IllegalArgumentException ex) {
            // Handled the same way as the IOException branch: error state, error callback, file
            // delete and a retry within TRY_COUNT.
            Logger.e(ex);
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            mErrorListener.onError(mMediaPlayer,
                    MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            Logger.systemErr("file error delete " + FileUtils.deleteFile(uri.getPath()));
            if (mTryCount < TRY_COUNT) {
                mTryCount++;
                downloadVideo();
            }
        } catch (Exception ex) {
            // Catches any other failure from player setup, such as a runtime exception from
            // setDataSource, with the same error, delete and retry steps.
            Logger.e(ex);
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            mErrorListener.onError(mMediaPlayer,
                    MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            Logger.systemErr("file error delete " + FileUtils.deleteFile(uri.getPath()));
            if (mTryCount < TRY_COUNT) {
                mTryCount++;
                downloadVideo();
            }
        }
    }
    
    /**
     * Wraps the SurfaceTexture in a Surface for MediaPlayer.setSurface().
     */
    private class VideoSurface extends Surface {
        public VideoSurface(SurfaceTexture surfaceTexture) {
            super(surfaceTexture);
        }
    }
    
    /**
     * 释放播放器和Surface，在尝试次数内重新打开视频
     * @param surface
     */
    protected void onSurfaceFinalize(Surface surface) {
        // Releases the player while keeping the target state, frees the surface, and reopens mUri
        // directly while retries remain under TRY_COUNT.
        try {
            Logger.systemErr(TAG + "VideoSurface.finalize()...needRestart:" + mTargetState);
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

    MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        public void onPrepared(MediaPlayer mp) {
            // A callback from a player that was already released, or replaced by a newer open,
            // finds the state no longer preparing and is ignored.
            if (mCurrentState != STATE_PREPARING) {// 防止释放的时候调用
                return;
            }
            mCurrentState = STATE_PREPARED;
            // Pause and seeking are enabled on the first prepare; release() does not clear them.
            mCanPause = mCanSeekBack = mCanSeekForward = true;

            try {
                mVideoWidth = mp.getVideoWidth();
                mVideoHeight = mp.getVideoHeight();
            } catch (IllegalStateException ex) {
            }

            Logger.d("onPrepared");
            if (mOnPreparedListener != null) {
                // Forwards the current mMediaPlayer, which for a live callback is the same player
                // as mp.
                mOnPreparedListener.onPrepared(mMediaPlayer);
            }
        }
    };

    /**
     * return false从而触发错误发生时触发的回调事件 return true表示手动捕捉异常
     */
    private MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
        // Marks both states as error and forwards to the caller's listener; returning true tells
        // MediaPlayer the error was handled, so it does not also call the completion listener.
        public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
            Logger.e(TAG + "Error:" + framework_err + "," + impl_err);
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;

            // 向播放者通知错误异常发生的回调函数，提示错误的信息
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(mp, framework_err, impl_err);
            }
            
            // 当onError异常触发的时候，手动捕捉,下次播放的时候就可以重新播放了
            return true;
        }
    };

    /**
     * 当播放到最后一帧，播放结束时触发的回调函数
     */
    private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {
            // With looping enabled MediaPlayer does not report completion, so this runs only for
            // non-looping playback.
            mCurrentState = STATE_PLAYBACK_COMPLETED;
            mTargetState = STATE_PLAYBACK_COMPLETED;
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mp);
            }
        }
    };
    
    /**
     * Unlike isInPlaybackState(), this excludes playback completed and does not check that a
     * player exists.
     */
    public boolean isPrepared(){
    	return mCurrentState == STATE_PREPARED || mCurrentState == STATE_PAUSED || mCurrentState == STATE_PLAYING;
    }

    public void release(boolean cleartargetstate){
        // Because the state is set to idle first, isInPlaybackState() below is false, so the
        // player goes straight to release() without reset().
        mCurrentState = STATE_IDLE;
        if(cleartargetstate){
            mTargetState = STATE_IDLE;
        }
        if (mMediaPlayer != null) {
        	if (isInPlaybackState()) {
			    try {
			        mMediaPlayer.reset();
			    } catch (IllegalStateException ex) {
			        Logger.e(ex);
			    }
			}
            if (mMediaPlayer != null) {
            	mMediaPlayer.release();
            }
            // Dropping the reference makes every state check treat the view as having no player
            // until the next openVideo().
            mMediaPlayer = null;
        }
        Logger.e(TAG + "release " + cleartargetstate);
    }

    /**
     * 停止下载和播放 此方法与release方法不同，它会取消下载任务
     */
    public void kill() {
        // The download is cancelled before playback stops and mIsKill is set last; setVideoURI()
        // clears it again.
        Logger.systemErr("[videoview]kill");
        stopDownload();
        stopPlayback();
        mIsKill = true;
    }
    
    /**
     * 停止下载视频
     */
    public void stopDownload() {
        // Only a running task is cancelled; a finished task has already nulled the field.
        if (mDownloadTask != null && mDownloadTask.isRunning()) {
            mDownloadTask.cancel();
        }
    }
    
    /**
     * 下载视频
     * 
     * @param url
     * @param needPlay
     *            播放
     */
    public void downloadVideo(String url, final boolean needPlay) {
        Logger.e(TAG + "downloadVideo.. needPlay:" + needPlay);
        // Without a surface nothing starts; onSurfaceTextureAvailable reruns the decision when one
        // arrives.
        if (url==null || mSurfaceHolder==null) {
            return;
        }
        // A running download for the same URL is left alone so repeated calls do not restart it; a
        // different URL cancels the old task first.
        if (mDownloadTask != null && mDownloadTask.isRunning()) {
            if (IsUtils.equals(mDownloadTask.getDownloadUrl(), url)) {
                return;
            }
            mDownloadTask.cancel();
            Logger.e(TAG + "mDownloadTask... " + url);
        }
        mDownloadTask = VideoDownloadHelper.downloadVideo(url, scid,
                mOnReceiveProgress, new VideoDownloadHelper.OnDownloadedListener() {
                    
                    @Override
                    public void onDownloadComplate(File result) {
                        Logger.e(TAG + "onDownloadComplate 下载完成 是否开始播放 "+needPlay);
                        if (needPlay) {
                            // Only an existing, non-empty file is opened; a null, missing or
                            // zero-length result is logged and playback does not start.
                            if (result==null || !result.exists() || result.length() == 0) {
                                Logger.e(TAG + "onDownloadComplate file error : " + result);
                            } else {
                                openVideo(Uri.fromFile(result));
                            }
                        }
                        mDownloadTask = null;
                    }
                    
                    @Override
                    public void onDownloadCancelled() {
                        Logger.e(TAG + "onDownloadCancelled...");
                        mDownloadTask = null;
                    }
                });
    }
    
    /**
     * 下载视频<br>
     * 本地视频或时长超过15秒的视频直接播放，其余网络视频先下载缓存
     */
    private void downloadVideo() {
        // The database helper is created on first use and then kept.
        if (dbHelper == null) {
            dbHelper = new DbHelper<POChannel>();
        }
        POChannel channel = dbHelper.query(POChannel.class, "scid", scid);
        // Example: a network URI whose stored entry has ext_length 20 (above 15) is opened
        // directly; with ext_length 10 and isGt30 false it is downloaded first and played from the
        // file.
        if (MediaUtils.isNative(mUri.toString()) || (channel!=null && channel.ext_length > DOWN_LOAD_MAX_SIZE)) {
            openVideo(mUri);
        } else {
            if (isGt30) {
                openVideo(mUri);
            } else {
                downloadVideo(mUri.toString(), true);
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    	 Logger.systemErr("[videoview]onSurfaceTextureAvailable..." + surface +" , videoview " + this);
    	 // Only the first surface after none, or after a destroy, restarts the video; later
    	 // callbacks just replace mSurfaceHolder.
    	 boolean needStart = false;
    	 if (mSurfaceHolder==null) {
    		 needStart = true;
    	 }
    	 mSurfaceHolder = surface;
    	 if (needStart && mUri != null) {
            // Network URIs without isGt30 go back through the download decision; local URIs and
            // isGt30 reopen mUri directly. The retry count is not reset here.
            if(!MediaUtils.isNative(mUri.toString()) && !isGt30) {
                downloadVideo();
            } else {
                reOpen();
            }
         }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    	Logger.systemErr("[videoview]onSurfaceTextureSizeChanged..." + surface +" , videoview " + this);
    	// Keeps the latest SurfaceTexture and the new size in pixels.
    	mSurfaceHolder = surface;
        mSurfaceWidth = width;
        mSurfaceHeight = height;
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
    	Logger.systemErr("[videoview]onSurfaceTextureDestroyed..." + surface +" , videoview " + this);
    	// Clearing the holder makes later open and download calls wait for a new surface, and
    	// release(true) drops the player that drew into the old one.
    	mSurfaceHolder = null;
        release(true);
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // Runs on each new frame and keeps mSurfaceHolder pointing at the current texture.
        mSurfaceHolder = surface;
    }
    
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

	@Override
	protected void onDetachedFromWindow() {
        // An exception from the superclass detach is logged and does not propagate to the caller.
        try {
        	super.onDetachedFromWindow();
		} catch (Exception e) {
			Logger.e(e);
		}
	}
}
