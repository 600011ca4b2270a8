// Stand-in for the main app's video endpoints of the detail and cache screens (paths under /m/):
// a video's comments with the video itself, new comments and replies, likes (mark.json with
// icon 6, dellike.json; liked_list.json lists a user's), videos by their ids (channels.json), the new layer's comments (feed_comments.json, feed_comment_send.json) and the
// replies under a comment (comment_replies/reply/delete/like/unlike.json, and comment_reply_list.json
// in the detail page's form),
// the play list of a video (stream.json: its file at this server, which the player plays),
// and the video files the cache downloads (/video/<scid>.mp4). Videos and their comments come from the Store; replies live here, so a
// comment one request writes is in the list the next one reads.
// Answers use the form {"status":200,"msg":"","result":...}.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LegacyFeedApi {

    /** Where a video's file is; the app sends it to api.server like any other address. */
    static final String VIDEO_BASE = "https://api.videoapp.example/video/";
    /** Where a video's play list is (stream.json, answered by {@link #playList}). */
    static final String STREAM_JSON = "https://api.videoapp.example/m/stream.json?scid=";

    private final Store store;
    private final Map<String, String> tokens;
    /** The comments of each video, newest first, the Store's (comment_list.json in the older form, feed_comments.json). */
    private final Map<String, List<Map<String, Object>>> feedComments;
    /** The replies under each comment id, newest first (the reply panels' comment_reply*.json). */
    private final Map<String, List<Map<String, Object>>> replies = new LinkedHashMap<>();
    /** "suid scid" of each like, the Store's. */
    private final java.util.Set<String> likes;
    private int nextId = 1;

    public LegacyFeedApi(Store store, Map<String, String> tokens) {
        this.store = store;
        this.tokens = tokens;
        this.feedComments = store.comments;
        this.likes = store.likes;
    }

    /** With the sign-in tokens of stubs/server/seed_social.json. */
    public static LegacyFeedApi seeded(Store store) throws IOException {
        try (Reader in = Files.newBufferedReader(Paths.get("stubs/server/seed_social.json"), StandardCharsets.UTF_8)) {
            return new LegacyFeedApi(store, new Gson().fromJson(in, LegacySocialApi.Seed.class).tokens);
        }
    }

    /** The user signed in with this token, or null. */
    String suidOf(String token) {
        return tokens.get(token);
    }

    /** A video in the JSON form the app parses channels from. */
    public Map<String, Object> channel(Store.Video v) {
        Map<String, Object> ext = new LinkedHashMap<>();
        ext.put("t", v.title);
        ext.put("owner", user(v.suid));
        Map<String, Object> stat = new LinkedHashMap<>();
        stat.put("lcnt", v.likes);
        stat.put("ccnt", v.comments);
        Map<String, Object> stream = new LinkedHashMap<>();
        stream.put("base", VIDEO_BASE + v.scid + ".mp4");
        stream.put("json", STREAM_JSON + v.scid);
        Map<String, Object> channel = new LinkedHashMap<>();
        channel.put("scid", v.scid);
        channel.put("ext", ext);
        channel.put("stat", stat);
        channel.put("stream", stream);
        return channel;
    }

    private Map<String, Object> user(String suid) {
        Map<String, Object> owner = new LinkedHashMap<>();
        for (Store.User u : store.users) {
            if (u.suid.equals(suid)) {
                owner.put("suid", u.suid);
                owner.put("nick", u.nick);
                owner.put("icon", u.icon);
            }
        }
        return owner;
    }

    private Store.Video video(String scid) {
        for (Store.Video v : store.videos) {
            if (v.scid.equals(scid)) {
                return v;
            }
        }
        return null;
    }

    /**
     * The play list of a video (stream.json): one stream, its stored file (an upload's address, else
     * /video/<scid>.mp4) at the host the request came to, signed over the path.
     */
    public synchronized Map<String, Object> playList(String scid, String host) {
        Store.Video v = video(scid);
        if (v == null || host == null) {
            return error(404, "no such video");
        }
        String path = v.url != null && v.url.startsWith("/") ? v.url : "/video/" + v.scid + ".mp4";
        Map<String, Object> play = new LinkedHashMap<>();
        play.put("name", "origin");
        play.put("scheme", "http://");
        play.put("host", host);
        play.put("path", path);
        play.put("sign", "t=" + Integer.toHexString(path.hashCode()));
        return ok(List.of(play));
    }

    /** The answer for an endpoint of this API, or null when the name is not one of them. */
    public synchronized Object answer(String name, Map<String, String> params) {
        switch (name) {
            case "comment_list.json": {
                Store.Video v = video(params.get("scid"));
                if (v == null) {
                    return error(404, "no such video");
                }
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("channel", Map.of("channel", channel(v)));
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> c : feedComments.getOrDefault(v.scid, List.of())) {
                    list.add(older(c));
                }
                result.put("list", list);
                return ok(result);
            }
            case "comment_create.json": {
                Store.Video v = video(params.get("scid"));
                String suid = tokens.get(params.get("token"));
                String content = params.get("content");
                if (v == null || suid == null || content == null || content.isBlank()) {
                    return error(v == null ? 404 : suid == null ? 401 : 400, "cannot comment");
                }
                Map<String, Object> comment = new LinkedHashMap<>();
                comment.put("scmt_id", "c" + nextId++);
                comment.put("content", content);
                Map<String, Object> from = user(suid);
                comment.put("from_user", Map.of("suid", from.get("suid"), "nick", from.get("nick"), "avatar", from.get("icon")));
                String to = params.get("scmtid");
                for (Map<String, Object> c : feedComments.getOrDefault(v.scid, List.of())) {
                    if (c.get("scmt_id").equals(to)) {
                        comment.put("to_user", c.get("from_user"));
                    }
                }
                comment.put("created_at", System.currentTimeMillis() / 1000);
                comment.put("liked", 0);
                comment.put("liked_count", 0);
                comment.put("replied_count", 0);
                feedComments.computeIfAbsent(v.scid, k -> new ArrayList<>()).add(0, comment);
                v.comments++;
                return ok(older(comment));
            }
            case "channels.json": {
                // videos by their ids, in that order (the play history's and local likes' rows)
                List<Map<String, Object>> list = new ArrayList<>();
                for (String scid : String.valueOf(params.get("scids")).split(",")) {
                    if (video(scid) != null) list.add(channel(video(scid)));
                }
                return ok(list);
            }
            case "liked_list.json": {
                // the videos suid liked, the latest first, 20 a page
                List<Map<String, Object>> list = new ArrayList<>();
                for (String like : likes) {
                    String[] sv = like.split(" ");
                    if (sv[0].equals(params.get("suid")) && video(sv[1]) != null) list.add(0, channel(video(sv[1])));
                }
                int from = Math.max(0, Integer.parseInt(params.getOrDefault("page", "1")) - 1) * 20;
                return ok(new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(from + 20, list.size()))));
            }
            case "mark.json":
            case "dellike.json": {
                Store.Video v = video(params.get("scid"));
                String suid = tokens.get(params.get("token"));
                if (v == null || suid == null) {
                    return error(v == null ? 404 : 401, "cannot like");
                }
                boolean like = name.equals("mark.json");
                if (like ? likes.add(suid + " " + v.scid) : likes.remove(suid + " " + v.scid)) {
                    v.likes += like ? 1 : -1;
                }
                return ok(Map.of("lcnt", v.likes));
            }
            case "feed_comments.json": {
                List<Map<String, Object>> list = feedComments.getOrDefault(params.get("scid"), List.of());
                int limit = Math.max(1, Integer.parseInt(params.getOrDefault("limit", "20")));
                int from = Math.max(0, Integer.parseInt(params.getOrDefault("page", "1")) - 1) * limit;
                return ok(new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(from + limit, list.size()))));
            }
            case "feed_comment_send.json": {
                String content = params.get("content");
                Store.Video v = video(params.get("scid"));
                if (v == null || content == null || content.isBlank()) {
                    return error(400, "cannot comment");
                }
                Map<String, Object> comment = new LinkedHashMap<>();
                comment.put("scmt_id", "f" + nextId++);
                comment.put("content", content);
                Map<String, Object> from = user(params.getOrDefault("suid", ""));
                if (!from.isEmpty()) {
                    comment.put("from_user", Map.of("suid", from.get("suid"), "nick", from.get("nick"), "avatar", from.get("icon")));
                }
                comment.put("created_at", System.currentTimeMillis() / 1000);
                comment.put("liked", 0);
                comment.put("liked_count", 0);
                comment.put("replied_count", 0);
                feedComments.computeIfAbsent(v.scid, k -> new ArrayList<>()).add(0, comment);
                v.comments++;
                return ok(Map.of("scmt_id", comment.get("scmt_id"), "content", content));
            }
            case "comment_replies.json": {
                List<Map<String, Object>> list = replies.getOrDefault(params.get("scmt_id"), List.of());
                int limit = Math.max(1, Integer.parseInt(params.getOrDefault("limit", "20")));
                int from = Math.max(0, Integer.parseInt(params.getOrDefault("page", "1")) - 1) * limit;
                return ok(new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(from + limit, list.size()))));
            }
            case "comment_reply_list.json": {
                // The detail page's reply panel: the video's comment scmt_id with one page of its replies.
                String id = params.get("scmt_id");
                List<Map<String, Object>> list = replies.getOrDefault(id, List.of());
                int limit = Math.max(1, Integer.parseInt(params.getOrDefault("limit", "20")));
                int from = Math.max(0, Integer.parseInt(params.getOrDefault("page", "1")) - 1) * limit;
                List<Map<String, Object>> page = new ArrayList<>();
                for (Map<String, Object> r : list.subList(Math.min(from, list.size()), Math.min(from + limit, list.size()))) {
                    page.add(Map.of("content", detailContent(r, 0)));
                }
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("total", list.size());
                for (Map<String, Object> c : feedComments.getOrDefault(params.get("scid"), List.of())) {
                    if (c.get("scmt_id").equals(id)) {
                        result.put("comment", detailContent(c, list.size()));
                    }
                }
                result.put("commentList", page);
                return ok(result);
            }
            case "comment_reply.json": {
                String content = params.get("content");
                if (video(params.get("scid")) == null || params.get("scmt_id") == null || content == null || content.isBlank()) {
                    return error(400, "cannot reply");
                }
                Map<String, Object> reply = new LinkedHashMap<>();
                reply.put("scmt_id", "r" + nextId++);
                reply.put("content", content);
                Map<String, Object> to = user(params.getOrDefault("to_suid", ""));
                if (!to.isEmpty()) {
                    reply.put("to_user", Map.of("suid", to.get("suid"), "nick", to.get("nick"), "avatar", to.get("icon")));
                }
                reply.put("created_at", System.currentTimeMillis() / 1000);
                reply.put("liked", 0);
                reply.put("liked_count", 0);
                replies.computeIfAbsent(params.get("scmt_id"), k -> new ArrayList<>()).add(0, reply);
                return ok(Map.of("scmt_id", reply.get("scmt_id"), "content", content, "publish", true));
            }
            case "comment_delete.json":
            case "comment_like.json":
            case "comment_unlike.json": {
                String id = params.get("scmt_id");
                List<List<Map<String, Object>>> lists = new ArrayList<>(replies.values());
                lists.addAll(feedComments.values());
                for (List<Map<String, Object>> list : lists) {
                    for (Map<String, Object> reply : list) {
                        if (reply.get("scmt_id").equals(id)) {
                            if (name.equals("comment_delete.json")) {
                                list.remove(reply);
                                for (Store.Video v : store.videos) {
                                    if (feedComments.get(v.scid) == list) {
                                        v.comments--;
                                    }
                                }
                            } else {
                                int liked = name.equals("comment_like.json") ? 1 : 0;
                                if ((int) reply.get("liked") != liked) {
                                    reply.put("liked_count", (int) reply.get("liked_count") + (liked == 1 ? 1 : -1));
                                }
                                reply.put("liked", liked);
                            }
                            return ok("ok");
                        }
                    }
                }
                return error(404, "no such comment");
            }
            default:
                return null;
        }
    }

    /** Sends the file of /video/<scid>.mp4; false for any other path. */
    public boolean serveVideo(HttpExchange ex, String path) throws IOException {
        if (!path.startsWith("/video/") || !path.endsWith(".mp4")) {
            return false;
        }
        String scid = path.substring(7, path.length() - 4);
        byte[] file = video(scid) == null ? null : ("video " + scid).getBytes(StandardCharsets.UTF_8);
        if (file == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return true;
        }
        ex.getResponseHeaders().set("Content-Type", "video/mp4");
        ex.sendResponseHeaders(200, file.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(file);
        }
        return true;
    }

    /** A comment in the older detail screen's form (scmtid, content, fromUser, toUser). */
    private Map<String, Object> older(Map<String, Object> c) {
        Map<String, Object> comment = new LinkedHashMap<>();
        comment.put("scmtid", c.get("scmt_id"));
        comment.put("content", c.get("content"));
        comment.put("fromUser", user(String.valueOf(((Map<?, ?>) c.getOrDefault("from_user", Map.of())).get("suid"))));
        if (c.get("to_user") != null) {
            comment.put("toUser", user(String.valueOf(((Map<?, ?>) c.get("to_user")).get("suid"))));
        }
        return comment;
    }

    /** A comment or reply in the detail page's form (camel-case names, time in ms). */
    private static Map<String, Object> detailContent(Map<String, Object> c, int replyCount) {
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("scmtId", c.get("scmt_id"));
        content.put("content", c.get("content"));
        content.put("createTime", ((Number) c.get("created_at")).longValue() * 1000);
        content.put("liked", c.get("liked"));
        content.put("likeCount", c.get("liked_count"));
        content.put("replyCount", replyCount);
        Object user = c.get("from_user");
        if (user instanceof Map) {
            Map<String, Object> from = new LinkedHashMap<>();
            from.put("suid", ((Map<?, ?>) user).get("suid"));
            from.put("nick", ((Map<?, ?>) user).get("nick"));
            from.put("icon", ((Map<?, ?>) user).get("avatar"));
            content.put("fromUser", from);
        }
        return content;
    }

    private static Map<String, Object> ok(Object result) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", 200);
        m.put("msg", "");
        m.put("result", result);
        return m;
    }

    private static Map<String, Object> error(int status, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("msg", msg);
        return m;
    }
}
