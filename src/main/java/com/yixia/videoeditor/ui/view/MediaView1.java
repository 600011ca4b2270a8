/*
 * Plays one video in a TextureView through a MediaPlayer it owns, sizes itself to the video and
 * sends play-quality reports in the background. setVideoPath either opens a URI directly, builds a
 * stream address, or loads a play list first; every route ends in openUri, which rebuilds the
 * player, attaches the surface and prepares asynchronously. Playback begins only once a start has
 * been requested and the video size has arrived, whichever comes last, through the start methods
 * or the size callback. Errors go through internalErrorListener, which reopens the stream up to
 * three times. While playing, a background thread ticks progressHandler every 100 ms to report the
 * position. playState gates every query.
 */
package com.yixia.videoeditor.ui.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.RelativeLayout;

import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.api.VideoApi;
import com.yixia.videoeditor.base.common.helper.ActionRouter;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.commom.utils.HostUtils;
import com.yixia.vine.utils.HttpRequest;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.po.POVideoPlay;
import com.yixia.videoeditor.po.POVideoPlayList;
import com.yixia.videoeditor.ui.stats.Analytics;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MediaView1 extends TextureView implements TextureView.SurfaceTextureListener {
    /**
     * Checked by internalCompletionListener to drop a completion event; openUri and startPlayback
     * clear it.
     */
    private boolean suppressCompletion;
    /**
     * One-shot guard so the size callback starts playback at most once per opened video; openUri
     * clears it.
     */
    private boolean startTriggered;
    /**
     * Set by internalSizeListener on the first non-zero size; start requests do not play until it
     * is true.
     */
    private boolean videoSizeKnown;
    /**
     * Set by tryStart and startWhenReady and cleared by openUri, so a start request made before
     * the open is forgotten and must be repeated after it.
     */
    private boolean startRequested;
    private boolean looping = false;
    /**
     * When false, size callbacks are ignored entirely, so videoSizeKnown stays false and a
     * requested start never runs.
     */
    private boolean sizeListenerEnabled;
    /**
     * When true, the progress thread skips posting ticks and progressHandler skips the duration
     * listener.
     */
    protected boolean handlerPaused;
    public String videoTag;
    /**
     * Loop condition of progressThread; stopThread sets it and startPlayback clears it.
     */
    protected boolean stopRequested = false;
    // -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 completed
    private int playState = 0;
    /**
     * Blocks startPlayback and the deferred open in onSurfaceTextureAvailable.
     */
    private boolean userStopped;
    /**
     * Last value read by getDuration; sent in quality reports.
     */
    private int duration;
    /**
     * Wall-clock ms when prepareAsync was called; the report tasks overwrite it with the elapsed
     * time, e.g. set at 1000 and reported at 1350 it becomes 350.
     */
    private long startTime;

    public int videoWidth;
    public int videoHeight;
    private String videoId;
    private String extraParam;
    private String sourcePath;
    private MediaPlayer mediaPlayer;
    private MediaViewCallBack mediaViewCallBack;
    private MediaPlayer.OnPreparedListener preparedListener;
    private SurfaceTexture surfaceTexture;
    public boolean pendingOpen;
    public boolean touchDisabled;
    public boolean muted;
    public int retryLimit;
    /**
     * Subtracted from the screen width when sizing landscape and square videos.
     */
    private int layoutOffset;
    private Uri videoUri;
    /**
     * Played when no play list entry exists, and appended as the last entry of every loaded play
     * list.
     */
    private String fallbackUrl;
    protected Thread progressThread;
    private AudioManager audioManager;
    private Context context;
    private MediaPlayer.OnErrorListener errorListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnBufferingUpdateListener bufferingListener;
    private MediaPlayer.OnInfoListener infoListener;
    private HttpRequest.OnReceiveProgress progressListener;
    private DurationListener durationListener;
    private MediaPlayer.OnVideoSizeChangedListener externalSizeListener;
    private StartListener startListener;
    private ReleaseListener releaseListener;
    /**
     * Play list entry being played; its name and resolved host go into quality reports.
     */
    private POVideoPlay currentPlay;
    private List<POVideoPlay> playList;
    /**
     * Number of reopen attempts for the current video, from 0 to 3; a value above 0 at start makes
     * startPlayback seek back to lastPosition.
     */
    private int retryIndex;
    /**
     * Refreshed by every getCurrentPosition call, so the 100 ms progress ticks keep the resume
     * point of a failed stream current.
     */
    private int lastPosition;

    /**
     * All three constructors set the same defaults; the context is kept for analytics, data
     * sources and the screen width.
     */
    public MediaView1(Context context) {
        super(context);
        this.retryIndex = 0;
        this.lastPosition = 0;
        this.retryLimit = 3;
        this.layoutOffset = 0;
        this.pendingOpen = false;
        this.touchDisabled = false;
        this.muted = false;
        this.suppressCompletion = false;
        this.startTriggered = false;
        this.startRequested = false;
        this.videoSizeKnown = false;
        this.sizeListenerEnabled = true;
        this.handlerPaused = false;
        this.userStopped = false;
        this.context = context;
    }

    public MediaView1(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.retryIndex = 0;
        this.lastPosition = 0;
        this.retryLimit = 3;
        this.layoutOffset = 0;
        this.pendingOpen = false;
        this.touchDisabled = false;
        this.muted = false;
        this.suppressCompletion = false;
        this.startTriggered = false;
        this.startRequested = false;
        this.videoSizeKnown = false;
        this.sizeListenerEnabled = true;
        this.handlerPaused = false;
        this.userStopped = false;
        this.context = context;
    }

    public MediaView1(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.retryIndex = 0;
        this.lastPosition = 0;
        this.retryLimit = 3;
        this.layoutOffset = 0;
        this.pendingOpen = false;
        this.touchDisabled = false;
        this.muted = false;
        this.suppressCompletion = false;
        this.startTriggered = false;
        this.startRequested = false;
        this.videoSizeKnown = false;
        this.sizeListenerEnabled = true;
        this.handlerPaused = false;
        this.userStopped = false;
        this.context = context;
    }

    /**
     * Resets the retry limit and layout offset for a new video, then hooks up the surface.
     */
    public void setVideoTag(final String videoTag) {
        this.retryLimit = 3;
        this.layoutOffset = 0;
        this.videoTag = videoTag;
        this.initSurface();
    }

    /**
     * The texture is captured only while none is held; if the view has no texture yet,
     * getSurfaceTexture yields null and onSurfaceTextureAvailable fills the field later.
     */
    public void initSurface() {
        Logger2.debug("MediaView init holder");
        if (this.surfaceTexture == null) {
            this.surfaceTexture = this.getSurfaceTexture();
            this.setSurfaceTextureListener(this);
        }
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.requestFocus();
    }

    public int getVideoWidth() {
        return this.videoWidth;
    }

    public int getVideoHeight() {
        return this.videoHeight;
    }

    public void setOnVideoSizeChangedListener(final MediaPlayer.OnVideoSizeChangedListener externalSizeListener) {
        this.externalSizeListener = externalSizeListener;
    }

    /**
     * Does nothing while a player exists. The player only ever calls the internal listeners, which
     * forward to the external ones, so the external setters may be called before or after the
     * player is built.
     */
    public void initPlayer() {
        if (this.mediaPlayer == null) {
            this.mediaPlayer = new MediaPlayer();
            Logger2.debug("MediaView init player = " + this.mediaPlayer);
            this.mediaPlayer.setOnErrorListener(this.internalErrorListener);
            this.mediaPlayer.setOnVideoSizeChangedListener(this.internalSizeListener);
            this.mediaPlayer.setOnBufferingUpdateListener(this.internalBufferingListener);
            this.mediaPlayer.setOnPreparedListener(this.internalPreparedListener);
            this.mediaPlayer.setOnCompletionListener(this.internalCompletionListener);
            this.mediaPlayer.setOnInfoListener(this.internalInfoListener);
            this.mediaPlayer.setScreenOnWhilePlaying(true);
            this.audioManager = (AudioManager) this.getContext().getSystemService(Context.AUDIO_SERVICE);
            this.playState = 0;
        }
    }

    /**
     * Only applies silence when muted; an unmuted player keeps whatever volume it has.
     */
    public void setVideoVolume() {
        try {
            if (muted && mediaPlayer != null) {
                mediaPlayer.setVolume(0f, 0f);
            }
        } catch (Exception e) {
            Logger2.error("MediaView", "设置声音 异常 ---->" + e.toString());
        }
    }

    /**
     * With a play tag, the stream address comes from the tag and extras through
     * MediaView.buildStreamUrl, and lastPosition is reset so a later retry does not seek into the
     * previous video; without one, the URL is opened as given.
     */
    public void setVideoPath(final String url, final String playTag, final String statTag, final String extras) {
        Analytics.trackStep(this.context, "setVideoPath");
        Analytics.trackPlayEvent(this.context, statTag, VideoApplication.createDirectories().getStatValue());
        if (StringUtils.isNotEmpty(playTag)) {
            this.extraParam = extras;
            this.videoId = playTag;
            this.sourcePath = url;
            this.lastPosition = 0;
            this.playVideo(MediaView.buildStreamUrl(playTag, extras));
        } else {
            this.videoUri = Uri.parse(url);
            this.openUri(this.videoUri);
        }
    }

    /**
     * With an id, the play list is fetched in the background and playback starts when it arrives;
     * otherwise the URI is opened directly.
     */
    public void setVideoPath(final String uri, final boolean flag, final String id) {
        if (StringUtils.isNotEmpty(id)) {
            this.videoId = id;
            this.fallbackUrl = uri;
            new PlayListLoadTask().execute();
        } else {
            this.videoUri = Uri.parse(uri);
            this.openUri(this.videoUri);
        }
    }

    public void playVideo(final String path) {
        Logger2.debug("MediaView playVideo->path=" + path);
        this.videoUri = Uri.parse(path);
        this.openUri(this.videoUri);
    }

    /**
     * True only in state 3 while the player itself reports playing.
     */
    public boolean isPlaying() {
        return this.mediaPlayer != null && this.playState != -1 && this.playState != 0 && this.playState != 1 && this.playState == 3 && this.mediaPlayer.isPlaying() && this.mediaPlayer.isPlaying();
    }

    /**
     * True only in state 4 while the player has stopped.
     */
    public boolean isCompleted() {
        return this.mediaPlayer != null && this.playState != -1 && this.playState != 0 && this.playState != 1 && this.playState == 4 && !this.mediaPlayer.isPlaying();
    }

    /**
     * Returns 0 outside states 3 and 4; otherwise reads the player and caches the value in
     * lastPosition as a resume point.
     */
    public int getCurrentPosition() {
        int position = 0;
        if (this.mediaPlayer != null && this.playState != -1 && this.playState != 0 && this.playState != 1 && (this.playState == 3 || this.playState == 4)) {
            this.lastPosition = this.mediaPlayer.getCurrentPosition();
            position = this.lastPosition;
        }
        return position;
    }

    /**
     * Reads the player in any state but -1, 0 and 1; an exception from the player is logged and 0
     * is returned.
     */
    public int getDuration() {
        int value = 0;
        if (this.mediaPlayer != null && this.playState != 1 && this.playState != -1 && this.playState != 0) {
            try {
                this.duration = this.mediaPlayer.getDuration();
                value = this.duration;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Sets the tick period, so progress is reported about ten times per second.
     */
    private static void sleepBriefly() {
        try {
            Thread.sleep(100L);
        } catch (InterruptedException interruptedException) {
            interruptedException.printStackTrace();
        }
    }

    /**
     * Only one thread is created while the field is non-null; stopThread nulls the field so the
     * next start builds a fresh thread.
     */
    private void startProgressThread() {
        if (this.progressThread == null) {
            this.progressThread = new Thread() {
                @Override
                public void run() {
                    // The loop ends at the first check after stopRequested is set, so a stopped
                    // thread can still post one more tick.
                    while (!MediaView1.this.stopRequested) {
                        if (!MediaView1.this.handlerPaused) {
                            // Message 0 runs on the thread whose looper progressHandler was built
                            // on, where it reads the player and calls the duration listener.
                            MediaView1.this.progressHandler.sendEmptyMessage(0);
                        }
                        MediaView1.sleepBriefly();
                    }
                }
            };
            this.progressThread.start();
        }
    }

    /**
     * Returns whether playback began. If the size is not known yet, the callback hears
     * onStartFailed, but startRequested stays true, so internalSizeListener starts playback once
     * the size arrives.
     */
    public boolean tryStart() {
        this.startRequested = true;//更改设置
        Logger2.debug("MediaView start1 ,misneedstart=" + this.startRequested + " isvideosizeknown=" + this.videoSizeKnown);
        boolean startPlayback = false;
        if (this.startRequested && this.videoSizeKnown) {
            startPlayback = this.startPlayback();
        } else if (this.mediaViewCallBack != null) {
            this.mediaViewCallBack.onStartFailed();
        }
        return startPlayback;
    }

    /**
     * Same as tryStart without the result; a start that cannot run now stays pending for the size
     * callback.
     */
    public void startWhenReady() {
        this.startRequested = true; //更改设置
        Logger2.debug("MediaView start1 ,misneedstart=" + this.startRequested + " isvideosizeknown=" + this.videoSizeKnown);
        if (this.startRequested && this.videoSizeKnown) {
            this.startPlayback();
        } else if (this.mediaViewCallBack != null) {
            this.mediaViewCallBack.onStartFailed();
        }
    }

    /**
     * Seeks to 0 and then requests a start; does nothing without a player.
     */
    public void replay() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.seekTo(0);
            this.startWhenReady();
        }
    }

    /**
     * As replay, returning whether playback actually began.
     */
    public boolean replayIfReady() {
        boolean b = false;
        if (this.mediaPlayer != null) {
            this.mediaPlayer.seekTo(0);
            b = this.tryStart();
        }
        return b;
    }

    /**
     * Starts only with a player, no user stop, a surface and state 2, 4 or 5. Starting from state
     * 2 counts as the first start and sends a quality report with code 200 unless muted.
     */
    public boolean startPlayback() { //开始播放
        boolean b = true;
        if (this.mediaPlayer == null || this.userStopped || (this.playState != 4 && this.playState != 2 && this.playState != 4 && this.playState != 4 && this.playState != 5) || this.surfaceTexture == null) {
            b = false;
        } else {
            Logger2.debug("MediaView start playindex:" + this.retryIndex);
            Analytics.trackStart(this.context, this.videoTag);
            if (this.playState == 2 && !this.muted) {
                new ErrorReportTask().execute(new Object[]{200});
            }
            // State 3 is set before the player starts, so isPlaying and getCurrentPosition work
            // from the first tick.
            this.playState = 3;
            this.suppressCompletion = false;
            this.handlerPaused = false;
            this.stopRequested = false;
            this.setVisibility(View.VISIBLE);
            this.startProgressThread();
            {
                // After a retry reopened the stream, playback resumes where the failed stream
                // stopped, e.g. a failure at 12000 ms seeks the new player to 12000. retryIndex is
                // reset so a later start from state 4 does not seek.
                if (this.retryIndex > 0) {
                    this.retryIndex = 0;
                    this.mediaPlayer.seekTo(this.lastPosition);
                }
                this.mediaPlayer.start();
                this.setKeepScreenOn(true);
                if (this.startListener != null) {
                    this.startListener.onStarted();
                }
            }
        }
        return b;
    }

    /**
     * The thread ends after its current 100 ms sleep; nulling the field lets startProgressThread
     * create a new one.
     */
    public void stopThread() {
        this.stopRequested = true;
        this.progressThread = null;
        this.handlerPaused = false;
    }

    public MediaPlayer getPlayer() {
        return this.mediaPlayer;
    }

    /** Pauses a playing video and stops the progress loop; the player is kept for a later start. */
    public void pause() {
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
        }
        this.stopThread();
    }

    /**
     * Stops ticks and tells the release listener before the player goes away. Before Lollipop the
     * player is reset first. The field is nulled and the state set to 0, so initPlayer builds a
     * new player on the next open.
     */
    public void releasePlayer() {
        if (this.mediaPlayer != null) {
            Logger2.debug("MediaView release playe=" + this.mediaPlayer);
            this.stopThread();
            if (this.releaseListener != null) {
                this.releaseListener.onReleased();
            }
            if (!DeviceUtils.hasLollipop()) {
                this.mediaPlayer.reset();
            }
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            this.playState = 0;
        }
    }

    /**
     * Each call throws away the current player and opens the URI on a new one; it returns before
     * preparation ends.
     */
    public void openUri(final Uri uri) {
        try {
            Logger2.debug("MediaViewopen method");
            this.setVisibility(View.VISIBLE);
            // Without a surface the open is deferred through pendingOpen; callers in this class
            // store videoUri first, so onSurfaceTextureAvailable can reopen it.
            if (uri != null && this.surfaceTexture != null) {
                this.videoUri = uri;
                Logger2.debug("MediaViewopen-> url=" + uri);
                this.setKeepScreenOn(true);
                // Clears the start flags so a start requested for the previous video does not
                // start this one by itself.
                this.startRequested = false;
                this.videoSizeKnown = false;
                this.startTriggered = false;
                this.suppressCompletion = false;
                this.releasePlayer();
                this.initPlayer();
                if (this.mediaPlayer != null) {
                    this.setSurfaceTextureListener(this);
                    final Surface surface = new Surface(surfaceTexture);//Surface - 该类是用于绘制处理的一个占位符
                    //合法性检验
                    if (surface.isValid()) {
                        Logger2.info("MediaView open->setdisplay");
                        this.mediaPlayer.setSurface(surface);
                    }
                }
                // On free-traffic connections a fixed header is sent with the request.
                if (ActionRouter.isFreeTraffic(context)) {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Miaopai_Free_Tag", "unicom");
                    mediaPlayer.setDataSource(context, uri, headers);
                } else
                    this.mediaPlayer.setDataSource(this.context, uri);
                // onPrepared only advances from state 1 to 2, so state 1 must be set before
                // prepareAsync.
                this.playState = 1;//更改一次Open 变为prepareing
                this.startTime = System.currentTimeMillis();
                this.mediaPlayer.prepareAsync();//后台准备播放
                setVideoVolume();
            } else {
                Logger2.debug("MediaView open->holder =null");
                this.pendingOpen = true;
            }
        } catch (FileNotFoundException ex3) {
            Logger2.debug("MediaViewFileNotFoundException error =" + ex3.toString());
        } catch (IllegalStateException ex2) {
            Logger2.debug("MediaViewerror =" + ex2.toString());
            this.releasePlayer();
            final Message message = new Message();
            message.obj = uri;
            this.retryHandler.sendMessageDelayed(message, 500L);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger2.debug("MediaViewerror =" + ex.toString());
            final MediaPlayer failedPlayer = this.mediaPlayer;
            if (this.internalErrorListener != null) {
                this.internalErrorListener.onError(this.mediaPlayer, 0, 0);
            }
            Logger2.info("MediaView open->EXCEPTION");
            if (this.mediaPlayer == failedPlayer) {
                this.releasePlayer();
            }
        }
    }

    /**
     * Stream 3 is AudioManager.STREAM_MUSIC. It is muted or unmuted only when its zero-volume
     * state differs from the request, e.g. with b true and volume 5 the test is true and the
     * stream is muted.
     */
    public void setMute(final boolean b) { //设置音量
        if (this.audioManager != null) {
            this.audioManager.getStreamVolume(3);
        }
        if (this.audioManager != null && b != (this.audioManager.getStreamVolume(3) == 0)) {
            this.audioManager.setStreamMute(3, b);//设置
        }
    }

    public void setUserStop(final boolean userStopped) {
        Logger2.debug("MediaView setUserStop = " + userStopped);
        this.userStopped = userStopped;
    }

    public boolean getUserStop() {
        return this.userStopped;
    }

    /**
     * Plays the first entry, with its address built as scheme, host, path, "?" and sign, and
     * resets the retry count. With no entries it falls back to fallbackUrl, if any, and returns
     * false.
     */
    private boolean playFromPlayList() {
        boolean b = true;
        if (this.playList != null && this.playList.size() > 0) {
            this.currentPlay = this.playList.get(0);
            this.retryIndex = 0;
            this.playVideo(this.currentPlay.scheme + this.currentPlay.host + this.currentPlay.path + "?" + this.currentPlay.sign);
        } else {
            if (StringUtils.isNotEmpty(this.fallbackUrl)) {
                this.playVideo(this.fallbackUrl);
            }
            b = false;
        }
        return b;
    }

    /**
     * Muted views never retry. Each call below three reopens the built stream address, so
     * retryIndex goes 1, 2, 3; the fourth call tells the external error listener and drops pending
     * retry messages instead.
     */
    private boolean retryPlay() {
        if (this.muted) {
            return false;
        } else if (this.retryIndex < 3) {
            ++this.retryIndex;
            Logger2.debug("MediaView play index=" + this.retryIndex);
            this.playVideo(MediaView.buildStreamUrl(this.videoId, this.extraParam));
        } else {
            Logger2.debug("MediaView more=" + this.retryIndex);
            if (this.errorListener != null) {
                this.errorListener.onError(this.mediaPlayer, 0, 0);
            }
            this.retryHandler.removeMessages(0);
            return false;
        }
        return true;
    }

    public void setLooping(final boolean looping) {
        this.looping = looping;
    }

    public boolean getisLooping() {
        return this.looping;
    }

    public void setOnPrepareListener(final MediaPlayer.OnPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    public void setOnErrorListener(final MediaPlayer.OnErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setOnCompletionListener(final MediaPlayer.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public void setOnBufferUpdateListener(final MediaPlayer.OnBufferingUpdateListener bufferingListener) {
        this.bufferingListener = bufferingListener;
    }

    public void setOnReceiveProgress(final HttpRequest.OnReceiveProgress progressListener) {
        this.progressListener = progressListener;
    }


    public void setOnInfoListener(final MediaPlayer.OnInfoListener infoListener) {
        this.infoListener = infoListener;
    }

    public void setOnDurationListener(final DurationListener durationListener) {
        this.durationListener = durationListener;
    }

    public void setOnStartListener(final StartListener startListener) {
        this.startListener = startListener;
    }

    public void setOnReleaseListener(final ReleaseListener releaseListener) {
        this.releaseListener = releaseListener;
    }

    /**
     * Connects a player that exists already to the new texture, then runs an open that was
     * deferred for lack of a surface, unless the user stopped playback.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Logger2.debug("MediaView onSurfaceTextureAvailable holder:" + surface);
        try {
            this.surfaceTexture = surface;
            if (this.mediaPlayer != null && surface != null) {
                Surface surface1 = new Surface(this.surfaceTexture);
                mediaPlayer.setSurface(surface1);
            }
            if (this.pendingOpen && this.videoUri != null && !this.userStopped) {
                this.pendingOpen = false;
                Logger2.debug("MediaView available->open uri=" + this.videoUri);
                Logger2.debug("kiwi kiwi 开始播放");
                this.openUri(this.videoUri);
            }
        } catch (Exception ex) {
            Logger2.debug(ex.getMessage());
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        Logger2.debug("MediaView onSurfaceTextureSizeChanged holder:" + surfaceTexture);
        this.surfaceTexture = surfaceTexture;
    }

    /**
     * Without a texture, starts fail and opens are deferred; the player is released only when
     * muted. Returning true lets the TextureView release the texture itself.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        Logger2.debug("MediaView onSurfaceTextureDestroyed holder:" + surfaceTexture);
        this.surfaceTexture = null;
        Logger2.debug("kiwi  Destroy释放");
        if (muted) {
            releasePlayer();
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    /**
     * Records a play event for the tag when the view leaves the window; any failure there is only
     * logged.
     */
    @Override
    protected void onDetachedFromWindow() {
        Logger2.info("MediaView onDetachedFromWindow ");
        try {
            super.onDetachedFromWindow();
            Analytics.trackPlayEvent(this.context, this.videoTag, VideoApplication.createDirectories().getStatValue());
        } catch (Exception ex) {
            Logger2.error(ex);
        }
    }

    public void setOnTouchEvent(final boolean touchDisabled) {
        this.touchDisabled = touchDisabled;
    }

    /**
     * Returns false while touches are disabled, so the event goes to views below.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent motionEvent) {
        return !this.touchDisabled && super.onTouchEvent(motionEvent);
    }

    /**
     * Writes the state directly, bypassing the checks in the player callbacks.
     */
    public void setState(int state) {
        this.playState = state;
    }

    public void setIMediaViewCallBack(MediaViewCallBack mediaViewCallBack) {
        this.mediaViewCallBack = mediaViewCallBack;
    }

    /**
     * The first argument is the int code to report. startTime becomes the elapsed ms since
     * prepareAsync only if it was positive.
     */
    private class QualityReportTask extends AsyncTask {
        protected Void reportQuality(final Object... args) {
            if (args != null && args[0] != null) {
                Logger2.info("MediaView quality statistics");
                final int intValue = (int) args[0];
                String name = "";
                String host = "";
                if (currentPlay != null) {
                    name = currentPlay.name;
                    host = HostUtils.resolveHost(currentPlay.host);
                }
                if (MediaView1.this.startTime > 0) {
                    startTime = System.currentTimeMillis() - startTime;
                }
                VideoApi.reportPlayQuality(MediaView1.this.videoId, MediaView1.this.duration, "", MediaView1.this.startTime, intValue, name, host, VideoApplication.getUser() != null ? VideoApplication.getUser().token : "");
            }
            return null;
        }

        protected Object doInBackground(final Object... args) {
            return this.reportQuality(args);
        }
    }

    /**
     * Fetches the play list in the background, then builds playList and starts playback on the
     * main thread.
     */
    private class PlayListLoadTask extends AsyncTask {
        protected POVideoPlayList fetchPlayList(final Object... array) {
            return VideoApi.getPlayList(MediaView.buildStreamUrl(MediaView1.this.videoId, MediaView1.this.extraParam));
        }

        protected void onPlayListLoaded(final POVideoPlayList poVideoPlayList) {
            if (poVideoPlayList != null) {
                if (poVideoPlayList.getList() != null && poVideoPlayList.getList().size() > 0) {
                    playList = poVideoPlayList.getList();
                } else {
                    // An empty list reports the server status as the quality code.
                    new QualityReportTask().execute(new Object[]{poVideoPlayList.status, "", ""});
                    playList = new ArrayList<>();

                }
            } else {
                // A failed fetch reports code 1000.
                new QualityReportTask().execute(new Object[]{1000, "", ""});
                playList = new ArrayList<>();
            }
            // The fallback entry is always appended, so the list has at least one entry and
            // playFromPlayList always takes its first branch.
            MediaView1.this.playList.add(new POVideoPlay("miaopai", "", MediaView1.this.fallbackUrl, ""));
            playFromPlayList();
        }

        protected Object doInBackground(final Object... array) {
            return this.fetchPlayList(array);
        }

        protected void onPostExecute(final Object o) {
            this.onPlayListLoaded((POVideoPlayList) o);
        }
    }

    /**
     * Same report as QualityReportTask, but startTime is converted to elapsed ms without checking
     * it.
     */
    private class ErrorReportTask extends AsyncTask {
        protected Void reportStats(final Object... args) {
            if (args != null && args[0] != null) {
                Logger2.info("MediaView quality statistics");
                final int intValue = (int) args[0];
                String name = "";
                String host = "";
                if (currentPlay != null) {
                    name = currentPlay.name;
                    host = HostUtils.resolveHost(currentPlay.host);
                }
                startTime = System.currentTimeMillis() - startTime;
                VideoApi.reportPlayQuality(MediaView1.this.videoId, MediaView1.this.duration, "", MediaView1.this.startTime, intValue, name, host, VideoApplication.getUser() != null ? VideoApplication.getUser().token : "");
            }
            return null;
        }

        protected Object doInBackground(final Object... array) {
            return this.reportStats(array);
        }
    }

    /**
     * Forwards info events and returns false, so the player handles them as unhandled.
     */
    private MediaPlayer.OnInfoListener internalInfoListener = new MediaPlayer.OnInfoListener() {
        public boolean onInfo(final MediaPlayer mediaPlayer, final int what, final int extra) {
            if (MediaView1.this.infoListener != null) {
                MediaView1.this.infoListener.onInfo(mediaPlayer, what, extra);
            }
            return false;
        }
    };

    /**
     * Message 1 restarts a completed video. Any other message is a progress tick: the position
     * goes to the duration listener, except in state 4, so no position is sent after completion.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                {
                    if (MediaView1.this.isCompleted())
                        MediaView1.this.startPlayback();
                    return;
                }
            }
            if (MediaView1.this.durationListener != null && !MediaView1.this.handlerPaused && MediaView1.this.mediaPlayer != null && MediaView1.this.playState != 4) {
                MediaView1.this.durationListener.onDurationChanged(MediaView1.this.getCurrentPosition());
            }
        }
    };

    /**
     * Ignores zero sizes. Without an external listener, the view fits the screen width: 1920x1080
     * on a 1080-wide screen with offset 0 becomes 1080x607, and 720x1280 becomes 607x1080. The
     * parent must use RelativeLayout params for the cast to hold.
     */
    private MediaPlayer.OnVideoSizeChangedListener internalSizeListener = new MediaPlayer.OnVideoSizeChangedListener() {
        public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
            if (width == 0 || height == 0 || !MediaView1.this.sizeListenerEnabled){
                Logger2.debug("MediaViewinvalid video width(" + width + ") or height(" + height + ")");
                return;
            }
            MediaView1.this.videoSizeKnown = true;
            MediaView1.this.videoHeight = height;
            MediaView1.this.videoWidth = width;
            Logger2.debug("MediaViewonVideoSizeChanged width:" + width + " height:" + height + " offset=" + MediaView1.this.layoutOffset);
            if (MediaView1.this.externalSizeListener != null) {
                MediaView1.this.externalSizeListener.onVideoSizeChanged(mediaPlayer, width, height);
            } else {
                int screenSize = DeviceUtils.getScreenWidth(MediaView1.this.context);
                if (width > height) {
                    int w = screenSize * height / width;
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) MediaView1.this.getLayoutParams();
                    lp.width = screenSize - MediaView1.this.layoutOffset;
                    lp.height = (screenSize - MediaView1.this.layoutOffset) * height / width;
                    MediaView1.this.setLayoutParams(lp);
                    Logger2.info("MediaView", "onVideoSizeChanged lp:w:" + lp.width + " lp:h:" + lp.height);
                } else if (width < height){
                    int w = screenSize * width / height;
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) MediaView1.this.getLayoutParams();
                    lp.width = screenSize * width / height;
                    lp.height = screenSize;
                    MediaView1.this.setLayoutParams(lp);
                    Logger2.info("MediaView", "onVideoSizeChanged lp:w:" + lp.width + " lp:h:" + lp.height);
                } else {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) MediaView1.this.getLayoutParams();
                    lp.width = screenSize - MediaView1.this.layoutOffset;
                    lp.height = screenSize - MediaView1.this.layoutOffset;
                    MediaView1.this.setLayoutParams(lp);
                    Logger2.info("MediaView", "onVideoSizeChanged lp:w:" + lp.width + " lp:h:" + lp.height);
                }
            }
            // Runs a start that was requested before the size was known, once per open.
            if (MediaView1.this.startRequested && MediaView1.this.videoSizeKnown && !MediaView1.this.startTriggered) {
                MediaView1.this.startTriggered = true;
                MediaView1.this.startPlayback();
            }
        }
    };

    /**
     * Every message posted here, whatever its content, leads to one retryPlay call.
     */
    private Handler retryHandler = new Handler() {
        @Override
        public void handleMessage(final Message message) {
            MediaView1.this.retryPlay();

        }
    };
    boolean ready = false;
    /**
     * Reports 1000 plus the absolute error code, e.g. -38 gives 1038, and sets state -1 so a
     * following completion is ignored. While retries remain, it reopens and returns true, so the
     * player does not report completion; after that it releases the player and tells the external
     * listener.
     */
    private MediaPlayer.OnErrorListener internalErrorListener = new MediaPlayer.OnErrorListener() {
        public boolean onError(MediaPlayer mp, int what, int extra) {
            if (!MediaView1.this.muted) {
                new ErrorReportTask().execute(Integer.valueOf(1000 + Math.abs(what)));
            }
            MediaView1.this.playState = -1;
            if (!MediaView1.this.muted && MediaView1.this.retryIndex < 3) {
                MediaView1.this.retryPlay();
                return true;
            }
            releasePlayer();
            Logger2.info("MediaView error what:" + what + " positon:" + MediaView1.this.lastPosition);
            if (MediaView1.this.errorListener != null) {
                MediaView1.this.errorListener.onError(mp, what, extra);
            }
            return false;
        }
    };
    private MediaPlayer.OnBufferingUpdateListener internalBufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            if (MediaView1.this.bufferingListener != null) {
                MediaView1.this.bufferingListener.onBufferingUpdate(mp, percent);
            }
        }
    };
    /**
     * Moves only from state 1 to 2 and tells the external listener; it does not start playback,
     * which waits for a start request and the video size. Analytics failures are ignored.
     */
    private MediaPlayer.OnPreparedListener internalPreparedListener = new MediaPlayer.OnPreparedListener() {
        public void onPrepared(MediaPlayer mp) {
            MediaView1.this.mediaPlayer = mp;
            try {
                Analytics.trackStep(MediaView1.this.context, "onPrepared");
                Analytics.trackPrepared(context, videoTag,
                        VideoApplication.createDirectories().getStatValue(),
                        isHardwareAccelerated());
            } catch (Exception e) {
            }
            if (playState == 1) {//prepareing状态监听
                playState = 2;
                Logger2.info("MediaView onprepare");
                if (MediaView1.this.preparedListener != null) {
                    MediaView1.this.preparedListener.onPrepared(mp);//prepareListener接口
                }
            }
        }
    };
    /**
     * Ignored in error state; otherwise sets state 4 and clears the retry count so a later start
     * plays from the current point without seeking.
     */
    private MediaPlayer.OnCompletionListener internalCompletionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {
            if (suppressCompletion || playState == -1) {//错误状态
                return;
            }
            playState = 4;
            retryIndex = 0;
            Logger2.debug("MediaView complte");
            if (completionListener != null) {
                completionListener.onCompletion(mp);
            }
        }
    };

    /**
     * Gets the value of getCurrentPosition on each progress tick.
     */
    public interface DurationListener {
        void onDurationChanged(final int p0);
    }

    public interface ReleaseListener {
        void onReleased();
    }

    public interface StartListener {
        boolean onStarted();
    }

    /**
     * Told when a start is requested before the video size is known.
     */
    public interface MediaViewCallBack {
        boolean onStartFailed();
    }
}
