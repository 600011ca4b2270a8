/*
 * Describes a text overlay: percentage region, color, alignment, line count, content and font
 * style, with the alignment values defined as constants.
 */
package evmetia.veenginev4.basicstruct;

import evmetia.veutils.MRect;

public class MTextInfo {
	public MRect mRegion = null; /**< 显示区域百分比 */
	public int mColor = 0; /**< text颜色 */
	public int mAlignment = 0; /**< 对齐方式 */
	public int mLineCount = 1; /**< 行数 */
	public int usage = 0; /**< text可使用条件，暂无效 */
	public String format = null; /**< text显示格式，暂无效 */
	public String title = null; /**< title描述 */
	public String mText = null; /**< 内容 */
	public String mFontFamily = null; /**< 字体描述 */
	public int mFontSize = 10000; /**< 字体大小 */
	public boolean bBold = false; /**< 是否加粗 */
	public boolean bItalic = false; /**< 是否斜体 */
	public boolean bUnderLine = false; /**< 是否下划线 */
	/**
	 * Each alignment constant is a separate bit from 0x01 to 0x10, so a combined value such as
	 * ALIGNMENT_LEFT | ALIGNMENT_TOP gives 0x05 and both flags can still be read back.
	 */
	public static final int ALIGNMENT_LEFT		= 0x01; /**< 左对齐 */
	public static final int ALIGNMENT_RIGHT		= 0x02; /**< 右对齐 */
	public static final int ALIGNMENT_TOP		= 0x04; /**< 顶对齐 */
	public static final int ALIGNMENT_BOTTOM	= 0x08; /**< 底对齐 */
	public static final int ALIGNMENT_MIDDLE	= 0x10; /**< 居中对齐 */
	public MTextInfo() {
	}
}
