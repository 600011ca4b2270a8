// Stand-in for the Huawei HiAnalytics SDK class the code probes to tell whether HMS is present;
package com.huawei.hianalytics.c;
// HMS is never present here, so the probe throws as with the SDK missing.

import android.content.Context;

public final class c_2 {
    private c_2() {
    }

    public static void e(Context context) {
        throw new UnsupportedOperationException("HMS is not present");
    }
}
