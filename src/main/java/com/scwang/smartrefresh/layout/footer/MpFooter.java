/*
 * Builds a load-more footer for the refresh layout. Construction reads the finish duration and
 * spinner style from ClassicsFooter attributes, inflates a layout with a loading image and a text
 * view, and spins the image without end in 0-to-359-degree sweeps of 1000 ms. Attaching to a
 * window restarts the spin from zero and detaching cancels it, and any exception from the animator
 * is printed instead of thrown. The layout's state changes show the image and hide the text until
 * setNoMoreData(true) swaps in the no-more text and freezes the views.
 */
package com.scwang.smartrefresh.layout.footer;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.R;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

@SuppressWarnings("unused")
public class MpFooter<T extends MpFooter> extends InternalAbstract implements RefreshFooter, RefreshInternal {

    public int finishDuration = 0;//设置刷新完成动画时长
    public ImageView loadingImage;
    public TextView loadingText;
    private ObjectAnimator rotationAnimator;
    /**
     * Changed only by setNoMoreData; while true, onStateChanged does not touch the views.
     */
    protected boolean noMoreData = false;

    public MpFooter(Context context) {
        this(context, null);
    }

    public MpFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors lead here, so attribute reading and inflation happen once per instance.
     */
    public MpFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAttrs(context, attrs);
    }

    public void setAttrs(Context context, AttributeSet attrs) {
        // Assigned before reading so that its ordinal is the default if the style attribute is
        // missing.
        this.mSpinnerStyle = SpinnerStyle.Translate;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClassicsFooter);
        finishDuration = ta.getInt(R.styleable.ClassicsFooter_srlFinishDuration, finishDuration);
        // The attribute value indexes SpinnerStyle.values() directly and must be a valid ordinal.
        this.mSpinnerStyle = SpinnerStyle.values()[ta.getInt(R.styleable.ClassicsFooter_srlClassicsSpinnerStyle, this.mSpinnerStyle.ordinal())];
        ta.recycle();
        initView();
    }

    public void initView() {
        // attachToRoot true makes the returned view this footer, so the finds search its new
        // children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.mp_refresh_loading_view_layout, this, true);
        loadingText = (TextView) view.findViewById(R.id.iv_text);
        loadingImage = (ImageView) view.findViewById(R.id.iv_loading);
        // Stopping at 359 keeps the RESTART jump back to 0 a one-degree step.
        rotationAnimator = ObjectAnimator.ofFloat(loadingImage, "rotation", 0f, 359f);
        rotationAnimator.setDuration(1000);// 动画持续时间
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);//设置重复次数
        rotationAnimator.setRepeatMode(ValueAnimator.RESTART);//动画重复模式
        rotationAnimator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            if (null != rotationAnimator) {
                // Cancelling before starting makes every attach, including the first after
                // initView, restart the spin from 0 degrees.
                rotationAnimator.cancel();
                rotationAnimator.start();
            }
        } catch (Exception e) {
            // Failures are printed and the attach carries on.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            if (null != rotationAnimator) {
                rotationAnimator.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Acts only on a change; clearing the flag leaves the text shown until the next handled
        // state change restores the image.
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData;
            if (noMoreData) {
                loadingImage.setVisibility(GONE);
                loadingText.setText("没有更多了~");
                loadingText.setVisibility(VISIBLE);
            }
        }
        return true;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout layout, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // Always 0, for both outcomes.
        return 0;
    }

    /**
     * @deprecated 不需要实现它
     */
    @Override
    @Deprecated
    public void setPrimaryColors(@ColorInt int... colors) {
        if (colors.length > 0) {

        }
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        super.onStateChanged(refreshLayout, oldState, newState);
        if (noMoreData) {
            //不受状态影响
        } else {
            // Every listed state makes the image visible and the text gone; any other state keeps
            // the current visibility.
            switch (newState) {
                case None:
                    loadingImage.setVisibility(VISIBLE);
                    loadingText.setVisibility(GONE);
                    break;
                case PullUpToLoad:
                    loadingImage.setVisibility(VISIBLE);
                    loadingText.setVisibility(GONE);
                    break;
                case Loading:
                case LoadReleased:
                    loadingImage.setVisibility(VISIBLE);
                    loadingText.setVisibility(GONE);
                    break;
                case ReleaseToLoad:
                    loadingImage.setVisibility(VISIBLE);
                    loadingText.setVisibility(GONE);
                    break;
                case Refreshing:
                    loadingImage.setVisibility(VISIBLE);
                    loadingText.setVisibility(GONE);
                    break;
            }
        }
    }
}
