package com.yixia.widget.slideview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds one content view that the user drags to the right; a drag released past a third of the
 * width (or flung right) slides the content out, otherwise it springs back. Touches starting
 * beyond the edge size or within the ignored top height are left to the content.
 */
public class SlideFrameLayout extends FrameLayout {

    public interface SlidingListener {
        /** percent: 0 at rest, 1 fully slid out. */
        void onSlide(View slideView, float percent);

        void onSlideClosed(View slideView, boolean canceledByUser);
    }

    private final ViewDragHelper mDragHelper;
    private SlidingListener mListener;
    private Drawable mShadow;
    private boolean mSlideable = true;
    private int mEdgeSize;
    private int mIgnoreTopHeight;
    private float mDownX;
    private float mDownY;
    private View mSlideView;

    public SlideFrameLayout(Context context) {
        this(context, null);
    }

    public SlideFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
        mEdgeSize = mDragHelper.getEdgeSize();
    }

    public void setShadowResource(int resId) {
        mShadow = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public void setSlideable(boolean slideable) {
        mSlideable = slideable;
    }

    public void setSlidingListener(SlidingListener listener) {
        mListener = listener;
    }

    public void setEdgeSize(int edgeSize) {
        mEdgeSize = edgeSize;
    }

    public void setIgnoreTopHeight(int height) {
        mIgnoreTopHeight = height;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSlideable) {
            return super.onInterceptTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
        }
        if (mDownX > mEdgeSize || mDownY < mIgnoreTopHeight) {
            mDragHelper.cancel();
            return false;
        }
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSlideable) {
            return super.onTouchEvent(ev);
        }
        mDragHelper.processTouchEvent(ev);
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (mShadow != null && child.getLeft() > 0) {
            mShadow.setBounds(child.getLeft() - mShadow.getIntrinsicWidth(), child.getTop(), child.getLeft(), child.getBottom());
            mShadow.draw(canvas);
        }
        return result;
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return mSlideable && indexOfChild(child) == 0;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            mSlideView = capturedChild;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            invalidate();
            if (mListener != null && getWidth() > 0) {
                mListener.onSlide(changedView, (float) left / getWidth());
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = getWidth();
            boolean out = xvel > 0 && (xvel > mDragHelper.getMinVelocity() * 4 || releasedChild.getLeft() > width / 3)
                    || xvel == 0 && releasedChild.getLeft() > width / 3;
            mDragHelper.settleCapturedViewAt(out ? width : 0, releasedChild.getTop());
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE && mSlideView != null && mListener != null) {
                View v = mSlideView;
                mSlideView = null;
                mListener.onSlideClosed(v, v.getLeft() < getWidth());
            }
        }
    }
}
