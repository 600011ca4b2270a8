// Stand-in for the main app's home-area endpoints: the videos the auto-download service caches
// while the phone is idle (auto_download_list.json, the Store's videos in the channel form).
// Answers use the form {"status":200,"msg":"","result":[...]}.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LegacyHomeApi {

    private final Store store;
    private final LegacyFeedApi feed;

    public LegacyHomeApi(Store store, LegacyFeedApi feed) {
        this.store = store;
        this.feed = feed;
    }

    /** The answer for an endpoint of this API, or null when the name is not one of them. */
    public synchronized Object answer(String name, Map<String, String> params) {
        if (!"auto_download_list.json".equals(name)) {
            return null;
        }
        List<Object> list = new ArrayList<>();
        for (Store.Video v : store.videos) {
            list.add(feed.channel(v));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", 200);
        answer.put("msg", "");
        answer.put("result", list);
        return answer;
    }
}
