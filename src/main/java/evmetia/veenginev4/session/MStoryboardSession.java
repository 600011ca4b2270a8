/*
 * Keeps an ordered list of MClip objects inside a native storyboard. The Java side checks the
 * handle and clip type, while native code holds the list, positions and total duration. Only clip
 * types 1, 4 and 5 may be inserted or removed; getClipStartPos also answers for type 3. unInit
 * empties the list by removing each clip and calling its unInit before destroying the storyboard.
 */
package evmetia.veenginev4.session;

import evmetia.veenginev4.clip.MClip;
import evmetia.veenginev4.exception.MInitException;
import evmetia.veenginev4.exception.MNotInitException;
import evmetia.veenginev4.exception.MParamInvalidException;
import evmetia.veenginev4.exception.MProcessException;
import evmetia.veenginev4.exception.MRepeatInitException;

public class MStoryboardSession {

	/**
	 * A value of 0 means not created; getters fall back to 0 or null in that state.
	 */
	private long mHandle = 0;
	/**
	 * Only the context is required; applyThemeListener may be null.
	 */
	public void init(MContext sessionContext, ISessionStatusListener applyThemeListener) throws Exception
	{
		if(0 != mHandle)
		{
			throw new MRepeatInitException();
		}
		
		if(null == sessionContext)
		{
			throw new MParamInvalidException();
		}
		
		mHandle = nativeCreate(sessionContext,applyThemeListener);
		if(0 == mHandle)
		{
			throw new MInitException();
		}
	}

	/**
	 * Repeatedly takes index 0 until the count is 0; with a zero handle getClipCount returns 0 and
	 * the loop is skipped. Any exception, such as a failed remove or a null clip reaching
	 * removeClip, is printed and ends the loop, but the storyboard is still destroyed afterwards.
	 */
	public void unInit()
	{
		try
		{
			while(getClipCount() > 0)
			{
				MClip clip = getClip(0);
				this.removeClip(clip);
				// The clip is removed while it is still initialized, and only then uninitialized.
				clip.unInit();
			}
			
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
		if(0 != mHandle)
		{
			nativeDestroy(mHandle);
			mHandle = 0;
		}
	}
	
	/**
	 * dwIndex is not range-checked here; native code returns a non-zero code for an index it
	 * refuses.
	 */
	public void insertClip(MClip clip, int dwIndex, boolean isPseudoInsert) throws Exception
	{
		if(0 == mHandle)
		{
	        throw new MNotInitException();
		}
		
		if(null == clip)
		{
			throw new MParamInvalidException();
		}
		
		
		// only clip types 1, 4 and 5 are accepted
		int clipType = clip.getClipType();
		if(1 != clipType
		   && 4 != clipType
		   && 5 != clipType)
		{
			throw new MParamInvalidException();
		}
		
		int ret = nativeInsertClip(mHandle, clip, dwIndex, isPseudoInsert);
	    if (0 != ret )  
	    {  
	    	throw new MProcessException(ret);
	    }  

	}
	
	public void removeClip(MClip clip) throws Exception
	{
		if(0 == mHandle)
		{
	        throw new MNotInitException();
		}

		if(null == clip)
		{
			throw new MParamInvalidException();
		}
		
		// only clip types 1, 4 and 5 are accepted
		int clipType = clip.getClipType();
		if(1 != clipType
		   && 4 != clipType
		   && 5 != clipType)
		{
			throw new MParamInvalidException();
		}
		
		int ret = nativeRemoveClip(mHandle, clip);
        if (0 != ret)  
        {  
        	throw new MProcessException(ret);
        }  
	}
	
	/**
	 * Asks native code each time, so the value tracks inserts and removes immediately.
	 */
	public int getClipCount()
	{
		return (0 == mHandle)
			?	0
			:	nativeGetClipCount(mHandle);
	}

	/**
	 * Neither index is checked here; a non-zero native result raises MProcessException.
	 */
	public void moveClip(int dwOldIndex, int dwNewIndex) throws Exception
	{
		if(0 == mHandle)
		{
	        throw new MNotInitException();
		}
		
		int ret = nativeMoveClip(mHandle, dwOldIndex, dwNewIndex);
	    if (0 != ret )  
	    {  
	    	throw new MProcessException(ret);
	    }  
	}

	/**
	 * Valid indexes run from 0 to count - 1. With 3 clips, index 3 gives null; with 0 clips every
	 * index gives null because index > -1 always holds for index >= 0.
	 */
	public MClip getClip(int index)
	{
		return (0 == mHandle || index < 0 || index > (getClipCount() - 1))
				?	null
				:	nativeGetClip(mHandle, index);
	}

	public int getDuration()
	{
		return (0 == mHandle)
			? 0
			: nativeGetDuration(mHandle);
	}

	/**
	 * Type 3 reports 0 without asking native code, types 1, 4 and 5 query it, and any other type
	 * throws MParamInvalidException.
	 */
	public int getClipStartPos(MClip clip) throws Exception
	{
		int startPos = 0;
		
		if(0 == mHandle)
		{
	        throw new MNotInitException();
		}
		
		if(null == clip)
		{
			throw new MParamInvalidException();
		}
		
		int clipType = clip.getClipType();
		if(3 == clipType)
		{
			startPos = 0;
		}
		else
		if(1 == clipType
		   || 4 == clipType
		   || 5 == clipType)
		{
			startPos = nativeGetClipStartPos(mHandle, clip);
		}
		else
		{
			throw new MParamInvalidException();
		}
		
		return startPos;
	}

	/**
	 * Returns null before init, or whatever clip native code reports.
	 */
	public MClip getDataClip()
	{
		return (0 == mHandle)
		    ? null
		    : nativeGetDataClip(mHandle);
		
	}


    //mHandle -> jni global ref
    private long mJNIGlobalRef_ApplyThemeListener = 0;
    private long mJNIGlobalRef_LoadProjectListener = 0;
    private long mJNIGlobalRef_SaveProjectListener = 0;

    private native long nativeCreate(MContext sessionContext, ISessionStatusListener applyThemeListener);
    private native int nativeDestroy(long handle);
    private native int nativeInsertClip(long handle, MClip clip, int dwIndex, boolean isPseudoInsert);
    private native int nativeRemoveClip(long handle, MClip clip);
    private native int nativeMoveClip(long handle, int dwOldIndex, int dwNewIndex);
    private native int nativeGetClipCount(long handle);
    private native MClip nativeGetClip(long handle, int index);
    private native int nativeGetDuration(long handle);

    private native int nativeGetClipStartPos(long handle, MClip clip);
    
    private native MClip nativeGetDataClip(long handle);

	
}
