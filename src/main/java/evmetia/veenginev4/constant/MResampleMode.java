package evmetia.veenginev4.constant;

/**
 * 缩放模式
 */
public class MResampleMode {
	/**
	 * 保持原样，不作缩放
	 */
	public static final int MODE_NONE      = 0;
	/**
	 * Fit in，裁剪中间部分，缩放至目标
	 */
	public static final int MODE_FITIN     = 1;
	/**
	 * Fit out，保持宽高比填充到目标
	 */
	public static final int MODE_FITOUT    = 2;
	/**
	 * Fill，填充整个区域
	 */
	public static final int MODE_FILL = 3;
	/**
	 * 支持向上缩放,Fit In
	 */
	public static final int MODE_UPSCALE_FITIN = 0x010001;

	/**
	 * 支持向上缩放,Fit Out
	 */
	public static final int MODE_UPSCALE_FITOUT = 0x010002;
}
