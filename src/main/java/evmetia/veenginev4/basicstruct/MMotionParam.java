/*
 * Motion settings: a fill type that starts as MOTION_FILLTYPE_NONE, plus start and end percentage
 * rectangles that stay null until assigned.
 */
package evmetia.veenginev4.basicstruct;

import evmetia.veutils.MRect;

public class MMotionParam {
	public int fillType = MOTION_FILLTYPE_NONE; /**< 填充方式 */
	public MRect mRectStartPercent = null; /**< 起始显示区域的比例（左上角为原点） */
	public MRect mRectEndPercent = null; /**< 结束显示区域的比例（左上角为原点） */
	public static final int MOTION_FILLTYPE_NONE		= 0; /**< 无意义 */
	public static final int MOTION_FILLTYPE_FITIN		= 1; /**< 填充指定区域 */
}
