/*
 * Wraps a FullVideoView in a layout sized for the ad type, plays a URL or local path, and turns
 * media-player events into VideoPlayerCallback calls: onShow when playback begins, onPrepared and
 * onStart when the info listener reports code 3, onComplete after completion, and onClose on
 * errors and on a set of info codes. A pause caused by buffering is tracked in pausedForBuffering,
 * so only that kind of pause is undone when buffering ends. Lifecycle pause and resume go through
 * PlaybackPositionStore, keyed by the last URL passed to pause(String). The callback must be set
 * before playback, and pause(String) should run before resume for the same video.
 */
package com.yixia.sdk.view.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.yixia.storage.PlaybackPositionStore;
import com.yixia.sdk.loader.Loader;
import com.yixia.sdk.model.AdSize;
import com.yixia.sdk.view.FullVideoView;
import com.yixia.util.DisplayUtil;
import com.yixia.util.Log2;

public class VideoPlayer extends RelativeLayout {
    protected static  Handler handler;
    protected FullVideoView videoView;
    protected int videoHeight;
    protected int videoWidth;
    private Context context;
    private Loader.AdType adType;
    private AdSize adSize;
    private VideoPlayerCallback playerCallBack;
    private String videoUrl;
    /**
     * True only while playback is paused by the buffering-start info code; any other pause clears
     * it, so the buffering-end code does not restart a video the page paused.
     */
    private boolean pausedForBuffering;


    private MediaPlayer.OnCompletionListener completionListener =
            new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Completion zeroes the stored position for videoUrl, so a later resume starts
                    // from the beginning rather than the end.
                    resetPosition();
                    playerCallBack.onComplete();
                }
            };

    private MediaPlayer.OnPreparedListener preparedListener =
            new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // The info listener is attached only once the media player is prepared, so
                    // info codes that arrive before that never reach the callback.
                    mediaPlayer.setOnInfoListener(infoListener);
                }
            };

    private MediaPlayer.OnErrorListener errorListener =
            new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    playerCallBack.onClose();
                    // Returning true marks the error as handled, so the media player does not also
                    // call the completion listener.
                    return true;
                }
            };

    private MediaPlayer.OnInfoListener infoListener =
            new MediaPlayer.OnInfoListener() {

                @Override
                public boolean onInfo(MediaPlayer mp, int what,
                                      int extra) {
                    Log2.d("VideoPlayer", "OnInfoListener  " + what + "   " + extra);
                    // Codes that return true are handled here; code 3 and any unlisted code return
                    // false.
                    switch (what) {
                        case 1:
                        case 801:
                        case 802:
                            return true;
                        case 702:
                            // Only a pause made by pauseOnBuffering is undone; if the page paused
                            // during buffering, pauseVideo has already cleared the flag and the
                            // video stays paused.
                            if (pausedForBuffering) {
                                pausedForBuffering = false;
                                videoView.start();
                            }
                            return true;
                        // This is the only place onPrepared and onStart reach the callback, so
                        // both fire together here and not in the prepared listener above.
                        case 3:
                            playerCallBack.onPrepared();
                            playerCallBack.onStart();
                            return false;
                        case 701:
                            pauseOnBuffering();
                            return true;
                        // Each of these codes ends the ad through onClose, the same path the error
                        // listener takes.
                        case 100:
                        case 200:
                        case 800:
                        case -110:
                        case -1004:
                        case -1007:
                        case -1010:
                            playerCallBack.onClose();
                            return true;
                        default:
                            return false;
                    }
                }
            };

    private void pauseOnBuffering() {
        // The flag is set after pauseVideo because pauseVideo clears it.
        pauseVideo();
        pausedForBuffering = true;
    }

    private void pauseVideo() {
        pausedForBuffering = false;
        videoView.pause();
    }

    public VideoPlayer(Context context, Loader.AdType adType, AdSize adSize) {
        super(context);
        this.context = context;
        this.adType = adType;
        this.adSize = adSize;
        init();
    }

    /**
     * 数据初始化
     */
    private void init() {
        handler = new Handler();
        setupVideoView();
    }

    private void setupVideoView() {
        videoView = new FullVideoView(context);
        if (adType == Loader.AdType.SPLASH) {
            if (adSize != null) {
                videoWidth = DisplayUtil.getScreenWidth(context);
                // Width fills the screen and height keeps the ad's aspect ratio, capped at screen
                // height; adSize.width must be nonzero. E.g. on a 1080x1920 screen a 640x960 ad
                // gives 1080*960/640 = 1620, which is kept, while a 640x1280 ad gives 2160, which
                // is capped to 1920.
                videoHeight = DisplayUtil.getScreenWidth(context) * adSize.height / adSize.width;
                if (videoHeight > DisplayUtil.getScreenHeight(context)) {
                    videoHeight = DisplayUtil.getScreenHeight(context);
                }
            } else {
                videoWidth = DisplayUtil.getScreenWidth(context);
                videoHeight = DisplayUtil.getScreenHeight(context);
            }
        } else {
            videoWidth = DisplayUtil.getScreenWidth(context);
            // Non-splash ads use a 16:9 box, and the division runs first in integer math. E.g.
            // width 1080 gives 1080/16 = 67, and 67 * 9 = 603.
            videoHeight = videoWidth / 16 * 9;
        }
        videoView.setVideoHeight(videoHeight);
        videoView.setVideoWidth(videoWidth);
        bindListeners();
        addView(videoView);
    }

    private void bindListeners() {
        videoView.setOnCompletionListener(completionListener);
        videoView.setOnPreparedListener(preparedListener);
        videoView.setOnErrorListener(errorListener);
    }


    public void stop() {
        if (videoView != null) {
            videoView.pause();
            videoView.stopPlayback();
        }
    }

    public void play(String videoUrl) {
        if (!TextUtils.isEmpty(videoUrl)) {
            // Strings beginning with http go through setVideoURI; anything else is treated as a
            // local path for setVideoPath.
            if (videoUrl.startsWith("http") || videoUrl.startsWith("https")) {
                videoView.setVideoURI(Uri.parse(videoUrl));
            } else {
                videoView.setVideoPath(videoUrl);
            }
            videoView.setVisibility(VISIBLE);
            videoView.start();
            playerCallBack.onShow();
            // The start offset comes from the view tag, which must hold an Integer if it is set;
            // with no tag the seek goes to 0. The seek runs after start and onShow.
            int position = 0;
            if (getTag() != null) {
                position = (int) getTag();
            }
            videoView.seekTo(position);
        }
    }

    public void pause() {
        pauseVideo();
    }

    /**
     * Pause from the page's lifecycle: keeps where the given video stopped.
     */
    public void pause(String videoUrl) {
        savePlayPosition(videoUrl);
    }

    /**
     * Resume from the page's lifecycle, at the kept position.
     */
    public void resume() {
        restorePosition();
    }

    public void release() {
        stop();
        removeAllViews();
    }


    public void savePlayPosition(String videoUrl) {
        // The URL is kept so that resetPosition and restorePosition, which take no argument, use
        // the same store key.
        this.videoUrl = videoUrl;
        int position = videoView.getCurrentPosition();
        PlaybackPositionStore.getInstance().savePosition(videoUrl, position);
        // pauseVideo also clears pausedForBuffering, so a buffering end after a lifecycle pause
        // does not restart playback.
        pauseVideo();
    }

    public void resetPosition() {
        PlaybackPositionStore.getInstance().savePosition(videoUrl, 0);
    }

    public void restorePosition() {
        // Falls back to 0 when nothing was stored. If pause(String) has never run, videoUrl is
        // still null and null is used as the key.
        int position = PlaybackPositionStore.getInstance().getPosition(videoUrl, 0);
        videoView.start();
        videoView.seekTo(position);
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public VideoPlayerCallback getPlayerCallBack() {
        return playerCallBack;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdType(Loader.AdType adType) {
        this.adType = adType;
    }

    public void setmPlayerCallBack(VideoPlayerCallback playerCallBack) {
        this.playerCallBack = playerCallBack;
    }
}
