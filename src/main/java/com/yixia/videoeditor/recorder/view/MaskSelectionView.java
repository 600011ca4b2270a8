/*
 * Draws time segments as translucent filled rectangles across the view's width, and refuses a new
 * segment that would leave more than three segments covering one instant. addSegment and
 * removeSegment change the public segments list, call sortSegments to keep it ordered by start
 * time and refresh sortedSegments, then invalidate. onDraw reads sortedSegments, the range from
 * setRangeTime and the total set by setDuation, dividing the width by that total.
 */
package com.yixia.videoeditor.recorder.view;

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

/**
 * 显示视频段落的控件，已添加段落、是否发生重叠的事件
 */
public class MaskSelectionView extends View {

    /**
     * 当前时间段上的所有段落
     */
    public List<Time> segments = new ArrayList<Time>();
    /**
     * Null while segments is empty; otherwise the synchronized view that sortSegments wraps around
     * segments, so both hold the same start-ordered elements. addSegment uses its nullness to tell
     * whether any segment exists yet.
     */
    public List<Time> sortedSegments;

    //绘图工具
    private Paint paint;
    //控件代表的时域，用于计算显示的区域
    private int rangeStart, rangeEnd, duration;

    public MaskSelectionView(Context context) {
        this(context, null);
    }

    public MaskSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.translucent_blue_80));
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * 记录一个时间段的起始或结束位置
     */
    public static class TimeEdge {
        public TimeEdge(int position, int type) {
            this.position = position;
            this.type = type;
        }

        int position;
        /**
         * 0表示起始边，1表示结束边
         */
        int type;
    }

    /**
     * 一条记录，表示时间段的一部分
     */
    public static class Time implements Serializable {

        private static final long serialVersionUID = 4531470793078037510L;

        public Time(int start, int end) {
            this.startTime = start;
            this.endTime = end;
        }

        /**
         * Public and read directly by maxOverlap, sortSegments and onDraw. equals and hashCode use
         * only these two values, so removeSegment removes the first segment with the same times,
         * which need not be the same object.
         */
        public int startTime, endTime;

        public int getStartTime() {
            return startTime;
        }

        public int getEndTime() {
            return endTime;
        }

        public void setEndTime(int endTime) {
            this.endTime = endTime;
        }

        public void setStartTime(int startTime) {
            this.startTime = startTime;
        }

        public int getDuration() {
            return endTime - startTime;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + endTime;
            result = prime * result + startTime;
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            Time other = (Time) obj;
            if (endTime != other.endTime)
                return false;
            if (startTime != other.startTime)
                return false;
            return true;
        }

        @Override
        public String toString() {
            return "Time [startTime=" + startTime + ", endTime=" + endTime
                    + "]";
        }

    }

    /**
     * 设置总时长
     */
    public void setDuation(int duration) {
        this.duration = duration;
    }

    /**
     * 最大重叠值
     */
    private int maxOverlap(List<Time> times) {
        // Sweeps the edges in order, adding 1 at each start and subtracting 1 at each end, and
        // returns the highest count reached. For example [0,10], [5,15] and [8,12] give starts 0,
        // 5, 8 then ends 10, 12, 15, so the count rises 1, 2, 3 and the result is 3. An empty list
        // returns 0.
        List<TimeEdge> time_edges = new ArrayList<TimeEdge>();

        // 解析时间
        for (Time time : times) {
            time_edges.add(new TimeEdge(time.startTime, 0));
            time_edges.add(new TimeEdge(time.endTime, 1));
        }

        // 排序，同一位置上结束边排在起始边之前
        Collections.sort(time_edges, new Comparator<Object>() {

            @Override
            public int compare(Object obj1, Object obj2) {
                return compare((TimeEdge) obj1, (TimeEdge) obj2);
            }

            // At the same position an end edge (type 1) sorts before a start edge (type 0), so
            // segments that only touch, such as [0,5] and [5,10], are never counted as
            // overlapping.
            public int compare(TimeEdge edg1, TimeEdge edg2) {
                if (edg1.position == edg2.position) {
                    if (edg1.type - edg2.type < 0)
                        return 1;
                    else if (edg1.type - edg2.type > 0)
                        return -1;
                    else
                        return 0;
                }

                return edg1.position - edg2.position;
            }
        });

        int sum = 0, max = 0;
        for (TimeEdge edge : time_edges) {
            if (edge.type == 0) {
                sum += 1;
                max = Math.max(sum, max);
            } else {
                sum -= 1;
            }
        }
        return max;
    }

    /**
     * 添加一个时间段
     *
     * @param segment 要添加的段落
     * @return 是否添加成功
     */
    public boolean addSegment(Time segment) {
        // 检查时间段重叠
        if (sortedSegments != null) {
            // The check runs only once a segment exists. The new segment is tried on a copy, so a
            // rejected one leaves segments unchanged; adding [9,11] to the three segments of the
            // maxOverlap example gives a count of 4 and returns false.
            List<Time> dst = new ArrayList<Time>();
            dst.addAll(segments);
            dst.add(segment);
            if (maxOverlap(dst) > 3) {
                return false;
            }
        }

        segments.add(segment);
        sortSegments();
        invalidate();

        return true;
    }

    /**
     * 移除一个时间段
     *
     * @param segment 要移除的时间段
     */
    public void removeSegment(Time segment) {
        int idx = segments.indexOf(segment);
        if (idx != -1) {
            segments.remove(idx);
            sortSegments();
            invalidate();
        }
    }

    /*
     * 对时间段排序
     */
    public void sortSegments() {
        // Nulling sortedSegments on an empty list makes onDraw draw nothing and lets the next
        // addSegment skip the overlap check.
        if (segments == null || segments.size() == 0) {
            sortedSegments = null;
            return;
        }

        Collections.sort(segments, new Comparator<Object>() {
            @Override
            public int compare(Object obj1, Object obj2) {
                return compare((Time) obj1, (Time) obj2);
            }

            public int compare(Time obj1, Time obj2) {
                return obj1.startTime - obj2.startTime;
            }
        });

        // The sort reorders segments in place; the synchronized list is a view backed by segments,
        // not a separate list.
        sortedSegments = Collections.synchronizedList(segments);
    }

    /**
     * 设置控件表示的范围，即开始时间与终止时间
     *
     * @param start
     * @param end
     */
    public void setRangeTime(int start, int end) {
        rangeStart = start;
        rangeEnd = end;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (sortedSegments == null || sortedSegments.size() == 0) {
            return;
        }

        /*
         * rangeStart和rangeEnd表示当前控件代表的时间段
         * drawStart和drawEnd表示要绘制的时间范围
         */
        int width = getWidth();
        // Pixels per time unit over the whole duration. With width 600 and duration 60000 the
        // scale is 0.01, so segment [1000,3000] in range [500,60000] is drawn from (1000 - 500) *
        // 0.01 = 5 to (3000 - 500) * 0.01 = 25, with the end clipped to rangeEnd.
        float scale = width * 1f / duration;

        int drawStart = rangeStart;
        int drawEnd = rangeEnd;

        int startOffset = 0;
        for (Time time : sortedSegments) {
            // Skips segments whose start and end both lie before rangeStart, or that start after
            // rangeEnd; the left edge of the rest is held at no less than rangeStart.
            if ((time.startTime < rangeStart && time.endTime < rangeStart) ||
                    time.startTime > rangeEnd) {
                continue;
            }

            // 绘制矩形
            canvas.drawRect((startOffset + Math.max(0, time.startTime - drawStart))
                            * scale, 0,
                    (Math.min(time.endTime, drawEnd) - rangeStart) *
                            scale,
                    getHeight(), paint);

        }
    }

    public static Time createTime(int start, int end) {
        return new Time(start, end);
    }
}
