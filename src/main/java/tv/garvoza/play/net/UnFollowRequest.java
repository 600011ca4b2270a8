/*
 * Cancels a follow of one member. start first sends an UNFOLLOW private-chat message, then posts
 * the id as friendid, and onRequestResult parses the reply into a response carrying an Integer for
 * the abstract subclass.
 */
package tv.garvoza.play.net;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import tv.garvoza.base.bean.ResponseBean;
import tv.garvoza.base.network.BaseApiRequest;
import tv.garvoza.play.reflex.privatechat.PrivateChatManager;
import tv.garvoza.play.reflex.privatechat.bean.ChatMessageType;

public abstract class UnFollowRequest extends BaseApiRequest<Integer> {

	/**
	 * 请求路径
	 */
	@Override
	public String getPath() {
		return "/member/api/cancle_follow";
	}

	@Override
	public void onRequestResult(String result) {
		Type type = new TypeToken<ResponseBean<Integer>>() {}.getType();
		responseBean = (ResponseBean) new Gson().fromJson(result, type);
	}
	
	public void start(Long friendid) {
		//发送取消关注消息
		PrivateChatManager.sendMessage(friendid, ChatMessageType.UNFOLLOW);
		Map<String, String> postParams = new HashMap<String, String>();
		// String.valueOf on the boxed id gives its decimal text, so 42 is sent as "42".
		postParams.put("friendid", String.valueOf(friendid));
		startRequest(postParams);
	}
}
