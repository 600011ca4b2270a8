/*
 * Attaches and detaches touch recording for an activity. register puts an AcceptEventView between
 * the window's content view and its parent and gives it a fixed id, so a second call finds it and
 * changes nothing. unregister looks the view up by that id and sends a report with a null record
 * and type 1.
 */
package com.ixvidex.st.core;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

public class StatisticHelper {
    public static String appName;

    public static void register(@NonNull Activity activity, @NonNull String appName) {
        try {
            View acceptEventView = activity.findViewById(2147483547);
            if (acceptEventView == null && activity != null && !TextUtils.isEmpty(appName)) {
                // Stored only when a new wrapper is inserted, so repeated register calls keep the
                // first name.
                StatisticHelper.appName = appName;
                AcceptEventView view = new AcceptEventView(activity);
                view.setId(2147483547);
                ViewGroup contentView = activity.findViewById(android.R.id.content);
                ViewGroup parent = (ViewGroup) contentView.getParent();
                // A view can have only one parent, so the content view leaves its old parent
                // before the wrapper takes its place there.
                parent.removeView(contentView);
                view.addView(contentView);
                parent.addView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void unregister(@NonNull Activity activity) {
        try {
            AcceptEventView acceptEventView = activity.findViewById(2147483547);
            if (activity != null
                    && acceptEventView != null) {
                acceptEventView.report(null, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
