package com.yixia.videoeditor.api;

import com.yixia.videoeditor.api.model.FeedPage;
import com.yixia.videoeditor.api.result.ApiResult;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.PONearbyResult;
import com.yixia.videoeditor.po.POUser;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 热门视频（热榜）列表及其首页缓存；关注/取消关注；视频置顶
 */
public class ChannelApi {

    /** 热榜第一页的缓存，登录后和进入热榜时预取 */
    private static final List<POChannel> firstPage = new ArrayList<POChannel>();
    private static volatile boolean loaded;

    /** 预取热榜第一页（已取过时不再取） */
    public static void init() {
        if (loaded) return;
        List<POChannel> list = requestHot(1);
        if (list != null) {
            synchronized (firstPage) {
                firstPage.clear();
                firstPage.addAll(list);
            }
            loaded = true;
        }
    }

    /** 热榜第一页是否已取到 */
    public static boolean isLoaded() {
        return loaded;
    }

    public static void clearCache() {
        synchronized (firstPage) {
            firstPage.clear();
        }
        loaded = false;
    }

    /** 热榜第 page 页；第一页在 useCache 且已预取时用缓存 */
    public static List<POChannel> fetchChannels(int page, boolean useCache) {
        if (page <= 1 && useCache && loaded) {
            synchronized (firstPage) {
                return new ArrayList<POChannel>(firstPage);
            }
        }
        return requestHot(page);
    }

    private static List<POChannel> requestHot(int page) {
        JSONObject json = ChannelApi2.call("hot_list.json", ChannelApi2.params("page", page,
                "token", com.yixia.videoeditor.commom.UserManager.getInstance().getToken()), false);
        return json == null ? null : ChannelApi2.parseChannels(json.toString());
    }

    /** 同城视频第 page 页（每页 per 条），sort 为 bscore（面貌）或 hot（热门）；服务器回答的排序在 type 里 */
    public static PONearbyResult getNearby(int page, int per, String sort) {
        JSONObject json = ChannelApi2.call("nearby.json", ChannelApi2.params("page", page, "per", per, "sort", sort), false);
        if (json == null) return null;
        PONearbyResult result = new PONearbyResult(json.toString(), 0);
        result.setSameCityType(json.optString("type"));
        return result;
    }

    public static List<POChannel> parseChannels(String json) {
        return ChannelApi2.parseChannels(json);
    }

    private static ApiResult relation(String name, Map<String, Object> params) {
        JSONObject json = ChannelApi2.call(name, params, true);
        return json == null ? null : new ApiResult(json);
    }

    /** 关注 suid；成功时 user（可为 null）的关系随之更新 */
    public static ApiResult followUser(String suid, String token, POUser user) {
        return followUser(suid, token, null, user);
    }

    /** 关注 suid，from 为来源页 */
    public static ApiResult followUser(String suid, String token, String from, POUser user) {
        ApiResult r = relation("dofollow.json", ChannelApi2.params("suid", suid, "token", token, "from", from));
        if (r != null && r.status == 200 && user != null) user.relation = r.relation;
        return r;
    }

    public static ApiResult unfollowUser(String suid, String token, POUser user) {
        ApiResult r = relation("unfollow.json", ChannelApi2.params("suid", suid, "token", token));
        if (r != null && r.status == 200 && user != null) user.relation = r.relation;
        return r;
    }

    /** 一次关注多人，uids 以逗号分隔 */
    public static ApiResult updateRelations(String uids, String token, String from, List<POUser> users) {
        String suids = uids != null && uids.endsWith(",") ? uids.substring(0, uids.length() - 1) : uids;
        return relation("dofollow.json", ChannelApi2.params("suid", suids, "token", token, "from", from));
    }

    /** 把视频置顶（istop 为 0 时）或取消置顶；成功为 true */
    public static Boolean setTop(int istop, String scid) {
        JSONObject json = ChannelApi2.call(istop == 0 ? "set_top.json" : "cancel_top.json",
                ChannelApi2.params("scid", scid), true);
        return json != null && json.optInt("status") == 200;
    }

    /** 直播列表（live_channels.json），sinceScid 之后的一页；失败为 null */
    public static com.yixia.videoeditor.ui.home.ListResult<POChannel> getLiveChannels(String sinceScid, android.content.Context context) {
        JSONObject json = ChannelApi2.call("live_channels.json", ChannelApi2.params("since", sinceScid), false);
        if (json == null) return null;
        com.yixia.videoeditor.ui.home.ListResult<POChannel> result = new com.yixia.videoeditor.ui.home.ListResult<POChannel>();
        result.items = ChannelApi2.parseChannels(json.toString());
        result.total = result.items.size();
        return result;
    }

    /** 登录用户关注的人的视频 feed（attention_feeds.json），从 offset 起，lastTime 为上一页最后一条的时间 */
    public static FeedPage loadFeeds(int offset, long lastTime, boolean reload) throws Exception {
        return attentionFeeds(ChannelApi2.params("token", com.yixia.videoeditor.commom.UserManager.getInstance().getToken(),
                "offset", offset, "lastTime", lastTime, "refresh", reload ? 1 : 0));
    }

    /** 未登录时本机关注的人（suids 逗号分隔）的视频 feed */
    public static FeedPage loadFeeds(int offset, String suids) throws Exception {
        return attentionFeeds(ChannelApi2.params("suids", suids, "offset", offset));
    }

    private static FeedPage attentionFeeds(Map<String, Object> params) throws Exception {
        JSONObject json = ChannelApi2.call("attention_feeds.json", params, false);
        if (json == null) return null;
        FeedPage feedPage = new FeedPage(0);
        feedPage.setCacheable(false);
        feedPage.parse(json);
        return feedPage;
    }

    /**
     * 分类 cid 的 feed 第 page 页（feed_list.json）；scid/lastTime 为上一页最后一个视频（刷新时为空），
     * refreshCount 为第几次刷新。失败为 null
     */
    public static FeedPage getFeeds(String scid, long lastTime, int refreshCount, int page, int cid) throws Exception {
        JSONObject json = ChannelApi2.call("feed_list.json", ChannelApi2.params("scid", scid, "lastTime", lastTime,
                "refresh", refreshCount, "page", page, "cid", cid), false);
        if (json == null) return null;
        FeedPage feedPage = new FeedPage(cid);
        feedPage.parse(json);
        return feedPage;
    }
}
