package com.ixvidex.st.b;

import android.content.Context;

import com.ixvidex.st.core.Reporter;
import com.ixvidex.st.utils.TouchRecord;

/**
 * Passes a wrapped screen's finished touches (type 20) and its leave signal (type 1) to the core
 * reporter.
 */
public class EventRecorder {

    public void report(Context context, TouchRecord record, int type) {
        Reporter.getInstance(context).addEvent(record, type);
    }
}
