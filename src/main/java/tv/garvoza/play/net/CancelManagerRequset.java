/*
 * Cancels a member's control role in a stream; the reply is parsed into responseBean and onFinish
 * does nothing with it.
 */
package tv.garvoza.play.net;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import tv.garvoza.base.bean.ResponseBean;
import tv.garvoza.base.network.BaseApiRequest;

public class CancelManagerRequset extends BaseApiRequest<String> {

  @Override
  public String getPath() {
    return "/member/api/cancle_control";
  }

  @Override
  public void onRequestResult(String result) {
    Type type = new TypeToken<ResponseBean<String>>() {
    }.getType();
    responseBean = gson.fromJson(result, type);
  }

  @Override
  public void onFinish(boolean isSuccess, String errorMsg, String data) {

  }

  public void start(String memberId, String scid) {
    Map<String, String> params = new HashMap<>();
    // The member id is sent under the key "controlid", alongside the stream's scid.
    params.put("controlid", memberId);
    params.put("scid", scid);
    startRequest(params);
  }
}
