package com.yixia.videoeditor.api;

import com.google.gson.Gson;
import com.yixia.videoeditor.po.POPush;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息列表
 */
public class PushApi {

    /** 登录用户近期的推送消息；请求失败时抛出，由列表页显示错误 */
    public static List<POPush.ResultBean.PushListBean> getPushList() throws Exception {
        JSONObject json = ChannelApi2.call("push_list.json",
                ChannelApi2.params("token", com.yixia.videoeditor.commom.UserManager.getInstance().getToken()), false);
        if (json == null) throw new Exception("push_list failed");
        POPush push = new Gson().fromJson(json.toString(), POPush.class);
        return push == null || push.result == null || push.result.pushList == null
                ? new ArrayList<POPush.ResultBean.PushListBean>() : push.result.pushList;
    }
}
