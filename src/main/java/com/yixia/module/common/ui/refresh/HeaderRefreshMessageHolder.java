/*
 * Pull-to-refresh header like HeaderRefreshHolder, with a 50dp refresh height and a full-size
 * message bar on top of the spinner. The spinner rotates with the pull below the threshold,
 * animates in state 2 and stops in state 0. The message bar appears only when showMessage is
 * called, and state 0 hides it again. All child views and the animation are built once, in the
 * three-argument constructor.
 */
package com.yixia.module.common.ui.refresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yixia.module.common.ui.R;

import d5.RefreshHolder;

import util.DensityUtil;

/**
 * 带有提示的默认头部
 */
public class HeaderRefreshMessageHolder extends FrameLayout implements RefreshHolder {

    public int refreshHeight = 0;

    public final ImageView loadingImage;
    public final TextView messageView;

    public final Animation loadingAnimation;

    public HeaderRefreshMessageHolder(@NonNull Context context) {
        // Both shorter constructors chain into the three-argument one, so the final fields are
        // assigned exactly once.
        this(context, null);
    }

    public HeaderRefreshMessageHolder(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderRefreshMessageHolder(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 50dp converted to pixels and truncated; at density 3 this is 150 px.
        refreshHeight = (int) DensityUtil.dipToPx(context, 50);
        int imageSize = (int) DensityUtil.dipToPx(context, 20);
        loadingImage = new ImageView(context);
        loadingImage.setImageResource(R.drawable.shape_loading_large);
        loadingImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LayoutParams imageLayoutParams = new LayoutParams(imageSize, imageSize);
        imageLayoutParams.gravity = Gravity.CENTER;
        addView(loadingImage, imageLayoutParams);
        // 提示消息
        messageView = new TextView(context);
        messageView.setTextSize(15);
        messageView.setTextColor(Color.WHITE);
        messageView.setBackgroundColor(0xFFFF912A);
        messageView.setGravity(Gravity.CENTER);
        // INVISIBLE keeps the bar in the layout. Because it is added after the image at full size,
        // it draws over the spinner when shown.
        messageView.setVisibility(View.INVISIBLE);
        addView(messageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_loading);
    }

    @Override
    public void setOffset(int offset) {
        if (offset < refreshHeight) {
            // Example at 150 px: an offset of 75 gives a ratio of 0.5 and a 180-degree turn; at
            // 150 or more the rotation is left unchanged.
            float ratio = (float)offset / (float)refreshHeight;
            loadingImage.setRotation(ratio * 360);
        }
        setTranslationY(-getHeight() + offset);
    }

    @Override
    public int getRefreshHeight() {
        return refreshHeight;
    }

    @Override
    public void setState(int state) {
        switch (state) {
            case 0: {
                loadingImage.clearAnimation();
                // A message shown with showMessage stays visible until the next switch to state 0.
                if (messageView.getVisibility() == View.VISIBLE) {
                    messageView.setVisibility(View.INVISIBLE);
                }
                break;
            }
            case 2: {
                loadingImage.startAnimation(loadingAnimation);
                break;
            }
        }
    }

    /**
     * Sets the text and reveals the bar without changing the refresh state or stopping the spinner
     * underneath.
     */
    public void showMessage(String message) {
        messageView.setText(message);
        if (messageView.getVisibility() != View.VISIBLE) {
            messageView.setVisibility(View.VISIBLE);
        }
    }

}
