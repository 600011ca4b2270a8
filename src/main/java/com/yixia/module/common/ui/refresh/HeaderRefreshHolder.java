/*
 * Pull-to-refresh header that slides into view as the drag offset grows. While the pull is shorter
 * than the refresh height, it turns a spinner image in proportion to the pull. State 2 starts a
 * loading animation on the image, and state 0 clears it. The refresh height is fixed at 70dp,
 * converted to pixels when the view is built.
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

import com.yixia.module.common.ui.R;

import d5.RefreshHolder;

import util.DensityUtil;

public class HeaderRefreshHolder extends FrameLayout implements RefreshHolder {

    /**
     * Threshold reported through getRefreshHeight. It stays 0 until initViews converts 70dp to
     * pixels, truncating any fraction.
     */
    public int refreshHeight = 0;

    public Animation loadingAnimation;
    public ImageView loadingImage;

    public HeaderRefreshHolder(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public HeaderRefreshHolder(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public HeaderRefreshHolder(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @Override
    public void setOffset(int offset) {
        // Example at density 3: refreshHeight is 210 px, so an offset of 105 gives a ratio of 0.5
        // and a rotation of 180 degrees. At or past the threshold the rotation keeps its last
        // value.
        if (offset < refreshHeight) {
            float ratio = (float)offset / (float)refreshHeight;
            loadingImage.setRotation(ratio * 360);
        }
        // At offset 0 the view sits fully above its own top edge; at an offset equal to its height
        // it is fully shown.
        setTranslationY(-getHeight() + offset);
    }


    @Override
    public int getRefreshHeight() {
        return refreshHeight;
    }

    @Override
    public void setState(int state) {
        // States other than 0 and 2 leave the image's animation as it is.
        switch (state) {
            case 0: {
                loadingImage.clearAnimation();
                break;
            }
            case 2: {
                loadingImage.startAnimation(loadingAnimation);
                break;
            }
        }
    }

    public final void initViews(Context context) {
        refreshHeight = (int) DensityUtil.dipToPx(context, 70);
        int imageSize = (int) DensityUtil.dipToPx(context, 20);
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
}
