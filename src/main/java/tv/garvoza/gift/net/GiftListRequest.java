package tv.garvoza.gift.net;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import tv.garvoza.base.bean.MemberBean;
import tv.garvoza.base.bean.ResponseBean;
import tv.garvoza.base.network.BaseApiRequest;
import tv.garvoza.play.bean.GiftResponseBean;
import tv.garvoza.play.db.GiftDao;

/**
 * 礼物列表: loads every gift the rooms can show and keeps it in the local gift table, emptied first
 * when a clean load is asked for. onFinish gets the GiftResponseBean.
 */
public abstract class GiftListRequest extends BaseApiRequest<Object> {

    private final Context context;
    private boolean isClean;

    public GiftListRequest(Context context) {
        this.context = context;
    }

    @Override
    public String getRequestUrl() {
        return String.format("%s%s", BASE_PROTOCOL, "pay.service.example/gift/api/get_gift_list");
    }

    @Override
    public String getPath() {
        return null;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void onRequestResult(String result) {
        Type type = new TypeToken<ResponseBean<GiftResponseBean>>() {}.getType();
        ResponseBean<GiftResponseBean> bean = gson.fromJson(result, type);
        responseBean = (ResponseBean) bean;
        if (bean != null && bean.isSuccess() && bean.getData() != null && bean.getData().getList() != null) {
            GiftDao giftDao = GiftDao.getInstance(context);
            if (isClean) {
                giftDao.clear();
            }
            giftDao.add(bean.getData().getList());
        }
    }

    public void request(String updateip, boolean isClean) {
        this.isClean = isClean;
        Map<String, String> params = new HashMap<String, String>();
        params.put("memberid", String.valueOf(MemberBean.getInstance().getMemberid()));
        params.put("updateip", updateip);
        startRequest(params);
    }
}
