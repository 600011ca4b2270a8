/*
 * Process-wide map from an id to a ResultCallback, created lazily by getInstance with a double
 * null check inside a synchronized block. register keeps the first callback for an id and ignores
 * later ones until remove clears that id; get returns null for an unknown id.
 */
package app.download;

import java.util.HashMap;
import java.util.Map;

import app.result.ResultCallback;

public class CallbackRegistry {

    public Map<String, ResultCallback> callbacks;

    public static CallbackRegistry INSTANCE;

    public static CallbackRegistry getInstance() {
        if (INSTANCE == null) {
            synchronized (MediaCache.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CallbackRegistry();
                    INSTANCE.callbacks = new HashMap<>();
                }
            }
        }
        return INSTANCE;
    }

    public ResultCallback get(String id) {
        return callbacks.get(id);
    }

    public void remove(String id) {
        callbacks.remove(id);
    }

    public void register(String id, ResultCallback callback) {
        if (!callbacks.containsKey(id)) {
            callbacks.put(id, callback);
        }
    }
}
