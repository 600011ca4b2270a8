/*
 * Shows a volume overlay whose vertical bar, Lottie animation and arrow icons all follow a 0 to 1
 * level given to setProgress. show and hide fade the layout in and out over 50 ms. lastProgress
 * holds the prior level so the next call can tell whether the volume went up or down.
 */
package com.yixia.module.video.core.widgets;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.yixia.module.video.core.R;

import anim.AnimatorUtils;
import anim.AnimatorEndListener;

/**
 * 音量调节
 */
public class GestureVolumeWidget extends ConstraintLayout {

    public final LottieAnimationView lottieView;
    public final ProgressBar verticalProgress;
    public final View upIcon;
    public final View downIcon;

    public float lastProgress;

    public GestureVolumeWidget(Context context) {
        this(context, null);
    }

    /**
     * After alpha reaches 0 the view becomes INVISIBLE, still taking space; until then
     * isWidgetVisible keeps returning true.
     */
    public void hide() {
        final Animator animator = AnimatorUtils.createAlphaAnimator(this, 50L, 1f, 0f);
        animator.addListener(new AnimatorEndListener(0) {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
        animator.start();
    }

    public boolean isWidgetVisible() {
        return getVisibility() == View.VISIBLE;
    }

    public void show() {
        Animator animator = AnimatorUtils.createAlphaAnimator(this, 50L, 0f, 1f);
        animator.addListener(new AnimatorEndListener(0) {
            @Override
            public void onAnimationStart(Animator animation) {
                // Visibility is set at animation start, otherwise the 0 to 1 fade would run on a
                // hidden view.
                setVisibility(View.VISIBLE);
            }
        });
        animator.start();
    }

    public void setProgress(@FloatRange(from = 0, to = 1) float progress) {
        // Whole-percent bar: 0.789 becomes 78 after the int cast, while the Lottie frame follows
        // the exact fraction.
        verticalProgress.setProgress((int) (progress * 100));
        lottieView.setProgress(progress);
        // Arrows change only for a new value with a nonzero prior level: 0.7 after 0.5 selects up
        // and deselects down, and the first call after 0 changes neither.
        if (lastProgress != 0 && progress != lastProgress) {
            upIcon.setSelected(progress > lastProgress);
            downIcon.setSelected(progress < lastProgress);
        }
        if (lastProgress != progress) {
            lastProgress = progress;
        }
    }

    public GestureVolumeWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureVolumeWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Children are inflated first, since the lookups that follow depend on them.
        View.inflate(context, R.layout.m_video_widget_gesture_normal_progress_volume_display, this);
        lottieView = this.findViewById(R.id.anim_lottie);
        verticalProgress = this.findViewById(R.id.progress_vertical);
        upIcon = this.findViewById(R.id.iv_up);
        downIcon = this.findViewById(R.id.iv_down);
        lottieView.setAnimation("anim/video/volume.json");
    }
}
