/*
 * A draggable selection bar (editLayout) with start and end handles over a scrolling timeline,
 * converting time to pixels at viewWidth pixels per totalTime units. setup must run before any
 * layout or touch work, since updateLayout and the touch code read timeRange, scrollView and the
 * scale it stores. Dragging a handle changes the bar's x and width directly; on release those
 * pixels are turned back into times, clamped to [0, maxTime], written into the shared timeRange
 * and reported to the listener. As a TargetExecutor, isHit tests a point against the bar and
 * execute toggles between the full range and the saved range.
 */
package com.yixia.videoeditor.ui.record.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.utils.DensityUtils;

/**
 * ClassName:TimeEditLayout
 * Description:时间轴编辑区.
 */
public class TimeEditLayout extends FrameLayout implements OverlapPassTouchRelativeLayout.TargetExecutor {
    /**
     * Scroll view width captured in setup; it covers totalTime units, and both conversion methods
     * depend on it.
     */
    private int viewWidth;
    /**
     * Time at the view's left edge: subtracted when placing the bar and added back when reading
     * times off pixels.
     */
    private int rangeStart;
    private int totalTime;
    private int rangeEnd;
    /**
     * Upper clamp for endTime, and the end of the "full" range used by commitTime.
     */
    private int maxTime;
    private View startHandle;
    private View endHandle;
    /**
     * Together with maxRangeTime, bounds the bar's duration during drags; moves outside these
     * bounds are refused.
     */
    private int minTime;
    private int maxRangeTime;
    /**
     * Right pixel limit: scrollX plus the bar's right edge may not go past it.
     */
    private int realWidth;
    private TimeChangeListener listener;
    private RelativeLayout editLayout;
    private Context context;
    private View scrollView;
    private Rect hitRect = new Rect();
    private MaskSelectionView.TimeRange timeRange;
    /**
     * Range saved before commitTime widens to full, so the next commit can restore it.
     */
    private MaskSelectionView.TimeRange backupTime;
    private int handleWidth;


    @Override
    public void execute() {
        commitTime();
    }

    @Override
    public boolean isHit(int x, int y) {
        // getHitRect gives the bar's bounds in this layout's coordinates, so x and y must use the
        // same frame.
        editLayout.getHitRect(hitRect);
        return hitRect.contains(x, y);
    }


    public void setOnStickerTimeChangeListener(TimeChangeListener listener) {
        this.listener = listener;
    }

    public TimeChangeListener getOnStickerTimeChangeListener() {
        return listener;
    }

    public TimeEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.video_timeline_timeedit_layout, this);
        editLayout = (RelativeLayout) findViewById(R.id.editLayout);
        startHandle = findViewById(R.id.start);
        endHandle = findViewById(R.id.end);
        startHandle.setOnTouchListener(touchListener);
        endHandle.setOnTouchListener(touchListener);
        handleWidth = DensityUtils.dipToPx(context, 20.0F);
    }


    /**
     * 获取时间 用获取展示时间和真实时间
     */
    public MaskSelectionView.TimeRange getTime() {
        return timeRange;
    }

    private void commitTime() {
        // If the range is already full, the backup is restored. When no backup exists yet,
        // the range stays full.
        if (timeRange.startTime == 0 && timeRange.endTime == maxTime) {
            if (backupTime != null) {
                timeRange = backupTime;
            }
        } else {
            backupTime = new MaskSelectionView.TimeRange(timeRange.startTime, timeRange.endTime);
            timeRange.startTime = 0;
            timeRange.endTime = maxTime;
        }
        updateLayout();
        if (listener != null) {
            listener.onTimeChanged(timeRange);
        }
    }

    /**
     * 设置数据
     *
     * @param start
     * @param end
     * @param time
     */
    public void setup(int start, int end, MaskSelectionView.TimeRange time
            , int minTime, int maxRangeTime
            , View scrollView, int totalTime, int maxTime, int realWidth) {
        // viewWidth is read once from scrollView, so the scroll view should already be measured
        // when this runs.
        this.rangeStart = start;
        this.rangeEnd = end;
        this.timeRange = time;
        this.maxTime = maxTime;
        this.minTime = minTime;
        this.maxRangeTime = maxRangeTime;
        this.scrollView = scrollView;
        this.viewWidth = scrollView.getWidth();
        this.totalTime = totalTime;
        this.realWidth = realWidth;
        updateLayout();
    }

    /**
     * 设置时间范围
     *
     * @param start
     * @param end
     */
    public void setRangeTime(int start, int end) {
        this.rangeStart = start;
        this.rangeEnd = end;
        updateLayout();
    }

    /**
     * 更新布局
     */
    private void updateLayout() {
        float w = timeToPixel(timeRange.getDuration());
        ((LayoutParams) editLayout.getLayoutParams()).width = (int) Math.ceil(w);
        // Example: startTime 3000, rangeStart 1000, viewWidth 1000, totalTime 10000 gives x = 200;
        // a duration of 2000 gives a width of 200.
        float x = (timeRange.startTime - rangeStart) * 1.0f * viewWidth / (totalTime);
        editLayout.setX(x);
        // Keeps the left edge from going before the start of the scrolled content.
        if (editLayout.getX() + scrollView.getScrollX() < 0) {
            editLayout.setX(-scrollView.getScrollX());
        }
        // Trims the width so that scroll offset plus the right edge stays within realWidth.
        if (scrollView.getScrollX() + editLayout.getX() + editLayout.getLayoutParams().width > realWidth) {
            ((LayoutParams) editLayout.getLayoutParams()).width = realWidth - (int) editLayout.getX() - scrollView.getScrollX();
        }
        editLayout.requestLayout();
    }


    /**
     * Receives the same TimeRange instance this view holds, after it has been changed in place.
     */
    public interface TimeChangeListener {
        void onTimeChanged(MaskSelectionView.TimeRange time);
    }

    /**
     * One listener serves both handles and tells them apart by comparing the touched view with
     * startHandle.
     */
    private final OnTouchListener touchListener = new OnTouchListener() {

        // Reset on every move, so each xDiff is the step since the previous event, not since the
        // press.
        private float downRawX;
        // Bar's right edge (x plus width) at press time; it stays fixed while the left handle
        // moves, so only the start changes.
        private int startWidth;

        public boolean onTouch(View view, MotionEvent event) {
            boolean isLeft = view == startHandle;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Stops the parent (likely the scroll container) from taking over the drag
                    // until the finger lifts.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    downRawX = event.getRawX();
                    if (isLeft) {
                        startWidth = (int) Math.ceil(editLayout.getX() + ((LayoutParams) editLayout.getLayoutParams()).width);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    getParent().requestDisallowInterceptTouchEvent(false);
                    if (listener != null) {
                        // Example: x 200, width 200, viewWidth 1000, totalTime 10000, rangeStart
                        // 1000 gives 3000–5000. Times are written back only when a listener is
                        // set.
                        int startTime = pixelToTime(editLayout.getX()) + rangeStart;
                        int endTime = pixelToTime(editLayout.getX() + ((LayoutParams) editLayout.getLayoutParams()).width) + rangeStart;
                        timeRange.startTime = startTime >= 0 ? startTime : 0;
                        timeRange.endTime = endTime > maxTime ? maxTime : endTime;
                        listener.onTimeChanged(timeRange);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A positive xDiff means the finger moved left. The left handle shifts x by
                    // that much and recomputes width from startWidth; the right handle only
                    // shrinks its width by it.
                    float xDiff = downRawX - event.getRawX();
                    if (isLeft) {
                        int x = (int) Math.ceil(editLayout.getX() - xDiff);
                        int width = startWidth - x;
                        // A refused move leaves the bar unchanged, and because downRawX still
                        // advances below, that step is dropped rather than carried into the next
                        // move.
                        if (isValidRange(x, width)) {
                            editLayout.setX(x);
                            ((LayoutParams) editLayout.getLayoutParams()).width = width;
                            editLayout.requestLayout();
                        }
                    } else {
                        int width = (int) Math.ceil(editLayout.getLayoutParams().width - xDiff);
                        if (isValidRange((int) Math.ceil(editLayout.getX()), width)) {
                            ((LayoutParams) editLayout.getLayoutParams()).width = width;
                            editLayout.requestLayout();
                        }
                    }
                    downRawX = event.getRawX();
                    break;
            }
            return true;
        }
    };

    /**
     * Accepts a bar only if its duration is within [minTime, maxRangeTime], it does not start left
     * of zero when rangeStart is 0, and scrollX + x + width does not exceed realWidth. Example:
     * viewWidth 1000, totalTime 10000, width 80 gives a duration of 800, which is refused when
     * minTime is 1000.
     */
    private boolean isValidRange(int x, int width) {
        long duration = pixelToTime(width);
        boolean validRange = false;
        if (duration >= minTime && duration <= maxRangeTime) {
            if (!(rangeStart == 0 && x < 0)) {
                Logger.debug("timeline", "x>>>" + x + "||width>>>" + width + "|||mRealWidth>>>" + realWidth + "|||mEndTime>>>>" + rangeEnd + "||mDuration" + maxTime);
                validRange = scrollView.getScrollX() + x + width <= realWidth;
            }
        }
        return validRange;
    }

    private int pixelToTime(float pixels) {
        // The cast truncates toward zero, so 0.9 of a time unit becomes 0.
        return (int) (totalTime * pixels * 1.0f / viewWidth);
    }

    private float timeToPixel(float time) {
        return viewWidth * time * 1.0f / totalTime;
    }

    /**
     * Returns the same object as getTime.
     */
    public MaskSelectionView.TimeRange getMyTime() {
        return timeRange;
    }
}
