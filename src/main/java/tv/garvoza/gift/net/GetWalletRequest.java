package tv.garvoza.gift.net;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import tv.garvoza.base.bean.ResponseBean;
import tv.garvoza.base.bean.WalletBean;
import tv.garvoza.base.network.BaseApiRequest;

/**
 * 获取钱包: the member's diamonds, gold coins and cash from the pay server.
 */
public abstract class GetWalletRequest extends BaseApiRequest<WalletBean> {

    @Override
    public String getRequestUrl() {
        return String.format("%s%s", BASE_PROTOCOL, "pay.service.example/wallet/api/get_wallet");
    }

    @Override
    public String getPath() {
        return null;
    }

    @Override
    public void onRequestResult(String result) {
        Type type = new TypeToken<ResponseBean<WalletBean>>() {}.getType();
        responseBean = gson.fromJson(result, type);
    }

    public void start(long memberid, String updateip) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("memberid", String.valueOf(memberid));
        params.put("updateip", updateip);
        params.put("paytime", String.valueOf(System.currentTimeMillis()));
        startRequest(params);
    }
}
