/*
 * Builds a recording session around the playback engine. Init sizes the SurfaceView to 9:16,
 * creates a PowerMvRecord and builds a storyboard from the splice segments with background music
 * and a scene. It then creates a ProducerModule bound to a handler on the calling thread's Looper,
 * hands it the storyboard and starts recording. The handler starts playback on the first ready
 * message, forwards each later message's arg1 and arg2 to the progress listener, and finishes the
 * recording on stop unless cancelProducer ran. unInit pauses, releases the player, then destroys
 * the engine instance and the storyboard.
 */
package com.lorleria.mvpowerlibrary.media;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.lorleria.mvpowerlibrary.Interface.OnProducerProgressListener;
import com.lorleria.mvpowerlibrary.Interface.OnTextureAvailableListener;
import com.lorleria.mvpowerlibrary.camera.CameraEngine;
import com.lorleria.mvpowerlibrary.common.DimenUtils;
import com.lorleria.mvpowerlibrary.common.UtilFunc;
import com.lorleria.mvpowerlibrary.videosplice.VideoSmartCutResultSegment;

import java.util.ArrayList;

import evmetia.veenginev4.basicstruct.MDisplayContext;
import evmetia.veenginev4.basicstruct.MFileInfo;
import evmetia.veenginev4.basicstruct.MProducerParam;
import evmetia.veenginev4.mediasrc.MMediaSrc;
import evmetia.veenginev4.veutils.MUtils;

public class PowerMvProducer {
	private AMVEEnigne mamveEnigne;

	private ProducerModule mProducer = null;
	private MMediaSrc.MEDIA_ROTATE_MODE mRotationMode;

	private String mSrcPath;
	private String mRecordPath;

	private MDisplayContext mDisplayContext = null;

	private int mSurfaceWidth = 540;
	private int mSurfaceHeight = 960;

	private SurfaceView mSurfaceView;
	private PlaybackEventHandler mPlayerEventHandler;
	OnProducerProgressListener listener;
	private Context context;
	private CameraEngine m_cameraEngine;

	/**
	 * True until the first ready message, which starts playback; progress is reported only after
	 * that.
	 */
	private boolean readyFirstTime = true;

	private MVStoryboard mvStoryboard;

	PowerMvRecord mvRecord;

	private PowerMvRecord.OnRecordListener onRecordListener;

	/**
	 * Must run on a thread with a Looper, because the handler is built from Looper.myLooper().
	 * Splicetimelist needs at least one segment, since the first segment supplies the source path.
	 */
	public void Init(AMVEEnigne amveEnigne, SurfaceView surfaceView,
			String recordPath, ArrayList<VideoSmartCutResultSegment> Splicetimelist, Context context, String strBMGpath, int iWaterMakerIcon, String coverPath, String scenePath) {
		this.mSurfaceView = surfaceView;
		this.mamveEnigne = amveEnigne;
		this.mRecordPath = recordPath;
		this.mSrcPath = Splicetimelist.get(0).strVideopath;
		this.context = context;
		m_cameraEngine = new CameraEngine(context);

		mSurfaceWidth = DimenUtils.getDisplayWidth(context);
		mSurfaceHeight = DimenUtils.getDisplayHeight(context);
		// The height is forced to 16:9 of the width using integer math. Width 1080 gives 1080 / 9
		// * 16 = 1920, and width 1081 also gives 1920.
		if (mSurfaceWidth / 9 * 16 != mSurfaceHeight) {
			mSurfaceHeight = mSurfaceWidth / 9 * 16;
		}

		int iRotation = DimenUtils.getDisplayOrientation(context);
		iRotation = m_cameraEngine.getOrientation(iRotation);
		SetRotationAnagle(iRotation);
		// From here on, the field refers to the shared engine instance, which unInit destroys.
		this.mamveEnigne = AMVEEnigne.GetInstance();
		this.mamveEnigne.Init();

        mvRecord = new PowerMvRecord(context, recordPath);  
        // Taken before createPlayer, which passes this listener to the ProducerModule so that
        // player textures reach the recorder.
        textureAvailableListener = mvRecord.getmTextureListener().get();
        mvRecord.setWaterMakerIcon(BitmapFactory.decodeResource(context.getResources(), iWaterMakerIcon));
       
        mvStoryboard = new MVStoryboard();
        mvStoryboard.createStoryboard(amveEnigne, null,
        		Splicetimelist, 0, 0, true,
        		context, coverPath);
        mvStoryboard.SetScenePath(scenePath);
        UtilFunc.SetStoryboardBGMusic(mvStoryboard.getStoryboard(), strBMGpath, 0,
				0, -1, 1);
        
		layoutSurfaceView();
		// Order matters: the handler must exist before createPlayer passes it to the producer.
		// mProducer exists only after createPlayer, so setStoryboard comes after it.
		mPlayerEventHandler = new PlaybackEventHandler(Looper.myLooper());
		createPlayer();
		mProducer.setStoryboard(mvStoryboard.getStoryboard());
		mvRecord.startRecord();

	}

	public void setOnProducerProgress(OnProducerProgressListener listener) {
		this.listener = listener;
	}

	public void setOnRecordListener(PowerMvRecord.OnRecordListener onRecordListener){
		this.onRecordListener = onRecordListener;
	}
	
	private void layoutSurfaceView() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSurfaceView
				.getLayoutParams();
		params.width = mSurfaceWidth;
		params.height = mSurfaceHeight;
		mSurfaceView.setLayoutParams(params);
	}

	/**
	 * Values 1 to 3 select a rotation mode. 0 or any other value leaves mRotationMode as it was,
	 * which is null until it is first set.
	 */
	public void SetRotationAnagle(int irotation) {
		switch (irotation) {
		case 0:
			break;
		case 1:
			mRotationMode = MMediaSrc.MEDIA_ROTATE_MODE.RotateRight;
			break;
		case 2:
			mRotationMode = MMediaSrc.MEDIA_ROTATE_MODE.Rotate180;
			break;
		case 3:
			mRotationMode = MMediaSrc.MEDIA_ROTATE_MODE.RotateLeftFlipVertical;
			break;
		default:
			break;
		}
	}

	/**
	 * Built once from the source file's frame size and the surface size. releasePlayer clears it,
	 * so a later createPlayer builds it again.
	 */
	private void initDisplayContext() {
		if (mDisplayContext == null) {
			MFileInfo fInfo = MUtils.getFileInfo(mamveEnigne.GetVEEngine(),
					mSrcPath);
			mDisplayContext = MDisplayContext.newInstance(context,
					mSurfaceWidth, mSurfaceHeight, fInfo.mFrameWidth,
					fInfo.mFrameHeight, mSurfaceView.getHolder().getSurface());
			{
				mDisplayContext.SetSurfaceView(mSurfaceView);
			}
		}
	}



	/**
	 * Runs on the Looper given in Init, so all player messages and listener callbacks are handled
	 * there in order.
	 */
	private class PlaybackEventHandler extends Handler {

        public PlaybackEventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
        	
            // Messages that arrive after releasePlayer cleared mProducer are dropped.
            if (mProducer != null && msg != null) {
            	// Forwards every message after the first ready one, including later ready
            	// messages. arg1 and arg2 keep whatever meaning the sender gave them.
            	if(readyFirstTime == false)
            	{
            		if(listener != null)
            		{
            			listener.OnProducerProgress(msg.arg1, msg.arg2);
            		}
            	}
                switch (msg.what) {
                    case PlaybackModule.MSG_PLAYER_READY: {
                    	mProducer.OnReady();
                    	if(readyFirstTime)
                    	{
                    		doPlayerPlay();
                    		readyFirstTime = false;
                    	}
                    } break;
                    case PlaybackModule.MSG_PLAYER_RUNNING: {
                    	mProducer.OnPlaying(msg.arg2);
                    } break;
                    case PlaybackModule.MSG_PLAYER_PAUSED: {
                    	mProducer.OnPaused();
                    } break;
                    case PlaybackModule.MSG_PLAYER_STOPPED: {
                    	// playercancel stays true until cancelProducer runs or the recording is
                    	// finished, so a normal stop finishes the recording while a cancelled stop skips it.
                    	if(playercancel)
                    	{
                    		mvRecord.stopProducer(onRecordListener);
                    		playercancel = false;
                    	}
                    } break;
                }
                super.handleMessage(msg);
            }
        }
    }

	/**
	 * Creates the producer only once, and returns 1 whether or not it was created.
	 */
	public int createPlayer() {
        if (mProducer == null) {
            initDisplayContext();
            MProducerParam param = new MProducerParam();
            param.mDstFile = mSrcPath;
            param.mVideoFrameRate = 25000;
            
            mProducer = new ProducerModule();
            mProducer.init(mamveEnigne.GetVEEngine(), mDisplayContext, mPlayerEventHandler,textureAvailableListener, param);        
        }
        return 1;
    }

    /**
     * Stopping before unInit lets a recording that was not cancelled finish here. Clearing
     * playercancel keeps a later stopped message from finishing it a second time.
     */
    private void releasePlayer() {
        if (mDisplayContext != null) {
             mDisplayContext.SetSurfaceView(null);
            mDisplayContext = null;
        }

        if (mProducer != null) {
        	mProducer.stop();
        	if (playercancel) {
        		mvRecord.stopProducer(onRecordListener);
        		playercancel = false;
        	}
            mProducer.unInit();
            mProducer = null;
        }
    }
    OnTextureAvailableListener textureAvailableListener;
	public void doPlayerPlay() {
		if (mProducer != null) {	
			mProducer.play();
		}
	}

	/**
	 * Also read by releasePlayer, which finishes the recording itself if the flag is still set.
	 */
	private boolean playercancel = true;
	/**
	 * The flag is cleared before stopping, so any stopped message that follows does not finish the
	 * recording.
	 */
	public void cancelProducer()
	{
		playercancel = false;
		mProducer.stop();
	}
	
	/**
	 * Order: pause, then release the player (which may finish the recording), then destroy the
	 * engine instance, then the storyboard.
	 */
	public void unInit()
	{
		doPlayerPause();
		releasePlayer();

		if (mDisplayContext != null) {
			mDisplayContext = null;
		}
		
		mamveEnigne.DestroyInstance();

		destroyStoryboard();
		
		mSurfaceView = null;
		mPlayerEventHandler = null;
	}
	/**
	 * mvStoryboard is set to null only after a successful destroy.
	 */
	private void destroyStoryboard() {
		if (mvStoryboard.getStoryboard() != null) {
			try {
				mvStoryboard.destroyStoryboard();
				mvStoryboard = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public void doPlayerPause() {
		if (mProducer != null) {
			mProducer.pause();
		}
	}
	
}
