/*
 * A pull-to-refresh header for PtrFrameLayout showing a frame-animated figure and a hint text. The
 * animation starts as soon as the view is built and is not stopped anywhere in this class. Each
 * refresh callback records a state number (-1 reset, 0 prepare, 1 refresh running, 2 complete) and
 * shows or hides the text. onUIPositionChange acts only in state 0, growing the figure with the
 * pull and switching the hint once the pull reaches the refresh point.
 */
package com.yixia.videoeditor.ui.view.listview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.indicator.PtrIndicator;
import in.srain.cube.views.ptr.PtrUIHandler;

public class MiaopaiRefreshHeader extends FrameLayout implements PtrUIHandler {
    private TextView tipText;
    public View headerView;
    private ImageView runningMan;
    private AnimationDrawable frameAnimation;
    private int state;

    public MiaopaiRefreshHeader(Context context) {
        this(context, null);
    }

    public MiaopaiRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MiaopaiRefreshHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        headerView = LayoutInflater.from(getContext()).inflate(
                R.layout.miaopai_refresh_header_find_view, this, false);
        runningMan = (ImageView) headerView.findViewById(R.id.iv_man);
        tipText = (TextView) headerView.findViewById(R.id.pull_text);
        tipText.setText(getResources().getString(R.string.pull_refresh));
        runningMan.setBackgroundResource(R.drawable.runningman);
        // The cast needs the runningman resource to be an AnimationDrawable, else it throws
        // ClassCastException.
        frameAnimation = (AnimationDrawable) runningMan.getBackground();
        frameAnimation.start();
        addView(headerView);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        state = -1;
        tipText.setVisibility(View.VISIBLE);
        tipText.setText(getResources().getString(R.string.pull_refresh));

    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        state = 0;
        tipText.setVisibility(View.VISIBLE);
        tipText.setText(getResources().getString(R.string.pull_to_refresh));
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        state = 1;
        tipText.setVisibility(View.GONE);
        tipText.setText(getResources().getString(R.string.pull_to_refresh));
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        state = 2;
        tipText.setVisibility(View.GONE);
        tipText.setText(getResources().getString(R.string.pull_to_refresh));
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
                  PtrIndicator ptrIndicator) {
        switch (state) {
            case 0:
                // A pivot at the bottom centre makes the figure grow upward from the floor of the
                // header.
                runningMan.setPivotX(runningMan.getWidth() / 2);
                runningMan.setPivotY(runningMan.getHeight());
                // getCurrentPercent is the pull relative to the refresh point: at 0.5 the figure
                // is drawn at half size with the pull hint, at 1.3 it stays full size with the
                // release hint, and at exactly 1.0 both blocks run so the release hint wins.
                if (ptrIndicator.getCurrentPercent() <= 1.0f) {
                    runningMan.setScaleX(ptrIndicator.getCurrentPercent());
                    runningMan.setScaleY(ptrIndicator.getCurrentPercent());
                    tipText.setText(getResources().getString(R.string.pull_refresh));
                }
                if (ptrIndicator.getCurrentPercent() >= 1.0f) {
                    tipText.setText(getResources().getString(R.string.release_to_refresh));
                    runningMan.setScaleX(1);
                    runningMan.setScaleY(1);
                }
                break;

        }
    }
}
