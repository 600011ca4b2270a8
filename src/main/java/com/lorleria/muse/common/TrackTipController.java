/*
 * Shows a draggable floating debug overlay with two text panes, one for Umeng events and one for
 * backend events, each entry stamped with the time it was shown. getInstance builds a single
 * shared controller. Its constructor inflates the layout and adds it straight to the
 * WindowManager, so the overlay appears as soon as the first instance exists. The update methods
 * post their work to the main looper and either replace or extend a pane's text. destroy removes
 * the window and clears the shared instance, so a later getInstance builds a new one.
 */
package com.lorleria.muse.common;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.lorleria.muse.R;
import com.lorleria.muse.VideoApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 统计调试用控件
 */

public class TrackTipController implements OnTouchListener {

	private static TrackTipController sTrackTipController;
	private WindowManager mWindowManager;

	// 友盟
	private TextView mUmengTrack;
	private CharSequence mUmengTrackContent = "";
	/**
	 * Time in milliseconds of the previous Umeng update; it starts at zero, so the first update
	 * always replaces the text.
	 */
	private long mLastUmengTrackTime;

	// 服务器
	private TextView mServerTrack;
	private CharSequence mServerTrackContent = "";
	private long mLastServerTrackTime;

	// 前后两次统计间隔小于该值时追加显示，否则替换原内容
	private static final int MIN_INTERVAL_TIME = 1000;

	private View mLayout;
	/**
	 * Kept so onTouch can change x and y and pass the same object back to updateViewLayout.
	 */
	private LayoutParams paramsF;

	public static TrackTipController getInstance() {
		if (sTrackTipController == null) {
			sTrackTipController = new TrackTipController();
		}
		return sTrackTipController;
	}
	private WeakHandler mHandler = new WeakHandler(Looper.getMainLooper());

	private TrackTipController() {
		final Context mContext = VideoApplication.getApplication();
		mWindowManager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mLayout = inflater.inflate(R.layout.track_tip, null);

		mUmengTrack = (TextView) mLayout.findViewById(R.id.tv_umeng);
		mServerTrack = (TextView) mLayout.findViewById(R.id.tv_server);

		mLayout.setOnTouchListener(this);// 设置触屏监听
		int LayoutParamsType;
		// The overlay window type depends on the SDK level: API 19 to 24 uses TYPE_TOAST, API 26
		// and above uses TYPE_APPLICATION_OVERLAY, and every other level uses TYPE_PHONE.
		if (Build.VERSION.SDK_INT >= 19) {
			if (Build.VERSION.SDK_INT >= 26) {
				LayoutParamsType = LayoutParams.TYPE_APPLICATION_OVERLAY;
			} else if (Build.VERSION.SDK_INT > 24) {
				LayoutParamsType = LayoutParams.TYPE_PHONE;
			} else {
				LayoutParamsType = LayoutParams.TYPE_TOAST;
			}
		} else {
			LayoutParamsType = LayoutParams.TYPE_PHONE;
		}
		// FLAG_NOT_FOCUSABLE keeps the overlay from taking key focus, and FLAG_NOT_TOUCH_MODAL
		// lets touches outside it reach the windows behind.
		paramsF = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, LayoutParamsType,
				LayoutParams.FLAG_NOT_FOCUSABLE
						| LayoutParams.FLAG_NOT_TOUCH_MODAL,
				PixelFormat.TRANSLUCENT);
		paramsF.gravity = Gravity.TOP;
		mWindowManager.addView(mLayout, paramsF);

		sTrackTipController = this;
	}

	public void updateUmengTrack(CharSequence trace) {
		// The work is posted to a handler on the main looper rather than run on the calling
		// thread.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				final CharSequence content = trace;
				long newTime = System.currentTimeMillis();
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String time = sdf.format(new Date(newTime));
				CharSequence temp = time + "\n" + content;
				// Example: updates at 0 ms and 400 ms are shown together, while one at 1600 ms
				// comes 1200 ms after the last and replaces them; each gap is measured from the
				// previous update, not the first.
				if ((newTime - mLastUmengTrackTime) > MIN_INTERVAL_TIME) {
					mUmengTrackContent = temp;
				} else
					mUmengTrackContent = mUmengTrackContent + "\n" + temp;
				mUmengTrack.setText(mUmengTrackContent);
				mLastUmengTrackTime = newTime;
			}
		});
	}

	public void updateServerTrack(CharSequence trace) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				final CharSequence content = trace;
				long newTime = System.currentTimeMillis();
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String time = sdf.format(new Date(newTime));
				CharSequence temp = time + "\n" + content;
				// Follows the same rule as the Umeng pane but keeps its own last-update time, so
				// the two panes are timed independently.
				if ((newTime - mLastServerTrackTime) > MIN_INTERVAL_TIME) {
					mServerTrackContent = temp;
				} else
					mServerTrackContent = mServerTrackContent + "\n" + temp;
				mServerTrack.setText(mServerTrackContent);
				mLastServerTrackTime = newTime;
			}
		});
	}

	public void destroy() {
		// Afterwards the shared instance is null, so a second call on the same object does nothing
		// and the next getInstance adds a fresh overlay.
		if (sTrackTipController != null) {

			mWindowManager.removeView(mLayout);
			sTrackTipController = null;
		}
	}

	private int initialX;
	private int initialY;
	private float initialTouchX;
	private float initialTouchY;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 获取初始位置
			initialX = paramsF.x;
			initialY = paramsF.y;
			// 获取初始触摸位置
			initialTouchX = event.getRawX();
			initialTouchY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:

			// Moves the window by the finger's travel since ACTION_DOWN in raw screen coordinates;
			// a drag of 30 px to the right sets x to its start value plus 30.
			paramsF.x = initialX + (int) (event.getRawX() - initialTouchX);
			paramsF.y = initialY + (int) (event.getRawY() - initialTouchY);
			mWindowManager.updateViewLayout(mLayout, paramsF);
			break;
		}
		return false;
	}
}
