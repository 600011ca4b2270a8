/*
 * A pull-to-refresh header view that inflates a layout holding an MpRefreshView and drives that
 * view from the refresh layout's drag and state callbacks. All three constructors end in the
 * three-argument one, which calls setAttrs. setAttrs reads the finish duration and spinner style,
 * then calls initView, which inflates the layout and stores refreshView. After that, onMoving
 * passes the drag percent to refreshView, and onStateChanged switches it between reset and
 * refreshing. Both skip a null refreshView, and onStateChanged stops early while frozen is true.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.scwang.smartrefresh.layout.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;
import com.scwang.smartrefresh.layout.view.MpRefreshView;

/**
 * Extends InternalAbstract, whose mSpinnerStyle field setAttrs assigns and whose onMoving and
 * onStateChanged run first in the overrides below.
 */
public class MpBlackHeader<T extends MpBlackHeader> extends InternalAbstract implements RefreshHeader, RefreshInternal {

    /**
     * Defaults to 0 and keeps that value when the XML leaves srlFinishDuration unset.
     */
    public int finishDuration = 0;
    /**
     * Assigned in initView from the inflated layout, and each callback checks it for null before
     * use.
     */
    public MpRefreshView refreshView;
    /**
     * While true, onStateChanged returns right after the superclass call, so refreshView keeps
     * whatever state it had.
     */
    protected boolean frozen = false;

    //<editor-fold desc="View">
    public MpBlackHeader(Context context) {
        // The two-argument constructor reaches initView through setAttrs.
        this(context, null);
    }


    public MpBlackHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MpBlackHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // setAttrs runs after super(...) because initView inflates into this view and uses
        // getContext().
        setAttrs(context, attrs);
    }

    public void setAttrs(Context context, AttributeSet attrs) {
        // Translate is set first so that its ordinal serves as the fallback when
        // srlClassicsSpinnerStyle is absent.
        mSpinnerStyle = SpinnerStyle.Translate;
        //通过自定义属性读取样式
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ClassicsFooter);
        // The attributes come from the ClassicsFooter styleable, so the XML uses that footer's
        // attribute names.
        finishDuration = a.getInt(R.styleable.ClassicsFooter_srlFinishDuration, finishDuration);
        int ordinal = a.getInt(R.styleable.ClassicsFooter_srlClassicsSpinnerStyle, mSpinnerStyle.ordinal());
        // The stored integer indexes SpinnerStyle.values(), so a set attribute must hold a valid
        // ordinal; with the fallback, Translate's ordinal maps back to Translate.
        mSpinnerStyle = SpinnerStyle.values()[ordinal];
        a.recycle();
        initView();
    }

    public void initView(){
        // inflate with attachToRoot true adds the layout under this view and returns this view, so
        // findViewById searches the header's own children for mprefreshview.
        refreshView = (MpRefreshView) LayoutInflater.from(getContext()).inflate(R.layout.mpu_refresh__header_layout, this,true)
                .findViewById(R.id.mprefreshview);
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
        // Returns 0 whatever success is.
        return 0;
    }
    //</editor-fold>

    @Override
    @Deprecated
    public void setPrimaryColors(@ColorInt int... colors) {
        if (colors.length > 0) {
        }
    }


    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        super.onMoving(isDragging, percent, offset, height, maxDragHeight);
        // The percent is forwarded only while dragging, and only when refreshView.isRefreshing() returns
        // false.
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
        if(frozen){
            return;
        }
        switch (newState) {
            // None is the only state that calls reset(). Every other listed state calls setRefreshing(true), and
            // unlisted states do nothing.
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
