// Stands in for SmartRefreshLayout 1.1.0 (com.scwang.smartrefresh:SmartRefreshLayout, not served), under the
// shrunk names the tree imports.
// RefreshLayout.
package com.scwang.smartrefresh.layout.a;

import com.scwang.smartrefresh.layout.b.c;

public interface j {
    /** setEnableLoadMore */
    j b(boolean enabled);

    /** setEnableRefresh */
    j c(boolean enabled);

    /** setOnMultiPurposeListener */
    j a(c listener);

    /** finishRefresh */
    j g();

    /** finishLoadMore */
    j h();

    /** autoRefresh(delayed, duration, dragRate) */
    boolean a(int delayed, int duration, float dragRate);
}
