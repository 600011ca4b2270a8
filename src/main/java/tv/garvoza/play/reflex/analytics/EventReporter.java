package tv.garvoza.play.reflex.analytics;

import android.content.Context;
import android.util.Log;

/**
 * The live room's client events (clicks in the room, with their label). The analytics service
 * that collected them is not part of this build, so each event is written to the log.
 */
public class EventReporter {
    private static final String TAG = "EventReporter";

    public static void report(Context context, String event, String label) {
        Log.i(TAG, event + " " + label);
    }
}
