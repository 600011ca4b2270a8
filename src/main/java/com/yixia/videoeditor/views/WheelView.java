package com.yixia.videoeditor.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖直显示若干行（setVisibleItems），居中一行为当前项；上下拖动按行换项，
 * 当前项改变时通知 OnWheelChangedListener。
 */
public class WheelView extends View {

	private WheelAdapter adapter;
	private int visibleItems = 5;
	private int currentItem;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float lastY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** 越界的序号不改变当前项 */
	public void setCurrentItem(int index) {
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener l : changingListeners) {
			l.onChanged(this, old, index);
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int itemHeight() {
		return (int) (paint.getTextSize() * 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(itemHeight() * visibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null) {
			return;
		}
		int h = itemHeight();
		int centerY = getHeight() / 2;
		for (int i = -visibleItems / 2; i <= visibleItems / 2; i++) {
			String text = adapter.getItem(currentItem + i);
			if (text != null) {
				paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
				canvas.drawText(text, getWidth() / 2f, centerY + i * h + paint.getTextSize() / 3, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			int rows = (int) ((lastY - event.getY()) / itemHeight());
			if (rows != 0) {
				lastY -= rows * itemHeight();
				setCurrentItem(Math.max(0, Math.min(adapter == null ? 0 : adapter.getItemsCount() - 1, currentItem + rows)));
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
