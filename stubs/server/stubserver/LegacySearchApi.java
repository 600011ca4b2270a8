// Stand-in for the main app's search endpoints (paths under /m/): the search page's users and
// videos for a keyword (search.json), the suggestions under the search box (search_hint.json) and
// the hot searches (hot_search.json), all read from the Store's users and videos (a user's fans from
// the follow graph).
// Answers use the form {"status":200,"msg":"","result":...}.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LegacySearchApi {

    private final Store store;
    private final VineApi follows;

    public LegacySearchApi(Store store, VineApi follows) {
        this.store = store;
        this.follows = follows;
    }

    /** The answer for one endpoint (the last part of the path), or null when it is not one of these. */
    public Map<String, Object> answer(String name, Map<String, String> params) {
        String key = params.getOrDefault("key", "").toLowerCase(Locale.ROOT);
        switch (name) {
            case "search.json":
                return ok(search(key, params.getOrDefault("sort", "1")));
            case "search_hint.json": {
                List<Map<String, Object>> hints = new ArrayList<>();
                for (Store.User u : users(key)) {
                    Map<String, Object> hint = new LinkedHashMap<>();
                    hint.put("suid", u.suid);
                    hint.put("nick", u.nick);
                    hint.put("icon", u.icon);
                    hints.add(hint);
                }
                return ok(hints);
            }
            case "hot_search.json": {
                List<Store.Video> videos;
                synchronized (store) {
                    videos = new ArrayList<>(store.videos);
                }
                videos.sort(Comparator.comparingInt((Store.Video v) -> v.likes).reversed());
                List<Map<String, Object>> hot = new ArrayList<>();
                for (Store.Video v : videos.subList(0, Math.min(3, videos.size()))) {
                    hot.add(Map.of("title", v.title, "type", "video", "data", v.scid));
                }
                return ok(hot);
            }
            default:
                return null;
        }
    }

    /** Users whose nick holds the key, the first as the special one; videos whose title or owner's nick holds it. */
    private Map<String, Object> search(String key, String sort) {
        List<Map<String, Object>> users = new ArrayList<>();
        for (Store.User u : users(key)) {
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("suid", u.suid);
            user.put("nickname", u.nick);
            user.put("icon", u.icon);
            user.put("videoCount", store.videos.stream().filter(v -> u.suid.equals(v.suid)).count());
            user.put("fansCount", follows.count(u.suid, false));
            users.add(user);
        }
        List<Store.Video> videos = new ArrayList<>();
        for (Store.Video v : store.videos) {
            if (contains(v.title, key) || users(key).stream().anyMatch(u -> u.suid.equals(v.suid))) {
                videos.add(v);
            }
        }
        if ("2".equals(sort)) {
            Collections.reverse(videos);
        } else if ("3".equals(sort)) {
            videos.sort(Comparator.comparingInt((Store.Video v) -> v.likes).reversed());
        }
        LegacyFeedApi feed = new LegacyFeedApi(store, Map.of());
        List<Map<String, Object>> channels = new ArrayList<>();
        for (Store.Video v : videos) {
            channels.add(feed.channel(v));
        }
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("currentCount", users.size());
        user.put("specialUser", users.isEmpty() ? null : users.get(0));
        user.put("list", users);
        Map<String, Object> channel = new LinkedHashMap<>();
        channel.put("currentCount", channels.size());
        channel.put("list", channels);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("user", user);
        result.put("channel", channel);
        return result;
    }

    private List<Store.User> users(String key) {
        List<Store.User> found = new ArrayList<>();
        for (Store.User u : store.users) {
            if (contains(u.nick, key)) {
                found.add(u);
            }
        }
        return found;
    }

    private static boolean contains(String text, String key) {
        return !key.isEmpty() && text != null && text.toLowerCase(Locale.ROOT).contains(key);
    }

    private static Map<String, Object> ok(Object result) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", 200);
        m.put("msg", "");
        m.put("result", result);
        return m;
    }
}
