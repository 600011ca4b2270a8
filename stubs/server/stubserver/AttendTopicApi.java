// Stand-in for the legacy topic lists of one user (topic_user_videos.json): the videos a user
// posted under a topic (a channel of the Store), a page (page from 1, count a page) at a time;
// the topics a user posted under (topic_user.json: name, stpid and up to five of his videos each,
// with the user), his videos from an offset (user_videos.json, with the user) and the videos he
// forwarded from an offset (user_forwards.json, type "forward", with the user); a topic's page
// (topic_videos.json: its stpid and name, whether the asking user follows it (isfollow, from LegacySocialApi's
// followed topics), its head video (the first), and all its videos, 20 a page).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AttendTopicApi {
    private final Store store;
    private final LegacyFeedApi feed;
    private final LegacySocialApi social;

    public AttendTopicApi(Store store, LegacyFeedApi feed, LegacySocialApi social) {
        this.store = store;
        this.feed = feed;
        this.social = social;
    }

    /** The answer for one endpoint (the last part of the path), or null when it is not one of these. */
    public Map<String, Object> answer(String name, Map<String, String> params) {
        if ("topic_user.json".equals(name) || "user_videos.json".equals(name) || "user_forwards.json".equals(name)) {
            return userPage(name, params);
        }
        if ("topic_videos.json".equals(name)) {
            return topicPage(params);
        }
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

    private Map<String, Object> topicPage(Map<String, String> params) {
        String stpid = params.getOrDefault("stpid", "");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", 200);
        m.put("msg", "");
        List<Map<String, Object>> all = new ArrayList<>();
        for (Store.Channel c : store.channels) {
            if (c.cid.equals(stpid) || c.name.equals(params.get("topic"))) {
                m.put("stpid", c.cid);
                m.put("topic", c.name);
                m.put("isfollow", social.followsTopic(params.get("token"), c.cid));
                for (Store.Video v : store.videos) {
                    if (v.cid.equals(c.cid)) all.add(feed.channel(v));
                }
            }
        }
        int from = Math.min(all.size(), (Math.max(1, Integer.parseInt(params.getOrDefault("page", "1"))) - 1) * 20);
        if (!all.isEmpty()) m.put("channel", all.get(0));
        m.put("total", all.size());
        m.put("result", new ArrayList<>(all.subList(from, Math.min(all.size(), from + 20))));
        return m;
    }

    private Map<String, Object> userPage(String name, Map<String, String> params) {
        String suid = params.getOrDefault("suid", "");
        List<Object> rows = new ArrayList<>();
        for (Store.Channel c : "topic_user.json".equals(name) ? store.channels : new ArrayList<Store.Channel>()) {
            List<Object> videos = new ArrayList<>();
            for (Store.Video v : store.videos) {
                if (v.suid.equals(suid) && v.cid.equals(c.cid) && videos.size() < 5) videos.add(feed.channel(v));
            }
            if (!videos.isEmpty()) rows.add(Map.of("name", c.name, "stpid", c.cid, "channel", videos));
        }
        for (Store.Video v : "user_videos.json".equals(name) ? store.videos : new ArrayList<Store.Video>()) {
            if (v.suid.equals(suid)) rows.add(feed.channel(v));
        }
        for (Store.Forward f : "user_forwards.json".equals(name) ? store.forwards : new ArrayList<Store.Forward>()) {
            for (Store.Video v : store.videos) {
                if (f.suid.equals(suid) && v.scid.equals(f.scid)) {
                    Map<String, Object> row = feed.channel(v);
                    row.put("type", "forward");
                    rows.add(row);
                }
            }
        }
        int per = 20;
        int from = "topic_user.json".equals(name) ? (Math.max(1, Integer.parseInt(params.getOrDefault("page", "1"))) - 1) * per
                : Math.max(0, Integer.parseInt(params.getOrDefault("offset", "0")));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", 200);
        m.put("msg", "");
        for (Store.User u : store.users) {
            if (u.suid.equals(suid)) m.put("user", Map.of("suid", u.suid, "nick", u.nick, "icon", u.icon == null ? "" : u.icon));
        }
        m.put("result", new ArrayList<>(rows.subList(Math.min(rows.size(), from), Math.min(rows.size(), from + per))));
        return m;
    }
}
