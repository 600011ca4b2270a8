package com.yixia.videoeditor.api;

import android.content.Context;

import com.yixia.videoeditor.api.result.FeedResult;
import com.yixia.videoeditor.commom.log.Logger2;
import com.yixia.videoeditor.commom.net.response.DataResult;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.POUser;

import org.json.JSONObject;

import java.util.List;

/**
 * 达人榜等用户排行
 */
public class ChannelListApi {

    /** 排行第 page 页，rankType 为榜单类别 */
    public static DataResult<POUser> fetchUsers(int page, int pageSize, String rankType) {
        JSONObject json = ChannelApi2.call("rank_users.json",
                ChannelApi2.params("page", page, "per", pageSize, "type", rankType), false);
        return ChannelApi2.userPage(json);
    }

    /** 空闲时自动缓存到本机的视频；失败为 null */
    public static List<POChannel> getAutoDownloadList(String token) {
        JSONObject json = ChannelApi2.call("auto_download_list.json", ChannelApi2.params("token", token), false);
        return json == null ? null : ChannelApi2.parseChannels(json.toString());
    }

    /**
     * 首页推荐 feed 的第 page 页；direction 为 "up"（刷新）或 "down"（加载更多），lastTime 为翻页锚点。
     * 失败为 null
     */
    public static FeedResult loadFeeds(Context context, String direction, int page, int categoryId, long lastTime, int fromPage) {
        JSONObject json = ChannelApi2.call("feed_list.json", ChannelApi2.params("type", direction, "page", page,
                "cid", categoryId, "lastTime", lastTime, "from", fromPage,
                "token", com.yixia.videoeditor.commom.UserManager.getInstance().getToken()), false);
        if (json == null) return null;
        FeedResult r = new FeedResult();
        r.status = json.optInt("status");
        r.msg = json.optString("msg");
        try {
            r.parse(json);
        } catch (Exception e) {
            Logger2.error(e);
            return null;
        }
        return r;
    }
}
