/*
 * Removes a member from a blacklist on the server and, once the reply reports success, from the
 * local set returned by PrivateChatManager.getBlackList. start records the id in ids before
 * sending, and onRequestResult reads it back after the reply arrives.
 */
package tv.garvoza.play.net;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import tv.garvoza.base.bean.ResponseBean;
import tv.garvoza.base.network.BaseApiRequest;
import tv.garvoza.play.reflex.privatechat.PrivateChatManager;

public abstract class CancleBlackRequest extends BaseApiRequest<Map<Long, Integer>> {

  /**
   * Id from the most recent start call, used to update the local set after the reply.
   */
  long ids;

  @Override
  public String getPath() {
    return "/member/api/cancle_black";
  }

  @Override
  public void onRequestResult(String result) {
    Type type = new TypeToken<ResponseBean<Map<Long, Integer>>>() {
    }.getType();
    responseBean = gson.fromJson(result, type);
    Set<Long> set = PrivateChatManager.getBlackList();
    if (set != null && responseBean.isSuccess()) {
      // ids is boxed to Long, so the remove matches the set's Long elements by value.
      set.remove(ids);
    }
  }

  public void start(Long id, String anchorId, String scid) {
    ids = id;
    Map<String, String> params = new HashMap<>();
    // anchorid and scid are sent only when non-empty; blackid is always sent.
    if (!TextUtils.isEmpty(anchorId)) {
      params.put("anchorid", anchorId);
    }
    if (!TextUtils.isEmpty(scid)) {
      params.put("scid", scid);
    }
    params.put("blackid", String.valueOf(id));
    startRequest(params);
  }
}
