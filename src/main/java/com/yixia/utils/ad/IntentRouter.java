package com.yixia.utils.ad;

import android.content.Intent;

/**
 * Where a clicked start ad leads: the home screen gets its type and action, as a link gives them.
 */
public class IntentRouter {

    public static Intent buildRouterIntent(int showType, String showParam, Intent home) {
        home.putExtra("type", showType);
        home.putExtra("action", showParam);
        return home;
    }
}
