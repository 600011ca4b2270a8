/*
 * Holds the shared endpoint names and the two HTTP helpers that every API subclass uses. Callers
 * build a parameter map, join BASE_URL with one of the endpoint constants, and pass both to
 * getRequestString or postRequestString. Each helper adds the vend parameter and an
 * Accept-Language header taken from getLocale, then returns the raw response body. Any failure is
 * logged and becomes an empty string, so callers check for an empty response before parsing JSON.
 * userInfo shows the whole chain, from the request through the JsonUtils checks to a filled
 * POUser.
 */
package com.yixia.vine.api;

import com.yixia.vine.utils.HttpRequest;
import com.yixia.vine.VineApplication;
import com.yixia.vine.log.Logger;
import com.yixia.vine.po.POUser;
import com.yixia.vine.utils.ConvertToUtils;
import com.yixia.vine.utils.JsonUtils;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class BaseAPI {

    /**
     * The relative endpoint names below are appended to this prefix, while MOBILE_PLAY_URL is
     * already a full address rather than a relative name.
     */
    public static final String BASE_URL = "http://api.yixia.com/m/";
    public static final String URL_ADVER_URL = "ad_info.json"; // 获取广告地址
    public static final String NEARBY = "v2_near.json"; // 附近小视频
    public static final String SMS_CAPTCHA = "sms_captcha.json";
    public static final String SMS_AUTH = "sms_auth.json";
    public static final String MOBILE_PLAY_URL = "http://www.yixia.com/show/";
    public static final String MOD_PHONE = "mod_phone.json";
    public static final String FEEDBACK = "feedback.json";
    public static final String GOOD_MARK = "mark.json";
    public static final String DEL_FORWARD = "delforward.json";
    public static final String DEL_GOOD_MARK = "dellike.json";
    public static final String FOLLOW_PAIKE = "followpaike.json";
    public static final String CHECK_SUPER_BOY = "chk_super_boy.json";
    public static final String CHANNEL_REPORT = "channel-report.json";
    public static final String SQUARE_TOPIC = "mp_topic_act.json";
    public static final String MESSAGE_SERVICE = "v4_remind.json";
    public static final String UPDATE = "ver.json";
    public static final String BIND_WEIBO = "bind-weibo.json";
    public static final String UNBIND_WEIBO = "unbind-weibo.json";
    public static final String SHARE_FORWARD = "share-weibo.json";
    public static final String LOGIN = "login.json";
    public static final String SHARE_FOLLOW = "spread.json";
    public static final String SHARE_WEIBO_ID = "share_weibo_id.json";
    public static final String EVENT = "event.json";
    public static final String MEDIA = "media.json";
    public static final String VEND = "miaopai.json"; //用来区分品牌
    public static final String NEW_DEVICE_REPORT = "activate.json";

    public static final String USER_INFO = "user-info.json";

    public static final String MODIFY_INFO = "modify-info.json";

    public static final String URL_GET_VIDEO_REPLIES = "thread.json";
    public static final String URL_SUBMIT_VIDEO_REPLAY = "open_thread.json";

    public static final String URL_GET_SUBSCRIPTION_OR_NOT = "sub_cate.json"; //是否可以订阅
    public static final String URL_GET_SUBSCRIPTION_LIST = "can_sub_cate.json"; //获取订阅列表

    public static final String URL_SHOT_CHANNEL = "shot_channel.json";

    public static final String URL_SET_NEW_MESSAGE_REMIND = "remind_set.json"; //设置是否新的消息提醒

    public static final String URL_MESSAGE_AT = "atcmt.json";
    public static final String URL_MESSAGE_SYSTEM = "miscmsg.json";
    /** 修改用户频道信息 */
    public static final String MODIFY_CHANNEL = "modify-channel.json";
    /** 任务完成 */
    public static final String MISSION_COMPLETED = "mission-completed.json";
    /** 奖励积分 */
    public static final String REWARD = "donate.json";
    /** 上传qq授权 */
    public static final String UPLOAD_QQ_TOKEN = "qqsso.json";
    public static final String UPLOAD_SINA_TOKEN = "sinasso.json";

    public static final String ADVER_SHOW_CLICK = "init_add_stat.json";

    /*** get方式请求 */
    public static String getRequestString(String url, HashMap<String, Object> params) {
        // A null map is replaced so that vend can still be sent. A non-null map belongs to the
        // caller and gets vend written into it, which overwrites any vend it already held.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        params.put("vend", "miaopai");
        String response = "";
        try {
            // The body is requested with gzip accepted and uncompressed, and 10000 is used for
            // both the connect and read timeouts. If any exception is thrown, or the response is
            // too large to hold in memory, the error is logged and the empty string set above is
            // returned.
            response = HttpRequest.get(url, params, false).header("Accept-Language", ConvertToUtils.toString(getLocale())).acceptGzipEncoding()
                    .uncompress(true).connectTimeout(10000).readTimeout(10000).body();
        } catch (Exception e) {
            Logger.e(e);
        } catch (OutOfMemoryError e) {
            Logger.e(e);
        }
        return response;
    }

    /*** post方式请求 */
    public static String postRequestString(String url, java.util.Map<String, Object> params) {
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        params.put("vend", "miaopai");
        String response = "";
        try {
            // Unlike the GET helper, the parameters travel as a form body and the timeouts are
            // 5000 rather than 10000. Only Exception is caught here, so an OutOfMemoryError still
            // propagates to the caller.
            response = HttpRequest.post(url).header("Accept-Language", ConvertToUtils.toString(getLocale())).acceptGzipEncoding().uncompress(true)
                    .connectTimeout(5000).readTimeout(5000).form(params).body();
        } catch (Exception e) {
            Logger.e(e);
        }
        return response;
    }

    /** 应用的语言设置，无 Context 时用系统默认 */
    public static Locale getLocale() {
        Locale locale = null;
        // Without an application context, the JVM default locale is used, so the Accept-Language
        // header is always given a value.
        if (VineApplication.getContext() != null) {
            locale = VineApplication.getContext().getResources().getConfiguration().locale;
        } else {
            locale = Locale.getDefault();
        }
        return locale;
    }

    /**
     * Returns null when the request fails, when JsonUtils.parserJson rejects the body, or when a
     * JSONObject cannot be built. If jsonToUser itself throws, the partly filled user is still
     * returned, because user is assigned before parsing starts.
     */
    public static POUser userInfo(String token) {
        POUser user = null;
        try {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("token", token);
            String jsonStr = getRequestString(BaseAPI.BASE_URL + USER_INFO, params);
            if (JsonUtils.parserJson(jsonStr)) {
                user = new POUser();
                JSONObject jsonObject = new JSONObject(jsonStr);
                JsonUtils.jsonToUser(jsonObject, user);
            }
        } catch (Exception e) {
            Logger.e(e);
        }
        return user;
    }

    public static void checkSuperBoy(POUser user) {
    }
}
