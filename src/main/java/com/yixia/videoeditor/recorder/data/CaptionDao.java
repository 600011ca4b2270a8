package com.yixia.videoeditor.recorder.data;

import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.commom.db.DatabaseHelper;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.po.POCaption;
import com.yixia.videoeditor.po.POCaptionType;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The caption screen's caption types and captions from the server ({"status":200,"result":[...]});
 * the captions fetched are kept in the app database, where the screen looks when offline. A failed
 * request gives null.
 */
public class CaptionDao {

    private static JSONArray call(String name, Map<String, Object> params) {
        String resp = ApiClient.get(ApiClient.getBaseUrl() + name, params);
        if (resp == null || resp.length() == 0) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(resp);
            if (json.optInt("status") != 200) {
                return null;
            }
            JSONArray array = json.optJSONArray("result");
            return array != null ? array : new JSONArray();
        } catch (Exception e) {
            Logger.error(e);
            return null;
        }
    }

    public static ArrayList<POCaptionType> getCaptionTypes() {
        JSONArray array = call("caption_types.json", new HashMap<String, Object>());
        if (array == null) {
            return null;
        }
        ArrayList<POCaptionType> list = new ArrayList<POCaptionType>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            list.add(new POCaptionType(o.optInt("categoryId"), o.optString("categoryName")));
        }
        return list;
    }

    /** One page of the captions of a type. */
    public static ArrayList<POCaption> getCaptions(String categoryId, int per, int page) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("categoryId", categoryId);
        params.put("per", per);
        params.put("page", page);
        JSONArray array = call("caption_list.json", params);
        if (array == null) {
            return null;
        }
        ArrayList<POCaption> list = new ArrayList<POCaption>();
        DatabaseHelper<POCaption> db = new DatabaseHelper<POCaption>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            POCaption caption = new POCaption(o.optString("sthid"), o.optString("channel_pic"), o.optString("channel"),
                    o.optString("name"), o.optString("folder_name"), o.optString("downurl"), o.optString("update_at"),
                    categoryId, o.optString("content"), o.optString("icon"));
            list.add(caption);
            if (db.query(POCaption.class, "sthid", caption.sthid) == null) {
                db.createOrUpdate(caption);
            }
        }
        return list;
    }
}
