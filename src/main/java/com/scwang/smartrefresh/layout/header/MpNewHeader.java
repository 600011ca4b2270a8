/*
 * A refresh header built on MpInternalClassics that restyles the inherited progress image from
 * ClassicsHeader attributes at construction. The three-argument constructor, which the other two
 * reach, sizes and spaces imageView, then sets finishDuration and the spinner style. It next picks
 * the progress drawable and applies the primary and accent colours before recycling the attribute
 * array. It then looks up the support FragmentManager's fragments when the context is a
 * FragmentActivity, inside a try that prints any Throwable. onStateChanged does no work and does
 * not call the superclass, onFinish defers to the superclass, and setAccentColor narrows the
 * inherited return type.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.MpInternalClassics;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.List;

public class MpNewHeader extends MpInternalClassics implements RefreshHeader {

    public MpNewHeader(Context context) {
        this(context, null);
    }

    public MpNewHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MpNewHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // imageView and container are inherited fields, so they can only be read after the super
        // constructor has run.
        View progressView=imageView;
        LinearLayout linearLayout=container;

        DensityUtil mHelper=new DensityUtil();
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ClassicsHeader);

        // The cast requires imageView's params to be RelativeLayout params. p is the view's own
        // params object, so the edits below reach imageView at its next layout without calling
        // setLayoutParams.
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)progressView.getLayoutParams();
        LinearLayout.LayoutParams pLinear = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pLinear.topMargin = a.getDimensionPixelSize(R.styleable.ClassicsHeader_srlTextTimeMarginTop, mHelper.dip2px(0));


        // The right margin falls back to mHelper.dip2px(20) when srlDrawableMarginRight is absent.
        p.rightMargin = a.getDimensionPixelSize(R.styleable.ClassicsHeader_srlDrawableMarginRight, mHelper.dip2px(20));
        // srlDrawableSize is read after srlDrawableProgressSize, with the earlier result as its
        // fallback, so srlDrawableSize wins when both are set. For example, 24 and 30 give a 30 by
        // 30 image, and neither keeps the layout's size.
        p.width = a.getLayoutDimension(R.styleable.ClassicsHeader_srlDrawableProgressSize, p.width);
        p.height = a.getLayoutDimension(R.styleable.ClassicsHeader_srlDrawableProgressSize, p.height);
        p.width = a.getLayoutDimension(R.styleable.ClassicsHeader_srlDrawableSize, p.width);
        p.height = a.getLayoutDimension(R.styleable.ClassicsHeader_srlDrawableSize, p.height);
        // When the attribute is absent, finishDuration keeps its inherited value.
        finishDuration = a.getInt(R.styleable.ClassicsHeader_srlFinishDuration, finishDuration);
        // The fallback is the current style's ordinal, so an absent attribute leaves mSpinnerStyle
        // unchanged. A present value must be a valid index into SpinnerStyle.values().
        int ordinal = a.getInt(R.styleable.ClassicsHeader_srlClassicsSpinnerStyle, mSpinnerStyle.ordinal());
        mSpinnerStyle = SpinnerStyle.values()[ordinal];
        if (a.hasValue(R.styleable.ClassicsHeader_srlDrawableProgress)) {
            imageView.setImageDrawable(a.getDrawable(R.styleable.ClassicsHeader_srlDrawableProgress));
        } else {
            // Without a progress drawable attribute, a fresh ProgressDrawable tinted 0xff666666 (opaque grey in
            // ARGB) is shown instead.
            ProgressDrawable e = new ProgressDrawable();
            e.setColor(0xff666666);
            imageView.setImageDrawable(e);
        }

        // The colours are applied only when their attributes are present, so the 0 fallbacks are
        // never used.
        if (a.hasValue(R.styleable.ClassicsHeader_srlPrimaryColor)) {
            setPrimaryColor(a.getColor(R.styleable.ClassicsHeader_srlPrimaryColor, 0));
        }
        if (a.hasValue(R.styleable.ClassicsHeader_srlAccentColor)) {
            setAccentColor(a.getColor(R.styleable.ClassicsHeader_srlAccentColor, 0));
        }
        // The array is recycled after the last read and must not be read again.
        a.recycle();

        try {
            // A non-FragmentActivity context skips the lookup, and the catch keeps any Throwable
            // from the lookup from failing construction.
            if (context instanceof FragmentActivity) {
                FragmentManager supportFragmentManager = ((FragmentActivity) context).getSupportFragmentManager();

                if (supportFragmentManager != null) {

                    List<Fragment> fragments = supportFragmentManager.getFragments();
                    if (fragments != null) {
                        int size = fragments.size();
                    }

                }

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public MpInternalClassics b(@ColorInt int color) {
        // setAccentColor calls super.setAccentColor explicitly. Calling b there instead would
        // recurse back into this method without end.
        return setAccentColor(color);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        return super.onFinish(refreshLayout, success);
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // With only a default branch and no super call, the inherited onStateChanged never runs
        // for this header.
        switch (newState) {
            default:
                break;
        }
    }

    public MpNewHeader setAccentColor(@ColorInt int accentColor) {
        // The cast succeeds only when the superclass returns an MpNewHeader, such as this view
        // itself.
        return (MpNewHeader) super.setAccentColor(accentColor);
    }

}
