/*
 * Moves and shrinks a LinearLayout in a CoordinatorLayout as the view with id ScrollHelpView
 * moves. The child's top, centre and height are captured on the first callback by initValues and
 * reused. updateLayout turns the dependency's Y into an expanded fraction, where 1 is the starting
 * position and 0 is when its Y equals its height. It then places the child between its original
 * centre and anchorOffset, and sizes it between its original height and the camera width
 * dimension.
 */
package com.yixia.mprecord.record.ui;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.yixia.mprecord.R;

public class MpRecordLocalVideoBehavior extends CoordinatorLayout.Behavior {

    private static final String className = MpRecordLocalVideoBehavior.class.getName();

    private static final int cameraWidthRes = R.dimen.mprecord_record_camera_width;
    /**
     * Each value is captured once. A value of 0 means "not captured yet", so a measured 0 is read
     * again on every callback.
     */
    private int anchorY;
    private int anchorOffset;
    private int layoutHeight;
    private int collapsedHeight;
    private float scrollRange;

    private final Context context;

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return isDependent(parent, (LinearLayout) child, dependency);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        return updateLayout(parent, (LinearLayout) child, dependency);
    }

    /**
     * CoordinatorLayout needs this (Context, AttributeSet) constructor to create a behavior that
     * is declared in layout XML.
     */
    public MpRecordLocalVideoBehavior(Context context, AttributeSet attrs) {
        this.context = context;
        init();
    }

    private void init() {

    }

    public boolean isDependent(CoordinatorLayout parent, LinearLayout child, View dependency) {
        return dependency.getId() == R.id.ScrollHelpView;
    }

    /**
     * Example with scrollRange 600 and dependency height 200. At Y 800 the fraction is (800 - 200)
     * / 600 = 1, and the child keeps its place and full height. At Y 500 the fraction is 0.5, so
     * the centre moves halfway toward anchorOffset and the height is halfway to the collapsed
     * size.
     */
    public boolean updateLayout(CoordinatorLayout parent, LinearLayout child, View dependency) {
        initValues(child, dependency);
        // scrollRange is truncated to int before the division.
        int scrollDistance = (int) scrollRange;
        float targetY = dependency.getY();
        float expandedPercentageFactor = (targetY - dependency.getHeight())/scrollDistance;

        // The current height is subtracted when setting Y, so the child's centre, not its top,
        // follows the interpolation.
        float distanceYToSubtract = ((anchorY - anchorOffset) *
                (1f - expandedPercentageFactor)) + (child.getHeight()/2);
        float distanceHYToSubtract = (layoutHeight - collapsedHeight) * (1f - expandedPercentageFactor);
        child.setY(anchorY - distanceYToSubtract);
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        lp.height = (int) (layoutHeight - distanceHYToSubtract);
        child.setLayoutParams(lp);
        return true;
    }

    private void initValues(LinearLayout child, View dependency){
        if(anchorY == 0){
            anchorY = (int) (child.getY() + child.getHeight()/2);//子视图中心位置
        }
        if(anchorOffset == 0) {
            // When fully collapsed, the child centres at half the dependency's height.
            anchorOffset = dependency.getHeight() / 2;
        }
        if(layoutHeight == 0){
            layoutHeight = child.getHeight();
        }
        if(collapsedHeight == 0){
            collapsedHeight = context.getResources().getDimensionPixelOffset(cameraWidthRes);
        }
        if(scrollRange == 0f){
            scrollRange = dependency.getY() - dependency.getHeight();
        }
    }
}
