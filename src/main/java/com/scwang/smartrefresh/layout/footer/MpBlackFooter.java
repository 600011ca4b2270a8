/*
 * Builds a load-more footer for the refresh layout. Construction reads the finish duration and
 * spinner style from ClassicsFooter attributes, inflates a layout holding a loading image and a
 * text view, and starts an endless rotation of the image. The rotation is cancelled when the view
 * leaves its window and started again when it returns. State changes from the layout show the
 * image and hide the text until setNoMoreData(true) hides the image, shows the no-more text and
 * freezes the views against later state changes. The drag, release and finish callbacks do no
 * work.
 */
package com.scwang.smartrefresh.layout.footer;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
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
public class MpBlackFooter<T extends MpBlackFooter> extends InternalAbstract implements RefreshFooter, RefreshInternal {

    public int finishDuration = 0;//设置刷新完成动画时长
    public ImageView loadingImage;
    public TextView loadingText;
    private ObjectAnimator rotationAnimator;
    /**
     * Set only through setNoMoreData; while true, onStateChanged leaves the views alone.
     */
    protected boolean noMoreData = false;

    public MpBlackFooter(Context context) {
        this(context, null);
    }

    public MpBlackFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so attributes are read and the layout inflated once per
     * instance.
     */
    public MpBlackFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAttrs(context, attrs);
    }

    public void setAttrs(Context context, AttributeSet attrs) {
        // Set first so that its ordinal is the fallback when the style attribute is absent.
        this.mSpinnerStyle = SpinnerStyle.Translate;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClassicsFooter);
        finishDuration = ta.getInt(R.styleable.ClassicsFooter_srlFinishDuration, finishDuration);
        // The attribute value is used as an index into SpinnerStyle.values(), so it must be a
        // valid ordinal.
        this.mSpinnerStyle = SpinnerStyle.values()[ta.getInt(R.styleable.ClassicsFooter_srlClassicsSpinnerStyle, this.mSpinnerStyle.ordinal())];
        ta.recycle();
        initView();
    }

    public void initView() {
        // With attachToRoot true the returned view is this footer itself, and both lookups search
        // the inflated children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.mp_black_refresh_loading_view_layout, this, true);
        loadingText = (TextView) view.findViewById(R.id.iv_text);
        loadingImage = (ImageView) view.findViewById(R.id.iv_loading);
        // Ending at 359 instead of 360 means each RESTART jump back to 0 moves the image by one
        // degree.
        rotationAnimator = ObjectAnimator.ofFloat(loadingImage, "rotation", 0f, 359f);
        rotationAnimator.setDuration(1000);// 动画持续时间
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);//设置重复次数
        rotationAnimator.setRepeatMode(ValueAnimator.RESTART);//动画重复模式
        // Starts during construction; it is cancelled on detach and started again on attach.
        rotationAnimator.start();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isStarted check stops the first attach, which follows the start in initView, from
        // interrupting the running spin.
        if (rotationAnimator != null && !rotationAnimator.isStarted()) {
            rotationAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
        }
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
        }
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Only a change acts; setting false just clears the flag, and the image returns at the
        // next handled state change.
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData;
            if (noMoreData) {
                loadingImage.setVisibility(GONE);
                loadingText.setText("没有更多了~");
                loadingText.setVisibility(VISIBLE);
            }
        }
        // Reports success for both true and false.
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

    /**
     * Always 0, whatever success is.
     */
    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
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
            // Each listed state shows the image and hides the text; states not listed leave
            // visibility as it was.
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
