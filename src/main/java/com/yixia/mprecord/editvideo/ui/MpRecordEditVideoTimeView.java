/*
 * Shows a floating current-time label and a total-time label inflated from a layout. showTime
 * moves the current-time label horizontally by its left margin and clamps it so it stays inside
 * the screen width, with a small edge inset on each side. The root view is pushed down by a fixed
 * 472dp top margin when the view is built.
 */
package com.yixia.mprecord.editvideo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.mprecord.R;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.commom.utils.DensityUtils;

public class MpRecordEditVideoTimeView extends RelativeLayout {


    private TextView mTimeTv, mTotalTimeTv;
    private Context context;
    /**
     * Minimum gap, in pixels, kept between the label and either screen edge.
     */
    private int edgeMargin = DensityUtils.dipToPx(5);
    private View rootView;
    private int screenWidth;

    public MpRecordEditVideoTimeView(Context context) {
        super(context);
        initView(context);
    }

    public MpRecordEditVideoTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.mprecord_editvideo_pop_time_view, this);
        rootView = findViewById(R.id.rootview);
        mTimeTv = (TextView) findViewById(R.id.timeTv);
        mTotalTimeTv = (TextView) findViewById(R.id.totalTimeTv);
        // An unspecified measure gives the label its natural size before any text is set.
        mTimeTv.measure(0, 0);
        screenWidth = DeviceUtils.getScreenWidth(this.context);
        setMarginButtom();
    }

    public void setMarginButtom() {
        RelativeLayout.LayoutParams relativeParams =
                (RelativeLayout.LayoutParams) rootView.getLayoutParams();
        // Sets only the top margin of rootView to 472dp; the left, right and bottom margins are
        // set to 0.
        relativeParams.setMargins(0, DensityUtils.dipToPx(472), 0, 0);
        rootView.setLayoutParams(relativeParams);
    }

    public void showTime(int positionX, String time) {
        mTimeTv.setVisibility(View.VISIBLE);
        mTimeTv.setText(time);
        // Re-measuring after setting the text makes the clamp use the width of the new string.
        mTimeTv.measure(0, 0);
        LayoutParams layoutParams = (LayoutParams) mTimeTv.getLayoutParams();
        // Example: screen 1080, label width 100 and inset 15 give a limit of 965, so x 1000
        // becomes 965 and x 3 becomes 15. The left clamp runs last, so it wins when the label is
        // wider than the screen.
        int parentRightMargin = screenWidth - mTimeTv.getMeasuredWidth() - edgeMargin; //右侧边距
        if (positionX > parentRightMargin) {
            positionX = parentRightMargin;
        }

        if (positionX < edgeMargin) {
            positionX = edgeMargin;
        }

        layoutParams.setMargins(positionX, 0, 0, 0);
        mTimeTv.setLayoutParams(layoutParams);
        invalidate();
    }

    public void hideTime() {
        mTimeTv.setVisibility(View.GONE);
    }

    public void showTotalTime(String time) {
        mTotalTimeTv.setVisibility(View.VISIBLE);
        mTotalTimeTv.setText(time);
    }


    public void hideTotalTime() {
        mTotalTimeTv.setVisibility(View.GONE);
    }

}
