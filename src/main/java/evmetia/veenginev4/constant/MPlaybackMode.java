package evmetia.veenginev4.constant;

/**
 * 回放模式
 *
 */
public class MPlaybackMode {
	/**
	 * 正常回放
	 */
	public static final int PLAYBACKMODE_NORMAL = 0;
	/**
	 * 快进
	 */
	public static final int PLAYBACKMODE_FF= 2;
}
