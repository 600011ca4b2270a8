// Stand-in for the legacy discovery tab's endpoints (DiscoveryApi): the recommended topics by page
// (discovery_topic.json, one per channel of the Store: its name, its videos' count and covers,
// the first video's title as the description), the banners (discovery_banner.json, the Store's
// users as user banners) and a star list by page (starchaser.json, the Store's users).
// Answers use the form {"status":200,"msg":"","result":...}.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LegacyDiscoveryApi {

    private final Store store;

    public LegacyDiscoveryApi(Store store) {
        this.store = store;
    }

    /** The answer for one endpoint (the last part of the path), or null when it is not one of these. */
    public Map<String, Object> answer(String name, Map<String, String> params) {
        switch (name) {
            case "discovery_topic.json": {
                List<Map<String, Object>> topics = new ArrayList<>();
                for (Store.Channel c : store.channels) {
                    List<Map<String, Object>> covers = new ArrayList<>();
                    String desc = "";
                    for (Store.Video v : store.videos) {
                        if (!c.cid.equals(v.cid)) continue;
                        if (covers.isEmpty()) desc = v.title;
                        covers.add(Map.of("pic", Map.of("base", v.pic, "m", v.pic)));
                    }
                    Map<String, Object> t = new LinkedHashMap<>();
                    t.put("title", c.name);
                    t.put("desc", desc);
                    t.put("vcnt", String.valueOf(covers.size()));
                    t.put("play_cnt", "0");
                    t.put("channels", covers);
                    topics.add(t);
                }
                return ok(page(topics, params));
            }
            case "discovery_banner.json": {
                List<Map<String, Object>> banners = new ArrayList<>();
                for (Store.User u : store.users) {
                    banners.add(Map.of("type", "user", "title", u.nick, "img", u.icon, "user", user(u)));
                }
                return ok(banners);
            }
            case "starchaser.json": {
                List<Map<String, Object>> users = new ArrayList<>();
                for (Store.User u : store.users) users.add(user(u));
                return ok(page(users, params));
            }
            default:
                return null;
        }
    }

    private static Map<String, Object> user(Store.User u) {
        return Map.of("suid", u.suid, "nick", u.nick, "icon", u.icon);
    }

    private static <T> List<T> page(List<T> all, Map<String, String> params) {
        int page = Math.max(1, Integer.parseInt(params.getOrDefault("page", "1")));
        int per = Math.max(1, Integer.parseInt(params.getOrDefault("per", "20")));
        int from = Math.min(all.size(), (page - 1) * per);
        return all.subList(from, Math.min(all.size(), from + per));
    }

    private static Map<String, Object> ok(Object result) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", 200);
        m.put("msg", "");
        m.put("result", result);
        return m;
    }
}
