/*
 * Sends feedback or a report to one endpoint, told apart by the "type" and "did" parameters. The
 * class is concrete, and its onFinish is empty.
 */
package tv.garvoza.play.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import tv.garvoza.base.bean.ResponseBean;
import tv.garvoza.base.network.BaseApiRequest;

public class FeedbackRequest extends BaseApiRequest<String> {

  @Override
  public String getPath() {
    return "/widget/api/feedback";
  }

  @Override
  public void onRequestResult(String result) {
    Type type = new TypeToken<ResponseBean<String>>() {
    }.getType();
    responseBean = new Gson().fromJson(result, type);
    // An unparsable reply is replaced by an empty bean with result 0, so responseBean is never
    // null after this method.
    if (responseBean == null) {
      responseBean = new ResponseBean<>();
      responseBean.setResult(0);
    }
  }

  @Override
  public void onFinish(boolean isSuccess, String errorMsg, String data) {

  }

  public void start(String content, String contact) {
    Map<String, String> params = new HashMap<>();
    params.put("content", content);
    params.put("contact", contact);
    // Plain feedback uses type "0" and an empty did.
    params.put("type", "0");
    params.put("did", "");
    startRequest(params);
  }

  public void reportVideo(long mid, String sid, String content) {
    // The reason part is added only when content is non-empty. With sid "abc", member 42 and
    // reason "spam", the text holds the fixed prefix, then "abc", then the member label and 42,
    // then the reason label and "spam".
    content = TextUtils.isEmpty(content) ? "" : ";原因:" + content;
    content = "我要举报视频：" + sid + ";会员ID：" + mid + content;
    Map<String, String> params = new HashMap<>();
    params.put("content", content);
    params.put("contact", "");
    params.put("type", "4");
    params.put("did", sid);
    startRequest(params);
  }

  /**
   * Member reports use type "3" and send the member id both inside the text and as did; video
   * reports use type "4" with the video id as did.
   */
  public void reportMember(long mid) {
    String content = "我要举报的会员ID：" + mid;
    Map<String, String> params = new HashMap<>();
    params.put("content", content);
    params.put("contact", "");
    params.put("type", "3");
    params.put("did", String.valueOf(mid));
    startRequest(params);
  }
}
