// Stand-in for the API servers' data: users, channels, videos and their comments, seeded from
// stubs/server/seed.json, plus what the app writes (likes, ad stats).
package stubserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {

    public static class User {
        public String suid;
        public String nick;
        public String icon;
        public String phone;
    }

    public static class Channel {
        public String cid;
        public String name;
    }

    public static class Video {
        public String scid;
        public String cid;
        public String suid;
        public String title;
        public String pic;
        public String url;
        public int likes;
        public int comments;
    }

    public List<User> users = new ArrayList<>();
    public List<Channel> channels = new ArrayList<>();
    public List<Video> videos = new ArrayList<>();
    /** A user's forward (repost) of a video, with his text; sevtid names it. */
    public static class Forward {
        public String sevtid;
        public String suid;
        public String scid;
        public String text;
    }

    public List<Forward> forwards = new ArrayList<>();

    /** Each video's comments (scid to comments, newest first: scmt_id, content, from_user, created_at,
     *  liked, liked_count, replied_count, to_user for a reply); a video's comment count is their number. */
    public Map<String, List<Map<String, Object>>> comments = new LinkedHashMap<>();

    /** "suid scid" of each like, in the order made. */
    public java.util.Set<String> likes = new java.util.LinkedHashSet<>();

    /** Deletes the forward sevtid; false when there is none. */
    public synchronized boolean removeForward(String sevtid) {
        return forwards.removeIf(f -> f.sevtid.equals(sevtid));
    }
    private final List<String> adStats = new ArrayList<>();
    private final List<String> events = new ArrayList<>();

    public static Store seeded() throws IOException {
        Path seed = Paths.get("stubs/server/seed.json");
        try (Reader in = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            Store store = new Gson().fromJson(in, Store.class);
            for (Video v : store.videos) {
                v.comments = store.comments.getOrDefault(v.scid, List.of()).size();
                for (Map<String, Object> c : store.comments.getOrDefault(v.scid, List.of())) {
                    // JSON numbers come as doubles: the time in seconds, the counts as ints
                    c.replaceAll((k, n) -> n instanceof Double ? (k.equals("created_at") ? (Object) ((Double) n).longValue() : (Object) ((Double) n).intValue()) : n);
                }
            }
            return store;
        }
    }

    private final List<String> weiboStatuses = new ArrayList<>();

    /** A Weibo status the app posted; the answer is Weibo's status object (id, text). */
    public synchronized Map<String, Object> addWeiboStatus(String text) {
        weiboStatuses.add(text);
        Map<String, Object> status = new java.util.LinkedHashMap<>();
        status.put("id", weiboStatuses.size());
        status.put("text", text);
        return status;
    }

    public synchronized List<String> weiboStatuses() {
        return new ArrayList<>(weiboStatuses);
    }

    public synchronized void addStat(String stat) {
        adStats.add(stat);
    }

    /** A batch of tracked events, as the JSON array the app sends. */
    public synchronized void addEvents(String batch) {
        events.add(batch);
    }

    public synchronized List<String> events() {
        return new ArrayList<>(events);
    }

    private final List<String> logBatches = new ArrayList<>();

    /** An event log batch (/log/upload), as the JSON object the app posts. */
    public synchronized void addLogBatch(String batch) {
        logBatches.add(batch);
    }

    public synchronized List<String> logBatches() {
        return new ArrayList<>(logBatches);
    }

    public synchronized List<String> adStats() {
        return new ArrayList<>(adStats);
    }

    /** The start ad a test put in (the ad server's fields: isShowAd, url, pic, ...). */
    public Map<String, Object> startAd;

    /** The QuestMobile channel of each APK channel (channel.json). */
    public Map<String, String> qmChannels = new LinkedHashMap<>();

    /** The global config a test put in (showStyle.adSdk's openScreen/showAll, ...); none: an empty one. */
    public Map<String, Object> globalConfig = new LinkedHashMap<>();

    /** The start ad put in; none: the app then shows none. */
    public Map<String, Object> splashAd() {
        if (startAd != null) return startAd;
        Map<String, Object> ad = new LinkedHashMap<>();
        ad.put("isShowAd", false);
        return ad;
    }
}
