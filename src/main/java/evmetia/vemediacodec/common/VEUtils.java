package evmetia.vemediacodec.common;

import android.os.Build;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 定义SDK相关静态定制属性
 * 
 * 
 */
public final class VEUtils {

	private static final String LOG_TAG = "[VEMediaCodec-JAVA]";

	/**
	 * VEMediaCodec 反射MediaCodec的类名(路径)
	 */
	public static final String MEDIA_CODEC_NAME = "android.media.MediaCodec";
	public static final String MEDIA_CODEC_BUFFER_INFO = "android.media.MediaCodec$BufferInfo";
	public static final String MEDIA_CODEC_FORMAT = "android.media.MediaFormat";
	public static final String MEDIA_CODEC_CRYPTO = "android.media.MediaCrypto";
	public static final String MEDIA_CODEC_EXTRACTOR = "android.media.MediaExtractor";
	
	public static final String VIEW_SURFACE = "android.view.Surface";
	
	
	public static final int RETURN_IMMEDIATELY = 0;
	public static final int RETURN_INDEFINITELY = -1;
	/**
	 * The value is 10000, which is 10 ms in microseconds, not 1000 as the name suggests.
	 */
	public static final int RETURN_WAIT1000MICS = 10000;
	
	/** 
	 * 对应的名字
	 * OMX_COLOR_FormatYUV420Planar
	 */
	public static final int COLOR_FormatYUV420Planar = 19;
	/**
	 * OMX_COLOR_FormatYUV420SemiPlanar
	 */
	public static final int COLOR_FormatYUV420SemiPlanar = 21;
	/**
	 * OMX_COLOR_FormatAndroidOpaque
	 */
	public static final int COLOR_FormatSurface = 0x7F000789;
	
	/* MIME类型定义 */
	public static final String MIME_H263 = "video/3gpp";
	public static final String MIME_MP4V = "video/mp4v-es";
	public static final String MIME_MPEG = "video/mpeg";
	public static final String MIME_H264 = "video/avc";
	
	/**
	 * Android 4.0.2<br>
	 * Version code: 14
	 */
	public static final int Android_4_0_2 = 14;
	/**
	 * Android 4.0.3<br>
	 * Version code: 15
	 */
	public static final int Android_4_0_3 = 15;
	/**
	 * Android 4.1(Jelly Bean)<br>
	 * Version code: 16
	 */
	public static final int Android_4_1 = 16;
	/**
	 * Android 4.2 (Jelly Bean)<br>
	 * Version code: 17
	 */
	public static final int Android_4_2 = 17;
	/**
	 * Android 4.3 (Jelly Bean)<br>
	 * Version code: 18
	 */
	public static final int Android_4_3 = 18;
	
	/*------------------------------ 反射函数 ---------------------------------*/
	
	/**
	 * 注意类型匹配<br>
	 * 记得传入暴露的类型
	 * 
	 * @param cls 类型,不能为null
	 * @param strMethodName 方法名字,不能为空或者null
	 * @param paramTypes 参数类型列表，由于是可变参数
	 * @return Method或者null
	 */
	public static Method findMethod(Class cls , String strMethodName , Class...paramTypes) {
		Method method = null;
		if (cls != null && !strEmptyOrNull(strMethodName)) {
			try {
				// getMethod finds public members only, including inherited ones; parameter types
				// must match exactly, with int.class, not Integer.class.
				method = cls.getMethod(strMethodName, paramTypes);
			} catch (NoSuchMethodException e) {
				// A missing method is printed and turned into null instead of being thrown.
				e.printStackTrace();
			}
		}
		return method;
	}
	
	/**
	 * 注意类型匹配，要暴露的类型
	 * 类不对的话调用该方法时一般会接受IllegalArgumentException
	 * 
	 * @param method 使用{@link #findMethod(Class, String, Class...)}获取,不能为空
	 * @param mInstance 调用方法的对象
	 * @param args 方法的参数列表，可变参数，可为null
	 * @return 返回执行后的结果
	 */
	public static Object invokeMethod(Method method , Object mInstance ,
			Object... args) {
		if (method == null) {
			return null;
		}

		Object invokeRet = null;
		try {
			// For a static method mInstance may be null. Every failure, including an exception
			// thrown inside the target, is printed and turned into a null result.
			invokeRet = method.invoke(mInstance, args);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return invokeRet;
	}

	/**
	 * 反射要暴露的PUBLIC类,如果要获取私有的参数,需另外写其对应的比如setAccessable(true)
	 * 
	 * @param cls 类型
	 * @param strField 变量的名字
	 * @return 成功则返回Field对象, 失败则返回null
	 */
	public static Field findField(Class cls , String strField) {
		Field field = null;
		if (cls != null && !strEmptyOrNull(strField)) {
			try {
				// getField finds public fields only.
				field = cls.getField(strField);
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		}
		return field;
	}

	/**
	 * 类型判断
	 * 
	 * @param cls 不能为null
	 * @param obj 要转换为的对象,不能为空
	 * @return 返回为true为是相同的类型,否则为false
	 */
	public static boolean isInstance(Class cls , Object obj) {
		// A null class or object gives false instead of throwing.
		return (cls != null && obj != null) ? cls.isInstance(obj) : false;
	}
	
	/**
	 * 根据类的路径查找一个类
	 * 
	 * @param strName 类型全路径名字,不为null
	 * @return Class类型,失败返回null
	 */
	public static Class findClass(String strName) {
		Class cls = null;
		try {
			// Class.forName throws NullPointerException on a null name; only
			// ClassNotFoundException is turned into null.
			cls = Class.forName(strName);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
		return cls;
	}
	
	
	/*============================= 检查函数 =================================*/
	
	/**
	 * 如果有条件bEs为true,则抛异常
	 * 
	 * @param bEs 条件,为true则抛异常
	 * @param strExcCause 异常原因
	 * @throws VEMediaCodecException
	 */
	public static void checkTrue(boolean bEs, String strExcCause) throws VEMediaCodecException {
		if (bEs) {
			throw new VEMediaCodecException(strExcCause);
		}
	}
	
	/** 与checkTrue反,其它类似 */
	public static void checkFalse(boolean bEs, String strExcCause) throws VEMediaCodecException {
		if (!bEs) {
			throw new VEMediaCodecException(strExcCause);
		}
	}
	
	/** 判断对象是否为null,如果是则抛出异常 */
	public static void checkNull(Object obj, String strExcCause) throws VEMediaCodecException {
		if (obj == null) {
			throw new VEMediaCodecException(strExcCause);
		}
	}
	
	/**
	 * 判断给定的文件是否存在<br>
	 * 如果不是文件,或者是文件,但路径错误,都返回false
	 * 
	 * @param strFile
	 *            路径,包括完整的文件名字
	 * @return true, 该文件存在, 否则返回false
	 */
	public static boolean fileExists(String strFile)
	{
		boolean bExists = false;
		if (strFile != null)
		{
			File file = new File(strFile);
			// isFile is false both for a missing path and for a directory, so directories always
			// report false.
			if (file.isFile())
			{
				bExists = file.exists();
			}
		}
		return bExists;
	}
	
	/**
	 * 字符串判空<br>
	 * strEs为null或者为"" 或者全为空格,都返回true
	 * @param strEs 需要判断的字符符
	 * @return true already There are below 
	 * 	1. null 2. "" 3. " " or space which are actually "" 
	 */
	public static boolean strEmptyOrNull(String strEs){
		// trim() makes strings of only spaces count as empty, so " " is rejected like "".
		return strEs == null || "".equals(strEs.trim());
	}
	
	/*----------------------------- 定义用到的公用函数 -----------------------------*/
	
	/**
	 * 日志输出
	 * 
	 * @param bOuput 是否需要在控制台输出
	 * @param nLevle 打印日志级别 {@link android.util.Log} eg:Log.i,Log.e log级别
	 * @param strLog 日志打印
	 */
	public static void log(boolean bOuput, int nLevle, String strLog){
		if (bOuput) {
			// Only Log.ERROR goes to Log.e; every other level, warnings included, is written with
			// Log.i.
			switch (nLevle) {
			case Log.ERROR: // 6 红色
				Log.e(LOG_TAG, strLog);
				break;
			default: //蓝色
				Log.i(LOG_TAG, strLog);
			}
		}
	}
	
	/**
	 * 日志打印<br>
	 * 将要打印的格式化后输入到控制台
	 * 输出例子为如下格式:<br>
	 * logInfo1 logOutput1 logOutput2 logOutput3...<br>
	 * 日志级别属于:android.util.Log.e,红色<br>
	 * @param strLogInfo1 日志主题信息
	 * @param nLogN 需要输出的日志信息
	 */
	public static void log(String strLogInfo1, int...nLogN){
		StringBuilder builder = new StringBuilder();
		builder.append(strLogInfo1);
		for (int nLog : nLogN) {
			builder.append(" ").append(nLog);
		}
		// Varargs output is always logged at the error level.
		log(true, Log.ERROR, builder.toString());
	}
	
	public static void log(int...nLogN) {
		log("", nLogN);
	}
	
	public static void log(Object...objLog) {
		StringBuilder builer = new StringBuilder();
		for (Object obj : objLog) {
			// A null element throws NullPointerException here because toString is called directly.
			builer.append(obj.toString() + " ");
		}
		log(true, Log.ERROR, builer.toString());
	}
	
	/**
	 * 按指定规格向上对齐,nAlignUnit需为2的幂
	 * @param nNum 要填充的数
	 * @param nAlignUnit 填充规格
	 * @return 最小的能被nAlignUnit整除的数
	 */
	public static int align(int nNum, int nAlignUnit) {
		// Adds unit-1 then clears the low bits. Example: align(100, 16) gives (115) & ~15 = 112.
		// It is only correct when nAlignUnit is a power of two, and values near Integer.MAX_VALUE
		// overflow to negative.
		return (nNum + nAlignUnit - 1) & ~(nAlignUnit - 1);
	}
	
	/**
	 * 将x填充到最小的能被16整除的数
	 * 
	 * @param nNum 要填充的数
	 * @return 最小的能被16整除的数
	 */
	public static int align16(int nNum) {
		return align(nNum, 16);
	}
	
	/**
	 * 将x填充到最小的能被32整除的数
	 * 
	 * @param nNum 要填充的数
	 * @return 最小的能被32整除的数
	 */
	public static int align32(int nNum) {
		return align(nNum, 32);
	}
	
	/**
	 * 将x填充到最小的能被128整除的数
	 * 
	 * @param nNum 要填充的数
	 * @return 最小的能被128整除的数
	 */
	public static int align128(int nNum) {
		return align(nNum, 128);
	}
	
	/**
	 * 将x填充到最小的能被2048整除的数
	 * 
	 * @param nNum 要填充的数
	 * @return 最小的能被2048整除的数
	 */
	public static int align2048(int nNum) {
		return align(nNum, 2048);
	}
	
	/*---------------------------------- 获取系统信息 ------------------------------*/
	/**
	 * 获取当前机器的SDK版本号
	 * 
	 * @return int
	 */
	public static int getOSVersion() {
		return android.os.Build.VERSION.SDK_INT;
	}
	
	/**
	 * 该机器的版本是否比16版本要低
	 * 
	 * @return true,则比16版本要低,false,则其它
	 */
	public static boolean osVersionLower() {
		// 16 is the API level of MediaFormat, which is why the reflection helpers stop below it.
		return android.os.Build.VERSION.SDK_INT < 16;
	}
	
	/**
	 * 该机器的版本是否不低于Android_4_3
	 * 
	 * @return true, 则大于或者等于4.3 否则false
	 */
	public static boolean osVersionGE43() {
		return android.os.Build.VERSION.SDK_INT >= Android_4_3;
	}
}
