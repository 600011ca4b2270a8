/*
 * Radio button that draws its own button image at the image's intrinsic size, placed by the view's
 * gravity. Both setButtonDrawable overloads save the image instead of passing it to the platform.
 * drawableStateChanged keeps the image's state in step with the view, and onDraw positions and
 * draws it after the base drawing.
 */
package com.yixia.videoeditor.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;

public class MyRadioButton extends RadioButton {
    private Context context;

    public MyRadioButton(Context context) {
        super(context);
        this.context = context;
    }

    public MyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    /**
     * The image drawn by onDraw; the overrides here never hand it to super.setButtonDrawable.
     */
    private Drawable buttonDrawable;
    private int buttonDrawableResId;

    /**
     * 保存按钮图片，在onDraw中按图片原始尺寸自行绘制
     */
    @Override
    public void setButtonDrawable(int resid) {
        // A repeat of the current non-zero id is ignored. Id 0 leads to a null drawable, which the
        // Drawable overload ignores apart from a state refresh, so the saved image stays.
        if (resid != 0 && resid == buttonDrawableResId) {
            return;
        }

        buttonDrawableResId = resid;

        Drawable d = null;
        if (buttonDrawableResId != 0) {
            d = getResources().getDrawable(buttonDrawableResId);
        }
        setButtonDrawable(d);
    }


    @Override
    public void setButtonDrawable(Drawable d) {
        if (d != null) {
            // The old image is unhooked so it no longer invalidates or schedules work on this
            // view.
            if (buttonDrawable != null) {
                buttonDrawable.setCallback(null);
                unscheduleDrawable(buttonDrawable);
            }
            d.setCallback(this);
            d.setState(getDrawableState());
            d.setVisible(getVisibility() == VISIBLE, false);
            buttonDrawable = d;
            // The state set just above is replaced with null here; refreshDrawableState below
            // gives it the view's state again.
            buttonDrawable.setState(null);
            // Keeps the view at least as tall as the image.
            setMinHeight(buttonDrawable.getIntrinsicHeight());
        }
        refreshDrawableState();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // The saved image is drawn here, not by the platform, so it takes the checked and pressed
        // state itself.
        if (buttonDrawable != null) {
            buttonDrawable.setState(getDrawableState());
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (buttonDrawable != null) {
            // Example: with a view 200 px wide and an image 60 px wide, CENTER_HORIZONTAL gives x
            // = 70 and RIGHT gives 140. Gravity values not matched here, such as START, fall back
            // to 0.
            final int verticalGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
            final int horizontalGravity = getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
            final int height = buttonDrawable.getIntrinsicHeight();
            final int width = buttonDrawable.getIntrinsicWidth();

            int y = 0;
            int x = 0;

            switch (horizontalGravity) {
                case Gravity.CENTER_HORIZONTAL:
                    x = (getWidth() - width) / 2;
                    break;
                case Gravity.RIGHT:
                    x = getWidth() - width;
                    break;
                case Gravity.LEFT:
                default:
                    x = 0;
            }
            switch (verticalGravity) {
                case Gravity.CENTER_VERTICAL:
                    y = (getHeight() - height) / 2;
                    break;
                case Gravity.BOTTOM:
                    y = getHeight() - height;
                    break;
                case Gravity.TOP:
                default:
                    y = 0;
            }

            buttonDrawable.setBounds(x, y, x + width, y + height);
            buttonDrawable.draw(canvas);
        }
    }

}
