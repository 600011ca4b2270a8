/*
 * Finds and runs the injector paired with an activity's class. It derives the injector's class
 * name by appending "$$Injecter" to the activity's class name and caches one instance per class
 * name in a static map.
 */
package com.yixia.router.inject;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class QueryFinder {

    private static final Map<String,Injecter> INJECTER_MAP = new HashMap<>();

    public static void find(Activity activity){
        String clsName = activity.getClass().getName();
        try {
            Injecter injecter = INJECTER_MAP.get(clsName);
            if(injecter == null){
                // The injector class needs a public no-arg constructor. A failed lookup is
                // swallowed and not cached, so the activity stays uninjected and the next call
                // retries.
                Class injecterCls = Class.forName(clsName + "$$Injecter");
                injecter = (Injecter) injecterCls.newInstance();
                INJECTER_MAP.put(clsName, injecter);
            }
            injecter.inject(activity);
        }catch (Exception e){
            // do nothing
        }
    }
}
