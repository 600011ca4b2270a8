/*
 * Gives a RelativeLayout the same collapsing-header behaviour. The first child's height is added
 * to the measured height and serves as the scroll range. dispatchTouchEvent classifies each
 * gesture and drags the layout while the header is visible or the ListCallbackHelper reports top.
 * A fling on release is advanced by computeScroll, and an upward fling that fully collapses the
 * header passes its remaining distance and time to the helper. The only listener is
 * OnScrollListener, which scrollTo calls with every clamped position.
 */
package com.yixia.videoeditor.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class ScrollableRelativeLayout extends RelativeLayout {

    /**
     * Scroll range of the layout itself; maxY is set from the header's height on each measure and
     * stays 0 before that.
     */
    private int minY = 0;
    private int maxY = 0;
    private int clickHeadExpand;
    private float lastY;
    /**
     * Clamped Y last set by scrollTo; drags reach it too because View.scrollBy calls scrollTo.
     */
    private int currentScroll;
    private VelocityTracker velocityTracker;
    private Scroller scroller;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private int touchSlop;
    private int childHeight;
    private float downX;
    private float downY;
    private boolean verticalDrag;
    private boolean directionPending;
    private ListCallbackHelper helper;
    /**
     * Previous frame's scroller position, so the downward fling applies increments rather than
     * absolute positions.
     */
    private int lastFlingY;
    private boolean blockMove;
    /**
     * Whether the down point lay inside the header's visible content height.
     */
    private boolean contentFits;
    /**
     * Same test as contentFits, but the header height is widened by clickHeadExpand.
     */
    private boolean clickHeadExpanded;
    private OnScrollListener scrollListener;
    private View headView;
    private ViewPager viewPager;

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    enum ScrollDirection {
        UP, DOWN
    }

    private ScrollDirection direction;

    public ScrollableRelativeLayout(Context context) {
        super(context);
        init(context);
    }

    public ScrollableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ScrollableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.scrollListener = onScrollListener;
    }

    public ListCallbackHelper getHelper() {
        return helper;
    }

    private void init(Context context) {
        helper = new ListCallbackHelper();
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public boolean isHeadCollapsed() {
        return currentScroll == maxY;
    }

    public void setClickHeadExpand(int clickHeadExpand) {
        this.clickHeadExpand = clickHeadExpand;
    }

    public int getMaxY() {
        return maxY;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        // Measured from the current gesture's down point. Under ACTION_DOWN they refer to the
        // previous gesture and go unused.
        int offsetX = (int) Math.abs(x - downX);
        int offsetY = (int) Math.abs(y - downY);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                blockMove = false;
                directionPending = true;
                verticalDrag = true;
                downX = x;
                downY = y;
                lastY = y;
                // Example: a 200 px header, scrollY 0 and touch y 250 give 250 > 200, so the touch
                // is below the header.
                updateContentFits((int) y, childHeight, getScrollY());

                updateClickHeadExpanded((int) y, childHeight, getScrollY());

                resetVelocityTracker();
                velocityTracker.addMovement(ev);
                // Stops any running fling so the content halts under the finger.
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_UP:
                boolean dismiss = false;
                // A release counts as vertical only beyond the touch slop and with twice the
                // vertical distance exceeding the horizontal distance.
                if (verticalDrag && offsetY * 2 > offsetX && offsetY > touchSlop) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    // Sign flipped so that positive means content moving toward a larger scrollY.
                    float velocityY = -velocityTracker.getYVelocity();
                    if (Math.abs(velocityY) > minFlingVelocity) {
                        direction = velocityY > 0 ? ScrollDirection.UP : ScrollDirection.DOWN;

                        // Skips the fling when swiping up with the header already collapsed, or
                        // swiping down at scrollY 0 while it is still showing.
                        if (direction == ScrollDirection.UP && isHeadCollapsed() || !isHeadCollapsed()
                                && getScrollY() == 0 && direction == ScrollDirection.DOWN) {

                            dismiss = true;

                        } else {
                            // The fling has no practical bounds; each position is clamped later in
                            // scrollTo, and lastFlingY starts at the current scroll.
                            scroller.fling(0, getScrollY(), 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                            scroller.computeScrollOffset();
                            lastFlingY = getScrollY();
                            invalidate();
                        }
                    }

                    // Sends ACTION_CANCEL to children when the touch began in the header or the
                    // header is not collapsed, so a drag does not end as a click. The event's
                    // original action is then restored.
                    if (!dismiss && (contentFits || !isHeadCollapsed())) {
                        int action = ev.getAction();
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        boolean handled = super.dispatchTouchEvent(ev);
                        ev.setAction(action);
                        return handled;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (blockMove) {
                    break;
                }

                ensureVelocityTracker();
                velocityTracker.addMovement(ev);
                // Finger moving up gives positive dy and a larger scrollY.
                float dy = lastY - y;

                // 判断上下滑动
                if (directionPending) {
                    // The axis locks once movement passes the slop: horizontal when offsetX >= 2 *
                    // offsetY, vertical when 2 * offsetY > offsetX.
                    if (offsetX > touchSlop && offsetX >= offsetY * 2) {
                        directionPending = false;
                        verticalDrag = false;
                    } else if (offsetY > touchSlop && offsetY * 2 > offsetX) {
                        directionPending = false;
                        verticalDrag = true;
                    }
                }

                if (verticalDrag && offsetY > touchSlop && offsetY * 2 >= offsetX) {
                    // Dragging moves the layout only while the header shows, the helper is at top,
                    // or the touch started in the widened header area. The pager is kept from
                    // intercepting.
                    if (!isHeadCollapsed() || helper.isTop() || clickHeadExpanded) {
                        if (viewPager != null) {
                            viewPager.requestDisallowInterceptTouchEvent(true);
                        }
                        // dy is rounded by adding 0.5 before truncation.
                        scrollBy(0, (int) (dy + 0.5));
                    }
                }

                lastY = y;
                break;
            default:
                break;
        }
        // Children always receive the event, and returning true keeps this view as the gesture's
        // target.
        super.dispatchTouchEvent(ev);
        return true;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private int computeVelocity(int remainDistance, int remainTime) {
        if (null == scroller) {
            return 0;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // On older APIs the speed is estimated as remaining distance over remaining
            // milliseconds.
            return (int) scroller.getCurrVelocity();
        } else {
            // 粗略计算
            return remainDistance / remainTime;
        }
    }

    @Override
    public void computeScroll() {
        if (!scroller.computeScrollOffset()) {
            return;
        }

        int currentY = scroller.getCurrY();
        boolean end = false;
        // Upward: scroll to the fling's absolute Y. Once the header is collapsed, give the
        // remaining distance and time to the helper and stop the own fling.
        if (direction == ScrollDirection.UP) {
            if (isHeadCollapsed()) {
                int remainDistance = scroller.getFinalY() - currentY;
                int remainTime = getRemainingDuration(scroller.getDuration(), scroller.timePassed());
                helper.smoothScrollBy(computeVelocity(remainDistance, remainTime), remainDistance, remainTime);
                end = true;
            } else {
                scrollTo(0, currentY);
            }
        } else {
            // Downward: move by this frame's increment only while the helper is at top or the
            // touch began in the header zone, ending at minY. Otherwise keep redrawing so the
            // fling keeps advancing.
            if (helper.isTop() || clickHeadExpanded) {
                scrollTo(0, currentY - lastFlingY + getScrollY());
                if (currentScroll <= minY) {
                    end = true;
                }
            }

            if (!end) {
                invalidate();
            }
        }

        if (end) {
            scroller.forceFinished(true);
        } else {
            lastFlingY = currentY;
        }
    }

    @Override
    public void scrollBy(int x, int y) {
        // Example: scrollY 100 and y -150 give finalY -50, which clamps to 0 and a delta of -100.
        int finalY = y + getScrollY();
        if (finalY >= maxY) {
            finalY = maxY;
        } else if (finalY <= minY) {
            finalY = minY;
        }
        y = finalY - getScrollY();
        super.scrollBy(x, y);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every position is clamped to [minY, maxY] before the listener sees it and before it is
        // stored.
        if (y >= maxY) {
            y = maxY;
        } else if (y <= minY) {
            y = minY;
        }
        currentScroll = y;
        if (scrollListener != null) {
            scrollListener.onScroll(y, maxY);
        }
        super.scrollTo(x, y);
    }

    private void resetVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
    }

    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void updateContentFits(int y, int remain, int offset) {
        contentFits = y + offset <= remain;
    }

    private void updateClickHeadExpanded(int y, int remain, int offset) {
        if (clickHeadExpand <= 0) {
            clickHeadExpanded = false;
        }
        // The header zone is widened by clickHeadExpand pixels below the header.
        clickHeadExpanded = y + offset <= remain + clickHeadExpand;
    }

    private int getRemainingDuration(int duration, int passed) {
        return duration - passed;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        headView = getChildAt(0);
        // The header is measured first at the given width. Its height becomes the scroll limit,
        // and the layout's height grows by that amount as an exact spec.
        measureChildWithMargins(headView, widthMeasureSpec, 0, 0, 0);
        maxY = headView.getMeasuredHeight();
        childHeight = headView.getMeasuredHeight();
        // 将自身的高度重新设置，这样底部子view才会在屏幕内显示
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec)
                + maxY, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onFinishInflate() {
        if (headView != null && !headView.isClickable()) {
            headView.setClickable(true);
        }

        int count = getChildCount();
        // Remembers the last ViewPager among the direct children so vertical drags can block its
        // interception.
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child != null && (child instanceof ViewPager)) {
                viewPager = ((ViewPager) child);
            }
        }
        super.onFinishInflate();
    }
}
