package com.yixia.videoeditor.ui.home;

import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.po.POLiveInfo;
import com.yixia.videoeditor.po.POUser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** The live room's requests: the room, the chat token and the audience; null on failure. */
public class UserApi {

    private static JSONObject result(String name, boolean post, Object... keyValues) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) params.put((String) keyValues[i], keyValues[i + 1]);
        }
        String url = ApiClient.getBaseUrl() + name;
        String resp = post ? ApiClient.post(url, params) : ApiClient.get(url, params);
        try {
            JSONObject json = new JSONObject(resp);
            return json.optInt("status") == 200 ? json.optJSONObject("result") : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static POLiveInfo fetchLiveInfo(String scid) {
        JSONObject json = result("live_info.json", false, "scid", scid, "token", VideoApplication.getToken());
        return json == null ? null : new POLiveInfo(json);
    }

    public static String fetchImToken() {
        JSONObject json = result("im_token.json", true, "token", VideoApplication.getToken());
        return json == null ? null : json.optString("token", null);
    }

    public static ListResult<POUser> fetchAudience(String scid, String lastId, int page, int size) {
        JSONObject json = result("live_users.json", false, "scid", scid, "last", lastId, "page", page, "per", size);
        if (json == null) return null;
        ListResult<POUser> list = new ListResult<>();
        JSONArray array = json.optJSONArray("list");
        for (int i = 0; array != null && i < array.length(); i++) {
            list.items.add(new POUser(array.optJSONObject(i)));
        }
        list.total = json.optInt("total", list.items.size());
        return list;
    }
}
