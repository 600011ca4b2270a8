/*
 * Process-wide holder of the current rotation that forwards each value set on it to registered
 * callbacks. Callers push a rotation with setOrientation, and every listener added earlier is
 * called synchronously on the caller's thread in registration order.
 */
package app.share3;

import java.util.ArrayList;
import java.util.List;

public class OrientationManager {

    public static OrientationManager instance;

    public int orientation = 0;
    public final List<OrientationListener.RotationCallback> listeners = new ArrayList<>();

    /**
     * Creates the instance lazily, locking only while it is still null and re-checking inside the
     * lock so a thread that waited on it does not create a second instance.
     */
    public static OrientationManager getInstance() {
        if (instance == null) {
            synchronized (OrientationManager.class) {
                if (instance == null) {
                    instance = new OrientationManager();
                }
            }
        }

        return instance;
    }

    public void addListener(OrientationListener.RotationCallback callback) {
        // Skips a callback already present by equals, so adding the same one twice still gives one
        // notification.
        if (!listeners.contains(callback)) {
            listeners.add(callback);
        }
    }

    public int getOrientation() {
        return orientation;
    }

    public void removeListener(OrientationListener.RotationCallback callback) {
        listeners.remove(callback);
    }

    public void setOrientation(@OrientationListener.RotationDegree int orientation) {
        this.orientation = orientation;
        // Notifies even when the value equals the stored one; callbacks must not add or remove
        // listeners here, as changing the ArrayList during this loop throws
        // ConcurrentModificationException.
        for (OrientationListener.RotationCallback callback : listeners) {
            callback.onRotationChanged(orientation);
        }
    }
}
