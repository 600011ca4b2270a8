/*
 * Draws an opaque black, anti-aliased rounded rectangle over the whole view into a new bitmap.
 * createMask returns that bitmap as the mask for the MaskedImage base class. The corner radius is
 * kept in dip and converted to pixels only when the mask is drawn.
 */
package com.yixia.vine.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.yixia.vine.utils.ConvertToUtils;

public class CircleImageView extends MaskedImage {
    /**
     * The radius is in dip, not pixels, and is read only inside createMask, so a new value shows
     * up the next time a mask is built.
     */
    private int cornerRadius = 20;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCornerRadius(int dip) {
        this.cornerRadius = dip;
    }

    @Override
    public Bitmap createMask() {
        Bitmap bitmap = null;
        try {
            int width = getWidth();
            int height = getHeight();
            Bitmap.Config config = Bitmap.Config.ARGB_8888;
            // The view must already be laid out, because createBitmap rejects a zero width or
            // height. Only OutOfMemoryError is caught below, and that case returns null.
            bitmap = Bitmap.createBitmap(width, height, config);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(1);
            paint.setColor(Color.BLACK);
            int cornerRadiusPix = ConvertToUtils.dipToPX(getContext(), this.cornerRadius);
            canvas.drawRoundRect(new RectF(0.0f, 0.0f, (float) getWidth(), (float) getHeight()), (float) cornerRadiusPix, (float) cornerRadiusPix, paint);
        } catch (OutOfMemoryError e) {
            bitmap = null;
        }
        return bitmap;
    }
}
