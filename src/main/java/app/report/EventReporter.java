package app.report;

import android.util.Log;

/**
 * Client events (page shows, clicks, states) with their type and properties. The analytics
 * service that collected them is not part of this build, so each event is written to the log.
 */
public class EventReporter {
    private static final String TAG = "EventReporter";

    public static void report(int type, String name, Object properties) {
        Log.i(TAG, type + " " + name + " " + properties);
    }
}
