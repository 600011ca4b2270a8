/*
 * An offset-and-length pair, both zero on construction; MClip.getRange fills one through native
 * code.
 */
package evmetia.veenginev4.basicstruct;

public class MPositionRange {
	public int mPos; /**< 偏移 */
	public int mLen; /**< 长度 */

	public MPositionRange() {
		mPos = 0;
		mLen = 0;
	}
}
