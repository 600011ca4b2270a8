/*
 * Draws a card whose four corners are rounded with independent radii from layout attributes, by
 * clipping the canvas to a rounded-rectangle path before the card draws.
 */
package com.yixia.module.common.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yixia.module.common.ui.R;

/**
 * CardView whose corners are clipped with an individual radius each.
 */
public class CardView extends androidx.cardview.widget.CardView {

	public final Path clipPath = new Path();
	public final float topLeftRadius;
	public final float topRightRadius;
	public final float bottomRightRadius;
	public final float bottomLeftRadius;

	public CardView(@NonNull Context context) {
		this(context, null);
	}

	public CardView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, R.attr.materialCardViewStyle);
	}

	public CardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Zeroes the card's own uniform corner radius so only the per-corner clip shapes the
		// corners.
		setRadius(0);
		TypedArray ta = context.obtainStyledAttributes(attrs, com.yixia.module.common.ui.R.styleable.CardView);
		// Each radius is a pixel dimension defaulting to 0, which gives a square corner.
		topLeftRadius = ta.getDimension(R.styleable.CardView_topLeftRadius, 0);
		topRightRadius = ta.getDimension(R.styleable.CardView_topRightRadius, 0);
		bottomRightRadius = ta.getDimension(R.styleable.CardView_bottomRightRadius, 0);
		bottomLeftRadius = ta.getDimension(R.styleable.CardView_bottomLeftRadius, 0);
		ta.recycle();

		// A transparent drawable replaces the card background; a view with a background is not
		// skipped during drawing, so onDraw and its clip run.
		setBackground(new ColorDrawable());

	}

	private RectF getRectF() {
		Rect rect = new Rect();
		getDrawingRect(rect);
		return new RectF(rect);
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Rebuilt on every draw so the path follows the current size and scroll offset of the
		// drawing rect.
		clipPath.reset();
		RectF rectF = getRectF();
		float topLeft = topLeftRadius;
		float topRight = topRightRadius;
		float bottomRight = bottomRightRadius;
		float bottomLeft = bottomLeftRadius;
		// Two values per corner, x then y radius, clockwise from top-left; a topLeftRadius of 8 px
		// fills slots 0 and 1 with 8.
		float[] radii = new float[]{
				topLeft, topLeft
				, topRight, topRight
				, bottomRight, bottomRight
				, bottomLeft, bottomLeft
		};
		clipPath.addRoundRect(rectF, radii, Path.Direction.CW);
		canvas.clipPath(clipPath, Region.Op.INTERSECT);
		super.onDraw(canvas);
	}


}
