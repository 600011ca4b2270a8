/*
 * Wraps one native stream object, held as a long handle, and forwards audio settings to it. init
 * creates the object with nativeCreate, unInit destroys it, and every other method passes the
 * handle to its matching native call. A handle of zero means "not initialised". While it is zero,
 * every public setter and query throws MNotInitException. While it is nonzero, init refuses to run
 * again, so a stream must be unInit-ed before it is re-initialised.
 */
package evmetia.veenginev4.stream;

import evmetia.veenginev4.basicstruct.MFade;
import evmetia.veenginev4.basicstruct.MPositionRange;
import evmetia.veenginev4.basicstruct.MStreamParam;
import evmetia.veenginev4.clip.MClip;
import evmetia.veenginev4.exception.MException;
import evmetia.veenginev4.exception.MInitException;
import evmetia.veenginev4.exception.MNotInitException;
import evmetia.veenginev4.exception.MParamInvalidException;
import evmetia.veenginev4.exception.MProcessException;
import evmetia.veenginev4.exception.MRepeatInitException;

public class MStream
{
	/**
	 * Zero means no native object exists. init sets it from nativeCreate, and unInit resets it
	 * only after native destruction reports success.
	 */
	private long mHandle = 0;

	// native methods declare
	private native long nativeCreate(Object objectSource, MStreamParam streamParam);
	private native 	int nativeDestroy(long handle);
	
	private native int nativeSetProp(long handle, int propId, Object prop);
	private native int nativeSetAudioTrackFade(long handle, int channels, MPositionRange range,	MFade fade);
	private native int nativeRemoveAudioTrackFade(long handle, int channels);
	private native int nativeDisableAudio(long handle, MClip mclip, int channels, boolean disable);
	private native boolean nativeIsAudioDisabled(long handle, MClip mclip, int channels);
	private native int nativeSetReverbMix(long handle, int channels, float reverbMix);
	private native int nativeSetReverbRoomSize(long handle, int channels, float rev_room_size);
	private native int nativeSetReverbDamp(long handle, int channels, float rev_damp);
	private native int nativeSetEchoMix(long handle, int channels, float reverbMix);
	private native int nativeSetVolume(long handle, int channels, float volume);
	private native int nativeSetPitch(long handle, int channels, float pitch);
	private native int nativeSetAudioFadeoutDuraion(long handle, int channel, int duration);

	/**
	 * Checks run in a fixed order: repeat initialisation, then null arguments, then native
	 * creation. A zero result from nativeCreate leaves mHandle at zero, so init can be called
	 * again after an MInitException.
	 */
	public void init(Object objSource, MStreamParam streamParam) throws Exception	{
		if (0 != mHandle){
			throw new MRepeatInitException();
		}

		if (objSource == null || streamParam == null ){
			throw new MParamInvalidException();
		}
	
		mHandle = nativeCreate(objSource, streamParam);
		if (0 == mHandle){
			throw new MInitException();
		}
	}

	/**
	 * Does nothing when the handle is already zero. If nativeDestroy returns a nonzero code, that
	 * code goes into MProcessException and the handle is kept, so a later unInit retries the
	 * destruction.
	 */
	public void unInit() throws Exception{
		if (0 != mHandle){
			int nError = nativeDestroy(mHandle);
			if (0 != nError) throw new MProcessException(nError);
			mHandle = 0;
		}
	}

	/**
	 * Applies the fade to the given channels over the position range. The native status code is
	 * returned to the caller unchanged.
	 */
	private int setAudioTrackFade(int nChannels, MPositionRange mpr, MFade mFade) throws MException{
		if (0 == mHandle) throw new MNotInitException();
		return nativeSetAudioTrackFade(mHandle, nChannels, mpr, mFade);
	}

	private int removeAudioTrackFade(int nChannels) throws MException{
		if (0 == mHandle) throw new MNotInitException();
		
		return nativeRemoveAudioTrackFade(mHandle, nChannels);
	}

	public void disableAudio(MClip mClip, int nChannels, boolean bDisable) throws MException{
		if (0 == mHandle) throw new MNotInitException();
		// The native status is discarded, so the caller cannot see whether disabling took effect.
		nativeDisableAudio(mHandle, mClip, nChannels, bDisable);
	}

	public boolean isAudioDisabled(MClip mClip, int nChannels) throws MException	{
		if (0 == mHandle) throw new MNotInitException();

		return nativeIsAudioDisabled(mHandle, mClip, nChannels);
	}
	
	/**
	 * This setter and the effect setters after it share one pattern: check the handle, then return
	 * the native status code. The channel and value are passed through without any range check.
	 */
	public  int setReverbMix(int channel, float mix) throws MNotInitException {
		if (0 == mHandle) throw new MNotInitException();
		
		return nativeSetReverbMix(mHandle, channel, mix);
	}
	
	public  int setReverbRoomSize(int channel, float roomSize) throws MNotInitException	{
		if (0 == mHandle) throw new MNotInitException();
		
		return nativeSetReverbRoomSize(mHandle, channel, roomSize);
	}
	
	public  int setReverbDamp(int channel, float damp) throws MNotInitException {
		if (0 == mHandle) throw new MNotInitException();
		
		return nativeSetReverbDamp(mHandle, channel, damp);
	}
	
	public  int setEchoMix(int channel, float mix) throws MNotInitException {
		if (0 == mHandle) throw new MNotInitException();
		
		return nativeSetEchoMix(mHandle, channel, mix);
	}

	public  int setVolume(int channel, float vol) throws MNotInitException {
		if (0 == mHandle) throw new MNotInitException();
		
		return nativeSetVolume(mHandle, channel, vol);
	}
	
	public  int setPitch(int channel, float pitch) throws MNotInitException {
		if (0 == mHandle) throw new MNotInitException();
		
		return nativeSetPitch(mHandle, channel, pitch);
	}

	/**
	 * The duration is passed as an int count of milliseconds to the native fade-out setter.
	 */
	public int setFadeOutDuration(int channel, int ms) throws MNotInitException {
		if (0 == mHandle) throw new MNotInitException();
		
		return nativeSetAudioFadeoutDuraion(mHandle, channel, ms);
	}
}
