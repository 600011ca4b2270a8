// Stands in for SmartRefreshLayout 1.1.0 (com.scwang.smartrefresh:SmartRefreshLayout, not served), under the
// shrunk names the tree imports.
// RefreshInternal: what a header or footer does for the layout.
package com.scwang.smartrefresh.layout.a;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface h {
    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    /** onInitialized */
    void a(i kernel, int height, int maxDragHeight);

    /** onMoving */
    void a(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /** onReleased */
    void a(j layout, int height, int maxDragHeight);

    /** onStartAnimator */
    void b(j layout, int height, int maxDragHeight);

    /** onFinish: the milliseconds the finish shows */
    int a(j layout, boolean success);

    /** onStateChanged */
    void a(j layout, RefreshState oldState, RefreshState newState);
}
