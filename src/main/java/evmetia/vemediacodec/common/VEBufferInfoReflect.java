/*
 * Creates and reads android.media.MediaCodec.BufferInfo objects through reflection, typed as
 * Object, so callers need no direct reference to that class. getBuffInfoInstance builds an empty
 * instance to pass to the codec's output dequeue. The getters then read its public fields through
 * getValue, and each getter maps a missing value to its own default.
 */
package evmetia.vemediacodec.common;

import java.lang.reflect.Field;

public final class VEBufferInfoReflect {
	// Parameter flags (the last parameter of queueInputBuffer)
	public static final int BUFFER_FLAG_SYNC_FRAME = 1;
	/**
	 * The flags are single bits and can be combined. For example, 5 means a sync frame that is
	 * also end of stream.
	 */
	public static final int BUFFER_FLAG_CODEC_CONFIG = 2;
	public static final int BUFFER_FLAG_END_OF_STREAM = 4;
	
	/**
	 * Returns null when VEUtils.osVersionLower() is true, when the class cannot be found, or when
	 * construction throws. The exception is printed, not rethrown.
	 */
	public static Object getBuffInfoInstance() {
		Object bufferInfo = null;
		
		if (VEUtils.osVersionLower()) {
			return bufferInfo;
		}
		
		Class clazz = VEUtils.findClass("android.media.MediaCodec$BufferInfo");
		if (clazz != null) {
			try {
				bufferInfo = clazz.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		
		return bufferInfo;
	}
	
	public static int getBuffInfoSize(Object bufferInfo) {
		Object size = getValue(bufferInfo, "size");
		// A missing size gives -1, while a missing offset below gives 0. A failed size read can
		// therefore be told apart from an empty buffer.
		return (size == null ? -1 : (Integer)size);
	}
	
	public static int getBuffInfoOffset(Object bufferInfo) {
		Object offset = getValue(bufferInfo, "offset");
		return (offset == null ? 0 : (Integer)offset);
	}
	
	public static int getBuffInfoFlags(Object bufferInfo) {
		Object flags = getValue(bufferInfo, "flags");
		// A failed read gives -1, which has every bit set, so a bit test against the flag
		// constants cannot tell it from real flags.
		return (flags == null ? -1 : (Integer)flags);
	}
	
	public static long getBuffInfoPresentationTimeUs(Object bufferInfo) {
		Object presentationTimeUs = getValue(bufferInfo, "presentationTimeUs");
		return (presentationTimeUs == null ? -1 : (Long)presentationTimeUs);
	}
	
	/**
	 * Returns null for a null object, an old OS, a blank field name, an object that is not a
	 * BufferInfo, a field that cannot be found, or a reflection error. Otherwise it returns the
	 * field's boxed value.
	 */
	private static Object getValue(Object bufferInfo, String fieldName) {
		Object value = null;
		
		if (bufferInfo == null) {
			return value;
		}
		
		if (VEUtils.osVersionLower()) {
			return value;
		}
		
		if (VEUtils.strEmptyOrNull(fieldName)) {
			return value;
		}
		
		Class clazz = VEUtils.findClass("android.media.MediaCodec$BufferInfo");
		if (clazz != null && clazz.isInstance(bufferInfo)) {
			Field field = VEUtils.findField(clazz, fieldName);
			if (field != null) {
				try {
					value = field.get(bufferInfo);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
		return value;
	}
	
}
