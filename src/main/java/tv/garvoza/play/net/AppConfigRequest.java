/*
 * Loads the app configuration with no request parameters and stores it through APPConfigBean.save.
 * onFinish is empty, so the save inside onRequestResult is the only effect of a reply.
 */
package tv.garvoza.play.net;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import tv.garvoza.base.bean.APPConfigBean;
import tv.garvoza.base.bean.ResponseBean;
import tv.garvoza.base.network.BaseApiRequest;

public class AppConfigRequest extends BaseApiRequest<APPConfigBean> {

  @Override
  public String getPath() {
    return "/common/api/config";
  }

  @Override
  public void onRequestResult(String result) {
    Type type = new TypeToken<ResponseBean<APPConfigBean>>() {
    }.getType();
    responseBean = gson.fromJson(result, type);
    // Saves only when the reply parsed and reports success, so a failed or unparsable reply keeps
    // the previously saved configuration.
    if (responseBean != null && responseBean.isSuccess()) {
      APPConfigBean.save(responseBean.getData());
    }
  }

  @Override
  public void onFinish(boolean isSuccess, String errorMsg, APPConfigBean data) {

  }

  public void start() {
    Map<String, String> params = new HashMap<>();
    startRequest(params);
  }
}
