/*
 * Stream settings: codec type defaulting to 1, audio enabled by default, and a private position
 * range.
 */
package evmetia.veenginev4.basicstruct;

public class MStreamParam {
	public int mCodecType = 1;											/**< 编码类型 */
	public boolean mDisableAudio = false;								/**< 默认为false */
	private MPositionRange mRange = null;

	public MStreamParam() {
	}
}
