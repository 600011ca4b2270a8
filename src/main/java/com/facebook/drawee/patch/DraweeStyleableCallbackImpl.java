package com.facebook.drawee.patch;

import android.content.Context;

import com.facebook.drawee.R;
import com.facebook.drawee.generic.DraweeStyleableCallback;

/**
 * The drawee styleables of this build's resource table (fresco's R), handed to the drawee classes.
 * The hierarchy attributes index GenericDraweeHierarchy; the image source ones SimpleDraweeView.
 */
public class DraweeStyleableCallbackImpl implements DraweeStyleableCallback {

    private final Context context;
    private int[] simpleDraweeView;
    private int[] genericDraweeHierarchy;

    public DraweeStyleableCallbackImpl(Context context) {
        this.context = context;
    }

    public void init() {
        simpleDraweeView = R.styleable.SimpleDraweeView;
        genericDraweeHierarchy = R.styleable.GenericDraweeHierarchy;
    }

    @Override
    public int getRetryImageScaleType() {
        return R.styleable.GenericDraweeHierarchy_retryImageScaleType;
    }

    @Override
    public int getRetryImage() {
        return R.styleable.GenericDraweeHierarchy_retryImage;
    }

    @Override
    public int getProgressBarImageScaleType() {
        return R.styleable.GenericDraweeHierarchy_progressBarImageScaleType;
    }

    @Override
    public int getProgressBarImage() {
        return R.styleable.GenericDraweeHierarchy_progressBarImage;
    }

    @Override
    public int getProgressBarAutoRotateInterval() {
        return R.styleable.GenericDraweeHierarchy_progressBarAutoRotateInterval;
    }

    @Override
    public int getFadeDuration() {
        return R.styleable.GenericDraweeHierarchy_fadeDuration;
    }

    @Override
    public int getFailureImageScaleType() {
        return R.styleable.GenericDraweeHierarchy_failureImageScaleType;
    }

    @Override
    public int getFailureImage() {
        return R.styleable.GenericDraweeHierarchy_failureImage;
    }

    @Override
    public int getBackgroundImage() {
        return R.styleable.GenericDraweeHierarchy_backgroundImage;
    }

    @Override
    public int getActualImageUri() {
        return R.styleable.SimpleDraweeView_actualImageUri;
    }

    @Override
    public int getActualImageScaleType() {
        return R.styleable.GenericDraweeHierarchy_actualImageScaleType;
    }

    @Override
    public int getPlaceholderImageScaleType() {
        return R.styleable.GenericDraweeHierarchy_placeholderImageScaleType;
    }

    @Override
    public int getActualImageResource() {
        return R.styleable.SimpleDraweeView_actualImageResource;
    }

    @Override
    public int getPlaceholderImage() {
        return R.styleable.GenericDraweeHierarchy_placeholderImage;
    }

    @Override
    public int getPressedStateOverlayImage() {
        return R.styleable.GenericDraweeHierarchy_pressedStateOverlayImage;
    }

    @Override
    public int getOverlayImage() {
        return R.styleable.GenericDraweeHierarchy_overlayImage;
    }

    @Override
    public int getRoundingBorderColor() {
        return R.styleable.GenericDraweeHierarchy_roundingBorderColor;
    }

    @Override
    public int getRoundingBorderWidth() {
        return R.styleable.GenericDraweeHierarchy_roundingBorderWidth;
    }

    @Override
    public int getRoundingBorderPadding() {
        return R.styleable.GenericDraweeHierarchy_roundingBorderPadding;
    }

    @Override
    public int getRoundedCornerRadius() {
        return R.styleable.GenericDraweeHierarchy_roundedCornerRadius;
    }

    @Override
    public int getRoundTopLeft() {
        return R.styleable.GenericDraweeHierarchy_roundTopLeft;
    }

    @Override
    public int getRoundTopRight() {
        return R.styleable.GenericDraweeHierarchy_roundTopRight;
    }

    @Override
    public int getRoundBottomLeft() {
        return R.styleable.GenericDraweeHierarchy_roundBottomLeft;
    }

    @Override
    public int getRoundBottomRight() {
        return R.styleable.GenericDraweeHierarchy_roundBottomRight;
    }

    @Override
    public int getRoundAsCircle() {
        return R.styleable.GenericDraweeHierarchy_roundAsCircle;
    }

    @Override
    public int getRoundTopStart() {
        return R.styleable.GenericDraweeHierarchy_roundTopStart;
    }

    @Override
    public int getRoundTopEnd() {
        return R.styleable.GenericDraweeHierarchy_roundTopEnd;
    }

    @Override
    public int getRoundBottomStart() {
        return R.styleable.GenericDraweeHierarchy_roundBottomStart;
    }

    @Override
    public int getRoundBottomEnd() {
        return R.styleable.GenericDraweeHierarchy_roundBottomEnd;
    }

    @Override
    public int getRoundWithOverlayColor() {
        return R.styleable.GenericDraweeHierarchy_roundWithOverlayColor;
    }

    @Override
    public int getViewAspectRatio() {
        return R.styleable.GenericDraweeHierarchy_viewAspectRatio;
    }

    @Override
    public int[] getSimpleDraweeView() {
        return simpleDraweeView;
    }

    @Override
    public int[] getGenericDraweeHierarchy() {
        return genericDraweeHierarchy;
    }
}
