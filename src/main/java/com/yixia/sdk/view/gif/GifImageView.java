package com.yixia.sdk.view.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.yixia.util.Logger;

/**
 * Extends {@link ImageView} and adds {@link GifDecoder} parsing capabilities.
 */
public class GifImageView extends ImageView implements Runnable {
	/**
	 * Decoding runs on a worker thread, and bitmaps are set and recycled on the main thread
	 * through mainHandler.
	 */
	private Thread animationThread;
	private boolean animating;
	/**
	 * Marks a release that was requested while the thread may still be running; recycleRunnable
	 * clears it.
	 */
	private boolean released;
	private boolean frameRequested;
	private Bitmap frameBitmap;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private GifDecoder decoder;
	private FrameListener frameListener = null;
	private long framesDisplayDuration = -1L;
	private AnimationStopListener animationStopListener = null;
	private AnimationStartListener animationStartListener = null;
	

	/**
	 * Checks isRecycled so a release that has already been posted does not display a freed bitmap.
	 */
	private final Runnable updateImageRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				if (frameBitmap != null && !frameBitmap.isRecycled())
					setImageBitmap(frameBitmap);
			} catch (Exception e) {
				Logger.d(e.getMessage());
			}
		}
	};

	/**
	 * Runs on the main thread so recycling cannot race with setImageBitmap in updateImageRunnable.
	 */
	private final Runnable recycleRunnable = new Runnable() {
		@Override
		public void run() {
			// A running decode thread recycles through threadEndRunnable once it has exited.
			if (animationThread != null)
				return;
			if (frameBitmap != null && !frameBitmap.isRecycled()) {
				frameBitmap.recycle();
				frameBitmap = null;
			}
			if (decoder != null) {
				decoder.clear();
				decoder = null;
			}
			animationThread = null;
			released = false;
		}
	};

	/**
	 * Runs on the main thread after the decode thread has finished with the decoder and bitmap.
	 */
	private final Runnable threadEndRunnable = new Runnable() {
		@Override
		public void run() {
			animationThread = null;
			if (released)
				recycleRunnable.run();
			startThread();
		}
	};

	public GifImageView(Context context) {
		super(context);
	}

	public GifImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private boolean canStartThread() {
		// Requires no live thread, so at most one decode loop runs at a time.
		return (animating || frameRequested) && decoder != null && animationThread == null;
	}

	private void startThread() {
		if (canStartThread()) {
			animationThread = new Thread(this);
			animationThread.start();
		}
	}

	/**
	 * Starts animation.
	 */
	public void startAnimation() {
		animating = true;
		startThread();
	}

	/**
	 * Goes to specified frame.
	 * 
	 * @param frame
	 *            Goes to this frame.
	 */
	public void gotoFrame(int frame) {

		try {
			// The decoder is set to frame - 1 because run advances once before it reads a frame;
			// gotoFrame(0) asks for index -1. The call throws and is caught if no decoder is set.
			if (decoder.getCurrentFrameIndex() == frame || !decoder.setFrameIndex(frame - 1))
				return;
			if (!animating) {
				frameRequested = true;
				startThread();
			}
		} catch (Throwable e) {
			Logger.d(e.getMessage());
		}
	}

	/**
	 * Stops animation.
	 */
	public void stopAnimation() {
		animating = false;
		if (animationThread != null) {
			// Interrupting wakes the thread from sleep, so the loop sees animating == false and
			// exits.
			animationThread.interrupt();
		}
	}

	/**
	 * Releases all resources.
	 */
	public void release() {
		try {
			animating = false;
			frameRequested = false;
			released = true;
			stopAnimation();
			// Recycling is posted to the main thread rather than done here, because the worker may
			// still be reading the bitmap.
			mainHandler.post(recycleRunnable);
		} catch (Throwable e) {
			Logger.d(e.getMessage());
		}
	}

	public long getFramesDisplayDuration() {
		return framesDisplayDuration;
	}

	public int getGifHeight() {
		// Throws if no GIF has been set or after release.
		return decoder.getHeight();
	}

	public int getGifWidth() {
		return decoder.getWidth();
	}

	public AnimationStopListener getOnAnimationStop() {
		return animationStopListener;
	}

	public FrameListener getOnFrameAvailable() {
		return frameListener;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		release();
	}

	@Override
	public void run() {

		if (animationStartListener != null) {
			animationStartListener.onAnimationStart();
		}

		// With frameRequested alone the loop decodes exactly one frame and then stops.
		while (animating || frameRequested) {

			boolean advance = decoder.advance();
			long delay = 0;
			try {
				long start = System.nanoTime();
				frameBitmap = decoder.getNextFrame();
				if (frameListener != null) {
					frameBitmap = frameListener.onFrame(frameBitmap);
				}
				// Decode time in milliseconds, taken from the frame delay so that playback keeps
				// the GIF timing. For example, a 100 ms delay with 30 ms of decoding sleeps 70 ms.
				delay = (System.nanoTime() - start) / 1000000L;
				mainHandler.post(updateImageRunnable);
			} catch (ArrayIndexOutOfBoundsException | IllegalArgumentException e) {
				Log.w("GifDecoderView", e);
			}
			frameRequested = false;
			if (animating && advance) {
				try {
					int ms = (int) (decoder.getNextDelay() - delay);
					if (ms > 0)
						Thread.sleep(framesDisplayDuration > 0 ? framesDisplayDuration : ms);
				} catch (InterruptedException e) {
				}
			} else {
				animating = false;
				break;
			}
			if (!animating)
				break;
		}

		// The thread is cleared on the main thread, and a release that happened while this loop
		// was running is recycled there now that the thread has left the bitmap.
		mainHandler.post(threadEndRunnable);
		if (animationStopListener != null)
			animationStopListener.onAnimationStop();
	}

	public void setBytes(byte[] bytes) {
		try {
			decoder = new GifDecoder();
			try {
				decoder.read(bytes);
			} catch (Exception e) {
				// A parse failure leaves the view with no decoder, so later animation calls do
				// nothing.
				decoder = null;
				Log.e("GifDecoderView", e.getMessage(), e);
				return;
			}
			// Before any animation has started, the first frame is shown by one single-frame pass.
			if (animating)
				startThread();
			else
				gotoFrame(0);
		} catch (Throwable e) {
			Logger.d(e.getMessage());
		}
	}

	/**
	 * Overrides frame duration.
	 * 
	 * @param duration
	 *            Frame duration in milliseconds.
	 */
	public void setFramesDisplayDuration(long duration) {
		this.framesDisplayDuration = duration;
	}

	public void setOnAnimationStart(AnimationStartListener animationStartListener) {
		this.animationStartListener = animationStartListener;
	}

	/**
	 * Sets {@link AnimationStopListener}.
	 */
	public void setOnAnimationStop(AnimationStopListener onAnimationStop) {
		this.animationStopListener = onAnimationStop;
	}

	/**
	 * Adds frame interceptor to modify output frames.
	 */
	public void setOnFrameAvailable(FrameListener onFrameAvailable) {
		this.frameListener = onFrameAvailable;
	}

	/**
	 * Frame interceptor.
	 */
	public interface FrameListener {
		Bitmap onFrame(Bitmap bitmap);
	}

	/**
	 * Interface definition for a callback to be invoked when animation stops.
	 */
	public interface AnimationStopListener {
		void onAnimationStop();
	}

	/**
	 * Interface definition for a callback to be invoked when animation starts.
	 */
	public interface AnimationStartListener {
		void onAnimationStart();
	}
}
