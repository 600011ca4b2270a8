package evmetia.vemediacodec.common;

/**
 * 视频Meta信息
 * 
 */
public final class VEVideoInfo {

	/**
	 * 视频文件MIME<br>
	 * eg: video/3gpp, video/mpeg ...<br>
	 * 详细MIME信息参考{@link VEUtils} MIME_XXX
	 */
	public final String mMime;
	
	/**
	 * 视频文件的宽度
	 */
	public final int mWidth;
	
	/**
	 * 视频文件的高度
	 */
	public final int mHeight;
	
	/**
	 * 视频颜色格式
	 */
	public final int mColorFormat;
	
	/**
	 * 视频帧率
	 */
	public final float mFrameRate;
	
	/**
	 * 视频比特率
	 */
	public final int mBitrate;
	
	/**
	 * 视频时长 (微秒us)
	 */
	public final long mDurationUS;
	/**
	 * I-Frame Interval
	 */
	public final int mIFrameInterval;
	
	/**
	 * 最大输入大小
	 */
	public final int mMaxInputSize;
	
	
	/**
	 * 视频信息构造函数
	 * 
	 * @param mime 视频文件的MIME
	 * @param width 视频文件的宽度
	 * @param height 视频文件的高度
	 * @param colorFormat 视频颜色格式
	 * @param frameRate 视频帧率
	 * @param bitrate 视频比特率
	 * @param duration 视频时长 (微秒us)
	 * @param iFrameInterval I-Frame Interval
	 * @param maxInputSize 最大输入大小
	 */
	public VEVideoInfo(String mime, int width, int height, 
			int colorFormat, float frameRate, int bitrate, 
			long duration, int iFrameInterval, int maxInputSize) {
		// All fields are final, so the object cannot change after construction; mime is stored by
		// reference and may be null.
		mMime = mime;
		mWidth = width;
		mHeight = height;
		mColorFormat = colorFormat;
		mFrameRate = frameRate;
		mBitrate = bitrate;
		// The value is taken as given; duration is expected in microseconds, matching durationUs
		// in MediaFormat.
		mDurationUS = duration;
		mIFrameInterval = iFrameInterval;
		mMaxInputSize = maxInputSize;
	}
	
	@Override
	public String toString() {
		return "[Mime= " + mMime + ", Width= " + mWidth + 
				", Height= " + mHeight + ", ColorFormat= " + mColorFormat + 
				", FrameRate= " + mFrameRate + ", Bitrate= " + mBitrate + 
				", Duration= " + mDurationUS + ", IFrameInterval= " + mIFrameInterval +
				", MaxInputSize= " + mMaxInputSize + "]";
	}
}
