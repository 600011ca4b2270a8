package com.yixia.videoeditor.api;

import android.content.Context;

import com.google.gson.Gson;
import com.yixia.videoeditor.po.Reward.PORewardDetail;
import com.yixia.videoeditor.po.Reward.PORewardList;
import com.yixia.videoeditor.po.Reward.PORewardUpload;
import com.yixia.videoeditor.po.Reward.PORewardVideos;

import org.json.JSONObject;

import java.util.Map;

/**
 * 悬赏接口：悬赏列表与详情、参赛视频、投票与操作，发起悬赏的订单（支付本身由支付 SDK 完成）
 */
public class RewardApi {

    /** 响应 result 部分按 gson 解析为 type；失败为 null */
    private static <T> T result(JSONObject json, Class<T> type) {
        if (json == null || json.optInt("status") != 200 || json.optJSONObject("result") == null) return null;
        try {
            return new Gson().fromJson(json.optJSONObject("result").toString(), type);
        } catch (Exception e) {
            return null;
        }
    }

    private static String raw(String name, Map<String, Object> params) {
        JSONObject json = ChannelApi2.call(name, params, true);
        return json == null ? null : json.toString();
    }

    /**
     * 悬赏列表：user 为当前用户的 token 或 id；participated 为我参加的，sponsored 为我发起的，
     * source 为悬赏来源（空为全部）
     */
    public static PORewardList getRewardList(Context context, String user, boolean participated, boolean sponsored,
                                             String source, int page, int pageSize) {
        return result(ChannelApi2.call("reward_list.json", ChannelApi2.params("user", user,
                "participated", participated ? 1 : 0, "sponsored", sponsored ? 1 : 0, "source", source,
                "page", page, "per", pageSize), false), PORewardList.class);
    }

    public static PORewardDetail getRewardDetail(Context context, String token, String rewardId) {
        return result(ChannelApi2.call("reward_detail.json", ChannelApi2.params("token", token, "rewardid", rewardId), false),
                PORewardDetail.class);
    }

    /** 我在悬赏下的参赛视频；rewardUpload 为正在上传的视频（不上送） */
    public static PORewardVideos getRewardVideos(Context context, String token, String rewardId, String userId,
                                                 int page, int pageSize, PORewardUpload rewardUpload) {
        return result(ChannelApi2.call("reward_videos.json", ChannelApi2.params("token", token, "rewardid", rewardId,
                "suid", userId, "page", page, "per", pageSize), false), PORewardVideos.class);
    }

    /** 悬赏参赛视频排行，key 为排序方式 */
    public static PORewardVideos getRewardVideos(Context context, String suid, String rewardId, String key,
                                                 int page, int pageSize) {
        return result(ChannelApi2.call("reward_videos.json", ChannelApi2.params("suid", suid, "rewardid", rewardId,
                "sort", key, "page", page, "per", pageSize), false), PORewardVideos.class);
    }

    /** 给参赛视频投票，返回响应原文 */
    public static String vote(String token, String rewardId, String targetId, int voteType) {
        return raw("reward_vote.json", ChannelApi2.params("token", token, "rewardid", rewardId, "target", targetId,
                "type", voteType));
    }

    /** 对悬赏的操作（参加、取消等），返回响应原文 */
    public static String postRewardAction(String token, String rewardId, String extra, int actionType) {
        return raw("reward_action.json", ChannelApi2.params("token", token, "rewardid", rewardId, "extra", extra,
                "type", actionType));
    }

    /** 发起悬赏的订单，channel 为支付方式；返回响应原文（含订单号） */
    public static String createOrder(Map<String, Object> order, int channel) {
        Map<String, Object> params = ChannelApi2.params("channel", channel);
        if (order != null) params.putAll(order);
        return raw("reward_order.json", params);
    }

    /** 订单的支付状态（params 含订单号），返回响应原文 */
    public static String queryOrderStatus(Map<String, Object> params) {
        return raw("reward_order_status.json", params);
    }
}
