/*
 * Holds a content view together with a pair of buttons; tapping either button notifies a listener
 * and slides the content left or right. The slide is a translate animation that keeps its end
 * position. Children are looked up by index at layout time, so the first child must be the content
 * view and the second a LinearLayout holding the two button layouts.
 */
package com.yixia.videoeditor.category.samecity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yixia.videoeditor.R;

/**
 * 底部滚动两个馆的layout
 *
 */
public class ScrollButtonLayout extends RelativeLayout implements View.OnClickListener {

    public interface OnScrollFinishListener {
       void onLeftButtonClick ();
        void onRightButtonClick ();
    }

    private RelativeLayout leftButton, rightButton;
    private LinearLayout buttonContainer;
    private View contentView;
    private TranslateAnimation toLeftAnimation, toRightAnimation;

    public ScrollButtonLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ScrollButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScrollButtonLayout(Context context) {
        super(context);
        init(context);
    }

    public void init (Context context) {

        // setFillAfter keeps the content at its translated position after the animation ends
        // instead of snapping back.
        toLeftAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(context, R.anim.trancelationtoleft);
        toLeftAnimation.setFillAfter(true);

        toRightAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(context, R.anim.trancelationtoright);
        toRightAnimation.setFillAfter(true);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // These lookups run at layout time, once the children are attached, and the null checks
        // limit the lookups and listener setup to the first layout pass.
        if(contentView == null) {
            contentView = getChildAt(0);
        }

        if(buttonContainer == null) {
            buttonContainer = (LinearLayout) getChildAt(1);
            if(leftButton == null) {
                leftButton = (RelativeLayout) buttonContainer.getChildAt(0);
                leftButton.setOnClickListener(this);
                // onClick switches on tags 1 and 2 to tell the two buttons apart.
                leftButton.setTag(1);
            }

            if(rightButton == null) {
                rightButton = (RelativeLayout) buttonContainer.getChildAt(1);
                rightButton.setOnClickListener(this);
                rightButton.setTag(2);
            }
        }
    }

    public void setOnScrollFinish (OnScrollFinishListener listener) {
        this.listener = listener;
    }

    public OnScrollFinishListener listener;

    @Override
    public void onClick(View v) {
        // When no listener is set, a click does nothing at all, not even the slide.
        switch ((int) v.getTag()) {
            case 1 :
                if(listener != null) {
                    listener.onLeftButtonClick();
                    slideToLeft();
                }
                break;
            case 2:
                if(listener != null) {
                    listener.onRightButtonClick();
                    slideToRight();
                }
                break;
        }
    }

    public void slideToRight () {
        // contentView is assigned on the first layout, so slides must not be requested before
        // then; clearing first drops any animation still running.
        contentView.clearAnimation();
        contentView.startAnimation(toRightAnimation);
    }

    public void slideToLeft() {
        contentView.clearAnimation();
        contentView.startAnimation(toLeftAnimation);
    }
}
