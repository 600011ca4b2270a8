/*
 * Hosts one MpRefreshView as the header of a pull-to-refresh frame and drives it from the frame's
 * UI callbacks. setUp installs a tension indicator on the frame, and the position and refresh
 * callbacks read their over-drag percent from that indicator. So setUp must run before the frame
 * delivers them. While the child is in ring mode, each position change passes it the current
 * percent. When a refresh begins, the child switches to its spinner, and a reset returns it to
 * ring mode.
 */
package com.yixia.video.videoeditor.uilibs.ptr.header;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.yixia.vine.utils.ConvertToUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;
import in.srain.cube.views.ptr.indicator.PtrTensionIndicator;

public class MpRefreshHeaderView extends FrameLayout implements PtrUIHandler  {
    private MpRefreshView mpRefreshView;//圆圈进度条
    private PtrFrameLayout mPtrFrameLayout;
    private PtrTensionIndicator mPtrTensionIndicator;

    private Context mContext;

    public MpRefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    public MpRefreshHeaderView(Context context) {
        super(context);
        init(context);
    }
    public MpRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * All three constructors end here, so the header always holds exactly one child, the
     * MpRefreshView that every callback drives.
     */
    private void init(Context context){
        in.srain.cube.views.ptr.util.PtrLocalDisplay.init(mContext);

        mContext = context;
        mpRefreshView = new MpRefreshView(context);
        addView(mpRefreshView);
    }

    public void setUp(PtrFrameLayout frameLayout){
        mPtrFrameLayout = frameLayout;
        // Installs a fresh tension indicator on the frame; the percent read later in the callbacks comes
        // from this object, not from the indicator argument.
        mPtrTensionIndicator =  new PtrTensionIndicator();
        mPtrFrameLayout.setPtrIndicator(mPtrTensionIndicator);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width passes through unchanged, but height is forced to exactly 100dp plus vertical
        // padding. For example, at density 2 with 10px padding top and bottom that is 200 + 20 =
        // 220px, whatever the frame offers.
        super.onMeasure(widthMeasureSpec,View.MeasureSpec.makeMeasureSpec(ConvertToUtils.dipToPX(mContext,100) + getPaddingTop() + getPaddingBottom(), View.MeasureSpec.EXACTLY));
    }

    @Override
    public void onUIReset(PtrFrameLayout ptrFrame) {
        if(mpRefreshView != null){
            // Puts the child back in ring mode, so the next pull starts with the ring visible and
            // the spinner hidden.
            mpRefreshView.reset();

            Log.e("ptr","onUIReset");
        }
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout ptrFrame) {

    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout ptrFrame) {
        if(mpRefreshView != null){
            // Switching to the spinner first also flips isShowProgress, which stops
            // onUIPositionChange from pushing further percents while the refresh runs.
            mpRefreshView.showProgress(true);
            float percent = mPtrTensionIndicator.getOverDragPercent();
            Log.e("ptr","onUIRefreshBegin percent=="+percent);
            mpRefreshView.setPercent(percent);
            invalidate();
        }
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout ptrFrame) {

        Log.e("ptr","onUIRefreshComplete showProgress == "+mpRefreshView.isShowProgress()+"  percent=="+mPtrTensionIndicator.getOverDragPercent());
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout ptrFrame, boolean isUnderTouch, byte status, PtrIndicator mPtrIndicator) {
        // Acts only while the ring is showing. MpRefreshView starts filling the ring once the
        // percent passes 0.5 and swaps to the spinner past 1.5.
        if(mpRefreshView != null && !mpRefreshView.isShowProgress()){
            float percent = mPtrTensionIndicator.getOverDragPercent();
            mpRefreshView.setPercent(percent);
            Log.e("ptr","onUIPositionChange showProgress == false  percent=="+percent);
            invalidate();
        }
    }
}
