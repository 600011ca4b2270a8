// Stand-in for the main app's add-friends endpoints: the signed-in user's Weibo friends already here
// (weibo_friends.json type 1, rows {"user":...}; type 0 by "suid": those not here, rows {"weibo":{nick,icon}}) and his
// phone-contact friends, page by page (contact_friends.json; a guest is refused both), and the
// suggested friends (recommend_friends.json; friend_page.json page by page). Which of
// the Store's users are whose friends comes from stubs/server/seed_friends.json.
// Answers use the form {"status":200,"msg":"","result":[...]}.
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

public class FriendsApiLegacy {

    public static class Seed {
        /** each user's Weibo friends and phone-contact friends on the service (suid to suids) */
        public Map<String, List<String>> weibo = new LinkedHashMap<>();
        public Map<String, List<String>> contacts = new LinkedHashMap<>();
        /** each user's Weibo friends not on the service (suid to Weibo nicks) */
        public Map<String, List<String>> weiboOutside = new LinkedHashMap<>();
        public List<String> recommend = new ArrayList<>();
    }

    private final Store store;
    private final Seed seed;

    public FriendsApiLegacy(Store store, Seed seed) {
        this.store = store;
        this.seed = seed;
    }

    public static FriendsApiLegacy seeded(Store store) throws IOException {
        try (Reader in = Files.newBufferedReader(Paths.get("stubs/server/seed_friends.json"), StandardCharsets.UTF_8)) {
            return new FriendsApiLegacy(store, new Gson().fromJson(in, Seed.class));
        }
    }

    /** The answer for an endpoint of this API to the user me (null: a guest), or null when the name is not one of them. */
    public synchronized Object answer(String name, Map<String, String> params, String me) {
        List<Object> users = new ArrayList<>();
        if ("weibo_friends.json".equals(name) && "0".equals(params.get("type"))) {
            for (String nick : seed.weiboOutside.getOrDefault(params.get("suid"), List.of())) {
                users.add(Map.of("weibo", Map.of("nick", nick, "icon", "")));
            }
        } else if (me == null && ("weibo_friends.json".equals(name) || "contact_friends.json".equals(name))) {
            return Map.of("status", 401, "msg", "not signed in");
        } else if ("weibo_friends.json".equals(name)) {
            for (Object u : users(seed.weibo.getOrDefault(me, List.of()))) {
                users.add(Map.of("user", u));
            }
        } else if ("contact_friends.json".equals(name) || "friend_page.json".equals(name) || "recommend_friends.json".equals(name)) {
            List<Object> all = users("contact_friends.json".equals(name) ? seed.contacts.getOrDefault(me, List.of()) : seed.recommend);
            int page = Math.max(1, parse(params.get("page"), 1));
            int per = Math.max(1, parse(params.get("per"), 20));
            int from = Math.min(all.size(), (page - 1) * per);
            users = new ArrayList<>(all.subList(from, Math.min(all.size(), from + per)));
        } else {
            return null;
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", 200);
        answer.put("msg", "");
        answer.put("result", users);
        return answer;
    }

    private List<Object> users(List<String> suids) {
        List<Object> list = new ArrayList<>();
        for (String suid : suids) {
            for (Store.User u : store.users) {
                if (u.suid.equals(suid)) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("suid", u.suid);
                    m.put("nick", u.nick);
                    m.put("icon", u.icon);
                    list.add(m);
                }
            }
        }
        return list;
    }

    private static int parse(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
