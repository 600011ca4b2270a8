/*
 * Controls playback of an MStream through a native player built from an MContext, an
 * MDisplayContext and an optional status listener. The expected order is init, then bindStream,
 * then play, pause, seekTo or stop, then unbindStream and unInit. Control calls throw
 * MNotInitException on a zero handle and MProcessException on a non-zero native result. The
 * refresh, suspend and resume calls, and unInit, discard the native result instead.
 */
package evmetia.veenginev4.session;

import evmetia.veenginev4.basicstruct.MDisplayContext;
import evmetia.veenginev4.basicstruct.MPlayerStatus;
import evmetia.veenginev4.exception.MInitException;
import evmetia.veenginev4.exception.MNotInitException;
import evmetia.veenginev4.exception.MParamInvalidException;
import evmetia.veenginev4.exception.MProcessException;
import evmetia.veenginev4.exception.MRepeatInitException;
import evmetia.veenginev4.stream.MStream;

public class MPlayerSession {
    /**
     * Bit flags, so they combine with OR; for example, SKIP_TEXT | SKIP_VIDEOFRAME is 5.
     */
    public static final int SNAPSHOT_SKIP_NONE				= 0x00000000;
	public static final int SNAPSHOT_SKIP_TEXT				= 0x00000001;
	public static final int SNAPSHOT_SKIP_DRAWING			= 0x00000002;
	public static final int SNAPSHOT_SKIP_VIDEOFRAME		= 0x00000004;
	public static final int SNAPSHOT_SKIP_MO_TEXT			= 0x00000008;
	
	/**
	 * A base of 32768 (0x8000) keeps player property ids, starting at 32769, apart from the small
	 * ids MContext uses. The public ids are meant for setProp and getProp.
	 */
	private  static final int PROP_BASE						= 32768;
	public  static final int PROP_RANGE						= (PROP_BASE + 1);
	public  static final int PROP_SEEK_DIR					= (PROP_BASE + 2);
	public  static final int PROP_VOLUME					= (PROP_BASE + 3);
	public	static final int PROP_DISABLE_SRC_AUDIO			= (PROP_BASE + 4);
	
	private long mHandle = 0;
	
	//mHandle -> jni global ref
	private long mJNIGlobalRef_PlayerStatusListener = 0;

	/**
	 * Receives the MContext object itself, not its handle, and returns 0 on failure.
	 */
	private native long nativeCreate(MContext sessionContext, MDisplayContext displayContext, ISessionStatusListener playerStatusListener);
	private native int nativeDestroy(long handle);
	private native MPlayerStatus nativeGetStatus(long handle);
	private native int nativeBindStream(long handle, MStream dataStream, int dwStartTime, boolean bStartPaused);
	private native int nativeUnbindStream(long handle);
	private native int nativePlay(long handle);
	private native int nativePause(long handle);
	private native int nativeStop(long handle);
	private native int nativeRefreshDisplay(long handle);
	private native int nativeRefreshStream(long handle);
	private native int nativeRefreshAudio(long handle);
	private native int nativeSetProp(long handle, int propId, Object propData);
	private native Object nativeGetProp(long handle, int propId);
	private native boolean nativeIsSeekable(long handle, int seekType);
	private native int nativeSeekTo(long handle, int dwTime, boolean bSeekToKeyFrame);
	private native int nativeDisableDisplay(long handle, boolean disabled);
	private native int nativeSuspendContext(long handle);
	private native int nativeResumeContext(long handle, Object surface);
	private native int nativePreload(long handle, ISessionStatusListener statusListener);
	private native int nativeSetMode(long handle, int mode, int speed);

	
	/**
	 * The context and display context must be non-null; the listener is not checked and may be
	 * null.
	 */
	public void init(MContext sessionContext, MDisplayContext displayContext, ISessionStatusListener playerStatusListener) throws Exception
	{
		
		if(0 != mHandle)
		{
			throw new MRepeatInitException();
		}
		
		if(null == sessionContext || null == displayContext)
		{
			throw new MParamInvalidException();
		}
		
		mHandle = nativeCreate(sessionContext, displayContext, playerStatusListener);
		if(0 == mHandle)
		{
			throw new MInitException();
		}
	}

	/**
	 * Unlike MContext.unInit, this ignores the destroy result and always clears mHandle.
	 */
	public void unInit()
	{
		if(0 != this.mHandle)
		{
			nativeDestroy(mHandle);
			mHandle = 0;
		}
	}

	/**
	 * startTime and isStartPaused are forwarded without range checks; only the stream is
	 * null-checked.
	 */
	public void bindStream(MStream stream, int startTime, boolean isStartPaused) throws Exception
	{
		if(0 == mHandle)
		{
	        throw new MNotInitException();
		}

		if(null == stream)
		{
			throw new MParamInvalidException();
		}
		
		int ret = nativeBindStream(mHandle, stream, startTime, isStartPaused);
        if (0 != ret)  
        {  
        	throw new MProcessException(ret);
        }  
	}
	
	public void unbindStream() throws Exception
	{
		if(0 == mHandle)
		{
	        throw new MNotInitException();
		}

		int ret = nativeUnbindStream(mHandle);
        if (0 != ret)  
        {  
        	throw new MProcessException(ret);
        } 		
	}
	
	public void play() throws Exception
	{
		if(0 == mHandle)
		{
	        throw new MNotInitException();
		}
		
		int ret = nativePlay(mHandle);
        if (0 != ret)  
        {  
        	throw new MProcessException(ret);
        }  
	}

	public void pause() throws Exception
	{
		if(0 == mHandle)
		{
	        throw new MNotInitException();
		}

		int ret = nativePause(mHandle);
        if (0 != ret)  
        {  
        	throw new MProcessException(ret);
        }  
	}
	
	public void stop() throws Exception
	{
		if(0 == mHandle)
		{
	        throw new MNotInitException();
		}

		int ret = nativeStop(mHandle);
        if (0 != ret)  
        {  
        	throw new MProcessException(ret);
        } 		
	}
	
	
	/**
	 * dwTime is not validated here; native code decides how out-of-range times are handled.
	 */
	public void seekTo(int dwTime, boolean bSeekToKeyFrame) throws Exception
	{
		if(0 == mHandle)
		{
	        throw new MNotInitException();
		}

		int ret = nativeSeekTo(mHandle, dwTime, bSeekToKeyFrame);
        if (0 != ret)  
        {  
        	throw new MProcessException(ret);
        } 
	}

	/**
	 * The native result is discarded, so a failed suspend is silent.
	 */
	public void suspendContext() throws Exception
	{
		if(0 == mHandle)
		{
	        throw new MNotInitException();
		}
		nativeSuspendContext(mHandle);
	}
	
	/**
	 * A null surface is rejected with a message; the native resume result is discarded.
	 */
	public void resumeContext(Object surface) throws Exception
	{
		if(0 == mHandle)
		{
	        throw new MNotInitException();
		}
		if(surface == null)
		{
			throw new MParamInvalidException("ResumeContext: surface param is null!!!");
		}
		nativeResumeContext(mHandle, surface);
	}

	public void disableDisplay(boolean disabled) throws Exception
	{
		if(0 == mHandle)
		{
	        throw new MNotInitException();
		}

		int ret = nativeDisableDisplay(mHandle, disabled);
        if (0 != ret)  
        {  
        	throw new MProcessException(ret);
        } 		
	}
	
	
	/**
	 * Returns the native MPlayerStatus typed as Object, or null before init, so callers must cast.
	 */
	public Object getStatus()
	{
		return (0 == mHandle) 
				? 	null
				:	nativeGetStatus(mHandle);
	}
	
	
	/**
	 * The refresh calls quietly do nothing before init and ignore native results.
	 */
	public void refreshDisplay()
	{
		if(0 != mHandle)
		{
			nativeRefreshDisplay(mHandle);
		}
	}

	public void refreshStream()
	{
		if(0 != mHandle)
		{
			nativeRefreshStream(mHandle);
		}
	}
	
	public void refreshAudio()
	{
		if(0 != mHandle)
		{
			nativeRefreshAudio(mHandle);
		}
	}
	/**
	 * Null data is rejected; the type propData must have depends on propId, for example
	 * PROP_VOLUME.
	 */
	public void setProp(final int propId, final Object propData) throws Exception
	{
		if(0 == mHandle)
		{
	        throw new MNotInitException();
		}
		
		if(null == propData)
		{
			throw new MParamInvalidException();
		}
		
		int ret = nativeSetProp(mHandle, propId, propData);
        if (0 != ret)  
        {  
        	throw new MProcessException(ret);
        }
	}

	public void setPlaybackMode(int playbackMode, int value) throws Exception{
		if(0 == mHandle)
		{
	        throw new MNotInitException();
		}

		int ret = nativeSetMode(mHandle, playbackMode, value);
        if (0 != ret)  
        {  
        	throw new MProcessException(ret);
        } 	
	}


	/**
	 * Returns null before init, and may also return whatever null native code gives for an unknown
	 * id.
	 */
	public Object getProp(final int propId)
	{
		return (0 == mHandle) 
				?	null
				: nativeGetProp(mHandle, propId);
	}
}
