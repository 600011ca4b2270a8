/*
 * Keeps one shared map of start times keyed by any object: the first count call for a key stores
 * the current time, and each later call with an equal key logs the milliseconds since that first
 * call.
 */
package com.qihoo360.replugin.component.utils;

import android.util.Log;

import java.util.HashMap;

public class Counter {
    private static Counter ins = new Counter();

    public void count(Object obj) {
        Long now = Long.valueOf(System.currentTimeMillis());
        if (timerMap.containsKey(obj)) {
            Long start = timerMap.get(obj);
            Log.e("Counter", Thread.currentThread().getName() + " : " + obj + " cost time = " + (now.longValue() - start.longValue()));
            // The start time is never replaced or removed.
            return;
        }
        timerMap.put(obj, now);
    }

    public static Counter get() {
        return ins;
    }

    private HashMap<Object, Long> timerMap;

    private Counter() {
        timerMap = new HashMap<>();
    }
}
