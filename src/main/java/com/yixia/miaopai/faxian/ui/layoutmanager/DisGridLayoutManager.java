/*
 * Adds nothing to BaseGridLayoutManager: each constructor passes its arguments straight through,
 * so span count, orientation and layout behaviour all come from the base class.
 */
package com.yixia.miaopai.faxian.ui.layoutmanager;

import android.content.Context;
import android.util.AttributeSet;

import com.yixia.recycler.layoutmanager.BaseGridLayoutManager;

public class DisGridLayoutManager extends BaseGridLayoutManager {
    public DisGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public DisGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public DisGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
