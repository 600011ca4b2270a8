package com.yixia.videoeditor.api;

import com.yixia.videoeditor.commom.net.response.DataResult;
import com.yixia.videoeditor.po.POMessage;
import com.yixia.videoeditor.po.POMessageFriends;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息接口：推送通道绑定、通知消息、好友动态
 */
public class MessageApi {

    /** 把推送通道（type：3 小米，14、15 其它通道）的设备标识绑定到当前用户；成功为 true */
    public static Boolean bindPush(int type, String deviceToken) {
        JSONObject json = ChannelApi2.call("bind_push.json", ChannelApi2.params("type", type, "device_token", deviceToken), true);
        return json != null && json.optInt("status") == 200;
    }

    /** 通知消息第 page 页 */
    public static DataResult<POMessage> getMessages(String token, int page, int pageSize) {
        JSONObject json = ChannelApi2.call("messages.json", ChannelApi2.params("token", token, "page", page, "per", pageSize), false);
        if (json == null) return null;
        DataResult<POMessage> r = new DataResult<POMessage>(json);
        JSONArray array = ChannelApi2.resultArray(json);
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o != null) r.result.add(new POMessage(o));
        }
        return r;
    }

    /** 好友动态：updateTime 之前（0 为最新）的 limit 条 */
    public static DataResult<POMessageFriends> load(String token, long updateTime, int limit, String extra) {
        JSONObject json = ChannelApi2.call("message_friends.json",
                ChannelApi2.params("token", token, "time", updateTime, "limit", limit, "extra", extra), false);
        if (json == null) return null;
        DataResult<POMessageFriends> r = new DataResult<POMessageFriends>(json);
        JSONArray array = ChannelApi2.resultArray(json);
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o != null) r.result.add(new POMessageFriends(o));
        }
        return r;
    }
}
