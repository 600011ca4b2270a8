/*
 * Describes one scene source: its type, percentage display region, optional text and rotation
 * angle.
 */
package evmetia.veenginev4.basicstruct;

import evmetia.veutils.MRect;

public class MSceneSourceInfo {
	public int mSrcType; /**< source类型 */
	public MRect mRegion; /**< 显示区域百分比 */
	public MTextInfo mTextInfo; /**< text信息 */
	public int mRotateAngle; /**< 旋转角度 */

	/**
	 * Only the two references are set to null; mSrcType and mRotateAngle keep Java's default 0.
	 */
	public MSceneSourceInfo() {
		mRegion = null;
		mTextInfo = null;
	}
}
