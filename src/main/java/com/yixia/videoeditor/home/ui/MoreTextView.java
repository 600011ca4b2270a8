/*
 * TextView that draws its text glyph by glyph instead of through the text layout, adding fixed
 * character spacing and wrapping when the pen nears the content width or at a newline. On the last
 * allowed line it draws an ellipsis string in grey once the text no longer fits, then stops.
 * onDraw sets the paint, line height and content width before each pass, and falls back to normal
 * drawing while no layout exists yet.
 */
package com.yixia.videoeditor.home.ui;

import android.content.Context;
import android.content.res.TypedArray;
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

public class MoreTextView extends TextView {
    private static final String TAG = MoreTextView.class.getName();
    /**
     * Extra pixels added after every glyph.
     */
    private float mCharacterSpace = 0.0f;
    /**
     * Line spacing used in place of getLineSpacingExtra, only below API 16.
     */
    private int mLineSpace = 0;
    private int mMaxLine = 0;
    private String mEllipString = "...";
    private String mEllipStringColor = "#919191";
    private boolean hasNeedDrag = false;

    public MoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public void setmCharacterSpace(float mCharacterSpace) {
        this.mCharacterSpace = mCharacterSpace;
    }

    public void setmLineSpace(int mLineSpace) {
        this.mLineSpace = mLineSpace;
    }

    public void setEllipStr(String ellipString) {
        this.mEllipString = ellipString;
    }

    private void init(Context context, AttributeSet attrs) {
        // Only one line is drawn unless the layout or setMaxLines gives a maximum line count.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.maxLines});
        this.mMaxLine = a.getInt(0, 1);
        a.recycle();
        hasNeedDrag = true;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // A new layout is requested after each text change, since onDraw takes its spacing
        // multiplier from getLayout.
        if (hasNeedDrag)
            requestLayout();
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
        // Keeps the drawn line limit in step with the TextView's own.
        this.mMaxLine = maxlines;
    }

    private TextPaint paint;
    private Layout layout;
    private int lineHeight;
    private float textY;
    private int contentWidth;

    @Override
    protected void onDraw(Canvas canvas_) {
        if (hasNeedDrag) {
            paint = this.getPaint();
            paint.setColor(this.getCurrentTextColor());
            paint.drawableState = getDrawableState();
            String string = getText().toString();
            layout = getLayout();
            if (layout == null) {
                super.onDraw(canvas_);
                return;
            }
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            if (Build.VERSION.SDK_INT >= 16) {
                // Example: ascent -30 and descent 8 give 38, extra spacing 4 gives 42, and a
                // multiplier of 1.2 at the next step gives 50 after truncating 50.4.
                lineHeight = (int) (Math.ceil(fontMetrics.descent - fontMetrics.ascent) + getLineSpacingExtra());
            } else {
                lineHeight = (int) (Math.ceil(fontMetrics.descent - fontMetrics.ascent) + mLineSpace);
            }
            lineHeight = (int) (lineHeight * layout.getSpacingMultiplier());
            // Width available for glyphs; the right edge used while drawing is this plus the left
            // padding.
            contentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            drawEllipsizedText(canvas_, string);
        } else {
            super.onDraw(canvas_);
        }
    }

    /**
     * 逐字绘制文本，到达最大行数且放不下时绘制省略符；
     * Emoji 等由两个 char 组成的字符一起绘制。
     *
     * @param canvas
     * @param text
     */
    private void drawEllipsizedText(Canvas canvas, String text) {
        int currentNumOfLine = 1;
        // The first baseline sits one text size below the top padding.
        textY = getTextSize() + getPaddingTop();
        float x_o = getPaddingLeft();
        // Width reserved on the last line: the ellipsis plus one CJK character and one Latin
        // letter, so the ellipsis is drawn while room for it still remains.
        float mEllipalen = StaticLayout.getDesiredWidth("啊a" + mEllipString, this.getPaint());

        int len = text.length();
        for (int i = 0; i < len; i += 1) {
            char c = text.charAt(i);
            String glyph;
            // 两个 char 组成的字符合并绘制
            if (isUnsupportedChar(c)) {
                // A flagged char at the very end of the text has no partner and is skipped.
                if (len < i + 2) {
                    Log.e(TAG, "can not read");
                    continue;
                }
                glyph = text.substring(i, i + 2);
                // Skips the second char so it is not drawn on its own.
                i = i + 1;
            } else {
                glyph = String.valueOf(c);
            }

            float cw = StaticLayout.getDesiredWidth(glyph, this.getPaint());

            if (currentNumOfLine == mMaxLine) {
                // Example: content width 300, left padding 10, reserve 40 and spacing 0. At x 275
                // the test gives 315 > 310, so the ellipsis is drawn at 275 and drawing ends.
                if (x_o + mEllipalen - mCharacterSpace > contentWidth + getPaddingLeft()) {
                    String ells = mEllipString;
                    TextPaint ellipPaint = this.getPaint();
                    // This changes the shared paint's colour; onDraw restores the text colour at
                    // the start of the next pass.
                    ellipPaint.setColor(Color.parseColor(mEllipStringColor));
                    canvas.drawText(ells, x_o, textY, ellipPaint);
                    return;
                }
            }

            canvas.drawText(glyph, x_o, textY, this.getPaint());
            x_o += mCharacterSpace + cw;
            // The width of the glyph just drawn stands in for the next one when deciding to wrap;
            // a newline glyph always ends the line.
            if ((x_o + cw - mCharacterSpace) > contentWidth + getPaddingLeft() || glyph.equals("\n")) {
                // A newline on the last allowed line with more text after it ends drawing with the
                // ellipsis.
                if (glyph.equals("\n") && currentNumOfLine == mMaxLine && i + 1 < len) {
                    TextPaint ellipPaint = this.getPaint();
                    ellipPaint.setColor(Color.parseColor(mEllipStringColor));
                    canvas.drawText(mEllipString, x_o, textY, ellipPaint);
                    return;
                }
                currentNumOfLine += 1;
                textY += lineHeight;
                x_o = getPaddingLeft();
                continue;
            }
            // If only the trailing spacing pushes the next glyph past the edge, that spacing is
            // removed so the glyph still fits on this line.
            if ((x_o + cw) > contentWidth + getPaddingLeft() && (x_o - mCharacterSpace + cw) <= contentWidth + getPaddingLeft()) {
                x_o = x_o - mCharacterSpace;
            }
        }
    }

    /**
     * 判断字符是否需要与下一个 char 合并绘制
     */
    private static boolean isUnsupportedChar(char ch) {
        // CJK punctuation is never merged; e.g. the fullwidth comma U+FF0C lies above 0xD7FF but
        // returns false here.
        if (isCjkPunctuation(ch)) {
            return false;
        }
        // Net effect: true for control chars below 0x20 other than NUL, tab, LF and CR, and for
        // any other char above 0xD7FF, which covers both halves of a surrogate pair. A newline
        // returns false, so it stays a single glyph.
        if ((ch != 0x0 && ch != 0x9 && ch != 0xA && ch != 0xD && ((ch < 0x20) || (ch > 0xD7FF)))
                || ((ch >= 0xE000) && (ch <= 0xFFFD))
                || ((ch >= 0x10000) && (ch <= 0x10FFFF))) {
            return true;
        }
        return false;
    }

    //判断是否为中文标点
    private static boolean isCjkPunctuation(char ch) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(ch);
        boolean isCjkPunctuation = (ub == Character.UnicodeBlock.GENERAL_PUNCTUATION ||
                ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION ||
                ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS ||
                ub == Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS);

        // VERTICAL_FORMS is checked only on API 19 and above.
        if (Build.VERSION.SDK_INT >= 19) {
            isCjkPunctuation = isCjkPunctuation ||
                    ub == Character.UnicodeBlock.VERTICAL_FORMS;
        }
        return isCjkPunctuation;
    }

}
