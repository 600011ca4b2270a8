/*
 * Draws text one character at a time with an adjustable gap between characters, its own line
 * wrapping and a gray ellipsis once the line limit is reached. The constructor decides once, from
 * POGlobal's render type (3 or 4), whether this custom drawing is used; otherwise the view draws
 * like a plain TextView. In custom mode onDraw works out the line height and content width, then
 * drawLines walks the text. setMaxLines keeps the ellipsis limit in step with TextView's own
 * limit.
 */
package com.yixia.videoeditor.category.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.yixia.videoeditor.po.POGlobal;

public class MoreTextView extends TextView {
    private final static String TAG = MoreTextView.class.getName();
    private int contentWidth;
    private float textY;
    private int lineHeight;
    /**
     * Extra gap added after each drawn character; it is subtracted again when testing whether a
     * character still fits at the end of a line.
     */
    private float characterSpace = 0;
    /**
     * Extra line gap, used only below Jelly Bean, where onDraw cannot read getLineSpacingExtra.
     */
    private int lineSpace = 0;
    /**
     * Line on which the ellipsis is drawn; while it is 0, m_lines (which starts at 1) never equals
     * it, so the text is never cut.
     */
    private int maxLines = 0;
    private TextPaint paint;
    private Layout layout;
    private String ellipsis = "...";
    private String ellipsisColor = "#919191";
    private boolean customRender = false; //是否使用自定义渲染

    public MoreTextView(Context context, AttributeSet set) {
        super(context, set);
        initRenderType(context,set);
    }

    public void setmCharacterSpace(float mCharacterSpace) {
        this.characterSpace = mCharacterSpace;
    }

    public void setmLineSpace(int mLineSpace) {
        this.lineSpace = mLineSpace;
    }

    public void setEllipStr(String ellipStr){
        this.ellipsis = ellipStr;
    }

    private void initRenderType(Context context, AttributeSet attrs) {
        // Read only here, so a later change to the global render type does not switch an existing
        // view.
        customRender = (POGlobal.getSingleRenderType() == 3) ||
                (POGlobal.getSingleRenderType() == 4);
        if (customRender) {
            maxLines = getMaxLines();
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        if (customRender) {
            // Asks for a new layout pass so the layout and measured width that onDraw reads match
            // the new text.
            requestLayout();
        }
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
        maxLines = maxlines;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (customRender) {
            paint = getPaint();
            paint.setColor(getCurrentTextColor());
            paint.drawableState = getDrawableState();

            String content = getText().toString();
            layout = getLayout();
            // With no layout yet, this frame falls back to normal TextView drawing.
            if(layout == null){
                super.onDraw(canvas);
            }else{
                Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // Line height is the font's ascent-to-descent span rounded up, plus extra
                    // spacing, then scaled by the multiplier; e.g. a 30.4 px span with 6 px extra
                    // and multiplier 1.0 gives 31 + 6 = 37.
                    lineHeight = (int) (Math.ceil(fontMetrics.descent - fontMetrics.ascent) + getLineSpacingExtra());
                } else {
                    lineHeight = (int) (Math.ceil(fontMetrics.descent - fontMetrics.ascent) + lineSpace);
                }
                lineHeight = (int) (lineHeight*layout.getSpacingMultiplier());

                // drawLines compares x positions against this width plus the left padding, which
                // is the right edge of the content area.
                contentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
                drawLines(canvas, content);
            }
        } else {
            super.onDraw(canvas);
        }
    }

    /**
     * Draws each character, or two-char pair, at textX and advances by its width plus
     * characterSpace. A line ends when the wrap test fails or on a newline. On the last allowed
     * line drawing stops, with the ellipsis drawn in gray, once the ellipsis no longer fits after
     * textX.
     */
    private void drawLines(Canvas canvas, String content) {
        int m_lines = 1;

        // The first baseline is approximated as the text size below the top padding.
        textY = getTextSize() + getPaddingTop();
        float textX = getPaddingLeft();

        // Room kept for the ellipsis is measured with one CJK character and one Latin letter
        // before it, so it is wider than the ellipsis alone.
        float elsWidth = StaticLayout.getDesiredWidth("啊a" + ellipsis, getPaint());
        int length = content.length();
        String ch = "";
        for (int i = 0; i < length; i++) {
            char chx = content.charAt(i);
            // A character accepted by isWideChar is drawn together with the following char; if it
            // is the last char it is logged and skipped.
            if(isWideChar(chx)){
                if (length < i + 2) {
                    Log.e(TAG,"can not read");
                    continue;
                }
                // The pre-increment consumes the second char, e.g. at i = 3 this takes
                // substring(3, 5) and the loop continues at 5.
                ch = content.substring(i, (++i) + 1);
            }else {
                ch =String.valueOf( content.charAt(i));
            }
            float textWidth = StaticLayout.getDesiredWidth(ch, getPaint());
            if (m_lines == maxLines) {// 最大行了

                // The ellipsis is drawn in place of the current character and nothing after it is
                // drawn.
                if (textX  + elsWidth - characterSpace > contentWidth + getPaddingLeft()) {// 省略号放不下了
                    String drawStr = ellipsis;
                    TextPaint textPaint = getPaint();
                    // This recolors the view's shared paint; onDraw sets the text color again at
                    // the start of each draw.
                    textPaint.setColor(Color.parseColor(ellipsisColor));
                    canvas.drawText(drawStr, textX, textY, textPaint);
                    break;
                }
            }
            canvas.drawText(ch, textX, textY, getPaint());
            textX += textWidth + characterSpace;


            // The wrap test adds the current width once more as an estimate for the next
            // character, minus its gap; e.g. with the right edge at 100, textX 90, width 12 and
            // gap 2 it gives 100, which is not over, so the line continues.
            if (textX + textWidth - characterSpace > contentWidth + getPaddingLeft() || ch.equals("\n")) {// 换行了
                // A newline on the last allowed line with more text after it ends drawing with the
                // ellipsis.
                if (ch.equals("\n") && m_lines == maxLines && i + 1 < length) {
                    TextPaint textPaint = getPaint();
                    textPaint.setColor(Color.parseColor(ellipsisColor));
                    canvas.drawText(ellipsis, textX, textY, textPaint);
                    break;
                }
                m_lines++;
                textY += lineHeight;
                textX = getPaddingLeft();
            } else {
                // Continuing the example above: 90 + 12 = 102 overflows but 90 - 2 + 12 = 100
                // fits, so textX drops to 88 and the next character is placed without its gap.
                if (textX + textWidth > contentWidth + getPaddingLeft()&& textX - characterSpace + textWidth <= contentWidth + getPaddingLeft()) {// 去掉字间距后仍能放下
                    textX -= characterSpace;
                }
            }
        }
    }

    /**
     * Because && binds tighter than ||, this is true for a char outside the punctuation blocks
     * that is a control char below 0x20 other than 0, tab, LF and CR, or is above 0xD7FF, and true
     * for any char from 0xE000 to 0xFFFD whatever its block.
     */
    private static boolean isWideChar(char chx) {
        return !isCjkPunctuation(chx) && (chx != 0 && chx != '\t'
                && chx != '\n' && chx != '\r' && (chx < 0x20
                || chx > 0xd7ff) || (chx >= 0xe000 && chx <= 0xfffd) ||
                (chx >= 0x10000 && chx <= 0x10ffff));
    }

    private static boolean isCjkPunctuation(char chx){
        Character.UnicodeBlock block= Character.UnicodeBlock.of(chx);
        boolean isPunctuation = (block == Character.UnicodeBlock.GENERAL_PUNCTUATION)||
                (block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION)||
                (block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS)||
                (block == Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS);
        // The VERTICAL_FORMS constant is referenced only on API 19 and above.
        if (Build.VERSION.SDK_INT >= 19) {
            isPunctuation = isPunctuation || (block == Character.UnicodeBlock.VERTICAL_FORMS);
        }
        return isPunctuation;
    }

}
