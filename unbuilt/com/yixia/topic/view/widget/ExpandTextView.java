/*
 * Draws text in a custom view that shows a limited number of lines and expands to show all of them
 * when tapped, animating its height between the two states. applyText stores the text and requests
 * layout, and the next onMeasure calls layoutText. layoutText splits the text with a StaticLayout
 * into ExpandLine records and computes the collapsed and expanded heights. When lines are hidden,
 * it also builds a shortened last line for the ellipsis. onDraw paints the first visibleLineCount
 * lines, while onClick flips visibleLineCount and animates viewHeight through setViewHeight, whose
 * requestLayout makes onMeasure report each new height.
 */
package com.yixia.topic.view.widget;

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

import com.yixia.mpsearch.R;

import java.util.ArrayList;
import java.util.List;

public class ExpandTextView extends View implements View.OnClickListener {

    /** The max number of lines showed in collapsed mode. */
    private int maxLines;
    
    /** Animation duration in milliseconds. */
    private int animDuration;
    
    /**
     * Registers a single listener, and a later call replaces it. The listener is notified on each
     * draw that has laid-out lines and on each expand or collapse click.
     */
    public void setShowListener(ExpandListener l) {
        listener = l;
    }

    private TextPaint paint;

    public ExpandListener listener;

    private StaticLayout layout;

    /**
     * Laid-out lines, replaced as a whole at the end of layoutText; while the list is empty,
     * onDraw draws nothing.
     */
    private List<ExpandLine> lines = new ArrayList<ExpandLine>();

    private int textSize;
    private int textColor;
    private int drawableWidth;
    private int drawableHeight;
    
    private Drawable expandDrawable;
    private Drawable shrinkDrawable;
    
    private String text = "";
    private String ellipsis = "...";
    private String lastLineText;	// Text of last line, maybe ellipsized
    private float ellipsisWidth;	// Width of the ellipsis string
    /**
     * Horizontal position of the ellipsis: left padding plus the width of the shortened last-line
     * text.
     */
    private float ellipsisX;

    private boolean ellipsized = false;	// Is the last line ellipsized?
    /**
     * True when the text has more lines than maxLines, so the collapsed view hides some of them.
     */
    private boolean hasMore = false;
    /**
     * Set by applyText so that the next onMeasure lays the text out once against the measured
     * width; that pass then clears it.
     */
    private boolean needsLayout = true;

    /**
     * The height of the view in collapsed mode, which showed maxLine lines.
     */
    private int collapsedHeight;
    /**
     * Height with every line shown, plus vertical padding, plus the drawable height when lines are
     * hidden and an expand drawable is set.
     */
    private int expandedHeight;

    /**
     * Current visible height of the view, dynamically set in the TextView
     * during animating.
     */
    private int viewHeight;

    /**
     * Current number of visible lines, dynamically set in the TextView during
     * animating. The content visible to the user changes once the number
     * changed.
     */
    private int visibleLineCount;

    public ExpandTextView(final Context context) {
        this(context, null);
    }

    public ExpandTextView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the styled attributes with fallbacks of all lines (-1), 300 ms, 14 px sizes and black.
     * The TypedArray is recycled before the paint is built from the size and color just read.
     */
    public ExpandTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpandTextView);
        maxLines = typedArray.getInt(R.styleable.ExpandTextView_expandmaxLines, -1);
        animDuration = typedArray.getInt(R.styleable.ExpandTextView_expandanimDuration, 300);
        textSize = typedArray.getDimensionPixelSize(R.styleable.ExpandTextView_expandtextSize, 14);
        textColor = typedArray.getColor(R.styleable.ExpandTextView_expandtextColor, Color.BLACK);
        drawableWidth = typedArray.getDimensionPixelSize(R.styleable.ExpandTextView_expanddrawableWidth, 14);
        drawableHeight = typedArray.getDimensionPixelSize(R.styleable.ExpandTextView_expanddrawableHeight, 14);
        expandDrawable = typedArray.getDrawable(R.styleable.ExpandTextView_expandDrawable);
        shrinkDrawable = typedArray.getDrawable(R.styleable.ExpandTextView_shrinkDrawable);
        typedArray.recycle();
        paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.density = context.getResources().getDisplayMetrics().density;
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setTextSize(textSize);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Lays out only once per applyText and only for non-empty text. That pass keeps the size
        // from super.onMeasure and animates the height up from zero; later passes force the height
        // to the current viewHeight.
        if (needsLayout && !TextUtils.isEmpty(text)) {
            needsLayout = false;
            layoutText(text, measuredWidth);
            animateHeight(0, viewHeight);
        } else {
            setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));
        }
    }

    public void applyText(final String t) {
    	// Null or empty text is ignored and leaves the current content. Otherwise the heights are
    	// zeroed because layoutText adds onto them, and maxLines is reset to 2 whatever the styled
    	// value. requestLayout then leads onMeasure to run layoutText.
    	if(!TextUtils.isEmpty(t)) {
    		text = t;
            needsLayout = true;
            viewHeight = expandedHeight = collapsedHeight = 0;
            maxLines = 2;
            requestLayout();
    	}
    }
    private synchronized void layoutText(String t, final int measuredWidth) {
        layout = new StaticLayout(t, paint, measuredWidth - getPaddingLeft() - getPaddingRight(), Layout.Alignment.ALIGN_NORMAL, 1f, 0, true);
        final int layoutLineCount = layout.getLineCount();
        // Clamps maxLines to the real line count, with -1 meaning all lines. For example, 5
        // laid-out lines with maxLines 2 stay at 2, but 1 line with maxLines 2 becomes 1.
        maxLines = maxLines == -1 ? layoutLineCount : maxLines > layoutLineCount ? layoutLineCount : maxLines;
        List<ExpandLine> _lines = new ArrayList<ExpandLine>();
        int _expandedHeight = 0;
        for (int i = 0; i < layoutLineCount; i++) {
            final int lineStart = layout.getLineStart(i);
            final int lineEnd = layout.getLineEnd(i);
            ExpandLine line = new ExpandLine();
            line.setStart(lineStart);
            // End is stored inclusive, one before the exclusive end returned by getLineEnd.
            line.setEnd(lineEnd - 1);
            String lineStr = t.substring(lineStart, lineEnd);
            line.setText(lineStr);
            line.setTop( layout.getLineTop(i));
            line.setBottom(layout.getLineBottom(i));
            // Only the baseline is shifted by top padding, because it is the drawing position; top
            // and bottom stay layout-relative and only feed the height.
            line.setBaseline( layout.getLineBaseline(i) + getPaddingTop());
            line.setLineWidth(layout.getLineWidth(i));
            line.setHeight(line.getBottom() - line.getTop());
            _lines.add(line);
            // Example: with 20 px lines, maxLines 2 and 4 px top and bottom padding,
            // collapsedHeight ends at 20 + 20 + 8 = 48. With 5 lines, expandedHeight is 100 + 8
            // before any drawable height.
            if (i < maxLines) {
                collapsedHeight += line.getHeight();
            }
            _expandedHeight += line.getHeight();
        }
        collapsedHeight += getPaddingTop() + getPaddingBottom();
        expandedHeight += getPaddingTop() + getPaddingBottom();
        // The space reserved for the ellipsis is three times its measured width.
        ellipsisWidth = paint.measureText(ellipsis)*3;
        if(maxLines < layoutLineCount){
        	hasMore = true;
        	final float lineWidth = _lines.get(maxLines-1).getLineWidth();
        	float maxWidth = measuredWidth - getPaddingLeft() - getPaddingRight();
        	// Room needed after the last visible line: the ellipsis space plus the drawable width,
        	// since hasMore was just set.
        	final float lastWidth = ellipsisWidth + (hasMore ? drawableWidth : 0);
           final String _lastText = _lines.get(maxLines-1).getText();	// Text of last line
            // If the last visible line leaves too little room, shorter prefixes are measured from
            // longest to shortest until one fits. For example, with 300 px available and 60 px
            // needed, the first prefix 240 px wide or narrower is kept, and the ellipsis starts
            // right after it.
            if(maxWidth -lineWidth < lastWidth){
            	 ellipsized = true;	// Is the last line ellipsized?
            	 lastLineText = "";
            	 ellipsisX = getPaddingLeft();
            	 // Stops at j = 1. If no prefix fits, the last line shows only the ellipsis.
            	 for (int j = _lastText.length()-1; j > 0; j--) {
                    String sbTxt = _lastText.substring(0, j);
                    float sbTxtWidth = paint.measureText(sbTxt);
                    if (maxWidth - sbTxtWidth >= lastWidth) {
                        ellipsisX = getPaddingLeft() + sbTxtWidth;
                        lastLineText = sbTxt;
                        break;
                    }
                }
            }else{
            	// The line fits as it is, so it is shown whole and no ellipsis is drawn.
            	lastLineText = _lastText;
                ellipsized = false;
            }
        }else{
        	hasMore = false;
        	ellipsized = false;
        }
        expandedHeight += _expandedHeight + (expandDrawable != null && hasMore ? drawableHeight : 0);
        // Starts collapsed unless all lines already fit within maxLines.
        viewHeight = maxLines == layoutLineCount ? expandedHeight : collapsedHeight;
        visibleLineCount = maxLines;
        lines = _lines;
        // Clicks are wired only when expanding would gain height.
        if(viewHeight < expandedHeight) {
        	setClickable(true);
        	setOnClickListener(this);
        }else{
        	setClickable(false);
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if(lines.size() == 0) return;
        // Each visible line except the last is drawn whole. The last one is drawn shortened with
        // the ellipsis in the collapsed state when lines are hidden, or drawn whole when every
        // line is visible.
        for (int i = 0; i < visibleLineCount; ++i) {
        	final ExpandLine line = lines.get(i);
            if (i < visibleLineCount - 1) {
                canvas.drawText(line.getText(), getPaddingLeft(), line.getBaseline(), paint);
            } else if(visibleLineCount == maxLines && maxLines < lines.size()) {
                if(ellipsized) {
                    canvas.drawText(ellipsis, ellipsisX, line.getBaseline(), paint);
                }
                canvas.drawText(lastLineText, getPaddingLeft(), line.getBaseline(), paint);
                if(hasMore) {
                	int left = getWidth()-drawableWidth - getPaddingRight();
                	int top = getHeight()-drawableHeight - getPaddingBottom();
                }
            } else if(visibleLineCount == lines.size()) {
            	canvas.drawText(line.getText(), getPaddingLeft(), line.getBaseline(), paint);
            	 if(hasMore) {
                 	int left = getWidth()-drawableWidth - getPaddingRight();
                 	int top = getHeight()-drawableHeight - getPaddingBottom();
                 }
            }
        }
        // The listener receives hasMore on every draw, not only when the value changes.
        if(listener != null) listener.onHasMoreChanged(hasMore);
    }


    @Override
    public void onClick(View v) {
    	 // Does nothing when maxLines already covers every line. Otherwise visibleLineCount
    	 // switches at once, so the new content is drawn while the height animates, and the
    	 // listener gets the animation duration to match its own animation.
    	 if(maxLines != lines.size()) {
           if(visibleLineCount == maxLines) {
        	   visibleLineCount = lines.size();
        	   animateHeight(collapsedHeight, expandedHeight);
        	   if(listener != null) listener.onExpand(animDuration);
           }
           else if(visibleLineCount == lines.size()) {
        	   visibleLineCount = maxLines;
        	   animateHeight(expandedHeight, collapsedHeight);
        	   if(listener != null) listener.onCollapse(animDuration);
           }
       }
    }

    /**
     * Animates the view height from start to end, e.g. between collapsedHeight
     * and expandedHeight during expanding or collapsing.
     */
    private void animateHeight(final int start, final int end) {
        // With this property name, ObjectAnimator calls setViewHeight on each frame, so that
        // setter and its getter must keep this name.
        final ObjectAnimator anim = ObjectAnimator.ofInt(this, "viewHeight", new int[]{start, end});
        anim.setDuration(animDuration);
        anim.start();
    }

    public int getViewHeight() {
        return viewHeight;
    }

    /**
     * requestLayout makes onMeasure take the new height, which is how each animation frame resizes
     * the view.
     */
    public void setViewHeight(final int height) {
        this.viewHeight = height;
        requestLayout();
    }

    public String getText() {
        return text;
    }

    /**
     * Unlike applyText, this only stores the text: it neither sets needsLayout nor requests
     * layout, and it does not reset the heights.
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * Callbacks from the view: onHasMoreChanged on draws, and onExpand or onCollapse when a click
     * starts the height animation, given its duration in milliseconds.
     */
    public static interface ExpandListener {
    	void onHasMoreChanged(boolean more);
        void onExpand(int duration);
        void onCollapse(int duration);
    }
}
