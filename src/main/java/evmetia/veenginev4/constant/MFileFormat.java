package evmetia.veenginev4.constant;

/**
 * 文件格式
 *
 */
public class MFileFormat {
	/** 未知结构 */
	public static final int FORMAT_UNKNOWN = 0;
	/** MP4结构 */
	public static final int FORMAT_MP4     = 1;
	/** 3GP结构 */
	public static final int FORMAT_3GP     = 2;
	/** 3G2结构 */
	public static final int FORMAT_3G2     = 3;
	/** M4A结构 */
	public static final int FORMAT_M4A     = 4;
	/** AMR结构 */
	public static final int FORMAT_AMR     = 5;
	/** AAC结构 */
	public static final int FORMAT_AAC     = 6;
	/** QCP结构 */
	public static final int FORMAT_QCP     = 7;
	/** SKM结构 */
	public static final int FORMAT_SKM     = 8;
	/** AVI结构 */
	public static final int FORMAT_AVI     = 9;
	/** WMA结构 */
	public static final int FORMAT_WMA     = 10;
	/** WMV结构 */
	public static final int FORMAT_WMV	   = 11;
	/** ASF结构 */
	public static final int FORMAT_ASF	   = 12;
	/** K3G结构 */
	public static final int FORMAT_K3G	   = 13;
	/** mp3结构 */
	public static final int FORMAT_MP3	   = 14;
	/** gif结构 */
	public static final int FORMAT_GIF	   = 15;

}
