// Stand-in for the older vine app's API (paths under /m/): follow lists and follow/unfollow (and
// user_follow.json, whom a user follows as the chat recommends them, and at_users.json, as the publish screen tags them),
// missions, theme series, relay videos, topic videos (v2_topic.json: titles naming the topic),
// the random videos (fm.json), the square's recommended videos (v2_plaza.json) and the day's most liked
// (topview/day.json), the stars (v2_star.json, and the main app's recommend_users.json: the other users; v3_weibofriends.json gives
// them as the user's Weibo friends), each user's system messages
// (miscmsg.json), the search (search-channel.json: videos whose title holds the keyword,
// search-user.json: users whose nick holds it), the address book (upload_contacts.json keeps a
// user's upload, read with the server's key; then contacts_friend.json gives the users whose phone is in
// it and smsinvitelist.json the other contacts, to invite; paikefriend.json the Weibo friends on the service),
// the square page (mp_topic_act.json), the user's messages (atcmt.json: his fans' follows), his
// info with counts (user-info.json), the remind poll (new fans: the follows of the user not yet seen in his fans list; the capture menu's seeded function buttons) and the version check, answered from
// the users of the main Store and a follow graph and mission list seeded from
// stubs/server/seed_vine.json. A follow made
// through one request shows in the lists the next request reads. Answers use the vine form
// {"status":200,"msg":"","result":...}.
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

public class VineApi {

    public static class Seed {
        public Map<String, String> tokens = new LinkedHashMap<>();
        public List<List<String>> follows = new ArrayList<>();
        public List<Map<String, Object>> missions = new ArrayList<>();
        public List<Map<String, Object>> categories = new ArrayList<>();
        public Map<String, List<Integer>> subscribed = new LinkedHashMap<>();
        public List<String> feedback = new ArrayList<>();
        /** the capture menu's function buttons the remind poll sets ("|"-separated type ids) */
        public String mainTypes = "";
        /** The follows (follower, followed) each followed user has seen in his fans list: the others are his new fans. */
        public java.util.Set<List<String>> seenFollows = new java.util.HashSet<>();
        public List<Map<String, Object>> covers = new ArrayList<>();
        /** the cover each user chose (suid to the cover's address) */
        public Map<String, String> userCovers = new LinkedHashMap<>();
        /** "suid:othertype" of each account binding a user removed */
        public List<String> unbound = new ArrayList<>();
        /** theme series, in the v2_theme.json form */
        public List<Map<String, Object>> themes = new ArrayList<>();
        /** the relay videos made on each video (scid to scids) */
        public Map<String, List<String>> threads = new LinkedHashMap<>();
        /** each user's system messages (suid to messages), in the miscmsg.json form */
        public Map<String, List<Map<String, Object>>> sysMessages = new LinkedHashMap<>();
        /** each user's address book as last uploaded (suid to contacts: name, phone) */
        public Map<String, List<Map<String, String>>> contacts = new LinkedHashMap<>();
        /** the encrypted address book each user uploaded (suid to data) */
        public Map<String, String> contactUploads = new LinkedHashMap<>();
        /** the square's topics, in the mp_topic_act.json form ({type, topic:{topic, stpid}}) */
        public List<Map<String, Object>> squareTopics = new ArrayList<>();
    }

    private final Store store;
    private final Seed seed;

    public VineApi(Store store, Seed seed) {
        this.store = store;
        this.seed = seed;
    }

    public static VineApi seeded(Store store) throws IOException {
        try (Reader in = Files.newBufferedReader(Paths.get("stubs/server/seed_vine.json"), StandardCharsets.UTF_8)) {
            return new VineApi(store, new Gson().fromJson(in, Seed.class));
        }
    }

    /** A new account's token, so that its follows count here too. */
    public synchronized void signIn(String token, String suid) {
        seed.tokens.put(token, suid);
    }

    public synchronized List<String> unbound() {
        return new ArrayList<>(seed.unbound);
    }

    /** The answer for one endpoint (the last part of the path), or null when it is not a vine one. */
    public synchronized Map<String, Object> answer(String name, Map<String, String> params) {
        String me = seed.tokens.get(params.get("token"));
        switch (name) {
            case "fans.json":
                if (me != null && me.equals(params.get("suid"))) {
                    seed.follows.stream().filter(f -> f.get(1).equals(me)).forEach(seed.seenFollows::add);
                }
                return list(relations(params.get("suid"), false, me));
            case "follow.json":
                return list(relations(params.get("suid"), true, me));
            case "user_follow.json": {
                // whom suid follows as the chat recommends them: {"list":[{suid,nick,avatar}]}, paged by "page" and "count"
                List<Map<String, Object>> users = new ArrayList<>();
                for (Map<String, Object> row : relations(params.get("suid"), true, me)) {
                    Map<?, ?> u = (Map<?, ?>) row.get("user");
                    users.add(Map.of("suid", u.get("suid"), "nick", u.get("nick"), "avatar", String.valueOf(u.get("icon"))));
                }
                int count = Integer.parseInt(params.getOrDefault("count", "20"));
                int from = Math.min(users.size(), Math.max(0, Integer.parseInt(params.getOrDefault("page", "1")) - 1) * count);
                Map<String, Object> r = status(200, "");
                r.put("result", Map.of("list", users.subList(from, Math.min(users.size(), from + count))));
                return r;
            }
            case "at_users.json": {
                // whom the signed-in user follows, to tag on the publish screen: "per" of them after the suid lastid
                if (me == null) {
                    return status(401, "not signed in");
                }
                List<Map<String, Object>> followed = relations(me, true, me);
                int after = 0;
                for (int i = 0; i < followed.size(); i++) {
                    if (((Map<?, ?>) followed.get(i).get("user")).get("suid").equals(params.get("lastid"))) {
                        after = i + 1;
                    }
                }
                return list(followed.subList(after, Math.min(followed.size(), after + Integer.parseInt(params.getOrDefault("per", "20")))));
            }
            case "dofollow.json":
            case "unfollow.json":
                if (me == null) {
                    return status(401, "not signed in");
                }
                for (String suid : String.valueOf(params.get("suid")).split(",")) {
                    seed.follows.removeIf(f -> f.get(0).equals(me) && f.get(1).equals(suid));
                    if (name.equals("dofollow.json")) {
                        seed.follows.add(List.of(me, suid));
                    }
                }
                Map<String, Object> r = status(200, "");
                r.put("relation", relation(me, params.get("suid")));
                return r;
            case "modify-info.json":
                if (me == null) {
                    return status(401, "not signed in");
                }
                for (Store.User u : store.users) {
                    if (u.suid.equals(me) && params.get("nick") != null) {
                        u.nick = params.get("nick");
                    }
                }
                Map<String, Object> modified = status(200, "");
                for (Map<String, Object> c : seed.covers) {
                    if (c.get("coverid").equals(params.get("coverid"))) {
                        seed.userCovers.put(me, String.valueOf(c.get("cover")));
                    }
                }
                modified.put("cover", seed.userCovers.getOrDefault(me, ""));
                return modified;
            case "unbind-weibo.json":
                if (me == null) {
                    return status(401, "not signed in");
                }
                seed.unbound.add(me + ":" + params.get("othertype"));
                return status(200, "");
            case "feedback.json":
                seed.feedback.add(params.get("content"));
                return status(200, "");
            case "can_sub_cate.json":
                List<Map<String, Object>> cats = new ArrayList<>();
                for (Map<String, Object> c : seed.categories) {
                    Map<String, Object> row = new LinkedHashMap<>(c);
                    row.put("subbed", subscribed(me).contains(((Number) c.get("id")).intValue()));
                    cats.add(row);
                }
                return list(cats);
            case "sub_cate.json":
                if (me == null) {
                    return status(401, "not signed in");
                }
                Integer id = Integer.valueOf(params.get("value"));
                subscribed(me).remove(id);
                if ("0".equals(params.get("op"))) {
                    subscribed(me).add(id);
                }
                return status(200, "");
            case "thread.json":
                List<String> relays = seed.threads.getOrDefault(params.get("scid"), List.of());
                return list(channels(v -> relays.contains(v.scid)));
            case "v2_topic.json":
                String topic = String.valueOf(params.get("topicname")).toLowerCase();
                Map<String, Object> videos = list(channels(v -> v.title.toLowerCase().contains(topic)));
                videos.put("topic", params.get("topicname"));
                return videos;
            case "v2_star.json":
            case "recommend_users.json":
                List<Map<String, Object>> stars = new ArrayList<>();
                for (Store.User u : store.users) {
                    if (!u.suid.equals(me)) {
                        stars.add(Map.of("user", Map.of("suid", u.suid, "nick", u.nick, "icon", u.icon), "relation", relation(me, u.suid)));
                    }
                }
                return list(stars);
            case "v3_weibofriends.json":
                List<Map<String, Object>> friends = new ArrayList<>();
                for (Store.User u : store.users) {
                    if (!u.suid.equals(me)) {
                        friends.add(Map.of("weibo", Map.of("nick", u.nick), "relation", relation(me, u.suid),
                                "user", Map.of("suid", u.suid, "nick", u.nick, "icon", u.icon)));
                    }
                }
                return list(friends);
            case "fm.json":
                return list(channels(v -> true));
            case "v2_plaza.json":
                // the square's recommended videos (category 1): all the Store's videos, page by page
                return page(channels(v -> true), params);
            case "day.json": {
                // topview/day.json, the day's top videos (category 2): the most liked first, page by page
                List<Map<String, Object>> top = channels(v -> true);
                top.sort((a, b) -> likes(b) - likes(a));
                return page(top, params);
            }
            case "search-channel.json": {
                String key = String.valueOf(params.get("keyword")).toLowerCase();
                return page(channels(v -> v.title.toLowerCase().contains(key)), params);
            }
            case "search-user.json": {
                String key = String.valueOf(params.get("keyword")).toLowerCase();
                List<Map<String, Object>> users = new ArrayList<>();
                for (Store.User u : store.users) {
                    if (u.nick.toLowerCase().contains(key)) {
                        users.add(Map.of("user", Map.of("suid", u.suid, "nick", u.nick, "icon", u.icon), "relation", relation(me, u.suid)));
                    }
                }
                return page(users, params);
            }
            case "upload_contacts.json":
                if (me == null) {
                    return status(401, "not signed in");
                }
                seed.contactUploads.put(me, String.valueOf(params.get("data")));
                seed.contacts.put(me, addressBook(params.get("data")));
                return status(200, "");
            case "contacts_friend.json":
            case "smsinvitelist.json": {
                List<Map<String, Object>> rows = new ArrayList<>();
                if (me != null && seed.contactUploads.containsKey(me)) {
                    for (Map<String, String> c : seed.contacts.getOrDefault(me, List.of())) {
                        Store.User u = null;
                        for (Store.User each : store.users) {
                            if (c.get("phone").equals(each.phone)) {
                                u = each;
                            }
                        }
                        if (name.equals("smsinvitelist.json") && u == null) {
                            rows.add(Map.of("name", c.get("name"), "phone", c.get("phone")));
                        } else if (name.equals("contacts_friend.json") && u != null) {
                            rows.add(Map.of("suid", u.suid, "nick", u.nick, "icon", u.icon));
                        }
                    }
                }
                return list(rows);
            }
            case "paikefriend.json": {
                List<Map<String, Object>> others = new ArrayList<>();
                for (Store.User u : store.users) {
                    if (me != null && !u.suid.equals(me)) {
                        others.add(Map.of("suid", u.suid, "nick", u.nick, "icon", u.icon));
                    }
                }
                Map<String, Object> weibo = status(200, "");
                weibo.put("friends", others);
                return weibo;
            }
            case "mp_topic_act.json": {
                // the square page: the categories, the seeded topics and the first users as stars
                List<Map<String, Object>> order = new ArrayList<>();
                for (Map<String, Object> c : seed.categories) {
                    order.add(Map.of("id", String.valueOf(((Number) c.get("id")).intValue()), "name", c.get("name"), "pic", c.get("icon")));
                }
                List<Map<String, Object>> starUsers = new ArrayList<>();
                for (Store.User u : store.users) {
                    starUsers.add(Map.of("user", Map.of("suid", u.suid, "nick", u.nick, "icon", u.icon)));
                }
                Map<String, Object> square = new LinkedHashMap<>();
                square.put("category_order", order);
                square.put("topic_act", seed.squareTopics);
                square.put("star", starUsers);
                Map<String, Object> squarePage = status(200, "");
                squarePage.put("result", square);
                return squarePage;
            }
            case "atcmt.json": {
                // the user's messages: a "follow" one for each of his fans in the follow graph
                List<Map<String, Object>> msgs = new ArrayList<>();
                for (Map<String, Object> row : me == null ? List.<Map<String, Object>>of() : relations(me, false, me)) {
                    msgs.add(Map.of("type", "follow", "follow", Map.of("fromUser", row.get("user"), "createTime", 1700000000000L)));
                }
                return page(msgs, params);
            }
            case "user-info.json": {
                // the signed-in user with his counts of fans, follows and videos
                Store.User u = user(me);
                if (u == null) {
                    return status(401, "not signed in");
                }
                Map<String, Object> info = status(200, "");
                info.put("suid", u.suid);
                info.put("nick", u.nick);
                info.put("icon", u.icon);
                info.put("cover", seed.userCovers.getOrDefault(me, ""));
                info.put("fansCnt", relations(me, false, me).size());
                info.put("followCnt", relations(me, true, me).size());
                info.put("total", store.videos.stream().filter(v -> v.suid.equals(me)).count());
                return info;
            }
            case "miscmsg.json":
                return list(seed.sysMessages.getOrDefault(String.valueOf(me), List.of()));
            case "v2_theme.json":
                return list(seed.themes);
            case "v2_coverthumb.json":
                return list(seed.covers);
            case "get-mission":
                return list(seed.missions);
            case "v4_remind.json":
                Map<String, Object> remind = status(200, "");
                int fans = (int) seed.follows.stream().filter(f -> f.get(1).equals(me) && !seed.seenFollows.contains(f)).count();
                if (fans > 0) {
                    remind.put("fans", Map.of("cnt", fans, "text", fans + " new fans", "action", "fans"));
                }
                // the main app reads the counts from "result", each kind present
                Map<String, Object> counts = new LinkedHashMap<>();
                for (String kind : new String[] {"atMessage", "fans", "like", "comment", "sysMessage", "forward", "weiboFriend"}) {
                    counts.put(kind, Map.of("cnt", kind.equals("fans") ? fans : 0));
                }
                counts.put("mainTypes", seed.mainTypes);
                remind.put("result", counts);
                return remind;
            case "ver.json":
                Map<String, Object> v = status(200, "");
                v.put("ver", 0);
                return v;
            default:
                if (name.matches("\\d+\\.json")) {
                    return list(category(name.substring(0, name.indexOf('.'))));
                }
                return null;
        }
    }

    /** The "name,phone" lines of an uploaded address book, sent encrypted (RSA, the app's public_key
     *  certificate) in 117-byte pieces and base64: read with the server's key (stubs/server/contacts_key.der). */
    private static List<Map<String, String>> addressBook(String data) {
        List<Map<String, String>> book = new ArrayList<>();
        try {
            java.security.PrivateKey key = java.security.KeyFactory.getInstance("RSA").generatePrivate(
                    new java.security.spec.PKCS8EncodedKeySpec(Files.readAllBytes(Paths.get("stubs/server/contacts_key.der"))));
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, key);
            byte[] sealed = java.util.Base64.getMimeDecoder().decode(data);
            java.io.ByteArrayOutputStream plain = new java.io.ByteArrayOutputStream();
            for (int at = 0; at < sealed.length; at += 128) {
                plain.write(cipher.doFinal(sealed, at, Math.min(128, sealed.length - at)));
            }
            for (String line : plain.toString(StandardCharsets.UTF_8).split("\n")) {
                String[] nameAndPhone = line.split(",", 2);
                if (nameAndPhone.length == 2) {
                    book.add(Map.of("name", nameAndPhone[0], "phone", nameAndPhone[1].trim()));
                }
            }
        } catch (Exception e) {
            // not an address book this server can read: none kept
        }
        return book;
    }

    /** The categories this user subscribed to, made on first use. */
    public List<Integer> subscribed(String suid) {
        return seed.subscribed.computeIfAbsent(String.valueOf(suid), k -> new ArrayList<>());
    }

    public List<String> feedback() {
        return seed.feedback;
    }

    /** The address book suid uploaded, or null. */
    public synchronized String contactUpload(String suid) {
        return seed.contactUploads.get(suid);
    }

    /** Whether a follows b. */
    public synchronized boolean following(String a, String b) {
        return follows(a, b);
    }

    /** How many suid follows (following) or how many follow him. */
    public synchronized int count(String suid, boolean following) {
        return relations(suid, following, null).size();
    }

    private Store.User user(String suid) {
        for (Store.User u : store.users) {
            if (u.suid.equals(suid)) {
                return u;
            }
        }
        return null;
    }

    /** The videos of a category (the Store's channel id), in the vine channel form. */
    private List<Map<String, Object>> category(String cid) {
        return channels(v -> v.cid.equals(cid));
    }

    /** The Store's videos that pass, in the vine channel form. */
    private List<Map<String, Object>> channels(java.util.function.Predicate<Store.Video> pass) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.Video v : store.videos) {
            if (!pass.test(v)) {
                continue;
            }
            Map<String, Object> owner = new LinkedHashMap<>();
            for (Store.User u : store.users) {
                if (u.suid.equals(v.suid)) {
                    owner.put("suid", u.suid);
                    owner.put("nick", u.nick);
                    owner.put("icon", u.icon);
                }
            }
            Map<String, Object> ext = new LinkedHashMap<>();
            ext.put("t", v.title);
            ext.put("owner", owner);
            Map<String, Object> stat = new LinkedHashMap<>();
            stat.put("lcnt", v.likes);
            stat.put("ccnt", v.comments);
            Map<String, Object> channel = new LinkedHashMap<>();
            channel.put("scid", v.scid);
            channel.put("ext", ext);
            channel.put("stat", stat);
            out.add(Map.of("channel", channel));
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static int likes(Map<String, Object> row) {
        return (Integer) ((Map<String, Object>) ((Map<String, Object>) row.get("channel")).get("stat")).get("lcnt");
    }

    private boolean follows(String a, String b) {
        for (List<String> f : seed.follows) {
            if (f.get(0).equals(a) && f.get(1).equals(b)) {
                return true;
            }
        }
        return false;
    }

    /** 0: none, 1: I follow them, 2: they follow me, 3: both, 4: me myself. */
    public int relation(String me, String other) {
        if (me == null) {
            return 0;
        }
        if (me.equals(other)) {
            return 4;
        }
        return (follows(me, other) ? 1 : 0) + (follows(other, me) ? 2 : 0);
    }

    /** Who follows suid (fans) or whom suid follows, each with its relation to the reader. */
    private List<Map<String, Object>> relations(String suid, boolean following, String me) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (List<String> f : seed.follows) {
            String other = following ? (f.get(0).equals(suid) ? f.get(1) : null) : (f.get(1).equals(suid) ? f.get(0) : null);
            if (other == null) {
                continue;
            }
            for (Store.User u : store.users) {
                if (u.suid.equals(other)) {
                    Map<String, Object> user = new LinkedHashMap<>();
                    user.put("suid", u.suid);
                    user.put("nick", u.nick);
                    user.put("icon", u.icon);
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("user", user);
                    row.put("relation", relation(me, other));
                    out.add(row);
                }
            }
        }
        return out;
    }

    private static Map<String, Object> status(int status, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("msg", msg);
        return m;
    }

    /** One page of rows ("page" from 1, "per" rows), with the count of all as total. */
    private static Map<String, Object> page(List<?> all, Map<String, String> params) {
        int per = Integer.parseInt(params.getOrDefault("per", "20"));
        int from = Math.min(all.size(), Math.max(0, Integer.parseInt(params.getOrDefault("page", "1")) - 1) * per);
        Map<String, Object> m = list(all.subList(from, Math.min(all.size(), from + per)));
        m.put("total", all.size());
        return m;
    }

    private static Map<String, Object> list(List<?> result) {
        Map<String, Object> m = status(200, "");
        m.put("result", result);
        m.put("total", result.size());
        return m;
    }
}
