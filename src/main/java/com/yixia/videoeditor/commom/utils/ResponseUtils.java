package com.yixia.videoeditor.commom.utils;

import com.google.gson.Gson;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.po.Remind;

import org.json.JSONObject;

/**
 * 解析接口返回的 JSON 文本：{"status":200,"msg":"...","result":...}
 */
public class ResponseUtils {

    private static JSONObject parse(String response) {
        if (response == null) return null;
        try {
            return new JSONObject(response);
        } catch (Exception e) {
            return null;
        }
    }

    /** 能解析成 JSON 对象 */
    public static boolean isValid(String response) {
        return parse(response) != null;
    }

    /** 解析不了时为 0 */
    public static int getStatus(String response) {
        JSONObject json = parse(response);
        return json == null ? 0 : json.optInt("status");
    }

    public static boolean isSuccess(String response) {
        return getStatus(response) == 200;
    }

    public static String getMessage(String response) {
        JSONObject json = parse(response);
        return json == null ? "" : json.optString("msg");
    }

    /** result 字段的文本 */
    public static String getData(String response) {
        JSONObject json = parse(response);
        return json == null ? "" : json.optString("result");
    }

    /** result 中的 sign 字段 */
    public static String getSignature(String response) {
        JSONObject json = parse(response);
        JSONObject result = json == null ? null : json.optJSONObject("result");
        return result == null ? "" : result.optString("sign");
    }

    /** 昵称不可用时接口在 result.nick 中建议的昵称；没有时为空串 */
    public static String getNickSuggestion(String response) {
        JSONObject json = parse(response);
        JSONObject result = json == null ? null : json.optJSONObject("result");
        return result == null ? "" : result.optString("nick");
    }

    /** 首页提醒接口的结果；失败为 null */
    public static Remind parseRemind(String response) {
        JSONObject json = parse(response);
        if (json == null || json.optInt("status") != 200 || json.optJSONObject("result") == null) return null;
        try {
            return new Gson().fromJson(json.optJSONObject("result").toString(), Remind.class);
        } catch (Exception e) {
            return null;
        }
    }

    /** 整段登录返回：result 中的用户信息写进 user */
    public static void parseUser(String response, POUser user) {
        JSONObject json = parse(response);
        parseUser(json == null ? null : json.optJSONObject("result"), user);
    }

    /** 登录类接口 result 中的用户信息写进 user（只写 json 里有的字段） */
    public static void parseUser(JSONObject json, POUser user) {
        if (json == null || user == null) return;
        if (json.has("suid")) user.suid = json.optString("suid");
        if (json.has("nick")) user.nickname = json.optString("nick");
        if (json.has("icon")) user.icon = json.optString("icon");
        if (json.has("token")) user.token = json.optString("token");
        if (json.has("loginName")) user.username = json.optString("loginName");
        if (json.has("phone")) user.phone = json.optString("phone");
        if (json.has("v")) user.sinaV = json.optBoolean("v");
        if (json.has("talent_v")) user.talent_v = json.optInt("talent_v");
        if (json.has("org_v")) user.org_v = json.optInt("org_v");
        if (json.has("gender")) user.gender = json.optInt("gender");
        if (json.has("desc")) user.desc = json.optString("desc");
        if (json.has("area")) user.area = json.optString("area");
        if (json.has("birthday")) user.birthday = json.optString("birthday");
        if (json.optJSONObject("ext") != null) parseUser(json.optJSONObject("ext"), user);
        if (json.has("isFirstLogin")) user.isFirstLogin = json.optBoolean("isFirstLogin");
        if (json.has("loginFromCn")) user.loginFromCn = json.optBoolean("loginFromCn");
    }
}
