package com.yixia.listener.binder;

import android.view.View;

import java.lang.reflect.Field;

/**
 * Hands click listeners down: each public View.OnClickListener field of the source that is set
 * goes into the target's public field of the same name (letter case aside).
 */
public class ListenerBinder {

    public static void bind(Object source, Object target) {
        if (source == null || target == null) {
            return;
        }
        for (Field from : source.getClass().getFields()) {
            if (from.getType() != View.OnClickListener.class) {
                continue;
            }
            for (Field to : target.getClass().getFields()) {
                if (to.getType() == View.OnClickListener.class && to.getName().equalsIgnoreCase(from.getName())) {
                    try {
                        Object listener = from.get(source);
                        if (listener != null) {
                            to.set(target, listener);
                        }
                    } catch (IllegalAccessException ignored) {
                    }
                }
            }
        }
    }
}
