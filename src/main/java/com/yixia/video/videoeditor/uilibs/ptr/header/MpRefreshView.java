/*
 * Shows pull-to-refresh feedback in one of two modes inflated from a layout: a progress ring that
 * fills as the user drags, and a loading image that spins. setPercent maps a drag fraction onto
 * the ring, and once the drag goes far enough it swaps the ring for the image with a short scale
 * pulse. showProgress switches modes directly and records the mode for isShowProgress, and reset
 * returns to ring mode. The spin is a one-second infinite rotation started in init, restarted on
 * attach and cancelled on detach.
 */
package com.yixia.video.videoeditor.uilibs.ptr.header;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yixia.video.videoeditor.uilibs.R;

import in.srain.cube.views.ptr.util.PtrLocalDisplay;

public class MpRefreshView extends FrameLayout {

    public MpRefreshView(Context context) {
        super(context);
        init(context);
    }

    public MpRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MpRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private Context mContext;
    private int height;
    private float mPercent;
    private boolean showProgress;
    private ValueAnimator valueAnimator;
    private ObjectAnimator objectAnimator;

    private MpRefreshProgressBar mRefreshProgressBar;
    private ImageView iv_loading;

    /**
     * All constructors call this, so the two child views and the rotation animator exist from
     * construction on.
     */
    private void init(Context context) {
        mContext = context;
        height = PtrLocalDisplay.dp2px(100);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.mpuilibs_refresh_layout, this, true);

        mRefreshProgressBar = (MpRefreshProgressBar) view.findViewById(R.id.mRefreshProgressBar);
        iv_loading = (ImageView) view.findViewById(R.id.iv_loading);

        // Rotation starts from init and runs while attached, whether or not the image is visible.
        objectAnimator = ObjectAnimator.ofFloat(iv_loading, "rotation", 0f, 359f);
        objectAnimator.setDuration(1000);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);      //设置动画重复次数
        objectAnimator.setRepeatMode(ValueAnimator.RESTART);    //动画重复模式
        objectAnimator.start();

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // isStarted guards against starting twice, for example when init has already started it
        // before the first attach.
        if (objectAnimator != null && !objectAnimator.isStarted()) {
            objectAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (objectAnimator != null) {
            // Stops the infinite rotation while the view is off screen; onAttachedToWindow starts
            // it again.
            objectAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }


    /**
     * Does nothing while the ring is hidden, which is the case in spinner mode after
     * showProgress(true) or after a swap below.
     */
    public void setPercent(float percent) {
        if (mRefreshProgressBar.getVisibility() == View.VISIBLE) {

            // The first half of the drag leaves the ring empty: percent 0.4 gives 0, 0.8 gives 0.3
            // (a 108 degree arc), and 1.5 gives a full ring.
            float offset = percent - 0.5f;
            if (offset < 0) {
                offset = 0;
            }
            // Past 1.5 the ring is full and the view swaps to the loading image; for example,
            // percent 1.7 gives offset 1.2, clamped to 1.
            if (offset > 1f) {
                offset = 1f;

                // Swaps only if the image is not already shown.
                if (mRefreshProgressBar != null && iv_loading.getVisibility() != VISIBLE) {
                    mRefreshProgressBar.setVisibility(View.GONE);
                    iv_loading.setVisibility(VISIBLE);

                    // The pulse animator is created on the first swap and reused after that; a
                    // running pulse is cancelled so start begins again from scale 1.0.
                    if (valueAnimator != null) {
                        if (valueAnimator.isRunning()) {
                            valueAnimator.cancel();
                        }
                    } else {
                        // Scales the image up to 1.5 and back to 1.0 over 300 ms, leaving it at
                        // its normal size.
                        valueAnimator = ValueAnimator.ofFloat(1.0f, 1.5f, 1.0f);
                        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                float cVal = (Float) animation.getAnimatedValue();
                                iv_loading.setScaleX(cVal);
                                iv_loading.setScaleY(cVal);
                                invalidate();
                            }
                        });
                        valueAnimator.setDuration(300);
                    }
                    valueAnimator.start();
                }

            }
            // Checked again because the swap above hides the ring, in which case the progress is
            // not updated.
            if (mRefreshProgressBar.getVisibility() == View.VISIBLE) {
                mRefreshProgressBar.setProgress(offset);
                mPercent = percent;
                invalidate();
            }
        }
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    /**
     * Ring and image are kept mutually exclusive; the flag is set even when the views are null.
     */
    public void showProgress(boolean show) {
        showProgress = show;
        if (show) {
            if (iv_loading != null) {
                iv_loading.setVisibility(VISIBLE);
            }
            if (mRefreshProgressBar != null) {
                mRefreshProgressBar.setVisibility(View.GONE);
            }
        } else {
            if (iv_loading != null) {
                iv_loading.setVisibility(View.GONE);
            }
            if (mRefreshProgressBar != null) {
                mRefreshProgressBar.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * The header calls this when the frame resets, so the next pull starts in ring mode.
     */
    public void reset() {
        mPercent = 0;
        showProgress(false);
    }

}
