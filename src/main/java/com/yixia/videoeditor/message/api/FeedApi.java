package com.yixia.videoeditor.message.api;

import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.api.result.FeedResult;
import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.po.POFeed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 分类页的视频流
 */
public class FeedApi {

    /**
     * 分类 categoryId 的第 page 页；extraParam 为服务端上次给的附加参数，lastMid 为上一页最后一条，
     * type 为流的样式（2 双列）。没有返回时为 null
     */
    public static FeedResult getCategoryFeeds(int categoryId, String extraParam, int page, String lastMid, int type)
            throws Exception {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", UserManager.getInstance().getToken());
        params.put("cateid", categoryId);
        params.put("page", page);
        params.put("type", type);
        if (StringUtils.isNotEmpty(extraParam)) {
            params.put("extra", extraParam);
        }
        if (StringUtils.isNotEmpty(lastMid)) {
            params.put("last_mid", lastMid);
        }
        String response = ApiClient.post(ApiClient.getBaseUrl() + "category_feeds.json", params);
        if (StringUtils.isEmpty(response)) {
            return null;
        }
        JSONObject json = new JSONObject(response);
        FeedResult result = new FeedResult();
        result.status = json.optInt("status");
        result.msg = json.optString("msg");
        result.catogoryName = json.optString("category_name");
        JSONArray list = json.optJSONArray("result");
        for (int i = 0; list != null && i < list.length(); i++) {
            result.result.add(new POFeed(list.getJSONObject(i)));
        }
        return result;
    }
}
