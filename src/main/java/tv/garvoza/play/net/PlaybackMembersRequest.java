/*
 * Fetches one page of up to 50 playback viewers for a live record and removes the record's own
 * member from the parsed list. start keeps the LiveBean in a field that onRequestResult reads when
 * the reply arrives, so the filter uses whichever record was passed most recently.
 */
package tv.garvoza.play.net;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.garvoza.base.bean.LiveBean;
import tv.garvoza.base.bean.ResponseBean;
import tv.garvoza.base.bean.ResponseDataBean;
import tv.garvoza.base.network.BaseApiRequest;
import tv.garvoza.play.bean.UserBean;

/**
 * 获取回看在线用户列表
 */

public abstract class PlaybackMembersRequest extends BaseApiRequest<ResponseDataBean<UserBean>> {
    /**
     * Set by start and read in onRequestResult; it must be set before any reply is parsed.
     */
    private LiveBean liveBean;
    @Override
    public String getPath() {
        return "/live/api/get_live_playback_members";
    }

    @Override
    public void onRequestResult(String result) {
        Type type = new TypeToken<ResponseBean<ResponseDataBean<UserBean>>>(){}.getType();
        responseBean = new Gson().fromJson(result, type);
        if (responseBean != null && responseBean.getData() != null) {
            List<UserBean> list = responseBean.getData().getList();
            // Walks backwards so that remove(i) cannot skip entries; every entry whose memberid
            // equals the record's memberid is dropped.
            for (int i = list.size() - 1; i >= 0; i--) {
                UserBean bean = list.get(i);
                if (bean.getMemberid() == liveBean.getMemberid()) {
                    list.remove(i);
                }
            }
        }
    }

    /**
     * bean must not be null, since getScid is called right away; page is passed through as decimal
     * text.
     */
    public void start(LiveBean bean, int page){
        liveBean = bean;
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("scid", bean.getScid());
        params.put("limit", "50");
        startRequest(params);
    }
}
