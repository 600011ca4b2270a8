/*
 * Draws translucent blue bars for a list of time ranges, mapping the window that starts at
 * rangeStart onto the view at width/duration pixels per time unit. addRange and removeRange edit
 * ranges, then refreshRanges sorts it in place by start time and exposes the same list as
 * sortedRanges, which onDraw walks. Once any range exists, addRange refuses a new one that would
 * put more than three ranges over one instant, counted by an endpoint sweep in countMaxOverlap.
 */
package com.yixia.videoeditor.ui.record.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.yixia.videoeditor.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MaskSelectionView extends View {

    /**
     * ranges and sortedRanges hold the same elements: sortedRanges is a synchronized wrapper
     * around ranges, or null while ranges is empty.
     */
    public List<TimeRange> ranges = new ArrayList<TimeRange>();
    public List<TimeRange> sortedRanges;
    private int rangeStart;
    private int rangeEnd;
    private int duration;

    private Paint maskPaint;

    public MaskSelectionView(Context context) {
        this(context, null);
    }

    public MaskSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint = new Paint();
        maskPaint.setColor(getResources().getColor(R.color.translucent_blue_80));
        maskPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * One boundary of a TimeRange for the overlap sweep: edge 0 marks a start, edge 1 marks an
     * end.
     */
    public static class Endpoint {
        int time;
        int edge;

        public Endpoint(int t, int e) {
            time = t;
            edge = e;
        }
    }

    private int countMaxOverlap(List<TimeRange> val) {
        int current = 0;

        List<Endpoint> endpoints = new ArrayList<Endpoint>();
        for (TimeRange t : val) {
            endpoints.add(new Endpoint(t.startTime, 0));
            endpoints.add(new Endpoint(t.endTime, 1));
        }
        Collections.sort(endpoints, new Comparator<Endpoint>() {
            @Override
            public int compare(Endpoint o1, Endpoint o2) {
                if (o1.time == o2.time) {
                    return (o1.edge - o2.edge < 0) ? 1 : 0;
                }
                return o1.time - o2.time;
            }
        });

        int maxOverlap = 0;
        // Sweep in time order: a start raises the running count, an end lowers it, and the peak is
        // read at starts. Example: [0,10], [5,15] and [8,12] give starts at 0, 5 and 8 before the
        // first end at 10, so the count reaches 3.
        for (Endpoint end : endpoints) {
            if (end.edge == 0) {
                current++;
                maxOverlap = Math.max(current, maxOverlap);
            } else {
                current--;
            }
        }
        return maxOverlap;
    }

    public void setDuation(int duration) {
        this.duration = duration;
    }

    public boolean addRange(TimeRange time) {

        // The overlap check is skipped while sortedRanges is null, so the first range is always
        // accepted. Example: with [0,10], [5,15] and [8,12] stored, adding [9,11] puts four starts
        // before the end at 10, counts 4 and is rejected.
        if (sortedRanges != null) {
            List<TimeRange> list = new ArrayList<MaskSelectionView.TimeRange>();
            list.addAll(ranges);
            list.add(time);
            if (countMaxOverlap(list) > 3) {
                return false;
            }
        }
        ranges.add(time);
        refreshRanges();
        invalidate();

        return true;
    }

    public void removeRange(TimeRange time) {
        // indexOf uses TimeRange.equals, so any range with the same start and end removes the
        // first equal entry.
        int index = ranges.indexOf(time);
        if (index != -1) {
            ranges.remove(index);
            refreshRanges();
            invalidate();
        }
    }

    public void refreshRanges() {
        if (ranges != null && ranges.size() != 0) {
            // Sorts the ranges list itself, not a copy, so anyone holding the public ranges list
            // sees the new order.
            Collections.sort(ranges, new Comparator<TimeRange>() {
                @Override
                public int compare(TimeRange o1, TimeRange o2) {
                    return o1.startTime - o2.startTime;
                }
            });
            sortedRanges = Collections.synchronizedList(ranges);
        } else {
            sortedRanges = null;
        }
    }

    /**
     * 设置选取区间
     * 
     */
    public void setRangeTime(int start, int end) {
        // Same time units as TimeRange and duration; onDraw subtracts rangeStart so this time
        // lands at x 0.
        this.rangeStart = start;
        this.rangeEnd = end;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sortedRanges == null || sortedRanges.size() == 0) {
            return;
        }

        // Pixels per time unit. Example: a width of 400 and a duration of 4000 give 0.1.
        float oneUnitWidth = getWidth() * 1.0f / duration;

        for (TimeRange time : this.sortedRanges) {
            // Skips ranges lying wholly before rangeStart or starting after rangeEnd; the rest are
            // clipped to the window. Example with rangeStart 1000, rangeEnd 5000 and 0.1 px per
            // unit: [500, 2000] is drawn from x 0 to x 100.
            if ((time.startTime < rangeStart && time.endTime < rangeStart) || time.startTime > rangeEnd) {
                continue;
            }
            canvas.drawRect(Math.max(0, time.startTime + 0 - rangeStart) * oneUnitWidth, 0, (Math.min(time.endTime, rangeEnd) - rangeStart) * oneUnitWidth, getHeight(), maskPaint);
        }
    }

    public static class TimeRange implements Serializable {
        private static final long serialVersionUID = 4531470793078037510L;
        public int startTime;
        public int endTime;

        public TimeRange(int startTime, int endTime) {
            this.startTime = startTime;
            this.endTime = endTime;
        }

        public int getDuration() {
            return endTime - startTime;
        }

        /**
         * equals and hashCode both use only startTime and endTime, so two ranges with equal bounds
         * are interchangeable for indexOf and remove.
         */
        @Override public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + endTime;
            result = prime * result + startTime;
            return result;
        }

        @Override public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            TimeRange other = (TimeRange) obj;
            if (endTime != other.endTime) {
                return false;
            }
            if (startTime != other.startTime) {
                return false;
            }
            return true;
        }

        @Override
        public String toString() {
            return "Time [startTime=" + startTime + ", endTime=" + endTime + "]";
        }
    }
}
