// Stand-in for the legacy topic lists of one user (topic_user_videos.json): the videos a user
// posted under a topic (a channel of the Store), a page (page from 1, count a page) at a time.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AttendTopicApi {
    private final Store store;
    private final LegacyFeedApi feed;

    public AttendTopicApi(Store store, LegacyFeedApi feed) {
        this.store = store;
        this.feed = feed;
    }

    /** The answer for one endpoint (the last part of the path), or null when it is not one of these. */
    public Map<String, Object> answer(String name, Map<String, String> params) {
        if (!"topic_user_videos.json".equals(name)) {
            return null;
        }
        List<Map<String, Object>> all = new ArrayList<>();
        for (Store.Video v : store.videos) {
            if (v.suid.equals(params.get("suid")) && v.cid.equals(params.get("stpid"))) {
                all.add(feed.channel(v));
            }
        }
        int page = Math.max(1, Integer.parseInt(params.getOrDefault("page", "1")));
        int count = Math.max(1, Integer.parseInt(params.getOrDefault("count", "20")));
        int from = Math.min(all.size(), (page - 1) * count);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", 200);
        m.put("msg", "");
        m.put("result", new ArrayList<>(all.subList(from, Math.min(all.size(), from + count))));
        return m;
    }
}
