/*
 * Applies the same scroll-linked move and shrink as the local video behavior to a divider
 * LinearLayout that depends on ScrollHelpView. There are three differences. It collapses to the
 * divider height dimension instead of the camera width. Its end centre is one pixel above the
 * dependency's bottom. It switches the child's background colour once the computed height drops
 * below 1.2 px. Geometry is captured lazily on the first callback and reused, and a captured 0
 * counts as not set.
 */
package com.yixia.mprecord.record.ui;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.yixia.mprecord.R;

public class MpRecordLocalVideoLineBehavior extends CoordinatorLayout.Behavior {

    private static final String className = MpRecordLocalVideoLineBehavior.class.getName();

    private static final int dividerHeightRes = R.dimen.mprecord_record_camera_divider_height;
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
     * This (Context, AttributeSet) constructor is needed for creation from layout XML.
     */
    public MpRecordLocalVideoLineBehavior(Context context, AttributeSet attrs) {
        this.context = context;
        init();
    }

    private void init() {

    }

    public boolean isDependent(CoordinatorLayout parent, LinearLayout child, View dependency) {
        return dependency.getId() == R.id.ScrollHelpView;
    }

    /**
     * The fraction is (dependency Y - its height) / scrollRange. It is 1 at the start position and
     * 0 when Y equals the height.
     */
    public boolean updateLayout(CoordinatorLayout parent, LinearLayout child, View dependency) {
        initValues(child, dependency);
        int scrollDistance = (int) scrollRange;
        float targetY = dependency.getY();
        float expandedPercentageFactor = (targetY - dependency.getHeight())/scrollDistance;

        float distanceYToSubtract = ((anchorY - anchorOffset) *
                (1f - expandedPercentageFactor)) + (child.getHeight()/2);
        // Interpolates the height from layoutHeight at fraction 1 down to collapsedHeight at
        // fraction 0.
        float distanceHYToSubtract = (layoutHeight - collapsedHeight) * (1f - expandedPercentageFactor);
        child.setY(anchorY - distanceYToSubtract);
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        lp.height = (int) (layoutHeight - distanceHYToSubtract);
        // The check uses the unrounded height. If the divider dimension is 1 px, the fully
        // collapsed height 1.0 is below 1.2 and gets the desc colour, while any larger height
        // stays white.
        if((layoutHeight - distanceHYToSubtract) < 1.2){
            child.setBackgroundColor(ContextCompat.getColor(context,R.color.mprecord_common_desc));
        }else {
            child.setBackgroundColor(ContextCompat.getColor(context,R.color.mprecord_common_white));
        }
        child.setLayoutParams(lp);

        return true;
    }

    private void initValues(LinearLayout child, View dependency){
        if(anchorY == 0){
            anchorY = (int) (child.getY() + child.getHeight()/2);//子视图中心位置
        }
        if(anchorOffset == 0) {
            // The end centre is one pixel above the dependency's bottom edge.
            anchorOffset = dependency.getHeight() - 1;
        }
        if(layoutHeight == 0){
            layoutHeight = child.getHeight();
        }
        if(collapsedHeight == 0){
            collapsedHeight = context.getResources().getDimensionPixelOffset(dividerHeightRes);
        }
        if(scrollRange == 0f){
            scrollRange = dependency.getY() - dependency.getHeight();
        }
    }
}
