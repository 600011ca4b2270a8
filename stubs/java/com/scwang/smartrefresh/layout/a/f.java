// Stands in for SmartRefreshLayout 1.1.0 (com.scwang.smartrefresh:SmartRefreshLayout, not served), under the
// shrunk names the tree imports.
// RefreshFooter.
package com.scwang.smartrefresh.layout.a;

public interface f extends h {
    /** setNoMoreData: true when the footer handles it */
    boolean a(boolean noMoreData);
}
