/*
 * Draws a horizontal recording progress bar on a transparent surface stacked over media. Elapsed
 * time is the gap between startTime and endTime. start launches a drawing thread whose loop stamps
 * endTime each frame, scales the clamped gap to a width, fills it and reports percent, pixels and
 * milliseconds to the listener. stop ends that loop but leaves the gap, so a later start resumes
 * from it. surfaceCreated records the measured size, and reset zeroes the gap and paints an empty
 * track.
 */
package com.yixia.videoeditor.recorder.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.yixia.videoeditor.recorder.po.MediaObject;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.recorder.utils.DimensionUtils;

public class ConsecutiveProgressView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    protected SurfaceHolder holder;
    /**
     * The drawing thread. The run loop goes on only while this field is non-null and not
     * interrupted, so stop clears it.
     */
    private volatile Thread thread;
    private volatile boolean recording;
    /**
     * The shown length is endTime - startTime in ms. Both fields are volatile because the draw
     * thread writes endTime while other threads rewrite both.
     */
    private volatile long startTime, endTime;
    /**
     * Target frame period in ms. After each draw the loop sleeps for whatever part of it remains.
     */
    private volatile int frameInterval = 30;// ms
    /**
     * Length in ms that fills the whole bar, and the cap on the reported duration.
     */
    private long maxDuration;
    private int width, height, lineWidth;
    private Paint backgroundPaint, progressPaint, segmentPaint, separatorPaint, removePaint,
            threePaint, overflowPaint;
    private OnProgressChangedListener progressListener;
    private volatile boolean running = true;

    public ConsecutiveProgressView(Context context) {
        super(context);
        init();
    }

    public ConsecutiveProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ConsecutiveProgressView(Context context, AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.progressListener = listener;
    }

    /**
     * Registers for surface callbacks and creates the fill paints. It places the surface above the
     * media surface with a transparent format, so only the painted pixels cover what lies beneath.
     */
    private void init() {
        holder = this.getHolder();
        holder.addCallback(this);
        this.setZOrderMediaOverlay(true);
        holder.setFormat(PixelFormat.TRANSPARENT);

        backgroundPaint = new Paint();
        progressPaint = new Paint();
        segmentPaint = new Paint();
        separatorPaint = new Paint();
        removePaint = new Paint();
        threePaint = new Paint();
        overflowPaint = new Paint();
        // One dp converted to pixels.
        lineWidth = DimensionUtils.dipToPx(getContext(), 1.0f);

        backgroundPaint.setColor(getResources().getColor(R.color.white));
        backgroundPaint.setStyle(Style.FILL);
        progressPaint.setColor(getResources().getColor(R.color.yellow));
        progressPaint.setStyle(Style.FILL);
        segmentPaint.setColor(getResources().getColor(R.color.white));
        segmentPaint.setStyle(Style.FILL);
        separatorPaint.setColor(getResources().getColor(R.color.white));
        separatorPaint.setStyle(Style.FILL);
        removePaint.setColor(getResources().getColor(R.color.record_remove_yellow));
        removePaint.setStyle(Style.FILL);
        threePaint.setColor(getResources().getColor(R.color.camera_progress_three));
        threePaint.setStyle(Style.FILL);
        overflowPaint.setColor(getResources().getColor(R.color.camera_progress_overflow));
        overflowPaint.setStyle(Style.FILL);
    }

    /** Starts drawing the bar, going on from the length already shown. */
    public void start() {
        // Keeps the length already shown. For example, with 4000 ms shown, a restart at time T
        // sets endTime to T and startTime to T - 4000, so the bar continues from 4 s. A negative
        // gap counts as zero.
        long shown = endTime - startTime;
        endTime = System.currentTimeMillis();
        startTime = endTime - Math.max(0, shown);
        running = true;
        thread = new Thread(this);
        thread.start();
    }

    /** Stops drawing; the bar keeps the length reached. */
    public void stop() {
        // The field is copied, then cleared, so the loop's check fails on its next pass. The
        // interrupt cuts short a pending sleep, whose exception the loop swallows before exiting.
        Thread t = thread;
        thread = null;
        if (t != null) {
            t.interrupt();
        }
    }

    /** Shows the length already recorded in mediaObject. */
    public void setData(MediaObject mediaObject) {
        // Sets the gap to the media's duration ending now, so the next start continues from it. A
        // null object gives zero.
        endTime = System.currentTimeMillis();
        startTime = endTime - (mediaObject != null ? mediaObject.getDuration() : 0);
    }

    /** Colour (a colour resource) of the bar's track. */
    public void setBgColor(int colorRes) {
        backgroundPaint.setColor(getResources().getColor(colorRes));
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public void setRecodingStatus(boolean recording) {
        if (recording) {
            this.recording = true;
            return;
        }
        this.recording = false;
    }

    /**
     * Clamps the gap to 0..maxDuration. For example, a 12000 ms gap with a 10000 ms max gives
     * 10000.
     */
    private long getCurrentDuration() {
        long duration = endTime - startTime;
        if (duration < 0) {
            duration = 0;
        }
        duration = Math.min(maxDuration, duration);
        return duration;
    }

    public void release3() {
        Logger.log("simon", "ConsecutiveProgressView  release");
        if (holder != null && holder.getSurface() != null) {
            holder.getSurface().release();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format,
                               int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Keeps the holder handed in, plus the measured size that the drawing code uses as the
        // bar's full extent.
        holder = surfaceHolder;
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        reset();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        release3();
    }

    public void reset() {
        // Zeroes the gap, then paints the empty track on a one-off background thread and reports
        // (0, 0, 0). The lock on holder keeps this paint from interleaving with a frame of the run
        // loop.
        Logger.log("simon", "ConsecutiveProgressView  reset");
        startTime = 0;
        endTime = 0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (holder != null) {
                    synchronized (holder) {
                        try {
                            Canvas canvas = holder.lockCanvas();
                            if (canvas != null) {
                                canvas.drawRect(0, 0, width, height, backgroundPaint);
                                if (progressListener != null) {
                                    progressListener.onProgressChanged(0, 0, 0);
                                }
                                holder.unlockCanvasAndPost(canvas);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    @Override
    public void run() {
        Thread t;
        // The condition is rechecked on each pass. A cleared or interrupted thread field, or a
        // null holder, ends the loop.
        while (running && (t = thread) != null && !t.isInterrupted() && holder != null) {
            synchronized (holder) {
                long st = System.currentTimeMillis();
                try {
                    Canvas canvas = holder.lockCanvas();
                    // continue jumps back to the loop condition and skips the sleep, so a missing
                    // canvas is retried at once.
                    if (canvas == null) {
                        continue;
                    }
                    canvas.drawRect(0, 0, width, height, backgroundPaint);
                    // Advancing endTime to now on every frame, while startTime stays fixed, is
                    // what makes the bar grow.
                    endTime = System.currentTimeMillis();
                    long currentDuration = getCurrentDuration();
                    if (currentDuration > maxDuration) {
                        currentDuration = maxDuration;
                    }
                    // Width in px, rounded up. For example, 2500 ms of 10000 on a 720 px bar gives
                    // ceil(180.0) = 180, so any nonzero time shows at least 1 px. With maxDuration
                    // 0 the quotient is 0/0 = NaN, which casts to 0.
                    int p = (int) Math.ceil(currentDuration * width * 1.0f / maxDuration);

                    canvas.drawRect(0, 0, p, height, progressPaint);
                    if (progressListener != null) {
                        // The percent is truncated from p. For example, 180 / 720 * 100 = 25.
                        progressListener.onProgressChanged((int) (p * 1.0f / width * 100), p,
                                currentDuration);
                    }

                    holder.unlockCanvasAndPost(canvas);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Sleeps the rest of the frame; a draw that took 8 ms sleeps 22 ms. The sleep runs
                // while the holder lock is held, so reset's paint waits for it.
                long et = System.currentTimeMillis();
                try {
                    long length = et - st;
                    if (length < frameInterval) {
                        Thread.sleep(frameInterval - length);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Called from the drawing thread and from reset's thread, never from the UI thread, so
     * implementations must hand any view updates over themselves.
     */
    public interface OnProgressChangedListener {
        /**
         * @param p            百分比
         * @param currentWidth 当前宽度
         * @param currentTime  当前时间
         */
        void onProgressChanged(int p, int currentWidth, long currentTime);
    }

}
