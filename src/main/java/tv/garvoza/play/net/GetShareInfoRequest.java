/*
 * Fetches share information for a live session given by scid and parses the reply into a ShareBean
 * held in the inherited responseBean field; subclasses handle completion.
 */
package tv.garvoza.play.net;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import tv.garvoza.base.bean.ResponseBean;
import tv.garvoza.base.network.BaseApiRequest;
import tv.garvoza.play.bean.ShareBean;

/**
 * 请求分享信息
 */

public abstract class GetShareInfoRequest extends BaseApiRequest<ShareBean> {

    @Override
    public String getPath() {
        return "/live/api/get_shareinfo";
    }

    @Override
    public void onRequestResult(String result) {
        // The TypeToken keeps the generic argument so the data field is built as a ShareBean.
        Type type = new TypeToken<ResponseBean<ShareBean>>(){}.getType();
        responseBean = new Gson().fromJson(result, type);
    }

    /**
     * scid is put in the map unchanged, so a null scid becomes a null parameter value.
     */
    public void start(String scid){
        Map<String, String> params = new HashMap<>();
        params.put("scid", scid);
        startRequest(params);
    }
}
