/*
 * A frame layout that measures itself from its own specs but forces every child to an exact width
 * and height. Both sizes are set beforehand through setmWidth and setmHeight. Until then they are
 * 0, so children measure at zero size.
 */
package com.yixia.videoeditor.recorder.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * <ul>
 * <strong>Description</strong>
 * <p>
 * Measures every child View with a preset exact width and height
 * </p>
 * </ul>
 *
 */
public class ExactilyFrameLayout extends FrameLayout {
    /**
     * child width
     */
    private int exactWidth;
    /**
     * child height
     */
    private int exactHeight;

    public ExactilyFrameLayout(Context context) {
        super(context);
    }

    public ExactilyFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExactilyFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int chidlWidthMeasureSpec = MeasureSpec.makeMeasureSpec(exactWidth,
                MeasureSpec.EXACTLY);
        int chidlHeightMeasureSpec = MeasureSpec.makeMeasureSpec(exactHeight, MeasureSpec.EXACTLY);
        // super sizes the layout itself first. measureChildren then re-measures the children with
        // the exact specs, overriding what super gave them, so it must come last. Children marked
        // GONE are skipped.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // child
        measureChildren(chidlWidthMeasureSpec, chidlHeightMeasureSpec);
    }

    public void setmHeight(int height) {
        this.exactHeight = height;
    }

    public void setmWidth(int width) {
        this.exactWidth = width;
    }

    public int getmHeight() {
        return exactHeight;
    }

    public int getmWidth() {
        return exactWidth;
    }


}
