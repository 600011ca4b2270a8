package com.yixia.vine.api.result;

import com.yixia.vine.api.base.IResult;

import org.json.JSONObject;

public class RelationResult extends IResult {

	/**
	 * <ul>
	 * <li>-1: 表示不是本地数据，而是chuan的时候没有服务器返回</li>
	 * <li>0: 友鲜果用户没有关系</li>
	 * <li>1: 我关注了友鲜果用户</li>
	 * <li>2: 友鲜果用户粉丝我</li>
	 * <li>3: 我和友鲜果用户相互关注</li>
	 * </ul>
	 */
	public int relation = -1;

	public RelationResult(JSONObject json){
		super(json);
		// optInt gives 0 when "relation" is absent, so -1 only survives on objects built from an
		// IResult.
		relation = json.optInt("relation");
	}
	
	/**
	 * Copies only msg and status and keeps relation at -1; a null argument leaves status at 200.
	 */
	public RelationResult(IResult iResult) {
		if(iResult!=null){
			super.msg = iResult.msg;
			super.status = iResult.status;
		}
	}

}
