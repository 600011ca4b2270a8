/*
 * Shows a text either trimmed with a clickable label or in full, and switches between the two when
 * that label is tapped. The caller's text is kept in fullText, and the TextView itself only
 * receives what computeDisplayText derives from it, the trim mode and the expanded flag. In line
 * mode (trimMode 0), trimming waits for a one-shot global-layout listener that records where the
 * last allowed line ends. In character mode (trimMode 1), it cuts at trimLength. A shared movement
 * method detects taps on the ToggleSpan, and onTouchEvent reports touches that miss the span as
 * unhandled.
 */
package com.yixia.videoeditor.home.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.yixia.mpfeed.R;

/**
 * 展开收起的textview
 */

public class ReadMoreTextView extends TextView {
    /**
     * While true, the trimmed text is shown; ToggleSpan flips it, so the first tap shows the full
     * text.
     */
    private boolean expanded = true;

    /**
     * When false, the full text carries no label and so no span that could collapse it again.
     */
    private boolean showTrimExpandedText;
    private TextView.BufferType bufferType;

    /**
     * Set by ClickableLinkMovement when a DOWN or UP lands on a clickable span, and reset at the
     * start of every onTouchEvent.
     */
    boolean linkClicked;
    boolean consumeTouch = true;

    /**
     * The untrimmed text from the last setText; every recomputation of the display starts here.
     */
    private CharSequence fullText;
    private int trimLength;
    private CharSequence trimCollapsedText;
    private CharSequence trimExpandedText;
    private int trimLines;
    /**
     * Character offset just past the last line allowed in line mode. It is 0 until the first
     * layout pass and -1 when the text has fewer lines than trimLines; only values above 0 enable
     * line trimming.
     */
    private int lineEndOffset;

    private int colorClickableText;
    private int trimMode;

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private ToggleSpan clickSpan;

    public ReadMoreTextView(Context context) {
        this(context, null);
    }

    public ReadMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ReadMoreTextView);

        // Defaults are 240 characters, 2 lines, mode 0 and the expanded label shown.
        trimLength = a.getInt(R.styleable.ReadMoreTextView_trimLength, 240);
        int collapsedTextId = a.getResourceId(R.styleable.ReadMoreTextView_trimCollapsedText, R.string.read_more);
        int expandedTextId = a.getResourceId(R.styleable.ReadMoreTextView_trimExpandedText,R.string.read_less);

        trimCollapsedText = this.getResources().getString(collapsedTextId);
        trimExpandedText = this.getResources().getString(expandedTextId);
        trimLines = a.getInt(R.styleable.ReadMoreTextView_trimLines,2);

        colorClickableText = a.getColor(R.styleable.ReadMoreTextView_colorClickableText,
                ContextCompat.getColor(context,R.color.accent));

        showTrimExpandedText = a.getBoolean(R.styleable.ReadMoreTextView_showTrimExpandedText, true);
        trimMode = a.getInt(R.styleable.ReadMoreTextView_trimMode, 0);
        a.recycle();

        clickSpan = new ToggleSpan();

        // The listener is registered only when the trimMode read above is 0, so line trimming
        // depends on that value at construction.
        registerLayoutListener();

        // Recomputes whatever fullText holds now that the trim attributes are loaded.
        updateText();
    }

    private void updateText(){
        try {
            super.setText(getDisplayableText(), bufferType);
            setMovementMethod(ClickableLinkMovement.getInstance());
            // Highlight color 0 is fully transparent, so pressing the label draws no highlight
            // box.
            setHighlightColor(0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private CharSequence getDisplayableText() {
        return computeDisplayText(fullText);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        this.fullText = text;
        this.bufferType = type;

        updateText();
    }

    private CharSequence computeDisplayText(CharSequence text) {
        CharSequence displayText = text;

        // In character mode, text longer than trimLength is cut. For example, with the default
        // 240, a 300-character text shows characters 0 to 240 (241 of them), then " ... " and
        // trimCollapsedText.
        if (trimMode == 1 && text != null && text.length() > trimLength) {
            if (expanded) {
                displayText = getCollapsedText();
            } else {
                displayText = getExpandedText();
            }
        } else if (trimMode == 0 && text != null && lineEndOffset > 0) {
            if (expanded) {
                if (getLayout().getLineCount() > trimLines) {
                    displayText = getCollapsedText();
                }
            } else {
                displayText = getExpandedText();
            }
        }

        // Null text, short text and any other mode value come back unchanged.
        return displayText;
    }

    private CharSequence getCollapsedText(){
        CharSequence displayText;
        try {
            int trimEndIndex = fullText.length();
            switch (trimMode) {
                case 0:
                    // Cuts back from the line end by the label length plus 3; for example,
                    // lineEndOffset 60 and a 4-character label give 53.
                    trimEndIndex = lineEndOffset - (trimCollapsedText.length() + 3);
                    // When the line is too short to hold the label, the character limit is used
                    // instead.
                    if (trimEndIndex < 0)
                        trimEndIndex = trimLength + 1;
                    break;
                case 1:
                    trimEndIndex = trimLength + 1;
                    break;
            }

            displayText = new SpannableStringBuilder(fullText, 0, trimEndIndex)
                    .append(" ... ").append(trimCollapsedText);
            displayText = appendClickableSuffix((SpannableStringBuilder) displayText,trimCollapsedText);
        }catch (Exception e){
            // Any failure, such as an end index beyond fullText, logs and shows the untrimmed text
            // with no toggle label.
            Log.e("error","ReadMoreTextView error");
            displayText = fullText;
        }
        return displayText;
    }

    private CharSequence getExpandedText(){
        // With showTrimExpandedText set, the label is appended with no separator and made
        // clickable; otherwise the plain full text is returned.
        CharSequence displayText = showTrimExpandedText ? appendClickableSuffix(new SpannableStringBuilder(fullText, 0, fullText.length()).append(trimExpandedText),trimExpandedText) : fullText;
        return displayText;
    }

    private CharSequence appendClickableSuffix(SpannableStringBuilder sb, CharSequence trimClickableSuffix) {
        // Precondition: sb ends with the label, so the span covers exactly its last label-length
        // characters. For example, length 250 with a 4-character label spans 246 to 250. The
        // single clickSpan instance is reused on every rebuild.
        sb.setSpan(clickSpan, sb.length() - trimClickableSuffix.length(), sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return sb;
    }

    /**
     * Only this setter refreshes the display. The setters below just store their value until the
     * next setText, tap or layout pass.
     */
    public void setTrimLength(int trimLength) {
        this.trimLength = trimLength;
        updateText();
    }

    public void setColorClickableText(int colorClickableText) {
        this.colorClickableText = colorClickableText;
    }

    public void setTrimCollapsedText(CharSequence trimCollapsedText) {
        this.trimCollapsedText = trimCollapsedText;
    }

    public void setTrimExpandedText(CharSequence trimExpandedText) {
        this.trimExpandedText = trimExpandedText;
    }

    public void setTrimMode(int trimMode) {
        this.trimMode = trimMode;
    }

    public void setTrimLines(int trimLines) {
        this.trimLines = trimLines;
    }

    private void registerLayoutListener(){
        if (trimMode == 0) {
            if (layoutListener == null) {
                // One-shot listener: it removes itself on its first global layout, when the layout
                // has line data to measure.
                layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ViewTreeObserver obs = getViewTreeObserver();

                        // removeOnGlobalLayoutListener exists from API 16 (JELLY_BEAN); older
                        // releases only have the deprecated name.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            obs.removeOnGlobalLayoutListener(this);
                        } else {
                            obs.removeGlobalOnLayoutListener(this);
                        }

                        updateLineEndOffset();
                        updateText();
                    }
                };
            }
            else{
                // Removing before adding keeps a reused listener from being registered twice.
                getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
            getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a listener that never fired, so it cannot run after detach.
        if(layoutListener != null) {
            getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    private void updateLineEndOffset() {
        try {
            if (trimLines == 0) {
                // trimLines 0 keeps only the first line.
                lineEndOffset = getLayout().getLineEnd(0);
            } else if (trimLines > 0 && getLineCount() >= trimLines) {
                // getLineEnd(trimLines - 1) is the offset after the last kept line; for example,
                // trimLines 2 reads the end of line index 1.
                lineEndOffset = getLayout().getLineEnd(trimLines - 1);
            } else {
                lineEndOffset = -1;
            }
        }
        catch (Exception e){
            // Errors such as a missing layout leave lineEndOffset as it was.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        linkClicked = false;
        boolean retValue = super.onTouchEvent(ev);
        // With consumeTouch set, the view claims only touches that hit the toggle span, so other
        // taps reach the parent.
        if(consumeTouch){
            return linkClicked;
        }
        return retValue;
    }

    private class ToggleSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            expanded = !expanded;
            updateText();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(colorClickableText);
        }
    }

    public static class ClickableLinkMovement extends LinkMovementMethod {

        static ClickableLinkMovement instance;

        /**
         * A single lazily created instance is shared by every view that uses it.
         */
        public static ClickableLinkMovement getInstance() {
            if (instance == null) {
                instance = new ClickableLinkMovement();
            }
            return instance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();

            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts the touch into layout coordinates by removing the padding and adding
                // the scroll, then looks up the line and character offset.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
                if (links.length != 0) {
                    // The click fires only on UP. DOWN still sets linkClicked, so onTouchEvent
                    // claims the gesture and the UP arrives.
                    if (action == MotionEvent.ACTION_UP)
                        links[0].onClick(widget);
                    if (widget instanceof ReadMoreTextView){
                        ((ReadMoreTextView)widget).linkClicked = true;
                    }
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public boolean hasFocusable() {
        // setMovementMethod can make a TextView focusable; reporting no focusable content hides
        // that from containers that check it.
        return false;
    }
}
