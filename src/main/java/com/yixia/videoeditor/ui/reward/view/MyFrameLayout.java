/*
 * Hands every touch to its children itself and always claims the gesture, ignoring what the
 * children return. While status is 1, moves and a lift that ends a drag go only to the first
 * child; otherwise each event goes to all children in order.
 */
package com.yixia.videoeditor.ui.reward.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/** 自定义FrameLayout 控制向子布局分发的触摸事件 */
@SuppressLint("NewApi")
public class MyFrameLayout extends FrameLayout {
	private int downX = 0;
	private int moveX = 0;
	private int downY = 0;
	private int moveY = 0;
	public int status = 0;
	boolean moved = false;

	public MyFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			moved = false;
			downX = (int) ev.getX();
			downY = (int) ev.getY();
		// ACTION_DOWN falls through into default, so after the drag state is reset the down event
		// reaches all children.
		default:
			dispatchToChildren(ev, -1);
			break;
		case MotionEvent.ACTION_UP:
			if (status == 1&&moved ) {
				dispatchToChildren(ev, 1);
			} else {
				dispatchToChildren(ev, -1);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			moveX = (int) ev.getX();
			moveY = (int) ev.getY();
			// moved latches true once the finger strays more than 50 px on either axis from the
			// down point, e.g. down at x 100 and a move to x 151.
			if(Math.abs(downX-moveX)>50||Math.abs(downY-moveY)>50){
				moved = true;
			}

			if (status == 1) {
				dispatchToChildren(ev, 1);
			} else {
				dispatchToChildren(ev, -1);
			}
			break;
		}
		return true;
	}

	/**
	 * index is the first child that does not get the event: 1 stops after child 0, and -1 matches
	 * no child, so all get it.
	 */
	private void dispatchToChildren(MotionEvent ev, int index) {
		int cCount = getChildCount();
		for (int i = 0; i < cCount; i++) {
			if (i == index) {
				break;
			}
			getChildAt(i).dispatchTouchEvent(ev);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
