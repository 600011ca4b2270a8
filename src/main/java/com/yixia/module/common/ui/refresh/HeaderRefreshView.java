/*
 * Refresh header that turns its spinner with an AppBarLayout offset and plays a loading animation
 * while refreshing. The refreshing flag connects the two paths: startRefresh sets it and starts
 * the animation, and from then on offset changes are ignored. reset clears the flag and the
 * animation, so offsets drive the rotation again. The threshold is 50dp and the image is 24dp,
 * both converted to pixels in initViews.
 */
package com.yixia.module.common.ui.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.appbar.AppBarLayout;
import com.yixia.module.common.ui.R;

import util.DensityUtil;

import ra.RefreshHeader;

/**
 * 自定义下拉刷新View
 */
public class HeaderRefreshView extends FrameLayout implements AppBarLayout.OnOffsetChangedListener, RefreshHeader {
    /**
     * 刷新的高度
     */
    public int refreshHeight = 0;
    /**
     * 动画的View
     */
    public ImageView loadingImage;
    /**
     * 动画
     */
    public Animation loadingAnimation;
    /**
     * 是否刷新状态
     */
    public boolean refreshing;

    public HeaderRefreshView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public HeaderRefreshView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public HeaderRefreshView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // While refreshing, offsets are ignored so that the rotation does not fight the running
        // animation.
        if (refreshing) {
            return;
        }
        // Clamps the offset to the threshold. At density 2 the threshold is 100 px: an offset of
        // 40 turns the image 144 degrees, and an offset of 250 is clamped to 100, giving 360
        // degrees.
        int offset = verticalOffset > refreshHeight ? refreshHeight : verticalOffset;
        loadingImage.setRotation(((float)offset / (float)refreshHeight) * 360);
    }

    /**
     * Called from each constructor after super, so that refreshHeight is non-zero before any
     * offset arrives.
     */
    private void initViews(Context context) {
        refreshHeight = (int) DensityUtil.dipToPx(context, 50);
        int imageSize = (int) DensityUtil.dipToPx(context, 24);
        // 当前的图片
        loadingImage = new ImageView(context);
        loadingImage.setImageResource(R.drawable.shape_loading_small_black);
        loadingImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LayoutParams imageLayoutParams = new LayoutParams(imageSize, imageSize);
        imageLayoutParams.gravity = Gravity.CENTER;
        addView(loadingImage, imageLayoutParams);
        // 当前的动画
        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_loading);
    }

    @Override
    public void reset() {
        // Clearing the flag lets onOffsetChanged drive the rotation again.
        refreshing = false;
        loadingImage.clearAnimation();
    }

    @Override
    public void startRefresh() {
        // Sets the flag before starting the animation, so offsets reported from now on are
        // ignored.
        refreshing = true;
        loadingImage.startAnimation(loadingAnimation);
    }
}
