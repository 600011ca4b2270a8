package com.yixia.videoeditor.api.model;

import com.yixia.videoeditor.g.CacheStore;
import com.yixia.videoeditor.po.POCategory;
import com.yixia.videoeditor.po.POFeed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页 feed（feed_list.json、category_feeds.json 的答复）：列表、头图、打开方式（detailType）、推荐的 reid/bucket。
 * 可缓存的页解析后存为首页缓存 "cache_homepage"，无网时先显示它。
 */
public class FeedPage {

    public final int fromPage;
    public String detailType = "videoflow";
    public String reid;
    public String bucket;
    public List<POFeed> feeds = new ArrayList<POFeed>();
    public List<POFeed> banners = new ArrayList<POFeed>();
    /** A category's page: its top feeds, its own feeds, its info and sub-categories, its promotion. */
    public List<POFeed> topFeeds = new ArrayList<POFeed>();
    public List<POFeed> categoryFeeds = new ArrayList<POFeed>();
    public POCategory categoryInfo;
    public List<POCategory> categories = new ArrayList<POCategory>();
    public String promotion;
    public int promotionType;
    public int promotionCount;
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
        read(json.optJSONArray("top"), topFeeds);
        read(json.optJSONArray("category_feeds"), categoryFeeds);
        if (json.has("category_name")) {
            categoryInfo = new POCategory(json.optString("category_name"), fromPage);
        }
        JSONArray list = json.optJSONArray("categories");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject c = list.optJSONObject(i);
            if (c != null) categories.add(new POCategory(c.optString("name"), c.optInt("id")));
        }
        promotion = json.optString("promotion");
        promotionType = json.optInt("promotion_type");
        promotionCount = json.optInt("promotion_count");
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
