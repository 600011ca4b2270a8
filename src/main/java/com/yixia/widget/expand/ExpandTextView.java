/*
 * Draws a plain string as wrapped lines on a canvas and lets a tap toggle between the first
 * maxLines lines and the full text, animating the view's height. On the first measure after
 * updateText, layoutText breaks the text with a StaticLayout into TextLine records, sums the
 * collapsed and expanded heights, and trims the last collapsed line to make room for an ellipsis
 * and an icon width. viewHeight is the shared state: an ObjectAnimator drives it through
 * setViewHeight, which requests layout, and onMeasure then fixes the measured height to it. A
 * ShowListener hears when layout finishes, when expanding or collapsing starts, and on each draw
 * whether the text can expand.
 */
package com.yixia.widget.expand;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.yixia.video.videoeditor.uilibs.R;

import java.util.ArrayList;
import java.util.List;

public class ExpandTextView extends View implements View.OnClickListener {
    /**
     * Per-line results of the last layoutText, read by onDraw and onClick; its size is the total
     * line count.
     */
    private List<TextLine> lines = new ArrayList<>();
    /**
     * Current drawn height in pixels. animateHeight animates the property named "viewHeight"
     * through getViewHeight and setViewHeight by reflection, so renaming those accessors stops the
     * animation.
     */
    public int viewHeight;
    private String text = "";
    /**
     * Heights in pixels including vertical padding, filled by layoutText and read by
     * ExpandTextViewLayout; layoutText adds to them with +=, so updateText zeroes them before each
     * new layout.
     */
    public int collapsedHeight;
    public int expandedHeight;
    /**
     * Lines shown while collapsed: -1 from the attribute means all lines, updateText sets 2, and
     * layoutText clamps it to the real line count.
     */
    private int maxLines;
    private int animDuration;
    private int textSize;
    private int textColor;
    private int drawableWidth;
    private int drawableHeight;
    private float ellipsisWidth;
    private float ellipsisX;
    private Drawable expandDrawable;
    private Drawable shrinkDrawable;
    private TextPaint textPaint;
    private StaticLayout textLayout;
    private String ellipsis = "...";
    private boolean truncated = false;
    private boolean expandable = false;
    /**
     * Set by updateText and cleared by the measure pass that lays the text out, so the
     * StaticLayout is built once per text rather than on every measure.
     */
    private boolean needsLayout = true;
    /**
     * Last collapsed line, cut short when needed so the ellipsis and icon fit; drawn in place of
     * the full line while collapsed.
     */
    private String truncatedLastLine;
    /**
     * Lines being drawn: maxLines when collapsed, lines.size() when expanded; onClick compares it
     * with both to pick the direction.
     */
    private int visibleLines;

    public ExpandTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandTextView);
        maxLines = a.getInt(R.styleable.ExpandTextView_expandmaxLines, -1);
        animDuration = a.getInt(R.styleable.ExpandTextView_expandanimDuration, 300);
        textSize = a.getDimensionPixelSize(R.styleable.ExpandTextView_expandtextSize, 14);
        textColor = a.getColor(R.styleable.ExpandTextView_expandtextColor, Color.BLACK);
        drawableWidth = a.getDimensionPixelSize(R.styleable.ExpandTextView_expanddrawableWidth, 14);
        drawableHeight = a.getDimensionPixelSize(R.styleable.ExpandTextView_expanddrawableHeight, 14);
        expandDrawable = a.getDrawable(R.styleable.ExpandTextView_expandDrawable);
        shrinkDrawable = a.getDrawable(R.styleable.ExpandTextView_shrinkDrawable);
        a.recycle();

        // The same paint measures text in layoutText and draws it in onDraw, so measured widths
        // match what is drawn.
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.density = context.getResources().getDisplayMetrics().density;
        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setTextSize(textSize);
    }

    public interface ShowListener {
        void onExpandStart(int animDuration);

        void onExpandableChanged(boolean expandable);

        void onCollapseStart(int animDuration);

        void onTextLaidOut();
    }

    public ShowListener showListener;

    public void setShowListener(ExpandTextView.ShowListener showListener) {
        this.showListener = showListener;
    }

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (needsLayout && !TextUtils.isEmpty(text)) {
            needsLayout = false;
            layoutText(text, measureWidth);
            animateHeight(0, viewHeight);
        } else {
            setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));
        }
    }

    /**
     * Null or empty text is ignored and the old text stays. Otherwise the heights are reset and
     * the collapsed limit is forced to 2 lines, replacing the XML value, before onMeasure rebuilds
     * the lines.
     */
    public void updateText(String text) {
        if (!TextUtils.isEmpty(text)) {
            this.text = text;
            needsLayout = true;
            expandedHeight = 0;
            viewHeight = 0;
            collapsedHeight = 0;
            maxLines = 2;
            requestLayout();
        }
    }

    private synchronized void layoutText(String text, int measureWidth) {
        // The wrap width is the measured width minus horizontal padding.
        textLayout = new StaticLayout(text, textPaint, measureWidth - getPaddingLeft() - getPaddingRight(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        int totalLines = textLayout.getLineCount();
        // Example: with 5 laid-out lines, maxLines 2 stays 2, while 8 or -1 becomes 5, which
        // leaves the text not expandable.
        maxLines = (maxLines == -1 || maxLines > totalLines) ? totalLines : maxLines;
        List<TextLine> lines = new ArrayList<>();
        int textHeight = 0;
        for (int i = 0; i < totalLines; i++) {
            int lineStart = textLayout.getLineStart(i);
            int lineEnd = textLayout.getLineEnd(i);
            int lineTop = textLayout.getLineTop(i);
            int lineBottom = textLayout.getLineBottom(i);
            int lineBaseline = textLayout.getLineBaseline(i);
            float lineRight = textLayout.getLineWidth(i);
            String lineText = text.substring(lineStart, lineEnd);
            TextLine textLine = new TextLine();
            textLine.setStart(lineStart);
            // The end index is stored inclusive, one before getLineEnd.
            textLine.setEnd(lineEnd - 1);
            textLine.setText(lineText);
            textLine.setTop(lineTop);
            textLine.setBottom(lineBottom);
            // The baseline is shifted by the top padding so onDraw can use it directly as the y
            // position.
            textLine.setBaseline(lineBaseline + getPaddingTop());
            textLine.setWidth(lineRight);
            textLine.setHeight(textLine.getBottom() - textLine.getTop());
            lines.add(textLine);
            // Only the first maxLines lines count toward the collapsed height; every line counts
            // toward textHeight.
            if (i < maxLines) {
                collapsedHeight += textLine.getHeight();
            }
            textHeight += textLine.getHeight();
        }
        collapsedHeight += getPaddingTop() + getPaddingBottom();
        expandedHeight += getPaddingTop() + getPaddingBottom();
        // The room reserved for the ellipsis is three times the measured width of "...".
        ellipsisWidth = textPaint.measureText(ellipsis) * 3;
        if (maxLines < totalLines) {
            expandable = true;
            float lastLineWidth = lines.get(maxLines - 1).getWidth();
            float availableWidth = measureWidth - getPaddingLeft() - getPaddingRight();
            // expandable was set true just above, so this is always ellipsisWidth plus
            // drawableWidth.
            float requiredWidth = ellipsisWidth + (expandable ? drawableWidth : 0);
            String lastLine = lines.get(maxLines - 1).getText();
            if (availableWidth - lastLineWidth < requiredWidth) {
                truncated = true;
                for (int k = lastLine.length() - 1; k > 0; k--) {
                    String truncatedLine = lastLine.substring(0, k);
                    float truncatedWidth = textPaint.measureText(truncatedLine);
                    if ((availableWidth - truncatedWidth) >= requiredWidth) {
                        ellipsisX = getPaddingLeft() + truncatedWidth;
                        truncatedLastLine = truncatedLine;
                        break;
                    }
                }
            } else {
                truncatedLastLine = lastLine;
                truncated = false;
            }
        } else {
            expandable = false;
            truncated = false;
        }
        // The icon height is added only when an expand drawable exists and the text is expandable.
        expandedHeight += textHeight + ((expandDrawable != null && expandable) ? drawableHeight : 0);
        // The view starts collapsed unless every line fits within maxLines.
        viewHeight = (maxLines == totalLines) ? expandedHeight : collapsedHeight;
        visibleLines = maxLines;
        this.lines = lines;
        // Tap handling is wired only when there are hidden lines to reveal.
        if (viewHeight < expandedHeight) {
            setClickable(true);
            setOnClickListener(this);
        } else {
            setClickable(false);
        }

        // Called during measure after both heights are final, so the listener can read
        // collapsedHeight.
        if (showListener != null) {
            showListener.onTextLaidOut();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int drawableTop;
        int drawableLeft;
        if (lines.size() != 0) {
            // Each visible line is drawn at the left padding; only the last one needs special
            // handling.
            for (int i = 0; i < visibleLines; i++) {
                TextLine textLine = lines.get(i);
                if (i < visibleLines - 1) {
                    canvas.drawText(textLine.getText(), getPaddingLeft(), textLine.getBaseline(), textPaint);
                } else {
                    // Collapsed with hidden lines: the trimmed last line is drawn, and the
                    // ellipsis at ellipsisX only when trimming happened.
                    if (visibleLines == maxLines && maxLines < lines.size()) {
                        if (truncated) {
                            canvas.drawText(ellipsis, ellipsisX, textLine.getBaseline(), textPaint);
                        }
                        canvas.drawText(truncatedLastLine, getPaddingLeft(), textLine.getBaseline(), textPaint);
                        if (expandable) {
                            drawableLeft = getWidth() - drawableWidth - getPaddingRight();
                            drawableTop = getHeight() - drawableHeight - getPaddingBottom();
                        }
                    } else if (visibleLines == lines.size()) {
                        canvas.drawText(textLine.getText(), getPaddingLeft(), textLine.getBaseline(), textPaint);
                        if (expandable) {
                            drawableLeft = getWidth() - drawableWidth - getPaddingRight();
                            drawableTop = getHeight() - drawableHeight - getPaddingBottom();
                        }
                    }
                }
            }
            // Fires on every draw that has lines, not only when the value changes, so the listener
            // may see the same value many times.
            if (showListener != null) {
                showListener.onExpandableChanged(expandable);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (maxLines != lines.size()) {
            if (visibleLines == maxLines) {
                visibleLines = lines.size();
                animateHeight(collapsedHeight, expandedHeight);
                if (showListener != null) {
                    showListener.onExpandStart(animDuration);
                }
            } else if (visibleLines == lines.size()) {
                visibleLines = maxLines;
                animateHeight(expandedHeight, collapsedHeight);
                if (showListener != null) {
                    showListener.onCollapseStart(animDuration);
                }
            }
        }
    }

    private void animateHeight(int start, int end) {
        ObjectAnimator a = ObjectAnimator.ofInt(this, "viewHeight", new int[]{start, end});
        a.setDuration(animDuration);
        a.start();
    }

    public int getViewHeight() {
        return viewHeight;
    }

    /**
     * Each set requests layout so onMeasure applies the new height.
     */
    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
        requestLayout();
    }

    public String getText() {
        return text;
    }

    /**
     * Only stores the string: no layout is requested and needsLayout is untouched, so the drawn
     * text changes only through updateText.
     */
    public void setText(String text) {
        this.text = text;
    }


}
