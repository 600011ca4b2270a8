package com.yixia.widget.concernview;

import android.content.Context;
import android.support.annotation.AnimRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.ViewAnimator;

/**
 *
 *复制ViewAnimtor属性，继承RelativeLayout 添加动画
 *
 */
public class RelativeViewAnimator extends RelativeLayout {

    /**
     * Index of the child meant to be shown; kept in step with the insertions and removals below.
     */
    int displayedChild = 0;
    Animation inAnimation;
    Animation outAnimation;

    /**
     * True until updateChildVisibility has shown a child, and again once all children are removed;
     * with animateFirstView false it suppresses animation for that first showing.
     */
    boolean firstChildPending = true;
    boolean animateFirstView = true;
    private  boolean suspended = false;
    public RelativeViewAnimator(Context context) {
        super(context);
    }

    public RelativeViewAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets which child view will be displayed.
     *
     * @param whichChild
     *            the index of the child view to display
     */
    public void setDisplayedChild(int whichChild) {
        displayedChild = whichChild;
        // Out-of-range indices wrap: with 2 children, 2 becomes 0 and -1 becomes 1. With no
        // children a negative index leaves -1.
        if (whichChild >= getChildCount()) {
            displayedChild = 0;
        } else if (whichChild < 0) {
            displayedChild = getChildCount() - 1;
        }
        boolean hasFocus = getFocusedChild() != null;
        // This will clear old focus if we had it
        updateDisplayedChild(displayedChild);

        if (hasFocus) {
            // Try to retake focus if we had it
            requestFocus(FOCUS_FORWARD);
        }
    }
    /**
     * Same as setDisplayedChild(int), but animates only when animation is also true.
     */
    public void setDisplayedChild(int whichChild,boolean animation,int visitationIfNotAnimation) {
        displayedChild = whichChild;
        if (whichChild >= getChildCount()) {
            displayedChild = 0;
        } else if (whichChild < 0) {
            displayedChild = getChildCount() - 1;
        }
        boolean hasFocus = getFocusedChild() != null;
        // This will clear old focus if we had it
        updateChildVisibilityAnimated(displayedChild,animation,visitationIfNotAnimation);

        if (hasFocus) {
            // Try to retake focus if we had it
            requestFocus(FOCUS_FORWARD);
        }
    }

    /**
     * Returns the index of the currently displayed child view.
     */
    public int getDisplayedChild() {
        return displayedChild;
    }

    /**
     * Manually shows the specified child.
     *
     * @param childIndex
     *            The index of the view to show.
     * @param animate
     *            Whether or not to use the in and out animations.
     */
    void updateChildVisibility(int childIndex, boolean animate) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (i == childIndex) {
                if (animate && inAnimation != null) {
                    child.startAnimation(inAnimation);
                }
                child.setVisibility(View.VISIBLE);
                firstChildPending = false;
            } else {
                // The out-animation plays only on a child that is currently visible, so children
                // already hidden do not flash.
                if (animate && outAnimation != null && child.getVisibility() == View.VISIBLE) {
                    child.startAnimation(outAnimation);
                } else if (child.getAnimation() == inAnimation) {
                    child.clearAnimation();
                }
                child.setVisibility(View.GONE);
            }
        }
    }

    void updateDisplayedChild(int childIndex) {
        // Animates unless no child has been shown yet and animateFirstView is false.
        updateChildVisibility(childIndex, !firstChildPending || animateFirstView);
    }
    void updateChildVisibilityAnimated(int childIndex, boolean animate,int visitationIfNotAnimation) {
        updateChildVisibility(childIndex, (!firstChildPending || animateFirstView)&&animate);
    }
    /** Returns the View corresponding to the currently displayed child. */
    public View getCurrentView() {
        return getChildAt(displayedChild);
    }

    /**
     * Returns the current animation used to animate a View that enters the
     * screen.
     *
     * @see #setInAnimation(android.view.animation.Animation)
     * @see #setInAnimation(android.content.Context, int)
     */
    public Animation getInAnimation() {
        return inAnimation;
    }

    /**
     * Specifies the animation used to animate a View that enters the screen.
     *
     * @see #getInAnimation()
     * @see #setInAnimation(android.content.Context,int)
     */
    public void setInAnimation(Animation inAnimation) {
        this.inAnimation = inAnimation;
    }

    /**
     * Returns the current animation used to animate a View that exits the
     * screen.
     *
     * @see #setOutAnimation(android.view.animation.Animation)
     * @see #setOutAnimation(android.content.Context, int)
     */
    public Animation getOutAnimation() {
        return outAnimation;
    }

    /**
     * Specifies the animation used to animate a View that exit the screen.
     *
     * @see #getOutAnimation()
     * @see #setOutAnimation(android.content.Context, int)
     */
    public void setOutAnimation(Animation outAnimation) {
        this.outAnimation = outAnimation;
    }

    /**
     * Specifies the animation used to animate a View that enters the screen.
     *
     * @param context
     *            The application's environment.
     * @param resourceID
     *            The resource id of the animation.
     */
    public void setInAnimation(Context context, @AnimRes int resourceID) {
        setInAnimation(AnimationUtils.loadAnimation(context, resourceID));
    }

    /**
     * Specifies the animation used to animate a View that exit the screen.
     *
     * @param context
     *            The application's environment.
     * @param resourceID
     *            The resource id of the animation.
     */
    public void setOutAnimation(Context context, @AnimRes int resourceID) {
        setOutAnimation(AnimationUtils.loadAnimation(context, resourceID));
    }

    /**
     * Indicates whether the current View should be animated the first time it
     * is put on screen.
     *
     * @return true if the animation should be played for the first View,
     *         false otherwise
     *
     * @see #setAnimateFirstView(boolean)
     */
    public boolean getAnimateFirstView() {
        return animateFirstView;
    }

    /**
     * Indicates whether the current View should be animated the first time it
     * is put on screen.
     *
     * @param animate
     *            true if the first View should be animated, false otherwise
     *
     * @see #getAnimateFirstView()
     */
    public void setAnimateFirstView(boolean animate) {
        animateFirstView = animate;
    }

    @Override
    public void addView(View child, int index,
                        ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Only the first child starts visible and later ones start GONE, so one child shows at a
        // time.
        if (getChildCount() == 1) {
            child.setVisibility(View.VISIBLE);
        } else {
            child.setVisibility(View.GONE);
        }
        // An insert at or before the displayed index shifts that child up by one, so the index is
        // bumped to keep showing it. addView without an index passes -1, so appending never bumps.
        if (index >= 0 && displayedChild >= index) {
            setDisplayedChild(displayedChild + 1);
        }
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        displayedChild = 0;
        // The next child shown counts as the first one again.
        firstChildPending = true;
    }

    @Override
    public void removeView(View view) {
        final int index = indexOfChild(view);
        if (index >= 0) {
            removeViewAt(index);
        }
    }

    @Override
    public void removeViewAt(int index) {
        super.removeViewAt(index);
        final int childCount = getChildCount();
        if (childCount == 0) {
            displayedChild = 0;
            firstChildPending = true;
        } else if (displayedChild >= childCount) {
            setDisplayedChild(childCount - 1);
        } else if (displayedChild == index) {
            setDisplayedChild(displayedChild);
        }
    }

    @Override
    public void removeViewInLayout(View view) {
        // Goes through removeView so displayedChild stays consistent.
        removeView(view);
    }

    @Override
    public void removeViews(int start, int count) {
        super.removeViews(start, count);
        if (getChildCount() == 0) {
            displayedChild = 0;
            firstChildPending = true;
        } else if (displayedChild >= start && displayedChild < start + count) {
            setDisplayedChild(displayedChild);
        }
    }

    @Override
    public void removeViewsInLayout(int start, int count) {
        removeViews(start, count);
    }

    @Override
    public int getBaseline() {
        // Baseline follows the displayed child so alignment matches what is on screen; falls back
        // when no child sits at the index.
        return getCurrentView() != null ? getCurrentView().getBaseline() : super.getBaseline();
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        // Reported to accessibility services as a ViewAnimator.
        return ViewAnimator.class.getName();
    }
}
