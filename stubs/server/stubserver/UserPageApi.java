// Stand-in for a user's page (FragmentMyPage): the user by suid, else by nick (user_show.json, with
// his profile's ext (signature, gender, area, birthday) as every user answer, his fan and follow counts, and
// his video and forward counts) and his timeline (user_timeline.json): his forwards (type "forward":
// the forwarded video with the forward's sevtid and text) and his videos (type "channel"), a page of
// 20 from the "cursor" offset, with the next cursor and, on the first page, the topics he posted in.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UserPageApi {
    private final Store store;
    private final LegacyFeedApi feed;
    private final LegacyMyApi my;
    private final VineApi follows;

    public UserPageApi(Store store, LegacyFeedApi feed, LegacyMyApi my, VineApi follows) {
        this.store = store;
        this.feed = feed;
        this.my = my;
        this.follows = follows;
    }

    /** The answer for one endpoint (the last part of the path), or null when it is not one of these. */
    public Map<String, Object> answer(String name, Map<String, String> params) {
        if (!"user_show.json".equals(name) && !"user_timeline.json".equals(name)) {
            return null;
        }
        Store.User user = null;
        for (Store.User u : store.users) {
            if (u.suid.equals(params.get("suid")) || (params.get("suid") == null && u.nick.equals(params.get("nick")))) user = u;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        if (user == null) {
            m.put("status", 404);
            m.put("msg", "no such user");
            return m;
        }
        List<Object> rows = new ArrayList<>();
        List<Object> topics = new ArrayList<>();
        int videos = 0;
        synchronized (store) {
            for (Store.Forward f : store.forwards) {
                for (Store.Video v : store.videos) {
                    if (f.suid.equals(user.suid) && v.scid.equals(f.scid)) {
                        rows.add(Map.of("type", "forward", "channel", feed.channel(v), "forward", Map.of("sevtid", f.sevtid, "content", f.text)));
                    }
                }
            }
        }
        int forwards = rows.size();
        for (Store.Video v : store.videos) {
            if (!v.suid.equals(user.suid)) continue;
            videos++;
            rows.add(Map.of("type", "channel", "channel", feed.channel(v)));
            for (Store.Channel c : store.channels) {
                Map<String, Object> topic = Map.of("stpid", c.cid, "topic", c.name);
                if (c.cid.equals(v.cid) && !topics.contains(topic)) topics.add(topic);
            }
        }
        m.put("status", 200);
        m.put("msg", "");
        if ("user_show.json".equals(name)) {
            m.put("result", Map.of("suid", user.suid, "nick", user.nick, "icon", user.icon == null ? "" : user.icon,
                    "ext", my.userOf(user.suid).get("ext"),
                    "eventCnt", Map.of("fans", follows.count(user.suid, false), "follow", follows.count(user.suid, true)),
                    "mediaCnt", Map.of("total", videos, "public", videos, "forward", forwards)));
            return m;
        }
        int from = Math.min(rows.size(), Math.max(0, Integer.parseInt(params.getOrDefault("cursor", "0"))));
        int to = Math.min(rows.size(), from + 20);
        m.put("result", new ArrayList<>(rows.subList(from, to)));
        m.put("cursor", to);
        if (from == 0) m.put("topics", topics);
        return m;
    }
}
