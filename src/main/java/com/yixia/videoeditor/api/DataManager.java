package com.yixia.videoeditor.api;

import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.api.data.FriendRecords;
import com.yixia.videoeditor.po.POAds;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息页的数据
 */
public class DataManager {

    /** 消息首页的广告位（message_ads.json）；失败为 null */
    public static FriendRecords<POAds> getMessageAds() {
        JSONObject json = ChannelApi2.call("message_ads.json", ChannelApi2.params("token", VideoApplication.getToken()), false);
        if (json == null) return null;
        FriendRecords<POAds> records = new FriendRecords<POAds>();
        records.code = json.optInt("status") == 200 ? 0 : json.optInt("status");
        JSONArray array = ChannelApi2.resultArray(json);
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o != null) records.items.add(new POAds(o, null));
        }
        return records;
    }
}
