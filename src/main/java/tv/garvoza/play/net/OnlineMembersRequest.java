/*
 * Fetches the first page of up to 15 online members for a room and removes the given member from
 * the parsed list. isStart makes start do nothing while a request is in flight, and onFinish
 * clears it again. A subclass that overrides onFinish without calling this version leaves isStart
 * set, so no later request would start.
 */
package tv.garvoza.play.net;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.garvoza.base.bean.ResponseBean;
import tv.garvoza.base.bean.ResponseDataBean;
import tv.garvoza.base.network.BaseApiRequest;
import tv.garvoza.play.bean.UserBean;

/**
 * 获取在线用户列表
 */

public abstract class OnlineMembersRequest extends BaseApiRequest<ResponseDataBean<UserBean>> {
    /**
     * True from start until onFinish; blocks overlapping requests.
     */
    private boolean isStart;
    /**
     * Member to hide from the list; set on each accepted start.
     */
    private long memberId;
    @Override
    public String getPath() {
        return "/live/api/get_live_online_members";
    }

    @Override
    public void onRequestResult(String result) {
        Type type = new TypeToken<ResponseBean<ResponseDataBean<UserBean>>>(){}.getType();
        responseBean = new Gson().fromJson(result, type);
        if (responseBean != null && responseBean.getData() != null) {
            List<UserBean> list = responseBean.getData().getList();
            // Walks backwards so that remove(i) cannot shift entries not yet visited; with ids [5,
            // 7, 5] and memberId 5 it removes index 2 then index 0, leaving [7].
            for (int i = list.size() - 1; i >= 0; i--) {
                UserBean bean = list.get(i);
                if (bean.getMemberid() == memberId) {
                    list.remove(i);
                }
            }
        }

    }

    @Override
    public void onFinish(boolean result, String msg, ResponseDataBean<UserBean> bean) {
        isStart = false;
    }

    public void start(long memberid, String scid){
        // A call made while one is pending is dropped, along with its memberid and scid.
        if(!isStart) {
            memberId = memberid;
            isStart = true;
            Map<String, String> params = new HashMap<>();
            // Always page 1; this class never asks for later pages.
            params.put("page", String.valueOf(1));
            params.put("scid", scid);
            params.put("limit", "15");
            startRequest(params);
        }
    }
}
