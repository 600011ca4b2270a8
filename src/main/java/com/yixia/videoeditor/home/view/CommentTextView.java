/*
 * Text view for comments whose LinkTouchMethod reports a touch as handled only when it lands on a
 * clickable span. onTouchEvent resets linkClicked and lets the movement method run through super.
 * It then returns whether a link was hit, so touches elsewhere are not consumed and can reach
 * parent views. linkClicked is set only by LinkTouchMethod, so that method has to be installed on
 * the view for link touches to be claimed.
 */
package com.yixia.videoeditor.home.view;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class CommentTextView extends TextView {
    public CommentTextView(Context context) {
        super(context);
    }

    public CommentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    boolean enableLinkTouch = true;

    public static class LinkTouchMethod extends LinkMovementMethod {
        /**
         * Created lazily on first getInstance and then shared by every caller.
         */
        static LinkTouchMethod instance;

        public static LinkTouchMethod getInstance() {
            if (null == instance)
                instance = new LinkTouchMethod();
            return instance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            //noinspection UnusedAssignment
            boolean handled = false;
            int action = event.getAction();
            // Down and up are both claimed when they land on a link, so the up event still
            // arrives, but onClick fires only on up.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {

                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts the touch point from view coordinates to layout coordinates by removing
                // padding and adding the scroll offset.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // A zero-width range at off returns the spans that cover that character; only the
                // first one is clicked.
                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(widget);
                    }
                    if (widget instanceof CommentTextView)
                        ((CommentTextView) widget).linkClicked = true;
                    handled = true;
                }
            } else {
                handled = false;
            }

            return handled;
        }
    }

    boolean linkClicked;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reset before super runs, so the flag reflects only this event.
        linkClicked = false;
        boolean ret = super.onTouchEvent(event);
        if (enableLinkTouch)
            return linkClicked;
        else
            return ret;
    }

    @Override
    public boolean hasFocusable() {
        // Reports no focusable descendants whatever the text or links contain.
        return false;
    }
}
