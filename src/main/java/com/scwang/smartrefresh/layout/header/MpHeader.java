/*
 * A pull-to-refresh header that inflates a layout holding an MpRefreshView, pads itself
 * vertically, and drives that view from the refresh layout's drag and state callbacks. The
 * three-argument constructor, which the other two reach, seeds the default paddings and then calls
 * setAttrs. setAttrs reads the finish duration and spinner style and calls initView, which
 * inflates the layout and fills any zero top or bottom padding with a dip2px(20) value. onMeasure
 * applies those stored paddings when the height is not exact and zero padding when it is. onMoving
 * and onStateChanged forward drag and state to refreshView, skipping it when it is null, and
 * onStateChanged stops early while frozen is true.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.scwang.smartrefresh.layout.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.scwang.smartrefresh.layout.view.MpRefreshView;

public class MpHeader<T extends MpHeader> extends InternalAbstract implements RefreshHeader, RefreshInternal {

    public int finishDuration = 0;
    public MpRefreshView refreshView;
    protected boolean frozen = false;
    /**
     * Top and bottom paddings that onMeasure restores when the height is not EXACTLY. They are set
     * to 20 in the constructor, and every branch of initView then overwrites both.
     */
    protected int defaultPaddingTop;
    protected int defaultPaddingBottom;

    //<editor-fold desc="View">
    public MpHeader(Context context) {
        // The two-argument constructor reaches initView through setAttrs.
        this(context, null);
    }


    public MpHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MpHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // These raw 20 values only last until initView replaces them with either the XML padding
        // or mHelper.dip2px(20).
        defaultPaddingTop=20;
        defaultPaddingBottom=20;
        setAttrs(context, attrs);
    }

    public void setAttrs(Context context, AttributeSet attrs) {
        mSpinnerStyle = SpinnerStyle.Translate;
        //通过自定义属性读取样式
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ClassicsFooter);
        // The attributes come from the ClassicsFooter styleable, and a missing srlFinishDuration
        // keeps the default of 0.
        finishDuration = a.getInt(R.styleable.ClassicsFooter_srlFinishDuration, finishDuration);
        int ordinal = a.getInt(R.styleable.ClassicsFooter_srlClassicsSpinnerStyle, mSpinnerStyle.ordinal());
        // A set srlClassicsSpinnerStyle must be a valid index into SpinnerStyle.values(); when it
        // is absent, Translate's ordinal maps back to Translate.
        mSpinnerStyle = SpinnerStyle.values()[ordinal];
        a.recycle();
        initView();
    }

    public void initView(){
        // attachToRoot true adds the layout under this view and returns this view, so the lookup
        // searches the header's own children.
        refreshView = (MpRefreshView) LayoutInflater.from(getContext()).inflate(R.layout.mpu_refresh__header_layout, this,true)
                .findViewById(R.id.mprefreshview);

        DensityUtil mHelper=new DensityUtil();
        //设置默认的头部的padding值
        if(getPaddingTop()==0){
            if(getPaddingBottom()==0){
                defaultPaddingTop=mHelper.dip2px(20);
                defaultPaddingBottom=mHelper.dip2px(20);
                setPadding(getPaddingLeft(),defaultPaddingTop,getPaddingRight(),defaultPaddingBottom);
            }else{
                defaultPaddingTop=mHelper.dip2px(20);
                defaultPaddingBottom=getPaddingBottom();
                setPadding(getPaddingLeft(),defaultPaddingTop,getPaddingRight(),defaultPaddingBottom);
            }
        }else{
            if(getPaddingBottom()==0){
                defaultPaddingTop=getPaddingTop();
                defaultPaddingBottom=mHelper.dip2px(20);
                setPadding(getPaddingLeft(),defaultPaddingTop,getPaddingRight(),defaultPaddingBottom);
            }else{
                // Both sides are already non-zero, so setPadding is skipped and the current values
                // are only recorded.
                defaultPaddingTop=getPaddingTop();
                defaultPaddingBottom=getPaddingBottom();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
        }
    }

    //</editor-fold>

    //<editor-fold desc="RefreshHeader">
    @Override
    public void onInitialized(@NonNull RefreshKernel refreshKernel, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        return 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an EXACTLY height the vertical padding is cleared, so it does not eat into that
        // fixed height. Otherwise the stored defaults are reapplied, which overwrites any vertical
        // padding set on the view between measures.
        if(View.MeasureSpec.getMode(heightMeasureSpec)== View.MeasureSpec.EXACTLY){
            setPadding(getPaddingLeft(),0,getPaddingRight(),0);
        }else{
            setPadding(getPaddingLeft(),defaultPaddingTop,getPaddingRight(),defaultPaddingBottom);
        }
        // This runs after setPadding so that the measurement sees the padding just chosen.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    //</editor-fold>

    @Override
    @Deprecated
    public void setPrimaryColors(@ColorInt int... colors) {
        if (colors.length > 0) {
        }
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return super.getSpinnerStyle();
    }


    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        super.onMoving(isDragging, percent, offset, height, maxDragHeight);
        // The percent is forwarded only while dragging and only when refreshView.isRefreshing()
        // returns false.
        if(isDragging){
            if(refreshView!=null) {
                if (this.refreshView.isRefreshing()) {

                } else {
                    this.refreshView.setPercent(percent);
                }
            }
        }else{

        }
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        super.onStateChanged(refreshLayout, oldState, newState);
        // The superclass has already seen the change, but refreshView is left untouched.
        if(frozen){
            return;
        }
        switch (newState) {
            // None is the only state that calls reset(). Every other listed state calls setRefreshing(true).
            case None:
                if(refreshView!=null) {
                    refreshView.reset();
                }
                break;
            case PullUpToLoad:

                if(refreshView!=null) {
                    refreshView.setRefreshing(true);
                }
                break;
            // Loading and LoadReleased share this branch by falling through.
            case Loading:
            case LoadReleased:
                if(refreshView!=null) {
                    refreshView.setRefreshing(true);
                }
                break;
            case ReleaseToLoad:
                if(refreshView!=null) {
                    refreshView.setRefreshing(true);
                }
                break;
            case Refreshing:
                if(refreshView!=null) {
                    refreshView.setRefreshing(true);
                }
                break;
            default:
                break;
        }
    }


}
