// Stands in for SmartRefreshLayout 1.1.0 (com.scwang.smartrefresh:SmartRefreshLayout, not served), under the
// shrunk names the tree imports.
// RefreshHeader.
package com.scwang.smartrefresh.layout.a;

public interface g extends h {
}
