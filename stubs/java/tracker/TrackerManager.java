// Stand-in for the GrowingIO touch SDK's tracker (not served by any registry): it records and sends nothing.
package tracker;

import org.json.JSONObject;

public class TrackerManager {
    private static final TrackerManager INSTANCE = new TrackerManager();
    private final Tracker tracker = new Tracker();

    public static TrackerManager getInstance() {
        return INSTANCE;
    }

    public Tracker getTracker() {
        return tracker;
    }

    public static class Tracker {
        public void trackEvent(String name, JSONObject data, Object extra) {
        }
    }
}
