package evmetia.vemediacodec.common;

import static evmetia.vemediacodec.common.VEUtils.*;

import java.lang.reflect.Method;

/**
 * {@link android.media.MediaFormat}封装,便于反射
 * 统一通过 {@link VEMediaFormatReflect} 类来操作 {@link android.media.MediaFormat}, 其反射的最低API >= 16
 * 此类中所有函数都是线程安全的
 * 
 */
public final class VEMediaFormatReflect {
	
	/**
	 * 仅支持Video类型的MeidaFormat<br>
	 * Note: 如果bVideo = true,且<code>strEmptyOrNull(strMime)</code> 返回并不是为true,
	 * 只能创建Video类型的{@link android.media.MediaFormat}
	 * 
	 * @param strMime 指定Media的类型,不能为空或者null
	 * @param nWidth MediaFormat宽度
	 * @param nHeight MediaFormat高度
	 * @param bVideo 是否是Video类型
	 * @return 一个{@link android.media.MediaFormat}对象,失败返回null
	 */
	public static Object getMediaFormaInstance(String strMime, int nWidth, int nHeight, boolean bVideo) {
		Object objFormat = null;
		
		// An empty or blank MIME, or an API level below 16, skips all reflection and returns null.
		if (!strEmptyOrNull(strMime) && !osVersionLower()) {
			Class cls = findClass(MEDIA_CODEC_FORMAT);
			
			if (cls != null) {
				Method method = null;
				// Only createVideoFormat is looked up, so with bVideo false the method stays null
				// and the result is always null.
				if (bVideo) {
					method = findMethod(cls, "createVideoFormat", String.class, int.class, int.class);
				}
				
				if (method != null) {
					// A null receiver is passed because createVideoFormat is static; a failed
					// invoke also yields null.
					objFormat = invokeMethod(method, null, strMime, nWidth, nHeight);
				}
			}
		}
		return objFormat;
	}
	
	/**
	 * 设置MediaFormat 的Bitrate<br>
	 * 在使用{@link android.media.MediaCodec}编码时需要设置,如果需要解码,可以不设置
	 * 
	 * @param objFormat {@link android.media.MediaFormat}对象,不能为null
	 * @param nBitrate int值
	 */
	public static void setFormatBitRate(Object objFormat, int nBitrate) {
		setIntegerField(objFormat, "bitrate", nBitrate);
	}
	
	/**
	 * 设置MediaFormat 的FrameRate<br>
	 * 在使用{@link android.media.MediaCodec}编码时需要设置,如果需要解码,可以不设置
	 * 
	 * @param objFormat {@link android.media.MediaFormat}对象,不能为null
	 * @param nFrameRate int值
	 */
	public static void setFormatFrameRate(Object objFormat, int nFrameRate) {
		setIntegerField(objFormat, "frame-rate", nFrameRate);
	}
	
	/**
	 * 设置MediaFormat 的ColorFormat<br>
	 * 在使用{@link android.media.MediaCodec}编码时需要设置,如果需要解码,可以不设置
	 * 
	 * @param objFormat {@link android.media.MediaFormat}对象,不能为null
	 * @param nColorFormat int值
	 */
	public static void setFormatColorFormat(Object objFormat, int nColorFormat) {
		setIntegerField(objFormat, "color-format", nColorFormat);
	}
	
	/**
	 * 设置MediaFormat 的 I-Frame Interval<br>
	 * 在使用{@link android.media.MediaCodec}编码时需要设置,如果需要解码,可以不设置
	 * 
	 * @param objFormat {@link android.media.MediaFormat}对象,不能为null
	 * @param nIFrameInterval int值
	 */
	public static void setFormatIFrameInterval(Object objFormat, int nIFrameInterval) {
		setIntegerField(objFormat, "i-frame-interval", nIFrameInterval);
	}
	
	/**
	 * 通过反射调用MediaFormat.setInteger设置指定字段
	 */
	private static void setIntegerField(Object objFormat, 
										String field, int nValue) {
		// A null format or blank key is silently ignored, so a setter never throws on bad input.
		if (objFormat != null && !strEmptyOrNull(field)) {
			Class cls = findClass(MEDIA_CODEC_FORMAT);
			
			// The isInstance check keeps setInteger from being invoked on an object of another
			// class.
			if (cls != null && isInstance(cls, objFormat)) {
				Method method = findMethod(cls, "setInteger", String.class, int.class);
				
				if (method != null) {
					invokeMethod(method, objFormat, field, nValue);
				}
			}
		}
	}
	
	/**
	 * 获取MediaFormat video的width
	 * 
	 * @param objFormat {@link android.media.MediaFormat}对象,不能为null
	 * @return int 失败时返回-1
	 */
	public static int getFormatWidth(Object objFormat) {
		return getIntegerField(objFormat, "width");
	}
	
	/**
	 * 获取MediaFormat video的Height
	 * 
	 * @param objFormat {@link android.media.MediaFormat}对象,不能为null
	 * @return int 失败时返回-1
	 */
	public static int getFormatHeight(Object objFormat) {
		return getIntegerField(objFormat, "height");
	}
	
	/**
	 * 获取MediaFormat video的ColorFormat
	 * 
	 * @param objFormat {@link android.media.MediaFormat}对象,不能为null
	 * @return int 失败时返回-1
	 */
	public static int getFormatColorFormat(Object objFormat) {
		return getIntegerField(objFormat, "color-format");
	}
	
	/**
	 * 获取MediaFormat video的Bitrate
	 * 
	 * @param objFormat {@link android.media.MediaFormat}对象,不能为null
	 * @return int 失败时返回-1
	 */
	public static int getFormatBitRate(Object objFormat) {
		return getIntegerField(objFormat, "bitrate");
	}
	
	/**
	 * 获取MediaFormat video的Duration
	 * 
	 * @param objFormat {@link android.media.MediaFormat}对象,不能为null
	 * @return long 失败时返回-1
	 */
	public static long getFormatDuration(Object objFormat) {
		return getLongField(objFormat, "durationUs");
	}
	
	/**
	 * 获取MediaFormat video的I-Frame Interval
	 * 
	 * @param objFormat {@link android.media.MediaFormat}对象,不能为null
	 * @return int 失败时返回-1
	 */
	public static int getFormatIFrameInterval(Object objFormat) {
		return getIntegerField(objFormat, "i-frame-interval");
	}
	
	/**
	 * 获取MediaFormat video的Max-Input-Size
	 * 
	 * @param objFormat {@link android.media.MediaFormat}对象,不能为null
	 * @return int 失败时返回-1
	 */
	public static int getFormatMaxInputSize(Object objFormat) {
		return getIntegerField(objFormat, "max-input-size");
	}
	
	/**
	 * 通过反射调用MediaFormat.getInteger读取指定字段,字段不存在或失败时返回-1
	 */
	private static int getIntegerField(Object objFormat, String field) {
		// -1 doubles as the "absent or failed" marker, so a stored value of -1 cannot be told
		// apart from a missing key.
		int nValue = -1;
		do {
			if (objFormat == null || strEmptyOrNull(field)) {
				break;
			}
			
			Class cls = findClass(MEDIA_CODEC_FORMAT);
			if (cls == null || !isInstance(cls, objFormat)) {
				break;
			}
			
			// Both methods are resolved before any call so that a lookup failure leaves the
			// default -1 untouched.
			Method containsKey = findMethod(cls, "containsKey", String.class);
			if (containsKey == null) {
				break;
			}
			
			Method getInteger = findMethod(cls, "getInteger", String.class);
			if (getInteger == null) {
				break;
			}
			
			// containsKey is asked first so that getInteger is only called for keys that are
			// present.
			boolean bContans = (Boolean)invokeMethod(containsKey, objFormat, field);
			if (bContans) {
				Object objValue = invokeMethod(getInteger, objFormat, field);
				// The cast assumes the stored value is an Integer; a key stored as another type
				// would throw here.
				nValue = objValue == null ? -1 : (Integer)objValue;
			}
		} while(false);
		
		return nValue;
	}
	
	/**
	 * Same flow as getIntegerField but reads through getLong; returns -1 when the key is absent or
	 * any step fails.
	 */
	private static long getLongField(Object objFormat, String field) {
		long lValue = -1;
		do {
			if (objFormat == null || strEmptyOrNull(field)) {
				break;
			}
			
			Class cls = findClass(MEDIA_CODEC_FORMAT);
			if (cls == null || !isInstance(cls, objFormat)) {
				break;
			}
			
			Method containsKey = findMethod(cls, "containsKey", String.class);
			if (containsKey == null) {
				break;
			}
			
			Method getInteger = findMethod(cls, "getLong", String.class);
			if (getInteger == null) {
				break;
			}
			
			boolean bContans = (Boolean)invokeMethod(containsKey, objFormat, field);
			if (bContans) {
				Object objValue = invokeMethod(getInteger, objFormat, field);
				// The cast assumes the stored value is a Long.
				lValue = objValue == null ? -1 : (Long)objValue;
			}
		} while(false);
		
		return lValue;
	}
	
	/**
	 * 获取Mediaformat MIME 类型
	 * 
	 * @param objFormat {@link android.media.MediaFormat}对象,不能为null
	 * @return MIME String object, 失败时则返回null
	 */
	public static String getFormatMime(Object objFormat) {
		return getStringField(objFormat, "mime");
	}
	
	/**
	 * 通过反射调用MediaFormat.getString读取指定字段,字段不存在或失败时返回null
	 */
	private static String getStringField(Object objFormat, String field) {
		// Stays null on every early exit, so callers get null for a missing key or a failed
		// lookup.
		Object objString = null;
		do {
			if (objFormat == null || strEmptyOrNull(field)) {
				break;
			}
			
			Class cls = findClass(MEDIA_CODEC_FORMAT);
			if (cls == null || !isInstance(cls, objFormat)) {
				break;
			}
			
			Method containsKey = findMethod(cls, "containsKey", String.class);
			if (containsKey == null) {
				break;
			}
			
			Method getString = findMethod(cls, "getString", String.class);
			if (getString == null) {
				break;
			}
			
			boolean bContans = (Boolean)invokeMethod(containsKey, objFormat, field);
			if (bContans) {
				objString = invokeMethod(getString, objFormat, field);
			}
		} while(false);
		
		return (String)objString;
	}
}
