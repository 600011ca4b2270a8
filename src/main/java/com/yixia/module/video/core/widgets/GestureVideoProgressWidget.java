/*
 * Shows a seek preview while a drag scrubs the video. show records the start position and
 * duration, setProgress turns a signed drag amount into a clamped target time on the bar and
 * label, and getProgress reads that target back. basePosition is shared by show and setProgress,
 * so show must run before setProgress on each gesture. currentIconRes remembers which arrow image
 * is set, and hide and show fade the panel over 50 ms.
 */
package com.yixia.module.video.core.widgets;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.yixia.module.video.core.R;

import anim.AnimatorUtils;
import anim.AnimatorEndListener;

import util.DensityUtil;
import util.TimeFormatter;

/**
 * 视频播放进度调节UI
 */
public class GestureVideoProgressWidget extends LinearLayout {

    public final ImageView iconView;
    public final ProgressBar progressBar;
    public final TextView progressText;
    public final TextView maxTimeText;
    /**
     * Position in ms when the gesture began; each setProgress offset is added to it.
     */
    public long basePosition;
    /**
     * Drawable id now shown in iconView, compared so the image is set only when it changes.
     */
    public int currentIconRes;

    public GestureVideoProgressWidget(Context context) {
        this(context, null);
    }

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

    /**
     * The bar max is the duration in ms cast to int, and the end-time label is formatted from that
     * same max.
     */
    public void show(long basePosition, long duration) {
        this.basePosition = basePosition;
        this.progressBar.setMax((int) duration);
        this.maxTimeText.setText(TimeFormatter.formatDuration(progressBar.getMax()));
        Animator animator = AnimatorUtils.createAlphaAnimator(this, 50L, 0f, 1f);
        animator.addListener(new AnimatorEndListener(0) {
            @Override
            public void onAnimationStart(Animator animation) {
                setVisibility(View.VISIBLE);
            }
        });
        animator.start();
    }

    public long getProgress() {
        return this.progressBar.getProgress();
    }

    public void setProgress(float value) {
        //大于0 快进
        if (value > 0) {
            if (this.currentIconRes != R.drawable.m_video_icon_gesture_progress_forward) {
                iconView.setImageResource(this.currentIconRes = R.drawable.m_video_icon_gesture_progress_forward);
            }
        } else if (this.currentIconRes != R.drawable.m_video_icon_gesture_progress_rewind) {
            iconView.setImageResource(this.currentIconRes = R.drawable.m_video_icon_gesture_progress_rewind);
        }
        // Each unit of value is 60 s. With basePosition 30000, value 0.5 gives 60000, and value -1
        // gives -30000, which is clamped to 0; results past the duration are clamped to the bar
        // max.
        long currentProgress = (long) (value * 60000f /* 60s in ms */) + this.basePosition;
        if (currentProgress < 0) {
            currentProgress = 0;
        }
        if (currentProgress > this.progressBar.getMax()) {
            currentProgress = this.progressBar.getMax();
        }
        this.progressBar.setProgress((int) currentProgress);
        this.progressText.setText(TimeFormatter.formatDuration(currentProgress));
    }

    public GestureVideoProgressWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureVideoProgressWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOrientation(VERTICAL);
        View.inflate(context, R.layout.m_video_widget_gesture_video_progress_display, this);
        this.setBackgroundResource(R.drawable.m_video_widget_bg_gesture_video);
        // Padding is 25 dp left and right, 6 dp on top and 12 dp at the bottom, converted to
        // pixels.
        final int vPaddingH = (int) DensityUtil.dipToPx(context, 6);
        final int hPadding = (int) DensityUtil.dipToPx(context, 25);
        final int vPaddingB = (int) DensityUtil.dipToPx(context, 12);
        this.setPadding(hPadding, vPaddingH, hPadding, vPaddingB);
        iconView = this.findViewById(R.id.iv_icon);
        progressBar = this.findViewById(R.id.progress_time);
        progressText = this.findViewById(R.id.tv_progress);
        maxTimeText = this.findViewById(R.id.tv_max_time);
    }
}
