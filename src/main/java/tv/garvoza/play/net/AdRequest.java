/*
 * Fetches the ad list for a live stream. start sends the stream's scid to the fixed path, and
 * onRequestResult logs the raw body at debug level, then parses it with Gson into responseBean.
 * The class is abstract, so each use is a subclass.
 */
package tv.garvoza.play.net;

import com.google.gson.reflect.TypeToken;
import android.util.Log;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import tv.garvoza.base.bean.ResponseBean;
import tv.garvoza.base.network.BaseApiRequest;
import tv.garvoza.play.bean.AdListBean;

public abstract class AdRequest extends BaseApiRequest<AdListBean> {

    private static final String TAG = "AdRequest";

    @Override
    public String getPath() {
        return "/adv/api/get_live_adv";
    }

    @Override
    public void onRequestResult(String result) {
        Log.d(TAG, result);
        Type type = new TypeToken<ResponseBean<AdListBean>>() {
        }.getType();
        responseBean = gson.fromJson(result, type);
    }

    public void start(String scid) {
        Map<String, String> params = new HashMap<>();
        params.put("scid", scid);
        startRequest(params);
    }
}
