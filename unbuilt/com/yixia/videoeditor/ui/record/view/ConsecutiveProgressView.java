/*
 * Draws a timed recording progress bar on its own transparent surface from a background thread.
 * startProgress stamps startTime and starts a thread running run(). Each frame, run() fills the
 * background, draws a bar whose width is the elapsed share of maxDuration, and reports it to the
 * listener, pacing frames to about frameIntervalMs. stopProgress ends that thread. surfaceCreated
 * records the measured size, and resetProgress paints the empty bar from a short-lived thread. All
 * drawing holds the lock on surfaceHolder, and the timing fields are volatile because UI-thread
 * writes and drawing-thread reads share them.
 */
package com.yixia.videoeditor.ui.record.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.yixia.camera.util.DisplayUtils;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.log.Logger;

/**
 * 可分割式的进度条
 * 
 */
public class ConsecutiveProgressView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	/** 背景 **/
	private Paint bgPaint;
	/** 第一段进度色 **/
	private Paint firstSegmentPaint;
	/** 第二段进度色 **/
	private Paint secondSegmentPaint;
	/** 第三段进度色 **/
	private Paint thirdSegmentPaint;
	/** 进度 **/
	private Paint progressPaint;
	/** 撤销 **/
	private Paint removePaint;
	/** 超出最大范围 **/
	private Paint overflowPaint;
	private int strokeWidth;
	/** 正在录制标志 **/
	private volatile boolean recording;
	/** 最大时间 **/
	private long maxDuration;
	private volatile long startTime;
	private volatile long currentTime;
	/** 动画线程 **/
	private volatile Thread animationThread;
	private volatile boolean running = true;
	/** 刷新间隔（毫秒） **/
	private volatile int frameIntervalMs = 30;
	/**
	 * Called from the drawing threads, not the UI thread, so a listener has to post to the UI
	 * thread before touching views.
	 */
	private OnProgressChangedListener progressListener;
	protected SurfaceHolder surfaceHolder;
	/**
	 * Assigned only in surfaceCreated, so they keep the measured size from when the surface was
	 * created.
	 */
	private int surfaceWidth, surfaceHeight;

	public ConsecutiveProgressView(Context context) {
		super(context);
		initPaints();
	}

	public ConsecutiveProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public ConsecutiveProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	public void setOnProgressChangedListener(OnProgressChangedListener listener) {
		progressListener = listener;
	}

	private void initPaints() {
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);

		// 需要加上这个，解决surfaceview透明问题。
		setZOrderMediaOverlay(true);
		surfaceHolder.setFormat(PixelFormat.TRANSPARENT);

		bgPaint = new Paint();
		progressPaint = new Paint();
		secondSegmentPaint = new Paint();
		firstSegmentPaint = new Paint();
		removePaint = new Paint();
		thirdSegmentPaint = new Paint();
		overflowPaint = new Paint();
		strokeWidth = DisplayUtils.dip2px(getContext(), 1.0F); // 描边宽度
		bgPaint.setColor(getResources().getColor(R.color.white));
		bgPaint.setStyle(Style.FILL);
		progressPaint.setColor(getResources().getColor(R.color.yellow));
		progressPaint.setStyle(Style.FILL);
		secondSegmentPaint.setColor(getResources().getColor(R.color.white));
		secondSegmentPaint.setStyle(Style.FILL);
		firstSegmentPaint.setColor(getResources().getColor(R.color.white));
		firstSegmentPaint.setStyle(Style.FILL);
		removePaint.setColor(getResources().getColor(R.color.record_remove_yellow));
		removePaint.setStyle(Style.FILL);
		thirdSegmentPaint.setColor(getResources().getColor(R.color.camera_progress_three));
		thirdSegmentPaint.setStyle(Style.FILL);
		overflowPaint.setColor(getResources().getColor(R.color.camera_progress_overflow));
		overflowPaint.setStyle(Style.FILL);
	}

	/**
	 * Compared with differences of System.currentTimeMillis, so the value is in milliseconds.
	 */
	public void setMaxDuration(int duration) {
		maxDuration = duration;
	}

	public void setRecodingStatus(boolean record) {
		if (record) {
			recording = true;
		} else {
			recording = false;
		}
	}

	private long getCurrentDuration() {
		// Clamped to the range 0 to maxDuration, so the bar never runs backwards or past its end.
		long duration = currentTime - startTime;
		if (duration < 0)
			duration = 0;
		duration = Math.min(maxDuration, duration);
		return duration;
	}

	/**
	 * 开始进度条
	 */
	public void startProgress() {
		Logger.info("rowan", "ConsecutiveProgressView" + "  start");
		// Retires the previous animation thread, which leaves its loop after its current frame, so
		// only the new thread keeps drawing.
		stopProgress();
		running = true;
		animationThread = new Thread(this);
		// Stamped just before the thread starts, so the first frame measures from this moment.
		startTime = System.currentTimeMillis();
		try {
			animationThread.start();
		} catch (Exception e) {
		}
	}

	/**
	 * 停止进度条
	 */
	public void stopProgress() {
		Logger.info("rowan", "ConsecutiveProgressView" + "  stop");
		// Clearing running and the field is what ends the loop; the interrupt only cuts a pending
		// sleep short, because the swallowed InterruptedException also clears the thread's
		// interrupted status.
		running = false;
		if (animationThread != null) {
			animationThread.interrupt();
			animationThread = null;
		}
	}

	/**
	 * 释放内存
	 */
	public void releaseSurface() {
		Logger.info("rowan", "ConsecutiveProgressView" + "  release");
		// Reached from surfaceDestroyed, so the Surface is released when the view's surface goes
		// away.
		if (surfaceHolder != null && surfaceHolder.getSurface() != null)
			surfaceHolder.getSurface().release();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		surfaceHolder = holder;
		// Measured size is used because surfaceChanged does nothing with the width and height it
		// receives.
		surfaceWidth = getMeasuredWidth();
		surfaceHeight = getMeasuredHeight();

		resetProgress();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		releaseSurface();
	}

	/**
	 * 开始连拍，重置进度条
	 */
	public void resetProgress() {
		Logger.info("rowan", "ConsecutiveProgressView" + "  reset");
		// Zeroing both times makes getCurrentDuration return 0 until the next startProgress.
		startTime = 0;
		currentTime = 0;
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (surfaceHolder == null)
					return;
				synchronized (surfaceHolder) {
					try {
						// lockCanvas gives null while the surface is not valid; then nothing is
						// drawn and the listener is not told.
						Canvas canvas = surfaceHolder.lockCanvas();
						if (canvas == null)
							return;
						canvas.drawRect(0, 0, surfaceWidth, surfaceHeight, bgPaint);
						if (progressListener != null)
							progressListener.onProgressChanged(0, 0, 0);
						surfaceHolder.unlockCanvasAndPost(canvas);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * 监听进度条改变状态
	 */
	public interface OnProgressChangedListener {

		/**
		 * 进度监听改变状态
		 * 
		 * @param percent
		 *            进度百分比
		 * @param width
		 *            当前宽度
		 * @param currentTime
		 *            当前时间
		 */
		void onProgressChanged(int percent, int width, long currentTime);
	}

	@Override
	public void run() {
		int width;
		// Checks that the field still names this thread, so once stopProgress nulls or replaces it the old thread leaves at its next check.
		while (running && animationThread == Thread.currentThread() && !Thread.currentThread().isInterrupted() && surfaceHolder != null) {
			synchronized (surfaceHolder) {
				// Start of the frame, used below to subtract the drawing time from the pause.
				long lastTime = System.currentTimeMillis();
				try {
					// 锁定绘制区域，并获取画布
					Canvas canvas = surfaceHolder.lockCanvas();
					// With no canvas the loop goes straight back to its condition without drawing.
					if (canvas == null)
						continue;
					canvas.drawRect(0, 0, surfaceWidth, surfaceHeight, bgPaint);
					currentTime = System.currentTimeMillis();
					long duration = getCurrentDuration();
					if (duration > maxDuration)
						duration = maxDuration;
					// Example: surfaceWidth 720, maxDuration 10000 and duration 2500 give
					// ceil(180.0) = 180 px and a reported percent of 25; with maxDuration 0 the
					// float division yields NaN, which casts to a width of 0.
					width = (int) Math.ceil(surfaceWidth * duration * 1.0f / maxDuration);
					canvas.drawRect(0, 0, width, surfaceHeight, progressPaint);
					if (progressListener != null)
						progressListener.onProgressChanged((int) (width * 1.0f / surfaceWidth * 100), width, duration);
					surfaceHolder.unlockCanvasAndPost(canvas);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Example: a frame that took 12 ms sleeps 18 ms, keeping about 30 ms per frame; a
				// frame over 30 ms is followed at once. The sleep happens while still holding the
				// surfaceHolder lock.
				long time = System.currentTimeMillis() - lastTime;
				try {
					// 如果一次刷新的时间小于调用间隔，则暂停一段时间
					if (time < frameIntervalMs) {
						Thread.sleep(frameIntervalMs - time);
					}
				} catch (Exception e) {
				}
			}
		}
	}

}
