/*
 * Fetches ad video data for a live stream. It has the same shape as AdRequest, with its own path
 * and an AdVideoBean payload, and it does not log the response. The class is abstract, so each use
 * is a subclass.
 */
package tv.garvoza.play.net;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import tv.garvoza.base.bean.ResponseBean;
import tv.garvoza.base.network.BaseApiRequest;
import tv.garvoza.play.bean.AdVideoBean;

public abstract class AdVideoRequest extends BaseApiRequest<AdVideoBean> {

    private static final String TAG = "AdVideoRequest";


    @Override
    public String getPath() {
        return "/adv/api/get_live_tp_adv";
    }

    @Override
    public void onRequestResult(String result) {
        Type type = new TypeToken<ResponseBean<AdVideoBean>>() {
        }.getType();
        responseBean = gson.fromJson(result, type);
    }

    /**
     * scid is the only parameter; it is put into the map unchanged, even if null.
     */
    public void start(String scid) {
        Map<String, String> params = new HashMap<>();
        params.put("scid", scid);
        startRequest(params);
    }
}
