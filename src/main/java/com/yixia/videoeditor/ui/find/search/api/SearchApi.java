package com.yixia.videoeditor.ui.find.search.api;

import com.google.gson.Gson;
import com.yixia.videoeditor.api.ChannelApi2;
import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.po.POHotSearch;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索页的接口：按关键词搜用户和视频、热搜词
 */
public class SearchApi {

    /**
     * 搜索用户和视频. sortType: 1 相关度, 2 最新, 3 最多赞 (the header's sort menu); null when the
     * request fails.
     */
    public static SearchResponse search(String keyword, int sortType, int page) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("key", keyword);
        params.put("sort", sortType);
        params.put("page", page);
        try {
            String resp = ApiClient.get(ApiClient.getBaseUrl() + "search.json", params);
            if (resp == null || resp.length() == 0) return null;
            JSONObject result = new JSONObject(resp).optJSONObject("result");
            if (result == null) return null;
            SearchResponse response = new SearchResponse();
            JSONObject user = result.optJSONObject("user");
            if (user != null) {
                response.setUser(new Gson().fromJson(user.toString(), SearchUserResponse.class));
            }
            JSONObject channel = result.optJSONObject("channel");
            if (channel != null) {
                SearchVideoResponse videos = new SearchVideoResponse();
                videos.setCurrentCount(channel.optInt("currentCount"));
                JSONArray list = channel.optJSONArray("list");
                videos.setList(ChannelApi2.parseChannels(list == null ? "[]" : list.toString()));
                response.setChannel(videos);
            }
            return response;
        } catch (Exception e) {
            Logger2.error("SearchApi", e);
            return null;
        }
    }

    /** 热搜词 */
    public static List<POHotSearch> getHotSearch() {
        List<POHotSearch> list = new ArrayList<POHotSearch>();
        try {
            String resp = ApiClient.get(ApiClient.getBaseUrl() + "hot_search.json", new HashMap<String, Object>());
            JSONArray array = resp == null || resp.length() == 0 ? null : new JSONObject(resp).optJSONArray("result");
            for (int i = 0; array != null && i < array.length(); i++) {
                if (array.optJSONObject(i) != null) list.add(new POHotSearch(array.optJSONObject(i)));
            }
        } catch (Exception e) {
            Logger2.error("SearchApi", e);
        }
        return list;
    }
}
