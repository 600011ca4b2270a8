/*
 * Claims one coupon from the same pay address as OpenRedRequest but parses the reply into a
 * TicketBean. start fills a map with the caller's ids, gifttype and coupontype, memberid copied
 * from toid, a constant devicetype and the current time as paytime. getSecParams signs the map
 * through SignUtil, writes the fields in a fixed order, appends the signature and encrypts the
 * text with the key from ConstantKey. Only that payparams entry reaches startRequest.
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
import tv.garvoza.play.bean.TicketBean;
import tv.garvoza.play.util.SignUtil;

/**
 * 领取一个礼券
 */

public class OpenTicketRedRequest extends BaseApiRequest<TicketBean> {

    @Override
    public String getPath() {
        return "";
    }

    @Override
    public String getRequestUrl() {
        // Same address as OpenRedRequest; only the parameters and the parsed type differ.
        return String.format("%s%s", BASE_PROTOCOL, "pay.service.example/redPacket/api/open");
    }


    @Override
    public void onRequestResult(String result) {

        Type type = new TypeToken<ResponseBean<TicketBean>>(){}.getType();
        responseBean = new Gson().fromJson(result, type);
    }

    @Override
    public void onFinish(boolean result, String msg, TicketBean bean) {
    }

    /**
     * Field order here puts gifttype and coupontype after timestamp; a key missing from params
     * appends the text null.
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
        paramsBuilder.append("&timestamp=").append(params.get("timestamp"));
        paramsBuilder.append("&gifttype=").append(params.get("gifttype"));
        paramsBuilder.append("&coupontype=").append(params.get("coupontype"));
        // The signature covers the whole params map, so all fields, paytime included, must be in
        // the map first.
        paramsBuilder.append("&sign=").append(SignUtil.getSign(params));
        String temp = "";
        // On an encryption error the exception is only printed and the empty starting value is
        // returned and sent.
        try {
            temp = EncryptUtil.encrypt(paramsBuilder.toString(), ConstantKey.getKey563());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    public void start(String updateip, String toid, String scid, String giftid, String fromid,
        String timestamp, String gifttype, String coupontype){
        Map<String, String> params = new HashMap<>();
        params.put("updateip", updateip);
        params.put("toid", toid);
        // memberid is given the same value as toid.
        params.put("memberid", toid);
        params.put("scid", scid);
        params.put("giftid", giftid);
        params.put("fromid", fromid);
        params.put("devicetype", "1");
        params.put("timestamp", timestamp);
        params.put("gifttype", gifttype);
        params.put("coupontype", coupontype);
        // paytime is taken at call time in epoch milliseconds, apart from the caller's timestamp.
        String paytime = String.valueOf(System.currentTimeMillis());
        params.put("paytime", paytime);

        Map<String, String> headerparams = new HashMap<>();
        // Only the encrypted string reaches startRequest.
        headerparams.put("payparams", getSecParams(params));
        startRequest(headerparams);
    }
}
