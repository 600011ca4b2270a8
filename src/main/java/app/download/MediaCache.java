/*
 * Lazily created singleton that keeps lists of video beans under string keys in a HashMap. put
 * replaces any earlier list for the same key, get returns null for a missing key, and an entry
 * stays until remove is called.
 */
package app.download;

import com.yixia.module.common.bean.ContentMediaVideoBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaCache {

    public static MediaCache INSTANCE;

    public static MediaCache getInstance() {
        if (INSTANCE == null) {
            synchronized (MediaCache.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MediaCache();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The map holds the list passed to put, so later changes to that list show up through get.
     */
    public final Map<String, List<ContentMediaVideoBean>> mediaCache = new HashMap<>();

    public List<ContentMediaVideoBean> get(String key) {
        return mediaCache.get(key);
    }

    public void remove(String key) {
        mediaCache.remove(key);
    }

    public void put(String key, List<ContentMediaVideoBean> data) {
        mediaCache.put(key, data);
    }
}
