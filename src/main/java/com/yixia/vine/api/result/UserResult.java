package com.yixia.vine.api.result;

import com.yixia.vine.po.POChannel;
import com.yixia.vine.po.POUser;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 *首次加载个人播放列表数据返回的对象
 *
 */
public class UserResult extends DataResult<POChannel> implements Serializable {
	public List<POUser> visitor;
	/** 访问数全部 */
	public int visitorAll;
	/**访问数今天 */
	public int visitorToday;
	/**
	 * <ul>
	 * <li>-1: 表示不是本地数据，而是chuan的时候没有服务器返回</li>
	 * <li>0: 无关系</li>
	 * <li>1: 关注</li>
	 * <li>2: 粉丝</li>
	 * <li>3: 相互关注</li>
	 * <li>4: 是你</li>
	 * </ul>
	 */
	public int relation;
	/** 分页值 */
	public int lastid;
	/** 用户头像信息 */
	public POUser header;
	public UserResult() {
		super();
	}

	public UserResult(JSONObject json) {
		// visitor and header are not read here and stay null; absent keys leave the int fields at
		// 0, so relation then reads as no relation.
		super(json);
		
		visitorAll = json.optInt("visitorAll");
		visitorToday = json.optInt("visitorToday");
		relation = json.optInt("relation");
		lastid = json.optInt("lastid");
		
	}
}
