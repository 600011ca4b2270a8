package evmetia.veenginev4.constant;

/**
 * 音频编解码类型
 *
 */
public class MAudioFormat {
	/** 不编码 */
	public static final int FORMAT_NONE       = 0;
	/** 未知类型(只解码使用) */
	public static final int FORMAT_UNKNOWN    = 1;
	/** 自动选择 */
	public static final int FORMAT_AUTO       = 1;
	/** AMR窄带 */
	public static final int FORMAT_AMRNB      = 2;
	/** Qcelp */
	public static final int FORMAT_QCELP      = 3;
	/** AAC-LC */
	public static final int FORMAT_AACLC      = 4;
	/** Evrc */
	public static final int FORMAT_EVRC       = 5;
	/** MP3 */
	public static final int FORMAT_MP3        = 6;
	/** AMR宽带 */
	public static final int FORMAT_AMRWB      = 7;
	/** WMA_V1 */
	public static final int FORMAT_WMA_V1     = 8;
	/** WMA_V2 */
	public static final int FORMAT_WMA_V2     = 9;
	/** WMA_9PRO */
	public static final int FORMAT_WMA_9PRO   = 10; 
	/** WMA_9LOS */
	public static final int FORMAT_WMA_9LOS   = 11;
	/** AAC_HE */
	public static final int FORMAT_AAC_HE     = 12;
	/** AAC_HE_V2 */
	public static final int FORMAT_AAC_HE_V2  = 13;


}
