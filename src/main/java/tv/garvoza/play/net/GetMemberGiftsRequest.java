/*
 * Fetches the full gift list as a ResponseDataBean of GiftBean entries. start sends no parameters,
 * and onFinish is empty, so the parsed responseBean is the only result.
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
import tv.garvoza.play.bean.GiftBean;

public class GetMemberGiftsRequest extends BaseApiRequest<ResponseDataBean<GiftBean>> {

    @Override
    public String getPath() {
        return "/gift/api/get_gift_all";
    }

    @Override
    public void onRequestResult(String result) {
        Type type = new TypeToken<ResponseBean<ResponseDataBean<GiftBean>>>() {
        }.getType();
        responseBean = new Gson().fromJson(result, type);
    }

    @Override
    public void onFinish(boolean isSuccess, String errorMsg, ResponseDataBean<GiftBean> data) {

    }

    public void start() {
        Map<String, String> params = new HashMap<>();
        startRequest(params);
    }
}
