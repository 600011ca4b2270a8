/*
 * Draws a combo count text such as "x 12" twice on each frame: a white 1.5dp stroke as an outline,
 * then a fill in a color chosen by the count. The count tiers are below 50, 50 to 99, 100 to 499,
 * 500 to 999, and 1000 or more.
 */
package tv.garvoza.play.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

import tv.garvoza.base.util.DensityUtil;

public class AnimBatterTextView extends TextView {

	/**
	 * The tier color depends only on this field; text set directly with setText leaves it
	 * unchanged, so it stays 0 (the lowest tier) until setNum is called.
	 */
	private int num;

	public AnimBatterTextView(Context context) {
		super(context);
	}

	public AnimBatterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnimBatterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setNum(int num) {
		this.num = num;
		setText(String.format(Locale.CHINA, "x %d", num));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// First pass draws a white outline, second pass fills with the tier color
		setTextColor(Color.WHITE);
		// The outline width is 1.5dp converted to pixels for the current screen density.
		getPaint().setStrokeWidth(DensityUtil.dip2px(getContext(), 1.5f));
		getPaint().setStyle(Paint.Style.STROKE);
		super.onDraw(canvas);
		// For example, num 120 fails the first two checks and lands in the 100 to 499 tier.
		if (num < 50) {
			setTextColor(Color.parseColor("#FFA700"));
		} else if (num >= 50 && num < 100) {
			setTextColor(Color.parseColor("#059AF0"));
		} else if (num >= 100 && num < 500) {
			setTextColor(Color.parseColor("#7266E3"));
		} else if (num >= 500 && num < 1000) {
			setTextColor(Color.parseColor("#F9743A"));
		} else {
			setTextColor(Color.parseColor("#F72C1D"));
		}
		getPaint().setStrokeWidth(0);
		getPaint().setStyle(Paint.Style.FILL);
		super.onDraw(canvas);
	}
}
