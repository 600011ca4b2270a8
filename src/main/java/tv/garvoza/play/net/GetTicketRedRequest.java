/*
 * Binds a coupon or claims a red packet by sending every business field inside one encrypted value
 * instead of as plain parameters. start collects the values in a map, adds a constant devicetype
 * and the current time as paytime, then getSecParams signs the map through SignUtil, writes the
 * fields in a fixed order and encrypts the text with the key from ConstantKey. Only the resulting
 * payparams entry is passed to startRequest. The reply is parsed as a ResponseBean of String, and
 * onFinish is empty.
 */
package tv.garvoza.play.net;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import tv.garvoza.base.bean.ResponseBean;
import tv.garvoza.base.network.BaseApiRequest;
import tv.garvoza.base.util.ConstantKey;
import tv.garvoza.base.util.EncryptUtil;
import tv.garvoza.play.util.SignUtil;

/**
 * 绑定礼券或者领取红包
 */

public class GetTicketRedRequest extends BaseApiRequest<String> {

    @Override
    public String getPath() {
        return "";
    }

    @Override
    public String getRequestUrl() {
        // The pay host is used instead of the shared base path, which is why getPath returns an
        // empty string.
        return String.format("%s%s", BASE_PROTOCOL, "pay.service.example/redPacket/api/bind");
    }


    @Override
    public void onRequestResult(String result) {
        Type type = new TypeToken<ResponseBean<String>>(){}.getType();
        responseBean = new Gson().fromJson(result, type);
    }


    @Override
    public void onFinish(boolean result, String msg, String bean) {

    }

    /**
     * Builds the text toid=...&fromid=...&...&sign=... in a fixed order; a key missing from params
     * appends the text null, because StringBuilder prints null values that way.
     */
    private String getSecParams(Map<String, String> params){
        StringBuilder paramsBuilder = new StringBuilder();
        paramsBuilder.append("toid=").append(params.get("toid"));
        paramsBuilder.append("&fromid=").append(params.get("fromid"));
        paramsBuilder.append("&giftid=").append(params.get("giftid"));
        paramsBuilder.append("&memberid=").append(params.get("memberid"));
        paramsBuilder.append("&updateip=").append(params.get("updateip"));
        paramsBuilder.append("&scid=").append(params.get("scid"));
        paramsBuilder.append("&devicetype=").append(params.get("devicetype"));
        paramsBuilder.append("&paytime=").append(params.get("paytime"));
        paramsBuilder.append("&gifttype=").append(params.get("gifttype"));
        paramsBuilder.append("&coupontype=").append(params.get("coupontype"));
        paramsBuilder.append("&code=").append(params.get("code"));
        paramsBuilder.append("&mobile=").append(params.get("mobile"));
        paramsBuilder.append("&timestamp=").append(params.get("timestamp"));
        // The signature covers the whole params map, so every field must already be in the map
        // when this runs; anything added after getSecParams would be left unsigned.
        paramsBuilder.append("&sign=").append(SignUtil.getSign(params));
        String temp = "";
        // An encryption failure is only printed, so the empty starting value is returned and start
        // still sends it.
        try {
            temp = EncryptUtil.encrypt(paramsBuilder.toString(), ConstantKey.getKey563());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    public void start(String updateip, String toid, String scid, String giftid, String fromid, String gifttype,
        String coupontype, String code, String mobile, String timestamp){
        Map<String, String> params = new HashMap<>();
        params.put("updateip", updateip);
        params.put("toid", toid);
        // memberid is given the same value as toid.
        params.put("memberid", toid);
        params.put("scid", scid);
        params.put("giftid", giftid);
        params.put("fromid", fromid);
        params.put("devicetype", "1");
        params.put("gifttype", gifttype);
        params.put("coupontype", coupontype);
        params.put("code", code);
        params.put("mobile", mobile);
        params.put("timestamp", timestamp);
        // paytime is taken here in epoch milliseconds at call time, while timestamp comes from the
        // caller, so the two can differ.
        String paytime = String.valueOf(System.currentTimeMillis());
        params.put("paytime", paytime);

        Map<String, String> headerparams = new HashMap<>();
        // Only the encrypted string reaches startRequest; the plain map stays local to this call.
        headerparams.put("payparams", getSecParams(params));
        startRequest(headerparams);

    }
}
