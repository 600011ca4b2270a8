package tv.garvoza.play.net;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import tv.garvoza.base.bean.ResponseBean;
import tv.garvoza.base.bean.ResponseDataBean;
import tv.garvoza.base.network.BaseApiRequest;
import tv.garvoza.play.bean.RecommendExpertBean;

/**
 * Requests one page of members who watched, parsed into a ResponseDataBean of RecommendExpertBean
 * entries. The class is abstract, so each use is a subclass.
 */
public abstract class ContributionListRequest extends BaseApiRequest<ResponseDataBean<RecommendExpertBean>> {

  @Override
  public String getPath() {
    return "/member/api/get_watch_members";
  }

  @Override
  public void onRequestResult(String result) {
    Type type = new TypeToken<ResponseBean<ResponseDataBean<RecommendExpertBean>>>() {
    }.getType();
    responseBean = gson.fromJson(result, type);
  }

  /**
   * Returns this so the caller can keep the request object in the same expression that starts it.
   * watchID is sent as "type", and the page size is fixed at 50, so page 2 asks for entries 51 to
   * 100.
   */
  public ContributionListRequest start(String member, int page, String watchID, String scid) {
    Map<String, String> params = new HashMap<>();
    params.put("memberid", member);
    params.put("page", String.valueOf(page));
    params.put("type", watchID);
    params.put("scid", scid);
    params.put("limit", "50");
    startRequest(params);
    return this;
  }
}
