/*
 * A FrameLayout whose own size is measured normally from the parent's specs, while its children
 * are then measured at a fixed width and height stored in two fields set by callers through the
 * setters. Until those setters are called both fields are zero, so children get exact zero-size
 * specs.
 */
package com.yixia.videoeditor.ui.record.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ExactilyFrameLayout extends FrameLayout {

    private int  mHeight;
    private int  mWidth;

    public ExactilyFrameLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public ExactilyFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExactilyFrameLayout(Context context) {
		super(context);
	}

	@Override
    protected void onMeasure(int widthSpec, int heightSpec) {
    	// children are always measured at exactly the size set through setmWidth/setmHeight
    	int width = MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY);
    	int height = MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthSpec, heightSpec);
        // This runs after super.onMeasure, so it replaces the child measurements the superclass
        // made, while this layout's own measured size stays as super computed it.
        measureChildren(width, height);
    }

    public void setmHeight(int height) {
		mHeight = height;
	}

	public void setmWidth(int width) {
		mWidth = width;
	}

	public int getmHeight() {
		return mHeight;
	}

	public int getmWidth() {
		return mWidth;
	}

	
}
