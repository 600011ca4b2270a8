/*
 * Fetches up to 20 playback events for a scid starting at a given time, from a separate playback
 * host: getRequestUrl joins BASE_PROTOCOL, that host and getPath. The reply is parsed into a
 * ResponseDataBean of PlaybackEventBean held in responseBean, and subclasses handle completion.
 */
package tv.garvoza.play.net;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import tv.garvoza.base.bean.ResponseBean;
import tv.garvoza.base.bean.ResponseDataBean;
import tv.garvoza.base.network.BaseApiRequest;
import tv.garvoza.play.bean.PlaybackEventBean;

/**
 * 获取回看事件
 */

public abstract class PlaybackEventRequest extends BaseApiRequest<ResponseDataBean<PlaybackEventBean>> {

    /**
     * Copy of the last time passed to start, used to build the ts parameter.
     */
    private long ts;

    @Override
    public String getPath() {
        return "/live/api/get_playback_event";
    }

    @Override
    public String getRequestUrl() {
        // getPath still matters here because it is joined onto the playback host.
        return String.format("%s%s%s", BASE_PROTOCOL, "playback.service.example", getPath());
    }


    @Override
    public void onRequestResult(String result) {
        Type type = new TypeToken<ResponseBean<ResponseDataBean<PlaybackEventBean>>>(){}.getType();
        responseBean = new Gson().fromJson(result, type);
    }


    public void start(String scid, long time){
        ts = time;
        Map<String, String> params = new HashMap<>();
        params.put("scid", scid);
        params.put("limit", "20");
        // The long is sent as decimal text, so 1500 becomes "1500".
        params.put("ts", String.valueOf(ts));
        startRequest(params);
    }
}
