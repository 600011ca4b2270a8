/*
 * Declares getters that each return an int keyed by a Drawee attribute name, covering scale types,
 * images, fade duration, rounding, overlay color and aspect ratio, plus two that return int
 * arrays; the interface holds no state and asks for no call order, so an implementation only has
 * to supply the numbers.
 */
package com.facebook.drawee.generic;

public interface DraweeStyleableCallback {

    int getRetryImageScaleType();

    int getRetryImage();

    int getProgressBarImageScaleType();

    int getProgressBarImage();

    int getProgressBarAutoRotateInterval();

    int getFadeDuration();

    int getFailureImageScaleType();

    int getFailureImage();

    int getBackgroundImage();

    int getActualImageUri();

    int getActualImageScaleType();

    int getPlaceholderImageScaleType();

    int getActualImageResource();

    int getPlaceholderImage();

    int getPressedStateOverlayImage();

    int getOverlayImage();

    int getRoundingBorderColor();

    int getRoundingBorderWidth();

    int getRoundingBorderPadding();

    int getRoundedCornerRadius();

    int getRoundTopLeft();

    int getRoundTopRight();

    int getRoundBottomLeft();

    int getRoundBottomRight();

    int getRoundAsCircle();

    int getRoundTopStart();

    int getRoundTopEnd();

    int getRoundBottomStart();

    int getRoundBottomEnd();

    int getRoundWithOverlayColor();

    int getViewAspectRatio();

    /**
     * These two alone return arrays.
     */
    int[] getSimpleDraweeView();

    int[] getGenericDraweeHierarchy();
}
