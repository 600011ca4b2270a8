/*
 * Builds a classic-style load-more footer on top of MpInternalClassics and adds a noMoreData flag.
 * The constructor reads the finish duration and spinner style from ClassicsFooter attributes and
 * applies the primary and accent colors only when the XML sets them. While the flag is true, the
 * start animator is skipped and onFinish returns 0 without calling the superclass. Setting the
 * flag changes no views by itself.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.R;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.MpInternalClassics;
import com.scwang.smartrefresh.layout.util.DensityUtil;

@SuppressWarnings("unused")
public class MpClassicsFooter extends MpInternalClassics<MpClassicsFooter> implements RefreshFooter {

    /**
     * Written only by setNoMoreData; read by onStartAnimator, onFinish and onStateChanged.
     */
    protected boolean noMoreData = false;

    public MpClassicsFooter(Context context) {
        this(context, null);
    }

    public MpClassicsFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MpClassicsFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        new DensityUtil();


        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClassicsFooter);

        // Fields finishDuration and mSpinnerStyle are inherited; the existing values serve as defaults when the attributes
        // are absent.
        this.finishDuration = ta.getInt(R.styleable.ClassicsFooter_srlFinishDuration, this.finishDuration);
        // The attribute is an index into SpinnerStyle.values(); the current style's ordinal is the
        // fallback.
        this.mSpinnerStyle = SpinnerStyle.values()[ta.getInt(R.styleable.ClassicsFooter_srlClassicsSpinnerStyle, this.mSpinnerStyle.ordinal())];

        // The hasValue guards keep the superclass colors when an attribute is absent, so the 0
        // fallback in getColor is never used.
        if (ta.hasValue(R.styleable.ClassicsFooter_srlPrimaryColor)) {
            setPrimaryColor(ta.getColor(R.styleable.ClassicsFooter_srlPrimaryColor, 0));
        }
        if (ta.hasValue(R.styleable.ClassicsFooter_srlAccentColor)) {
            setAccentColor(ta.getColor(R.styleable.ClassicsFooter_srlAccentColor, 0));
        }
        ta.recycle();
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int headerHeight, int extendHeight) {
        if (noMoreData) {
            //不受状态影响
        } else {
            super.onStartAnimator(refreshLayout, headerHeight, extendHeight);
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // Skips the superclass finish handling entirely while no more data is flagged.
        if (noMoreData) {
            return 0;
        }
        return super.onFinish(refreshLayout, success);
    }

    /**
     * @deprecated 不需要实现它
     */
    @Override
    @Deprecated
    public void setPrimaryColors(@ColorInt int... colors) {
        // Colors reach the superclass only in FixedBehind style; for any other style the call is
        // dropped.
        if (this.mSpinnerStyle == SpinnerStyle.FixedBehind) {
            super.setPrimaryColors(colors);
        }
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData;
        }
        // Returns true both for a change and for a repeated value.
        return true;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        if (noMoreData) {
            //不受状态影响
        } else{
            switch (newState) {
            }
        }
    }
}
