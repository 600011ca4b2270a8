// Stand-in for the legacy discovery lists of api.FeedService: the topic ranks (topic_rank.json, one
// per channel of the Store, ranked in Store order), the host ranks (host_rank.json, each channel
// with the owner of its first video as host), the recommended columns (recommend_column.json) and
// a category's recommended users with their last videos (recommend_category_users.json), and the
// topic search (search_topic.json: the channels whose name holds "key"), and the find-people tags
// (friend_tabs.json: one per channel), and the hot topics (hottopic.json: one per channel, its name the topic).
// Answers use the form {"status":200,"msg":"","result":[...]}, paged by "page" and "per".
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DiscoveryListsApi {

    private final Store store;

    public DiscoveryListsApi(Store store) {
        this.store = store;
    }

    /** The answer for one endpoint (the last part of the path), or null when it is not one of these. */
    public Map<String, Object> answer(String name, Map<String, String> params) {
        List<Map<String, Object>> list = new ArrayList<>();
        switch (name) {
            case "topic_rank.json":
                for (Store.Channel c : store.channels) {
                    Store.Video first = first(c);
                    Map<String, Object> r = new LinkedHashMap<>();
                    r.put("rank", list.size() + 1);
                    r.put("host", first == null ? "" : user(first.suid).get("nick"));
                    r.put("topic", Map.of("name", c.name, "stpid", c.cid, "img", first == null ? "" : first.pic));
                    list.add(r);
                }
                break;
            case "host_rank.json":
                for (Store.Channel c : store.channels) {
                    Store.Video first = first(c);
                    if (first != null) list.add(Map.of("topic", c.name, "stpid", c.cid, "user", user(first.suid)));
                }
                break;
            case "recommend_column.json":
                for (Store.Channel c : store.channels) {
                    Store.Video first = first(c);
                    if (first == null) continue;
                    list.add(Map.of("stpid", c.cid, "title", c.name, "pic", first.pic,
                            "nick", user(first.suid).get("nick"), "vcntNice", "1", "lastModifyTimeNice", ""));
                }
                break;
            case "recommend_category_users.json": {
                LegacyFeedApi feed = new LegacyFeedApi(store, Map.of());
                for (Store.User u : store.users) {
                    Map<String, Object> m = new LinkedHashMap<>(user(u.suid));
                    List<Map<String, Object>> recent = new ArrayList<>();
                    for (Store.Video v : store.videos) if (u.suid.equals(v.suid)) recent.add(feed.channel(v));
                    m.put("recent", recent);
                    list.add(m);
                }
                break;
            }
            case "friend_tabs.json":
                // the find-people tags: one per channel of the Store
                for (Store.Channel c : store.channels) list.add(Map.of("id", c.cid, "name", c.name));
                break;
            case "hottopic.json":
                for (Store.Channel c : store.channels) list.add(Map.of("topic", c.name, "stpid", c.cid));
                break;
            case "search_topic.json":
                for (Store.Channel c : store.channels) {
                    if (c.name.contains(params.getOrDefault("key", ""))) list.add(Map.of("content", c.name, "stpid", c.cid));
                }
                break;
            default:
                return null;
        }
        int page = Math.max(1, Integer.parseInt(params.getOrDefault("page", "1")));
        int per = Math.max(1, Integer.parseInt(params.getOrDefault("per", "20")));
        int from = Math.min(list.size(), (page - 1) * per);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", 200);
        m.put("msg", "");
        m.put("result", list.subList(from, Math.min(list.size(), from + per)));
        return m;
    }

    private Store.Video first(Store.Channel c) {
        for (Store.Video v : store.videos) if (c.cid.equals(v.cid)) return v;
        return null;
    }

    private Map<String, Object> user(String suid) {
        for (Store.User u : store.users) {
            if (u.suid.equals(suid)) return Map.of("suid", u.suid, "nick", u.nick, "icon", u.icon);
        }
        return Map.of("suid", suid, "nick", "", "icon", "");
    }
}
