/*
 * Loads the live-video record for a scid and parses it into a LiveBean. onFinish is empty, so this
 * class does nothing with the record unless a subclass overrides it.
 */
package tv.garvoza.play.net;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import tv.garvoza.base.bean.LiveBean;
import tv.garvoza.base.bean.ResponseBean;
import tv.garvoza.base.network.BaseApiRequest;

/**
 * 获取直播视频信息
 */

public class GetVideoInfoRequest extends BaseApiRequest<LiveBean> {
    @Override
    public String getPath() {
        return "/live/api/get_live_video";
    }

    @Override
    public void onRequestResult(String result) {
        // The TypeToken keeps the generic argument so the data field becomes a LiveBean.
        Type type = new TypeToken<ResponseBean<LiveBean>>(){}.getType();
        responseBean = new Gson().fromJson(result, type);
    }

    @Override
    public void onFinish(boolean result, String msg, LiveBean bean) {

    }

    /**
     * The only parameter is scid, passed through unchanged.
     */
    public void start(String scid){
        Map<String, String> params = new HashMap<>();
        params.put("scid", scid);
        startRequest(params);
    }
}
