/*
 * Integer codes for codec settings: buffer type, decoder usage, quality and hardware, software or
 * automatic codec choice. Each group is a separate set of constants.
 */
package evmetia.veenginev4.constant;

/**
 * 编解码相关属性值
 * 包括编解码质量设置，缓冲区类型，编解码方式
 */
public class MCodecProp {

	/**
	 * 缓冲区类型
	 */
	public static final int CODEC_BUFFER_GRAPHIC = 0;
	public static final int CODEC_BUFFER_NORMAL = 1;
	
	/**
	 * 解码器用途
	 */
	public static final int DECODER_PROP_USAGE_THUMBNAIL = 0x08;
	/**
	 * The usage codes 0x08 and 0x10 are single bits that do not overlap the codec-type bits 0x01
	 * to 0x04.
	 */
	public static final int DECODER_PROP_USAGE_PLAYBACK_THUMBNAIL = 0x10;

	/**
	 * 编解码品质设置
	 * <br>编码品质分普通和高
	 */
	public static final int CODEC_QUALITY_NORMAL = 0;
	public static final int CODEC_QUALITY_HIGH = 1;

	/**
	 * 编解码方式
	 * <br>HW - 硬件编解码 SW - 软件编解码 AUTO - 自动选择
	 */
	public static final int CODEC_PROP_TYPE_HW = 0x01;
	/**
	 * HW, SW and AUTO are the distinct single bits 1, 2 and 4.
	 */
	public static final int CODEC_PROP_TYPE_SW = 0x02;
	public static final int CODEC_PROP_TYPE_AUTO = 0x04;

}
