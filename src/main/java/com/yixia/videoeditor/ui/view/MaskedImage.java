/*
 * Draws the view's drawable cut to the shape of a mask bitmap that subclasses supply. onDraw
 * stretches the drawable to the view bounds in an offscreen layer. It then paints the mask over it
 * with DST_IN, so each image pixel keeps its colour scaled by the mask's alpha. Restoring the
 * layer composites the result onto the canvas.
 */
package com.yixia.videoeditor.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public abstract class MaskedImage extends ImageView {

    /**
     * Shared by every instance. DST_IN keeps the destination, which is the drawable already in the
     * layer, and multiplies its alpha by the mask's alpha.
     */
    private static final Xfermode maskXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    public MaskedImage(Context context) {
        super(context);
    }

    public MaskedImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Called on every draw. A null result leaves the drawable unmasked. The mask is drawn unscaled
     * at the top-left, so its size should match the view.
     */
    public abstract Bitmap getMask();

    protected void onDraw(Canvas canvas) {
        if (canvas == null)
            return;

        Drawable drawable = getDrawable();
        if (drawable == null) {
            super.onDraw(canvas);
            return;
        }

        try {
            Paint paint = new Paint();
            paint.setFilterBitmap(false);

            // The separate layer confines DST_IN to the drawable. Without it, the mask would also
            // erase what the parent drew underneath this view.
            int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);

            drawable.setBounds(0, 0, getWidth(), getHeight());
            drawable.draw(canvas);

            paint.setXfermode(maskXfermode);
            Bitmap mask = getMask();
            if (mask != null) {
                canvas.drawBitmap(mask, 0, 0, paint);
            }

            canvas.restoreToCount(count);

        } catch (Exception e) {

        }
    }
}
