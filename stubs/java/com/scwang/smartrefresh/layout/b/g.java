// Stands in for SmartRefreshLayout 1.1.0 (com.scwang.smartrefresh:SmartRefreshLayout, not served), under the
// shrunk names the tree imports.
// SimpleMultiPurposeListener: every callback does nothing.
package com.scwang.smartrefresh.layout.b;

import com.scwang.smartrefresh.layout.a.f;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public class g implements c {
    public void a(com.scwang.smartrefresh.layout.a.g header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
    }

    public void a(com.scwang.smartrefresh.layout.a.g header, int headerHeight, int maxDragHeight) {
    }

    public void b(com.scwang.smartrefresh.layout.a.g header, int headerHeight, int maxDragHeight) {
    }

    public void a(com.scwang.smartrefresh.layout.a.g header, boolean success) {
    }

    public void a(f footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
    }

    public void a(f footer, int footerHeight, int maxDragHeight) {
    }

    public void b(f footer, int footerHeight, int maxDragHeight) {
    }

    public void a(f footer, boolean success) {
    }

    public void a(j layout) {
    }

    public void b(j layout) {
    }

    public void a(j layout, RefreshState oldState, RefreshState newState) {
    }
}
