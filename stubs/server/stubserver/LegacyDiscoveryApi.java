// Stand-in for the legacy discovery tab's endpoints (DiscoveryApi): the recommended topics by page
// (discovery_topic.json, one per channel of the Store: its name, its videos' count and covers,
// the first video's title as the description), the banners (discovery_banner.json, the Store's
// users as user banners) and a star list by page (starchaser.json, the Store's users but the asking one, each with his
// description (LegacyMyApi's) and his relation to the asker in the VineApi follow graph).
// Answers use the form {"status":200,"msg":"","result":...}.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LegacyDiscoveryApi {

    private final Store store;
    private final LegacyMyApi my;
    private final VineApi vine;

    public LegacyDiscoveryApi(Store store, LegacyMyApi my, VineApi vine) {
        this.store = store;
        this.my = my;
        this.vine = vine;
    }

    /** The answer for one endpoint (the last part of the path) to the user me (null: a guest), or null when it is not one of these. */
    public Map<String, Object> answer(String name, Map<String, String> params, String me) {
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
                for (Store.User u : store.users) {
                    if (u.suid.equals(me)) continue;
                    Map<String, Object> row = my.userOf(u.suid);
                    row.put("relation", (vine.following(me, u.suid) ? 1 : 0) + (vine.following(u.suid, me) ? 2 : 0));
                    users.add(row);
                }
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
