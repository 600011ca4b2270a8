/*
 * Loads paged system messages and @ messages through BaseAPI.getRequestString and turns the result
 * array into POMessage items inside a DataResult. Both methods send the token only when it is
 * non-empty, and always send suid, page and per.
 */
package com.yixia.vine.api;

import com.yixia.vine.VineApplication;
import com.yixia.vine.api.result.DataResult;
import com.yixia.vine.log.Logger;
import com.yixia.vine.po.POMessage;
import com.yixia.vine.utils.StringUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageAPI extends BaseAPI {

    /**
     * 获取系统消息
     * 
     * @param token
     * @param suid
     * @param page
     * @param per
     * @return
     */
    public static DataResult<POMessage> getSystemMessage(String token, String suid, int page, int per) {
        // Null when the response is empty or cannot be parsed. When the result array is missing,
        // the DataResult comes back with an empty list, and a failure partway through the loop
        // returns the items read before it.
        DataResult<POMessage> result = null;
        try {
            HashMap<String, Object> params = new HashMap<String, Object>();
            if (!StringUtils.isEmpty(token)) {
                params.put("token", token);
            }
            // suid is put into the map without a check, unlike the token above.
            params.put("suid", suid);
            params.put("page", page);
            params.put("per", per);

            String jsonStr = getRequestString(BaseAPI.BASE_URL + URL_MESSAGE_SYSTEM, params);
            if (StringUtils.isEmpty(jsonStr)) {
                return result;
            }
            JSONObject root = new JSONObject(jsonStr);
            result = new DataResult<POMessage>(root);
            JSONArray array = root.optJSONArray("result");
            if (array == null) {
                return result;
            }
            int size = array.length();
            for (int i = 0; i < size; i++) {
                POMessage item = new POMessage(array.getJSONObject(i));
                result.result.add(item);

            }
        } catch (Exception e) {
            Logger.e(e);
        }
        return result;
    }

    /**
     * 获取消息(@)
     * 
     * @param token
     * @param suid
     * @param page
     * @param per
     * @return
     */
    public static DataResult<POMessage> getMessage(String token, String suid, int page, int per) {
        DataResult<POMessage> result = null;
        try {
            HashMap<String, Object> params = new HashMap<String, Object>();
            if (!StringUtils.isEmpty(token)) {
                params.put("token", token);
            }
            params.put("suid", suid);
            params.put("page", page);
            params.put("per", per);
            // The @ endpoint also gets donate=1.
            params.put("donate", "1");
            String jsonStr = getRequestString(BaseAPI.BASE_URL + URL_MESSAGE_AT, params);
            if (StringUtils.isEmpty(jsonStr)) {
                return result;
            }
            JSONObject root = new JSONObject(jsonStr);
            result = new DataResult<POMessage>(root);
            JSONArray array = root.optJSONArray("result");
            if (array == null) {
                return result;
            }
            int size = array.length();
            for (int i = 0; i < size; i++) {
                POMessage item = new POMessage(array.getJSONObject(i));
                // Each item is tagged with the signed-in user's token from VineApplication, not
                // with the token argument.
                item.data_token = VineApplication.getUserToken();
                result.result.add(item);
            }

        } catch (Exception e) {
            Logger.e(e);
        }
        return result;
    }

}
