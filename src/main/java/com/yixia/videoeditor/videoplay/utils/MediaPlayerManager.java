package com.yixia.videoeditor.videoplay.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Surface;

import com.yixia.videoeditor.commom.log.Logger2;

/**
 * The one player all video views share, over the platform's MediaPlayer. A view takes it over by
 * binding its listeners, sets a source and a surface; the source is prepared asynchronously and
 * the prepared listener starts it.
 */
public class MediaPlayerManager implements IMPPlayer, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener,
        MediaPlayer.OnSeekCompleteListener {

    private static MediaPlayerManager instance;

    private final Context context;
    private MediaPlayer player;
    private Surface surface;
    private boolean prepared;
    private boolean userStop;

    private IMPPreparedListener preparedListener;
    private IMPCompleteListener completeListener;
    private IMPErrorListener errorListener;
    private IMPOnInfoListener infoListener;
    private IMPBufferUpdateListener bufferListener;
    private IMOnVideoSizeChangedListener sizeListener;
    private IMOnSeekCompleteListener seekListener;
    private IMOnReleaseListener releaseListener;

    private MediaPlayerManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized MediaPlayerManager getInstance(Context context) {
        if (instance == null) {
            instance = new MediaPlayerManager(context);
        }
        return instance;
    }

    public String getPlayerName() {
        return "MediaPlayer";
    }

    public boolean isPlayerCreated() {
        return player != null;
    }

    public void createPlayer() {
        if (player != null) {
            return;
        }
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnVideoSizeChangedListener(this);
        player.setOnSeekCompleteListener(this);
        if (surface != null) {
            player.setSurface(surface);
        }
    }

    /** A video shipped in the app's assets. */
    public void setAssetSource(String asset) {
        createPlayer();
        try {
            player.reset();
            prepared = false;
            AssetFileDescriptor fd = context.getAssets().openFd(asset);
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            fd.close();
            player.prepareAsync();
        } catch (Exception e) {
            Logger2.error("MediaPlayerManager", "asset " + asset + ": " + e);
            onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /** A file path or a stream URL; the other two values name the video for the stream request. */
    public void setDataSource(String path, String idForVideo, String msgSrc) {
        createPlayer();
        try {
            player.reset();
            prepared = false;
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            Logger2.error("MediaPlayerManager", "source " + path + ": " + e);
            onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    @Override
    public void setVideoPath(String path, String idForVideo, String msgSrc) {
        setDataSource(path, idForVideo, msgSrc);
    }

    public void start() {
        if (player != null && prepared) {
            player.start();
        }
    }

    @Override
    public void start1() {
        start();
    }

    @Override
    public void restart() {
        start();
    }

    @Override
    public void rePlay() {
        if (player != null && prepared) {
            player.seekTo(0);
            player.start();
        }
    }

    @Override
    public void pause() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    public void seekTo(long msec) {
        if (player != null && prepared) {
            player.seekTo((int) msec);
        }
    }

    @Override
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        if (releaseListener != null) {
            releaseListener.onRelease();
        }
    }

    @Override
    public long getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    @Override
    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    @Override
    public boolean isPause() {
        return player != null && prepared && !player.isPlaying();
    }

    @Override
    public void setSurface(Surface surface, int height, int width) {
        this.surface = surface;
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void setVolume(float playVolume, float leftVolume) {
        if (player != null) {
            player.setVolume(playVolume, leftVolume);
        }
    }

    @Override
    public int getVideoWidth() {
        return player != null && prepared ? player.getVideoWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return player != null && prepared ? player.getVideoHeight() : 0;
    }

    @Override
    public void setUserStop(boolean userStop) {
        this.userStop = userStop;
    }

    @Override
    public boolean getUserStop() {
        return userStop;
    }

    @Override
    public void setOnPrepareListener(IMPPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(IMPCompleteListener listener) {
        completeListener = listener;
    }

    @Override
    public void setOnErrorListener(IMPErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void setOnInfoListener(IMPOnInfoListener listener) {
        infoListener = listener;
    }

    @Override
    public void setOnBufferUpdateListener(IMPBufferUpdateListener listener) {
        bufferListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(IMOnVideoSizeChangedListener listener) {
        sizeListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(IMOnSeekCompleteListener listener) {
        seekListener = listener;
    }

    @Override
    public void setOnReleaseListener(IMOnReleaseListener listener) {
        releaseListener = listener;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (preparedListener != null) {
            preparedListener.onPrepared(this);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (completeListener != null) {
            completeListener.onCompletion(this);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        prepared = false;
        return errorListener != null && errorListener.onError(this, what, extra);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return infoListener != null && infoListener.onInfo(this, what, extra);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (bufferListener != null) {
            bufferListener.onBufferingUpdate(this, percent);
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (sizeListener != null) {
            sizeListener.onVideoSizeChanged(this, width, height);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (seekListener != null) {
            seekListener.onSeekComplete(this);
        }
    }
}
