package com.yixia.videoeditor.api;

import android.content.Context;

import com.yixia.videoeditor.api.result.TopicResult;
import com.yixia.videoeditor.commom.net.response.DataResult;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.POFindTopic;
import com.yixia.videoeditor.po.POTopic;
import com.yixia.videoeditor.ui.find.TopicNotExistException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 话题接口：话题信息与视频、关注、主持人、观点投票、发布页的推荐话题
 */
public class TopicApi {

    /** 操作类接口的结果：status 200 为 0，其它为 status；请求失败为 null */
    private static Integer code(String name, Map<String, Object> params) {
        JSONObject json = ChannelApi2.call(name, params, true);
        if (json == null) return null;
        int status = json.optInt("status");
        return status == 200 ? 0 : status;
    }

    private static POTopic topic(String name, Map<String, Object> params) {
        JSONObject json = ChannelApi2.call(name, params, false);
        if (json == null || json.optJSONObject("result") == null) return null;
        return new POTopic(json.optJSONObject("result"));
    }

    private static ArrayList<String> topicNames(String name, Map<String, Object> params) {
        JSONObject json = ChannelApi2.call(name, params, false);
        if (json == null) return null;
        ArrayList<String> list = new ArrayList<String>();
        JSONArray array = ChannelApi2.resultArray(json);
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            String t = o != null ? o.optString("topic") : array.optString(i);
            if (t != null && t.length() > 0) list.add(t);
        }
        return list;
    }

    private static Map<String, Object> materialParams(String themeId, String musicId, String shadeId,
                                                      String cameraId, List<String> posterIds, String xkxMusicId) {
        String posters = null;
        if (posterIds != null && !posterIds.isEmpty()) {
            StringBuilder joined = new StringBuilder();
            for (String id : posterIds) {
                if (joined.length() > 0) joined.append(',');
                joined.append(id);
            }
            posters = joined.toString();
        }
        return ChannelApi2.params("themeid", themeId, "musicid", musicId, "shadeid", shadeId,
                "cameraid", cameraId, "posterids", posters, "xkxmusicid", xkxMusicId);
    }

    /** 发布页默认带上的话题 */
    public static POTopic getDefaultTopic() {
        return topic("topic_default.json", ChannelApi2.params());
    }

    /** 分享页推荐的话题 */
    public static POTopic getRecommendTopic() {
        return topic("topic_recommend.json", ChannelApi2.params());
    }

    /** 所用主题、音乐等素材对应的话题名 */
    public static ArrayList<String> getThemeTopics(String themeId, String musicId, String shadeId, String cameraId,
                                                   List<String> posterIds, String xkxMusicId) {
        return topicNames("topic_theme.json", materialParams(themeId, musicId, shadeId, cameraId, posterIds, xkxMusicId));
    }

    /** 素材合集对应的话题名 */
    public static ArrayList<String> getCollectTopics(String themeId, String musicId, String shadeId, String cameraId,
                                                     List<String> posterIds, String xkxMusicId) {
        return topicNames("topic_collect.json", materialParams(themeId, musicId, shadeId, cameraId, posterIds, xkxMusicId));
    }

    private static JSONObject topicPage(String stpId, String stpName, String type, String lastId, int page) {
        return ChannelApi2.call("topic_videos.json",
                ChannelApi2.params("stpid", stpId, "topic", stpName, "type", type, "lastid", lastId, "page", page,
                        "token", com.yixia.videoeditor.commom.UserManager.getInstance().getToken()), false);
    }

    /** 话题信息；话题不存在（403）时抛出 TopicNotExistException */
    public static POFindTopic getTopic(Context context, String stpId, String stpName) throws TopicNotExistException {
        TopicResult r = getTopic(context, stpId, stpName, 0, null, 1);
        return r == null ? null : r.topic;
    }

    /** 话题信息和第 page 页视频，type 为列表类别；话题不存在（403）时抛出 TopicNotExistException */
    public static TopicResult getTopic(Context context, String stpId, String stpName, int type, String lastId, int page)
            throws TopicNotExistException {
        JSONObject json = topicPage(stpId, stpName, String.valueOf(type), lastId, page);
        if (json == null) return null;
        if (json.optInt("status") == 403) throw new TopicNotExistException();
        TopicResult r = new TopicResult(json);
        r.result = ChannelApi2.parseChannels(json.toString());
        return r;
    }

    /** 话题下第 page 页视频 */
    public static List<POChannel> getTopicChannels(Context context, String stpId, String stpName, String type,
                                                   String lastId, int page) {
        JSONObject json = topicPage(stpId, stpName, type, lastId, page);
        if (json == null) return null;
        List<POChannel> list = ChannelApi2.parseChannels(json.toString());
        // 话题视频总数（total）放在第一条上，分享标题从这里读
        if (list != null && !list.isEmpty()) list.get(0).VideoToalNumber = json.optInt("total");
        return list;
    }

    /** suid 在话题下发的视频 */
    public static List<POChannel> getUserTopicVideos(String suid, String stpId, int page, long pageTime) {
        JSONObject json = ChannelApi2.call("topic_user_videos.json",
                ChannelApi2.params("suid", suid, "stpid", stpId, "page", page, "time", pageTime), false);
        return json == null ? null : ChannelApi2.parseChannels(json.toString());
    }

    /** 关注（method 为 "post"）或取消关注（"delete"）话题 */
    public static Integer followTopic(String method, String stpId) {
        return code("delete".equals(method) ? "topic_unfollow.json" : "topic_follow.json", ChannelApi2.params("stpid", stpId,
                "token", com.yixia.videoeditor.commom.UserManager.getInstance().getToken()));
    }

    /** 主持人推荐话题下的视频 scid，0 为成功 */
    public static Integer recommendVideo(String stpId, String stpName, String scid, String suid, String extra) {
        return code("topic_recommend.json", ChannelApi2.params("stpid", stpId, "stpname", stpName, "scid", scid,
                "suid", suid, "extra", extra));
    }

    /** 申请当话题主持人：0 成功，403 需先发视频，404 已有主持人 */
    public static Integer applyHost(String stpId, String reason, String contact, String suid, String extra) {
        return code("topic_host.json", ChannelApi2.params("stpid", stpId, "reason", reason, "contact", contact,
                "suid", suid, "extra", extra));
    }

    /** 主持人修改话题描述，0 为成功 */
    public static Integer updateTopicDesc(String stpId, String desc, String pic, String color, String extra) {
        return code("topic_desc.json", ChannelApi2.params("stpid", stpId, "desc", desc, "pic", pic,
                "color", color, "extra", extra));
    }

    /** 发表观点（optionId 1 为观点 A，其它为 B），0 为成功 */
    public static Integer submitVote(String stpId, int optionId, String content) {
        return code("topic_vote_submit.json", ChannelApi2.params("stpid", stpId, "option", optionId, "content", content));
    }

    /** 给观点投票（1 为 A，2 为 B），返回响应原文 */
    public static String vote(String stpId, int option) {
        JSONObject json = ChannelApi2.call("topic_vote.json", ChannelApi2.params("stpid", stpId, "option", option), true);
        return json == null ? null : json.toString();
    }

    /** 热门话题 */
    public static DataResult<POTopic> getHotTopics() {
        JSONObject json = ChannelApi2.call("hottopic.json", ChannelApi2.params(), false);
        if (json == null) return null;
        DataResult<POTopic> r = new DataResult<POTopic>(json);
        JSONArray array = ChannelApi2.resultArray(json);
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o != null) r.result.add(new POTopic(o));
        }
        return r;
    }

    /** 按关键词搜索话题 */
    public static DataResult<POTopic> searchTopic(String keyword, int type, int page, int pageSize) {
        JSONObject json = ChannelApi2.call("search_topic.json",
                ChannelApi2.params("key", keyword, "type", type, "page", page, "per", pageSize), false);
        if (json == null) return null;
        DataResult<POTopic> r = new DataResult<POTopic>(json);
        JSONArray array = ChannelApi2.resultArray(json);
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o != null) r.result.add(new POTopic(o));
        }
        return r;
    }
}
