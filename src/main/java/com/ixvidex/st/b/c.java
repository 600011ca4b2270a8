package com.ixvidex.st.b;

import android.content.Context;

import com.ixvidex.st.utils.TouchRecord;

/**
 * Passes a wrapped screen's finished touches (type 20) and its leave signal (type 1) to the core
 * reporter.
 */
public class c {

    public void a(Context context, TouchRecord record, int type) {
        com.ixvidex.st.core.a.a(context).a(record, type);
    }
}
