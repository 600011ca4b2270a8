package com.yixia.module.video.core.widgets;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import anim.AnimatorEndListener;
import anim.AnimatorUtils;

/**
 * The "fast forward" sign shown while a long press plays the video faster; it fades in and out
 * like the other gesture widgets and keeps its layout space when hidden.
 */
public class GestureSpeedBigWidget extends FrameLayout {

    public GestureSpeedBigWidget(Context context) {
        this(context, null);
    }

    public GestureSpeedBigWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        Animator animator = AnimatorUtils.createAlphaAnimator(this, 50L, 0f, 1f);
        animator.addListener(new AnimatorEndListener(0) {
            @Override
            public void onAnimationStart(Animator animation) {
                setVisibility(View.VISIBLE);
            }
        });
        animator.start();
    }

    public void hide() {
        Animator animator = AnimatorUtils.createAlphaAnimator(this, 50L, 1f, 0f);
        animator.addListener(new AnimatorEndListener(0) {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(View.INVISIBLE);
            }
        });
        animator.start();
    }

    public boolean isWidgetVisible() {
        return getVisibility() == View.VISIBLE;
    }
}
