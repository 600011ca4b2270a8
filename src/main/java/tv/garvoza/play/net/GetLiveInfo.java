/*
 * Fetches the current live stream of a member, given as a numeric id sent under "memberid", and
 * parses it into a LiveBean with a fresh Gson instance. The class is abstract, so each use is a
 * subclass.
 */
package tv.garvoza.play.net;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import tv.garvoza.base.bean.LiveBean;
import tv.garvoza.base.bean.ResponseBean;
import tv.garvoza.base.network.BaseApiRequest;

public abstract class GetLiveInfo extends BaseApiRequest<LiveBean> {

  @Override
  public String getPath() {
    return "/live/api/get_member_new_live";
  }

  @Override
  public void onRequestResult(String result) {
    Type type = new TypeToken<ResponseBean<LiveBean>>() {
    }.getType();
    responseBean = new Gson().fromJson(result, type);
  }

  public void start(long memberId) {
    Map<String, String> params = new HashMap<>();
    params.put("memberid", String.valueOf(memberId));
    startRequest(params);
  }
}
