/*
 * Drives android.media.MediaCodec through reflection, with each codec held as a plain Object.
 * Following MediaCodec's own lifecycle, a caller creates a coder by MIME type, configures it, and
 * starts it. The caller then loops: dequeue an input index, fill that buffer, queue it, dequeue an
 * output index into a BufferInfo, and release that output buffer. Finally it stops and releases
 * the codec. Each method first checks for null, the OS version, that the class exists, and the
 * object's type. A failed check returns null, INFO_TRY_AGAIN_LATER or nothing instead of throwing.
 */
package evmetia.vemediacodec.common;

import android.annotation.TargetApi;
import android.view.Surface;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;

@TargetApi(18)
public final class VECodecReflect {
	// Return value of dequeueOutputBuffer
	public static final int INFO_TRY_AGAIN_LATER = -1;
	/**
	 * These values equal MediaCodec's own INFO_ codes. -1 is also the default on any failed check,
	 * so a failed reflective call looks the same as a timeout.
	 */
	public static final int INFO_OUTPUT_FORMAT_CHANGED = -2;
	public static final int INFO_OUTPUT_BUFFERS_CHANGED = -3;
	
	/**
	 * isDecoder chooses createDecoderByType or createEncoderByType. Both are static, so they are
	 * invoked with a null receiver. Returns null for a blank type, an old OS, or a class or method
	 * that cannot be found.
	 */
	public Object getCodecInstance(String type, boolean isDecoder) {
		Object codec = null;
		
		if (VEUtils.strEmptyOrNull(type)) {
			return codec;
		}
		
		if (VEUtils.osVersionLower()) {
			return codec;
		}
		
		Class codecClazz = VEUtils.findClass("android.media.MediaCodec");
		if (codecClazz == null) {
			return codec;
		}
		
		Method createCodecMethod;
		if (isDecoder) {
			createCodecMethod = VEUtils.findMethod(codecClazz, "createDecoderByType", String.class);
		} else {
			createCodecMethod = VEUtils.findMethod(codecClazz, "createEncoderByType", String.class);
		}
		
		if (createCodecMethod != null) {
			codec = VEUtils.invokeMethod(createCodecMethod, null, type);
		}
		
		return codec;
	}
	
	/**
	 * format must be a MediaFormat. surface and crypto may be null, but if they are not null they
	 * must have the right type, or the call returns without configuring anything.
	 */
	public void configCodec(Object codec, Object format, Object surface, Object crypto, int flags) {
		if (codec == null || format == null) {
			return;
		}
		
		if (VEUtils.osVersionLower()) {
			return;
		}
		
		Class codecClazz = VEUtils.findClass("android.media.MediaCodec");
		if (codecClazz == null) {
			return;
		}
		
		if (!VEUtils.isInstance(codecClazz, codec)) {
			return;
		}
		
		Class formatClazz = VEUtils.findClass("android.media.MediaFormat");
		if (!VEUtils.isInstance(formatClazz, format)) {
			return;
		}
		
		Class surfaceClazz = VEUtils.findClass("android.view.Surface");
		if (surface != null && !VEUtils.isInstance(surfaceClazz, surface)) {
			return;
		}
		
		Class cryptoClazz = VEUtils.findClass("android.media.MediaCrypto");
		if (crypto != null && !VEUtils.isInstance(cryptoClazz, crypto)) {
			return;
		}
		
		// The method is looked up by all four parameter types, so null surface and crypto
		// arguments still resolve to the single configure overload.
		Method configMethod = VEUtils.findMethod(codecClazz, "configure", formatClazz, surfaceClazz, cryptoClazz, int.class);
		if (configMethod != null) {
			VEUtils.invokeMethod(configMethod, codec, format, surface, crypto, flags);
		}
	}
	
	/**
	 * Invoke method directly which has no parameter.
	 * @param codec
	 * @param methodName
	 * @return the invoke method return value
	 */
	private Object invokeNoParamMethod(Object codec, String methodName) {
		// Shared by start, stop, flush, release and the buffer-array getters. Any failed check
		// yields null.
		Object result = null;
		
		if (codec == null || VEUtils.strEmptyOrNull(methodName)) {
			return result;
		}
		
		if (VEUtils.osVersionLower()) {
			return result;
		}
		
		Class codecClazz = VEUtils.findClass("android.media.MediaCodec");
		if (codecClazz == null) {
			return result;
		}
		
		if (!VEUtils.isInstance(codecClazz, codec)) {
			return result;
		}
		
		Method noParamMethod = VEUtils.findMethod(codecClazz, methodName);
		if (noParamMethod != null) {
			result = VEUtils.invokeMethod(noParamMethod, codec);
		}
		
		return result;
	}
	
	/**
	 * MediaCodec accepts start only after configure, so configCodec must come first.
	 */
	public void startCodec(Object codec) {
		invokeNoParamMethod(codec, "start");
	}
	
	public void stopCodec(Object codec) {
		invokeNoParamMethod(codec, "stop");
	}
	
	public void flushCodec(Object codec) {
		invokeNoParamMethod(codec, "flush");
	}
	
	public void releaseCodec(Object codec) {
		invokeNoParamMethod(codec, "release");
	}
	
	/**
	 * Adds an explicit API 18 check because createInputSurface exists only from that level. A null
	 * or unsuitable result gives null.
	 */
	@TargetApi(18)
	public Surface getCodecInputSurface(Object codec) {
		Surface surface = null;
		if (codec == null) {
			return surface;
		} else if (VEUtils.getOSVersion() < 18) {
			return surface;
		}
		
		Object created = invokeNoParamMethod(codec, "createInputSurface");
		if (created != null) {
			surface = (Surface) created;
		}
		return surface;
	}
	
	/**
	 * Signals end of input for surface-fed encoders. Like createInputSurface, it requires API 18.
	 */
	@TargetApi(18)
	public void singleCodecInputEnd(Object codec) {
		if (codec == null) {
			return ;
		} else if (VEUtils.getOSVersion() < 18) {
			return ;
		}

		invokeNoParamMethod(codec, "signalEndOfInputStream");
	}
	
	public ByteBuffer[] getCodecInputBuffers(Object codec) {
		// A null result from the helper stays null through the cast. A non-null array is indexed
		// by the values from dequeueCodecInputBuffer.
		ByteBuffer[] bufferes = (ByteBuffer[]) invokeNoParamMethod(codec, "getInputBuffers");
		return bufferes;
	}
	
	/**
	 * Resolves the per-index getInputBuffer(int) by reflection. If the lookup fails, the result is
	 * null.
	 */
	@TargetApi(21)
	public ByteBuffer getCodecInputBuffer(Object codec, int index) {
		ByteBuffer bytebuffer = null;
		
		if (codec == null) {
			return bytebuffer;
		}
		
		if (VEUtils.osVersionLower()) {
			return bytebuffer;
		}
		
		Class codecClazz = VEUtils.findClass("android.media.MediaCodec");
		if (codecClazz == null) {
			return bytebuffer;
		}
		
		if (!VEUtils.isInstance(codecClazz, codec)) {
			return bytebuffer;
		}
		
		Method getBufferMethod = VEUtils.findMethod(codecClazz, "getInputBuffer", int.class);
		if (getBufferMethod != null) {
			bytebuffer = (ByteBuffer)VEUtils.invokeMethod(getBufferMethod, codec, index);
		}
		
		return bytebuffer;
	}
	
	public ByteBuffer[] getCodecOutputBuffers(Object codec) {
		ByteBuffer[] buffers = (ByteBuffer[])invokeNoParamMethod(codec, "getOutputBuffers");
		return buffers;
	}
	
	@TargetApi(21)
	public ByteBuffer getCodecOutputBuffer(Object codec, int index) {
		ByteBuffer bytebuffer = null;
		 
		if (codec == null) {
			return bytebuffer;
		}
		
		if (VEUtils.osVersionLower()) {
			return bytebuffer;
		}
		
		Class codecClazz = VEUtils.findClass("android.media.MediaCodec");
		if (codecClazz == null) {
			return bytebuffer;
		}
		
		if (!VEUtils.isInstance(codecClazz, codec)) {
			return bytebuffer;
		}
		
		Method getBufferMethod = VEUtils.findMethod(codecClazz, "getOutputBuffer", int.class);
		if (getBufferMethod != null) {
			bytebuffer = (ByteBuffer)VEUtils.invokeMethod(getBufferMethod, codec, index);
		}
		
		return bytebuffer;
	}
	
	public int dequeueCodecInputBuffer(Object codec, long timeoutUs) {
		// Starts at INFO_TRY_AGAIN_LATER, which is returned for every failed check as well as a
		// real timeout.
		int index = INFO_TRY_AGAIN_LATER;
		
		if (codec == null) {
			return index;
		}
		
		if (VEUtils.osVersionLower()) {
			return index;
		}
		
		Class codecClazz = VEUtils.findClass("android.media.MediaCodec");
		if (codecClazz == null) {
			return index;
		}
		
		if (!VEUtils.isInstance(codecClazz, codec)) {
			return index;
		}
		
		Method dequeueBufferMethod = VEUtils.findMethod(codecClazz, "dequeueInputBuffer", long.class);
		if (dequeueBufferMethod != null) {
			Object result = VEUtils.invokeMethod(dequeueBufferMethod, codec, timeoutUs);
			if (result != null) {
				// A non-negative value is an input buffer index. A negative value is returned as
				// is.
				index =  (Integer)result;
			}
		}
		
		return index;
	}
	
	/**
	 * flags uses the VEBufferInfoReflect bits, for example 4 on the last input. There is no return
	 * value, so a failed queue cannot be seen by the caller.
	 */
	public void queueCodecInputBuffer(Object codec, int index, int offset, int size, long presentationTimeUs, int flags) {
		if (codec == null) {
			return;
		}
		
		if (VEUtils.osVersionLower()) {
			return;
		}
		
		Class codecClazz = VEUtils.findClass("android.media.MediaCodec");
		if (codecClazz == null) {
			return;
		}
		
		if (!VEUtils.isInstance(codecClazz, codec)) {
			return;
		}
		
		Method queueBufferMethod = VEUtils.findMethod(codecClazz, "queueInputBuffer", int.class, int.class, int.class, long.class, int.class);
		if (queueBufferMethod != null) {
			VEUtils.invokeMethod(queueBufferMethod, codec, index, offset, size, presentationTimeUs, flags);
		}
	}
	
	/**
	 * info should come from VEBufferInfoReflect.getBuffInfoInstance. The codec fills it in, and
	 * the caller reads it back with that class's getters. Results are an index of 0 or more, or
	 * -1, -2 or -3 as listed above.
	 */
	public int dequeueCodecOutputBuffer(Object codec, Object info, long timeoutUs) {
		int index = INFO_TRY_AGAIN_LATER;
		
		if (codec == null || info == null) {
			return index;
		}
		
		if (VEUtils.osVersionLower()) {
			return index;
		}
		
		Class codecClazz = VEUtils.findClass("android.media.MediaCodec");
		if (codecClazz == null) {
			return index;
		}
		
		if (!VEUtils.isInstance(codecClazz, codec)) {
			return index;
		}
		
		Class infoClazz = VEUtils.findClass("android.media.MediaCodec$BufferInfo");
		if (infoClazz == null || !VEUtils.isInstance(infoClazz, info)) {
			return index;
		}
		
		Method dequeueBufferMethod = VEUtils.findMethod(codecClazz, "dequeueOutputBuffer", infoClazz, long.class);
		if (dequeueBufferMethod != null) {
			Object result = VEUtils.invokeMethod(dequeueBufferMethod, codec, info, timeoutUs);
			if (result != null) {
				index = (Integer)result;
			}
		}
		
		return index;
	}
	
	/**
	 * Hands an output buffer back to the codec. render true sends it to the configured surface.
	 * Each non-negative index from dequeueCodecOutputBuffer needs one such call.
	 */
	public void releaseCodecOutputBuffer(Object codec, int index, boolean render) {
		if (codec == null) {
			return;
		}
		
		if (VEUtils.osVersionLower()) {
			return;
		}
		
		Class codecClazz = VEUtils.findClass("android.media.MediaCodec");
		if (codecClazz == null) {
			return;
		}
		
		if (!VEUtils.isInstance(codecClazz, codec)) {
			return;
		}
		
		Method releaseBufferMethod = VEUtils.findMethod(codecClazz, "releaseOutputBuffer", int.class, boolean.class);
		if (releaseBufferMethod != null) {
			VEUtils.invokeMethod(releaseBufferMethod, codec, index, render);
		}
	}
}
