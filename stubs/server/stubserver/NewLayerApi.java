// Stand-in for the new layer's API (paths like /user/teenager/open, answers
// {"code":1,"msg":"","data":...}): teenager mode of the account, its password kept so that what
// one request sets the next one checks; the messages of each message group, page by page; the
// follows and the fans of the account, listed page by page (a follow message's sender shows as followed back once followed); the
// users the account has blacklisted; the comments of each media with their likes; the account's likes and favourites of media; the videos of each topic and each category, page by page, and each topic's info; the essence page's banners and announcements; the videos of each user, page by page, and those the account liked or favourited; the remote settings;
// the publish of a video: upload slots with their tokens, the files kept by token, the published media;
// the newest app version offered and the app packages served for its download;
// the recommended feed, page by page; the videos of the users the account follows, page by page;
// the search: suggestions, users by name, and users with videos by title, of what it holds;
// upload slots of the object store (/toolbox/upload/apply) and the objects put there;
// the profile space of the users it knows (their accounts, their videos counted), the deletion of a video, and
// the archive of the account's works with its retrieve requests.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NewLayerApi {

    /** The teenager-mode password, null while the mode is off. */
    private String teenagerPassword;
    /** User ids the account has blacklisted. */
    public final java.util.Set<String> blocked = new java.util.HashSet<>();
    /** Names of the users the stand-in knows. */
    private static final Map<String, String> NAMES = Map.of("2001", "小鹿", "2002", "阿木", "2003", "青禾");
    /** Their accounts (the 秒拍号 a profile shows). */
    private static final Map<String, String> ACCOUNTS = Map.of("2001", "xiaolu01", "2002", "amu02", "2003", "qinghe03");
    /** User ids following the account (the sender of the follow message among them). */
    public final java.util.Set<String> fans = new java.util.HashSet<>(java.util.Set.of("2003"));
    /** User ids following each user the stand-in knows (the account's own fans are above). */
    private static final Map<String, java.util.Set<String>> USER_FANS = Map.of("2003", java.util.Set.of("2001", "2002"));
    /** User ids the account follows. */
    public final java.util.Set<String> following = new java.util.HashSet<>();
    /** Comments of each media, oldest first; a reply carries its parent's id as "pid". */
    private final List<Map<String, Object>> comments = new ArrayList<>();
    /** A media's likes and favourites the account set, as "digType:mediaId" (1004 like, 1005 favourite). */
    public final java.util.Set<String> mediaDigs = new java.util.HashSet<>();
    /** Reports as "contentId:reason", in the order they came. */
    public final List<String> reports = new ArrayList<>();
    /** Videos (feed items) by topic id, in list order. */
    public final Map<String, List<Map<String, Object>>> topicMedia = new LinkedHashMap<>();
    /** Videos (feed items) by category id, in list order. */
    public final Map<String, List<Map<String, Object>>> categoryMedia = new LinkedHashMap<>();
    /** Videos (feed items) by user id, in list order. */
    public final Map<String, List<Map<String, Object>>> userMedia = new LinkedHashMap<>();
    /** Videos (feed items) of the recommended feed, in list order. */
    public final List<Map<String, Object>> feedMedia = new ArrayList<>();
    /** Topic info by topic id. */
    public final Map<String, Map<String, Object>> topics = new LinkedHashMap<>();
    /** The find page's channels (type 1 a category by channelId, 2 a topic by topicId; title), in tab order. */
    public final List<Map<String, Object>> blocks = new ArrayList<>(List.of(
            Map.of("type", 1, "content", Map.of("channelId", "c1", "title", "萌宠")),
            Map.of("type", 2, "content", Map.of("topicId", "t1", "title", "湖边"))));
    /** The essence page's banners and announcements (id, imgUrl, scheme, title), in show order. */
    public final List<Map<String, Object>> banners = new ArrayList<>(List.of(
            Map.of("id", "b1", "imgUrl", "https://img.example/banner/b1.jpg", "scheme", "https://www.example/b1", "title", "春日活动"),
            Map.of("id", "b2", "imgUrl", "https://img.example/banner/b2.jpg", "scheme", "https://www.example/b2", "title", "新人指南")));
    public final List<Map<String, Object>> announcements = new ArrayList<>(List.of(
            Map.of("id", "a1", "scheme", "https://www.example/notice", "title", "社区公约更新")));
    /** The remote settings the app loads at its start (keys as the app's AboutConfig reads them). */
    public final Map<String, Object> cloudConfig = new LinkedHashMap<>(Map.of(
            "aboutCooperationEmail", "bd@videoapp.example",
            "subtitleInfo", Map.of("language", "zh")));
    /** Upload slots given: the token of each slot, by kind ("video:mediaId" or "cover:mediaId"). */
    private final Map<String, String> uploadTokens = new LinkedHashMap<>();
    /** The bytes uploaded under each token. */
    public final Map<String, byte[]> uploaded = new LinkedHashMap<>();
    /** The published media (mediaId, mediaType, title), in the order they came. */
    public final List<Map<String, String>> published = new ArrayList<>();
    private int nextUpload = 1;
    /** The newest app version offered (version, downloadUrl, md5, showType); null while none is. */
    public Map<String, Object> appVersion;
    /** App packages served under /apk/NAME, by NAME. */
    public final Map<String, byte[]> apks = new LinkedHashMap<>();
    /** This server's address, the object store endpoint the upload slots name. */
    public String ossEndpoint;
    /** The objects put into the object store, by object key. */
    public final Map<String, byte[]> objects = new LinkedHashMap<>();
    private int nextObject = 1;
    /** When the account's works were archived (milliseconds, 0: never) and its retrieve state (0 none, 1 pending, 2 refused). */
    public long archiveTime;
    public int archiveStatus;
    /** The reasons of the retrieve requests, in the order they came. */
    public final List<String> retrieveReasons = new ArrayList<>();

    /** Messages by group id, newest first. */
    private final Map<String, List<Map<String, Object>>> messages = new LinkedHashMap<>();

    public NewLayerApi() {
        addMessage("system", "欢迎", "欢迎来到这里，去看看今天的热门视频吧");
        addMessage("system", "版本更新", "新版本已经可以下载");
        addMessage("comment", null, "拍得真好").put("senderUserInfo", sender("2001", "小鹿"));
        addMessage("praise", null, "赞了你的视频").put("senderUserInfo", sender("2002", "阿木"));
        addMessage("follow", null, "关注了你").put("senderUserInfo", sender("2003", "青禾"));
        Map<String, Object> topic = new LinkedHashMap<>();
        topic.put("id", "t1");
        topic.put("name", "湖边");
        topic.put("desc", "湖边的四季");
        topic.put("avatar", "https://img.example/topic/t1.jpg");
        topic.put("stid", "s1");
        topic.put("mediaNum", 2);
        topics.put("t1", topic);
        addTopicMedia("t1", "m1", "湖边的早晨", "青禾");
        addTopicMedia("t1", "m2", "山路骑行", "阿木");
        addCategoryMedia("c1", "m4", "街角的猫", "小鹿");
        addCategoryMedia("c1", "m5", "雨后的城市", "青禾");
        addUserMedia("2003", "m6", "青禾的晚霞", "青禾");
        addUserMedia("2003", "m7", "青禾的早市", "青禾");
        feedMedia.add(feedItem("feed", "m8", "清晨的湖面", "小鹿"));
        feedMedia.add(feedItem("feed", "m9", "夜市小吃", "阿木"));
    }

    /** Adds a video (a feed item of source type 1) at the end of a category's list; returns the item. */
    public synchronized Map<String, Object> addCategoryMedia(String cateId, String mediaId, String title, String nick) {
        Map<String, Object> item = feedItem(cateId, mediaId, title, nick);
        categoryMedia.computeIfAbsent(cateId, k -> new ArrayList<>()).add(item);
        return item;
    }

    /** Adds a video of a user (a feed item of source type 1) at the end of the user's list; returns the item. */
    public synchronized Map<String, Object> addUserMedia(String userId, String mediaId, String description, String nick) {
        Map<String, Object> item = feedItem(userId, mediaId, description, nick);
        Map<String, Object> media = (Map<String, Object>) item.get("content");
        ((Map<String, Object>) media.get("user")).put("userId", userId);
        ((Map<String, Object>) media.get("mediaInfo")).put("description", description);
        userMedia.computeIfAbsent(userId, k -> new ArrayList<>()).add(item);
        return item;
    }

    /** Adds a video (a feed item of source type 1) at the end of a topic's list; returns the item. */
    public synchronized Map<String, Object> addTopicMedia(String topicId, String mediaId, String title, String nick) {
        Map<String, Object> item = feedItem(topicId, mediaId, title, nick);
        topicMedia.computeIfAbsent(topicId, k -> new ArrayList<>()).add(item);
        return item;
    }

    private static Map<String, Object> feedItem(String listId, String mediaId, String title, String nick) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("title", title);
        info.put("mediaType", 1);
        info.put("duration", 15000);
        info.put("createTime", System.currentTimeMillis());
        Map<String, Object> media = new LinkedHashMap<>();
        media.put("mediaId", mediaId);
        media.put("user", new LinkedHashMap<>(Map.of("userId", "u-" + mediaId, "nickName", nick,
                "relation", Map.of("sourceFollow", 0), "stats", Map.of("fansNum", 0))));
        media.put("mediaInfo", info);
        media.put("stats", new LinkedHashMap<>(Map.of("playCount", 12000L)));
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("itemId", listId + "-" + mediaId);
        item.put("sourceType", 1);
        item.put("content", media);
        return item;
    }

    private static Map<String, Object> sender(String userId, String nick) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", userId);
        m.put("nick", nick);
        return m;
    }

    /** Adds a message at the head of a group; returns it. */
    public synchronized Map<String, Object> addMessage(String groupId, String title, String content) {
        List<Map<String, Object>> list = messages.computeIfAbsent(groupId, k -> new ArrayList<>());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("msgId", groupId + "-" + (list.size() + 1));
        m.put("title", title);
        m.put("content", content);
        m.put("createTime", System.currentTimeMillis());
        list.add(0, m);
        return m;
    }

    /** The answer for one path and its form parameters, or null when the path is not this API's. */
    public synchronized Map<String, Object> answer(String path, Map<String, String> params) {
        switch (path) {
            case "/ad/ad/openScreenAd":
                // the ad stand-in serves no opening ad
                return ok(null);
            case "/user/teenager/get":
                return ok(modeInfo());
            case "/user/teenager/open":
                if (isEmpty(params.get("password"))) return fail(4001, "密码不能为空");
                teenagerPassword = params.get("password");
                return ok(modeInfo());
            case "/user/teenager/checkPwd":
                return matches(params.get("oldPassword")) ? ok(modeInfo()) : fail(4002, "密码错误");
            case "/user/teenager/resetPwd":
                if (!matches(params.get("oldPassword")) || isEmpty(params.get("password"))) return fail(4002, "密码错误");
                teenagerPassword = params.get("password");
                return ok(modeInfo());
            case "/user/teenager/close": {
                boolean ok = matches(params.get("password"));
                if (ok) teenagerPassword = null;
                Map<String, Object> status = new LinkedHashMap<>();
                status.put("status", ok ? "1" : "0");
                return ok(status);
            }
            case "/user/follow/followOrCancel": {
                String userId = params.get("userId");
                if (isEmpty(userId)) return fail(4001, "参数错误");
                if ("1".equals(params.get("type"))) following.add(userId);
                else following.remove(userId);
                return ok(true);
            }
            case "/user/follow/followList":
                // the account's follows by user id, page by page (page 1 first)
                return ok(userPage(new ArrayList<>(new java.util.TreeSet<>(following)), params));
            case "/user/follow/fansList": {
                // the users following the user asked for (uid): one the stand-in knows, else the account; page by page
                String uid = params.get("uid");
                java.util.Set<String> of = NAMES.containsKey(uid) ? USER_FANS.getOrDefault(uid, java.util.Set.of()) : fans;
                return ok(userPage(new ArrayList<>(new java.util.TreeSet<>(of)), params));
            }
            case "/user/blacklist/block": {
                // type 1 blacklists the user, 2 takes them off the list
                String userId = params.get("userId");
                if (isEmpty(userId)) return fail(4001, "参数错误");
                if ("1".equals(params.get("type"))) blocked.add(userId);
                else blocked.remove(userId);
                return ok(true);
            }
            case "/message/group/list": {
                List<Map<String, Object>> groups = new ArrayList<>();
                for (String[] g : new String[][]{{"system", "系统通知"}, {"comment", "评论"}, {"follow", "新粉丝"}, {"praise", "赞"}}) {
                    List<Map<String, Object>> list = messages.getOrDefault(g[0], new ArrayList<>());
                    Map<String, Object> group = new LinkedHashMap<>();
                    group.put("groupId", g[0]);
                    group.put("name", g[1]);
                    group.put("jumpUrl", "/message/" + g[0]);
                    group.put("unread", list.size());
                    if (!list.isEmpty()) group.put("lastMsgContent", list.get(0));
                    groups.add(group);
                }
                Map<String, Object> page = new LinkedHashMap<>();
                page.put("list", groups);
                page.put("hasMore", false);
                page.put("total", groups.size());
                return ok(page);
            }
            case "/message/list": {
                List<Map<String, Object>> list = messages.get(params.get("groupId"));
                if ("follow".equals(params.get("groupId")) && list != null) {
                    // the sender follows the account: 2, or 3 once followed back
                    for (Map<String, Object> m : list) {
                        @SuppressWarnings("unchecked")
                        Map<String, Object> sender = (Map<String, Object>) m.get("senderUserInfo");
                        sender.put("relation", following.contains(sender.get("userId")) ? 3 : 2);
                    }
                }
                if (list == null || list.isEmpty()) return fail(4004, "暂无消息");
                int from = (int) Long.parseLong(params.getOrDefault("cursor", "0"));
                int limit = Integer.parseInt(params.getOrDefault("limit", "20"));
                int to = Math.min(list.size(), from + limit);
                Map<String, Object> page = new LinkedHashMap<>();
                page.put("list", from < to ? new ArrayList<>(list.subList(from, to)) : new ArrayList<>());
                page.put("cursor", to);
                page.put("hasMore", to < list.size());
                page.put("total", list.size());
                return ok(page);
            }
            case "/interaction/feedback/report":
                if (isEmpty(params.get("contentId")) || isEmpty(params.get("content"))) return fail(4001, "参数错误");
                reports.add(params.get("contentId") + ":" + params.get("content"));
                return ok(true);
            case "/interaction/comment/create": {
                if (isEmpty(params.get("mediaId")) || isEmpty(params.get("text"))) return fail(4001, "评论内容不能为空");
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("cmtId", "c" + (comments.size() + 1));
                c.put("mediaId", params.get("mediaId"));
                c.put("pid", params.getOrDefault("cmtId", ""));
                c.put("content", params.get("text"));
                c.put("createTime", System.currentTimeMillis());
                c.put("stats", new LinkedHashMap<>(Map.of("likeNum", 0L)));
                c.put("relation", new LinkedHashMap<>(Map.of("like", false)));
                comments.add(c);
                return ok(c);
            }
            case "/interaction/comment/list":
            case "/interaction/comment/replyList": {
                String parent = path.endsWith("replyList") ? params.get("cmtId") : "";
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> c : comments) {
                    if (c.get("mediaId").equals(params.get("mediaId")) && c.get("pid").equals(parent == null ? "" : parent)) list.add(c);
                }
                int limit = Integer.parseInt(params.getOrDefault("limit", "20"));
                int from = Math.min(list.size(), (Integer.parseInt(params.getOrDefault("page", "1")) - 1) * limit);
                int to = Math.min(list.size(), from + limit);
                Map<String, Object> page = new LinkedHashMap<>();
                page.put("list", new ArrayList<>(list.subList(Math.max(0, from), to)));
                page.put("hasMore", to < list.size());
                page.put("total", list.size());
                return ok(page);
            }
            case "/interaction/dig/dig": {
                if ("1".equals(params.get("contentType"))) {
                    // a media's like (digType 1004) or favourite (1005): op 1 sets it, 2 takes it back
                    String key = params.get("digType") + ":" + params.get("contentId");
                    if (isEmpty(params.get("contentId"))) return fail(4001, "参数错误");
                    if ("1".equals(params.get("op"))) mediaDigs.add(key);
                    else mediaDigs.remove(key);
                    return ok(true);
                }
                // a comment's like: op 1 likes, 2 takes the like back
                Map<String, Object> c = comment(params.get("contentId"));
                if (c == null) return fail(4004, "评论不存在");
                boolean like = "1".equals(params.get("op"));
                @SuppressWarnings("unchecked")
                Map<String, Object> relation = (Map<String, Object>) c.get("relation");
                @SuppressWarnings("unchecked")
                Map<String, Object> stats = (Map<String, Object>) c.get("stats");
                if (!relation.get("like").equals(like)) {
                    relation.put("like", like);
                    stats.put("likeNum", (Long) stats.get("likeNum") + (like ? 1 : -1));
                }
                return ok(true);
            }
            case "/interaction/comment/delete":
                return ok(comments.removeIf(c -> c.get("cmtId").equals(params.get("cmtId"))));
            case "/miaopai/topic/getMediaList": {
                List<Map<String, Object>> list = topicMedia.get(params.get("topicId"));
                if (list == null) return fail(4004, "专题不存在");
                return ok(page(list, params.getOrDefault("page", "1"), params.getOrDefault("count", "20")));
            }
            case "/miaopai/category/getMediaList": {
                List<Map<String, Object>> list = categoryMedia.get(params.get("cateId"));
                if (list == null) return fail(4004, "分类不存在");
                return ok(page(list, params.getOrDefault("page", "1"), params.getOrDefault("limit", "20")));
            }
            case "/interaction/dig/list": {
                // the videos the account liked (digType 1004) or favourited (1005), of the lists held here
                List<Map<String, Object>> list = new ArrayList<>();
                List<List<Map<String, Object>>> lists = new ArrayList<>(topicMedia.values());
                lists.addAll(categoryMedia.values());
                lists.addAll(userMedia.values());
                for (List<Map<String, Object>> items : lists) {
                    for (Map<String, Object> item : items) {
                        @SuppressWarnings("unchecked")
                        Object mediaId = ((Map<String, Object>) item.get("content")).get("mediaId");
                        if (mediaDigs.contains(params.get("digType") + ":" + mediaId) && !list.contains(item)) list.add(item);
                    }
                }
                return ok(page(list, params.getOrDefault("page", "1"), params.getOrDefault("limit", "20")));
            }
            case "/miaopai/basemode/getMediaList": {
                // the basic mode's plain list: every category's videos, in list order
                List<Map<String, Object>> list = new ArrayList<>();
                categoryMedia.values().forEach(list::addAll);
                return ok(page(list, params.getOrDefault("page", "1"), params.getOrDefault("limit", "20")));
            }
            case "/miaopai/basemode/search": {
                // the basic mode's search: the videos whose title holds the keyword
                String keyword = params.getOrDefault("keyword", "");
                List<Map<String, Object>> list = new ArrayList<>();
                for (List<Map<String, Object>> videos : categoryMedia.values()) {
                    for (Map<String, Object> item : videos) {
                        Map<String, Object> info = (Map<String, Object>) ((Map<String, Object>) item.get("content")).get("mediaInfo");
                        if (!keyword.isEmpty() && String.valueOf(info.get("title")).contains(keyword)) list.add(item);
                    }
                }
                return ok(page(list, params.getOrDefault("page", "1"), params.getOrDefault("limit", "20")));
            }
            case "/media/media/userMediaList": {
                List<Map<String, Object>> list = userMedia.getOrDefault(params.get("userId"), new ArrayList<>());
                return ok(page(list, params.getOrDefault("page", "1"), params.getOrDefault("limit", "20")));
            }
            case "/miaopai/index/getBanner":
                return ok(Map.of("isShowBanner", !banners.isEmpty(), "bannerInfo", banners,
                        "isShowAnnouncement", !announcements.isEmpty(), "announcement", announcements));
            case "/miaopai/block/getList":
                return ok(blocks);
            case "/miaopai/feed/getMediaList":
                return ok(page(feedMedia, params.getOrDefault("page", "1"), params.getOrDefault("limit", "20")));
            case "/media/media/followMediaList": {
                // the videos of the users the account follows, user by user
                List<Map<String, Object>> list = new ArrayList<>();
                for (String userId : new java.util.TreeSet<>(following)) {
                    list.addAll(userMedia.getOrDefault(userId, new ArrayList<>()));
                }
                return ok(page(list, params.getOrDefault("page", "1"), params.getOrDefault("limit", "20")));
            }
            case "/search/search/suggest": {
                String keyword = params.getOrDefault("keyWord", "");
                List<String> words = new ArrayList<>();
                for (Map<String, Object> item : allMedia()) {
                    String title = String.valueOf(((Map<String, Object>) ((Map<String, Object>) item.get("content")).get("mediaInfo")).get("title"));
                    if (!keyword.isEmpty() && title.contains(keyword) && !words.contains(title)) words.add(title);
                }
                return ok(words);
            }
            case "/search/search/user":
                return ok(page(usersNamed(params.getOrDefault("keyWord", "")), params.getOrDefault("page", "1"), "20"));
            case "/search/search/complex": {
                String keyword = params.getOrDefault("keyWord", "");
                List<Map<String, Object>> videos = new ArrayList<>();
                for (Map<String, Object> item : allMedia()) {
                    String title = String.valueOf(((Map<String, Object>) ((Map<String, Object>) item.get("content")).get("mediaInfo")).get("title"));
                    if (!keyword.isEmpty() && title.contains(keyword)) videos.add(item);
                }
                List<Map<String, Object>> users = usersNamed(keyword);
                if (videos.isEmpty() && users.isEmpty()) return fail(4004, "没有搜到相关内容");
                return ok(Map.of("users", page(users, "1", "20"), "videos", page(videos, "1", "20")));
            }
            case "/miaopai/topic/getInfo": {
                Map<String, Object> info = topics.get(params.get("topicId"));
                return info == null ? fail(4004, "专题不存在") : ok(info);
            }
            case "/publish/upload/info": {
                String mediaId = "pm" + nextUpload++;
                uploadTokens.put("video:" + mediaId, "tv-" + mediaId);
                uploadTokens.put("cover:" + mediaId, "tc-" + mediaId);
                return ok(Map.of("video", Map.of("token", "tv-" + mediaId, "mediaId", mediaId),
                        "cover", Map.of("token", "tc-" + mediaId)));
            }
            case "/publish/media/publish": {
                String mediaId = params.get("mediaId");
                // Only a media whose video and cover were both uploaded may be published.
                if (mediaId == null || !uploaded.containsKey(uploadTokens.get("video:" + mediaId))
                        || !uploaded.containsKey(uploadTokens.get("cover:" + mediaId))) {
                    return fail(4001, "视频未上传");
                }
                published.add(new LinkedHashMap<>(params));
                return ok(true);
            }
            case "/cloudconfig/global":
                return ok(cloudConfig);
            case "/toolbox/upload/apply": {
                String key = "oss/" + params.get("type") + "/" + nextObject++ + "-" + params.get("fileKey");
                Map<String, Object> slot = new LinkedHashMap<>();
                slot.put("endpoint", ossEndpoint);
                slot.put("accessKeyId", "stand-in-key");
                slot.put("accessKeySecret", "stand-in-secret");
                slot.put("securityToken", "stand-in-token");
                slot.put("bucketName", "media");
                slot.put("objectKey", key);
                slot.put("url", ossEndpoint + "/media/" + key);
                return ok(Map.of("uploadToken", slot));
            }
            case "/user/user/space": {
                // a user the stand-in knows; the account's own space is NewLayerPhoneApi's
                String userId = params.get("userId");
                if (!NAMES.containsKey(userId)) return null;
                Map<String, Object> user = new LinkedHashMap<>();
                user.put("userId", userId);
                user.put("nickName", NAMES.get(userId));
                user.put("account", ACCOUNTS.get(userId));
                user.put("shareId", "s" + userId);
                user.put("stats", Map.of("mediaNum", userMedia.getOrDefault(userId, new ArrayList<>()).size(),
                        "fansNum", following.contains(userId) ? 1 : 0));
                user.put("relation", Map.of("sourceFollow", following.contains(userId) ? 1 : 0));
                Map<String, Object> space = new LinkedHashMap<>();
                space.put("user", user);
                space.put("authStatus", 0);
                return ok(space);
            }
            case "/media/media/info": {
                // one video by its media id, of those held here
                for (Map<String, Object> item : allMedia()) {
                    Map<String, Object> media = (Map<String, Object>) item.get("content");
                    if (media.get("mediaId").equals(params.get("mediaId"))) return ok(media);
                }
                return fail(4004, "视频不存在");
            }
            case "/media/media/deleteMedia": {
                boolean removed = false;
                for (List<Map<String, Object>> list : userMedia.values()) {
                    removed |= list.removeIf(item -> ((Map<String, Object>) item.get("content")).get("mediaId").equals(params.get("mediaId")));
                }
                return removed ? ok(true) : fail(4004, "作品不存在");
            }
            case "/miaopai/archive/userArchive":
                return ok(Map.of("time", archiveTime, "status", archiveStatus));
            case "/miaopai/archive/retrieve":
                if (isEmpty(params.get("reason"))) return fail(4001, "请填写找回理由");
                retrieveReasons.add(params.get("reason"));
                archiveStatus = 1;
                return ok(true);
            case "/cloudconfig/checkAppVersion":
                return ok(appVersion);
            case "/miaopai/teenager/continueUse":
                return ok(modeInfo());
            default:
                return null;
        }
    }

    /** Keeps an object put at a path of the object store ("/media/KEY" or "/KEY"); returns its key. */
    public synchronized String putObject(String path, byte[] bytes) {
        String key = path.startsWith("/media/") ? path.substring(7) : path.substring(1);
        objects.put(key, bytes);
        return key;
    }

    /** Every video held (topics, categories, users, the feed), each once. */
    private List<Map<String, Object>> allMedia() {
        List<Map<String, Object>> list = new ArrayList<>();
        List<List<Map<String, Object>>> lists = new ArrayList<>(topicMedia.values());
        lists.addAll(categoryMedia.values());
        lists.addAll(userMedia.values());
        lists.add(feedMedia);
        for (List<Map<String, Object>> items : lists) {
            for (Map<String, Object> item : items) if (!list.contains(item)) list.add(item);
        }
        return list;
    }

    /** The known users whose name holds the keyword, followed ones marked so. */
    private List<Map<String, Object>> usersNamed(String keyword) {
        List<Map<String, Object>> users = new ArrayList<>();
        for (String userId : new java.util.TreeSet<>(NAMES.keySet())) {
            if (keyword.isEmpty() || !NAMES.get(userId).contains(keyword)) continue;
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("userId", userId);
            user.put("nickName", NAMES.get(userId));
            user.put("account", ACCOUNTS.get(userId));
            user.put("relation", Map.of("sourceFollow", following.contains(userId) ? 1 : 0));
            user.put("stats", Map.of("fansNum", 100));
            users.add(user);
        }
        return users;
    }

    /** One page (counted from 1, "limit" long) of users by id, with their names, counts and badge. */
    private static Map<String, Object> userPage(List<String> ids, Map<String, String> params) {
        int limit = Integer.parseInt(params.getOrDefault("limit", "20"));
        int from = Math.max(0, Integer.parseInt(params.getOrDefault("page", "1")) - 1) * limit;
        List<Map<String, Object>> users = new ArrayList<>();
        for (int i = from; i < Math.min(ids.size(), from + limit); i++) {
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("userId", ids.get(i));
            user.put("nickName", NAMES.getOrDefault(ids.get(i), ids.get(i)));
            user.put("account", ACCOUNTS.get(ids.get(i)));
            user.put("stats", Map.of("fansNum", 0));
            user.put("talentInfo", Map.of("v", 0));
            users.add(user);
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("list", users);
        page.put("hasMore", from + limit < ids.size());
        page.put("total", ids.size());
        return page;
    }

    /** Keeps a file uploaded with a token the server gave; false for an unknown token. */
    public synchronized boolean keepUpload(String token, byte[] bytes) {
        if (token == null || !uploadTokens.containsValue(token)) return false;
        uploaded.put(token, bytes);
        return true;
    }

    /** One page (counted from 1) of a list of feed items. */
    private static Map<String, Object> page(List<Map<String, Object>> list, String pageNum, String pageSize) {
        int count = Integer.parseInt(pageSize);
        int from = Math.min(list.size(), (Integer.parseInt(pageNum) - 1) * count);
        int to = Math.min(list.size(), from + count);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("list", new ArrayList<>(list.subList(Math.max(0, from), to)));
        page.put("hasMore", to < list.size());
        page.put("total", list.size());
        return page;
    }

    /** The comment with this id, or null. */
    public synchronized Map<String, Object> comment(String cmtId) {
        for (Map<String, Object> c : comments) {
            if (c.get("cmtId").equals(cmtId)) return c;
        }
        return null;
    }

    public synchronized boolean isFollowing(String userId) {
        return following.contains(userId);
    }

    public synchronized String teenagerPassword() {
        return teenagerPassword;
    }

    private boolean matches(String password) {
        return teenagerPassword != null && teenagerPassword.equals(password);
    }

    private Map<String, Object> modeInfo() {
        Map<String, Object> info = new LinkedHashMap<>();
        // "2": the mode is on
        info.put("status", teenagerPassword != null ? "2" : "1");
        info.put("allowLength", "2400");
        info.put("forbidStart", "22:00");
        info.put("forbidEnd", "06:00");
        info.put("currentTime", String.valueOf(System.currentTimeMillis() / 1000));
        return info;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 1);
        m.put("msg", "");
        m.put("data", data);
        return m;
    }

    private static Map<String, Object> fail(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        return m;
    }
}
