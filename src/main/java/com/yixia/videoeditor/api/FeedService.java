package com.yixia.videoeditor.api;

import com.yixia.videoeditor.po.POFindUser;
import com.yixia.videoeditor.po.POFriendTab;
import com.yixia.videoeditor.po.POTopic;
import com.yixia.videoeditor.po.POTopicRank;
import com.yixia.videoeditor.po.POUser;

import com.yixia.videoeditor.api.model.FeedPage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页的列表接口：话题榜、主持人榜、栏目收录、分类推荐用户。请求失败时为 null。
 */
public class FeedService {

    /** 话题榜（type 0 为新晋榜，1 为总榜） */
    public static List<POTopicRank> getTopicRanks(int page, int pageSize, int type) {
        JSONArray array = list("topic_rank.json", "page", page, "per", pageSize, "type", type);
        if (array == null) return null;
        List<POTopicRank> list = new ArrayList<POTopicRank>();
        for (int i = 0; i < array.length(); i++) {
            if (array.optJSONObject(i) != null) list.add(new POTopicRank(array.optJSONObject(i)));
        }
        return list;
    }

    /** 主持人榜：每项是主持人所主持的话题 */
    public static List<POTopic> getHostRanks(int page, int pageSize) {
        JSONArray array = list("host_rank.json", "page", page, "per", pageSize);
        List<POTopic> list = topics(array);
        for (int i = 0; list != null && i < list.size(); i++) {
            JSONObject o = array.optJSONObject(i), user = o == null ? null : o.optJSONObject("user");
            if (user != null) list.get(i).user = new POUser(user);
        }
        return list;
    }

    /** 栏目收录（act 为栏目类别） */
    public static List<POTopic> getRecommendTopics(int act, int page) {
        JSONArray array = list("recommend_column.json", "act", act, "page", page);
        if (array == null) return null;
        List<POTopic> list = new ArrayList<POTopic>();
        for (int i = 0; i < array.length(); i++) {
            if (array.optJSONObject(i) == null) continue;
            POTopic topic = new POTopic();
            topic.parseFindRecommend(array.optJSONObject(i));
            list.add(topic);
        }
        return list;
    }

    /** 某一分类下的推荐用户，每人带几条视频 */
    public static List<POFindUser> loadRecommendUsers(int page, String categoryId) {
        JSONArray array = list("recommend_category_users.json", "page", page, "id", categoryId);
        if (array == null) return null;
        List<POFindUser> list = new ArrayList<POFindUser>();
        for (int i = 0; i < array.length(); i++) {
            if (array.optJSONObject(i) != null) list.add(new POFindUser(array.optJSONObject(i)));
        }
        return list;
    }

    /** 找人页的用户标签（id 与名字） */
    public static List<POFriendTab> getFriendTabs() {
        JSONArray array = list("friend_tabs.json");
        if (array == null) return null;
        List<POFriendTab> list = new ArrayList<POFriendTab>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o != null) list.add(new POFriendTab(o.optString("id"), o.optString("name")));
        }
        return list;
    }

    /** 分类 categoryId 的第 page 页（category_feeds.json），lastMid 为上一页最后一条；失败为 null */
    public static FeedPage getCategoryFeeds(int categoryId, int page, int pageSize, String lastMid) throws Exception {
        JSONObject json = ChannelApi2.call("category_feeds.json", ChannelApi2.params("cateid", categoryId, "page", page,
                "per", pageSize, "last_mid", lastMid), false);
        if (json == null) return null;
        FeedPage feedPage = new FeedPage(categoryId);
        feedPage.setCacheable(false);
        feedPage.parse(json);
        return feedPage;
    }

    private static JSONArray list(String name, Object... keyValues) {
        JSONObject json = ChannelApi2.call(name, ChannelApi2.params(keyValues), false);
        return json == null ? null : ChannelApi2.resultArray(json);
    }

    private static List<POTopic> topics(JSONArray array) {
        if (array == null) return null;
        List<POTopic> list = new ArrayList<POTopic>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            list.add(o == null ? new POTopic() : new POTopic(o));
        }
        return list;
    }
}
