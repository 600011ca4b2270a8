// Stands in for SmartRefreshLayout 1.1.0 (com.scwang.smartrefresh:SmartRefreshLayout, not served), under the
// shrunk names the tree imports.
// OnMultiPurposeListener.
package com.scwang.smartrefresh.layout.b;

import com.scwang.smartrefresh.layout.a.f;
import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface c {
    void a(g header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight);

    void a(g header, int headerHeight, int maxDragHeight);

    void b(g header, int headerHeight, int maxDragHeight);

    void a(g header, boolean success);

    void a(f footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight);

    void a(f footer, int footerHeight, int maxDragHeight);

    void b(f footer, int footerHeight, int maxDragHeight);

    void a(f footer, boolean success);

    /** onLoadMore */
    void a(j layout);

    /** onRefresh */
    void b(j layout);

    /** onStateChanged */
    void a(j layout, RefreshState oldState, RefreshState newState);
}
