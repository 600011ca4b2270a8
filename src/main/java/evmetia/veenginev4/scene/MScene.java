/*
 * Owns a native scene through the handle mHandle, which is created by init and released by unInit.
 * Most methods first check the handle: they throw MNotInitException or return a sentinel such as
 * -1, 0 or null while it is 0. Calls that return a native status treat 0 as success and otherwise
 * throw MProcessException carrying that code. Sources are addressed by index, and getSourceCount
 * bounds the range checks. Face models are passed as native handles taken from FaceUModelParam.
 */
package evmetia.veenginev4.scene;

import evmetia.veenginev4.exception.MInitException;
import evmetia.veenginev4.exception.MNotInitException;
import evmetia.veenginev4.exception.MParamInvalidException;
import evmetia.veenginev4.exception.MProcessException;
import evmetia.veenginev4.exception.MRepeatInitException;
import evmetia.veenginev4.mediasrc.MMediaSrc;
import evmetia.veutils.MRect;

public class MScene
{
	/**
	 * Public scene type constants to compare against the int that getSceneType returns.
	 */
	public static final int TYPE_UNKNOWN = 0;
	public static final int TYPE_MAIN = 1;
	public static final int TYPE_COVER = 2;
	public static final int TYPE_TRANSITION = 3;
	public static final int TYPE_TEXTFRAME = 4;
	public static final int TYPE_VIDOEFRAME = 6;
	public static final int TYPE_DRAWING = 7;
	
	public MScene() {}

	/**
	 * A second init on a live handle throws instead of overwriting it, so the first native scene
	 * is not lost. If native creation returns 0, mHandle stays 0 and the scene remains
	 * uninitialized.
	 */
	public void init() throws Exception
	{
		if (0 != mHandle) {
			throw new MRepeatInitException();
		} else {
			mHandle = nativeCreate();
			if (0 == mHandle) {
				throw new MInitException();
			}
		}
	}
	/**
	 * Deletes from the last index down to 0, so each index is still below the current count even
	 * if deletion shifts later entries. For example, a count of 3 deletes indices 2, 1, 0. The try
	 * wraps the whole loop, so the first failure stops it. An uninitialized scene has a count of 0
	 * and does nothing.
	 */
	public void deleteAllSources() {
		try {
			int count = getSourceCount();
			for (int i = count - 1; i >= 0; i--)
			{
				deleteSource(i);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	/**
	 * Does nothing when the handle is already 0. On a nonzero native result the handle is kept, so
	 * unInit can be called again.
	 */
	public void unInit() throws Exception
	{
		if (0 != mHandle) {
			int result = nativeDestroy(mHandle);
			if (0 == result) {
				mHandle = 0;
			} else {
				throw new MProcessException(result);
			}
		}
	}

	public int getSceneType() throws MNotInitException
	{
		if (0 == mHandle) {
			throw new MNotInitException();
		} else {
			return nativeGetSceneType(mHandle);
		}
	}
	
	@Override  
	public boolean equals(Object obj)  
	{  
	    // Equality is by native handle, so any two uninitialized scenes (handle 0) compare equal.
	    return (obj instanceof MScene) && (mHandle == ((MScene)obj).mHandle);  
	}  

	public int getSourceCount()
	{
		return ((0 == mHandle) ? 0 : nativeGetSourceCount(mHandle));
	}
	
	/**
	 * Only the handle and a non-null source are checked; the index is passed to native as given.
	 */
	public void setSource(int index, MMediaSrc source) throws Exception
	{
		if (0 == mHandle) {
			throw new MNotInitException();
		} else if (null == source) {
			throw new MParamInvalidException();
		}
		
		int result = nativeSetSource(mHandle, index, source);
		if (0 != result) {
			throw new MProcessException(result);
		}
	}
	
	public void setSource(int index, MMediaSrc source, MRect srcRect,
			MMediaSrc maskSource, MRect maskRect) throws Exception
	{
		if (0 == mHandle) {
			throw new MNotInitException();
		}
		if (null == source) {
			throw new MParamInvalidException();
		}
		
		// srcRect, maskSource and maskRect are not checked here and reach native exactly as
		// passed.
		int result = nativeSetSource2(mHandle, index, source, srcRect, maskSource, maskRect);
		if (0 != result) {
			throw new MProcessException(result);
		}
	}	
	
	public MMediaSrc getSource(int index)
	{
		// With count 2, only indices 0 and 1 pass. With count 0, the upper bound becomes -1 and
		// every index is rejected.
		if (0 == mHandle || index < 0 || index > getSourceCount() - 1) {
		    return null;	
		} else {
			return nativeGetSource(mHandle, index);
		}
	}
	
	public void deleteSource(int index) throws Exception
	{
		if (0 == mHandle) {
			throw new MNotInitException();
		} else if (index < 0 || index > getSourceCount() - 1) {
			throw new MParamInvalidException();
		} 
		
		int result = nativeDeleteSource(mHandle, index);
		if(0 != result) {
			throw new MProcessException(result);
		}
	}
	
	public void setDuration(int duration) throws Exception
	{
		if (0 == mHandle) {
			throw new MNotInitException();
		} else if (duration < 0) {
			throw new MParamInvalidException();
		}
		
		int result = nativeSetDuration(mHandle, duration);
		if (0 != result) {
			throw new MProcessException(result);
		}			
	}
	
	public int getDuration()
	{
		// Returns -1 while uninitialized. setDuration never accepts a negative value, so -1 stands
		// apart from durations set through it.
		return ((0 == mHandle) ? -1 : nativeGetDuration(mHandle));
	}	
	
	public int setFaceUModels(String modelPath, FaceUModelParam[] faceUModels)
	{
        if (0 == mHandle) {
        	return -1;
        } else {
    		// A null array sends an empty handle array instead of null to native.
    		if (null == faceUModels) {
    			return nativeSetFaceUModels(mHandle, modelPath, new long[0]);
			} else {
				// Collects each model's native handle in array order, so faceUs[i] belongs to
				// faceUModels[i].
				long[] faceUs = new long[faceUModels.length];
				for (int i = 0; i < faceUModels.length; i++) {
					faceUs[i] = (faceUModels[i].getInstance());
				}

				return nativeSetFaceUModels(mHandle, modelPath, faceUs);
			}
        }
	}
	
	private int addEffect(MEffect effect, int start, int duration, int index)
	{
		// Returns -1 for an uninitialized scene or a null effect; otherwise returns the native
		// status unchanged.
		return ((0 == mHandle || null == effect) ? -1 : nativeAddEffect(mHandle, effect, start, duration, index));
	}
	
	private int removeEffect(MEffect.EffectType effectType, int index)
	{
		if (0 == mHandle) {
			return -1;
		} else {
			int nType;
			// Maps the enum to the same integer codes MEffect stores; the default branch falls
			// back to the enlarge-eye code.
			switch(effectType) {
			case EF_ENLARGE_EYE:
				nType = EF_TYPE_ENLARGEEYE;
				break;
			case EF_SLENDER_FACE:
				nType = EF_TYPE_SLENDFACE;
				break;
			case EF_BEAUTY:
				nType = EF_TYPE_BEAUTY;
				break;
			default:
				nType = EF_TYPE_ENLARGEEYE;
				break;
			}
			return nativeRemoveEffect(mHandle, nType, index);
		}
	}
	
	private int enableEffect(MEffect.EffectType effectType, int index, boolean enable)
	{
		if (0 == mHandle) {
			return -1;
		} else {
			int nType;
			// Uses the same enum-to-code mapping as removeEffect, then passes the enable flag
			// through.
			switch (effectType) {
			case EF_ENLARGE_EYE:
				nType = EF_TYPE_ENLARGEEYE;
				break;
			case EF_SLENDER_FACE:
				nType = EF_TYPE_SLENDFACE;
				break;
			case EF_BEAUTY:
				nType = EF_TYPE_BEAUTY;
				break;
			default:
				nType = EF_TYPE_ENLARGEEYE;
				break;
			}
			return nativeEnableEffect(mHandle, nType, index, enable);
		}
	}
	
	public int SetScenePath(String Path) throws MNotInitException
	{
		if (0 == mHandle) {
			throw new MNotInitException();
		} else {
			// Unlike setSource, the native status is returned rather than turned into an
			// exception.
			return nativeSetScenePath(mHandle, Path);
		}
	}
	
	public int SetCoverPath(String Path) throws MNotInitException
	{
		if (0 == mHandle) {
			throw new MNotInitException();
		} else {
			return nativeSetCoverPath(mHandle, Path);
		}
	}	

	private native long nativeCreate();
	private native int nativeDestroy(long handle);
	private native int nativeGetSceneType(long handle);
	private native int nativeGetSourceCount(long handle);
	private native int nativeGetDuration(long handle);
	private native int nativeSetSource(long handle, int index, MMediaSrc source);
	private native int nativeSetSource2(long handle, int index, MMediaSrc source, MRect srcRect, MMediaSrc maskSource, MRect maskRect);
	private native MMediaSrc nativeGetSource(long handle, int index);
	private native int nativeDeleteSource(long handle, int index);
	private native int nativeSetDuration(long handle, int duration);
	private native int nativeAddEffect(long handle, MEffect effect, int start, int duration, int index);
	private native int nativeRemoveEffect(long handle, int effectType, int index);
	private native int nativeSetFaceUModels(long handle, String modelPath, long[] faceUModels);
	private native int nativeEnableEffect(long handle, int effectType, int index, boolean enable);
	private native int nativeSetScenePath(long handle, String Path);
	private native int nativeSetCoverPath(long handle, String Path);

	/**
	 * These codes match MEffect's constants, because MEffect objects carry its codes to native
	 * while removeEffect and enableEffect send these.
	 */
	private static final int EF_TYPE_ENLARGEEYE = 0;
	private static final int EF_TYPE_SLENDFACE = 1;
	private static final int EF_TYPE_BEAUTY = 2;	
	/**
	 * 0 means not initialized or already destroyed.
	 */
	private long mHandle = 0;
}
