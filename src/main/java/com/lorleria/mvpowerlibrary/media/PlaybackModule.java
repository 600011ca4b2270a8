/*
 * Wraps one MPlayerSession and at most one bound MStream. init creates the session, and
 * setStoryboard builds a stream from a storyboard, binds it and applies the stored speed and voice
 * effects. The transport methods (play, pause, stop, seekTo) drive the session, which reports back
 * through onSessionStatus; that method turns status codes into MSG_PLAYER_* messages on the
 * caller's Handler and forwards texture ids to the listener. isResume is cleared by suspendContext
 * and set again by resumeContext or refreshDisplay, and it gates play, stop and seekTo. unInit
 * unbinds the stream before releasing the session and drops any queued player messages.
 */
package com.lorleria.mvpowerlibrary.media;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import com.lorleria.mvpowerlibrary.Interface.OnTextureAvailableListener;

import evmetia.veenginev4.basicstruct.MDisplayContext;
import evmetia.veenginev4.basicstruct.MPlayerStatus;
import evmetia.veenginev4.basicstruct.MProcessData;
import evmetia.veenginev4.basicstruct.MStreamParam;
import evmetia.veenginev4.exception.MNotInitException;
import evmetia.veenginev4.session.ISessionStatusListener;
import evmetia.veenginev4.session.MContext;
import evmetia.veenginev4.session.MPlayerSession;
import evmetia.veenginev4.session.MStoryboardSession;
import evmetia.veenginev4.stream.MStream;

public class PlaybackModule implements ISessionStatusListener {

    /**
     * Track index passed to the echo, reverb and pitch setters.
     */
    private int track = 0;
    private MPlayerSession mPlayerSession = null;
    private Handler mHandler = null;

    private MStream mPlayStream = null;

    /**
     * Playback speed in percent; it is sent to the session only when it differs from 100, and only
     * at the moment setStoryboard builds a stream.
     */
    protected int mSpeedPercentage = 100;

    /**
     * Effect amounts are stored as integers and multiplied by 0.01 when pushed, so 40 becomes
     * 0.4f.
     */
    protected int mEchoMix = 0;
    protected int mReverbMix = 0;
    protected int mReverbRoomSize = 0;
    protected int mReverbDamp = 0;
    /**
     * Converted with integer arithmetic as mPitch * 24 / 100 - 12: 0 gives -12, 50 gives 0 and 100
     * gives 12, while 33 gives 792 / 100 = 7, minus 12, so -5.
     */
    protected int mPitch = 0;
    // bit flags: 1 = echo, 2 = reverb, 4 = pitch, 0 = all off
    protected int mEffectActive = 0;

    /**
     * Message codes 0x1001 to 0x1004 are sent as Message.what, and unInit removes this whole block
     * from the handler's queue.
     */
    private final static int MSG_PLAYER_BASE = 0x1000;
    public final static int MSG_PLAYER_READY   = MSG_PLAYER_BASE + 1;
    public final static int MSG_PLAYER_STOPPED = MSG_PLAYER_BASE + 2;
    public final static int MSG_PLAYER_RUNNING = MSG_PLAYER_BASE + 3;
    public final static int MSG_PLAYER_PAUSED  = MSG_PLAYER_BASE + 4;

    private final static int MIN_PLAYER_INTERVAL = 100;
    OnTextureAvailableListener playtextureAvailableListener;
    /**
     * While false, play, stop and seekTo do nothing.
     */
    private boolean isResume = true;

    /**
     * Time and status from the previous onSessionStatus call; the running message sends the
     * previous status as arg2.
     */
    private int mOldPlayerTime = 0;
    private int mOldPlayerState = 0;
    

    
    public PlaybackModule() {
    }

    /**
     * Does nothing unless both contexts are non-null, so the handler and listener stay unset in
     * that case. Exceptions from creating the session are only printed.
     */
    public void init(MContext context, MDisplayContext displayContext, Handler handler, OnTextureAvailableListener textureAvailableListener) {
        if (context != null && displayContext != null) {
        	isResume = true;
            mHandler = handler;
            playtextureAvailableListener = textureAvailableListener;
            try {
                mPlayerSession = new MPlayerSession();
                mPlayerSession.init(context, displayContext, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

   /**
    * The stream is unbound and released before the session, and the session reference is dropped
    * even if either step threw.
    */
   public void unInit() {
       if (mPlayerSession != null) {
           try {
               unbindStream();
               mPlayerSession.unInit();
           } catch (Exception e) {
               e.printStackTrace();
           }
           mPlayerSession = null;
       }

       if (mHandler != null) {
           // Removes every code from MSG_PLAYER_BASE through MSG_PLAYER_BASE + 4, so no queued
           // ready, stopped, running or paused message reaches the handler after release.
           for (int msg = MSG_PLAYER_BASE; msg <= MSG_PLAYER_BASE + 4; ++msg) {
               mHandler.removeMessages(msg);
           }
           mHandler = null;
       }

       mOldPlayerState = 0;
       mOldPlayerTime = 0;
    }

    /**
     * Ignored once a stream is bound. mPlayStream is cleared only by unbindStream, which runs from
     * unInit, so a second storyboard needs unInit and then init first.
     */
    public void setStoryboard(MStoryboardSession storyboard, boolean bflagCamera) {
        if (storyboard != null && mPlayStream == null) {
        	
        	Log.e("setStoryboard", "start" );
            MStreamParam mStreamParam = new MStreamParam();
            // bflagCamera only selects the codec type value placed in the stream parameters.
            if (bflagCamera == true) {
            	mStreamParam.mCodecType = 2;
            } else {
            	mStreamParam.mCodecType = 1;
            }

            mStreamParam.mDisableAudio = false;
            try {
            	Log.e("setStoryboard", "mPlayStream = new MStream() start" );
                mPlayStream = new MStream();
                mPlayStream.init(storyboard, mStreamParam);

                // The speed mode is set before the stream is bound.
                if (mSpeedPercentage != 100) {
                    mPlayerSession.setPlaybackMode(2, mSpeedPercentage);
                }
                Log.e("setStoryboard", "  == MAudioEffect.EFFECT_ECHO start" );                
                // Effects are pushed only after binding. Each flag bit applies its own setters on
                // its own, and a clear bit leaves that effect as the stream already has it.
                mPlayerSession.bindStream(mPlayStream, 0, true);
				if ((mEffectActive & 1) == 1) {
					mPlayStream.setEchoMix(track, (float) (mEchoMix * 0.01));
				}

				Log.e("setStoryboard", " == MAudioEffect.EFFECT_REVERB start" ); 
				if ((mEffectActive & 2) == 2) {
					mPlayStream.setReverbMix(track, (float) (mReverbMix * 0.01));
					mPlayStream.setReverbRoomSize(track, (float) (mReverbRoomSize * 0.01));
					mPlayStream.setReverbDamp(track, (float) (mReverbDamp * 0.01));
				}

				Log.e("setStoryboard", " == MAudioEffect.EFFECT_PITCH start" ); 
				if ((mEffectActive & 4) == 4) {
					mPlayStream.setPitch(track, (mPitch * 24 / 100 - 12));
				}

				Log.e("setStoryboard", "mEffectActive == MAudioEffect.EFFECT_OFF start" );
				// All five effects are reset to zero only when every flag is clear. For example,
				// mEffectActive 2 sets reverb but leaves echo and pitch untouched.
				if (mEffectActive == 0) {
					mPlayStream.setEchoMix(track, (float) 0.0);
					mPlayStream.setReverbMix(track, (float) 0.0);
					mPlayStream.setReverbRoomSize(track, (float) 0.0);
					mPlayStream.setReverbDamp(track, (float) 0.0);
					mPlayStream.setPitch(track, (float) 0.0);
				}				
				Log.e("setStoryboard", "end" );
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }


    /**
     * Gain is scaled by 0.02, so 50 becomes 1.0f and 100 becomes 2.0f. A stream must already be
     * bound by setStoryboard.
     */
    public void setVolume(int iVolumeGain) {
        try {
            mPlayStream.setVolume(1, iVolumeGain * 0.02f);
        } catch (MNotInitException e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when both the session and the stream exist. On success mPlayStream becomes null,
     * which lets setStoryboard build a new stream.
     */
    private void unbindStream() {
        try {
            if (mPlayerSession != null && mPlayStream != null) {
                mPlayerSession.unbindStream();
                mPlayStream.unInit();
                mPlayStream = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets a session property to 1 for backward seeking and 0 otherwise. Any failure, including a
     * missing session, is only printed.
     */
    public void setSeekDirection(boolean backward) {
        try {
            mPlayerSession.setProp(32770, backward ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Skipped while already playing, so repeated calls do not restart the session, and skipped
     * while suspended.
     */
    public void play() {
        if (mPlayerSession != null && mPlayStream != null && isResume) {
            if (!isPlaying()) {
                try {
                    mPlayerSession.play();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * isPlaying already returns false when there is no session, so that case needs no separate
     * check here.
     */
    public void pause() {
        if (isPlaying()) {
            try {
                mPlayerSession.pause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void stop() {
        if (mPlayerSession != null && mPlayStream != null && isResume) {
            try {
                mPlayerSession.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * isResume is cleared even if the suspend call threw, so later play, stop and seekTo calls are
     * ignored until resumeContext or refreshDisplay runs.
     */
    public void suspendContext() {
        if (mPlayerSession != null) {
            try {
                mPlayerSession.suspendContext();
            } catch (Exception e) {
                e.printStackTrace();
            }
            isResume = false;
        }
    }

    /**
     * Hands the new surface to the session and reopens play, stop and seekTo.
     */
    public void resumeContext(Surface surface) {
        if (mPlayerSession != null) {
            try {
                mPlayerSession.resumeContext(surface);
            } catch (Exception e) {
                e.printStackTrace();
            }
            isResume = true;
        }
    }

    public void refreshDisplay() {
        if (mPlayerSession != null) {
            try {
                mPlayerSession.refreshDisplay();
            } catch (Exception e) {
                e.printStackTrace();
            }
            isResume = true;
        }
    }

    /**
     * Playing means status code 2, the same code onSessionStatus turns into MSG_PLAYER_RUNNING.
     * With no session or no status, the result is not playing.
     */
    public boolean isPlaying() {
        boolean isPlaying = false;
        if (mPlayerSession != null) {
            MPlayerStatus playerStatus = (MPlayerStatus)mPlayerSession.getStatus();
            if (playerStatus != null) {
                isPlaying = (playerStatus.mStatus == 2);
            }
        }
        return isPlaying;
    }

    /**
     * Returns 0 when no session exists; otherwise it reads mCurTime from the session status.
     */
    public int getCurrentTime() {
        int time = 0;
        if (mPlayerSession != null) {
            final MPlayerStatus playerStatus = (MPlayerStatus)mPlayerSession.getStatus();
            time = playerStatus.mCurTime;
        }
        return time;
    }

    /**
     * Negative positions are clamped, so seekTo(-250, true) seeks to 0.
     */
    public void seekTo(int msec, boolean bSeekToKeyFrame) {
        if (mPlayerSession != null && mPlayStream != null && isResume) {
            try {
                if (msec < 0) msec = 0;
                int pos = msec;
                mPlayerSession.seekTo(pos, bSeekToKeyFrame);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 1 = keep going, 2 = quit
    public int OnReady() {
        int resucode = 1;
        if (mPlayerSession == null) {
            resucode = 2;
        }
        return resucode;
    }

    public int OnPlaying(int playstatus) {
        int resucode = 1;
        if (mPlayerSession == null) {
            resucode = 2;
        }
        return resucode;
    }

    public int OnPaused() {
        int resucode = 1;
        if (mPlayerSession == null) {
            resucode = 2;
        }
        return resucode;
    }

    public int OnStopped() {
        int resucode = 1;
        if (mPlayerSession == null) {
            resucode = 2;
        }
        return resucode;
    }

    /**
     * Called for each status report from the session and relays it to the handler as a message.
     * Codes other than 1, 2 and 4 post nothing but still update mOldPlayerState.
     */
    @Override
    public void onSessionStatus(MProcessData processStatus) {
    	
    	
        switch (processStatus.mStatus) {
            case 1: {
                // On ready, the stored time is reset. arg1 carries the duration and arg2 the
                // current time, so duration 30000 at time 0 gives arg1 30000 and arg2 0.
                mOldPlayerTime = 0;
                Message msgReady = mHandler.obtainMessage(MSG_PLAYER_READY, processStatus.mDuration, processStatus.mCurTime);
                mHandler.sendMessage(msgReady);

                if (mPlayStream != null) {
                    try {
                        // Sets a fade-out of 1500 on track 1 as soon as the session is ready.
                        mPlayStream.setFadeOutDuration(1, 1500);
                    } catch (MNotInitException e) {
                        e.printStackTrace();
                    }
                }
            } break;
            case 2: {

                int iCurrentTime = processStatus.mCurTime;
                int iTmp = mOldPlayerTime - iCurrentTime;
                iTmp = Math.abs(iTmp);
                // arg1 is the current time and arg2 is the status from the previous report,
                // because mOldPlayerState is updated only after the switch. The first running
                // report after ready therefore carries 1.
                Message msgRunning = mHandler.obtainMessage(MSG_PLAYER_RUNNING, iCurrentTime, mOldPlayerState);
                Log.d("sting", String.valueOf(processStatus.mTextureId)); 
                // A texture id of -1 is not forwarded. Any other id goes to the listener with a
                // microsecond timestamp from System.nanoTime() / 1000.
                if(processStatus.mTextureId != -1  && playtextureAvailableListener != null)
                	playtextureAvailableListener.onTextureAvailable(processStatus.mTextureId, System.nanoTime() / 1000);
                mHandler.sendMessage(msgRunning);
                mOldPlayerTime = iCurrentTime;
            } break;
            case 4: {
                // The stopped message carries the current time as arg1 and 0 as arg2.
                Message msgStop = mHandler.obtainMessage(MSG_PLAYER_STOPPED, processStatus.mCurTime, 0);
                mHandler.sendMessage(msgStop);
            } break;
        }
        mOldPlayerState = processStatus.mStatus;
    }
    
    

    /**
     * Values are stored before pushing, so they also take effect when setStoryboard later builds a
     * stream.
     */
    public void setVoiceParams(int iEffectActive, int iEchoMix, int iReverbMix, int iReverbRoomSize, int iReverbDamp, int iPitch){
    	mEffectActive   = iEffectActive;
    	mEchoMix        = iEchoMix;
    	mReverbMix      = iReverbMix;
    	mReverbRoomSize = iReverbRoomSize;
    	mReverbDamp     = iReverbDamp;
    	mPitch          = iPitch;

    	try {
        	// Every effect is pushed, or reset to zero when mEffectActive is 0; if no stream is
        	// bound, the failure is caught and only the fields keep the new values.
        	setStreamParams();
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    }
    /**
     * Unlike setStoryboard, this pushes all five values whenever any flag bit is set. For example,
     * mEffectActive 1 with mReverbMix 30 still sets a reverb mix of 0.3.
     */
    private void setStreamParams() throws Exception 
    {         
    	// With every effect flag clear, every value is pushed as zero.
    	double scale = mEffectActive == 0 ? 0 : 0.01;
    	mPlayStream.setEchoMix(track, (float) (mEchoMix * scale));
    	mPlayStream.setReverbMix(track, (float) (mReverbMix * scale));
    	mPlayStream.setReverbRoomSize(track, (float) (mReverbRoomSize * scale));
    	mPlayStream.setReverbDamp(track, (float) (mReverbDamp * scale));
      	// With any flag set, mPitch 50 maps to 50 * 24 / 100 - 12 = 0.
      	mPlayStream.setPitch(track, mEffectActive == 0 ? 0 : (mPitch * 24 / 100 - 12));
   
    }

}
