/*
 * Draws a recording progress bar: a translucent track, a yellow fill, white 4-pixel split marks at
 * segment boundaries and, in delete mode, an orange span over the last segment. The fill width
 * comes from the MediaObject duration clamped to maxProgress, not from progress. A Handler ticks
 * every 100 ms after start, adding 100 to progress. onDraw also changes state: it records a
 * pending split, reports the current time to the listener, and turns the undo state back to
 * normal. A usual sequence is start, then setRecodingStatus(false), which marks a split drawn
 * after resuming, then startDeleteMode and undoLastSegment.
 */
package com.yixia.videoeditor.recorder.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.yixia.videoeditor.recorder.po.MediaObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 录制进度
 *
 */
public class FullRecordProgressView extends View {


    /**
     * 进度轨道的颜色
     */
    private static final int TRACK_COLOR = Color.parseColor("#40ffffff");

    /**
     * 进度条颜色
     */
    private static final int HIGHLIGHT_COLOR = Color.parseColor("#ffffd600");

    /**
     * 分割块颜色
     */
    private static final int SPLIT_COLOR = Color.parseColor("#ffffffff");

    /**
     * 删除分割块的颜色
     */
    private static final int DELETE_COLOR = Color.parseColor("#ff7b4d");

    /**
     * 画笔
     */
    private Paint paint;

    /**
     * 当前录制进度
     */
    private float progress = 0;

    /**
     * 分割块
     */
    private List<Rect> segmentRects = new ArrayList<Rect>();
    /**
     * 分割块进度
     */
    private List<Float> segmentProgresses = new ArrayList<Float>();

    /**
     * In the normal state splits may be recorded; in the delete state the last segment is
     * highlighted; the undo state lasts for one draw.
     */
    private final int STATE_NORMAL = 1;

    private final int STATE_DELETE = 2;

    private final int STATE_UNDO = 3;

    private int state = STATE_NORMAL;

    /**
     * getCurrentTime reads its duration for the fill width and for the time sent to the listener;
     * with no media object that time is 0.
     */
    private volatile MediaObject mediaObject;// 媒体对象

    /**
     * 最大进度
     */
    private int maxProgress = 100;

    private int viewWidth;

    private ProgressListener progressListener = null;

    /**
     * Passed as the redraw flag when the ticker finds progress above maxProgress; delete mode
     * clears it, and undo and clear set it again.
     */
    private boolean invalidateOnUpdate = true;

    /**
     * Set by setTimeStamp, or after an undo when progress is not 0; onDraw consumes it.
     */
    private boolean segmentPending;//分割点

    private boolean isPaused;//是否暂停

    public void setOnProgressChangedListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public FullRecordProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAlpha(255);
        paint.setStyle(Paint.Style.FILL);
        paint.setDither(true);
        paint.setAntiAlias(true);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	// The height is forced to exactly the given size plus 66 (56 + 10), while the bar uses
    	// only the top getHeight() - 66 pixels. For example, a size of 8 gives a view 74 tall with
    	// a bar 8 tall.
    	int mSize=MeasureSpec.getSize(heightMeasureSpec);
    	
    	int mMeasureSize=mSize+56+10;
    	
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mMeasureSize, MeasureSpec.EXACTLY));
    }
    

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(TRACK_COLOR);
        viewWidth = getWidth();
        canvas.drawRect(0, 0, viewWidth, getHeight() - 56 - 10, paint);

        paint.setColor(HIGHLIGHT_COLOR);
        // For example, with maxProgress 10000, a duration of 2500 and a width of 1080, the fill is
        // 0.25 * 1080 = 270 px.
        float progressWidth = (((float) getCurrentTime() / maxProgress) * viewWidth);

        canvas.drawRect(0, 0, progressWidth,
                getHeight() - 56 - 10, paint);
        // A split is added only while not paused. setTimeStamp pauses the bar, so the mark appears
        // on the first draw after setProgress clears the pause, at the fill end at that moment.
        if (segmentPending && state == STATE_NORMAL && !isPaused) {

            segmentPending = false;
            Rect rect = new Rect();
            rect.left = (int) (progressWidth - 4);
            rect.top = 0;
            rect.right = (int) progressWidth;
            rect.bottom = getHeight() - 56 - 10;
            segmentRects.add(rect);
            // The progress stored here is what undoLastSegment restores.
            segmentProgresses.add(progress);//记录该分割点的进度
        }
//            绘制分割块
        for (Rect rect : segmentRects) {
            paint.setColor(SPLIT_COLOR);
            canvas.drawRect(rect, paint);
        }

        paint.setStrokeWidth(0);
        // Each draw with a non-zero progress reports the clamped duration; the what and position
        // arguments are always 0.
        if (progress != 0 && progressListener != null) {
            progressListener.onProgress(0, 0, getCurrentTime());
        }
        if (state == STATE_UNDO) {//撤销之前的
            // The undo state lasts one frame; it then asks for a split again so the remaining
            // segment end gets a mark once recording resumes.
            state = STATE_NORMAL;
            if (progress != 0) {
                segmentPending = true;
            }
        } else if (state == STATE_DELETE) {
            paint.setColor(DELETE_COLOR);
            int right;
            // The span starts at the right edge of the last split mark, or at 0 when there is
            // none, and ends at the current fill.
            if (segmentRects == null || segmentRects.size() <= 0) {
                right = 0;
            } else {
                right = segmentRects.get(segmentRects.size() - 1).right;
            }
            canvas.drawRect(right, 0, progressWidth, getHeight() - 56 - 10, paint);
        }
    }


    /**
     * 进度设置
     */
    public void setMax(int max) {
        this.maxProgress = max;
    }

    /**
     * 获取进度
     */
    public float getProgress() {
        return progress;
    }

    /**
     * 设置进度
     *
     * @param progress 进度
     * @param invalid  是否刷新
     */
    public void setProgress(float progress, boolean invalid) {
        // Negative values are ignored. Values at or above the maximum are capped; the state goes
        // back to normal, which also leaves delete mode, and the pause is cleared.
        if (progress < 0) {
            return;
        }
        this.progress = progress >= maxProgress ? maxProgress : progress;//不超过最大进度
        this.state = STATE_NORMAL;
        isPaused = false;
        if (invalid)
            invalidate();
    }

    public void setTimeStamp(boolean segmentPending) {
        // Stops the ticker and pauses the bar; with true, the split waits until a draw after
        // resuming.
        stopped = true;
        isPaused = true;
        this.segmentPending = segmentPending;
    }

    public void setmIsStopped() {
        // Stops the ticker without asking for a split.
        stopped = true;
    }

    /**
     * 开启删除模式
     */
    public void startDeleteMode() {
        invalidateOnUpdate = false;
        state = STATE_DELETE;
        invalidate();
    }

    /**
     * 删除上次录制记录
     */
    public void undoLastSegment() {
        // Progress goes back to the value stored with the last split. For example, with splits
        // stored at 3000 and 5000, progress becomes 5000 and one mark is removed; with no splits
        // it becomes 0.
        if (segmentProgresses != null && segmentProgresses.size() > 0)
            progress = segmentProgresses.remove(segmentProgresses.size() - 1);
        else
            progress = 0;
        segmentPending = false;
        state = STATE_UNDO;//删除之前的录制进度
        if (segmentRects != null && segmentRects.size() > 0) {
            segmentRects.remove(segmentRects.size() - 1);
        }
        if (progressListener != null) {
            progressListener.onUndo(progress);
        }
        invalidate();
        invalidateOnUpdate = true;
    }

    /**
     * 清除所有记录
     */
    public void clear() {
        invalidateOnUpdate = true;
        progress = 0;
        segmentPending = false;
        segmentRects.clear();
        segmentProgresses.clear();
        invalidate();
    }

    public interface ProgressListener {
        void onProgress(int what, int position, long timeMillis);

        void onUndo(float progress);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the view, so
     * advanceProgress runs on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            advanceProgress();
        }
    };
    private boolean stopped = true;

    private void advanceProgress() {

        // This branch passes invalidateOnUpdate as the redraw flag and keeps polling every 100 ms.
        if (progress > maxProgress) {
            setProgress(progress, invalidateOnUpdate);
            handler.sendEmptyMessageDelayed(0, 100);
        } else if (!stopped) {
            progress += 100;
            setProgress(progress, true);
//        每100ms刷新一次
            handler.sendEmptyMessageDelayed(0, 100);
        }
    }

    public void start() {
        stopped = false;
        // Pending ticks are removed first so only one 100 ms chain runs.
        handler.removeMessages(0);
        handler.sendEmptyMessage(0);
    }

    public void setData(MediaObject mMediaObject) {
        mediaObject = mMediaObject;
    }

    private long getCurrentTime() {
        // The value is clamped so the fill never goes past the view width.
        return Math.min(maxProgress, mediaObject != null ? mediaObject.getDuration() : 0);
    }

    public void setRecodingStatus(boolean isStart) {
        if (isStart) {
            start();
        } else {
            // Stopping pauses the bar and asks for a split mark.
            setTimeStamp(true);
        }
    }

    public void setNormal() {
        // Leaves delete mode without undoing anything.
        state=STATE_NORMAL;
        invalidate();
    }
}
