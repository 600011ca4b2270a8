package evmetia.veenginev4.constant;

/**
 * 视频编解码类型
 *
 */
public class MVideoFormat {
	/** 不编码 */
	public static final int FORMAT_NONE    = 0;
	/** 未知类型 */
	public static final int FORMAT_UNKNOWN = 1;
	/** mpeg4 */
	public static final int FORMAT_MPEG4   = 2;
	/** h263 */
	public static final int FORMAT_H263    = 3;
	/** h264 */
	public static final int FORMAT_H264    = 4;
}
