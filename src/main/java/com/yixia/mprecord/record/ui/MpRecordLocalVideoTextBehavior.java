/*
 * Slides a LinearLayout holding two text views as ScrollHelpView moves, and fades both texts with
 * the same expanded fraction. The child is moved like in the other local video behaviors but never
 * resized. The text views and the geometry are looked up once on the first callback and then
 * reused. At fraction 1 the texts are opaque in their original place, and at fraction 0 they are
 * transparent and centred on the dependency's bottom edge.
 */
package com.yixia.mprecord.record.ui;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yixia.mprecord.R;

public class MpRecordLocalVideoTextBehavior extends CoordinatorLayout.Behavior {

    private static final String className = MpRecordLocalVideoTextBehavior.class.getName();

    private static final int cameraWidthRes = R.dimen.mprecord_record_camera_width;
    private int anchorY;
    private int anchorOffset;
    private int layoutHeight;
    private int collapsedHeight;
    private float scrollRange;
    private TextView cameraText;
    private TextView secondText;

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
    public MpRecordLocalVideoTextBehavior(Context context, AttributeSet attrs) {
        this.context = context;
        init();
    }

    private void init() {

    }

    public boolean isDependent(CoordinatorLayout parent, LinearLayout child, View dependency) {
        return dependency.getId() == R.id.ScrollHelpView;
    }

    public boolean updateLayout(CoordinatorLayout parent, LinearLayout child, View dependency) {
        initValues(child, dependency);
        int scrollDistance = (int) scrollRange;
        float targetY = dependency.getY();
        // The fraction is 1 at the starting Y and falls toward 0 as the dependency rises to Y =
        // its height.
        float expandedPercentageFactor = (targetY - dependency.getHeight())/scrollDistance;

        float distanceYToSubtract = ((anchorY - anchorOffset) *
                (1f - expandedPercentageFactor)) + (child.getHeight()/2);
        child.setY(anchorY - distanceYToSubtract);

        // Fading is skipped if either text view was not found. The lookup is retried on each
        // callback while one is still null.
        if(cameraText != null && secondText != null){
            cameraText.setAlpha(expandedPercentageFactor);
            secondText.setAlpha(expandedPercentageFactor);
        }
        return true;
    }

    private void initValues(LinearLayout child, View dependency){
        if(cameraText == null) {
            cameraText = (TextView) child.findViewById(R.id.cameraTv);
        }
        if(secondText == null) {
            secondText = (TextView) child.findViewById(R.id.yizhiboTv);
        }
        if(anchorY == 0){
            anchorY = (int) (child.getY() + child.getHeight()/2);//子视图中心位置
        }
        if(anchorOffset == 0) {
            // Using the full dependency height puts the collapsed centre on its bottom edge.
            anchorOffset = dependency.getHeight();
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
