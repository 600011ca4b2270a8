package com.yixia.videoeditor.api;

import com.google.gson.Gson;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.po.DiscoveryTopic.PODiscoveryBannerBase;
import com.yixia.videoeditor.po.DiscoveryTopic.PODiscoveryTopic;
import com.yixia.videoeditor.po.POFeed;
import com.yixia.videoeditor.po.POUser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页接口：推荐话题、轮播图、追星列表。forceRefresh 为真时请求带上 force=1，服务端不用缓存。
 */
public class DiscoveryApi {

    /** 强刷标识：下拉刷新时打开，刷新完成后关闭 */
    public static boolean forceRefresh;

    /** 追星列表的一页 */
    public static class StarchaserResult {
        public List<POUser> users = new ArrayList<POUser>();
    }

    private static JSONObject call(String name, Object... keyValues) {
        Object[] kv = new Object[keyValues.length + 2];
        System.arraycopy(keyValues, 0, kv, 0, keyValues.length);
        kv[keyValues.length] = "force";
        kv[keyValues.length + 1] = forceRefresh ? 1 : null;
        return ChannelApi2.call(name, ChannelApi2.params(kv), false);
    }

    /** 推荐话题（第 page 页） */
    public static List<PODiscoveryTopic> getTopics(int page, int pageSize) {
        JSONObject json = call("discovery_topic.json", "page", page, "per", pageSize);
        if (json == null) return null;
        List<PODiscoveryTopic> list = new ArrayList<PODiscoveryTopic>();
        JSONArray array = ChannelApi2.resultArray(json);
        Gson gson = new Gson();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o != null) list.add(gson.fromJson(o.toString(), PODiscoveryTopic.class));
        }
        return list;
    }

    /** 轮播图；请求失败时为空列表 */
    public static PODiscoveryBannerBase getBanners() {
        PODiscoveryBannerBase banners = new PODiscoveryBannerBase();
        JSONObject json = call("discovery_banner.json");
        JSONArray array = ChannelApi2.resultArray(json);
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            try {
                if (o != null) banners.getList().add(new POFeed(o));
            } catch (Exception e) {
                Logger.error("DiscoveryApi", e);
            }
        }
        return banners;
    }

    /** 追星列表：extraId 那一栏的用户（第 page 页） */
    public static StarchaserResult fetchStarchasers(String extraId, String token, int page, int pageSize) {
        StarchaserResult r = new StarchaserResult();
        JSONObject json = call("starchaser.json", "id", extraId, "token", token, "page", page, "per", pageSize);
        if (json != null) r.users = ChannelApi2.parseUsers(json);
        return r;
    }
}
