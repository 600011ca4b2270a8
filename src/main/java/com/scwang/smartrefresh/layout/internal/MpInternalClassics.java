/*
 * Base for a refresh header or footer that shows a 34dp image centred in the view and spins it
 * while a refresh runs. onInitialized keeps the kernel and asks it to draw the background in the
 * primary colour. onReleased and onStartAnimator show the image and start it spinning. onFinish
 * stops the spin, hides the image and returns finishDuration. onMeasure picks the vertical padding
 * from the height mode, and the colour setters either reach the kernel and progressDrawable at
 * once or keep the value for later.
 */
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * T is the concrete subclass, so the public setters can return it through self() and calls can be
 * chained on the subclass type.
 */
public abstract class MpInternalClassics<T extends MpInternalClassics> extends InternalAbstract implements RefreshInternal {

    /**
     * Only setAccentColor touches it here, and it is recoloured only when non-null.
     */
    protected ProgressDrawable progressDrawable;
    /**
     * Null until onInitialized runs, which is why setPrimaryColor checks it before use.
     */
    protected RefreshKernel kernel;

    /**
     * Boxed so null can mean no colour was set explicitly; setPrimaryColors reads this to decide
     * whether its own colours may apply.
     */
    protected Integer accentColor;
    protected Integer primaryColor;

    /**
     * A plain int copy of the primary colour, 0 until a primary colour is set, so onInitialized
     * always has a value to pass.
     */
    protected int primaryColorValue;

    //<editor-fold desc="属性">
    protected int finishDuration = 500;
    //</editor-fold>

    //<editor-fold desc="View">
    protected int topPadding = 20;
    protected int bottomPadding = 20;

    protected ImageView imageView;
    protected LinearLayout container;
    //</editor-fold>

    public MpInternalClassics(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSpinnerStyle = SpinnerStyle.Translate;

        imageView = new ImageView(context);
        container = new LinearLayout(context);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        container.setOrientation(LinearLayout.VERTICAL);


        ImageView arrowView = imageView;
        LinearLayout centerLayout = container;
        DensityUtil density = new DensityUtil();
        arrowView.setId(3);
        arrowView.setVisibility(GONE);
        // A 34dp square kept in the middle of the view by CENTER_IN_PARENT.
        RelativeLayout.LayoutParams lpArrow = new RelativeLayout.LayoutParams(density.dip2px(34), density.dip2px(34));
        lpArrow.addRule(CENTER_IN_PARENT);
        // The linear interpolator gives the long rotation in onStartAnimator a constant speed
        // instead of speeding up and slowing down.
        arrowView.animate().setInterpolator(new LinearInterpolator());
        this.addView(arrowView, lpArrow);

        // Only a zero top or bottom padding is replaced by the default of dip2px(20). Nonzero values
        // from attributes stay, and both are stored for onMeasure.
        if (getPaddingTop() == 0) {
            if (getPaddingBottom() == 0) {
                setPadding(getPaddingLeft(), topPadding =  + density.dip2px(20), getPaddingRight(), bottomPadding = + density.dip2px(20));
            } else {
                setPadding(getPaddingLeft(), topPadding = + density.dip2px(20), getPaddingRight(), bottomPadding = getPaddingBottom());
            }
        } else if (getPaddingBottom() == 0) {
            setPadding(getPaddingLeft(), topPadding = getPaddingTop(), getPaddingRight(), bottomPadding = + density.dip2px(20));
        } else {
            topPadding = getPaddingTop();
            bottomPadding = getPaddingBottom();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An EXACT height drops the vertical padding so the centred image uses the whole given
        // height. Otherwise the stored paddings come back, so by default the 34dp image gets 20dp
        // above and below it.
        if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.EXACTLY) {
            setPadding(this.getPaddingLeft(), 0, this.getPaddingRight(), 0);
        } else {
            setPadding(this.getPaddingLeft(), topPadding, this.getPaddingRight(), bottomPadding);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops the rotation started in onStartAnimator and any running animatable drawable, so neither keeps
        // going after detach.
        if (Build.VERSION.SDK_INT >= 14) {
            imageView.animate().cancel();
        }

        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof Animatable) {
            if (((Animatable) drawable).isRunning()) {
                ((Animatable) drawable).stop();
            }
        }
    }

    /**
     * The unchecked cast holds only while each subclass passes itself as T.
     */
    @SuppressWarnings("unchecked")
    protected T self() {
        return (T) this;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        // Uses primaryColorValue rather than primaryColor because setPrimaryColors may already
        // have reset the boxed field to null.
        this.kernel = kernel;
        this.kernel.requestDrawBackgroundFor(this, primaryColorValue);
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        View arrowView = this.imageView;
        // The visibility check keeps repeated calls from restarting the animation, since
        // onReleased and onStartAnimator both arrive here during one refresh.
        if (arrowView.getVisibility() != View.VISIBLE) {
            arrowView.setVisibility(VISIBLE);
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).start();
            } else {
                // 36000 degrees over 100000 ms is 100 turns at one turn per second, which looks
                // like an endless spin until onFinish resets it.
                arrowView.animate().rotation(36000).setDuration(100000);
            }
        }
    }

    @Override
    public void onReleased(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        onStartAnimator(layout, height, maxDragHeight);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean isSuccess) {
        View arrowView = imageView;
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof Animatable) {
            if (((Animatable) drawable).isRunning()) {
                ((Animatable) drawable).stop();
            }
        }else {
            // Starting a zero-length rotation to 0 replaces the running rotation and snaps the
            // image upright at once.
            arrowView.animate().rotation(0).setDuration(0);
        }
        arrowView.setVisibility(GONE);
        // Hands the caller finishDuration, 500 ms unless a subclass changes it.
        return finishDuration;
    }

    //<editor-fold desc="协议">
    @Deprecated
    @Override
    public void setPrimaryColors(@ColorInt int... colors) {
        // An empty array changes nothing.
        if (colors.length > 0) {
            // Applies the first colour only when the background is not a bitmap and no explicit
            // primary colour exists. It then nulls the boxed field so a later call can overwrite
            // the colour, while an explicit setPrimaryColor keeps priority.
            if (!(getBackground() instanceof BitmapDrawable) && this.primaryColor == null) {
                setPrimaryColor(colors[0]);
                this.primaryColor = null;//取消引用
            }
            // The accent comes only from the second element, so setPrimaryColors(red) sets the
            // primary and leaves the accent alone. Nulling it again lets later array calls keep
            // applying.
            if (accentColor == null) {
                if (colors.length > 1) {
                    setAccentColor(colors[1]);
                }
                this.accentColor = null;//取消引用，注意优先级
            }
        }
    }

    public T setPrimaryColor(@ColorInt int primaryColor) {
        // primaryColorValue survives when setPrimaryColors clears primaryColor, so a later onInitialized(...)
        // still receives it.
        primaryColorValue = this.primaryColor = primaryColor;
        // Before onInitialized there is no kernel, so the colour reaches it later through
        // primaryColorValue.
        if (kernel != null) {
            kernel.requestDrawBackgroundFor(this, this.primaryColor);
        }
        return self();
    }

    public T setAccentColor(@ColorInt int accentColor) {
        this.accentColor = accentColor;
        if (progressDrawable != null) {
            progressDrawable.setColor(accentColor);
        }
        return self();
    }
    //</editor-fold>

}
