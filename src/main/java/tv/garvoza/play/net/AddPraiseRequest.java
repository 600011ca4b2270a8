/*
 * Sends a praise count for a stream; onRequestResult is empty, so responseBean is never filled
 * from the reply.
 */
package tv.garvoza.play.net;

import java.util.HashMap;
import java.util.Map;

import tv.garvoza.base.network.BaseApiRequest;

public abstract class AddPraiseRequest extends BaseApiRequest<String> {

  @Override
  public String getPath() {
    return "/praise/api/add_praise";
  }

  @Override
  public void onRequestResult(String result) {

  }

  /**
   * type and praises are turned into decimal strings; a count of 5 is sent as "5".
   */
  public void start(String scid, int type, int praises) {
    Map<String, String> params = new HashMap<>();
    params.put("scid", scid);
    params.put("type", String.valueOf(type));
    params.put("praises", String.valueOf(praises));
    startRequest(params);
  }
}
