// Stands in for SmartRefreshLayout 1.1.0 (com.scwang.smartrefresh:SmartRefreshLayout, not served), under the
// shrunk names the tree imports.
// SmartUtil: density conversion.
package com.scwang.smartrefresh.layout.c;

import android.content.res.Resources;

public class b {
    /** dp to px */
    public int b(float dp) {
        return a(dp);
    }

    /** dp2px */
    public static int a(float dp) {
        return (int) (0.5f + dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
