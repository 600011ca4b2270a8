/*
 * Starts a follow of one or more member ids. Each start overload sends a FOLLOW private-chat
 * message per id, joins the ids into one comma-separated friendids parameter and passes it to
 * startRequest. onRequestResult parses the reply into a response holding a map from Long to
 * Integer, which the abstract subclass receives through the base request.
 */
package tv.garvoza.play.net;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.garvoza.base.bean.ResponseBean;
import tv.garvoza.base.network.BaseApiRequest;
import tv.garvoza.play.reflex.privatechat.PrivateChatManager;
import tv.garvoza.play.reflex.privatechat.bean.ChatMessageType;

public abstract class ToFollowRequest extends
		BaseApiRequest<Map<Long, Integer>> {

	/**
	 * 请求路径
	 */
	@Override
	public String getPath() {
		return "/member/api/follow_friends";
	}

	@Override
	public void onRequestResult(String result) {
		// The anonymous TypeToken subclass keeps the full generic type, so Gson builds the nested
		// map with Long keys.
		Type type = new TypeToken<ResponseBean<Map<Long, Integer>>>() {}.getType();
		responseBean = (ResponseBean) new Gson().fromJson(result, type);
	}
	
	public void start(Long... friendids) {
		StringBuilder ids = new StringBuilder();
		// Each Long is unboxed, so a null element throws NullPointerException; one chat message
		// goes out per id, duplicates included, before any request is sent.
		for(long id : friendids){
			ids.append(id).append(",");
			//发送关注消息
			PrivateChatManager.sendMessage(id, ChatMessageType.FOLLOW);
		}
		// Drops the trailing comma, so ids 3 and 7 give "3,7"; with no ids the builder is empty,
		// the check is skipped, and friendids is sent as an empty string.
		if(ids.length() > 0){
			ids.deleteCharAt(ids.length() - 1);
		}
		
		Map<String, String> postParams = new HashMap<String, String>();
		postParams.put("friendids", ids.toString());
		startRequest(postParams);
		
	}
	
	public void start(List<Long> friendids) {
		StringBuilder ids = new StringBuilder();
		// Same steps as the varargs overload, for callers that already hold a list.
		for(long id : friendids){
			ids.append(id).append(",");
			//发送关注消息
			PrivateChatManager.sendMessage(id, ChatMessageType.FOLLOW);
		}
		if(ids.length() > 0){
			ids.deleteCharAt(ids.length() - 1);
		}
		
		Map<String, String> postParams = new HashMap<String, String>();
		postParams.put("friendids", ids.toString());
		startRequest(postParams);
		
	}
}
