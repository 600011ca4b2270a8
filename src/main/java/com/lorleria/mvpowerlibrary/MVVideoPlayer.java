/*
 * Plays a storyboard built from smart-cut video segments onto a SurfaceView through a playback
 * module. Init sets up the engine singleton, a recorder sized from the camera, the storyboard and
 * the surface layout, then registers for surface callbacks. The player itself is created later, in
 * surfaceChanged, which also binds the storyboard. Engine events arrive on a Handler bound to the
 * looper of the thread that called Init, and they drive the module's state calls, the stopped
 * flag, the cached scene and the listener. unInit pauses, releases the player and display context,
 * and destroys the storyboard.
 */
package com.lorleria.mvpowerlibrary;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.lorleria.mvpowerlibrary.Interface.OnTextureAvailableListener;
import com.lorleria.mvpowerlibrary.Interface.VideoPlayerListener;
import com.lorleria.mvpowerlibrary.camera.CameraEngine;
import com.lorleria.mvpowerlibrary.common.DimenUtils;
import com.lorleria.mvpowerlibrary.common.UtilFunc;
import com.lorleria.mvpowerlibrary.media.AMVEEnigne;
import com.lorleria.mvpowerlibrary.media.MVStoryboard;
import com.lorleria.mvpowerlibrary.media.PlaybackModule;
import com.lorleria.mvpowerlibrary.media.PowerMvRecord;
import com.lorleria.mvpowerlibrary.videosplice.VideoSmartCutResultSegment;

import java.util.ArrayList;

import evmetia.veenginev4.basicstruct.MDisplayContext;
import evmetia.veenginev4.basicstruct.MFileInfo;
import evmetia.veenginev4.exception.MNotInitException;
import evmetia.veenginev4.scene.MScene;
import evmetia.veenginev4.veutils.MUtils;

public class MVVideoPlayer implements SurfaceHolder.Callback {
    private PlaybackModule mPlayer = null;
    private MDisplayContext mDisplayContext = null;
    private AMVEEnigne amveEnigne;
    private Context context;
    /**
     * Placeholder sizes; Init always replaces both with display-derived values.
     */
    private int mSurfaceWidth = 480;
    private int mSurfaceHeight = 270;
    private PlaybackEventHandler mPlayerEventHandler;
    private boolean readyFirstTime = true;
    private VideoPlayerListener videoplaylister;
    private MVStoryboard mvStoryboard;
    private SurfaceView mSurfaceView;
    /**
     * Stays null until the first playing event caches clip 0's main scene, so setCoverPath has no
     * effect before playback starts.
     */
    private MScene mScene;
    /**
     * Set on a stop event and cleared on a playing event; doPlayerPlay rewinds to 0 when it is
     * set.
     */
    private boolean bStopped = false;
    private ArrayList<VideoSmartCutResultSegment> Splicetimelist;
    private PowerMvRecord mvRecord;

    /**
     * Preconditions: the calling thread needs a Looper, the surface view's layout params must be
     * RelativeLayout.LayoutParams, and the segment list must be non-empty by the time the player
     * is created.
     */
    public void Init(SurfaceView surfaceView, Context context, ArrayList<VideoSmartCutResultSegment> Splicetimelist,String strRecordPath,String strCoverpath) {
        this.mSurfaceView = surfaceView;
        this.context = context;
        this.Splicetimelist=Splicetimelist;
        amveEnigne = AMVEEnigne.GetInstance();
        amveEnigne.Init();
        // The camera engine is used only to read its size, which sizes both the recorder and the
        // storyboard; it is stopped at the end of Init.
        CameraEngine m_cameraEngine=new CameraEngine(context);
        Camera.Size size = m_cameraEngine.getCameraSize();
        mvRecord=new PowerMvRecord(context,strRecordPath);
        mvRecord.setViderSize(size.width,size.height);

        mSurfaceWidth=DimenUtils.getDisplayWidth(context);
        mSurfaceHeight=DimenUtils.getDisplayHeight(context);
        // Forces a 9:16 portrait height from the width with integer division: width 1080 gives
        // 120*16 = 1920, while width 1000 gives 111*16 = 1776.
        if(mSurfaceWidth/9*16!=mSurfaceHeight){
            mSurfaceHeight=mSurfaceWidth/9*16;
        }
        mvStoryboard = new MVStoryboard();
        mvStoryboard.createStoryboard(amveEnigne, null, Splicetimelist, size.width, size.height, Boolean.valueOf(true), context, strCoverpath);
        layoutSurfaceView();
        // Binding to the current looper means every playback event is handled on the thread that
        // called Init.
        mPlayerEventHandler = new PlaybackEventHandler(Looper.myLooper());
        // Registering here is what later leads to surfaceChanged, which creates the player.
        mSurfaceView.getHolder().addCallback(this);
        m_cameraEngine.stopCamera();
    }

    public void setPlayerListener(VideoPlayerListener videoPlayerListener) {
        this.videoplaylister = videoPlayerListener;
    }

    public void setScenePath(String strVideopath) {
        if (mvStoryboard != null) {
            mvStoryboard.SetScenePath(strVideopath);
        }
    }

    /**
     * MNotInitException is printed rather than propagated, so a failed cover update is silent to
     * the caller.
     */
    public void setCoverPath(String strVideopath) {
        if (mScene != null) {
            try {
               mScene.SetCoverPath(strVideopath);
            } catch (MNotInitException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Updates both the field, which initDisplayContext reads, and the storyboard's own copy.
     */
    public void setSplicetimelist(ArrayList<VideoSmartCutResultSegment> Splicetimelist){
        this.Splicetimelist=Splicetimelist;
        mvStoryboard.setSplicetimelist(Splicetimelist);
    }
    /**
     * Inserts the music into audio group 1 with start 0, trim start 0 and trim length -1.
     */
    public void SetBMG(String strBMGpath){
        UtilFunc.SetStoryboardBGMusic(mvStoryboard.getStoryboard(), strBMGpath, 0, 0, -1,1);
    }


    /**
     * Does nothing until the player exists or while it is already playing; after a stop event it
     * seeks to 0 first, so play restarts from the beginning.
     */
    public void doPlayerPlay() {
        if (mPlayer != null && !mPlayer.isPlaying()) {
            if (bStopped) {
                mPlayer.seekTo(0, true);
            }
            mPlayer.play();
        }
    }

    /**
     * Built only once. The frame size comes from the first segment's video file and the surface
     * size from Init, so index 0 must exist.
     */
    private void initDisplayContext() {
        if (mDisplayContext == null) {
            MFileInfo fInfo = MUtils.getFileInfo(amveEnigne.GetVEEngine(), Splicetimelist.get(0).strVideopath);
            mDisplayContext = MDisplayContext.newInstance(context, mSurfaceWidth, mSurfaceHeight, fInfo.mFrameWidth, fInfo.mFrameHeight, mSurfaceView.getHolder().getSurface());
            mDisplayContext.SetSurfaceView(mSurfaceView);
        }
    }

    /**
     * Idempotent and always returns 1. The module receives the recorder's texture listener along
     * with the display context and event handler.
     */
    public int createPlayer() {
        if (mPlayer == null) {
            initDisplayContext();
            mPlayer = new PlaybackModule();
            mPlayer.init(amveEnigne.GetVEEngine(), mDisplayContext, mPlayerEventHandler, mvRecord.getmTextureListener().get());
        }
        return 1;
    }

    /**
     * No effect before the player has been created.
     */
    public void setMvStoryboard() {
        if (mPlayer != null) {
            mPlayer.setStoryboard(mvStoryboard.getStoryboard(), false);
        }
    }


    public void doPlayerPause() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    public void doPlayerStop() {
        if (mPlayer != null) {
            mPlayer.stop();
        }
    }

    public Boolean isPlaying() {
        return null != mPlayer ? mPlayer.isPlaying() : false;
    }

    /**
     * Stops before unInit. Detaching and dropping the display context makes the next createPlayer
     * build a fresh one.
     */
    public void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.unInit();
            mPlayer = null;
        }
        if (mDisplayContext != null) {
            mDisplayContext.SetSurfaceView(null);
            mDisplayContext = null;
        }
    }

    /**
     * Clears the surface view and handler, so a new Init is needed before the object can play
     * again.
     */
    public void unInit() {
        doPlayerPause();
        releasePlayer();
        if (mDisplayContext != null) {
            mDisplayContext = null;
        }
        mvStoryboard.destroyStoryboard();
        mSurfaceView = null;
        mPlayerEventHandler = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    /**
     * Creates the player on the first change and rebinds the storyboard on every change. Surface
     * creation and destruction are ignored, so the player outlives the surface until
     * releasePlayer.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (holder != null) {
            if (mPlayer == null) {
                createPlayer();
            }
            if (mPlayer != null) {
                mPlayer.setStoryboard(mvStoryboard.getStoryboard(), false);
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * The cast throws ClassCastException unless the parent layout supplied RelativeLayout params.
     */
    private void layoutSurfaceView() {
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mSurfaceView.getLayoutParams();
        p.width = mSurfaceWidth;
        p.height = mSurfaceHeight;
        mSurfaceView.setLayoutParams(p);
    }


    private class PlaybackEventHandler extends Handler {
        public PlaybackEventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after releasePlayer has nulled the player are dropped.
            if (mPlayer != null && msg != null) {
                switch (msg.what) {
                    // ready
                    case 4097:
                        mPlayer.OnReady();
                        if (null != videoplaylister) {
                            videoplaylister.onReady();
                        }
                        break;
                    // playing
                    case 4099:
                        // Caches clip 0's main scene once and forwards msg.arg2 to the module.
                        if (mScene == null) {
                            mScene = mvStoryboard.getStoryboard().getClip(0).getMainScene();
                        }
                        bStopped = false;
                        mPlayer.OnPlaying(msg.arg2);
                        break;
                    // paused
                    case 4100:
                        mPlayer.OnPaused();
                        break;
                    // stopped
                    case 4098:
                        mPlayer.OnStopped();
                        // Remembered so the next doPlayerPlay rewinds to 0.
                        bStopped = true;
                        if (null != videoplaylister) {
                            videoplaylister.onPlayStop();
                        }
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        }
    }
}
