package com.yixia.vine.ui.record.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yixia.camera.ThemeObject;
import com.yixia.videoeditor.R;
import com.yixia.vine.po.POWidgetTheme;

import java.io.FileOutputStream;

/**
 * A theme widget laid over the edit preview: its icon moves with one finger, turns and scales
 * with two; a touch checks it and shows the delete corner, which takes it off the preview.
 * saveBitmap writes it, where it stands, on a transparent frame of the preview's size.
 */
public class VideoEditWidgetView extends FrameLayout {

	public interface OnWidgetListener {
		void onTouchDown();
		void onRemoved(VideoEditWidgetView v);
		void Ontranslation(VideoEditWidgetView v);
		void onRoateAndonScale(VideoEditWidgetView v);
	}

	private final RelativeLayout mPreviewLayout;
	private final ImageView mIconView, mDeleteView;
	private POWidgetTheme mTheme;
	private final ThemeObject.ThemeWidget mThemeWidget;
	private OnWidgetListener mListener;
	private float mLastX, mLastY, mStartDistance, mStartAngle, mStartScale, mStartRotation;

	public VideoEditWidgetView(Context context, int windowWidth, RelativeLayout previewLayout, POWidgetTheme theme, ThemeObject.ThemeWidget themeWidget) {
		super(context);
		mPreviewLayout = previewLayout;
		mIconView = new ImageView(context);
		int size = theme.width > 0 ? theme.width * windowWidth / 480 : ViewGroup.LayoutParams.WRAP_CONTENT;
		addView(mIconView, new LayoutParams(size, theme.height > 0 ? theme.height * windowWidth / 480 : size));
		mDeleteView = new ImageView(context);
		mDeleteView.setImageResource(R.drawable.record_delete_enable);
		mDeleteView.setVisibility(View.GONE);
		addView(mDeleteView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		mDeleteView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPreviewLayout.removeView(VideoEditWidgetView.this);
				if (mListener != null)
					mListener.onRemoved(VideoEditWidgetView.this);
			}
		});
		if (themeWidget == null) {
			themeWidget = new ThemeObject.ThemeWidget();
			themeWidget.name = theme.name;
		}
		mThemeWidget = themeWidget;
		updateTheme(theme);
	}

	public void setOnWidgetListener(OnWidgetListener l) {
		mListener = l;
	}

	public ThemeObject.ThemeWidget getThemeWidget() {
		return mThemeWidget;
	}

	public POWidgetTheme getPOWidgetTheme() {
		return mTheme;
	}

	public void updateTheme(POWidgetTheme theme) {
		mTheme = theme;
		mThemeWidget.name = theme.name;
		mIconView.setImageResource(theme.icon);
	}

	public boolean hasChecked() {
		return mDeleteView.getVisibility() == View.VISIBLE;
	}

	public void clearChecked() {
		mDeleteView.setVisibility(View.GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		MotionEvent parentEvent = MotionEvent.obtain(event);
		parentEvent.transform(getMatrix());
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (mListener != null)
				mListener.onTouchDown();
			mDeleteView.setVisibility(View.VISIBLE);
			mLastX = event.getRawX();
			mLastY = event.getRawY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			mStartDistance = distance(parentEvent);
			mStartAngle = angle(parentEvent);
			mStartScale = getScaleX();
			mStartRotation = getRotation();
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() > 1 && mStartDistance > 0) {
				float scale = mStartScale * distance(parentEvent) / mStartDistance;
				setScaleX(scale);
				setScaleY(scale);
				setRotation(mStartRotation + angle(parentEvent) - mStartAngle);
				if (mListener != null)
					mListener.onRoateAndonScale(this);
			} else if (event.getPointerCount() == 1) {
				setTranslationX(getTranslationX() + event.getRawX() - mLastX);
				setTranslationY(getTranslationY() + event.getRawY() - mLastY);
				mLastX = event.getRawX();
				mLastY = event.getRawY();
				if (mListener != null)
					mListener.Ontranslation(this);
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			mStartDistance = 0;
			int remaining = event.getActionIndex() == 0 ? 1 : 0;
			mLastX = event.getRawX() - parentEvent.getX(0) + parentEvent.getX(remaining);
			mLastY = event.getRawY() - parentEvent.getY(0) + parentEvent.getY(remaining);
			break;
		}
		parentEvent.recycle();
		return true;
	}

	private static float distance(MotionEvent e) {
		return (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
	}

	private static float angle(MotionEvent e) {
		return (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
	}

	/** Writes the widget, without its delete corner, at its place on a frame of the preview's size as a PNG. */
	public void saveBitmap(String path) {
		int w = mPreviewLayout.getWidth(), h = mPreviewLayout.getHeight();
		if (w <= 0 || h <= 0)
			return;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.translate(getLeft() + getTranslationX(), getTop() + getTranslationY());
		canvas.rotate(getRotation(), getWidth() / 2f, getHeight() / 2f);
		canvas.scale(getScaleX(), getScaleY(), getWidth() / 2f, getHeight() / 2f);
		mIconView.draw(canvas);
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			bitmap.recycle();
		}
	}
}
