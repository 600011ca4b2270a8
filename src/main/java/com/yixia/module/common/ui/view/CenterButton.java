/*
 * A frame layout that centers a single SubmitButton child and forwards styling, state and loading
 * to it. The constructor reads text, size, color, compound drawables, padding, enabled/checked and
 * loading-drawable attributes and applies them to the child. The child is made non-clickable so it
 * is not a click target itself. Enabled and selected changes are mirrored onto the child, and text
 * colors are built so the pressed state gets a 70%-alpha variant.
 */
package com.yixia.module.common.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.yixia.module.common.ui.R;

import tv.garvoza.base.util.DensityUtil;

import loading.Loadable;

/**
 * 内容居中的按钮
 */

public class CenterButton extends FrameLayout implements Loadable{

    public final SubmitButton         submitButton;

    public CenterButton(Context context) {
        this(context, null, 0);
    }

    public CenterButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CenterButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The child gets null attrs, so XML attributes reach it only through the explicit reads
        // below. defStyleAttr is passed through.
        submitButton = new SubmitButton(context, null, defStyleAttr);
        submitButton.setGravity(Gravity.CENTER);
        submitButton.setClickable(false);

        if(attrs != null){
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CenterButton);

            CharSequence text = ta.getText(R.styleable.CenterButton_android_text);
            submitButton.setText(text);

            // Text size defaults to 15sp converted to pixels. It is applied with COMPLEX_UNIT_PX
            // so the converted size is not scaled a second time.
            int textSize = ta.getDimensionPixelSize(R.styleable.CenterButton_android_textSize, (int) util.DensityUtil.spToPx(context, 15));
            submitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            ColorStateList textColorStateList = ta.getColorStateList(R.styleable.CenterButton_android_textColor);
            // A color state list from XML is expanded by buildTextColorStateList. A plain color,
            // or black when the attribute is absent, becomes a pressed/default pair.
            if(textColorStateList != null) {
                submitButton.setTextColor(buildTextColorStateList(textColorStateList));
            }else {
                submitButton.setTextColor(createTextColorStateList(ta.getColor(R.styleable.CenterButton_android_textColor, Color.BLACK)));
            }

            // The start and end drawables go into the left and right parameters of
            // setCompoundDrawablesWithIntrinsicBounds.
            submitButton.setCompoundDrawablesWithIntrinsicBounds(
                    ta.getDrawable(R.styleable.CenterButton_android_drawableStart),
                    ta.getDrawable(R.styleable.CenterButton_android_drawableTop),
                    ta.getDrawable(R.styleable.CenterButton_android_drawableEnd),
                    ta.getDrawable(R.styleable.CenterButton_android_drawableBottom)
            );

            submitButton.setCompoundDrawablePadding(ta.getDimensionPixelSize(R.styleable.CenterButton_android_drawablePadding, 0));

            // Enabled and checked are pushed only when they differ from their defaults. Checked
            // maps to selected, and the overrides below copy both states to the child.
            boolean enabled = ta.getBoolean(R.styleable.CenterButton_android_enabled, true);
            if(!enabled){
                setEnabled(false);
            }

            boolean checked = ta.getBoolean(R.styleable.CenterButton_android_checked, false);
            if(checked){
                setSelected(true);
            }

            // The loading drawable size defaults to 13dp in pixels and is truncated to int before
            // it is handed to the child.
            float defLoadingDrawableSize = DensityUtil.dip2px(context, 13);
            float loadingSize = ta.getDimension(R.styleable.CenterButton_loading_drawable_size, defLoadingDrawableSize);
            Drawable loadingDrawable = ta.getDrawable(R.styleable.CenterButton_loading_drawable);
            submitButton.setLoadingDrawable(loadingDrawable, (int) loadingSize);

            ta.recycle();
        }

        // Wrap-content with center gravity keeps the child centered however large this layout
        // grows.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;

        addView(submitButton, layoutParams);
    }

    public SubmitButton getSubmitButton() {
        return submitButton;
    }

    @Override
    public void stopLoading() {
        submitButton.stopLoading();
    }

    @Override
    public void startLoading() {
        submitButton.startLoading();
    }

    /** 状态切换 */
    @Override
    public void setEnabled(boolean enabled) {
        // The layout and the child change together, so the child's color state list reacts to the
        // same enabled and selected state as the container.
        super.setEnabled(enabled);
        submitButton.setEnabled(enabled);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        submitButton.setSelected(selected);
    }

    /*****************
     * 设置文字颜色
     *****************/
    public final ColorStateList createTextColorStateList(int color){
        // Same derivation as Button.setTextColor: the pressed alpha is scaled to 70%, e.g. 0x80
        // (128) becomes 89 (128 × 0.7 = 89.6, truncated).
        int alpha = (color >> 24) & 0xff;
        int red     = (color >> 16) & 0xff;
        int green   = (color >> 8) & 0xff;
        int blue    = (color >> 0) & 0xff;

        int pressedColor = Color.argb((int) (0.7F * alpha), red, green, blue);

        return new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[0]
                },
                new int[]{pressedColor, color});
    }

    /**
     * 通过tintList 获取自定义状态combined stateSet
     */
    public final ColorStateList buildTextColorStateList(ColorStateList tintList){
        // 获取默认颜色
        final int defaultColor = tintList.getDefaultColor();
        // These channels of the default color are used only if a pressed color has to be
        // synthesized.
        int alpha = (defaultColor >> 24) & 0xff;
        int red     = (defaultColor >> 16) & 0xff;
        int green   = (defaultColor >> 8) & 0xff;
        int blue    = (defaultColor >> 0) & 0xff;

        int defaultSelectedColor = tintList.getDefaultColor();
        // When the pressed lookup gives the same color as the default, e.g. a list with no
        // distinct pressed entry, a 70%-alpha version of the default is used instead so pressing
        // still shows feedback.
        int mPressedColor = tintList.getColorForState(new int[]{android.R.attr.state_pressed}, 0);
        if(defaultSelectedColor == mPressedColor){  // 与按下的颜色相同，重置一份
            mPressedColor = Color.argb((int) (0.7F * alpha), red, green, blue);
        }

        // Each remaining state is looked up on its own. The fallback is the default color, or the
        // pressed color for not-checkable, when the list has no match.
        int mCheckedColor = tintList.getColorForState(new int[]{android.R.attr.state_selected}, defaultSelectedColor);
        int mEnabledColor = tintList.getColorForState(new int[]{android.R.attr.state_enabled}, defaultSelectedColor);
        int mCantCheckedColor = tintList.getColorForState(new int[]{-android.R.attr.state_checkable}, mPressedColor);
        int mSelectedColor  = tintList.getColorForState(new int[]{android.R.attr.state_checked}, defaultSelectedColor);
        int mUncheckedColor = tintList.getColorForState(new int[]{-android.R.attr.state_selected}, defaultSelectedColor);

        // The first match wins, so pressed beats selected, which beats enabled. The empty set at
        // the end catches everything else.
        return new ColorStateList(
                new int[][]{
                       new int[]{android.R.attr.state_pressed},
                       new int[]{android.R.attr.state_selected},
                       new int[]{android.R.attr.state_enabled},
                       new int[]{-android.R.attr.state_checkable},
                       new int[]{android.R.attr.state_checked},
                       new int[]{-android.R.attr.state_selected},
                       new int[0]
                },
                new int[]{mPressedColor, mCheckedColor,
                        mEnabledColor, mCantCheckedColor,
                        mSelectedColor, mUncheckedColor,
                        defaultSelectedColor});
    }

}
