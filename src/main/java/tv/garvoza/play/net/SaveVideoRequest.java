/*
 * Ends a live video for a scid, sends the caller's save flag as text and parses the reply into a
 * SaveVideoBean for an abstract subclass to handle.
 */
package tv.garvoza.play.net;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import tv.garvoza.base.bean.ResponseBean;
import tv.garvoza.base.network.BaseApiRequest;
import tv.garvoza.play.bean.SaveVideoBean;

/**
 * 是否保存视频
 */

public abstract class SaveVideoRequest extends BaseApiRequest<SaveVideoBean> {

    @Override
    public String getPath() {
        return "/live/api/finish_live_video";
    }

    @Override
    public void onRequestResult(String result) {
        Type type = new TypeToken<ResponseBean<SaveVideoBean>>(){}.getType();
        // The TypeToken keeps the generic argument so the data field becomes a SaveVideoBean.
        responseBean = new Gson().fromJson(result, type);
    }

    public void start(String scid, int save) {
        Map<String, String> params = new HashMap<>();
        params.put("scid", scid);
        // save is sent as decimal text, so 1 becomes "1"; no range is checked here.
        params.put("save", String.valueOf(save));
        startRequest(params);
    }
}
