package com.yixia.videoeditor.api;

import com.yixia.videoeditor.commom.net.response.DataResult;
import com.yixia.videoeditor.po.POUser;

import org.json.JSONObject;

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
}
