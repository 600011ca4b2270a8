/*
 * Loads the product list for a member's room and parses it with the inherited gson into a
 * ShopProductsBean, leaving completion to the subclass.
 */
package tv.garvoza.play.net;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import tv.garvoza.base.bean.ResponseBean;
import tv.garvoza.base.network.BaseApiRequest;
import tv.garvoza.play.bean.ShopProductsBean;

/**
 * 房间内商品列表
 */

public abstract class ShopProductRequest extends BaseApiRequest<ShopProductsBean> {

    private static final String TAG = "ShopProductRequest";

    @Override
    public String getPath() {
        return "/shop/api/get_weibo_product";
    }

    @Override
    public void onRequestResult(String result) {
        Type type = new TypeToken<ResponseBean<ShopProductsBean>>(){}.getType();
        // The TypeToken keeps the generic argument so the data field becomes a ShopProductsBean.
        responseBean = gson.fromJson(result, type);
    }


    public void start(long memberid){
        Map<String, String> params = new HashMap<>();
        // Concatenating with an empty string gives the decimal text of the long, so 42 becomes
        // "42".
        params.put("memberid", memberid+"");
        startRequest(params);
    }
}
