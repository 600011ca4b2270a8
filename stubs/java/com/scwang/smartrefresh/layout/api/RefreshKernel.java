// Stands in for SmartRefreshLayout 1.1.0 (com.scwang.smartrefresh:SmartRefreshLayout, not served).
// RefreshKernel: what a header or footer may ask of its layout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
    RefreshKernel requestDrawBackgroundFor(RefreshInternal internal, int backgroundColor);
}
