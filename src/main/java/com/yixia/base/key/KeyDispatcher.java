package com.yixia.base.key;

import android.app.Activity;
import android.view.KeyEvent;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Per activity, the handler that sees its key presses first (one that lets them all pass until a
 * page puts its own).
 */
public class KeyDispatcher {

    public interface KeyHandler {
        boolean onKey(int keyCode, KeyEvent event);
    }

    private static final Map<Activity, KeyDispatcher> DISPATCHERS = new WeakHashMap<Activity, KeyDispatcher>();

    private KeyHandler handler = new KeyHandler() {
        @Override
        public boolean onKey(int keyCode, KeyEvent event) {
            return false;
        }
    };

    public static synchronized KeyDispatcher get(Activity activity) {
        KeyDispatcher dispatcher = DISPATCHERS.get(activity);
        if (dispatcher == null) {
            dispatcher = new KeyDispatcher();
            DISPATCHERS.put(activity, dispatcher);
        }
        return dispatcher;
    }

    public KeyHandler getHandler() {
        return handler;
    }
}
