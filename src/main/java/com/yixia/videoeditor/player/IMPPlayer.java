/*
 * Declares the contract for a video player. It defines per-event listener interfaces, integer
 * state codes, and calls to set a source path, attach a Surface, prepare, start, pause, seek,
 * release and query size, position and duration. PlayerControllerC switches on these state codes
 * to decide what its overlay shows.
 */
package com.yixia.videoeditor.player;

import android.view.Surface;

import com.yixia.bean.DontObs;

public interface IMPPlayer extends DontObs {

    /**
     * Every callback receives the player that raised it, so one listener object can serve several
     * players.
     */
    public interface IMPPreparedListener {
        void onPrepared(IMPPlayer mp) ;
    }
    public static interface IMOnReleaseListener {
        public void onRelease();
    }

    public interface IMPCompleteListener {
        void onCompletion(IMPPlayer mp);
    }

    public interface IMPErrorListener {
        boolean onError(IMPPlayer mp, int what, int extra);
    }

    public interface IMPBufferUpdateListener {
        void onBufferingUpdate(IMPPlayer mp, int percent);
    }

    public interface IMOnSeekCompleteListener {
        void onSeekComplete(IMPPlayer mp);
    }

    public interface IMOnVideoSizeChangedListener {
        void onVideoSizeChanged(IMPPlayer mp, int width, int height);
    }
    public interface IMOnDurationListenere {
    }


    public interface IMPOnInfoListener {
        public boolean onInfo(IMPPlayer mp, int what, int extra);
    }


    /**
     * The codes run consecutively, each one more than the last: ERROR -1, IDLE 0, PREPARING 1,
     * PREPARED 2, PLAYING 3, PAUSED 4, PLAYBACK_COMPLETED 5, SUSPEND 6, RESUME 7,
     * SUSPEND_UNSUPPORTED 8 and COMPLETED 9.
     */
    int STATE_ERROR = -1;
    int STATE_IDLE = 0;
    int STATE_PREPARING = STATE_IDLE + 1;
    int STATE_PREPARED = STATE_PREPARING + 1;
    int STATE_PLAYING = STATE_PREPARED + 1;
    int STATE_PAUSED = STATE_PLAYING + 1;
    int STATE_PLAYBACK_COMPLETED = STATE_PAUSED + 1;
    int STATE_SUSPEND = STATE_PLAYBACK_COMPLETED +1;
    int STATE_RESUME = STATE_SUSPEND +1;
    int STATE_SUSPEND_UNSUPPORTED = STATE_RESUME +1;
    int STATE_COMPLETED = STATE_SUSPEND_UNSUPPORTED +1;

    void setOnPrepareListener(IMPPreparedListener listener);

    void setOnVideoSizeChangedListener(IMPPlayer.IMOnVideoSizeChangedListener listener);

    void setOnSeekCompleteListener(IMPPlayer.IMOnSeekCompleteListener listener);

    void setOnErrorListener(IMPPlayer.IMPErrorListener listener);

    void setOnCompletionListener(IMPPlayer.IMPCompleteListener listener);

    void setOnInfoListener(IMPPlayer.IMPOnInfoListener listener);

    void setOnBufferUpdateListener(IMPPlayer.IMPBufferUpdateListener listener);


    int getVideoWidth();

    int getVideoHeight();

    void setSurface(Surface mSurface, int w, int h);
    void seekTo(long msec);

    void setOnReleaseListener(IMOnReleaseListener listener);

    void setVideoSurfaceSize(int w, int h);
    void setUiViewShowMode(boolean bfullScreen);
    void setUiBkGroundColor(int headerbkcolor,int errorbk,int processbk);

    void setVolume(float left, float right);

    void start1();

    void setAudioEnable(boolean b);

    void restart();

    void pause();

    boolean isPlaying();

    void release();

    void setVideoPath(String path, boolean h264Server);
    void setVideoPath(String path, String cdn, String fileName);

    boolean isPause();

    void setUserStop(boolean b);

    boolean getUserStop();

    void prepare();

    void rePlay();

    long getCurrentPosition();

    long getDuration();
}
