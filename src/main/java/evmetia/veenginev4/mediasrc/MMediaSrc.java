/*
 * Wraps one native media-source handle. init creates it from MMediaSourceData and an optional
 * frame callback, unInit destroys it, and every other method forwards a property id and value to
 * nativeSetProp or nativeGetProp, or calls the speed or source natives. The long mHandle is the
 * only Java state, and 0 means not initialized, so init must come first; after a successful unInit
 * the object can be initialized again. Setters throw MNotInitException while the handle is 0, but
 * most getters return a default instead (null, -1, false or 0). Some setters turn a nonzero native
 * status into MProcessException, while others return that status or drop it.
 */
package evmetia.veenginev4.mediasrc;

import evmetia.veenginev4.basicstruct.MMediaSourceData;
import evmetia.veenginev4.basicstruct.MMotionParam;
import evmetia.veenginev4.basicstruct.MPositionRange;
import evmetia.veenginev4.exception.MInitException;
import evmetia.veenginev4.exception.MNotInitException;
import evmetia.veenginev4.exception.MParamInvalidException;
import evmetia.veenginev4.exception.MProcessException;
import evmetia.veenginev4.exception.MRepeatInitException;
import evmetia.veutils.MRect;

/**
 * 多媒体资源对象类，构造后需调用init才可使用。
 * 多媒体资源对象是资源接口的一级封装。
 * <br>提供对各类音视频资源的管理，包括资源的运动，剪辑，调速，图像裁切等功能
 *
 */
public class MMediaSrc {
	/**
	 * 缩放模式: fit in
	 */
	public static final int SCALE_MODE_FIT_IN = 1;
	/**
	 * 缩放模式: fit out
	 */
	public static final int SCALE_MODE_FIT_OUT = 2;
	/**
	  * 缩放模式：fill
	*/
	public static final int SCALE_MODE_FILL = 3;
	/**
	 * 支持向上缩放,Fit In
	 */
	public static final int SCALE_MODE_UPSCALE_FIT_IN = 0x010001;

	/**
	 * 支持向上缩放,Fit Out
	 */
	public static final int SCALE_MODE_UPSCALE_FIT_OUT = 0x010002;

	/**
	 * Set from nativeCreate and reset to 0 only by a successful unInit; every method that calls
	 * native code tests it first.
	 */
	private long mHandle = 0;
	/**
	 * No Java method in this class reads or writes this field.
	 */
	private long mJNIGlobalRef_GetDataCallback = 0;

	/**
	 * 初始化时数据类别
	 * 视频
	 */
	public static final int DATA_TYPE_VIDEO  = (1<<0);
	/**
	 * 图片
	 */
	public static final int DATA_TYPE_IMAGE  = (1<<1);
	/**
	 * 文字
	 */
	public static final int DATA_TYPE_TEXT   = (1<<2);
	/**
	 * 音频
	 */
	public static final int DATA_TYPE_AUDIO  = (1<<3);
	/**
	 * 图片序列
	 */
	public static final int DATA_TYPE_IMAGE_SEQUENCE  = (1<<4);
	/**
	 * 自绘模式
	 */
	public static final int DATA_TYPE_DRAWING  = (1<<5);
	/**
	 * 相机捕获模式
	 */
	public static final int DATA_TYPE_CAMERA  = (1<<7);
	/**
	 * 没有数据
	 */
	public static final int DATA_TYPE_NONE   = 0;
	
	/**
	 * The ids are chained by offsets from 0x3000, so changing one offset shifts every id after it
	 * and therefore the numbers sent to nativeSetProp and nativeGetProp.
	 */
	private static final int PROP_BASE      = 0x3000;
	private static final int PROP_SOURCE_TYPE = PROP_BASE + 0x0001;
	private static final int PROP_RANGE     = PROP_SOURCE_TYPE + 0x0001;
	/**
	 * PROP_RANGE is 0x3002 and this id adds 4, giving 0x3006, which leaves 0x3003 to 0x3005
	 * unassigned here.
	 */
	private static final int PROP_AUDIO_ADJUST_DB = PROP_RANGE + 0x0004;
	private static final int PROP_AUDIO_DISABLED = PROP_AUDIO_ADJUST_DB + 0x0001;
	private static final int PROP_MOTION_DISABLED = PROP_AUDIO_DISABLED + 0x0001;
	private static final int PROP_IMAGE_MOTION = PROP_MOTION_DISABLED + 0x0001;
	private static final int PROP_FACEREGION = PROP_IMAGE_MOTION +0x0001;
	private static final int PROP_USERDATA = PROP_FACEREGION +0x0001;
	/**
	 * Follows PROP_USERDATA directly, so the id is 0x300C.
	 */
	private static final int PROP_VIDEO_SCALE_MODE = PROP_USERDATA +0x0001;
	/**
	 * PROP_CROP_RECT is 0x300D and PROP_DATA_WIDTH adds 4, giving 0x3011.
	 */
	private static final int PROP_CROP_RECT = PROP_VIDEO_SCALE_MODE +0x0001;
	private static final int PROP_DATA_WIDTH = PROP_CROP_RECT+0x0004;
	private static final int PROP_DATA_HEIGHT = PROP_DATA_WIDTH+0x0001;
	private static final int PROP_DATA_CS_TYPE = PROP_DATA_HEIGHT+0x0001;
	private static final int PROP_DATA_ROTATE_ANGLE = PROP_DATA_CS_TYPE+0x0001;
	/**
	 * Derived backwards from PROP_DATA_WIDTH: 0x3011 - 1 = 0x3010, the last id in the gap after
	 * PROP_CROP_RECT, so it moves whenever PROP_DATA_WIDTH moves.
	 */
	private static final int PROP_INFINITE_DURATION = PROP_DATA_WIDTH-0x0001;
	/**
	 * Continues from PROP_DATA_ROTATE_ANGLE (0x3014), so image number, image duration, faces count
	 * and rotate mode get 0x3015 to 0x3018.
	 */
	private static final int PROP_IMAGE_NUM = PROP_DATA_ROTATE_ANGLE+0x0001;
	private static final int PROP_IMAGE_DURATION = PROP_IMAGE_NUM+0x0001;
	private static final int PROP_FACES_COUNT = PROP_IMAGE_DURATION+0x0001;
	private static final int PROP_DATA_ROTATE_MODE = PROP_FACES_COUNT+0x0001;

	/**
	 * A result of 0 means creation failed, and init turns it into MInitException; the callback
	 * argument may be null.
	 */
	private native long nativeCreate(MMediaSourceData data, IGetMediaFrameCallback callback);
	private native int  nativeDestroy(long handle);
	/**
	 * Primitive arguments are autoboxed to Object, e.g. setDB sends a Long and disableAudio a
	 * Boolean; the checked callers treat any nonzero result as failure.
	 */
	private native int  nativeSetProp(long handle, int id, Object prop);
	/**
	 * Callers cast the result to the type they expect for the id, e.g. Long for
	 * PROP_AUDIO_ADJUST_DB and Integer for PROP_SOURCE_TYPE.
	 */
	private native Object nativeGetProp(long handle, int id);
	private native int  nativeSetSpeed(long handle, MPositionRange newRange, int newSpeed);
	private native int  nativeGetSpeed(long handle, int timing);
	private native MMediaSourceData nativeGetSource(long handle);

	/**
	 * 构造一个空对象，只有init后才可使用
	 */
	public MMediaSrc(){}

	/**
	 * 多媒体数据初始化接口，成功初始化后进行其他操作
	 *
	 * @param sourceData 多媒体资源数据
	 * @throws 见:{@link MProcessException}
	 */
	public void init(MMediaSourceData sourceData) throws Exception{
		// Delegates with a null callback, so every check and the handle creation happen in the
		// two-argument init.
		this.init(sourceData, null);
	}

	/**
	 * 多媒体数据初始化接口，支持自绘图像。
	 *
	 * @param sourceData 多媒体资源数据
	 * @param callback 自绘图像情况下的回调，其他情况下为null
	 * @throws 见:{@link MProcessException}
	 */
	public void init(MMediaSourceData sourceData, IGetMediaFrameCallback callback) throws Exception{
		// Checked before the argument so that a second init never replaces a live handle.
		if (0 != mHandle){
			throw new MRepeatInitException();
		}
		if (null == sourceData){
			throw new MParamInvalidException();
		}
		// The handle is assigned before the zero check, so a failed create leaves mHandle at 0 and
		// init can be retried.
		mHandle = nativeCreate(sourceData, callback);
		if(0 == mHandle){
			throw new MInitException();
		}
	}
	
	/**
	 * 多媒体资源数据的释放
	 * 释放所有当前多媒体资源数据占用的内存空间，需要重新初始化，才能重新使用多媒体资源数据
	 * @throws 见:{@link MProcessException}
	 */
	public void unInit() throws Exception{
		// Calling this on an object that was never initialized, or already released, does nothing.
		if (0 != mHandle){
			int nRet = nativeDestroy(mHandle);
			if (nRet != 0) {
				throw new MProcessException(nRet);
			} else {
				// Cleared only on success; after a failed destroy the handle stays set, so a later
				// init still throws MRepeatInitException.
				mHandle = 0;
			}
		}
	}
	
	/**
	 * 获取多媒体资源数据信息
	 *
	 * @return 返回当前多媒体资源数据的信息
	 */
	public MMediaSourceData getSource(){
		// Returns null instead of throwing when there is no handle, like most getters here.
		if (0 == mHandle){
			return null;
		} else {
			return nativeGetSource(mHandle);
		}
	}
	
	/**
	 * 设置多媒体资源的裁剪起点和终点
	 *
	 * @param range 裁剪的起点和终点
	 * @throws 见:{@link MProcessException}
	 */
	public void setRange(MPositionRange range) throws Exception {
		// The order is handle check, then argument check, then the native call with a nonzero
		// status mapped to MProcessException; the other checked setters follow the same order.
		if (0 == mHandle){
			throw new MNotInitException();
		}
		if (null == range)
		{
			throw new MParamInvalidException();
		}
		// The range object is passed under PROP_RANGE (0x3002) as it is.
		int nRet = nativeSetProp(mHandle, PROP_RANGE, range);
	    if(nRet != 0)
	    {
		   throw new MProcessException(nRet);
	    }
	}
	
	/**
	 * 获取多媒体资源的裁剪起点和终点
	 *
	 * @return 裁剪的起点和终点
	 */
	public MPositionRange getRange(){
		if (0 == mHandle){
			return null;
		} else {
			return (MPositionRange)nativeGetProp(mHandle, PROP_RANGE);
		}
	}

	/**
	 * 设置音频增益，单位 分贝。改变声音音量大小用的
	 *
	 * @param db 增益
	 * @throws 见:{@link MProcessException}
	 */
	public void setDB(long db) throws Exception{
		if (0 == mHandle){
			throw new MNotInitException();
		}
		// The long gain is autoboxed to a Long before it is sent under 0x3006.
		int nRet = nativeSetProp(mHandle, PROP_AUDIO_ADJUST_DB, db);
	    if(nRet != 0)
	    {
		   throw new MProcessException(nRet);
	    }
	}
	
	/**
	 * 获取音频增益
	 *
	 * @return 音频增益
	 */
	public long getDB(){
		// Returns -1 instead of throwing when there is no handle.
		if (0 == mHandle){
			return -1;
		} else {
			// Unboxes the Long read back from PROP_AUDIO_ADJUST_DB.
			return (Long)nativeGetProp(mHandle, PROP_AUDIO_ADJUST_DB);
		}
	}

	/**
	 * 该多媒体资源的音频是否取消
	 *
	 * @param bDisabled 取消为真，不取消为假
	 * @throws 见:{@link MProcessException}
	 */
	public void disableAudio(boolean bDisabled) throws Exception{
		if (0 == mHandle){
			throw new MNotInitException();
		}
		// The flag is stored as given, so true means audio is off, and isAudioDisabled reads it
		// back unchanged.
		int nRet = nativeSetProp(mHandle, PROP_AUDIO_DISABLED, bDisabled);
	    if(nRet != 0)
	    {
		   throw new MProcessException(nRet);
	    }
	}
	
	/**
	 * 判断音频是否取消
	 *
	 * @return 是否取消
	 */
	public boolean isAudioDisabled(){
		if (0 == mHandle){
			return false;
		} else {
			return (Boolean) nativeGetProp(mHandle, PROP_AUDIO_DISABLED);
		}
	}

	/**
	 * 图片运动模式是否开启
	 *
	 * @return 是否开启
	 */
	public boolean isMotionEnabled(){
		if (0 == mHandle){
			return false;
		} else {
			// The native flag means disabled, so it is negated here; a stored true yields false.
			return (!(Boolean)nativeGetProp(mHandle, PROP_MOTION_DISABLED));
		}
	}

	/**
	 * 图片运动模式关闭或打开
	 *
	 * @param enabled 关闭或打开
	 * @throws 见:{@link MProcessException}
	 */
	public void enableImageMotion(boolean enabled) throws Exception{
		if (0 == mHandle){
			throw new MNotInitException();
		}
		// Inverted to match the disabled flag: enableImageMotion(true) stores false, and
		// isMotionEnabled negates that back to true.
		int nRet = nativeSetProp(mHandle, PROP_MOTION_DISABLED, !enabled);
	    if(nRet != 0)
	    {
		   throw new MProcessException(nRet);
	    }
	}

	/**
	 * 设置非脸部的图片的运动参数
	 *
	 * @param motion 运动参数
	 * @throws 见:{@link MProcessException}
	 */
	public void setImageMotionRect(MMotionParam motion) throws Exception{
		if (0 == mHandle){
			throw new MNotInitException();
		}
		if (null == motion)
		{
			throw new MParamInvalidException();
		}
		// Sent under PROP_IMAGE_MOTION (0x3009), and getImageMotionRect reads it back from the
		// same id.
		int nRet = nativeSetProp(mHandle, PROP_IMAGE_MOTION, motion);
	    if(nRet != 0)
	    {
		   throw new MProcessException(nRet);
	    }
	}
	
	/**
	 * 获取非脸部的图片的运动参数
	 *
	 * @return 返回非脸部的图片的运动参数
	 */
	public MMotionParam getImageMotionRect() {
		if(0 == mHandle) {
			return null;
		} else {
			return (MMotionParam) nativeGetProp(mHandle, PROP_IMAGE_MOTION);
		}
	}
	
	/**
	 * 获取多媒体资源类型
	 *
	 * @return 多媒体资源类型
	 */
	public int getSourceType(){
		// 0 equals DATA_TYPE_NONE, so an uninitialized object reports no data type.
		if (0 == mHandle){
			return 0;
		} else {
			return (Integer) nativeGetProp(mHandle, PROP_SOURCE_TYPE);
		}
	}

	/**
	 * 设置多媒体源文件的路径
	 *
	 * @param strFilePath 多媒体源文件路径
	 * @throws 见:{@link MProcessException}
	 */
	private void setSrcFilePath(String strFilePath) throws Exception {
		if(0 == mHandle) {
			throw new MNotInitException();
		}
		// A path of only spaces such as "  " is rejected, but an accepted path is sent untrimmed.
		if (null == strFilePath || "".equals(strFilePath.trim()))
		{
			throw new MParamInvalidException();
		}
		// The path is stored under PROP_USERDATA (0x300B), and getSrcFilePath reads it back as a
		// String.
		int nRet = nativeSetProp(mHandle, PROP_USERDATA, strFilePath);
	    if(nRet != 0)
	    {
		   throw new MProcessException(nRet);
	    }
	}

	/**
	 * 获取多媒体源文件的路径
	 *
	 * @return 多媒体源文件路径
	 */
	private String getSrcFilePath() {
		if(0 == mHandle) {
			return null;
		} else {
			return (String) nativeGetProp(mHandle, PROP_USERDATA);
		}
	}

	/**
	 * 设置脸部图片的运动，需要设定脸部的矩形框
	 *
	 * @param faceRect 脸部矩形框大小位置
	 * @throws 见:{@link MProcessException}
	 */
	public void setFaceRegion(MRect faceRect) throws Exception{
		if (0 == mHandle){
			throw new MNotInitException();
		}
		if (null == faceRect)
		{
			throw new MParamInvalidException();
		}
		//是否图片
		int nType = getSourceType();
		// Requires an exact match with DATA_TYPE_IMAGE (2), so an image sequence (16) or any
		// combined flag value fails with MParamInvalidException.
		if (DATA_TYPE_IMAGE != nType){
			throw new MParamInvalidException("Face Region only support image");
		}
		// Sent under PROP_FACEREGION (0x300A) only after both the null check and the type check
		// pass.
		int nRet = nativeSetProp(mHandle, PROP_FACEREGION, faceRect);
	    if(nRet != 0)
	    {
		   throw new MProcessException(nRet);
	    }
	}

	//speed
	/**
	 * 设定当前多媒体资源的倍速播放参数
	 *
	 * @param range	   生效的时间范围
	 * @param newSpeed 回放倍速，取值见MMediaSrcSpeed
	 * @return native层返回值
	 * @throws 见:{@link MNotInitException}
	 */
	public int setSpeed(MPositionRange range, int newSpeed) throws Exception{
		// Unlike setRange, range is not null-checked and the native status is returned rather than
		// thrown, so the caller must inspect it.
		if (0 == mHandle){
			throw new MNotInitException();
		}
		// newSpeed uses the MMediaSrcSpeed codes, where slow speeds are negative divisors: -2
		// means half speed and 2 means double speed.
		int nRet = nativeSetSpeed(mHandle, range, newSpeed);
		return nRet;
	}
	
	/**
	 * 获得对应时间点的回放速度
	 *
	 * @param timing	时间点
	 * @return 时间点对应的回放速度
	 * @throws 见:{@link MNotInitException}
	 */
	public int getSpeed(int timing) throws Exception{
		if (0 == mHandle){
			throw new MNotInitException();
		}
		// The native result is the speed at the given time point, not a status code.
		int nRet = nativeGetSpeed(mHandle, timing);
		return nRet;
	}

	/**
	 * 设定当前多媒体资源的的显示缩放方式
	 * @param scaleMode 缩放类型:
	 *                  SCALE_MODE_FIT_IN = 1; Fit in，裁剪中间部分，缩放至目标
	 *                  SCALE_MODE_FIT_OUT = 2; Fit out，保持宽高比填充到目标
	 *                  SCALE_MODE_FILL = 3; 填充整个区域
	 *                  SCALE_MODE_UPSCALE_FIT_IN; 支持向上缩放的Fit In
	 *                  SCALE_MODE_UPSCALE_FIT_OUT; 支持向上缩放的Fit Out
	 *
	 * @return native层返回值
	 */
	public int setVideoScaleMode(int scaleMode) throws Exception{
		if (0 == mHandle){
			throw new MNotInitException();
		}
		// Any int is forwarded unchecked; SCALE_MODE_UPSCALE_FIT_IN is 0x010001, which is FIT_IN
		// (1) with bit 16 set, and 0x010002 is FIT_OUT with the same bit.
		return nativeSetProp(mHandle, PROP_VIDEO_SCALE_MODE, scaleMode);
	}
	
	/**
	 * 获取当前资源的的显示缩放方式
	 *
	 * @return 当前缩放方式
	 */
	public int getVideoScaleMode() throws Exception{
		// Throws rather than returning a default, unlike most getters in this class.
		if (0 == mHandle){
			throw new MNotInitException();
		}
		return (Integer) nativeGetProp(mHandle, PROP_VIDEO_SCALE_MODE);		
	}

	/**
	 * 设置裁剪区域
	 */
	public void setCropRect(MRect rct) throws Exception {
		if (0 == mHandle){
			throw new MNotInitException();
		}
		// The status from nativeSetProp is discarded, so only MNotInitException can reach the
		// caller; the setters below, through setRotateMode, behave the same way.
		nativeSetProp(mHandle,PROP_CROP_RECT,rct);
	}

	/**
	 *  设置输出的数据宽度。
	 */
	public void setDataWidth(int width) throws Exception {
		if (0 == mHandle){
			throw new MNotInitException();
		}
		// PROP_DATA_WIDTH is 0x3011, and setDataHeight uses the next id, 0x3012.
		nativeSetProp(mHandle,PROP_DATA_WIDTH,width);
	}

	/**
	 * 设置输出的数据高度。对应setDataWidth
	 */
	public void setDataHeight(int height) throws Exception {
		if (0 == mHandle){
			throw new MNotInitException();
		}
		nativeSetProp(mHandle,PROP_DATA_HEIGHT,height);
	}

	/**
	 * 设置输出的颜色空间。
	 */
	public void setDataCSType(int csType) throws Exception {
		if (0 == mHandle){
			throw new MNotInitException();
		}
		// Sent under PROP_DATA_CS_TYPE, 0x3013.
		nativeSetProp(mHandle,PROP_DATA_CS_TYPE,csType);
	}

	/**
	 * 设置是否为无限时长的多媒体源
	 * @param bInfinite 是否无限时长
	 */
	public void setHasInfiniteDuration(boolean bInfinite) throws Exception {
		if (0 == mHandle){
			throw new MNotInitException();
		}
		// Sent under 0x3010, the id just before PROP_DATA_WIDTH.
		nativeSetProp(mHandle,PROP_INFINITE_DURATION,bInfinite);
	}

	/**
	 * 设置要显示的自绘图片的下标。
	 * */
	public void setImageNum(int imageNum) throws Exception {
		if (0 == mHandle){
			throw new MNotInitException();
		}
		// Sent under PROP_IMAGE_NUM, 0x3015.
		nativeSetProp(mHandle,PROP_IMAGE_NUM,imageNum);
	}

	/**
	 * 设置自绘图片的时长.
	 * */
	public void setImageDuration(int imageDuration) throws Exception {
		if (0 == mHandle){
			throw new MNotInitException();
		}
		// Sent under PROP_IMAGE_DURATION, 0x3016.
		nativeSetProp(mHandle,PROP_IMAGE_DURATION,imageDuration);
	}

	/**
	 * 设置人脸个数
	 * */
	public void setFacesCount(int facesCount) throws Exception {
		if (0 == mHandle){
			throw new MNotInitException();
		}
		// Sent under PROP_FACES_COUNT, 0x3017.
		nativeSetProp(mHandle,PROP_FACES_COUNT,facesCount);
	}

	/**
	 * 设置旋转模式，以枚举的序号传给native层
	 */
	public void setRotateMode(MEDIA_ROTATE_MODE nRotate) throws Exception{
		if (0 == mHandle){
			throw new MNotInitException();
		}
		// Sends the enum position under 0x3018: NoRotation is 0, Rotate180 is 7 and
		// RotateLeftFlipHorizontal is 9.
		nativeSetProp(mHandle,PROP_DATA_ROTATE_MODE,nRotate.ordinal());
	}

	/**
	 *  旋转方向的枚举类型
	 */
	public enum MEDIA_ROTATE_MODE {
		/**
		 * Declaration order is the value that setRotateMode sends, so inserting or reordering
		 * constants changes what native code receives.
		 */
		NoRotation,
		RotateLeft,
		RotateRight,
		FlipVertical,
		FlipHorizonal,
		RotateRightFlipVertical,
		RotateRightFlipHorizontal,
		Rotate180,
		RotateLeftFlipVertical,
		RotateLeftFlipHorizontal
	}
}
