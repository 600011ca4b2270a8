// Stand-in for the main app's home-area endpoints: the videos the auto-download service caches
// while the phone is idle (auto_download_list.json, the Store's videos in the channel form), the
// video list (channel_list.json, the Store's videos in the channel form, by "page" and "per"), the
// feed of a channel "cid" (feed_list.json, the channel's videos as feed items of type channel,
// PER_PAGE a page, each with selfmark 6 when the asker ("token") likes it, else 0; cid 1, the home
// tab's recommended feed, holds all the Store's videos), and a
// category's rank (category_rank.json: the owners of the videos of channel "cid", most liked first,
// each with those videos; paged by "page" and "per"), and the hot list (hot_list.json: the Store's
// videos in the channel form, most liked first, 20 a "page", each with the asker's ("token") relation
// to its owner from the follow graph, 4 on his own, and his selfmark), and the same-city videos (nearby.json:
// the Store's videos, by "page" and "per"; "sort" hot is most liked first, any other the Store's
// order, answered as "type" bscore; the area is the first channel's name as the city).
// Answers use the form {"status":200,"msg":"","result":[...]}.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LegacyHomeApi {

    private final Store store;
    private final LegacyFeedApi feed;
    private final VineApi vine;

    public LegacyHomeApi(Store store, LegacyFeedApi feed, VineApi vine) {
        this.store = store;
        this.feed = feed;
        this.vine = vine;
    }

    /** Feed items in one page of the recommended feed. */
    static final int PER_PAGE = 10;

    /** The answer for an endpoint of this API, or null when the name is not one of them. */
    @SuppressWarnings("unchecked")
    public synchronized Object answer(String name, Map<String, String> params) {
        List<Object> list = new ArrayList<>();
        if ("feed_list.json".equals(name)) {
            String cid = params.getOrDefault("cid", "1");
            List<Store.Video> videos = new ArrayList<>();
            for (Store.Video v : store.videos) {
                if ("1".equals(cid) || cid.equals(v.cid)) videos.add(v);
            }
            int page = Math.max(1, Integer.parseInt(params.getOrDefault("page", "1")));
            for (int i = (page - 1) * PER_PAGE; i < Math.min(videos.size(), page * PER_PAGE); i++) {
                list.add(Map.of("type", "channel", "channel", feed.channel(videos.get(i)), "selfmark",
                        store.likes.contains(feed.suidOf(params.get("token")) + " " + videos.get(i).scid) ? 6 : 0));
            }
        } else if ("channel_list.json".equals(name)) {
            int page = Math.max(1, Integer.parseInt(params.getOrDefault("page", "1")));
            int per = Math.max(1, Integer.parseInt(params.getOrDefault("per", "20")));
            for (int i = (page - 1) * per; i < Math.min(store.videos.size(), page * per); i++) {
                list.add(feed.channel(store.videos.get(i)));
            }
        } else if ("hot_list.json".equals(name)) {
            List<Store.Video> hot = new ArrayList<>(store.videos);
            hot.sort((a, b) -> b.likes - a.likes);
            int page = Math.max(1, Integer.parseInt(params.getOrDefault("page", "1")));
            for (int i = (page - 1) * 20; i < Math.min(hot.size(), page * 20); i++) {
                Map<String, Object> channel = feed.channel(hot.get(i));
                channel.put("relation", vine.relation(feed.suidOf(params.get("token")), hot.get(i).suid));
                channel.put("selfmark", store.likes.contains(feed.suidOf(params.get("token")) + " " + hot.get(i).scid) ? 6 : 0);
                list.add(channel);
            }
        } else if ("nearby.json".equals(name)) {
            boolean hot = "hot".equals(params.get("sort"));
            List<Store.Video> videos = new ArrayList<>(store.videos);
            if (hot) videos.sort((a, b) -> b.likes - a.likes);
            int page = Math.max(1, Integer.parseInt(params.getOrDefault("page", "1")));
            int per = Math.max(1, Integer.parseInt(params.getOrDefault("per", "20")));
            for (int i = (page - 1) * per; i < Math.min(videos.size(), page * per); i++) {
                list.add(feed.channel(videos.get(i)));
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("status", 200);
            answer.put("msg", "");
            answer.put("type", hot ? "hot" : "bscore");
            answer.put("areaInfo", Map.of("city", store.channels.isEmpty() ? "" : store.channels.get(0).name));
            answer.put("result", list);
            return answer;
        } else if ("auto_download_list.json".equals(name)) {
            for (Store.Video v : store.videos) {
                list.add(feed.channel(v));
            }
        } else if ("category_rank.json".equals(name)) {
            String cid = params.getOrDefault("cid", "");
            Map<String, Integer> likes = new LinkedHashMap<>();
            for (Store.Video v : store.videos) {
                if (cid.equals(v.cid)) likes.merge(v.suid, v.likes, Integer::sum);
            }
            List<String> ranked = new ArrayList<>(likes.keySet());
            ranked.sort((a, b) -> likes.get(b) - likes.get(a));
            int page = Math.max(1, Integer.parseInt(params.getOrDefault("page", "1")));
            int per = Math.max(1, Integer.parseInt(params.getOrDefault("per", "20")));
            for (int i = (page - 1) * per; i < Math.min(ranked.size(), page * per); i++) {
                List<Object> channels = new ArrayList<>();
                Map<String, Object> owner = null;
                for (Store.Video v : store.videos) {
                    if (!cid.equals(v.cid) || !v.suid.equals(ranked.get(i))) continue;
                    Map<String, Object> channel = feed.channel(v);
                    channels.add(channel);
                    owner = (Map<String, Object>) ((Map<String, Object>) channel.get("ext")).get("owner");
                }
                list.add(Map.of("user", owner, "channels", channels));
            }
        } else {
            return null;
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", 200);
        answer.put("msg", "");
        answer.put("result", list);
        return answer;
    }
}
