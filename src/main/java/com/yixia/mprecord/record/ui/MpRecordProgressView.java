/*
 * Draws a recording progress strip with four layers: a translucent track, a yellow fill sized by
 * the media's recorded duration against the maximum, white 4-pixel markers between recorded
 * segments, and an orange highlight over the last segment while a delete is pending. A Handler
 * ticks every 100 ms while started, advancing the progress value and invalidating. onDraw reports
 * the current duration to the listener on each redraw. Markers are created inside onDraw from
 * flags set by setTimeStamp and deleteLastSegment, so marker bookkeeping depends on a redraw after
 * those calls.
 */
package com.yixia.mprecord.record.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.yixia.mprecord.po.MpRecordMedia;

import java.util.ArrayList;
import java.util.List;

public class MpRecordProgressView extends View {

    // track bar color
    private static final int TRACK_COLOR = Color.parseColor("#40ffffff");

    // track progress color
    private static final int PROGRESS_COLOR = Color.parseColor("#ffffd600");

    // track slice color
    private static final int MARKER_COLOR = Color.parseColor("#ffffffff");

    // delete slice color
    private static final int DELETE_COLOR = Color.parseColor("#ff7b4d");

    private Paint paint;
    private int viewWidth; // view width

    /**
     * Set by setTimeStamp and cleared by setProgress; while true, onDraw adds no marker, so a
     * pending marker waits for the next setProgress.
     */
    private boolean timestampSet;
    /**
     * Asks the next eligible onDraw to add a marker at the fill's right edge; cleared as soon as
     * that marker is added.
     */
    private boolean markPending;
    /**
     * Supplies the fill width through getCurrentTime; with no media the fill is empty.
     */
    private volatile MpRecordMedia mData;

    /**
     * progress bar
     */
    private float progress = 0f;
    /**
     * progress slice
     */
    private List<Rect> segments = new ArrayList<Rect>();
    /**
     * progress slice fact time
     */
    private List<Float> segmentProgresses = new ArrayList<Float>();

    // normal
    private final int stateNormal = 1;
    // pause
    private final int statePaused = 2;
    // delete finish
    private final int stateDeleted = 3;
    // current state
    private int mode = stateNormal;
    /**
     * max timer progress
     */
    private int maxProgress = 100;
    /**
     * progress bar callback
     */
    private ProgressListener progressListener = null;

    /**
     * Passed to setProgress once progress exceeds the maximum; showDeleteHighlight clears it, and
     * deleteLastSegment and reset set it again.
     */
    private boolean repaint = true;

    /**
     * progress callback
     *
     */
    public interface ProgressListener {
        void onSegmentDeleted(float progress);

        void onProgressUpdated(int segmentCount, int timeStampsTotal, long videoDuration);
    }

    /**
     * Each message runs one advanceProgress step on the looper of the thread that created the
     * view.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            advanceProgress();
        }
    };

    /**
     * progress timer stopped
     */
    private boolean stopped = true;

    public MpRecordProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    /**
     * record listener
     *
     * @param listener
     */
    public void setOnProgressChangedListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    /**
     * init paint object
     */
    private void initPaint() {
        paint = new Paint();
        paint.setAlpha(0xff);
        paint.setStyle(Paint.Style.FILL);
        paint.setDither(true);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Adds 66 px (56 + 10) to the requested height, and onDraw subtracts the same amount, so
        // the bar fills only the top part; change both places together.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(heightMeasureSpec) + 56 + 10,
                MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * progress view
     *
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float currentWidth;
        float currentHeight;
        paint.setColor(TRACK_COLOR);
        viewWidth = getWidth();
        currentWidth = viewWidth;
        currentHeight = getHeight() - 56 - 10;
        canvas.drawRect(0, 0, currentWidth, currentHeight, paint);
        // current progress bar
        paint.setColor(PROGRESS_COLOR);

        // current progress
        currentWidth = viewWidth * ((float) getCurrentTime() / maxProgress);
        // Fill width is the view width times duration over maximum, e.g. 1080 px with 15000 of
        // 30000 gives 540 px; the duration is capped, so the fill never passes the track.
        canvas.drawRect(0, 0, currentWidth, currentHeight, paint);
        // 画分割线
        if (markPending && mode == stateNormal && !timestampSet) {
            // Cleared first so each request yields one marker; the marker ends at the fill edge,
            // and its progress goes in at the same index so deleteLastSegment can restore it.
            markPending = false;
            // 添加当前分割线
            Rect segRect = new Rect();
            segRect.left = (int) (currentWidth - 4);
            segRect.top = 0;
            segRect.right = (int) currentWidth;
            segRect.bottom = (int) currentHeight;

            segments.add(segRect);
            segmentProgresses.add(progress);
        }
        /*
         * 历史分割线画rect
		 */
        for (Rect rect : segments) {
            paint.setColor(MARKER_COLOR);
            canvas.drawRect(rect, paint);

        }

        paint.setStrokeWidth(0);
        // 进度不为0时回调当前录制时长
        if (progress != 0 && progressListener != null) {
            // Called on every redraw with progress above zero, passing 0 for both counts; the
            // listener gets the capped media duration, not the ticker value.
            progressListener.onProgressUpdated(0, 0, getCurrentTime());
        }

        /*
         * 退格
		 */
        if (mode == stateDeleted) {
            // A deletion takes effect on the first draw after it: mode returns to normal and, if
            // progress remains, a marker is requested again.
            mode = stateNormal;
            if (progress != 0) {
                markPending = true;
            }
        } else if (mode == statePaused) {
            // Spans from the last marker's right edge (0 with no markers) to the fill end, the
            // part the next deleteLastSegment removes.
            paint.setColor(DELETE_COLOR);
            canvas.drawRect((segments != null && segments.size() > 0 ? segments
                            .get(segments.size() - 1).right : 0), 0,
                    currentWidth, currentHeight, paint);
        }
    }

    /**
     * setting timer max progress
     *
     * @param progress
     */
    public void setMax(int progress) {
        maxProgress = progress;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress, boolean repaint) {
        // Negative input is ignored and larger input is clamped, e.g. max 100 and 150 gives 100;
        // the call also returns to normal mode.
        if (progress < 0) {
            return;
        }
        this.progress = progress > maxProgress ? maxProgress : progress;
        mode = stateNormal;
        timestampSet = false;
        if (repaint) {
            invalidate();
        }
    }

    public void setTimeStamp(boolean startStump) {
        // 设置时间戳,并停止计时
        stopped = true;
        timestampSet = true;
        markPending = startStump;
    }

    public void setmIsStopped() {
        stopped = true;
    }

    /**
     * 被删除右侧加亮
     */
    public void showDeleteHighlight() {
        repaint = false;
        mode = statePaused;
        invalidate();
    }

    public void deleteLastSegment() {
        if (segmentProgresses != null && segmentProgresses.size() > 0) {
            // Progress returns to the value stored with the removed marker, or 0 with none, and
            // the listener learns it before the redraw.
            progress = segmentProgresses.remove(segmentProgresses.size() - 1);
        } else {
            progress = 0;
        }
        markPending = false;
        mode = stateDeleted;
        if (segments != null && segments.size() > 0) {
            segments.remove(segments.size() - 1);
        }
        if (progressListener != null) {
            progressListener.onSegmentDeleted(progress);
        }
        invalidate();
        repaint = true;
    }

    public void reset() {
        repaint = true;
        progress = 0.0f;
        markPending = false;
        segments.clear();
        segmentProgresses.clear();
        invalidate();
    }

    private void advanceProgress() {
        // Past the maximum, setProgress clamps the value and ticking goes on every 100 ms even
        // while stopped.
        if (progress > maxProgress) {
            setProgress(progress, repaint);
            handler.sendEmptyMessageDelayed(0, 100);
            return;
        }

        if (!stopped) {
            // Each 100 ms tick adds 100, so progress tracks elapsed milliseconds while running.
            progress += 100f;
            setProgress(progress, true);
            handler.sendEmptyMessageDelayed(0, 100);
        }
    }

    public void startProgress() {
        stopped = false;
        // Clearing queued messages keeps a single tick chain, so repeated starts do not speed the
        // timer up.
        handler.removeMessages(0);
        handler.sendEmptyMessage(0);
    }

    public void setData(MpRecordMedia mdata) {
        mData = mdata;
    }

    private long getCurrentTime() {
        // Duration capped at the maximum, e.g. 40000 with max 30000 gives 30000; 0 without media.
        return Math.min(maxProgress, mData != null ? mData.getDuration() : 0);
    }

    public void setRecodingStatus(boolean status) {
        if (status) {
            startProgress();
        } else {
            // Stopping also requests a marker at the current fill edge.
            setTimeStamp(true);
        }
    }

    public void setNormal() {
        mode = stateNormal;
        invalidate();
    }

}
