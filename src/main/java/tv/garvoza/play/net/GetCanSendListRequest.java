/*
 * Gets the ids of gifts that can be sent in a stream and turns them into GiftBean objects from the
 * local GiftDao store. The context passed to the constructor is kept only for that lookup. getPath
 * returns an empty string, and the full address comes from getRequestUrl.
 */
package tv.garvoza.play.net;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.garvoza.base.bean.ResponseBean;
import tv.garvoza.base.network.BaseApiRequest;
import tv.garvoza.play.bean.GiftBean;
import tv.garvoza.play.db.GiftDao;

public class GetCanSendListRequest extends BaseApiRequest<List<GiftBean>> {

  private Context context;

  public GetCanSendListRequest(Context context) {
    this.context = context;
  }

  @Override
  public String getPath() {
    return "";
  }

  @Override
  public void onRequestResult(String result) {
    // A new bean is built on every reply, so values from an earlier reply never carry over.
    responseBean = new ResponseBean<>();
    Type type = new TypeToken<ResponseBean<List<String>>>() {
    }.getType();
    ResponseBean<List<String>> bean = gson.fromJson(result, type);
    if (bean == null || bean.getData() == null) {
      // An unparsable response or one without data leaves result unset and sets a message.
      responseBean.setMsg("获取列表为空");
    } else {
      // Ids keep the server's order; ids with no matching stored gift are skipped, and an id that
      // is not a number makes Integer.valueOf throw NumberFormatException.
      Map<Integer, GiftBean> giftMap = GiftDao.getInstance(context).getGifts();
      List<GiftBean> list = new ArrayList<>();
      for (String id : bean.getData()) {
        GiftBean giftBean = giftMap.get(Integer.valueOf(id));
        if (giftBean != null) {
          list.add(giftBean);
        }
      }
      // Success is set even when no id matched, which leaves an empty list; ids 3 and 9 with only
      // 9 stored give a list holding just gift 9.
      responseBean.setResult(1);
      responseBean.setData(list);
    }
  }

  @Override
  public void onFinish(boolean isSuccess, String errorMsg, List<GiftBean> giftBeen) {

  }

  @Override
  public String getRequestUrl() {
    return String.format("%s%s", BASE_PROTOCOL, "pay.example/gift/api/get_gift_custom");
  }

  public void start(String scid) {
    Map<String, String> params = new HashMap<>();
    params.put("scid", scid);
    startRequest(params);
  }
}
