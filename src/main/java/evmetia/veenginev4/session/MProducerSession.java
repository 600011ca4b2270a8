/*
 * Drives a native producer created from an MContext, an MProducerParam, a speed value, a display
 * context and an optional listener. After init, a stream is bound and start, pause, resume or
 * cancel control the run; unbindStream and unInit tear it down. Control calls throw
 * MNotInitException on a zero handle and MProcessException on a non-zero native result. The
 * suspend, resume-context and destroy calls ignore their results.
 */
package evmetia.veenginev4.session;

import evmetia.veenginev4.basicstruct.MDisplayContext;
import evmetia.veenginev4.basicstruct.MProducerParam;
import evmetia.veenginev4.exception.MInitException;
import evmetia.veenginev4.exception.MNotInitException;
import evmetia.veenginev4.exception.MParamInvalidException;
import evmetia.veenginev4.exception.MProcessException;
import evmetia.veenginev4.exception.MRepeatInitException;
import evmetia.veenginev4.stream.MStream;

public class MProducerSession {
	/**
	 * A value of 0 means not created; it is set only by init and cleared by unInit.
	 */
	private long mHandle = 0;
	
	//mHandle -> jni global ref
	private long mJNIGlobalRef_ProducerStatusListener = 0;
	
	private native long nativeCreate(MContext sessionContext, MProducerParam producerParam,
			int dwSpeed, MDisplayContext context, ISessionStatusListener producerStatus);
	private native int nativeDestroy(long handle);
	private native int nativeStart(long handle);
	private native int nativeBindStream(long handle, MStream dataStream);
	private native int nativeUnbindStream(long handle);
	private native int nativePause(long handle);
	private native int nativeResume(long handle);
	private native int nativeCancel(long handle);
	private native int nativeSuspendContext(long handle);
	private native int nativeResumeContext(long handle, Object surface);
	
	/**
	 * Rejects a repeated init and any null context, param or display context. It also rejects an
	 * mDstFile that is null or blank after trim, such as " ". dwSpeed and the listener are not
	 * checked.
	 */
	public void init(MContext sessionContext, MProducerParam producerParam,
			int dwSpeed, MDisplayContext displayContext, ISessionStatusListener producerStatus) throws Exception
	{
		if(0 != mHandle)
		{
			throw new MRepeatInitException();
		}
		
		if(null == sessionContext 
		   || null == producerParam 
		   || null == producerParam.mDstFile
		   || "".equals(producerParam.mDstFile.trim())
		   || null == displayContext)
		{
			throw new MParamInvalidException();
		}
	
		mHandle = nativeCreate(sessionContext, producerParam,dwSpeed, displayContext,producerStatus);
		if(0 == mHandle)
		{
			throw new MInitException();
		}
	}

	/**
	 * The destroy result is ignored, and the handle is always cleared.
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
	 * Requires init and a non-null stream before the native bind.
	 */
	public void bindStream(MStream stream) throws Exception
	{
		if(0 == mHandle)
		{
	        throw new MNotInitException();
		}

		if(null == stream)
		{
			throw new MParamInvalidException();
		}
		
		int ret = nativeBindStream(mHandle, stream);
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
	
	/**
	 * The native result decides success; a non-zero code raises MProcessException.
	 */
	public void start() throws Exception
	{
		if(0 == mHandle)
		{
	        throw new MNotInitException();
		}
		
		int ret = nativeStart(mHandle);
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
	
	/**
	 * Mirrors pause; both only check that the handle is set, not what state the producer is in.
	 */
	public void resume() throws Exception
	{
		if(0 == mHandle)
		{
	        throw new MNotInitException();
		}
		
		int ret = nativeResume(mHandle);
        if (0 != ret)  
        {  
        	throw new MProcessException(ret);
        }  
	}
	
	/**
	 * Throws if native code reports a non-zero result, so a cancel rejected by native code is not
	 * ignored.
	 */
	public void cancel() throws Exception
	{
		if(0 == mHandle)
		{
	        throw new MNotInitException();
		}
		
		int ret = nativeCancel(mHandle);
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
	 * Unlike MPlayerSession.resumeContext, a null surface is not rejected here, and the result is
	 * discarded.
	 */
	public void resumeContext(Object surface) throws Exception
	{
		if(0 == mHandle)
		{
	        throw new MNotInitException();
		}
		nativeResumeContext(mHandle, surface);
	}
}
