package evmetia.veenginev4.constant;

/**
 * 音频特效类型
 *
 */
public class MAudioEffect {
	/** 关闭特效 */
	public static final int EFFECT_OFF    = 0;
	/** 回声 */
	public static final int EFFECT_ECHO   = 1;
	/** 混响 */
	public static final int EFFECT_REVERB = 2;
	/** 变声 */
	public static final int EFFECT_PITCH  = 4;
}
