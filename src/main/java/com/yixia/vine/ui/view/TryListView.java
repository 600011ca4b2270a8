package com.yixia.vine.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.yixia.vine.log.Logger;

/**
 * 数据在布局过程中变化时，ListView 会抛出异常；这里捕获后跳过本次绘制/布局。
 */
public class TryListView extends ListView {

	public TryListView(Context context) {
		super(context);
	}

	public TryListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TryListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void layoutChildren() {
		try {
			super.layoutChildren();
		} catch (IllegalStateException e) {
			Logger.e(e);
		}
	}

	@Override
	protected void dispatchDraw(android.graphics.Canvas canvas) {
		try {
			super.dispatchDraw(canvas);
		} catch (IndexOutOfBoundsException e) {
			Logger.e(e);
		}
	}
}
