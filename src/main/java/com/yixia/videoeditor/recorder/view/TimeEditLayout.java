/*
 * A draggable time-range selector over a timeline. editLayout's x position and width stand for
 * selectedTime: viewWidth pixels span totalRange time units, starting at rangeStart. setup must be
 * called before any layout or touch handling, because it supplies the Time object, the scroll
 * parent and the scale. Dragging the start handle moves the left edge and keeps the right edge
 * fixed; dragging the end handle changes the width. Each step is applied only if canResize accepts
 * it. On release, the pixel extent is turned back into times and written into selectedTime, and
 * execute() switches between the full clip and the saved range.
 */
package com.yixia.videoeditor.recorder.view;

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
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.recorder.view.MaskSelectionView.Time;

/**
 * 选择时间范围的组件
 */
public class TimeEditLayout extends FrameLayout implements OverlapPassTouchRelativeLayout.TargetExecutor {

    private Context context;

    private View startHandle;

    private View endHandle;

    private RelativeLayout editLayout;

    private int handleWidth;

    /**
     * Range in effect before the last switch to the full clip; null until the first switch.
     */
    private Time savedTime;

    /**
     * The Time object passed to setup, changed in place, so the caller's object sees every edit.
     */
    private Time selectedTime;

    private OnStickerTimeChangeListener stickerTimeListener;

    /**
     * minTime and maxTime bound the selected length in time units and are checked on every drag
     * step.
     */
    private int maxTime;

    private int minTime;

    /**
     * The parent's width read once at setup; it is the pixel width of totalRange time units.
     */
    private int viewWidth;

    private int rangeStart;

    private int rangeEnd;

    private int duration;

    private View scrollParent;

    private int totalRange;

    /**
     * Pixel limit that the scroll offset plus the range's right edge may not pass.
     */
    private int realWidth;

    /**
     * Reused by hitTest so no Rect is created per call.
     */
    private Rect hitRect = new Rect();

    public TimeEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    @Override
    public void execute() {
        toggleFullRange();
    }

    @Override
    public boolean hitTest(int x, int y) {
        editLayout.getHitRect(hitRect);
        return hitRect.contains(x, y);
    }

    public void setOnStickerTimeChangeListener(OnStickerTimeChangeListener stickerTimeListener) {
        this.stickerTimeListener = stickerTimeListener;
    }

    public OnStickerTimeChangeListener getOnStickerTimeChangeListener() {
        return stickerTimeListener;
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(
                R.layout.video_timeline_timeedit_layout, this);
        editLayout = (RelativeLayout) findViewById(R.id.editLayout);
        startHandle = findViewById(R.id.start);
        endHandle = findViewById(R.id.end);

        startHandle.setOnTouchListener(touchListener);
        endHandle.setOnTouchListener(touchListener);

        handleWidth = DensityUtils.dp2px(context, 20);
    }

    public Time getTime() {
        return selectedTime;
    }

    /**
     * Toggles between the full clip (0..duration) and the previously saved range. When restoring,
     * selectedTime becomes the savedTime object itself rather than a copy. If no range has been
     * saved yet, the full range is kept.
     */
    private void toggleFullRange() {
        if (savedTime != null && selectedTime.startTime == 0 && selectedTime.endTime == duration) {
            selectedTime = savedTime;
        } else {
            savedTime = new Time(selectedTime.startTime, selectedTime.endTime);
            selectedTime.startTime = 0;
            selectedTime.endTime = duration;
        }
        updateLayout();

        if (stickerTimeListener != null) {
            stickerTimeListener.onTimeChanged(selectedTime);
        }
    }

    public void setup(int start, int end, Time selectedTime, int minTime, int maxTime,
                      View parent, int totalRnage, int duration, int realWidth) {

        this.rangeStart = start;
        this.rangeEnd = end;
        this.selectedTime = selectedTime;
        this.duration = duration;
        this.minTime = minTime;
        this.maxTime = maxTime;
        this.scrollParent = parent;
        // The parent should already be laid out; its width at this moment fixes the pixel-to-time
        // scale.
        this.viewWidth = parent.getWidth();
        this.totalRange = totalRnage;
        this.realWidth = realWidth;

        updateLayout();
    }

    public void setRangeTime(int startTime, int endTime) {
        this.rangeStart = startTime;
        this.rangeEnd = endTime;
        updateLayout();
    }

    /**
     * For example, with viewWidth 1000, totalRange 10000 and rangeStart 2000, a selection of
     * 3000..5000 gives width ceil(200)=200 and x=(3000-2000)*1000/10000=100.
     */
    private void updateLayout() {
        float w = toPixels(selectedTime.getDuration());

        FrameLayout.LayoutParams lp = (LayoutParams) editLayout.getLayoutParams();
        lp.width = (int) Math.ceil(w);
        editLayout.setX((selectedTime.startTime - rangeStart) * 1.0f * viewWidth / totalRange);

        // 左边界不能小于0
        if (editLayout.getX() + scrollParent.getScrollX() < 0) {
            editLayout.setX(-scrollParent.getScrollX());
        }
        // 右边界不能超过realWidth
        if (scrollParent.getScrollX() + editLayout.getX() + editLayout.getLayoutParams().width
                > realWidth) {
            FrameLayout.LayoutParams lp2 = (LayoutParams) editLayout.getLayoutParams();
            lp2.width = realWidth - (int) editLayout.getX() - scrollParent.getScrollX();
        }

        editLayout.requestLayout();
    }

    private final View.OnTouchListener touchListener = new View.OnTouchListener() {

        // lastRawX is the finger's previous screen x. startRight is the right edge captured on
        // touch down and held fixed while the start handle is dragged.
        private float lastRawX;
        private int startRight;

        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            boolean isLeft = v == startHandle;

            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // 拖动的时候禁止整个scrollView滚动
                    getParent().requestDisallowInterceptTouchEvent(true);
                    lastRawX = ev.getRawX();
                    if (isLeft) {
                        startRight = (int) Math.ceil(editLayout.getX() + editLayout.getLayoutParams().width);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    getParent().requestDisallowInterceptTouchEvent(false);

                    if (stickerTimeListener != null) {
                        // Using the earlier example, x 100 and width 200 give 1000+2000=3000 and
                        // 3000+2000=5000. The start is clamped to at least 0 and the end to at
                        // most duration. selectedTime is written only when a listener is set.
                        int startT = toTime(editLayout.getX()) + rangeStart;
                        int endT = toTime(editLayout.getX() + editLayout.getLayoutParams().width) + rangeStart;
                        selectedTime.startTime = startT >= 0 ? startT : 0;
                        selectedTime.endTime = endT > duration ? duration : endT;
                        stickerTimeListener.onTimeChanged(selectedTime);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Positive when the finger moved left since the last event.
                    float lastRawWidth = lastRawX - ev.getRawX();
                    if (isLeft) {
                        // For example, x 100 with startRight 300 and a 10px move to the right
                        // gives x 110 and width 190, so the right edge stays put.
                        int x = (int) Math.ceil(editLayout.getX() - lastRawWidth);
                        int width = startRight - x;
                        if (canResize(x, width)) {
                            editLayout.setX(x);
                            editLayout.getLayoutParams().width = width;
                            editLayout.requestLayout();
                        }
                    } else {
                        int width = (int) Math.ceil(editLayout.getLayoutParams().width - lastRawWidth);
                        if (canResize((int) Math.ceil(editLayout.getX()), width)) {
                            editLayout.getLayoutParams().width = width;
                            editLayout.requestLayout();
                        }
                    }
                    // Updated even when the step was rejected, so the next step measures from the
                    // current finger position.
                    lastRawX = ev.getRawX();
                    break;
            }
            return true;
        }
    };

    /**
     * Accepts a step only if the width's time lies within minTime..maxTime. x must not be negative
     * when rangeStart is 0. The scroll offset plus x plus width must stay within realWidth.
     */
    private boolean canResize(int x, int width) {
        boolean canResize = false;
        long time = toTime(width);
        // 第一个分割点的时候，不能小于0
        if (time >= minTime && time <= maxTime && (this.rangeStart != 0 || x >= 0)) {
            Logger.debug("tove",
                    "x>>>" + x + "||width>>>" + width + "|||mRealWidth>>>" + realWidth + "|||mEndTime>>>>" + rangeEnd + "||mDuration" + duration);
            // 最后一个分割点的时候，是否超过了view的宽度
            if (scrollParent.getScrollX() + x + width <= realWidth) {
                canResize = true;
            }
        }
        return canResize;
    }

    private int toTime(float pix) {
        // Truncates toward zero; with the earlier scale, 200 px gives 2000.
        return (int) (totalRange * pix * 1.0f / viewWidth);
    }

    private float toPixels(float time) {
        // Inverse of toTime without rounding; for example, 2000 gives 200.0 px.
        return viewWidth * time * 1.0f / totalRange;
    }

    /**
     * @return 粘贴贴纸的选中的时间段
     */
    public Time getMyTime() {
        return selectedTime;
    }

    public interface OnStickerTimeChangeListener {
        void onTimeChanged(Time time);
    }
}
