/*
 * Static wrappers around android.media.MediaExtractor, called through reflection with the
 * extractor held as an Object. Following MediaExtractor's usual order, a caller creates an
 * extractor and sets a data source. It then counts tracks and reads their formats, selects a
 * track, and loops reading sample data and advancing, seeking when needed. Finally it releases the
 * extractor. Every wrapper checks for null, the OS version, that the class exists, and the
 * object's type. On failure it returns a default: null, -1, 0 or false.
 */
package evmetia.vemediacodec.common;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;

public class VEMediaExtractorReflect {

	// Seek mode
	public static final int SEEK_TO_PREVIOUS_SYNC = 0;
	/**
	 * These seek modes are passed as mode to seekExactor. Their values equal MediaExtractor's
	 * SEEK_TO_ constants.
	 */
	public static final int SEEK_TO_NEXT_SYNC = 1;
	public static final int SEEK_TO_CLOSEST_SYNC = 2;
	
	/**
	 * Sample flag bits. getExactorSampleFlags returns -1 on failure, which has every bit set.
	 */
	public static final int SAMPLE_FLAG_SYNC = 1;
	public static final int SAMPLE_FLAG_ENCRYPTED = 2;
	
	/**
	 * Uses the public no-argument constructor. Construction errors are printed and null is
	 * returned.
	 */
	public static Object getExtractorInstance() {
		Object extractor = null;
		
		if (VEUtils.osVersionLower()) {
			return extractor;
		}
		
		Class clazz = VEUtils.findClass("android.media.MediaExtractor");
		if (null == clazz) {
			return extractor;
		}
		
		try {
			extractor = clazz.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		
		return extractor;
	}
	
	/**
	 * There is no return value, so a blank path, a wrong object type or a failed call all go
	 * unseen by the caller.
	 */
	public static void setExactorDataSource(Object extractor, String path) {
		if (extractor == null) {
			return;
		}
		
		if (VEUtils.osVersionLower()) {
			return;
		}

		if (VEUtils.strEmptyOrNull(path)) {
			return;
		}

		Class clazz = VEUtils.findClass("android.media.MediaExtractor");
		if (clazz == null || !VEUtils.isInstance(clazz, extractor)) {
			return ;
		}

		Method method = VEUtils.findMethod(clazz, "setDataSource", String.class);
		if (method != null) {
			VEUtils.invokeMethod(method, extractor, path);
		}
	}

	public static int getExactorTrackCount(Object extractor) {
		Object trackCount = invokeNoParamMethod(extractor, "getTrackCount");
		// A failure gives 0, so a loop over the tracks runs zero times.
		return (trackCount == null ? 0 : (Integer)trackCount);
	}
	
	public static void releaseExactor(Object extractor) {
		invokeNoParamMethod(extractor, "release");
	}
	
	public static boolean advanceExactor(Object extractor) {
		Object advanced = invokeNoParamMethod(extractor, "advance");
		// A failure gives false, which ends a read loop the same way as reaching the end of the
		// data.
		return (advanced == null ? false : (Boolean)advanced);
	}

	public static long getExactorSampleTime(Object extractor) {
		Object sampleTime = invokeNoParamMethod(extractor, "getSampleTime");
		// A failure gives -1, the same value MediaExtractor reports when no sample is available.
		return (sampleTime == null ? -1 : (Long)sampleTime);
	}

	public static int getExactorSampleFlags(Object extractor) {
		Object sampleFlags = invokeNoParamMethod(extractor, "getSampleFlags");
		return (sampleFlags == null ? -1 : (Integer)sampleFlags);
	}
	
	/**
	 * Shared by the no-argument wrappers above. Any failed check yields null, which each caller
	 * turns into its own default.
	 */
	private static Object invokeNoParamMethod(Object extractor, String methodName) {
		Object result = null;
		
		if (extractor == null) {
			return result;
		}
		
		if (VEUtils.strEmptyOrNull(methodName)) {
			return result;
		}
		
		if (VEUtils.osVersionLower()) {
			return result;
		}

		Class clazz = VEUtils.findClass("android.media.MediaExtractor");
		if (clazz == null || !VEUtils.isInstance(clazz, extractor)) {
			return result;
		}

		Method method = VEUtils.findMethod(clazz, methodName);
		if (method != null) {
			result = VEUtils.invokeMethod(method, extractor);
		}

		return result;
	}
	
	public static Object getExactorTrackFormat(Object extractor, int index) {
		Object format = null;
		
		// Negative indexes are rejected here. An index past the track count is passed through to
		// MediaExtractor.
		if (extractor == null || index < 0) {
			return format;
		}
		
		if (VEUtils.osVersionLower()) {
			return format;
		}
		
		Class clazz = VEUtils.findClass("android.media.MediaExtractor");
		
		if (clazz == null || !VEUtils.isInstance(clazz, extractor)) {
			return format;
		}
		
		Method method = VEUtils.findMethod(clazz, "getTrackFormat", int.class);
		if (method != null) {
			format = VEUtils.invokeMethod(method, extractor, index);
		}
		
		return format;
	}
	
	public static void selectExactorTrack(Object extractor, int index) {
		// Same index rule as getExactorTrackFormat. The track must be selected before sample reads
		// return its data.
		if (extractor == null || index < 0) {
			return;
		}
		
		if (VEUtils.osVersionLower()) {
			return;
		}
		
		Class clazz = VEUtils.findClass("android.media.MediaExtractor");
		
		if (clazz == null || !VEUtils.isInstance(clazz, extractor)) {
			return;
		}
		
		Method method = VEUtils.findMethod(clazz, "selectTrack", int.class);
		if (method != null) {
			VEUtils.invokeMethod(method, extractor, index);
		}
	}
	
	public static void unselectExactorTrack(Object extractor, int index) {
		if (extractor == null || index < 0) {
			return;
		}
		
		if (VEUtils.osVersionLower()) {
			return;
		}
		
		Class clazz = VEUtils.findClass("android.media.MediaExtractor");
		
		if (clazz == null || !VEUtils.isInstance(clazz, extractor)) {
			return;
		}
		
		Method method = VEUtils.findMethod(clazz, "unselectTrack", int.class);
		if (method != null) {
			VEUtils.invokeMethod(method, extractor, index);
		}
	}
	
	/**
	 * mode should be one of the SEEK_TO_ constants; it is passed through unchecked.
	 */
	public static void seekExactor(Object extractor, long timeUs, int mode) {
		if (extractor == null) {
			return;
		}
		
		if (VEUtils.osVersionLower()) {
			return;
		}
		
		Class clazz = VEUtils.findClass("android.media.MediaExtractor");
		
		if (clazz == null || !VEUtils.isInstance(clazz, extractor)) {
			return;
		}
		
		Method method = VEUtils.findMethod(clazz, "seekTo", long.class, int.class);
		if (method != null) {
			VEUtils.invokeMethod(method, extractor, timeUs, mode);
		}
	}
	
	public static int readExactorSampleData(Object extractor, ByteBuffer buffer, int offset) {
		// Starts at -1, the same value MediaExtractor returns when no samples remain, so failures
		// also end a read loop. offset is the write position inside buffer.
		int readSize = -1;
		
		if (extractor == null) {
			return readSize;
		}
		
		if (VEUtils.osVersionLower()) {
			return readSize;
		}
		
		Class clazz = VEUtils.findClass("android.media.MediaExtractor");
		
		if (clazz == null || !VEUtils.isInstance(clazz, extractor)) {
			return readSize;
		}
		
		Method method = VEUtils.findMethod(clazz, "readSampleData", ByteBuffer.class, int.class);
		if (method != null) {
			Object size = VEUtils.invokeMethod(method, extractor, buffer, offset);
			readSize = (size == null ? -1 : (Integer)size);
		}
		
		return readSize;
	}
}
