// Stands in for SmartRefreshLayout 1.1.0 (com.scwang.smartrefresh:SmartRefreshLayout, not served), under the
// shrunk names the tree imports.
// RefreshKernel: what a header or footer may ask of its layout.
package com.scwang.smartrefresh.layout.a;

public interface i {
    /** requestDrawBackgroundFor */
    i a(h internal, int backgroundColor);
}
