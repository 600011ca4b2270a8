/*
 * Fetches the live-room configuration as a map of strings. Unlike the other requests here, it
 * extends BaseRequest, keeps its own responseBean field and builds the full URL from
 * BASE_PROTOCOL, BASE_DOMAIN and a fixed path.
 */
package tv.garvoza.play.net;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import tv.garvoza.base.bean.ResponseBean;
import tv.garvoza.base.request.BaseRequest;

public abstract class GetLiveRoomConfig extends BaseRequest {

    protected ResponseBean<Map<String, String>> responseBean;

    public void start() {
        // Sends an empty parameter map; the two remaining arguments are passed as null.
        startRequestForChildThread(new HashMap<String, String>(), null, null);
    }

    @Override
    public String getRequestUrl() {
        return String.format("%s%s%s", BASE_PROTOCOL, BASE_DOMAIN, "/common/api/get_live_room_config");
    }

    @Override
    public void processResult(String result) {
        // A parse failure prints the stack trace and leaves responseBean as it was, which is null
        // if no earlier reply parsed.
        try {
            Type type = new TypeToken<ResponseBean<Map<String, String>>>() {
            }.getType();
            responseBean = new Gson().fromJson(result, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
