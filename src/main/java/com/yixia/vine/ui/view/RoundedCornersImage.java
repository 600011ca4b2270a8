/*
 * Builds a mask bitmap the size of the view, holding a black, anti-aliased rectangle with 5-dip
 * corners. It converts dip to pixels with its own rounding helpers and returns null if the bitmap
 * can't be allocated.
 */
package com.yixia.vine.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class RoundedCornersImage extends MaskedImage {
    private final int cornerRadius = 5;

    public RoundedCornersImage(Context context) {
        super(context);
    }

    public RoundedCornersImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedCornersImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public Bitmap createMask() {
        Bitmap bitmap = null;
        try {
            int width = getWidth();
            int height = getHeight();
            Bitmap.Config config = Bitmap.Config.ARGB_8888;
            bitmap = Bitmap.createBitmap(width, height, config);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(1);
            paint.setColor(Color.BLACK);
            // The radius is the literal 5 passed in here. For example, a density of 1.5 gives 5 ×
            // 1.5 = 7.5, which rounds to 8 pixels.
            int cornerRadiusPix = dipToPx(getContext(), 5);
            canvas.drawRoundRect(new RectF(0.0f, 0.0f, (float) getWidth(), (float) getHeight()), (float) cornerRadiusPix, (float) cornerRadiusPix, paint);
        } catch (OutOfMemoryError e) {
            bitmap = null;
        }
        return bitmap;
    }

    public int dipToPx(Context ctx, int dip) {
        return roundUp(((float) dip) * ctx.getResources().getDisplayMetrics().density);
    }

    public int roundUp(float dip) {
        // This adds 0.5 and truncates, so non-negative values round half up: 7.5 gives 8 and 7.4
        // gives 7. Negative values truncate toward zero instead.
        return (int) (0.5f + dip);
    }
}
