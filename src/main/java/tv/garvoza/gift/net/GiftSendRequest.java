package tv.garvoza.gift.net;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import tv.garvoza.base.bean.ResponseBean;
import tv.garvoza.base.bean.WalletBean;
import tv.garvoza.base.network.BaseApiRequest;
import tv.garvoza.base.util.ConstantKey;
import tv.garvoza.base.util.EncryptUtil;
import tv.garvoza.play.util.SignUtil;

/**
 * Buys a gift for the anchor with gold coins at the pay server (gift/api/buy); the answer is the
 * wallet after it. Like the red packet purchase beside it, the values go only as the encrypted
 * payparams, with the pay key (ConstantKey), which the tree does not hold: they go empty.
 */
public abstract class GiftSendRequest extends BaseApiRequest<WalletBean> {

    @Override
    public String getPath() {
        return "";
    }

    @Override
    public String getRequestUrl() {
        return String.format("%s%s", BASE_PROTOCOL, "pay.service.example/gift/api/buy");
    }

    @Override
    public void onRequestResult(String result) {
        Type type = new TypeToken<ResponseBean<WalletBean>>() {}.getType();
        responseBean = gson.fromJson(result, type);
    }

    public void start(long anchor, long fromid, int giftid, String updateip, String scid, int amount) {
        Map<String, String> params = new HashMap<>();
        params.put("giftid", String.valueOf(giftid));
        params.put("fromid", String.valueOf(fromid));
        params.put("scid", scid);
        params.put("anchor", String.valueOf(anchor));
        params.put("amount", String.valueOf(amount));
        params.put("updateip", updateip);
        params.put("paytime", String.valueOf(System.currentTimeMillis()));

        StringBuilder secParams = new StringBuilder();
        for (String key : new String[]{"giftid", "fromid", "scid", "paytime", "anchor", "amount", "updateip"}) {
            secParams.append(secParams.length() == 0 ? "" : "&").append(key).append('=').append(params.get(key));
        }
        secParams.append("&sign=").append(SignUtil.getSign(params));
        String payparams = "";
        try {
            payparams = EncryptUtil.encrypt(secParams.toString(), ConstantKey.getKey563());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<>();
        map.put("payparams", payparams);
        startRequest(map);
    }
}
