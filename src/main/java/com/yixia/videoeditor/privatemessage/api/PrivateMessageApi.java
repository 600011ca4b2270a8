package com.yixia.videoeditor.privatemessage.api;

import android.content.Context;

import com.google.gson.Gson;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.commom.net.response.DataResult;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.po.POMessageSessionBean;
import com.yixia.videoeditor.po.POMessageTalk;
import com.yixia.videoeditor.po.POSessionStart;
import com.yixia.videoeditor.po.POUser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 私信接口：会话列表、开始/删除会话、收发消息、可私信的好友和接收私信开关。
 * 请求都带当前登录用户的 token；网络或解析失败时返回 null（返回 int 的接口返回 0）。
 */
public class PrivateMessageApi {

    private static final String TAG = "PrivateMessageApi";

    private static final String URL_SESSION_LIST = "pm_session_list.json";
    private static final String URL_SESSION_START = "pm_session_start.json";
    private static final String URL_SESSION_DELETE = "pm_session_delete.json";
    private static final String URL_MESSAGES = "pm_messages.json";
    private static final String URL_SEND = "pm_send.json";
    private static final String URL_FRIENDS = "pm_friends.json";
    private static final String URL_RECEIVE_FLAG = "pm_receive_set.json";

    private static HashMap<String, Object> params() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", UserManager.getInstance().getToken());
        return params;
    }

    private static JSONObject post(String name, HashMap<String, Object> params) {
        String result = ApiClient.post(ApiClient.getBaseUrl() + name, params);
        if (StringUtils.isEmpty(result)) {
            return null;
        }
        try {
            return new JSONObject(result);
        } catch (Exception e) {
            Logger2.error(TAG, e);
            return null;
        }
    }

    /**
     * 会话列表，type 为 1 时取第 page 页
     */
    public static POMessageSessionBean getSessionList(int type, int page, Context context) {
        HashMap<String, Object> params = params();
        params.put("type", type);
        params.put("page", page);
        String result = ApiClient.post(ApiClient.getBaseUrl() + URL_SESSION_LIST, params);
        if (StringUtils.isEmpty(result)) {
            return null;
        }
        try {
            return new Gson().fromJson(result, POMessageSessionBean.class);
        } catch (Exception e) {
            Logger2.error(TAG, e);
            return null;
        }
    }

    /**
     * 和 suid 开始会话（已有会话时返回原会话 id）
     */
    public static POSessionStart startSession(String suid) {
        HashMap<String, Object> params = params();
        params.put("suid", suid);
        String result = ApiClient.post(ApiClient.getBaseUrl() + URL_SESSION_START, params);
        if (StringUtils.isEmpty(result)) {
            return null;
        }
        try {
            return new Gson().fromJson(result, POSessionStart.class);
        } catch (Exception e) {
            Logger2.error(TAG, e);
            return null;
        }
    }

    /**
     * 删除会话，成功返回 1
     */
    public static int deleteSession(String ssid) {
        HashMap<String, Object> params = params();
        params.put("ssid", ssid);
        JSONObject json = post(URL_SESSION_DELETE, params);
        return json != null && json.optInt("status") == 200 ? 1 : 0;
    }

    /**
     * 设置是否接收私信（1 接收，0 不接收），返回服务端的 status
     */
    public static int setReceiveFlag(int flag) {
        HashMap<String, Object> params = params();
        params.put("flag", flag);
        JSONObject json = post(URL_RECEIVE_FLAG, params);
        return json != null ? json.optInt("status") : 0;
    }

    /**
     * 可以发私信的好友（互相关注的用户）
     */
    public static DataResult getFriends() {
        JSONObject json = post(URL_FRIENDS, params());
        if (json == null) {
            return null;
        }
        DataResult<POUser> dataResult = new DataResult<POUser>(json);
        JSONArray list = json.optJSONArray("result");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                dataResult.result.add(new POUser(list.optJSONObject(i)));
            }
        }
        return dataResult;
    }

    /**
     * 会话里的消息，按发送时间先后；对方发来的 messageFlag 为 1
     */
    public static List<POMessageTalk> getMessages(String suid) {
        HashMap<String, Object> params = params();
        params.put("suid", suid);
        JSONObject json = post(URL_MESSAGES, params);
        if (json == null || json.optInt("status") != 200) {
            return null;
        }
        List<POMessageTalk> talks = new ArrayList<POMessageTalk>();
        JSONArray list = json.optJSONArray("result");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            POMessageTalk talk = new POMessageTalk();
            talk.loginUserSuid = UserManager.getInstance().getUserId();
            talk.suid = suid;
            talk.smid = item.optString("smid");
            talk.message = item.optString("content");
            talk.messageTime = item.optLong("create_time");
            talk.messageFlag = suid.equals(item.optString("from")) ? 1 : 0;
            talks.add(talk);
        }
        return talks;
    }

    /**
     * 给 suid 发一条私信，返回服务端的 status
     */
    public static int sendMessage(String suid, String content) {
        HashMap<String, Object> params = params();
        params.put("suid", suid);
        params.put("content", content);
        JSONObject json = post(URL_SEND, params);
        return json != null ? json.optInt("status") : 0;
    }
}
