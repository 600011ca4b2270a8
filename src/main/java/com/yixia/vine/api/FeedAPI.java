/*
 * Fetches video lists and details from the feed, channel-detail, search and thread endpoints and
 * turns each JSON reply into FeedResult or POChannel objects. Every method builds a parameter map,
 * calls BaseAPI.getRequestString, and returns null when the body is empty. Otherwise it wraps the
 * root object in a FeedResult and appends one POChannel per element of the result array. getFeed
 * also reads the optional tip, header and sug_user blocks. When getFeed has no suid, it copies
 * header fields into the current user held by VineApplication and saves that user. Parse errors
 * are logged, and whatever was built so far is returned.
 */
package com.yixia.vine.api;

import com.yixia.vine.VineApplication;
import com.yixia.vine.api.result.FeedResult;
import com.yixia.vine.log.Logger;
import com.yixia.vine.po.POChannel;
import com.yixia.vine.po.POFeedTip;
import com.yixia.vine.po.POUser;
import com.yixia.vine.utils.JsonUtils;
import com.yixia.vine.utils.StringUtils;
import com.yixia.vine.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedAPI extends BaseAPI {

    private static final String URL_FEED = "v3_feed.json";
    private static final String URL_CHANNEL_DETAIL = "v2_channel.json";
    private static final String URL_SEARCH_CHANNEL = "search-channel.json";

    /**
     * 搜索视频
     * 
     * @param keyword 关键字
     * @param page 当前页码
     * @param per 每页显示数
     * @return
     */
    public static FeedResult searchVideo(String token, String keyword, int page, int per) {
        // Stays null if the body is empty or the root cannot be parsed. Once the FeedResult
        // exists, a missing result array or a bad element returns it holding only the channels
        // added before that point.
        FeedResult result = null;
        // type: title 按标题搜索
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);
        params.put("type", "title");
        params.put("keyword", keyword);
        params.put("page", page);
        params.put("per", per);
        try {
            String jsonStr = getRequestString(BaseAPI.BASE_URL + URL_SEARCH_CHANNEL, params);
            if (StringUtils.isEmpty(jsonStr)) {
                return result;
            }
            JSONObject root = new JSONObject(jsonStr);
            result = new FeedResult(root);
            JSONArray array = root.optJSONArray("result");
            if (array == null) {
                return result;
            }
            int size = array.length();
            for (int i = 0; i < size; i++) {
                result.result.add(new POChannel(array.getJSONObject(i)));
            }
        } catch (Exception e) {
            Logger.e(e);
        }
        return result;
    }

    /**
     * 获取视频详细信息
     * 
     * @param scid
     * @return
     */
    public static POChannel getVideoDetail(String token, String scid) {
        POChannel result = null;
        try {
            HashMap<String, Object> params = new HashMap<String, Object>();
            // The token is optional here. page and per are both fixed at 1, and the detail is
            // taken from the result object through POChannel.parseChannelDetail.
            if (StringUtils.isNotEmpty(token)) {
                params.put("token", token);
            }
            params.put("scid", scid);
            params.put("page", 1);
            params.put("per", 1);
            params.put("fillType", "255");
            String jsonStr = getRequestString(BaseAPI.BASE_URL + URL_CHANNEL_DETAIL, params);
            if (StringUtils.isEmpty(jsonStr)) {
                return result;
            }
            JSONObject root = new JSONObject(jsonStr);
            // optJSONObject yields null when result is missing or is not an object, so a null may
            // be passed on here.
            result = POChannel.parseChannelDetail(root.optJSONObject("result"));
        } catch (Exception e) {
            Logger.e(e);
        }
        return result;
    }

    /**
     * 获取频道列表
     * 
     * @param suid 频道的用户id（用户主页时传）
     * @param page 当前页码
     * @param per 每页显示数
     * @param lastid 最后一条video的scid
     * @return
     */
    public static FeedResult getFeed(String token, String suid, int page, int per, String lastid) {
        // A non-empty suid selects that user's page, and an empty one means the caller's own feed.
        // lastid is sent only when non-empty, so the first page leaves it out.
        FeedResult result = null;
        try {
            HashMap<String, Object> params = new HashMap<String, Object>();
            if (StringUtils.isNotEmpty(token)) {
                params.put("token", token);
            }
            if (StringUtils.isNotEmpty(suid)) {
                params.put("suid", suid);
            }
            params.put("page", page);
            params.put("per", per);
            if (StringUtils.isNotEmpty(lastid)) {
                params.put("lastid", lastid);
            }
            String jsonStr = getRequestString(BaseAPI.BASE_URL + URL_FEED, params);
            if (StringUtils.isEmpty(jsonStr)) {
                return result;
            }
            JSONObject root = new JSONObject(jsonStr);
            result = new FeedResult(root);
            JSONArray array = root.optJSONArray("result");

            if (array != null) {
                int size = array.length();
                for (int i = 0; i < size; i++) {
                    POChannel poChannel = new POChannel(array.getJSONObject(i));
                    // Each channel is stamped with the signed-in user's token from VineApplication
                    // at parse time, not with the token argument, and is given the category feed.
                    poChannel.data_token = VineApplication.getUserToken();
                    poChannel.data_category = "feed";
                    result.result.add(poChannel);
                }
            }
            // tip is optional. optString returns an empty string for a missing field, so a present
            // tip always yields four non-null strings.
            JSONObject tip = root.optJSONObject("tip");
            if (tip != null) {
                result.poFeedTip = new POFeedTip();
                result.poFeedTip.title = tip.optString("title");
                result.poFeedTip.action = tip.optString("action");
                result.poFeedTip.data = tip.optString("data");
                result.poFeedTip.icon = tip.optString("icon");
            }
            JSONObject header = root.optJSONObject("header");
            if (header != null) {
                result.user = new POUser(header);

                // 更新当前用户信息并保存
                if (StringUtils.isEmpty(suid)) {
                VineApplication.getCurrentUser().nickname = result.user.nickname;
                VineApplication.getCurrentUser().gender = result.user.gender;
                VineApplication.getCurrentUser().area = result.user.area;
                VineApplication.getCurrentUser().icon = result.user.icon;
                VineApplication.getCurrentUser().cover = result.user.cover;
                VineApplication.getCurrentUser().sinaV = result.user.sinaV;
                VineApplication.getCurrentUser().org_v = result.user.org_v;


                Utils.saveUserInfo(VineApplication.getContext(), VineApplication.getCurrentUser());
                }
            }


            // sugestUsers stays null unless sug_user is present with at least one element, so
            // callers must test for null rather than for an empty list.
            if(root.has("sug_user")){
                JSONArray suggestJsonArray = root.optJSONArray("sug_user");
                for(int i=0;i<suggestJsonArray.length();i++){
                    POUser poUser = new POUser();
                    JsonUtils.jsonToUser(suggestJsonArray.getJSONObject(i), poUser);

                    if(result.sugestUsers==null){
                        result.sugestUsers = new ArrayList<POUser>();
                    }

                    result.sugestUsers.add(poUser);
                }
            }

        } catch (Exception e) {
            Logger.e(e);
        }
        return result;
    }

    /**
     * 获取视频的回复列表
     * 
     * @param token 用户的token
     * @param scid 视频的scid
     * @param live live 参数
     * @return
     */
    public static FeedResult getThreadStarts(String token, String scid, int live) {
        // Returns null without sending a request when either token or scid is empty. The live
        // value is passed through unchanged.
        if (StringUtils.isEmpty(token) || StringUtils.isEmpty(scid)) {
            return null;
        }
        String url = BaseAPI.BASE_URL + BaseAPI.URL_GET_VIDEO_REPLIES;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("scid", scid);
        params.put("token", VineApplication.getUserToken());
        params.put("live", live);
        String response = BaseAPI.getRequestString(url, params);
        FeedResult data = null;
        // Only JSONException is caught here, and it is printed with printStackTrace rather than
        // sent to Logger as the other methods do.
        try {
            if (StringUtils.isNotEmpty(response)) {
                JSONObject responseJson = new JSONObject(response);
                data = new FeedResult(responseJson);
                JSONArray array = responseJson.optJSONArray("result");
                if (array != null) {
                    int size = array.length();
                    for (int i = 0; i < size; i++) {
                        POChannel poChannel = new POChannel(array.getJSONObject(i));
                        data.result.add(poChannel);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

}
