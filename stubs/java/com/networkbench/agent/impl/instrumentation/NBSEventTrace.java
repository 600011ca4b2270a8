// Stand-in for the NBS (networkbench) APM agent: records no click or touch.
package com.networkbench.agent.impl.instrumentation;

import android.view.MotionEvent;
import android.view.View;

public final class NBSEventTrace {
    private NBSEventTrace() {
    }

    public static void onClickEvent(View view) {
    }

    public static void onTouchEvent(View view, MotionEvent event) {
    }
}
