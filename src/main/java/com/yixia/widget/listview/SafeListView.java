/*
 * ListView whose layoutChildren catches and discards any Throwable from the superclass layout
 * pass, so such an error does not reach the caller.
 */
package com.yixia.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class SafeListView extends ListView {

	public SafeListView(Context context) {
		super(context);
	}

	public SafeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SafeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void layoutChildren() {
		try {
			super.layoutChildren();
		} catch (Throwable e) {
		}
	}

}
