/*
 * A text view used as a button that is clickable by default and wraps every compound drawable it
 * is given before passing it on. Drawables given to the plain compound setter also get bounds
 * equal to their intrinsic size, so callers need not size them first. A single text color is
 * turned into a pressed/normal pair whose pressed variant has 70% of the alpha.
 */
package com.yixia.module.common.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import androidx.annotation.Nullable;

import com.yixia.module.common.ui.R;

import androidx.appcompat.graphics.drawable.DrawableWrapper;

/**
 * 增强按钮
 */

public class Button extends AppCompatTextView {

    public Button(Context context) {
        this(context, null, 0);
    }

    public Button(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Button(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // With no XML attributes, clickability is forced on. With attributes, android:clickable is
        // read and defaults to true when it is absent.
        if(attrs != null){
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Button);
            setClickable(ta.getBoolean(R.styleable.Button_android_clickable, true));
            ta.recycle();
        }else {
            setClickable(true);
        }
    }

    /**
     * hasEffected picks the superclass setter directly over the virtual setOnClickListener. A
     * subclass that overrides setOnClickListener therefore sees the call only when hasEffected is
     * false.
     */
    public void setClickListener(@Nullable View.OnClickListener l, boolean hasEffected) {
        if(hasEffected){
            super.setOnClickListener(l);
        }else {
            setOnClickListener(l);
        }
    }

    /******************************
     * 设置背景
     *******************************/
    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
    }


    /****************************************
     * 包装 drawable，并按其自身大小设置边界
     ***************************************/
    @Override
    public void setCompoundDrawables(@Nullable Drawable left, @Nullable Drawable top,
                                     @Nullable Drawable right, @Nullable Drawable bottom) {
        // Each non-null side is wrapped and given bounds from the wrapper's intrinsic size, e.g. a
        // 24x24 icon gets (0,0,24,24). Null sides stay null, so that side shows no drawable.
        if(left != null){
            DrawableWrapper wrapper = new DrawableWrapper(left);
            wrapper.setBounds(0, 0, wrapper.getIntrinsicWidth(),wrapper.getIntrinsicHeight());
            left = wrapper;
        }
        if(top != null){
            DrawableWrapper wrapper = new DrawableWrapper(top);
            wrapper.setBounds(0, 0, wrapper.getIntrinsicWidth(),wrapper.getIntrinsicHeight());
            top = wrapper;
        }
        if(right != null){
            DrawableWrapper wrapper = new DrawableWrapper(right);
            wrapper.setBounds(0, 0, wrapper.getIntrinsicWidth(),wrapper.getIntrinsicHeight());
            right = wrapper;
        }
        if(bottom != null){
            DrawableWrapper wrapper = new DrawableWrapper(bottom);
            wrapper.setBounds(0, 0, wrapper.getIntrinsicWidth(),wrapper.getIntrinsicHeight());
            bottom = wrapper;
        }
        super.setCompoundDrawables(left, top, right, bottom);
    }

    /**
     * 包装 drawable 后设置
     * @see #setCompoundDrawablesRelativeWithIntrinsicBounds(Drawable, Drawable, Drawable, Drawable)
     */
    @Override
    public void setCompoundDrawablesRelative(@Nullable Drawable start, @Nullable Drawable top,
                                             @Nullable Drawable end, @Nullable Drawable bottom) {
        // Only wrapping happens here; no bounds are set, unlike setCompoundDrawables.
        super.setCompoundDrawablesRelative(
                start != null ? new DrawableWrapper(start) : null,
                top != null ? new DrawableWrapper(top) : null,
                end != null ? new DrawableWrapper(end) : null,
                bottom != null ? new DrawableWrapper(bottom) : null);
    }


    /**
     * 包装 drawable 后设置，使用drawable本身大小
     */
    @Override
    public void setCompoundDrawablesRelativeWithIntrinsicBounds(@Nullable Drawable start, @Nullable Drawable top,
                                                                @Nullable Drawable end, @Nullable Drawable bottom) {
        // The superclass applies intrinsic bounds itself, so only wrapping is done here. Nulls
        // pass through unchanged.
        super.setCompoundDrawablesRelativeWithIntrinsicBounds(
                start != null ? new DrawableWrapper(start) : null,
                top != null ? new DrawableWrapper(top) : null,
                end != null ? new DrawableWrapper(end) : null,
                bottom != null ? new DrawableWrapper(bottom) : null);
    }

    /**
     * Same as the relative variant, but for the absolute left and right sides.
     */
    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(@Nullable Drawable left, @Nullable Drawable top,
                                                                @Nullable Drawable right, @Nullable Drawable bottom) {
       super.setCompoundDrawablesWithIntrinsicBounds(
               left != null ? new DrawableWrapper(left) : null,
               top != null ? new DrawableWrapper(top) : null,
               right != null ? new DrawableWrapper(right) : null,
               bottom != null ? new DrawableWrapper(bottom) : null);
    }

    /** 设置文字颜色，按下时透明度为 70% */
    @Override
    public void setTextColor(int color) {
        // Unpacks the ARGB channels; e.g. 0xFF3366CC gives alpha 255, red 0x33, green 0x66 and
        // blue 0xCC.
        int alpha = (color >> 24) & 0xff;
        int red = (color >> 16) & 0xff;
        int green = (color >> 8) & 0xff;
        int blue = (color >> 0) & 0xff;

        // The pressed alpha is 70% of the original, truncated: 255 becomes 178 (178.5 cut down),
        // so pressed text is slightly translucent.
        int pressedColor = Color.argb((int) (0.7F * alpha), red, green, blue);

        // ColorStateList picks the first matching entry, so the pressed state must come before the
        // empty catch-all set.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{}
        };

        int[] switchColors = new int[]{pressedColor, color};

        ColorStateList colorStateList = new ColorStateList(states, switchColors);
        super.setTextColor(colorStateList);
    }

}
