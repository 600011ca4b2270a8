package com.ixvidex.st.core;

import android.content.Context;

import com.ixvidex.st.a.AppInfo;
import com.ixvidex.st.utils.TouchRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The core reporter, one per process: it holds the app's details from init and the touch events
 * the wrapped screens record. No sender is in the tree, so the events stay here.
 */
public class Reporter {

    private static Reporter instance;

    private AppInfo appInfo;
    private final List<Object[]> events = new ArrayList<>();

    public static synchronized Reporter getInstance(Context context) {
        if (instance == null) {
            instance = new Reporter();
        }
        return instance;
    }

    public void setAppInfo(AppInfo info, Runnable done) {
        appInfo = info;
        if (done != null) {
            done.run();
        }
    }

    public synchronized void addEvent(TouchRecord record, int type) {
        if (appInfo != null) {
            events.add(new Object[]{record, type});
        }
    }
}
