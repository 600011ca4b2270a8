/*
 * A refresh header that shows a spinning loading image, which fades in, follows the drag and
 * shrinks away when the refresh finishes. The constructor inflates and adds the loading view,
 * starts an endless rotation and reads the bezier-wave flag, and attach and detach restart and
 * cancel that rotation. onMeasure fixes the loading view to a loadingSize square. Outside edit
 * mode, onLayout parks it just above the top edge, so the translations set in onMoving and
 * onReleased bring it into view. onStateChanged records the state and restores visibility and
 * scale on PullDownToRefresh. onFinish sets finished and scales the view to zero, after which
 * onMoving leaves it alone unless the user drags.
 */
package com.scwang.smartrefresh.layout.header;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.scwang.smartrefresh.layout.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class SmallVideoHeader extends InternalAbstract implements RefreshHeader {

    //<editor-fold desc="Field">
    protected View loadingView;
    /**
     * Side length of the loading view in px: 40 dp times the display density, so density 2 gives
     * 80.
     */
    protected int loadingSize;
    /**
     * The drag offset capped at the header height, for example 100 for offset 150 and header 100.
     * onLayout centres the loading view on it in edit mode.
     */
    protected int waveHeight;
    /**
     * The drag past the header height, at least 0, for example 50 for offset 150 and header 100.
     */
    protected int extraHeight;
    /**
     * Set by onFinish and cleared on PullDownToRefresh. While it is set and the user is not
     * dragging, onMoving leaves the view where it is.
     */
    protected boolean finished;
    protected boolean showBezierWave;
    /**
     * The last state given to onStateChanged; onMoving skips the fade while it is Refreshing.
     */
    protected RefreshState state;
    /**
     * Kept so that attach and detach can restart and cancel the rotation started in the
     * constructor.
     */
    private ObjectAnimator loadingAnimator;

    //</editor-fold>

    //<editor-fold desc="View">
    public SmallVideoHeader(Context context) {
        this(context, null);
    }

    public SmallVideoHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallVideoHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mSpinnerStyle = SpinnerStyle.MatchLayout;// 当前样式，设置为：布局在原地不动，仅通过translationY使布局出现与消失

        // The header is given a minimum height of DensityUtil.dp2px(100).
        setMinimumHeight(DensityUtil.dp2px(100));


        //<editor-fold desc="加载动画">
        loadingView = LayoutInflater.from(context).inflate(R.layout.small_video_header_loading, null);
        ImageView iv_loading=(ImageView) loadingView.findViewById(R.id.iv_loading);

        // The view comes from a null-root inflate, so these WRAP_CONTENT params are the ones it
        // holds, though onMeasure sizes it exactly anyway.
        this.addView(loadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The rotation runs from 0 to 359 and restarts, which avoids showing the same angle twice
        // as 360 wraps to 0. One turn takes 1000 ms, and it runs while the header is attached.
        ObjectAnimator anim = ObjectAnimator.ofFloat(iv_loading, "rotation", 0 , 359);
        anim.setDuration(1000);
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.setRepeatMode(ValueAnimator.RESTART);
        anim.start();
        loadingAnimator = anim;
        //</editor-fold>

        final float density = getResources().getDisplayMetrics().density;
        // For example, density 3 gives (int)(120.0) = 120 px.
        loadingSize = (int)(density * 40);

        //通过自定义属性读取样式
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaterialHeader);
        // Reads from the MaterialHeader styleable and keeps the field's initial false when
        // mhShowBezierWave is absent.
        showBezierWave = a.getBoolean(R.styleable.MaterialHeader_mhShowBezierWave, showBezierWave);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After the cancel in onDetachedFromWindow, isStarted is false, so reattaching starts a
        // fresh rotation, while the first attach finds the constructor's start already running.
        if (!loadingAnimator.isStarted()) {
            loadingAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the endless rotation so that it stops running once the header leaves the window.
        loadingAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes both spec sizes as given, whatever their mode, and measures only loadingView, as
        // an exact loadingSize square.
        super.setMeasuredDimension(
                MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec));

        loadingView.measure(MeasureSpec.makeMeasureSpec(loadingSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(loadingSize, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean isLayout, int l, int t, int r, int b) {
        if(getChildCount() == 0){
            return;
        }

        View loadingView = this.loadingView;
        int width = getMeasuredWidth();
        int loadingWidth = loadingView.getMeasuredWidth();
        int loadingHeight = loadingView.getMeasuredHeight();

        // 预览时，让loadingView一直稳定显示，方便开发调试
        if (isInEditMode()&&waveHeight > 0) {
            // In the layout editor with a wave, the view is centred on waveHeight and shown fully.
            // For example, width 400, size 80 and waveHeight 100 give bounds 160,60 to 240,140.
            l = width/2 - loadingWidth/2;
            t = waveHeight - loadingHeight/2;
            loadingView.layout(l, t, width/2 + loadingWidth/2, t + loadingHeight);
            loadingView.setVisibility(VISIBLE);
            loadingView.setAlpha(1);
        } else {
            // The view is centred horizontally with its top at -loadingSize. Since its measured
            // height equals loadingSize, its bottom sits at 0, just above the header. For example,
            // width 400 and size 80 give 160,-80 to 240,0.
            l = width/2 - loadingWidth/2;
            t = -loadingSize;
            loadingView.layout(l, t, width/2 + loadingWidth/2, t + loadingHeight);
        }
    }


    //</editor-fold>

    //<editor-fold desc="RefreshHeader">
    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
        if (showBezierWave) {
            // Both wave values are updated and a redraw is requested only when showBezierWave is
            // on.
            waveHeight = Math.min(offset, headerHeight);
            extraHeight = Math.max(0, offset - headerHeight);
            postInvalidate();
        }
        // The view moves while dragging, or after release until onFinish. Its translationY becomes
        // min(offset, offset/2 + loadingSize/2), which puts its centre at offset/2 once offset
        // passes loadingSize. For example, with size 80, offset 60 gives 60 and offset 200 gives
        // 140, which puts the centre at 100.
        if (isDragging || !finished) {
            View loadingView = this.loadingView;
            if (state != RefreshState.Refreshing) {
                // hToPercent is the offset as a fraction of header height. The alpha set below is
                // min(1, 2 × hToPercent), so offset 25 of 100 gives 0.5 and anything from 50 up
                // gives 1.
                float hToPercent = offset / (headerHeight*1.f);
                float tempV = (float)Math.max(Math.min(1, Math.abs(hToPercent)) - 0.4, 0) * 5/3;
                float g = Math.max(0, Math.min(Math.abs(offset)-headerHeight, headerHeight*2.f) / (headerHeight*1.f));
                float bezierScale = (float)(g/4-Math.pow(g/4, 2)) * 2.f;
                float childScaleY = tempV * 0.8f;
                float originTransformationY = 0.5f * (tempV * 0.4f - 0.25f + bezierScale * 2);

                // 透明度随下拉比例变化
                loadingView.setAlpha(Math.min(1, hToPercent*2));
            }

            // 加载视图跟随下拉移动，最多移动到头部中间位置
            loadingView.setTranslationY(Math.min((float) offset, (float) (offset/2 + loadingSize/2)));
        }
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int refreshHeight, int maxDragHeight) {
        // The target refreshHeight/2 + loadingSize/2 centres the view at refreshHeight/2, given
        // its parked top of -loadingSize. For example, height 200 and size 80 give 140, and the
        // animation is skipped when the truncated current value already equals it.
        View loadingView = this.loadingView;
        // 释放后将加载视图移动到刷新高度的中间位置
        if ((int) loadingView.getTranslationY() != refreshHeight /2 + loadingSize/2) {
            loadingView.animate().translationY(refreshHeight /2 + loadingSize/2);
        }
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        View loadingView = this.loadingView;
        // The state is stored before the switch, so the next onMoving call already sees it.
        this.state = newState;
        switch (newState) {
            // This undoes onFinish's shrink before a new pull; other states leave the view as it
            // is.
            case PullDownToRefresh:
                finished = false;
                loadingView.setVisibility(VISIBLE);
                loadingView.setScaleX(1);
                loadingView.setScaleY(1);
                break;
            default:
                break;
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        View loadingView = this.loadingView;
        finished = true; // 用于 OnMoving 函数中，使 item 不动
        loadingView.animate().scaleX(0).scaleY(0); // 进入将 item 收缩的流程中，且程度从大变小（收缩动画）
        // finished stays true until the next PullDownToRefresh, and the method returns 0 whatever
        // success is.
        return 0;
    }

    //</editor-fold>
}
