package evmetia.veenginev4.constant;

/**
 * 多媒体资源加载倍速回放选项
 *
 */
public class MMediaSrcSpeed {
	/**
	 * 四分之一倍速
	 */
	public static final int SPEED_ONE_FOURTH = -4;
	
	/**
	 * 三分之一倍速
	 */
	public static final int SPEED_ONE_THIRD = -3;
	
	/**
	 * 二分之一倍速
	 */
	public static final int SPEED_ONE_HARLF = -2;
	
	/**
	 * 正常播放
	 */
	public static final int SPEED_NORMAL  = 1;
	
	/**
	 * 双倍速
	 */
	public static final int SPEED_DUPLE =2;

	/**
	 * 三倍速
	 */
	public static final int SPEED_TRIPLE =3;

	/**
	 * 四倍速
	 */
	public static final int SPEED_QUADRUPLE=4;
	
}
