/*
 * Requests the coupon list for one gift from a separate pay host instead of the usual path scheme.
 * getPath is empty and getRequestUrl builds the whole address from BASE_PROTOCOL. The reply is
 * parsed into a list of TicketBean, and onFinish is empty, so this class takes no action on
 * completion unless overridden.
 */
package tv.garvoza.play.net;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.garvoza.base.bean.ResponseBean;
import tv.garvoza.base.network.BaseApiRequest;
import tv.garvoza.play.bean.TicketBean;

/**
 * 请求优惠券列表
 */

public class GetTicketListRequest extends BaseApiRequest<List<TicketBean>> {

    @Override
    public String getPath() {
        return "";
    }

    @Override
    public void onRequestResult(String result) {
        Type type = new TypeToken<ResponseBean<List<TicketBean>>>(){}.getType();
        // Parses with the inherited gson instance instead of creating a new Gson.
        responseBean = gson.fromJson(result, type);
    }

    @Override
    public void onFinish(boolean result, String msg, List<TicketBean> bean) {
    }

    @Override
    public String getRequestUrl() {
        // BASE_PROTOCOL is joined directly to the host and path text.
        return String.format("%s%s", BASE_PROTOCOL, "pay.service.example/gift/api/list_of_coupon");
    }

    /**
     * The gift id is the only parameter.
     */
    public void start(String giftid){
        Map<String, String> params = new HashMap<>();
        params.put("giftid", giftid);
        startRequest(params);
    }
}
