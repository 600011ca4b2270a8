/*
 * Pull and refresh indicator made of two children inflated from a layout: an MpRefreshProgressBar
 * that fills while pulling and an image that rotates during a refresh. setPercent drives the ring
 * and switches to the image once the pull passes 1. setRefreshing and reset move between the two
 * states. One infinite rotation animator spins the image; it is restarted on attach and cancelled
 * on detach.
 */
package com.scwang.smartrefresh.layout.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.scwang.smartrefresh.layout.R;

public class MpRefreshView extends FrameLayout {

    private Context context;
    private ObjectAnimator animator;
    private MpRefreshProgressBar progressBar;
    private ImageView loadingImage;
    private int duration;
    private float percent;
    private boolean refreshing;

    public MpRefreshView(Context context) {
        super(context);
        initView(context);
    }

    public MpRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MpRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        this.duration = 250;
        View view = LayoutInflater.from(context).inflate(R.layout.mp_refresh_layout, this, true);
        this.progressBar = (MpRefreshProgressBar) view.findViewById(R.id.mRefreshProgressBar);
        this.loadingImage = (ImageView) view.findViewById(R.id.iv_loading);
        // Rotating 0 to 359 means the RESTART jump from 359 back to 0 does not repeat the same
        // frame; with 1000 ms and INFINITE repeats that is one turn per second.
        animator = ObjectAnimator.ofFloat(loadingImage, "rotation", 0f, 359f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        // Starts at construction even while the image is hidden, so the spin is already going when
        // the image appears.
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            if (animator != null) {
                // Cancel then start makes a fresh run from 0 on each attach, even if one is
                // already running.
                animator.cancel();
                animator.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            if (animator != null)
                animator.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setPercent(float percent) {
        // Once the ring is hidden, by overshooting or by refreshing, all pull values are ignored
        // until setRefreshing(false) or reset shows the ring again.
        if (progressBar.getVisibility() == VISIBLE) {
            // the progress bar gets the clamped value, the field keeps the raw one
            float progress = percent;
            if (progress < 0) progress = 0;
            // Example: percent 1.3 hides the ring, shows the image and clamps progress to 1. The
            // check below then fails, so neither the ring nor this.percent is updated on that
            // call.
            if (progress > 1) {
                if (progressBar != null && loadingImage.getVisibility() != VISIBLE) {
                    progressBar.setVisibility(GONE);
                    loadingImage.setVisibility(VISIBLE);
                }
                progress = 1;
            }
            // Read again because the overshoot branch above may just have hidden the ring.
            int visibility = progressBar.getVisibility();
            if (visibility == VISIBLE) {
                progressBar.setProgress(progress);
                this.percent = percent;
                invalidate();
            }
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * The image is visible exactly while refreshing and the ring at all other times.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (refreshing) {
            if (loadingImage != null) loadingImage.setVisibility(VISIBLE);
            if (progressBar != null) progressBar.setVisibility(GONE);
        } else {
            if (loadingImage != null) loadingImage.setVisibility(GONE);
            if (progressBar != null) progressBar.setVisibility(VISIBLE);
        }
    }

    public void reset() {
        // Goes back to the pull state: the ring is shown and the image hidden.
        this.percent = 0;
        setRefreshing(false);
    }
}
