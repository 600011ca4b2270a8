// Stand-in for the main app's social endpoints (paths under /m/): private-message sessions and
// messages, the notification lists (seeded system notices, and from the Store: others' comments on the user's videos,
// comments naming "@nick", likes of his videos), the follow tab's videos and feed (attention_feeds.json), followed topics (kept by
// topic_follow.json / topic_unfollow.json), topic hosts (topic_host.json: a user with a video in a topic that has no host
// becomes its host), a category's
// videos with the Store's other categories (category_feeds.json, "categories": id and name) and the discovery grid. Sessions and messages live here, seeded from stubs/server/seed_social.json; who follows whom is read from the
// VineApi follow graph, so a follow made there shows in the follow tab and the friend list.
// Answers use the form {"status":200,"msg":"","result":...}.
package stubserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LegacySocialApi {

    public static class Message {
        public String smid;
        public String from;
        public String to;
        public String content;
        public long create_time;
        public boolean read;
    }

    public static class Notice {
        public String to;
        public String type;
        public String nick;
        public String content;
    }

    public static class Seed {
        public Map<String, String> tokens = new LinkedHashMap<>();
        public List<Message> messages = new ArrayList<>();
        public List<Notice> notices = new ArrayList<>();
        public Map<String, List<Map<String, Object>>> followedTopics = new LinkedHashMap<>();
        public List<String> deleted = new ArrayList<>();
        public List<String> receiveOff = new ArrayList<>();
        public Map<String, String> topicHosts = new LinkedHashMap<>();
    }

    private final Store store;
    private final VineApi vine;
    private final Seed seed;
    private long clock = 1700000000L;

    public LegacySocialApi(Store store, VineApi vine, Seed seed) {
        this.store = store;
        this.vine = vine;
        this.seed = seed;
    }

    public static LegacySocialApi seeded(Store store, VineApi vine) throws IOException {
        try (Reader in = Files.newBufferedReader(Paths.get("stubs/server/seed_social.json"), StandardCharsets.UTF_8)) {
            return new LegacySocialApi(store, vine, new Gson().fromJson(in, Seed.class));
        }
    }

    /** The answer for one endpoint (the last part of the path), or null when it is not one of these. */
    public synchronized Map<String, Object> answer(String name, Map<String, String> params) {
        String me = seed.tokens.get(params.get("token"));
        switch (name) {
            case "pm_session_list.json":
            case "pm_session_start.json":
            case "pm_session_delete.json":
            case "pm_messages.json":
            case "pm_send.json":
            case "pm_friends.json":
            case "pm_receive_set.json":
            case "msg_list.json":
            case "followed_topics.json":
            case "topic_follow.json":
            case "topic_unfollow.json":
                if (me == null) {
                    return status(401, "not signed in");
                }
                return signedIn(name, me, params);
            case "topic_host.json":
                return topicHost(String.valueOf(params.get("stpid")), params.get("suid"));
            case "category_feeds.json":
                return categoryFeeds(String.valueOf(params.get("cateid")));
            case "attention_feeds.json":
                return attentionFeeds(me, params);
            case "discovery_feed.json":
                return discoveryFeed(params);
            default:
                return null;
        }
    }

    /** One page (page from 1, limit items) of the discovery grid: every video as a feed with one video meta entry. */
    private Map<String, Object> discoveryFeed(Map<String, String> params) {
        int limit = params.get("limit") == null ? 18 : Integer.parseInt(params.get("limit"));
        int page = params.get("page") == null ? 1 : Integer.parseInt(params.get("page"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (page - 1) * limit; i < store.videos.size() && i < page * limit; i++) {
            Store.Video v = store.videos.get(i);
            Store.User u = user(v.suid);
            Map<String, Object> meta = new LinkedHashMap<>();
            meta.put("type", "video");
            meta.put("svid", v.scid);
            meta.put("pics", Map.of("l", String.valueOf(v.pic), "webp", String.valueOf(v.pic)));
            meta.put("play_urls", Map.of("n", String.valueOf(v.url)));
            meta.put("upload", Map.of("width", 1, "height", 1));
            Map<String, Object> feed = new LinkedHashMap<>();
            feed.put("smid", v.scid);
            feed.put("description", v.title);
            feed.put("likes_count", v.likes);
            feed.put("comments_count", v.comments);
            feed.put("user", Map.of("suid", u.suid, "nick", String.valueOf(u.nick), "avatar", String.valueOf(u.icon)));
            feed.put("meta_data", List.of(meta));
            list.add(feed);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("total", String.valueOf(store.videos.size()));
        result.put("list", list);
        result.put("impression_id", "discovery-" + page);
        return ok(result);
    }

    /** The videos of one category (the Store's channel id), as feed items of type channel. */
    /** The follow list's feed: the videos of the users me follows, or (signed out) of the comma-joined "suids". */
    private Map<String, Object> attentionFeeds(String me, Map<String, String> params) {
        java.util.Set<String> suids = new java.util.HashSet<>();
        if (me != null) {
            for (Map<String, Object> row : following(me, params.get("token"))) {
                suids.add(String.valueOf(castMap(row.get("user")).get("suid")));
            }
        } else if (params.get("suids") != null) {
            suids.addAll(java.util.Arrays.asList(params.get("suids").split(",")));
        }
        List<Map<String, Object>> feeds = new ArrayList<>();
        for (Store.Video v : store.videos) {
            if (suids.contains(v.suid)) {
                Store.User u = user(v.suid);
                Map<String, Object> channel = new LinkedHashMap<>();
                channel.put("scid", v.scid);
                channel.put("ext", Map.of("t", v.title, "owner", Map.of("suid", u.suid, "nick", u.nick, "icon", u.icon)));
                channel.put("stat", Map.of("lcnt", v.likes, "ccnt", v.comments));
                feeds.add(Map.of("type", "channel", "channel", channel));
            }
        }
        return ok(feeds);
    }

    private Map<String, Object> categoryFeeds(String cid) {
        List<Map<String, Object>> feeds = new ArrayList<>();
        List<Map<String, Object>> others = new ArrayList<>();
        String name = "";
        for (Store.Channel c : store.channels) {
            if (c.cid.equals(cid)) {
                name = c.name;
            } else {
                others.add(Map.of("id", c.cid, "name", c.name));
            }
        }
        for (Store.Video v : store.videos) {
            if (v.cid.equals(cid)) {
                Store.User u = user(v.suid);
                Map<String, Object> ext = new LinkedHashMap<>();
                ext.put("t", v.title);
                ext.put("owner", Map.of("suid", u.suid, "nick", u.nick, "icon", u.icon));
                Map<String, Object> channel = new LinkedHashMap<>();
                channel.put("scid", v.scid);
                channel.put("ext", ext);
                channel.put("stat", Map.of("lcnt", v.likes, "ccnt", v.comments));
                feeds.add(Map.of("type", "channel", "channel", channel));
            }
        }
        Map<String, Object> m = ok(feeds);
        m.put("category_name", name);
        m.put("categories", others);
        return m;
    }

    private Map<String, Object> signedIn(String name, String me, Map<String, String> params) {
        String other = params.get("suid");
        switch (name) {
            case "pm_session_list.json":
                return ok(Map.of("list", sessions(me)));
            case "pm_session_start.json":
                if (user(other) == null) {
                    return status(404, "no such user");
                }
                seed.deleted.remove(ssid(me, other));
                return ok(Map.of("ssid", ssid(me, other)));
            case "pm_session_delete.json":
                seed.deleted.add(String.valueOf(params.get("ssid")));
                return status(200, "");
            case "pm_messages.json": {
                List<Message> talk = new ArrayList<>();
                for (Message m : seed.messages) {
                    if (m.from.equals(me) && m.to.equals(other) || m.from.equals(other) && m.to.equals(me)) {
                        talk.add(m);
                        if (m.to.equals(me)) {
                            m.read = true;
                        }
                    }
                }
                return ok(talk);
            }
            case "pm_send.json": {
                String content = params.get("content");
                if (user(other) == null || content == null || content.trim().isEmpty()) {
                    return status(400, "no receiver or empty message");
                }
                if (seed.receiveOff.contains(other)) {
                    return status(403, "the receiver takes no messages");
                }
                Message m = new Message();
                m.smid = "m" + (seed.messages.size() + 1);
                m.from = me;
                m.to = other;
                m.content = content;
                m.create_time = ++clock;
                seed.messages.add(m);
                seed.deleted.remove(ssid(me, other));
                return status(200, "");
            }
            case "pm_friends.json": {
                List<Map<String, Object>> friends = new ArrayList<>();
                for (Map<String, Object> row : following(me, params.get("token"))) {
                    if (((Number) row.get("relation")).intValue() == 3) {
                        friends.add(castMap(row.get("user")));
                    }
                }
                return ok(friends);
            }
            case "pm_receive_set.json":
                seed.receiveOff.remove(me);
                if ("0".equals(params.get("flag"))) {  // 1 takes messages, 0 refuses them
                    seed.receiveOff.add(me);
                }
                return status(200, "");
            case "msg_list.json":
                return ok(notices(me, String.valueOf(params.get("type")), params.get("token")));
            case "topic_follow.json":
            case "topic_unfollow.json": {
                String stpid = String.valueOf(params.get("stpid"));
                for (Store.Channel c : store.channels) {
                    if (c.cid.equals(stpid)) {
                        List<Map<String, Object>> mine = seed.followedTopics.computeIfAbsent(me, k -> new ArrayList<>());
                        mine.removeIf(t -> stpid.equals(String.valueOf(t.get("stpid"))));
                        if (name.equals("topic_follow.json")) {
                            mine.add(Map.of("stpid", c.cid, "topic", c.name));
                        }
                        return status(200, "");
                    }
                }
                return status(404, "no such topic");
            }
            default:
                return ok(seed.followedTopics.getOrDefault(me, new ArrayList<>()));
        }
    }

    /** The follow tab: the videos of the users me follows; otherwise the notices of that type ("all": every one), newest first. */
    private List<Map<String, Object>> notices(String me, String type, String token) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (type.equals("attention")) {
            for (Map<String, Object> row : following(me, token)) {
                String suid = String.valueOf(castMap(row.get("user")).get("suid"));
                for (Store.Video v : store.videos) {
                    if (v.suid.equals(suid)) {
                        out.add(Map.of("nick", user(suid).nick, "content", v.title, "scid", v.scid));
                    }
                }
            }
            return out;
        }
        for (Notice n : seed.notices) {
            if (n.to.equals(me) && (type.equals("all") || type.equals(n.type))) {
                out.add(Map.of("nick", n.nick, "content", n.content, "type", n.type));
            }
        }
        // the Store's comments by others on me's videos ("comment") or naming "@nick" ("atme"), then the likes of his videos
        String at = "@" + user(me).nick;
        int seeded = out.size();
        for (Store.Video v : store.videos) {
            for (Map<String, Object> c : store.comments.getOrDefault(v.scid, List.of())) {
                Map<?, ?> from = (Map<?, ?>) c.get("from_user");
                String content = String.valueOf(c.get("content"));
                boolean mine = v.suid.equals(me), named = content.contains(at);
                if (from != null && !me.equals(from.get("suid"))
                        && (type.equals("comment") ? mine : type.equals("atme") ? named : type.equals("all") && (mine || named))) {
                    out.add(Map.of("nick", from.get("nick"), "content", content, "type", mine ? "comment" : "atme", "created_at", c.get("created_at")));
                }
            }
        }
        out.subList(seeded, out.size()).sort(java.util.Comparator.comparingLong(r -> -((Number) r.get("created_at")).longValue()));
        int newest = out.size();
        for (String like : store.likes) {
            String[] sv = like.split(" ");
            for (Store.Video v : store.videos) {
                if (v.scid.equals(sv[1]) && v.suid.equals(me) && !sv[0].equals(me) && (type.equals("like") || type.equals("all"))) {
                    out.add(newest, Map.of("nick", user(sv[0]).nick, "content", "liked " + v.title, "type", "like"));
                }
            }
        }
        return out;
    }

    /** The user suid asks to host topic stpid: 404 when it has a host, 403 before his first video in it, else he hosts it. */
    private Map<String, Object> topicHost(String stpid, String suid) {
        if (user(suid) == null) {
            return status(401, "not signed in");
        }
        if (seed.topicHosts.containsKey(stpid)) {
            return status(404, "the topic has a host");
        }
        for (Store.Video v : store.videos) {
            if (v.cid.equals(stpid) && v.suid.equals(suid)) {
                seed.topicHosts.put(stpid, suid);
                return status(200, "");
            }
        }
        return status(403, "post a video in the topic first");
    }

    /** Whether the user of the token follows the topic stpid. */
    public synchronized boolean followsTopic(String token, String stpid) {
        for (Map<String, Object> t : seed.followedTopics.getOrDefault(seed.tokens.get(token), List.of())) {
            if (stpid.equals(String.valueOf(t.get("stpid")))) {
                return true;
            }
        }
        return false;
    }

    /** One session per other user me has messages with, newest first, unless deleted since its last message. */
    private List<Map<String, Object>> sessions(String me) {
        Map<String, List<Message>> byUser = new LinkedHashMap<>();
        for (int i = seed.messages.size() - 1; i >= 0; i--) {
            Message m = seed.messages.get(i);
            String other = m.from.equals(me) ? m.to : m.to.equals(me) ? m.from : null;
            if (other != null && !seed.deleted.contains(ssid(me, other))) {
                byUser.computeIfAbsent(other, k -> new ArrayList<>()).add(0, m);
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, List<Message>> e : byUser.entrySet()) {
            Store.User u = user(e.getKey());
            List<Map<String, Object>> unread = new ArrayList<>();
            for (Message m : e.getValue()) {
                if (m.to.equals(me) && !m.read) {
                    unread.add(Map.of("content", m.content, "create_time", String.valueOf(m.create_time)));
                }
            }
            Message last = e.getValue().get(e.getValue().size() - 1);
            if (unread.isEmpty()) {
                unread.add(Map.of("content", last.content, "create_time", String.valueOf(last.create_time)));
            }
            Map<String, Object> contact = new LinkedHashMap<>();
            contact.put("suid", u.suid);
            contact.put("nick", u.nick);
            contact.put("icon", u.icon);
            contact.put("talent_v", 0);
            contact.put("v", false);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("session", Map.of("ssid", ssid(me, e.getKey()), "contact_user", contact));
            row.put("unread", Map.of("total", e.getValue().stream().filter(m -> m.to.equals(me) && !m.read).count(),
                    "list", unread));
            out.add(row);
        }
        return out;
    }

    private List<Map<String, Object>> following(String me, String token) {
        Map<String, String> p = new LinkedHashMap<>();
        p.put("suid", me);
        p.put("token", token);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Object row : (List<?>) vine.answer("follow.json", p).get("result")) {
            rows.add(castMap(row));
        }
        return rows;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object o) {
        return (Map<String, Object>) o;
    }

    private Store.User user(String suid) {
        for (Store.User u : store.users) {
            if (u.suid.equals(suid)) {
                return u;
            }
        }
        return null;
    }

    private static String ssid(String a, String b) {
        return a.compareTo(b) < 0 ? a + "-" + b : b + "-" + a;
    }

    private static Map<String, Object> status(int status, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("msg", msg);
        return m;
    }

    private static Map<String, Object> ok(Object result) {
        Map<String, Object> m = status(200, "");
        m.put("result", result);
        return m;
    }
}
