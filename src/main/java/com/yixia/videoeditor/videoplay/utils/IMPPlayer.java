/*
 * Declares the contract that a video player implementation offers to the playback UI. It covers
 * loading a source by path plus an id and a message-source string, transport controls, position
 * and size queries, surface and volume setup, and eight listener types that report events. The
 * integer constants name playback states from STATE_ERROR (-1) and STATE_IDLE (0) up to
 * STATE_COMPLETED (9), but no method here takes or returns them, so implementations decide how a
 * state is tracked. Every callback hands the IMPPlayer back to the listener except onRelease,
 * which takes no arguments.
 */
package com.yixia.videoeditor.videoplay.utils;

import android.view.Surface;

/** 接口 */
public interface IMPPlayer {

    /**
     * The states are plain int codes. STATE_COMPLETED (9) is a separate value from
     * STATE_PLAYBACK_COMPLETED (5), so code that compares states has to use one of them
     * consistently.
     */
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final int STATE_SUSPEND = 6;
    public static final int STATE_RESUME = 7;
    public static final int STATE_SUSPEND_UNSUPPORTED = 8;
    public static final int STATE_COMPLETED = 9;
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    
    public void setVideoPath(String path, String idForVideo, String msgSrc);
    
    public void setUserStop(boolean userStop);
    
    public boolean getUserStop();
    
    public void restart();
    
    public void pause();
    
    /**
     * The offset named msec is a long, the same type that getDuration and getCurrentPosition
     * return.
     */
    public void seekTo(long msec);
    
    public void release();
    
    public void start1();
    
    public void rePlay();
    
    public long getDuration();
    
    public long getCurrentPosition();
    
    public boolean isPlaying();
    
    public boolean isPause();
    
    /**
     * The argument order is height before width, the reverse of the width-then-height order used
     * by getVideoWidth and getVideoHeight.
     */
    public void setSurface(Surface surface, int height, int width);
    
    public void setVolume(float playVolume, float leftVolume);
    
    public int getVideoWidth();
    
    public int getVideoHeight();
    
    public void setOnVideoSizeChangedListener(IMOnVideoSizeChangedListener videoSizeChangedListener);
    
    public void setOnInfoListener(IMPOnInfoListener onInfoListener);
    
    public void setOnReleaseListener(IMOnReleaseListener onReleaseListener);
    
    public void setOnSeekCompleteListener(IMOnSeekCompleteListener onSeekCompleteListener);
    
    public void setOnCompletionListener(IMPCompleteListener completionListener);
    
    public void setOnBufferUpdateListener(IMPBufferUpdateListener bufferUpdateListener);
    
    public void setOnPrepareListener(IMPPreparedListener prepareListener);
    
    public void setOnErrorListener(IMPErrorListener onErrorListener);
    
    /** callback start */
    public interface IMPPreparedListener {
        void onPrepared(IMPPlayer mediaPlayer);
    }
    
    /** 常规回调通知 */
    public interface IMPCompleteListener {
        void onCompletion(IMPPlayer mp);
    }
    
    /** ERROR回调通知 */
    public interface IMPErrorListener {
        /**
         * Like onInfo, this callback returns a boolean while the other callbacks return nothing;
         * what the result means is up to whoever invokes the listener.
         */
        boolean onError(IMPPlayer mp, int what, int extra);
    }
    
    public interface IMPOnInfoListener {
        boolean onInfo(IMPPlayer mp, int what, int extra);
    }
    
    public interface IMPBufferUpdateListener {
        void onBufferingUpdate(IMPPlayer mp, int percent);
    }
    
    public interface IMOnVideoSizeChangedListener {
        public void onVideoSizeChanged(IMPPlayer mp, int width, int height);
    }
    
    public interface IMOnReleaseListener {
        public void onRelease();
    }
    
    public interface IMOnSeekCompleteListener {
        public void onSeekComplete(IMPPlayer mp);
    }
    
    /** callback end */

}
