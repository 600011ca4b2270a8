package com.lorleria.muse.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image button of the MV maker's screens: clickable, and dimmed while pressed.
 */
public class ImageButtonView extends ImageView {

	public ImageButtonView(Context context) {
		this(context, null);
	}

	public ImageButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
		setImageAlpha(pressed ? 128 : 255);
	}
}
