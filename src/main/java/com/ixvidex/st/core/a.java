package com.ixvidex.st.core;

import android.content.Context;

import com.ixvidex.st.a.c;
import com.ixvidex.st.utils.TouchRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The core reporter, one per process: it holds the app's details from init and the touch events
 * the wrapped screens record. No sender is in the tree, so the events stay here.
 */
public class a {

    private static a instance;

    private c appInfo;
    private final List<Object[]> events = new ArrayList<>();

    public static synchronized a a(Context context) {
        if (instance == null) {
            instance = new a();
        }
        return instance;
    }

    public void a(c info, Runnable done) {
        appInfo = info;
        if (done != null) {
            done.run();
        }
    }

    public synchronized void a(TouchRecord record, int type) {
        if (appInfo != null) {
            events.add(new Object[]{record, type});
        }
    }
}
