package com.yixia.videoeditor.setting.api;

import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.commom.net.response.DataResult;
import com.yixia.videoeditor.commom.utils.ResponseUtils;
import com.yixia.videoeditor.po.POUser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The blacklist: the users the signed-in user shielded (shield.json, action list); adding and
 * removing go through the same endpoint with action add/delete.
 */
public class BlacklistApi {

    /** One page of the blacklist; null when the server gave no valid answer. */
    public static DataResult<POUser> getBlacklist(String token, int page, int per) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);
        params.put("action", "list");
        params.put("black_obj", "user");
        params.put("page", page);
        params.put("per", per);
        String response = ApiClient.get(ApiClient.getBaseUrl() + "shield.json", params);
        if (!ResponseUtils.isValid(response)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(response);
            DataResult<POUser> result = new DataResult<POUser>(json);
            JSONArray users = json.optJSONArray("result");
            if (users != null) {
                for (int i = 0; i < users.length(); i++) {
                    result.result.add(new POUser(users.optJSONObject(i)));
                }
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
