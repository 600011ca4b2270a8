package com.yixia.deliver.statistics;

import com.google.gson.Gson;
import com.yixia.videoeditor.stats.tracker.ActionTracker;

/**
 * Sends delivery reports (refreshes, card shows) with the app's action events.
 */
public class DeliverManager {

    private static final DeliverManager INSTANCE = new DeliverManager();

    public static DeliverManager getInstance() {
        return INSTANCE;
    }

    public void report(Object bean) {
        if (bean != null) {
            ActionTracker.getInstance().trackEvent("deliver", bean.getClass().getSimpleName(), "",
                    new Gson().toJson(bean), "");
        }
    }

    /** A picture that failed to load: its address, how long it took, the error. */
    public void reportImageLoadFail(String uri, long msec, int errCode, String errMsg) {
        ActionTracker.getInstance().trackEvent("deliver", "image_load_fail", uri,
                String.valueOf(msec), errCode + ":" + errMsg);
    }
}
