/*
 * Makes the first child a header that collapses as the layout scrolls its own content. onMeasure
 * adds the header's height to the layout's height and uses that height as the maximum scroll, so
 * scrolling up hides the header while the lower children still fill the screen. dispatchTouchEvent
 * locks each gesture as vertical or horizontal and drags the layout through scrollBy. On release
 * it starts a Scroller fling, which computeScroll then advances frame by frame. When an upward
 * fling reaches the collapsed state, the remaining distance and time go to the ListCallbackHelper
 * to continue the motion, and scrollTo keeps currentScroll and both listeners in step.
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
import android.widget.LinearLayout;
import android.widget.Scroller;

public class ScrollableLayout extends LinearLayout {

    /**
     * Bounds for the layout's own scrollY. maxY becomes the header's measured height in onMeasure,
     * so before the first measure both are 0 and every scroll clamps to 0.
     */
    private int minY = 0;
    private int maxY = 0;
    /**
     * Extra pixels below the header that still count as header area when clickHeadExpanded is
     * decided on ACTION_DOWN.
     */
    private int clickHeadExpand;
    private float lastY;
    /**
     * Last clamped Y written by scrollTo. View.scrollBy goes through scrollTo, so drags update it
     * too, and isHeadCollapsed compares it with maxY.
     */
    private int currentScroll;
    private VelocityTracker velocityTracker;
    private Scroller scroller;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private int touchSlop;
    private int childHeight;
    /**
     * Gesture start point; every offsetX/offsetY is measured from here.
     */
    private float downX;
    private float downY;
    /**
     * Direction lock: verticalDrag starts true on each down and directionPending stays true until
     * one axis passes the touch slop.
     */
    private boolean verticalDrag;
    private boolean directionPending;
    private ListCallbackHelper helper;
    /**
     * Scroller Y of the previous frame, used to turn the scroller's absolute positions into
     * per-frame deltas in the downward branch of computeScroll.
     */
    private int lastFlingY;
    private boolean blockMove;
    /**
     * True when the down point fell within the header's content height, taking the current scroll
     * into account.
     */
    private boolean contentFits;
    /**
     * Like contentFits, but with clickHeadExpand added to the header height.
     */
    private boolean clickHeadExpanded;
    private OnScrollListener scrollListener;
    private View headView;
    private ViewPager viewPager;
    private OnMoveTopListener moveTopListener;

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    enum ScrollDirection {
        UP, DOWN
    }

    private ScrollDirection direction;

    public ScrollableLayout(Context context) {
        super(context);
        init(context);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ScrollableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ScrollableLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.scrollListener = onScrollListener;
    }

    public void setOnMoveTopListener(OnMoveTopListener onMoveTopListener) {
        this.moveTopListener = onMoveTopListener;
    }

    public interface OnMoveTopListener {
        void onScrollEdge(boolean top);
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

    // 竖直拖动中、头部完全展开且内部列表位于顶部
    public boolean isAtTopAndReady() {
        return verticalDrag && currentScroll == minY && helper.isTop();
    }

    /** 下拉刷新只在滚到顶部时允许 */
    public boolean canPullToRefresh() {
        return isAtTopAndReady();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        // Offsets are taken before the switch, so on ACTION_DOWN they still use the previous
        // gesture's start and are ignored there.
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
                // Example: header 300 px, scrollY 100, touch y 150 gives 250 <= 300, so
                // contentFits is true.
                updateContentFits((int) y, childHeight, getScrollY());

                updateClickHeadExpanded((int) y, childHeight, getScrollY());

                // Each gesture gets a cleared tracker, and any running fling is stopped so a touch
                // catches the content where it is.
                resetVelocityTracker();
                velocityTracker.addMovement(ev);
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_UP:
                boolean dismiss = false;
                // A release counts as a vertical swipe only past the touch slop and with vertical
                // distance more than half the horizontal, e.g. offsetY 40 and offsetX 70 pass
                // because 80 > 70.
                if (verticalDrag && offsetY * 2 > offsetX && offsetY > touchSlop) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    // Negated so that a positive value means the finger moved up, which raises
                    // scrollY and collapses the header.
                    float velocityY = -velocityTracker.getYVelocity();
                    if (Math.abs(velocityY) > minFlingVelocity) {
                        direction = velocityY > 0 ? ScrollDirection.UP : ScrollDirection.DOWN;

                        // No fling in two cases: an upward swipe when the header is already
                        // collapsed, and a downward swipe when the header is not collapsed and
                        // scrollY is already 0.
                        if (direction == ScrollDirection.UP && isHeadCollapsed() || !isHeadCollapsed()
                                && getScrollY() == 0 && direction == ScrollDirection.DOWN) {

                            dismiss = true;

                        } else {
                            // Y limits are effectively unbounded; clamping happens later in
                            // scrollTo. The first computeScrollOffset and lastFlingY set the
                            // baseline for the deltas in computeScroll.
                            scroller.fling(0, getScrollY(), 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                            scroller.computeScrollOffset();
                            lastFlingY = getScrollY();
                            invalidate();
                        }
                    }

                    // Children get ACTION_CANCEL instead of UP when the touch began in the header
                    // or the header is still partly shown, so the drag does not count as a click.
                    // The original action is restored for the caller.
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
                // Positive when the finger moves up, which increases scrollY.
                float dy = lastY - y;

                // 判断上下滑动
                if (directionPending) {
                    // Horizontal wins when offsetX is at least twice offsetY; vertical wins when
                    // twice offsetY exceeds offsetX.
                    if (offsetX > touchSlop && offsetX >= offsetY * 2) {
                        directionPending = false;
                        verticalDrag = false;
                    } else if (offsetY > touchSlop && offsetY * 2 > offsetX) {
                        directionPending = false;
                        verticalDrag = true;
                    }
                }

                if (verticalDrag && offsetY > touchSlop && offsetY * 2 >= offsetX) {
                    // The layout scrolls only while the header is not fully collapsed, the helper
                    // reports top, or the touch began within the header plus clickHeadExpand. The
                    // ViewPager is told not to intercept so it does not page during the vertical
                    // drag.
                    if (!isHeadCollapsed() || helper.isTop() || clickHeadExpanded) {
                        if (viewPager != null) {
                            viewPager.requestDisallowInterceptTouchEvent(true);
                        }
                        // Adding 0.5 rounds positive dy to the nearest pixel; scrollBy then clamps
                        // the result to [minY, maxY].
                        scrollBy(0, (int) (dy + 0.5));
                    }
                }

                lastY = y;
                break;
            default:
                break;
        }
        // Every event still reaches the children, and returning true keeps the rest of the gesture
        // coming to this layout.
        super.dispatchTouchEvent(ev);
        return true;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private int computeVelocity(int remainDistance, int remainTime) {
        if (null == scroller) {
            return 0;
        }
        // Scroller.getCurrVelocity needs API 14. The fallback divides the remaining distance by
        // the remaining time, giving pixels per millisecond.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return (int) scroller.getCurrVelocity();
        } else {
            // 粗略计算
            return remainDistance / remainTime;
        }
    }

    @Override
    public void computeScroll() {
        // Called by the framework while drawing after invalidate; does nothing once the fling has
        // finished.
        if (!scroller.computeScrollOffset()) {
            return;
        }

        int currentY = scroller.getCurrY();
        boolean end = false;
        // Upward: follow the fling's absolute Y until the header collapses, then hand the rest to
        // the helper. Example: final 900, current 350 gives the helper 550 px over the remaining
        // milliseconds, and this layout's fling stops.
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
            // Downward: apply only this frame's delta, e.g. lastFlingY 200, currentY 170 and
            // scrollY 200 give scrollTo(170). This happens only when the helper is at top or the
            // touch began in the header zone, and the fling ends at minY.
            if (helper.isTop() || clickHeadExpanded) {
                scrollTo(0, currentY - lastFlingY + getScrollY());
                if (currentScroll <= minY) {
                    end = true;
                }
            }

            // While the list is not at top, keep invalidating so the fling keeps advancing until
            // the layout may move.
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
        boolean atEnd = false;
        // Clamps the target and adjusts the delta, e.g. scrollY 280, y 50 and maxY 300 give finalY
        // 300 and a delta of 20. atEnd is true only at maxY.
        int finalY = y + getScrollY();
        if (finalY >= maxY) {
            finalY = maxY;
            atEnd = true;
        } else if (finalY <= minY) {
            finalY = minY;
        }
        y = finalY - getScrollY();

        if (null != moveTopListener) {
            moveTopListener.onScrollEdge(atEnd);
        }
        // View.scrollBy calls scrollTo, so the override below also runs and reports to both
        // listeners.
        super.scrollBy(x, y);
    }

    @Override
    public void scrollTo(int x, int y) {
        boolean atEnd = false;
        // Clamps to [minY, maxY] and reports the edge only when the header is fully collapsed.
        if (y >= maxY) {
            y = maxY;
            atEnd = true;
        } else if (y <= minY) {
            y = minY;
        }
        if (null != moveTopListener) {
            moveTopListener.onScrollEdge(atEnd);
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
        // Example: header 300, clickHeadExpand 50, scrollY 300 and touch y 40 give 340 <= 350, so
        // the value is true.
        clickHeadExpanded = y + offset <= remain + clickHeadExpand;
    }

    private int getRemainingDuration(int duration, int passed) {
        return duration - passed;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        headView = getChildAt(0);
        // The first child is measured alone at the parent width. Its height becomes both the
        // scroll limit and the header height, e.g. 1000 px available with a 300 px header measures
        // the layout at 1300 px.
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
        // Keeps the last ViewPager child found; it is the view asked not to intercept during
        // vertical drags.
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child != null && (child instanceof ViewPager)) {
                viewPager = ((ViewPager) child);
            }
        }
        super.onFinishInflate();
    }
}
