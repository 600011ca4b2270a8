/*
 * Wraps one native engine context held as a long handle: init creates it from a temp path, the
 * typed setters and getters forward to nativeSetProp and nativeGetProp keyed by integer property
 * ids, and unInit destroys it. A zero handle means not created. Setters then throw
 * MNotInitException, while some getters return null or 0 and others throw. A non-zero native
 * return code becomes an MProcessException carrying that code. init must run before anything else,
 * and calling it again without unInit throws MRepeatInitException. The player, producer and
 * storyboard sessions each take an MContext in their own init.
 */
package evmetia.veenginev4.session;

import evmetia.platform.MPlatform;
import evmetia.veenginev4.basicstruct.MakeupParam;
import evmetia.veenginev4.exception.MInitException;
import evmetia.veenginev4.exception.MNotInitException;
import evmetia.veenginev4.exception.MParamInvalidException;
import evmetia.veenginev4.exception.MProcessException;
import evmetia.veenginev4.exception.MRepeatInitException;
import evmetia.veutils.MPoint;

public class MContext {
	private static final int GPU_TYPE_ADRENO = 0x00001000;
	private static final int GPU_TYPE_POWERVR = 0x00002000;
	private static final int GPU_TYPE_TEGRA = 0x00004000;
	private static final int GPU_TYPE_MALI = 0x00003000;
	
	/**
	 * setLanguage forwards any int without checking it against these codes.
	 */
	public static final int LANGUAGE_SIMPLECHINESE = 0x00000804;
	public static final int LANGUAGE_ENGLISH = 0x00000409;
	
	/**
	 * LOG_FLAG_ALL is -1, so every bit is set, while ERROR and NORMAL are single bits that can be
	 * OR-ed together; ERROR | NORMAL gives 3.
	 */
	public static final int LOG_FLAG_ALL = -1;
	public static final int LOG_FLAG_ERROR = 0x00000001;
	public static final int LOG_FLAG_NORMAL = 0x00000002;
	
	/**
	 * setAudioSampleRate does not check its argument against these values; the native side gets
	 * whatever int is passed.
	 */
	public static final int AUDIO_SAMPLERATE_8000 = 8000;
	public static final int AUDIO_SAMPLERATE_11025 = 11025;
	public static final int AUDIO_SAMPLERATE_SAMPLERATE_12000 = 12000;
	public static final int AUDIO_SAMPLERATE_SAMPLERATE_16000 = 16000;
	public static final int AUDIO_SAMPLERATE_SAMPLERATE_22050 = 22050;
	public static final int AUDIO_SAMPLERATE_SAMPLERATE_24000 = 24000;
	public static final int AUDIO_SAMPLERATE_SAMPLERATE_32000 = 32000;
	public static final int AUDIO_SAMPLERATE_SAMPLERATE_36000 = 36000;
	public static final int AUDIO_SAMPLERATE_SAMPLERATE_44100 = 44100;
	public static final int AUDIO_SAMPLERATE_SAMPLERATE_48000 = 48000;
	public static final int AUDIO_SAMPLERATE_SAMPLERATE_96000 = 96000;
	public static final int AUDIO_SAMPLERATE_SAMPLERATE_192000 = 192000;
	

	/**
	 * Property ids are plain numbers shared with the native side, so each value must stay distinct
	 * and unchanged; the ids below are all distinct even though they are not declared in order.
	 */
	private static final int PROP_BASE					= 0;
	
	//get property
	private static final int PROP_THEME_PATH			= PROP_BASE + 1;
	private static final int PROP_SPK_PATH				= PROP_BASE + 2;
	private static final int PROP_THUMBNAIL_PATH		= PROP_BASE + 3;
	private static final int PROP_TEMP_PATH				= PROP_BASE + 4;
	
	//set property
	private static final int PROP_MAX_SUPPORT_RESOLUTION = PROP_BASE + 8;
	private static final int PROP_DEFAULT_TRIM_TYPE		= PROP_BASE + 11;
	private static final int PROP_LOG_FLAG_TYPE			= PROP_BASE + 12;
	
	
	private static final int PROP_AUDIO_SAMPLE_RATE     = PROP_BASE + 17;
	private static final int PROP_MIX_PERCENT_CHANGE_AUDIO_DB      = PROP_BASE + 18;
	private static final int PROP_USE_SMARTRENDERING    = PROP_BASE + 19;
	private static final int PROP_LANGUAGECODE		    = PROP_BASE + 20;
	private static final int PROP_USE_MEDIA_CODEC		= PROP_BASE + 23;
	private static final int PROP_ENABLE_BENCHMARK		= PROP_BASE + 28;
	private static final int PROP_GPU_TYPE				= PROP_BASE + 26;
	private static final int PROP_PREVIRE_FPS			= PROP_BASE + 34;
	
	
	private static final int PROP_FACEU_PATH_CHANGED	= PROP_BASE + 36;
	private static final int PROP_FACEU_PATH			= PROP_BASE + 35;
	/**
	 * These three lack the PROP_ prefix but sit in the same id space and go through the same
	 * nativeSetProp.
	 */
	private static final int MAKEUP_PARAM				= PROP_BASE + 37;
	private static final int BEAUTY_PATH				= PROP_BASE + 38;
	private static final int BEAUTY_MODE				= PROP_BASE + 39;
	private static final int PROP_DEFAULT_FONT_PATH     = PROP_BASE +22;
	
	
	private static final int PROP_OS_VERSION              = PROP_BASE +25;
	private static final int PROP_CHIP_TYPE              = PROP_BASE +24;
	
	/**
	 * A value of 0 means not created or already destroyed; every public method tests it before
	 * touching native code.
	 */
	private long mHandle = 0;
	private int gpu = 0;
	/**
	 * Returns 0 on failure, which init turns into MInitException.
	 */
	private native long nativeCreate(final String tempPath);
	private native int nativeDestroy(long handle);
	/**
	 * Returns 0 on success; the callers wrap any other value in MProcessException.
	 */
	private native int nativeSetProp(long handle, int propId, Object propData);
	/**
	 * Returns a boxed Object that each getter casts to the type its property id carries.
	 */
	private native Object nativeGetProp(long handle, int propId);
	
	/**
	 * Checks run in a fixed order: repeated init first, then a null or blank tempPath, then native
	 * creation. oSurfaceHolder is not used.
	 */
	public void init(Object oSurfaceHolder, final String tempPath) throws Exception
	{
		if(0 != mHandle)
		{
	        throw new MRepeatInitException();
		}

		if(isEmpty(tempPath))
		{
			throw new MParamInvalidException();
		}

		mHandle = nativeCreate(tempPath);
		if(0 == mHandle)
		{
			throw new MInitException();
		}
		
		// This goes through setPropInteger, which needs mHandle already assigned. If it throws,
		// init fails but mHandle stays non-zero, so unInit is still needed to release the context.
		setPropInteger(PROP_OS_VERSION, MPlatform.getOSVersion());
	}
	
	/**
	 * Does nothing when not initialized, so a repeated call is harmless. On a non-zero destroy
	 * result it throws before clearing mHandle, which leaves the handle in place for another
	 * attempt.
	 */
	public void unInit() throws Exception
	{
		if(0 != mHandle)
		{
			int ret = nativeDestroy(mHandle);
			if(0 != ret)
			{
				throw new MProcessException(ret);
			}
			mHandle = 0;
		}
	}

    public void setSurfaceHolder(Object oSurfaceHolder)
    {
    	
    }

	/**
	 * Needs init and a non-null point; the MPoint object itself is handed to native code.
	 */
	public void setMaxSupportResolution(MPoint reslution) throws Exception
	{
		if(0 == mHandle)
		{
	        throw new MNotInitException();
		}
		
		if(null == reslution)
		{
	        throw new MParamInvalidException();
		}
		
		int ret = nativeSetProp(mHandle, PROP_MAX_SUPPORT_RESOLUTION, reslution);
	    if (0 != ret)  
	    {  
	    	throw new MProcessException(ret);
	    } 	
	}


	public MPoint getMaxSupportResolution()
	{
		return (0 == mHandle)
		? 	null
	 	:	(MPoint)nativeGetProp(mHandle, PROP_MAX_SUPPORT_RESOLUTION);
	}


	/**
	 * Before init the path getters return null instead of throwing, so a null result can mean
	 * either not initialized or no path.
	 */
	public String getThemePath()
	{
		return (0 == mHandle)
		? 	null
	 	:	(String)nativeGetProp(mHandle, PROP_THEME_PATH);
		
	}
	
	public String getTempPath()
	{
		return (0 == mHandle)
		? 	null
	 	:	(String)nativeGetProp(mHandle, PROP_TEMP_PATH);
		
	}
	
	public String getSPKPath()
	{
		return (0 == mHandle)
		? 	null
	 	:	(String)nativeGetProp(mHandle, PROP_SPK_PATH);		
	}

	public String getThumbnailPath()
	{
		return (0 == mHandle)
				? 	null
			 	:	(String)nativeGetProp(mHandle, PROP_THUMBNAIL_PATH);
	}
	
	
	/**
	 * Not validated against the AUDIO_SAMPLERATE constants; for example, 44100 or 12345 are both
	 * forwarded as given.
	 */
	public void setAudioSampleRate(int value) throws Exception
	{
		setPropInteger(PROP_AUDIO_SAMPLE_RATE,value);
	}

	public void setAudioMixPercentChangeDB(boolean value) throws Exception
	{
		setPropBoolean(PROP_MIX_PERCENT_CHANGE_AUDIO_DB,value);
	}


	public void enableSmartRendering(boolean enabled) throws Exception
	{
		setPropBoolean(PROP_USE_SMARTRENDERING,enabled);
	}

	/**
	 * Unlike the path getters, this throws before init. The cast unboxes an Integer, so a null
	 * native result would raise NullPointerException.
	 */
	public int getLanguage() throws Exception
	{
		if(0 == mHandle)
		{
	        throw new MNotInitException();
		}
		
		int ret = (Integer) nativeGetProp(mHandle, PROP_LANGUAGECODE);
		return ret;
	}

	public void setLanguage(int code) throws Exception 
	{
		setPropInteger(PROP_LANGUAGECODE,code);
	}
	

	public int getLogFlag() throws Exception
	{
		if(0 == mHandle)
		{
	        throw new MNotInitException();
		}
		
		int ret = (Integer) nativeGetProp(mHandle, PROP_LOG_FLAG_TYPE);
		return ret;
	}

    /**
     * Sets the log flag used for console printing.
     * @param flag
     * @throws Exception
     */
	public void setLogFlag(int flag) throws Exception 
	{
		// Forwarded unchanged, so combined bits such as LOG_FLAG_ERROR | LOG_FLAG_NORMAL reach
		// native code as 3.
		setPropInteger(PROP_LOG_FLAG_TYPE, flag);
	}

	public void setDefaultTrimType(int value) throws Exception
	{
		setPropInteger(PROP_DEFAULT_TRIM_TYPE, value);
	}
	
	/**
	 * Returns 0 before init, which cannot be told apart from a stored trim type of 0.
	 */
	public int getDefaultTrimType()
	{
		return (0 == mHandle) 
		? 0
		: ((Integer)nativeGetProp(mHandle, PROP_DEFAULT_TRIM_TYPE)).intValue();
	}


	/**
	 * Throws before init, and the Boolean unboxing has the same null rule as getLanguage.
	 */
	public boolean isEnableBenchmark() throws Exception
	{
		if(0 == mHandle)
		{
	        throw new MNotInitException();
		}
		
		boolean isEnable = (Boolean) nativeGetProp(mHandle,PROP_ENABLE_BENCHMARK);
		return isEnable;
	}

	public void setEnableBenchmark(boolean  bEnable) throws Exception
	{
		setPropBoolean(PROP_ENABLE_BENCHMARK, bEnable);
	}

	public void setPreviewFps(int value) throws Exception
	{
		setPropInteger(PROP_PREVIRE_FPS, value);
	}

	/**
	 * Rejects a null, empty or whitespace-only path before calling native code.
	 */
	private void setDefaultFontPath(String fontPath) throws Exception 
	{
		if(0 == mHandle)
		{
	        throw new MNotInitException();
		}
		
		if(isEmpty(fontPath))
		{
			throw new MParamInvalidException();
		}
		
		int ret = nativeSetProp(mHandle, PROP_DEFAULT_FONT_PATH, fontPath);
	    if (0 != ret)  
	    {  
	    	throw new MProcessException(ret);
	    } 	
	}

	private String getDefaultFontPath()
	{
		return (0 == mHandle)
				? 	null
			 	:	(String)nativeGetProp(mHandle, PROP_DEFAULT_FONT_PATH);	
	}


   public void useMediaCodec(boolean bUse)throws Exception
	{
	   setPropBoolean(PROP_USE_MEDIA_CODEC, bUse);
	}


	/**
	 * The chip type must be non-blank, so a string like "  " is rejected by isEmpty.
	 */
	public void setChipType(String chipType)throws Exception 
	{
		if(0 == mHandle)
		{
	        throw new MNotInitException();
		}
		if(isEmpty(chipType))
		{
			throw new MParamInvalidException();
		}		
		
		int ret = nativeSetProp(mHandle, PROP_CHIP_TYPE, chipType);
	    if (0 != ret)  
	    {  
	    	throw new MProcessException(ret);
	    } 	
	}

	/**
	 * param is not null-checked, so a null argument fails with NullPointerException at
	 * getInstance(). Native code receives the getInstance() result, not the MakeupParam.
	 */
	public void setEffectParams(MakeupParam param) throws Exception {
                if(0 == mHandle)
		{
	        throw new MNotInitException();
		}
		
	       int ret = nativeSetProp(mHandle, MAKEUP_PARAM, param.getInstance());
	        if (0 != ret) { 
	    	    throw new MProcessException(ret);
	        }
	}

	/**
	 * The path is passed as given; unlike setChipType there is no blank or null check here.
	 */
	public void setBeautyFilePath(String path) throws Exception {
                 if (0 == mHandle) {
	        throw new MNotInitException();
		}
	       int ret = nativeSetProp(mHandle, BEAUTY_PATH, path);
	        if (0 != ret) { 
	    	    throw new MProcessException(ret);
	        }
	}

	/**
	 * The int is autoboxed to Integer, so native code reads mode the same way as properties set
	 * through setPropInteger.
	 */
	public void setBeautyMode(int mode) throws Exception {
                 if (0 == mHandle) {
	        throw new MNotInitException();
		}
	       int ret = nativeSetProp(mHandle, BEAUTY_MODE, mode);
	        if (0 != ret) { 
	    	    throw new MProcessException(ret);
	        }
	}

	/**
	 * Shared path for boolean properties; bValue is autoboxed to Boolean before the native call.
	 */
	private void setPropBoolean(int propId, boolean bValue) throws Exception
	{
		if(0 == mHandle)
		{
	        throw new MNotInitException();
		}
		
		int ret = nativeSetProp(mHandle, propId, bValue);
	    if (0 != ret)  
	    {  
	    	throw new MProcessException(ret);
	    } 
	}
	
	/**
	 * Shared path for int properties; value is autoboxed to Integer before the native call.
	 */
	private void setPropInteger(int propId, int value) throws Exception
	{
		if(0 == mHandle)
		{
	        throw new MNotInitException();
		}
		
		int ret = nativeSetProp(mHandle, propId, value);
	    if (0 != ret)  
	    {  
	    	throw new MProcessException(ret);
	    } 
	}	
	
	/**
	 * trim strips leading and trailing spaces and control characters, so null, "" and "   " all
	 * count as empty, while " a " does not.
	 */
	private boolean isEmpty(final String str)
	{
		return 	(null == str || "".equals(str.trim()))
		 		? true
		 		: false;
	}
}
