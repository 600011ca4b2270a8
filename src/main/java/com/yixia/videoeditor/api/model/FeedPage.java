package com.yixia.videoeditor.api.model;

import com.yixia.videoeditor.g.CacheStore;
import com.yixia.videoeditor.po.POFeed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页 feed（feed_list.json 的答复）：列表、头图、打开方式（detailType）、推荐的 reid/bucket。
 * 可缓存的页解析后存为首页缓存 "cache_homepage"，无网时先显示它。
 */
public class FeedPage {

    public final int fromPage;
    public String detailType = "videoflow";
    public String reid;
    public String bucket;
    public List<POFeed> feeds = new ArrayList<POFeed>();
    public List<POFeed> banners = new ArrayList<POFeed>();
    private boolean cacheable = true;

    public FeedPage(int fromPage) {
        this.fromPage = fromPage;
    }

    public void setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
    }

    public void parse(JSONObject json) throws Exception {
        detailType = json.optString("gowhere", detailType);
        reid = json.optString("reid");
        bucket = json.optString("bucket");
        read(json.optJSONArray("result"), feeds);
        read(json.optJSONArray("banner"), banners);
        if (cacheable) {
            CacheStore.putString("cache_homepage", json.toString());
        }
    }

    private static void read(JSONArray array, List<POFeed> into) throws Exception {
        for (int i = 0; array != null && i < array.length(); i++) {
            if (array.optJSONObject(i) != null) into.add(new POFeed(array.optJSONObject(i)));
        }
    }
}
