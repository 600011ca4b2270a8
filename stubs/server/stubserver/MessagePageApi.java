// Stand-in for the legacy notification list (messages.json): one "activity" notice per channel of
// the Store (title and text are the channel's name), and the user search (search_user.json: the
// Store's users whose nick holds "key"), paged by "page" and "per"; the friends' liked videos
// (message_friends.json); the message page's ads (message_ads.json: none).
// Answers use the form {"status":200,"msg":"","result":[...]}.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MessagePageApi {

    private final Store store;

    public MessagePageApi(Store store) {
        this.store = store;
    }

    /** The answer for one endpoint (the last part of the path), or null when it is not one of these. */
    public Map<String, Object> answer(String name, Map<String, String> params) {
        List<Object> all = new ArrayList<>();
        if ("search_user.json".equals(name)) {
            String key = params.getOrDefault("key", "");
            for (Store.User u : store.users) {
                if (u.nick.contains(key)) all.add(Map.of("suid", u.suid, "nick", u.nick, "icon", u.icon));
            }
        } else if ("message_friends.json".equals(name)) {
            // The Store keeps no likes per user: a friend's liked videos are the ones they posted
            // (two at most), the rows newest first by "updateTime", older than the "time" cursor.
            long time = parse(params.get("time"), 0);
            for (int i = 0; i < store.users.size(); i++) {
                Store.User u = store.users.get(i);
                long updateTime = store.users.size() - i;
                List<Object> videos = new ArrayList<>();
                for (Store.Video v : store.videos) {
                    if (u.suid.equals(v.suid)) videos.add(Map.of("scid", v.scid, "pic", Map.of("base", v.pic == null ? "" : v.pic, "m", ""),
                            "stream", Map.of("base", v.url == null ? "" : v.url, "and", ""), "stat", Map.of("vcnt", 0, "lcnt", v.likes)));
                }
                if (videos.isEmpty() || (time > 0 && updateTime >= time)) continue;
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("updateTime", updateTime);
                row.put("cnt", videos.size());
                row.put("user", Map.of("suid", u.suid, "nick", u.nick, "icon", u.icon == null ? "" : u.icon));
                row.put("channel", videos.subList(0, Math.min(2, videos.size())));
                all.add(row);
            }
        } else if ("message_ads.json".equals(name)) {
            // the message page's ad slots: the Store holds no ads (as with splashAd), so none
        } else if (!"messages.json".equals(name)) {
            return null;
        }
        for (int i = 0; "messages.json".equals(name) && i < store.channels.size(); i++) {
            Store.Channel c = store.channels.get(i);
            Map<String, Object> activity = new LinkedHashMap<>();
            activity.put("title", c.name);
            activity.put("content", c.name);
            activity.put("pic", "");
            activity.put("createTime", 0);
            all.add(Map.of("type", "activity", "activity", activity));
        }
        int page = Math.max(1, parse(params.get("page"), 1));
        int per = Math.max(1, parse(params.get("per"), 20));
        int from = Math.min(all.size(), (page - 1) * per);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", 200);
        answer.put("msg", "");
        answer.put("result", all.subList(from, Math.min(all.size(), from + per)));
        return answer;
    }

    private static int parse(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
