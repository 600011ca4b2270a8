package evmetia.veenginev4.constant;

/**
 * Trim Type类型
 * NORMAL         普通的trim
 * LEFT_KEYFRAME  左端向关键帧调整
 * RIGHT_KEYFRAME 右端向关键帧调整
 */
public class MTrimType {
	
	/**
	 * 普通裁剪
	 */
	public static final int NORMAL = 0;
	/**
	 * 左侧向关键帧靠拢的裁剪
	 */
	public static final int LEFT_KEYFRAME = 1;
	/**
	 * 右侧向关键帧靠拢的裁剪
	 */
	public static final int RIGHT_KEYFRAME = 2;

}
