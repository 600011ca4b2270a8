/*
 * A RelativeLayout subclass that adds no behaviour of its own. Each of its three constructors
 * passes the context, attributes and default style straight to RelativeLayout.
 */
package com.yixia.sdk.view.interactive.tranpage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class BaseTranPage extends RelativeLayout {

	public BaseTranPage(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public BaseTranPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseTranPage(Context context) {
		super(context);
	}

}
