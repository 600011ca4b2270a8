/*
 * Runs an engine producer session over a storyboard stream. It turns the session's status
 * callbacks into MSG_PLAYER_* Handler messages and forwards each rendered texture and audio chunk
 * to an OnTextureAvailableListener. The expected order is init, then setStoryboard to create and
 * bind the stream, then play, pause or stop; unInit unbinds and destroys the stream, then the
 * session, and clears pending messages. suspendContext and resumeContext toggle isResume, which
 * gates play and stop. Voice effect settings are pushed to the bound stream's effect setters.
 */
package com.lorleria.mvpowerlibrary.media;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import com.lorleria.mvpowerlibrary.Interface.OnTextureAvailableListener;

import java.nio.ByteBuffer;

import evmetia.veenginev4.basicstruct.MDisplayContext;
import evmetia.veenginev4.basicstruct.MProcessData;
import evmetia.veenginev4.basicstruct.MProducerParam;
import evmetia.veenginev4.basicstruct.MStreamParam;
import evmetia.veenginev4.exception.MNotInitException;
import evmetia.veenginev4.session.ISessionStatusListener;
import evmetia.veenginev4.session.MContext;
import evmetia.veenginev4.session.MProducerSession;
import evmetia.veenginev4.session.MStoryboardSession;
import evmetia.veenginev4.stream.MStream;

public class ProducerModule implements ISessionStatusListener{
	private static final int MSG_PLAYER_BASE = 0x1000;
	public static final int MSG_PLAYER_READY   = (MSG_PLAYER_BASE + 0x01);
	public static final int MSG_PLAYER_STOPPED = (MSG_PLAYER_BASE + 0x02);
	public static final int MSG_PLAYER_RUNNING = (MSG_PLAYER_BASE + 0x03);
	public static final int MSG_PLAYER_PAUSED  = (MSG_PLAYER_BASE + 0x04);//暂停状体

	/**
	 * Track index passed to every effect setter in setStreamParams.
	 */
	private int track = 0;
	private static final int MIN_PLAYER_INTERVAL = 50; // ms
	
	private MProducerSession mProducerSession = null;
	MProducerParam mProducerParam = null;
	private Handler  mHandler = null;
	private MStream   mPlayStream = null;
	
    protected  int mSpeedPercentage = 100;
    protected  int mEchoMix = 0;
    protected  int mReverbMix = 0;
    protected  int mReverbRoomSize = 0;
    protected  int mReverbDamp = 0;
    protected  int mPitch = 0;
    protected  int mEffectActive = 0;
	
    private boolean isResume = true;
    
    private int mOldPlayerTime = 0;
    private int mOldPlayerState = 0;
    long mStartnaotime;
    OnTextureAvailableListener playtextureAvailableListener;
		
	public void init(MContext context,MDisplayContext disCtx,Handler msgHander,OnTextureAvailableListener textureListener,final MProducerParam param)
	{
		// Returns silently when either context is null, leaving the previous state untouched.
		if(context == null || disCtx == null)
			return;
		mProducerParam = param;
		isResume = true;
		mHandler = msgHander;
		playtextureAvailableListener = textureListener;
		try
		{
			mProducerSession = new MProducerSession();
			// This object is registered as the session's status listener, so onSessionStatus
			// receives its callbacks.
			mProducerSession.init(context, param, 100, disCtx, this);
		}catch(Exception e)
		{
			e.printStackTrace();
		}		
	}
	
	public void unInit()
	{
		if(mProducerSession != null)
		{
			try
			{
				unbindStream();
				mProducerSession.unInit();
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			mProducerSession = null;
		}
		
		if(mHandler != null)
		{
			// Removes codes 0x1000 to 0x1004, which covers the base value and all four message
			// codes.
			for(int msgType = MSG_PLAYER_BASE;msgType <= MSG_PLAYER_PAUSED;msgType++)
			{
				mHandler.removeMessages(msgType);
			}
			mHandler = null;	
		}
		mOldPlayerState = 0;
		mOldPlayerTime = 0;
	}
			
	public void setStoryboard(final MStoryboardSession playStoryboard) {
		// Only one stream is bound at a time; a second call is ignored until unInit clears it. On
		// failure the stream is reset to null so a later call can try again.
		if(playStoryboard == null || mPlayStream != null)
			return;	

		MStreamParam mStreamParam = new MStreamParam();
		mStreamParam.mCodecType = 1;
		mStreamParam.mDisableAudio = false;
		
		try
		{
			mPlayStream = new MStream();
			mPlayStream.init(playStoryboard, mStreamParam);
			mProducerSession.bindStream(mPlayStream);
		}catch(Exception e)
		{
			e.printStackTrace();
			mPlayStream = null;
		}
	}
	
	/*
	 * 设置音量
	 */
    public void setVolume(int value) {
    	try {
			// The value is scaled by 0.02, so 50 gives 1.0 and 25 gives 0.5, on track 1.
			mPlayStream.setVolume(1, value * 0.02F);
		} catch (MNotInitException e) {
			e.printStackTrace();
		}
    }
	
	private void unbindStream()
	{
		try{
		if(mProducerSession != null && mPlayStream != null)
		{
			//先断开流，然后才能销毁流
			mProducerSession.unbindStream();
			//销毁流
			mPlayStream.unInit();
			mPlayStream = null;	
		}}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void play()
	{
		// Ignored while the context is suspended, or before a session and stream exist.
		if(mProducerSession != null && mPlayStream != null && isResume ==true)
		{
			try
			{
				mProducerSession.start();
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	public void pause()
	{
		try {
			mProducerSession.pause();
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}

	public void stop()
	{
		if(mProducerSession != null && mPlayStream != null && isResume == true)
		{
			try
			{
				mProducerSession.cancel();
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}		
	}
	public void suspendContext()
	{
		if(mProducerSession != null)
		{
			try {
				mProducerSession.suspendContext();
			} catch (Exception e) {
				e.printStackTrace();
			}
			isResume = false;
		}
	}
	public void resumeContext(Surface sf)
	{
		if(mProducerSession != null)
		{
			try {
				mProducerSession.resumeContext(sf);
			} catch (Exception e) {
				e.printStackTrace();
			}
			isResume = true;
		}
	}
	
	/**
	 * These return 2 when no session exists and 1 otherwise, whatever the argument.
	 */
	public int OnReady()
	{	
		if(mProducerSession == null)
		{
			return 2;
		}
		return 1;
	}
	public int OnPaused()
	{
		if(mProducerSession == null)
		{
			return 2;
		}
		return 1;
	}
	public int OnPlaying(int playStatus)
	{	
		if(mProducerSession == null)
		{
			return 2;
		}
		return 1;
	}

	@Override
	public void onSessionStatus(MProcessData status) {
		Log.e("status.mDuration", String.valueOf(status.mDuration));
		Log.e("status.mCurTime", String.valueOf(status.mCurTime));
		switch(status.mStatus)
		{
		// Status 1 records the start time in microseconds and resets the last frame time before
		// announcing READY.
		case 1:
			//播放引擎开始播放
			mStartnaotime = System.nanoTime()/1000;
			mOldPlayerTime = 0;
			Message msgPlayerReady = mHandler.obtainMessage(MSG_PLAYER_READY, status.mDuration, status.mCurTime);
			mHandler.sendMessage(msgPlayerReady);
			break;
		case 2:
		{
			int iCurrentTime = status.mCurTime;
			Message msgPlayerRunning = mHandler.obtainMessage(MSG_PLAYER_RUNNING, status.mDuration, status.mCurTime);
			if ( status.mTextureId > 0 && playtextureAvailableListener != null)
			{
				// The current time is multiplied by 1000 to form the listener's timestamp; the
				// same value goes with the audio below.
				playtextureAvailableListener.onTextureAvailable(status.mTextureId, iCurrentTime * 1000);
			}
			if ( status.mAudioData != null && status.mValidAudioLen > 0 && playtextureAvailableListener != null)
			{
				// Wraps the engine's array without copying it, and limits the view to the valid
				// byte count.
				playtextureAvailableListener.onAudioAvailable(ByteBuffer.wrap(status.mAudioData, 0, status.mValidAudioLen), iCurrentTime * 1000);
			}
			
			// Earlier pending RUNNING messages are dropped so the handler only ever holds the
			// latest progress.
			mHandler.removeMessages(MSG_PLAYER_RUNNING);
			mHandler.sendMessage(msgPlayerRunning);
	        
			// The last frame time only advances on callbacks that carried a texture.
			if (status.mTextureId > 0)
				mOldPlayerTime  = iCurrentTime;
			break;
		}
		case 3:
		{
			//暂停
			Message msgPlayerPause = mHandler	.obtainMessage(MSG_PLAYER_PAUSED, status.mDuration, status.mCurTime);
			mHandler.sendMessage(msgPlayerPause);
			break;
		}
		case 4:
	    {
			Message msgPlayerStop = mHandler.obtainMessage(MSG_PLAYER_STOPPED, status.mDuration, status.mCurTime);
			mHandler.sendMessage(msgPlayerStop);
			break;
	    }
		}
		mOldPlayerState = status.mStatus;
	}
	public void setVoiceParams(int effectActive,int echoMix, int reverbMix, int reverbRoomSize, int reverbDamp, int pitch) {
		
		mEffectActive = effectActive;
		mEchoMix = echoMix;
		mReverbMix = reverbMix;
		mReverbRoomSize = reverbRoomSize;
		mReverbDamp = reverbDamp;
		mPitch = pitch;
		try{
			// Effect values take effect on the bound stream at once; any exception, including one
			// from an unbound stream, is only printed.
			setStreamParams();			//预览
		 }catch(Exception e)
		{
			 e.printStackTrace();
		}
		
	}
    private void setStreamParams() throws Exception {
    	// With every effect flag clear, every value is pushed as zero.
    	double scale = mEffectActive == 0 ? 0 : 0.01;
    	// Values are percentages: with effects on, 50 becomes 0.5.
    	mPlayStream.setEchoMix(track, (float)(mEchoMix * scale));
    	mPlayStream.setReverbMix(track, (float)(mReverbMix * scale) );
    	mPlayStream.setReverbRoomSize(track, (float)(mReverbRoomSize * scale) );
    	mPlayStream.setReverbDamp(track, (float)(mReverbDamp * scale) );
    	// Maps 0 to 100 onto -12 to +12 with integer division: 0 gives -12, 50 gives 0, 100 gives
    	// 12 and 30 gives 720/100 - 12 = -5.
    	mPlayStream.setPitch(track, mEffectActive == 0 ? 0 : (mPitch * 24 / 100 - 12));
	}

}
